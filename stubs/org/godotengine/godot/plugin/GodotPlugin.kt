/*
 * Stand-in for Godot's plugin base (see Godot): a signal is emitted only with arguments that match
 * its declared types, and emitted signals are kept in order since no engine receives them.
 */
package org.godotengine.godot.plugin

open class GodotPlugin {
    companion object {
        val emitted = mutableListOf<Pair<String, List<Any?>>>()

        @JvmStatic
        fun a(name: String, signal: SignalInfo, args: Array<Any?>) {
            require(signal.name == name && args.size == signal.paramTypes.size &&
                args.indices.all { args[it] == null || signal.paramTypes[it].isInstance(args[it]) }) {
                "Signal $name does not take these arguments"
            }
            emitted += name to args.toList()
        }
    }
}
