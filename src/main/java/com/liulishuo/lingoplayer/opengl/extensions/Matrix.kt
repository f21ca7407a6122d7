/*
 * Chainable extensions that change a 4x4 float matrix in place through android.opengl.Matrix,
 * checking first that the array holds 16 values.
 */
package com.liulishuo.lingoplayer.opengl.extensions

import android.opengl.Matrix

/**
 * Throws for any array whose length is not exactly 16, and returns the array itself so the calls
 * can chain.
 */
private fun FloatArray.checkMatrixSize() = apply {
  if (size != 16) {
    throw RuntimeException("Need a 16 values matrix.")
  }
}

fun FloatArray.setIdentity() = checkMatrixSize().apply {
  Matrix.setIdentityM(this, 0)
}

fun FloatArray.loadIdentity() = setIdentity()

/**
 * Zero defaults leave the other axes unmoved, so translateX, translateY and translateZ each shift
 * along one axis.
 */
fun FloatArray.translate(x: Float = 0f, y: Float = 0f, z: Float = 0f) = checkMatrixSize().apply {
  Matrix.translateM(this, 0, x, y, z)
}

fun FloatArray.translateX(x: Float) = translate(x = x)

fun FloatArray.translateY(y: Float) = translate(y = y)

fun FloatArray.translateZ(z: Float) = translate(z = z)

/**
 * Defaults of one keep the other axes at their current scale.
 */
fun FloatArray.scale(x: Float = 1f, y: Float = 1f, z: Float = 1f) = checkMatrixSize().apply {
  Matrix.scaleM(this, 0, x, y, z)
}

fun FloatArray.scaleX(x: Float) = scale(x = x)

fun FloatArray.scaleY(y: Float) = scale(y = y)

fun FloatArray.scaleZ(z: Float) = scale(z = z)
