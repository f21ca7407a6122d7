package com.liulishuo.russell.weibo

/**
 * Marker interface for matching any Weibo-specific failure by type.
 */
interface WeiboException
