/*
 * Shows a modal logon banner that the user must accept before going on. Default texts and the
 * dialog size are set once in static fields, and resource-bundle values may then override them.
 * Each constructor then copies the banner title, custom-logo flag and disclaimer text from the
 * "logon-banner" property into those same static fields. It then builds the layout, wires the
 * buttons and fills the text. Accept closes the dialog only when the checkbox is ticked, and
 * Cancel hands the event to the owning frame's exit action.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class LogonBannerDialog extends JDialog {
	private static Logger logger = Logger.getLogger(LogonBannerDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

	/**
	 * These texts are static, so every instance shares them, and initData overwrites the title and
	 * disclaimer for all later dialogs.
	 */
	private static String fTitleString = "";
	private static String disclaimerString = "";
	private static String messageString = "";
	private static String btnAcceptString = "";
	private static String btnCancelString = "";
    private static boolean customLogo = false;
	private static String disclaimerMsg = "";
	private static int width = 0, height = 0;

	/**
	 * Field initializers run after the static block has finished, so the buttons and checkbox get
	 * the localized label strings, not the empty initial values.
	 */
	private JButton btnAccept = new JButton(btnAcceptString);
    private JButton btnCancel = new JButton(btnCancelString);
	private JCheckBox ckbMessage = new JCheckBox(messageString);
	private JScrollPane scpDisclaimer = new JScrollPane();
	private JTextPane txtDisclaimer = new JTextPane();
	/**
	 * Set only through loadLogoImage, and read when jbInit builds the layout, so a logo loaded
	 * after construction does not appear in an open dialog.
	 */
	private static ImageIcon logoIcon;
	private VpmFrame vpmFrame = null;

	private final VPMPropertyManager propertyManager;

	static {
        // The defaults must be set before the bundle is read; if loading or localizing throws, the
        // defaults set so far are kept.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);    
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }   
    }
		
	public LogonBannerDialog(VpmFrame fMainFrame, String fTitle, IPropertyManager propertyManager, boolean modal) {
		// The super call passes true, so the dialog is modal. The title given here is replaced by
		// fTitleString in populateValues.
		super(fMainFrame, fTitle, true);
		this.vpmFrame = fMainFrame;
		this.propertyManager = (VPMPropertyManager)propertyManager;
        // The order matters: initData must fill the static strings before populateValues reads
        // them, and jbInit must add the components before initialize and initializeState configure
        // them.
        initData();
		jbInit();
		initialize();
		populateValues();		
        initializeState();
		setSize(width, height);
	}
	private void initData() {
		// If the property is null, the previous static values are kept, so the title is the
		// default text or whatever an earlier instance loaded.
		LogonBannerObj prop = (LogonBannerObj)propertyManager.getProp("logon-banner", "");
		if (prop != null) {
			fTitleString = prop.getPageTitle();
			customLogo = prop.isEnableCustomLogo();
			disclaimerString = prop.getIsmsMessage();
		}
	}
	private void jbInit() {
        this.setLayout(new GridBagLayout());
	    // Layout rows are offset by nVarPos. With a logo, the logo is in row 1 and the text,
	    // checkbox and buttons are in rows 2 to 4. Without one, they take rows 0 to 2 and the
	    // buttons row 3.
	    int nVarPos = 1;
	    int nTextAreaPaneHeight = 200;
		if (logoIcon != null)
		{
	        JPanel panelVlogo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        panelVlogo.setBorder(new EmptyBorder(5, 0, 5, 0));
	        panelVlogo.add(new JLabel(logoIcon));
	        this.add(panelVlogo, new GridBagConstraints(0, nVarPos, 2, 1, 1.0, 0.0
	                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		}
		else
		{	// without a logo the rows move up and the text area gets the extra height
			nVarPos = 0;
			nTextAreaPaneHeight = 260;
		}		

        JPanel panelTextArea = new JPanel(new BorderLayout());
        panelTextArea.setBorder(new EmptyBorder(5, 0, 5, 0));
        scpDisclaimer.setPreferredSize(new Dimension(300, nTextAreaPaneHeight));
        scpDisclaimer.getViewport().add(txtDisclaimer, null);
		txtDisclaimer.setMargin(new Insets(3, 0, 3, 0));
        panelTextArea.add(scpDisclaimer, BorderLayout.CENTER);
        this.add(panelTextArea, new GridBagConstraints(0, nVarPos+1, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        
        JPanel panelCheckB = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelCheckB.setBorder(new EmptyBorder(5, 0, 5, 0));
		panelCheckB.add(ckbMessage);
        this.add(panelCheckB, new GridBagConstraints(0, nVarPos+2, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

        JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelButton.setBorder(new EmptyBorder(5, 0, 5, 0));
        panelButton.add(btnAccept);
        panelButton.add(Box.createHorizontalStrut(20));
        panelButton.add(btnCancel);
        this.add(panelButton, new GridBagConstraints(0, nVarPos+3, 2, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
	}

	private void initialize() {
        btnAccept.addActionListener(new java.awt.event.ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   accept();
	        }
        });
        btnCancel.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               reject(e);
           }
        });
	    // The window close button does nothing, so the dialog can only be left through Accept or
	    // Cancel.
	    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}
	private void populateValues() {
        txtDisclaimer.setText(disclaimerString);
		this.setTitle(fTitleString);
	}
	private void initializeState() {
        txtDisclaimer.setEditable(false);
	}
	public void accept() {
		// The dialog closes only when the confirmation box is ticked; otherwise it stays open and
		// shows the disclaimerMsg warning.
		if (ckbMessage.isSelected() == true)
			this.dispose();
		else
			UtilDialog.warn(this, disclaimerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	}
	public void reject(ActionEvent e) {
		// Cancel does not just close the dialog; it passes the event to the frame's exit action.
		vpmFrame.exitActionPerformed(e);
	}
	public void snapToCenter(Component component) {
	    java.awt.Point p;
	    java.awt.Dimension d;
	    // Centers on the given component if it is showing, otherwise on the whole screen. For
	    // example, a 1920x1080 screen and a 600x430 dialog give (660, 325). A dialog larger than
	    // its reference area would get a negative offset, which is clamped to 0.
	    if (component != null && component.isShowing()) {
	        p = component.getLocationOnScreen();
	        d = component.getSize();
	    } else {
	        p = new java.awt.Point(0, 0);
	        d = Toolkit.getDefaultToolkit().getScreenSize();
	    }
	    java.awt.Dimension dp = getSize();
	    p.x += (d.width - dp.width) / 2;
	    p.y += (d.height - dp.height) / 2;
	    this.setLocation(Math.max(p.x, 0), Math.max(p.y, 0));
	}

	public static void loadLogoImage(ImageIcon logoImg) {
		// A null image is ignored, so any logo set earlier stays in place.
		if (logoImg == null)
			return;
		try {
			logoIcon = logoImg;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}		
	}
    private static void resourceDefaults()
    {
        // The 600x430 size is applied by setSize at the end of the constructor unless the bundle
        // overrides it.
        width = 600;
        height = 430;
        fTitleString = "Logon warning banner";
        messageString = "I have read and accept the Logon Disclaimer message.";
        btnAcceptString = "Accept";
        btnCancelString = "Cancel";
        disclaimerMsg = "You must read and accept the Logon Disclaimer message.";
    }

    private static void initLocalization()
    {
        try {
        	// Each key overrides its default only when the lookup returns non-null, so missing
        	// keys keep the text from resourceDefaults.
        	Integer nVal = LocalizeUtils.getResInt(res, "LogonBannerDialog.ui.width");
            if (nVal != null)
            	width = nVal;
        	nVal = LocalizeUtils.getResInt(res, "LogonBannerDialog.ui.height");
            if (nVal != null)
            	height = nVal;
            String property = LocalizeUtils.getResStr(res, "LogonBannerDialog.ui.message");
            if (property != null)
                messageString = property;
            property = LocalizeUtils.getResStr(res, "LogonBannerDialog.ui.btnAccept");
            if (property != null)
                btnAcceptString = property;
            property = LocalizeUtils.getResStr(res, "LogonBannerDialog.ui.btnCancel");
            if (property != null)
                btnCancelString = property;
            property = LocalizeUtils.getResStr(res, "LogonBannerDialog.msg.disclaimerMsg");
            if (property != null)
                disclaimerMsg = property;
        }    
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }    
    }

}
