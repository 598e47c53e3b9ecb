/*
 * Non-instantiable holder for the nested HasIdName interface.
 */
package com.welnofen.cpm.util;

public class Utils {
	private Utils() {}

	/**
	 * An item of a status list that is matched to its tree node by id.
	 */
	public interface HasIdName {
		public long getId();
	}
}
