package com.oblato.cpm.util.mpf;

/**
 * Constants shared by the classes that implement it.
 */
public interface mpfSocketConst
{
}
