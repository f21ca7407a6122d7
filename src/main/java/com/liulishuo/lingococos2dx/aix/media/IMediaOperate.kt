/*
 * Exposes two properties typed by interfaces nested in MediaService.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IMediaOperate {
    val chainVideo: MediaService.IChainVideo
    val groupAudio: MediaService.IGroupAudio
}
