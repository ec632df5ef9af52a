package com.cloud.eyutils.ebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the eyutils event-bus annotation (not served here): marks a method that receives events posted
 * on EBus under receiveKey.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEBus {
    String receiveKey();
}
