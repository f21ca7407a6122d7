/*
 * Supplies platform services to bridges. The factory must be set before any bridge create call,
 * because those calls dereference it with !!.
 */
package com.liulishuo.lingococos2dx.aix.bridge

interface AixFactory {

    fun getRoomManager(): IRoomManager

    fun getMediaInfoManager(): IMediaInfoManager

    fun getVideoPlayerStudent(): IVideoPlayerStudent

    fun getVideoPlayerTeacher(): IVideoPlayerTeacher

    fun getBackgroundAudioPlayer(): IBackgroundAudioPlayer

    companion object {

        var factory: AixFactory? = null

    }

}
