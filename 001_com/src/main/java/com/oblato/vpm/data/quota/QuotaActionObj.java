/*
 * Holds one named quota action with a bandwidth, a time and a duration on top of the name,
 * description, predefined flag and property it inherits, and registers under the quota-action tag.
 * copyContentTo fills an existing object, while clone builds a new one from the same values.
 */
package com.oblato.vpm.data.quota;

import com.oblato.vpm.data.DefaultProperty;

import org.apache.log4j.Logger;

public class QuotaActionObj extends DefaultProperty implements Cloneable {
	static Logger logger = Logger.getLogger(QuotaActionObj.class);
	
	public static final String TAG = "quota-action";
	
	private long bandwidth = 0;
	private int time = 0;
	/**
	 * Duration starts at 1 while bandwidth and time start at 0, so a new action has a nonzero
	 * duration before any setter runs.
	 */
	private int duration = 1;
	
	public QuotaActionObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}
	public QuotaActionObj(String name) {
		this(name, "", false);
	}
	public long getBandwidth() {
		return bandwidth;
	}
	public void setBandwidth(long bandwidth) {
		this.bandwidth = bandwidth;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void copyContentTo(QuotaActionObj qao) {
		qao.setName(getName());
		qao.setDescr(getDescr());
		qao.setPredefined(isPredefined());
		
		qao.setProperty(super.getProperty());
		
		qao.setBandwidth(getBandwidth());
		qao.setTime(getTime());
		qao.setDuration(getDuration());
	}
	public Object clone() {
		QuotaActionObj qao = new QuotaActionObj(getName(), getDescr(), isPredefined());
		
		qao.setProperty(super.getProperty());
		
		qao.setBandwidth(getBandwidth());
		qao.setTime(getTime());
		qao.setDuration(getDuration());
		
		return qao;
	}
}
