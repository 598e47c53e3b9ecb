/*
 * Holds the quota on/off switch and its list of exception addresses. clone copies each exception
 * through that exception's own clone, while copyContentTo hands over the list itself.
 */
package com.oblato.vpm.data.quota;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class QuotaConfObj implements Cloneable {
	static Logger logger = Logger.getLogger(QuotaActionObj.class);
	
	public static final String TAG = "QuotaConfObj";
	
	private boolean enabled = false;
	private ArrayList<QuotaExcObj> exceptions;
	
	public QuotaConfObj() {
		super();
		exceptions = new ArrayList<QuotaExcObj>();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public ArrayList<QuotaExcObj> getExceptions() {
		return exceptions;
	}
	public void setExceptions(ArrayList<QuotaExcObj> exceptions) {
		this.exceptions = exceptions;
	}
	
	public void copyContentTo(QuotaConfObj qco) {
		qco.setEnabled(isEnabled());
		// This passes the same list reference, so both objects then share one exceptions list and
		// a change made through either shows in both.
		qco.setExceptions(getExceptions());
	}
	public Object clone() {
		QuotaConfObj qco = new QuotaConfObj();
		
		qco.setEnabled(isEnabled());
		
		for(QuotaExcObj qeo: getExceptions()) {
			qco.getExceptions().add((QuotaExcObj)qeo.clone());
		}
		
		return qco;
	}
}
