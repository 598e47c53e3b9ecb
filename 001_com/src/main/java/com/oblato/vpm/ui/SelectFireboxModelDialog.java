/*
 * Modal dialog that asks for a device type, a model of that type, a system name, and whether the
 * v11.4-or-later mode applies, then hands these back through getSystemModel, getSystemName and
 * isMode11_4. The constructor first builds the layout and attaches the listeners (jbInit). It then
 * loads the type list and defaults (initialize), packs the window, and finally fills the model
 * list and sets the control states (initializeState). From then on, every insert or removal in the
 * name field and every change of type or model re-runs the checks that colour the labels, enable
 * OK, and enable or force the checkbox. OK validates the name before closing through
 * UtilDialog.ok.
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
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SelectFireboxModelDialog extends UtilDialog
{
  static Logger logger = Logger.getLogger(SelectFireboxModelDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;
  /**
   * These texts are static because title is passed to the superclass constructor, which runs
   * before any instance field exists; each holds an English default that localization may replace.
   */
  private static String title = null;
  private static String okBtn = null;
  private static String cancelBtn = null;
  private static String modelLbl = null;
  private static String lblNme = null;
  private static String validLengthMsg = null;
  private static String validCharsMsg = null;
  private static String lblMode11_4 = null;
  
  /**
   * The caller reads these after the dialog closes. btnOK_actionPerformed writes them before it
   * validates, so if a rejected OK is followed by Cancel they still hold the rejected input.
   */
  private String systemModel = "";
  private String systemName = "";
  private boolean mode11_4 = true;

  private JButton btnOK = new JButton();
  private JButton btnCancel = new JButton();
  private JLabel lblModel = new JLabel();
  private JComboBox cbxModel = new JComboBox();
  private JLabel lblName = new JLabel();
  private JTextField txtName = new JTextField();
  /**
   * Holds DeviceType objects, while cbxModel holds the selected type's product names as Strings,
   * which is why the code casts its selected items to String.
   */
  private JComboBox cbxType = new JComboBox();
  /**
   * This is created at construction time, after the static block has run, so it receives the
   * localized label rather than null.
   */
  private JCheckBox chkMode11_4 = new JCheckBox(lblMode11_4);  

  /**
   * This block runs after the static field initializers above because they come earlier in the
   * text, so their null values cannot overwrite what it sets. Defaults are set first so that a
   * failed bundle load, which skips initLocalization, still leaves usable English texts.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }

  private static void resourceDefaults()
  {
    title = "Select Firebox Model and Name";
	okBtn = "OK";
	cancelBtn = "Cancel";
	modelLbl = "Model";
	lblNme = "Name:";
    validLengthMsg = "Valid length for Name is 1-63 characters";
    validCharsMsg = "Valid chars for Name are (A-Z, a-z), (0-9), or (-, ., _).";
    lblMode11_4 = "For v11.4 or later";
  }

  /**
   * Each key replaces its default only when the lookup yields non-null. A throw stops the
   * remaining lookups and leaves their defaults in place.
   */
  private static void initLocalization()
  {
    try
    {
      String ret = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog.ui.TITLE");
      if (ret != null)
        title = ret;
      ret = LocalizeUtils.getResStr(res, "ui.okBtn");
      if (ret != null)
        okBtn = ret;
      ret = LocalizeUtils.getResStr(res, "ui.cancelBtn");
      if (ret != null)
        cancelBtn = ret;
      ret = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog.ui.modelLbl");
      if (ret != null)
        modelLbl = ret;
      ret = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
      if (ret != null)
        lblNme = ret;
      ret = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog.msg.validLength");
      if (ret != null)
        validLengthMsg = ret;
      ret = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog.msg.validChars");
      if (ret != null)
        validCharsMsg = ret;
      ret = LocalizeUtils.getResStr(res, "SelectFireboxModelDialog.ui.mode11_4");
      if (ret != null)
        lblMode11_4 = ret;      
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * The setup order matters. jbInit attaches the listeners, initialize fills cbxType and selects
   * the XTM type, pack sizes the window, and initializeState then builds the model list and sets
   * the enabled states. Any failure is logged and the partly built dialog is still returned.
   */
  public SelectFireboxModelDialog(Frame parent)
  {
    super(parent, title, true);
    try
    {
      jbInit();
      initialize();
      pack();
      initializeState();
      this.setResizable(true);
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  /**
   * Same setup as the Frame constructor, for a dialog owned by another dialog.
   */
  public SelectFireboxModelDialog(Dialog parent)
  {
    super(parent, title, true);
    try
    {
      jbInit();
      initialize();
      pack();
      initializeState();
      this.setResizable(true);
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  public String getSystemModel()
  {
    return systemModel;
  }  
  
  public String getSystemName()
  {
    return systemName;
  }  
  
  public boolean isMode11_4()
  {
    return mode11_4;
  }
  
  private void initialize()
  {
    // Selecting the XTM type after the listeners exist may fire cbxType_itemStateChanged.
    // initializeState repeats the refresh anyway, so the starting state does not depend on whether
    // that event fired.
    cbxType.setModel(new DefaultComboBoxModel(ModelInfo.getAllDeviceTypes()));
    cbxType.setSelectedItem(ModelInfo.getDeviceTypeById("XTM"));
    chkMode11_4.setSelected(true);
    this.getRootPane().setDefaultButton(btnOK);
    // Text edits are the only path that re-checks the name, which keeps OK enabled or disabled as
    // the user types. changedUpdate concerns attribute changes and is left empty.
    DocumentListener l = new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      { }
      
      public void insertUpdate(DocumentEvent e)
      {
        setContentState();
      }
      
      public void removeUpdate(DocumentEvent e)
      {
        setContentState();
      }
    };
    txtName.getDocument().addDocumentListener(l);
  }

  private void initializeState()
  {
    // The model list must be filled before setContentState runs, because that method disables OK
    // and turns the Model label red while no model is selected.
    refreshModelCombobox();
    setContentState();
  }
  
  // Enables the v11.4 checkbox only for models that may run either before or after v11.4
  private void toggleCheckboxState(String modelName)
  {
    ProductInfo  pi = ModelInfo.getProductInfo(modelName);
    // An unknown model leaves the checkbox exactly as it was.
    if (pi == null) {
    	logger.error("Invalid Firebox model: " + modelName );
    	return;
    }
    // Reading compareVersion(a, b) as negative, zero or positive for a before, equal to or after
    // b, there are three outcomes. A last version of "11.3.x", or any last version before 11.4,
    // disables and clears the box. A last version of 11.4 or later leaves it selectable. With no
    // last version, the box is selectable when the base version is before 11.4; otherwise it is
    // disabled and forced checked. For example, base "11.5" gives compareVersion("11.4","11.5") <=
    // 0, so enabled stays false and toSelect becomes true. An exception disables and clears the
    // box.
    boolean enabled = false;
    boolean toSelect = false;
	try{
		  String lastVersion = pi.getLastVersion();
		  if (lastVersion != null) {
			 if ("11.3.x".equals(lastVersion))
				enabled = false;
			 else if (CatalogReader.compareVersion("11.4", lastVersion) <= 0)
				enabled = true;
		  } else {
			 enabled = CatalogReader.compareVersion("11.4", pi.getBaseVersion()) > 0; 
			 if (!enabled )
				toSelect = true;
		  }
  	}
  	catch (Exception ex) {
	  ex.printStackTrace();
  	}
  	chkMode11_4.setEnabled(enabled);
  	// A selectable box keeps whatever the user ticked; only a disabled box has its value forced.
  	if (!enabled)
  		chkMode11_4.setSelected(toSelect);
  }

  /**
   * The checks run in the order type, model, name and stop at the first gap, so only one label
   * turns red per pass. The type and model exits skip toggleCheckboxState, whereas a blank name
   * still updates the checkbox for the chosen model. Whitespace-only names count as blank,
   * matching the trim in btnOK_actionPerformed.
   */
  public void setContentState()
  {
    Color fc = UIManager.getColor("Label.foreground");
    
    if (cbxType.getSelectedIndex() == -1) {
    	lblModel.setForeground(Color.red);
	    btnOK.setEnabled(false);	    	
	    return;
    }
    // Resetting to the look-and-feel colour clears the red once the user has fixed that field.
    lblModel.setForeground(fc);
    
    if (cbxModel.getSelectedIndex() == -1) {
    	lblModel.setForeground(Color.red);
	    btnOK.setEnabled(false);	    	
	    return;
    }
    lblModel.setForeground(fc);
    String s = txtName.getText();
    
    if (s == null || s.trim().length() == 0 )
    {
      lblName.setForeground(Color.red);
      btnOK.setEnabled(false);
      toggleCheckboxState((String)cbxModel.getSelectedItem());
      
      return;
    }
    lblName.setForeground(fc);
    btnOK.setEnabled(true);
    toggleCheckboxState((String)cbxModel.getSelectedItem());
  }

  private void jbInit() throws Exception
  {
    lblModel.setText(modelLbl);
    lblName.setText(lblNme);
    txtName.setText("");
    btnOK.setText(okBtn);
    btnCancel.setText(cancelBtn);

   // The top area holds a grid of labels and fields on the west and a column of buttons on the
   // east, with a 15-pixel gap between them.
   JPanel px = new JPanel(new BorderLayout(15, 0));
   this.getContentPane().add(px, BorderLayout.NORTH);
   Border b = new EmptyBorder(16, 16, 15, 15);
   px.setBorder(b);
   
   SpringLayout layout = new SpringLayout();
   
   JPanel pnl = new JPanel(layout);
   px.add(pnl, BorderLayout.WEST);
   
   // Children are added in pairs for two columns: Model label with type box, spacer with model
   // box, a spacer row, Name label with name field, another spacer row, and a spacer beside the
   // checkbox. That makes 12 children, matching the 6 and 2 passed to makeCompactGrid.
   pnl.add(lblModel);
   pnl.add(cbxType);
   pnl.add(Box.createHorizontalStrut(1));
   pnl.add(cbxModel);
   pnl.add(Box.createRigidArea(new Dimension(1,1)));
   pnl.add(Box.createHorizontalStrut(1));
   pnl.add(lblName);
   pnl.add(txtName);
   pnl.add(Box.createRigidArea(new Dimension(1,1)));
   pnl.add(Box.createHorizontalStrut(1));    
   pnl.add(Box.createRigidArea(new Dimension(1,1)));
   pnl.add(chkMode11_4);
   // A fixed width of 170 keeps the field column the same size regardless of the longest type or
   // model name; heights stay at their preferred values.
   for (JComponent c : new JComponent[] { cbxType, cbxModel, txtName})
      c.setPreferredSize(new Dimension(170, c.getPreferredSize().height));   
   SpringUtilities.makeCompactGrid(pnl, 6, 2, 0, 0, 11, 3);
   
   // East panel
   VerticalFlowLayout vLayout = new VerticalFlowLayout();
   // Zero gaps, so the only space between OK and Cancel is the 5-pixel strut.
   vLayout.setHgap(0);
   vLayout.setVgap(0);
   JPanel pnl2 = new JPanel(vLayout);
   px.add(pnl2, BorderLayout.EAST);
   pnl2.add(btnOK);
   pnl2.add(Box.createVerticalStrut(5));
   pnl2.add(btnCancel);

    // listeners
    btnOK.addActionListener(new java.awt.event.ActionListener()
      {

        public void actionPerformed(ActionEvent e)
        {
          btnOK_actionPerformed(e);
        }

      });

    btnCancel.addActionListener(new java.awt.event.ActionListener()
      {

        public void actionPerformed(ActionEvent e)
        {
          btnCancel_actionPerformed(e);
        }

      });
          
     // A type change rebuilds the model list, whereas a model change only re-evaluates the
     // checkbox.
     cbxType.addItemListener(new java.awt.event.ItemListener()
        {
  
          public void itemStateChanged(ItemEvent e)
          {
              cbxType_itemStateChanged(e);
          }   
  
        });
      
    cbxModel.addItemListener(new java.awt.event.ItemListener()
      {

        public void itemStateChanged(ItemEvent e)
        {
            cbxModel_itemStateChanged(e);
        }   

      });
        

  }
  
  /**
   * A DefaultComboBoxModel built from a non-empty array selects its first item, so switching type
   * selects that type's first model. A null type or an empty list leaves no selection, which
   * setContentState then reports. Callers follow this with setContentState to refresh OK and the
   * checkbox for the new list.
   */
  private void refreshModelCombobox()
  {
    try {
    	DeviceType dt = (DeviceType) cbxType.getSelectedItem();
    	if (dt == null)
    		cbxModel.setModel(new DefaultComboBoxModel());	
    	else 
    		cbxModel.setModel(new DefaultComboBoxModel(ModelInfo.getProductNameList(dt.getId())));
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }  
  
  
  void cbxModel_itemStateChanged(ItemEvent e)
  {
    try
    {
      // JComboBox reports DESELECTED for the old item and SELECTED for the new one, so filtering
      // on SELECTED does the work once per change.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
	      toggleCheckboxState((String)((JComboBox)e.getSource()).getSelectedItem());
      }
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
    
  void cbxType_itemStateChanged(ItemEvent e)
  {
    try
    {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
	      refreshModelCombobox();
	      setContentState();
      }
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }  

  /**
   * The choices are copied out first and the trimmed name is validated afterwards. When a check
   * fails, this shows a message, puts focus back in the name field, and returns with the dialog
   * still open.
   */
  void btnOK_actionPerformed(ActionEvent e)
  {
    try
    {
      // set the values passed out of this dialog
      systemModel = "";
      Object obj = cbxModel.getSelectedItem();
      
      if (obj != null)
          systemModel = (String) obj;
      
      systemName = "";
      String name = txtName.getText();
      if (name != null)
        systemName = name.trim();
      
      mode11_4 = chkMode11_4.isSelected();
      // validate the name
      if (systemName.length() == 0 || systemName.length() > 63)
      {
        // The trimmed length must be 1 to 63, so a 64-character name, or one made only of spaces,
        // ends here.
        UtilDialog.error(this, validLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtName.requestFocusInWindow();
        return;
      }

      // Only ASCII letters, digits, '-', '_' and '.' are accepted, and the loop stops at the first
      // other character. For example, "fb-01.a" passes, while "fb 01" fails on the inner space,
      // which trimming does not remove.
      boolean valid = true;
      for (int i = 0; i < systemName.length(); i++)
      {
        char ch = systemName.charAt(i);
        valid =    (ch >= 'A' && ch <= 'Z')
                || (ch >= 'a' && ch <= 'z')             
                || (ch >= '0' && ch <= '9')
                || ch == '-' 
                || ch == '_'
                || ch == '.';    
        if (!valid)
          break;
      }

      if (!valid)
      {
        UtilDialog.error(this, validCharsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtName.requestFocusInWindow();
        return;
      }
      
      // The dialog is closed through UtilDialog only after both checks pass.
      super.ok();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    try
    {
      // Cancel leaves systemModel, systemName and mode11_4 as they were.
      super.cancel();
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage());
    }
  }
}
