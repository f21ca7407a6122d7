package com.liulishuo.coherence.broadcast;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Because we only broadcast between processes within the Application,
 * {@code permission} SHOULD be set with a SystemPermission which signinfo are always checked.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BroadcastMsg {
    /**
     * Intent action both sides use; the sender and receiver of one class must see the same value.
     */
    String action();

    /**
     * An empty string is treated as no permission by both sender and receiver.
     */
    String permission();
}
