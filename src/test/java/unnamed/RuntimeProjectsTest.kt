/*
 * Exercises several runtime helpers against a fresh temporary directory: resolving an ASGI entry
 * point and a settings module from Python sources, fingerprinting requirements files for a
 * dependency install, detecting a finished WordPress SQLite install, stopping a child process
 * within a deadline, single-use expiring tokens, and running a Node script through the node
 * service. Each test writes its fixtures through write, so nested fixture paths get their folders
 * first. Robolectric supplies the Android SQLite classes the WordPress check needs.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import unnamed.AsgiTargetResolver.AsgiTarget
import com.brimevo.core.nodejs.NodeService
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuntimeProjectsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own directory; nothing
     * here deletes it afterwards.
     */
    private val dir = Files.createTempDirectory("project").toFile()

    /**
     * Returns the written File so a test can rewrite it later, as the fingerprint test does with
     * base.txt.
     */
    private fun write(name: String, text: String) = File(dir, name).apply { parentFile.mkdirs(); writeText(text) }

    @Test
    fun asgiTargetByEachRule() {
        write("main.py", "from fastapi import FastAPI\napi = FastAPI()\n")
        // A module-level variable assigned a FastAPI() call is found as the app, and it is not a
        // factory.
        assertEquals(AsgiTarget("main", "api", false), AsgiTargetResolver.resolve(dir, "main.py"))
        // An explicit module:attribute argument takes the place of the scan.
        assertEquals(AsgiTarget("main", "application", false), AsgiTargetResolver.resolve(dir, "main.py", "main:application"))
        write("factory.py", "from quart import Quart\ndef create_app():\n    return Quart(__name__)\n")
        // A function that returns the app object is reported with the factory flag set to true.
        assertEquals(AsgiTarget("factory", "create_app", true), AsgiTargetResolver.resolve(dir, "factory.py"))
        // A file that does not exist still resolves, to its stem with the attribute app.
        assertEquals(AsgiTarget("missing", "app", false), AsgiTargetResolver.resolve(dir, "missing.py"))
        write("site/settings.py", "")
        // An empty settings.py under site/ is enough; the relative path becomes the dotted module
        // site.settings.
        assertEquals("site.settings", AsgiTargetResolver.findSettingsModule(dir))
    }

    @Test
    fun dependencyFingerprintFollowsTheRequirements() {
        // The -r line pulls in base.txt, so the fingerprint has to follow that include; changing
        // only base.txt below is enough to change it.
        val requirements = write("requirements.txt", "-r base.txt  # shared\nrequests==2.0\n")
        val base = write("base.txt", "idna==3.0\n")
        val fingerprint = PythonDepsFingerprint.fromRequirementsFile(requirements, "3.11", "cp311")!!
        val target = File(dir, "deps")
        // The installer lambda receives a directory and must return true; here it writes
        // idna/__init__.py so the install leaves files behind.
        assertTrue(PythonDepsFingerprint.installIntoDirectory(target, fingerprint, dir) { File(it, "idna/__init__.py").apply { parentFile.mkdirs(); writeText("") }; true })
        assertTrue(PythonDepsFingerprint.isFingerprintCurrent(target, fingerprint))
        base.writeText("idna==3.1\n")
        val changed = PythonDepsFingerprint.fromRequirementsFile(requirements, "3.11", "cp311")
        assertNotEquals(fingerprint, changed)
        assertFalse(PythonDepsFingerprint.isFingerprintCurrent(target, changed))
        // An install that writes nothing leaves the previous one in place.
        assertFalse(PythonDepsFingerprint.installIntoDirectory(target, changed!!, dir) { true })
        // The empty install returned false, and the earlier fingerprint still counts as current
        // for the target.
        assertTrue(PythonDepsFingerprint.isFingerprintCurrent(target, fingerprint))
    }

    @Test
    fun wordPressNeedsASiteUrlAndAUser() {
        // The database lives at wp-content/database/.ht.sqlite; a siteurl option alone is not
        // enough, a row in wp_users must exist too.
        val database = File(dir, "wp-content/database/.ht.sqlite").apply { parentFile.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(database, null).use { db ->
            db.execSQL("CREATE TABLE wp_options (option_name TEXT, option_value TEXT)")
            db.execSQL("CREATE TABLE wp_users (ID INTEGER PRIMARY KEY)")
            db.execSQL("INSERT INTO wp_options VALUES (?, ?)", arrayOf("siteurl", "http://localhost"))
        }
        assertFalse(isWordPressInstall(dir))
        SQLiteDatabase.openDatabase(database.path, null, SQLiteDatabase.OPEN_READWRITE).use { it.execSQL("INSERT INTO wp_users (ID) VALUES (?)", arrayOf(1)) }
        assertTrue(isWordPressInstall(dir))
    }

    @Test
    fun processIsStoppedWithinItsTimeout() {
        // sleep 30 outlives the test, so the 50 ms wait has to time out and destroyAndAwait must
        // end it within 2000 ms.
        val process = ProcessBuilder("sleep", "30").start()
        assertTrue(process.isRunning())
        assertFalse(process.waitForExit(50))
        assertTrue(process.destroyAndAwait(2_000))
        assertFalse(process.isRunning())
    }

    @Test
    fun tokenIsAcceptedOnce() {
        // Issued at 0, the token is accepted at 1000 and refused on a second use; another token
        // issued at 0 is refused at 60001.
        val token = TokenStore.issue(now = 0)
        assertTrue(TokenStore.consume(token, now = 1_000))
        assertFalse(TokenStore.consume(token, now = 1_000))
        val old = TokenStore.issue(now = 0)
        assertFalse(TokenStore.consume(old, now = 60_001))
        // A blank token is refused, using the default now.
        assertFalse(TokenStore.consume(" "))
    }

    @Test
    fun nodeRunsAScriptAndReportsItsOutputAndExit() {
        // process.argv[2] is the first argument after the script path, so the array passes the
        // script first and "node" becomes the printed word.
        val script = write("hello.js", "console.log('hello ' + process.argv[2]); process.exit(3)\n")
        val lines = mutableListOf<String>()
        var exit = -1
        // The latch holds the test until onExit arrives, up to 20 seconds, before the collected
        // lines and code are read.
        val done = CountDownLatch(1)
        NodeService.runNode(arrayOf(script.path, "node"), object : NodeService.Listener {
            override fun onOutput(line: String) { lines += line }
            override fun onExit(exitCode: Int) { exit = exitCode; done.countDown() }
        }, NodeService())
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf("hello node"), lines)
        assertEquals(3, exit)
    }
}
