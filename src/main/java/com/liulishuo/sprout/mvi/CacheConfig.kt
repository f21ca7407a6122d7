package com.liulishuo.sprout.mvi

import com.liulishuo.sprout.SPKeepable
import kotlin.reflect.KClass

/**
 * 页面级缓存
 * @param cacheKey 缓存 KEY。需要带唯一标识，如登录的用户信息。某些接口接收不同参数返回不同数据，可以带上参数相关标识
 * @param kClazz 需要缓存的页面状态，需要使用 @Serializable 标记
 */
data class CacheConfig(val cacheKey: String, val kClazz: KClass<*>) : SPKeepable
