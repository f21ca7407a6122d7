/*
 * Turns a layer description sent by a page into a saved picture and shares pictures to WeChat.
 * compositeImage parses the JSON into GraphInfo and maps each image layer to a real file through
 * searchPath. It renders the layers off the activity's decor view with GeneratePictureManager and
 * saves a copy into dir(). share checks WeChat and then either reuses the path that the last
 * composite recorded or looks the name up again. The chosen picture goes to ShareHelper as a fresh
 * copy, and the sharing flag and the stored callback let completeShare report success once.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.brick.util.StorageUtils
import com.liulishuo.share.util.ShareListener
import com.liulishuo.sprout.creatsharepic.BitmapUtil
import com.liulishuo.sprout.creatsharepic.DynamicSharePicModel
import com.liulishuo.sprout.creatsharepic.GeneratePictureManager
import com.liulishuo.sprout.utils.FileUtils
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.wxapi.ShareChannel
import com.liulishuo.sprout.wxapi.ShareHelper
import java.io.File
import java.util.UUID

/**
 * searchPath is treated as returning an empty string when the name cannot be found, and dir
 * supplies the folder that compositeImage saves into.
 */
class WxShare(
    private var activity: Activity,
    private val dir: () -> String,
    private val searchPath: (Context, String) -> String
) : IWxShare {

    companion object {
        const val TAG = "WX_GAME_SHARE"

        private const val TYPE_TEXT = 0
        private const val TYPE_IMAGE = 1
        private const val TYPE_VIDEO = 2
        private const val TYPE_MUSIC = 3
        private const val TYPE_WEBPAGE = 4

        /**
         * Lives in the companion object, so every WxShare instance shares it; it holds the picture
         * path recorded by the last successful composite, and an empty value means nothing has
         * been composited yet.
         */
        private var lastShareFileName = ""

        fun getTypeText(): Int {
            return TYPE_TEXT
        }

        fun getTypeImage(): Int {
            return TYPE_IMAGE
        }

        fun getTypeVideo(): Int {
            return TYPE_VIDEO
        }

        fun getTypeMusic(): Int {
            return TYPE_MUSIC
        }

        fun getTypeWebpage(): Int {
            return TYPE_WEBPAGE
        }

        fun getLastShareFileName(): String {
            return lastShareFileName
        }

        fun setLastShareFileName(fileName: String) {
            lastShareFileName = fileName
        }
    }

    private val gson = Gson()

    /**
     * Set to true when sharePicture starts a share, and cleared by the listener's onFailure or
     * onStart or by completeShare.
     */
    private var sharing = false
    private var shareCallback: IWxShare.WxShareCallback? = null

    private var graphInfo: GraphInfo? = null

    override fun compositeImage(
        fileName: String,
        graphInfo: JsonObject,
        callback: IWxShare.WxShareCallback
    ) {
        try {
            // A JSON shape that does not match GraphInfo throws and is reported as invalid params;
            // a null result is caught just below.
            this.graphInfo = gson.fromJson(graphInfo, GraphInfo::class.java)
        } catch (e: Exception) {
            callback.onCompositeError(IWxShare.InvalidParamsException())
            SproutLog.e(TAG, "graphInfoParam to object exception", e)
            return
        }
        val graphInfoParam = this.graphInfo
        if (graphInfoParam == null) {
            callback.onCompositeError(IWxShare.InvalidParamsException())
            SproutLog.d(TAG, "Composite Image Invalid Params graphInfoParam is null")
            return
        }
        /*
         * 校验合成图片时的入参
         */
        // filePath
        for (pic in graphInfoParam.layers) {
            if (pic.type == "image") {
                var filePath = pic.filePath
                if (filePath.isNullOrEmpty()) {
                    callback.onCompositeError(IWxShare.CompositeInvalidParamsException())
                    SproutLog.d(TAG, "Composite Image filePath is null or empty")
                    return
                }
                // A name without any dot gets a png extension, so "bg" is searched as "bg.png"
                // while "bg.jpg" is searched unchanged.
                if (!filePath!!.contains(".")) {
                    filePath = "$filePath.png"
                }
                val realImagePath = searchPath(activity, filePath)
                if (realImagePath.isEmpty()) {
                    callback.onCompositeError(IWxShare.FileNotExistException())
                    SproutLog.d(TAG, "Composite Image filePath is not exist")
                    return
                }
                // The layer is rewritten in place with the resolved path, so the model renders
                // from real files; any failed layer stops the whole call before rendering starts.
                pic.filePath = realImagePath
            }
        }

        // The rendering model is built on the activity window's root view.
        val decorView = activity.window.decorView as ViewGroup
        val sharePicModel = DynamicSharePicModel(decorView).apply {
            this.fileName = fileName
            this.graphInfo = graphInfoParam
        }
        GeneratePictureManager.getInstance()
            .submit(sharePicModel, object : GeneratePictureManager.OnGenerateListener {
                override fun onResult(e: Throwable?, bitmap: Bitmap?) {
                    if (e == null && bitmap != null) {
                        try {
                            // 生成图片

                            // 读取当前生成的图片
                            val tmpFilePath = sharePicModel.picPath
                            // The file written to picPath is decoded again and saved under dir()
                            // with the caller's fileName; the bitmap passed to onResult is not
                            // what gets saved.
                            val tmpBitmap = BitmapFactory.decodeFile(tmpFilePath)
                            BitmapUtil.saveBitmap(tmpBitmap, File(dir()), fileName)
                        } catch (e: Exception) {
                            callback.onCompositeError(IWxShare.CompositeFailedException())
                            SproutLog.e(TAG, "Composite Failed Exception", e)
                            return
                        }
                        // 添加filePath
                        setLastShareFileName(sharePicModel.picPath)
                        // The rendered bitmap is recycled only after the save has succeeded; on
                        // the save-failure path it is left alone.
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        SproutLog.d(TAG, "Composite Image success")
                        // Reached only when the copy was saved; a failed copy sends only
                        // onCompositeError.
                        callback.onCompositeSuccess()
                    } else {
                        callback.onCompositeError(IWxShare.CompositeFailedException())
                        SproutLog.e(TAG, "Composite Failed Exception", e)
                    }
                }
            })
    }

    override fun share(
        channel: Int,
        type: Int,
        message: JsonObject,
        callback: IWxShare.WxShareCallback
    ) {
        // Channel 0 means friends and 1 means timeline; any other value keeps the timeline
        // default.
        var shareChannel = ShareChannel.PL_CIRCLE
        when (channel) {
            0 -> {
                shareChannel = ShareChannel.PL_FRIENDS
            }
            1 -> {
                shareChannel = ShareChannel.PL_CIRCLE
            }
        }

        SproutLog.i(TAG, "start share")

        if (!ShareHelper.isWechatInstalled(activity)) {
            callback.onShareError(IWxShare.WechatNoInstallException())
            return
        }
        // The timeline-support check applies to both channels, so the friends channel is also
        // refused when it fails.
        if (!ShareHelper.isTimelineSupported(activity)) {
            callback.onShareError(IWxShare.WechatShareFiledException())
            return
        }

        // A local function that captures callback and shareChannel; it stores the callback and
        // sets sharing before any file work, so completeShare can still fire even if the copy
        // below fails.
        fun sharePicture(path: String) {
            shareCallback = callback
            sharing = true
            SproutLog.i(TAG, "sharePicture  $path   ${File(path).length()}")
            SproutLog.i(TAG, "share init")
            ShareHelper.initShareManager(activity, shareChannel)
            SproutLog.i(TAG, "sharePicture")
            // The copy sits in the same folder as the source under a random UUID name with no
            // extension, so each share hands ShareHelper a new file and never the source itself.
            val shareFile = File("${File(path).parent}/shareToWXImgCopy${UUID.randomUUID()}")
            try {
                shareFile.createNewFile()
                FileUtils.copyFile(File(path), shareFile)
            } catch (e: Exception) {
                SproutLog.e(TAG, "copy file error ", e)
                callback.onShareError(e)
                return
            }
            ShareHelper.shareImage(shareFile.path, "", object : ShareListener {
                override fun onFailure(contentType: Int, e: Exception?) {
                    SproutLog.e(TAG, "onShareError", e)
                    callback.onShareError(e!!)
                    sharing = false
                }

                // Success is reported as soon as the share starts, and the sharing flag is
                // cleared; onSuccess and onCancel do nothing.
                override fun onStart(contentType: Int) {
                    SproutLog.i(TAG, "onShareSuccess")
                    callback.onShareSuccess()
                    sharing = false
                }

                override fun onSuccess(contentType: Int) {
                }

                override fun onCancel(contentType: Int) {
                }

            })
        }


        // Resolves the name through searchPath, decodes it and saves it again under the same name
        // into the app's cache directory. Only that saved path is shared, and a null or empty save
        // result is reported as an error.
        fun sharePictureOnlyName(fileName: String) {
            SproutLog.i(TAG, "sharePictureOnlyName")
            val realPath = searchPath(activity,fileName)
            val tmpBitmap = BitmapFactory.decodeFile(realPath)
            val savePath = BitmapUtil.saveBitmap(tmpBitmap, StorageUtils.getCacheDirectory(activity),fileName)
            SproutLog.i(TAG, "sharePictureOnlyName $savePath")
            if(savePath.isNullOrEmpty()){
                callback.onShareError(IllegalArgumentException("BitmapUtil.toTmpFile fail"))
                return
            }
            sharePicture(savePath)
        }

        // Only image messages are handled; any other type returns without calling the callback.
        when (type) {
            TYPE_IMAGE -> {
                // A missing or non-text "imagePath" gives null and is reported by the empty check.
                val imagePath = message.get("imagePath")?.takeIf { it.isJsonPrimitive }?.asString
                if (imagePath.isNullOrEmpty()) {
                    callback.onShareError(IWxShare.InvalidParamsException())
                    return
                }
                val lastFileName = getLastShareFileName()
                // Reuse happens only when imagePath equals the part of the last path before the
                // first slash. For example, the last path "share/x.png" matches imagePath "share".
                // A last path that starts with a slash has an empty first part, so a non-empty
                // imagePath never matches it and the name lookup is used.
                if (lastFileName.isNotEmpty() && imagePath == lastFileName.split("/").first()) {
                    sharePicture(lastFileName)
                } else {
                    sharePictureOnlyName(imagePath)
                }

            }
        }

    }

    /**
     * Meant for when the share flow comes back without a listener result. It reports success only
     * while a share is marked as running and a callback is stored, then clears both so that a
     * second call does nothing.
     */
    fun completeShare() {
        if (sharing) {
            shareCallback?.let {
                sharing = false
                it.onShareSuccess()
                shareCallback = null
            }
        }
    }

}
