package com.oblato.logviewer.api;

import java.util.HashMap;

/**
 * Turns one server record map into a result object. DBEntityInfo returns EntityInfo.
 */
public interface DBExecutor {

	/**
	 * Parses data from a HashMap and stores the retrieved 
	 * information into an EntityInfo object.
	 * 
	 * @param entityInfo HashMap containing entity information
	 * @param isApplianceList true - info in list of entity data, false otherwise
	 * @return EntityInfo object, null otherwise
	 */
	public Object parseData(HashMap entityInfo, boolean isApplianceList);

}
