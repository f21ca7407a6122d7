/*
 * Mutable record holding a success string and an error string.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class UploadedPhotoModel(
    var success: String,
    var error: String
): SPKeepable
