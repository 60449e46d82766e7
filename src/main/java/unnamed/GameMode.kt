/*
 * Lists game modes, each carrying a Chinese display name.
 */
package unnamed

enum class GameMode(val displayName: String) {
    RANDOM("随机"),
    BREAKOUT("弹球消消"),
    MAZE("迷宫行者"),
    INK_ZEN("水墨禅境"),
    STAR_CATCH("星空收集");
}
