/*
 * Fingerprints an installed set of Python dependencies and replaces that installation through a
 * staging folder. The steps run in order: fromRequirementsFile builds a SHA-256 hex string,
 * isFingerprintCurrent compares it with the marker file in the target directory, and
 * installIntoDirectory installs into staging. installIntoDirectory then writes the marker and
 * swaps the staged folder in by renaming. The previous install is kept beside the staged one until
 * the swap succeeds.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID

/**
 * Fingerprint of an installed set of Python dependencies. It hashes the Python version,
 * the ABI, the requirements file and every file that file pulls in through
 * `--requirement`/`--constraint` (followed recursively; URLs are skipped).
 */
internal object PythonDepsFingerprint {

    /**
     * hasInstalledFiles skips this file, so a directory that holds only the marker counts as
     * empty.
     */
    private const val MARKER = ".w2a_deps.sha256"

    /**
     * Group 1 captures the path after -r, -rfile, --requirement file or --requirement=file, and
     * the same forms for constraint. A trailing "# note" is dropped. For example, "-r base.txt  #
     * shared" yields "base.txt".
     */
    private val include =
        Regex("""^\s*(?:--(?:requirement|constraint)(?:\s+|=)|-[rc]\s*)(\S.*?)\s*(?:\s+#.*)?$""")

    fun fromRequirementsFile(
        requirements: File,
        pythonVersion: String,
        abi: String,
    ): String? {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashedFiles = linkedSetOf<File>()
        return try {
            // A fixed first line, then the Python version and ABI separated by newlines, so
            // changing either one changes the hash.
            digest.update("2\n$pythonVersion\n$abi\n".toByteArray(Charsets.UTF_8))
            hashRequirementFile(hashedFiles, digest, requirements)
            digest.digest().toHexString()
        } catch (e: IOException) {
            null
        }
    }

    @Throws(IOException::class)
    private fun hashRequirementFile(
        hashedFiles: MutableSet<File>,
        digest: MessageDigest,
        file: File,
    ) {
        val canonical = file.canonicalFile
        // Canonical paths stop include cycles, and a file included twice is hashed only at its
        // first occurrence.
        if (!hashedFiles.add(canonical)) return
        val content = file.readBytes()
        // A length prefix and a zero byte keep file boundaries unambiguous: "ab" then "c" hashes
        // differently from "a" then "bc".
        digest.update(content.size.toString().toByteArray(Charsets.UTF_8))
        digest.update(0)
        digest.update(content)
        // Includes are followed after the parent's bytes are added, giving a depth-first order.
        content.toString(Charsets.UTF_8).lineSequence().forEach { rawLine ->
            val includePath = include.matchEntire(rawLine)
                ?.groupValues
                ?.get(1)
                ?.trim()
                ?.trim('"', '\'')
                ?: return@forEach
            // URL includes are not fetched; only their line text in the parent contributes to the
            // hash.
            if ("://" in includePath) return@forEach
            // Relative paths resolve against the including file's folder, not the working
            // directory.
            val includedFile = File(includePath).let { included ->
                if (included.isAbsolute) included else File(file.parentFile, includePath)
            }
            hashRequirementFile(hashedFiles, digest, includedFile)
        }
    }

    /**
     * Two lowercase hex digits per byte, with negative bytes shown unsigned, so SHA-256 gives 64
     * characters.
     */
    private fun ByteArray.toHexString(): String =
        joinToString("") { byte -> "%02x".format(byte) }

    /**
     * The walk includes the directory itself; the isFile filter excludes it, so any regular file
     * at any depth counts.
     */
    fun hasInstalledFiles(directory: File): Boolean =
        directory.isDirectory &&
            directory.walkTopDown().any { it.isFile && it != File(directory, MARKER) }

    fun writeFingerprint(directory: File, fingerprint: String) {
        File(directory, MARKER).writeText(fingerprint)
    }

    fun isFingerprintCurrent(directory: File, fingerprint: String?): Boolean {
        if (fingerprint == null) return false
        return runCatching {
            // Trimming tolerates a trailing newline; a missing or unreadable marker yields false.
            File(directory, MARKER).readText(Charsets.UTF_8).trim() == fingerprint
        }.getOrDefault(false)
    }

    @Throws(IOException::class)
    fun installIntoDirectory(
        directory: File,
        fingerprint: String,
        stagingParent: File,
        install: (File) -> Boolean,
    ): Boolean {
        val staging = File(stagingParent, "python-deps-${UUID.randomUUID()}")
        val stagedDirectory = File(staging, "packages")
        val previous = File(staging, "previous")
        if (!stagedDirectory.mkdirs()) return false
        try {
            // The callback must fill the given folder and return true; an empty result also counts
            // as failure.
            if (
                !install(stagedDirectory) ||
                !hasInstalledFiles(stagedDirectory)
            ) {
                return false
            }
            // The marker is written before the swap, so the directory arrives at its final path
            // already fingerprinted.
            writeFingerprint(stagedDirectory, fingerprint)
            // If the old install cannot be moved aside, false is returned and it stays in place.
            if (directory.exists() && !directory.renameTo(previous)) {
                return false
            }
            if (!stagedDirectory.renameTo(directory)) {
                // When restoring the old install also fails, the exception leaves staging on disk,
                // because the finally check then keeps it.
                if (previous.exists() && !previous.renameTo(directory)) {
                    throw IOException("Could not restore Python dependencies from $previous")
                }
                return false
            }
            return true
        } finally {
            // The staging folder is kept while it holds the only copy of the previous install.
            if (!previous.exists() || directory.exists()) {
                staging.deleteRecursively()
            }
        }
    }
}
