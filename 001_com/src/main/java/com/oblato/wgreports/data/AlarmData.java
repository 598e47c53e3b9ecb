/*
 * Holds one alarm record on top of the shared traffic fields of BaseData: a name, a condition text
 * and an alarm type. It also widens rule matching so that the condition text can count as a match.
 */
package com.oblato.wgreports.data;

public class AlarmData extends BaseData {
    String name = null;
    String condition = null;
    String alarmType = null;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return this.condition;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmType() {
        return this.alarmType;
    }

    /**
     * FilterMatchInterface
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String value) {
        boolean match = false;

        // The value is lowercased once so the condition checks can test it against a lowercased
        // condition with contains. The equalsIgnoreCase checks do not need this step.
        value = value.toLowerCase();
        switch (rule.type) {
            case 0:
                if (condition != null && condition.toLowerCase().contains(value)) {
                    match = true;
                }
                break;
            case 1:
                if ((srcIP != null && srcIP.equalsIgnoreCase(value)) ||
                		(condition != null && condition.toLowerCase().contains(value))) {
                	match = true; 
                }
                break;
            case 4:
	            if ((dstIP != null &&	dstIP.equalsIgnoreCase(value)) ||
	            		(condition != null && condition.toLowerCase().contains(value))) {
	            	match = true;
	            }
	            break;
            // Types 2, 5, 7 and 6 repeat the BaseData checks without calling the superclass. Any
            // other type leaves match false.
            case 2:
            	if ((srcPort != null &&	srcPort.equalsIgnoreCase(value)) ||
            			(dstPort != null &&	dstPort.equalsIgnoreCase(value))) {
            		match = true;
            	}
            break;
            case 5:
                if (protocol != null && protocol.equalsIgnoreCase(value)) {
                    match = true;
                }
                break;
            case 7:
                if (policy != null && policy.equalsIgnoreCase(value)) {
                        match = true;
                }
                break;
            case 6:
                if (proxyAction != null && proxyAction.equalsIgnoreCase(value)) {
                        match = true;
                }
                break;
        }
        return match;
    }
	
}
