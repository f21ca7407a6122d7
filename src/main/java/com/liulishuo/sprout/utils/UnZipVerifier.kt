/*
 * Keeps a verify table for an unzipped download. generateVerifyFile writes each zip entry's name
 * and uncompressed size as JSON, and readVerifyTable reads the same file back into DownloadFile
 * entries so extracted files can be checked against it. getVerifyFilePath gives both sides the
 * same location, derived from the download URL inside the output directory. Both functions catch
 * every exception and log it rather than throwing.
 */
package com.liulishuo.sprout.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "UnZipVerifier"

/** A file that a zip held, with its uncompressed size. */
data class DownloadFile(val name: String, val size: Long)

fun getVerifyFilePath(url: String, outputDir: String): String {
    /**
     * The name is generated from the URL plus a " verify" suffix, so each URL maps to one table
     * file per directory.
     */
    return File(outputDir, Md5FileNameGenerator.generate("$url verify")).absolutePath
}

/**
 * 找到对应的校验表
 */
fun readVerifyTable(verifyFilePath: String): List<DownloadFile>? {
    // Never returns null: a missing file or a parse error yields an empty list, and entries read
    // before a failure stay in the list.
    val list = ArrayList<DownloadFile>()
    try {
        SproutLog.d(TAG, "getVerifyTable from $verifyFilePath")
        val verifyFile = File(verifyFilePath)
        if (verifyFile.exists()) {
            SproutLog.d(TAG, "getVerifyTable $verifyFilePath exist")
            val verifyTable = FileInputStream(verifyFile).use { it.reader().readText() }
            val jsonObject = JSONObject(verifyTable)
            val jsonAssets = jsonObject.getJSONArray("assets")
            for (i in 0 until jsonAssets.length()) {
                val jsonFile = jsonAssets.getJSONObject(i)
                val fileName = jsonFile.getString("name")
                val size = jsonFile.getLong("size")
                list.add(DownloadFile(fileName, size))
            }
        } else {
            SproutLog.d(TAG, "getVerifyTable $verifyFilePath not exist")
        }
        SproutLog.d(TAG, "getVerifyTable downloadFileList = $list")
    } catch (e: Exception) {
        SproutLog.e(TAG, "getVerifyTable fail", e)
    }
    return list
}

fun generateVerifyFile(path: String, zipFile: ZipFile): Boolean {
    return try {
        SproutLog.d(TAG, "generateVerifyFile $zipFile to $path")
        val verifyTable = JSONObject()
        val jsonAssets = JSONArray()
        val fileHeaders = zipFile.fileHeaders
        fileHeaders.forEach {
            it as FileHeader
            val jsonFile = JSONObject()
            val fileName = it.fileName
            val fileSize = it.uncompressedSize
            jsonFile.put("name", fileName)
            jsonFile.put("size", fileSize)
            jsonAssets.put(jsonFile)
        }
        verifyTable.putOpt("assets", jsonAssets)
        // Writes {"assets":[{"name","size"}]}, the same keys readVerifyTable expects; an existing
        // file at the path is overwritten.
        FileOutputStream(path).writer().use { writer -> writer.write(verifyTable.toString()) }
        SproutLog.d(TAG, "generateVerifyFile content = $verifyTable")
        true
    } catch (e: Exception) {
        SproutLog.e(TAG, "generateVerifyFile error", e)
        false
    }
}
