/*
 * Holds two compile-time string keys, "param1" and "param2", for this package.
 */
package app.constants.third

object ParamsFourth {

    const val PARAM1_KEY = "param1"
    const val PARAM2_KEY = "param2"
}
