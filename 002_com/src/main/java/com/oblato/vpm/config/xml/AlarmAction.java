/*
 * Converts alarm-action settings between a JDOM engine configuration tree and arrays of
 * AlarmActionObj, in both directions. parseAlarmActions walks alarm-action-list, then each
 * alarm-action-sub-list, and builds one object per named alarm-action, stamping it with its
 * sub-list's type. xmlAlarmActions does the reverse: it groups the objects by type, writes one
 * sub-list per distinct type in sorted order, and emits some elements only under conditions the
 * parser treats as optional. Both methods require the given element to be the document root, map
 * type and flag strings through MappingUtils, and catch every Throwable, logging it instead of
 * passing it on.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * AlarmAction in XML/Event and JavaObj
 *
 *
 */
public class AlarmAction {
	
	static Logger logger = Logger.getLogger(AlarmAction.class);
	
	/**
	 * Element names used by both directions; the nesting is alarm-action-list, then
	 * alarm-action-sub-list holding alarm-action-type and alarms, then alarm-action entries inside
	 * alarms.
	 */
	public static final String ALARM_ACT_LIST_XML = "alarm-action-list";
	
	public static final String ALARM_ACT_SUB_LIST_XML = "alarm-action-sub-list";
	
	public static final String ALARM_ACT_TYPE_XML = "alarm-action-type";
	
	public static final String ALARMS_XML = "alarms";
	
	public static final String ALARM_ACTION_XML = "alarm-action";
	
	public static final String ENABLE_XML = "enable";
	
	public static final String PROTOCOL_XML = "protocol";
	
	public static final String EVENT_TYPE_XML = "event-type";
	
	public static final String SEVERITY_XML = "severity";
	
	public static final String TRAP_ENABLE_XML = "trap-enable";
	
	public static final String EMAIL_ENABLE_XML = "email-enable";
	
	public static final String EMAIL_ADDR_XML = "email-addr";
	
	public static final String EMAIL_SUBJECT_XML = "email-subject";
	
	public static final String EMAIL_FROM_XML = "email-from";
	
	public static final String BLK_IP_ENABLE_XML = "block-ip-enable";
	
	public static final String BLK_IP_ITVL_XML = "block-ip-interval";
	
	public static final String BLK_IP_VIOLATION_XML = "block-ip-violation";
	
	public static final String INTERVAL_XML = "interval";
	
	public static final String OP_XML = "op";
	
	public static final String REMOTE_ACTION_ENABLE_XML = "remote-enable";
	
	public static final String REMOTE_ACTION_XML = "remote-action";
	
	public static final String REMOTE_ACTION_TYPE_XML = "action-type";
	
	public static final String CUSTOM_XML = "custom";
	
	public static final String LAUNCH_INTERVAL_XML = "launch-interval";
	
	public static final String REPEAT_COUNT_XML = "repeat-count";
	
	public static final String COND_LIST_XML = "condition-list";
	
	public static final String COND_XML = "condition";
	
	public static final String COND_COUNTER_ID_XML = "counter-id";
	
	public static final String COND_INSTANCE_NAME_XML = "instance-name";
	
	public static final String COND_OP_XML = "condition-op";
	
	public static final String COND_THRESHOLD_XML = "threshold";

	
	/**
	 * The parser reads log-rate whenever it is present, but the writer emits it only while
	 * VPMPropertyManager's log-rate flag is set.
	 */
	public static final String LOG_RATE_XML = "log-rate";

	
	/**
	 * parse from XML to ALarmActionObj[]
	 * 
	 * @param root Engine XML root
	 * @return AlarmActionObj[]
	 */
    public static AlarmActionObj[] parseAlarmActions(Element root)
    {
        // Objects are added here as each action is finished, so if a later failure is caught, the
        // actions parsed so far are still returned.
        ArrayList alarmActions = new ArrayList();
        try
        {
			// A non-root element returns null, while a missing or empty list returns an empty
			// array, so callers must handle both results.
			if ( !root.isRootElement() )
			{
			    logger.error("parseAlarmActions(), top node is not root node");
			    return null;
			}
			
			// Without alarm-action-list, nothing is collected and the method returns an empty
			// array.
			Element actionList = root.getChild(ALARM_ACT_LIST_XML);
			if ( actionList != null )
			{
				// collect all alarm action objects
			    List actionSubLists = actionList.getChildren(ALARM_ACT_SUB_LIST_XML);
			    for ( Iterator it = actionSubLists.iterator(); it.hasNext(); )
			    {
			        Element actionSubList = (Element)it.next();
			        
			        String type = null;
			        // A missing type element gives the empty string, so those actions are still
			        // grouped, under an empty type. The mapped value is the one xmlAlarmActions
			        // later sorts on and compares with "IPS".
			        Element typeElem = actionSubList.getChild(ALARM_ACT_TYPE_XML);
			        if ( typeElem != null )
			            type = MappingUtils.toAlarmActionType(typeElem.getTextTrim());
			        else
			            type = "";
			        
			        Element alarms = actionSubList.getChild(ALARMS_XML);
			        // A sub-list without an alarms element adds no actions, and the loop moves on
			        // to the next sub-list.
			        if ( alarms == null)
			            continue;
			        
			        List actionList2 = alarms.getChildren(ALARM_ACTION_XML);
			        for ( Iterator it2 = actionList2.iterator(); it2.hasNext(); )
			        {
			            Element action = (Element)it2.next();
			            
			            String name = null;
			            int property = 0;
			            int severityValue = 0;
			            Element nameElem = action.getChild("name");
			            if ( nameElem != null )
			                name = nameElem.getTextTrim();
			            // The name is required: an action with a missing or blank name is logged
			            // and skipped, and the remaining actions are still parsed.
			            if ( name == null || name.equals("") )
				        {
				            logger.error("parseAlarmActions(), no name info");
				            continue;
				        }
			            
			            Element propertyElem = action.getChild("property");
			            // A missing property leaves 0. Non-numeric text makes parseInt throw, and
			            // the outer catch then ends the whole parse, returning only the actions
			            // collected before it.
			            if ( propertyElem != null )
			                property = Integer.parseInt(propertyElem.getTextTrim());
						
			    		boolean isCustomObj = false;
			            // The object is custom if any of bits 2, 4 or 8 is set. For example,
			            // property 6 or 8 is custom, while 1 or 16 is not.
			            if ( ( (property & 2) > 0 ) || 
			            		( (property & 4) > 0 )
			            	|| ( (property & 8) > 0 )	)
			            	isCustomObj = true;
			              
			            
				        AlarmActionObj actionObj = new AlarmActionObj(name, "", isCustomObj);
				        actionObj.setType(type);
				        actionObj.setProperty(property);
				            
				        // Each optional child below overrides the object's value only when the
				        // element exists, so absent elements keep the values AlarmActionObj starts
				        // with.
				        Element enableElem = action.getChild(ENABLE_XML);
				        if ( enableElem != null )
				            actionObj.setEnable(MappingUtils.toOnOffFlag(enableElem.getTextTrim()));
				            
				        // for IPS only
				        Element protocolElem = action.getChild(PROTOCOL_XML);
				        if ( protocolElem != null )
				            actionObj.setProtocol(MappingUtils.toAlarmProtocolType(protocolElem.getTextTrim()));
				        
				        Element eventTypeElem = action.getChild(EVENT_TYPE_XML);
				        if ( eventTypeElem != null )
				            actionObj.setEventType(eventTypeElem.getTextTrim());
				            
				        Element severityElem = action.getChild(SEVERITY_XML);
				        if ( severityElem != null )
				            actionObj.setSeverity(MappingUtils.intValue(SEVERITY_XML, severityElem.getTextTrim()));
				            
				        Element trapEnable = action.getChild(TRAP_ENABLE_XML);
				        if ( trapEnable != null )
				            actionObj.setTrapEnable(MappingUtils.toOnOffFlag(trapEnable.getTextTrim()));
				            
				        Element emailEnable = action.getChild(EMAIL_ENABLE_XML);
				        if ( emailEnable != null )
				            actionObj.setEmailEnable(MappingUtils.toOnOffFlag(emailEnable.getTextTrim()));
				        
				        Element emailAddrElem = action.getChild(EMAIL_ADDR_XML);
				        if ( emailAddrElem != null )
				            actionObj.setEmailAddr(emailAddrElem.getTextTrim());
				            
				        Element emailSubj = action.getChild(EMAIL_SUBJECT_XML);
				        if ( emailSubj != null )
				            actionObj.setEmailSubj(emailSubj.getTextTrim());
				            
				        Element emailFrom = action.getChild(EMAIL_FROM_XML);
				        if ( emailFrom != null )
				            actionObj.setEmailFrom(emailFrom.getTextTrim());
				        
				        Element blkIpEnable = action.getChild(BLK_IP_ENABLE_XML);
				        if ( blkIpEnable != null )
				            actionObj.setBlkIpEnable(MappingUtils.toOnOffFlag(blkIpEnable.getTextTrim()));
				            
				        Element blkIpItvl = action.getChild(BLK_IP_ITVL_XML);
				        if ( blkIpItvl != null )
				            actionObj.setBlkIpItvl(MappingUtils.intValue(BLK_IP_ITVL_XML, blkIpItvl.getTextTrim()));
				            
				        Element blkIpViolation = action.getChild(BLK_IP_VIOLATION_XML);
				        if ( blkIpViolation != null )
				            actionObj.setBlkIpViolation(MappingUtils.intValue(BLK_IP_VIOLATION_XML, blkIpViolation.getTextTrim()));
				            
				        Element interval = action.getChild(INTERVAL_XML);
				        if ( interval != null )
				        	actionObj.setInterval(MappingUtils.intValue(INTERVAL_XML, interval.getTextTrim()));
				            
				        Element op = action.getChild(OP_XML);
				        if ( op != null )
				            actionObj.setOp(MappingUtils.toAlarmOP(op.getTextTrim()));
				        
				        // Each condition element becomes one Condition, appended in document
				        // order. Missing counter-id, instance-name, condition-op or threshold
				        // children leave that Condition's own defaults.
				        Element condList = action.getChild(COND_LIST_XML);
				        if ( condList != null )
				        {
				            for ( Iterator it3 = condList.getChildren(COND_XML).iterator(); it3.hasNext();)
				            {
				                Element cond = (Element)it3.next();
				                AlarmActionObj.Condition condObj = new AlarmActionObj.Condition();
				                Element condID = cond.getChild(COND_COUNTER_ID_XML);
				                if ( condID != null )
				                    condObj.setCounterID(MappingUtils.intValue(COND_COUNTER_ID_XML, condID.getTextTrim()));
				                Element condName = cond.getChild(COND_INSTANCE_NAME_XML);
				                if ( condName != null )
				                    condObj.setInstName(condName.getTextTrim());
				                Element condOP = cond.getChild(COND_OP_XML);
				                if ( condOP != null )
				                    condObj.setOp(MappingUtils.toAlarmCondOP(condOP.getTextTrim()));
				                // The variable is reused here to read the threshold, which is
				                // parsed as a float, for example "80" becomes 80.0.
				                condName = cond.getChild(COND_THRESHOLD_XML);
				                if ( condName != null )
				                    condObj.setThreshold(MappingUtils.floatValue(COND_THRESHOLD_XML, condName.getTextTrim()));
				                
				                actionObj.addCondition(condObj);
				            }
				        }
				        
				        Element remoteEnable = action.getChild(REMOTE_ACTION_ENABLE_XML);
				        if ( remoteEnable != null )
				            actionObj.setRmtActionEnable(
												MappingUtils.toOnOffFlag(remoteEnable.getTextTrim()));
				        
				        // The email children of remote-action fill the separate rmt* fields, not
				        // the top-level email fields read above.
				        Element remoteAct = action.getChild(REMOTE_ACTION_XML);
				        if ( remoteAct != null )
				        {
				            Element remoteActType = remoteAct.getChild(REMOTE_ACTION_TYPE_XML);
				            if ( remoteActType != null )
				                actionObj.setRmtActionType(MappingUtils.toAlarmRemoteActionType(remoteActType.getTextTrim()));
				            
				            Element emailAddr = remoteAct.getChild(EMAIL_ADDR_XML);
				            if ( emailAddr != null )
				                actionObj.setRmtEmailAddr(emailAddr.getTextTrim());
				            
				            Element rmtEmailSubjElem = remoteAct.getChild(EMAIL_SUBJECT_XML);
				            if ( rmtEmailSubjElem != null )
				                actionObj.setRmtEmailSubj(rmtEmailSubjElem.getTextTrim());
				            
				            Element rmtEmailFromElem = remoteAct.getChild(EMAIL_FROM_XML);
				            if ( rmtEmailFromElem != null )
				                actionObj.setRmtEmailFrom(rmtEmailFromElem.getTextTrim());
				        }
				        
				        Element launchItvl = action.getChild(LAUNCH_INTERVAL_XML);
				        if ( launchItvl != null )
				        	actionObj.setLaunchInterval(MappingUtils.intValue(LAUNCH_INTERVAL_XML, launchItvl.getTextTrim()));
				        
				        Element repeatCount = action.getChild(REPEAT_COUNT_XML);
				        if ( repeatCount != null )
				        	actionObj.setRepeatCount(MappingUtils.intValue(REPEAT_COUNT_XML, repeatCount.getTextTrim()));
				        
		                // The object is added before log-rate is read; the list holds the same
		                // reference, so setLogRate below still affects the returned array entry.
		                alarmActions.add(actionObj);
		                
				        // System log rate
						Element rateElem = action.getChild(LOG_RATE_XML);
						if (rateElem != null)
							actionObj.setLogRate(
									MappingUtils.intValue(LOG_RATE_XML, rateElem.getTextTrim()));

		            }
			    }
			}
        }
        catch(Throwable e)
        {
            // Any Throwable stops the remaining sub-lists and actions; it is printed and logged,
            // and the partial list is still returned below.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return (AlarmActionObj[]) alarmActions.toArray(new AlarmActionObj[0]);
    }
    
    /**
     * transform  AlarmActionObj to XML
     * 
     * @param root Engine XML root
     * @param alarmActArray AlarmActionObj[]
     */
    public static void xmlAlarmActions(Element root, AlarmActionObj[] alarmActArray)
    {
        try
        {
			// A non-root element is logged and nothing is written.
			if ( !root.isRootElement() )
			{
			    logger.error("xmlAlarmActions(), top node is not root node");
			    return;
			}
			
			// An existing alarm-action-list is reused, so sub-lists are appended after whatever it
			// already contains; nothing already in it is removed.
			Element actionList = root.getChild(ALARM_ACT_LIST_XML);
			if ( actionList == null)
			{
			    actionList = new Element(ALARM_ACT_LIST_XML);
			    root.addContent(actionList);
			}

            // The TreeMap, keyed by type, removes duplicate types and sorts them. For example,
            // types IPS, AV, IPS give two sub-lists, AV then IPS. A null type would make put throw
            // under natural ordering, and the catch below would end writing.
            TreeMap actionSubList = new TreeMap();
            for ( int i = 0; i < alarmActArray.length; i++ )
            {
                String type = alarmActArray[i].getType();
                actionSubList.put(type, type);
            }
            
            String[] actionSubListArray = (String[])actionSubList.values().toArray(new String[0]);
            for ( int i = 0; i < actionSubListArray.length; i++ )
            {
            	// sub type list
                Element subList = new Element(ALARM_ACT_SUB_LIST_XML);
                actionList.addContent(subList);
                // The internal type is mapped back to its XML text, the reverse of
                // toAlarmActionType in the parser.
                subList.addContent(new Element(ALARM_ACT_TYPE_XML).setText(
                        MappingUtils.fromAlarmActionType(actionSubListArray[i])));

                // The alarms element is created only at the first matching object. Every key came
                // from the array, so each sub-list ends up with one alarms element.
                Element alarms = null;
                
                // add sub alarm lists
                for ( int j = 0; j < alarmActArray.length; j++ )
                {
                	// match the sub type list
                    if ( actionSubListArray[i].equals(alarmActArray[j].getType()) )
                    {
                        if ( alarms == null )
                        {
                            alarms = new Element(ALARMS_XML);
                            subList.addContent(alarms);
                        }
                        
                        // Within a type, actions are written in array order.
                        Element alarmAction = new Element(ALARM_ACTION_XML);
                        alarms.addContent(alarmAction);
                        
                        alarmAction.addContent(new Element("name").setText(
                        									alarmActArray[j].getName()));
                        alarmAction.addContent(new Element("property").setText(
                        									String.valueOf(alarmActArray[j].getProperty())));
                        alarmAction.addContent(new Element(ENABLE_XML).setText(
                        		MappingUtils.fromOnOffFlag(alarmActArray[j].getEnable())));
                        // only for IPS
                        if ( actionSubListArray[i].equals("IPS") )       
	                        alarmAction.addContent(new Element(PROTOCOL_XML).setText(
		                        		MappingUtils.fromAlarmProtocolType(alarmActArray[j].getProtocol())));
                        
                        // A null or blank event type is left out entirely; otherwise it is written
                        // trimmed, which the parser accepts as optional.
                        String eventType = alarmActArray[j].getEventType();
                        if ( eventType == null)
                        	eventType = "";
                        eventType = eventType.trim();
                        if ( ! eventType.equals(""))
                            alarmAction.addContent(new Element(EVENT_TYPE_XML).setText(eventType));
                        
                        // Severity, trap and email flags and the three email fields are always
                        // written, even when empty.
                        alarmAction.addContent(new Element(SEVERITY_XML).setText(
                        		String.valueOf(alarmActArray[j].getSeverity())));
                        
                        alarmAction.addContent(new Element(TRAP_ENABLE_XML).setText(
                        		MappingUtils.fromOnOffFlag(alarmActArray[j].getTrapEnable())));
                        
                        alarmAction.addContent(new Element(EMAIL_ENABLE_XML).setText(
                        		MappingUtils.fromOnOffFlag(alarmActArray[j].getEmailEnable())));

                        alarmAction.addContent(new Element(EMAIL_ADDR_XML).setText(
                        		alarmActArray[j].getEmailAddr()));

                        alarmAction.addContent(new Element(EMAIL_SUBJECT_XML).setText(
                        		alarmActArray[j].getEmailSubj()));

                        alarmAction.addContent(new Element(EMAIL_FROM_XML).setText(
                        		alarmActArray[j].getEmailFrom()));
                        
                        alarmAction.addContent(new Element(BLK_IP_ENABLE_XML).setText(
                        		MappingUtils.fromOnOffFlag(alarmActArray[j].getBlkIpEnable())));
                        
                        // The block-ip interval and violation values are written only while
                        // blocking is enabled; when they are absent, the parser leaves its
                        // defaults.
                        if ( alarmActArray[j].getBlkIpEnable() )
                        {
	                        alarmAction.addContent(new Element(BLK_IP_ITVL_XML).setText(
	                        		String.valueOf(alarmActArray[j].getBlkIpItvl())));

	                        alarmAction.addContent(new Element(BLK_IP_VIOLATION_XML).setText(
	                        		String.valueOf(alarmActArray[j].getBlkIpViolation())));
                        }
                        
                        // A negative interval is left out. For example, an interval of -1 writes
                        // no interval element, while 0 writes "0".
                        if ( alarmActArray[j].getInterval() >= 0 )
	                        alarmAction.addContent(new Element(INTERVAL_XML).setText(
	                        		String.valueOf(alarmActArray[j].getInterval())));
                        
                        AlarmActionObj.Condition[] cases = alarmActArray[j].getConditions();
                        // The op and condition-list are written only when at least one condition
                        // exists. With zero conditions, neither appears, and the parser keeps its
                        // default op.
                        if ( cases.length > 0 )
                        {
	                        alarmAction.addContent(new Element(OP_XML).setText(
	                        		MappingUtils.fromAlarmOP(alarmActArray[j].getOp())));

	                        Element condList = new Element(COND_LIST_XML);
	                        alarmAction.addContent(condList);
	                        
	                        for ( int k = 0; k < cases.length; k++ )
	                        {
	                            Element condRule = new Element(COND_XML);
	                            condList.addContent(condRule);
	                            // Each condition always gets all four children. The threshold goes
	                            // through String.valueOf(float), so 80 is written as "80.0".
	                            condRule.addContent(new Element(COND_COUNTER_ID_XML).setText(String.valueOf(cases[k].getCounterID())));
	                            condRule.addContent(new Element(COND_INSTANCE_NAME_XML).setText(cases[k].getInstName()));
	                            condRule.addContent(new Element(COND_OP_XML).setText(MappingUtils.fromAlarmCondOP(cases[k].getOp())));
	                            condRule.addContent(new Element(COND_THRESHOLD_XML).setText(String.valueOf(cases[k].getThreshold())));
	                        }
                        }

                        // remote action
                        alarmAction.addContent(new Element(REMOTE_ACTION_ENABLE_XML).setText(
                        		MappingUtils.fromOnOffFlag(alarmActArray[j].getRmtActionEnable())));
                        
                        // The remote-action element and its type are always written, even when
                        // remote action is disabled.
                        Element actionEl = new Element(REMOTE_ACTION_XML);
                        alarmAction.addContent(actionEl);
                        
                        String actType = alarmActArray[j].getRmtActionType();
                        actionEl.addContent(new Element(REMOTE_ACTION_TYPE_XML).setText(
                        		MappingUtils.fromAlarmRemoteActionType(actType)));

                        // The remote action type must not be null here, or equals throws and the
                        // catch ends writing. Email children are added only for the "Email" type.
                        if ( actType.equals("Email") )
                        {
                            String addr = alarmActArray[j].getRmtEmailAddr();
                            // Each remote email child is added only when its value is non-null and
                            // non-empty, so a blank field leaves that element out.
                            if ( addr != null && ! addr.equals("") )
	                            actionEl.addContent(new Element(EMAIL_ADDR_XML).setText(
	                            		alarmActArray[j].getRmtEmailAddr()));
                            String subj = alarmActArray[j].getRmtEmailSubj();
                            if ( subj != null && ! subj.equals("") )
	                            actionEl.addContent(new Element(EMAIL_SUBJECT_XML).setText(
	                            		alarmActArray[j].getRmtEmailSubj()));
                            String from = alarmActArray[j].getRmtEmailFrom();
                            if ( from != null && ! from.equals("") )
	                            actionEl.addContent(new Element(EMAIL_FROM_XML).setText(
	                            		alarmActArray[j].getRmtEmailFrom()));
                        }

                        // Launch interval and repeat count are always written as plain integers.
                        alarmAction.addContent(new Element(LAUNCH_INTERVAL_XML).setText(
                        		String.valueOf(alarmActArray[j].getLaunchInterval())));
                        
                        alarmAction.addContent(new Element(REPEAT_COUNT_XML).setText(
                        		String.valueOf(alarmActArray[j].getRepeatCount())));
                      

                        /*
                         * System log rate
                         */
                        if (VPMPropertyManager.getInstance().isLogRateFlag())
                            alarmAction.addContent(new Element(LOG_RATE_XML)
                    														.setText(String.valueOf(alarmActArray[j].getLogRate())));
                    }
                }
            }
        }
        catch(Throwable e)
        {
            // A caught failure stops writing the remaining actions; the elements already added
            // stay in the tree.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
