/*
 * Provides the Swing form for creating or editing a TLS profile: name, description, minimum
 * protocol version, perfect forward secrecy, TLS-compliant traffic, and, for non-server profiles,
 * OCSP and AIA options. Labels come from a resource bundle that is loaded once in a static
 * initializer, on top of built-in English defaults. The constructor clones the given profile, and
 * every control edits that clone. When the user confirms, ok() validates the input, copies the
 * controls into the clone, and writes it either to a caller-supplied list or through the property
 * manager. If the profile is predefined, the user must first name a copy, which is then added as a
 * new profile.
 */
package com.oblato.vpm.ui.tls;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class implements the UI for creating and editing TLS Profile
 * 
 */
public class TLSProfilePane extends AbstractPropPane {
    /**
     * Shared by every instance; the static initializer uses it too, to log failures while loading
     * the bundle.
     */
    static Logger logger = Logger.getLogger(TLSProfilePane.class);

    // The cached properties for the various controls
    private static String nameLbl; 
    private static String descrLbl; 
    private static String failToAddMsg; 
    private static String failUpdateMsg; 
    private static String alreadyExistsMsg; 
    private static String invalidCharMsg; 
    private static int rootPaneWidth; 
    private static int rootPaneHeight; 
    private static String allowSSLCompliantTraffic; 
    private static String ocspTxt; 
    private static String ocspEnable; 
    private static String ocspError; 
    private static String pfsTxt; 
    private static String pfsRequiredTxt; 
    private static String pfsAllowedTxt; 
    private static String pfsNoneTxt; 
    private static String minProtoTxt; 
    private static String minProtoSSLV3Txt; 
    private static String minProtoTLSV10Txt; 
    private static String minProtoTLSV11Txt; 
    private static String minProtoTLSV12Txt; 
    private static String disablingPFSIn124Txt;
    private static String tlsV12VersionTxt;
    private static String tlsV11AndLowerVersionTxt;
    private static String caIssuerEnable;
    /**
     * Height used in place of rootPaneHeight when the AIA checkbox is shown, that is, on
     * 12.6-compatible targets for non-server profiles.
     */
    private static int rootPaneHeightHigher12_6;
    //localization end
    
	// Required for localization of this class
	final static String resourceFile = "com.oblato.vpm.ui.tls.Resource";
	/**
	 * Stays null until the static block assigns it, because static initializers run in textual
	 * order and this line comes before that block.
	 */
	static ResourceBundle res = null; 

	/**
	 * Fills every cached label and size with an English fallback, so the form still has text if
	 * the bundle or any single key is missing.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 420;
		rootPaneHeight = 280;
		rootPaneHeightHigher12_6 = 300;

	    nameLbl = "Name:";
        descrLbl = "Description:";
        allowSSLCompliantTraffic = "Allow only TLS-compliant traffic";
        ocspTxt = "<html><b>Certificate Validation</b></html>";
        ocspEnable = "Use OCSP to validate certificates";
        ocspError = "If a certificate cannot be validated, the certificate is considered invalid";
        pfsTxt = "<html><b>Perfect Forward Secrecy Ciphers</b></html>";
        pfsRequiredTxt = "Required";
        pfsAllowedTxt = "Allowed";
        pfsNoneTxt = "None";
        minProtoTxt = "<html><b>Minimum Protocol Version</b></html>";
        minProtoSSLV3Txt = "SSL v3";
        minProtoTLSV10Txt = "TLS v1.0";
        minProtoTLSV11Txt = "TLS v1.1";
        minProtoTLSV12Txt = "TLS v1.2";
        disablingPFSIn124Txt = "If you select None, connections cannot use TLS v1.3 (Fireware OS v12.4 and higher).";
        tlsV12VersionTxt = "(Fireware OS v12.4 and higher)";
        tlsV11AndLowerVersionTxt = "(Fireware OS v12.10.4 and lower)";
        caIssuerEnable = "Enable AIA fetching (HTTPS proxy only) (Fireware OS v12.10 and higher).";
        alreadyExistsMsg = "The TLS profile {0} already exists.";
        invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
	}  

	// Populate localized strings from Resource bundle 
	private static void initLocalization() {
	    // Each key replaces its default only when the bundle returns a non-null value, so a
	    // partial bundle mixes localized text and defaults.
	    Integer resInt = null;
        String resStr = null;
        
        try {
            resInt = LocalizeUtils.getResInt(res, "TLSProfilePane.ui.rootPane.width");
            if (resInt != null) {
                rootPaneWidth = resInt.intValue();
            }
            resInt = LocalizeUtils.getResInt(res, "TLSProfilePane.ui.rootPane.height");
            if (resInt != null) {
                rootPaneHeight = resInt.intValue();
            }
            resInt = LocalizeUtils.getResInt(res, "TLSProfilePane.ui.rootPane.rootPaneHeightHigher12_6");
            if (resInt != null) {
                rootPaneHeightHigher12_6 = resInt.intValue();
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (resStr != null) {
                nameLbl = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (resStr != null) {
                descrLbl = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.allowSSLCompliantTraffic.1");
            if (resStr != null) {
                allowSSLCompliantTraffic = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.ocspTxt");
            if (resStr != null) {
                ocspTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.ocspEnable");
            if (resStr != null) {
                ocspEnable = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.ocspError");
            if (resStr != null) {
                ocspError = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.pfsTxt");
            if (resStr != null) {
                pfsTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "ui.pfsRequiredTxt");
            if (resStr != null) {
                pfsRequiredTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "ui.pfsAllowedTxt");
            if (resStr != null) {
                pfsAllowedTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "ui.pfsNoneTxt");
            if (resStr != null) {
                pfsNoneTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.minProtoTxt");
            if (resStr != null) {
                minProtoTxt = resStr;
            }

            resStr = LocalizeUtils.getResStr(res, "ui.minProtoSSLV3Txt");
            if (resStr != null) {
                minProtoSSLV3Txt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.minProtoTLSV10Txt");
            if (resStr != null) {
                minProtoTLSV10Txt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.minProtoTLSV11Txt");
            if (resStr != null) {
                minProtoTLSV11Txt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.minProtoTLSV12Txt");
            if (resStr != null) {
                minProtoTLSV12Txt = resStr;
            }
        
            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.disablingPFSIn124Txt");
            if (resStr != null) {
                disablingPFSIn124Txt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.tlsV12VersionTxt");
            if (resStr != null) {
                tlsV12VersionTxt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "ui.tlsV11AndLowerVersionTxt");
            if (resStr != null) {
                tlsV11AndLowerVersionTxt = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.caIssuerEnable");
            if (resStr != null) {
                caIssuerEnable = resStr;
            }
            
            // No key is read for invalidCharMsg, so it always keeps its default text.
            resStr = LocalizeUtils.getResStr(res, "TLSProfilePane.ui.alreadyExistsMsg");
            if (resStr != null) {
                alreadyExistsMsg = resStr;
            }
            

		}
		catch (Throwable t) {
			// A throw partway through stops the remaining lookups, and those labels keep their
			// defaults.
			t.printStackTrace();		
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Defaults are set before the bundle is loaded, so a failure in getBundle or initLocalization
	 * still leaves every label populated.
	 */
	static
    {
        try
        {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
	
    /**
     * The array order defines the combo indexes that pfsValToUiIndx and pfsUiIndxToVal rely on: 0
     * is Required, 1 is Allowed, 2 is None. The static strings are already set when these instance
     * arrays are built.
     */
    private String pfsVals[] = {pfsRequiredTxt, pfsAllowedTxt, pfsNoneTxt};
    /**
     * The order is 0 for TLS v1.2, 1 for TLS v1.1 and 2 for TLS v1.0, which must match
     * minProtoValToUiIndx and minProtoUiIndxToVal.
     */
    private String minProtoVals[] = {TLSProfilePane.minProtoTLSV12Txt, TLSProfilePane.minProtoTLSV11Txt, TLSProfilePane.minProtoTLSV10Txt};

    /**
     * Used to look up, add and remove profiles when cacheList is null, and to check the target OS
     * version.
     */
    private IPropertyManager propManager;
    /**
     * When this is non-null, profiles are read and written only in this list, and propManager is
     * not used for storage.
     */
    private ArrayList<TLSProfileObj> cacheList;
    /**
     * tlsProfileObj is the caller's original, used in addUpdateEntry to find the entry to replace.
     * cloneObj is the working copy that the form edits and getUserObject returns.
     */
    private TLSProfileObj tlsProfileObj, cloneObj;
    private boolean newMode; // Used inside ok() 
	/**
	 * Set by initData from the profile's type attribute. It hides the OCSP and AIA controls, and
	 * syncValues forces those settings off.
	 */
	private boolean forServer = false;
	private boolean is12_6Plus = false;

    private JLabel lblDescr = new JLabel(descrLbl);
    private JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel(nameLbl);
    private JTextField txtDescr = new JTextField();

	private JCheckBox ckbAllowSSLCompliantTraffic = new JCheckBox(allowSSLCompliantTraffic);

	private JLabel lblOCSP = new JLabel(ocspTxt);
	private JCheckBox ckbOCSPEnable = new JCheckBox(ocspEnable);
	private JCheckBox ckbOCSPUnknownHandling = new JCheckBox(ocspError);

    private JLabel lblPFS = new JLabel(pfsTxt);
    private JComboBox cbxPfs = new JComboBox(pfsVals);
    
    private JLabel lblMinProto = new JLabel(minProtoTxt);
    private JComboBox cbxMinProto = new JComboBox(minProtoVals);
    /**
     * Text and visibility are set by guiComponentsState, depending on the selected minimum
     * protocol.
     */
    private JLabel lblTlsVersion = new JLabel();
    private JLabel lblDisablingPFSIn124 = new JLabel(disablingPFSIn124Txt);
    
    private JCheckBox ckbCaIssuerEnable = new JCheckBox(caIssuerEnable);
    
    /**
     * The call order matters: initData must set forServer and ensure the SSL filter objects exist
     * before jbInit builds the layout and populateValues reads the filter. Listeners are attached
     * before values are filled in, so filling the fields can already trigger them, and
     * initializeState then applies the final enable state.
     */
    public TLSProfilePane(IPropertyManager mgr, ArrayList<TLSProfileObj> list, TLSProfileObj obj, boolean mode) {
    	
        try {
	        this.propManager = mgr;
	        this.cacheList = list;
	        this.tlsProfileObj = obj;
	        // Edits happen on this copy, so cancelling leaves the caller's object untouched until
	        // ok() writes the result.
	        this.cloneObj = (TLSProfileObj)tlsProfileObj.clone();
	        this.newMode = mode;
	    	this.is12_6Plus = ConfigUtils.isOSCompat_12_6_plus(mgr);

	        initData();
	        jbInit();       
	        initialize();
	        populateValues();
	        initializeState();
	
	        // The width is the larger of the laid-out width and rootPaneWidth, and the height is
	        // fixed. For example, a preferred width of 380 against the default 420 gives 420 by
	        // 300 on a 12.6+ non-server profile, or 420 by 280 otherwise.
	        Dimension preferredSize = getPreferredSize();
	        int frameWidth = preferredSize.width > rootPaneWidth ? preferredSize.width : rootPaneWidth;
	        if(this.is12_6Plus && !forServer) {
	            setPreferredSize(new Dimension(frameWidth, rootPaneHeightHigher12_6));
	        }
	        else {
	            setPreferredSize(new Dimension(frameWidth, rootPaneHeight));
	        }
        }
        catch(Throwable e)
        {
            e.printStackTrace();		
        	logger.error(e.getMessage(), e);
        }
    }

	/**
	 * Toggles every editable control, including ones that jbInit did not add to the layout for
	 * server profiles.
	 */
	@Override
	public void setGUIEnabled(boolean state) {
		
		this.txtName.setEnabled(state);
		this.txtDescr.setEnabled(state);
		
		this.ckbAllowSSLCompliantTraffic.setEnabled(state);
		this.ckbOCSPEnable.setEnabled(state);
		this.ckbOCSPUnknownHandling.setEnabled(state);
		
		this.cbxPfs.setEnabled(state);
		this.cbxMinProto.setEnabled(state);
		this.ckbCaIssuerEnable.setEnabled(state);
	}
	
    @Override
    public Object getUserObject() {
        return cloneObj;
    }

    /**
     * Creates an empty SSL filter, and empty client and server configs where they are missing.
     * Later code calls getSSLFilter().getClient() and getServer() without null checks.
     */
    private void initData() {
       	forServer = "server".equalsIgnoreCase(cloneObj.getTypeAttribute());
       	
       	if (this.cloneObj.getSSLFilter() == null) {
   			this.cloneObj.setSSLFilter(new SSLFilterObj());
       	}
       	if (this.cloneObj.getSSLFilter().getClient() == null) {
       		this.cloneObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
       	}
       	if (this.cloneObj.getSSLFilter().getServer() == null) {
       		this.cloneObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
       	}
    }

    /**
     * Builds the layout: a name and description grid at the top, then a vertical stack for
     * protocol, compliance, OCSP/AIA and PFS. Which sections appear depends on forServer and
     * is12_6Plus, so those must be set beforehand.
     */
    private void jbInit() throws Exception {
        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);
    	
        // Takes the wider of the two labels' natural widths, so both labels can be given the same
        // width and their text fields line up.
        int lblWidth = 1;
        Dimension d = lblName.getPreferredSize();
        if (d.width > lblWidth) {
        	lblWidth = d.width;
        }
        d = lblDescr.getPreferredSize();
        if (d.width > lblWidth) {
        	lblWidth = d.width;
        }
        
        setLayout(new BorderLayout(0, 7));
        JPanel northPanel = new JPanel(new BorderLayout(0, 3));
        add(northPanel, BorderLayout.NORTH);

        JPanel topPanelCenter = new JPanel(new SpringLayout());
        northPanel.add(topPanelCenter, BorderLayout.NORTH);

        topPanelCenter.add(lblName);
        topPanelCenter.add(Box.createHorizontalStrut(11));
        topPanelCenter.add(txtName);

        topPanelCenter.add(lblDescr);
        topPanelCenter.add(Box.createHorizontalStrut(11));
        topPanelCenter.add(txtDescr);
      
        // Arranges the six components added above as 2 rows by 3 columns: label, 11-pixel strut,
        // field.
        SpringUtilities.makeCompactGrid(topPanelCenter, 2, 3, 0, 0, 0, 5);
        
        // Applied after makeCompactGrid, so this widens the labels' preferred size to lblWidth
        // while keeping their own height.
        d = lblName.getPreferredSize();
        lblName.setPreferredSize(new Dimension(lblWidth, d.height));
        d = lblDescr.getPreferredSize();
        lblDescr.setPreferredSize(new Dimension(lblWidth, d.height));
 
        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
        
        JPanel contentPane = new JPanel();
        add(contentPane, BorderLayout.CENTER);
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        contentPane.setLayout(vfl);
        
        JPanel minProtoPane = new JPanel();
        contentPane.add(minProtoPane);
        minProtoPane.setLayout(new BorderLayout(0, 5));
        minProtoPane.add(lblMinProto, BorderLayout.NORTH);
        
        JPanel protoVersionPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        minProtoPane.add(protoVersionPane, BorderLayout.WEST);
        protoVersionPane.add(cbxMinProto);
        protoVersionPane.add(Box.createHorizontalStrut(12));
        protoVersionPane.add(lblTlsVersion);
        
        contentPane.add(Box.createVerticalStrut(5));
        contentPane.add(ckbAllowSSLCompliantTraffic);
        
        // Server profiles get no OCSP or AIA controls. syncValues matches this by storing false
        // for those settings.
        if (!forServer) {
	        contentPane.add(Box.createVerticalStrut(10));
	        contentPane.add(lblOCSP);
	        JPanel ocspEnablePane = new JPanel(new BorderLayout());
	        contentPane.add(ocspEnablePane);
	        ocspEnablePane.add(ckbOCSPEnable, BorderLayout.NORTH);
	        JPanel ocspUnknownPane = new JPanel(new BorderLayout());
	        contentPane.add(ocspUnknownPane);
	        ocspUnknownPane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
	        ocspUnknownPane.add(ckbOCSPUnknownHandling, BorderLayout.NORTH);
	        
			// The AIA checkbox appears only on 12.6-compatible targets. Otherwise syncValues
			// stores false whatever the checkbox says.
			if(this.is12_6Plus)
            {
				JPanel caIssuerEnablePane = new JPanel(new BorderLayout());
		        contentPane.add(caIssuerEnablePane);
		        caIssuerEnablePane.add(this.ckbCaIssuerEnable, BorderLayout.NORTH);
			}
        }
        
        contentPane.add(Box.createVerticalStrut(10));
        JPanel pfsPane = new JPanel();
        contentPane.add(pfsPane);
        pfsPane.setLayout(new BorderLayout(0, 5));
        pfsPane.add(lblPFS, BorderLayout.NORTH);
        JPanel protocolPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pfsPane.add(protocolPanel, BorderLayout.WEST);
        protocolPanel.add(cbxPfs);
        pfsPane.add(lblDisablingPFSIn124, BorderLayout.SOUTH);
    }

    /**
     * Wires the listeners: name edits report content status, while OCSP and protocol changes
     * refresh the dependent controls through guiComponentsState.
     */
    private void initialize() {
    	
        txtName.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            // Both insert and remove report the status, so typing and deleting are each reported.
            // Attribute-only changes are ignored.
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        });

        // OCSP validation.
        ckbOCSPEnable.addItemListener(ev -> {
			guiComponentsState();
		});
        
        // Refreshes the version note next to the protocol combo whenever the selection changes.
        this.cbxMinProto.addItemListener(ev -> {
			guiComponentsState();
		});
    }

    /**
     * Runs after populateValues, so the enable state and the version note reflect the loaded
     * values and not the control defaults.
     */
    private void initializeState() {
        if (newMode) {
            txtName.selectAll();
        } else {
            // An existing profile's name cannot be edited, which is why validateValues checks for
            // a duplicate name only in new mode.
            txtName.setEditable(false);
        }
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Protocol and PFS are read from the client filter config only. syncValues writes the same
     * value to both the client and the server config.
     */
    private void populateValues() {

    	// Name and description
    	txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());

        ckbAllowSSLCompliantTraffic.setSelected(cloneObj.getAllowSSLCompliantTraffic());
        
        String type = this.cloneObj.getSSLFilter().getClient().getType();
        cbxMinProto.setSelectedIndex(minProtoValToUiIndx(type));
        
        SSLFilterObj.SSL_ECDHE_VAL ecdhe = this.cloneObj.getSSLFilter().getClient().getEcdhe();
        cbxPfs.setSelectedIndex(pfsValToUiIndx(ecdhe));
        
        Boolean ocspActive = this.cloneObj.getOCSPActive();
        Boolean ocspUnknownHand = this.cloneObj.getOCSPUnknownHandling();
        Boolean caIssuerActive = this.cloneObj.getCaIssuerActive();

        // Missing settings get defaults: OCSP on, unknown-status handling off, AIA fetching on.
        ckbOCSPEnable.setSelected((ocspActive == null ? true : ocspActive.booleanValue()));
        ckbOCSPUnknownHandling.setSelected((ocspUnknownHand == null ? false : ocspUnknownHand.booleanValue()));
        ckbCaIssuerEnable.setSelected((caIssuerActive == null ? true : caIssuerActive.booleanValue()));
    }

    /**
     * Copies the controls into cloneObj and returns true in every path. The name is trimmed here,
     * matching the trimmed name that validateValues checked.
     */
    private boolean syncValues() {

    	// Name and description
    	this.cloneObj.setName(txtName.getText().trim());
        this.cloneObj.setDescr(txtDescr.getText());
        
        // Saving through this form always marks the SSL filter active.
        this.cloneObj.getSSLFilter().setActive(true);
        this.cloneObj.setAllowSSLCompliantTraffic(ckbAllowSSLCompliantTraffic.isSelected());
        
        // The index is mapped back to a protocol string. For example, index 1 becomes "TLS_V11",
        // and this value is written to both the client and the server config.
        String protoVal = minProtoUiIndxToVal(cbxMinProto.getSelectedIndex());
        this.cloneObj.getSSLFilter().getClient().setType(protoVal);
        this.cloneObj.getSSLFilter().getServer().setType(protoVal); // Set same as client always, as UI restricts changing server value

        SSLFilterObj.SSL_ECDHE_VAL ecdheVal = pfsUiIndxToVal(cbxPfs.getSelectedIndex());
        this.cloneObj.getSSLFilter().getClient().setEcdhe(ecdheVal);
        this.cloneObj.getSSLFilter().getServer().setEcdhe(ecdheVal); // Set same as client always, as UI restricts changing server value

        // Server profiles always store OCSP, unknown handling and AIA as false, since those
        // controls are not shown for them.
        if (this.forServer) {
            this.cloneObj.setOCSPActive(false);
            this.cloneObj.setOCSPUnknownHandling(false);
            this.cloneObj.setCaIssuerActive(false);
        }
        else {
            this.cloneObj.setOCSPActive(this.ckbOCSPEnable.isSelected());
            this.cloneObj.setOCSPUnknownHandling(this.ckbOCSPUnknownHandling.isSelected());

            // Below 12.6 the AIA checkbox is hidden, so false is stored regardless of its state.
            if(this.is12_6Plus) {
                this.cloneObj.setCaIssuerActive(this.ckbCaIssuerEnable.isSelected());
            }
            else {
                this.cloneObj.setCaIssuerActive(false);
            }
        }
    	return true;
    }

    /**
     * The unknown-status option is enabled only while OCSP is checked. Server profiles skip this
     * because that checkbox is not in the layout.
     */
    private void guiComponentsState() {

        if (!this.forServer) {
	        ckbOCSPUnknownHandling.setEnabled(ckbOCSPEnable.isSelected());
        }
        
        // TLS v1.2 shows the 12.4-and-higher note. TLS v1.1 or v1.0 shows the 12.10.4-and-lower
        // note, but only when the target is not below version 12.0. Otherwise no note is shown.
        if ("TLS_V12".equals(minProtoUiIndxToVal(cbxMinProto.getSelectedIndex()))) {
        	lblTlsVersion.setText(tlsV12VersionTxt);
        	lblTlsVersion.setVisible(true);
        }
        else if (!ConfigUtils.isBelowVersion120(this.propManager)) {
        	lblTlsVersion.setText(tlsV11AndLowerVersionTxt);
        	lblTlsVersion.setVisible(true);
        }
        else {
        	lblTlsVersion.setVisible(false);
        }
    }

    /**
     * Always true, so each fireContentStatus call reports the content as complete.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns the return code
     */
    public int ok() {
    	// Returns 0 on success and 1 on validation failure, on cancelling the clone dialog, on a
    	// failed write, or on any exception. The exception is shown to the user in a dialog.
    	try {
	
	        if (!validateValues()) {
			    return 1;
	        }

	        // The template restriction feature is read before anything is written, and is passed
	        // to the version check that runs after the write succeeds.
	        ConfigUtils.TemplateRestrictionFeatures feature =
	        		ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
	    	if (propManager.isTemplateMode()) {
	    		feature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
	    	}
	
	        if (!syncValues()) {
	        	return 1;
	        }
	
	        // By default the original profile is the one to replace. This is set to null below for
	        // predefined profiles, so the edit is added as a new entry.
	        TLSProfileObj createOrUpdateObj = tlsProfileObj;
	
	        String cloneBaseName = cloneObj.getName();
	
	        // A predefined profile cannot be saved in place: the user must name a copy, and the
	        // dialog is given the current list so it can reject names already in use.
	        if (cloneObj.isPredefined()) {
	            ArrayList tlsProfileList = null;
	            if (this.cacheList != null) {
	            	tlsProfileList = this.cacheList;
	            }
	            else {
	            	// Without a cached list, the existing profiles come from the property manager.
	            	Object[] tlsProfiles = propManager.getPropList("tls-profile");
	            	tlsProfileList = new ArrayList<Object>(Arrays.asList(tlsProfiles));
	            }
	
	            Container container = getTopLevelAncestor();
	    		UtilDialog dlg = null;
	            // The clone dialog needs a Dialog or Frame owner. Any other top-level container
	            // would fail the Frame cast and end in the catch below.
	            if (container instanceof Dialog) {
	                dlg = new ClonePredefinedObjDialog((Dialog)container, tlsProfileList, cloneBaseName);
	            }
	            else {
	                dlg = new ClonePredefinedObjDialog((Frame)container, tlsProfileList, cloneBaseName);
	            }
	
	            dlg.snapToCenter(this);
	            dlg.setVisible(true);
	
	            // A non-zero return code from the dialog means it was cancelled, so nothing is
	            // written.
	            int iRet = dlg.getReturnCode();
	            if (iRet != 0) {
	                return 1;
	            }
	
	            // The copy takes the user's new name and loses the predefined flag. setProperty(0)
	            // is applied to it as well.
	            String newKeyId = ((ClonePredefinedObjDialog)dlg).getNewObjName();
	            cloneObj.setName(newKeyId);
	            cloneObj.setPredefined(false);
	            cloneObj.setProperty(0);
	            createOrUpdateObj = null; // For Predefined, always add new as its a clone operation
	        }
	
	        // Only the property manager path can return -1, because list mode always returns 0.
	        // newMode decides which message is used.
	        if (addUpdateEntry(cloneObj, createOrUpdateObj) == -1) {
		        String errorMsg = "";
		        if(newMode) {
		            errorMsg = MessageFormat.format(failToAddMsg, new Object[] { cloneObj.getName() });
		        }
		        else {
		        	errorMsg = MessageFormat.format(failUpdateMsg, new Object[] { cloneObj.getName() });
		        }
	
		        UtilDialog.error(getTopLevelAncestor(),
	                errorMsg,
	                ConfigConst.GENERIC_DIALOG_TITLE);
	            return 1;
	        }
	
	        // Runs only after a successful write, using the feature captured before the edit.
	        if (propManager.isTemplateMode()) {
	           	ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), feature, propManager);
	        }
    	}
        catch(Throwable e)
        {
            e.printStackTrace();		
        	logger.error(e.getMessage(), e);
        	CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        	return 1;
        }
        
        return 0;
    }
    
    /**
     * Checks in order: the name format, then duplicate names (new mode only), then invalid
     * characters in the trimmed description. The first failure shows an error dialog, focuses and
     * selects the offending field, and returns false.
     */
    private boolean validateValues() {

        String name = txtName.getText().trim();
        String errMsg = ConfigUtils.validateObjectName(name);
        if (errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(),
                errMsg,
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        
        // Matching is case-sensitive through isTLSProfileNameUsed. For example, "Prof1" does not
        // clash with "prof1" when a cached list is used.
        if (newMode && isTLSProfileNameUsed(this.propManager, this.cacheList, name)) {
            Object[] args = { name };
            String duplicateMsg = MessageFormat.format(alreadyExistsMsg, args);
            UtilDialog.error(getTopLevelAncestor(), duplicateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        String invalidChar = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if (invalidChar != null) {
            Object[] args = { invalidChar };
            String invalidCharText = MessageFormat.format(invalidCharMsg, args);
            UtilDialog.error(getTopLevelAncestor(),
                invalidCharText,
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }

        return true;
    }

    /**
     * Same lookup as isTLSProfileNameUsed, but it uses this pane's cacheList and propManager.
     */
    private boolean entryExist(String name) {

    	boolean ret = false;
        if (cacheList != null) {
            for (TLSProfileObj tlsProfileObj : this.cacheList) {
                if (tlsProfileObj.getName().equals(name)) {
                	ret = true;
                    break;
                }
            }
        }
        else {
            TLSProfileObj obj = (TLSProfileObj)propManager.getProp("tls-profile", name);
            if (obj != null) {
            	ret = true;
            }
        }

    	return ret;
    }
    
    /*
     * Returns 0 for success and -1 for failure.
     */
    private int addUpdateEntry(TLSProfileObj entryObj, TLSProfileObj editObj) {

    	// In manager mode the old entry is deleted and the new one is put, and putProp's result is
    	// returned. In list mode 0 is always returned.
    	int iRet = 0;
        // Without a list, an edit is done as delete then put. When editObj is null (a new or
        // cloned profile), only the put runs.
        if (cacheList == null) {
            if (editObj != null) {
            	propManager.delProp(editObj);
            }
            iRet = propManager.putProp(entryObj);
        }
        else {
            if (editObj == null) {
                cacheList.add(entryObj);
            }
            else {
            	// Replacing at the same index keeps the profile's position in the list. If the
            	// original is not found, the entry is appended.
            	int editIndx = cacheList.indexOf(editObj);
                if (editIndx >= 0) {
                	cacheList.remove(editIndx);
                	cacheList.add(editIndx, entryObj);
                }
                else {
                    cacheList.add(entryObj);
                }
            }
        }

        return iRet;
    }

   /**
    * Static so other code can check names without a pane. With a null list the name is looked up
    * in the property manager, otherwise the list is searched with exact, case-sensitive equals.
    */
   public static boolean isTLSProfileNameUsed(IPropertyManager propManager, ArrayList<TLSProfileObj> list, String value) {

        boolean retval = false;
        
        if (list == null) {
            TLSProfileObj obj = (TLSProfileObj)propManager.getProp("tls-profile", value );
            if (obj != null) {
            	retval = true;
            }
        }
        else {
            for (Iterator it = list.iterator(); it.hasNext();) {
                TLSProfileObj tlsProfileObj = (TLSProfileObj)it.next();
                if (tlsProfileObj.getName().equals(value)) {
                	retval = true;
                    break;
                }
            }
        }
        return retval;
    }
   
    /**
     * Null and any value other than Required or Optional map to index 2 (None). Round trip:
     * SSL_ECDHE_OPTIONAL gives 1, and pfsUiIndxToVal(1) gives SSL_ECDHE_OPTIONAL again.
     */
    private int pfsValToUiIndx(SSLFilterObj.SSL_ECDHE_VAL pfsVal) {
    	int indx = 0;
    	if (pfsVal == null) {
    		indx = 2; // None
    	}
    	else if (pfsVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
        	indx = 0;
        }
    	else if (pfsVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL) {
        	indx = 1;
        }
    	else {
    		indx = 2;
    	}
        return indx;
    }
    
    /**
     * Index 2, and -1 when nothing is selected, both give SSL_ECDHE_NO.
     */
    private SSLFilterObj.SSL_ECDHE_VAL pfsUiIndxToVal(int pfsUiIndx) {
		SSLFilterObj.SSL_ECDHE_VAL ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO;
		if (pfsUiIndx == 0) {
			ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED;
		}
		else if (pfsUiIndx == 1) {
			ecdhe = SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
		}
		return ecdhe;
    }
    
    /**
     * Null maps to 0 (TLS v1.2) and "TLS_V11" maps to 1. Every other string, including "TLS_V1",
     * maps to 2, and saving then writes "TLS_V1". So any other stored type becomes "TLS_V1" once
     * the user clicks OK.
     */
    private int minProtoValToUiIndx(String minProtoVal) {
    	int indx = 0;
    	if (minProtoVal == null) {
    		indx = 0;
    	}
        else if ("TLS_V12".equals(minProtoVal)) {
        	indx = 0;
        }
        else if ("TLS_V11".equals(minProtoVal)) {
        	indx = 1;
        }
        else {
        	indx = 2;
        }
        return indx;
    }
    
    /**
     * Index 0 gives "TLS_V12" and 1 gives "TLS_V11". Index 2, and -1 when nothing is selected,
     * fall through to "TLS_V1".
     */
    private String minProtoUiIndxToVal(int minProtoUiIndx) {
    	String minProtoVal = "TLS_V1";
    	if (minProtoUiIndx == 0) {
    		minProtoVal = "TLS_V12";
    	}
    	else if (minProtoUiIndx == 1) {
    		minProtoVal = "TLS_V11";
    	}
    	
    	return minProtoVal;
    }
}
