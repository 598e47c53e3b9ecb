package com.oblato.vpm.data;

import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class GlobalWBExceptionsObj extends DefaultProperty implements Cloneable {

	static Logger logger=Logger.getLogger(GlobalWBExceptionsObj.class);

	public static final String TAG="webblocker-global-exception";


	/**
	 * The list of objects which can be configured in exception tab
	 */
	private ArrayList<GeneralRule> rules=new ArrayList<GeneralRule>();




	public GlobalWBExceptionsObj(String aName, String aDescr, boolean aPredefined) {
		super(TAG, aName, aDescr, aPredefined);
	}

	public GlobalWBExceptionsObj(String aName) {
		this(aName, "", false);
	}



	/**
	 * Returns the live list, not a copy. Changes by the caller alter this object directly.
	 */
	public ArrayList<GeneralRule> getRules() {
		return rules;
	}

	public void setRules(ArrayList<GeneralRule> aRules) {
		// Null is ignored and the current list is kept.
		if ( aRules==null )
			return;

		rules = aRules;
	}



	/**
	 * Copy the content of this object to the target object.
	 * The rule list is shared, not copied.
	 *
	 * @param anObj The target exceptions object
	 */
	public void copyContentTo(GlobalWBExceptionsObj anObj) {
		anObj.setName(getName());
		anObj.setDescr(getDescr());
		anObj.setPredefined(isPredefined());
		anObj.setProperty(super.getProperty());
		anObj.setRules(getRules());
	}


	/**
	 * Clone this object.
	 *
	 * Each rule is cloned as well.
	 */
	public Object clone() {
		GlobalWBExceptionsObj anObj = new GlobalWBExceptionsObj(getName(), getDescr(), isPredefined());
		anObj.setProperty(super.getProperty());

		// The new object's list starts empty and is its own, so cloned rules are appended to that
		// list only.
		for (GeneralRule rule : getRules())
			anObj.getRules().add((GeneralRule)rule.clone());

		return anObj;
	}


	/**
	 * Get the Alarm object name.
	 *
	 * It only gets the first alarm object.
	 *
	 * @return "0" if alarm is not set
	 */
	public String getAlarmObjName() {
		// "0" means no alarm. With alarm rules named " " and "A1", blank names are skipped and
		// "A1" is returned.
		String objName="0";

		for (GeneralRule rule : getRules())
		{
			ActionSetting actionSetting = rule.getActionSetting();
			if ( actionSetting.isAlarm() )
			{
				String alarmName = actionSetting.getAlarmActionObjName();
				if ( alarmName!=null )
					alarmName=alarmName.trim();

				// skip alarm rules without a usable alarm name
				if ( alarmName==null || alarmName.equals("") || alarmName.equals("0") )
					continue;
				else
					return alarmName;
			}
		}	// for

		return objName;
	}

	/**
	 * Set the Alarm object name.
	 *
	 * @param anObjName The alarm name. "0" for no alarm
	 */
	public void setAlarmObjName(String anObjName) {
		if ( anObjName==null )
			return;

		// The trimmed name goes to every alarm rule, and non-alarm rules get "0". Passing ""
		// stores "" in alarm rules, and getAlarmObjName then reports "0".
		anObjName = anObjName.trim();
		for (GeneralRule rule : getRules())
		{
			ActionSetting actionSetting = rule.getActionSetting();
			if ( actionSetting.isAlarm() )
				actionSetting.setAlarmActionObjName(anObjName);
			else
				actionSetting.setAlarmActionObjName("0");	// reset it
		}	// for
	}




}
