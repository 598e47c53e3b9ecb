/*
 * isTrue throws AssertionError whenever its condition is false, whether or not JVM assertions are
 * enabled.
 */
package com.oblato.vpm.util;

public class Assert
{
    /** Checks guarded by this flag are on: isTrue always tests its condition. */
    public static final boolean ASSERTION = true;

    public static void isTrue(boolean condition)
    {
        if( !condition ){
            throw new AssertionError();
        }
    }

}
