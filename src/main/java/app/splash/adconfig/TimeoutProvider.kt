/*
 * Contract for resolving an integer timeout per type name, given a Context.
 */
package app.splash.adconfig

import android.content.Context

/**
 * 广告超时时间提供接口
 */
interface TimeoutProvider {
    fun getTimeout(context: Context, typeName: String): Int
}
