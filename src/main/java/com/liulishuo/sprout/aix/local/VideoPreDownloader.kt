/*
 * Pre-caches the start of a media stream by running it through ExoPlayer's extractor pipeline,
 * reading from a cache-backed data source so that every byte read is also written into the shared
 * cache. `preloadAsync` submits `download` to the executor and reports the outcome through
 * `Callback`. `download` opens the stream, picks an extractor once through `ExtractorHolder`, and
 * keeps reading until the extractor ends, a stop is requested or enough bytes are cached.
 * `preBufferBytes` is set when the stream opens at position 0 and read later by
 * `checkPreloadComplete`. The `cancelled` flag is shared by `cancel`, `download` and
 * `checkPreloadComplete` as the single stop signal.
 */
package com.liulishuo.sprout.aix.local

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.StatsDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheUtil
import com.google.android.exoplayer2.util.Util
import com.liulishuo.lingoplayer.LingoPlayerConfig
import com.liulishuo.sprout.utils.SproutLog
import java.io.EOFException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

internal class VideoPreDownloader(
    private val executorService: ExecutorService,
    private val cache: Cache,
    uri: Uri?
) {
    private var future: Future<*>? = null
    /**
     * Spec for the whole stream from byte 0 with unbounded length; the cache-coverage queries use
     * it, while each read opens a fresh spec from `buildDataSpec`.
     */
    private val dataSpec = DataSpec(uri, 0, C.LENGTH_UNSET.toLong(), null, 16)

    /**
     * Floor for the pre-buffer target; the real target is computed from the stream length on the
     * first open.
     */
    private val minPreBufferBytes = 1_048_576L  // 1MB
    private var preBufferBytes = minPreBufferBytes
    /**
     * Reading must advance more than 512 KB past the last checkpoint before the cache coverage is
     * checked again, which keeps cache queries infrequent.
     */
    private val checkIntervalBytes = 512 * 1024L
    /**
     * Written by `cancel` on the caller's thread and read by the download thread, so it is
     * volatile.
     */
    @Volatile
    private var cancelled = false

    /**
     * Reads come from the cache, fall back to the network factory on a miss and write what they
     * fetch into the cache in fragments of at most 1 MB; `FLAG_BLOCK_ON_CACHE` makes a read wait
     * for a locked cache range rather than bypass it.
     */
    private var dataSource: DataSource =
        CacheDataSourceFactory(
            cache,
            LingoPlayerConfig.getDataSourceFactory(),
            FileDataSourceFactory(),
            CacheDataSinkFactory(cache, 1_048_576L),
            CacheDataSource.FLAG_BLOCK_ON_CACHE,
            null
        )
            .createDataSource()

    private val extractorHolder =
        ExtractorHolder(DefaultExtractorsFactory().createExtractors())

    init {
        // Wraps the cache source in a `StatsDataSource`; every read in `download` goes through
        // this wrapper.
        dataSource = StatsDataSource(dataSource)
    }

    fun preloadAsync(callback: Callback?) {
        // Runs on the executor. A stop through the flag makes `download` return normally, so
        // `onSuccess` still fires, while any exception it throws goes to `onError`.
        future = executorService.submit(Runnable {
            try {
                val start = System.currentTimeMillis()
                download()
                callback?.onSuccess()
                SproutLog.d(
                    TAG,
                    "preload cost ${System.currentTimeMillis() - start}"
                ) }
            catch (e: Exception) {
                callback?.onError(e)
            }
        })
    }

    fun cancel() {
        cancelled = true
        // The flag ends the read loops at the next check; `cancel(true)` also interrupts the
        // worker thread.
        future?.cancel(true)
    }

    private fun download() {
        // Reset on entry because `checkPreloadComplete` reuses this flag to end a run once enough
        // is cached.
        cancelled = false
        val output = PositionHolder()
        // `output.position` carries the byte offset where the next open starts: a seek target from
        // the extractor, or how far reading got.
        var result = Extractor.RESULT_CONTINUE
        while (result == Extractor.RESULT_CONTINUE && !cancelled) {
            var input: ExtractorInput? = null
            try {
                var position = output.position
                val dataSpec = buildDataSpec(position)
                var length = dataSource.open(dataSpec)
                // length of the stream is known
                if (length != C.LENGTH_UNSET.toLong()) {
                    if (position == 0L) {
                        var preBufferBytes = length / 10
                        preBufferBytes = maxOf(minPreBufferBytes, preBufferBytes)
                        this.preBufferBytes = minOf(preBufferBytes, length)
                        SproutLog.d(TAG, "preBufferBytes ${this.preBufferBytes}")
                        val cachedBytes =
                            CacheUtil.getCached(dataSpec, cache, null).second
                        // enough of the file is already cached
                        if (cachedBytes > this.preBufferBytes) {
                            return
                        }
                    }
                    // When opened from a nonzero position, `open` returns the bytes remaining, so
                    // adding the position turns it into the total length that
                    // `DefaultExtractorInput` expects.
                    length += position
                }
                input = DefaultExtractorInput(dataSource, position, length)
                // Only the first call sniffs the format; after a seek the same extractor is reused
                // without another `init`.
                val extractor = extractorHolder
                    .selectExtractor(input, DummyExtractorOutput(), dataSpec.uri)
                while (result == Extractor.RESULT_CONTINUE && !cancelled) {
                    result = extractor!!.read(input, output)
                    // Example: a read that started at 0 checks the cache after passing 524,288
                    // bytes, then again after passing the new checkpoint plus 512 KB.
                    if (input.position > position + checkIntervalBytes) {
                        position = input.position
                        checkPreloadComplete()
                    }
                }
            } finally {
                // On a seek, the extractor has already put the target in `output`; resetting the
                // result makes the outer loop reopen the source at that offset.
                if (result == Extractor.RESULT_SEEK) {
                    result = Extractor.RESULT_CONTINUE
                } else if (input != null) {
                    output.position = input.position
                }
                // Closed before every reopen so the cache data source can be opened again at the
                // next position.
                Util.closeQuietly(dataSource)
            }
        }
    }

    private fun checkPreloadComplete() {
        val cachedBytes = CacheUtil.getCached(dataSpec, cache, null)
        // The second element of the result is used as the count of cached bytes; going over the
        // target reuses the stop flag, so both loops end and `download` returns normally.
        if (cachedBytes.second > preBufferBytes) {
            cancelled = true
            SproutLog.d(TAG, "preload success ${cachedBytes.second}")
        }
    }

    private fun buildDataSpec(position: Long): DataSpec =
        DataSpec(dataSpec.uri, position, C.LENGTH_UNSET.toLong(), null, 22)

    interface Callback {
        fun onSuccess()
        fun onError(throwable: Throwable)
    }

    /**
     * Keeps the first extractor that recognises the stream and returns that same one for every
     * later call.
     */
    private class ExtractorHolder(private val extractors: Array<Extractor>) {
        private var extractor: Extractor? = null

        fun selectExtractor(
            input: ExtractorInput, output: ExtractorOutput?,
            uri: Uri?
        ): Extractor? {
            if (extractor != null) {
                return extractor
            }

            for (candidate in extractors) {
                try {
                    // An `EOFException` while sniffing counts as no match, and resetting the peek
                    // position lets the next candidate sniff from the same start.
                    if (candidate.sniff(input)) {
                        extractor = candidate
                        break
                    }
                } catch (e: EOFException) {
                    // reached the end.
                } finally {
                    input.resetPeekPosition()
                }
            }
            // Thrown when no candidate matched, which ends `download` and reaches `onError`.
            if (extractor == null) {
                throw UnrecognizedInputFormatException(
                    "None of the available extractors ("
                            + Util.getCommaDelimitedSimpleClassNames(extractors)
                            + ") could read the stream.", uri
                )
            }
            extractor?.init(output)
            return extractor
        }

        fun release() {
            extractor?.release()
            extractor = null
        }
    }

    companion object {
        private const val TAG = "VideoPreDownloader"
    }
}
