/*
 * Creates direct float buffers in native byte order for OpenGL calls, either filled from floats or
 * left empty for writing.
 */
package com.liulishuo.lingoplayer.opengl.extensions

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun FloatArray.toFloatBuffer(): FloatBuffer = ByteBuffer
  .allocateDirect(size * 4)
  .order(ByteOrder.nativeOrder())
  .asFloatBuffer()
  .put(this)
  .also { (it as Buffer).flip() }

fun floatBufferOf(vararg elements: Float): FloatBuffer = elements.toFloatBuffer()

fun allocateFloatBuffer(capacity: Int): FloatBuffer = ByteBuffer
  .allocateDirect(capacity * 4)
  .order(ByteOrder.nativeOrder())
  .asFloatBuffer()
  .also { (it as Buffer).limit(it.capacity()) }
