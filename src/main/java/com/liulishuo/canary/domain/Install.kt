/*
 * Launches the system package installer for a downloaded APK file, and does nothing if the file is
 * missing.
 */
package com.liulishuo.canary.domain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.liulishuo.canary.Gray50

import java.io.File

/**
 * 安装
 */
class Install constructor(private val context: Context) {

    fun install(file: File) {
        if (!file.exists()) {
            return
        }
        context.startActivity(createInstallIntent(file))
    }

    /**
     * 创建安装的Intent
     */
    private fun createInstallIntent(file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            //临时添加一个读取权限
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // From API 24 a plain file URI cannot be handed to another app, so a content URI from
            // Gray50.fileProvider is used with a read grant.
            uri = Gray50.fileProvider(context, file)
        } else {
            val path = file.absolutePath
            // Below API 24, a file under /data is made readable with chmod 755 so the installer
            // can open it. Failures are ignored and the install still goes ahead.
            if (path.startsWith("/data")) {
                try {
                    val process = Runtime.getRuntime().exec("chmod 755 " + file.absolutePath)
                    process.waitFor()
                    process.destroy()
                } catch (e: Exception) {
                }

            }
            uri = Uri.fromFile(file)
        }

        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

}
