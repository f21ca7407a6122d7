/*
 * Serves local content to a WebView by intercepting requests. resolveResponse tries three sources
 * in order: the matcher handlers in insertion order, then, for URLs whose first path segment is
 * sproutwebres, a handler keyed by the exact URL string, and then a file at the same relative path
 * under a search directory. A search-directory hit is registered through addFile, so later
 * requests for that URL skip the directory scan. Each response built here gets permissive CORS
 * headers, and destroy empties the shared concurrent registries.
 */
package com.liulishuo.sprout.web

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern

class WebResourceManager {
    companion object {
        private const val TAG = "WebResourceManager"
        private const val RESOURCE_PATH_SEGMENT = "sproutwebres"
    }

    /**
     * Matches a URL with a dot and, later, an '@'. getMimeTypeFromUrl cuts such a URL at the first
     * '@', so .../a.png@2x becomes .../a.png and the lookup sees the png extension.
     */
    private val pattern = Pattern.compile(".*\\..+@.*")

    //资源服务
    private val resourceHandlers = ConcurrentHashMap<String, (Context) -> WebResourceResponse>()

    //user defined resource handler
    private val matcherHandlers =
            CopyOnWriteArraySet<(context: Context, url: String) -> WebResourceResponse?>()

    /**
     * Holds absolute directory paths, which resolveResponse scans in insertion order.
     */
    private val searchPathDirs = CopyOnWriteArraySet<String>()

    /**
     * Returns the live keyed handler map itself, so changes made through it affect resolution
     * directly.
     */
    val map: ConcurrentHashMap<String, (context: Context) -> WebResourceResponse>
        get() = resourceHandlers

    private fun addCorsHeaders(resp: WebResourceResponse): WebResourceResponse {
        val corsHeaders = mapOf(
                "Access-Control-Allow-Origin" to "*",
                "Access-Control-Allow-Headers" to "X-Requested-With",
                "Access-Control-Allow-Methods" to "POST, GET, OPTIONS, DELETE",
                "Access-Control-Allow-Credentials" to "true"
        )
        // A response built without headers has a null header map, so one is created before the
        // merge.
        if (resp.responseHeaders == null) {
            resp.responseHeaders = mutableMapOf()
        }
        resp.responseHeaders.putAll(corsHeaders)
        return resp
    }

    //------------------add resource--------------------

    fun removeKey(key: String) {
        resourceHandlers.remove(key)
        SproutLog.i(TAG, "removeKey $key")
    }

    fun addAsset(key: String, assetName: String, mime: String) {
        SproutLog.i(TAG, "addAsset $key $assetName $mime")
        // The asset is opened each time the handler runs, so each request gets a fresh stream.
        resourceHandlers[key] = { context ->
            addCorsHeaders(
                    WebResourceResponse(mime, "UTF-8",
                            context.assets.open(assetName))
            )
        }
    }

    //user defined resource handler
    fun addAssetByMatcher(matcher: (url: String) -> Boolean, assetName: String, mime: String) {
        // These handlers run before the keyed lookup and ignore the sproutwebres prefix. Returning
        // null passes the URL on to the next handler.
        matcherHandlers.add { context, url ->
            if (matcher(url)) {
                addCorsHeaders(
                        WebResourceResponse(mime, "UTF-8",
                                context.assets.open(assetName))
                )
            } else
                null
        }
    }

    /**
     * value is a filesystem path that is opened only when the handler runs. A missing file then
     * throws, and resolveResponse catches this and returns null.
     */
    fun addFile(key: String, value: String, mime: String) {
        SproutLog.i(TAG, "addFile $key $value $mime")
        resourceHandlers[key] = {
            addCorsHeaders(
                    WebResourceResponse(mime, "UTF-8",
                            FileInputStream(File(value)))
            )
        }
    }

    /**
     * strategy: from urls to file to assets files with in such path
     */
    fun addSearchPathDir(dir: File) {
        SproutLog.i(TAG, "addSearchPathDir ${dir.absolutePath}")
        searchPathDirs.add(dir.absolutePath)
    }

    //------------------add resource--------------------

    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        SproutLog.i(TAG, "shouldInterceptRequest ${request.url} ${request.method}")
        val result =
                resolveResponse(request.url, view.context)
        if (result != null) {
            SproutLog.i(TAG, "shouldInterceptRequest ${request.url} hit local resource")
        }
        return result
    }

    private fun resolveResponse(uri: Uri, context: Context): WebResourceResponse? {
        return try {
            val urlStr = uri.toString()

            // The first non-null matcher response wins, and the non-local return exits
            // resolveResponse at once.
            matcherHandlers.forEach {
                val webResp = it(context, urlStr)
                if (webResp != null) {
                    return webResp
                }
            }

            // An empty path makes first() throw, and the catch below turns that into null.
            if (uri.pathSegments.first() != RESOURCE_PATH_SEGMENT) {
                null
            } else {
                //本地指定资源路径的资源
                resourceHandlers[urlStr]?.invoke(context)
                        ?: run {
                            //从搜索path中找同名文件,有则建立资源指向并返回
                            val relativePath = uri.pathSegments.drop(1).joinToString("/")
                            searchPathDirs.forEach { dir ->
                                val baseDir = File(dir)
                                val file = File(baseDir, relativePath)
                                // Rejects relative paths containing .. that canonicalize to a
                                // place outside the directory.
                                if (file.exists() && isInsideDir(baseDir, file)) {
                                    val filePath = file.absolutePath
                                    //尝试使用时获取
                                    val mimeType = getMimeTypeFromFile(context, file)
                                            ?: getMimeTypeFromUrl(urlStr) ?: ""
                                    // The MIME type comes from the content resolver, else from the
                                    // URL extension, else is empty. Registering the file caches
                                    // the hit under this URL.
                                    addFile(urlStr, filePath, mimeType)
                                    return@run resourceHandlers[urlStr]!!.invoke(context)
                                }
                            }
                            SproutLog.e(TAG, "shouldInterceptRequest not hit the target $urlStr")
                            null
                        }
            }
        } catch (e: Exception) {
            SproutLog.e(TAG, "shouldInterceptRequest unknown error", e)
            null
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // Appending a separator stops /data/x from matching a sibling such as /data/xy.
        val basePath = dir.canonicalFile.path.let {
            if (it.endsWith(File.separator)) it else it + File.separator
        }
        return file.canonicalFile.path.startsWith(basePath)
    }

    private fun getMimeTypeFromUrl(url: String): String? {
        var realUrl = url
        if (pattern.matcher(realUrl).matches()) {
            val index = realUrl.indexOf("@")
            realUrl = realUrl.substring(0, index)
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(realUrl) ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun getMimeTypeFromFile(context: Context, file: File): String? {
        val returnValue: String?
        val uri = Uri.fromFile(file)
        val contentResolver = context.contentResolver
        returnValue = contentResolver.getType(uri)
        return returnValue
    }

    /**
     * After this, requests get null until resources are added again.
     */
    fun destroy() {
        resourceHandlers.clear()
        matcherHandlers.clear()
        searchPathDirs.clear()
    }
}
