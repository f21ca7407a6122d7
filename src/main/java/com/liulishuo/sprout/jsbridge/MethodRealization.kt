/*
 * Answers a JS query for a file's MD5 as a JSON string and returns errorCode 3000 when the file
 * isn't found. Paths under /data are resolved directly. Other names are searched in four base
 * directories, and each candidate is kept only if it canonicalizes inside its base.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.sprout.utils.Md5Util
import java.io.File

class MethodRealization(
  private val phonicsDir: () -> String,
  private val patchDir: () -> String,
  private val themeDir: () -> String,
  private val fileDownloadDir: () -> String
) : IMethod {

  override fun invokeMethod(path: String): String {
    val jsonObject = JsonObject()
    // A /data path is used in canonical form only if it canonicalizes inside /data; otherwise the
    // empty path fails the exists check.
    val fullPath = if (path.startsWith("/data")) {
      resolveInside("/data", path.removePrefix("/data"))?.path ?: ""
    } else {
      resolveFilePath(path)
    }
    return if (!File(fullPath).exists()) {
      jsonObject.addProperty("errorCode", 3000)
      jsonObject.addProperty("errorMessage", "Required file ${path}$ is not existed")
      jsonObject.toString()
    } else {
      jsonObject.addProperty("md5", Md5Util.getFileMd5(File(fullPath)))
      jsonObject.toString()
    }
  }

  private fun resolveFilePath(fileName: String): String {
    // The lazy sequence tries the directories in this order and calls each lambda anew on every
    // lookup. The first existing match wins, so a name present in both the download and theme dirs
    // resolves to the download dir.
    val file = listOf(fileDownloadDir, phonicsDir, patchDir, themeDir)
      .asSequence()
      .mapNotNull { resolveInside(it(), fileName) }
      .firstOrNull { it.exists() }
    return file?.absolutePath ?: ""
  }

  private fun resolveInside(baseDir: String, fileName: String): File? {
    return try {
      val base = File(baseDir).canonicalFile
      val file = File(baseDir, fileName).canonicalFile
      // The trailing separator rejects siblings. With base /a/b, the file /a/bc/x fails the prefix
      // /a/b/, and the base itself fails too.
      val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
      if (file.path.startsWith(prefix)) file else null
    } catch (e: java.io.IOException) {
      null
    }
  }

}
