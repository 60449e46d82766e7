/*
 * Keeps one composable lambda as a singleton that draws a label tinted with the current theme
 * palette's color, or skips its group.
 */
package unnamed

object ComposableSingletons {
    private val lambda: ym1 = cf0(877662371, false) { scope: ContentScope, composer: xg0, changed: Int ->
        content(scope, composer, changed)
    }

    fun getLambda(): ym1 = lambda

    private fun content(scope: ContentScope, composer: xg0, changed: Int): Unit {
        val impl = composer as DefaultComposer
        // False only when changed masked with 0x11 equals 16: changed 16 gives false, 17 gives
        // true.
        if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            y65.b(Strings.label(), null, (impl.consume(ThemeLocals.localTheme) as ThemeSpec).palette.color, 0L, ck1.y, null, 0L, null, 0L, 0,
                false, 0, 0, null, null, impl, 1572864, 0, 262074)
        } else {
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
