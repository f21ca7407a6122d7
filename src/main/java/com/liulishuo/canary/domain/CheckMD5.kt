/*
 * Verifies a downloaded file against the MD5 in a canary and succeeds with that same canary on a
 * match.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.bean.Canary

import io.reactivex.Single

import java.io.File

/**
 * 校验MD5
 */

internal object CheckMD5 {

    operator fun invoke(file: File, canary: Canary): Single<Canary> {
        return Single.create { emitter ->
            val md5 = MD5Utils.toHexString(MD5Utils.digest(file))
            // Hex case is ignored; any mismatch fails the Single with IllegalAccessException.
            if (md5.equals(canary.packageMd5, ignoreCase = true)) {
                emitter.onSuccess(canary)
            } else {
                emitter.onError(IllegalAccessException("MD5 check fail"))
            }
        }
    }

}
