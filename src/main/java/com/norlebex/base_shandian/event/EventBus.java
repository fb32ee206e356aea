/*
 * A marker annotation for types, kept at runtime so reflection can check whether a class carries
 * it.
 */
package com.norlebex.base_shandian.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBus {
}
