/*
 * Parses one raw stats log line into a device name and inbound and outbound octet counts, kept as
 * the text read. It serves them as four table columns and a one-line summary. The field keys are
 * protected, so they are visible to subclasses and to the package.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import javax.swing.ImageIcon;

public class StatsLogEntry extends LogEntry {
    private final static ImageIcon icon = VclassClientPlugin.getInstance()
            .getImageIcon("TrafficMonitor/stats_small.png");
    
    protected final static String FIELD_DEVICE = "device";
    protected final static String FIELD_IN_OCTETS = "in_octets";
    protected final static String FIELD_OUT_OCTETS = "out_octets";
    public String device;
    public String inOctets;
    public String outOctets;

    public StatsLogEntry() {
        super();
        type = LogType.STATS;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }
    
    @Override
    public void parseRawLog(String logEntry) {
        super.parseRawLog(logEntry);
        device = getLogField(FIELD_DEVICE, logEntry);
        inOctets = getLogField(FIELD_IN_OCTETS, logEntry);
        outOctets = getLogField(FIELD_OUT_OCTETS, logEntry);
        // Extra fields named in the viewer's stats field-name list go into the inherited details
        // text.
        details = getOptionalFields(LogViewerPanel.STATS_FIELD_NAMES, logEntry);
    }

    @Override
    public String get(int fieldId) {
        // Columns 0 to 3 are timestamp, device, in octets and out octets, and other indexes give
        // an empty string. Unlike the other entries, there is no repeat column.
        switch (fieldId) {
        case 0:
            return timestamp;
        case 1:
            return device;
        case 2:
            return inOctets;
        case 3:
            return outOctets;
        default:
            return "";
        }
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String getFullMessage() {
        // For example, device eth0 with in 10 and out 20 gives "device=eth0, in=10, out=20", with
        // no repeat suffix.
        return FIELD_DEVICE + "=" + device + ", " +
               "in=" + inOctets + ", " +
               "out=" + outOctets;
    }
}
