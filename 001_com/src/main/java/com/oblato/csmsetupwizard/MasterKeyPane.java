/*
 * Wizard page where the user types a master passphrase twice and the pair is kept in the shared
 * SetupWizObj. The constructor builds the widgets, attaches one document listener to both password
 * fields, loads the stored values and then reports the initial state. After that, each insert or
 * removal in either field calls fireContentStatus with getContentState, which only checks that
 * both entries have at least 8 characters. Equality is checked only when syncValues is called with
 * validate true; a mismatch swaps the hint text and icon for an error. The doneInit flag stops the
 * listener from firing while code, not the user, is setting field text.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MasterKeyPane extends WizardPane {

/**
 * Hint shown in txtInfo at start and restored after a successful validation; error replaces it
 * while the two entries differ.
 */
private final String info = Resource.getString( "masterkeypane.masterpassphrase.charlimit");
private final String error = Resource.getString( "masterkeypane.passphrase.not.identical");
/**
 * Read by the document listener: while false, text changes made by setText during construction or
 * populateValues produce no status event.
 */
private boolean doneInit = false;

// Variables declaration
private BorderLayout borderLayout1 = new BorderLayout();
private JSeparator jSeparator1 = new JSeparator();
private JPanel pnlNorth = new JPanel();
private JLabel lblTitle = new JLabel();
private BorderLayout borderLayout2 = new BorderLayout();

private JPanel pnlCenter = new JPanel();

private JTextArea jTextAreaComment1 = new JTextArea();
private Border border1;
private ButtonGroup buttonGroup1 = new ButtonGroup();
private SetupWizObj setupWizObj;

JLabel lblPass = new JLabel();
JLabel lblPassConfirm = new JLabel();
JPasswordField jPasswordFieldMaster = new JPasswordField();
JPasswordField jPasswordFieldConfirm = new JPasswordField();
JLabel  lblImage = new JLabel();
JLabel  lblImageInfo = new JLabel();
JTextArea txtInfo = new JTextArea();
JLabel lblLearn = new JLabel();
JLabel lblMasterPass = new JLabel();


/**
*  Constructor
*
*  @param setupWizObj SetupWizObj
*/
public MasterKeyPane(SetupWizObj setupWizObj) {
  // Listeners are attached before stored values are loaded, so populateValues must clear doneInit
  // around its setText calls. Any exception is only printed, leaving the pane partly built.
  this.setupWizObj = setupWizObj;
  this.doneInit = false;

  try {
    jbInit();
    initialize();
    populateValues();
    initializeState();
    jTextAreaComment1.setFocusable(false);
    doneInit = true;
  } catch(Throwable e) {
    e.printStackTrace();
  }
} //-- end of constructor


/**
*  Returns the name of pane.
*
*  @return String
*/
public String getPaneName() {
  return( "MasterKeyPane");
}


/**
*  Builds and lays out the GUI components.
*
*  @throws Exception
*/
private void jbInit() throws Exception {
  lblImage.setRequestFocusEnabled(false);
  lblImage.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
  lblImage.setText("");
  lblImageInfo.setRequestFocusEnabled(false);
  lblImageInfo.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
  lblImageInfo.setText("");

  border1 = BorderFactory.createEmptyBorder(5,0,0,0);
  pnlNorth.setLayout(borderLayout2);
  setLayout(borderLayout1);
  lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 14));
  lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
  borderLayout2.setVgap(3);
  lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 12));
  lblTitle.setForeground(Color.black);
  lblTitle.setRequestFocusEnabled(false);
  lblTitle.setText(Resource. getString( "masterkeypane.create.masterpassphrase"));
  borderLayout1.setVgap(5);
  borderLayout2.setVgap(3);

  jTextAreaComment1.setBackground(UIManager.getColor("Panel.background"));
  jTextAreaComment1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  jTextAreaComment1.setRequestFocusEnabled(false);
  jTextAreaComment1.setToolTipText("");
  jTextAreaComment1.setEditable(false);
  jTextAreaComment1.setText(Resource.getString( "masterkeypane.type.masterpassphrase"));
  jTextAreaComment1.setLineWrap(true);
  jTextAreaComment1.setWrapStyleWord(true);
  pnlCenter.setBorder(border1);
  lblPass.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  lblPass.setRequestFocusEnabled(false);
  lblPass.setText(Resource. getString( "masterkeypane.masterpassphrase"));

  lblPassConfirm.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  lblPassConfirm.setRequestFocusEnabled(false);
  lblPassConfirm.setText(Resource. getString( "masterkeypane.confirmpassphrase"));

  // On focus the master field selects its whole text, so typing replaces it, and tells setupWizObj
  // whether the field really held focus. isUpdated is reset to false on every event, so the
  // reported flag reflects only the latest focus gain.
  jPasswordFieldMaster.addFocusListener(new java.awt.event.FocusAdapter() {
    private boolean isUpdated;
    @Override
    public void focusGained(FocusEvent e) {
      isUpdated = false;
      if( ((JTextField)e.getSource()).hasFocus()) {
        ((JTextField)e.getSource()).selectAll();
        isUpdated = true;
      }
      setupWizObj.setMasterPwdChecked(isUpdated);
    }
  }); //-- end of addFocusListener
  // The confirm field gets the same select-all behaviour but does not report anything to
  // setupWizObj.
  jPasswordFieldConfirm.addFocusListener(new java.awt.event.FocusAdapter() {
    @Override
    public void focusGained(FocusEvent e) {
      if( ((JTextField)e.getSource()).hasFocus()) {
        ((JTextField)e.getSource()).selectAll();
      }
    }
  }); //-- end of addFocusListener
  // Both fields share one preferred size so they line up in the same column.
  jPasswordFieldConfirm.setPreferredSize(new Dimension(200, 23));
  jPasswordFieldMaster.setPreferredSize(new Dimension(200, 23));
  pnlNorth.setBackground(Color.white);
  txtInfo.setBackground(UIManager.getColor("Panel.background"));
  txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  txtInfo.setRequestFocusEnabled(false);
  txtInfo.setEditable(false);
  txtInfo.setText(info);
  txtInfo.setLineWrap(true);
  txtInfo.setWrapStyleWord(true);
  lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  lblLearn.setForeground(Color.blue);
  lblLearn.setRequestFocusEnabled(false);
  lblLearn.setText(Resource. getString( "adminpwdpane.learn") + " ");

  lblMasterPass.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
  lblMasterPass.setForeground(Color.blue);
  lblMasterPass.setOpaque(false);
  lblMasterPass.setRequestFocusEnabled(false);
  lblMasterPass.setText(Resource. getString( "masterkeypane.masterpassphrase.link"));
  // Clicks on this label are handled by LinkMouseAdapter, given ConfigConst.MASTER_KEY and this
  // pane.
  lblMasterPass.addMouseListener( new LinkMouseAdapter( ConfigConst.MASTER_KEY, this));
  // Assemble the pieces

  pnlNorth.add(lblTitle, BorderLayout.CENTER);
  pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
  pnlNorth.add(lblImage, BorderLayout.EAST);
  lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

  // Add the 2 panes to this
  add(pnlNorth, BorderLayout.NORTH);

  // Both labels take the wider preferred width so the two fields, each placed 45 px east of its
  // label, start at the same x. Example: a 120 px confirm label and a 100 px passphrase label give
  // both labels 120 px, so both fields start 35 + 120 + 45 = 200 px from the panel's west edge.
  if( lblPassConfirm.getPreferredSize().getWidth() > lblPass.getPreferredSize().getWidth()) {
    lblPass.setPreferredSize( lblPassConfirm.getPreferredSize());
  }
  else {
    lblPassConfirm.setPreferredSize( lblPass.getPreferredSize());
  }

  JPanel panel = new JPanel();
  // The link label's left inset comes from a resource value; a non-numeric value makes parseInt
  // throw, which ends jbInit and is caught by the constructor.
  lblMasterPass.setBorder( BorderFactory.createEmptyBorder(0,Integer.parseInt( Resource.getString("Border_Space_Left")), 0, 0));
  jTextAreaComment1.setBorder( BorderFactory.createEmptyBorder(0,10, 10, 0));

  SpringLayout layout = new SpringLayout();
  panel.setLayout(layout);


  // Layout components
  panel.add(jTextAreaComment1);
  panel.add(lblPass);
  panel.add(lblPassConfirm);
  panel.add(jPasswordFieldMaster);
  panel.add(jPasswordFieldConfirm);
  panel.add(lblImageInfo);
  panel.add(txtInfo);
  panel.add(lblLearn);
  panel.add(lblMasterPass);
  jTextAreaComment1.setPreferredSize(new Dimension(300, 20));
  txtInfo.setPreferredSize(new Dimension(400, 30));
    
  add(panel, BorderLayout.CENTER);


  // The comment area sits 11 px from the left and 15 px from the top; the rows below are anchored
  // to it or to each other, so moving it moves them too.
  addComponent(layout, SpringLayout.WEST, jTextAreaComment1,  11, SpringLayout.WEST,  panel);
  addComponent(layout, SpringLayout.NORTH, jTextAreaComment1, 15, SpringLayout.NORTH, panel);

  addComponent(layout, SpringLayout.WEST, lblPass, 35, SpringLayout.WEST, panel);
  addComponent(layout, SpringLayout.NORTH, lblPass, 35, SpringLayout.NORTH, jTextAreaComment1);

  addComponent(layout, SpringLayout.WEST, jPasswordFieldMaster, 45, SpringLayout.EAST, lblPass);
  // Each field's top is set a few pixels higher than its label's top.
  addComponent(layout, SpringLayout.NORTH, jPasswordFieldMaster, 32, SpringLayout.NORTH, jTextAreaComment1);

  addComponent(layout, SpringLayout.WEST, lblPassConfirm, 35, SpringLayout.WEST, panel);
  addComponent(layout, SpringLayout.NORTH, lblPassConfirm, 25, SpringLayout.SOUTH, lblPass);

  addComponent(layout, SpringLayout.WEST, jPasswordFieldConfirm, 45, SpringLayout.EAST, lblPassConfirm);
  addComponent(layout, SpringLayout.NORTH, jPasswordFieldConfirm, 20, SpringLayout.SOUTH, lblPass);

  addComponent(layout, SpringLayout.WEST, lblImageInfo, 35, SpringLayout.WEST, panel);
  // The info icon and its text share the same top offset so they sit on one row.
  addComponent(layout, SpringLayout.NORTH, lblImageInfo, 75, SpringLayout.SOUTH, lblPassConfirm);

  addComponent(layout, SpringLayout.WEST, txtInfo, 10, SpringLayout.EAST, lblImageInfo);
  addComponent(layout, SpringLayout.NORTH, txtInfo, 75, SpringLayout.SOUTH, lblPassConfirm);

  addComponent(layout, SpringLayout.WEST, lblLearn, 35, SpringLayout.WEST, panel);
  addComponent(layout, SpringLayout.NORTH, lblLearn, 25, SpringLayout.SOUTH, lblImageInfo);

  // Zero padding puts the link text right after lblLearn, whose text ends with a space, so the two
  // read as one sentence.
  addComponent(layout, SpringLayout.WEST, lblMasterPass, 0, SpringLayout.EAST, lblLearn);
  addComponent(layout, SpringLayout.NORTH, lblMasterPass, 25, SpringLayout.SOUTH, lblImageInfo);

  //-- set the overall panel size to the size of the embedded components.
  layout.getConstraints(panel).setConstraint(
        SpringLayout.SOUTH,
        Spring.sum(Spring.constant(10), layout.getConstraint(SpringLayout.SOUTH, lblImageInfo))
        );

} //-- end of jbInit


/**
*  Method to make the jbInit() more readable.
*
*  @param layout SpringLayout
*  @param edge1 String
*  @param c1 Component
*  @param pad int
*  @param edge2 String
*  @param c2 Component
*/
private void addComponent(
  SpringLayout   layout,
  String         edge1,
  Component      c1,
  int            pad,
  String         edge2,
  Component      c2
  )
{
  // Places edge1 of c1 pad pixels away from edge2 of c2.
  layout.putConstraint(edge1, c1, pad, edge2, c2);
              
} //-- end of addComponent


/**
*  Initialize pane.
*/
private void initialize() {
  // set size of pane:
  setPreferredSize(new java.awt.Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));

  // add listeners so that each time a text field is changed, the fireContentStatus event is triggered
  final DocumentListener docListener = new javax.swing.event.DocumentListener() {
    public void insertUpdate(javax.swing.event.DocumentEvent q) {
      if( doneInit == false) {
        return;
      }

      // Re-evaluates both fields, not only the one that changed, because one listener is shared by
      // both documents.
      fireContentStatus(getContentState());
    } //-- end of insertUpdate(...)

    // Attribute changes do not alter the text, so they cannot change the length check.
    public void changedUpdate(javax.swing.event.DocumentEvent q) {}

    public void removeUpdate(javax.swing.event.DocumentEvent q) {
      if( doneInit == false) {
        return;
      }

      fireContentStatus(getContentState());
    } //-- end of removeUpdate(...)
  }; //-- end of javax.swing.event.DocumentListener
    
  jPasswordFieldMaster.getDocument().addDocumentListener(docListener);
  jPasswordFieldConfirm.getDocument().addDocumentListener(docListener);
  // Keeps keyboard focus traversal off the read-only hint text.
  txtInfo.setFocusable(false);
} //-- end of initialize


/**
*  Initialize GUI state(s).
*/
public void initializeState() {
  // Puts focus on the master field when it is empty, then reports the current state once.
  guiComponentsState();
  fireContentStatus(getContentState());
} //-- end of initializeState


/**
*  populate the values from setupWizObj
*/
public void populateValues() {
  // Guard off so the two setText calls below raise no listener events; one status event is fired
  // explicitly after both are set.
  doneInit = false;

  // Populate the value of the master passphrase
  
  jPasswordFieldMaster.setText(setupWizObj.getMasterPassword());    
  jPasswordFieldConfirm.setText(setupWizObj.getMasterPasswordConfirm());    
  fireContentStatus(getContentState());
  doneInit = true;
 
} //-- end of populateValues


/**
*  Synchronize the GUI values to setupWizObj attributes. If
*  the validate param is true, validate the values before syncing.
*
*  @param validate boolean
*/
public boolean syncValues(boolean validate) {
  // With validate false the equality check is skipped and whatever is typed is stored, even if the
  // entries differ.
  if((validate == true) && (validateValues() == false)) {
    return(false);
  }
  // getPassword returns char arrays; each is turned into a String for the setters.
  setupWizObj.setMasterPassword(new String( jPasswordFieldMaster.getPassword()));
  setupWizObj.setMasterPasswordConfirm(new String( jPasswordFieldConfirm.getPassword()));
    
  return( true);  
} //-- end of syncValues(...)

/**
*  Validate values
*
*  @return boolean
*/
private boolean validateValues() {
  // On mismatch the hint becomes the error text with the error icon and focus returns to the
  // master field. On a match the hint and info icon are reset, which clears any earlier error.
  if(isPasswordSame(jPasswordFieldMaster.getPassword(),jPasswordFieldConfirm.getPassword() ) == false)
  {

    txtInfo.setText(error);
    lblImageInfo.setIcon(new  ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
    jPasswordFieldMaster.requestFocusInWindow();
    return false;
  }
  else
  {
      txtInfo.setText(info);
      lblImageInfo.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
      return true;
   }
} //-- end of validateValues

/**
 * Different lengths give false at once. Otherwise characters are compared in order and the first
 * difference returns false, so "abc" against "abd" fails at index 2. Two empty arrays compare
 * equal.
 */
private boolean isPasswordSame(char[] pass1, char[] pass2)
{
    boolean ans=true;
    if (pass1.length==pass2.length)
    {
        for (int i=0;i<pass1.length;i++)
        {
            if (pass1[i]!=pass2[i])
            {
                return false;
            }
        }
    } else {
        ans = false;
    }
    return ans;

}

/**
*  Sets the state of gui objects as required.
*/
private void guiComponentsState() {
  if( jPasswordFieldMaster.getPassword().length == 0 ){
    jPasswordFieldMaster.requestFocusInWindow();
  }
  
} //-- end of guiComponentsState


/**
*  Return the state of the panel.
*
*  @return false if values are not valid
*/
public boolean getContentState() {
	// Only lengths are checked: "abcdefgh" and "12345678" pass here and are caught only by
	// validateValues. Lengths of 8 and 7 give false.
	if (jPasswordFieldMaster.getPassword().length < 8)
		return false;
	
	if (jPasswordFieldConfirm.getPassword().length < 8)
		return false; 
	
	return true;
}

} //-- end of MasterKeyPane class

// end of MasterKeyPane.java
