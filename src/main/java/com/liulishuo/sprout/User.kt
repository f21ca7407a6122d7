/*
 * Holds a user's profile, serializable and with reassignable token, binding and children, plus
 * small queries over gender, children and product codes.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class User(
    val id: String,
    val login: String,
    var token: String?,
    var bind: Bind?,
    var children: List<Children>?,
    val cnName: String,
    val enName: String?,
    val gender: String?,
    val orgName: String,
    val orgInfo: OrgInfo?,
    val activeClassrooms: List<ActiveClassroom>?,
    val gradeInfo: GradeInfo?,
    val productCodes: List<Int>?
) : SPKeepable, Serializable {
    fun isBoy(): Boolean {
        return gender == "male"
    }

    fun isGirl(): Boolean {
        return gender == "female"
    }

    fun currentChild(): Children? {
        // Null when children is null or empty.
        return children?.firstOrNull()
    }

    fun isProductOk(): Boolean {
        // A null list yields false; otherwise true if it holds 1 or 2.
        return productCodes?.run {
            contains(1) || contains(2)
        } ?: false
    }
}
