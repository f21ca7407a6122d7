package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable

/**
 * [filePath] 资源本地路径
 * */
data class ParamsData(val filePath: String) : SPKeepable
