/*
 * Shows the property manager's service icons of type Firewall, sorted, as ServiceIcon components
 * on a white panel, and offers a popup menu on right-click. It listens to the property manager and
 * rebuilds its children when service-icon data changes. setPropertyManager keeps a single listener
 * registration on the current manager. Neither the constructor nor setPropertyManager loads icons,
 * so a caller must call loadIcons or wait for a property event.
 */
package com.oblato.vpm.ui.sipane;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.popup.ServiceIconPopupMenu;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel showing the firewall service icons of the property manager, with a
 * popup menu.
 */
public class ServiceIconPane extends JPanel implements PropertyManagerListener, IComponent {

    private static Logger logger = Logger.getLogger(ServiceIconPane.class);

    protected IPropertyManager propMgr = null;
    protected JFrame parent = null;

    public ServiceIconPane(JFrame parent, IPropertyManager propMgr) {
        this.parent = parent;
        setBackground(Color.WHITE);
        setPropertyManager(propMgr);

        addMouseListener(
                new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        maybeShowPopup(e);
                    }
                    public void mouseReleased(MouseEvent e) {
                        maybeShowPopup(e);
                    }
                    // Both press and release are checked because platforms differ on which of the
                    // two is the popup trigger.
                    private void maybeShowPopup(MouseEvent e) {
                        if (e.isPopupTrigger()) {
                            showPopupMenu(e);
                        }
                    }
                }
        );
    }

    protected void showPopupMenu(MouseEvent e) {
        try {
            ServiceIconPopupMenu popup = new ServiceIconPopupMenu(getParentFrame(), getPropertyManager(), false);
            popup.show(e.getComponent(), e.getX(), e.getY());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Called when properties are modified.
     */
    public void propertyEvent(PropertyManagerEvent event) {
        // A null element is treated as a change to everything. matches needs the whole string to
        // match, so only the exact name service-icon triggers a reload.
        if (event.getElement() == null || event.getElement().matches("service-icon")) {
            loadIcons();
        }
    }

    protected ServiceIconObj[] getIconList() {
        ServiceIconObj[] fixed = (ServiceIconObj[]) propMgr.getPropList("service-icon");
        ArrayList list = new ArrayList();
        for (int i = 0; i < fixed.length; i++) {
            String type = fixed[i].getType();
            if (type != null && type.equals("Firewall")) {
                list.add(fixed[i]);
            }
        }

        ServiceIconObj[] ret = (ServiceIconObj[]) list.toArray(new ServiceIconObj[0]);
        // Sorting uses the icons' natural ordering, so ServiceIconObj has to be Comparable or this
        // call throws.
        Arrays.sort(ret);
        return ret;
    }

    public void loadIcons() {
        // Children are cleared first, so an empty list leaves the pane empty. Each ServiceIcon is
        // given the top-level window as its owner.
        removeAll();
        ServiceIconObj[] icons = getIconList();
        if (icons == null || icons.length == 0) {
            return;
        }

        for (int i = 0; i < icons.length; i++) {
            add(new ServiceIcon(icons[i], propMgr, getTopLevelAncestor()));
        }
        validate();
        repaint();
    }

    public void setPropertyManager(IPropertyManager propMgr) {
        // The old manager's listener is removed only when a different manager or null is passed.
        // Passing the same manager again changes nothing, so the pane never registers twice.
        if (this.propMgr != null && this.propMgr != propMgr) {
            this.propMgr.removePropertyListener(this);
        }
        if (propMgr == null) {
            removeAll();
            this.propMgr = null;
        } else if (this.propMgr != propMgr) {
            this.propMgr = propMgr;
            this.propMgr.addPropertyListener(this);
        }
    }

    public IPropertyManager getPropertyManager() {
        return propMgr;
    }

    public JFrame getParentFrame() {
        return parent;
    }
}
