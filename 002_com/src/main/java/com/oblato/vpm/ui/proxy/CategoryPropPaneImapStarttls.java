/*
 * Builds a Swing pane that edits the STARTTLS settings of an IMAP proxy action and shows a
 * read-only summary of the chosen TLS profile. setArg copies the action object's enabled flag and
 * profile name into the checkbox and combo box. The checkbox, the combo box, the panel being shown
 * and the edit and clone dialogs all route through guiComponentsState, which sets visibility and
 * enabled state and then calls refreshSummary to recompute every summary label from the selected
 * profile. syncValuesFromUI writes the checkbox and selection back to the same action object, and
 * nothing runs against the model until setArg has supplied one.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.tls.TLSProfileDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneImapStarttls extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneImapStarttls.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * These statics have no initializer on purpose: Java runs static initializers in text order,
	 * so adding "= null" here would run after the static block above and wipe the texts it just
	 * set.
	 */
	private static String starttlsEncryptionTitle;
	private static String contentInspectionSummaryTxt;
	private static String inpectionTxt;
	private static String tlsProfileLbl;
	private static String editTLSProfileBtnTooltip;
	private static String cloneTLSProfileBtnTooltip;
	private static String minProtoTxt;
	private static String ocspTxt;
	private static String pfsCiphersTxt;
	private static String tlsValDisabled;
	private static String tlsValLenient;
	private static String tlsValStrict;
	private static String tlsValRequired;
	private static String tlsValAllowed;
	private static String tlsValNone;
	private static String tlsValSSLV3;
	private static String tlsValTLSV10;
	private static String tlsValTLSV11;
	private static String tlsValTLSV12;
	private static String naTxt;
	private static String onTxt;
	private static String offTxt;
	private static String enableSTARTTLSCkb;

	/**
	 * Foreground colours for summary values: the first marks an off, weak or absent setting, the
	 * second an active one, the third a not-applicable value.
	 */
	private static final Color COLOR_DISABLED = new Color(121, 0, 0);
	private static final Color COLOR_ENABLED = new Color(0, 88, 38);
	private static final Color COLOR_NA = new Color(10, 10, 10);

	/*
	 * -root --upperPaneNewUI(JPanel)
	 */
	private JPanel upperPaneNewUI = new JPanel(new BorderLayout(0, 5));
	private JPanel pnl1;
	private JPanel pnlTLS;
	private JPanel pnlSummary;

	/**
	 * The texts passed to these constructors are read from the static fields, which the static
	 * block has already filled.
	 */
	private JCheckBox ckbEnableStartTls = new JCheckBox(enableSTARTTLSCkb);
	private JLabel lblTitleNewUI = new JLabel(starttlsEncryptionTitle);
	private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
	private JLabel lblInspection = new JLabel(inpectionTxt);
	private JLabel lblInspectionVal = new JLabel();
	private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);
	private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
	private JButton btnTLSProfileEdit = new JButton("");
	private JButton btnTLSProfileClone = new JButton("");
	private JLabel lblOcsp = new JLabel(ocspTxt);
	/**
	 * The two OCSP spacers are fields rather than inline struts so refreshSummary can hide them
	 * together with the OCSP labels, leaving no empty gap on incoming actions.
	 */
	private Component ocspComp1 = Box.createHorizontalStrut(5);
	private Component ocspComp2 = Box.createHorizontalStrut(15);
	private JLabel lblOcspVal = new JLabel();
	private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
	private JLabel lblPfsCiphersVal = new JLabel();
	private JLabel lblMinProto = new JLabel(minProtoTxt);
	private JLabel lblMinProtoVal = new JLabel();

	private IPropertyManager propManager;

	/**
	 * Stays null until setArg runs; guiComponentsState checks for that, and refreshSummary and
	 * tlsProfileEntries dereference it without a check.
	 */
	private ImapProxyActionObj imapProxyActionObj;

	public CategoryPropPaneImapStarttls(IPropertyManager propManager) {
		// Any failure while building the pane is logged and swallowed, so the constructor never
		// throws and may return a partly built pane. The guiComponentsState call here does nothing
		// yet because no action object has been set.
		try {
			this.propManager = propManager;
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public CategoryPropPaneImapStarttls(IPropertyManager propManager, String initialCategoryName, Object arg) {
		this(propManager);
		setArg(arg);
	}

	private void jbInit() throws Exception {
		upperPaneNewUI.add(createNewUIPanel(), BorderLayout.NORTH);
		this.setLayout(new BorderLayout(0, 15));
		this.add(upperPaneNewUI, BorderLayout.NORTH);
	}

	private JPanel createNewUIPanel() {
		JPanel pnlRoot = new JPanel(new BorderLayout(5, 5));
		pnlRoot.add(lblTitleNewUI, BorderLayout.NORTH);
		Icon iconEdit = VpmUIManager.getIcon("button.edit.icon");
		Icon iconClone = VpmUIManager.getIcon("button.new.icon");
		btnTLSProfileEdit.setIcon(iconEdit);
		btnTLSProfileClone.setIcon(iconClone);
		btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
		btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);
		btnTLSProfileEdit.setMargin(new Insets(0, 0, 0, 0));
		// A zero margin and a fixed 21 by 21 size give the icon the whole button, and the maximum
		// size keeps a layout from stretching it.
		btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
		btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));
		btnTLSProfileClone.setMargin(new Insets(0, 0, 0, 0));
		btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
		btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));

		VerticalFlowLayout verticalLayout1 = new VerticalFlowLayout();
		verticalLayout1.setHgap(0);
		verticalLayout1.setVgap(0);
		// Horizontal fill makes every row span the full width of the vertical stack.
		verticalLayout1.setHorizontalFill(true);

		JPanel pnlCenter = new JPanel(verticalLayout1);
		pnlCenter.setBorder(new EmptyBorder(5, 0, 5, 0));
		pnlRoot.add(pnlCenter, BorderLayout.SOUTH);

		// Checkbox
		JPanel pnlCkb = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlCkb.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		pnlCenter.add(pnlCkb, BorderLayout.CENTER);
		pnlCkb.add(ckbEnableStartTls);
		pnlCkb.add(Box.createVerticalStrut(6));

		// Row 1: Content inspection title, "Inspection : off/ON"
		pnl1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlCenter.add(pnl1);
		pnl1.add(lblContSummary);
		pnl1.add(Box.createHorizontalStrut(10));
		pnl1.add(lblInspection);
		pnl1.add(Box.createHorizontalStrut(5));
		pnl1.add(lblInspectionVal);
		pnlCenter.add(Box.createVerticalStrut(4));

		// Row 2:
		// pnlTLS: TLS Profile:, combo-box, Edit/Clone buttons
		pnlTLS = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlTLS.setBorder(new EmptyBorder(7, 7, 0, 7));
		pnlTLS.add(lblTLSProfile);
		pnlTLS.add(Box.createHorizontalStrut(11));
		pnlTLS.add(cbxTLSProfile);
		pnlTLS.add(Box.createHorizontalStrut(11));
		pnlTLS.add(btnTLSProfileEdit);
		pnlTLS.add(Box.createHorizontalStrut(3));
		pnlTLS.add(btnTLSProfileClone);
		Dimension comboDim = cbxTLSProfile.getPreferredSize();
		// Only the width is fixed at 200; the height is kept from the combo box's own preferred
		// size so it matches the rest of the row.
		cbxTLSProfile.setPreferredSize(new Dimension(200, comboDim.height));

		// content inspection summary panel
		pnlSummary = new JPanel();
		pnlCenter.add(pnlSummary);
		Border pnlBorder = BorderFactory.createLineBorder(Color.gray, 2);
		pnlSummary.setBorder(pnlBorder);
		pnlSummary.setLayout(new BorderLayout(0, 8));
		// The TLS profile row is placed inside the bordered summary box, so hiding pnlSummary
		// hides the profile selector along with the values.
		pnlSummary.add(pnlTLS, BorderLayout.NORTH);

		// Row 3:
		JPanel pnl3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlSummary.add(pnl3, BorderLayout.CENTER);
		pnl3.setBorder(new EmptyBorder(0, 7, 7, 7));
		pnl3.add(lblMinProto);
		pnl3.add(Box.createHorizontalStrut(5));
		pnl3.add(lblMinProtoVal);
		pnl3.add(Box.createHorizontalStrut(15));
		pnl3.add(lblOcsp);
		pnl3.add(ocspComp1);
		pnl3.add(lblOcspVal);
		pnl3.add(ocspComp2);
		pnl3.add(lblPfsCiphers);
		pnl3.add(Box.createHorizontalStrut(5));
		pnl3.add(lblPfsCiphersVal);
		pnl3.add(Box.createHorizontalStrut(15));

		Font f = lblMinProto.getFont();
		// All four value labels are set bold from the same base font so they stand out from their
		// captions.
		lblInspectionVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		lblMinProtoVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		lblOcspVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		lblPfsCiphersVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

		return pnlRoot;
	}

	private void initialize() {
		Font f = lblTitleNewUI.getFont();
		lblTitleNewUI.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

		ActionListener ckbChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		};
		ckbEnableStartTls.addActionListener(ckbChangeListener);

		ComponentAdapter compAdapter = new ComponentAdapter() {
			// Each time the pane is shown, the profile list is rebuilt from the property manager
			// and the previous selection is restored by name, so profiles added or changed
			// elsewhere appear. The rebuild is skipped while nothing is selected, which also keeps
			// tlsProfileEntries from running before setArg.
			public void componentShown(ComponentEvent e) {
				TLSProfileObj oldProf = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
				if (oldProf != null) {
					UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), oldProf.getName(), true);
					UIUtils.setComboBoxForeground(cbxTLSProfile);
				}
				guiComponentsState();
			}
		};
		this.addComponentListener(compAdapter);

		ItemListener cbTLSChange = e -> {
			// Each selection change fires a DESELECTED and a SELECTED event; reacting only to
			// SELECTED refreshes the display once per change.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				UIUtils.setComboBoxForeground((JComboBox<?>) e.getSource());
				refreshSummary();
				guiComponentsState();
			}
		};
		cbxTLSProfile.addItemListener(cbTLSChange);

		btnTLSProfileEdit.addActionListener(e -> handleTLSProfileEdit());

		btnTLSProfileClone.addActionListener(e -> handleTLSProfileClone());
	}

	public void setUIViewOnly(boolean f) {
		// f == true, means enable the TLS related GUIs
		cbxTLSProfile.setEnabled(f);
		btnTLSProfileClone.setEnabled(f);
		btnTLSProfileEdit.setEnabled(f);
	}

	/**
	 * Returns whether the passed in arg is an ImapProxyActionObj usable by this category.
	 */
	public boolean validateArg(Object arg) {
		// The instanceof test already gives false for null, so this check only makes that case
		// explicit.
		if (arg == null)
			return false;
		if (arg instanceof ImapProxyActionObj)
			return true;
		else
			return false;
	}

	public void setArg(Object passedInObj) {
		// A non-matching argument fails the assertion before the cast below.
		Assert.isTrue(validateArg(passedInObj));
		imapProxyActionObj = (ImapProxyActionObj) passedInObj;

		// Initialize from proxy object to UI controls
		ckbEnableStartTls.setSelected(imapProxyActionObj.getSTARTTLSEnabled());

		// The stored profile name picks the selection among the profiles whose type matches this
		// action.
		UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), imapProxyActionObj.getSTARTTLSProfile(), true);
		UIUtils.setComboBoxForeground(cbxTLSProfile);

		guiComponentsState();
	}

	/**
	 * Always true: the checkbox and the combo box offer no value that could be invalid.
	 */
	public boolean validateValues() {
		return true;
	}

	/**
	 * updates data model with UI value. UI validation should be performed before calling this method.
	 */
	public boolean syncValuesFromUI() {
		// The profile name is stored when a profile is selected, even when STARTTLS is unchecked.
		imapProxyActionObj.setSTARTTLSEnabled(ckbEnableStartTls.isSelected());
		// When nothing is selected, the profile name already on the object is kept unchanged.
		TLSProfileObj tls = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
		if (tls != null)
			imapProxyActionObj.setSTARTTLSProfile(tls.getName());
		// Always reports success.
		return true;
	}

	public void setDescription(String description) {
		// No need to implement
	}

	public void setTitle(String title) {
		// A null title leaves the current heading text in place.
		if (title == null)
			return;
		lblTitleNewUI.setText(title);
	}

	protected void guiComponentsState() {
		// Skipped until setArg supplies the model, since refreshSummary reads the action object.
		if (imapProxyActionObj == null)
			return;

		ckbEnableStartTls.setEnabled(true);

		// The checkbox decides whether the inspection row, the profile row and the summary box are
		// visible at all.
		boolean b = ckbEnableStartTls.isSelected();
		pnl1.setVisible(b);
		pnlTLS.setVisible(b);
		pnlSummary.setVisible(b);
		if (b == true) {
			cbxTLSProfile.setEnabled(true);
			btnTLSProfileClone.setEnabled(true);
			TLSProfileObj profObj = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
			// Editing is allowed only for a selected profile that is not predefined; cloning stays
			// available for any selection, including predefined ones.
			btnTLSProfileEdit.setEnabled(profObj != null && !profObj.isPredefined());
		} else
			setUIViewOnly(false);

		// Run last so the summary reflects the enabled state just set.
		refreshSummary();
	}

	private void refreshSummary() {
		// OCSP is for outgoing.
		String type = imapProxyActionObj.getTypeAttribute();
		// The OCSP caption, value and both spacers are hidden only when the type is exactly
		// "incoming"; a null or any other type shows them.
		if ("incoming".equals(type)) {
			lblOcsp.setVisible(false);// not shown for incoming
			ocspComp1.setVisible(false);
			lblOcspVal.setVisible(false);
			ocspComp2.setVisible(false);
		} else {
			lblOcsp.setVisible(true);
			ocspComp1.setVisible(true);
			lblOcspVal.setVisible(true);
			ocspComp2.setVisible(true);
		}

		// ==========================================================================

		TLSProfileObj profObj = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
		// With no profile selected the value labels keep whatever text they last had.
		if (profObj == null)
			return;

		// Minimum protocol
		if ("SSL_V3".equals(profObj.getSSLFilter().getClient().getType())
				&& "SSL_V3".equals(profObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValSSLV3);
			lblMinProtoVal.setForeground(COLOR_DISABLED);
		} else if ("TLS_V1".equals(profObj.getSSLFilter().getClient().getType())
				&& "TLS_V1".equals(profObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValTLSV10);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
		} else if ("TLS_V11".equals(profObj.getSSLFilter().getClient().getType())
				&& "TLS_V11".equals(profObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValTLSV11);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
		}
		// Defaulting to TLS v1.2 in all other cases
		else {
			lblMinProtoVal.setText(tlsValTLSV12);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
		}

		// With STARTTLS unchecked, inspection reads Off and OCSP and PFS read N/A, whatever the
		// profile holds.
		if (!ckbEnableStartTls.isSelected()) {
			lblInspectionVal.setText(offTxt);
			lblInspectionVal.setForeground(COLOR_DISABLED);
			lblOcspVal.setText(naTxt);
			lblOcspVal.setForeground(COLOR_NA);
			lblPfsCiphersVal.setText(naTxt);
			lblPfsCiphersVal.setForeground(COLOR_NA);
		} else {
			// inspection on/off
			boolean iBool = isDPIEnabled();
			if (iBool == true) {
				lblInspectionVal.setText(onTxt);
				lblInspectionVal.setForeground(COLOR_ENABLED);
			} else {
				lblInspectionVal.setText(offTxt);
				lblInspectionVal.setForeground(COLOR_DISABLED);
			}

			// OCSP
			if (iBool == false) {
				lblOcspVal.setText(naTxt);
				lblOcspVal.setForeground(COLOR_NA);
			} else if (!(profObj.getOCSPActive() != null && profObj.getOCSPActive().booleanValue() == true)) {
				lblOcspVal.setText(tlsValDisabled);
				lblOcspVal.setForeground(COLOR_DISABLED);
			} else {
				// When OCSP is active, a true unknown-handling flag shows Strict; a null or false
				// flag shows Lenient.
				if (profObj.getOCSPUnknownHandling() != null && profObj.getOCSPUnknownHandling() == true) {
					lblOcspVal.setText(tlsValStrict);
					lblOcspVal.setForeground(COLOR_ENABLED);
				} else {
					lblOcspVal.setText(tlsValLenient);
					lblOcspVal.setForeground(COLOR_ENABLED);
				}
			}

			// PFS Ciphers
			if (iBool == false) {
				lblPfsCiphersVal.setText(naTxt);
				lblPfsCiphersVal.setForeground(COLOR_NA);
			} else {
				// Only the client side's ECDHE setting is read for the PFS value. Null or NO gives
				// None, REQUIRED gives Required, and any other value gives Allowed.
				SSLFilterObj.SSL_ECDHE_VAL tlsVal = profObj.getSSLFilter().getClient().getEcdhe();
				if (tlsVal == null || tlsVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO) {
					lblPfsCiphersVal.setText(tlsValNone);
					lblPfsCiphersVal.setForeground(COLOR_DISABLED);
				} else {
					if (tlsVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
						lblPfsCiphersVal.setText(tlsValRequired);
						lblPfsCiphersVal.setForeground(COLOR_ENABLED);
					} else {
						lblPfsCiphersVal.setText(tlsValAllowed);
						lblPfsCiphersVal.setForeground(COLOR_ENABLED);
					}
				}
			}
		}
	}

	private boolean isDPIEnabled() {
		return ckbEnableStartTls.isSelected();
	}

	private void handleTLSProfileEdit() {
		TLSProfileObj userObj = null;
		try {
			TLSProfileObj profObj = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
			if (profObj == null)
				return;

			// The dialog is parented on the pane's top-level window, taking the Dialog constructor
			// when that window is a Dialog and the Frame constructor otherwise.
			CommonPropDialog dialog = null;
			Container parent = this.getTopLevelAncestor();
			if (parent instanceof Dialog)
				dialog = new TLSProfileDialog((Dialog) parent, propManager, null, false, false, profObj, true);
			else
				dialog = new TLSProfileDialog((java.awt.Frame) parent, propManager, null, false, false, profObj, true);
			if (dialog != null) {
				// By default the original profile is selected again after the dialog closes. Only
				// return code 0 with a non-null user object switches the selection to the name
				// that object carries.
				String selectedName = profObj.getName();
				dialog.snapToOffCenter(parent);
				dialog.setVisible(true);
				if (dialog.getReturnCode() == 0) {
					userObj = (TLSProfileObj) dialog.getUserObject();
					if (userObj != null)
						selectedName = userObj.getName();
				}

				// The list is rebuilt from the property manager in every case, so a change saved
				// by the dialog appears even when the selected name stays the same.
				UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedName, true);
				UIUtils.setComboBoxForeground(cbxTLSProfile);

				guiComponentsState();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void handleTLSProfileClone() {
		try {
			TLSProfileObj userObj = null;
			TLSProfileObj profObj = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
			if (profObj == null) {
				return;
			}
			Container parent = this.getTopLevelAncestor();
			CommonPropDialog dialog = null;
			// Matches the edit handler except that both boolean flags passed to the dialog are
			// true instead of false.
			if (parent instanceof Dialog)
				dialog = new TLSProfileDialog((Dialog) parent, propManager, null, true, true, profObj, true);
			else
				dialog = new TLSProfileDialog((java.awt.Frame) parent, propManager, null, true, true, profObj, true);
			if (dialog != null) {
				String selectedName = profObj.getName();
				dialog.snapToOffCenter(parent);
				dialog.setVisible(true);
				// As in the edit handler, return code 0 with a user object selects the name that
				// object carries. For example, a clone that comes back named "copy" becomes the
				// selection, while a cancel reselects the source profile.
				if (dialog.getReturnCode() == 0) {
					userObj = (TLSProfileObj) dialog.getUserObject();
					if (userObj != null)
						selectedName = userObj.getName();
				}

				UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedName, true);
				UIUtils.setComboBoxForeground(cbxTLSProfile);

				guiComponentsState();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private TLSProfileObj[] tlsProfileEntries() {
		// A null action type becomes the empty string, so only profiles whose type is empty in any
		// case match, and profiles with a null type never do.
		String actionType = imapProxyActionObj.getTypeAttribute();
		if (actionType == null) {
			actionType = "";
		}
		// The cast expects the property manager to return an array typed as TLSProfileObj[] for
		// this key.
		TLSProfileObj[] objList = (TLSProfileObj[]) propManager.getPropList("tls-profile");
		List<TLSProfileObj> result = new ArrayList<>();

		for (int i = 0; i < objList.length; i++) {
			TLSProfileObj currObj = objList[i];
			// Comparison ignores case, so a profile typed "Incoming" is listed for an "incoming"
			// action. The property manager's order is kept.
			if (actionType.equalsIgnoreCase(currObj.getTypeAttribute())) {
				result.add(currObj);
			}
		}
		return result.toArray(new TLSProfileObj[0]);
	}

	/*
	 * RESOURCE default values
	 */
	private static void resourceDefaults() {
		// These English texts stay in effect for any key that the bundle lookup does not supply.
		starttlsEncryptionTitle = "STARTTLS Encryption";
		contentInspectionSummaryTxt = "Content Inspection Summary";
		inpectionTxt = "Inspection";
		tlsProfileLbl = "TLS Profile:";
		editTLSProfileBtnTooltip = "Edit TLS Profile";
		cloneTLSProfileBtnTooltip = "Clone TLS Profile";
		minProtoTxt = "Minimum Protocol Version";
		ocspTxt = "OCSP";
		pfsCiphersTxt = "PFS Ciphers";
		tlsValDisabled = "Disabled";
		tlsValLenient = "Lenient";
		tlsValStrict = "Strict";
		tlsValRequired = "Required";
		tlsValAllowed = "Allowed";
		tlsValNone = "None";
		tlsValSSLV3 = "SSL v3";
		tlsValTLSV10 = "TLS v1.0";
		tlsValTLSV11 = "TLS v1.1";
		tlsValTLSV12 = "TLS v1.2";
		naTxt = "N/A";
		onTxt = "On";
		offTxt = "Off";
		enableSTARTTLSCkb = "Enable STARTTLS for Content Inspection";
	}

	private static void initLocalization() {
		// One try covers every lookup, so an exception part way through leaves all later strings
		// at their defaults. A null result from any lookup keeps the default for that string
		// alone.
		try {
			String temp = null;
			// TLS Profile tab, New UI
			temp = LocalizeUtils.getResStr(res, "ui.starttlsEncryptionTitle");
			if (temp != null)
				starttlsEncryptionTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ui.contentInspectionSummaryLbl");
			if (temp != null)
				contentInspectionSummaryTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
			if (temp != null)
				inpectionTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsProfileLbl");
			if (temp != null)
				tlsProfileLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ui.editTLSProfileBtnTooltip");
			if (temp != null)
				editTLSProfileBtnTooltip = temp;
			temp = LocalizeUtils.getResStr(res, "ui.cloneTLSProfileBtnTooltip");
			if (temp != null)
				cloneTLSProfileBtnTooltip = temp;
			temp = LocalizeUtils.getResStr(res, "ui.minProtoTxt");
			if (temp != null)
				minProtoTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.ocspTxt");
			if (temp != null)
				ocspTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.pfsCiphersTxt");
			if (temp != null)
				pfsCiphersTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValDisabled");
			if (temp != null)
				tlsValDisabled = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValLenient");
			if (temp != null)
				tlsValLenient = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValStrict");
			if (temp != null)
				tlsValStrict = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValRequired");
			if (temp != null)
				tlsValRequired = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValAllowed");
			if (temp != null)
				tlsValAllowed = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValNone");
			if (temp != null)
				tlsValNone = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");
			if (temp != null)
				tlsValSSLV3 = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");
			if (temp != null)
				tlsValTLSV10 = temp;
			temp = LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");
			if (temp != null)
				tlsValTLSV11 = temp;
			temp = LocalizeUtils.getResStr(res, "ui.naTxt");
			if (temp != null)
				naTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
			if (temp != null)
				inpectionTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.onTxt");
			if (temp != null)
				onTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.offTxt");
			if (temp != null)
				offTxt = temp;
			temp = LocalizeUtils.getResStr(res, "ui.enableSTARTTLSCkb");
			if (temp != null)
				enableSTARTTLSCkb = temp;
			// The TLS v1.2 text is looked up last; it too only replaces its default when the
			// lookup returns non-null.
			temp = LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");
			if (temp != null)
				tlsValTLSV12 = temp;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
