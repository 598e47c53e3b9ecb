/*
 * Shows a modal, resizable dialog that edits one link monitor probe target. Each constructor, one
 * for a frame owner and one for a dialog owner, builds a LinkMonitorProbeTargetPane around the
 * given target and hands it, with the button panel, to the base dialog's initialize. Callers read
 * the edited result back through getTarget.
 */
package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;

public class LinkMonitorProbeTargetDialog extends CommonPropDialog {

   private UtilButtonPanel m_panelButton = new UtilButtonPanel(11);
   
   private final LinkMonitorProbeTargetPane m_linkMonitorProbeTargetPane;

   LinkMonitorProbeTargetDialog(Frame parent, String title, IPropertyManager propertyManager,
         LinkMonitorObj.Target target) {
      super(parent, title, true);

      m_linkMonitorProbeTargetPane = new LinkMonitorProbeTargetPane(propertyManager, target);

      super.initialize(m_linkMonitorProbeTargetPane, m_panelButton, false);

      this.setResizable(true);
   }

   LinkMonitorProbeTargetDialog(Dialog parent, String title, IPropertyManager propertyManager,
         LinkMonitorObj.Target target) {
      super(parent, title, true);

      m_linkMonitorProbeTargetPane = new LinkMonitorProbeTargetPane(propertyManager, target);

      super.initialize(m_linkMonitorProbeTargetPane, m_panelButton, false);

      this.setResizable(true);
   }

   /** ------------------------------------------
    *  Intended to be called only upon ++OK++
    */
   public LinkMonitorObj.Target getTarget( ) {
      // Returns the caller's own target when one was passed in, otherwise the pane's new Target;
      // it holds the edited values only once the pane's ok has succeeded.
      return m_linkMonitorProbeTargetPane.getTarget( );
   }

   public String toString() {
      return getClass().getSimpleName();
   }
}
