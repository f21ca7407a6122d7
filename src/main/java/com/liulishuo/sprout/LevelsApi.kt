/*
 * Retrofit endpoint that fetches phonics levels as pairs of level number and state.
 */
package com.liulishuo.sprout

import io.reactivex.Single
import retrofit2.http.GET

interface LevelsApi {

    @GET("/phonics/levels")
    fun getLevels(): Single<List<Level>>

    data class Level(val level: Int, val state: Int) : SPKeepable
}
