/*
 * A table component that only carries an IPropertyManager. Its refresh and reset methods have
 * empty bodies, so calls forwarded by PolicyTableScrollPane return without altering the table
 * unless a subclass overrides them.
 */
package com.oblato.vpm.ui.navview;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;

import javax.swing.JTable;

/**
 * Default visual component for displaying policy table.
 */
public class PolicyTable extends JTable implements IComponent {
    protected IPropertyManager propMgr = null;

    public PolicyTable() {
        super();
    }

    public PolicyTable(IPropertyManager propMgr) {
        super();
        this.propMgr = propMgr;
    }

    public IPropertyManager getPropertyManager() {
        return propMgr;
    }

    public void setPropertyManager(IPropertyManager propMgr) {
        this.propMgr = propMgr;
    }

    public void refresh(String project, String table) {
    }

    public void refresh(String table) {
    }

    public void refresh() {
    }

    public void reset() {
    }
}
