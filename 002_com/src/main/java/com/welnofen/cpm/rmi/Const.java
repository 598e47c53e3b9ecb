package com.welnofen.cpm.rmi;

/**
 * Marks a class of constants shared by client and server.
 */
public interface Const {
}
