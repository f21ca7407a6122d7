/*
 * Wraps an offscreen EGL surface of a fixed size and records that size on the base surface.
 */
package com.liulishuo.lingoplayer.opengl.surface

import com.liulishuo.lingoplayer.opengl.core.EglCore

open class EglOffscreenSurface(
  eglCore: EglCore,
  width: Int,
  height: Int
) : EglSurface(eglCore, eglCore.createOffscreenSurface(width, height)) {

  init {
    setWidth(width)
    setHeight(height)
  }
}
