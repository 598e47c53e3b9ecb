package com.oblato.csmsetupwizard;

import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a Setup Wizard pane for entering the DVCP license keys.
 */
public class DVCPPropPane extends WizardPane {

  /////////////////////////////////////////////////////////////////////
	// Private Attributes
	/////////////////////////////////////////////////////////////////////
	private boolean doneInit = false;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JSeparator jSeparator1 = new JSeparator();
	private JPanel pnlNorth = new JPanel();
	private JLabel lblTitle = new JLabel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel pnlCenter = new JPanel();
	private Border border1;
	private JTextField jTextFieldLicense = new JTextField();
	private SetupWizObj setupWizObj;
	JLabel jLabelDVCP = new JLabel();

	JLabel lblImage  = new JLabel();
  JLabel lblImageInfo  = new JLabel();
  JLabel lblInfo = new JLabel();
	JLabel lblInfosupport = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	
	JList jLicenseList = new JList();
	DefaultListModel listModel = new DefaultListModel();
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JLabel lblDeviceCount = new JLabel();
        
	/////////////////////////////////////////////////////////////////////
	// Private/Public Constants
	/////////////////////////////////////////////////////////////////////

  /** this is the component id, used as the help id */
  private static final String COMPONENT_ID = "DVCPPropPane";
  
  /**
   * Constructor.
   * @param s - data model
   */
  public DVCPPropPane(SetupWizObj s) {
    // The order matters: jbInit builds the components, initialize attaches the document listener,
    // populateValues fills the list from the model, and initializeState sets the button states
    // from that content.
    setupWizObj = s;
    doneInit = false;
    try {      
      jbInit();
      initialize();
      populateValues();
      initializeState();
      // doneInit becomes true only if every step succeeded. On any exception the trace is printed
      // and the pane is left partly built.
      doneInit = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  } // constructor
    
  /**
	 * This method returns the name of the pane.
	 * @return String     the name of the pane
	 */
	public String getPaneName(){
		return "DVCPPropPane";
	}
	
    /**
	   * This method does the GUI Component layout.
	   */
	  private void jbInit() throws Exception {

	    lblImage.setRequestFocusEnabled(false);
	    lblImage.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png"))); 
	    
      lblImageInfo.setRequestFocusEnabled(false);
      lblImageInfo.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
      
		  border1 = BorderFactory.createEmptyBorder(5,0,0,0);
		  pnlNorth.setLayout(borderLayout2);
		  this.setLayout(borderLayout1);
		  lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"),1, 14));
		  lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
		  borderLayout2.setVgap(3);
		  lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"),1, 12));
		  lblTitle.setForeground(Color.black);
		  lblTitle.setRequestFocusEnabled(false);
		  lblTitle.setText(Resource.getString("dvcpproppane.provide.license"));	    
		  borderLayout1.setVgap(5);
		  borderLayout2.setVgap(3);
		  pnlCenter.setBorder(border1);
		  jTextFieldLicense.setText("");
		  
		  // Added to handle the return key override
		  jTextFieldLicense.addKeyListener(new KeyAdapter() {
			  // Enter with non-blank text acts as a click on Add. Blank text does nothing.
			  public void keyTyped(KeyEvent ke) {
				  // Return key
				  if (ke.getKeyChar() == KeyEvent.VK_ENTER) {
					  if (jTextFieldLicense.getText().trim().length() > 0) {
						  // set focus to the button
						  btnAdd.requestFocus();
						  // send a click event
						  btnAdd.doClick();
					  }
				  }
			  }			  
			 
			  public void keyPressed(KeyEvent ke) {
                                // Comparing getKeyChar with VK_ENTER works because both are 10
                                // ('\n'). The press is consumed only when the trimmed text is at
                                // least 2 characters long.
                                if (ke.getKeyChar() == KeyEvent.VK_ENTER) {
                                    // swallow the return key unless the text is shorter than 2 characters
                                    if (jTextFieldLicense.getText().trim().length()>1)
                                        ke.consume();
                                }
			  }			  
		  });
		  
		  jLabelDVCP.setFont(new Font(Resource.getString("adminpwdpane.label.font"),0, 11));
		  jLabelDVCP.setRequestFocusEnabled(false);
		  jLabelDVCP.setText(Resource.getString("dvcpproppane.typekey"));
		  pnlNorth.setBackground(Color.white);
		  
	    lblInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"),0, 11));
	    lblInfo.setRequestFocusEnabled(false);
	    lblInfo.setText(Resource.getString("dvcpproppane.key.site"));
	    
		  lblInfosupport.setFont(new Font(Resource.getString("adminpwdpane.label.font"),0, 11));
		  lblInfosupport.setForeground(Color.blue);
		  lblInfosupport.setRequestFocusEnabled(false);
		  lblInfosupport.setText(Resource.getString("configconst.oblato.supportlink"));
		  lblInfosupport.addMouseListener(new LinkMouseAdapter(ConfigConst.OBLATO_SUPPORT,this));
		  
	      jLabel2.setFont(new Font(Resource.getString("adminpwdpane.label.font"),0, 11));
	      jLabel2.setForeground(Color.blue);
	      jLabel2.setRequestFocusEnabled(false);
	      jLabel2.setText(Resource.getString("adminpwdpane.learn") + " ");      		  
	      
	      jLabel3.setFont(new Font(Resource.getString("adminpwdpane.label.font"),0, 11));
	      jLabel3.setForeground(Color.blue);
	      jLabel3.setRequestFocusEnabled(false);
	      jLabel3.setText(Resource.getString("dvcpproppane.key.link"));
	      jLabel3.addMouseListener(new LinkMouseAdapter(ConfigConst.LICENSE_KEYS,this));
	      
		  // The first character of the resource string becomes the mnemonic, so the string must
		  // not be empty.
		  btnAdd.setMnemonic(Resource.getString("dvcpproppane.mne.A").charAt(0));
		  btnAdd.setText(Resource.getString("dvcpproppane.add"));
		  btnRemove.setMnemonic(Resource.getString("dvcpproppane.mne.R").charAt(0));
		  btnRemove.setText(Resource.getString("dvcpproppane.remove"));
		  jLicenseList.setModel(listModel);
		  jLicenseList.setBorder(BorderFactory.createLoweredBevelBorder());		  
		  lblDeviceCount.setText(Resource.getString("dvcpproppane.license.count.zero"));
		  
		  pnlNorth.add(lblTitle, BorderLayout.CENTER);
		  pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
		  pnlNorth.add(lblImage, BorderLayout.EAST);
		  lblTitle.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
		  this.add(pnlNorth,BorderLayout.NORTH);
		  
		  JPanel jPanel1 = new JPanel();
		  jPanel1.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));
		  SpringLayout springLayout = new SpringLayout();
		  jPanel1.setLayout(springLayout);
		  jPanel1.add(jLabelDVCP);
		  jPanel1.add(lblDeviceCount);	
		  jPanel1.add(jLicenseList);
		  jPanel1.add(jTextFieldLicense);
		  jPanel1.add(btnAdd);
		  jPanel1.add(btnRemove);
		  jPanel1.add(lblImageInfo);
		  jPanel1.add(lblInfo);
		  
		  // handle the events
		  jLicenseList.addListSelectionListener(new ListSelectionListener() {
			  public void valueChanged(ListSelectionEvent e) {
				  jLicenseList_valueChanged(e);
			  }
		  });
		  
		  // handle the key events
		  jLicenseList.addKeyListener(new KeyAdapter() {
			  // key pressed
			  public void keyPressed(KeyEvent ke) {
				  jLicenseList_keyPressed(ke);
			  }
		  });
		  

		  
	    // Caps the field's growth and sets its preferred width. The list is capped below so the
	    // layout stays bounded.
	    jTextFieldLicense.setMaximumSize(new Dimension(600, 25));
	    jTextFieldLicense.setPreferredSize(new Dimension(297, 22));
	    jLicenseList.setMaximumSize(new Dimension(840, 120));
		 
     
	    addComponent(springLayout, SpringLayout.WEST, jLabelDVCP, 5, SpringLayout.WEST, jPanel1);
      addComponent(springLayout, SpringLayout.NORTH, jLabelDVCP, 0, SpringLayout.NORTH, jPanel1);
      
	    addComponent(springLayout, SpringLayout.WEST, lblDeviceCount, 5, SpringLayout.WEST, jPanel1);
	    // Offsets are measured from the top edge of the component above, so each one must exceed
	    // that component's height. For example, the count label sits 15 px below the top of
	    // jLabelDVCP.
	    addComponent(springLayout, SpringLayout.NORTH, lblDeviceCount, 15, SpringLayout.NORTH,jLabelDVCP);
	      
	    addComponent(springLayout, SpringLayout.WEST, jLicenseList, 5, SpringLayout.WEST, jPanel1);
	    addComponent(springLayout, SpringLayout.NORTH, jLicenseList, 30, SpringLayout.NORTH,lblDeviceCount);
	    
	    addComponent(springLayout, SpringLayout.WEST, jTextFieldLicense, 5, SpringLayout.WEST, jPanel1);
	    addComponent(springLayout, SpringLayout.NORTH, jTextFieldLicense, 15, SpringLayout.SOUTH,jLicenseList);
	    
	    addComponent(springLayout, SpringLayout.WEST, btnAdd, 10, SpringLayout.EAST, jTextFieldLicense);
	    addComponent(springLayout, SpringLayout.NORTH, btnAdd, 15, SpringLayout.SOUTH,jLicenseList);
	    
	    addComponent(springLayout, SpringLayout.WEST, btnRemove, 10, SpringLayout.EAST, btnAdd);
	    addComponent(springLayout, SpringLayout.NORTH, btnRemove, 15, SpringLayout.SOUTH,jLicenseList);
	    
	    addComponent(springLayout, SpringLayout.WEST, lblImageInfo, 5, SpringLayout.WEST, jPanel1);
	    addComponent(springLayout, SpringLayout.NORTH, lblImageInfo, 32, SpringLayout.NORTH,btnRemove);
	    
	    addComponent(springLayout, SpringLayout.WEST, lblInfo, 7, SpringLayout.EAST, lblImageInfo);
	    addComponent(springLayout, SpringLayout.NORTH, lblInfo, 32, SpringLayout.NORTH,btnRemove);
	    
	    addComponent(springLayout, SpringLayout.WEST, jLabel2, 5, SpringLayout.WEST, jPanel1);
	    addComponent(springLayout, SpringLayout.NORTH, jLabel2, 37, SpringLayout.NORTH,lblInfo);
	    
	    addComponent(springLayout, SpringLayout.WEST, jLabel3, 1, SpringLayout.EAST, jLabel2);
	    addComponent(springLayout, SpringLayout.NORTH, jLabel3, 37, SpringLayout.NORTH,lblInfo);
               
		// The panel's own size comes from the list. Its bottom is 100 px below the list and its
		// right edge 80 px past it. The text field, buttons and info row below the list must fit
		// in those 100 px.
		SpringLayout.Constraints panelCons = springLayout.getConstraints(jPanel1);
		panelCons.setConstraint(SpringLayout.SOUTH,
								Spring.sum(Spring.constant(100),
										   springLayout.getConstraint(SpringLayout.SOUTH, jLicenseList)));
		panelCons.setConstraint(SpringLayout.EAST,
								Spring.sum(Spring.constant(80),
										   springLayout.getConstraint(SpringLayout.EAST, jLicenseList)));
		
		this.add(jPanel1,BorderLayout.CENTER);
		
		// set the count text
		this.setDeviceCountLabel();
		
		// add buttons actions
		btnAdd.addActionListener(
		    new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        btnAdd_actionPerformed(e);
		      }
		    }
		  );    
		btnRemove.addActionListener(
		    new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        btnRemove_actionPerformed(e);
		      }
		    }
		  );    
	}	  // end jbInit()

  // handle the value change
  void jLicenseList_valueChanged(ListSelectionEvent e) {
	  // Ignores intermediate events while the selection is still changing, so the button state is
	  // recomputed once per change.
	  if (!e.getValueIsAdjusting()) {
		  guiComponentsState();
	  }
  }

  // handle key events on the jLicenseList
  void jLicenseList_keyPressed(KeyEvent ke) {
	  try {
		  // delete key removes the selected value
		  if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
			  // Delete acts like the Remove button. The null event is fine because the handler
			  // never reads it.
			  this.btnRemove_actionPerformed(null);
		  }
	  } catch (Throwable ex) {
		  ex.printStackTrace();
	  }
  }
  
  
  /**
   * method to reduce code volume
   * @param springLayout layout manager
   * @param edge1 edge to attach to on first component
   * @param comp1 component to be attached to the edge of the second component 
   * @param pad distance from reference item
   * @param edge2 edge of second comp to attach first point to of comp 1
   * @param comp2 second component
   */
  private void addComponent(SpringLayout springLayout, 
		    					String edge1, Component comp1, 
		    					int pad, 
		    					String edge2, Component comp2) {
	  // Attaches edge1 of comp1 pad pixels from edge2 of comp2. For example, WEST, btnAdd, 10,
	  // EAST, jTextFieldLicense puts Add 10 px right of the field.
	  springLayout.putConstraint(edge1,
			  					 comp1, 
			  					 pad,
			  					 edge2,
			  					 comp2);
  }
  
  
  /**
   * This method initializes the state of any GUI components.
   */
  private void initialize() {
	  // update the add button state whenever the license text changes
	    DocumentListener dl = new DocumentListener() {
		      // Plain text fields do not fire attribute changes, so only insert and remove need to
		      // refresh the Add button.
		      public void changedUpdate(DocumentEvent evt) {}
		      public void insertUpdate(DocumentEvent evt) {
		        setContentState();
			  }
		      public void removeUpdate(DocumentEvent evt) {
		        setContentState();
			  }
		};
		jTextFieldLicense.getDocument().addDocumentListener(dl);
	    
  }   // initialize()       

	/**
	 * This method sets the state of the components which are input to the 
	 * essential configuration.
	 */
	public void initializeState() {
		setContentState();
		// init the list controls
		this.guiComponentsState();
		fireContentStatus(getContentState());
	}  
	/**
	 * This method enables the add button only when the license text
	 * field contains non-blank text.
	 */
	public void setContentState() {
		// ensure there is text available
		String s = this.jTextFieldLicense.getText();
		// Add is enabled only when the field holds non-blank text.
		if ((s == null) || (s.trim().length() == 0)) {
			btnAdd.setEnabled(false);
		} else {
			btnAdd.setEnabled(true);
		}
	}
    

	  /**
	   * This method takes the data in the model object and populates the 
	   * various GUI Components with the data. This
	   * method should be called the pane is actually used.
	   */
	  public void populateValues() {
		   // doneInit is false while the list is rebuilt from the model's license vector. Existing
		   // entries are cleared first, so repeated calls do not duplicate keys.
		   doneInit=false;
	    // remove all items in the list
	    listModel.removeAllElements();
	    // load up the licenses - data is in the setupWizObject
	    Vector dvcpLicenseList = setupWizObj.getDVCPLicenseList();
	    // load up list
	    for (int i=0; i<dvcpLicenseList.size(); i++) {
	    	// get the license
	    	String license = (String)dvcpLicenseList.get(i);
	    	listModel.addElement(license);
	    }
	    this.fireContentStatus(getContentState());
	    doneInit=true;
	  } // populateValues
	
	  /**
	   * This method moves values from the GUI Components to
	   * the model for the data contained in them.
     *
     * @param savedata     true if the data is saved to disk and
     *                     validation must be done
     *
	   * @return boolean     true - indicates that the update to the 
	   *                            model should take place.
	   */
	  public boolean syncValues(boolean savedata) {

	    // Validation runs only when saving. validateValues always accepts.
	    if (savedata)
	      if (!validateValues())
	        return false;

	    
	    // verify the license count is not less than the current device count.
	    int total = 0;
	    
	    // there should be at least one key
	    if (listModel.getSize() > 0) {
		    // the first license key goes into the single license field of the model
	    	String license = (String)listModel.get(0);
	    	// The first key in the list also goes into the model's single-license field.
	    	this.setupWizObj.setDVCPLicense(license);
		    // set the licenses to the model data object
	    	Vector v = this.getLicenseList();
	    	// The license and list are written to the model before the count check, so they are
	    	// stored even when the check below rejects the sync.
	    	this.setupWizObj.setDVCPLicenseList(v);
	    	// get the device count allowed by the keys
	    	total = this.getTotalCount(v);
	    	// do a sanity check here - is current count less than total?
	    	int currentCount = setupWizObj.getDeviceCount();
	    	// A total of 0 means unlimited and always passes. For example, keys totalling 10 with
	    	// 12 current devices show an error and return false. The count is stored only when the
	    	// check passes.
	    	if (total < currentCount) {
	    		// a total of 0 means unlimited so allow through
	    		if (total !=0) {
		    		// display message - count is less than current number of devices
		    		Object[] messageArguments = {total, currentCount};
		    		JOptionPane.showMessageDialog
		              (this,
		               MessageFormat.format(Resource.getString("dvcpproppane.add.license.key"), messageArguments),
		               Resource.getString("caproppane.mgmt.setupwizard"),
		               JOptionPane.ERROR_MESSAGE);
		    		return false;
	    		}  
	    	}
	    	this.setupWizObj.setDVCPLicenseCount(total);
	    }
	    // With an empty list the model is left unchanged and the sync succeeds.
	    return true;
	  } // syncValues
	
	  /**
	   * This method validates each of the input components.
     *
	   * @return boolean    true if the state of the entered data
     *                    is acceptable.
	   */
	  private boolean validateValues() {
	    
	    boolean ret = true;
	            
	    return ret;
	    
	  }  // validateValues
    
	  /**
	   * This method sets the state of GUI components that depend on a combination of values.
	   */
	  private void guiComponentsState() {
		  // keep the focus on the license text field
		  jTextFieldLicense.requestFocusInWindow();
		  // set remove button to be enabled if we have a selection
		  Object ir = jLicenseList.getSelectedValue();
		  
		  if (ir == null) {
			  btnRemove.setEnabled(false);
		  } else {
			  btnRemove.setEnabled(true);
		  }
	  }
    
	  /**
	   * This method determines whether the content of the
	   * input components is valid. The content of this pane
	   * is always considered valid.
	   * @return boolean    true if the content is valid
	   */
	  public boolean getContentState() {
	    // This pane never blocks wizard navigation.
	    return true;
	  }
	  
	  // disable / enable stuff as necessary
	  void cbxSystemModel_itemStateChanged(ItemEvent e) {
		  try {
			  if (e.getStateChange() == ItemEvent.SELECTED) {
			  }
		  } catch (Throwable ex) {
			  ex.printStackTrace();
		  }
	  }
    
	    // disable / enable stuff as necessary
	  void cbxConfigMode_itemStateChanged(ItemEvent e) {
	    try {
	      if (e.getStateChange() == ItemEvent.SELECTED) {
	        guiComponentsState();
	      }
	    } catch (Throwable ex) {
	      ex.printStackTrace();
	    }
	  }
    
	  // handle a click of the add button
	  public void btnAdd_actionPerformed(ActionEvent actionEvent) {
		  // Keys are trimmed and upper-cased before any check. The duplicate test is therefore
		  // case-insensitive.
		  String s = new String();
		  String license = null;
		  int licenseCount = -1;
		  // count the current licenses before adding
		  int curCount = this.getTotalCount(this.getLicenseList());
		  // get the value from the textbox
		  s = jTextFieldLicense.getText();
		  // check the return value
		  if (s == null)
			  return;
		  // trim the license key
		  license = s.trim().toUpperCase();
		  // check for blank key
		  if (license.equals(""))
			  return;
		  // validate the license
		  licenseCount = this.getLicenseCount(license);
		  // tell user is invalid if -1
		  if (licenseCount < 0) {
			  // A negative count means getLicenseType rejected the key or the native check did.
			  JOptionPane.showMessageDialog(null, Resource.getString("dvcpproppane.invalid.license.key"),
					  Resource.getString("caproppane.mgmt.setupwizard"),
					  JOptionPane.WARNING_MESSAGE);
			  jTextFieldLicense.requestFocusInWindow();
			  return;
		  }
		  
		  // if already in list then don't add
		  if (listModel.contains(license)) {
		      // notify user
                JOptionPane.showMessageDialog(null, Resource.getString("dvcpproppane.license.key.exists"),
                        Resource.getString("caproppane.mgmt.setupwizard"),
                        JOptionPane.WARNING_MESSAGE);
				return;
		  }
		  
		  
		  // check if base license and add if not already added
		  if (isBaseLicenseKey(license)) {
			  // check if we already have a base key in the list
			  if (containsBaseLicense()) {
				  // add key to list
				  listModel.addElement(license);
				  // get new count
				  int newCount = this.getTotalCount(this.getLicenseList());
				  // check the count
				  if (newCount != 0) {
					  String errMsg;
					  // verify the count
					  if (newCount > curCount) {
						  // adjusted the count
						  Object[] messageArguments = {newCount-curCount};
						  errMsg = MessageFormat.format(Resource.getString("dvcpproppane.base.license.key.count"),messageArguments);
					  } else {
						  // only one base key allowed
						  errMsg = Resource.getString("dvcpproppane.base.key.exists");
					  }
		 			  JOptionPane.showMessageDialog(null, 
	                        errMsg,
	                        Resource.getString("caproppane.mgmt.setupwizard"),
	                        JOptionPane.WARNING_MESSAGE);
				  }
			  } else {
				  listModel.addElement(license);
			  }
		  } else {
			  // adding any other key
			  listModel.addElement(license);
		  }
		  
		  // clear the contents
		  jTextFieldLicense.setText("");
		  jTextFieldLicense.requestFocusInWindow();
		  // set count
		  this.setDeviceCountLabel();
	  }
	  
	  // handle click of the remove button
	  public void btnRemove_actionPerformed(ActionEvent actionEvent) {
		  // get the current index
		  int i = jLicenseList.getSelectedIndex();
		  // remove the value if there is a selection
		  if (i >= 0) {
			  // With no selection nothing is removed, but the count label is still refreshed.
			  listModel.remove(i);
		  }
		  // set count
		  this.setDeviceCountLabel();
	  }
	  // get the list from the list model object
	  private Vector getLicenseList() {
		  // Builds a new Vector from the list model. Adding to or removing from it does not change
		  // the list.
		  Vector v = new Vector();
		  // load the vector
		  for (int i = 0; i < listModel.getSize(); i++) {
			  v.add(listModel.getElementAt(i));
		  }
		  return v;
	  }
	    
	  // check to see if the object is one of the base license types
	  private boolean isBaseLicenseKey(String license) {
		  String s = new String();
		  String  licType = null;
		  
		  // check for null key
		  if (license == null)
			  return false;
		  // get the license type
		  licType = license.substring(0,license.indexOf("-"));
		  // check the type
		  if (licType.equals("VPNMGR") ||
			  licType.equals("VPNUPG") ||	
			  licType.equals("WSMMGR")) {
			  return true;
		  }
		  return false;
	  }  
	  
	  
	  // validate the license key
	  private int getLicenseCount(String license) {
		  // A key whose type prefix is not recognised returns -1 without calling the native check.
		  int count = 0;
		  // get the license type
		  if (this.getLicenseType(license) == null)
			  return -1;
		  // get the license count from the native method that does the validation
		  count = DVCPPropPane.validateLicense(license);
		  // return the count
		  return count;
	  }
    
	  // handle getting the license type and validation
	  private String getLicenseType(String license) {
		  String licType = null;
		  String s = new String();
		  int pos = 0;

		  // check for null key
		  if (license == null)
			  return null;
		  // the license type is the text before the first "-"
		  pos = license.indexOf("-");
		  if (pos == -1)
			  return null;
		  // get the license type
		  licType = license.substring(0,pos);
		  // verify
		  if (licType.equals("VPNMGR") ||
			  licType.equals("VPNUPG") ||	
			  licType.equals("WSMMGR") ||
			  licType.equals("WSMUPGRADE")) {
			  return licType;
		  }
		  return null;
	  }  

	  // check if have one of the base keys
	  private boolean containsBaseLicense() {
		  String licType = null;

		  // check for empty list
		  if (listModel.size()==0)
			  return false;
		  // check all the keys
		  for (int i = 0; i < listModel.size(); i++) {
			  // get the license type for the entry
			  licType = this.getLicenseType((String)listModel.get(i));
			  // verify
			  if (licType.equals("VPNMGR") ||
				  licType.equals("VPNUPG") || 
				  licType.equals("WSMMGR")) {
				  return true;
			  }
		  }
		  return false;
	  }
    
	  // get the total for the licenses from a licence vector
	  private int getTotalCount(Vector v) {
		  String licenseKey = null;
		  String licType = null;
		  int baseCount = 0;
		  int upgradeCount = 0;
		  int wsmUpgradeCount = 0;
		  int dvcUpgradeCount = 0;
		  int cnt = 0;
		  
		  // check for empty list
		  if (v.size()==0)
			  return -1;
		  // check all the keys
		  for (int i = 0; i < v.size(); i++) {
			  // get the license from the vector
			  licenseKey = (String)v.get(i);
			  // Validate the key and get the key count
			  cnt = this.getLicenseCount(licenseKey);
			  // get the license type for the entry
			  licType = this.getLicenseType(licenseKey);
			  // skip invalid keys
			  if (cnt != -1) {
				  // if upgrade type then just add to the upgrade count
				  if (licType.equals("WSMUPGRADE")) {
					  upgradeCount = upgradeCount + cnt;
				  } else {
					  // keep the highest count of the base licenses
					  baseCount = Math.max(cnt, baseCount);
				  }
				  // a zero count is valid but unlimited so just return a 0
				  if (cnt == 0) {
					  return 0;
				  }
			  }
		  }
		  // set the count
		  return baseCount + upgradeCount;
	  }
	    
	  // set the device count text
	  private void setDeviceCountLabel() {
		  // get the licence vector and add the counts from the keys
		  Vector v = this.getLicenseList();
		  // get the count
		  int count = getTotalCount(v);
		  // check for keys and invalid count
		  if (v.size() > 0 && count == 0) {
			  // unlimited keys
			  lblDeviceCount.setText(Resource.getString("dvcpproppane.license.key.unlimited"));
		  } else {
			  if (count < 0)
				  count = 0;
			  Object[] messageArguments = {count};
			  String msg = MessageFormat.format(Resource.getString("dvcpproppane.license.key.count"),messageArguments);
			  // set it to the label
			  lblDeviceCount.setText(msg);
		  }
	  }
  
	  /**
	   * This method returns the HTML help document identifier.
	   * @return String    the help document identifier.
	   */
	  public String getHelpId() {
	    return COMPONENT_ID;
	  }  // getHelpId
    
	  // native method to get the license key count
	  public static native int validateLicense(String inputLicenseKey);	
	  
	  
	    // load the native libraries when the class is initialized
		static {
			// Runs once when the class is initialised. System.load needs absolute file paths, so
			// each library is loaded from the common bin directory in the listed order.
			String path = Path.getPath(Path.COMMON)
					+ File.separator + "bin" + File.separator;
			try {
				// load the DLLs by file name
				System.load(path + "swcsp.dll");
				System.load(path + "cssl.dll");
				System.load(path + "cutil.dll");
				System.load(path + "cskt.dll");
				System.load(path + "wgLicenseValidate.dll");
			} catch (UnsatisfiedLinkError e) {
					// If any load fails, all five libraries are retried from INSTALL_TOP/wfs. If
					// that also fails, only a message is shown. validateLicense will then throw
					// UnsatisfiedLinkError when called.
					try {
					// fall back to the install directory
						String installTop = System.getProperty("INSTALL_TOP");
						String dllPath = installTop + File.separator + "wfs" + File.separator;
						System.load(dllPath + "swcsp.dll");
						System.load(dllPath + "cssl.dll");
						System.load(dllPath + "cutil.dll");
						System.load(dllPath + "cskt.dll");
						System.load(dllPath + "wgLicenseValidate.dll");
					} catch (UnsatisfiedLinkError uerr) {
						WizardUtil.errorMessage(uerr.getMessage());
					}
			}
		} // static
}
