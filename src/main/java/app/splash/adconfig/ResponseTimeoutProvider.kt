/*
 * Implements TimeoutProvider from a nullable ResponseData; the context argument is never read, so
 * the result depends only on the data and typeName.
 */
package app.splash.adconfig

import android.content.Context
import response.ResponseData

/**
 * 基于 ResponseData 的超时实现：取第一个同名类型的值，未匹配或小于 1 时返回 5
 */
class ResponseTimeoutProvider(
    private val responseData: ResponseData?
) : TimeoutProvider {
    override fun getTimeout(context: Context, typeName: String): Int {
        // Example: a matching item with timeout 0 keeps this 5, one with 8 replaces it, and a null
        // responseData also yields 5.
        var timeout = 5
        responseData?.let { data ->
            data.items.find { typeName == it.typeName }
                ?.let { item ->
                    if (item.timeout >= 1) {
                        timeout = item.timeout
                    }
                }
        }
        return timeout
    }
}
