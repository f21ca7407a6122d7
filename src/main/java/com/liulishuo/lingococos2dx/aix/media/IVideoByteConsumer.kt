/*
 * Joins video data consumption with the media flow lifecycle hooks.
 */
package com.liulishuo.lingococos2dx.aix.media

interface IVideoByteConsumer : IMediaFlow, IVideoDataConsumer
