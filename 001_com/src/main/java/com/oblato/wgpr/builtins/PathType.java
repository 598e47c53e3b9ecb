/*
 * Holds the name string that Path uses to pick a directory type.
 */
package com.oblato.wgpr.builtins;

class PathType {
	String type;
	
	PathType( String arg ) {
		this.type = arg;
	}
}
