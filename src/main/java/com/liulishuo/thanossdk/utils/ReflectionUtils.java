package com.liulishuo.thanossdk.utils;

/**
 * 反射工具类
 */
public class ReflectionUtils {

}
