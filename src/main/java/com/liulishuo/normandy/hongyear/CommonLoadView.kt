/*
 * Shows one of three overlays: a loading image, a failure panel with a refresh button, or an empty
 * panel, chosen by setLoadState. The loading and error drawables come from XML attributes read
 * once at construction, and the loading one is required.
 */
package com.liulishuo.normandy.hongyear

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.layout_common_load_view.view.*

class CommonLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var loadState: LoadState = LoadState.Loading

    private var onRefreshClick: () -> Unit = {}

    private var loadingDrawable: Drawable? = null
    private var errorDrawable: Drawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_load_view, this, true)
        // The typed array must be recycled after reading, which is why both drawables are copied
        // into fields first.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadView)
        loadingDrawable = array.getDrawable(R.styleable.CommonLoadView_layout_loading)
        errorDrawable = array.getDrawable(R.styleable.CommonLoadView_layout_error)
        array.recycle()
        initView()
    }

    private fun initView() {
        // A missing layout_loading attribute throws during construction, so every use of this view
        // must supply one.
        loadingDrawable?.run {
            iv_common_loading.setImageDrawable(this)
        } ?: run { throw Exception("Please indicate the loading resource") }

        tv_network_debug.text = Html.fromHtml("网络开小差了，请刷新重试!")

        // The lambda reads onRefreshClick at click time, so a listener set later through
        // setOnRefreshClickListener still runs.
        tv_fail_refresh.setOnClickListener { onRefreshClick.invoke() }
    }

    fun setLoadState(loadState: LoadState) {
        this.loadState = loadState
        when (loadState) {
            LoadState.Loading -> {
                visibility = View.VISIBLE
                iv_common_loading.visibility = View.VISIBLE
                ll_fail_root.visibility = GONE
                ll_empty_root.visibility = GONE
            }
            is LoadState.Failed -> {
                visibility = View.VISIBLE
                iv_common_loading.visibility = View.GONE
                ll_empty_root.visibility = View.GONE
                ll_fail_root.visibility = VISIBLE
            }
            is LoadState.Success -> {
                // Success with isEmpty true shows only the empty panel. With false, the whole view
                // goes away.
                if (loadState.isEmpty) {
                    visibility = View.VISIBLE
                    ll_fail_root.visibility = GONE
                    iv_common_loading.visibility = GONE
                    ll_empty_root.visibility = VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    fun setOnRefreshClickListener(refreshClick: () -> Unit) {
        this.onRefreshClick = refreshClick
    }


    sealed class LoadState {
        object Loading : LoadState()
        data class Success(val isEmpty: Boolean) : LoadState()
        data class Failed(val errorMessage: String = ""): LoadState()
    }
}
