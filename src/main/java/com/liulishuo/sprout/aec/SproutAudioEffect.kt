/*
 * Reports whether the device offers an acoustic echo canceller, querying the platform effect list
 * once and reusing it on later calls.
 */
package com.liulishuo.sprout.aec

import android.media.audiofx.AudioEffect
import java.util.UUID

object SproutAudioEffect {
    private val aecImplementationUuid =
      UUID.fromString("bb392ec0-8d4d-11e0-a896-0002a5d5c51b")
    private var descriptors: Array<AudioEffect.Descriptor>? = null
    fun hasHardwareAec(): Boolean {
        return hasEffectExcluding(AudioEffect.EFFECT_TYPE_AEC, aecImplementationUuid)
      }

    fun hasAec(): Boolean {
        return hasEffectExcluding(AudioEffect.EFFECT_TYPE_AEC, null)
      }

    /**
     * Only the first descriptor of the given type is checked; the result is true when its
     * implementation UUID differs from the excluded one, and false when nothing matches or the
     * query returned null.
     */
    private fun hasEffectExcluding(type: UUID, excludedImplementationUuid: UUID?): Boolean {
        return getDescriptors()
            ?.firstOrNull { descriptor -> descriptor.type == type }
            ?.run { uuid != excludedImplementationUuid } ?: false
      }

    private fun getDescriptors(): Array<AudioEffect.Descriptor>? {
        // A null query result is not cached, so the platform is queried again on the next call.
        if (descriptors != null) {
          return descriptors
        }
        descriptors = AudioEffect.queryEffects()
        return descriptors
      }

}
