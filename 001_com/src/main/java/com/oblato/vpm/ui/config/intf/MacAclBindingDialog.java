/*
 * Shows a dialog where the user enters a MAC address and an optional name for one MAC ACL binding,
 * and checks that input against the other bindings before accepting it. Label and message texts
 * are static fields: they get English defaults first, and any strings found in the package
 * resource bundle replace them when the class loads. The inner panel builds the form and creates
 * the MAC combo box, name field and message panel, so the outer methods only work after a
 * constructor has run. A caller passes the edited entry and the full list to setValues. ok() then
 * rejects an invalid MAC, an invalid name, or a MAC or name already held by another entry, and
 * getUserObject returns a new binding built from the fields.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.combobox.MacAutoComplete;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class MacAclBindingDialog extends CommonPropDialog {
   static Logger logger = Logger.getLogger(MacAclBindingDialog.class);
   private static String nameLbl;
   private static String macAddressLbl;
   // Messages
   private static String theMACAddressIsAlreadyUsedMsg;
   private static String theNameIsAlreadyUsedMsg;
   private static String infoMsg;
   private static String optionalLbl;

   static {
      // Defaults must be set before localization so that a key missing from the bundle keeps its
      // English text. A failure here is only logged, and the class still loads with whatever texts
      // were already set.
      try {
         resourceDefaults();
         initLocalization();
      }
      catch (Throwable t) {
         logger.error(t.getMessage(), t);
      }
   }

   private final boolean hideType = true;
   private MacAutoComplete macAddress;
   private JTextField nameField;

   private MessagePanel msgPanel;
   /**
    * Holds the other bindings, excluding the one being edited, that ok() checks for a duplicate
    * MAC or name. It is cleared and refilled on each setValues call.
    */
   private final ArrayList<PhysicalIfObj.MacAclBind> macList = new ArrayList<PhysicalIfObj.MacAclBind>();

   public MacAclBindingDialog(Frame framep, String helpName, String infoMesg, boolean modal) {
      super(framep, helpName, modal);
      createContents(infoMesg);
   }

   public MacAclBindingDialog(Dialog framep, String helpName, String infoMesg, boolean modal) {
      super(framep, helpName, modal);
      createContents(infoMesg);
   }

   private void createContents(String infoMesg) {
      // Building the MacPanel assigns macAddress, nameField and msgPanel, which every other
      // instance method of the dialog dereferences.
      super.initialize(new MacPanel(infoMesg), new UtilButtonPanel(3), false);
   }

   public void setValues(PhysicalIfObj.MacAclBind mb, ArrayList<PhysicalIfObj.MacAclBind> macList) {
      macAddress.requestFocusInWindow();
      this.macList.clear();
      if (macList != null) {
         Iterator<PhysicalIfObj.MacAclBind> iter = macList.iterator();
         while (iter.hasNext()) {
            PhysicalIfObj.MacAclBind entry = iter.next();
            // The comparison is by identity so the entry being edited is left out. Otherwise,
            // keeping its own MAC unchanged would be reported as already added.
            if (entry != mb) {
               this.macList.add(entry);
               macAddress.appendToHistory(entry.getMAC()); // add existing
                                                           // mac to combobox
                                                           // history
            }
         }
      }
      if (mb != null) {
         nameField.setText(mb.getName());
         macAddress.setSelectedItem(mb.getMAC());
      }
      else {
         // A null mb means a new binding is being added, so the MAC selection starts empty.
         macAddress.setSelectedItem("");
      }
   }

   @Override
   public Object getUserObject() {
      // A new object is built on each call, so the entry passed to setValues is not changed by
      // this dialog.
      PhysicalIfObj.MacAclBind newObj = new PhysicalIfObj.MacAclBind();
      newObj.setMAC(macAddress.getMacAddress());
      newObj.setName(nameField.getText());
      // Return the MAC binding entered by the user
      return newObj;
   }

   public String getMacAddress() {
      return macAddress.getMacAddress();
   }

   @Override
   public void snapToOffCenter(Component parentIn) {
      Point parentPoint;
      if (parentIn == null || !parentIn.isVisible()) {
         parentPoint = new Point(0, 0);
      }
      else {
         parentPoint = parentIn.getLocationOnScreen();
      }
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = getSize();

      // Offsets the dialog by half its own size from the parent's corner, then pulls it back on
      // screen. Example: on a 1920x1080 screen, a 400x300 dialog and parent at (1700,900) give
      // x=1900, dx=1920-1900-400=-380, y=1050, dy=1080-1050-300=-270, so the location is
      // (1520,780).
      int x = parentPoint.x + size.width / 2;
      int y = parentPoint.y + size.height / 2;

      int dx = Math.min(0, screenSize.width - x - size.width);
      int dy = Math.min(0, screenSize.height - y - size.height);
      // Clamping at 0 keeps the corner on screen when the dialog is larger than the screen.
      setLocation(Math.max(0, x + dx), Math.max(0, y + dy));
   }

   public void setErrorMessage(String msg) {
      msgPanel.setMessage(msg);
   }

   private static void resourceDefaults() {
      nameLbl = "Name:";
      macAddressLbl = "MAC address:";
      theMACAddressIsAlreadyUsedMsg = "MAC address, {0} is already added.";
      // In ok(), MessageFormat fills {0} with the MAC or the name, and fills {1} with the MAC of
      // the entry that already uses that name.
      theNameIsAlreadyUsedMsg = "Name, {0} is already used by MAC address, {1}.";
      optionalLbl = "(Optional)";

   }

   private static void initLocalization() {
      try {
         // Each key is looked up separately, and only a non-null result replaces its default.
         String lbl = LocalizeUtils.getResStr(PackageResourceUtil.res, "MacAclBindingDialog.ui.nameLbl");
         if (lbl != null) {
            nameLbl = lbl;
         }
         lbl = LocalizeUtils.getResStr(PackageResourceUtil.res, "MacAclBindingDialog.ui.macAddressLbl");
         if (lbl != null) {
            macAddressLbl = lbl;
         }
         lbl = LocalizeUtils.getResStr(PackageResourceUtil.res, "MacAclBindingDialog.ui.optionalLbl");
         if (lbl != null) {
            optionalLbl = lbl;
         }
         lbl = LocalizeUtils.getResStr(PackageResourceUtil.res, "MacAclBindingDialog.ui.nameUsed");
         if (lbl != null) {
            theNameIsAlreadyUsedMsg = lbl;
         }
         lbl = LocalizeUtils.getResStr(PackageResourceUtil.res, "MacAclBindingDialog.ui.macUsed");
         if (lbl != null) {
            theMACAddressIsAlreadyUsedMsg = lbl;
         }
      }
      catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }

   /**
    * Lays out the form and validates it. Its constructor runs inside the dialog constructor and
    * assigns the dialog's shared fields.
    */
   private class MacPanel extends AbstractPropPane {
      public MacPanel(String inf) {
         int numCols = 30;
         // This is a read-only wrapped text area painted in the panel background, so the info text
         // reads like a label. A null argument falls back to infoMsg.
         JTextArea jta1 = new JTextArea(2, numCols);
         jta1.setBackground(getBackground());
         jta1.setLineWrap(true);
         jta1.setWrapStyleWord(true);
         jta1.setEditable(false);
         if (inf == null) {
            jta1.setText(infoMsg);
         }
         else {
            jta1.setText(inf);
         }

         JLabel macLbl = new JLabel(macAddressLbl);

         macAddress = new MacAutoComplete();

         JLabel vlanMacLbl = new JLabel(nameLbl);
         nameField = new JTextField(numCols);
         nameField.setEditable(true);

         JLabel vlanMacLbl2 = new JLabel(optionalLbl);

         msgPanel = MessagePanel.ErrorMessagePanel();
         JLabel errLabel = msgPanel.getErrorIcon();
         JTextArea msgAra = msgPanel.getMessageField();

         // Compose the panel
         setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
         GridBagLayout gridbag = new GridBagLayout();
         GridBagConstraints c = new GridBagConstraints();
         // One constraints object is reused for every cell, so each block below sets only the
         // fields it changes and inherits the rest.
         c.anchor = GridBagConstraints.NORTHWEST;
         c.fill = GridBagConstraints.BOTH;
         c.insets = new Insets(5, 5, 5, 5);
         c.ipadx = 0;
         c.ipady = 0;
         setLayout(gridbag);

         c.gridx = 0;
         c.gridy = 0;
         c.gridwidth = 5;
         c.gridheight = 2;
         c.weightx = 1;
         c.weighty = 0;

         gridbag.setConstraints(jta1, c);
         add(jta1);
         // Setting gridy to 1 and then incrementing it puts the MAC row at row 2, below the two
         // rows the info text spans.
         c.gridy = 1;

         c.gridx = 0;
         c.gridy++;
         c.gridwidth = 2;
         c.gridheight = 1;
         c.weightx = 0;

         gridbag.setConstraints(macLbl, c);
         add(macLbl);
         c.gridx = 2;
         c.gridwidth = 3;
         c.weightx = 1;
         gridbag.setConstraints(macAddress, c);
         add(macAddress);

         c.gridx = 0;
         c.gridy++;
         c.gridwidth = 2;
         c.gridheight = 1;
         c.weightx = 0;

         gridbag.setConstraints(vlanMacLbl, c);
         add(vlanMacLbl);
         c.gridx = 2;
         // The name field spans only columns 2 and 3, which leaves column 4 for the Optional
         // label.
         c.gridwidth = 2;
         c.weightx = 1;
         gridbag.setConstraints(nameField, c);
         add(nameField);

         c.gridx = 4;
         c.gridwidth = 1;
         c.weightx = 0;
         gridbag.setConstraints(vlanMacLbl2, c);
         add(vlanMacLbl2);

         Component spacer = Box.createVerticalStrut(5);
         // The spacer fills row 4 and inherits gridwidth 1 from the Optional label.
         c.gridx = 0;
         c.gridy++;
         c.weightx = 1;
         gridbag.setConstraints(spacer, c);
         add(spacer);

         c.gridwidth = 1;
         c.weightx = 0;
         c.gridx = 0;
         c.gridy++;
         gridbag.setConstraints(errLabel, c);
         add(errLabel);
         c.gridwidth = 4;
         c.weightx = 1;
         // The message area starts at column 1 and spans through column 4, next to the error icon.
         c.gridx = c.gridx + 1;
         gridbag.setConstraints(msgAra, c);
         add(msgAra);

         spacer = Box.createVerticalStrut(5);
         c.gridwidth = 5;
         c.gridheight = 2;
         c.weightx = 1;
         // The last spacer takes all extra vertical space, so the form stays at the top when the
         // dialog grows.
         c.weighty = 1;
         c.gridx = 0;
         c.gridy++;
         gridbag.setConstraints(spacer, c);
         add(spacer);
      }

      // Returns 0 when the input is valid, 1 after showing an error
      @Override
      public int ok() {
         // hasValidMacAddress returns null for a valid MAC and otherwise returns the error text to
         // show.
         String txt = macAddress.hasValidMacAddress();
         if (txt != null) {
            msgPanel.setMessage(txt);
            macAddress.requestFocusInWindow();
            return 1;
         }
         txt = nameField.getText();
         if (txt == null) {
            txt = "";
         }
         // The name is optional, so an empty name skips both name validation and the
         // duplicate-name check below.
         if (!txt.isEmpty()) {

            String err = ConfigUtils.validateObjectName(txt);
            if (err != null) {
               msgPanel.setMessage(err);
               macAddress.requestFocusInWindow();
               return 1;
            }
         }
         String mac = macAddress.getMacAddress();
         Iterator<PhysicalIfObj.MacAclBind> it = macList.iterator();
         // For each entry the MAC is checked before the name, and the first clashing entry in list
         // order decides the message. Example: with entries (aa, "x") and (bb, "y"), input MAC bb
         // with name "x" fails on the first entry as a name clash: Name, x is already used by MAC
         // address, aa.
         while (it.hasNext()) {
            PhysicalIfObj.MacAclBind mb = it.next();
            if (mac.equals(mb.getMAC())) {
               Object[] args = { mac };
               String msg = MessageFormat.format(theMACAddressIsAlreadyUsedMsg, args);
               msgPanel.setMessage(msg);
               macAddress.requestFocusInWindow();
               return 1;
            }
            else if (!txt.isEmpty() && txt.equals(mb.getName())) {
               Object[] args = { txt, mb.getMAC() };
               String msg = MessageFormat.format(theNameIsAlreadyUsedMsg, args);
               msgPanel.setMessage(msg);
               macAddress.requestFocusInWindow();
               return 1;
            }
         }
         return 0;
      }
   }
}
