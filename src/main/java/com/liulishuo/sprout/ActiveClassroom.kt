/*
 * Mutable id and name pair, marked SPKeepable and Java Serializable.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class ActiveClassroom(var id: Int, var name: String) : SPKeepable, Serializable
