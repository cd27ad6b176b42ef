/*
 * Holds the same two compile-time string keys, inlined where they are used.
 */
package app.constants.second

object ParamsSecond {

    const val PARAM1_KEY = "param1"
    const val PARAM2_KEY = "param2"
}
