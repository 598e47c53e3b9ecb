/*
 * Wizard page that collects the certificate authority's organization name and stores it in the
 * shared SetupWizObj. The constructor builds the widgets, attaches a document listener, loads the
 * stored name and reports whether the page has content. While doneInit is true, each edit to the
 * text field passes getContentState() to fireContentStatus; that state is true whenever the field
 * is non-empty. syncValues can validate the name first, then stores it and, when the CRL
 * distribution list is empty, fills it with the local host address.
 */
package com.oblato.csmsetupwizard;

import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CAPropPane extends WizardPane
{
   /**
    * Gate for the document listener: it is false while the constructor runs and while
    * populateValues sets the text, so text set by code does not raise extra status reports.
    */
   private boolean doneInit = false;
   private BorderLayout borderLayout1 = new BorderLayout();
   private JSeparator jSeparator1 = new JSeparator();
   private JPanel pnlNorth = new JPanel();
   private JLabel lblTitle = new JLabel();
   private BorderLayout borderLayout2 = new BorderLayout();
   private JPanel pnlCenter = new JPanel();
   private Border border1;
   private JLabel jLabel2 = new JLabel();
   private JTextField jTextFieldCAOrg = new JTextField();

   /**
    * Shared wizard model, read in populateValues and written in syncValues.
    */
   private SetupWizObj setupWizObj;

   JLabel lblImage = new JLabel();

   JLabel lblImageInfo = new JLabel();
   JTextArea txtInfo = new JTextArea();
   JLabel lblLearn = new JLabel();
   JLabel lblCA = new JLabel();
   JLabel lblOr = new JLabel();
   JLabel lblCert = new JLabel();

   /**
    * Order matters: jbInit builds the components, initialize attaches the listener, populateValues
    * loads the name, and initializeState focuses the field and reports status; doneInit becomes
    * true only if all four steps finish.
    */
   public CAPropPane(SetupWizObj setupWizObj)
   {
      this.setupWizObj = setupWizObj;
      doneInit = false;
      try
      {
         jbInit();
         initialize();
         populateValues();
         initializeState();
         doneInit = true;
      }
      catch (Throwable e)
      {
         // Any failure, such as a non-numeric Border_Space_Left resource, is only printed; the
         // pane still exists, but doneInit stays false, so later edits report no status.
         e.printStackTrace();
      }
   }

   /**
    * Identifier string for this page; getHelpId returns the same value.
    */
   public String getPaneName()
   {
      return "CAPropPane";
   }

   /**
    * Builds the widgets: a white header with title, separator and logo, and a SpringLayout body
    * holding the prompt label, the entry field, an info icon and a read-only wrapping text area.
    */
   private void jbInit() throws Exception
   {
      lblImage.setRequestFocusEnabled(false);
      lblImage.setIcon(new ImageIcon(getClass().getResource(ConfigConst.logoImageFile)));

      lblImageInfo.setRequestFocusEnabled(false);
      lblImageInfo.setIcon(new ImageIcon(getClass().getResource(ConfigConst.infoImageFile)));

      border1 = BorderFactory.createEmptyBorder(5,0,0,0);
      pnlNorth.setLayout(borderLayout2);
      setLayout(borderLayout1);
      lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 14));
      lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
      borderLayout2.setVgap(3);
      lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 12));
      lblTitle.setForeground(Color.black);
      lblTitle.setRequestFocusEnabled(false);
      lblTitle.setText(Resource.getString("caproppane.org.name"));
      borderLayout1.setVgap(5);
      borderLayout2.setVgap(3);
      pnlCenter.setBorder(border1);
      jLabel2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"),0, 11));
      jLabel2.setRequestFocusEnabled(false);
      jLabel2.setText(Resource.getString("caproppane.type.org.name"));
      jTextFieldCAOrg.setText("");

      lblImage.setText("");
      pnlNorth.setBackground(Color.white);
      txtInfo.setBackground(UIManager.getColor("Panel.background"));
      txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
      txtInfo.setRequestFocusEnabled(false);
      txtInfo.setCaretColor(Color.white);
      txtInfo.setEditable(false);
      txtInfo.setText(Resource.getString("caproppane.ca.org.name"));

      txtInfo.setLineWrap(true);
      txtInfo.setWrapStyleWord(true);

      lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
      lblLearn.setForeground(Color.blue);
      lblLearn.setRequestFocusEnabled(false);
      lblLearn.setText(Resource.getString("adminpwdpane.learn"));

      lblCA.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
      lblCA.setForeground(Color.blue);
      lblCA.setRequestFocusEnabled(false);
      lblCA.setText(Resource.getString("caproppane.ca"));
      lblCA.addMouseListener(new LinkMouseAdapter(ConfigConst.CERT_AUTH, this));

      lblOr.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
      lblOr.setForeground(Color.blue);
      lblOr.setRequestFocusEnabled(false);
      lblOr.setText(Resource.getString("caproppane.or"));

      lblCert.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
      lblCert.setForeground(Color.blue);
      lblCert.setRequestFocusEnabled(false);
      lblCert.setText(Resource.getString("caproppane.certificates"));
      lblCert.addMouseListener(new LinkMouseAdapter(ConfigConst.CERTS, this));

      pnlNorth.add(lblTitle, BorderLayout.CENTER);
      pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
      pnlNorth.add(lblImage, BorderLayout.EAST);
      lblTitle.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
      this.add(pnlNorth, BorderLayout.NORTH);

      JPanel pnlCent = new JPanel();
      pnlCent.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));
      this.add(pnlCent, BorderLayout.CENTER);

      SpringLayout spring = new SpringLayout();
      pnlCent.setLayout(spring);

      pnlCent.add(jLabel2);
      pnlCent.add(jTextFieldCAOrg);
      pnlCent.add(lblImageInfo);
      pnlCent.add(txtInfo);

      // Fixed preferred size of 297 by 22 pixels for the entry field.
      int pref_width = 297;
      jTextFieldCAOrg.setPreferredSize(new Dimension(pref_width, 22));

      // The left inset comes from a resource string parsed as an int, so a non-numeric value
      // throws NumberFormatException, which the constructor catches.
      lblCA.setBorder(BorderFactory.createEmptyBorder(0,Integer.parseInt(Resource.getString("Border_Space_Left")),0,0));
      lblCert.setBorder(BorderFactory.createEmptyBorder(0,Integer.parseInt(Resource.getString("Border_Space_Left")),0,0));

      // Each offset is in pixels from the named edge of the second component; with NORTH anchors
      // the value is a vertical gap.
      addComponent(spring, SpringLayout.WEST, jLabel2, 8, SpringLayout.WEST, pnlCent);
      addComponent(spring, SpringLayout.NORTH, jLabel2, 5, SpringLayout.NORTH, pnlCent);

      addComponent(spring, SpringLayout.WEST, jTextFieldCAOrg, 30, SpringLayout.WEST, pnlCent);
      // The field's top edge sits 35 pixels below the label's top edge, not below its bottom edge.
      addComponent(spring, SpringLayout.NORTH, jTextFieldCAOrg, 35, SpringLayout.NORTH, jLabel2);

      addComponent(spring, SpringLayout.WEST, lblImageInfo, 5, SpringLayout.WEST, pnlCent);
      // The icon and the text area both sit 120 pixels below the field's top edge, so they share
      // one row; the text area starts 5 pixels right of the icon.
      addComponent(spring, SpringLayout.NORTH, lblImageInfo, 120, SpringLayout.NORTH, jTextFieldCAOrg);

      addComponent(spring, SpringLayout.WEST, txtInfo, 5, SpringLayout.EAST, lblImageInfo);
      addComponent(spring, SpringLayout.NORTH, txtInfo, 120, SpringLayout.NORTH, jTextFieldCAOrg);

      addComponent(spring, SpringLayout.WEST, lblLearn, 8, SpringLayout.WEST, pnlCent);
      addComponent(spring, SpringLayout.NORTH, lblLearn, 65, SpringLayout.NORTH, lblImageInfo);

      addComponent(spring, SpringLayout.WEST, lblCert, 0, SpringLayout.EAST, lblLearn);
      addComponent(spring, SpringLayout.NORTH, lblCert, 65, SpringLayout.NORTH, lblImageInfo);

      // The panel's own SOUTH and EAST edges are tied to the text area, so its bottom is the text
      // area's bottom plus 30 and its right edge is the text area's right edge plus 80.
      SpringLayout.Constraints cons = spring.getConstraints(pnlCent);
      cons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(30),spring.getConstraint(SpringLayout.SOUTH,txtInfo)));
      cons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(80),spring.getConstraint(SpringLayout.EAST,txtInfo)));
   }

   /**
    * Thin wrapper over putConstraint; despite its name, xPad is the offset on either axis.
    */
   private void addComponent(SpringLayout layout, String anchor1, Component c1, int xPad, String anchor2, Component c2){
     layout.putConstraint(anchor1, c1, xPad, anchor2, c2);
   }

   private void initialize()
   {
      this.setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));

      DocumentListener listener = new DocumentListener()
      {
         // Attribute changes leave the text as it is, so no status update is needed.
         public void changedUpdate(DocumentEvent evt)
         {
         }

         public void insertUpdate(DocumentEvent evt)
         {
            // Skips events raised while text is set by code before or during population.
            if (!doneInit)
               return;
            fireContentStatus(getContentState());
         }

         public void removeUpdate(DocumentEvent evt)
         {
            if (!doneInit)
               return;
            fireContentStatus(getContentState());
         }
      };
      jTextFieldCAOrg.getDocument().addDocumentListener(listener);
      txtInfo.setFocusable(false);
   }

   /**
    * Called last in the constructor: it focuses the field and repeats the status report so
    * listeners see the starting state.
    */
   public void initializeState()
   {
      guiComponentsState();
      fireContentStatus(getContentState());
   }

   public void populateValues()
   {
      // setText fires a remove event and an insert event; suppressing the listener here lets one
      // explicit report replace them.
      doneInit = false;
      jTextFieldCAOrg.setText(setupWizObj.getCAOrg());
      fireContentStatus(getContentState());
      doneInit = true;
   }

   /**
    * Returns false only when validation is requested and fails; with validate false, the raw text
    * is stored unchecked.
    */
   public boolean syncValues(boolean validate)
   {
      // validate the input
      if (validate)
      {
         if (!validateValues())
            return false;
      }

      // copies the value to setupWizObj
      setupWizObj.setCAOrg(jTextFieldCAOrg.getText());

      // If CRLDistrIPList is empty set the current host ip.
      if (setupWizObj.getCRLDistrIPList().isEmpty())
      {
         try
         {
            ArrayList crlList = new ArrayList();
            // getLocalHost can throw UnknownHostException; on any failure an error message is
            // shown, the list stays empty and the method still returns true.
            crlList.add(InetAddress.getLocalHost().getHostAddress());
            setupWizObj.setCRLDistrIPList(crlList);
         }
         catch (Exception e)
         {
            WizardUtil.errorMessage("host ip address: " + e.toString());
         }
      }
      return true;
   }

   /**
    * Checks run in order: the field is non-empty, holds at most 64 characters, and is printable
    * ASCII once tabs, CR and LF become spaces; each failure shows a dialog, refocuses the field
    * and returns false.
    */
   private boolean validateValues()
   {
      String caorg = jTextFieldCAOrg.getText();

      if (caorg.length() == 0)
      {
         JOptionPane.showMessageDialog(this, Resource.getString("caproppane.enter.orgname"),Resource.getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
         jTextFieldCAOrg.requestFocusInWindow();
         return false;
      }

      // The length check runs before the whitespace replacement, which does not change the length.
      if (caorg.length() > 64)
      {
         UtilDialog.error(this, Resource.getString("caproppane.char.len"), Resource.getString("caproppane.mgmt.setupwizard"));
         jTextFieldCAOrg.requestFocusInWindow();
         jTextFieldCAOrg.selectAll();
         return false;
      }
      // Java's \p{Print} covers only printable ASCII, 0x20 to 0x7E, unless UNICODE_CHARACTER_CLASS
      // is set; for example "Acme\tCorp" becomes "Acme Corp" and passes, while a name containing é
      // fails.
      String valid_chars = "[\\p{Print}]+";

      caorg = caorg.replace( '\t', ' ');
      caorg = caorg.replace( '\r', ' ');
      caorg = caorg.replace( '\n', ' ');

      Pattern pattern = Pattern.compile(valid_chars);
      Matcher m = pattern.matcher(caorg);
      if(!m.matches()){
         Object [] strVals = {Resource.getString("caproppane.org.name")};
         UtilDialog.error(this, MessageFormat.format(Resource.getString("caproppane.validchar") , strVals), Resource.getString("caproppane.mgmt.setupwizard"));
         jTextFieldCAOrg.requestFocusInWindow();
         jTextFieldCAOrg.selectAll();
         return false;
      }
      
      // Writes the normalized text back; after construction doneInit is true, so this setText
      // fires the listener and refreshes the status.
      jTextFieldCAOrg.setText(caorg);
      return true;
   }

   private void guiComponentsState()
   {
      jTextFieldCAOrg.requestFocusInWindow();
   }

   /**
    * True for any non-empty text, even spaces only; the stricter checks run only in
    * validateValues.
    */
   public boolean getContentState()
   {
      if (jTextFieldCAOrg.getText().length() == 0)
         return false;
      return true;
   }

   void cbxSystemModel_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
      }
   }

   /**
    * DESELECTED events are ignored, so a selection change refocuses the field once.
    */
   void cbxConfigMode_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
      }
   }

   /**
    * Help lookup key, the same string that getPaneName returns.
    */
   public String getHelpId()
   {
      return "CAPropPane";
   }
}
