/*
 * Declares the contract for a room client. It connects, enters and leaves rooms by id, and reports
 * members, messages, custom events, connection status and speakers through single-function
 * listeners. enterRoom yields the joined RoomInfo as a Single, connect and leaveRoom complete as
 * Completables, and exitRoom returns nothing. Member and RoomInfo compare and hash by id only, so
 * a Set keeps one entry per id even when names differ.
 */
package com.liulishuo.lingococos2dx.aix.bridge

import com.google.gson.JsonElement
import io.reactivex.Completable
import io.reactivex.Single

interface IRoomManager {

    fun addTeacherEventListener(listener: TeacherEvent)

    fun isInRoom(): Boolean

    fun getMembers(): Set<Member>

    fun getRoomInfo(): RoomInfo?

    fun connect(): Completable

    fun disconnect()

    fun dispose()

    fun enterRoom(id: String): Single<RoomInfo>

    fun exitRoom(id: String)

    fun leaveRoom(id: String): Completable

    fun inviteMembers(ids: Array<String>)

    /**
     * Has an empty default body, so implementations that do not override it ignore the call.
     */
    fun jumpActivity(activityId: String) {
    }

    fun setMembersListener(listener: (members: Set<Member>) -> Unit)

    fun setMessageListener(listener: (data: JsonElement) -> Unit)

    fun setCustomEventListener(listener: (data: JsonElement) -> Unit)

    fun setConnectStatusListener(listener: (status: ConnectStatus) -> Unit)

    fun setSpeakingListener(listener: (uid: String, member: Member?) -> Unit)

    data class Member(
        var id: String,
        var name: String,
        var pushUrl: String,
        val isTeacher: Boolean
    ) {
        // Only id counts: Member("a", "x", "u", false) equals Member("a", "y", "v", true). Keep id
        // unchanged while a Member sits in a hashed Set such as getMembers' result, since the hash
        // comes from it.
        override fun equals(other: Any?): Boolean {
            return if (other is Member) {
                id == other.id
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    data class RoomInfo(
        val id: String,
        val name: String
    ) {
        override fun equals(other: Any?): Boolean {
            return if (other is RoomInfo) {
                id == other.id
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    enum class ConnectStatus {
        UnKnow, Online, Connecting, Offline, KickedOut
    }

    /**
     * 老师进房间、出房间事件
     */
    interface TeacherEvent {
        /**
         * 老师进房
         */
        fun onTeacherStreamResumed()

        /**
         * 老师离房
         */
        fun onTeacherStreamSuspended()
    }
}
