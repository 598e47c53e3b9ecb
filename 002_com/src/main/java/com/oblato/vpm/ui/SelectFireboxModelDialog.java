/*
 * Modal dialog that collects a device type, a model of that type, a system name and a Fireware
 * compatibility version, and exposes them through getters once the user presses OK. Labels come
 * from English defaults that the static block overrides with resource-bundle strings. Each
 * constructor builds the layout and listeners, packs, fills the combo boxes, and only then sets
 * doneInit. The item listeners do nothing until doneInit is set, so the model swaps made during
 * setup fire no refreshes. Afterwards a type change rebuilds the model list and the version list,
 * a model change rebuilds the version list, and setContentState decides whether OK is enabled.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.DeviceType;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.config.CompatibilityVersionPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SelectFireboxModelDialog extends UtilDialog {
   //
   //////////////////////////  constants/definers  //////////////////////////
   //
   static Logger logger = Logger.getLogger(SelectFireboxModelDialog.class);
   /**
    * Same bundle name as the other dialogs in this package; localized keys are looked up in it by
    * initLocalization.
    */
   static final String resourceFile = "com.oblato.vpm.ui.Resource";
   /**
    * Stays null if getBundle throws, in which case initLocalization is skipped and the English
    * defaults remain.
    */
   static ResourceBundle res = null;

   private static String title;
   private static String okBtn;
   private static String cancelBtn;
   private static String modelLbl;
   private static String lblNme;
   private static String validLengthMsg;
   private static String validCharsMsg;
   private static String lblMode11_4;
   private static String firewareVersionLbl;

   //
   ////////////////////////////  members  //////////////////////////////
   //
   private String systemModel = "";
   private String systemName = "";
   /**
    * False while a constructor is running, so item events fired by setModel/setSelectedItem in
    * initializeState are ignored; it also stays false if construction throws, leaving both item
    * listeners inert.
    */
   private boolean doneInit = false;
   /**
    * Preselected in initializeState before refreshOSCompatCombobox runs, which then tries to keep
    * this choice if the model's version list still contains it.
    */
   private String defaultOSCompatVersion = CompatibilityVersionPane.compatVersionOption12_6;

   private JButton btnOK = new JButton();
   private JButton btnCancel = new JButton();
   private JLabel lblModel = new JLabel();
   private JComboBox cbxModel = new JComboBox();
   private JLabel lblName = new JLabel();
   private JTextField txtName = new JTextField();
   private JComboBox cbxType = new JComboBox();
   private JComboBox cbxCompatVersion = new JComboBox();

   //
   ///////////////////////////  constructors  ///////////////////////////
   //

   static {
      try {
         // Defaults are assigned before the bundle is loaded so every label has text even when
         // loading or lookup fails and the catch below is taken.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable ex) {
         logger.error(ex.getMessage(), ex);
      }
   }

   private static void resourceDefaults() {
      title = "Select Firebox Model and Name";
      okBtn = "OK";
      cancelBtn = "Cancel";
      modelLbl = "Model";
      lblNme = "Name:";
      validLengthMsg = "Valid length for Name is 1-63 characters";
      validCharsMsg = "Valid chars for Name are (A-Z, a-z), (0-9), or (-, ., _).";
      lblMode11_4 = "For v11.4 or later";
      firewareVersionLbl = "Fireware version:";
   }

   /**
    * Each lookup only replaces its default when the bundle returns non-null; some keys are
    * class-prefixed and others are shared keys such as ui.okBtn.
    */
   private static void initLocalization() {
      try {
         String s;
         s = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog." + "ui.TITLE");
         if (s != null) {
            title = s;
         }
         s = LocalizeUtils.getResStr(res, "ui.okBtn");
         if (s != null) {
            okBtn = s;
         }
         s = LocalizeUtils.getResStr(res, "ui.cancelBtn");
         if (s != null) {
            cancelBtn = s;
         }
         s = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog." + "ui.modelLbl");
         if (s != null) {
            modelLbl = s;
         }
         s = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
         if (s != null) {
            lblNme = s;
         }
         s = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog." + "msg.validLength");
         if (s != null) {
            validLengthMsg = s;
         }
         s = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog." + "msg.validChars");
         if (s != null) {
            validCharsMsg = s;
         }
         s = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog." + "ui.firewareVersionLbl");
         if (s != null) {
            firewareVersionLbl = s;
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   public SelectFireboxModelDialog(Frame frame) {
      // The static title is read here, after the static block has run, so it is already localized
      // if the bundle loaded.
      super(frame, title, true);
      try {
         doneInit = false;
         jbInit();
         initialize();
         // Packing happens before the combos are filled; this does not change the input widths,
         // because jbInit fixes them at 170 pixels.
         pack();
         initializeState();
         setResizable(true);
         doneInit = true;
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage());
      }
   }

   public SelectFireboxModelDialog(Dialog dialog) {
      super(dialog, title, true);
      try {
         doneInit = false;
         jbInit();
         initialize();
         pack();
         initializeState();
         setResizable(true);
         doneInit = true;
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage());
      }
   }

   //
   ///////////////////////  getter/setter methods  ///////////////////////
   //
   public String getSystemModel() {
      return systemModel;
   }

   public String getSystemName() {
      return systemName;
   }

   /**
    * Maps the displayed option text back to a version string; for example the 11.4 option yields
    * "11.4", while the 12.6 option, any unlisted text or a null selection all fall through to
    * "12.5.12".
    */
   public String getOSCompatibilityVersion() {
      String compatVersionSelectedOption = (String) cbxCompatVersion.getSelectedItem();
      if (CompatibilityVersionPane.compatVersionOption11_0.equals(compatVersionSelectedOption)) {
         return "11.0";
      } else if (CompatibilityVersionPane.compatVersionOption11_4.equals(compatVersionSelectedOption)) {
         return "11.4";
      } else if (CompatibilityVersionPane.compatVersionOption11_9.equals(compatVersionSelectedOption)) {
         return "11.9";
      } else if (CompatibilityVersionPane.compatVersionOption12_0.equals(compatVersionSelectedOption)) {
         return "12.0";
      } else {
         return "12.5.12";
      }
   }

   //
   ///////////////////////////  helper methods  //////////////////////////
   //
   private void initialize() {
      // Makes Enter trigger OK, but only while setContentState has left the button enabled.
      getRootPane().setDefaultButton(btnOK);
      DocumentListener listenerName = new DocumentListener() {
         // Attribute-only changes leave the text unchanged, so only inserts and removals re-check
         // the name.
         public void changedUpdate(DocumentEvent e) {
         }

         public void insertUpdate(DocumentEvent e) {
            setContentState();
         }

         public void removeUpdate(DocumentEvent e) {
            setContentState();
         }
      };
      txtName.getDocument().addDocumentListener(listenerName);
   }

   private void initializeState() {
      cbxCompatVersion.setModel(new DefaultComboBoxModel<>(CompatibilityVersionPane.compatVersionsAll));
      cbxCompatVersion.setSelectedItem(defaultOSCompatVersion);
      // All device types except the three listed ids; the resulting raw List is turned into a
      // DeviceType array for the combo.
      List allLiteType = Arrays.stream(ModelInfo.getAllDeviceTypes()).filter(deviceType -> !deviceType.getId().equals("XEdge") && !deviceType.getId().equals("XCore") && !deviceType.getId().equals("XPeak"))
              .collect(Collectors.toList());
      cbxType.setModel(new DefaultComboBoxModel<>(allLiteType.toArray(new DeviceType[0])));
      cbxType.setSelectedItem(ModelInfo.getDeviceTypeById("MSeries"));
      // Called directly because the listeners are still inert; the model list must match the
      // selected type before a default model is picked.
      refreshModelCombobox();
      // JComboBox ignores an item that is not in a non-editable model, so if "M270" is absent the
      // first model of the type stays selected.
      cbxModel.setSelectedItem("M270"); // set default model
      refreshOSCompatCombobox();
      setContentState();
   }

   /**
    * Narrows the version choices to what the selected model supports. A lastVersion of "11.3.x"
    * leaves only 11.0. If compareVersion("11.4", lastVersion) is <= 0, the list becomes the 11.4+
    * set; any other lastVersion leaves the current list untouched. With no lastVersion, the base
    * version picks between all options and the 11.4+ set.
    */
   private void refreshOSCompatCombobox() {
      String model = (String) cbxModel.getSelectedItem();
      if (model!= null && !model.equals("")) {
         String versionOld = (String) cbxCompatVersion.getSelectedItem();
         ProductInfo pInfo = ModelInfo.getProductInfo(model);
         // An unknown model is only logged; the list is left as it was, but the old selection is
         // still restored below.
         if (pInfo == null) {
            logger.error("Invalid Firebox model: " + model);
         } else {
            try {
               String lastVersion = pInfo.getLastVersion();
               if (lastVersion != null) { // last version exists: include only old compat versions
                  if ("11.3.x".equals(lastVersion)) { // last version is '11.3.x': 11.0 ONLY
                     cbxCompatVersion.setModel(new DefaultComboBoxModel<>(CompatibilityVersionPane.compatVersions11_0_only));
                  } else {
                     if (CatalogReader.compareVersion("11.4", lastVersion) <= 0) { // last version is >= '11.4'
                        cbxCompatVersion.setModel(new DefaultComboBoxModel<>(CompatibilityVersionPane.compatVersions11_4_plus));
                     }
                  }
               } else { // last version does not exist: may include all compat versions
                  if (CatalogReader.compareVersion("11.4", pInfo.getBaseVersion()) > 0) { // base version < '11.4'
                     cbxCompatVersion.setModel(new DefaultComboBoxModel<>(CompatibilityVersionPane.compatVersionsAll));
                  } else { // base version >= '11.4'
                     cbxCompatVersion.setModel(new DefaultComboBoxModel<>(CompatibilityVersionPane.compatVersions11_4_plus));
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
         // Restores the previous choice. A new DefaultComboBoxModel selects its first entry, so if
         // versionOld is not in the new list the first option remains, e.g. 11.0 when only the
         // 11.0 list is offered.
         cbxCompatVersion.setSelectedItem(versionOld);
      }
   }

   /**
    * Enable OK button and set labels color
    */
   public void setContentState() {
      // One model label covers both combos, so a missing type or a missing model turns it red and
      // returns before the name is checked.
      Color color = UIManager.getColor("Label.foreground");
      if (cbxType.getSelectedIndex() == -1) {
         lblModel.setForeground(Color.red);
         btnOK.setEnabled(false);
         return;
      } else {
         lblModel.setForeground(color);
      }

      if (cbxModel.getSelectedIndex() == -1) {
         lblModel.setForeground(Color.red);
         btnOK.setEnabled(false);
         return;
      } else {
         lblModel.setForeground(color);
      }

      String name = txtName.getText();

      // Only non-blank is required to enable OK; length and character rules are enforced later in
      // btnOK_actionPerformed.
      if ((name == null) || (name.trim().length() == 0)) {
         lblName.setForeground(Color.red);
         btnOK.setEnabled(false);
      } else {
         lblName.setForeground(color);
         btnOK.setEnabled(true);
      }
   }

   /**
    * Builds all components and listeners but sets no combo contents; initializeState does that
    * once layout and listeners exist.
    */
   private void jbInit() throws Exception {
      lblModel.setText(modelLbl);
      lblName.setText(lblNme);
      txtName.setText("");

      btnOK.setText(okBtn);
      btnCancel.setText(cancelBtn);

      JPanel pnlTopLevel = new JPanel(new BorderLayout(15, 0));
      getContentPane().add(pnlTopLevel, java.awt.BorderLayout.NORTH);
      pnlTopLevel.setBorder(new EmptyBorder(16, 16, 15, 15));

      // Grid of labels and input fields
      JPanel jp1 = new JPanel(new SpringLayout());
      pnlTopLevel.add(jp1, java.awt.BorderLayout.WEST);
      // Twelve cells fill the 6x2 grid row by row: type, then model under it beside a strut, a
      // 1-pixel spacer row, name, another spacer row, then version. Adding or removing a cell
      // requires changing the row count passed to makeCompactGrid.
      jp1.add(lblModel);
      jp1.add(cbxType);
      jp1.add(Box.createHorizontalStrut(1));
      jp1.add(cbxModel);
      jp1.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));

      jp1.add(Box.createHorizontalStrut(1));
      jp1.add(lblName);
      jp1.add(txtName);
      jp1.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));

      jp1.add(Box.createHorizontalStrut(1));
      jp1.add(new JLabel(firewareVersionLbl));
      jp1.add(cbxCompatVersion);

      for (JComponent cmp : new JComponent[]{cbxType, cbxModel, txtName, cbxCompatVersion}) {
         // Fixes only the width, keeping each component's own preferred height, so the four inputs
         // line up in one column.
         cmp.setPreferredSize(new Dimension(170, cmp.getPreferredSize().height));
      }
      SpringUtilities.makeCompactGrid(jp1, 6, 2, 0, 0, 11, 3);

      VerticalFlowLayout vbl = new VerticalFlowLayout();
      vbl.setHgap(0);
      vbl.setVgap(0);
      JPanel jp3 = new JPanel(vbl); // Buttons use VerticalFlowLayout
      pnlTopLevel.add(jp3, java.awt.BorderLayout.EAST);
      jp3.add(btnOK);
      jp3.add(Box.createVerticalStrut(5));
      jp3.add(btnCancel);

      btnOK.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnOK_actionPerformed(e);
         }
      });
      btnCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnCancel_actionPerformed(e);
         }
      });
      // Registered now, but these listeners return early until doneInit is set at the end of the
      // constructor.
      cbxType.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            cbxType_itemStateChanged(e);
         }
      });
      cbxModel.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            cbxModel_itemStateChanged(e);
         }
      });
   }

   /**
    * Replacing the model resets the model selection to the first product of the type. A null type
    * gives an empty list, which setContentState then flags in red.
    */
   private void refreshModelCombobox() {
      try {
         DeviceType deviceType = (DeviceType)cbxType.getSelectedItem();
         if (deviceType == null) {
            cbxModel.setModel(new DefaultComboBoxModel<>());
         } else {
            cbxModel.setModel(new DefaultComboBoxModel<>(ModelInfo.getProductNameList(deviceType.getId())));
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxModel_itemStateChanged(ItemEvent e) {
      try {
         if (!doneInit) {
            return;
         }
         // A selection change fires DESELECTED then SELECTED; acting only on SELECTED refreshes
         // once per change.
         if (e.getStateChange() == ItemEvent.SELECTED) {
            refreshOSCompatCombobox();
         }

      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxType_itemStateChanged(ItemEvent e) {
      try {
         if (!doneInit) {
            return;
         }
         if (e.getStateChange() == ItemEvent.SELECTED) {
            // Order matters: the version refresh reads the selected model, so the model list must
            // be rebuilt first, and the OK state is evaluated last.
            refreshModelCombobox();
            refreshOSCompatCombobox();
            setContentState();
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void btnOK_actionPerformed(ActionEvent e) {
      try {
         // Both fields are assigned before validation, so after a rejected attempt they hold the
         // values just entered.
         systemModel = "";
         Object s = cbxModel.getSelectedItem();
         if (s != null) {
            systemModel = (String) s;
         }
         systemName = "";
         String str = txtName.getText();
         if (str != null) {
            // Trimmed before checking, e.g. "  fw-01  " becomes "fw-01" (length 5), which passes
            // both checks.
            systemName = str.trim();
         }

         // Check length of name
         if ((systemName.length() == 0) || (systemName.length() > 63)) {
            UtilDialog.error(this, validLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            return;
         }

         // Check characters of name
         boolean doneCheck = true;
         // Only ASCII letters, digits, '-', '_' and '.' pass; the loop stops at the first other
         // character, e.g. the space in "fw 01".
         for (int cx = 0; cx < systemName.length(); cx++) {
            char ch = systemName.charAt(cx);
            doneCheck = (((ch >= 'A') && (ch <= 'Z')) ||
                    ((ch >= 'a') && (ch <= 'z')) ||
                    ((ch >= '0') && (ch <= '9')) ||
                    (ch == '-') || (ch == '_') ||
                    (ch == '.'));
            if (!doneCheck) {
               break;
            }
         }
         if (!doneCheck) {
            UtilDialog.error(this, validCharsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            return;
         }

         // Reached only when both name checks pass; the getters then return the accepted model and
         // name.
         super.ok();

      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage());
      }
   }

   void btnCancel_actionPerformed(ActionEvent e) {
      try {
         // Cancel leaves systemModel and systemName as they were: empty unless an earlier OK
         // attempt assigned them.
         super.cancel();
      } catch (Throwable ex) {
         ex.printStackTrace();
         logger.error(ex.getMessage());
      }
   }
} // End class
