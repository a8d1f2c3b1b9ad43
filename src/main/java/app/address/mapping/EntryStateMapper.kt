package app.address.mapping

/**
 * Maps a [SavedEntry] to an [EntryState].
 */
internal fun SavedEntry.toEntryState() = EntryState(key, toStateMap())
