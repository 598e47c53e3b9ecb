/*
 * Describes a scheduled restart as an on/off flag, a day, an hour, a minute and an action string
 * that defaults to a ConfigConst constant. The setters store values without range checks, and
 * clone copies all five fields into a new object.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.config.ConfigConst;

public class ScheduledActionObj implements Cloneable {
	private boolean  enableScheduledRestarts = false;
	private int scheduledDay=7;
	private int scheduledHour=0;
	private int scheduledMinute=0;
	private String restartAction=ConfigConst.SCHEDULED_ACTION_REBOOT_WAP;
		
	public boolean getEnableScheduledRestarts() {
		return enableScheduledRestarts;
	}
	
	public void setEnableScheduledRestarts(boolean scheduledRestarts) {
		this.enableScheduledRestarts = scheduledRestarts;
	}
	
	public int getScheduledDay() {
		return scheduledDay;
	}
	public void setScheduledDay(int day) {
		this.scheduledDay = day;
	}
	public int getScheduledHour() {
		return scheduledHour;
	}
	public void setScheduledHour(int hour) {
		this.scheduledHour = hour;
	}
	public int getScheduledMinute() {
		return scheduledMinute;
	}
	public void setScheduledMinute(int minute) {
		this.scheduledMinute = minute;
	}
	public String getRestartAction() {
		return restartAction;
	}
	public void setRestartAction(String restartAction) {
		this.restartAction = restartAction;
	}
	
	/**
	 * Shares only the action string, which is immutable, so edits to either object never reach the
	 * other.
	 */
	public Object clone() {
		ScheduledActionObj scheduledActionObj = new ScheduledActionObj();
		
		scheduledActionObj.setEnableScheduledRestarts(this.getEnableScheduledRestarts());
		scheduledActionObj.setScheduledDay(this.getScheduledDay());
		scheduledActionObj.setScheduledHour(this.getScheduledHour());
		scheduledActionObj.setScheduledMinute(this.getScheduledMinute());
		scheduledActionObj.setRestartAction(this.getRestartAction());
		
		return scheduledActionObj;
	}
}
