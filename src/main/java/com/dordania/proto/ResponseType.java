/*
 * Marks a service method with the message class its Future yields.
 */
package com.dordania.proto;

import com.google.protobuf.MessageLite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseType {

	/**
	 * Bounded to MessageLite, so naming any other class fails to compile.
	 */
	Class<? extends MessageLite> value();

}
