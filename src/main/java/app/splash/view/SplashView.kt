/*
 * Drives one splash screen from inflation to teardown: construction inflates the layout into the
 * builder's container, and start then runs either a logo-only countdown or a chain of ad SDK
 * loads. In logo-only mode CountdownTask ticks once per second on the main looper until it reports
 * success. Otherwise loadAdvert tries advOrderArr from index 0, and each SDK failure advances
 * showIndex through loadNextSdk. Every outcome goes through dispatchState, which maps an integer
 * state to a SplashListener callback and, for every state except show, calls release.
 */
package app.splash.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.switchmodel.AdPlatform
import app.switchmodel.IdRes
import app.switchmodel.LayoutRes
import sdk.CsjSdkManager
import sdk.GdtSdkManager
import sdk.HwSdkManager
import sdk.KsSdkManager
import sdk.MoreSdkManager
import util.DeviceInfo
import util.DeviceUtil
import util.NetworkUtil
import analytics.Analytics

class SplashView(private val splashBuilder: SplashBuilder) {

    private lateinit var splashRoot : View
    private lateinit var ggImageView: ImageView
    private lateinit var skipButton: TextView
    private lateinit var vipText: TextView
    private lateinit var appIconView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var bodyLayout: FrameLayout
    private lateinit var iconLayout: RelativeLayout
    private lateinit var inflater: LayoutInflater
    private var vipClicked = false

    /**
     * Bound to the main looper, so countdown ticks, which change skipButton, run on the UI thread
     * whichever thread called start.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val duration = 1000

    /**
     * Integer codes read by dispatchState; stateShow (0) is the only code that leaves the splash
     * in place, and the others end it with release.
     */
    private var stateShow = 0
    private val stateSuccess = 1
    private val stateClick = 2
    private val stateFail = 3
    private val stateSkip = 4

    /**
     * Seconds left on the skip label; in logo-only mode updateSkipText replaces it with
     * countdownSeconds before the first tick is posted.
     */
    private var countdown = 5

    private val context: Context
        get() = splashBuilder.context

    /**
     * initViews and start reset it to 0; loadNextSdk increments it before indexing, so it reaches
     * advOrderArr.size once the list is used up.
     */
    private var showIndex = 0  // 用于记录当前尝试的SDK索引

    private val countdownTask = CountdownTask()

    /**
     * 创建时即初始化视图
     */
    init {
        initViews()
    }

    /**
     * Example with countdownSeconds 3: the ticks at 1 s and 2 s lower the label to 2 and then 1,
     * and the tick at 3 s finds countdown at 1 and dispatches success. A value of 1 or less ends
     * the splash at the first tick.
     */
    private inner class CountdownTask : Runnable {

        override fun run() {
            if (countdown <= 1) {
                dispatchState(stateSuccess)
                return
            }
            countdown -= 1
            updateSkipText(countdown)
            handler.postDelayed(this, duration.toLong())
        }
    }

    /**
     * 初始化视图但不自动开始（由 DefaultSplashController.load 调用创建，show 再触发展示）
     */
    fun initViews() {
        showIndex = 0
        inflater = LayoutInflater.from(splashBuilder.context)
        // Inflated without a parent and attached by addView at the end of this method, so the
        // lookups below search the detached tree.
        splashRoot = inflater.inflate(LayoutRes.splash_layout, null)

        appIconView = splashRoot.findViewById(IdRes.bottom_appIcon)

        // Adaptive icons exist only from Android 8.0 (API 26), so older versions use the plain app
        // icon bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appIconView.setImageBitmap(DeviceInfo.adaptiveAppIcon(context, context.packageName))
        } else {
            appIconView.setImageBitmap(DeviceInfo.appIcon(context, context.packageName))
        }

        ggImageView = splashRoot.findViewById(IdRes.GGImg)
        appNameView = splashRoot.findViewById(IdRes.bottom_appName)
        skipButton = splashRoot.findViewById(IdRes.skipText)
        vipText = splashRoot.findViewById(IdRes.splash_vip)
        iconLayout = splashRoot.findViewById(IdRes.iconLayout)
        bodyLayout = splashRoot.findViewById(IdRes.sp_body_layout)

        appNameView.text = DeviceInfo.appName(context)
        // Attaching here means the layout occupies the container as soon as the SplashView exists,
        // even if show is never called.
        val container: ViewGroup = splashBuilder.container
        container.addView(splashRoot)
    }



    /** 加载下一个 SDK */
    private fun loadNextSdk() {
        // Example: with order [CSJ, GDT], a CSJ failure moves showIndex from 0 to 1 and loads GDT;
        // a GDT failure moves it to 2, which equals the size, so the fail state is dispatched.
        showIndex++
        if (showIndex < splashBuilder.advOrderArr.size) {
            val nextSdk: AdPlatform = splashBuilder.advOrderArr[showIndex]
            loadAdvert(nextSdk)
        } else {
            // 全部 SDK 均失败，走 fail 流程
            onAllSdkFailed("All Sdk Failed")
        }
    }

    /**
     * 按优先级顺序尝试下一个 SDK，如果全部失败则调用此方法
     * @param message
     */
    private fun onAllSdkFailed(message: String) {
        // Running out of order entries and hitting an unsupported platform both end here, with
        // onError followed by release.
        dispatchState(stateFail)
    }

    /**
     * Wraps the label in a one-entry map, so all splash milestones share one analytics event name
     * and differ only by the type value.
     */
    private fun reportEvent(str: String) {
        val params = mutableMapOf<String, String>()
        params["type"] = str
        Analytics.trackEvent(context.applicationContext, "adkp", params)
    }

    /** 配置 VIP 按钮、广告图与跳过按钮 */
    private fun configureViews() {
        if (splashBuilder.vipEnabled) {
            vipText.visibility = View.VISIBLE
            vipText.setOnClickListener{ view -> this.onVipClick(view) }
        }
        // -1 means no custom image; any other id is loaded with the context's theme and made
        // visible.
        if (splashBuilder.imageResId != -1) {
            ggImageView.setImageDrawable(context.resources.getDrawable(
                splashBuilder.imageResId, context.theme))
            ggImageView.visibility = View.VISIBLE
        }

        // Ad mode returns here, so the skip label and the countdown value are set up only for
        // logo-only splashes.
        if (!splashBuilder.logoOnly) {
            return
        }

        updateSkipText(splashBuilder.countdownSeconds)
        // Below 3 seconds the label text is still set, but no click handler is attached and the
        // label is not made visible here.
        if (splashBuilder.countdownSeconds >= 3) {
            skipButton.setOnClickListener { view -> this.onSkipClick(view) }
            skipButton.visibility = View.VISIBLE
        }
    }

    private fun updateSkipText(count: Int) {
        countdown = count
        skipButton.text = String.format("跳过 %d", count)
    }

    /** 启动展示（在 show 被调用时触发） */
    fun start() {
        showIndex = 0
        configureViews()
        // Logo-only mode never contacts an ad SDK; the first tick runs one interval after start,
        // and the splash ends by countdown, a skip tap or a VIP tap.
        if (splashBuilder.logoOnly){
            reportEvent("showLogo")
            handler.postDelayed(countdownTask, duration.toLong())
            return
        }


        // 非 logoOnly 模式（走网络广告加载流程）
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Analytics.trackEvent(context.applicationContext, "no_internet")
            dispatchState(stateFail)
            return
        }

        // 取第一个 SDK 开始加载（内部保存 showIndex）
        val order = splashBuilder.advOrderArr
        if (!order.isNullOrEmpty()) {
            Analytics.trackEvent(context.applicationContext, "flash_start")
            loadAdvert(order[showIndex])
        } else {
            reportEvent("noAdOrderArr")
            dispatchState(stateFail)
        }
    }

    /**
     * 分发开屏状态给监听器，并在“成功/失败/点击/跳过”时释放资源
     */
    private fun dispatchState(splashState: Int) {
        val listener = splashBuilder.listener
        if (listener != null) {
            if (splashState == stateShow) {
                listener.onShow()
            } else if (splashState == stateSuccess) {
                listener.onSuccess()
                release()
            } else if (splashState == stateFail) {
                listener.onError()
                release()
            } else if (splashState == stateClick) {
                listener.onClick()
                release()
            } else if (splashState == stateSkip) {
                listener.onSkip()
                release()
            }
            return
        }
    }

    /** VIP 点击处理 */
    private fun onVipClick(view: View) {
        // Disabling the view first blocks a second tap; the VIP tap then reaches the listener as
        // onSkip.
        view.isEnabled = false
        vipClicked = true
        reportEvent("vipClick")
        dispatchState(stateSkip)
    }

    /** 跳过（在 logo-only 模式下使用） */
    private fun onSkipClick(view: View) {
        view.isEnabled = false
        // The skip label ends the splash as success, the same outcome as the countdown running
        // out, not as onSkip.
        dispatchState(stateSuccess)
    }

    /** 释放（移除 runnable 与移除视图） */
    fun release() {
        // Can run more than once, because DefaultSplashController.load calls it on the previous
        // view and every terminal state calls it; removeCallbacks does nothing when no tick is
        // pending.
        try {
            // Cancelling the pending tick first keeps CountdownTask from dispatching success after
            // another path has already ended the splash.
            handler.removeCallbacks(countdownTask)
            splashBuilder.removeSplash()
        } catch (e: Exception) {
            // Failures are caught and reported as flash_failed, with the file, line and method of
            // the top stack frame under detachError.
            e.printStackTrace()
            val element = e.stackTrace[0]
            val params = HashMap<String, String>()
            params["detachError"]= ("File=" + element.fileName  + "-Line=" + element.lineNumber
                    + "-Method=" + element.methodName)
            Analytics.trackEvent(context.applicationContext, "flash_failed", params)
        }

    }

    /**
     * 按优先级顺序加载广告
     * @param adPlatform 当前要加载的SDK标识
     */
    private fun loadAdvert(adPlatform: AdPlatform) {
        // Each branch either gives bodyLayout to an SDK manager along with a listener or falls
        // through to loadNextSdk. Each listener's onAdFailed also calls loadNextSdk, so one
        // failure advances exactly one entry.
        when (adPlatform) {
            AdPlatform.CSJMORE -> {
                val manager = MoreSdkManager.getInstance()
                if (null != manager && !splashBuilder.csjMoreId.isNullOrEmpty()) {
                    // Needs an Activity: if the builder's context is not one, the cast throws
                    // ClassCastException.
                    manager.loadSplash(context as Activity, splashBuilder.csjMoreId,
                        bodyLayout, object : MoreSdkManager.AdListener {
                        override fun onAdLoaded() {
                            if (splashBuilder.logoOnly) {
                                return
                            }
                            Analytics.trackEvent(context, "flash_load_success")
                            Analytics.trackEvent(context, "flash_show")
                            // The ad counts as shown as soon as it loads; onAdShow dispatches the
                            // same state again, so onShow can reach the listener twice for one ad.
                            dispatchState(stateShow)
                        }

                        override fun onAdShow() = dispatchState(stateShow)

                        override fun onAdClick() = dispatchState(stateClick)

                        override fun onAdFailed(error: String?) {
                            Analytics.trackEvent(context,"flash_load_failed", mapOf("reason" to "csjmore"))
                            loadNextSdk()
                        }

                        override fun onAdDismiss() = dispatchState(stateSkip)
                    })
                } else {
                    // 管理器不可用或未配置广告位，直接尝试下一个
                    loadNextSdk()
                }
            }

            AdPlatform.CSJ -> {
                val manager = CsjSdkManager.getInstance()
                if (null != manager && !splashBuilder.csjId.isNullOrEmpty()) {
                    manager.loadSplash(context, splashBuilder.csjId, bodyLayout,
                        splashBuilder.csjAdType,object : CsjSdkManager.AdListener {
                        override fun onAdLoaded() {
                            if (splashBuilder.logoOnly) {
                                return
                            }
                            Analytics.trackEvent(context, "flash_load_success")
                            Analytics.trackEvent(context, "flash_show")
                            dispatchState(stateShow)
                        }

                        override fun onAdShow() = dispatchState(stateShow)

                        override fun onAdClick() = dispatchState(stateClick)

                        override fun onAdFailed(error: String?) {
                            Analytics.trackEvent(context,"flash_load_failed", mapOf("reason" to "csj"))
                            loadNextSdk()
                        }

                        override fun onAdDismiss() = dispatchState(stateSkip)
                    })
                } else {
                    // 管理器不可用或未配置广告位，直接尝试下一个
                    loadNextSdk()
                }
            }

            AdPlatform.GDT -> {
                val manager = GdtSdkManager.getInstance()
                if (null != manager && !splashBuilder.gdtId.isNullOrEmpty()) {
                    manager.loadSplash(bodyLayout, splashBuilder.gdtId,
                        object : GdtSdkManager.AdListener {
                        override fun onAdLoaded() {
                            if (splashBuilder.logoOnly) {
                                return
                            }
                            Analytics.trackEvent(context, "flash_load_success")
                            Analytics.trackEvent(context, "flash_show")
                            dispatchState(stateShow)
                        }

                        override fun onAdShow() = dispatchState(stateShow)

                        override fun onAdClick() = dispatchState(stateClick)

                        override fun onAdFailed(error: String?) {
                            Analytics.trackEvent(context,"flash_load_failed", mapOf("reason" to "gdt"))
                            loadNextSdk()
                        }

                        override fun onAdDismiss() = dispatchState(stateSkip)
                    })
                } else {
                    // 管理器不可用或未配置广告位，直接尝试下一个
                    loadNextSdk()
                }
            }

            AdPlatform.KS -> {
                val manager = KsSdkManager.getInstance()
                // Unlike the CSJ and GDT branches, no id check is made before loading.
                if (null != manager ) {
                    manager.loadSplash(bodyLayout, splashBuilder.ksNativePosID,
                        object : KsSdkManager.AdListener {
                        override fun onAdLoaded() {
                            if (splashBuilder.logoOnly) {
                                return
                            }
                            Analytics.trackEvent(context, "flash_load_success")
                            Analytics.trackEvent(context, "flash_show")
                            dispatchState(stateShow)
                        }

                        override fun onAdShow() = dispatchState(stateShow)

                        override fun onAdClick() = dispatchState(stateClick)

                        override fun onAdFailed(error: String?) {
                            Analytics.trackEvent(context,"flash_load_failed", mapOf("reason" to "ks"))
                            loadNextSdk()
                        }

                        override fun onAdDismiss() = dispatchState(stateSkip)
                    })
                } else {
                    // 管理器不可用，直接尝试下一个
                    loadNextSdk()
                }
            }

            AdPlatform.HW -> {
                // Huawei ads are tried only on Huawei or Honor devices; on any other device this
                // entry is passed over and the next one is tried.
                if (!DeviceUtil.isHuaweiDevice() && !DeviceUtil.isHonorDevice()) {
                    // 非华为/荣耀设备不加载华为广告，直接跳过
                    loadNextSdk()
                } else {
                    val manager = HwSdkManager.getInstance()
                    if (null != manager) {
                        // imageResId goes to this manager too, so the -1 value for no image can
                        // reach it.
                        manager.loadSplash(context, splashBuilder.hwPosId, bodyLayout,
                            splashBuilder.imageResId,object : HwSdkManager.AdListener {
                            override fun onAdLoaded() {
                                if (splashBuilder.logoOnly) {
                                    return
                                }
                                Analytics.trackEvent(context, "flash_load_success")
                                Analytics.trackEvent(context, "flash_show")
                                dispatchState(stateShow)
                            }

                            override fun onAdShow() = dispatchState(stateShow)

                            override fun onAdClick() = dispatchState(stateClick)

                            override fun onAdFailed(error: String?) {
                                Analytics.trackEvent(context,"flash_load_failed", mapOf("reason" to "hw"))
                                loadNextSdk()
                            }

                            override fun onAdDismiss() = dispatchState(stateSkip)
                        })
                    } else {
                        // HwSdkManager.getInstance() 为 null，直接尝试下一个
                        loadNextSdk()
                    }
                }
            }

            else -> {
                // 未选择可用平台，按失败处理
                onAllSdkFailed("No Select SDK")
            }
        }
    }
}
