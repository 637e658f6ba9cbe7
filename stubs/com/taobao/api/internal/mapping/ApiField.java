/*
 * Stand-in for the field-name annotation of the Taobao open platform (TOP) SDK: the JSON name of a
 * response field.
 */
package com.taobao.api.internal.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiField {
    String value();
}
