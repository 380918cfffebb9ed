/*
 * Marker annotation for types; CLASS retention keeps it in class files but not for runtime
 * reflection.
 */
package com.dordania.views.insdieskip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SkipPageClass {

}
