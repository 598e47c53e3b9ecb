/*
 * Collects the inside-interface settings for a wizard page: routed or drop-in mode, a trusted
 * address, either a management or an optional address depending on the model, and a DHCP-server
 * flag. init builds the widgets from values already in wizard.appConfig, getContentsPane and
 * createJanusPanel lay them out with a swappable error area at the bottom, and panelShown adapts
 * text, visibility and default addresses to the selected model before validating. verifyPanel both
 * checks the fields and writes the accepted values back into wizard.appConfig, so each call has
 * side effects; its result enables or disables the Next action. showError and resetNormalPane
 * switch the bottom area between an error message and the normal info and help link.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lets the user choose routed or drop-in mode and configure the trusted, optional or
 * management interface addresses.
 */
public class InternalInfPanel extends AbstractTitleWizPanel
{
   private CTextArea          txtDescr;                    // Common Text shown at top of panel

   //  Fireware text fields
   private CIPTextFieldWithSlash txtTrustedIp;
   private CIPTextFieldWithSlash txtOptionalIp;  // Optional interface address

   // Management interface address, shown only on models with a management interface
   private CIPTextFieldWithSlash txtMgmtIp;

   /**
    * Drop-in choice; selecting it disables every address field, and verifyPanel then stores mode 1
    * without reading them.
    */
   private JRadioButton btnTransparentMode;
   /**
    * Routed choice, selected by default in init; verifyPanel stores mode 0 and validates the
    * addresses.
    */
   private JRadioButton btnRouterMode;
   /**
    * Copied into appConfig.internalDhcpServer only when routed validation passes; drop-in always
    * stores false.
    */
   private JCheckBox chkDhcpServer;

   private JPanel cards;       // The cards layout panel holding fireware panels
   /**
    * Only one card shows at a time, so an error message takes the place of the info text and help
    * link rather than appearing beside them.
    */
   private JPanel errorCards;  // The cards layout panel holding error pane and normal options

   // error message panel
   private CErrorPanel errorPane;

   /**
    * Stays without an icon when no product image is found for the serial number.
    */
   private JLabel lblFbxImage;    // Product image
   /**
    * panelShown shows these two labels and fields in opposite states, so a model offers either the
    * optional row or the management row.
    */
   private JLabel lblOptionalIp;   // Optional label
   private JLabel lblMgmtIp;       // Mgmt IP label

   // Strings
   private static final String ERROR_STR = "ERROR";
   /**
    * Card names must match between the add calls and the show calls; NORMAL_STR and ERROR_STR key
    * the two cards of errorCards, FIREWARE_STR the single card of cards.
    */
   private static final String NORMAL_STR = "NORMAL";
   private static final String FIREWARE_STR = "FIREWARE";

   /**
    * Applied by panelShown only when the Edge model is selected and the trusted field is empty.
    */
   private static final String DEFAULT_EDGE_TRUSTED_IP = "192.168.111.1/24";

   /**
    * Passed with the serial number to pick the product picture for this page.
    */
   private static final String IMG_NAME = "InternalInf";

   public InternalInfPanel(QSWizard wizard)
   {
      super(wizard, Resource.getString("internalinfpanel.title"));
   }

   @Override
   protected void init()
   {
      btnTransparentMode = new JRadioButton(Resource.getStringHtml("internalinfpanel.btn.dropin"));
      btnRouterMode = new JRadioButton(Resource.getStringHtml("internalinfpanel.btn.routed"));
      ButtonGroup group = new ButtonGroup();
      group.add(btnTransparentMode);
      group.add(btnRouterMode);

      // Drop-in ignores the addresses, so the fields are disabled, then validation reruns to
      // update Next.
      btnTransparentMode.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            txtMgmtIp.setEnabled(false);
            txtTrustedIp.setEnabled(false);
            txtOptionalIp.setEnabled(false);
            chkDhcpServer.setEnabled(false);
            // Passing false makes failures appear in the inline error card instead of a modal
            // dialog; the call also writes appConfig.
            actionNext.setEnabled(verifyPanel(false));
         }
      });

      // Routed mode re-enables the fields that drop-in disabled.
      btnRouterMode.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            txtMgmtIp.setEnabled(true);
            txtTrustedIp.setEnabled(true);
            txtOptionalIp.setEnabled(true);
            chkDhcpServer.setEnabled(true);
            actionNext.setEnabled(verifyPanel(false));
         }
      });
      // setSelected does not fire action events, so the listeners above, which use fields created
      // below, are not run here.
      btnRouterMode.setSelected(true);

      txtDescr = new CTextArea(Resource.getString("internalinfpanel.fw.descr"), this);

      txtTrustedIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask));
      txtTrustedIp.addCaretListener(new MyCaretListener());

      txtOptionalIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infOptionalIp, wizard.appConfig.infOptionalMask));
      txtOptionalIp.addCaretListener(new MyCaretListener());

      txtMgmtIp = new CIPTextFieldWithSlash(IpHelper.toSlashIP(wizard.appConfig.infMgmtIp, wizard.appConfig.infMgmtMask));
      txtMgmtIp.addCaretListener(new MyCaretListener());

      chkDhcpServer = new JCheckBox(Resource.getString("internalinfpanel.dhcpServer"));
      // DHCP server starts checked.
      chkDhcpServer.setSelected(true);

      lblFbxImage = new JLabel();

      // Kept as fields so panelShown can hide or show them with their text fields.
      lblMgmtIp = new JLabel(Resource.getString("internalinfpanel.fw.mgmtInf"));
      lblOptionalIp = new JLabel(Resource.getString("internalinfpanel.fw.optional"));
   }

   protected JPanel getContentsPane()
   {
      // Holds a single card, which panelShown shows by name.
      cards = new JPanel(new CardLayout());

      cards.add(createJanusPanel(), FIREWARE_STR);
      return cards;
   }

   // Panel when Fireware is selected
   private JPanel createJanusPanel()
   {
      // The normal card: info text in row 7 and the help link in row 8.
      JPanel jcl = new JPanel(new GridBagLayout());
      CInfoPanel cip = new CInfoPanel(Resource.getString("internalinfpanel.fw.info"));
      jcl.add(cip, new GridBagConstraints(0, 7, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      CHyperLinkPanel chlp = new CHyperLinkPanel(new String[]
      {
         Resource.getString("internalinfpanel.link.learn.1"), Resource.getString("common.period")
      },
            new String[]
            {
            Resource.getString("internalinfpanel.link.learn.2")
            },
            new int[]
            {
            HelpMap.HELP_ID_FB_INTERNAL_INTERFACE
            });
      jcl.add(chlp, new GridBagConstraints(0, 8, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // Added after the normal card; CardLayout first shows the first card added, so the panel
      // starts without an error.
      errorPane = new CErrorPanel("");
      errorCards = new JPanel(new CardLayout());
      errorCards.add(jcl, NORMAL_STR);
      errorCards.add(errorPane, ERROR_STR);

      // Column 0 holds labels, column 1 fields and column 2 the product image; y advances one row
      // per entry.
      JPanel jpl = new JPanel(new GridBagLayout());
      int y = 0;

      // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description fills the rest of its
      // row.
      jpl.add(txtDescr, new GridBagConstraints(0, y, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
      y++;

   
      jpl.add(btnTransparentMode, new GridBagConstraints(0, y, 0, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      y++;

      jpl.add(btnRouterMode, new GridBagConstraints(0, y, 2, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      y++;

      // Add MGMT
      jpl.add(lblMgmtIp, new GridBagConstraints(0, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
      jpl.add(txtMgmtIp, new GridBagConstraints(1, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      y++;

      jpl.add(new JLabel(Resource.getString("internalinfpanel.fw.trusted")), new GridBagConstraints(0, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
      jpl.add(txtTrustedIp, new GridBagConstraints(1, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      y++;

      jpl.add(lblOptionalIp, new GridBagConstraints(0, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
      jpl.add(txtOptionalIp, new GridBagConstraints(1, y, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      y++;

      // Indented under the optional row and spanning two columns.
      jpl.add(chkDhcpServer, new GridBagConstraints(0, y, 2, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      // Reset so the image starts beside the mode buttons, spanning six rows (1 to 6).
      y = 1;

      jpl.add(lblFbxImage, new GridBagConstraints(2, y, 1, 6, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      // The only weightx in column 2, so this strut takes spare horizontal width.
      jpl.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // weighty 1.0 gives row 7 the spare vertical space, keeping the fields at the top.
      jpl.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 7, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

      jpl.add(errorCards, new GridBagConstraints(0, 7, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      return jpl;
   }

   /**
    * Wireless support takes precedence; otherwise the choice follows the mode last stored by
    * verifyPanel, 0 for routed and anything else otherwise.
    */
   protected int getNextPanelId()
   {
      if (wizard.supportsWirelessConfig())
         return 41;
      if (wizard.appConfig.mode == 0)
         return 33;
      else
         return 17;
   }

   /**
    * Stops at the first failure and returns false; values that pass are written into appConfig
    * even if a later check fails. showDialog only affects the format checks; address conflicts
    * always use the inline error card.
    */
   protected boolean verifyPanel(boolean showDialog)
   {
      // Clears any earlier error first, so a run that passes leaves the normal card showing.
      resetNormalPane();

      // Drop-in returns true without reading any address field.
      if (btnTransparentMode.isSelected())
      {
         // Drop-in mode: the system address is the external address
         wizard.appConfig.mode = 1;
         wizard.appConfig.infSystemIp = wizard.appConfig.infExternalIp;
         wizard.appConfig.infSystemIpMask = wizard.appConfig.infExternalMask;
         wizard.appConfig.internalDhcpServer = false;
         return true;
      }

      wizard.appConfig.mode = 0;

      // Rejects a trusted entry that is malformed or that IpHelper classifies as a network or
      // broadcast address.
      if (!txtTrustedIp.isValidSlashIp() || IpHelper.isNetwork(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask()))
            || IpHelper.isBroadcast(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask())))
      {
         if (showDialog)
            JOptionPane
                  .showMessageDialog(wizard.getFrame(), Resource.getString("internalinfpanel.trusted.errordialog.invalid"), Resource.getString("internalinfpanel.errordialog.title"),
                        JOptionPane.ERROR_MESSAGE);
         else
            showError(Resource.getString("internalinfpanel.error.1"));
         return false;
      }

      // Stored before the conflict tests, so a conflict still leaves the new trusted address in
      // appConfig.
      wizard.appConfig.infTrustedIp = txtTrustedIp.getIP();
      wizard.appConfig.infTrustedMask = txtTrustedIp.getMask();

      // Chooses between the management branch and the optional branch below, based on the serial
      // number.
      boolean hasMgmtIntf = QSWizard.hasMgmtIntf(wizard.appConfig.serialNumber);
      // Test for IP Address conflicts; if an address conflict exists we still 
      // show an error and stay on this panel, but we also block the Next button
      try
      {
         // If the trusted network cannot be computed, every trusted conflict test is skipped and
         // the stack trace is logged; validation then continues.
         int network = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask));

         // Test that trusted/external interface are not on the same network
         try
         {
            // mode was just set to 0, so only the external type decides; type 1 compares against
            // the external address, type 3 against the PPPoE address.
            if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 1
                  && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask))))
            {
               showError(Resource.getString("internalinfpanel.error.2"));
               return false;
            }
         } catch (Exception e)
         {
         }
         // Test that trusted/external PPPoE interface are not on the same network
         try
         {
            if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 3
                  && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp, wizard.appConfig.infExternalPPPoEMask))))
            {
               showError(Resource.getString("internalinfpanel.error.3"));
               return false;
            }
         } catch (Exception e)
         {
         }
         // Test that trusted/management or trusted/optional are not on the same network
         try
         {
            // Each inner try swallows its exception, so an address that cannot be parsed skips
            // only its own test.
            if (hasMgmtIntf)
            {
               // Uses the management field's current text, since that value is only validated and
               // stored further down.
               if (wizard.appConfig.mode == 0 && (network == IpHelper.getNetwork(IpHelper.toSlashIP(txtMgmtIp.getIP(), txtMgmtIp.getMask()))))
               {
                  showError(Resource.getString("internalinfpanel.error.trustedIntfIpInMgmtIntfNetwork"));
                  return false;
               }
            }
            else if (wizard.appConfig.mode == 0
                  && (network == IpHelper.getNetwork(IpHelper.toSlashIP(txtOptionalIp.getIP(), txtOptionalIp.getMask()))))
            {
               showError(Resource.getString("internalinfpanel.error.4"));
               return false;
            }
         } catch (Exception e)
         { // Skip this test when the other address can't be parsed.
         }
         // Test that trusted/secondary are not on the same network
         try
         {
            // The secondary address comes from appConfig, not from this page.
            if ((wizard.appConfig.mode == 0)
                  && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask))))
            {
               showError(Resource.getString("internalinfpanel.error.5"));
               return false;
            }
         } catch (Exception e)
         {
         }
      } catch (Exception e)
      {
         // bad trusted IP, so ignore other tests until then.
         WizLogger.printStackTrace(e);
      }


      // Second phase: checks the management address on models that have one, otherwise the
      // optional address.
      if (hasMgmtIntf)
      {
         // Same malformed, network and broadcast checks as for the trusted address.
         if (!txtMgmtIp.isValidSlashIp() || IpHelper.isNetwork(IpHelper.toSlashIP(txtMgmtIp.getIP(), txtMgmtIp.getMask()))
               || IpHelper.isBroadcast(IpHelper.toSlashIP(txtMgmtIp.getIP(), txtMgmtIp.getMask())))
        {
            if (showDialog)
                JOptionPane.showMessageDialog(wizard.getFrame(), 
                   Resource.getString("internalinfpanel.management.errordialog.invalid"), 
                   Resource.getString("internalinfpanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
            else
                showError(Resource.getString("internalinfpanel.management.errordialog.invalid"));
            return false;
        }

        // Stored before its conflict tests, just like the trusted address.
        wizard.appConfig.infMgmtIp = txtMgmtIp.getIP();
        wizard.appConfig.infMgmtMask = txtMgmtIp.getMask();


        // Test for IP Address conflicts; if an address conflict exists we still 
        // show an error and stay on this panel, but we also block the Next button
        try {
           // Trusted against management was already tested above, so only external, PPPoE and
           // secondary are compared here.
           int network = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infMgmtIp, wizard.appConfig.infMgmtMask));
           
           // Test that mgmt/external interface are not on the same network
           try {
              if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 1 &&
                  (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask))))
              {
                 showError(Resource.getString("internalinfpanel.error.mgmtIntfIpInExternalIntfNetwork"));
                 return false;
              }
           } catch (Exception e) {}
           // Test that mgmt/external PPPoE interface are not on the same network
           try {
              if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 3 &&
                  (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp, wizard.appConfig.infExternalPPPoEMask))))
              {
                 showError(Resource.getString("internalinfpanel.error.mgmtIntfIpInExternalPPPoENetwork"));
                 return false;
              }
           } catch (Exception e) {}
           // Test that mgmt/secondary are not on the same network
           try {
              if ((wizard.appConfig.mode == 0) &&
                  (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask))))
              {
                 showError(Resource.getString("internalinfpanel.error.mgmtIntfIpInSecondaryTrustedNetwork"));
                 return false;
              }
           } catch (Exception e) {}
        } catch (Exception e) {
           // bad mgmt IP, so ignore other tests until then.
           WizLogger.printStackTrace(e);
        }
    }
    else
    { // optional instead of management
        // The optional address may be left empty; only a non-empty, invalid entry fails.
        if ((!txtOptionalIp.isValidSlashIp() || IpHelper.isNetwork(IpHelper.toSlashIP(txtOptionalIp.getIP(), txtOptionalIp.getMask()))
            || IpHelper.isBroadcast(IpHelper.toSlashIP(txtOptionalIp.getIP(), txtOptionalIp.getMask()))) && !txtOptionalIp.isEmpty())
        {
            wizard.appConfig.infOptionalIp = txtOptionalIp.getIP();
            wizard.appConfig.infOptionalMask = txtOptionalIp.getMask();
            if (showDialog)
                JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("internalinfpanel.optional.errordialog.invalid"),
                                              Resource.getString("internalinfpanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
            else
                showError(Resource.getString("internalinfpanel.error.6"));
            return false;
        }
      
        // An empty optional entry is accepted and stored as given.
        wizard.appConfig.infOptionalIp = txtOptionalIp.getIP();
        wizard.appConfig.infOptionalMask = txtOptionalIp.getMask();
        
        
        // Conflict tests run only when an optional address was entered.
        if (!txtOptionalIp.isEmpty())
        {
            try
            {

                int network = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infOptionalIp, wizard.appConfig.infOptionalMask));


                // Test if optional is on external
                try
                 {
                    if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 1
                          && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask))))
                     {
                       showError(Resource.getString("internalinfpanel.error.7"));
                       return false;
                     }
                 } catch (Exception e)
                 {
                 }

                 // Test that optional and external PPPoE interface are not on the same network
                 try
                  {
                    if (wizard.appConfig.mode == 0 && wizard.appConfig.infExternalType == 3
                          && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp, wizard.appConfig.infExternalPPPoEMask))))
                      {
                       showError(Resource.getString("internalinfpanel.error.8"));
                       return false;
                      }
                }
                  catch (Exception e)
                  {
                  }


                 // Test that optional not on trustedip
                  try
                  {
                     // Recomputes both networks from the trusted field and the stored optional
                     // address instead of reusing network.
                     if (wizard.appConfig.mode == 0 
                        && (IpHelper.getNetwork(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask())) == IpHelper.getNetwork(IpHelper
                              .toSlashIP(wizard.appConfig.infOptionalIp, wizard.appConfig.infOptionalMask))))

                     {
                        showError(Resource.getString("internalinfpanel.error.9"));
                        return false;
                     }
                  }
                  catch (Exception e)
                  {
                  }

                  // Test that optional not on secondary
                  try
                  {
                    if ((wizard.appConfig.mode == 0) && (network == IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask))))
                      {
                        showError(Resource.getString("internalinfpanel.error.10"));
                        return false;
                      }
                  }
                  catch (Exception e)
                  {
                  }
                } catch (Exception e)
                {
                  // bad optional IP, so ignore other tests until then.
                  WizLogger.printStackTrace(e);
                }
            }
        }

        // Reached only after all routed checks pass, for both the management and optional
        // branches.
        wizard.appConfig.internalDhcpServer = chkDhcpServer.isSelected();

        return true;
  }

   @Override
   protected void panelShown()
   {

      // Compared below with the XTM_FILTON type, which gets its own description.
      String qswWizardName = ModelInfo.getQSWType(wizard.appConfig.modelFamily);

      Image img = QSWizard.getProudctImage(wizard.appConfig.serialNumber, IMG_NAME);
      if (img != null)
         lblFbxImage.setIcon(new ImageIcon(img));

      // The first entry of the management interface list feeds both the description and the
      // default management address.
      int mgmtIntfs[] = ModelInfo.getProductInfoBySN(wizard.appConfig.serialNumber).getMgmtIntfs(); 
      boolean hasMgmtIntfs = (mgmtIntfs!=null && mgmtIntfs.length > 0);

       
      setTitle(Resource.getString("internalinfpanel.title.fw"));
      
      // On this type the visibility of the management and optional rows is not changed here.
      if(QSWizard.QSWType.XTM_FILTON.getType().equals(qswWizardName)) {
         txtDescr.setText(Resource.getString("internalinfpanel.fw.filton.descr"));
      } else {
         if (hasMgmtIntfs) {
            // Fills the description's placeholder with the first management interface number.
            txtDescr.setText(MessageFormat.format(Resource.getString("internalinfpanel.fw.supportsSwapIntfs.descr"), mgmtIntfs[0]));
         } else {
            txtDescr.setText(Resource.getString("internalinfpanel.fw.descr"));
         }
         
         lblMgmtIp.setVisible(hasMgmtIntfs);
         txtMgmtIp.setVisible(hasMgmtIntfs);
         lblOptionalIp.setVisible(!hasMgmtIntfs);
         txtOptionalIp.setVisible(!hasMgmtIntfs);
      }
      
      // Defaults only fill empty fields, so entries survive leaving and returning to the page.
      if (wizard.isSelectedFbEdge())
      {
         if (txtTrustedIp.isEmpty())
         {
            txtTrustedIp.setText(DEFAULT_EDGE_TRUSTED_IP);
         }
      }
      else  //non-edge
      {
         if(txtTrustedIp.isEmpty())
         {     
            txtTrustedIp.setText("10.0.1.1/24");
         }
           
         
         if(hasMgmtIntfs) {
            if (txtMgmtIp.isEmpty())
            {
                  txtMgmtIp.setText("10.0."+mgmtIntfs[0]+".1/24");
            }
         }
      }
      

      // Clears an error left from an earlier visit before validating again.
      resetNormalPane();

      // Drop-in mode is only offered for external interface type 1
      btnTransparentMode.setEnabled(wizard.appConfig.infExternalType == 1);

      // setSelected fires no action event, so the fields that a drop-in choice disabled are
      // re-enabled here by hand.
      if (!btnTransparentMode.isEnabled())
      {
         btnTransparentMode.setForeground(Color.gray);
         btnRouterMode.setSelected(true);
         txtMgmtIp.setEnabled(true);
         txtTrustedIp.setEnabled(true);
         txtOptionalIp.setEnabled(true);
         chkDhcpServer.setEnabled(true);
      }
      else
      {
         // Restores the normal colour after a visit where the button was greyed.
         btnTransparentMode.setForeground(Color.black);
      }

      CardLayout card = (CardLayout) cards.getLayout();
      card.show(cards, String.valueOf(FIREWARE_STR));
      // Validates at once, storing current values and showing any inline error before the user
      // types.
      actionNext.setEnabled(verifyPanel(false));
      // Focuses the first address row that is visible; selectAll lets typing replace the default.
      if (hasMgmtIntfs)
      {
         txtMgmtIp.requestFocusInWindow();
         txtMgmtIp.selectAll();
      }
      else
      {
         txtTrustedIp.requestFocusInWindow();
         txtTrustedIp.selectAll();
      }

   }

   /**
    * The error card stays visible until resetNormalPane runs at the next validation or page show.
    */
   private void showError(String msg)
   {
      errorPane.setText(msg);
      CardLayout card = (CardLayout) errorCards.getLayout();
      card.show(errorCards, ERROR_STR);
   }

   /**
    * Called at the start of every verifyPanel run, so only the latest failure is displayed.
    */
   private void resetNormalPane()
   {
      CardLayout card = (CardLayout) errorCards.getLayout();
      card.show(errorCards, NORMAL_STR);
   }

}
