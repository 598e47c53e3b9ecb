/*
 * Builds a tabbed pane of six configuration panes, each wrapped in its own scroll pane and each
 * sharing one AdminUIMediator. OK, Apply, validation, dirty checks, data loading and key-state
 * updates are fanned out from here to those panes. Saving goes through the mediator's admin XML
 * client, using the CA, DVCP server and ISMS objects the mediator holds. The constructor runs
 * init, which must create every pane before any notify or query method is called, since those
 * methods use the pane fields directly.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ConfigurationTabbedPane extends JTabbedPane {
    /**
     * The tabs hold these scroll panes rather than the inner panes, so setSelectedComponent must
     * be given a scroll pane to switch tabs.
     */
    private JScrollPane certsScrollPane;
    private JScrollPane managementScrollPane;
    private JScrollPane loggingScrollPane;
    private JScrollPane activeDirScrollPane;
    private JScrollPane configHistoryScrollPane;
    private JScrollPane radiusScrollPane;
    /**
     * A single text area is reused by every comment prompt, so whatever was typed stays in it from
     * one prompt to the next.
     */
    private JTextArea auditComments = new JTextArea(3,2);

    private AdminUIMediator mediator;
    private CertificatesTabPane certsPane;
    private ManagementTabPane managementPane;
    private LoggingPanel loggingPane;
    private ConsolidatedServerAdmin parent;
    private ActiveDirTabPane activeDirPane;
    private RadiusTabPane radiusPane;
    private ConfigHistoryTabPane configHistoryPane;

    public ConfigurationTabbedPane(AdminUIMediator mediatorObj, ConsolidatedServerAdmin parent) {
        mediator = mediatorObj;
        this.parent = parent;
        init();
    }

    /**
     * Tab order follows the order of the addTab calls: certificates, management, active directory,
     * RADIUS, logging, config history. Only the management and config history panes also receive
     * the parent window.
     */
    private void init(){
        certsPane = new CertificatesTabPane(mediator);
        certsScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        certsScrollPane.getViewport().add(certsPane);
        addTab(Resource
                .getString("dvcpcamanagerframe.cert.tab"), certsScrollPane); //$NON-NLS-1$

        managementPane = new ManagementTabPane(mediator, parent);
        managementScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        managementScrollPane.getViewport().add(managementPane);
        addTab(Resource
                .getString("dvcpcamanagerframe.mgmt.tab"), managementScrollPane); //$NON-NLS-1$

        activeDirPane = new ActiveDirTabPane(mediator);
        activeDirScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        activeDirScrollPane.getViewport().add(activeDirPane);
        addTab(Resource.getString("ad.tab"), activeDirScrollPane); //$NON-NLS-1$

        radiusPane = new RadiusTabPane(mediator);
        radiusScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        radiusScrollPane.getViewport().add(radiusPane);
        addTab(Resource.getString("radius.tab.title"), radiusScrollPane); //$NON-NLS-1$

        loggingPane = new LoggingPanel(mediator);
        loggingScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        loggingScrollPane.getViewport().add(loggingPane);
        addTab(Resource
                .getString("dvcpcamanagerframe.logging.tab"), loggingScrollPane); //$NON-NLS-1$


        configHistoryPane = new ConfigHistoryTabPane(mediator, parent);
        configHistoryScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        configHistoryScrollPane.getViewport().add(configHistoryPane);
        addTab(Resource
                .getString("config.tab.title"), configHistoryScrollPane); //$NON-NLS-1$

    }



    /**
     * Only four panes are asked for ok(); the active directory and RADIUS panes are not. Saving
     * and hiding the window happen only when all four return 0 and both client writes succeed.
     */
    public void notifyOKAction() {
        int certsPaneOK = certsPane.ok();
        int managementPaneOK = managementPane.ok();
        int configHistoryPaneOK = configHistoryPane.ok();
        int loggingPaneOK = loggingPane.ok();

        if(certsPaneOK == 0 && managementPaneOK == 0 && configHistoryPaneOK == 0 && loggingPaneOK == 0) {
            // All four ok() results are gathered before the test, so every pane's ok() runs even
            // when an earlier one fails. The server value is written with an empty comment string.
            boolean caSet = mediator.getAdminXMLClient().setCAConfigProp(mediator.getCAServerObj());
            boolean serverSet = mediator.getAdminXMLClient().setDVCPServerValue("", mediator.getDVCPServerObj()); //$NON-NLS-1$
            if(caSet && serverSet) {
                mediator.getAdminXMLClient().cleanup(mediator.getDVCPServerObj());
                parent.setVisible(false);
            }
        }
        else {
            // tabs hold the scroll panes, so those are what must be selected
            if(certsPaneOK == -1)
                setSelectedComponent(certsScrollPane);
            else if(loggingPaneOK == -1)
                setSelectedComponent(loggingScrollPane);
            else if(configHistoryPaneOK == -1)
                setSelectedComponent(configHistoryScrollPane);
            else
                setSelectedComponent(managementScrollPane);
        }
    }


    /**
     * apply() is called on all six panes before any result is checked. The first -1, checked in
     * the order certs, management, logging, active directory, config history, RADIUS, selects that
     * tab and returns -1. Any other values give 0.
     */
    public int checkForValidData(){
        int result = 0;
        int certsPaneApply = certsPane.apply();
        int managementPaneApply = managementPane.apply();
        int configHistoryPaneApply = configHistoryPane.apply();
        int loggingPaneApply = loggingPane.apply();
        int activeDirPaneApply = activeDirPane.apply();
        int radiusPaneApply = radiusPane.apply();

        if(certsPaneApply == -1) {
            setSelectedComponent(certsScrollPane);
            return -1;
        }
        if(managementPaneApply == -1){
            setSelectedComponent(managementScrollPane);
            return -1;
        }
        if(loggingPaneApply == -1){
            setSelectedComponent(loggingScrollPane);
            return -1;
        }
        if(activeDirPaneApply == -1){
            setSelectedComponent(activeDirScrollPane);
            return -1;
        }
        if(configHistoryPaneApply == -1){
            setSelectedComponent(configHistoryScrollPane);
            return -1;
        }
        if(radiusPaneApply == -1 ) {
            setSelectedComponent(radiusScrollPane);
            return -1;
        }

        return result;
    }

    /**
     * Each changed part is saved in a fixed order, and its change flag is cleared only after its
     * save. If a client call returns false, the method returns at once: later parts stay unsaved
     * with their flags still set, and no applied message is shown.
     */
    public void notifyApplyAction() {

        int status = 1;

        if(certsPane.isDataChanged()) {
            if(!mediator.getAdminXMLClient().setCAConfigProp(mediator.getCAServerObj()))
                return;  //roll back necessary ...
            certsPane.setDataChanged(false);
        }

        if(activeDirPane.isDataChanged()){
            activeDirPane.storeData();
            activeDirPane.setDataChanged(false);
        }
        if(radiusPane.isDataChanged()){
            radiusPane.storeData();
            radiusPane.setDataChanged(false);
        }
        if(loggingPane.isDataChanged()) {
                loggingPane.storeData();
                loggingPane.setDataChanged(false);
        }
        // The comment prompt appears on every Apply, even when nothing has changed. A non-empty
        // comment on its own is enough to force the server value write below.
        String comments = promtForComments();
        if(!comments.isEmpty() || configHistoryPane.isDataChanged() || managementPane.isDataChanged("config")) {
            if(!mediator.getAdminXMLClient().setDVCPServerValue(comments, mediator.getDVCPServerObj()))
                return;  //roll back necessary ...

            configHistoryPane.setDataChanged(false);
            managementPane.setDataChanged("config",false);
            // Runs only after a successful server write, passing the same DVCP server object to
            // the client's cleanup.
            cleanup();
        }


        // Comment settings are sent as their own client call, separate from the server value write
        // above.
        if(configHistoryPane.isCommentChanged()){
            boolean comment = mediator.getDVCPServerObj().isbDVCPSaveCommentsEnabled() ;
            String template = mediator.getDVCPServerObj().getDVCPCommentTemplate();

            if(!mediator.getAdminXMLClient().setCommentsObject(comment, template))
                return;  //roll back necessary ...

            configHistoryPane.setCommentChanged(false);
        }

        if(configHistoryPane.isIsmsChanged()){
            boolean enable = mediator.getISMSObj().isEnable();
            // When ISMS is disabled, the title and disclaimer are sent as null. The logo name is
            // likewise null unless the logo is enabled, whatever the objects hold.
            String title = enable ? mediator.getISMSObj().getTitle() : null;
            String disclaimer = enable ? mediator.getISMSObj().getDisclaimer() : null;
            boolean logoEnable = mediator.getISMSObj().isLogoEnable();
            String logoName = logoEnable ? mediator.getISMSObj().getLogoName() : null;


            if(!mediator.getAdminXMLClient().setIsmsConfig(enable, title, disclaimer, logoEnable, logoName))
                return;  //roll back necessary ...

            configHistoryPane.setIsmsChanged(false);
        }
        // Reached only when no client call above returned false.
        parent.showAppliedMessage(mediator.getServer().getServerName());
    }

    /**
     * Lays out a label above a scroll pane around the shared audit text area. It shows them
     * through UtilDialog and then returns the area's text.
     */
    public String promtForComments() {
        String infoText = Resource.getString("dvcpcamanagerframe.comments.audits");
        JPanel panel = new JPanel(new BorderLayout(0, 3));
        panel.add(new JLabel(infoText), BorderLayout.NORTH);
        JScrollPane pane = new JScrollPane();
        // A Swing component has one parent at a time, so adding the shared text area here moves it
        // into this call's new scroll pane.
        pane.getViewport().add(auditComments, null);
        panel.add(pane,BorderLayout.CENTER);

        UtilDialog.showMessage(this, panel, Resource.getString("comments.title"), JOptionPane.INFORMATION_MESSAGE);
        return auditComments.getText();

    }

    public void cleanup() {
        mediator.getAdminXMLClient().cleanup(mediator.getDVCPServerObj());
    }

    /**
     * Hides the window without saving and without clearing any pane's change flags.
     */
    public void notifyCancelAction() {

        parent.setVisible(false);
    }

    public void notifyHelpAction() {
    }

    /**
     * Passes the same keyExists flag to all six panes.
     */
    public void updateUI(boolean keyExists) {
        managementPane.updateUI(keyExists);
        certsPane.updateUI(keyExists);
        loggingPane.updateUI(keyExists);
        activeDirPane.updateUI(keyExists);
        radiusPane.updateUI(keyExists);
        configHistoryPane.updateUI(keyExists);

    }

    public void refreshData() {
    }


    /**
     * Every check runs, because none returns early. The certificates pane is asked twice, once for
     * CA properties and once for CA root properties. Any single true makes the whole result true.
     */
    public boolean isPaneDirty() {
        boolean result = false;
        if (managementPane.hasDVCPPropModified())
                result = true;

        if (configHistoryPane.hasConfigHistoryModified())
            result = true;

        if (certsPane.hasCAPropModified())
            result = true;

        if (certsPane.hasCARootPropModified())
            result = true;

        if (activeDirPane.hasActiveDirPaneModified())
            result = true;

        if (radiusPane.hasRadiusPaneModified())
            result = true;

        if (loggingPane.hasStateChanged())
            result = true;

        return result;
    }

    /**
     * Certificates, management and config history load through populateData, while logging, active
     * directory and RADIUS load through populateValues.
     */
    public void populateData() {
        certsPane.populateData();
        managementPane.populateData();
        configHistoryPane.populateData();
        loggingPane.populateValues();
        activeDirPane.populateValues();
        radiusPane.populateValues();
    }
}
