/*
 * Checked exception that DataContainer's typed getters throw when no matching element exists.
 */
package com.oblato.util.comm.cmm;

public class DataNotFoundException extends Exception {
	public  DataNotFoundException(String s) {
		super(s);
	}
}
