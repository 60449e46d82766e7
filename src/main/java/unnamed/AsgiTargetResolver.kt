/*
 * Works out which module and object an ASGI server should load for a Python project. It also finds
 * a Django settings module and spots ASGI framework imports or dependencies by regex. resolve
 * prefers an explicit setting, then a top-level FastAPI, Starlette, Quart or Litestar assignment
 * in the entry file, then a known factory function, and finally falls back to "app".
 */
package unnamed

import java.io.File

object AsgiTargetResolver {

    fun resolve(projectDir: File, entryFile: String, configuredModule: String = ""): AsgiTarget {
        val module = toModulePath(entryFile)
        val configured = CONFIGURED_TARGET.matchEntire(configuredModule.trim())?.let {
            AsgiTarget(
                module = it.groupValues[1],
                objectName = it.groupValues[2],
                factory = it.groupValues[3].isNotEmpty(),
            )
        }
        // A setting equal to the default module:app counts as no setting, so a variable or factory
        // found in the source still wins.
        if (configured != null && configured != AsgiTarget(module, "app", false)) return configured

        // A missing or unreadable entry file yields the default target instead of an error.
        val source = kotlin.runCatching { File(projectDir, entryFile).readText() }.getOrNull()
            ?: return AsgiTarget(module, "app", false)
        val lines = source.lines()

        lines.forEach { line ->
            ASSIGNMENT.find(line)?.let { return AsgiTarget(module, it.groupValues[1], false) }
        }
        // Names are tried in list order, so create_app beats make_app when both exist. The return
        // inside the lambda exits resolve on the first hit.
        FACTORY_CALL_NAMES.forEach { factoryName ->
            lines.any { line ->
                val match = FACTORY.find(line)
                if (match?.groupValues?.get(1) == factoryName) return AsgiTarget(module, factoryName, true)
                false
            }
        }
        return AsgiTarget(module, "app", false)
    }

    fun findSettingsModule(projectDir: File): String? {
        readDjangoSettingsModule(projectDir)?.let { return it }

        // Takes the first subdirectory holding settings.py. listFiles order is unspecified, so
        // with several candidates the choice may vary.
        val moduleDir = projectDir.listFiles()
            ?.filter { it.isDirectory && File(it, "settings.py").isFile }
            ?.firstOrNull()
            ?: return null
        return "${moduleDir.name}.settings"
    }

    fun readDjangoSettingsModule(projectDir: File): String? {
        val manage = kotlin.runCatching { File(projectDir, "manage.py").readText(Charsets.UTF_8) }
            .getOrNull() ?: return null
        // Matches both the setdefault("DJANGO_SETTINGS_MODULE", "x") form, through the comma, and
        // the ["DJANGO_SETTINGS_MODULE"] = "x" form.
        val match = DJANGO_SETTINGS_VALUE.find(manage)
        return match?.groupValues?.get(1)
    }

    fun hasAsgiImport(source: String): Boolean = ASGI_IMPORT.containsMatchIn(source)

    fun hasAsgiDependency(source: String): Boolean = ASGI_DEPENDENCY.containsMatchIn(source)

    /**
     * For example, "src\app\main.py" becomes "src.app.main", and "./main.py" becomes "main".
     */
    fun toModulePath(entryFile: String): String = entryFile.removeSuffix(".py")
        .replace('\\', '/')
        .split('/')
        .filter { it.isNotBlank() && it != "." }
        .joinToString(".")

    /**
     * Anchored at line start, so only unindented assignments count. It allows a type annotation
     * and a dotted prefix such as fastapi.FastAPI(.
     */
    private val ASSIGNMENT = Regex(
        pattern = "^([A-Za-z_]\\w*)\\s*(?::[^=]+)?=\\s*(?:[A-Za-z_]\\w*\\.)*(?:FastAPI|Starlette|Quart|Litestar)\\s*\\(",
    )
    private val FACTORY = Regex(
        pattern = "^def\\s+([A-Za-z_]\\w*)\\s*\\([^)]*\\)\\s*(?:->\\s*[^:]+)?:",
    )
    /**
     * Used with matchEntire, so "pkg.main:app()" gives module pkg.main, object app and factory
     * true.
     */
    private val CONFIGURED_TARGET = Regex(
        pattern = "([A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*):([A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*)(\\(\\))?",
    )
    private val ASGI_IMPORT = Regex(
        pattern = "^\\s*(?:from|import)\\s+(?:fastapi|starlette|quart|litestar)\\b",
        option = kotlin.text.RegexOption.MULTILINE,
    )
    /**
     * The lookarounds reject word characters and hyphens, so "fastapi-users" does not count but
     * "fastapi==1" does.
     */
    private val ASGI_DEPENDENCY = Regex(
        pattern = "(?<![\\w-])(?:fastapi|starlette|quart|litestar)(?![\\w-])",
    )

    private val DJANGO_SETTINGS_VALUE = Regex(
        "['\"]DJANGO_SETTINGS_MODULE['\"]\\s*(?:\\]\\s*=|,)\\s*['\"]([^'\"]+)['\"]",
    )
    private val FACTORY_CALL_NAMES = listOf("create_app", "make_app", "app_factory", "create_application")

    data class AsgiTarget(
        val module: String,
        val objectName: String,
        val factory: Boolean,
    ) {
        val uvicornApp: String
            get() = if (factory) "$importString()" else importString

        val importString: String
            get() = "$module:$objectName"
    }
}
