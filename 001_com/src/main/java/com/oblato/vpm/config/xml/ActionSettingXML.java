/*
 * Maps a proxy rule action between JDOM elements and ActionSetting objects. Parsing reads the
 * enabled, log and alarm children and hands the action child to parseActionTxt, which recognises
 * one of a fixed set of element names. Writing goes through xmlActionTxt, which emits the matching
 * element, then adds log and, when an alarm name is set, alarm. In the paired Small and full
 * variants, errors are logged and swallowed, and the parsers then return null.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ActionSettingXML
{

	static Logger logger = Logger.getLogger( ActionSettingXML.class );

	/**
	 * A null actionElem throws at the first getChild, so this also yields null, after logging the
	 * stack trace.
	 */
	public static ActionSetting parseActionSettingSmall(Element actionElem)
	{
		ActionSetting actionSetting = null;
		try
		{
			actionSetting = new ActionSetting();

			Element enabledElement = actionElem.getChild( "enabled" );

			// Without an enabled element, the ActionSetting keeps its own default; log, in
			// contrast, is set to false when absent.
			if( enabledElement != null )
			{
				actionSetting.setEnabled( MappingUtils.booleanValue(enabledElement.getTextTrim()) );
			}

			parseActionTxt(actionElem, actionSetting);

			Element logElement = actionElem.getChild( "log" );
			if( logElement != null )
			{
				actionSetting.setLog( MappingUtils.booleanValue(logElement.getTextTrim()) );
			}
			else
			{
				actionSetting.setLog( false );
			}

			// alarm obj name
			String alarmName = "0";
			// A missing alarm element leaves the name "0", which means no alarm. Example: an alarm
			// of Notify sets that name and the alarm flag, and an alarm of 0 clears the flag. An
			// empty element gives the name "", which is not "0" and so sets the flag.
			Element alarmNameElement = actionElem.getChild( "alarm" );
			if( null != alarmNameElement )
			{
				alarmName = alarmNameElement.getTextTrim();
			}
			actionSetting.setAlarmActionObjName( alarmName );

			// set alarm flag
			if( null != alarmName && !alarmName.equals("0") )
			{
				actionSetting.setAlarm( true );
			}
			else
			{
				actionSetting.setAlarm( false );
			}

		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			actionSetting = null;
		}

		return actionSetting;
	}

	/**
	 * Parses an action element; returns null for a null element or on error.
	 * @param actionElem
	 * @return
	 */
	public static ActionSetting parseActionSetting( Element actionElem )
	{
		ActionSetting actionSetting = null;

	    if( actionElem == null )
	  	{
	    	return actionSetting;
	    }

	    try
	    {
	    	actionSetting = new ActionSetting();

	    	Element enabldElement = actionElem.getChild( "enabled" );

	    	if( enabldElement != null )
			{
				actionSetting.setEnabled( MappingUtils.booleanValue(enabldElement.getTextTrim()) );
			}

			parseActionTxt(actionElem, actionSetting);

			Element logElement = actionElem.getChild( "log" );
			boolean ret = false;
			if( logElement != null )
			{
				ret = MappingUtils.booleanValue(logElement.getTextTrim());
			}
			actionSetting.setLog( ret );

			// alarm obj name
			String alarmName = "0";
			Element alarmNameElement = actionElem.getChild( "alarm" );
			if( null != alarmNameElement )
			{
				alarmName = alarmNameElement.getTextTrim();
			}
			actionSetting.setAlarmActionObjName( alarmName );

			// set alarm flag
			if( null != alarmName && !alarmName.equals("0") )
			{
				actionSetting.setAlarm( true );
			}
			else
			{
				actionSetting.setAlarm( false );
			}

		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			actionSetting = null;
		}

		return actionSetting;
	}

	public static void parseActionTxt(Element actionElem, ActionSetting actionSetting)
	{
		// Children are tested in this fixed order and the first present one wins, so an element
		// with both deny and scan becomes a deny. Only scan, replace and inspect copy their
		// trimmed text into actionVal.
		if( actionElem.getChild("allow") != null )
		{	
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}
		else if(actionElem.getChild("deny") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
		}
		else if(actionElem.getChild("drop") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
		}
		else if(actionElem.getChild("block") != null )
		{	
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
		}
		else if(actionElem.getChild("scan") != null )
		{	
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
			Element scanElement = actionElem.getChild("scan");
			String scanType = scanElement.getTextTrim();
			actionSetting.setActionVal(scanType);
		}
		else if(actionElem.getChild("strip") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_STRIP);
		}
		else if(actionElem.getChild("cloak") != null )
		{	
			// cloak and lock both map to the lock action, and xmlActionTxt writes that action back
			// as lock, so a cloak element comes back as lock.
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_LOCK);
		}
		else if(actionElem.getChild("lock") != null )
		{	
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_LOCK);
		}
		else if(actionElem.getChild("replace") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
			Element replaceElement = actionElem.getChild("replace");
			String replaceWithScan = replaceElement.getTextTrim();
			actionSetting.setActionVal(replaceWithScan);
		}
		else if(actionElem.getChild("quarantine") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_QUARANTINE);
		}
		else if(actionElem.getChild("inspect") != null )
		{
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_INSPECT);
			Element inspectElement = actionElem.getChild("inspect");
			String inspect = inspectElement.getTextTrim();
			actionSetting.setActionVal(inspect);
		}
		else
		{ //warning
			// With no recognised child, setAction is not called, and the action keeps whatever
			// ActionSetting starts with.
			logger.warn( "parseActionTxt(), node: " +  actionElem + " does not contain a valid action");
		}
	}

	public static void xmlActionSetting( Element actionElem, ActionSetting actionSetting )
	{

		try
		{

	    // Elements are appended in the order action, log, alarm. A null actionSetting throws here,
	    // and nothing is added.
	    xmlActionTxt(actionElem, actionSetting.getAction(), actionSetting.getActionVal());

		Element logEnabledElement = new Element( "log" );
		actionElem.addContent( logEnabledElement );

		logEnabledElement.setText( String.valueOf(actionSetting.isLog()) );

		String alarmActionObjName = actionSetting.getAlarmActionObjName();

		// The alarm element is written only for a non-null name that is not "0" after trimming.
		// This matches the "0" default the parsers store when alarm is absent.
		if( alarmActionObjName != null && !alarmActionObjName.trim().equals("0") )
		{
		  Element alarmElement = new Element( "alarm" );
		  alarmElement.setText( actionSetting.getAlarmActionObjName() + "" );
	  	  actionElem.addContent( alarmElement );
		}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static void xmlActionSettingSmall(Element actionElem, ActionSetting actionSetting)
	{
		try
		{
		xmlActionTxt(actionElem, actionSetting.getAction(), actionSetting.getActionVal());

		Element logEnabledElement = new Element( "log" );
		logEnabledElement.setText( actionSetting.isLog() + "" );
		actionElem.addContent( logEnabledElement );

		String alarmActionObjName = actionSetting.getAlarmActionObjName();

		// The alarm name must be non-null and is compared untrimmed. A null throws, and the catch
		// leaves the action and log elements already appended.
		if( !alarmActionObjName.equals("0") )
		{
			Element alarmElement = new Element( "alarm" );
			alarmElement.setText( alarmActionObjName );
	  	    actionElem.addContent( alarmElement );
		}
		 }
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static void xmlActionTxt(Element actionElem, String action, String actionVal)
	{
		// A null action writes nothing; an unknown action is logged and also writes nothing.
		if( action == null ) return;

		if( action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
		{
			actionElem.addContent(new Element("allow"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_DENY) )
		{
			actionElem.addContent(new Element("deny"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_DROP) )
		{
			actionElem.addContent(new Element("drop"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK) )
		{
			actionElem.addContent(new Element("block"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN) )
		{
			Element scan = new Element("scan");
			// A blank value, or "Clam-AV" in any letter case, produces an empty scan element, so
			// parsing it back yields an empty actionVal rather than "Clam-AV". Other values are
			// written trimmed.
			if(actionVal == null || actionVal.trim().equals(""))
			{
				// leave scan text empty
			}
			else if(actionVal.trim().equalsIgnoreCase("Clam-AV"))
			{
				// leave scan text empty for Clam-AV
			}
			else
			{
				scan.setText(actionVal.trim());
			}
			actionElem.addContent(scan);
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP) )
		{
			actionElem.addContent(new Element("strip"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK) )
		{
			actionElem.addContent(new Element("lock"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE) )
		{
			Element replace = new Element("replace");
			// Unlike scan, the replace value is written untrimmed, and a null value gives an empty
			// element.
			if( actionVal != null )
			{
				replace.setText( actionVal );
			}
			actionElem.addContent(replace);
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE) )
		{
			actionElem.addContent(new Element("quarantine"));
		}
		else if( action.equals(ConfigConst.PROXY_RULE_ACTION_INSPECT) )
		{
			Element inspect = new Element("inspect");
			if( actionVal != null )
			{
				inspect.setText( actionVal );
			}
			actionElem.addContent(inspect);
		}
		else
		{ //warning
			logger.warn( "xmlActionTxt(), action: " +  action + " is not valid.");
		}
	}
}
