/*
 * Manages the SDK's private storage under the app's files directory. getThanosDirPath builds and
 * creates a per-process folder inside a "thanos" base folder and caches both paths.
 * getCachedFolderSize later measures that base folder, walking it with NIO on API 26 and later or
 * recursing over File on older releases. An info file sits beside the base folder, and two File
 * extensions pass reading and writing to ThanosStreamUtil.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import java.io.File
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.atomic.AtomicLong

internal object FileUtils {

    private fun getThanosDir(context: Context): File {
        return File(context.filesDir, "thanos")
    }

    /**
     * Both start null and are filled by the first getThanosDirPath call. Later calls return
     * cachedPath without touching the file system, even if a different context is passed.
     */
    private var cachedPath: String? = null
    private var cachedDirectory: File? = null

    fun getThanosDirPath(context: Context): String {
        cachedPath?.let { return it }
        val baseDir = getThanosDir(context)
        cachedDirectory = baseDir
        // The subfolder is named by the resolved process name, for example "main" for the default
        // process, so each process writes to its own folder.
        val dir = File(baseDir, ThanosNameUtils.resolveProcessName(context))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath.also { cachedPath = it }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun getFileFolderSizeMoreThanOrEqualO(directory: File): Long {
        val path = directory.toPath()
        // The visitor object adds to this counter. Each visited file adds its attribute size, and
        // entries that fail or directories that end with an error are printed and skipped, so one
        // unreadable entry does not stop the total.
        val size = AtomicLong(0)
        try {
            Files.walkFileTree(path, object : SimpleFileVisitor<Path>() {
                override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
                    size.addAndGet(attrs.size())
                    return FileVisitResult.CONTINUE
                }

                override fun visitFileFailed(file: Path, exc: IOException): FileVisitResult {
                    println("skipped: $file ($exc)")
                    // Skip folders that can't be traversed
                    return FileVisitResult.CONTINUE
                }

                override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
                    if (exc != null)
                        println("had trouble traversing: $dir ($exc)")
                    // Ignore errors traversing a folder
                    return FileVisitResult.CONTINUE
                }
            })
        } catch (e: IOException) {
            // The visitor never throws, so an IOException here is treated as impossible and
            // rethrown as an AssertionError.
            throw AssertionError("walkFileTree will not throw IOException if the FileVisitor does not")
        }
        return size.get()
    }

    private fun getFolderSizeLegacy(directory: File): Long {
        var result = 0L

        directory.canonicalPath

        // Recurses depth-first: files add their length and any other child is recursed into. A
        // path that is neither a directory nor a file adds 0.
        if (directory.isDirectory) {
            for (child in directory.listFiles()) {
                if (child.isFile) {
                    result += child.length()
                } else {
                    result += getFolderSizeLegacy(child)
                }
            }
        } else {
            if (directory.isFile) {
                result += directory.length()
            }
        }
        return result
    }

    private fun getFolderSize(directory: File): Long {
        return if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            getFolderSizeLegacy(directory)
        else
            getFileFolderSizeMoreThanOrEqualO(directory)
    }

    /**
     * Returns null until getThanosDirPath has run, because cachedDirectory is set only there. The
     * size covers every process folder under the base.
     */
    fun getCachedFolderSize(): Long? = cachedDirectory?.let { getFolderSize(it) }

    fun getInfoFile(context: Context): File = File(context.filesDir, "thanos-info.tmp")
}

internal fun File.readFirstLine(): String? = ThanosStreamUtil.readFirstLine(this)

internal fun File.writeToFile(data: String) = ThanosStreamUtil.writeToFile(this, data)
