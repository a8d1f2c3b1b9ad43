/*
 * Stores key/value pairs in two parallel arrays rather than hash buckets. hashes holds each key's
 * hash, kept sorted for binarySearch, and keyValues holds the pairs interleaved, so entry i is
 * hashes[i], keyValues[2i] and keyValues[2i+1]. Lookups go through indexOfKey, which
 * binary-searches the hashes and then scans neighbours that share the hash. put reuses that
 * search's negative result as the insertion point, growing and shifting both arrays together.
 */
package collections

import java.util.ConcurrentModificationException

class SimpleArrayMap {
    /**
     * A zero capacity shares the empty arrays, so the first put allocates them; otherwise
     * keyValues gets two slots per entry, so capacity 4 gives 8 slots.
     */
    constructor(capacity: Int = 0) {
        if (capacity == 0) {
            hashes = EMPTY_INTS
            keyValues = EMPTY_OBJECTS
        } else {
            hashes = IntArray(capacity)
            keyValues = arrayOfNulls(capacity shl 1)
        }
        size = 0
    }
    /**
     * Only the first size elements are meaningful; the rest is spare capacity left by growth.
     */
    private var hashes: IntArray

    // Clés et valeurs entrelacées : la clé à l'indice 2*i, la valeur à 2*i+1.
    private var keyValues: Array<Any?>

    /**
     * Equal to another SimpleArrayMap or Map of the same size whose value for each of our keys
     * matches. A null value matches only when the other side contains the key, not when get
     * returns null for a missing key. A NullPointerException or ClassCastException from the other
     * map gives false.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            this === other || other is SimpleArrayMap && run {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key: Any? = keyAt(i)
                    val mine: Any? = valueAt(i)
                    val theirs: Any? = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            } || other is Map<*,*> && run {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key: Any? = keyAt(i)
                    val mine: Any? = valueAt(i)
                    val theirs: Any? = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                true
            }
        } catch (ignored: NullPointerException) {
            false
        } catch (ignored: ClassCastException) {
            false
        }
    }
    private var size = 0

    val isEmpty: Boolean
        get() = size <= 0

    fun containsKey(key: Any?) =
        indexOfKey(key) >= 0

    fun indexOfKey(key: Any?): Int {
        return if (key == null) {
            indexOfNull()
        } else {
            indexOf(key, key.hashCode())
        }
    }

    /**
     * Null keys are stored with hash 0, so this scans the run of zero hashes on both sides of the
     * binary-search hit for a null key. On a miss it returns the inverse of the index just past
     * that run.
     */
    protected fun indexOfNull(): Int {
        val n = size
        if (n == 0) {
            return -1
        }
        var index = binarySearch(hashes, n, 0)
        if (index < 0) {
            return index
        }
        if (keyValues[index shl 1] == null) {
            return index
        }
        var end = index + 1
        while (end < n && hashes[end] == 0) {
            if (keyValues[end shl 1] == null) {
                return end
            }
            end++
        }
        index--
        while (index >= 0 && hashes[index] == 0) {
            if (keyValues[index shl 1] == null) {
                return index
            }
            index--
        }
        return end.inv()
    }

    operator fun get(key: Any?): Any? {
        val index = indexOfKey(key)
        return if (index >= 0) keyValues[(index shl 1) + 1] else null
    }

    /**
     * Binary search can land anywhere inside a run of equal hashes, so both directions are checked
     * with equals. With hashes [3,5,5,9] and a new key hashing 5, both scans stop at the
     * neighbours and the result is (3).inv() = -4.
     */
    protected fun indexOf(key: Any, hash: Int): Int {
        val n = size
        if (n == 0) {
            return -1
        }
        var index = binarySearch(hashes, n, hash)
        if (index < 0 || key == keyValues[index shl 1]) {
            return index
        }
        var end = index + 1
        while (end < n && hashes[end] == hash) {
            if (key == keyValues[end shl 1]) {
                return end
            }
            end++
        }
        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == keyValues[index shl 1]) {
                return index
            }
            index--
        }
        return end.inv()
    }

    fun keyAt(index: Int): Any? =
        keyValues[index shl 1]

    fun valueAt(index: Int): Any? =
        keyValues[(index shl 1) + 1]

    /**
     * Replaces the value in place and returns the old one when the key exists; otherwise it
     * inserts and returns null.
     */
    fun put(key: Any?, value: Any?): Any? {
        val osize = size
        val hash: Int
        val index: Int
        if (key == null) {
            index = indexOfNull()
            hash = 0
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }

        if (index >= 0) {
            val v = (index shl 1) + 1
            val old: Any? = keyValues[v]
            keyValues[v] = value
            return old
        }
        // Turns the negative search result back into the insertion point, so -4 becomes 3.
        val index1 = index.inv()
        // Full arrays grow to 4 below 4 entries and to 8 from 4 to 7 entries. From 8 entries they
        // grow by half, so 8 becomes 12.
        if (osize >= hashes.size) {
            val n = when {
                osize >= 8 -> {
                    osize + (osize shr 1)
                }
                osize >= 4 -> {
                    8
                }
                else -> {
                    4
                }
            }
            hashes = hashes.copyOf(n)
            keyValues = keyValues.copyOf(n shl 1)
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        // Shifts later entries one slot right to keep hashes sorted; keyValues moves twice as many
        // elements because each entry takes two slots.
        if (index1 < osize) {
            System.arraycopy(hashes, index1, hashes, index1 + 1, osize - index1)
            System.arraycopy(keyValues, index1 shl 1, keyValues, (index1 + 1) shl 1, (size - index1) shl 1)
        }

        if ((osize != size) || (index1 >= hashes.size)) {
            throw ConcurrentModificationException()
        }
        hashes[index1] = hash
        keyValues[index1 shl 1] = key
        keyValues[(index1 shl 1) + 1] = value
        size++
        return null
    }

    /**
     * Sums value hash xor key hash over all entries, using the stored key hash and 0 for a null
     * value, so entry order does not affect the result.
     */
    override fun hashCode(): Int {
        val kv = keyValues
        var result = 0
        var i = 0
        var v = 1
        while (i < size) {
            val kv_v = kv[v]
            val h = hashes[i]
            result += (kv_v?.hashCode() ?: 0) xor h
            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty) {
            return "{}"
        }
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // A map that holds itself as a key or value prints a placeholder instead of recursing
            // into its own toString.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
