/*
 * Parameters for opening a WeChat mini program, plus the success and error callback names.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class GotoWxMiniProgramModel(
    val success: String,//	如果调用成功，返回success函数
    val error: String,
    val appId: String,
    val userName: String,//	拉起的小程序的username
    val path: String,//	拉起小程序页面的可带参路径
    val type: Int//	拉起小程序的类型
) : SPKeepable
