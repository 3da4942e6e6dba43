/*
 * Two-step contract: load prepares the splash from a builder, then show displays it.
 */
package app.splash.view

/**
 * 一个轻量的开屏控制器/友好 API：对外暴露简洁的加载与展示方法，内部委托给 SplashView。
 */
interface SplashController {
    fun load(builder: SplashBuilder)
    fun show()
}
