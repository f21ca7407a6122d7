/*
 * Drives one lesson engine (Aix_) as a process-wide singleton, with every engine call that init,
 * start, submitAnswer and notifyPushVideoInfo make posted to the main-thread handler. init loads
 * the lesson and wires engine callbacks: phase changes go to the registered phase listener,
 * pending push-video urls are reported as removed, and progress and class completion are uploaded
 * through AixApi. start resumes from stored learning progress or jumps to a stored activity id, so
 * those setters must run before its posted block does. setPlayingTimer queues trigger times for
 * the current push video, and notifyFrameRendered and notifyPushVideoEnd hand them back to the
 * engine. release drops the engine and per-lesson setup so init can run again.
 */
package com.liulishuo.sprout.aix.local

import aix.Aix
import aix.Aix_
import aix.PushVideoListener
import aix.SegmentPhaseListener
import android.os.Handler
import android.os.Looper
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.utils.SproutLog
import org.json.JSONArray

internal object LocalManager {
    private const val TAG = "LocalManager"

    /**
     * Engine work queued here runs in post order on the main thread, so a start or submitAnswer
     * posted after init sees the loaded engine.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until init's posted block runs and again after release; every use is a safe call, so
     * calls made without an engine do nothing.
     */
    private var aix: Aix_? = null
    /**
     * Makes start take effect once per lesson; only release resets it.
     */
    private var started = false
    private var segmentPhaseListener: LocalSegmentPhaseListener? = null
    private var pushVideoListener: LocalPushVideoListener? = null
    /**
     * Read when start's posted block runs, not when start is called.
     */
    private var learningProgressValue: String? = null
    /**
     * When non-null, start jumps to this activity instead of resuming from learningProgressValue.
     */
    private var jumpActivityId: String? = null
    /**
     * Not cleared by release, so segmentPhaseInfo and currentProgress keep the previous lesson's
     * values until the next phase event.
     */
    private var lastSegmentPhase: String? = null
    private var currentLearningProgress: String? = null
    private var loaded = false
    private var courseVersion: String? = null
    private var lessonId: String? = null

    // 当前正在播放的视频
    private var currentPushVideo = PushVideo("")
    private val aixApi = Api.createService(AixApi::class.java)
    /**
     * Taken again on every init call, so finishClass reports the start time of the current
     * lesson.
     */
    private var startAtMsec = System.currentTimeMillis().toString()

    /**
     * lessonId, courseVersion and startAtMsec are set at once on the caller's thread, while
     * loading and listener setup are deferred to the handler.
     */
    fun init(
        id: Int,
        lessonId: String,
        courseVersion: String,
        lessonPbString: String
    ) {
        SproutLog.d(TAG, "init $lessonId $courseVersion $lessonPbString")
        this.lessonId = lessonId
        this.courseVersion = courseVersion
        startAtMsec = System.currentTimeMillis().toString()

        handler.post {
            SproutLog.d(TAG, "init")
            aix = Aix.load(lessonPbString).apply {
                // Locals captured by the listeners, so every load starts with no uploaded progress
                // and an unfinished class.
                var isFinished = false
                var syncedProgress: String? = null
                setSegmentPhaseListener(object : SegmentPhaseListener {
                    override fun onNewSegmentPhase(
                        learningProgress: String,
                        content: String,
                        url: String
                    ) {
                        lastSegmentPhase = "$learningProgress $content $url"
                        currentLearningProgress = learningProgress
                        SproutLog.d(
                            TAG, "onNewSegmentPhase " +
                                "content = $content " +
                                "url = $url"
                        )
                        segmentPhaseListener?.onPhaseChanged(content)
                        // After each phase change, every url the engine still lists as pending is
                        // reported to the push-video listener as removed.
                        pendingVideoUrls.forEach {
                            pushVideoListener?.onVideoRemoved(it)
                        }
                        syncLearningProgress(learningProgress)
                    }

                    private fun syncLearningProgress(progress: String) {
                        // Uploads only when progress differs from the last upload: events with
                        // progress "p1", "p1", "p2" cause two uploads, and none are made once the
                        // class is finished.
                        if (!isFinished && (syncedProgress != progress)) {
                            syncedProgress = progress
                            SproutLog.d(TAG, "syncLearningProgress $progress start")
                            aixApi.uploadLearningProgress(
                                AixApi.LearningProgressParams(id, lessonId, courseVersion, progress)
                            )
                                .subscribe({ response ->
                                    if (response.isSuccessful) {
                                        SproutLog.d(TAG, "syncLearningProgress learningProgress success")
                                    } else {
                                        SproutLog.d(TAG, "syncLearningProgress learningProgress api error ${response.errorBody()?.string()}")
                                    }
                                }, { throwable ->
                                    SproutLog.e(TAG, "syncLearningProgress $progress error", throwable)
                                })
                        }
                        // Checked after every phase event; isFinished makes finishClass go out at
                        // most once per load.
                        val finishState = aix?.finishState
                        if (!isFinished && finishState != null) {
                            isFinished = true
                            // Empty pieces are dropped: "3,,7" gives ["3", "7"] and "" gives an
                            // empty list.
                            val awardIds = finishState.awardSegmentIDs
                                .split(",")
                                .filter { it.isNotEmpty() }
                            val params = AixApi.FinishClassParams(id, lessonId, startAtMsec, finishState.coin, awardIds)
                            SproutLog.d(TAG, "syncLearningProgress finishState $finishState params = $params")
                            aixApi.finishClass(params)
                                .retry(2)
                                .subscribe({ response ->
                                    if (response.isSuccessful) {
                                        SproutLog.d(TAG, "syncLearningProgress finishClass success")
                                    } else {
                                        SproutLog.d(TAG, "syncLearningProgress finishClass api error ${response.errorBody()?.string()}")
                                    }
                                }, { throwable ->
                                    SproutLog.e(TAG, "syncLearningProgress finishClass error", throwable)
                                })
                        } else {
                            SproutLog.d(TAG, "syncLearningProgress isFinish $isFinished finishState $finishState")
                        }
                    }
                })
                setPushVideoListener(object : PushVideoListener {
                    override fun onNewPushVideo(url: String, isNew: Boolean) {
                        SproutLog.d(TAG, "onNewPushVideo url = $url")
                        // Replacing the object discards trigger times queued for the previous
                        // video; later reports carrying the old url are logged as mismatches.
                        currentPushVideo = PushVideo(url)
                        pushVideoListener?.onVideoPushed(url)
                    }

                    override fun setPlayingTimer(url: String, videoDurationMills: Long) {
                        SproutLog.d(
                            TAG, "setPlayingTimer " +
                                "url = $url " +
                                "videoDurationMills = $videoDurationMills"
                        )
                        // A timer is kept only for the video most recently pushed.
                        if (url == currentPushVideo.url) {
                            currentPushVideo.addTimestamp(videoDurationMills)
                        } else {
                            SproutLog.e(TAG, "setPlayingTimer url mismatch expected ${currentPushVideo.url} actual $url")
                        }
                    }
                })
            }
            loaded = true
        }
    }

    fun setLearningProgress(learningProgress: String) {
        SproutLog.d(TAG, "setLearningProgress $learningProgress")
        this.learningProgressValue = learningProgress
    }

    /**
     * The callback runs only on the resume path and only when the engine reports no finish state;
     * it is not called after a jump or when already started.
     */
    fun start(callback: (String?) -> Unit) {
        handler.post {
            SproutLog.d(TAG, "start")
            if (!started) {
                started = true
                jumpActivityId?.also { id ->
                    SproutLog.d(TAG, "start jumpToActivity $id")
                    aix?.jumpToActivity(id)
                } ?: run {
                    SproutLog.d(TAG, "start learningProgress $learningProgressValue")
                    // If resuming from the stored progress throws, the lesson restarts from empty
                    // progress; an exception from that second call is not caught.
                    val recoverMsg = try {
                        aix?.start(learningProgressValue ?: "")
                    } catch (e: Exception) {
                        // 按进度启动失败时从头开始
                        SproutLog.e(TAG, "start learningProgress error", e)
                        aix?.start("")
                    }
                    SproutLog.d(TAG, "recoverMsg = $recoverMsg")
                    // A lesson that is already finished after resuming jumps back to its current
                    // activity instead of invoking the callback, and errors from the jump are
                    // ignored.
                    if (aix?.finishState != null) {
                        try {
                            val id = aix?.currentActivityId
                            aix?.jumpToActivity(id)
                            SproutLog.d(TAG, "start jumpToActivity $id")
                        } catch (e: Throwable) {
                        }
                    } else {
                        callback(recoverMsg)
                    }
                }
            }
        }
    }

    fun submitAnswer(answer: String) {
        handler.post {
            SproutLog.d(TAG, "submitAnswer")
            // Posted so the answer reaches the engine only after earlier queued init and start
            // work.
            aix?.submitAnswer(answer)
        }
    }

    // AIX 中待处理的推送视频 url
    val pendingVideoUrls: List<String>
        get() {
            // The engine returns a JSON array of url arrays, flattened in order: [["a","b"],["c"]]
            // gives [a, b, c]. Any error returns whatever urls were collected before it.
            val urls: MutableList<String> = ArrayList()
            return try {
                val pendingVideoInfoJson = aix?.peakPendingVideoInfo(3)
                JSONArray(pendingVideoInfoJson).also { array ->
                    SproutLog.d(TAG, "peakPendingVideoInfo $pendingVideoInfoJson")
                    if (array.length() > 0) {
                        // Runs i from 0 to length - 1, the same as a plain index loop.
                        repeat((0 until array.length()).count()) { i ->
                            val videoInfo = array.getJSONArray(i)
                            repeat((0 until videoInfo.length()).count()) { j ->
                                val url = videoInfo.getString(j)
                                urls.add(url)
                            }
                        }
                    }
                }
                urls
            } catch (e: Throwable) {
                urls
            }
        }

    // AIX 里最新的 segmentPhase
    val segmentPhaseInfo: String?
        get() = lastSegmentPhase

    // AIX 里最新的 learningProgress
    val currentProgress: String?
        get() = currentLearningProgress

    fun setPushVideoListener(listener: LocalPushVideoListener) {
        this.pushVideoListener = listener
    }

    fun setSegmentPhaseListener(listener: LocalSegmentPhaseListener) {
        this.segmentPhaseListener = listener
    }

    fun getLessonId(): String? {
        return lessonId
    }

    /**
     * Each queued trigger time at or before the rendered frame time is forwarded to the engine and
     * accepted for removal; a later one is kept for a later frame.
     */
    fun notifyFrameRendered(url: String, frameTimeInMills: Long) {
        if (url == currentPushVideo.url) {
            currentPushVideo.removeFirstIf { timeInMills ->
                if (timeInMills <= frameTimeInMills) {
                    notifyPushVideoInfo(url, timeInMills)
                    true
                } else {
                    false
                }
            }
        } else {
            SproutLog.e(TAG, "notifyFrameRendered url mismatched expected ${currentPushVideo.url} actual $url")
        }
    }

    /**
     * Queued trigger times past the end position are sent after the remaining time: trigger 12000
     * with duration 10000 waits 2000 ms, and trigger 8000 is sent at once because the delay is
     * floored at 0.
     */
    fun notifyPushVideoEnd(url: String, durationInMills: Long) {
        SproutLog.d(TAG, "notifyPushVideoEnd $url $durationInMills")
        if (url == currentPushVideo.url) {
            currentPushVideo.drainLatest { triggerTimeInMills: Long? ->
                if (triggerTimeInMills != null) {
                    val delay = Math.max(0L, triggerTimeInMills - durationInMills)
                    SproutLog.d(TAG, "url = $url position = $durationInMills triggerTimeInMills = $triggerTimeInMills delayInMills = $delay")
                    notifyPushVideoInfo(url, triggerTimeInMills, delay)
                } else {
                    SproutLog.e(TAG, "notifyPushVideoEnd triggerTimeInMills is null")
                }
            }
        } else {
            SproutLog.e(TAG, "notifyPushVideoEnd url mismatched expected ${currentPushVideo.url} actual $url")
        }
    }

    /**
     * The url is checked again when the posted block runs, so info for a video that was replaced
     * during the delay never reaches the engine.
     */
    private fun notifyPushVideoInfo(url: String, timeInMills: Long, delayInMills: Long = 0L) {
        SproutLog.d(TAG, "notifyPushVideoInfo $url $timeInMills $delayInMills")
        handler.postDelayed({
            SproutLog.d(TAG, "notifyPushVideoInfo $url $timeInMills")
            if (currentPushVideo.url == url) {
                aix?.notifyPushVideoInfo(url, timeInMills)
            } else {
                SproutLog.e(TAG, "notifyPushVideoInfo url not matched " +
                    "latestUrl = ${currentPushVideo.url} " +
                    "url = $url")
            }
        }, delayInMills)
    }

    /**
     * Queued handler work is not cancelled; it runs against a null engine and does nothing.
     * lessonId, lastSegmentPhase and currentPushVideo are kept.
     */
    fun release() {
        SproutLog.d(TAG, "release")
        aix = null
        loaded = false
        started = false
        learningProgressValue = null
        jumpActivityId = null
        segmentPhaseListener = null
        pushVideoListener = null
    }

    fun quit(): String? {
        // Runs directly on the caller's thread rather than through the handler, and returns null
        // when no engine is loaded.
        return aix?.quit()
    }

    fun jumpActivity(activityId: String) {
        SproutLog.d(TAG, "jumpActivity $activityId")
        // Only stored; it affects a start whose posted block has not yet run.
        jumpActivityId = activityId
    }
}
