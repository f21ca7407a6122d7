/*
 * Loading dialog that plays the frame animation set as the background of its image view while
 * visible: show starts it and the dismiss listener stops it. Touching outside does not close it.
 */
package com.liulishuo.sprout.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.DataBindingUtil
import com.liulishuo.sprout.R
import com.liulishuo.sprout.databinding.DialogHomeLoadingBinding

/**
 * 首页用的
 */
class HomeLoadingDialog(context: Context) : AppCompatDialog(context, R.style.LoadingDialogStyle) {

    init {
        setCanceledOnTouchOutside(false)
    }

    private lateinit var binding: DialogHomeLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_home_loading, null, false)
        setContentView(binding.root)
        // The image background must be an AnimationDrawable, or the casts here and in show throw.
        setOnDismissListener {
            val ivDialogHomeLoading = this.findViewById<ImageView>(R.id.iv_dialog_home_loading)!!
            (ivDialogHomeLoading.background as AnimationDrawable).stop()
        }
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so the image view only exists after this
        // call.
        super.show()
        val ivDialogHomeLoading = this.findViewById<ImageView>(R.id.iv_dialog_home_loading)!!
        (ivDialogHomeLoading.background as AnimationDrawable).start()
    }

}
