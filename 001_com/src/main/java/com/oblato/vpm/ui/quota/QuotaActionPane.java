/*
 * Lets the user name and describe a quota action and set optional bandwidth and time limits,
 * working on a separate object (a new one or a clone) so the caller's object changes only on a
 * successful OK. The constructor picks new or edit mode, then lays out the components, wires the
 * checkbox listeners, loads the object's values into the controls and sets the enabled state, in
 * that order. ok() validates the fields, writes them into the working object with syncValues, and
 * then appends that object to the shared list or copies its content into the edited one. A
 * bandwidth or time of zero means the limit is off, and both populateValues and syncValues rely on
 * that.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.LongSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <b>PURPOSE</b>: Use to display and edit all information about a quota action.<br>
 * 
 * <b>DESIGN</b>: N/A<br>
 * 
 * <b>UNIT TEST</b>: N/A
 */

public class QuotaActionPane extends AbstractPropPane {

	//
	// === Class methods ======================================================
	//


	/**
	 * Constructor
	 * 
	 * @param propManager The root property manager. Cannot be null.
	 * @param existingList The list of existing quota actions. Cannot be null.
	 * @param actionObj   Set to new mode if null. Else, set to edit mode in which the
	 * name is not editable.
	 */	
	public QuotaActionPane(IPropertyManager propManager, ArrayList<QuotaActionObj> existingList, 
			QuotaActionObj actionObj) {
		super();

		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);

		// This flag stays false unless every setup step below finishes; an exception is logged and
		// leaves the pane partly built.
		this.doneInit = false;

		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.actionObj = actionObj;

			if (this.actionObj == null) {
				this.newMode = true;
				// The generated name is computed from existingList and fills the name field, which
				// initializeState then selects so that typing replaces it.
				String actionName = NameGenerator.getSizedUniqueName("quota-action", "", 
						42,
						existingList);
				this.clonedActionObj = new QuotaActionObj(actionName);
			} else {
				this.newMode = false;
				// All edits go to this clone; actionObj is touched again only by copyContentTo in
				// ok().
				this.clonedActionObj = (QuotaActionObj) this.actionObj.clone();
			}

			// Data and gui manipulation
			initData();
			// jbInit must run before populateValues. initialize adds the listeners first, so
			// selecting a checkbox in populateValues already updates the enabled state.
			jbInit();
			initialize();
			populateValues();
			initializeState();

			this.doneInit = true;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblato.vpm.ui.util.ISelfInit#getUserObject()
	 */
	@Override
	public Object getUserObject() {
		// In new mode, after a successful OK, this is the same object that was appended to
		// existingList.
		return this.clonedActionObj;
	}


	/**
	 * This method is called when OK is clicked.
	 * @return 1 if there was some error (e.g. a validation error) and the main
	 * dialog should not close. 0, otherwise.
	 */
	@Override
	public int ok() {
		try {
			// On a validation failure an error dialog has already been shown and the focus moved,
			// so returning 1 keeps the dialog open for correction.
			if (!validateValues()) {
				return 1;
			}

			// Sync values to the cloned object.
			syncValues();

			// Sync values to the listobj or add it to list.
			if (this.newMode) {
				// existingList is the caller's list, so the new action appears there directly.
				this.existingList.add(this.clonedActionObj);
			} else { // edit mode
				// indexOf matches with equals, so the action counts as present if any equal
				// element is in the list, even a different instance; the content is then copied
				// into actionObj itself.
				int i = this.existingList.indexOf(this.actionObj);
				if (i >= 0) {  // found in list
					this.clonedActionObj.copyContentTo(this.actionObj);
				} else {       // the object is not in the list. Ignore copying to it. Add cloned one.
					this.existingList.add(this.clonedActionObj);
				}
			}
			return 0;


		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		// This is reached only when an exception was thrown; returning 1 keeps the dialog open.
		return 1;
	}



	//
	// === Private methods =====================================================
	//

	/**
	 * All data member references should be initialized here. jbInit() is called after.
	 */
	private void initData() {
	}


	/**
	 * Initialize all GUI components. 
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(12, 12, 11, 11));

		// Control panel
		JPanel panelTop = new JPanel(new SpringLayout());
		// Placing the grid in NORTH keeps it at its preferred height when the dialog is resized
		// taller.
		add(panelTop, BorderLayout.NORTH);

		// Name
		panelTop.add(this.lblName);
		// Each row is a label, an 11-pixel strut and a control, which matches the three columns
		// given to makeCompactGrid; adding or removing one cell breaks the 4 by 3 grid.
		panelTop.add(Box.createHorizontalStrut(11));
		panelTop.add(this.txtName);

		// Description
		panelTop.add(this.lblDescr);
		panelTop.add(Box.createHorizontalStrut(11));
		panelTop.add(this.txtDescr);

		// Bandwidth
		panelTop.add(new JLabel(""));  // empty label
		panelTop.add(Box.createHorizontalStrut(11));
		JPanel utilPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The 5-pixel top border adds space only above the bandwidth row.
		utilPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		utilPanel.add(this.ckbBandwidth);
		utilPanel.add(Box.createHorizontalStrut(5));
		utilPanel.add(this.spnBandwidth);
		utilPanel.add(Box.createHorizontalStrut(5));
		utilPanel.add(this.lblBandwidthUnit);
		panelTop.add(utilPanel);

		// Time
		panelTop.add(new JLabel(""));  // empty label
		panelTop.add(Box.createHorizontalStrut(11));
		utilPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		utilPanel.add(this.ckbTime);
		utilPanel.add(Box.createHorizontalStrut(5));
		utilPanel.add(this.spnTime);
		utilPanel.add(Box.createHorizontalStrut(5));
		utilPanel.add(this.lblTimeUnit);
		panelTop.add(utilPanel);

		JLabel[] lblArray = new JLabel[] {
				this.lblName, this.lblDescr
				// It seems the checkboxes come with pre-width. So, we compute them later.
		};
		// Both labels take the widest preferred width and are right-aligned, so their text ends at
		// the same column; for example, widths of 40 and 85 pixels both become 85.
		int lblWidth = 1;
		for (JLabel lbl : lblArray) {
			lblWidth = Math.max(lblWidth , lbl.getPreferredSize().width);
		}

		for (JLabel lbl: lblArray) {
			lbl.setPreferredSize(new Dimension(lblWidth, lbl.getPreferredSize().height));
			lbl.setHorizontalAlignment(JLabel.TRAILING);
		}

		// Both checkboxes get a common width so that the two spinners start at the same x
		// position.
		Dimension dim1 = this.ckbBandwidth.getPreferredSize();
		Dimension dim2 = this.ckbTime.getPreferredSize();
		int max = Math.max(dim1.width , dim2.width);
		this.ckbBandwidth.setPreferredSize(new Dimension(max, dim1.height));
		this.ckbTime.setPreferredSize(new Dimension(max, dim2.height));

		dim1 = this.spnBandwidth.getPreferredSize();
		dim2 = this.spnTime.getPreferredSize();
		// The spinners are fixed at 120 pixels wide but keep their own preferred heights.
		this.spnBandwidth.setPreferredSize(new Dimension(120, dim1.height));
		this.spnTime.setPreferredSize(new Dimension(120, dim2.height));

		// Lay out the panel.
		SpringUtilities.makeCompactGrid(panelTop,
				4, 3,        // rows, cols
				0, 0,        // initX, initY
				0, 5);       // xPad, yPad
	}


	private void initialize() {

		// Toggling either checkbox re-runs the enable logic for both rows.
		this.ckbBandwidth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				guiComponentsState();
			}
		});

		this.ckbTime.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				guiComponentsState();
			}
		});

	}



	private void initializeState() {

		if (this.newMode) {
			this.txtName.selectAll();
		} else {   // Edit mode. Disable name.
			this.txtName.setEditable(false);
		}

		// This is called explicitly because setSelected fires no item event when a checkbox
		// already has that state, so an unchecked limit would otherwise leave its spinner enabled.
		guiComponentsState();

		fireContentStatus(getContentState());
	}




	/**
	 * Each spinner and unit label follow their checkbox, while the checkbox itself stays enabled
	 * so the limit can be turned back on.
	 */
	private void guiComponentsState() {
		boolean bEnabled = this.ckbBandwidth.isSelected();
		this.spnBandwidth.setEnabled(bEnabled);
		this.lblBandwidthUnit.setEnabled(bEnabled);

		bEnabled = this.ckbTime.isSelected();
		this.spnTime.setEnabled(bEnabled);
		this.lblTimeUnit.setEnabled(bEnabled);
	}




	/**
	 * Assumes that gui is already laid-out.
	 */
	private void populateValues() {

		this.txtName.setText(this.clonedActionObj.getName());
		this.txtDescr.setText(this.clonedActionObj.getDescr());

		// Bandwidth
		if (this.clonedActionObj.getBandwidth() > 0L) {
			this.ckbBandwidth.setSelected(true);
			this.spnBandwidth.setValue(this.clonedActionObj.getBandwidth());
		} else {
			this.ckbBandwidth.setSelected(false);
			this.spnBandwidth.setValue(10000L);
		}

		// Time
		if (clonedActionObj.getTime() > 0) {
			this.ckbTime.setSelected(true);
			this.spnTime.setValue(this.clonedActionObj.getTime());
		} else {
			this.ckbTime.setSelected(false);
			this.spnTime.setValue(120);
		}
	}



	/**
	 * Synchronize values from GUI to the object.
	 */
	private void syncValues() {
		// Name and description are trimmed here as in validateValues, so the text that was checked
		// is the text that is stored.
		this.clonedActionObj.setName(this.txtName.getText().trim());
		this.clonedActionObj.setDescr(this.txtDescr.getText().trim());

		// Bandwidth
		if (this.ckbBandwidth.isSelected() ) {
			this.clonedActionObj.setBandwidth(this.spnBandwidth.getLegalValue());
		} else {
			// Storing 0 for an unchecked limit is what makes populateValues show it unchecked the
			// next time.
			this.clonedActionObj.setBandwidth(0L);
		}

		// Time
		if (this.ckbTime.isSelected() ) {
			this.clonedActionObj.setTime(this.spnTime.getLegalValue());
		} else {
			this.clonedActionObj.setTime(0);
		}
	}



	/**
	 * Validates the values entered in the GUI before the object is updated.
	 * 
	 * @return true if validation is successful. false, otherwise.
	 */
	private boolean validateValues() {
		// The checks run in a fixed order and stop at the first failure, showing one error dialog
		// and focusing the field at fault.
		final String name = this.txtName.getText().trim();
		String errMsg = ConfigUtils.validateObjectName(name);
		if (errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtName.requestFocusInWindow();
			this.txtName.selectAll();
			return false;
		}

		errMsg = ConfigUtils.invalidCharsInField(this.txtDescr.getText().trim());
		if (errMsg != null) {
			Object[] args = { errMsg };
			// invalidDescrMsg places the checker's message after its own text, as {0}.
			errMsg = MessageFormat.format(invalidDescrMsg, args);
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtDescr.requestFocusInWindow();
			this.txtDescr.selectAll();
			return false;
		}

		// Only new mode checks for duplicates, because the name field is not editable in edit
		// mode. The match is exact and case-sensitive on the trimmed name: with "q1" in the list,
		// " q1 " is rejected but "Q1" is accepted.
		if (this.newMode) {
			boolean bNameExist = false;
			for (QuotaActionObj action : this.existingList) {
				if (action.getName().equals(name)) {
					bNameExist = true;
					break;
				}
			}

			if (bNameExist) {   // name already exists
				Object[] args = { name };
				errMsg = MessageFormat.format(alreadyExistMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.txtName.requestFocus();
				this.txtName.selectAll();
				return false;
			}
		}

		// Validate bandwidth
		if (this.ckbBandwidth.isSelected() ) {
			errMsg = this.spnBandwidth.containValidValue();
			if (errMsg != null) {
				Object[] args = { errMsg };
				// In MessageFormat a doubled quote yields a single one, so the message reads
				// 'Bandwidth' followed by the spinner's error text.
				errMsg = MessageFormat.format(bandwidthInvalidValMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);					
				this.spnBandwidth.requestFocusInWindow();
				return false;
			}
		}

		// Validate time
		if (this.ckbTime.isSelected() ) {
			errMsg = this.spnTime.containValidValue();
			if (errMsg != null) {
				Object[] args = { errMsg };
				errMsg = MessageFormat.format(timeInvalidValMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);					
				this.spnTime.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	//
	// === Data members =======================================================
	//

	private IPropertyManager propManager;
	/**
	 * This is the caller's list: ok() appends to it, the duplicate check reads it, and the
	 * generated name is computed from it.
	 */
	private ArrayList<QuotaActionObj> existingList;
	/**
	 * Null in new mode; in edit mode it is the caller's object, written only on a successful OK.
	 */
	private QuotaActionObj actionObj;
	/**
	 * The working object that the controls are loaded from and synced into; getUserObject returns
	 * it.
	 */
	private QuotaActionObj clonedActionObj;
	private boolean newMode;
	/**
	 * True only after every setup step in the constructor has completed.
	 */
	private boolean doneInit;

	//
	// GUI components
	private JLabel lblName = new JLabel(nameLbl);
	private JTextField txtName = new JTextField();
	private JLabel lblDescr = new JLabel(descrLbl);
	private JTextField txtDescr = new JTextField();


	private JCheckBox ckbBandwidth = new JCheckBox(bandwidthTxt);
	private JCheckBox ckbTime = new JCheckBox(timeTxt);
	private JLabel lblBandwidthUnit = new JLabel(megabytePerDayTxt);
	private JLabel lblTimeUnit = new JLabel(minsPerDayTxt);
	private LongSpinner spnBandwidth = new LongSpinner(10000L, 
			1L,
			4294967295L,
			1L);
	private IntSpinner spnTime = new IntSpinner(120,
			1,
			1440,
			1);

	//
	// === Static data & methods =============================================
	//

	static Logger logger = Logger.getLogger(QuotaActionPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	static ResourceBundle res = null;

	private static String nameLbl;

	private static String descrLbl;

	private static String bandwidthTxt;

	private static String timeTxt;

	private static String megabytePerDayTxt;

	private static String minsPerDayTxt;

	private static String invalidDescrMsg;

	private static String alreadyExistMsg;

	static private String bandwidthInvalidValMsg;

	static private String timeInvalidValMsg;


	static {
		// Open resource file.
		try {
			// The defaults are set before the bundle loads, so each text keeps its English default
			// if loading or a lookup throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}


	static private void resourceDefaults() {
		nameLbl = "Name:";
		descrLbl = "Description:";
		bandwidthTxt = "Bandwidth";
		timeTxt = "Time";
		megabytePerDayTxt = "MB/day";
		minsPerDayTxt = "Minutes/day";
		invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
		alreadyExistMsg = "\"{0}\" already exists.";
		bandwidthInvalidValMsg = "''Bandwidth'' {0}";
		timeInvalidValMsg = "''Time'' {0}";
	}




	/**
	 * Each key replaces its text only when the lookup returns non-null; an exception stops the
	 * remaining lookups and leaves the later texts at their defaults.
	 */
	static private void initLocalization() {
		try {
			String resName = "ui.nameLbl";
			String resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				nameLbl = resValue;
			}
			resName = "ui.descrLbl";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				descrLbl = resValue;
			}
			resName = "ui.bandwidthTxt";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				bandwidthTxt = resValue;
			}
			resName = "ui.timeTxt";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				timeTxt = resValue;
			}
			resName = "QuotaActionPane.ui.megabytePerDayTxt";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				megabytePerDayTxt = resValue;
			}
			resName = "QuotaActionPane.ui.minsPerDayTxt";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				minsPerDayTxt = resValue;
			}
			resName = "msg.invalidDescrMsg";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				invalidDescrMsg = resValue;
			}
			resName = "msg.alreadyExistMsg";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				alreadyExistMsg = resValue;
			}
			resName = "QuotaActionPane.msg.bandwidthInvalidValMsg";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				bandwidthInvalidValMsg = resValue;
			}
			resName = "QuotaActionPane.msg.timeInvalidValMsg";
			resValue = LocalizeUtils.getResStr(res, resName);
			if (resValue != null) {
				timeInvalidValMsg = resValue;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
