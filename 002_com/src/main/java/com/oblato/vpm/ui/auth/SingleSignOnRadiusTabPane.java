/*
 * Builds and runs a Swing property tab that edits the single sign-on with RADIUS settings held in
 * the system parameters object: the enable flag, the server IP address, the shared secret and its
 * confirmation, the group attribute, the session and idle timeouts, and a list of SSO exception
 * addresses. The constructor copies the stored SystemParamsObj into cloneObj, builds the controls,
 * wires the listeners, loads the clone's values and then computes enable states, in that order,
 * because each step uses what the earlier ones set. Edits stay in the controls and in
 * cacheSSOWithRadiusExceptions until syncValues writes them into the clone, copies the clone's SSO
 * objects back into the stored system parameters, and creates or removes the RADIUS group and
 * policies. validateValues and getContentState decide whether that write may happen. The RADIUS
 * controls are touched only when initData's version check has set supportsRadius.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnWithRadiusObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SingleSignOnRadiusTabPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SingleSignOnRadiusTabPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	
    /**
     * If loading the bundle throws, initLocalization is skipped and every string keeps the English
     * default set by resourceDefaults.
     */
    static ResourceBundle res = null;

	static {

		try {
			// Defaults are assigned first so that labels and messages have text even when the
			// bundle load or localization fails. This block runs before any instance is built, so
			// the components made in the instance initializer get the final strings.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t );
		}

	}
	
	/**
	 * Wraps one SSOExceptionObj for display in the exception list. It shows a network icon for
	 * WFSAddrNetIpStr addresses and the host icon otherwise. DefaultListModel.indexOf and
	 * removeElement find entries through equals, which compares the wrapped objects, so a new
	 * ListEntry for an equal exception matches an existing row.
	 */
	private class ListEntry {
		public ListEntry(SSOExceptionObj userObj) {
			Assert.isTrue(userObj != null);
			this.userObj = userObj;
			WFSAddr addr = userObj.getWFSAddr();
			icon = VpmUIManager.getIcon("addr.hos.icon.small");
			if (addr instanceof WFSAddrNetIpStr)
				icon = VpmUIManager.getIcon("addr.net.icon.small");

		}

		public SSOExceptionObj getUserObj() {
			return userObj;
		}

		public javax.swing.Icon getIcon() {
			return icon;
		}

		public String toString() {
			if (userObj.getReason().length() > 0) {
				return MessageFormat.format("{0} ({1})", userObj.toString(),
						userObj.getReason());
			} else
				return userObj.toString();
		}

		/**
		 * The argument is cast to ListEntry, and only the wrapped SSOExceptionObj values are
		 * compared; icons play no part.
		 */
		public boolean equals(Object obj) {
			ListEntry le = (ListEntry) obj;
			SSOExceptionObj cc = le.getUserObj();
			return userObj.equals(cc);
		}

		private SSOExceptionObj userObj;
		private javax.swing.Icon icon;

	}

	/**
	 * Order matters. initData sets cloneObj and supportsRadius, jbInit creates the timeout panels
	 * that later steps use, initialize attaches the listeners, populateValues fills the controls
	 * from the clone, and initializeState sets enable states and reports the first content state.
	 * Any failure is printed and logged, and the pane is left partly built.
	 */
	public SingleSignOnRadiusTabPane(IPropertyManager propManager) {

		try {

			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * Enables or disables every RADIUS control together, the checkbox included. It does not look
	 * at whether the checkbox is ticked or at what is selected in the exception list;
	 * guiComponentsState applies those finer rules the next time it runs. The confirm field
	 * becomes editable only when enabled is true and the secret field holds text.
	 */
	public void setGUIEnabled( boolean enabled ){
		
		if( supportsRadius ){
			
			ckbEnableSSOWithRadius.setEnabled(enabled);
			lblSsoWithRadiusIP.setEnabled(enabled);
			txtSsoWithRadiusIP.setEnabled(enabled);
			lblSsoWithRadiusSecret.setEnabled(enabled);
			txtSsoWithRadiusSecret.setEnabled(enabled);
			boolean hasSecret = enabled && hasSecret();
			lblSsoWithRadiusConfirmSecret.setEnabled(hasSecret);
			txtSsoWithRadiusConfirmSecret.setEditable(hasSecret);
			lblSsoWithRadiusGroupAttribute.setEnabled(enabled);
			spnSsoWithRadiusGroupAttribute.setEnabled(enabled);
			idleTimeoutField.setEnabled(enabled);
			sessionTimeoutField.setEnabled(enabled);
			lblSsoWithRadiusExceptions.setEnabled(enabled);
			lstSsoWithRadiusExceptions.setEnabled(enabled);
			btnSsoWithRadiusAdd.setEnabled(enabled);
			btnSsoWithRadiusEdit.setEnabled(enabled);
			btnSsoWithRadiusRemove.setEnabled(enabled);
			
		}
		
	}
	
	/**
	 * Fetches the stored system parameters, which must exist, and works on a clone so that nothing
	 * the user edits reaches the stored object before syncValues.
	 */
	private void initData() {

		SystemParamsObj sys = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");

		Assert.isTrue(sys != null);

		// When the stored RADIUS object is disabled and has group attribute type 11, the type is
		// changed to VP_PORTAL_GRP_IDX (25). This happens before cloning, so both the stored
		// object and the clone carry the new value.
		if ( sys.getSigleSignOnWithRadiusObj() != null && !sys.getSigleSignOnWithRadiusObj().isEnabled() && sys.getSigleSignOnWithRadiusObj().getGrpAttrType() == 11)
			sys.getSigleSignOnWithRadiusObj().setGrpAttrType(VP_PORTAL_GRP_IDX);
		
		cloneObj = (SystemParamsObj) sys.clone();

		// In template mode, the template's base version decides support: v11_9_4 or later turns
		// RADIUS on. A comparison that throws leaves supportsRadius false, because the flag is set
		// to false before the comparison. Outside template mode, support is the negation of
		// ConfigUtils.isBelowVersion119.
		if (propManager.isTemplateMode()) {

			Version.TemplateMode ver = ((VPMPropertyManager) propManager).getTemplateMode();

			try {				
				supportsRadius = false;
				if( CatalogReader.compareVersion(ver.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)
					supportsRadius = true;				
				
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			
		}
		else{
			supportsRadius = ( ! ConfigUtils.isBelowVersion119(propManager) );
		}

	}

	/**
	 * Lays out the RADIUS controls in a GridBagLayout, one labelled row per setting, creates both
	 * TimeInputPanel fields, and attaches focus and document listeners to both secret fields.
	 * Because the timeout panels are created here, nothing may use sessionTimeoutField or
	 * idleTimeoutField before jbInit calls this.
	 */
	private JPanel createRadiusPane() {

		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());

		// Only the widths are forced to 200 pixels; each component keeps its own preferred height.
		txtSsoWithRadiusIP.setPreferredSize(new Dimension(200, (int) txtSsoWithRadiusIP.getPreferredSize().height));
		txtSsoWithRadiusSecret.setPreferredSize(new Dimension(200, (int) txtSsoWithRadiusSecret.getPreferredSize().height));
		txtSsoWithRadiusConfirmSecret.setPreferredSize(new Dimension(200, (int) txtSsoWithRadiusConfirmSecret.getPreferredSize().height));
		spnSsoWithRadiusGroupAttribute.setPreferredSize(new Dimension(200, (int) spnSsoWithRadiusGroupAttribute.getPreferredSize().height));

		String[] units = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS };

		sessionTimeoutField = new TimeInputPanel( ssoWithRadiusSessionTimeoutLbl,units);
		// The third figure for each unit is Integer.MAX_VALUE seconds expressed in that unit and
		// rounded down: 2147483647 / 60 = 35791394 minutes, / 3600 = 596523 hours, / 86400 = 24855
		// days. Converting back stays within an int; for example, 24855 * 86400 = 2147472000.
		sessionTimeoutField.setRange( 0,0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS );
		sessionTimeoutField.setRange( 0,0, 35791394, 1, TimeInputPanel.MINUTES );
		sessionTimeoutField.setRange( 0,0, 596523, 1, TimeInputPanel.HOURS );
		sessionTimeoutField.setRange( 0,0, 24855, 1, TimeInputPanel.DAYS );

		idleTimeoutField = new TimeInputPanel( ssoWithRadiusIdleTimeoutLbl, units);
		// The idle timeout uses the same per-unit ceilings as the session timeout and differs only
		// in the first figure for each unit.
		idleTimeoutField.setRange( 7200,0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS );
		idleTimeoutField.setRange( 120,0, 35791394, 1, TimeInputPanel.MINUTES );
		idleTimeoutField.setRange( 2,0, 596523, 1, TimeInputPanel.HOURS );
		idleTimeoutField.setRange( 1,0, 24855, 1, TimeInputPanel.DAYS );

		Dimension origDim = sessionTimeoutField.getTimeField().getPreferredSize();
		sessionTimeoutField.getTimeField().setPreferredSize(new Dimension(125, origDim.height));

		origDim = idleTimeoutField.getTimeField().getPreferredSize();
		idleTimeoutField.getTimeField().setPreferredSize(new Dimension(125, origDim.height));

		// The exception list, its label and the Add, Edit and Remove buttons are stacked in a
		// nested BorderLayout panel, indented 20 pixels to line up with the labelled rows above.
		JPanel sep = new JPanel(new BorderLayout(0, 5));
		sep.setBorder(new EmptyBorder(0, 20, 0, 0));

		JPanel outerPanel = new JPanel(new BorderLayout(0, 3));
		sep.add(outerPanel, BorderLayout.SOUTH);

		outerPanel.add(lblSsoWithRadiusExceptions, BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane(lstSsoWithRadiusExceptions);
		jsp.setPreferredSize(new Dimension(290, 75));

		outerPanel.add(jsp, BorderLayout.WEST);

		// Each button is made 2 pixels shorter than its preferred height and keeps its width.
		Dimension sz = btnSsoWithRadiusAdd.getPreferredSize();
		btnSsoWithRadiusAdd.setPreferredSize(new Dimension(sz.width, sz.height - 2));
		sz = btnSsoWithRadiusEdit.getPreferredSize();
		btnSsoWithRadiusEdit.setPreferredSize(new Dimension(sz.width, sz.height - 2));
		sz = btnSsoWithRadiusRemove.getPreferredSize();
		btnSsoWithRadiusRemove.setPreferredSize(new Dimension(sz.width, sz.height - 2));

		JPanel panelGroupLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		outerPanel.add(panelGroupLabel, BorderLayout.SOUTH);

		panelGroupLabel.add(Box.createHorizontalStrut(10));
		panelGroupLabel.add(btnSsoWithRadiusAdd);
		panelGroupLabel.add(Box.createHorizontalStrut(10));
		panelGroupLabel.add(btnSsoWithRadiusEdit);
		panelGroupLabel.add(Box.createHorizontalStrut(5));
		panelGroupLabel.add(btnSsoWithRadiusRemove);

		// y is the grid row. It advances only on the last component placed in a row, so a label
		// and its field share one row.
		int y = 0;

		// A grid width of 0 is GridBagConstraints.REMAINDER. The checkbox and the exceptions panel
		// therefore span the whole row, and each field runs to the last column.
		p.add(ckbEnableSSOWithRadius, new GridBagConstraints(0, y++, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		p.add(lblSsoWithRadiusIP, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(txtSsoWithRadiusIP, new GridBagConstraints(1, y++, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 30), 0, 0));
		p.add(lblSsoWithRadiusSecret, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(txtSsoWithRadiusSecret, new GridBagConstraints(1, y++, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 30), 0, 0));
		p.add(lblSsoWithRadiusConfirmSecret, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(txtSsoWithRadiusConfirmSecret, new GridBagConstraints(1, y++, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 30), 0, 0));
		p.add(lblSsoWithRadiusGroupAttribute, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(spnSsoWithRadiusGroupAttribute, new GridBagConstraints(1, y++, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 30), 0, 0));

		// Each timeout row puts its label, number field and unit selector in columns 0, 1 and 2.
		p.add(sessionTimeoutField.getLabel(), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(sessionTimeoutField.getTimeField(), new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		p.add(sessionTimeoutField.getUnitField(), new GridBagConstraints(2, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		p.add(idleTimeoutField.getLabel(), new GridBagConstraints(0, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		p.add(idleTimeoutField.getTimeField(), new GridBagConstraints(1, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		p.add(idleTimeoutField.getUnitField(), new GridBagConstraints(2, y++, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		p.add(sep, new GridBagConstraints(0, y++, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

		// Selecting all text on focus lets the user type straight over the blank placeholder that
		// populateValues puts in place of a stored secret.
		final FocusListener passwordFocusGainedListener = new FocusListener() {

			public void focusGained(FocusEvent e) {
				Object src = e.getSource();
				if (src instanceof JPasswordField)
					((JPasswordField) src).selectAll();
			}

			public void focusLost(FocusEvent e) {
			}

		};

		// Shared by both secret fields. While doneInit is false, that is during populateValues,
		// edits are ignored, so loading the placeholder does not count as a change. After that,
		// any insert or removal in either field marks the secret as changed and due for
		// validation. It also makes the confirm field editable only while the secret field is
		// enabled and non-empty, and reports the new content state.
		final DocumentListener secretDocListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				handleChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				handleChanged();
			}

			private void handleChanged() {
				if (!doneInit)
					return;
				passwordChanged = true;
				validatePassword = true;
				boolean isEnabled = txtSsoWithRadiusSecret.isEnabled() && hasSecret();
				lblSsoWithRadiusConfirmSecret.setEnabled(isEnabled);
				txtSsoWithRadiusConfirmSecret.setEditable(isEnabled);
				fireContentStatus(getContentState());		
			}
		};

		// Formats the tooltip with 64 as the upper character limit, the same limit that
		// getContentState and validateValues enforce.
		Object params[] = { new Integer(64) };
		String tool = MessageFormat.format(secretMustBeBetweenTxt, params);
		txtSsoWithRadiusSecret.getDocument().addDocumentListener( secretDocListener);
		txtSsoWithRadiusSecret.addFocusListener(passwordFocusGainedListener);
		txtSsoWithRadiusSecret.setToolTipText(tool);
		
		txtSsoWithRadiusConfirmSecret.getDocument().addDocumentListener( secretDocListener);
		txtSsoWithRadiusConfirmSecret.addFocusListener(passwordFocusGainedListener);
		txtSsoWithRadiusConfirmSecret.setToolTipText(tool);			

		return p;
	}

	/**
	 * Puts the RADIUS grid at the top of the pane's BorderLayout, leaving the space below it
	 * empty.
	 */
	private void jbInit() {

		setLayout(new BorderLayout(0, 5));
		add( createRadiusPane(), BorderLayout.NORTH );

	}

	/**
	 * Wires the checkbox, the list and the buttons. The Add, Edit and Remove actions and the
	 * Delete key set isSsoWithRadiusDirty only when the call reports a change, and that flag is
	 * what makes syncValues rebuild the stored exception list.
	 */
	private void initialize() {

		final DocumentListener docListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent e) {
				guiComponentsState();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		};

		ckbEnableSSOWithRadius.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		btnSsoWithRadiusAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean changed = addSsoException(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions);
				if(changed)
					isSsoWithRadiusDirty = true;
			}
		});
		btnSsoWithRadiusEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean changed = editSsoException(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions);
				if(changed)
					isSsoWithRadiusDirty = true;
			}
		});
		btnSsoWithRadiusRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean changed = removeSelectedExceptions(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions);
				if(changed)
					isSsoWithRadiusDirty = true;
			}
		});

		// Selection events are handled only once the selection stops adjusting, so the Edit and
		// Remove enable states follow the final selection.
		lstSsoWithRadiusExceptions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					guiComponentsState();
			}

		});

		// Pressing Delete in the list removes the selected entries, as the Remove button does;
		// other keys are ignored.
		lstSsoWithRadiusExceptions.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				try {
					 
					if (evt.getKeyCode() != KeyEvent.VK_DELETE)
						return ;
					 
					boolean changed = removeSelectedExceptions(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions);
					if(changed)
						isSsoWithRadiusDirty = true;

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
	}

	/**
	 * Opens the address dialog over the pane's top-level window and turns each returned WFSAddr
	 * into an SSOExceptionObj that carries the dialog's single reason. Addresses already in cache
	 * are skipped, so cache and the list model gain the same new entries in the same order.
	 * Returns true if at least one entry was added. A cancelled dialog returns false; so does an
	 * exception, which is also shown in an error dialog.
	 */
	private boolean addSsoException(JList exceptionList, ArrayList cache) {
		boolean added = false;
		try {
			ArrayList result = null;
			boolean enableHostRange = true;
			AddAddrStrDialog dialog = null;

			Container parent = getTopLevelAncestor();
			// The dialog needs a Dialog or a Frame as owner; any top-level ancestor that is not a
			// Dialog is cast to Frame.
			if (parent instanceof Dialog)
				dialog = new AddAddrStrDialog((Dialog) parent, 15, enableHostRange, true);
			else
				dialog = new AddAddrStrDialog((Frame) parent, 15, enableHostRange, true);
			dialog.setHostRangeMask("255.255.255.0");

			dialog.setTitle(addSSOExceptionTitle);
			dialog.snapToCenter(parent);
			dialog.setVisible(true);

			// Only a return code of 0 together with an ArrayList user object is processed;
			// anything else leaves the list unchanged.
			if (dialog.getReturnCode() == 0
					&& dialog.getUserObject() instanceof ArrayList) {
				result = (ArrayList) dialog.getUserObject();

				for (Iterator i = result.iterator(); i.hasNext();) {
					WFSAddr addr = (WFSAddr) i.next();
					SSOExceptionObj ssoExc = new SSOExceptionObj(addr);
					ssoExc.setReason(dialog.getReason());
					if (!cache.contains(ssoExc)) {
						cache.add(ssoExc);
						ListEntry le = new ListEntry(ssoExc);
						DefaultListModel lm = (DefaultListModel) exceptionList.getModel();
						lm.addElement(le);
						added = true;
					}
				}

				// Enable states and content status are refreshed even when every returned address
				// was already in the list.
				guiComponentsState();
				fireContentStatus(getContentState());

			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);

		}

		return added;
	}

	/**
	 * Edits the single selected exception; with no entry or several entries selected, it returns
	 * false without opening the dialog. The dialog is prefilled with the entry's address and
	 * reason. Each returned address replaces the original in cache and in the list model, at the
	 * positions where equals finds the original.
	 */
	private boolean editSsoException(JList exceptionList, ArrayList cache) {
		boolean edited = false;
		try {
			ArrayList result = null;
			ListEntry entry = null;
			int selIndex = -1;

			Object temp[] = exceptionList.getSelectedValuesList().toArray();
			if (temp == null || temp.length == 0 || temp.length > 1)
				return false;

			DefaultListModel lm = (DefaultListModel) exceptionList.getModel();
			entry = (ListEntry) temp[0];  
 
			boolean enableHostRange = true;
			AddAddrStrDialog dialog = null;

			Container parent = getTopLevelAncestor();

			WFSAddr addr = (WFSAddr) entry.getUserObj().getWFSAddr();

			if (parent instanceof Dialog)
				dialog = new AddAddrStrDialog((Dialog) parent, 15, enableHostRange, true);
			else
				dialog = new AddAddrStrDialog((Frame) parent, 15, enableHostRange, true);
			dialog.setHostRangeMask("255.255.255.0");

			dialog.setTitle(editSSOExceptionTitle);
			dialog.snapToCenter(parent);
			dialog.populateValues(addr, entry.getUserObj().getReason(), true);
			dialog.setVisible(true);

			if (dialog.getReturnCode() == 0 && dialog.getUserObject() instanceof ArrayList) {
				result = (ArrayList) dialog.getUserObject();

				for (Iterator i = result.iterator(); i.hasNext();) {
					addr = (WFSAddr) i.next();
					SSOExceptionObj ssoExc = new SSOExceptionObj(addr);
					ssoExc.setReason(dialog.getReason());
					// A replacement is accepted when no equal exception is already in the cache,
					// or when it equals the entry being edited, so saving the same address again
					// still goes through.
					if (!cache.contains(ssoExc) || ssoExc.equals(entry.getUserObj()) ) {
						cache.set(cache.indexOf(entry.getUserObj()),ssoExc);
						lm.setElementAt( new ListEntry(ssoExc), lm.indexOf(entry) );
						edited = true;
					}
				}

				guiComponentsState();
				fireContentStatus(getContentState());

			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

		return edited;
	}

	/**
	 * Removes every selected entry from the list model and its object from cache. It then selects
	 * the row where the first removed entry was, or the new last row if that row is past the end.
	 * Example: with five rows and rows 3 and 4 selected, idx is 3; after removal the size is 3,
	 * min(3, 3) is 3, which equals the size, so row 2 is selected. Returns true when anything was
	 * removed.
	 */
	private boolean removeSelectedExceptions(JList exceptionList, ArrayList cache) {
		boolean removed = false;
		try {

			Object temp[] = exceptionList.getSelectedValuesList().toArray();
			if (temp == null || temp.length == 0)
				return false;
			int idx = exceptionList.getMinSelectionIndex();

			DefaultListModel lm = (DefaultListModel) exceptionList.getModel();

			for (int i = 0; i < temp.length; i++) {
				ListEntry entry = (ListEntry) temp[i];
				lm.removeElement(entry);
				cache.remove(entry.getUserObj());
				removed = true;
			}

			int size = lm.getSize();
			if (size > 0) {

				idx = Math.min(idx, size);

				if (idx == size)
					idx--;

				if (idx >= 0) {
					exceptionList.setSelectedIndex(idx);
					exceptionList.requestFocusInWindow();
				}
			}

			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		
		return removed;
	}

	/**
	 * Applies the enable rules and reports the first content state once the controls hold their
	 * loaded values.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * True when the secret field holds at least one character, which includes the blank
	 * placeholder.
	 */
	private boolean hasSecret(){
		char[] psw = txtSsoWithRadiusSecret.getPassword();
		return (psw != null && psw.length > 0 );
	}
	
	/**
	 * Copies the clone's RADIUS settings into the controls and does nothing when RADIUS is
	 * unsupported. A missing RADIUS object is replaced in the clone by a new default one, so
	 * syncValues can always read it.
	 */
	private void populateValues() {
		
		if( supportsRadius ){

			// doneInit stays false until every field is filled, so the secret document listener
			// ignores the text set below. passwordChanged is reset so that a stored secret is kept
			// unless the user edits it.
			doneInit = false;
			passwordChanged = false;
	
			SingleSignOnWithRadiusObj ssowr = cloneObj.getSigleSignOnWithRadiusObj();
	
			if( ssowr == null ){
	
				ssowr = new SingleSignOnWithRadiusObj( );
				cloneObj.setSingleSignOnWithRadiusObj(ssowr);
	
			}
	
			// Kept so that processSsoRadiusUsersGrpAndPolicy can pass the IP loaded here together
			// with the new one when it updates policies.
			oldSsoRadiusIP = ssowr.getIpAddress();
			
			ckbEnableSSOWithRadius.setSelected(ssowr.isEnabled());
			
			txtSsoWithRadiusIP.setIPAddress(ssowr.getIpAddress());
			
			// A stored secret is never shown. Both fields get a run of spaces instead, so
			// hasSecret and getContentState see text. validatePassword is cleared so that
			// validateValues skips the secret checks until the user types.
			String secret = ssowr.getSecret();
			if (secret != null && secret.length() > 0 ){
				 
				txtSsoWithRadiusSecret.setText("                     ");
				txtSsoWithRadiusConfirmSecret.setText("                     ");
				validatePassword = false;
			}
			
			spnSsoWithRadiusGroupAttribute.setValue(new Integer(ssowr.getGrpAttrType()));
			
			// Timeouts are stored in seconds; setTimeInLargestUnit chooses the unit to display.
			sessionTimeoutField.setTimeInLargestUnit(ssowr.getSessionTimeout(), TimeInputPanel.SECONDS);
			idleTimeoutField.setTimeInLargestUnit(ssowr.getIdleTimeout(), TimeInputPanel.SECONDS);
	
	
			// The list works on clones of the stored exceptions, so adding, editing or removing
			// rows leaves the clone's own exception list untouched until syncValues.
			cacheSSOWithRadiusExceptions.clear();
			for( SSOExceptionObj exp : ssowr.getExceptionList() ) 
				cacheSSOWithRadiusExceptions.add(exp.clone());
				 
			DefaultListModel m = new DefaultListModel();
			for( Object exp : cacheSSOWithRadiusExceptions ) 
				m.addElement(new ListEntry( (SSOExceptionObj) exp ) );
			 
			lstSsoWithRadiusExceptions.setModel(m);
	
			doneInit = true;
			
		}

	}

	/**
	 * Counts the template as changed whenever RADIUS SSO is ticked, whatever the stored template
	 * held.
	 */
	private boolean templateValsChanged() {
		return ckbEnableSSOWithRadius.isSelected();
	}

	/**
	 * Writes the controls into cloneObj and copies its SSO objects into the stored system
	 * parameters. In template mode with RADIUS ticked, the inheritance prompt for sso is shown
	 * first. The secret is written, encrypted, only when passwordChanged is set, so a stored
	 * secret survives if the placeholder was never edited. The exception list is rebuilt only when
	 * isSsoWithRadiusDirty is set.
	 */
	public void syncValues() {

		if( propManager.isTemplateMode() && templateValsChanged() ){
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "sso");
		}

		if( supportsRadius ){
		
			SingleSignOnWithRadiusObj ssow = cloneObj.getSigleSignOnWithRadiusObj();
			
			ssow.setEnabled(ckbEnableSSOWithRadius.isSelected());
	
			// A null IP from the field is stored as an empty string.
			String ip = txtSsoWithRadiusIP.getIPAddress();
			if ( ip == null )
				ip = "";
			ssow.setIpAddress( ip );
			
			if( passwordChanged ){
				ssow.setSecret(EncryptWrapper.encrypt(new String(txtSsoWithRadiusSecret.getPassword())));
	
			}
			ssow.setGrpAttrType( ((Integer) spnSsoWithRadiusGroupAttribute.getValue()).intValue());
			ssow.setSessionTimeout( sessionTimeoutField.getTimeInSecond());
			ssow.setIdleTimeout( idleTimeoutField.getTimeInSecond());
	
			if (isSsoWithRadiusDirty) {
				
				// The list model, not cache, is the source here: each ListEntry's SSOExceptionObj
				// goes into the RADIUS object in display order, and cache is emptied as well.
				ssow.clearExceptionList();
				cacheSSOWithRadiusExceptions.clear();
				Enumeration em = ((DefaultListModel) lstSsoWithRadiusExceptions.getModel()).elements();
				for (; em.hasMoreElements();) 
					ssow.addException(((ListEntry)em.nextElement()).getUserObj());
				
			}
					
			// Runs after every RADIUS field is written, because the group and policy work reads
			// the enabled flag and the IP from the clone.
			processSsoRadiusUsersGrpAndPolicy();

			
		}
		
		// The system parameters are fetched again and updated from the clone rather than replaced.
		// The non-RADIUS SSO object is copied in every case, the RADIUS object only when RADIUS is
		// supported.
		SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
		sys.setSingleSIgnOnObj(cloneObj.getSigleSignOnObj());
		if( supportsRadius )
			sys.setSingleSignOnWithRadiusObj(cloneObj.getSigleSignOnWithRadiusObj());
		propManager.putProp(sys);

	}

	/**
	 * Applies the enable rules when RADIUS is supported. Every RADIUS control follows the
	 * checkbox, and the confirm field is editable only when the secret is non-empty. While the
	 * checkbox is ticked, Edit needs exactly one selected row and Remove needs at least one.
	 */
	private void guiComponentsState() {

		if( supportsRadius ){
		
			boolean doEnable = ckbEnableSSOWithRadius.isSelected();
			lblSsoWithRadiusIP.setEnabled(doEnable);
			txtSsoWithRadiusIP.setEnabled(doEnable);
			lblSsoWithRadiusSecret.setEnabled(doEnable);
			txtSsoWithRadiusSecret.setEnabled(doEnable);
			boolean hasSecret = doEnable && hasSecret();
			lblSsoWithRadiusConfirmSecret.setEnabled(hasSecret);
			txtSsoWithRadiusConfirmSecret.setEditable(hasSecret);
			lblSsoWithRadiusGroupAttribute.setEnabled(doEnable);
			spnSsoWithRadiusGroupAttribute.setEnabled(doEnable);
			idleTimeoutField.setEnabled(doEnable);
			sessionTimeoutField.setEnabled(doEnable);
			lblSsoWithRadiusExceptions.setEnabled(doEnable);
			lstSsoWithRadiusExceptions.setEnabled(doEnable);
			btnSsoWithRadiusAdd.setEnabled(doEnable);
			btnSsoWithRadiusEdit.setEnabled(doEnable);
			btnSsoWithRadiusRemove.setEnabled(doEnable);
	
			if (doEnable) {
				Object temp[] = lstSsoWithRadiusExceptions.getSelectedValuesList().toArray();
				if (temp.length == 0) {
					btnSsoWithRadiusRemove.setEnabled(false);
					btnSsoWithRadiusEdit.setEnabled(false);
				} else if (temp.length > 1)
					btnSsoWithRadiusEdit.setEnabled(false);
			}
		}
		
		

	}

	/**
	 * Nothing is checked while RADIUS SSO is disabled. Otherwise both fields must hold between 1
	 * and 64 characters, and the blank placeholder passes this check.
	 */
	public boolean getContentState() {

		if (!ckbEnableSSOWithRadius.isSelected())
			return true;

		char[] secret = txtSsoWithRadiusSecret.getPassword();
		if (secret == null || secret.length < 1 || secret.length > 64)
			return false;

		secret = txtSsoWithRadiusConfirmSecret.getPassword();
		if (secret == null || secret.length < 1 || secret.length > 64)
			return false;

		return true;
	}

	/**
	 * Checks the RADIUS settings in a fixed order: IP, secret, confirmation, group attribute,
	 * session timeout, idle timeout, then each exception. It stops at the first failure with an
	 * error dialog, moves focus to the field concerned when there is one, and returns false.
	 * Nothing is checked while RADIUS is unticked.
	 */
	public boolean validateValues() {

		// radius
		if (!ckbEnableSSOWithRadius.isSelected())
			return true;

		String ip = txtSsoWithRadiusIP.getIPAddress();

		if (ip == null || ip.isEmpty()) {

			UtilDialog.error(getTopLevelAncestor(), ssoWithRadiusIPCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSsoWithRadiusIP.requestFocusInWindow();
			return false;

		} else {

			// isValidHostIP returns null for an acceptable address and an error message otherwise;
			// the message is shown as it is.
			String errMsg = IpHelper.isValidHostIP(ip);
			if (errMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusIP.requestFocusInWindow();
				return false;
			}

		}

		String secretTxt = "";
		String confirmSecretTxt = "";	
		
		// validatePassword is false only while a loaded secret is still shown as the placeholder;
		// typing in either secret field sets it again.
		if( validatePassword  ){
	
			secretTxt = new String(txtSsoWithRadiusSecret.getPassword());
	
			if (secretTxt == null || secretTxt.length() == 0) {
	
				UtilDialog.error(getTopLevelAncestor(), secretIsNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusSecret.requestFocusInWindow();
				return false;
	
			}
	
			// Length is checked after emptiness, so this message appears only for more than 64
			// characters; 65 characters, for example, gives 'Shared Secret' must be between 1 and
			// 64 characters.
			if (secretTxt.length() > 64) {
	
				String params[] = { "1", String.valueOf(64) };
				String msg = MessageFormat.format(secretMustBeBetweenMsg, (Object[]) params);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusSecret.requestFocusInWindow();
				return false;
	
			}
	
			confirmSecretTxt = new String(txtSsoWithRadiusConfirmSecret.getPassword());
	
			// The confirmation must be non-empty and exactly equal to the secret.
			if (confirmSecretTxt == null || confirmSecretTxt.length() == 0 || !secretTxt.equals(confirmSecretTxt)) {
	
				UtilDialog.error(getTopLevelAncestor(), confirmSecretDoesnotMatchSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusConfirmSecret.requestFocusInWindow();
				return false;
	
			}
	
			if (confirmSecretTxt.length() > 64) {
	
				String params[] = { "1", String.valueOf(64) };
				String msg = MessageFormat.format(confirmSecretMustBeBetweenMsg, (Object[]) params);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusConfirmSecret.requestFocusInWindow();
				return false;
	
			}
	
			// ASCII is checked on the secret only; by this point the confirmation equals it.
			if( !ConfigUtils.isAscii(secretTxt)){
	
					UtilDialog.error(getTopLevelAncestor(), secretIncludeOnlyASCIIMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSsoWithRadiusSecret.requestFocusInWindow();
					return false;
	
			}
	
		}

		
		// containValidValue returns non-null when the spinner value is not acceptable, and the
		// message reports the spinner's maximum.
		if (spnSsoWithRadiusGroupAttribute.containValidValue() != null) {
			String msg = MessageFormat.format(groupAttributeErrMsg, new Object[] { new Integer(spnSsoWithRadiusGroupAttribute.getMaxVal()) });
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnSsoWithRadiusGroupAttribute.requestFocusInWindow();
			return false;
		}

		// validateTime returns non-null on a bad value, and the message reports the maximum of the
		// number field, read through a cast to IntSpinner.
		if (sessionTimeoutField.validateTime() != null) {
			int intVal = ((IntSpinner) sessionTimeoutField.getTimeField()).getMaxVal();
			String msg = MessageFormat.format(sessionTimeoutErrMsg, new Object[] { new Integer(intVal) });
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			sessionTimeoutField.getTimeField().requestFocusInWindow();
			return false;
		}

		if (idleTimeoutField.validateTime() != null) {
			int intVal = ((IntSpinner) idleTimeoutField.getTimeField()).getMaxVal();
			String msg = MessageFormat.format(idleTimeoutErrMsg, new Object[] { new Integer(intVal) });
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			idleTimeoutField.getTimeField().requestFocusInWindow();
			return false;
		}

		// Each exception's text is checked first as a single host, then as a range written
		// start-end whose two ends are checked separately. Text that matches neither form is not
		// checked further.
		String exceptionTxt = "";
		DefaultListModel m = (DefaultListModel) lstSsoWithRadiusExceptions.getModel();

		for (Enumeration en = m.elements(); en.hasMoreElements();) {

			String entry = ((ListEntry) en.nextElement()).getUserObj().toString();
			if (IpHelper.isValidHost(entry)) {

				String err = IpHelper.isValidHostIP(entry);
				if (err != null){
					UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

			} else if (IpHelper.isValidRange(entry)) {

				String temp[] = entry.trim().split("[-]");
				String err = IpHelper.isValidHostIP(temp[0]);
				if (err != null){
					UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				err = IpHelper.isValidHostIP(temp[1]);
				if (err != null){
					UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

			}

		}

		return true;
	}

	// Creates or removes the SSO RADIUS group and its policies depending on
	// whether SSO with RADIUS is enabled.
	private void processSsoRadiusUsersGrpAndPolicy() {

		try {

			SingleSignOnWithRadiusObj ssowr = cloneObj.getSigleSignOnWithRadiusObj();

			// Enabling creates the group before the policies; disabling reverses that order,
			// deleting the policies before the group.
			if (ssowr.isEnabled()) {

				UsrsGrpsUtils.newSsoRadiusGrpFromDB(propManager); // create group.

				// create the policies or update them with the new IP address
				PolicyUtils.createUpdateSsoRadiusPolicies(getTopLevelAncestor(), propManager, ssowr.getIpAddress(), oldSsoRadiusIP);

			} else {

				// delete the SSO RADIUS policies and the group.
				PolicyUtils.deleteSsoRadiusPolicies(getTopLevelAncestor(), propManager);

				UsrsGrpsUtils.removeSsoRadiusGrpFromDB(propManager); // remove group.			
			}

			// The reload notice is sent only when the group and policy work finishes. Any failure
			// is printed and logged, and the notice is skipped.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}


	/**
	 * Group attribute type that initData puts in place of type 11 on a disabled stored RADIUS
	 * object.
	 */
	static private int VP_PORTAL_GRP_IDX = 25;

	// labels
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String secondsLbl;
	private static String ssoExceptionsLbl;
	private static String secretMustBeBetweenTxt;

	
	private IPropertyManager propManager ;
	/**
	 * Working copy of the stored system parameters. The controls are loaded from it and written
	 * back into it, and syncValues then copies its SSO objects to the stored object.
	 */
	private SystemParamsObj cloneObj;
	/**
	 * False while populateValues fills the controls, which tells the secret document listener to
	 * ignore those edits.
	 */
	private boolean doneInit = false;
	
	private JCheckBox ckbEnableSSOWithRadius;
	private JLabel lblSsoWithRadiusIP;
	private IPAutoComplete txtSsoWithRadiusIP;
	private JLabel lblSsoWithRadiusSecret;
	private JPasswordField txtSsoWithRadiusSecret;
	private JLabel lblSsoWithRadiusConfirmSecret;
	private JPasswordField txtSsoWithRadiusConfirmSecret;
	private JLabel lblSsoWithRadiusGroupAttribute;
	private IntSpinner spnSsoWithRadiusGroupAttribute ;
	private TimeInputPanel idleTimeoutField;
	private TimeInputPanel sessionTimeoutField;
	private JLabel lblSsoWithRadiusExceptions;
	private JList lstSsoWithRadiusExceptions;
	private JButton btnSsoWithRadiusAdd;
	private JButton btnSsoWithRadiusRemove;
	private JButton btnSsoWithRadiusEdit;

	// labels
	private static String enableSingleSignOnWithRadiusChkBox;
	private static String ssoWithRadiusIpAddressLbl;
	private static String ssoWithRadiusSecretLbl;
	private static String ssoWithRadiusConfirmSecretLbl;
	private static String ssoWithRadiusGroupAttributeLbl;
	private static String ssoWithRadiusSessionTimeoutLbl;
	private static String ssoWithRadiusIdleTimeoutLbl;

	/**
	 * Set by the secret document listener after init; while it is false, syncValues keeps the
	 * stored secret.
	 */
	private boolean passwordChanged = false;
	/**
	 * Cleared while a loaded secret is shown as the placeholder, so that validateValues skips the
	 * secret checks.
	 */
	private boolean validatePassword = true;
	
	/**
	 * Set once in initData. While it is false, no RADIUS control is touched and syncValues does
	 * not copy the RADIUS object.
	 */
	private boolean supportsRadius;
	
	/**
	 * The IP loaded in populateValues, passed as the previous address when policies are created or
	 * updated.
	 */
	private String oldSsoRadiusIP;

	
	/**
	 * Clones of the exceptions shown in the list, holding SSOExceptionObj values; add and edit
	 * check it to reject duplicates.
	 */
	private ArrayList cacheSSOWithRadiusExceptions = new ArrayList();
	/**
	 * Set when an add, edit or remove reports a change; only then does syncValues replace the
	 * stored exception list.
	 */
	private boolean isSsoWithRadiusDirty = false;

	
	{
	        // Runs after the static initializer and before the constructor body, so the controls
	        // are built with the localized labels and exist before initData and jbInit use them.
	        ckbEnableSSOWithRadius = new JCheckBox(enableSingleSignOnWithRadiusChkBox);
	        lblSsoWithRadiusIP = new JLabel(ssoWithRadiusIpAddressLbl);
	        txtSsoWithRadiusIP = new IPAutoComplete();
	        lblSsoWithRadiusSecret = new JLabel(ssoWithRadiusSecretLbl);
	        txtSsoWithRadiusSecret = new JPasswordField();
	        lblSsoWithRadiusConfirmSecret = new JLabel(ssoWithRadiusConfirmSecretLbl);
	        txtSsoWithRadiusConfirmSecret = new JPasswordField();
	        lblSsoWithRadiusGroupAttribute = new JLabel(ssoWithRadiusGroupAttributeLbl);
	        // The spinner's bounds are what validateValues checks through containValidValue and
	        // reports through getMaxVal.
	        spnSsoWithRadiusGroupAttribute = new IntSpinner(25, 0, 255, 1);
	        lblSsoWithRadiusExceptions = new JLabel(ssoExceptionsLbl);
	        // The list starts with an empty DefaultListModel, which populateValues replaces; the
	        // add, edit, remove and sync code all cast the model to DefaultListModel.
	        lstSsoWithRadiusExceptions = new JList(new DefaultListModel());
	        btnSsoWithRadiusAdd = new JButton(addBtn);
	        btnSsoWithRadiusRemove = new JButton(removeBtn);
	        btnSsoWithRadiusEdit = new JButton(editBtn);
	    }
	

	
	private static String addSSOExceptionTitle;
	private static String editSSOExceptionTitle;
	private static String secretIsNotDefinedMsg; 
	private static String confirmSecretDoesnotMatchSecretMsg;
	private static String secretIncludeOnlyASCIIMsg;
	private static String groupAttributeErrMsg;
	private static String sessionTimeoutErrMsg;
	private static String idleTimeoutErrMsg;
	private static String ssoWithRadiusIPCannotBeEmptyMsg;
	private static String secretMustBeBetweenMsg;
	private static String confirmSecretMustBeBetweenMsg;
	
	/**
	 * English fallbacks for every label and message. Strings passed through MessageFormat write a
	 * literal quote as two single quotes, so ''Shared Secret'' is shown as 'Shared Secret';
	 * strings shown directly use one.
	 */
	private static void resourceDefaults() {

		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		secondsLbl = "seconds";

		enableSingleSignOnWithRadiusChkBox = "Enable Single Sign-On (SSO) with RADIUS";
		ssoExceptionsLbl = "SSO Exceptions";

		ssoWithRadiusIpAddressLbl = "IP Address:";
		ssoWithRadiusSecretLbl = "Shared Secret:";
		ssoWithRadiusConfirmSecretLbl = "Confirm Secret:";
		ssoWithRadiusGroupAttributeLbl = "Group Attribute:";
		ssoWithRadiusSessionTimeoutLbl = "Session Timeout:";
		ssoWithRadiusIdleTimeoutLbl = "Idle Timeout:";

		ssoWithRadiusIPCannotBeEmptyMsg = "You must specify a valid IP address for the RADIUS server."; 
		secretMustBeBetweenTxt = "The ''Shared Secret'' must be between 1 and {0} characters.";
		confirmSecretDoesnotMatchSecretMsg = "'Confirm Secret' does not match the value in 'Shared Secret'."; 
		secretIncludeOnlyASCIIMsg = "'Shared Secret' must include only ASCII characters."; 
		secretIsNotDefinedMsg = "You must specify a 'Shared Secret'."; 
		
		groupAttributeErrMsg = "You must specify a Group Attribute that is {0} or less."; 
		sessionTimeoutErrMsg ="You must specify a Session Timeout that is {0} or less." ;
		idleTimeoutErrMsg =  "You must specify a Idle Timeout that is {0} or less.";

		secretMustBeBetweenMsg = "''Shared Secret'' must be between {0} and {1} characters."; 
		confirmSecretMustBeBetweenMsg = "''Confirm Secret'' must be between {0} and {1} characters.";
		
	}

	/**
	 * Replaces each default with the bundle entry for its key when LocalizeUtils returns non-null.
	 * All lookups share one try block, so an exception leaves the current string and all later
	 * ones at their defaults.
	 */
	private static void initLocalization() {

		try {
			
			String localized = LocalizeUtils.getResStr(res, "ui.addBtn"); 
			if (localized != null)
				addBtn = localized;
			
			localized = LocalizeUtils.getResStr(res, "ui.editBtn"); 
			if (localized != null)
				editBtn = localized;
			localized = LocalizeUtils.getResStr(res, "ui.removeBtn"); 
			if (localized != null)
				removeBtn = localized;
			localized = LocalizeUtils.getResStr(res, "ui.secondsLbl"); 
			if (localized != null)
				secondsLbl = localized;
			localized = LocalizeUtils.getResStr(res, "ui.secondsLbl"); 
			if (localized != null)
				secondsLbl = localized;
			
			// A localized tooltip must keep a {0} placeholder, since createRadiusPane formats it
			// with 64.
			localized = LocalizeUtils.getResStr(res, "ui.secretMustBeBetweenTxt.tooltip.1");	
			if (localized != null)
				secretMustBeBetweenTxt = localized;
			
			localized = LocalizeUtils.getResStr(res, "ui.ipAddressLbl"); 
			if (localized != null)
				ssoWithRadiusIpAddressLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "ui.ipAddressLbl"); 
			if (localized != null)
				ssoWithRadiusIpAddressLbl = localized;
		
			localized = LocalizeUtils.getResStr(res, "ui.secretLbl.1"); 
			if (localized != null)
				ssoWithRadiusSecretLbl = localized;
			localized = LocalizeUtils.getResStr(res, "ui.confirmSecretLbl"); 
			if (localized != null)
				ssoWithRadiusConfirmSecretLbl = localized;
			localized = LocalizeUtils.getResStr(res, "ui.groupAttributeLbl"); 
			if (localized != null)
				ssoWithRadiusGroupAttributeLbl = localized;
			localized = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName"); 
			if (localized != null)
				ssoWithRadiusSessionTimeoutLbl = localized;
			localized = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName"); 
			if (localized != null)
				ssoWithRadiusIdleTimeoutLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.ui.enableSingleSignOnWithRadiusChkBox");
			if (localized != null)
				enableSingleSignOnWithRadiusChkBox = localized;
			
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.ui.ssoExceptionsLbl");
			if (localized != null)
				ssoExceptionsLbl = localized;

			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.confirmSecretDoesnotMatchSecretMsg.1");
			if (localized != null)
				confirmSecretDoesnotMatchSecretMsg = localized;
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.secretIncludeOnlyASCIIMsg.1");
			if (localized != null)
				secretIncludeOnlyASCIIMsg = localized;
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.secretIsNotDefinedMsg.1");
			if (localized != null)
				secretIsNotDefinedMsg = localized;
	
			// These three messages each take one {0} argument, the maximum allowed value.
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.groupAttributeErrMsg");
			if (localized != null)
				groupAttributeErrMsg = localized;
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.sessionTimeoutErrMsg");
			if (localized != null)
				sessionTimeoutErrMsg = localized;
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.idleTimeoutErrMsg");
			if (localized != null)
				idleTimeoutErrMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "SingleSignOnRadiusTabPane.msg.ssoWithRadiusIPCannotBeEmptyMsg");
			if (localized != null)
				ssoWithRadiusIPCannotBeEmptyMsg = localized;
			// These two messages are formatted with the lower and upper lengths, so localized
			// versions need both {0} and {1}.
			localized = LocalizeUtils.getResStr(res, "msg.passphraseMustBeBetweenMsg");
			if (localized != null)
				secretMustBeBetweenMsg = localized;
			localized = LocalizeUtils.getResStr(res, "msg.confirmSecretMustBeBetweenMsg");
			if (localized != null)
				confirmSecretMustBeBetweenMsg = localized;

			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
