/*
 * Base for activities. onCreate applies the enter animation, inflates getLayoutId, and then runs
 * initData and initView in that order; finish applies the exit animation. It owns subscriptions
 * added through addDisposable, a loading dialog and one reused common dialog, and releases them in
 * onDestroy. Page info from setPageInfo or setPageInfoWithParams forms a base map that each
 * page-view and action report copies and extends for UmsHelper.
 */
package com.liulishuo.sprout.base

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.brick.model.NameValueString
import com.liulishuo.sprout.R
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.LoadingDialog
import com.liulishuo.sprout.view.SproutCommonDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 统一管理Activity的生命周期，处理Activity的通用逻辑。
 */
abstract class BaseActivity : AppCompatActivity(), BaseViewFunction {

    /**
     * Created by setLoadingVisible and nulled once that method dismisses it; only this class
     * assigns it.
     */
    var loadingDialog: LoadingDialog? = null
        private set

    /**
     * Stays null until the first non-null addDisposable call, so onDestroy skips disposal if none
     * was added.
     */
    private var disposables: CompositeDisposable? = null
    private val commonDialog: SproutCommonDialog by lazy { SproutCommonDialog() }

    // 需要获取Context的时候可以使用这个字段获取
    protected val context: Context by lazy { this }
    abstract fun getLayoutId(): Int
    /**
     * Read only when setLoadingVisible constructs a new LoadingDialog, so an override must be in
     * place before loading is first shown.
     */
    open val isLoadingCancelable: Boolean
        get() = true

    /**
     * While empty, reportPageView sends nothing.
     */
    private var pageName = ""
    private var category = ""
    private val umsParams = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.in_anim, R.anim.activity_do_nothing_and_exist)
        setContentView(getLayoutId())
        initData()
        initView()
    }

    override fun finish() {
        overridePendingTransition(R.anim.activity_do_nothing_and_exist, R.anim.out_anim)
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        UmsHelper.onResume(this)
        AppUtil.printMemoryInfo(this)
        SproutLog.i("BaseActivity", "onResume $this")
        // Runs on every resume, so the page view is reported each time the activity returns to the
        // foreground, provided page info was set, for example in initData.
        reportPageView()
    }

    override fun onPause() {
        super.onPause()
        UmsHelper.onPause(this)
        AppUtil.printMemoryInfo(this)
        SproutLog.i("BaseActivity", "onPause $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The composite is not cleared afterwards; RxJava disposes anything added to a disposed
        // CompositeDisposable at once, so a later addDisposable cancels immediately.
        disposables?.dispose()
        loadingDialog?.dismissSafe()
        commonDialog.dismissSafe()
    }

    /**
     * 显示通用对话框
     * @param title 大标题
     * @param content 子标题
     * @param list 列表形式的子标题
     * @param builder 富文本形式的子标题
     */
    fun showCommonDialog(title: String? = null, content: String? = null,
                         list: List<String>? = null,
                         builder: SpannableStringBuilder? = null,
                         confirmText: String? = null, cancelText: String? = null,
                         cancelable: Boolean = false,
                         bci: SproutCommonDialog.ButtonClickedInterface? = null,
                         imageType: SproutCommonDialog.ImageType = SproutCommonDialog.ImageType.SmileType) {
        // The one dialog instance is reconfigured on each call: all nine setters run even for null
        // or default arguments, and cancelable controls only the close button.
        commonDialog.setTitle(title)
        commonDialog.setContent(content)
        commonDialog.setHighlightWords(list)
        commonDialog.setSpannableContent(builder)
        commonDialog.setMainButtonText(confirmText)
        commonDialog.setSubButtonText(cancelText)
        commonDialog.setButtonClickedListener(bci)
        commonDialog.setShowCloseButton(cancelable)
        commonDialog.setImageType(imageType)
        commonDialog.showSafe(supportFragmentManager, "SproutCommonDialog")
    }

    /**
     * 添加一个disposable到CompositeDisposable中便于统一取消。防止RxJava内存泄漏。
     * @param disposable RxJava
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables?.add(disposable)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    open fun initData() {

    }

    open fun initView() {

    }

    protected fun setPageInfoWithParams(category: String, pageName: String, vararg params: NameValueString) {
        this.category = category
        this.pageName = pageName
        // Fixed keys go in first, so extras with the same name replace them. With pageName "index"
        // and an extra page_name="x", the field stays "index" while the map carries "x". Entries
        // are never removed across calls.
        umsParams["category"] = category
        umsParams["page_name"] = pageName
        for (item in params) {
            umsParams[item.name] = item.value
        }
    }

    protected fun setPageInfo(category: String, pageName: String, map: Map<String, String>?) {
        this.category = category
        this.pageName = pageName
        umsParams["category"] = category
        umsParams["page_name"] = pageName
        if (map != null && !map.isEmpty()) {
            for ((key, value) in map) {
                umsParams[key] = value
            }
        }
    }

    /**
     * Each report works on a shallow clone, so per-event extras never reach umsParams.
     */
    private val umsParamsCopy: HashMap<String, String>
        get() = umsParams.clone() as HashMap<String, String>


    fun reportPageView() {
        if (!TextUtils.isEmpty(pageName)) {
            UmsHelper.trackPage(pageName, category, umsParamsCopy)
        }
    }

    fun asAppCompatActivity(): AppCompatActivity {
        return this
    }

    fun trackEventWithParams(action: String, vararg params: NameValueString) {
        // With umsParams {category=c, page_name=p}, trackEventWithParams("tap",
        // NameValueString("id","3")) sends {category=c, page_name=p, id=3} and leaves umsParams
        // unchanged.
        val map = umsParamsCopy
        for (item in params) {
            map[item.name] = item.value
        }
        UmsHelper.trackAction(action, map)
    }

    fun trackEventWithMap(action: String, umsMap: Map<String, String>) {
        val map = umsParamsCopy
        if (!umsMap.isEmpty()) {
            for ((key, value) in umsMap) {
                map[key] = value
            }
        }
        UmsHelper.trackAction(action, map)
    }

    /**
     * 设置当前Activity正在加载
     * 如果设置是正在加载，并且Activity没有结束，则创建一个对话框阻止用户继续操作页面
     * 如果设置不是正在加载，并且存在对话框，则消除对话框
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun setLoadingVisible(visible: Boolean) {
        // Does nothing once the activity is finishing or destroyed; isDestroyed exists from API
        // 17, the level named in TargetApi.
        if (!isFinishing && !(isDestroyed)) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this, isLoadingCancelable)
            }
            // After dismissal the reference is dropped, so the next visible=true builds a fresh
            // dialog. A call with false and no dialog still constructs one above but leaves it
            // hidden.
            if (!loadingDialog!!.isShowing && visible) {
                loadingDialog!!.showSafe()
            } else if (loadingDialog!!.isShowing && !visible) {
                loadingDialog!!.dismissSafe()
                loadingDialog = null
            }
        }
    }

}
