/*
 * Wraps an EGL window surface built from a Surface or a SurfaceTexture, shows frames by swapping
 * buffers, and on release can also release the Surface.
 */
package com.liulishuo.lingoplayer.opengl.surface

import android.graphics.SurfaceTexture
import android.view.Surface
import com.liulishuo.lingoplayer.opengl.core.EglCore

open class EglWindowSurface : EglSurface {
  private var surface: Surface? = null
  /**
   * Set only through the Surface constructor, so a surface made from a SurfaceTexture never
   * releases anything itself.
   */
  private var ownsSurface: Boolean = false

  @JvmOverloads
  constructor(eglCore: EglCore, surface: Surface, ownsSurface: Boolean = false) :
      super(eglCore, eglCore.createWindowSurface(surface)) {
    this.surface = surface
    this.ownsSurface = ownsSurface
  }

  constructor(eglCore: EglCore, surfaceTexture: SurfaceTexture) :
      super(eglCore, eglCore.createWindowSurface(surfaceTexture))

  fun swapBuffers(): Boolean = getEglCore().swapBuffers(getEglSurface())

  override fun release() {
    super.release()
    if (ownsSurface) {
      surface?.release()
      surface = null
    }
  }
}
