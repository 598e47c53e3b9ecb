package com.oblato.vpm.data;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * The class <code>RevisionHistoryObj</code> contains all the information that a RevisionHistory
 * entry may contain.
 *
 */

public class RevisionHistoryObj extends DefaultProperty implements Cloneable, Serializable {

	/**
	 * log4j logger.
	 */
	static Logger logger = Logger.getLogger(RevisionHistoryObj.class);

	// Token of the class
	public static final String TAG = "revision-history";

	// used to group revision history entries from same module together
	// by using it as part of the entry name.
	private String moduleId;

	// represents the timestamp
	private long time;

	// contains meaningful message
	private String comment;

	/**
	 * Constructor of the RevisionHistoryObj.
	 *
	 * @param moduleId module id
	 * @param time updated time
	 * @param comment history comments
	 */
	public RevisionHistoryObj(String moduleId, long time, String comment) {
		// The entry name is moduleId, a colon and the time, e.g. "vpn:42". A null moduleId yields
		// "null:42".
		super(TAG, moduleId + ":" + time, false);
		this.moduleId = moduleId;
		this.time = time;
		this.comment = comment;
	}

	/**
	 * Gets module id value.
	 *
	 * @return moduleId module id
	 */
	public String getModuleId() {
		return moduleId;
	}

	/**
	 * Gets time value.
	 *
	 * @return time timestamp value
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Gets comment value.
	 * 
	 * @return comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Sets module id.
	 * 
	 * @param moduleId
	 */
	public void setModuleId(String moduleId) {
		// Changes only the field. The name built in the constructor keeps the old moduleId, and
		// setTime behaves the same way.
		this.moduleId = moduleId;
	}

	/**
	 * Sets time.
	 * 
	 * @param time
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Sets comment.
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Rebuilds the name from the current fields, so after setModuleId or setTime the clone's name
	 * differs from this one's. Only moduleId, time and comment carry over.
	 */
	public Object clone() {
		return new RevisionHistoryObj(moduleId, time, comment);
	}
}
