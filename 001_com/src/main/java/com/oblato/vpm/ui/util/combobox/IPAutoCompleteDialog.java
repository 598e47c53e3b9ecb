package com.oblato.vpm.ui.util.combobox;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Dialog for accepting an IP address with auto completion.
 */
public class IPAutoCompleteDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(IPAutoCompleteDialog.class);

  /**
   * Localization data.
   */
  static final String resourceFile = "com.oblato.vpm.ui.util.combobox.Resource";

  static ResourceBundle res = null;
   
  static {
	try {
	  // Defaults are set before loading, so labels exist even if the bundle fails to load; such a
	  // failure is logged, not thrown.
	  resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
	  initLocalization();
	} catch (Throwable e) {
	  logger.error(e.getMessage(), e);
	}
    // The model is created outside the try, so it exists even when localization fails. It is
    // static: every dialog shares one model, and items added in one dialog appear in all later
    // ones.
    model = new SortedComboBoxModel();
  }

  /**
   * IP prompt in <code>JComboBox</code>.
   */
  private static String ipAddress;
    
  /**
   * Error message when the IP address is invalid. 
   */
  private static String errorMessage;

  /**
   * Model of Computer Name/IP combobox.
   */
  static SortedComboBoxModel model;

  /**
   * Label to describe the input.
   */
  String label = ipAddress;

  /**
   * <code>IPComboBox</code> where user enters IP address.
   */
  protected IPComboBox inputBox;

  /**
   * <code>JTextArea</code> of error message when IP address is invalid.
   */
  protected JTextArea errInfo;
  
  /**
   * Constructs an instance of this dialog.
   *
   * @param parent the parent frame
   * @param title the dialog's title.
   * @param withSlash if <code>true</code> allows user entering slash 
   * and 0 - 32 for mask; only allow 0-255 otherwise
   * @param isModal whether the dialog is modal
   */
  public IPAutoCompleteDialog(Frame parent, String title, final boolean withSlash,
                              final boolean isModal) {
    super(parent, title, isModal);
    createContents(withSlash);
  }

  /**
   * Constructs an instance of this dialog.
   *
   * @param parent the parent frame
   * @param title the dialog's title.
   * @param label the prompt for domain
   * @param withSlash if <code>true</code> allows user entering slash 
   * and 0 - 32 for mask; only allow 0-255 otherwise
   * @param isModal whether the dialog is modal
   */
  public IPAutoCompleteDialog(Frame parent, 
                              String title, 
                              String label, 
                              final boolean withSlash,
                              final boolean isModal) {
    super(parent, title, isModal);
    // The label is assigned before createContents, which passes it to IPPanel. Without a label
    // argument, the localized ipAddress prompt is used.
    this.label = label;
    createContents(withSlash);
  }

  /**
   * Constructs an instance of this dialog.
   *
   * @param parent the parent dialog
   * @param title the dialog's title.
   * @param label the prompt for domain
   * @param withSlash if <code>true</code> allows user entering slash 
   * and 0 - 32 for mask; only allow 0-255 otherwise
   * @param isModal whether the dialog is modal
   */
  public IPAutoCompleteDialog(Dialog parent, 
                              String title, 
                              String label, 
                              final boolean withSlash,
                              final boolean isModal) {
    super(parent, title, isModal);
    this.label = label;
    createContents(withSlash);
  }

  /**
   * Constructs an instance of this dialog.
   *
   * @param parent the parent dialog
   * @param title the dialog's title.
   * @param withSlash if <code>true</code> allows user entering slash 
   * and 0 - 32 for mask; only allow 0-255 otherwise
   * @param isModal whether the dialog is modal
   */
  public IPAutoCompleteDialog(Dialog parent, String title, final boolean withSlash,
                              final boolean isModal) {
    super(parent, title, isModal);
    createContents(withSlash);
  }

  /**
   * Both input kinds share the static model. inputBox must be assigned before IPPanel is built,
   * because IPPanel registers listeners on it.
   */
  private void createContents(boolean withSlash) {
    if (withSlash) {
      inputBox = new IPWithSlashAutoComplete(model);
    }
    else {
      inputBox = new IPAutoComplete(model);
    }
 
    super.initialize(new IPPanel(label),
                     new UtilButtonPanel(3), false);
  }

  /**
   * Appends items to the combo box list.
   * 
   * @param list array of items to append.
   */
   public void appendToList(Object[] list) {
    inputBox.appendData(list);
  }

   /**
    * Appends an item to the combo box list.
    * 
    * @param obj item to append.
    */
    public void appendToList(Object obj) {
     inputBox.addItem(obj);
   }
  

  /**
   * Sets the selected value of the dialog.
   *
   * @param obj the value to be set.
   */
  public void setValue(Object obj) {
    inputBox.setSelectedItem(obj);
  }

  /**
   * Returns the item selected in the input box.
   *
   *@return user input
   */
  public Object getUserObject() {
	return inputBox.getSelectedItem();
  }

  /**
   * Snap the dialog to off-centered position of the given component. 
   * If the component is <code>null</code> or not visible, then the dialog is
   * positioned relative to the top-left corner of the screen.
   *
   *@param parent the parent component
   */
  public void snapToOffCenter(Component parent) {
    Point loc;
    if (parent == null || !parent.isVisible()) {
      loc = new Point(0, 0);
    } else {
      loc = parent.getLocationOnScreen();
    } 
    Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    // Example: parent at x 1000, dialog 400 wide, screen 1280 wide. Then x = 1200, and 1280 - 1200
    // - 400 = -320 shifts it to 880, keeping the right edge on screen.
    int x = loc.x + (dialogSize.width/2);
    int y = loc.y + (dialogSize.height/2);
    int midScreenX;
    int midScreenY;

    // find out if we need to adjust x and y to keep the dialog on an on-screen location.
    midScreenX = Math.min(0, (screenSize.width - x - dialogSize.width));
    midScreenY = Math.min(0, (screenSize.height - y - dialogSize.height));

    // now adjust x and y accordingly
    x += midScreenX;
    y += midScreenY;
    // Clamping at 0 keeps the top-left corner on screen when the dialog is larger than the screen.
    setLocation(Math.max(0, x), Math.max(0, y));
  }
  
  
   /**
   * Check validation of user object and clear the error message.
   * This method can be overrided by sub class.
   *
   * @return true the default impl doesnot check validation
   */
  public boolean hasValidData(Object Url) {
    // The default hook accepts any value and clears the message. Subclasses that reject a value
    // set their own message.
    this.setErrorMessage("");
	return true;
  }
  
  /**
   * Sets an error message to display in the pane.
   * 
   * @param msg error message to display.
   */
  public void setErrorMessage(String msg) {
	errInfo.setText(msg);
  }


  /**
   * This function sets the default values for all the labels in this dialog.
   */ 
  private static void resourceDefaults() {
	ipAddress = "IP Address:";
    errorMessage = "The value, {0}, is invalid.\n Change it or click 'Cancel' to exit the dialog.";
  }
  
  /**
   * This function performs the localizing of all the labels/data.
   */
  private static void initLocalization() {
	try {
	  // Get the prompt for IP address
      String msg = LocalizeUtils.getResStr(res,"ipAutoCompleteDialog.ui.ipAddress");
      // A missing resource key keeps the English default.
      if (msg != null) {
        ipAddress = msg;
      }

	  // Get message for the invalid IP address.
      msg = LocalizeUtils.getResStr(res,"ipAutoCompleteDialog.ui.errorMessage");
      if (msg != null) {
		errorMessage = msg;
      }
    } catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Panel holding the IP input field and the error display.
   */
  private class IPPanel extends AbstractPropPane
                                implements DocumentListener, ActionListener 
  {
    JLabel errIconLabel;    //JLabel to display the error icon.
    
    /**
     * Constructs a panel to display the UI of the dialog.
     */
    public IPPanel(String label) {
      // errInfo is created in this constructor, so setErrorMessage works only after construction.
      inputBox.addDocumentListener(this);
      inputBox.addActionListener(this);
	  
      // prompt label
	  JLabel lblIp = new JLabel(label);
	  
	  //Error icon label.
	  errIconLabel = new JLabel();
	  
	  //Error icon image.
	  ImageIcon warnIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png");
	  if (warnIcon != null) {
	    errIconLabel.setIcon(warnIcon);
	  }
	  errIconLabel.setVisible(false);
	  
      // Matching the panel background makes the read-only text area look like a label.
      errInfo = new JTextArea(2,40);
      errInfo.setBackground(this.getBackground());
      errInfo.setLineWrap(true);
      errInfo.setWrapStyleWord(true);
      errInfo.setEditable(false);
      
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      
      GridBagLayout gb = new GridBagLayout();
	  GridBagConstraints c = new GridBagConstraints();
	  c.anchor = GridBagConstraints.NORTHWEST;
	  c.fill = GridBagConstraints.HORIZONTAL;
	  c.insets = new Insets(5, 5, 5, 5);
	  c.ipadx = 0;
      c.ipady = 0;
	    
      setLayout(gb);
      
      // Label
      c.gridwidth = 2;
      c.gridheight = 1;
      c.weightx = 0;
      c.gridx = 0;
      c.gridy = 0;
      gb.setConstraints(lblIp, c);
      this.add(lblIp);
      
      // IP input field
	  c.gridwidth = 3;
      c.gridx = 2;
      c.weightx = 1.0;
      gb.setConstraints(inputBox, c);
      this.add(inputBox);
        

      //Add scaling strut between label/texts
	  Component strut = Box.createVerticalStrut(5);
	  c.weightx = 1.0;
      c.gridx = 0;
      c.gridy = c.gridy + 1;
      gb.setConstraints(strut, c);
      this.add(strut);

	  // add error icon
      c.gridwidth = 1;
      c.weightx = 0.0;
      c.gridx = 0;
      c.gridy = c.gridy + 1;
      gb.setConstraints(errIconLabel, c);
      this.add(errIconLabel);
      
      //Add the error text area
	  c.gridwidth = 4;
      c.weightx = 1;
      c.gridx = c.gridx + 1;
      gb.setConstraints(errInfo, c);      
      this.add(errInfo);
      
      //Add scaling strut between label/texts
	  strut = Box.createVerticalStrut(5);
	  c.gridwidth = 5;
	  c.gridheight = 2;
	  c.weightx = 1.0;
	  // The bottom strut is the only component with weighty, so it absorbs extra vertical space
	  // and keeps the rows at the top.
	  c.weighty = 1.0;
      c.gridx = 0;
      c.gridy = c.gridy + 1;
      gb.setConstraints(strut, c);
      this.add(strut);
    }


    
    /**
     * Validates the entered IP address when OK is pressed and shows
     * an error message if it is invalid.
     *
     * @return 0 if the input is valid; 1 otherwise.
     */
    public int ok() {
      // There are two checks. The box's own format check comes first. The dialog's hasValidData
      // hook comes second and supplies its own message on failure.
      if (inputBox.hasValidData()) {
        if (hasValidData(inputBox.getData())) {
            return 0;
        } else {
            errIconLabel.setVisible(true);
            errInfo.setVisible(true);
            return 1;
        }
      } else {
        Object[] args =  {inputBox.getData()};        
        // MessageFormat treats single quotes as quoting, so a literal apostrophe in a localized
        // errorMessage must be doubled.
        errInfo.setText(MessageFormat.format(errorMessage, args));
        errIconLabel.setVisible(true);
        errInfo.setVisible(true);
        return 1;
      }
    }
    
    /**
     * Any edit to the field hides a previous error.
     */
    public void insertUpdate(DocumentEvent e) {
      removeErrorMessage();
    }
    
    public void removeUpdate(DocumentEvent e) {
      removeErrorMessage();
    }
    
    public void changedUpdate(DocumentEvent e) {
      removeErrorMessage();
    }
    
    /**
     * Remove previous error message.
     */
    private void removeErrorMessage() {
      errIconLabel.setVisible(false);
      errInfo.setVisible(false);
    }
    
    /**
     * Action- Enter pressed while editing the field, either for adding
     * or editing
     */
    public void actionPerformed(ActionEvent e) {
      // Enter submits only non-empty input, and only when the box reports that editing stopped.
      // Otherwise the error is just hidden.
      if (!inputBox.isEmpty() && inputBox.editingStopped()) {
        notifyOKAction();
      } else {
        removeErrorMessage();
      }
    }
  }
}
