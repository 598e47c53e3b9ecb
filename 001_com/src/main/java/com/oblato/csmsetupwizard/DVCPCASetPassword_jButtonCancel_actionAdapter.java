/*
 * ActionListener that forwards each action event unchanged to jButtonCancel_actionPerformed on the
 * DVCPSetPassword it was built with.
 */
package com.oblato.csmsetupwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DVCPCASetPassword_jButtonCancel_actionAdapter
    implements ActionListener
{
  DVCPSetPassword adaptee;

  DVCPCASetPassword_jButtonCancel_actionAdapter(DVCPSetPassword adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
