/*
 * Edits a sorted list of signature ID exceptions and writes it back through the property manager.
 * The constructor copies the list from the sigeng proxy helper, builds the layout and wraps that
 * working copy in a list model. Add, Enter in the text field, Remove and the Delete key change
 * only the copy. ok() validates, may prompt about inheritance in template mode, then hands the
 * copy to the helper and stores the helper with putProp. Label texts and the pane size come from
 * static fields that the static block fills with defaults and then overrides from the resource
 * bundle.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class SignatureIdExceptionsPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SignatureIdExceptionsPane.class);

	//Resource loading
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	//Initialize resources
	static {
		// resourceDefaults runs first so that every text and size still has a value if getBundle
		// or initLocalization throws; the catch only logs. The static fields declared below have
		// no initializers, and static initialization runs in textual order, so these values
		// survive; giving any of those fields an initializer would overwrite the localized value.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	//Components from resource file
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static int rootPaneHeightPad;

	private static String utilDialogInvalidState;
	private static String lblDescr;
	private static String lblLabel1;
	private static String btnadd;
	private static String btnremove;
	private static String UtilDialogSignatureID;
	private static String UtilDialogIDNotExceed;

	//States
	private final int PANE_WIDTH = rootPaneWidth;
	private final int PANE_HEIGHT = rootPaneHeight;
	private final int HEIGHT_PAD = rootPaneHeightPad;

	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE; //$NON-NLS-1$

	private IPropertyManager propManager;

	private SigEngPHelperObj sigengHelper;

	/**
	 * Working copy of the exception IDs. initData replaces it with a clone of the helper's list,
	 * and it stays empty when no helper is found.
	 */
	private ArrayList	sigIDList	= new ArrayList();
	private JScrollPane	scpSigIDs	= new JScrollPane();
	private JList		lstSigIDs	= new JList();
	/**
	 * Instance fields are set after the class is initialized, so these labels and buttons already
	 * get the localized texts.
	 */
	private JLabel		jLabel1		= new JLabel(lblLabel1); //$NON-NLS-1$
	private JTextField	txtSigID	= new JTextField();
	private JButton		btnAdd		= new JButton(btnadd); //$NON-NLS-1$
	private JButton		btnRemove	= new JButton(btnremove); //$NON-NLS-1$
	private JLabel		lblDescription	= new JLabel(lblDescr);

	/**
	 * Read-only view over the given list that never fires change events, so after each change the
	 * code installs a new model to make the JList show the current contents.
	 */
	private class MyListModel extends AbstractListModel {
		private ArrayList list;
		public MyListModel(ArrayList list) {
			super();
			this.list = list;
		}
		public int getSize() {
			return this.list.size();
		}
		public Object getElementAt(int index) {
			return this.list.get(index);
		}
	}

	/**
	 * The order matters: initData must fill sigIDList before initialize sorts it and wraps it, and
	 * jbInit attaches the listeners before initializeState computes the Remove state. Any
	 * exception is logged and the pane is still returned, possibly only partly built.
	 */
	public SignatureIdExceptionsPane(IPropertyManager propManager) {
		Assert.isTrue(propManager != null);

		this.propManager = propManager;

		try {
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// The size fields copy the static sizes after localization; with the defaults the
			// preferred size is 360 by 270 + 20 = 290.
			this.setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
		} catch(Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Remove is enabled together with the others even when nothing is selected;
	 * btnRemove_actionPerformed then returns early, and the next selection change recomputes its
	 * state.
	 */
	public void setGUIEnabled(boolean flag) {
		this.lstSigIDs.setEnabled(flag);
		this.txtSigID.setEnabled(flag);
		this.btnAdd.setEnabled(flag);
		this.btnRemove.setEnabled(flag);
	}

	private void initData() {
		this.sigengHelper = (SigEngPHelperObj) this.propManager.getProp("proxy-helper", "sigeng");
		if(this.sigengHelper == null) {
			logger.error("Could not locate proxy helper: sigeng");
		} else {
			// The clone is a shallow copy, so adds and removes in this pane do not change the
			// helper's list until ok() passes the copy back.
			this.sigIDList = (ArrayList)this.sigengHelper.getSignatureExceptionList().clone();
		}
	}

	private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0,0));
        JPanel panelEast = new JPanel(new BorderLayout(0,0));
        JPanel panelSouth = new JPanel(new FlowLayout(FlowLayout.LEADING,8,0));
        panelSouth.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));

        Dimension size = this.txtSigID.getPreferredSize();
        this.txtSigID.setPreferredSize(new Dimension(125, size.height));

        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.addActionListener(new SignatureIdExceptionsPane_btnAdd_actionAdapter(this));
        btnRemove.setMargin(new Insets(1, 12, 1, 12));
        btnRemove.addActionListener(new SignatureIdExceptionsPane_btnRemove_actionAdapter(this));

        lstSigIDs.addKeyListener(new SignatureIdExceptionsPane_lstSigIDs_keyAdapter(this));
        lstSigIDs.addListSelectionListener(new SignatureIdExceptionsPane_lstSigIDs_listSelectionAdapter(this));

        this.add(panelEast, BorderLayout.CENTER);
        this.add(panelSouth, BorderLayout.SOUTH);
        panelSouth.add(jLabel1, null);
        panelSouth.add(txtSigID, null);
        panelSouth.add(Box.createHorizontalStrut(5), null);
        panelSouth.add(btnAdd, null);
        panelSouth.add(btnRemove, null);
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.setBorder(new EmptyBorder(0,0,7,0));
        jPanel.add(lblDescription,BorderLayout.CENTER);
        add(jPanel,BorderLayout.NORTH);
        panelEast.add(scpSigIDs, BorderLayout.CENTER);
        scpSigIDs.getViewport().add(lstSigIDs, null);
	}

	private void initialize() {
		// The strings sort lexicographically, so WG-100 comes before WG-20.
		Collections.sort(this.sigIDList);
		this.lstSigIDs.setModel(new MyListModel(this.sigIDList));

		// Pressing Enter in the text field clicks Add, so typed IDs go through the same checks as
		// a button click.
		this.txtSigID.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				btnAdd.doClick();
			}
		});
	}

	private void initializeState() {
		this.guiComponentsState();
		// The content state is reported once at startup; the handlers below only update the Remove
		// button.
		this.fireContentStatus(this.getContentState());
	}

	/**
	 * Remove is enabled exactly when the list has a selection.
	 */
	private void guiComponentsState() {
		if (this.lstSigIDs.getSelectedValue() == null) {
			this.btnRemove.setEnabled(false);
		} else {
			this.btnRemove.setEnabled(true);
		}
	}

		//Abstract methods from AbstractPropPane
	public boolean getContentState() {
		return true;
	}

	private void populateValues() {
	}

	//For inheritance of policy settings
	private void syncValues() {
		// Prompts about other inheritance settings only in template mode, and only when
		// templateValsChanged reports a change.
		if(this.propManager.isTemplateMode()) {
			if(this.templateValsChanged()) {
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), this.propManager, "sig exceptions"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns 0 on success and 1 when validation fails or any step throws, in which case an error
	 * dialog is shown. When no helper was found, nothing is stored but 0 is still returned.
	 */
	public int ok() {
		try {
			if(!this.validateValues()) {
				return 1;
			}
			this.syncValues();

			if(this.sigengHelper != null) {
				this.sigengHelper.setSignatureExceptionList(this.sigIDList);
				this.propManager.putProp(this.sigengHelper);
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
		return 0;
	}

	private boolean validateValues() {
		if(!this.getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), utilDialogInvalidState, PROMPT_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/**
	 * Counts any non-empty exception list as a change to the template values, whatever the helper
	 * held before.
	 */
	private boolean templateValsChanged() {
		return !this.sigIDList.isEmpty();
	}

	/*******************************************************/
	/**               UI swing handlers                   **/
	/*******************************************************/

	void btnAdd_actionPerformed(ActionEvent ae) {
		// Trims the input and silently ignores it when empty. An error dialog rejects it unless it
		// starts with WG-, BE- or ED-, consists of two capital letters, a hyphen and digits only,
		// and has at most 16 characters. For example, WG-100 is accepted, wg-100 fails the
		// case-sensitive prefix check and BE-12a fails the pattern. The text field is cleared only
		// after a valid entry.
		try {
			String s = this.txtSigID.getText();
			if(s==null) return ;
			s = s.trim();
			if(s.equals("")) return ;

			// s must start with WG-, BE-, or ED-
			if (!s.startsWith("WG-") && !s.startsWith("BE-") && !s.startsWith("ED-")) {
				String msg = UtilDialogSignatureID;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return;
			}
			// After the prefix check, this pattern also requires at least one digit and nothing
			// but digits after the hyphen, so WG- and WG-12a are rejected.
			if(!s.matches("[A-Z]{2}-\\d+"))	{
				String msg = UtilDialogSignatureID;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return;
			}
			// The length includes the prefix, so WG- followed by up to 13 digits passes.
			if(s.length()>16){
				String msg = UtilDialogIDNotExceed;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return;
			}

			// A duplicate is not added again, which keeps the list free of repeats; the list is
			// re-sorted and a new model is installed only when something was added.
			if(!this.sigIDList.contains(s)) {
				this.sigIDList.add(s);
				Collections.sort(this.sigIDList);
				this.lstSigIDs.setModel(new MyListModel(this.sigIDList));
			}
			// Both new and duplicate IDs are selected and scrolled into view, which also enables
			// Remove through the selection listener.
			int idx = this.sigIDList.indexOf(s);
			if(idx >= 0) {
				this.lstSigIDs.setSelectedIndex(idx);
				this.lstSigIDs.ensureIndexIsVisible(idx);
			}

			this.txtSigID.setText("");
			this.guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Removes every selected value from the working list; since Add never stores duplicates,
	 * remove(Object) drops each ID entirely. Installing a new model makes the JList clear its
	 * selection, so guiComponentsState then disables Remove.
	 */
	void btnRemove_actionPerformed(ActionEvent ae) {
		try {
			Object[] objs = this.lstSigIDs.getSelectedValuesList().toArray();
			if(objs == null || objs.length == 0) {
				return;
			}
			for(int i=0; i<objs.length; i++) {
				this.sigIDList.remove(objs[i]);
			}
			this.lstSigIDs.setModel(new MyListModel(this.sigIDList));
			this.guiComponentsState();
		}  catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Delete pressed in the list acts like the Remove button; passing null is harmless because
	 * btnRemove_actionPerformed never reads the event.
	 */
	void lstSigIDs_keyPressed(KeyEvent ke) {
		try {
			if(ke.getKeyCode() != KeyEvent.VK_DELETE) {
				return ;
			}
			this.btnRemove_actionPerformed(null);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void lstSigIDs_valueChanged(ListSelectionEvent lse) {
		// Skips intermediate events while a selection is still being dragged, so the button state
		// is computed once the selection settles.
		if (lse.getValueIsAdjusting()) {
			return;
		}
		this.guiComponentsState();
	}

	/*******************************************************/
	/**            Localization methods                   **/
	/*******************************************************/

	private static void resourceDefaults() {
		// Fallback texts and sizes that stay in effect for any key the bundle does not supply.
		rootPaneWidth = 360;
		rootPaneHeight = 270;
		rootPaneHeightPad = 20;
		utilDialogInvalidState = "Invalid state.";
		lblDescr = "<html>To disable generic IPS, IM, P2P, or Antispyware signatures, enter the signature ID and click Add. For examples, WG-100, BE-200, and ED-500.</html>";
		lblLabel1 = "Signature ID:";
		btnadd = "Add";
		btnremove = "Remove";
		UtilDialogSignatureID = "Signature ID must start with \"WG-\", \"BE-\", or \"ED-\" and followed by a number.";
		UtilDialogIDNotExceed = "Signature ID must not exceed 16 characters.";
	}

	/**
	 * Each default is overridden only when its lookup returns non-null. A throw part-way through
	 * leaves the earlier overrides in place and the rest at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer it;
			it = LocalizeUtils.getResInt(res, "SignatureIdExceptionsPane.ui.rootPane.width"); //$NON-NLS-1$
			if(it != null) {
				rootPaneWidth = it.intValue();
			}
			it = LocalizeUtils.getResInt(res, "SignatureIdExceptionsPane.ui.rootPane.height"); //$NON-NLS-1$
			if(it != null) {
				rootPaneHeight = it.intValue();
			}
			it = LocalizeUtils.getResInt(res, "SignatureIdExceptionsPane.ui.rootPane.heightPad"); //$NON-NLS-1$
			if(it != null) {
				rootPaneHeightPad = it.intValue();
			}
			String buff;
			buff = LocalizeUtils.getResStr(res, "msg.utilDialogInvalidState"); //$NON-NLS-1$
			if(buff != null) {
				utilDialogInvalidState = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.ui.DESCR1"); //$NON-NLS-1$
			if(buff != null) {
				lblDescr = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.ui.label1.lbl"); //$NON-NLS-1$
			if(buff != null) {
				lblLabel1 = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.ui.add.btn"); //$NON-NLS-1$
			if(buff != null) {
				btnadd = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.ui.remove.btn"); //$NON-NLS-1$
			if(buff != null) {
				btnremove = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.msg.UtilDialogSignatureID"); //$NON-NLS-1$
			if(buff != null) {
				UtilDialogSignatureID = buff;
			}
			buff = LocalizeUtils.getResStr(res, "SignatureIdExceptionsPane.msg.UtilDialogIDNotExceed"); //$NON-NLS-1$
			if(buff != null) {
				UtilDialogIDNotExceed = buff;
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
