package app.database

import android.content.ContentValues

/**
 * A database that can be queried and modified.
 */
interface SqlDatabase {
    /**
     * Queries the database with the given parameters.
     */
    fun query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        block: QueryBuilder.() -> Unit,
    )

    /**
     * Inserts a new row into the database.
     */
    fun insert(
        table: String,
        nullColumnHack: String?,
        values: ContentValues?,
    )

    /**
     * Inserts a new row into the database. If the insert fails, an exception is thrown.
     */
    fun insertOrThrow(
        table: String,
        nullColumnHack: String?,
        values: ContentValues?,
    )

    /**
     * Updates rows in the database.
     */
    fun update(
        table: String,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<String>?,
    ): Int

    /**
     * Deletes rows from the database.
     */
    fun delete(
        table: String,
        whereClause: String?,
        whereArgs: Array<String>?,
    )
}
