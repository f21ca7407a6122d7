/*
 * Pairs a child record with its phonics update data as one keepable parameter object.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.Children
import com.liulishuo.sprout.SPKeepable

data class PhonicsParameters(val child: Children,  val phonics: StorageJsBridge.UpdateChildInfoParam.Phonics) : SPKeepable
