/*
 * Implements ActionListener by handing each event straight to btnEnable_actionPerformed on the
 * IpsTopLevelConfigPane it was constructed with, adding no logic of its own.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IpsTopLevelConfigPane_btnEnable_actionAdapter
      implements ActionListener
{
   IpsTopLevelConfigPane adaptee;

   IpsTopLevelConfigPane_btnEnable_actionAdapter(IpsTopLevelConfigPane
      adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
      adaptee.btnEnable_actionPerformed(e);
   }
}
