/*
 * Modal dialog that lets the user enter or change a company name and a solution name, checks them,
 * and hands back a CompanyObj through getUserObject. The constructor builds a two-row form and
 * then fills it from the object passed in. In edit mode the company name field is locked. Pressing
 * OK runs notifyOKAction, which calls ok(). validateValues shows an error dialog and returns 1 on
 * the first failed rule. Otherwise syncValues copies the text into cloneObj, companyObj is pointed
 * at it, and pressedOk becomes true; callers read pressedOk after the dialog closes.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.reportserver.data.CompanyObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * Class to display the Addition/Modify Connectwise Company
 *
 */
public class Add_EditConnectWiseCompany extends CommonPropDialog {
	private void initializeState() {
		guiComponentsState();
	}

	/**
	 * Content pane handed to super.initialize; jbInit puts the company form in its centre.
	 */
	AbstractPropPane panel = new AbstractPropPane();
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * Set true only by a successful ok() and reset by cancel(), so callers can tell a saved entry
	 * from a dismissed dialog.
	 */
	public boolean pressedOk = false;
	private AdminUIMediator mediator;

	/** Log4j logger. */
	static Logger logger = Logger.getLogger(Add_EditConnectWiseCompany.class);

	private JLabel companyNameLabel = new JLabel(AdminUIConst.CONNECTWISE_GROUP_ID);
	private JTextField companyNameText = new JTextField(36);
	private JLabel solutionNameLabel = new JLabel(AdminUIConst.CONNECTWISE_SOL_NAME);
	private JTextField solutionNameText = new JTextField(36);

	private CompanyObj companyObj;
	/**
	 * Object the form is written into on OK. For a new company it is the same instance as
	 * companyObj; when editing it comes from companyObj.clone(), and ok() then makes companyObj
	 * refer to it.
	 */
	private CompanyObj cloneObj;
	private boolean editMode;
	/**
	 * Names already in use, compared against the lowercased company name when adding; not
	 * consulted in edit mode.
	 */
	private ArrayList<String> companyNameList;

	@Override
	public Object getUserObject() {
		return companyObj;
	}

	public String getCompanyName() {
		return companyNameText.getText();
	}

	public String getSolutionName() {
		return solutionNameText.getText();
	}

	/**
	 * Constructor for Add_EditConnectWiseCompany.
	 *
	 * @param frame
	 *            of type Frame
	 * @param med
	 *            of type AdminUIMediator
	 * @param title
	 *            of type String
	 * @param companyNameList
	 *            of type ArrayList<String>
	 */
	public Add_EditConnectWiseCompany(Frame frame, AdminUIMediator med, String title,
			ArrayList<String> companyNameList) {
		this(frame, med, title, companyNameList, null, false);
	}

	/**
	 * Constructor for Add_EditConnectWiseCompany.
	 *
	 * @param frame
	 *            of type Frame
	 * @param med
	 *            of type AdminUIMediator
	 * @param title
	 *            of type String
	 * @param companyNameList
	 *            of type ArrayList<String>
	 * @param companyObj
	 *            of type CompanyObj
	 * @param editMode of type boolean
	 */
	public Add_EditConnectWiseCompany(Frame frame, AdminUIMediator med, String title, ArrayList<String> companyNameList,
			CompanyObj companyObj, boolean editMode) {
		// Order matters: the fields and the name list are stored before jbInit builds the form,
		// and populateValues runs last so the text fields already exist when they are filled.
		super(frame, title, true);
		this.editMode = editMode;
		mediator = med;
		this.companyNameList = companyNameList;
		if (companyObj == null) {
			this.companyObj = new CompanyObj();
			cloneObj = this.companyObj;
		} else {
			this.companyObj = companyObj;
			cloneObj = (CompanyObj) this.companyObj.clone();
		}
		panelButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
		jbInit();
		initializeState();
		setIconImage(
				Toolkit.getDefaultToolkit().createImage(Add_EditGroups.class.getResource("images/report_server.png")));
		super.initialize(panel, panelButton, false);
		populateValues();

	}

	private void guiComponentsState() {

	}

	/**
	 * Method populateValues.
	 */
	public void populateValues() {
		populateData();
	}

	/**
	 * Set UI components
	 */
	public void setEditMode() {

		companyNameText.setText(companyObj.getCompanyName());
		solutionNameText.setText(companyObj.getSolutionName());
		companyNameText.setEnabled(false);
	}

	/**
	 * Method to populate values
	 */
	public void populateData() {
		// setEditMode fills the fields and locks the company name; the null checks below fill them
		// again in either mode, so a null name leaves its field as it is.
		if (editMode) {
			setEditMode();
		}
		if (companyObj.getCompanyName() != null) {
			companyNameText.setText(companyObj.getCompanyName());
		}
		if (companyObj.getSolutionName() != null) {
			solutionNameText.setText(companyObj.getSolutionName());
		}
		guiComponentsState();
	}

	/**
	 * Method to construct the connectwise panel
	 * @return JPanel
	 */
	private JPanel companyPanel() {
		JPanel panel = new JPanel();
		panel.setAlignmentY(0.0f);
		panel.setLayout(new SpringLayout());

		// Add company and solution name fields to panel.
		panel.add(companyNameLabel);
		panel.add(companyNameText);
		panel.add(solutionNameLabel);
		panel.add(solutionNameText);
		// Lays the four components out row by row as a 2 x 2 grid, so the add order above pairs
		// each label with its field; 11 and 10 are the horizontal and vertical gaps.
		SpringUtilities.makeCompactGrid(panel, 2, 2, 0, 0, 11, 10);

		return panel;
	}

	private void jbInit() {
		panel.setLayout(new BorderLayout());
		panel.add(companyPanel(), BorderLayout.CENTER);

	}

	@Override
	public void notifyOKAction() {
		try {
			int retval = ok();
			// ok() returns 0 on success and 1 on a failed check; 0 closes through the superclass,
			// and 1 leaves the dialog open for correction.
			if (retval == 0) {
				super.ok();
			} else if (retval == -1) {
				super.cancel();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Method to validate the values
	 * @return 0 if the values are valid, 1 otherwise
	 */
	private int validateValues() {
		String msg = ""; //$NON-NLS-1$

		// Lengths are checked on the trimmed text, so "  Acme  " counts as 4 characters.
		String companyName = companyNameText.getText().trim();
		if (companyName.length() == 0) {
			UtilDialog.error(this, AdminUIConst.EMPTY_COMPANY_NAME, AdminUIConst.ERROR);
			companyNameText.requestFocusInWindow();
			companyNameText.selectAll();
			return 1;
		}
		msg = ""; //$NON-NLS-1$

		if (companyName.length() > 50) {
			Object[] messageArguments = { new Integer(50) };
			msg = MessageFormat.format(AdminUIConst.COMPANY_LENGTH_MSG, messageArguments);
			UtilDialog.error(this, msg, AdminUIConst.ERROR);
			companyNameText.requestFocusInWindow();
			companyNameText.selectAll();
			return 1;
		}
		// The duplicate check runs only when adding and compares the untrimmed text in lower case:
		// typing "Acme" is rejected if the list holds "acme".
		if (!editMode) {
			if (companyNameList.contains(companyNameText.getText().toLowerCase())) {
				Object[] messageArguments = { companyNameText.getText().toLowerCase() };
				msg = MessageFormat.format(AdminUIConst.DUPLICATE_COMPANY_NAME, messageArguments);
				UtilDialog.error(this, msg, AdminUIConst.ERROR);
				companyNameText.requestFocusInWindow();
				companyNameText.selectAll();
				return 1;
			}
		}

		msg = ""; //$NON-NLS-1$

		String solutionName = solutionNameText.getText().trim();
		if (solutionName.length()==0) {
			UtilDialog.error(this, AdminUIConst.EMPTY_COMPANY_SOLUTION, AdminUIConst.ERROR);
			solutionNameText.requestFocusInWindow();
			solutionNameText.selectAll();
			return 1;
		}

		// Solution names allow at most 30 characters, against 50 for company names; the limit is
		// also passed into the message.
		if (solutionName.length() > 30) {
			Object[] messageArguments = { new Integer(30) };
			msg = MessageFormat.format(AdminUIConst.SOLUTION_LENGTH_MSG, messageArguments);
			UtilDialog.error(this, msg, AdminUIConst.ERROR);
			solutionNameText.requestFocusInWindow();
			solutionNameText.selectAll();
			return 1;
		}

		return 0;
	}

	/**
	 * Stores the raw field text, including any surrounding spaces that validation trimmed away.
	 */
	private void syncValues() {
		cloneObj.setCompanyName(companyNameText.getText());
		cloneObj.setSolutionName(solutionNameText.getText());

	}

	/**
	 * Method ok.
	 *
	 * @return int
	 */
	@Override
	public int ok() {
		int ret;
		ret = validateValues();

		if (ret == 1) {
			return (ret);
		}

		// Runs only after validation passes, so a rejected entry never reaches cloneObj.
		syncValues();
		// From here on, getUserObject returns the object holding the entered values.
		companyObj = cloneObj;

		pressedOk = true;

		return 0;
	}

	/**
	 * Method cancel.
	 *
	 * @return int
	 */
	@Override
	public int cancel() {
		// Returns 0 and only clears the flag; neither companyObj nor cloneObj is touched.
		pressedOk = false;
		return 0;
	}

}
