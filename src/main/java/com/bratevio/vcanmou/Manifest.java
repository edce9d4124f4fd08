/*
 * Declares one custom permission name as a string constant for use in code.
 */
package com.bratevio.vcanmou;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.bratevio.vcanmou.permission.JPUSH_MESSAGE";
    }
}
