/*
 * Runs Node.js for a packaged project. It stands in for the packaged Node runtime: the node that
 * runs is the executable the "brimevo.node" system property names, else "node" on the PATH, started
 * as a child process with the given arguments. Its output, stdout and stderr together, reaches
 * the listener line by line, and then its exit code.
 */
package com.brimevo.core.nodejs

import kotlin.concurrent.thread

class NodeService(private val executable: String = System.getProperty("brimevo.node") ?: "node") {
    interface Listener {
        fun onOutput(line: String)
        fun onExit(exitCode: Int)
    }

    fun run(args: Array<String>, listener: Listener): Process {
        val process = ProcessBuilder(listOf(executable) + args).redirectErrorStream(true).start()
        thread(name = "node-output") {
            process.inputStream.bufferedReader().useLines { lines -> lines.forEach(listener::onOutput) }
            listener.onExit(process.waitFor())
        }
        return process
    }

    companion object {
        @JvmStatic
        fun runNode(args: Array<String>, listener: Listener, service: NodeService): Process = service.run(args, listener)
    }
}
