/*
 * Retrofit endpoint that deletes /sessions, returning a Completable with no response body.
 */
package com.liulishuo.sprout.setuppage

import io.reactivex.Completable

import retrofit2.http.DELETE

interface SetUpApi {
    @DELETE("/sessions")
    fun deleteSessions(): Completable
}
