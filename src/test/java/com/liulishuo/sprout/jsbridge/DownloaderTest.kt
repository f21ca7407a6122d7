/*
 * Runs the course and game zip downloaders and the single-file download against a local HTTP
 * server started for each test, which serves one in-memory zip built by zipOf on one route. Each
 * test starts a download, then pumps the main looper with awaitMain until a callback has set a
 * result. fetches counts the server's requests for the zip path, so the tests can show that a
 * finished, intact download is not fetched again. The MD5 handed to the downloaders is computed by
 * md5 from the same zip bytes.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Application
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Course and game zips fetched from the server stand-in, checked by MD5, unzipped and marked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the downloaders alone, without the app's start
class DownloaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StubServer
    /**
     * Two entries, one of them inside a subfolder, so unzipping has to create lesson/ under the
     * output folder; the same bytes are served and hashed.
     */
    private val zip = zipOf("lesson/script.json" to "{\"steps\":3}", "cover.txt" to "cover")
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A new server for each test, so the request count that fetches reads starts from nothing
        // in every test.
        server = StubServer.start().pointJvmAtIt()
        // Only GET of /course.zip on this host is answered; every test downloads this same URL,
        // whatever it then stores it as.
        server.route("GET", "assets.cdn.example", "/course.zip") { StubServer.Response.bytes("application/zip", zip) }
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun courseZipIsUnzippedMarkedAndFetchedAgainOnlyWhenAFileIsGone() {
        val out = folder.newFolder("course").absolutePath
        val url = "http://assets.cdn.example/course.zip"
        val downloader = Downloader(context)

        // First call: fetch, check against the zip's MD5, unzip, then the callback reports
        // success.
        assertEquals("done", download(downloader, url, md5(zip), out))
        assertEquals("{\"steps\":3}", File(out, "lesson/script.json").readText())
        // After a successful unzip, the same url, md5 and folder count as completed.
        assertTrue(downloader.isDownloadCompleted(url, md5(zip), out))
        // A second call with the same arguments still ends in "done", but the check below shows
        // the server was asked only once.
        assertEquals("done", download(downloader, url, md5(zip), out))
        assertEquals(1, fetches())

        // Removing one unzipped file is enough for the folder to no longer count as complete.
        File(out, "cover.txt").delete()
        assertEquals("done", download(downloader, url, md5(zip), out))
        // The missing file caused exactly one more fetch, and the unzip restored its content.
        assertEquals(2, fetches())
        assertEquals("cover", File(out, "cover.txt").readText())
    }

    @Test
    fun zipWithAnotherMd5IsDroppedAndNotUnzipped() {
        val out = folder.newFolder("course").absolutePath
        val url = "http://assets.cdn.example/course.zip"
        val downloader = Downloader(context)

        // download returns the error's message, so this is the downloader's own text for a digest
        // that does not match.
        assertEquals("md5 no match", download(downloader, url, "0".repeat(32), out))
        // A rejected zip leaves nothing unzipped and is not marked as done.
        assertFalse(File(out, "lesson").exists())
        assertFalse(downloader.isDownloadCompleted(url, "0".repeat(32), out))
    }

    @Test
    fun gameZipReportsUnzipProgressAndIsNotFetchedTwice() {
        val out = folder.newFolder("games").absolutePath
        val url = "http://assets.cdn.example/course.zip"
        val progress = mutableListOf<Int>()
        // A new ZipDownloader on each run, so the second run can only rely on what the first left
        // on disk.
        repeat(2) {
            var result: String? = null
            ZipDownloader(context).downloadZip("phonics", md5(zip), url, out, object : IZipDownload.DownloadZipCallback {
                override fun onProgress(current: Long, total: Long) {}
                // Collects every unzip progress count from both runs into one list.
                override fun onUnzipProgress(unzippedCount: Int, totalCount: Int) { progress += unzippedCount }
                override fun onComplete() { result = "done" }
                override fun onError(failedUrl: String, error: Throwable?) { result = "error $error" }
            })
            awaitMain { result != null }
            assertEquals("done", result)
        }
        // Over both runs together exactly these four values, in this order; 50 and 100 fit one and
        // two of the zip's two entries as a percentage.
        assertEquals(listOf(0, 0, 50, 100), progress)
        // The game zip is unzipped into a subfolder named by its first argument.
        assertEquals("cover", File(out, "phonics/cover.txt").readText())
        // Both runs together asked the server once.
        assertEquals(1, fetches())
    }

    @Test
    fun aFileIsSavedInsideItsNewFolderAndFoundThereTheSecondTime() {
        // Built with File rather than newFolder, so the folder does not exist yet and downloadFile
        // has to create it.
        val out = File(folder.root, "files").absolutePath
        val url = "http://assets.cdn.example/course.zip"
        val downloader = Downloader(context)
        repeat(2) {
            var saved: String? = null
            downloader.downloadFile("lesson", url, md5(zip), out, object : IDownload.DownloadFileCallback {
                override fun onFileError(tag: String, path: String, e: Throwable?) { saved = "error $e" }
                override fun onFileComplete(tag: String, path: String) { saved = path }
                override fun onFileProgress(fileProgress: Long, fileTotal: Long, tag: String) {}
            })
            awaitMain { saved != null }
            // Saved under the URL's last path segment inside out, and reported with that absolute
            // path on both runs.
            assertEquals(File(out, "course.zip").absolutePath, saved)
            // Stored as served, byte for byte, not unzipped.
            assertTrue(zip.contentEquals(File(saved!!).readBytes()))
        }
        // The second run found the file and fetched nothing.
        assertEquals(1, fetches())
    }

    /**
     * Turns the callback API into a blocking call: "done" on completion, otherwise the throwable's
     * message, or "error" when there is no throwable or no message.
     */
    private fun download(downloader: Downloader, url: String, md5: String, out: String): String {
        var result: String? = null
        downloader.downloadZip(url, md5, out, object : IDownload.DownloadZipCallback {
            override fun onProgress(current: Long, total: Long) {}
            override fun onComplete() { result = "done" }
            override fun onError(url: String, e: Throwable?) { result = e?.message ?: "error" }
        })
        awaitMain { result != null }
        return result!!
    }

    /**
     * Counts only requests for the zip's path among all the server recorded since setUp.
     */
    private fun fetches() = server.requests.count { it.path == "/course.zip" }

    /**
     * Polls for up to 10 s: each round runs pending main-looper tasks, then sleeps 10 ms so the
     * download threads can progress; it fails with "timed out" after the deadline.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * BigInteger(1, …) reads the 16 digest bytes as a positive number, and %032x keeps leading
     * zeros, so a digest starting with byte 0x0a gives "0a…" rather than "a…".
     */
    private fun md5(data: ByteArray) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(data)))

    private fun zipOf(vararg files: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the stream, which writes the zip's central directory; the bytes are taken
        // only after the block, once the archive is complete.
        ZipOutputStream(bytes).use { zip ->
            for ((name, text) in files) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }
}
