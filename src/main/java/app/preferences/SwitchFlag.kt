/*
 * Holds one process-wide mutable flag, readable as a Java static field or through a getter.
 */
package app.preferences

object SwitchFlag {
    @JvmField
    var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled
}
