/*
 * The three results a cache check can return.
 */
package unnamed

/** 缓存决策结果。 */
enum class CacheDecision {
    ALLOW_CACHED,
    DENY,
    ALLOW
}
