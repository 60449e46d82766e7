/*
 * Immutable multi-site display settings in which every field has a default, so an empty
 * constructor call yields a complete config with no sites and tabs mode.
 */
package unnamed

data class MultiWebConfig(
    val sites: List<MultiWebSite> = emptyList(),
    val displayMode: String = "TABS",
    val refreshInterval: Int = 30,
    val showSiteIcons: Boolean = true,
    val cardColumns: Int = 2,
    val drawerColumns: Int = 1,
    val drawerEntry: String = "FLOATING",
    val drawerFabAnchor: String = "TOP_END",
    val cardAspectRatio: Float = 1.2f,
    val sitesUseOwnConfig: Boolean = false,
    val projectId: String = "",
    val startTab: String = "LAST",
    val startSiteId: String = "",
    val independentSessions: Boolean = false,
    val appearance: AppearanceConfig? = null,
)
