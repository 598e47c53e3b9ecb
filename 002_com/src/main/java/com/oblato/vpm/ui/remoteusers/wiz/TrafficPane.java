package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * The pane holds no state of its own beyond its Swing components and the shared WizardObj, whose
 * group object is both read by populateValues and written by syncValues.
 */
public class TrafficPane extends WizardPane {
    static Logger logger = Logger.getLogger(TrafficPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
    static ResourceBundle res = null;
    private static String titleText;
    private static String descr1;
    private static String rdbYesText;
    private static String rdbNoText;
    private static String lblLearnMoreText;
    private static String lblLinkText;

    static {
        // resourceDefaults runs before the bundle is loaded, so every text already has an English
        // value if loading or lookup throws; the catch only logs, and the defaults stay in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These initializers read the static texts, and Java finishes the static block before any
     * instance is created, so the components show the localized or default strings.
     */
    private JLabel lblTitle = new JLabel(titleText);
    private JLabel lblDescr1 = new JLabel(descr1);
    private JRadioButton rdbYes = new JRadioButton(rdbYesText);
    private JRadioButton rdbNo = new JRadioButton(rdbNoText);
    private JLabel lblImage = new JLabel();
    private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
    private JLabel lblLink = new JLabel(lblLinkText);
    private WizardObj wizardObj;

    public TrafficPane(WizardObj wizObj) {
        // The order matters: jbInit creates the layout, initialize selects Yes and wires the help
        // link, populateValues then overrides that selection from the group object, and
        // initializeState sets focus and reports status. If a step throws, the error is only
        // logged and the pane stays partly set up.
        try {
            wizardObj = wizObj;
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public String getPaneName() {
        // Class.toString adds a "class " prefix, so the name is that prefix followed by the fully
        // qualified class name.
        return TrafficPane.class.toString();
    }

    //Component initialization
    private void jbInit() throws Exception {
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

        // The pane has a white header and a body. The header has the title on the left, the logo
        // on the right and a separator below. The body holds the question, the radio buttons and
        // the learn-more link.
        setLayout(new BorderLayout(0, 2));
        JPanel pnlNorth = new JPanel(new BorderLayout(0, 3));
        add(pnlNorth, BorderLayout.NORTH);
        pnlNorth.setBackground(Color.white);
        JPanel pnlN1 = new JPanel(new BorderLayout());
        pnlNorth.add(pnlN1, BorderLayout.CENTER);
        pnlN1.setBackground(Color.white);
        pnlN1.setBorder(new EmptyBorder(0, 15, 0, 0));
        pnlN1.add(lblTitle, BorderLayout.WEST);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(SwingConstants.CENTER);
        pnlNorth.add(new JSeparator(), BorderLayout.SOUTH);
        pnlNorth.add(lblImage, BorderLayout.EAST);

        JPanel pnlCenter = new JPanel(new BorderLayout(0, 11));
        add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.setBorder(new EmptyBorder(10, 20, 20, 20));
        pnlCenter.add(lblDescr1, BorderLayout.NORTH);

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(5);
        vfl.setVerticalFill(false);
        JPanel pnlC = new JPanel(vfl);
        pnlCenter.add(pnlC, BorderLayout.CENTER);
        pnlC.setBorder(new EmptyBorder(0, 10, 0, 0));
        // No is placed above Yes. The ButtonGroup makes the two choices exclusive, so selecting
        // one clears the other.
        pnlC.add(rdbNo);
        pnlC.add(rdbYes);
        ButtonGroup grp = new ButtonGroup();
        grp.add(rdbYes);
        grp.add(rdbNo);

        JPanel pnlSouth = new JPanel(new BorderLayout(0, 15));
        pnlCenter.add(pnlSouth, BorderLayout.SOUTH);
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlSouth.add(pnl, BorderLayout.CENTER);
        pnl.add(lblLearnMore);
        pnl.add(Box.createHorizontalStrut(5));
        pnl.add(lblLink);
        // Both labels are blue so they read as one link, but only lblLink gets the mouse listener.
        lblLearnMore.setForeground(Color.blue);
        lblLink.setForeground(Color.blue);
    }

    private void initialize() {
        // This is only the initial choice, because populateValues runs next and selects the button
        // that matches the group object.
        rdbYes.setSelected(true);

        // The help URL is looked up by this class's name. The URL and this pane are handed to
        // LinkMouseAdapter when the link label is clicked.
        String url = HelpManager.getMappedFullURL(getClass().getName(), "", "");
        lblLink.addMouseListener(new LinkMouseAdapter(url, this));
    }

    @Override
    public void initializeState() {
        // The focus request to rdbNo is deferred until queued events are processed. It therefore
        // runs after the immediate request made by guiComponentsState, so No receives the last
        // focus request even when Yes is selected.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                rdbNo.requestFocusInWindow();
            }
        });

        guiComponentsState();
        // getContentState always returns true, so this pane always reports its content as
        // complete.
        this.fireContentStatus(getContentState());
    }

    @Override
    public void populateValues() {
        // The group's flag picks the button: true selects Yes, and false selects No.
        if (wizardObj.getGroupObj().isAllTrafficThruTunnel()) {
            rdbYes.setSelected(true);
        } else {
            rdbNo.setSelected(true);
        }
    }

    @Override
    public boolean syncValues(boolean suppressErrors) {
        GroupMuvpnInfoObj gObj = wizardObj.getGroupObj();
        // The Yes branch clears every allowed resource before adding the two catch-all entries, so
        // any resources that were set earlier are dropped.
        if (rdbYes.isSelected()) {
            gObj.setAllTrafficThruTunnel(true);

            //Add the "Any External" and 0.0.0.0/0 entries to the group's "Allowed resources"

            gObj.clearAllowedResources();

            //When "Yes" is selected for "all traffic must go through the tunnel?"
            //allowed resources should be set to "Any External" and 0.0.0.0/0.
            GroupMuvpnInfoObj.AllowedResourceConfig aObj = new GroupMuvpnInfoObj.AllowedResourceConfig();
            aObj.setAccessType("Alias");
            aObj.setValue("Any-External");
            gObj.addAllowedResource(aObj);
            GroupMuvpnInfoObj.AllowedResourceConfig aObj1 = new GroupMuvpnInfoObj.AllowedResourceConfig();
            aObj1.setAccessType("Network IP");
            aObj1.setValue("0.0.0.0/0");
            gObj.addAllowedResource(aObj1);
        } else {
            // The No branch does not clear the list. It builds new entries with the same type and
            // value only to identify the two catch-all entries for removeAllowedResource.
            gObj.setAllTrafficThruTunnel(false);

            //Remove the "Any External" and 0.0.0.0/0 entries from the group's "Allowed resources"

            //When "No" is selected for "all traffic must go through the tunnel?"
            //allowed resources should not be set to "Any External" and 0.0.0.0/0.
            //Just remove these entries from allowed resources list
            GroupMuvpnInfoObj.AllowedResourceConfig aObj = new GroupMuvpnInfoObj.AllowedResourceConfig();
            aObj.setAccessType("Alias");
            aObj.setValue("Any-External");
            gObj.removeAllowedResource(aObj);
            GroupMuvpnInfoObj.AllowedResourceConfig aObj1 = new GroupMuvpnInfoObj.AllowedResourceConfig();
            aObj1.setAccessType("Network IP");
            aObj1.setValue("0.0.0.0/0");
            gObj.removeAllowedResource(aObj1);
        }
        // There is no validation here, so the method returns true in both branches and
        // suppressErrors is not used.
        return true;
    }

    private void guiComponentsState() {

        // Only one of the two flags can be true while the buttons share a group, so at most one of
        // the requests below is made.
        boolean sts1 = rdbYes.isSelected();
        // Give focus to the selected radio button
        if (sts1) rdbYes.requestFocusInWindow();

        boolean sts2 = rdbNo.isSelected();
        if (sts2) rdbNo.requestFocusInWindow();
    }

    @Override
    public boolean getContentState() {
        return true;
    }

    /**
     * These English values are used for any key the bundle does not supply.
     */
    private static void resourceDefaults() {
        titleText = "Direct the flow of Internet traffic.";
        descr1 = "<html>Do you want all traffic between the mobile computer and the Internet to flow through the tunnel?</html>";
        rdbYesText = "Yes, force all Internet traffic to flow through the tunnel. (less flexible, more secure)";
        rdbNoText = "No, allow Internet traffic to go directly to the mobile user's ISP. (more flexible, less secure)";
        lblLearnMoreText = "<html>Learn more about</html>";
        lblLinkText = "<html><u>directing Internet traffic through a tunnel</u>.</html>";
    }

    /**
     * Each text changes only when its lookup returns non-null. If a lookup throws, the values
     * already assigned are kept and the remaining texts keep their defaults.
     */
    private static void initLocalization() {
        try {
            String val;

            val = LocalizeUtils.getResStr(res, "TrafficPane.ui.titleText");
            if (val != null) titleText = val;

            val = LocalizeUtils.getResStr(res, "TrafficPane.ui.descr1");
            if (val != null) descr1 = val;

            val = LocalizeUtils.getResStr(res, "TrafficPane.ui.rdbYesText");
            if (val != null) rdbYesText = val;

            val = LocalizeUtils.getResStr(res, "TrafficPane.ui.rdbNoText");
            if (val != null) rdbNoText = val;

            val = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
            if (val != null) lblLearnMoreText = val;

            val = LocalizeUtils.getResStr(res, "TrafficPane.ui.lblLinkText");
            if (val != null) lblLinkText = val;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
