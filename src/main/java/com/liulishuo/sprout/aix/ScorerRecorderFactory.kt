/*
 * Builds scorer recorders for the bridge: each recorder is an AIXScoreGrade that asks
 * scoreManagerFactory for a grade service by input type and resolves course paths through
 * PathManager's provider. Microphone input gets a fresh RecordManager on each request, while
 * out-sourced PCM input shares one lazily created OutSourceAudioRecorder. That shared recorder
 * registers with AixEventHandler when first created, taking audio from the bound student media
 * group and volume from the student player.
 */
package com.liulishuo.sprout.aix

import android.content.Context
import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.bridge.IScorerRecorder
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.media.IMediaOperate
import com.liulishuo.sprout.aix.binding.AIXScoreGrade
import com.liulishuo.sprout.aix.binding.OutSourceAudioRecorder
import com.liulishuo.sprout.game.PathManager
import com.liulishuo.sprout.instrument.GradeServiceManager
import com.liulishuo.sprout.instrument.IScoreGradeService
import com.liulishuo.sprout.instrument.RecordManager
import com.liulishuo.sprout.utils.SproutLog

class ScorerRecorderFactory(private val context: Context) : IScorerRecorder.Factory {

    private val outSourceAudioRecorder: OutSourceAudioRecorder by lazy {
        OutSourceAudioRecorder().apply {
            // Routes the recorder's audio into the student's media group and follows the student player's volume
            AixEventHandler.addEvent(object : AixEventHandler.Event {
                override fun bindStudentPlayer(media: IMediaOperate, student: IVideoPlayerStudent) {
                    media.groupAudio.addConsumer(outSourceAudioRecorder.audioConsumer)
                    outSourceAudioRecorder.setVolumeProvider { student.getVolume() }
                }

                // Unbinding clears only the volume source; the audio consumer added on bind stays
                // on the media group.
                override fun unbindStudentPlayer(media: IMediaOperate, student: IVideoPlayerStudent) {
                    outSourceAudioRecorder.setVolumeProvider(null)
                }
            })
        }
    }

    override fun createRecorder(): IScorerRecorder {
        // The bound function reference captures the provider returned now, not a fresh one on each
        // path lookup.
        return AIXScoreGrade(::scoreManagerFactory, PathManager.getProvider()::getCourseDirPath)
    }

    private fun scoreManagerFactory(type: IScorerRecorder.InputType): IScoreGradeService {
        SproutLog.info("scoreManagerFactory", "create $type")
        return when (type) {
            IScorerRecorder.InputType.MIC -> GradeServiceManager(
                context,
                RecordManager()
            ) { context.cacheDir.absolutePath }
            IScorerRecorder.InputType.OutSourcePCM -> GradeServiceManager(
                context,
                outSourceAudioRecorder.recorder
            ) { context.cacheDir.absolutePath }
        }
    }
}
