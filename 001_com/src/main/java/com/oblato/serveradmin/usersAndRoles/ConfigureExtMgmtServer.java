/*
 * Builds a settings panel with two groups of fields: an admin passphrase change (passphrase plus
 * confirmation) and an external management server (address plus a PEM certificate text).
 * populateValues picks a port from the first online server among servers[1] to servers[3], points
 * the mediator's WGAuthAPI at it, loads the stored settings and a locally cached certificate file,
 * and records snapshot values. hasExtMgmtPaneModified compares the current fields against those
 * snapshots. After validateValues checks the enabled groups, saveData writes through the local
 * WgauthPassword calls when no server was online (port 0), or otherwise through WGAuthAPI, also
 * saving the certificate to disk and refreshing the snapshots. Check box listeners and
 * guiComponentsState keep each group's fields enabled only while its check box is selected.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.FileChooserFactory;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * 
 * This class provides the UI for configuring the External Mgmt server and for
 * changing the admin passphrase. When an auth server is online the settings are
 * applied through WGAuthAPI; otherwise the passphrase is changed locally through
 * WgauthPassword.
 * 
 */
public class ConfigureExtMgmtServer extends JPanel {

	/**
	 * Supplies the WGAuthAPI object and the outer frame whose progress dialog is shown while the
	 * passphrase changes.
	 */
	private CSMMediator mediator;
	/**
	 * Going by the layout, this label captions the admin passphrase field, the next one captions
	 * the confirmation field, and the one after that captions the server address field.
	 */
	private JLabel domainNameLabel = new JLabel(Resource.getString("ext.server.passphrase"));
	private JLabel dnUserLabel = new JLabel(Resource.getString("ext.server.confirm"));
	private JLabel passwordUserLabel = new JLabel(Resource.getString("ext.server.ip") );
	private JLabel mgmtCertLabel = new JLabel(Resource.getString("ext.server.cert"));

	/**
	 * Selecting this box enables the address and certificate group; the box below enables the two
	 * passphrase fields.
	 */
	private JCheckBox enableADDomainCheckBox = new JCheckBox(Resource.getString("ext.server.enable"));
	private JCheckBox changeAdminPassphraseCheckBox = new JCheckBox(Resource.getString("change.admin.passphrase"));

  private JButton pasteButton = new JButton(Resource.getString("button.paste"));
	private JButton loadCertButton = new JButton(Resource.getString("button.load"));
	private JButton clearButton = new JButton(Resource.getString("button.clear"));

	private JScrollPane certPane = new JScrollPane();
	private JTextArea  certText = new JTextArea();

	private JPasswordField adminPassphrase = new JPasswordField(28);

	private JPasswordField confirmPassphrase = new JPasswordField(28);

	private JTextField mgmtServerIP = new JTextField(28);
	/**
	 * Button bar placed under the form; its clicks are handled by the parent, and its cancel
	 * button is relabelled as a reset button.
	 */
	private UtilButtonPanel panelButton = null;
	private ConsolidatedServerAdmin parent;
	/**
	 * Snapshot values written by populateValues and saveData and read by hasExtMgmtPaneModified;
	 * adminPassphraseTxt stays null until populateValues has run once.
	 */
	boolean isPassphraseEnabled ;
	String adminPassphraseTxt ;
	
	String certTextCopy = "";
	boolean isExtMgmtEnabled;
	String mgmtServerTxt = "";
	
	
	/**
	 * Assigned in populateValues only when a server is online; saveData and changeAdminPassphrase
	 * use it only in the port != 0 branch.
	 */
	private WGAuthAPI wgAuthAPI;
	/**
	 * Port of the online server chosen by populateValues, or 0 when none is online; saveData uses
	 * it to pick between the local and the remote save paths.
	 */
	int port=0;	
	static Logger logger = Logger.getLogger(ConfigureExtMgmtServer.class);
	
	/**
	 * Constructor for ConfigureExtMgmtServer panel, will be invoked by
	 * ConsolidatedServerAdmin. 
	 *
	 *@param parent ConsolidatedServerAdmin object
	 *@param mediator CSMMediator object
	 */
	public ConfigureExtMgmtServer(ConsolidatedServerAdmin parent, CSMMediator mediator) {
    this.mediator = mediator ;
    this.parent   = parent ;
		// Routes the bar's button actions to the parent and gives the bar padding below and to the
		// right.
		panelButton = new UtilButtonPanel(14);
		panelButton.addButtonActionsListener(this.parent);
		panelButton.setBorder(BorderFactory.createEmptyBorder(20,0,15,10));
		panelButton.getCancelButton().setText(Resource.getString("button.reset"));
		panelButton.getCancelButton().setMnemonic('R');	
		// Widens the three caption labels to one common width so that the fields placed east of
		// them start in the same column.
		obtainPreferredSize();
		try {
    	jbInit();    	
		}catch(Exception e) { ServerUtils.errorMessage(e.getMessage()); }
    

		
	}
	/**
	 * This method will make pass the max preferred size of all components to them.
	 * This will enable, to align all the components properly.
	 */
  private void obtainPreferredSize(){
  	// Sorting puts the widest label last; for widths 90, 120 and 75 the sorted array ends in 120,
  	// so maxWidth is 125.
  	double width[] = {domainNameLabel.getPreferredSize().getWidth(), dnUserLabel.getPreferredSize().getWidth(), passwordUserLabel.getPreferredSize().getWidth()};
  	Arrays.sort(width);
  	int maxWidth = ((int)width[width.length - 1]) +5 ;
  	// All three labels take the first label's height, so the rows match in height as well as in
  	// width.
  	domainNameLabel.setPreferredSize(new Dimension(maxWidth, (int)domainNameLabel.getPreferredSize().getHeight()));
  	dnUserLabel.setPreferredSize(new Dimension(maxWidth, (int)domainNameLabel.getPreferredSize().getHeight()));
  	passwordUserLabel.setPreferredSize(new Dimension(maxWidth, (int)domainNameLabel.getPreferredSize().getHeight()));
  }

  /**
	 * This method fetches the CA certificate through WGAuthAPI and shows it
	 * in the certificate text area.
	 */
  void loadFromMgmtServerButton_actionPerformed(ActionEvent e) {
  	// The typed address is checked only for being empty; an empty entry shows a notice and returns
  	// focus to the field.
  	String ipStr = mgmtServerIP.getText();
  	if(ipStr.length() == 0) { 
  		UtilDialog.info(this, Resource.getString("enter.valid.ip.msg"), Resource.getString("information.msg")); 
  		mgmtServerIP.requestFocusInWindow();
  		return;
  	}
  	
  	
  	UtilDialog.info(this, Resource.getString("connect.msg"), Resource.getString("information.msg"));
  	WGAuthAPI wgAuthAPI = mediator.getWGAuthAPI();
  	// The client is pointed at a fixed local endpoint, so the typed address is not part of the
  	// request.
  	wgAuthAPI.getSimpleRpcClient("http://localhost:4113/wgrpc1");
  	String cert = wgAuthAPI.getCA();
  	certText.setText(cert);
  }

	/**
	 * This method will use the path.pm to select the path and
	 * then lists all the certifications which are stored and
	 * facilitates for selecting one of them. 
	 */
	void btnLoad_actionPerformed(ActionEvent e) {

		try {
			// Starts the chooser in the application's certs folder, falling back to a relative
			// certs directory when Path returns null.
			String defaultDir = Path.getPath(Path.APPDOCS, "certs");
			if (defaultDir == null)
				defaultDir = "certs" + File.separator;
			JFileChooser fc = FileChooserFactory.instance(defaultDir);
			fc.setDialogTitle(Resource.getString("select.cert"));
			int returnval = fc.showOpenDialog(this);

			// Cancelling or closing the chooser leaves the certificate text unchanged.
			if (returnval != JFileChooser.APPROVE_OPTION)
				return;

			File selected_file = fc.getSelectedFile();
			if (!selected_file.exists()) {
				Object[] argArray = { selected_file };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(Resource.getString("file.error"), argArray), Resource.getString("error"));
				return;
			}

			// Files that look binary need confirmation; a result of 0 from the yes/no dialog
			// abandons the load.
			if (CommonUtils.maybeBinaryFile(selected_file)) {
				Object[] argArray = { selected_file };
				String msg = MessageFormat.format(Resource.getString("file.msg"), argArray);
				int yes_no = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, Resource.getString("warning"));
				if (yes_no == 0)
					return;
			}

			// Files over 10240 bytes (10 KB) are rejected, which also keeps the int cast of the
			// length below within range.
			if ((selected_file.length() > 10240L)) {
				UtilDialog.error(getTopLevelAncestor(), Resource.getString("file.msg_1"), Resource.getString("error"));
				return;
			}

			// The buffer is sized from the file's byte length, and the file is read with a single
			// read call.
			char cbuf[] = new char[(int) selected_file.length()];

			FileReader fr = new FileReader(selected_file);
			fr.read(cbuf);
			certText.setText(new String(cbuf));
			// Moving the caret to 0 scrolls the area back to the start of the pasted certificate.
			certText.setCaretPosition(0);
		} catch (Throwable t) { return; }

	}

  /**
	 * This method will initialize the components. 
		@throws Exception,
	 */	
	private void jbInit() throws Exception{
		setLayout(new BorderLayout());
    
    JPanel centerPanel = new JPanel();
    SpringLayout layout = new SpringLayout();  
  	centerPanel.setLayout(layout);
  	centerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10), BorderFactory.createTitledBorder("")));
    
    // Wraps the certificate area in a scroll pane sized 426 by 50 pixels, so long certificates
    // scroll.
    certPane.getViewport().add(certText, null);
    certPane.setPreferredSize(new Dimension(426, 50));
    centerPanel.add(changeAdminPassphraseCheckBox);
    centerPanel.add(domainNameLabel);
    centerPanel.add(adminPassphrase);
    centerPanel.add(dnUserLabel);
    centerPanel.add(confirmPassphrase);
    centerPanel.add(passwordUserLabel);
    centerPanel.add(clearButton);
    centerPanel.add(mgmtServerIP);
    centerPanel.add(mgmtCertLabel);
    centerPanel.add(enableADDomainCheckBox);
    centerPanel.add(certPane);
  	centerPanel.add(pasteButton);
  
  	centerPanel.add(loadCertButton);
    

    // The box has just been cleared, so the else branch runs and the passphrase fields start
    // disabled.
    changeAdminPassphraseCheckBox.setSelected(false);
    if(changeAdminPassphraseCheckBox.isSelected()){
    	domainNameLabel.setEnabled(true);
    	adminPassphrase.setEnabled(true);
    	dnUserLabel.setEnabled(true);
    	confirmPassphrase.setEnabled(true);
    }
    else{
    	domainNameLabel.setEnabled(false);
    	adminPassphrase.setEnabled(false);
    	dnUserLabel.setEnabled(false);
    	confirmPassphrase.setEnabled(false);
    }
    // Keeps the four passphrase components enabled exactly while the box is checked.
    changeAdminPassphraseCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ 		 
			 if((((JCheckBox)e.getSource()).isSelected())){
			 	domainNameLabel.setEnabled(true);
	    	adminPassphrase.setEnabled(true);
    		dnUserLabel.setEnabled(true);
    		confirmPassphrase.setEnabled(true);
			}
			else{
	 		  domainNameLabel.setEnabled(false);
	    	adminPassphrase.setEnabled(false);
    		dnUserLabel.setEnabled(false);
    		confirmPassphrase.setEnabled(false);
			}
     }
		});
    // setAction also replaces each button's text with the action's name, which comes from the same
    // resource key.
    clearButton.setAction(new ClearAction());    
    pasteButton.setAction(new PasteAction());
    // A new JCheckBox starts unselected, so at construction the address and certificate group
    // starts disabled.
    if(enableADDomainCheckBox.isSelected()){
    	certText.setEnabled(true);
    	pasteButton.setEnabled(true);
    	loadCertButton.setEnabled(true);
    	passwordUserLabel.setEnabled(true);
    	mgmtServerIP.setEnabled(true);
    	mgmtCertLabel.setEnabled(true);
    	clearButton.setEnabled(true);
    }
    else{
	    certText.setEnabled(false);
  			pasteButton.setEnabled(false);
	    	loadCertButton.setEnabled(false);
	    	passwordUserLabel.setEnabled(false);
	    	mgmtServerIP.setEnabled(false);
	    	mgmtCertLabel.setEnabled(false);
	    	clearButton.setEnabled(false);
    }
		
  	// Toggles the whole address and certificate group together whenever the user clicks the box.
  	enableADDomainCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ 		 
			 if((((JCheckBox)e.getSource()).isSelected())){
	    	certText.setEnabled(true);
	    	pasteButton.setEnabled(true);
	    	loadCertButton.setEnabled(true);
	    	passwordUserLabel.setEnabled(true);
	    	mgmtServerIP.setEnabled(true);
	    	mgmtCertLabel.setEnabled(true);
	    	clearButton.setEnabled(true);
			}
			else{
    		certText.setEnabled(false);
    			pasteButton.setEnabled(false);
	    	loadCertButton.setEnabled(false);
	    	passwordUserLabel.setEnabled(false);
	    	mgmtServerIP.setEnabled(false);
	    	mgmtCertLabel.setEnabled(false);
	    	clearButton.setEnabled(false);
				
			}
     }
		});
  	
  	
  	// The load button keeps its own text and only gains a listener that opens the file chooser.
  	loadCertButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ btnLoad_actionPerformed(e);}
		});
  	

		// Each component is anchored by its west and north edges; for example, the passphrase
		// label sits 47 pixels from the panel's left edge and 26 pixels below the top of the check
		// box above it.
		addComponent(layout, "West", changeAdminPassphraseCheckBox, 24, "West", centerPanel);
		addComponent(layout, "North", changeAdminPassphraseCheckBox, 10, "North", centerPanel);
        
		addComponent(layout, "West", domainNameLabel, 47, "West", centerPanel);
		addComponent(layout, "North", domainNameLabel, 26, "North", changeAdminPassphraseCheckBox);
		
		addComponent(layout, "West", adminPassphrase, 25, "East", domainNameLabel);
		addComponent(layout, "North", adminPassphrase, 26, "North", changeAdminPassphraseCheckBox);
        
		addComponent(layout, "West", dnUserLabel, 47, "West", centerPanel);
		addComponent(layout, "North", dnUserLabel, 16, "South", domainNameLabel);
		
		addComponent(layout, "West", confirmPassphrase, 25, "East", dnUserLabel);
		// The confirmation field is placed 17 pixels below the passphrase label, one pixel lower
		// than its own label at 16.
		addComponent(layout, "North", confirmPassphrase, 17 , "South", domainNameLabel);
		
		addComponent(layout, "West", enableADDomainCheckBox, 24, "West", centerPanel);
		addComponent(layout, "North", enableADDomainCheckBox, 10, "South", dnUserLabel);
        
		addComponent(layout, "West", passwordUserLabel, 47, "West", centerPanel);
		addComponent(layout, "North", passwordUserLabel, 16, "South", enableADDomainCheckBox);
		
		addComponent(layout, "West",mgmtServerIP, 25, "East", passwordUserLabel);
		addComponent(layout, "North", mgmtServerIP, 13, "South", enableADDomainCheckBox);
        
		addComponent(layout, "West", mgmtCertLabel, 47, "West", centerPanel);
		addComponent(layout, "North", mgmtCertLabel, 16, "South", passwordUserLabel);
		
		addComponent(layout, "West", certPane, 47, "West", centerPanel);
		addComponent(layout, "North", certPane, 10, "South", mgmtCertLabel);
        
		addComponent(layout, "West", pasteButton, 45, "West", centerPanel);
		addComponent(layout, "North", pasteButton, 10, "South", certPane);
		
		// The clear and load buttons both measure from the paste button's east edge, 20 and 213
		// pixels away, so they share the paste button's row.
		addComponent(layout, "West", clearButton, 20, "East", pasteButton);
		addComponent(layout, "North", clearButton, 10, "South", certPane);
		
		
		addComponent(layout, "West", loadCertButton, 213, "East", pasteButton);
		addComponent(layout, "North", loadCertButton, 10, "South", certPane);
        
		
		// Ties the panel's south edge to 15 pixels below the paste button, so the panel's
		// preferred height covers every row.
		layout.getConstraints(centerPanel).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15), layout.getConstraint(SpringLayout.SOUTH, pasteButton)));
        // The form fills the centre and the button bar sits along the bottom.
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(panelButton, BorderLayout.SOUTH);
        
	}
	
	
	/**
	 * Utility method which will add the component to the spring layout.
	 *
	 *
	 *@param layout, SpringLayout object
	 *@param edge, which is of type top, left, right, bottom
	 *@param component, JComponent for which edge value has to be found
	 *@param offset, which specifies distance from one component to another
	 *@param anotherEdge, anotherEdge of the component edge for which distance has to be found.
	 *@param anotherComponent, anotherComponent object for which distance has to be found.
	 */
	private void addComponent(SpringLayout layout, String edge, Component component, int offset, String anotherEdge, Component anotherComponent){
		// Sets component's edge to anotherComponent's anotherEdge plus offset; a positive offset
		// moves it right or down.
		layout.putConstraint(edge, component, offset, anotherEdge, anotherComponent);
	}
	/**
	 * Always returns 0 without doing any work.
	 */
	public int apply(){
		return 0;
	}
	/**
	 * Takes a boolean, so it overloads rather than overrides the no-argument JComponent.updateUI;
	 * the body is empty.
	 */
	public void updateUI(boolean isUsed){
	}
	
	/**
	 * Shows an error dialog and returns false at the first failed check; groups whose check box is
	 * cleared are not checked.
	 */
	public boolean validateValues(){
		String active = "";
		char[] adminPassword;
		if(changeAdminPassphraseCheckBox.isSelected()){
			adminPassword = adminPassphrase.getPassword();
	    String admin = new String(adminPassword); 
		
			// Passphrases shorter than 8 characters are rejected; "abc12345" has 8 and passes.
			if(admin.length() < 8){
				UtilDialog.error(this,Resource.getString("dvcpcausersaddedit.passphrase.len"), Resource.getString("dvcpcaadminpasswordpane.error"));
				return false;	
			}
	
			char[] confirmPassword = confirmPassphrase.getPassword();
			// compareTo returns 0 only for identical strings, so any difference, case included,
			// fails.
			if(0 != admin.compareTo(new String(confirmPassword))){
				UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.match"), Resource.getString("dvcpcaadminpasswordpane.error"));
				return false;
			}
		}
	
		
		if(enableADDomainCheckBox.isSelected()){
			String ip = mgmtServerIP.getText();
			// Trimming makes an address of only spaces count as empty.
			ip = ip.trim();
			if(ip.length() == 0){
				UtilDialog.error(this, Resource.getString("enter.valid.ip.msg"), Resource.getString("dvcpcaadminpasswordpane.error"));
				return false;
			}
		
			// The trimmed certificate text must be non-empty before its markers are checked.
			String inputCert = certText.getText().trim();
    	if(0 == inputCert.length()){
    		String prompt_input = Resource.getString("valid.cert");
	    		UtilDialog.error(getTopLevelAncestor(), prompt_input, Resource.getString("error"));
      		certText.requestFocusInWindow();
    		return false;
    	}

    		// Only the presence of both marker substrings is checked, not their order or the
    		// encoded content between them.
    		if(-1 == inputCert.indexOf("BEGIN CERTIFICATE") || -1 == inputCert.indexOf("END CERTIFICATE")) {
	    		String prompt_input = Resource.getString("invalid.cert");
    	    	UtilDialog.error(getTopLevelAncestor(), prompt_input, Resource.getString("error"));
        	certText.requestFocusInWindow();
	    		return false;
    	}
		}
	
		
		// Also reached when neither check box is selected.
		return true;
	}
	
	  
	/**
	 * This method is invoked by populateValues of this class, this method
	 * will set the state of all the components. 
	 * Whether the components should be enable or disable.
	 */
	private void guiComponentsState(){
		// Applies the same enable rules as the two check box listeners, for use after the boxes
		// are set in code.
		if(changeAdminPassphraseCheckBox.isSelected()){
    	domainNameLabel.setEnabled(true);
    	adminPassphrase.setEnabled(true);
    	dnUserLabel.setEnabled(true);
    	confirmPassphrase.setEnabled(true);
    }
    
    else{
    	domainNameLabel.setEnabled(false);
    	adminPassphrase.setEnabled(false);
    	dnUserLabel.setEnabled(false);
    	confirmPassphrase.setEnabled(false);
    }
    
    if(enableADDomainCheckBox.isSelected()){
    	certText.setEnabled(true);
    	pasteButton.setEnabled(true);
    	loadCertButton.setEnabled(true);
    	passwordUserLabel.setEnabled(true);
    	mgmtServerIP.setEnabled(true);
    	mgmtCertLabel.setEnabled(true);
    	clearButton.setEnabled(true);
    }
    else{
  		certText.setEnabled(false);
  		pasteButton.setEnabled(false);
    	loadCertButton.setEnabled(false);
    	passwordUserLabel.setEnabled(false);
    	mgmtServerIP.setEnabled(false);
    	mgmtCertLabel.setEnabled(false);
    	clearButton.setEnabled(false);  
    }
		}
	
	/**
	 * This method is used to show or hide all the fields related to the external mgmt.
	 * 
	 */
	private void setExternalMgmtFieldsVisible(boolean visible)
  {
		// Only the external management group is shown or hidden; the passphrase group stays
		// visible.
		enableADDomainCheckBox.setVisible(visible);
		passwordUserLabel.setVisible(visible);
		mgmtServerIP.setVisible(visible);
		mgmtCertLabel.setVisible(visible);
		certPane.setVisible(visible);
		pasteButton.setVisible(visible);
		clearButton.setVisible(visible);
		loadCertButton.setVisible(visible);
	
  }
  
  public void populateValues(){
  	
  	
  	// Indices 1 to 3 are checked in order and the first online server wins; if servers[1] is
  	// offline and servers[2] is online, port becomes 4122 even when servers[3] is online too.
  	Server[] servers = parent.getServers();	
  	// Resetting first means a port from an earlier call cannot survive when no server is online
  	// now.
  	port = 0;
  	if (servers[1].getServerStatus().equals(ServerStatus.ONLINE)) {
  		port = 4121;
  	} else if (servers[2].getServerStatus().equals(ServerStatus.ONLINE)) {
  		port = 4122;
  	} else if (servers[3].getServerStatus().equals(ServerStatus.ONLINE)) {
  		port = 4119;
  	}
  	
  	if(port == 0){
  		// With no server online the group is hidden and the WGAuthAPI object is neither contacted
  		// nor reassigned.
  		setExternalMgmtFieldsVisible(false);
  	}
  	else{
  		setExternalMgmtFieldsVisible(true);
  		String activePort = "https://localhost:"+port+"/wgrpc1-auth";
  	  	
		// The mediator's API client is pointed at the chosen endpoint before the API object is
		// stored and queried.
		mediator.getWGAuthAPI().getXmlRpcClient(activePort);
  	
  	wgAuthAPI = mediator.getWGAuthAPI();
  	HashMap getAuth = wgAuthAPI.getAuthconfig();
  	// When no configuration comes back, the check box and address keep whatever values they held
  	// before.
  	if(getAuth != null){
  		int i = 1;
  		Boolean mgmt = (Boolean)getAuth.get("mgmtserver");
  		
  		enableADDomainCheckBox.setSelected(mgmt.booleanValue());
  		String mgmtServer = wgAuthAPI.getExtMgmtServer();
  		mgmtServerIP.setText(mgmtServer); 
  	}
  	// Snapshots are taken after the server values are applied, so later edits show up as
  	// modifications.
  	isExtMgmtEnabled = enableADDomainCheckBox.isSelected();
  	mgmtServerTxt = mgmtServerIP.getText();
  	// load the locally saved certificate for the mgmt server IP
  	if(mgmtServerTxt.length() != 0){
  		// The cache file is named after the address text; an address of host1 reads host1.pem in
  		// the wgauth folder under the application data path.
  		File serverCert = new File(Path.getPath(Path.APPDATA)+"\\csm_app\\wgauth\\"+mgmtServerTxt+".pem");
  		// When no cached file exists, the certificate area and its snapshot keep their previous
  		// contents.
  		if (serverCert.exists()) {
  			// read the certificate 
  			 try{
  		      BufferedReader in = new BufferedReader(
  						new FileReader(serverCert));
  		      StringBuilder builder = new StringBuilder();
  		      String str = "";
  			// readLine strips line endings, so each line gets "\n" back; the snapshot is then
  			// copied from the area itself, so the two compare equal.
  			while( (str = in.readLine()) != null){
  				builder.append(str + "\n");
  			}
  			in.close();
  			certText.setText(builder.toString());
  			certTextCopy = certText.getText();
  		}
  		catch(FileNotFoundException fnfe){
  			ServerUtils.errorMessage(fnfe.getMessage());
  		}
  		catch(IOException ioe){
  			ServerUtils.errorMessage(ioe.getMessage());
  	}	
  }
  }
;
  	}
  	// Each populate clears the passphrase box and both fields, so the passphrase snapshots become
  	// false and an empty string.
  	changeAdminPassphraseCheckBox.setSelected(false);
    adminPassphrase.setText("");
    confirmPassphrase.setText("");
    isPassphraseEnabled = changeAdminPassphraseCheckBox.isSelected();
    adminPassphraseTxt = new String(adminPassphrase.getPassword());
     
    // setSelected does not fire ActionListeners, so enablement has to be synced here after the
    // boxes are set in code.
    guiComponentsState();  		
  			
  	}
  	
  
  	
  	/**
   	* Called when users changes the passphrase; runs the change in a worker
   	* while a progress dialog is shown.
   	*/
  	private void changeAdminPassphrase(){
  		
  		// doNonUILogic holds the server work and doUIUpdateLogic closes the progress dialog; both
  		// hooks are run by the SwingWorker built on the mediator's parent frame.
  		SwingWorker worker = new SwingWorker(mediator.getParent()) {
  			protected void doNonUILogic() {
  				      				      				
  				// The passphrase is sent for the user "__admin__" and then handed to the parent as
  				// well.
  				wgAuthAPI.modifyUserPassword("__admin__", new String(adminPassphrase.getPassword()));
  				parent.setUserPassword(new String(adminPassphrase.getPassword()));
  				// The parent's timer is cancelled and purged; after a 3000 ms pause startTimer is
  				// called, and an interrupt only reports its message before the restart.
  				parent.timer.cancel();
  				parent.timer.purge();  		
  				try{
  					Thread.sleep(3000);
  				}
  				catch(InterruptedException ie){
  					ServerUtils.errorMessage(ie.getMessage());
  				}
  				parent.startTimer();
  			}
  			protected void doUIUpdateLogic() {
  				parent.progressBarDialog.cancel();  				  					
  			}
  		};
  		
  		// The dialog is initialized before the worker starts, so it already exists when the
  		// worker's UI step cancels it.
  		mediator.getParent().initilizeProgressDialog();
  		worker.start();
  		mediator.getParent().progressBarDialog.setVisible(true);  		  		
   	}
   /* to save the set values*/   	
   	public void saveData(){
   		
   		// With no server online only the passphrase is changed locally, by calling init, modify
   		// and terminate in that order; the snapshot fields are not updated on this path.
   		if(port == 0){
   			if(changeAdminPassphraseCheckBox.isSelected()){
   			WgauthPassword.InitWgauth( null);
   			WgauthPassword.ModifyPassword("__admin__", new String(adminPassphrase.getPassword()));
	   		WgauthPassword.TerminateWgauth();
   			}
   		}
   		
   		else{
   			// The passphrase is only sent when the check box is checked.
   			if(changeAdminPassphraseCheckBox.isSelected())
	   		changeAdminPassphrase();
	   		
	   		// The certificate is cached to disk and every setting is sent, even when the external
	   		// management box is cleared, and then the snapshots are refreshed.
	   		saveCert();
	   		wgAuthAPI.setCACert(certText.getText());
	   		certTextCopy = certText.getText();
	   		wgAuthAPI.setExtMgmtServer(mgmtServerIP.getText());
	   		wgAuthAPI.setAuthConfig(enableADDomainCheckBox.isSelected());
	   		isExtMgmtEnabled = enableADDomainCheckBox.isSelected();
	   		mgmtServerTxt = mgmtServerIP.getText();
	   		isPassphraseEnabled = changeAdminPassphraseCheckBox.isSelected();
   		}
   			
   		
   		
   		
   	}
   	
   	
   	/**
   	 * Save the certificate to the corresponding file name of the IP specified.
   	 */
   	private void saveCert(){
   		try{
   			// mkdir creates only the last folder level, so the parent csm_app folder has to exist
   			// already.
   			File dir = new File(Path.getPath(Path.APPDATA)+"\\csm_app\\wgauth\\");
   			if(!dir.exists()){
   				dir.mkdir();
   			}
			// Uses the same file name that populateValues reads, so the next load finds this
			// certificate; any earlier file for the same address is overwritten.
			BufferedWriter out = new BufferedWriter(new FileWriter(Path.getPath(Path.APPDATA)+"\\csm_app\\wgauth\\"+mgmtServerIP.getText()+".pem"));
			out.write(certText.getText());
			certTextCopy = certText.getText();
			out.close();
			
		}
		catch(FileNotFoundException fnfe){}
		catch(IOException ioe){}
   	}
	
   	
   	
   	/**
   	* This method will check whether the Ext. Mgmt server pane has
   	* been modified or not.  
   	*/
  	public boolean hasExtMgmtPaneModified(){
    	
    	// Each current value is compared with its snapshot, and the first difference returns true.
    	if(isPassphraseEnabled != changeAdminPassphraseCheckBox.isSelected())
    	return true;
    	if(!adminPassphraseTxt.equals(new String(adminPassphrase.getPassword())))
    	return true;
    	if(isExtMgmtEnabled != enableADDomainCheckBox.isSelected())
    	return true;
    	if(!mgmtServerTxt.equals(mgmtServerIP.getText()))
    	return true;
    	if(!certTextCopy.equals(certText.getText()))
    	return true;
    	
    	return false;
    	
    }
    
    /**
     * Pastes clipboard text into the certificate area at the caret, replacing any selected text.
     */
    class PasteAction extends AbstractAction {
		public PasteAction() {
			super(Resource.getString("button.paste"));
		}
		public void actionPerformed(ActionEvent e) {
			certText.paste();
		}
	}
    
    
    /**
     * Empties the certificate area; validateValues then rejects it while the external management
     * box is checked.
     */
    class ClearAction extends AbstractAction {
		public ClearAction() {
			super(Resource.getString("button.clear"));
		}
		public void actionPerformed(ActionEvent e) {
			certText.setText("");
		}
	}
}
