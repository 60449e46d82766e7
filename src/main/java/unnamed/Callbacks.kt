/*
 * Callbacks without and with one argument, whose results their callers read as they need: the
 * service worker router's handlers answer a request with a response, a session check answers true
 * or false, a close notice answers nothing.
 */
package unnamed

fun interface Callback0 {
    operator fun invoke(): Any?
}

fun interface Callback1 {
    operator fun invoke(argument: Any?): Any?
}
