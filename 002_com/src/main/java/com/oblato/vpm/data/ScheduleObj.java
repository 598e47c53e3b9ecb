/*
 * Holds a weekly schedule as seven per-day vectors of IntervalObj, plus a type code and a
 * scheduler on/off switch, on top of the DefaultProperty name, description and predefined flag.
 * isAllOn and isAllOff classify the interval pattern, and clone deep-copies it down to each
 * interval.
 */
package com.oblato.vpm.data;

import java.util.Enumeration;
import java.util.Vector;

public class ScheduleObj extends DefaultProperty implements Cloneable{
    public static final String TAG = "schedule";

    private int type = 2;
    private boolean enableScheduler = true;
    private Vector[] intervals = new Vector[7]; // one interval list per day of the week

    public ScheduleObj(String name, String descr, boolean predefined){
	super(TAG, name, descr, predefined);	
	// Every day starts with an empty vector, so a fresh schedule satisfies isAllOff and not
	// isAllOn.
	for (int i=0; i<intervals.length; i++){ intervals[i] = new Vector(); }
    }

    public ScheduleObj(String name){
	this(name, "", false);
    }

    public String getDetailsText(){ return ""; }

    public int getType(){ return type; }
    public void setType(int type){ this.type = type; }
    public boolean getEnableScheduler() { return this.enableScheduler; }
    public void setEnableScheduler(boolean enableScheduler){ this.enableScheduler = enableScheduler;}
    public Vector[] getIntervals(){ return intervals; }
    public void setIntervals(Vector[] intervals){ this.intervals = intervals; }

    public void copyContentTo(ScheduleObj dest) {
	dest.setName(getName());
	dest.setDescr(getDescr());
	dest.setPredefined(isPredefined());
	dest.setProperty(super.getProperty());
	dest.setType(getType());
	dest.setEnableScheduler(getEnableScheduler());
	// Cloning the array copies only the Vector references, so dest and this share the same per-day
	// vectors and interval objects; clone gives an independent copy.
	dest.setIntervals((Vector[])getIntervals().clone());
    }

    // true when every day has exactly one interval covering 00:00 - 24:00
    public boolean isAllOn(){
	boolean result = true;
	Vector[] vects = getIntervals();
	// A null or empty array counts as not all-on, and the loop guard also stops on null.
	if (vects == null || vects.length <=0){
	    result = false;
	}
	for (int i=0; vects!=null && i<vects.length && result; i++){
	    // Example: a day holding one interval 0:00-24:00 keeps result true; a day split into
	    // 0:00-12:00 and 12:00-24:00 has size 2 and fails, even though it covers the whole day.
	    if (vects[i].size() == 1){
		IntervalObj interval = (IntervalObj)vects[i].get(0);
		if (!(interval.getFromHour() == 0 &&
		      interval.getFromMin() == 0 &&
		      interval.getToHour() == 24 &&
		      interval.getToMin() == 0))
		{
		    result = false;
		}
	    }else{ result = false; }
	}
	return result;
    }

    // true when no day has any interval
    public boolean isAllOff(){
	boolean result = true;
	Vector[] vects = getIntervals();
	// A null array yields true, since the loop never runs.
	for (int i=0; vects!=null && i<vects.length && result; i++){
	    if (vects[i].size() != 0){ result = false; }
	}
	return result;
    }

    public Object clone(){
	ScheduleObj obj = new ScheduleObj(getName(), getDescr(), isPredefined());
	obj.setProperty(super.getProperty());
	obj.setType(getType());
	obj.setEnableScheduler(getEnableScheduler());
	// Fresh vectors filled with cloned IntervalObj elements, so edits to the copy's intervals
	// leave this schedule untouched.
	obj.intervals = new Vector[intervals.length];
	for (int i=0; i<intervals.length; i++){
	    obj.intervals[i] = new Vector();
	    Enumeration enm = intervals[i].elements();
	    while (enm.hasMoreElements()){
		IntervalObj iObj = (IntervalObj)enm.nextElement();
		obj.intervals[i].addElement((IntervalObj)iObj.clone());
	    }
	}
	return obj;
    }
}
