/*
 * Holds at most one SplashView: load releases the previous one before building a new one, and show
 * starts the current one.
 */
package app.splash.view

class DefaultSplashController : SplashController {
    private var splashView: SplashView? = null

    override fun load(builder: SplashBuilder) {
        // 释放旧实例，避免重复
        splashView?.release()
        // 创建新视图（内部会加入 container 并设置好初始状态，但不自动开始展示）
        splashView = SplashView(builder)
    }

    override fun show() {
        // Does nothing if load has not been called yet.
        splashView?.start()
    }
}
