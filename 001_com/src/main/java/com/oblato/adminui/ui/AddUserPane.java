/*
 * Collects a new recipient's e-mail address and a choice of whether to send notifications, then
 * asks the server to add that recipient. jbInit lays out a label, the text field, an example label
 * and two radio buttons in a GridBagLayout; ok() runs validateValues, builds a UserObj and calls
 * addUser on the XML-RPC client taken from the mediator. ok() returns 1 when validation fails, the
 * server reports a duplicate, or anything throws, and 0 otherwise.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.data.UserObj;
import com.oblato.adminui.util.AbstractPropPane;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AddUserPane extends AbstractPropPane
{
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel pnlTop = new JPanel();
  private JTextField txtName = new JTextField();
  private JLabel lblMembs = new JLabel();
  private JLabel jLabel1 = new JLabel();
  private JRadioButton jRadioButton1 = new JRadioButton();
  private JRadioButton jRadioButton2 = new JRadioButton();
 
  private AdminUIMediator mediator;
  private AdminXMLRPCClient adminXmlClient;
  
  public AddUserPane(AdminUIMediator mediator)
  {
    try
    {
      this.mediator = mediator;
      adminXmlClient = mediator.getAdminXMLClient();
      jbInit();
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    // Grouping makes the two radio buttons exclusive, and selecting the first makes sending
    // notifications the default.
    ButtonGroup bgroup = new ButtonGroup();

    this.setLayout(borderLayout1);
    jLabel1.setText(AdminUIConst.RECIPIENT_EMAIL);
    lblMembs.setText(AdminUIConst.DOMAIN_EXAMPLE);
    txtName.setAlignmentX((float) 0.5);
    txtName.setAlignmentY((float) 0.5);
    jRadioButton1.setText(AdminUIConst.SEND_NOTIFICATION);
    jRadioButton2.setText(AdminUIConst.DONT_SEND_NOTIFICATION);
    jRadioButton1.setSelected(true);
    bgroup.add(jRadioButton1);
    bgroup.add(jRadioButton2);
    pnlTop.add(jLabel1);
    pnlTop.add(txtName);
    pnlTop.add(lblMembs);
    pnlTop.add(jRadioButton1);
    pnlTop.add(jRadioButton2);

    GridBagLayout gb = new GridBagLayout(); 
    pnlTop.setLayout(gb);
    GridBagConstraints gbc = new GridBagConstraints();
    // setConstraints stores a copy, so this one object is reused: fill and weightx set here apply
    // to every row, and each REMAINDER puts its component on its own row.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(jLabel1, gbc);
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(txtName, gbc);
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(lblMembs, gbc);
    gbc.insets = new Insets(10, 0, 0, 0);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(jRadioButton1, gbc);
    gbc.insets = new Insets(0, 0, 10, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(jRadioButton2, gbc);

    
    this.add(pnlTop, java.awt.BorderLayout.NORTH);
    
  }

  public int ok() {
    try {
      
      if (!validateValues()) {
        return 1;
      }
      
      String notification= ""; 
      if (jRadioButton1.isSelected()) {
        notification = AdminUIConst.YES;
      } else { 
        notification = AdminUIConst.NO;
      }
        
      // The trimmed text is the same one validateValues checked; the ID is left empty and the
      // message count starts at 0.
      UserObj userObj = new UserObj("", txtName.getText().trim(), notification, "unvalidated", 0);
      
      // Only -3 is handled here; any other return value falls through to return 0.
      int retStatus = adminXmlClient.addUser(userObj);
      // -3 means the recipient already exists
      if (retStatus == -3) {
        UtilDialog.error(this, AdminUIConst.DUPLICATE_RECIPIENT_WARNING,
            AdminUIConst.ERROR);
        txtName.requestFocusInWindow();
        txtName.selectAll();
        return 1;
      }

    } catch (Throwable e) {
      // Any exception or error from the client or the dialogs ends here, and ok() reports failure
      // with 1.
      e.printStackTrace();
      return 1;
    }

    return 0;
  }
  
  private boolean validateValues() {
    String name = txtName.getText().trim();
    

    String strResult;

    // validateObjectName returns null when the name passes and an error message otherwise; it runs
    // before the e-mail pattern, so its message wins when both checks would fail.
    strResult = CommonUtils.validateObjectName(name);

    if (strResult != null) {
      UtilDialog.error(getTopLevelAncestor(), strResult, AdminUIConst.ERROR);
      txtName.requestFocusInWindow();
      txtName.selectAll();
      return false;
    }
    
    Pattern emailP =Pattern.compile("[\\w-.]+@[\\w-]+([.]\\w{2,})+");   
    Matcher emailM = emailP.matcher(name);   
    
    if (!emailM.matches()) {
      strResult = AdminUIConst.INVALID_EMAIL;
      UtilDialog.error(getTopLevelAncestor(), strResult, AdminUIConst.ERROR);
      txtName.requestFocusInWindow();
      txtName.selectAll();
      return false;
    }
    

    return true;

  }
  
}
