/*
 * Runs a multi-step dialog that gathers certificate-request details into one shared
 * CertRequestData and has the appliance create the request. The constructor builds eight panels,
 * stored at the indexes given by the PANEL_ constants, and hands them to AbstractWizard before it
 * shows the dialog. Panels read and fill the shared data through getData(). They then call
 * generateCertRequest, which copies the data into a DCertificateRequest and runs the inner action.
 * On success that action puts the returned text in a text area and moves to the
 * certificate-request panel. Cancelling first shows the cancel/error panel, and a second cancel
 * there disposes the dialog.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.rmi.DCertificateRequest;
import com.welnofen.cpm.rmi.RObject;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.client.appliance.action.AbstractApplianceAction;
import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.DialogImportCert;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.AlgoKeyPanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.CancelErrorPanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.CertRequestPanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.DomainInfoPanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.FinishedPanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.PurposePanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.SubjectNamePanel;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.panels.WelcomePanel;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.wizard.AbstractWizard;
import com.oblato.util.wizard.panels.AbstractWizPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class CertRequestWizard extends AbstractWizard {
	public static final int PANEL_WELCOME = 0;
	public static final int PANEL_PURPOSE_NAME = 1;
	public static final int PANEL_SUBJECT_NAME = 2;
	public static final int PANEL_DOMAIN_INFO = 3;
	public static final int PANEL_ALGO_KEY_USAGE = 4;
	public static final int PANEL_CERT_REQUEST = 5;
	public static final int PANEL_FINISHED = 6;
	/**
	 * The panel indexes run from 0 to 7 with no gaps; NUM_PANELS sizes the array, and isQuitPanel
	 * reads the id one past the last panel as "quit".
	 */
	public static final int PANEL_CANCEL_ERROR = 7;
	public static final int NUM_PANELS = 8;

	public static final int ERROR_CANCEL = 0;
	
	private CFrame parent;
	private Appliance appl;
	private String domainName;
	private DialogImportCert dialogImportCert;
	
	private CDialog wizDialog;

	/**
	 * Starts as ERROR_CANCEL, which is also the only code doCancel sets.
	 */
	private int errorCode = ERROR_CANCEL;
	
	private boolean csrRequested = false;

	private CertRequestData data;
	
	/**
	 * Returned by getCertRequestArea; generateCertRequest writes to whichever area it is given,
	 * not necessarily this one.
	 */
	private JTextArea txtAreaCertRequest = new JTextArea();

	public Appliance getAppliance(){
		return appl;
	}
	
	public CertRequestWizard(CFrame parent, Appliance appl, String domainName, DialogImportCert dialogImportCert) {
		this.parent = parent;
		this.appl = appl;
		this.domainName = domainName;
		
		this.dialogImportCert = dialogImportCert;
		
		wizDialog = new CDialog(parent, Resource
				.getString("CertRequestWizard.title"), true);
		data = new CertRequestData();
		
		// The panels array and mainPane are inherited from AbstractWizard; each slot must match
		// its PANEL_ constant, since navigation goes by those ids.
		panels = new AbstractWizPanel[NUM_PANELS];

		panels[PANEL_WELCOME] = new WelcomePanel(this);
		panels[PANEL_PURPOSE_NAME] = new PurposePanel(this);
		panels[PANEL_SUBJECT_NAME] = new SubjectNamePanel(this);
		panels[PANEL_DOMAIN_INFO] = new DomainInfoPanel(this);
		panels[PANEL_ALGO_KEY_USAGE] = new AlgoKeyPanel(this);
		panels[PANEL_CERT_REQUEST] = new CertRequestPanel(this);
		panels[PANEL_FINISHED] = new FinishedPanel(this);
		panels[PANEL_CANCEL_ERROR] = new CancelErrorPanel(this);

		setPanels(panels);
		setInitialPanel(PANEL_WELCOME);

		wizDialog.getContentPane().add(mainPane);
		// Closing the window does nothing by default, so the listener's quit() handles it; this
		// disposes the dialog at once without passing through the cancel panel.
		wizDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		wizDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});

		wizDialog.pack();
		// Set after pack(), so this fixed 510 by 430 size replaces the packed size.
		wizDialog.setSize(new Dimension(510, 430));
		wizDialog.snapToCenter(parent);
		wizDialog.setResizable(false);
		// Showing the dialog is the last step, so all panels and the close listener are in place
		// before the user can act.
		wizDialog.setVisible(true);
	}
	
	public boolean supportsRSA4096() {
		boolean supportsRSA4096 = ((VclassAppliance)appl).supportsRSA4096();
		return supportsRSA4096;
	}
	
	public boolean supportsRSA3072() {
		boolean supportsRSA3072 = ((VclassAppliance)appl).supportsRSA3072();
		return supportsRSA3072;
	}
	
	public boolean supportsECDSA() {
		boolean supportsECDSA = ((VclassAppliance)appl).supportsECDSA();
		return supportsECDSA;
	}
	
	/**
	 * A cancel from any regular panel records ERROR_CANCEL and shows the cancel/error panel; a
	 * cancel from that panel disposes the dialog.
	 */
	public void doCancel(AbstractWizPanel currentPanel) {
		if(currentPanel instanceof CancelErrorPanel) {
			quit();
		} else {
			setErrorCode(ERROR_CANCEL);
			setWizardPanel(PANEL_CANCEL_ERROR, true);
		}
	}
	
	protected boolean isQuitPanel(int panelId) {
		return panelId == NUM_PANELS;
	}

	protected void quit() {
		wizDialog.dispose();
	}

	protected boolean isCancelErrorPanel(int panelId) {
		return panelId == PANEL_CANCEL_ERROR;
	}

	public JDialog getDialog() {
		return wizDialog;
	}

	public JRootPane getRootPane() {
		return wizDialog.getRootPane();
	}

	public void setErrorCode(int code) {
		this.errorCode = code;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public CertRequestData getData() {
		return data;
	}
	
	public CFrame getParent() {
		return parent;
	}

	/**
	 * Returns null for every name.
	 */
	public static ImageIcon getImage(String name) {
		return null;
	}

	public JLabel createRequiredLbl() {
		JLabel lbl = new JLabel(Resource.getString("DialogCertRequest.req"));
		lbl.setFont(new Font(Resource.getString("DebugLogDialog.fontname"),
			Font.ITALIC, 11));
		return lbl;
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	public String getApplianceName() {
		return appl.name;
	}

	public void setCsrRequested(boolean csrRequested) {
		this.csrRequested = csrRequested;
	}

	public boolean isCsrRequested() {
		return csrRequested;
	}
	
	/**
	 * The subject goes in as data.subjectName; the separate name fields are not read here. The
	 * action runs at once through a direct actionPerformed call.
	 */
	public void generateCertRequest(JTextArea txtArea) {
		DCertificateRequest request = new DCertificateRequest();
		
		request.subject = data.subjectName;
		request.dnsName = data.dnsName;
		request.ipAddr = data.ipAddr;
		request.rfcName = data.userDomainName;
		request.algorithm = data.algorithm;
		request.keyLen = data.length;
		request.curve = data.curve;
		request.keyUsage = data.usage;
		request.certPurpose = data.purpose;
		
		new  CreateCertRequestAction(appl,parent,request,txtArea).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "request cert"));
	}
	
	public JTextArea getCertRequestArea() {
		return txtAreaCertRequest;
	}
	
	/**
	 * The import dialog is placed at the wizard's position, and the wizard is hidden, not
	 * disposed, before the import dialog is shown.
	 */
	public void showImportDialog() {
		dialogImportCert.snapTo(wizDialog, 0, 0);
		wizDialog.setVisible(false);
		dialogImportCert.setVisible(true);
	}

	/**
	 * Builds the subject from the non-empty fields, in the order CN, OU, O, L, ST, C. For example,
	 * CN "host", O "Example" and C "US" give " CN=host, O=Example, C=US,". The trailing comma is
	 * then removed and the text trimmed, which leaves "CN=host, O=Example, C=US".
	 */
	public String getSubjectName() {
		StringBuffer str = new StringBuffer();
		str.append(addStr(data.commonName, "CN"));
		str.append(addStr(data.departmentName, "OU"));
		str.append(addStr(data.companyName, "O"));
		str.append(addStr(data.cityLocation, "L"));
		str.append(addStr(data.stateProvince, "ST"));
		str.append(addStr(data.country, "C"));
		str.deleteCharAt(str.length() - 1);
		return new String(str).trim();
	}

	/**
	 * Null or empty values add nothing, so absent fields leave no stray separators.
	 */
	private String addStr(String str, String tag) {
		if (str == null || str.equals(""))
			return "";
		return " " + tag + "=" + str + ",";
	}
	
	public String getPurpose() {
		return data.purpose;
	}
	
	/**
	 * An inner class shared with the panels; its fields start as null or 0 until a panel sets
	 * them.
	 */
	public class CertRequestData {
		public String commonName;
		public String departmentName;
		public String companyName;
		public String cityLocation;
		public String stateProvince;
		public String country;
		public String purpose;
		public String subjectName;
		public String dnsName;
		public String ipAddr;
		public String userDomainName;
		public int algorithm;
		public int length;
		public String curve;
		public String usage;
	}


	/**
	 * An inner class, so on success it can switch the enclosing wizard's panel.
	 */
	class  CreateCertRequestAction extends AbstractApplianceAction {
		private DCertificateRequest request;
		private JTextArea txtArea;
		public CreateCertRequestAction(
				Appliance appl,
				CFrame parent,
				DCertificateRequest request,
				JTextArea txtArea) {
			super(Resource.getString("DialogCertRequest.create.cert.req"), appl, parent);
			this.request = request;
			this.txtArea = txtArea;
			
		}
		protected void action(Appliance appl, CFrame frame) throws Exception {
			Object resp = processRwRmi(
				frame,
				appl,
				Resource.getString("DialogCertRequest.msg.cert.req"),
				DAgentManagerCommand.getCreateCertificateRequestCommand(appl.id
					.longValue(),request));
			// A non-empty String is an error message. Any other response holds the request text,
			// which is selected in full before the wizard moves to the certificate-request panel.
			if (resp != null) {
				if (resp instanceof String) {
					if(((String)resp).length() != 0)
						CDialog.error(frame, resp, Resource
							.getString("DialogCertRequest.failed.cert.req"));
				} else {
					txtArea.setText((String)((RObject) resp).getData());
					txtArea.selectAll();
					
					setWizardPanel(
							PANEL_CERT_REQUEST, true);
				}
			}	
		}
	}
}
