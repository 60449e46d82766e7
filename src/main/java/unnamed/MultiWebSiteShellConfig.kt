/*
 * Holds one site entry of a multi-site shell as a Gson-mapped data class whose defaults fill any
 * field missing from the JSON, and works out the address to load through resolvedUrl.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Configuration of a single site entry in a multi-site shell.
 */
data class MultiWebSiteShellConfig(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("type") val type: String = "URL",
    @SerializedName("localFilePath") val localFilePath: String = "",
    @SerializedName("iconEmoji") val iconEmoji: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("cssSelector") val cssSelector: String = "",
    @SerializedName("linkSelector") val linkSelector: String = "",
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("sourceAppId") val sourceAppId: Long = 0,
    @SerializedName("sourceProjectId") val sourceProjectId: String = "",
    @SerializedName("faviconUrl") val faviconUrl: String = "",
    @SerializedName("themeColor") val themeColor: String = "",
    @SerializedName("sortIndex") val sortIndex: Int = 0,
    @SerializedName("appType") val appType: String = "WEB",
    @SerializedName("siteProjectId") val siteProjectId: String = "",
    @SerializedName("siteShellConfig") val siteShellConfig: AppConfig? = null,
    @SerializedName("artwork") val artwork: Artwork? = null
) {
    // Local site types with a file path resolve against the given base URL; everything else uses url.
    fun resolvedUrl(localBaseUrl: String = ""): String {
        // Only the LOCAL, INLINE_HTML and EXISTING types look at localFilePath; any other type,
        // including the default URL, returns url unchanged.
        return when (type) {
            "LOCAL", "INLINE_HTML", "EXISTING" -> {
                // Trimming leaves exactly one slash at the join, e.g. base "x/" and path "/a.html"
                // give "x/a.html", while an empty base gives "/a.html".
                if (localFilePath.isNotBlank()) "${localBaseUrl.trimEnd('/')}/${localFilePath.trimStart('/')}"
                else url
            }
            else -> url
        }
    }
}
