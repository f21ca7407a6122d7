/*
 * Runs with no screen of its own. onCreate starts the album picker or the camera, and
 * onActivityResult turns the answer into one photo URI. It then uploads that photo through
 * QiniuUploader on an io thread and reports the URL, or "error:" with the reason, to the web page
 * before finishing. cameraFile links the two steps and is kept in the saved state.
 */
package com.liulishuo.sprout.photoupload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.qiniuhelper.QiniuUploader
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Takes a photo from the album (type 1) or the camera (type 2), uploads it and sends its URL, or
 * "error:" and the reason, to the web page that asked for it. It shows nothing itself.
 */
class UploadPhotoActivity : Activity() {

    private var cameraFile: File? = null
    private var upload: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the early return because, after recreation, a camera result can arrive
        // with no data URI, and this path is then the only way to find the shot.
        cameraFile = savedInstanceState?.getString(KEY_CAMERA_FILE)?.let { File(it) }
        // A saved state means the picker or camera was already started; starting it again would
        // open a second one.
        if (savedInstanceState != null) return
        when (intent.getIntExtra(EXTRA_TYPE, TYPE_ALBUM)) {
            TYPE_CAMERA -> {
                val file = File(cacheDir, "upload_${System.currentTimeMillis()}.jpg").also { cameraFile = it }
                // The authority must match the app's declared FileProvider. The camera app writes
                // the shot to this content URI, and the write-permission flag lets it open it.
                val uri = FileProvider.getUriForFile(this, "com.liulishuo.sprout.fileProvider", file)
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_PHOTO)
            }
            else -> startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker returns the image in data.data, while the camera may return no data, so the
        // photo is then taken from cameraFile. A cancelled result gives null and the activity just
        // finishes.
        val photo: Uri? = if (resultCode != RESULT_OK) null else data?.data ?: cameraFile?.let { Uri.fromFile(it) }
        if (requestCode != REQUEST_PHOTO || photo == null) {
            finish()
            return
        }
        // Kept so onDestroy can dispose it, after which neither callback runs and the page hears
        // nothing.
        upload = QiniuUploader.submitImageFile(this, photo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                CoherenceHelper.senderMainToWeb.onPhotoUploaded(url)
                finish()
            }, {
                SproutLog.e(TAG, "upload photo failed", it)
                // The page takes "error:" and the reason as a failure.
                CoherenceHelper.senderMainToWeb.onPhotoUploaded("error:${it.message}")
                finish()
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraFile?.let { outState.putString(KEY_CAMERA_FILE, it.path) }
    }

    override fun onDestroy() {
        upload?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "UploadPhotoActivity"
        private const val EXTRA_TYPE = "type"
        private const val TYPE_ALBUM = 1
        private const val TYPE_CAMERA = 2
        private const val REQUEST_PHOTO = 3001
        private const val KEY_CAMERA_FILE = "camera_file"

        @JvmStatic
        fun launch(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, UploadPhotoActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
