/*
 * Switches the process-wide AixFactory between a Zego-backed and a local implementation and
 * remembers which one is active. init releases the previous support at once and returns a
 * Completable that installs the new factory when it runs. currentSupport is recorded only after
 * that Completable completes. The Zego factory reads the live room and
 * ZegoRoomManager.roomUserData each time a getter is called, not when the factory is registered.
 */
package com.liulishuo.sprout.aix

import android.content.Context
import com.liulishuo.lingococos2dx.aix.bridge.AixFactory
import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.lingococos2dx.aix.bridge.IMediaInfoManager
import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerTeacher
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.aix.local.LocalAixFactory
import com.liulishuo.sprout.aix.zego.ZegoBackgroundAudioPlayer
import com.liulishuo.sprout.aix.zego.ZegoLivePlayerCallbackWrap
import com.liulishuo.sprout.aix.zego.ZegoManager
import com.liulishuo.sprout.aix.zego.ZegoMediaInfoManager
import com.liulishuo.sprout.aix.zego.ZegoRoomManager
import com.liulishuo.sprout.aix.zego.ZegoVideoPlayerStudent
import com.liulishuo.sprout.aix.zego.ZegoVideoPlayerTeacher
import com.liulishuo.sprout.aix.zego.ZegoVideoRenderCallbackWrap
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getCommonSp
import io.reactivex.Completable
import io.reactivex.CompletableSource
import java.io.File

object AIXManager {
    private const val TAG = "AIXManager"

    enum class AIXSupport {
        ZeGo,
        Local
    }

    /**
     * Volatile so that the value written in doOnComplete, possibly on another thread, is seen by
     * later init calls.
     */
    @Volatile
    private var currentSupport: AIXSupport? = null

    fun init(aixSupport: AIXSupport, context: Context): Completable {
        // 已经初始化过，直接不管
        if (aixSupport == currentSupport) {
            return Completable.complete()
        }

        // 先释放掉老的 support 相关的信息
        currentSupport?.let {
            releaseSupport(it, context)
        }

        // 根据不同的 support 初始化不同的资源
        return when (aixSupport) {
            AIXSupport.ZeGo -> initZego(context)
            AIXSupport.Local -> initLocal(context)
        }.doOnComplete {
            currentSupport = aixSupport
        }
    }

    private fun releaseSupport(support: AIXSupport, context: Context) {
        when (support) {
            AIXSupport.ZeGo -> {
                ZegoManager.release()
            }
            else -> {
            }
        }
        currentSupport = null
    }

    private fun initLocal(context: Context): Completable {
        return Completable.create {
            // Assigning the factory is the whole local setup, so the Completable completes at
            // once.
            AixFactory.factory = LocalAixFactory(context)
            it.onComplete()
        }
    }

    private fun initZego(context: Context): Completable {
        return ZegoManager.init(SproutApplication.application)
            .andThen(CompletableSource {
                SproutLog.d("initAixEnvironment", "begin initFactoryByZego")
                registerZegoFactory(context)
                SproutLog.d("initAixEnvironment", "end initFactoryByZego")
                it.onComplete()
            })
    }

    private fun registerZegoFactory(context: Context) {
        // Each getter builds a fresh object per call from the current ZegoManager state instead of
        // caching instances.
        AixFactory.factory = object : AixFactory {

            override fun getMediaInfoManager(): IMediaInfoManager {
                return ZegoMediaInfoManager(ZegoManager.getLiveRoom())
            }

            override fun getRoomManager(): IRoomManager {
                return ZegoRoomManager(ZegoManager.getLiveRoom())
            }

            override fun getVideoPlayerStudent(): IVideoPlayerStudent {
                // A missing roomUserData is only logged; the player is still built, with an empty
                // stream id from orEmpty.
                if (ZegoRoomManager.roomUserData == null) {
                    SproutLog.w(TAG, "student Factory ZegoRoomManager.roomUserData == null")
                }
                // The rotation comes from the common shared preferences and defaults to 0 when
                // unset.
                val cameraRotation =
                    context.getCommonSp().getInt("aix_camera_rotation", 0)
                return ZegoVideoPlayerStudent(
                    ZegoManager.getLiveRoom(),
                    ZegoManager.getVideoRenderCallbackWrap(),
                    ZegoManager.getLivePlayerCallbackWrap(),
                    ZegoRoomManager.roomUserData?.streamId.orEmpty(),
                    cameraRotation
                ) {
                    // The lambda creates the cache subdirectory if needed and returns its absolute
                    // path.
                    File(SproutApplication.application.cacheDir, "aix_student_video").run {
                        mkdirs()
                        absolutePath
                    }
                }
            }

            override fun getVideoPlayerTeacher(): IVideoPlayerTeacher {
                // As in the student case, a null roomUserData yields an empty teacher stream id.
                if (ZegoRoomManager.roomUserData == null) {
                    SproutLog.w(TAG, "teacher factory ZegoRoomManager.roomUserData == null")
                }
                return ZegoVideoPlayerTeacher(
                    ZegoManager.getLiveRoom(),
                    ZegoManager.getVideoRenderCallbackWrap(),
                    ZegoRoomManager.roomUserData?.teacherStreamId.orEmpty(),
                    ZegoManager.getLivePlayerCallbackWrap()
                )
            }

            override fun getBackgroundAudioPlayer(): IBackgroundAudioPlayer {
                return ZegoBackgroundAudioPlayer()
            }
        }
    }
}
