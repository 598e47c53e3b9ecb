/*
 * Display wrapper for a traffic management entry, identified by name and type, with an optional
 * attached TrafficMgmtObj that tells whether it is predefined. Equality and hashing use name and
 * type, while sorting uses the name only.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class TrafficMgmtObjUI implements Comparable, Cloneable {
	static Logger logger = Logger.getLogger(TrafficMgmtObjUI.class);

	private String name = "";
	private String type = "";
	private TrafficMgmtObj trafficMgmtObj;

	/**
	 * Name and type are trimmed, and no TrafficMgmtObj is attached until setTrafficMgmtObj is
	 * called.
	 */
	public TrafficMgmtObjUI(String name, String type) {
		trafficMgmtObj = null;

		Assert.isTrue(name != null);
		Assert.isTrue(type != null);

		this.name = name.trim();
		this.type = type.trim();
	}

	public String toString() {
		return name;
	}

	/**
	 * Without an attached object the entry is treated as not predefined.
	 */
	public boolean isPredefinedObj() {
		if (getTrafficMgmtObj() != null) {
			return getTrafficMgmtObj().isPredefined();
		}
		else {
			return false;
		}
	}

	public TrafficMgmtObj getTrafficMgmtObj() {
		return trafficMgmtObj;
	}

	public void setTrafficMgmtObj(TrafficMgmtObj trafficMgmtObj) {
		this.trafficMgmtObj = trafficMgmtObj;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Null becomes an empty string, but unlike the constructor no trimming is done.
	 */
	public void setName(String s) {
		if (s == null)
			s = "";

		this.name = s;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String s) {
		if (s == null)
			s = "";

		this.type = s;
	}

	/**
	 * Orders by name alone, so two entries with the same name and different types compare as 0.
	 * Any other type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		TrafficMgmtObjUI other = (TrafficMgmtObjUI) o;

        return (this.getName().compareTo(other.getName()));
	}

    public boolean equals(Object obj) {
        TrafficMgmtObjUI objectToCompare;

        if (null == obj)
            return false;

        if (!(obj instanceof TrafficMgmtObjUI))
            return false;
        else
            objectToCompare = (TrafficMgmtObjUI) obj;

       if (this.getName().equals(objectToCompare.getName()) &&
           this.getType().equals(objectToCompare.getType()))
               return true;
       else
               return false;
    }

    /**
     * Built from the same two fields as equals, so equal entries hash alike.
     */
    public int hashCode() {
        return 31 * this.getName().hashCode() + this.getType().hashCode();
    }

    /**
     * Copies name and type only; the target keeps its own TrafficMgmtObj.
     */
    public void copyContentTo(TrafficMgmtObjUI target) {
        target.name = this.name;
        target.type = this.type;
    }

	/**
	 * The copy is built through the constructor, so it is trimmed and has no TrafficMgmtObj
	 * attached.
	 */
	public Object clone() {
		return new com.oblato.vpm.data.wrapper.TrafficMgmtObjUI(getName(), getType());
	}
}
