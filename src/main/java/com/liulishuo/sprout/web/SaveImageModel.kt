/*
 * Immutable holder for image data as a string, plus success and error strings.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class SaveImageModel(val success: String,
                          val error: String,
                          val imageData: String) : SPKeepable
