/*
 * Extends Cocos2dxHelper with native search-path, path-lookup and audio-reset calls. It also has
 * static callbacks the native side invokes to pass JS exceptions, downloader logs and all engine
 * logs to one registered CocosReport. resolveAssetPath asks native code for the real path of a
 * file. When that path lies inside the APK assets, the file is copied into the cache directory and
 * the copy's path is returned, so callers get a normal file path.
 */
package com.liulishuo.lingococos2dx

import android.content.Context
import com.liulishuo.lingococos2dx.aix.utils.NativeCall
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.cocos2dx.lib.Cocos2dxHelper

@NativeCall
class LingoCocos2dxHelper : Cocos2dxHelper() {

    companion object {
        /**
         * Reports that arrive before setCocosReport is called are dropped by the safe calls below.
         */
        private var cocosReport: CocosReport? = null
        @JvmStatic
        external fun clearSearchPath()
        @JvmStatic
        external fun getRealPathNative(fileName: String): String
        @JvmStatic
        external fun addSearchPath(searchPath: String, isDefault: Boolean)
        @JvmStatic
        external fun resetAudioEngine()

        fun setCocosReport(cocosReport: CocosReport) {
            this.cocosReport = cocosReport
        }

        @JvmStatic
        @NativeCall
        fun reportJSException(location: String, message: String, stack: String) {
            cocosReport?.reportJSException(location, message, stack)
        }

        @JvmStatic
        @NativeCall
        fun reportCocosDownloaderLog(message: String) {
            cocosReport?.reportCocosDownloaderLog(message)
        }

        @JvmStatic
        @NativeCall
        fun reportAllCocosLog(level: Int, tag: String, message: String) {
            this.cocosReport?.reportAllCocosLog(level, tag, message)
        }

        fun addDefaultSearchPath(searchPath: String) {
            addSearchPath(searchPath, false)
        }

        fun resolveAssetPath(context: Context, fileName: String): String {
            var realPath = getRealPathNative(fileName)
            // Example: "assets/sfx/a.mp3" gives asset name "sfx/a.mp3", which is copied to
            // cacheDir/a.mp3; any other path is returned unchanged.
            if (realPath.startsWith("assets/")) {
                val name = realPath.replace("assets/", "")
                val cacheDir = context.cacheDir
                // Only the last path segment names the cache file, so assets with the same file
                // name in different folders share one cache file.
                val file = File(cacheDir, realPath.split("/").last())
                if (file.exists()) {
                    file.delete()
                }
                // The file is left empty here, so the non-empty cache check in copyAssetToFile
                // fails and the asset is copied again on each call.
                file.createNewFile()
                realPath = copyAssetToFile(context, name, file.path)
            }
            return realPath
        }

        /**
         * Returns filePath after copying, or an empty string if any IOException occurs.
         */
        private fun copyAssetToFile(context: Context, assetName: String, filePath: String): String {
            try {
                val file = File(filePath)
                //如果缓存文件已存在，直接使用缓存
                if (file.exists() && file.length() != 0L) {
                    return filePath
                }
                val inputStream: InputStream = context.assets.open(assetName)
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(10 * 1024)
                var len: Int
                // Copies in 10 KB chunks until read returns -1 at the end of the asset.
                while (-1 != inputStream.read(buffer).also { len = it }) {
                    outputStream.write(buffer, 0, len)
                }
                outputStream.flush()
                inputStream.close()
                outputStream.close()
                return filePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }
    }

    interface CocosReport {
        fun reportAllCocosLog(level: Int, tag: String, message: String)
        fun reportCocosDownloaderLog(message: String)
        fun reportJSException(location: String, message: String, stack: String)
    }
}
