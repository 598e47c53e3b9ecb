package com.oblato.vpm.util;

public class Assert
{
    public static void isTrue(boolean condition)
    {
        if( !condition ){
            throw new AssertionError();
        }
    }

}
