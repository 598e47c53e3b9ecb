/*
 * Forwards every ActionEvent it receives, unchanged, to btnConfig_actionPerformed on the
 * IpsTopLevelConfigPane passed in, holding no state besides that reference.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IpsTopLevelConfigPane_btnConfig_actionAdapter
      implements ActionListener
{
   IpsTopLevelConfigPane adaptee;

   IpsTopLevelConfigPane_btnConfig_actionAdapter(IpsTopLevelConfigPane
      adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.btnConfig_actionPerformed(e);
   }
}
