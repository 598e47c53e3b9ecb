package com.oblato.cpm.util;

/**
 * Constants shared by the classes that implement it.
 */
public interface ProductCodeExceptionConst
{
}
