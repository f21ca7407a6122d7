package com.liulishuo.sprout.flutter.channels

/**
 * 此注解用于标识一个注册到MethodChannel的方法，使用前请确认是否符合规范
 *
 * [name] 此方法在channel中的名称
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class FlutterMethod(val name: String)
