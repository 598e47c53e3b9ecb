/*
 * Marks an event log entry as debug and gives it its own icon; parsing, columns and message text
 * come unchanged from EventLogEntry.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import javax.swing.ImageIcon;

public class DebugLogEntry extends EventLogEntry {
    
    private final static ImageIcon icon = VclassClientPlugin.getInstance().getImageIcon(
            "TrafficMonitor/debug_small.png");
    
    public DebugLogEntry() {
        super();
        type = LogType.DEBUG;
    }


    @Override
    public ImageIcon getIcon() {
        return icon;
    }
}
