/*
 * Outcome callbacks fired by SplashView.dispatchState; every callback except onShow is followed by
 * release.
 */
package app.splash.view

interface SplashListener {
    fun onSuccess()
    fun onError()
    fun onClick()
    fun onSkip()
    fun onShow()
}
