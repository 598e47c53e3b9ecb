/*
 * Builds a vertically split pane with a service icon view on top and a policy table below, both
 * created from the property manager it is given. Refresh and reset calls are forwarded to the
 * policy table. The divider position is read from the VpmProperties singleton under
 * main.navview.divider when the pane is built, and saveDivider writes it back, so a stored
 * position is restored the next time the pane is built.
 */
package com.oblato.vpm.ui.navview;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.sipane.ServiceIconScrollPane;
import com.oblato.vpm.util.VpmProperties;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class NavViewSplitPane extends JSplitPane implements IComponent {

    /**
     * Stays null until a non-null property manager is supplied; every delegating method checks for
     * that and does nothing until then.
     */
    protected PolicyTableScrollPane policyTable = null;
    protected ServiceIconScrollPane serviceIconPane = null;
    protected JFrame parent = null;

    public NavViewSplitPane(JFrame parent, IPropertyManager pm) {
        this(parent);
        setPropertyManager(pm);
    }

    public NavViewSplitPane(JFrame parent) {
        this.parent = parent;
        setDividerLocation(getDivider());
        setOrientation(VERTICAL_SPLIT);
    }

    @Override
    public IPropertyManager getPropertyManager() {
        if (policyTable == null) {
            return null;
        } else {
            return policyTable.getPropertyManager();
        }
    }

    /**
     * A null manager is ignored. Each non-null call builds a new policy table. If the icon pane
     * cannot be built, the exception is dropped and the top component stays as it was, while the
     * new table is already in place.
     */
    @Override
    public void setPropertyManager(IPropertyManager pm) {
        if (pm != null) {
            policyTable = new PolicyTableScrollPane(pm);
            setBottomComponent(policyTable);

            try {
                serviceIconPane = new ServiceIconScrollPane(parent, pm);
                setTopComponent(serviceIconPane);
            } catch (Exception e) {
            }

        }
    }

    public void refresh(String type, String which) {
        if (policyTable != null) {
            policyTable.refresh(type, which);
        }
    }

    public void refresh(String s) {
        if (policyTable != null) {
            policyTable.refresh(s);
        }
    }

    public void refresh() {
        if (policyTable != null) {
            policyTable.refresh();
        }
    }

    public void reset() {
        if (policyTable != null) {
            policyTable.reset();
        }
    }

    public void saveDivider() {
        saveDivider(false);

        // Let the next level up handle storing to disk
    }

    public void saveDivider(boolean saveToDisk) {
        VpmProperties myProps = null;
        try {
            myProps = VpmProperties.getInstance();
            myProps.storeProperty("main.navview.divider", ("" + getDividerLocation()));
            if (saveToDisk) {
                myProps.store();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to 200 when the properties cannot be read, the key is absent or its value is not
     * an integer.
     */
    private int getDivider() {
        int dvd = 200;
        VpmProperties myProps = null;
        String value = null;
        try {
            myProps = VpmProperties.getInstance();
            value = myProps.getProperty("main.navview.divider");
        } catch (Exception e) {
        }
        if (value != null) {
            try {
                dvd = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
            }
        }
        return dvd;
    }

}
