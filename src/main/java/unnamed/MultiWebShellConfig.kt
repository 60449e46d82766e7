/*
 * Gson-mapped settings for a multi-site web shell, with each property bound to the JSON key named
 * in its SerializedName annotation. Modes, entry points, anchors and start tab are plain strings,
 * not enums, so nothing here checks their values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * which leaves these defaults in place for keys missing from the JSON.
 */
data class MultiWebShellConfig(
    @SerializedName("sites") val sites: List<MultiWebSiteShellConfig> = emptyList(),
    @SerializedName("displayMode") val displayMode: String = "TABS",
    @SerializedName("refreshInterval") val refreshInterval: Int = 30,
    @SerializedName("showSiteIcons") val showSiteIcons: Boolean = true,
    @SerializedName("cardColumns") val cardColumns: Int = 2,
    @SerializedName("drawerColumns") val drawerColumns: Int = 1,
    @SerializedName("drawerEntry") val drawerEntry: String = "FLOATING",
    @SerializedName("drawerFabAnchor") val drawerFabAnchor: String = "TOP_END",
    @SerializedName("cardAspectRatio") val cardAspectRatio: Float = 1.2f,
    @SerializedName("sitesUseOwnConfig") val sitesUseOwnConfig: Boolean = false,
    @SerializedName("projectId") val projectId: String = "",
    @SerializedName("startTab") val startTab: String = "LAST",
    @SerializedName("startSiteId") val startSiteId: String = "",
    @SerializedName("independentSessions") val independentSessions: Boolean = false,
    @SerializedName("appearance") val appearance: AppearanceConfig? = null,
)
