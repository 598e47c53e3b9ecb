/*
 * A vertical split pane that puts a service icon pane above a policy table pane, both built from
 * the property manager. Property access, refresh and reset go only to the policy table. The
 * divider position is read from VpmProperties under "main.navview.divider" at construction. It is
 * written back only when a caller invokes saveDivider, and flushed to storage only if asked.
 */
package com.oblato.vpm.ui.navview;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.sipane.ServiceIconScrollPane;
import com.oblato.vpm.util.VpmProperties;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class NavViewSplitPane extends JSplitPane implements IComponent {
    protected PolicyTableScrollPane policyTable = null;
    protected ServiceIconScrollPane serviceIconPane = null;

    /** The component which parents this pane. */
    protected JFrame parent = null;

    public NavViewSplitPane(JFrame parent) {
        this.parent = parent;

        // The stored position, or the 200 default, is applied before any child pane exists.
        setDividerLocation(getDivider());
        setOrientation(JSplitPane.VERTICAL_SPLIT);
    }

    public NavViewSplitPane(JFrame parent, IPropertyManager propMgr) {
        this(parent);
        setPropertyManager(propMgr);
    }

    /**
     * A null manager changes nothing. Each non-null call builds new child panes. The policy table
     * is installed before the icon pane is tried, so if the icon pane's constructor throws, the
     * bottom still gets its table and the top keeps its previous component.
     */
    public void setPropertyManager(IPropertyManager propMgr) {
        if (propMgr != null) {
            policyTable = new PolicyTableScrollPane(propMgr);
            setBottomComponent(policyTable);
            try {
                serviceIconPane = new ServiceIconScrollPane(parent, propMgr);
                setTopComponent(serviceIconPane);
            }
            catch (Exception e) {
            }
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

    public void saveDivider() {
        saveDivider(false);
    }

    public void saveDivider(boolean flush) {
        VpmProperties vpmProps = null;

        try {
            // Only write divider position if VpmProperties exist.
            vpmProps = VpmProperties.getInstance();
            int div = getDividerLocation();
            // The position is stored as a decimal string: a divider at 312 pixels becomes "312",
            // the form getDivider parses back.
            vpmProps.storeProperty("main.navview.divider", "" + div);
            if (flush) vpmProps.store();
        }
        catch (Exception e) {
        }// Do not set property.
    }

    /**
     * Returns 200 unless the property holds a parseable integer. For example, "350" yields 350,
     * while a missing property, an unavailable VpmProperties or a value like "abc" yields 200.
     */
    private int getDivider() {
        int pos = 200;
        VpmProperties vpmProps = null;
        String prop = null;

        try {
            vpmProps = VpmProperties.getInstance();
            prop = vpmProps.getProperty("main.navview.divider");
        }
        catch (Exception e) {
        }// Do nothing, continue with defaults.
        if (prop != null) {
            try {
                pos = Integer.parseInt(prop);
            }
            catch (NumberFormatException nfe) {
            }// Keep default if fails.
        }
        return pos;
    }
}
