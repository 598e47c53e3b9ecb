/*
 * Turns one raw alarm log line into named fields for the log viewer. parseRawLog runs the base
 * parse and then reads each field by key with getLogField. Only when the line contains "IPS match"
 * does it also read the signature and rule ids, with getLogFieldByColon. get maps a column index
 * to a field, and getFullMessage joins the main fields into one line.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import javax.swing.ImageIcon;

public class AlarmLogEntry extends LogEntry {
    private final static ImageIcon icon = VclassClientPlugin.getInstance()
            .getImageIcon("TrafficMonitor/traffic_small.png");
    private final static String FIELD_ALARM_NAME = "alarm_name";
    private final static String FIELD_ALARM_ID = "alarm_id";
    private final static String FIELD_ALARM_TYPE = "alarm_type";
    private final static String FIELD_MSG = "msg";
    private final static String FIELD_IPS_MATCH = "IPS match";
    private static final String FIELD_SIGNATURE_ID = "signature_id";
    private static final String FIELD_RULE_ID = "Rule ID";
    
    public String alarmName;
    public String alarmID;
    public String alarmType;
    public String msg;
    public boolean ipsMatch = false;
    public String sigId;
    public String ruleId;
    
    public AlarmLogEntry() {
        super();
        type = LogType.ALARM;
    }
    
    @Override
    public ImageIcon getIcon() {
        return icon;
    }
    
    @Override
    public void parseRawLog(String rawLE) {
        super.parseRawLog(rawLE);
        alarmName = getLogField(FIELD_ALARM_NAME, rawLE);
        alarmID = getLogField(FIELD_ALARM_ID, rawLE);
        alarmType = getLogField(FIELD_ALARM_TYPE, rawLE);
        msg = getLogField(FIELD_MSG, rawLE);
        // The marker can sit anywhere in the line; without it, ipsMatch keeps its value and sigId
        // and ruleId are not touched.
        if (rawLE.indexOf(FIELD_IPS_MATCH) != -1) {
            ipsMatch = true;
            sigId = getLogFieldByColon(FIELD_SIGNATURE_ID, rawLE);
            ruleId = getLogFieldByColon(FIELD_RULE_ID, rawLE);
        }
        // Extra fields named in the viewer's alarm field-name list go into the inherited details
        // text.
        details = getOptionalFields(LogViewerPanel.ALARM_FIELD_NAMES, rawLE);
    }
    
    @Override
    public String get(int fieldId) {
        // Columns 0 to 5 are timestamp, name, id, type, message and repeat count; any other index
        // gives an empty string.
        switch (fieldId) {
            case 0: return timestamp;
            case 1: return alarmName;
            case 2: return alarmID;
            case 3: return alarmType;
            case 4: return msg;
            case 5: return String.valueOf(repeat);
            default: return "";
        }
    }
    
    public String getDetails() {
        return details;
    }
    
    @Override
    public String getFullMessage() {
        // The repeat suffix appears only when repeat is above zero; for example, 3 adds ", repeat=
        // 3".
        return FIELD_ALARM_NAME + "=" + alarmName + ", " + 
               FIELD_ALARM_ID + "=" + alarmID + ", " +
               FIELD_ALARM_TYPE + "=" + alarmType + ", " +
               FIELD_MSG + "=" + msg +
               (repeat > 0 ? ", repeat= " + repeat : "");
    }
}
