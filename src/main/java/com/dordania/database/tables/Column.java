/*
 * Field annotation kept at runtime, so reflection can read each table constant's SQL type and its
 * primary-key, not-null and unique flags.
 */
package com.dordania.database.tables;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * Elements left unset default to TEXT with every flag false.
     */
    Type type() default Type.TEXT;

    boolean isPrimaryKey() default false;

    boolean notnull() default false;

    boolean unique() default false;

    enum Type {
        TEXT,

        INTEGER,

        BLOB
    }
}
