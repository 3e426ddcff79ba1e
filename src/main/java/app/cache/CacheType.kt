/*
 * Enumerates three caching strategies and keeps HASH_MAP as a private default.
 */
package app.cache

enum class CacheType {

    SPARSE_ARRAY, HASH_MAP, NO_CACHE;

    companion object {

        private val DEFAULT_CACHE = HASH_MAP
    }


}
