package com.liulishuo.sprout.mvi

/**
 * VM 内数据类的标识 1
 */
open class PageState
