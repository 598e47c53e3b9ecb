/*
 * A scroll pane whose property-manager accessor and refresh and reset calls all delegate to a
 * PolicyTable it creates itself. Until a non-null manager is supplied no table exists, so the
 * accessor returns null and the other calls are skipped.
 */
package com.oblato.vpm.ui.navview;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;

import javax.swing.JScrollPane;

/**
 * Instantiates the scroller and places the PolicyTable within. Then all called
 * functions are mapped directly to the PolicyTable in the JScrollPane.
 */
public class PolicyTableScrollPane extends JScrollPane implements IComponent {
    protected PolicyTable policyTable = null;

    public PolicyTableScrollPane() {
        super();
    }

    public PolicyTableScrollPane(IPropertyManager propMgr) {
        this();
        setPropertyManager(propMgr);
    }

    /**
     * Each non-null manager creates a fresh PolicyTable and adds it to the viewport. The viewport
     * holds a single view, so the earlier table is replaced. A null manager leaves the current
     * table in place.
     */
    public void setPropertyManager(IPropertyManager propMgr) {
        if (propMgr != null) {
            policyTable = new PolicyTable(propMgr);
            getViewport().add(policyTable);
        }
    }

    public IPropertyManager getPropertyManager() {
        if (policyTable == null) return null;
        else
            return policyTable.getPropertyManager();
    }

    public void refresh(String project, String table) {
        if (policyTable != null) policyTable.refresh(project, table);
    }

    public void refresh(String table) {
        if (policyTable != null) policyTable.refresh(table);
    }

    public void refresh() {
        if (policyTable != null) policyTable.refresh();
    }

    public void reset() {
        if (policyTable != null) policyTable.reset();
    }
}
