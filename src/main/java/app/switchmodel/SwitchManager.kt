package app.switchmodel

import android.content.Context
import app.preferences.SwitchModelStore

/**
 * Answers whether the ad switch of a type ("interaction", ...) is open, from the platforms saved for it
 * in [SwitchModelStore] as a comma list such as "CSJ,GDT"; nothing saved means closed.
 */
class SwitchManager private constructor() {

    fun isSwitchOpen(context: Context, type: String): Boolean = getPlatforms(context, type) != null

    /**
     * Blank gives null. "CSJ, GDT" gives [CSJ, GDT]; each trimmed entry must be a constant name or
     * valueOf throws.
     */
    fun getPlatforms(context: Context, type: String): Array<AdPlatform>? {
        val saved = SwitchModelStore.readStringBlocking(context, type, "")
        if (saved.isBlank()) return null
        return saved.split(",").map { AdPlatform.valueOf(it.trim()) }.toTypedArray()
    }

    companion object {
        /**
         * Kotlin lazy is synchronized by default, so one instance is made.
         */
        private val manager by lazy { SwitchManager() }

        fun getInstance(): SwitchManager = manager
    }
}
