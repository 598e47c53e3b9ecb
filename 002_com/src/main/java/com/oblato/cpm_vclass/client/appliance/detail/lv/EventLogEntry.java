/*
 * Parses one raw event log line into process id, priority, message and message id, and serves them
 * as table columns and a one-line summary. parseRawLog must run before get or getFullMessage reads
 * the fields.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import javax.swing.ImageIcon;

public class EventLogEntry extends LogEntry {
    private final static ImageIcon icon = VclassClientPlugin.getInstance().getImageIcon(
            "TrafficMonitor/event_small.png");
    private final static String FIELD_PROC_ID = "proc_id";
    private final static String FIELD_PRIORITY = "pri";
    private final static String FIELD_MSG = "msg";
    private final static String FIELD_MSG_ID = "msg_id";

    public String procId;
    public String msg;
    public String msgId;

    public EventLogEntry() {
        super();
        type = LogType.EVENT;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public void parseRawLog(String rawLE) {
        super.parseRawLog(rawLE);
        procId = getLogField(FIELD_PROC_ID, rawLE);
        // priority is inherited from LogEntry rather than declared here; it appears in
        // getFullMessage but in no column.
        priority = getLogField(FIELD_PRIORITY, rawLE);
        msg = getLogField(FIELD_MSG, rawLE);
        msgId = getLogField(FIELD_MSG_ID, rawLE);
        details = getOptionalFields(LogViewerPanel.EVENT_FIELD_NAMES, rawLE);
    }

    @Override
    public String get(int fieldId) {
        // Columns 0 to 3 are timestamp, process id, message and repeat count; msgId has no column,
        // and other indexes give an empty string.
        switch (fieldId) {
        case 0:
            return timestamp;
        case 1:
            return procId;
        case 2:
            return msg;
        case 3:
            return String.valueOf(repeat);
        default:
            return "";
        }
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String getFullMessage() {
        // The labels here are readable names, not the raw keys; for example, proc_id is shown as
        // processId.
        return "processId=" + procId + ", " + 
                "priority=" + priority + ", " + 
                "message=" + msg + 
                (repeat > 0 ? ", repeat= " + repeat : "");
    }
}
