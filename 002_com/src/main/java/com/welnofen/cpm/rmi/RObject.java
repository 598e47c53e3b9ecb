/*
 * Serializable wrapper set once at construction; data is whatever the command's execute returned,
 * null included.
 */
package com.welnofen.cpm.rmi;

import java.io.Serializable;

/**
 * The reply to a command sent through the server: the data the command returned.
 */
public class RObject implements Serializable {
	private Object data;

	public RObject(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
