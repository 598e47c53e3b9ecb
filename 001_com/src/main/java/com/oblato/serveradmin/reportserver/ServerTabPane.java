/*
 * A Swing panel for editing two groups of server settings. The first is a list of log-server
 * addresses with passwords, plus a data directory. The second is a company-integration group:
 * enable flag, server address, company ID, user, password, timezone, company list and an imported
 * certificate. populateData must run first, because it sets adminXmlClient and serverObj, and
 * populateValues then fills the widgets and keeps the snapshots (initialList, clonedCompanyList,
 * isConnectWiseEnabled, currentTimeZone) that hasServerPaneChanged compares against. ok and apply
 * validate the input, then write the widget state back into serverObj and connectWiseObj; ok and
 * getStatus also send data through the client.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.reportserver.data.CompanyObj;
import com.oblato.serveradmin.reportserver.data.ConnectWiseObj;
import com.oblato.serveradmin.reportserver.data.LogObj;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.FileChooserFactory;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to Create Server Tab Pane to configurable user interface
 */
public class ServerTabPane  extends JPanel
{
	/**
	 * Shared holder of the XML-RPC client, the parent frame and the ServerObj; serverObj is read
	 * from it in populateData and written back to it on every save.
	 */
	private AdminUIMediator mediator;
	/**
	 * Null until populateData runs; ok, getStatus and populateValues all call through it.
	 */
	private AdminXMLRPCClient adminXmlClient;
	/**
	 * Config being edited; setServerConfigData writes the directory path and a copied log-server
	 * list into it.
	 */
	private ServerObj serverObj;
	/**
	 * Built in createLogServerPanel over listModel and shows IP strings only;
	 * editButton_ActionPerformed uses its selected index to pick the matching LogObj in
	 * initialList.
	 */
	private JList lstMembers;
    /**
     * The log-server list as returned by serverObj at load time; it is only read, to fill
     * listModel and initialList.
     */
    private ArrayList logServerList; 
    /**
     * Not editable by typing; only the directory chooser in backupButton_ActionPerformed changes
     * its text.
     */
    private JTextField browsePath = new JTextField(36);
    private JButton browseButton = new JButton(AdminUIConst.BROWSE);
    
    private JButton addButton = new JButton(AdminUIConst.REPORT_ADD);
    private JButton removeButton = new JButton(AdminUIConst.REPORT_REMOVE);
    private JButton editButton = new JButton(AdminUIConst.EDIT);
    
    /**
     * Holds plain IP strings; addButton_ActionPerformed rejects a new address already contained
     * here.
     */
    private DefaultListModel listModel = new DefaultListModel();   
    
    JLabel labelReportRetain = new JLabel(AdminUIConst.DIR_LABEL);
    JLabel labelReportAddLog = new JLabel(AdminUIConst.REPORT_ADD_LOG);

    /**
     * Working copies of the LogObj entries, filled by populateValues and addButton_ActionPerformed
     * in the same order as the IPs in listModel. Edits land here and reach serverObj only through
     * setServerConfigData.
     */
    private ArrayList initialList;
    
    //Connectwise
    private JCheckBox enableConnectWiseChkBox = new JCheckBox(AdminUIConst.ENABLE_CONNECTWISE);
    private JLabel labelConnectWiseServer = new JLabel(AdminUIConst.CONNECTWISE_SERVER_LBL);
    private JLabel labelExampleCWServer = new JLabel(AdminUIConst.CW_SERVER_EXAMPLE_LBL);
    private JLabel labelConnectWiseCompany = new JLabel(AdminUIConst.CONNECTWISE_COMPANY_LBL);
    private JTextField connectWiseServerTxt = new JTextField(36);
    private JButton importConnectWiseCertButton = new JButton(AdminUIConst.IMPORT_CONNNECTWISE_CERT);
    private JButton addCompanyButton = new JButton(AdminUIConst.CONNECTWISE_ADD);
    private JButton removeCompanyButton = new JButton(AdminUIConst.CONNECTWISE_REMOVE);
    private JButton editCompanyButton = new JButton(AdminUIConst.CONNECTWISE_EDIT);
    private JList connectWiseMembers = new JList();
    private JLabel lblCACert = new JLabel( AdminUIConst.IMPORT_CERT_LABEL);
    private JLabel lblServerTimezone = new JLabel(AdminUIConst.SERVER_TIMEZONE_LABEL);
    private JComboBox timezoneCombo;
    
    /**
     * After populateValues this is the very list held by connectWiseObj. Add and remove change it
     * in place, and its CompanyObj instances are also the JList entries.
     */
    private ArrayList<CompanyObj> companyList = new ArrayList<CompanyObj>();
    /**
     * Deep copies (via clone) taken at load and at each save; hasServerPaneChanged compares them
     * with companyList, since companyList itself is changed in place.
     */
    private ArrayList<CompanyObj> clonedCompanyList;
    /**
     * Names of the companies in companyList, handed to the add/edit dialog; add and remove keep it
     * in step with companyList.
     */
    private ArrayList<String>companyNamelist = new ArrayList<String>();
    JScrollPane scpConnectWiseMembers = new JScrollPane();

    /**
     * Fetched from the client in populateValues; setConnectWiseConfigData writes the widget values
     * into it before it is sent.
     */
    private ConnectWiseObj connectWiseObj;
    /**
     * Checkbox state at the last load or save, used to detect a toggle of the enable box.
     */
    private boolean isConnectWiseEnabled;
    /**
     * Each row holds a display name in column 0, which fills the combo, and a server value in
     * column 1. Loading maps column 1 to column 0; saving maps column 0 back to column 1.
     */
    private String [][] timezones_list = AdminUIConst.CONNECTWISE_SERVER_TIMEZONES;
    //Company
    private JLabel companyNameLabel = new JLabel(AdminUIConst.CONNECTWISE_COMPANY_ID);
    private JTextField companyNameText = new JTextField(36);
    
    private JLabel companyUserNameLabel = new JLabel(AdminUIConst.CONNECTWISE_USER_NAME);
    private JTextField companyUserNameText = new JTextField(36);
    
    private JLabel companyPasswordLabel = new JLabel(AdminUIConst.CONNECTWISE_USER_PASSWORD);
    private JPasswordField companyPasswordText = new JPasswordField(36);
    /**
     * Text of the imported certificate file; an empty string means none, which validateValues
     * rejects while the integration is enabled.
     */
    private String certContentText="";
    /**
     * Display-name form (column 0) of the stored timezone, compared with the combo selection to
     * detect a change.
     */
    private String currentTimeZone;
    
	/**
	 * Constructor
	 */
public ServerTabPane(AdminUIMediator mediator)
{
	// The constructor needs this order: label widths are fixed before the panels are laid out, and
	// jbInit creates lstMembers and timezoneCombo, which guiComponentsState dereferences. Any
	// exception is only printed, so the panel can be left partly built.
	this.mediator = mediator;	
    HelpManager.registerHelpKey(this);  	
	try 
	{
		obtainPreferredSize();
		jbInit();
		guiComponentsState();
	} 
	catch(Exception e) 
	{
		e.printStackTrace();
	}
}

/**
 * Recomputes enablement in three passes. Log-server remove/edit follow the list selection. The
 * integration controls follow the checkbox. Company remove/edit are then enabled only when the box
 * is checked and a company is selected.
 */
private void guiComponentsState()
{
	if(lstMembers.getSelectedValue() == null)
	{
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
	}
	else
	{
		removeButton.setEnabled(true);
		editButton.setEnabled(true);
	}
	if(this.enableConnectWiseChkBox.isSelected())
	{
		this.scpConnectWiseMembers.setEnabled(true);
		this.addCompanyButton.setEnabled(true);
		this.connectWiseServerTxt.setEnabled(true);
		this.editCompanyButton.setEnabled(true);
		this.removeCompanyButton.setEnabled(true);
		this.importConnectWiseCertButton.setEnabled(true);
		this.timezoneCombo.setEnabled(true);
		this.companyNameText.setEnabled(true);
		this.companyUserNameText.setEnabled(true);
		this.companyPasswordText.setEnabled(true);
	}
	else
	{
		this.scpConnectWiseMembers.setEnabled(false);
		this.addCompanyButton.setEnabled(false);
		this.connectWiseServerTxt.setEnabled(false);
		this.editCompanyButton.setEnabled(false);
		this.removeCompanyButton.setEnabled(false);
		this.importConnectWiseCertButton.setEnabled(false);
		this.timezoneCombo.setEnabled(false);
		this.companyNameText.setEnabled(false);
		this.companyUserNameText.setEnabled(false);
		this.companyPasswordText.setEnabled(false);
	}
	// This block must come after the checkbox block, which enables the company remove/edit buttons
	// unconditionally; here they are turned off again when no company is selected.
	if(this.connectWiseMembers.getSelectedValue() == null || !this.enableConnectWiseChkBox.isSelected())
	{
		this.removeCompanyButton.setEnabled(false);
		this.editCompanyButton.setEnabled(false);
	}
	else
	{
		this.removeCompanyButton.setEnabled(true);
		this.editCompanyButton.setEnabled(true);
	}
}

/**
 * Reuses a ServerObj already held by the mediator; it calls the server only when none is cached,
 * and caches what it fetches.
 */
public void populateData()
{
	adminXmlClient = mediator.getAdminXMLClient();  
	
	if( (mediator.getServerObj() == null) )
	{
		serverObj = adminXmlClient.getServerConfig();
		mediator.setServerObj(serverObj);
	}
	else
	{	
		serverObj = mediator.getServerObj();
	}
	populateValues();
}

/**
 * Gives all nine labels the same width: the widest preferred width plus 15 pixels. The fields
 * placed one pixel to their right therefore line up in one column. For example, widths 80, 120 and
 * 95 give 120 + 15 = 135.
 */
private void obtainPreferredSize()
{
	double []arrOfSize =
	{	labelReportAddLog.getPreferredSize().getWidth(), 
		labelReportRetain.getPreferredSize().getWidth(),
		labelConnectWiseCompany.getPreferredSize().getWidth(),
		labelConnectWiseServer.getPreferredSize().getWidth(),
		lblCACert.getPreferredSize().getWidth(),
		lblServerTimezone.getPreferredSize().getWidth(),
		companyNameLabel.getPreferredSize().getWidth(),
		companyUserNameLabel.getPreferredSize().getWidth(),
		companyPasswordLabel.getPreferredSize().getWidth()
	};
	// Ascending sort, so the last element is the widest label.
	Arrays.sort(arrOfSize);

	int size = (int)arrOfSize[arrOfSize.length - 1] + 15;

	// Every height is taken from labelReportRetain, so all nine labels share one row height; its
	// own height is unchanged by this first call.
	labelReportRetain.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	labelReportAddLog.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	labelConnectWiseCompany.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	labelConnectWiseServer.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	lblCACert.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	lblServerTimezone.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
	companyNameLabel.setPreferredSize(new Dimension(size,(int)labelReportRetain.getPreferredSize().getHeight()));
	companyUserNameLabel.setPreferredSize(new Dimension(size,(int)labelReportRetain.getPreferredSize().getHeight()));
	companyPasswordLabel.setPreferredSize(new Dimension(size, (int)labelReportRetain.getPreferredSize().getHeight()));
}

/**
 * The log-server panel goes on top and the integration panel below it. The pair sits at NORTH of
 * this panel, so it keeps its preferred height instead of stretching.
 */
private void jbInit() throws Exception
{
	this.setLayout(new BorderLayout());
	this.setBorder(BorderFactory.createEmptyBorder(2,10,2,10));
	JPanel subPlanel = new JPanel(new BorderLayout());
	subPlanel.add(createLogServerPanel(), BorderLayout.NORTH);
	subPlanel.add(createConnectWiseServerPanel(), BorderLayout.SOUTH);
	this.add(subPlanel, BorderLayout.NORTH);
}

void removeCompanyButton_ActionPerformed(ActionEvent e)
{
    try
    {
    	Object obj = this.connectWiseMembers.getSelectedValue();
    	// With nothing selected the handler returns before asking; this is also the path when the
    	// Delete key is pressed on an empty selection.
    	if (obj == null)
    	{
    		return;
    	}

        // One confirmation covers the whole multi-selection; NO or closing the dialog leaves every
        // list unchanged.
        int sel_num = JOptionPane.showConfirmDialog(getTopLevelAncestor(), AdminUIConst.REMOVE_CONFIRM, AdminUIConst.REMOVE_MSG, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if( (sel_num == JOptionPane.NO_OPTION) || (sel_num == JOptionPane.CLOSED_OPTION)  )
        {
            return;
        }
        
        // The selected objects are captured before the list model is changed, because after the
        // removal the selection no longer refers to them.
        Object[] selected = connectWiseMembers.getSelectedValuesList().toArray();
        CommonUtils.removeSelectedFromList(connectWiseMembers);
        for (Object o : selected)
        {
            // remove(Object) drops the first equal entry in each list, keeping companyList and
            // companyNamelist in step with the JList.
            companyList.remove(o);
            companyNamelist.remove(((CompanyObj)o).getCompanyName());
        }
        // JList ignores an index outside the model, so after the last company is removed nothing
        // gets selected.
        connectWiseMembers.setSelectedIndex(0);
        guiComponentsState();
    }
    catch( Exception ex )
    {
        ex.printStackTrace();
		CommonUtils.showErrorDialog(getTopLevelAncestor(),ex);
    }
}

/**
 * Sets the integration controls from the checkbox. The closing guiComponentsState call then turns
 * company edit/remove off again when no company is selected.
 */
private void enableConnectWiseCheckBox_actionPerformed(ActionEvent e)
{
	JCheckBox chkbox = (JCheckBox)e.getSource();
	if(chkbox.isSelected())
	{
		this.scpConnectWiseMembers.setEnabled(true);
		this.addCompanyButton.setEnabled(true);
		this.connectWiseServerTxt.setEnabled(true);
		this.editCompanyButton.setEnabled(true);
		this.removeCompanyButton.setEnabled(true);
		this.importConnectWiseCertButton.setEnabled(true);
		this.timezoneCombo.setEnabled(true);
		this.companyNameText.setEnabled(true);
		this.companyUserNameText.setEnabled(true);
		this.companyPasswordText.setEnabled(true);
	}
	else
	{
		this.scpConnectWiseMembers.setEnabled(false);
		this.addCompanyButton.setEnabled(false);
		this.connectWiseServerTxt.setEnabled(false);
		this.editCompanyButton.setEnabled(false);
		this.removeCompanyButton.setEnabled(false);
		this.importConnectWiseCertButton.setEnabled(false);
		this.timezoneCombo.setEnabled(false);
		this.companyNameText.setEnabled(false);
		this.companyUserNameText.setEnabled(false);
		this.companyPasswordText.setEnabled(false);
	}
	guiComponentsState();
}
/**
 * Edit the selected company in the list.
 * @param     e   event info
 */
void editCompanyButton_ActionPerformed(ActionEvent e)
{
	// Editing needs exactly one selected company; a multi-selection or an empty selection returns
	// silently.
	Object[] acs = connectWiseMembers.getSelectedValuesList().toArray();

	if ( acs == null || acs.length != 1 )
	{
		return;
	}

	CompanyObj connectWiseCompany = (CompanyObj)acs[0];
	// The dialog works on a clone, so Cancel leaves the listed object untouched.
	CompanyObj clonedObj = (CompanyObj)connectWiseCompany.clone();

	Container parent = getTopLevelAncestor();
	Add_EditConnectWiseCompany companyDialog = new  Add_EditConnectWiseCompany((Frame)parent, mediator, AdminUIConst.CONNECTWISE_EDIT_TITLE, companyNamelist, clonedObj, true);
	companyDialog.setSize(new Dimension(Integer.parseInt(AdminUIConst.CONNECTWISE_DIALOG_WIDTH), Integer.parseInt(AdminUIConst.CONNECTWISE_DIALOG_HEIGHT)));
	companyDialog.snapToCenter(mediator.getParent());
	companyDialog.setVisible(true);

	if (companyDialog.pressedOk)
	{
		CompanyObj acObj = (CompanyObj)companyDialog.getUserObject();
		// The result is copied into the original instance, which is shared by companyList and the
		// JList model, so a repaint shows the change without rebuilding the model.
		acObj.copyContentTo(connectWiseCompany);
		connectWiseMembers.repaint();
		guiComponentsState();
	}
}
/**
 * Add a new company to the list.
 * @param     e   event info
 */
void addCompanyButton_ActionPerformed(ActionEvent e)
{
	// Opens the add dialog with the current name list; on OK the new company is appended and shown
	// selected.
	Container parent = getTopLevelAncestor();
	Add_EditConnectWiseCompany companyAdd = new  Add_EditConnectWiseCompany((Frame)parent, mediator, AdminUIConst.CONNECTWISE_ADD_TITLE, companyNamelist);
	companyAdd.setSize(new Dimension(Integer.parseInt(AdminUIConst.CONNECTWISE_DIALOG_WIDTH), Integer.parseInt(AdminUIConst.CONNECTWISE_DIALOG_HEIGHT)));
	companyAdd.snapToCenter(parent);
	companyAdd.setVisible(true);

	if (companyAdd.pressedOk)
	{
		CompanyObj acObj = (CompanyObj)companyAdd.getUserObject();
		companyNamelist.add(companyAdd.getCompanyName());
		companyList.add(acObj);
		// The model is rebuilt from companyList, so the JList order always equals companyList
		// order and indexOf below gives the displayed row.
		DefaultListModel dlm = new DefaultListModel();
		for (Object o : companyList)
		{
			dlm.addElement(o);
		}
		connectWiseMembers.setModel(dlm);
		connectWiseMembers.repaint();
		// indexOf uses equals; the pos >= 0 guard skips selection if the object cannot be found.
		int pos = companyList.indexOf(acObj);
		if (pos >= 0)
		{
			connectWiseMembers.setSelectedIndex(pos);
			connectWiseMembers.ensureIndexIsVisible(pos);
		}
		guiComponentsState();
	}
}

void connectWiseMembers_valueChanged(ListSelectionEvent e)
{
	// Adjusting events arrive while a drag is still in progress; skipping them recomputes button
	// state once per finished selection change.
	if (!e.getValueIsAdjusting()) 
	{
		guiComponentsState();
    }
}

void connectWiseMembers_keyPressed(KeyEvent e)
{
	try
	{
		if (e.getKeyCode() !=  KeyEvent.VK_DELETE )
		{
			return;
		}
		// Delete goes through the same handler as the Remove button, including its confirmation;
		// the handler never reads the null event.
		removeCompanyButton_ActionPerformed(null);
	}
	catch (Throwable t)
	{
		t.printStackTrace();
	}
}

void removeButton_ActionPerformed(ActionEvent e)
{
    try
    {
    	// Removal runs in two passes over initialList, matching entries by IP string.
    	Object[] acs = lstMembers.getSelectedValuesList().toArray();
		if (acs == null || (acs.length == 0))
		{
			return;
		}
		int remove_index;
			// First pass: one confirmation per selected IP. Any answer other than 0 returns before
			// anything is removed. For example, with A and B selected, answering yes for A and no
			// for B removes neither.
			for (int k = 0; k < acs.length; k++)
			{
				remove_index = 0;
				while (remove_index < initialList.size())
				{
					LogObj member = (LogObj) initialList.get(remove_index);
					if (member.getIpAddress().equals(acs[k]))
					{
						Object[] delargs = new Object[1];
						delargs[0] = member.getIpAddress();
						String msg = MessageFormat.format(AdminUIConst.DEL_CONFIRM_MSG, delargs);
						int va = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, AdminUIConst.WARNING);
						if ( va != 0 )
						{
							return;
						}
						break;
					}
					remove_index++;
				}
			}
        
        // Second pass: drop the first LogObj whose IP matches each selected value, then the IPs
        // from the visible list.
        for (int k = 0; k < acs.length; k++)
        {
            for (remove_index = 0; remove_index < initialList.size(); remove_index++)
            {
                if (((LogObj) initialList.get(remove_index)).getIpAddress().equals(acs[k]))
                {
                    initialList.remove(remove_index);
                    break;
                }
            }
        }
        CommonUtils.removeSelectedFromList(lstMembers);
        
        guiComponentsState();
    }    
    catch( Exception ex )
    {
        ex.printStackTrace();
		CommonUtils.showErrorDialog(getTopLevelAncestor(),ex);
    }
}

/**
 * Only the password can be edited here; the IP is shown but never written back.
 */
void editButton_ActionPerformed(ActionEvent e)
{
	int retCode;
	String IP = (String)lstMembers.getSelectedValue();
	int index = lstMembers.getSelectedIndex();
	// Relies on initialList and listModel sharing indexes. guiComponentsState disables this button
	// when nothing is selected, which would give index -1.
	LogObj logObj = (LogObj) initialList.get(index);
	
	EditLogServerDialog setLogServer = new EditLogServerDialog(mediator.getParent(), IP, true);
	setLogServer.snapToCenter(this);
	setLogServer.setVisible(true);

	// Any return code other than 0 is treated as cancel and leaves logObj unchanged.
	retCode = setLogServer.getReturnCode();
	if (retCode != 0)
	{
		return;
	}
	String password=setLogServer.getPassword();
	logObj.setserverPassword(password);

}

/**
 * Adds one log server after the dialog returns 0. The new entry goes to both initialList and
 * listModel, so their indexes stay aligned.
 */
void addButton_ActionPerformed(ActionEvent e)
{
	int retCode;
    SetLogServerDialog setLogServer = new SetLogServerDialog(mediator.getParent(), true);
	setLogServer.snapToCenter(this);
	setLogServer.setVisible(true);
	retCode = setLogServer.getReturnCode();
	if ( retCode != 0 )
	{
		return;
	}

	// Duplicates are detected by exact string match on the IP text.
	if (listModel.contains(setLogServer.getIPAddress()))
	{
		UtilDialog.error(this,AdminUIConst.IP_ERROR,AdminUIConst.ERROR);		
		return;
	}

	// A new entry gets ID -1 and empty update time and name; only the IP and password come from
	// the dialog.
	LogObj logObj = new LogObj(-1,setLogServer.getIPAddress(),"","",setLogServer.getPassword());

	initialList.add(logObj);
	listModel.addElement(setLogServer.getIPAddress());
}

void lstMembers_valueChanged(ListSelectionEvent e)
{
	if (!e.getValueIsAdjusting()) 
	{
            guiComponentsState();
    }
}

void lstMembers_keyPressed(KeyEvent e)
{
	try
	{
		if (e.getKeyCode() !=  KeyEvent.VK_DELETE )
		{
			return;
		}
		removeButton_ActionPerformed(null);
	}
	catch (Throwable t)
	{
		t.printStackTrace();
	}
}

/**
 * Directory-only chooser that starts at the current path; Cancel leaves browsePath as it was.
 */
private void backupButton_ActionPerformed(ActionEvent e)
{
	File selected_file;
	JFileChooser jfc_backup = new JFileChooser();
	
	jfc_backup.setCurrentDirectory(new File(browsePath.getText()));
	jfc_backup.setDialogTitle(AdminUIConst.DATA_PATH);
	jfc_backup.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	jfc_backup.setAcceptAllFileFilterUsed(false); 
	
	if (jfc_backup.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) 
	{ 
		ServerUtils.debugMessage("getCurrentDir" + jfc_backup.getSelectedFile());
		selected_file = jfc_backup.getSelectedFile();		
		browsePath.setText(selected_file.getPath());
	}
}

/**
 * Validate certificate
 * @param f certificate
 **/
private boolean validateCert(File f)
{
	// Scans the file line by line. It returns true when a line containing CERTIFICATE is followed
	// later by another such line, or likewise for PRIVATE KEY; for example, BEGIN and END marker
	// lines. An unpaired first marker reads to end of file, so the outer loop ends and false is
	// returned. A missing file shows an error; other I/O errors are only printed.
	try
	{
		FileInputStream fis = new FileInputStream(f);
	
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (line.contains("CERTIFICATE"))
			{
				while ((line = reader.readLine()) != null)
				{
					if (line.contains("CERTIFICATE"))
					{
						return true;
					}
				}
				// The inner loop has already hit end of file here, so continue leads straight to
				// the outer readLine returning null.
				continue;
			}
			if (line.contains("PRIVATE KEY"))
			{
				while ((line = reader.readLine()) != null)
				{
					if (line.contains("PRIVATE KEY"))
					{
						return true;
					}
				}
			}
		}
		reader.close();	
	}
	catch (FileNotFoundException e)
	{
		UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(AdminUIConst.CERT_FILE_NOT_FOUND, f), AdminUIConst.ERROR);		
		return false;
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}
	return false;
}	
private void importConnectWiseCertButton_ActionPerformed(ActionEvent e)
{
	try
	{
		// Starts the chooser in the application's certs folder, or in a relative certs directory
		// if that path is unavailable.
		String startPath = Path.getPath(Path.APPDOCS, "certs");
		if (startPath == null)
		{
			startPath = "certs"+File.separator;
		}
		JFileChooser chooser = FileChooserFactory.instance(startPath);
		chooser.setDialogTitle(AdminUIConst.CONNECTWISE_CERT_DIALOG);
		int action = chooser.showOpenDialog(this);
		if (action != JFileChooser.APPROVE_OPTION)
		{			
			return;
		}

		// The checks run in order: the file exists, it has marker lines, it is not binary, and it
		// is within the size limit. The first failure shows an error and stops the import.
		File f = chooser.getSelectedFile();
		if (!f.exists()) {
			UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(AdminUIConst.CERT_FILE_NOT_FOUND, f), AdminUIConst.ERROR);
			return;
		}
		if (!validateCert (f)) {
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.INVALID_CERTIFICATE, AdminUIConst.ERROR);
			return;
		}
		
		if (CommonUtils.maybeBinaryFile(f))
		{
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.INVALID_CERTIFICATE, AdminUIConst.ERROR);
			return;
		}
		
		// The limit is 10240 bytes: a 2,000-byte file is read, a 12,000-byte file is rejected.
		if (f.length() <= 10240L)
		{
			// The buffer is sized from the byte length and filled with a single read call.
			char[] certData = new char[(int) f.length()];
			// read in the certificate file
			FileReader fr = new FileReader(f);
			fr.read(certData);
			// The certificate is only held in memory here; it reaches connectWiseObj when ok or
			// apply calls setConnectWiseConfigData.
			certContentText = new String(certData);
			UtilDialog.info(getTopLevelAncestor(), AdminUIConst.IMPORT_SUCCESS, AdminUIConst.INFORMATION);
		}
		else
		{
			
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.CERT_FILE_SIZE_MSG, AdminUIConst.ERROR);
		}
	}
	catch (Throwable t)
	{
		t.printStackTrace();
	}
}

	
/**
 * Builds the integration group with a SpringLayout. Labels sit 20 pixels from the left edge, and
 * each field sits one pixel right of its label; because obtainPreferredSize fixed the label
 * widths, the fields align.
 */
private JPanel createConnectWiseServerPanel()
{
	JPanel contentPane = new JPanel();
	contentPane.setBorder(BorderFactory.createTitledBorder( AdminUIConst.CONNECTWISE_GROUP_TITLE));
	SpringLayout layout = new SpringLayout();
	contentPane.setLayout(layout);

	
	// The combo shows column 0 (display names) of the timezone table; timezoneCombo must exist
	// before guiComponentsState runs.
	Vector timezones=new Vector();

	for(int i=0;i<timezones_list.length;i++)
	{
		timezones.add(timezones_list[i][0]);
	}
	timezoneCombo=new JComboBox(timezones);

	scpConnectWiseMembers.getViewport().add(connectWiseMembers, null);
	scpConnectWiseMembers.setPreferredSize(new Dimension(295, 80));
	connectWiseMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	connectWiseMembers.addListSelectionListener(new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			connectWiseMembers_valueChanged(e);
		}
	});
	connectWiseMembers.addKeyListener(new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			connectWiseMembers_keyPressed(e);

		}
	});
	importConnectWiseCertButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			importConnectWiseCertButton_ActionPerformed( e);
		}
	});
	removeCompanyButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			removeCompanyButton_ActionPerformed( e);
		}
	});
	editCompanyButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			editCompanyButton_ActionPerformed( e);
		}
	});
	addCompanyButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			addCompanyButton_ActionPerformed( e);
		}
	});
	// All three buttons take the size of the strictly widest one; otherwise edit's size is used.
	// For example, add 60, remove 70 and edit 70 has no strict maximum, so the edit size (70) is
	// applied to all.
	if ((addCompanyButton.getPreferredSize().width > removeCompanyButton.getPreferredSize().width)
			&& (addCompanyButton.getPreferredSize().width > editCompanyButton.getPreferredSize().width))
	{
		removeCompanyButton.setPreferredSize(addCompanyButton.getPreferredSize());
		editCompanyButton.setPreferredSize(addCompanyButton.getPreferredSize());
	}
	else if ((removeCompanyButton.getPreferredSize().width > addCompanyButton.getPreferredSize().width)
			&& (removeCompanyButton.getPreferredSize().width > editCompanyButton.getPreferredSize().width))
	{
		addCompanyButton.setPreferredSize(removeCompanyButton.getPreferredSize());
		editCompanyButton.setPreferredSize(removeCompanyButton.getPreferredSize());
	}
	else
	{
		addCompanyButton.setPreferredSize(editCompanyButton.getPreferredSize());
		removeCompanyButton.setPreferredSize(editCompanyButton.getPreferredSize());
	}
	enableConnectWiseChkBox.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			enableConnectWiseCheckBox_actionPerformed(e);
		}
	});
	// Matching the text field's size keeps the combo the same width as the fields above it.
	timezoneCombo.setPreferredSize(connectWiseServerTxt.getPreferredSize());

	contentPane.add(enableConnectWiseChkBox);
	contentPane.add(labelConnectWiseServer);
	contentPane.add(connectWiseServerTxt);
	contentPane.add(labelExampleCWServer);
	contentPane.add(companyNameLabel);
	contentPane.add(companyNameText);
	contentPane.add(companyUserNameLabel);
	contentPane.add(companyUserNameText);
	contentPane.add(companyPasswordLabel);
	contentPane.add(companyPasswordText);
	contentPane.add(importConnectWiseCertButton);
	contentPane.add(lblServerTimezone);
	contentPane.add(timezoneCombo);
	contentPane.add(labelConnectWiseCompany);
	contentPane.add(scpConnectWiseMembers);
	contentPane.add(addCompanyButton);
	contentPane.add(editCompanyButton);
	contentPane.add(removeCompanyButton);
	contentPane.add(lblCACert);




    //row 0
	addComponent(layout,"West",enableConnectWiseChkBox,0,"West",contentPane);
	// Each addComponent call pins one edge of a component a fixed number of pixels from an edge of
	// another component or of the panel.
	addComponent(layout,"North",enableConnectWiseChkBox,0,"North",contentPane);

	addComponent(layout,"West",labelConnectWiseServer,20,"West",contentPane);
	addComponent(layout,"North",labelConnectWiseServer,2,"South",enableConnectWiseChkBox);
	addComponent(layout,"West",connectWiseServerTxt,1,"East",labelConnectWiseServer);
	addComponent(layout,"North",connectWiseServerTxt,2,"South",enableConnectWiseChkBox);
	addComponent(layout,"West",labelExampleCWServer,1,"East",labelConnectWiseServer);
	addComponent(layout,"North",labelExampleCWServer,2,"South",connectWiseServerTxt);

	addComponent(layout,"West",companyNameLabel,20,"West",contentPane);
	addComponent(layout,"North",companyNameLabel,3,"South",labelExampleCWServer);
	addComponent(layout,"West",companyNameText,1,"East",companyNameLabel);
	addComponent(layout,"North",companyNameText,3,"South",labelExampleCWServer);

	addComponent(layout,"West",companyUserNameLabel,20,"West",contentPane);
	addComponent(layout,"North",companyUserNameLabel,9,"South",companyNameLabel);
	addComponent(layout,"West",companyUserNameText,1,"East",companyUserNameLabel);
	addComponent(layout,"North",companyUserNameText,9,"South",companyNameLabel);

	addComponent(layout,"West",companyPasswordLabel,20,"West",contentPane);
	addComponent(layout,"North",companyPasswordLabel,9,"South",companyUserNameLabel);
	addComponent(layout,"West",companyPasswordText,1,"East",companyPasswordLabel);
	addComponent(layout,"North",companyPasswordText,9,"South",companyUserNameLabel);

	addComponent(layout,"West",lblServerTimezone,20,"West",contentPane);
	addComponent(layout,"North",lblServerTimezone,9,"South",companyPasswordLabel);
	addComponent(layout,"West",timezoneCombo,1,"East",lblServerTimezone);
	addComponent(layout,"North",timezoneCombo,9,"South",companyPasswordLabel);
	
	addComponent(layout,"West",labelConnectWiseCompany,20,"West",contentPane);
	addComponent(layout,"North",labelConnectWiseCompany,8,"South",lblServerTimezone);
	addComponent(layout,"West",scpConnectWiseMembers,1,"East",labelConnectWiseCompany);
	addComponent(layout,"North",scpConnectWiseMembers,6,"South",timezoneCombo);

	addComponent(layout,"West",addCompanyButton,15,"East",scpConnectWiseMembers);
	addComponent(layout,"North",addCompanyButton,6,"South",timezoneCombo);
	addComponent(layout,"West",editCompanyButton,15,"East",scpConnectWiseMembers);
	// Edit and remove stack 28 pixels below the north edge of the button above, beside the list.
	addComponent(layout,"North",editCompanyButton,28,"North",addCompanyButton);
	addComponent(layout,"West",removeCompanyButton,15,"East",scpConnectWiseMembers);
	addComponent(layout,"North",removeCompanyButton,28,"North",editCompanyButton);
	
	addComponent(layout,"West",lblCACert,20,"West",contentPane);
	addComponent(layout,"North",lblCACert,6,"South",scpConnectWiseMembers);
	addComponent(layout,"West",importConnectWiseCertButton,1,"East",lblCACert);
	addComponent(layout,"North",importConnectWiseCertButton,4,"South",scpConnectWiseMembers);
	

	// The panel's bottom is 30 pixels below the company list, which leaves room for the
	// certificate label and button placed 6 and 4 pixels under the list.
	SpringLayout.Constraints pcons = layout.getConstraints(contentPane);
	pcons.setConstraint(SpringLayout.SOUTH,
	Spring.sum(Spring.constant(30),layout.getConstraint(SpringLayout.SOUTH, scpConnectWiseMembers)));

	return contentPane;
}


/**
 * Builds the log-server group. lstMembers is created here over listModel, so guiComponentsState
 * can only run after this method.
 */
private JPanel createLogServerPanel()
{
	JPanel contentPane = new JPanel();
	contentPane.setBorder(BorderFactory.createTitledBorder( AdminUIConst.LOGSERVER_TITLE));
	SpringLayout layout = new SpringLayout();

	contentPane.setLayout(layout);

	
	lstMembers = new JList(listModel);
	JScrollPane scpMembers = new JScrollPane();
	scpMembers.getViewport().add(lstMembers, null);
	scpMembers.setPreferredSize(new Dimension(295, 80));
	lstMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	lstMembers.addListSelectionListener(new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e)
		{
			lstMembers_valueChanged(e);
		}
	});
	lstMembers.addKeyListener(new KeyAdapter(){
		public void keyPressed(KeyEvent e)
		{
			lstMembers_keyPressed(e);
	
		}
	});
	browseButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			backupButton_ActionPerformed( e);
		}
	});
	removeButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			removeButton_ActionPerformed( e);
		}
	});
	editButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			editButton_ActionPerformed( e);
		}
	});
	addButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			addButton_ActionPerformed( e);
		}
	});
	
	// Same equal-width rule as the company buttons: copy the strictly widest, else use edit's
	// size.
	if( ((addButton.getPreferredSize().width >  removeButton.getPreferredSize().width) &&
         (addButton.getPreferredSize().width > editButton.getPreferredSize().width)))
	{
		 removeButton.setPreferredSize(addButton.getPreferredSize());
		editButton.setPreferredSize(addButton.getPreferredSize());
	}
	else if( ((removeButton.getPreferredSize().width > addButton.getPreferredSize().width)&&
              (removeButton.getPreferredSize().width > editButton.getPreferredSize().width)))
	{
		 addButton.setPreferredSize(removeButton.getPreferredSize());
		editButton.setPreferredSize(removeButton.getPreferredSize());
	}
	else
	{
		 addButton.setPreferredSize(editButton.getPreferredSize());
	      removeButton.setPreferredSize(editButton.getPreferredSize());
	}

	// An empty label anchors the top-left corner; the other rows are placed relative to its south
	// edge.
	JLabel empty = new JLabel();
	contentPane.add(empty);
	contentPane.add(labelReportAddLog);
	contentPane.add(scpMembers);
	contentPane.add( addButton);
	contentPane.add(editButton);
	contentPane.add( removeButton);

	contentPane.add(labelReportRetain);
	contentPane.add(browsePath);
	contentPane.add(browseButton);

	browsePath.setEditable(false);

	browseButton.setEnabled(true);

	addComponent(layout,"West",empty,5,"West",contentPane);
	addComponent(layout,"North",empty,0,"North",contentPane);
	addComponent(layout,"West",labelReportAddLog,10,"West",contentPane);
	addComponent(layout,"North",labelReportAddLog,2,"South",empty);
	addComponent(layout,"West",scpMembers,6,"East",labelReportAddLog);
	addComponent(layout,"North",scpMembers,5,"South",empty);
	addComponent(layout,"West",addButton,18,"East",scpMembers);
	addComponent(layout,"North",addButton,3,"South",empty);
	addComponent(layout,"West",editButton,18,"East",scpMembers);
	addComponent(layout,"North",editButton,28,"North",addButton);
	addComponent(layout,"West",removeButton,18,"East",scpMembers);
	addComponent(layout,"North",removeButton,28,"North",editButton);

	addComponent(layout,"West",labelReportRetain,10,"West",contentPane);
	addComponent(layout,"North",labelReportRetain,13,"South",scpMembers);
	addComponent(layout,"West",browsePath,6,"East",labelReportRetain);
	addComponent(layout,"North",browsePath,13,"South",scpMembers);
	addComponent(layout,"West",browseButton,18,"East",browsePath);
	addComponent(layout,"North",browseButton,12,"South",scpMembers);


	// The panel's bottom is 2 pixels below the browse button, the lowest component.
	SpringLayout.Constraints pcons = layout.getConstraints(contentPane);
	pcons.setConstraint(SpringLayout.SOUTH,
	Spring.sum(Spring.constant(2),layout.getConstraint(SpringLayout.SOUTH, browseButton)));

	return contentPane;
}



/**
 * Needs serverObj and adminXmlClient from populateData. Each log server is copied into a new
 * LogObj, so edits to initialList do not touch serverObj until setServerConfigData;
 * hasServerPaneChanged depends on that separation.
 */
private  void populateValues()
{
    browsePath.setText( serverObj.getDirPath());

    logServerList = serverObj.getLogServers();
	initialList = new ArrayList();
    listModel.removeAllElements();
    for( int i = 0; i < logServerList.size(); i++)
    {
        LogObj logObj = (LogObj)logServerList.get(i);
        listModel.addElement( logObj.getIpAddress());
		LogObj temp = new LogObj(logObj.getID(),logObj.getIpAddress(),
									logObj.getupdateTime(), logObj.getserverName(),
									logObj.getserverPassword());
        initialList.add(temp);
    }
    /* connectwise logic */
    connectWiseObj = adminXmlClient.getConnecWiseServerConfig();
    // Fetches the integration config from the server each time this runs, including through
    // refreshData.
    this.enableConnectWiseChkBox.setSelected(connectWiseObj.getServerEnabled());
    // An empty certificate from the server keeps whatever text is already held, such as one
    // imported earlier in this session.
    if(!connectWiseObj.getConnectWiseCertificate().isEmpty())
    	certContentText = connectWiseObj.getConnectWiseCertificate();
    this.isConnectWiseEnabled=this.enableConnectWiseChkBox.isSelected();
    this.connectWiseServerTxt.setText(connectWiseObj.getConnectWiseServer());
    companyNameText.setText(connectWiseObj.getCompanyID());
    companyUserNameText.setText(connectWiseObj.getUserName());
   	companyPasswordText.setText(connectWiseObj.getUserPassword());
   	
   	DefaultListModel dlm = new DefaultListModel();

    // The panel adopts connectWiseObj's own list, while the clones snapshot it for change
    // detection.
    companyList = connectWiseObj.getCompanyList();

    clonedCompanyList = new ArrayList<CompanyObj>();
    companyNamelist.clear();
    for(CompanyObj obj: companyList)
    {
    	companyNamelist.add(obj.getCompanyName());
    	clonedCompanyList.add((CompanyObj)obj.clone());
    	dlm.addElement(obj);
    }
    // Maps the stored server value (column 1) to its display name (column 0). If no row matches,
    // the value is kept unchanged, and a non-editable JComboBox ignores setSelectedItem for an
    // item it does not contain. Null or empty selects the first row's display name.
    currentTimeZone = connectWiseObj.getServerTimeZone();
    if(currentTimeZone!=null && !currentTimeZone.isEmpty()){
    	for(int i =0; i< timezones_list.length; i++)
		{
			if( timezones_list[i][1].equals(currentTimeZone)){
				currentTimeZone = timezones_list[i][0];
				break;
			}
		}
    }else{
	currentTimeZone = timezones_list[0][0];
    }
    this.timezoneCombo.setSelectedItem(currentTimeZone);
    connectWiseMembers.setModel(dlm);
	connectWiseMembers.repaint();

   
    if(this.enableConnectWiseChkBox.isSelected())
	{
		this.scpConnectWiseMembers.setEnabled(true);
		this.addCompanyButton.setEnabled(true);
		this.connectWiseServerTxt.setEnabled(true);
		this.editCompanyButton.setEnabled(true);
		this.removeCompanyButton.setEnabled(true);
		this.importConnectWiseCertButton.setEnabled(true);
		this.timezoneCombo.setEnabled(true);
		this.companyNameText.setEnabled(true);
		this.companyUserNameText.setEnabled(true);
		this.companyPasswordText.setEnabled(true);
	}
	else
	{
		this.scpConnectWiseMembers.setEnabled(false);
		this.addCompanyButton.setEnabled(false);
		this.connectWiseServerTxt.setEnabled(false);
		this.editCompanyButton.setEnabled(false);
		this.removeCompanyButton.setEnabled(false);
		this.importConnectWiseCertButton.setEnabled(false);
		this.timezoneCombo.setEnabled(false);
		this.companyNameText.setEnabled(false);
		this.companyUserNameText.setEnabled(false);
		this.companyPasswordText.setEnabled(false);

	}
	// Applies the selection-based disabling of company edit/remove after the checkbox-based
	// enabling above.
	guiComponentsState();
}

private void updateView()
{
	int maxDBSize = serverObj.getMaxDBsize();

	float currentDBSize = serverObj.getCurrentDBSize();
	String currentFactor = AdminUIConst.GB;

	if (currentDBSize < 1)
	{
		float m = currentDBSize*1024;
		currentFactor = AdminUIConst.MB_LABEL;
		if (m < 1)
		{
			float k = m*1024;
			currentFactor = AdminUIConst.KB_LABEL;
			if (k < 1)
			{
				float b = k*1024;
				currentFactor = AdminUIConst.BYTES_LABEL;
			}
		}
	}

	float left = (float)(maxDBSize - serverObj.getCurrentDBSize());
	float percent = 0;
	if (maxDBSize > 0 && left > 0)
	{
		percent = (float)(left/maxDBSize*100);
	}
	else
	{
		percent = 0;
	}

}

/**
 * Checks fields in order and stops at the first failure, which shows a message and focuses the
 * field. Null serverObj fails silently. With the integration on, the server address is checked,
 * then ID, user and password, each trimmed and 1 to 50 characters, then a non-empty company list,
 * then a certificate.
 */
private boolean validateValues()
{	
	if(serverObj == null)
	{	
		return false;
	}	
	if (browsePath.getText().length() == 0)
	{
		UtilDialog.error(getTopLevelAncestor(),AdminUIConst.FILE_PATH_ERROR,AdminUIConst.ERROR);
        browsePath.requestFocusInWindow();
	 	return false;
	}
	if(this.enableConnectWiseChkBox.isSelected())
	{
		if(!validateConnectwiseServer())
			return false;
		// Trimming happens only for the check: "   " counts as empty, and 51 characters get the
		// length message with 50 filled in.
		String companyID = this.companyNameText.getText();
		companyID=companyID.trim();
		String sMessage ="";
		if (companyID.length() == 0)
		{
			UtilDialog.error(this,AdminUIConst.EMPTY_COMPANY_ID, AdminUIConst.ERROR);
			companyNameText.requestFocusInWindow();
			companyNameText.selectAll();
			return false;
		} 
		else if (companyID.length() > 50)
		{
			Object[] vArgs = new Object[1];
			vArgs[0] = new Integer(50);
			sMessage = MessageFormat.format(AdminUIConst.COMPANYID_LENGTH_MSG,vArgs);
			UtilDialog.error(this, sMessage,
							 AdminUIConst.ERROR);
			companyNameText.requestFocusInWindow();
			companyNameText.selectAll();
			return false;
		}		
		


		String userName = this.companyUserNameText.getText();
		userName=userName.trim();
		if (userName.length() == 0)
		{
			UtilDialog.error(this,AdminUIConst.EMPTY_COMPANY_USER, AdminUIConst.ERROR);
			companyUserNameText.requestFocusInWindow();
			companyUserNameText.selectAll();
			return false;
		} 
		else if (userName.length() > 50)
		{
			Object[] vArgs = new Object[1];
			vArgs[0] = new Integer(50);
			sMessage = MessageFormat.format(AdminUIConst.USERNAME_LENGTH_MSG,vArgs);
			UtilDialog.error(this, sMessage,
							 AdminUIConst.ERROR);
			companyUserNameText.requestFocusInWindow();
			companyUserNameText.selectAll();
			return false;
		}		
		
		String password=new String(this.companyPasswordText.getPassword());
		password=password.trim();
		if (password.length() == 0)
		{
			UtilDialog.error(this,AdminUIConst.EMPTY_COMPANY_PASSWORD, AdminUIConst.ERROR);
			companyPasswordText.requestFocusInWindow();
			companyPasswordText.selectAll();
			return false;
		} 
		else if (password.length() > 50)
		{
			Object[] vArgs = new Object[1];
			vArgs[0] = new Integer(50);
			sMessage = MessageFormat.format(AdminUIConst.PASSWORD_LENGTH_MSG,vArgs);
			UtilDialog.error(this, sMessage,
							 AdminUIConst.ERROR);
			companyPasswordText.requestFocusInWindow();
			companyPasswordText.selectAll();
			return false;
		}
		else if(connectWiseMembers.getModel().getSize()==0)
		{
			UtilDialog.error(getTopLevelAncestor(),AdminUIConst.EMPTY_COMPANY_LIST,AdminUIConst.ERROR);
			return false;
		}
		else if(certContentText.isEmpty())
		{
			UtilDialog.error(getTopLevelAncestor(),AdminUIConst.IMPORT_VALID_CERT,AdminUIConst.ERROR);
			return false;
		}
	}
	return true;
}

/**
 * Splits at the first colon: "host:8443" gives host "host" and port "8443"; "host:" gives an empty
 * port, which is rejected. Without a colon only the host is checked.
 */
private boolean validateConnectwiseServer()
{
	String serverAddress=this.connectWiseServerTxt.getText();
	if (serverAddress.length() == 0)
	{
		UtilDialog.error(getTopLevelAncestor(),AdminUIConst.EMPTY_CONNECTWISE_SERVER,AdminUIConst.ERROR);
		connectWiseServerTxt.requestFocusInWindow();
		connectWiseServerTxt.selectAll();
		return false;
	}
	String hostName="";
	int index=serverAddress.indexOf(":");
	if(index!=-1)
	{
		String portNumber=serverAddress.substring(index+1, serverAddress.length());
		hostName=serverAddress.substring(0, index);
		if(  !validateConnectwiseHostName(hostName))
			return false;

		if(!validateConnectwiseServerPort(portNumber))
			return false;
	}
	else
	{
		hostName=serverAddress;
		if(  !validateConnectwiseHostName(hostName))
			return false;
	}
	return true;
}




private boolean validateConnectwiseHostName(String hostName)
{
	if ( !hostName.equals(""))
	{
		String errorStringCode = IpHelper.isValidDomainName(hostName);
		
		if (errorStringCode == null)
		{
			return true;
		}
		else if ( hostName.equals("127.0.0.1") || hostName.equalsIgnoreCase("localhost"))
		{
			return true;
		}
		else if (CommonUtils.isUsableIP(hostName) != null)
		{
			Object[] vArgs = new Object[1];
			vArgs[0] = hostName;
			UtilDialog.error(this,MessageFormat.format(AdminUIConst.CW_SERVER_FORMAT_VALIDATION,vArgs) , AdminUIConst.ERROR);
			connectWiseServerTxt.requestFocusInWindow();
			connectWiseServerTxt.selectAll();
			return false;
		}		
		else
		{
			return true;
		}
	}
	else
	{
		UtilDialog.error(this,AdminUIConst.CW_SERVER_ADDRESS_NOT_EMPTY, AdminUIConst.ERROR);
		connectWiseServerTxt.requestFocusInWindow();
		connectWiseServerTxt.selectAll();
		return false;
	}	
}


/**
 * The port must parse as an int in 1..65535: "0" and "70000" fail the range check, "abc" fails
 * parsing.
 */
private boolean validateConnectwiseServerPort(String portNumber)
{
	if (!portNumber.equals(""))
	{
		try
		{
			int value = Integer.valueOf(portNumber).intValue();

			if( value<1 || value>65535)
			{
				UtilDialog.error(this,AdminUIConst.CW_SERVER_FORMAT_VALIDATION, AdminUIConst.ERROR);
				connectWiseServerTxt.requestFocusInWindow();
				connectWiseServerTxt.selectAll();
				return false;
			}
			return true;
		}
		catch(NumberFormatException ex)
		{
			UtilDialog.error(this,AdminUIConst.CW_SERVER_FORMAT_VALIDATION, AdminUIConst.ERROR);
			connectWiseServerTxt.requestFocusInWindow();
			connectWiseServerTxt.selectAll();
			return false;
		}
	}
	else
	{
		UtilDialog.error(this,AdminUIConst.CW_SERVER_PORT_NOT_EMPTY, AdminUIConst.ERROR);
		connectWiseServerTxt.requestFocusInWindow();
		connectWiseServerTxt.selectAll();
		return false;
	}	
}

/**
 * Copies initialList into fresh LogObj instances, so serverObj and the panel never share entries.
 * After this, hasServerPaneChanged finds the two lists equal.
 */
private void setServerConfigData()
{
	serverObj.setDirPath(browsePath.getText());
 	ArrayList tempList = new ArrayList();
    for (int i = 0; i < initialList.size(); i++)
    {
        LogObj logObj = (LogObj) initialList.get(i);
		LogObj temp = new LogObj(logObj.getID(),logObj.getIpAddress(),
									logObj.getupdateTime(), logObj.getserverName(),
									logObj.getserverPassword());
        tempList.add(temp);
    }	
	
    serverObj.setLogServers(tempList);

	mediator.setServerObj(serverObj);
}

/**
 * Returns false when serverObj is null. Log servers are compared by position, so the same IPs in a
 * different order count as a change. Integration fields are compared only while the box is
 * checked; a toggle of the box itself is caught first. Companies are compared by name and solution
 * name only.
 */
public boolean hasServerPaneChanged()
{
	if ( serverObj != null)
	{
		ArrayList tempList = serverObj.getLogServers();

		if (initialList.size() != tempList.size() )
		{
			return true;
		}

		for (int i = 0; i < initialList.size(); i++)
		{
			String IP1 = ((LogObj)tempList.get(i)).getIpAddress();
			String IP2 = ((LogObj)initialList.get(i)).getIpAddress();
			String password1 = ((LogObj)tempList.get(i)).getserverPassword();
			String password2 = ((LogObj)initialList.get(i)).getserverPassword();
			
			if (!IP1.equals(IP2) || !password1.equals(password2))
			{
				return true;
			}
		}
		if ( !browsePath.getText().equals(serverObj.getDirPath()) )
		{
			return true;
		}
		if(isConnectWiseEnabled!=this.enableConnectWiseChkBox.isSelected())
			return true;	
	
		if(this.enableConnectWiseChkBox.isSelected())
		{
			if ( !connectWiseObj.getConnectWiseServer().equals(connectWiseServerTxt.getText()))
				return true;
			if ( !certContentText.equals(connectWiseObj.getConnectWiseCertificate()))
				return true;
			// The combo holds display names, and currentTimeZone is kept in the same form, so both
			// sides use column 0.
			if ( !this.timezoneCombo.getSelectedItem().equals(currentTimeZone))
			{
				return true;
			}
			if ( !connectWiseObj.getUserName().equals(this.companyUserNameText.getText()))
				return true;
			if ( !connectWiseObj.getCompanyID().equals(this.companyNameText.getText()))
				return true;
			if ( !connectWiseObj.getUserPassword().equals(new String(this.companyPasswordText.getPassword())))
				return true;

			if(clonedCompanyList.size()!=companyList.size())
			{
				return true;
			}
			for(int i=0; i<companyList.size(); i++)
			{
				if(!clonedCompanyList.get(i).getCompanyName().equals(companyList.get(i).getCompanyName()) )
				{
					return true;
				}
				if(!clonedCompanyList.get(i).getSolutionName().equals(companyList.get(i).getSolutionName()) )
				{
					return true;
				}
			}
		}		
	}
	return false;
}

/**
 * Thin wrapper over putConstraint: c's baseEdge is placed distance pixels from constrainingComp's
 * constrainingEdge.
 */
private void addComponent(SpringLayout s, String baseEdge,
							  Component c, int distance,
							  String constrainingEdge,Component constrainingComp)
{
	s.putConstraint(baseEdge,c,distance,constrainingEdge,constrainingComp);
}

/**
 * Returns -1 when validation fails, after the message is shown, and 0 when it passes. The
 * integration config is sent to the server at once; the server config is only placed in the
 * mediator, and getStatus sends it.
 */
public int ok()
{
	if(validateValues())
	{
		setServerConfigData();
		mediator.setServerObj(serverObj);
		/*Saving Connect wise server configuration data*/
		setConnectWiseConfigData();
		adminXmlClient.setConnectWiseConfig(connectWiseObj);
		
		return 0;
	}
	return -1;
}

private void setConnectWiseConfigData()
{
	
	// Refreshes the toggle snapshot so the saved state no longer counts as a change.
	isConnectWiseEnabled=this.enableConnectWiseChkBox.isSelected();
	this.connectWiseObj.isServerEnabled(isConnectWiseEnabled);
	this.connectWiseObj.setConnectWiseServer(this.connectWiseServerTxt.getText());
	// An empty certificate leaves the previously stored one in connectWiseObj.
	if(!certContentText.isEmpty())
	this.connectWiseObj.setConnectWiseCertificate(certContentText);
	

	// Converts the display name back to the server value and updates currentTimeZone. If no row
	// matches, the display string itself is stored.
	String selectedServerTimeZone = (String)this.timezoneCombo.getSelectedItem();
	for(int i =0; i< timezones_list.length; i++)
	{
		if( timezones_list[i][0].equals(selectedServerTimeZone)){
			selectedServerTimeZone = timezones_list[i][1];
			currentTimeZone = timezones_list[i][0];
			break;
		}
	}
	this.connectWiseObj.setServerTimeZone(selectedServerTimeZone);

	this.connectWiseObj.setCompanyID(companyNameText.getText());
	this.connectWiseObj.setUserName(companyUserNameText.getText());
	this.connectWiseObj.setUserPassword(new String(companyPasswordText.getPassword()));
	// Renews the company snapshot; companyList is then handed over by reference, so connectWiseObj
	// and the panel share one list.
	this.clonedCompanyList = new ArrayList<CompanyObj>();
	for(int i=0; i<companyList.size(); i++)
	{
		CompanyObj clonedCompanyObj=(CompanyObj)companyList.get(i).clone();
		clonedCompanyList.add(clonedCompanyObj);
    }	
	this.connectWiseObj.setCompanyList(companyList);
}

/**
 * Sends the integration config and then the server config held by the mediator; the returned code
 * is the one from setServerConfig.
 */
public int getStatus()
{
	adminXmlClient.setConnectWiseConfig(connectWiseObj);
	return adminXmlClient.setServerConfig(mediator.getServerObj());
}

/**
 * Validates and writes the widget values into serverObj, connectWiseObj and the mediator without
 * calling the client; returns 0 or -1 like ok.
 */
public int apply()
{
	if(validateValues())
	{
		setServerConfigData();
	    setConnectWiseConfigData();
		updateView();
		mediator.setServerObj(serverObj);
		return 0;
	}
	return -1;
}

/**
 * Log-server controls follow the flag directly; integration controls follow it only while the box
 * is checked and are otherwise left as they are. Selection is not consulted here.
 */
public void updateUI(boolean enabled)
{
	browsePath.setEnabled(enabled);
	browseButton.setEnabled(enabled);
	addButton.setEnabled(enabled);
	removeButton.setEnabled(enabled);
	editButton.setEnabled(enabled);
	lstMembers.setEnabled(enabled);
	
	enableConnectWiseChkBox.setEnabled(enabled);
	if(enableConnectWiseChkBox.isSelected())
	{
		connectWiseServerTxt.setEnabled(enabled);
		connectWiseMembers.setEnabled(enabled);
		importConnectWiseCertButton.setEnabled(enabled);
		addCompanyButton.setEnabled(enabled);
		removeCompanyButton.setEnabled(enabled);
		editCompanyButton.setEnabled(enabled);
		timezoneCombo.setEnabled(enabled);
		companyNameText.setEnabled(enabled);
		companyUserNameText.setEnabled(enabled);
		companyPasswordText.setEnabled(enabled);
	}
}

/**
 * Rebuilds the widgets from the serverObj already held and fetches the integration config again;
 * serverObj itself is not fetched again.
 */
public void refreshData()
{
	populateValues();
}

}
