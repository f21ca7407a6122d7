/*
 * Joins audio data consumption with the media flow lifecycle hooks.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IAudioByteConsumer: IAudioDataConsumer, IMediaFlow {
}
