/*
 * Marks a public JsBridge method as callable from JavaScript under value(); runtime retention lets
 * registerWebMethods find it reflectively.
 */
package com.liulishuo.lingoweb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebMethod {

    String value();
}
