/*
 * Scroll pane that wraps a ServiceIconPane built for the given frame and property manager, and
 * both must be non-null. Icons load once here, and later reloads come from the pane's own property
 * listener.
 */
package com.oblato.vpm.ui.sipane;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.util.Assert;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ServiceIconScrollPane
extends JScrollPane
implements IComponent
{
    //
    // Objects
    //
    private Logger      logger = Logger.getLogger(ServiceIconScrollPane.class);

    private ServiceIconPane         pane       = null;
    private JFrame                  parent     = null;

    public ServiceIconScrollPane(final JFrame parent, final IPropertyManager propMgr)
    {
      super();

      Assert.isTrue(parent != null);
      Assert.isTrue(propMgr != null);

      // Set members
      this.parent = parent;

      // Create pane
      this.pane = new ServiceIconPane(parent, propMgr);
      // Loaded before the pane joins the viewport, so icons built here find no top-level ancestor
      // and get a null parent.
      this.pane.loadIcons();

      // Init viewport
      getViewport().add(pane);
    }

    public void setPropertyManager(IPropertyManager manager)
    {
       // Ignores the argument; the pane keeps the manager given at construction.
       return;
    };

    /*
     * Get the property manager used by the icon pane
     *
     */
    public IPropertyManager getPropertyManager()
    {
        return this.pane.getPropertyManager();
    }


}
