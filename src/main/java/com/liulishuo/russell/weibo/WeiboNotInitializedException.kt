package com.liulishuo.russell.weibo

/**
 * Raised when a Weibo login starts before the Weibo SDK has been initialised.
 */
class WeiboNotInitializedException : Exception("Weibo is not initialized"), WeiboException
