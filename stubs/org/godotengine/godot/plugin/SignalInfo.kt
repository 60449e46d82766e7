/*
 * Stand-in for a Godot plugin signal (see Godot): its name and the types of its arguments.
 */
package org.godotengine.godot.plugin

class SignalInfo(val name: String, vararg val paramTypes: Class<*>)
