/*
 * Rebuilds a menu's children on every call: an entry for the source address and one for the
 * destination address, each only when its string is non-empty, then a separator if either was
 * added, and last an any-host entry that is always present.
 */
package com.oblato.logviewer.ui;

import com.oblato.logviewer.LogViewerConsts;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Sub menu items for a task menu.
 * 
 *
 */
public class TaskSubMenu {
   /**
    * Create sub menu items.
    * 
    * @param ala
    * @param parent
    * @param srcIp
    * @param destIp
    */
   public static void createSubMenu(LvActionListener ala, JMenu parent, String srcIp, String destIp) {
      // Clearing first keeps repeated calls from piling up duplicate items.
      parent.removeAll();
      JMenuItem mi;
      boolean done = false;
      if (srcIp != null && srcIp.length() > 0) {
         mi = new JMenuItem(LogViewerConsts.DIAGNOSTICS_SOURCEIP + ": " + srcIp);
         mi.setMnemonic(LogViewerConsts.DIAGNOSTICS_SOURCEIP_MNE.charAt(0));
         // Every item carries the parent's action command, so the shared listener gets the same
         // command whichever host entry is clicked.
         mi.setActionCommand(parent.getActionCommand());
         mi.addActionListener(ala);
         parent.add(mi);
         done = true;
      }
      if (destIp != null && destIp.length() > 0) {
         mi = new JMenuItem(LogViewerConsts.DIAGNOSTICS_DESTIP + ": " + destIp);
         mi.setMnemonic(LogViewerConsts.DIAGNOSTICS_DESTIP_MNE.charAt(0));
         mi.setActionCommand(parent.getActionCommand());
         mi.addActionListener(ala);
         parent.add(mi);
         done = true;
      }
      // The separator appears only when at least one address entry sits above the any-host entry.
      if (done) {
         parent.addSeparator();
      }
      mi = new JMenuItem(LogViewerConsts.DIAGNOSTICS_ANYHOST);
      mi.setMnemonic(LogViewerConsts.DIAGNOSTICS_ANYHOST_MNE.charAt(0));
      mi.setActionCommand(parent.getActionCommand());
      mi.addActionListener(ala);
      parent.add(mi);
   }
}
