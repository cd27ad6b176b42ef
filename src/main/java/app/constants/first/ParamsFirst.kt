/*
 * Holds two string keys, "param1" and "param2", as compile-time constants.
 */
package app.constants.first

object ParamsFirst {

    const val PARAM1_KEY = "param1"
    const val PARAM2_KEY = "param2"
}
