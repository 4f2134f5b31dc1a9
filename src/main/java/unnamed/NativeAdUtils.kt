/*
 * Holds top-level helpers: a shared native ad instance reached through reflection over the ad SDK,
 * window and system bar styling, array range copies, number formatting and count-up animation,
 * HTTP method checks, and coroutine thread-context and exception handling. On the ad side,
 * preloadNativeAd creates the ATNative once through createNativeAd, stores it in cachedNativeAd
 * and requests a load. renderNativeAd takes a loaded ad object and fills a container with either
 * an express view or a self-rendered layout. For express ads it defers verifyExpressHeight until
 * layout. restoreThreadContext expects exactly the value that foldThreadContext returned.
 */
@file:JvmName("NativeAdUtils")

package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Insets
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.anythink.core.api.ATAdConst
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.garrilor.yhsp.R

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.Arrays
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

// 通用工具：原生广告单例预加载与反射渲染、系统栏样式、数组拷贝、协程上下文辅助
@JvmField
var cachedNativeAd: Any? = null
/**
 * Set just before makeAdRequest and cleared here only when that call throws; while it is true,
 * later preload calls return early.
 */
@JvmField
var preloading = false
/**
 * Only read in this file; when true, preloadNativeAd attempts nothing.
 */
@JvmField
var preloadDisabled = false

// 协程状态标记
@JvmField
val COMPLETING_ALREADY = NamedMarker("COMPLETING_ALREADY")
@JvmField
val COMPLETING_WAITING_CHILDREN = NamedMarker("COMPLETING_WAITING_CHILDREN")
@JvmField
val COMPLETING_RETRY = NamedMarker("COMPLETING_RETRY")
@JvmField
val TOO_LATE_TO_CANCEL = NamedMarker("TOO_LATE_TO_CANCEL")
@JvmField
val SEALED = NamedMarker("SEALED")
@JvmField
val INACTIVE_STATE = EmptyState(false)
@JvmField
val ACTIVE_STATE = EmptyState(true)
/**
 * Returned by foldThreadContext when the context has no thread elements, and compared by identity
 * in restoreThreadContext.
 */
@JvmField
val NO_THREAD_ELEMENTS = NamedMarker("NO_THREAD_ELEMENTS")

/**
 * Returns quietly on a null activity, youth mode, an active VPN, failed SDK init, the disabled
 * flag or a preload already in flight. The ad object is built from the application context, so the
 * cached long-lived instance keeps no reference to the activity. A reflective, linkage or runtime
 * failure clears preloading so that a later call can retry.
 */
@Synchronized
fun preloadNativeAd(ctx: Activity?) {
    if (ctx == null) return
    if (AppUtils.isYouthModeActive(ctx) || DeviceEnvironmentUtils.isVpnActive(ctx)) return
    if (!AdSdkHelper.initSdkSafely(ctx)) return
    if (preloadDisabled || preloading) return
    try {
        val appCtx = ctx.applicationContext
        if (cachedNativeAd == null) {
            cachedNativeAd = createNativeAd(appCtx)
        }
        val ad = cachedNativeAd ?: return
        preloading = true
        ad.javaClass.getMethod("makeAdRequest").invoke(cachedNativeAd)
        Log.i("TakuNativeAd", "native preload requested")
    } catch (e: ReflectiveOperationException) {
        preloading = false
        Log.w("TakuNativeAd", "native preload failed", e)
    } catch (e: LinkageError) {
        preloading = false
        Log.w("TakuNativeAd", "native preload failed", e)
    } catch (e: RuntimeException) {
        preloading = false
        Log.w("TakuNativeAd", "native preload failed", e)
    }
}

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
/**
 * Returns true once the ad has been rendered and prepared into container. It returns false, with
 * container emptied, when a non-express ad has null material or a blank title and description.
 * Reflection errors propagate, as do SDK exceptions wrapped in InvocationTargetException. The
 * container's old children are removed first in every case.
 */
fun renderNativeAd(ctx: Activity, container: ViewGroup, ad: Any): Boolean {
    val NATIVE_PROXY = 2
    val adViewCls = ad.javaClass
    val nativeAdView = ATNativeAdView::class.java.getConstructor(Context::class.java)
        .newInstance(ctx) as View
    container.removeAllViews()
    container.addView(nativeAdView, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT))

    adViewCls.getMethod("setNativeEventListener", ATNativeEventListener::class.java)
        .invoke(ad, Proxy.newProxyInstance(
            ATNativeEventListener::class.java.classLoader,
            arrayOf(ATNativeEventListener::class.java),
            AdCallbackHandler(container, NATIVE_PROXY)))

    // Compared with true, so a null or non-Boolean result is treated as self-rendered.
    val isExpress = adViewCls.getMethod("isNativeExpress").invoke(ad) == true
    val selfRenderView: View? = if (isExpress) null else {
        val material = ad.javaClass.getMethod("getAdMaterial").invoke(ad)
        if (material == null) null else {
            val title = material.invokeStringGetter("getTitle")
            val desc = material.invokeStringGetter("getDescriptionText")
            // A blank title and description leave selfRenderView null, which makes the function
            // return false below.
            if (title.isEmpty() && desc.isEmpty()) null else
            // 自渲染：用项目内 layout 填字段
            LayoutInflater.from(ctx).inflate(R.layout.view_native_ad, null, false).also { v ->
            val titleView = v.findViewById<TextView>(R.id.native_ad_title)!!
            val descView = v.findViewById<TextView>(R.id.native_ad_desc)!!
            val ctaView = v.findViewById<TextView>(R.id.native_ad_cta)!!
            val imageView = v.findViewById<ImageView>(R.id.native_ad_image)!!
            val mediaContainer = v.findViewById<FrameLayout>(R.id.native_ad_media)!!
            val logoContainer = v.findViewById<FrameLayout>(R.id.native_ad_logo)!!

            // An empty title falls back to the description, so the title line is filled whenever
            // only the description exists.
            titleView.text = title.ifEmpty { desc }
            descView.text = desc
            descView.visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
            val cta = material.invokeStringGetter("getCallToActionText")
            // An empty CTA keeps the layout's own button text.
            if (cta.isNotEmpty()) ctaView.text = cta

            // 主图：优先 SDK media view，失败回退主图 / 图标 URL
            val mediaView = try {
                // The getter's single parameter is an Array, so the media container is passed
                // inside that array. Any failure yields null and falls through to the URL path.
                material.javaClass.getMethod("getAdMediaView", Array<Any>::class.java)
                    .invoke(material, arrayOf<Any>(mediaContainer)) as? View
            } catch (e: ReflectiveOperationException) {
                null
            } catch (e: LinkageError) {
                null
            } catch (e: RuntimeException) {
                null
            }
            if (mediaView != null) {
                mediaContainer.removeAllViews()
                mediaContainer.addView(mediaView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                mediaContainer.visibility = View.VISIBLE
                imageView.visibility = View.GONE
            } else {
                val mainUrl = material.invokeStringGetter("getMainImageUrl")
                val iconUrl = material.invokeStringGetter("getIconImageUrl")
                // The main image and icon URLs go to a background NativeAdTask with the image view
                // and container. A URL whose getter failed arrives as an empty string.
                ActivityGuard.runInBackground(ctx, NativeAdTask(arrayOf(mainUrl, iconUrl), ctx, imageView, container))
            }

            val logoView = try {
                material.javaClass.getMethod("getAdLogoView").invoke(material) as? View
            } catch (e: ReflectiveOperationException) {
                null
            } catch (e: LinkageError) {
                null
            } catch (e: RuntimeException) {
                null
            }
            if (logoView != null) {
                logoContainer.removeAllViews()
                logoContainer.addView(logoView)
                logoContainer.visibility = View.VISIBLE
            }
            }
        }
    }

    // Only self-render failures reach this. Express ads always continue with a null
    // selfRenderView.
    if (!isExpress && selfRenderView == null) {
        container.removeAllViews()
        return false
    }

    adViewCls.getMethod("renderAdContainer", ATNativeAdView::class.java, View::class.java)
        .invoke(ad, nativeAdView, selfRenderView)
    val prepareInfo = ATNativePrepareInfo::class.java.getConstructor().newInstance()
    if (selfRenderView != null) {
        val titleView = selfRenderView.findViewById<View>(R.id.native_ad_title)
        val descView = selfRenderView.findViewById<View>(R.id.native_ad_desc)
        val ctaView = selfRenderView.findViewById<View>(R.id.native_ad_cta)
        val imageView = selfRenderView.findViewById<View>(R.id.native_ad_image)
        ATNativePrepareInfo::class.java.getMethod("setTitleView", View::class.java)
            .invoke(prepareInfo, titleView)
        ATNativePrepareInfo::class.java.getMethod("setDescView", View::class.java)
            .invoke(prepareInfo, descView)
        ATNativePrepareInfo::class.java.getMethod("setCtaView", View::class.java)
            .invoke(prepareInfo, ctaView)
        ATNativePrepareInfo::class.java.getMethod("setMainImageView", View::class.java)
            .invoke(prepareInfo, imageView)
        // The whole self-rendered view and the CTA form the click list; title, description and
        // image are also set individually above.
        ATNativePrepareInfo::class.java.getMethod("setClickViewList", List::class.java)
            .invoke(prepareInfo, arrayListOf<View?>(selfRenderView, ctaView))
    }
    adViewCls.getMethod("prepare", ATNativeAdView::class.java, ATNativePrepareInfo::class.java)
        .invoke(ad, nativeAdView, prepareInfo)

    container.visibility = View.VISIBLE
    Log.i("TakuNativeAd", "native rendered express=$isExpress")
    // express native 渲染后校验实际高度，异常则隐藏广告位
    if (isExpress) {
        if (container.isLaidOut) {
            container.post(ViewTask(0, nativeAdView, container))
        } else {
            container.viewTreeObserver.addOnGlobalLayoutListener(
                AttachLayoutListener(container, nativeAdView))
        }
    }
    return true
}

/** 校验 express native 实际高度：超过屏高 55% 或重试后仍为 0 时移除并隐藏广告位。 */
fun verifyExpressHeight(attempt: Int, nativeAdView: View, container: ViewGroup) {
    // A detached container is left as it is, with no retry scheduled.
    if (!container.isAttachedToWindow) return
    val h = nativeAdView.height
    // Example: heightPixels 2000 gives a cap of 1100, so heights from 1 to 1100 pass.
    val cap = Math.round(container.resources.displayMetrics.heightPixels * 0.55f)
    val ok = h > 0 && h <= cap
    if (ok) {
        Log.i("TakuNativeAd", "express native ok, height=$h")
    } else if (h <= 0 && attempt < 4) {
        container.postDelayed(DelayedViewTask(container, nativeAdView, attempt), 600L)
    } else {
        Log.w("TakuNativeAd", "express native looks broken, height=$h (max $cap), hiding slot")
        container.removeAllViews()
        container.visibility = View.GONE
    }
}

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchFieldException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
/**
 * Builds the ATNative by reflection with a proxied network listener and sets the width and height
 * local extras. No request is made here; preloadNativeAd calls makeAdRequest afterwards.
 */
fun createNativeAd(ctx: Context): Any {
    val listenerProxy = Proxy.newProxyInstance(
        ATNativeNetworkListener::class.java.classLoader,
        arrayOf(ATNativeNetworkListener::class.java),
        CallbackInvocationHandler(1))
    val native = ATNative::class.java.getConstructor(
        Context::class.java, String::class.java, ATNativeNetworkListener::class.java)
        .newInstance(ctx, "", listenerProxy)

    val localExtras = HashMap<String, Any>()
    // AD_WIDTH：可用屏宽（不超过 300dp）再减去 48dp，单位 px，至少为 1
    val widthKey = (ATAdConst.KEY::class.java.getField("AD_WIDTH").get(null) as Any?).toString()
    val metrics = ctx.resources.displayMetrics
    val density = metrics.density
    // Example: density 3 and widthPixels 1080 give 1080 - 168 = 912. That is capped to 900, then
    // 144 is subtracted, leaving 756 px.
    val adWidth = Math.max(1,
        Math.min(Math.round(300f * density),
            Math.max(1, ctx.resources.displayMetrics.widthPixels - Math.round(56f * density)))
            - Math.round(density * 48f))
    localExtras[widthKey] = adWidth
    localExtras[(ATAdConst.KEY::class.java.getField("AD_HEIGHT").get(null) as Any?).toString()] = 0
    ATNative::class.java.getMethod("setLocalExtra", Map::class.java).invoke(native, localExtras)
    return native
}

// 反射调用无参 getter，返回 trim 后的字符串；结果为 null 或调用失败时返回 ""
fun Any.invokeStringGetter(name: String): String {
    // Exceptions thrown inside the getter arrive as InvocationTargetException, a
    // ReflectiveOperationException, so they also end in "".
    try {
        val value = javaClass.getMethod(name).invoke(this)
        if (value != null) {
            return value.toString().trim { it <= ' ' }
        }
    } catch (e: ReflectiveOperationException) {
    } catch (e: LinkageError) {
    } catch (e: RuntimeException) {
    }
    return ""
}

// 进入协程上下文：统计线程上下文元素，无元素时返回 NO_THREAD_ELEMENTS
fun foldThreadContext(context: CoroutineContext, state: Any?): Any? {
    val zero = 0
    var current = state
    if (current == null) {
        // A null state means the element count is computed here. A non-null state is taken as a
        // count already computed.
        current = context.fold(zero, ThreadContextFolds.countElements)
    }
    // Boxed Int equality compares values, so a count of 0 returns the marker, which
    // restoreThreadContext then skips.
    if (current == zero) {
        return NO_THREAD_ELEMENTS
    }
    if (current !is Int) {
        throw ClassCastException()
    }
    // Folds each element's state into a ThreadStateHolder sized by the count, for
    // restoreThreadContext to undo later.
    return context.fold(ThreadStateHolder(context, current), ThreadContextFolds.updateState)
}

/**
 * A null or empty message leaves out msg. A JSONException is logged, and the intent still carries
 * whatever was put before the failure.
 */
fun buildOAuthResultIntent(code: Int, message: String?): Intent {
    val intent = Intent()
    val result = JSONObject()
    try {
        result.put("code", code)
        if (!TextUtils.isEmpty(message)) {
            result.put("msg", message)
        }
    } catch (e: JSONException) {
        ErrorLogger.log(e)
    }
    intent.putExtra("extra_oauth_result_json", result.toString())
    return intent
}

/**
 * The task reports through a CallbackHolder whose listener is owner.
 */
fun startBackgroundTask(owner: HelperContract) {
    val params = arrayOf("")
    val callback = CallbackHolder().also { it.listener = owner }
    val task = ServerTimeTask()
    task.callback = callback
    task.execute(*params)
}

/**
 * Top padding is always 0, so only left, right and bottom follow the system bars. API 30 and above
 * read systemBars insets; older versions read the system-window insets.
 */
fun applySystemBarPadding(view: View, insets: WindowInsets) {
    if (Build.VERSION.SDK_INT >= 30) {
        val barInsets: Insets = insets.getInsets(WindowInsets.Type.systemBars())
        view.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom)
        return
    }
    view.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight,
        insets.systemWindowInsetBottom)
}

/**
 * Copies endIndex - startIndex elements. System.arraycopy throws IndexOutOfBoundsException when
 * either range falls outside its array, including when endIndex < startIndex. Parameter order
 * differs among these four copy helpers, so check each signature before calling.
 */
fun copyIntRange(destinationOffset: Int, startIndex: Int, source: IntArray, destination: IntArray, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

fun copyFloatRange(source: FloatArray, destinationOffset: Int, destination: FloatArray, startIndex: Int, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

fun copyLongRange(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

fun copyObjectRange(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

// mask 中置位的参数改用默认值：偏移 0，结束位置为源数组长度
fun copyIntRangeWithDefaults(destinationOffset: Int, endIndex: Int, source: IntArray, destination: IntArray, defaultsMask: Int) {
    // startIndex is always 0 here. Example: mask 10 copies the whole source to the start of
    // destination.
    copyIntRange(if (defaultsMask and 2 != 0) 0 else destinationOffset, 0, source, destination,
        if (defaultsMask and 8 != 0) source.size else endIndex)
}

// mask 中置位的参数改用默认值：偏移 / 起始 0，结束位置为源数组长度
fun copyObjectRangeWithDefaults(
    source: Array<Any?>,
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    // enqueueTask passes mask 10, giving offset 0 and end source.size, and mask 4, giving start 0.
    copyObjectRange(source, destination,
        if (defaultsMask and 2 != 0) 0 else destinationOffset,
        if (defaultsMask and 4 != 0) 0 else startIndex,
        if (defaultsMask and 8 != 0) source.size else endIndex)
}

// 数字从 0 递增到文本中的值，同时放大弹入
fun animateCountUp(view: TextView?) {
    if (view != null) {
        // Non-numeric text, or a value of 0 or below, leaves the view unchanged.
        val target = try {
            view.text.toString().trim { it <= ' ' }.toInt()
        } catch (e: NumberFormatException) {
            return
        }
        if (target <= 0) {
            return
        }
        val animator = ValueAnimator.ofInt(0, target)
        animator.duration = 700L
        animator.interpolator = DecelerateInterpolator(1.4f)
        animator.addUpdateListener(PulseUpdateListener(view, 4))
        animator.start()
        // pivotX 0 makes the pop-in grow from the left edge while the count runs.
        view.scaleX = 0.6f
        view.scaleY = 0.6f
        view.pivotX = 0.0f
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(600L).setInterpolator(OvershootInterpolator(2.6f))
            .start()
    }
}

// 延伸布局到状态栏 / 导航栏下方，按参数切换浅色状态栏图标
fun setFullscreenUi(window: Window, lightStatusBar: Boolean) {
    // This helper ORs onto the existing flags rather than replacing them. The light branch adds
    // 0x2500, which includes the 0x500 bits. The other branch keeps 0x500 and clears 0x2000. API
    // 26 and above add 0x10 in both cases.
    val current = window.decorView.systemUiVisibility
    val layoutFlags = current or 0x500
    val flags = if (lightStatusBar) {
        current or 0x2500
    } else {
        layoutFlags and 0x2000.inv()
    }
    val finalFlags = if (Build.VERSION.SDK_INT >= 26) flags or 0x10 else flags
    window.decorView.systemUiVisibility = finalFlags
    window.statusBarColor = 0
    window.navigationBarColor = -1
}

// 透明状态栏与导航栏，内容延伸到系统栏下方
fun setImmersiveMode(window: Window) {
    // Assigns systemUiVisibility outright, dropping every flag set before, as
    // setImmersiveStickyFlags and setLightSystemUi also do. The API 26 value differs only by 16.
    val flags = if (Build.VERSION.SDK_INT >= 26) 1808 else 1792
    window.clearFlags(201326592)
    window.addFlags(Int.MIN_VALUE)
    window.decorView.systemUiVisibility = flags
    window.statusBarColor = 0
    window.navigationBarColor = 0
}

// 透明系统栏 + 浅色状态栏图标，内容延伸到系统栏下方
fun setImmersiveStickyFlags(window: Window) {
    val flags = if (Build.VERSION.SDK_INT >= 26) 10000 else 9984
    window.decorView.systemUiVisibility = flags
    window.statusBarColor = 0
    window.navigationBarColor = 0
}

// 透明状态栏 + 浅色图标，白色导航栏
fun setLightSystemUi(window: Window) {
    val flags = if (Build.VERSION.SDK_INT >= 26) 9488 else 9472
    window.decorView.systemUiVisibility = flags
    window.statusBarColor = 0
    window.navigationBarColor = -1
}

/**
 * toIndex is exclusive, and every index in the range becomes null.
 */
fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
    Arrays.fill(array, fromIndex, toIndex, null)
}

fun resetLongArray(array: LongArray) {
    val length = array.size
    // Every slot gets the same fixed constant, not zero.
    Arrays.fill(array, 0, length, -9187201950435737472L)
}

// 固定字体缩放为 1，并强制日间模式
fun createFixedScaleContext(context: Context): Context {
    // Works on a copy, so the source context's configuration is untouched. Only the night bits of
    // uiMode are replaced; the other uiMode bits are kept.
    val configuration = Configuration(context.resources.configuration)
    configuration.fontScale = 1.0f
    configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or Configuration.UI_MODE_NIGHT_NO
    return context.createConfigurationContext(configuration)
}

// 交给上下文中的异常处理器；没有或处理器自身抛错时交给全局处理
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    var error = exception
    try {
        // A failure while looking up the handler takes the same catch path as one thrown by the
        // handler.
        val handler = context.get(ElementKey.handlerKey) as ExceptionHandler?
        if (handler != null) {
            handler.handleException(error)
            return
        }
    } catch (e: Throwable) {
        // If the handler rethrows the same exception, it is passed on unchanged. Otherwise the
        // handler's error is wrapped, and the original is added as suppressed.
        if (error !== e) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", e)
            DeviceEnvironmentUtils.addSuppressedSafe(wrapped, error)
            error = wrapped
        }
        ExceptionHandlers.handleUncaught(context, error)
        return
    }
    ExceptionHandlers.handleUncaught(context, error)
}

fun requiresRequestBody(method: String): Boolean {
    // Comparison is case-sensitive, so lowercase names return false.
    return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
}

// 整数直接输出，否则保留两位小数并去掉末尾的 0 和小数点
fun formatNumber(value: Double): String {
    // Examples: 3.0 gives "3"; 2.5 formats as "2.50" and becomes "2.5"; 0.004 formats as "0.00",
    // trims to "0." and ends as "0". Infinity and NaN skip the integer branch and are printed by
    // format.
    if (value == Math.rint(value) && !value.isInfinite()) {
        return value.toLong().toString()
    }
    var text = String.format(Locale.US, "%.2f", value)
    while (text.endsWith("0")) {
        text = text.dropLast(1)
    }
    return if (text.endsWith(".")) text.dropLast(1) else text
}

fun permitsRequestBody(method: String): Boolean {
    // Every method other than GET and HEAD may carry a body, unknown names included.
    return method != "GET" && method != "HEAD"
}

// 退出协程上下文时恢复线程状态
fun restoreThreadContext(context: CoroutineContext, state: Any?) {
    // The marker means foldThreadContext found no elements, so there is nothing to restore.
    if (state !== NO_THREAD_ELEMENTS) {
        if (state !is ThreadStateHolder) {
            // A state that is neither the marker nor a holder always ends in a cast error:
            // ClassCastException when an element is found, the null-cast check otherwise.
            if (context.fold(null, ThreadContextFolds.findElement) != null) {
                throw ClassCastException()
            }
            CastChecks.throwNullCast("null cannot be cast to non-null type kotlinx.coroutines.ThreadContextElement<kotlin.Any?>")
            return
        }
        val elements = state.elements
        val lastIndex = elements.size - 1
        // Elements are restored from the last index to the first, each with the value stored at
        // the same index.
        for (i in lastIndex downTo 0) {
            elements[i].restoreThreadContext(context, state.values[i])
        }
    }
}
