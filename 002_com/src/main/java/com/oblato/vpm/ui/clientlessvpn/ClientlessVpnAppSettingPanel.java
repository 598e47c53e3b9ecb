/*
 * Builds the tabbed editor for one clientless VPN application, choosing between web, RDP, SSH and
 * application-group tab sets by the index of a type combo box (0 to 3). The constructor picks the
 * type and add or edit mode in initAppObj, shows the matching tabs through guiComponentsState,
 * lays out the panel, and only then attaches the combo listener. Each combo change rebuilds the
 * tab pane from scratch through showAppTabPanel. ok runs validateValues and then syncValues on the
 * tab panels of the selected index, so these three methods must keep the same index-to-panel
 * mapping. Labels and the preferred size are static values set at class load from English defaults
 * and optional bundle overrides.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ClientlessVpnAppSettingPanel extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ClientlessVpnAppSettingPanel.class);


    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    static ResourceBundle res         = null;
    static {
        // Defaults come first so every label and size has a value even if the bundle fails to
        // load; errors are logged so the class still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }




    /**
     * Preferred size in pixels, 555 by 390 unless the bundle overrides it; copied into the final
     * instance fields below.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static String appTypeLbl;
    private static String webAppTxt;
    private static String hostAppTxt;
    private static String sshAppTxt;
    private static String appGroupTxt;

    private static String generalTabLbl;
    private static String userAuthTabLbl;
    private static String sessionTabLbl;
    private static String displayLbl;


    /**
     * The array order fixes the combo indexes: 0 web, 1 RDP, 2 SSH, 3 group, the same numbering as
     * the type codes in initAppObj and the branches of showAppTabPanel. The static labels are read
     * when each instance is created, after the static block has run.
     */
    private String[] comboDataAppTypeTxt  = { webAppTxt, hostAppTxt, sshAppTxt, appGroupTxt };



    // GUIs
    private JTabbedPane tbpCont           = new JTabbedPane();

    /**
     * No index is set explicitly, so the combo starts on its first item, index 0, which add mode
     * shows first.
     */
    private JComboBox comboMultiAppType   = new JComboBox(comboDataAppTypeTxt);




    private IPropertyManager propManager;

    private WebAppGeneralTabPanel    webAppGeneralTabPanel;

    private RDPAppGeneralTabPanel    rdpAppGeneralTabPanel;
    private RDPAppUserAuthTabPanel   rdpAppUserAuthTabPanel;
    private RDPAppSessionTabPanel    rdpAppSessionTabPanel;
    private RDPAppDisplayTabPanel    rdpAppDisplayTabPanel;

    private SSHAppGeneralTabPanel    sshAppGeneralTabPanel;
    private SSHAppUserAuthTabPanel   sshAppUserAuthTabPanel;
    private SSHAppDisplayTabPanel    sshAppDisplayTabPanel;

    private GroupAppGeneralTabPanel  groupAppGeneralTabPanel;








    /**
     * In edit mode only the object of the chosen type is set. In add mode all three are created so
     * the user can switch types. In the group-tab path all three stay null.
     */
    private AppGroupObj.WebAppObj    webAppObj;
    private AppGroupObj.RDPAppObj    rdpAppObj;
    private AppGroupObj.SSHAppObj    sshAppObj;

    private AppGroupObj              appGroupObj;
    private ClientlessVpnObj         clientlessVpnObj;




    /**
     * Type code 0 to 3, numbered like the combo indexes.
     */
    private int appType       = 0;
    private int editMode      = 0;  // 0: add, 1: edit

    /**
     * Passed through only to the web general tab.
     */
    private ClientlessVpnConfigPanel.URLCallbacks urlCallbacks;


    /**
     * Final copies taken from the static size when the instance is created.
     */
    private final int ROOT_PANE_WIDTH                    = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT                   = rootPaneHeight;





    public ClientlessVpnAppSettingPanel(IPropertyManager pm, ClientlessVpnObj aClientlessVpnObj, AppGroupObj appGroupObj,
        AppGroupObj.AppObj appObj, ClientlessVpnConfigPanel.URLCallbacks aUrlCallbacks, boolean forAppGroupTab) {
        super();

        try {
            this.propManager = pm;

            // A null ClientlessVpnObj is replaced with a new empty one, so the tab panels always
            // receive an object.
            if (aClientlessVpnObj == null)
                clientlessVpnObj = new ClientlessVpnObj();
            else
                clientlessVpnObj = aClientlessVpnObj;
            urlCallbacks = aUrlCallbacks;

            this.appGroupObj    = appGroupObj;

            // initialize data
            initAppObj(appObj, forAppGroupTab);
            // Builds the first tab set before jbInit lays out the panel; this works because
            // tbpCont and the combo are field-initialized and already exist.
            initData();

            jbInit();
            // The listener is attached after initData, so the setSelectedIndex call made in edit
            // mode during construction does not trigger setAppType.
            initialize();

            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        } catch (Throwable e) {
            // Any failure is logged and leaves the panel partly built instead of reaching the
            // dialog.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }





    /**
     * Sets appType, editMode and the app objects. With appObj null and forAppGroupTab false, it
     * gives type 0 in add mode with fresh web, RDP and SSH objects typed 0, 1 and 2. With appObj
     * null and forAppGroupTab true, it gives type 3 in edit mode, which locks the combo on the
     * group tabs. A non-null appObj whose type is 2 is stored as sshAppObj and opens edit mode on
     * the SSH tabs.
     */
    private void initAppObj(AppGroupObj.AppObj appObj, boolean forAppGroupTab) {

        if (appObj == null) {
            // add web app obj
            if (!forAppGroupTab) {
                appType = 0;
                editMode = 0;       // set to add mode

                webAppObj = new AppGroupObj.WebAppObj();
                webAppObj.setType(0);

                rdpAppObj = new AppGroupObj.RDPAppObj();
                rdpAppObj.setType(1);

                sshAppObj = new AppGroupObj.SSHAppObj();
                sshAppObj.setType(2);
            }
            // add group app obj
            else {
                appType = 3;
                editMode = 1;       // set to edit mode
            }
        } else {
            // The cast is chosen by type code, so the object's class must match its getType value;
            // codes other than 0 to 2 store no object.
            appType = appObj.getType();

            if (appType == 0)
                webAppObj = (AppGroupObj.WebAppObj)appObj;
            else if (appType == 1)
                rdpAppObj = (AppGroupObj.RDPAppObj)appObj;
            else if (appType == 2)
                sshAppObj = (AppGroupObj.SSHAppObj)appObj;

            editMode = 1;           // set to edit mode
        }
    }

    private void initData() {
        guiComponentsState();
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 5));  // hgap, vgap

        // North panel, app type combobox
        JPanel panelN = new JPanel(new BorderLayout(0, 5));  // hgap, vgap
        JPanel panelNCont = new JPanel(new GridBagLayout());

        panelNCont.add(new JLabel(appTypeLbl),
                       new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,
                           GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));
        panelNCont.add(comboMultiAppType,
                       new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,
                           GridBagConstraints.HORIZONTAL,new Insets(0,5,5,0),0,0));

        panelN.add(panelNCont, BorderLayout.WEST);

        // Center pane
        tbpCont.setAlignmentX(.5f);
        tbpCont.setAlignmentY(.5f);
        tbpCont.setBorder(BorderFactory.createEmptyBorder());

        this.add(panelN,    BorderLayout.NORTH);
        this.add(tbpCont,   BorderLayout.CENTER);
    }

    private void initialize() {
        // Fires on every selection change the user makes in add mode.
        comboMultiAppType.addActionListener(ae -> setAppType());
    }





    /**
     * Picking the group entry forces add mode before the tabs are rebuilt.
     */
    private void setAppType() {
        if (comboMultiAppType.getSelectedIndex() == 3)
            editMode = 0;
        guiComponentsState();
    }

    /**
     * In add mode the tabs follow the combo. In edit mode the combo is disabled and forced to
     * appType, so the type of an entry being edited cannot change.
     */
    private void guiComponentsState() {
        int tabPanelIndex = comboMultiAppType.getSelectedIndex();

        if (editMode == 0)
            showAppTabPanel(tabPanelIndex);
        else {
            // Edit mode, can not change comboMultiAppType
            comboMultiAppType.setEnabled( false );
            comboMultiAppType.setSelectedIndex(appType);
            showAppTabPanel(appType);
        }
    }

    /**
     * Each branch clears tbpCont and builds new tab panels, so switching types discards the
     * earlier panels. The fields keep the newest instances, which validateValues and syncValues
     * use later. Tab counts are web 1, RDP 4, SSH 3, group 1. An index outside 0 to 3 leaves the
     * pane unchanged.
     */
    private void showAppTabPanel(int tabPanelIndex) {

        if (tabPanelIndex == 0) {
            tbpCont.removeAll();
            webAppGeneralTabPanel = new WebAppGeneralTabPanel(propManager, clientlessVpnObj, appGroupObj, webAppObj, urlCallbacks, editMode);
            tbpCont.add(webAppGeneralTabPanel, generalTabLbl);
        } else if (tabPanelIndex == 1) {
            tbpCont.removeAll();
            rdpAppGeneralTabPanel = new RDPAppGeneralTabPanel(propManager, clientlessVpnObj, appGroupObj, rdpAppObj, editMode);
            rdpAppUserAuthTabPanel = new RDPAppUserAuthTabPanel(propManager, appGroupObj, rdpAppObj, editMode);
            rdpAppSessionTabPanel = new RDPAppSessionTabPanel(propManager, appGroupObj, rdpAppObj, editMode);
            rdpAppDisplayTabPanel = new RDPAppDisplayTabPanel(propManager, appGroupObj, rdpAppObj, editMode);

            tbpCont.add(rdpAppGeneralTabPanel, generalTabLbl);
            tbpCont.add(rdpAppUserAuthTabPanel, userAuthTabLbl);
            tbpCont.add(rdpAppSessionTabPanel, sessionTabLbl);
            tbpCont.add(rdpAppDisplayTabPanel, displayLbl);
        } else if (tabPanelIndex == 2) {
            tbpCont.removeAll();
            sshAppGeneralTabPanel = new SSHAppGeneralTabPanel(propManager, clientlessVpnObj, appGroupObj, sshAppObj, editMode);
            sshAppUserAuthTabPanel = new SSHAppUserAuthTabPanel(propManager, appGroupObj, sshAppObj, editMode);
            sshAppDisplayTabPanel = new SSHAppDisplayTabPanel(propManager, appGroupObj, sshAppObj, editMode);

            tbpCont.add(sshAppGeneralTabPanel, generalTabLbl);
            tbpCont.add(sshAppUserAuthTabPanel, userAuthTabLbl);
            tbpCont.add(sshAppDisplayTabPanel, displayLbl);
        } else if (tabPanelIndex == 3) {
            tbpCont.removeAll();
            // The group tab works on appGroupObj itself and receives no single app object.
            groupAppGeneralTabPanel = new GroupAppGeneralTabPanel(propManager, clientlessVpnObj, appGroupObj, editMode);

            tbpCont.add(groupAppGeneralTabPanel, generalTabLbl);
        }

    }





    /**
     * Reads the same combo index that chose the visible tabs, so only the panels currently shown
     * are synced; panels built for an earlier type are ignored.
     */
    private void syncValues() {
        int tabPanelIndex = comboMultiAppType.getSelectedIndex();

        if (tabPanelIndex == 0)
            webAppGeneralTabPanel.syncValues();
        else if (tabPanelIndex == 1) {
            rdpAppGeneralTabPanel.syncValues();
            rdpAppUserAuthTabPanel.syncValues();
            rdpAppSessionTabPanel.syncValues();
            rdpAppDisplayTabPanel.syncValues();
        } else if (tabPanelIndex == 2) {
            sshAppGeneralTabPanel.syncValues();
            sshAppUserAuthTabPanel.syncValues();
            sshAppDisplayTabPanel.syncValues();
        } else if (tabPanelIndex == 3)
            groupAppGeneralTabPanel.syncValues();
    }


    /**
     * Returns 0 on success, 1 on failure.
     */
    @Override
    public int ok() {
        try {
            // syncValues runs only after every check for the selected type has passed.
            if (!validateValues())
                return 1;

            syncValues();

            return  0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return  1;
        }
    }


    /**
     * Checks the inherited content state first, then each tab of the selected type in display
     * order. It stops at the first failure and selects that tab so its error is visible. For
     * example, with RDP selected and a failing session tab, the general and user authentication
     * tabs pass, the session tab is selected, and false is returned without checking the display
     * tab.
     */
    private boolean validateValues() {
        if (! getContentState())
            return false;

        int tabPanelIndex = comboMultiAppType.getSelectedIndex();

        if (tabPanelIndex == 0) {
            if (! webAppGeneralTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(webAppGeneralTabPanel);
                return false;
            }
        } else if (tabPanelIndex == 1) {
            if (! rdpAppGeneralTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(rdpAppGeneralTabPanel);
                return false;
            }
            if (! rdpAppUserAuthTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(rdpAppUserAuthTabPanel);
                return false;
            }
            if (! rdpAppSessionTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(rdpAppSessionTabPanel);
                return false;
            }
            if (! rdpAppDisplayTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(rdpAppDisplayTabPanel);
                return false;
            }
        } else if (tabPanelIndex == 2) {
            if (! sshAppGeneralTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(sshAppGeneralTabPanel);
                return false;
            }
            if (! sshAppUserAuthTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(sshAppUserAuthTabPanel);
                return false;
            }
            if (! sshAppDisplayTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(sshAppDisplayTabPanel);
                return false;
            }
        } else if (tabPanelIndex == 3) {
            if (! groupAppGeneralTabPanel.validateValues()) {
                tbpCont.setSelectedComponent(groupAppGeneralTabPanel);
                return false;
            }
        }
        // Also reached for an index outside 0 to 3, where no tab is checked.
        return true;
    }











    /**
     * English defaults, used when the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
        appTypeLbl                 = "Type";
        webAppTxt                  = "Web Applications";
        hostAppTxt                 = "Host Desktop Access (RDP)";
        sshAppTxt                  = "Host Shell Access (SSH)";
        appGroupTxt                = "Application Group";

        generalTabLbl              = "General";
        userAuthTabLbl             = "User Authentication";
        sessionTabLbl              = "Session";
        displayLbl                 = "Display";


        rootPaneWidth        = 555;
        rootPaneHeight       = 390;
    }

    private static void initLocalization() {
        try {
            String  tmpStr;
            Integer tmpInt;

            // Each size is overridden only when the bundle yields an integer; a null keeps the
            // default.
            tmpInt = LocalizeUtils.getResInt(res, "ClientlessVpnAppSettingPanel.ui.rootPane.width");
            if (tmpInt != null)
                rootPaneWidth = tmpInt.intValue();
            tmpInt = LocalizeUtils.getResInt(res, "ClientlessVpnAppSettingPanel.ui.rootPane.height");
            if (tmpInt != null)
                rootPaneHeight = tmpInt.intValue();


            // Label keys follow the same pattern: a non-null string replaces the default, a null
            // keeps it.
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.appTypeLbl");
            if (tmpStr != null)
                appTypeLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.webAppTxt");
            if (tmpStr != null)
                webAppTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.hostAppTxt");
            if (tmpStr != null)
                hostAppTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.sshAppTxt");
            if (tmpStr != null)
                sshAppTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.appGroupTxt");
            if (tmpStr != null)
                appGroupTxt = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.generalTabLbl");
            if (tmpStr != null)
                generalTabLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.userAuthTabLbl");
            if (tmpStr != null)
                userAuthTabLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.sessionTabLbl");
            if (tmpStr != null)
                sessionTabLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingPanel.ui.displayLbl");
            if (tmpStr != null)
                displayLbl = tmpStr;

        } catch (Throwable e) {
            // An exception stops the remaining overrides, but values already set are kept.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
