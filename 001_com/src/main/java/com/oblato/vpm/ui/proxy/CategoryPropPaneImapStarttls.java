/*
 * Builds a Swing panel that edits the STARTTLS settings of an ImapProxyActionObj: a checkbox turns
 * STARTTLS on, a combo box lists the TLS profiles whose type attribute matches the action's, and
 * edit and clone buttons open TLSProfileDialog on the selected profile. Beneath these, a read-only
 * summary shows the selected profile's minimum protocol version, OCSP mode and PFS cipher setting.
 * setArg loads the action object into the controls, and syncValuesFromUI writes the controls back
 * to it. The listeners, setArg and the dialog handlers all end in guiComponentsState, which sets
 * visibility and enabled state and then calls refreshSummary. All label texts are static and are
 * filled by the class initializer, from defaults and then the resource bundle, before any instance
 * reads them.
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
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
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

/**
 * Holds the edited ImapProxyActionObj in a field; until setArg supplies one, guiComponentsState
 * returns early and the controls keep the state they were built with.
 */
public class CategoryPropPaneImapStarttls extends JPanel implements ICategoryPropPane
{
/***********
* logger and resource bundles
************/
	static Logger logger = Logger.getLogger(CategoryPropPaneImapStarttls.class);
	/**
	 * Base name of the bundle that the static initializer loads; every key read from it carries a
	 * "ui." prefix.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * This initializer runs before the static block at the end of the class, because static
	 * initializers run in text order, so the block's assignment of the loaded bundle is not
	 * overwritten.
	 */
	static ResourceBundle res = null;
/***********
* fields
************/
	private static String starttlsEncryptionTitle;

	/**
	 * These label strings are set by resourceDefaults and initLocalization in the static block;
	 * class initialization finishes before any constructor runs, so the instance field
	 * initializers below already see the final texts.
	 */
	private static String enableSTARTTLSCkb;
	private static String tlsProfileLbl;
	private static String editTLSProfileBtnTooltip;
	private static String cloneTLSProfileBtnTooltip;
	
	//summary
	private static String contentInspectionSummaryTxt;
	private static String inpectionTxt;
	private static String version12_3Txt;
	private static String minProtoTxt;
	private static String ocspTxt;
	private static String pfsCiphersTxt;
	private static String offTxt;
	private static String onTxt;
	private static String naTxt;
	private static String tlsValSSLV3;
	private static String tlsValTLSV10;
	private static String tlsValTLSV11;
	private static String tlsValTLSV12;
	private static String tlsValDisabled;
	private static String tlsValLenient;
	private static String tlsValStrict;
	private static String tlsValRequired;
	private static String tlsValAllowed;
	private static String tlsValNone;
	
/***********
* UI fields
************/
	private JPanel upperPaneNewUI = new JPanel(new BorderLayout(0, 5));
	/**
	 * The label text is read once, at construction; reassigning the static string later does not
	 * relabel panels that already exist.
	 */
	private JCheckBox ckbEnableStartTls = new JCheckBox(enableSTARTTLSCkb);
	private JLabel lblTitleNewUI = new JLabel(starttlsEncryptionTitle);
	
	private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
	private JLabel lblInspection = new JLabel(inpectionTxt);
	/**
	 * The value labels start empty and receive their text and color only from refreshSummary.
	 */
	private JLabel lblInspectionVal = new JLabel();
	
	private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);
	/**
	 * Items are TLSProfileObj instances, and every read of the selection casts it to that type.
	 */
	private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
	private JButton btnTLSProfileEdit = new JButton("");
	private JButton btnTLSProfileClone = new JButton("");
	
	private JLabel lblOcsp = new JLabel(ocspTxt);
	/**
	 * Both struts around the OCSP value are kept as fields so that refreshSummary can hide them
	 * together with the OCSP labels for incoming actions, leaving no empty gap in the row.
	 */
	private Component ocspComp1 = Box.createHorizontalStrut(5);
	private Component ocspComp2 = Box.createHorizontalStrut(15);
	private JLabel lblOcspVal = new JLabel();
	
	private JLabel lblMinProto = new JLabel(minProtoTxt);
	private JLabel lblMinProtoVal = new JLabel();
	
	private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
	private JLabel lblPfsCiphersVal = new JLabel();
	
	private JLabel lblStarttlsVersion = new JLabel(version12_3Txt);
	/**
	 * Set in createNewUIPanel to the content-summary row; the local variable of the same name in
	 * that method is a different panel, the one holding the checkbox.
	 */
	private JPanel pnl1;
	private JPanel pnlTLS;
	private JPanel pnlSummary;
	
	/**
	 * Summary value colors: dark red for off or weak values, dark green for active values,
	 * near-black for not applicable.
	 */
	private final static Color COLOR_DISABLED = new Color(0x79, 0x00, 0x00);
	private final static Color COLOR_ENABLED = new Color(0x00, 0x58, 0x26);
	private final static Color COLOR_NA = new Color(0x0A, 0x0A, 0x0A);
	
/***********
* data
************/
	private IPropertyManager propManager;
	/**
	 * Null until setArg runs; tlsProfileEntries and refreshSummary dereference it without a check,
	 * so they work only after setArg.
	 */
	private ImapProxyActionObj imapProxyActionObj;
	
	/**
	 * Builds the components, wires the listeners, then calls guiComponentsState, which returns at
	 * once because no action object is set yet. Any throwable is logged and swallowed, so a partly
	 * built panel can still be returned.
	 */
	public CategoryPropPaneImapStarttls(IPropertyManager inPropManager) {
		super();
		try {
			this.propManager = inPropManager;
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * panelName is not used; arg must pass validateArg, or the Assert in setArg fails.
	 */
	public CategoryPropPaneImapStarttls(IPropertyManager inPropManager, String panelName, Object arg)
	{
		this(inPropManager);
		setArg(arg);
	}
	
	private void jbInit() throws Exception
	{
		//for content inspection summary
    	upperPaneNewUI.add(createNewUIPanel(), BorderLayout.NORTH);
		
		// The outer panel puts all content in the NORTH slot, so extra height goes to the empty
		// center and the controls stay at the top.
		this.setLayout(new BorderLayout(0, 15));
		this.add(upperPaneNewUI, BorderLayout.NORTH);		
	}
	
	/**
	 * Stacks, top to bottom: the bold title, the checkbox row, the content-summary row, and a
	 * gray-bordered box holding the profile picker row above the protocol, OCSP and PFS row. The
	 * rows are stacked by a VerticalFlowLayout that stretches each row to full width.
	 */
	private JPanel createNewUIPanel()
	{		
		JPanel newUiPnl = new JPanel(new BorderLayout(5, 5));
		newUiPnl.add(lblTitleNewUI, BorderLayout.NORTH);
		
		Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
		Icon addIcon = VpmUIManager.getIcon("button.new.icon");
		
		btnTLSProfileEdit.setIcon(editIcon);
		btnTLSProfileClone.setIcon(addIcon);

		btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
		btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);
		
		btnTLSProfileEdit.setMargin(new Insets(0, 0, 0, 0));
		// The fixed 21x21 size keeps the icon-only buttons square and level with the combo box.
		btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
		btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));
		btnTLSProfileClone.setMargin(new Insets(0, 0, 0, 0));
		btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
		btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));

    	VerticalFlowLayout pageFlow = new VerticalFlowLayout();
    	pageFlow.setHgap(0);
    	pageFlow.setVgap(0);
    	pageFlow.setHorizontalFill(true);
    	
        JPanel mainPanel = new JPanel(pageFlow);
        mainPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
        newUiPnl.add(mainPanel, BorderLayout.SOUTH);
	
    	// This local panel shadows the pnl1 field; it holds the checkbox and the version note, and
    	// guiComponentsState never hides it.
    	JPanel pnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    	pnl1.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        mainPanel.add(pnl1, BorderLayout.CENTER);
        
        pnl1.add(ckbEnableStartTls);
        pnl1.add(Box.createHorizontalStrut(12));
        pnl1.add(lblStarttlsVersion);
        pnl1.add(Box.createVerticalStrut(6));
    	
    	// The field pnl1 is the content-summary row, which guiComponentsState hides together with
    	// the profile controls when STARTTLS is unchecked.
    	this.pnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    	mainPanel.add(this.pnl1);
    	this.pnl1.add(lblContSummary);
    	this.pnl1.add(Box.createHorizontalStrut(10));
    	this.pnl1.add(lblInspection);
    	this.pnl1.add(Box.createHorizontalStrut(5));
    	this.pnl1.add(lblInspectionVal);
    	mainPanel.add(Box.createVerticalStrut(4));
    	
    	pnlTLS = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    	pnlTLS.setBorder(new EmptyBorder(7, 7, 0, 7));
    	pnlTLS.add(lblTLSProfile);
    	pnlTLS.add(Box.createHorizontalStrut(11));
    	pnlTLS.add(cbxTLSProfile);
    	pnlTLS.add(Box.createHorizontalStrut(11));
    	pnlTLS.add(btnTLSProfileEdit);
    	pnlTLS.add(Box.createHorizontalStrut(3));
    	pnlTLS.add(btnTLSProfileClone);
    	
    	// Keeps the combo box's natural height but fixes its width at 200, so the length of a
    	// profile name does not resize the row.
    	Dimension tlsProfileSize = cbxTLSProfile.getPreferredSize();
    	cbxTLSProfile.setPreferredSize(new Dimension(200, tlsProfileSize.height));
    	
    	// The bordered summary box contains pnlTLS, so hiding pnlSummary also hides the profile
    	// picker.
    	pnlSummary = new JPanel();
    	mainPanel.add(pnlSummary);
    	Border lineBorder = BorderFactory.createLineBorder(Color.gray, 2);
    	pnlSummary.setBorder(lineBorder);
    	pnlSummary.setLayout(new BorderLayout(0, 8));
    	pnlSummary.add(pnlTLS, BorderLayout.NORTH);
    	JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0)); 
       	pnlSummary.add(pnl2, BorderLayout.CENTER);
    	pnl2.setBorder(new EmptyBorder(0, 7, 7, 7));
    	pnl2.add(lblMinProto);
    	pnl2.add(Box.createHorizontalStrut(5));
    	pnl2.add(lblMinProtoVal);
    	pnl2.add(Box.createHorizontalStrut(15));
    	pnl2.add(lblOcsp);
    	pnl2.add(ocspComp1);
    	pnl2.add(lblOcspVal);
    	pnl2.add(ocspComp2);
    	pnl2.add(lblPfsCiphers);
    	pnl2.add(Box.createHorizontalStrut(5));
    	pnl2.add(lblPfsCiphersVal);
    	pnl2.add(Box.createHorizontalStrut(15));
    	
    	// summary values are shown in bold
    	Font fontNonBold = lblMinProto.getFont();
    	// Bold fonts are derived from a plain label's font, so they keep the look-and-feel's face
    	// and size.
    	lblInspectionVal.setFont(new Font(fontNonBold.getName(), Font.BOLD, fontNonBold.getSize()));
    	lblMinProtoVal.setFont(new Font(fontNonBold.getName(), Font.BOLD, fontNonBold.getSize()));
    	lblOcspVal.setFont(new Font(fontNonBold.getName(), Font.BOLD, fontNonBold.getSize()));
    	lblPfsCiphersVal.setFont(new Font(fontNonBold.getName(), Font.BOLD, fontNonBold.getSize()));
    	  	
		return newUiPnl;
	}
	
	/**
	 * Each listener ends in guiComponentsState or refreshSummary, so visibility and the summary
	 * follow the current checkbox state and combo selection.
	 */
	private void initialize() {
		Font fontNonBold = lblTitleNewUI.getFont();
		lblTitleNewUI.setFont(new Font(fontNonBold.getName(), Font.BOLD, fontNonBold.getSize()));
		ActionListener ckbEnableStartTlsAL = new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {guiComponentsState();}
	    };
		ckbEnableStartTls.addActionListener(ckbEnableStartTlsAL);
		// When the panel is shown again, the profile list is reloaded and the current selection is
		// kept by name, so profiles changed elsewhere appear. With nothing selected, the list is
		// not reloaded.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent evt)
			{
				TLSProfileObj selectedTLSProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
				if(selectedTLSProfile != null)
				{
					UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedTLSProfile.getName(), true);
					UIUtils.setComboBoxForeground(cbxTLSProfile);
				}
				guiComponentsState();
			}
		});

		// Only SELECTED events are handled, so a selection change refreshes the summary once and
		// not a second time for the matching DESELECTED event.
		cbxTLSProfile.addItemListener(e -> {
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				UIUtils.setComboBoxForeground((JComboBox)e.getSource());
				refreshSummary();
				guiComponentsState();
			}
		});
		
		btnTLSProfileEdit.addActionListener(e -> handleTLSProfileEdit());
		btnTLSProfileClone.addActionListener(e -> handleTLSProfileClone());
	}
	
	/**
	 * guiComponentsState passes false when STARTTLS is unchecked; false disables the combo box and
	 * both profile buttons.
	 */
	public void setUIViewOnly(boolean isViewOnly)
	{
		if(isViewOnly)
		{
			cbxTLSProfile.setEnabled(true);
			btnTLSProfileClone.setEnabled(true);
			btnTLSProfileEdit.setEnabled(true);
		}
		else
		{
			cbxTLSProfile.setEnabled(false);
			btnTLSProfileClone.setEnabled(false);
			btnTLSProfileEdit.setEnabled(false);
		}
	}
	
	/**
	 * Accepts only ImapProxyActionObj instances; the null test returns false before the type
	 * check.
	 */
	public boolean validateArg(Object inArg)
	{
		if(inArg == null)
			return false;
		
		if(inArg instanceof ImapProxyActionObj)
			return true;
		return false;
	}
	
	/**
	 * Loads the checkbox and selects the stored profile name from the list of profiles that match
	 * the action's type attribute. guiComponentsState must come last, because it needs both the
	 * stored object and the filled combo box.
	 */
	public void setArg(Object inArg)
	{
		Assert.isTrue(validateArg(inArg));
		imapProxyActionObj = (ImapProxyActionObj) inArg;
		
		ckbEnableStartTls.setSelected(imapProxyActionObj.getSTARTTLSEnabled());
		UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), imapProxyActionObj.getSTARTTLSProfile(), true);
		UIUtils.setComboBoxForeground(cbxTLSProfile);
		guiComponentsState();
	}
	
	public boolean validateValues()
	{		
		return true;
	}
	
	/**
	 * The profile name is stored only when a profile is selected.
	 */
	public boolean syncValuesFromUI()
	{
		// The checkbox state is always written back, whatever the profile selection.
		imapProxyActionObj.setSTARTTLSEnabled(ckbEnableStartTls.isSelected());

		TLSProfileObj selTLSProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
		if(selTLSProfile != null)
			imapProxyActionObj.setSTARTTLSProfile(selTLSProfile.getName());
		return true;
	}

	@Override
	public void setTitle(String _labelText) {
		// A null title keeps the current text, while an empty string is applied as given.
		if(_labelText == null)
			return;			
    	lblTitleNewUI.setText(_labelText);	
	}
	
	@Override
	public void setDescription(String _labelText) {
	}
	
	/**
	 * The order matters: visibility is set from the checkbox first, then the enabled state, and
	 * then refreshSummary reads the same checkbox to fill the values.
	 */
	protected void guiComponentsState() {
		if(imapProxyActionObj == null)
			return;
		
    	ckbEnableStartTls.setEnabled(true);
    	// Unchecking hides the content-summary row, the profile picker, the summary box and the
    	// version note; only the checkbox row stays visible.
    	boolean enableStartTlsEnabled = ckbEnableStartTls.isSelected();
    	pnl1.setVisible(enableStartTlsEnabled);
    	pnlTLS.setVisible(enableStartTlsEnabled);
    	pnlSummary.setVisible(enableStartTlsEnabled);
    	lblStarttlsVersion.setVisible(enableStartTlsEnabled);

    	if(enableStartTlsEnabled) {
    		cbxTLSProfile.setEnabled(true);
    		btnTLSProfileClone.setEnabled(true);
    		TLSProfileObj selectedTLSProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
    		// Edit is enabled only when a non-predefined profile is selected, whereas clone is
    		// enabled even for predefined profiles.
    		btnTLSProfileEdit.setEnabled((selectedTLSProfile == null) ? false : !selectedTLSProfile.isPredefined());
    	}
    	else
    		setUIViewOnly(false);

		refreshSummary();
	}
	
	private void refreshSummary() {
    	// For "incoming" actions, the OCSP label, its value and both struts are hidden. The
    	// constant is compared first, so a null type attribute leaves OCSP visible.
    	if("incoming".equals(imapProxyActionObj.getTypeAttribute())) {
    		lblOcsp.setVisible(false);
    		ocspComp1.setVisible(false);
    		lblOcspVal.setVisible(false);
    		ocspComp2.setVisible(false);
    	}
    	else {
    		lblOcsp.setVisible(true);
    		ocspComp1.setVisible(true);
    		lblOcspVal.setVisible(true);
    		ocspComp2.setVisible(true);
    	}

		TLSProfileObj selectedTLSProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
		// With no selection, the value labels keep whatever text they had before.
		if(selectedTLSProfile == null) {
    		return;
		}
		
		// A version is matched only when the client and server types are equal. For example,
		// client TLS_V1 with server TLS_V11 matches none of the three pairs and shows the TLS v1.2
		// text. SSL v3 is the only version colored as disabled.
		if("SSL_V3".equals(selectedTLSProfile.getSSLFilter().getClient().getType()) && "SSL_V3".equals(selectedTLSProfile.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValSSLV3);
			lblMinProtoVal.setForeground(COLOR_DISABLED);
    	}
    	else if("TLS_V1".equals(selectedTLSProfile.getSSLFilter().getClient().getType()) && "TLS_V1".equals(selectedTLSProfile.getSSLFilter().getServer().getType())) {
    		lblMinProtoVal.setText(tlsValTLSV10);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
    	}
    	else if("TLS_V11".equals(selectedTLSProfile.getSSLFilter().getClient().getType()) && "TLS_V11".equals(selectedTLSProfile.getSSLFilter().getServer().getType())) {
    		lblMinProtoVal.setText(tlsValTLSV11);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
    	}
    	else {
    		lblMinProtoVal.setText(tlsValTLSV12);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
    	}

    	// These values are written even though guiComponentsState has just hidden the summary box
    	// for an unchecked checkbox.
    	if(!ckbEnableStartTls.isSelected())
    	{
    		lblInspectionVal.setText(offTxt);
    		lblInspectionVal.setForeground(COLOR_DISABLED);
    		lblOcspVal.setText(naTxt);
    		lblOcspVal.setForeground(COLOR_NA);
    		lblPfsCiphersVal.setText(naTxt);
    		lblPfsCiphersVal.setForeground(COLOR_NA);
    	}
    	else
    	{
    		boolean isDPIEnabled = isDPIEnabled();
    		if(isDPIEnabled)
    		{
    			lblInspectionVal.setText(onTxt);
        		lblInspectionVal.setForeground(COLOR_ENABLED);
    		}
    		else
    		{
    			lblInspectionVal.setText(offTxt);
        		lblInspectionVal.setForeground(COLOR_DISABLED);
    		}
    		
    		if(!isDPIEnabled)
    		{
    			lblOcspVal.setText(naTxt);
        		lblOcspVal.setForeground(COLOR_NA);
    		}
    		else if(!(selectedTLSProfile.getOCSPActive() == null ? false : selectedTLSProfile.getOCSPActive()))
    		{
    			lblOcspVal.setText(tlsValDisabled);
        		lblOcspVal.setForeground(COLOR_DISABLED);
    		}
    		else if(selectedTLSProfile.getOCSPUnknownHandling() == null? false : selectedTLSProfile.getOCSPUnknownHandling())
    		{
    			lblOcspVal.setText(tlsValStrict);
        		lblOcspVal.setForeground(COLOR_ENABLED);
    		}
    		else
    		{
    			lblOcspVal.setText(tlsValLenient);
        		lblOcspVal.setForeground(COLOR_ENABLED);
    		}
    		
    		if(!isDPIEnabled)
    		{
    			lblPfsCiphersVal.setText(naTxt);
    			lblPfsCiphersVal.setForeground(COLOR_NA);
    		}
    		else
    		{
    			// PFS reflects only the client-side ECDHE setting: null or NO shows None in red,
    			// REQUIRED shows Required, and any other value shows Allowed.
    			SSLFilterObj.SSL_ECDHE_VAL clientECDHE = selectedTLSProfile.getSSLFilter().getClient().getEcdhe();
        		if((clientECDHE == null) || (clientECDHE == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO))
        		{
        			lblPfsCiphersVal.setText(tlsValNone);
            		lblPfsCiphersVal.setForeground(COLOR_DISABLED);
        		}
        		else if(clientECDHE == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED)
        		{
        			lblPfsCiphersVal.setText(tlsValRequired);
            		lblPfsCiphersVal.setForeground(COLOR_ENABLED);
        		}
        		else
        		{
        			lblPfsCiphersVal.setText(tlsValAllowed);
            		lblPfsCiphersVal.setForeground(COLOR_ENABLED);
        		}
    		}
    	}
	}
	
	/**
	 * Derived from the STARTTLS checkbox alone; refreshSummary uses it for the inspection, OCSP
	 * and PFS values.
	 */
	private boolean isDPIEnabled()
	{
		return ckbEnableStartTls.isSelected();
	}

	/**
	 * Opens TLSProfileDialog on the selected profile and waits for it to close. The combo box is
	 * then reloaded whether or not the dialog committed, and guiComponentsState brings buttons and
	 * summary up to date.
	 */
	private void handleTLSProfileEdit() {
		try {
			final TLSProfileObj tlsProfileObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
			if(tlsProfileObj == null)
				return;
			
			String galeaName = null;
		    CommonPropDialog dlg = null;
		    // The dialog's owner follows the top-level ancestor: a Dialog when the panel sits in
		    // one, otherwise the ancestor is cast to Frame.
		    Container top = (Container)this.getTopLevelAncestor();
		    if( top instanceof Dialog )
		    	dlg = new TLSProfileDialog((Dialog)top, propManager, null, false, false, tlsProfileObj, true);
		    else
		    	dlg = new TLSProfileDialog((Frame)top, propManager, null, false, false, tlsProfileObj, true);
		    
		    if(dlg != null) {
			    String oldName = tlsProfileObj.getName();
				String galeaAvName = oldName;
			    dlg.snapToOffCenter(top);	        
		        dlg.setVisible(true);
		        // dialogs return 0 on commit and non-zero on abort
		        if(dlg.getReturnCode() == 0) {
		        	// On commit, the dialog's user object supplies the name to reselect, which
		        	// picks up a renamed profile. A null user object, or an aborted dialog,
		        	// reselects the old name.
		        	TLSProfileObj savedProfile = (TLSProfileObj)dlg.getUserObject();
		        	if(savedProfile != null)
		        		galeaAvName = savedProfile.getName();
		        }
		        
		    	UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), galeaAvName, true);
		    	UIUtils.setComboBoxForeground(cbxTLSProfile);
		    	guiComponentsState();
			}
		} catch(Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}
	
	/**
	 * Follows the same flow as handleTLSProfileEdit, but opens the dialog with its first two
	 * boolean arguments set to true. After a commit, the profile the dialog returns becomes the
	 * selection.
	 */
	private void handleTLSProfileClone()
	{
		try {
			String galeaName = null;		
			CommonPropDialog dlg = null;
			final TLSProfileObj tlsProfileObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
			if(tlsProfileObj == null)
				return;
				
			String oldName = tlsProfileObj.getName();
			Container top = (Container)this.getTopLevelAncestor();
			if( top instanceof Dialog )
				dlg = new TLSProfileDialog((Dialog)top, propManager, null, true, true, tlsProfileObj, true);
			else
				dlg = new TLSProfileDialog((Frame)top, propManager, null, true, true, tlsProfileObj, true);

			if(dlg != null) {
				String galeaAvName = oldName;
				dlg.snapToOffCenter(top);
				dlg.setVisible(true);
				if(dlg.getReturnCode() == 0) { // dialogs return 0 on commit and non-zero on abort
					TLSProfileObj savedProfile = (TLSProfileObj)dlg.getUserObject();
					if(savedProfile != null)
						galeaAvName = savedProfile.getName();
				}

				// Reloading from the property manager makes a profile that the dialog created
				// appear in the list before it is selected by name.
				UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), galeaAvName, true);
				UIUtils.setComboBoxForeground(cbxTLSProfile);
				guiComponentsState();
			}
		} catch(Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}
	
    /**
     * Fetches every "tls-profile" entry from the property manager and keeps those whose type
     * attribute equals the action's, ignoring case. A null action type becomes "", so it matches
     * only profiles whose type attribute is "". If nothing matches, an empty array is returned.
     */
    private TLSProfileObj[] tlsProfileEntries()
    {
    	String typeAttr = imapProxyActionObj.getTypeAttribute();
    	if(typeAttr == null)
    		typeAttr = "";
    	TLSProfileObj[] ret = (TLSProfileObj[])propManager.getPropList("tls-profile");
    	ArrayList<TLSProfileObj> alRet = new ArrayList<TLSProfileObj>();
    	for(TLSProfileObj tlsProfileObj : ret) {
    		if(typeAttr.equalsIgnoreCase(tlsProfileObj.getTypeAttribute()))
    			alRet.add(tlsProfileObj);
    	}
    	
        return alRet.toArray(new TLSProfileObj[0]);
    }
    
	/**
	 * Sets the built-in English texts first, so every label has a value even when the bundle or a
	 * key is missing.
	 */
	private static void resourceDefaults() {
		//summary
		version12_3Txt = "(Fireware OS v12.3 and higher)";
		
		starttlsEncryptionTitle = "STARTTLS Encryption";
		contentInspectionSummaryTxt = "Content Inspection Summary";
		inpectionTxt = "Inspection";
		minProtoTxt = "Minimum Protocol Version";
		ocspTxt = "OCSP";
		pfsCiphersTxt = "PFS Ciphers";
		offTxt = "Off";
		onTxt = "On";
		naTxt = "N/A";
		tlsValSSLV3 = "SSL v3";
		tlsValTLSV10 = "TLS v1.0";
		tlsValTLSV11 = "TLS v1.1";
		tlsValTLSV12 = "TLS v1.2";
		tlsValDisabled = "Disabled";
		tlsValLenient = "Lenient";
		tlsValStrict = "Strict";
		tlsValRequired = "Required";
		tlsValAllowed = "Allowed";
		tlsValNone = "None";
		
		enableSTARTTLSCkb = "Enable STARTTLS for Content Inspection";
		tlsProfileLbl = "TLS Profile:";
		
		editTLSProfileBtnTooltip = "Edit TLS Profile";
		cloneTLSProfileBtnTooltip = "Clone TLS Profile";
	}
	
	/**
	 * Each key replaces its default only when getResStr returns non-null. A throwable stops the
	 * remaining lookups and leaves their defaults in place, after logging.
	 */
	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res, "ui.version12_3Txt");
			if(str != null)
				version12_3Txt = str;
			
			str = LocalizeUtils.getResStr(res, "ui.starttlsEncryptionTitle");
			if(str != null)
				starttlsEncryptionTitle = str;
			
			//summary
			str = LocalizeUtils.getResStr(res, "ui.contentInspectionSummaryLbl");
			if(str != null)
				contentInspectionSummaryTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
			if(str != null)
				inpectionTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsProfileLbl");
			if(str != null)
				tlsProfileLbl = str;
			
			str = LocalizeUtils.getResStr(res, "ui.editTLSProfileBtnTooltip");
			if(str != null)
				editTLSProfileBtnTooltip = str;	
			
			str = LocalizeUtils.getResStr(res, "ui.cloneTLSProfileBtnTooltip");
			if(str != null)
				cloneTLSProfileBtnTooltip = str;
				
			//summary
			str = LocalizeUtils.getResStr(res, "ui.minProtoTxt");
			if(str != null)
				minProtoTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.ocspTxt");
			if(str != null)
				ocspTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.pfsCiphersTxt");
			if(str != null)
				pfsCiphersTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValDisabled");
			if(str != null)
				tlsValDisabled = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValLenient");
			if(str != null)
				tlsValLenient = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValStrict");
			if(str != null)
				tlsValStrict = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValRequired");
			if(str != null)
				tlsValRequired = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValAllowed");
			if(str != null)
				tlsValAllowed = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValNone");
			if(str != null)
				tlsValNone = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");
			if(str != null)
				tlsValSSLV3 = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");
			if(str != null)
				tlsValTLSV10 = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");
			if(str != null)
				tlsValTLSV11 = str;
				
			str = LocalizeUtils.getResStr(res, "ui.naTxt");
			if(str != null)
				naTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
			if(str != null)
				inpectionTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.onTxt");
			if(str != null)
				onTxt = str;
				
			str = LocalizeUtils.getResStr(res, "ui.offTxt");
			if(str != null)
				offTxt = str;
			
			str = LocalizeUtils.getResStr(res, "ui.enableSTARTTLSCkb");
			if(str != null)
				enableSTARTTLSCkb = str;
				
			str = LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");
			if(str != null)
				tlsValTLSV12 = str;
				
				
		}catch(Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}
	
	static {
	    // The order is: defaults, then load the bundle, then apply the overrides. If the bundle
	    // fails to load, the catch skips initLocalization and every label keeps its default.
	    try {
	    	resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
	    } catch(Throwable thr) {
	      logger.error(thr.getMessage(), thr);
	    }
  	}
  	
}
