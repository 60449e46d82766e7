/*
 * Issues single-use tokens built from 24 secure random bytes, and consume accepts each one at most
 * once before it expires. Both calls first prune entries older than TTL_MS, and all map access
 * runs under one shared lock.
 */
package unnamed

import java.security.SecureRandom
import java.util.LinkedHashMap

object TokenStore {
    private const val MAX_TOKENS = 32
    private const val TTL_MS = 60_000L
    private val random = SecureRandom()
    private val lock = Any()
    private val issued = LinkedHashMap<String, Long>()

    fun issue(now: Long = System.currentTimeMillis()): String = synchronized(lock) {
        pruneExpired(now)
        val bytes = ByteArray(24).also(random::nextBytes)
        bytes.joinToString("") { "%02x".format(it) }.also { token ->
            issued[token] = now
            while (issued.size > MAX_TOKENS) {
                issued.remove(issued.entries.first().key)
            }
        }
    }

    fun consume(token: String?, now: Long = System.currentTimeMillis()): Boolean {
        if (token == null || token.isBlank()) return false
        return synchronized(lock) {
            pruneExpired(now)
            issued.remove(token) != null
        }
    }

    fun clear() = synchronized(lock) {
        issued.clear()
    }

    private fun pruneExpired(now: Long) {
        val iterator = issued.entries.iterator()
        while (iterator.hasNext()) {
            // An entry survives while its age is at most TTL_MS; for example, a token issued at 0
            // is still valid at now = 60000 and is pruned at 60001.
            if (now - iterator.next().value > TTL_MS) iterator.remove()
        }
    }
}
