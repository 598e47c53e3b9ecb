/*
 * Panel that holds one ServiceIcon for each firewall-type service icon kept by a property manager,
 * and it keeps that list current by listening to the manager. A property event for the whole set
 * or for the service-icon element rebuilds the panel through loadIcons. That method clears the
 * panel, filters and sorts the entries, and adds a fresh icon for each one. Right clicks on the
 * background open a popup menu through showPopupMenu.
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

public class ServiceIconPane
extends JPanel
implements PropertyManagerListener, IComponent
{
    //
    // Class Data
    //
    private static Logger logger = Logger.getLogger(ServiceIconPane.class);

    //
    // Data
    //
    protected IPropertyManager propMgr = null;
    protected JFrame           parent = null;

    /*
     * Construct this component
     *
     */
    public ServiceIconPane(final JFrame parent, final IPropertyManager propMgr)
    {
      super();
      this.parent = parent;
      setBackground(Color.WHITE);
      setPropertyManager(propMgr);

      // Add a mouse listener to show the popup menu
      this.addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          // Both press and release are checked because platforms differ in which of them is the
          // popup trigger.
          maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
          maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e)
        {
          if (e.isPopupTrigger())
          {
              showPopupMenu(e);
          }
        }
      });
    }

    protected void showPopupMenu(MouseEvent e)
    {
      try
        {
          // Failures while building or showing the popup are printed and logged rather than thrown
          // to the event thread.
          ServiceIconPopupMenu popup =
          new ServiceIconPopupMenu(getParentFrame(), this.getPropertyManager(), false);

          popup.show(e.getComponent(), e.getX(), e.getY());
        }

      catch (Throwable t)
      {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PropertyManagerListener Interface
    //
    ////////////////////////////////////////////////////////////////////////////

    public void propertyEvent(final PropertyManagerEvent propEvt)
    {
    	// A null element stands for a general change; matches needs the whole element name to
    	// equal service-icon.
    	if (propEvt.getElement() == null || propEvt.getElement().matches("service-icon"))
    		loadIcons();
    }

   /**
    * Gets the firewall service icons, sorted
    */
    protected ServiceIconObj[] getIconList()
    {
        // Only entries whose type equals "Firewall" exactly are kept, and a null type is skipped;
        // the rest are sorted by ServiceIconObj's natural ordering.
        ServiceIconObj[] props = (ServiceIconObj[])(ServiceIconObj[])propMgr.getPropList("service-icon");
		java.util.List firewallProps = new ArrayList();
		for (int nInx = 0; nInx < props.length; ++nInx) {
			String type = props[nInx].getType();
			if(type != null && type.equals("Firewall"))
				firewallProps.add(props[nInx]);
		}
		props = (ServiceIconObj[])firewallProps.toArray(new ServiceIconObj[0]);
        Arrays.sort(props);

        return props;
    }

    public void loadIcons()
    {
        // The panel is cleared first, so an empty or null list leaves it empty.
        this.removeAll();
        ServiceIconObj[] icons = getIconList();

        if(icons == null || icons.length == 0)
            return;

        for(int i = 0; i < icons.length; i++) {
            // Each icon gets the top-level ancestor as its parent, which is the JFrame once this
            // pane sits in a frame and null before then; icons use it as the owner for dialogs and
            // popups.
            this.add(new ServiceIcon(icons[i], propMgr, this.getTopLevelAncestor()));
        }
        this.validate();
        this.repaint();
    }

    public void setPropertyManager(final IPropertyManager propMgr)
    {
      // Detaches from the old manager first, so no events arrive from it after a switch.
      if (this.propMgr != null) {
        this.propMgr.removePropertyListener(this);
      }

      // A null manager clears the icons and leaves the pane without a manager or listener.
      if (propMgr == null) {
        this.removeAll();
        this.propMgr = null;
        return;
      }

      if (this.propMgr != propMgr){
        this.propMgr = propMgr;
        this.propMgr.addPropertyListener(this);
      }
    }

    public IPropertyManager getPropertyManager()
    {
      return propMgr;
    }

    /**
     * Accessors
     */
    public JFrame getParentFrame(){
        return this.parent;
    }

}
