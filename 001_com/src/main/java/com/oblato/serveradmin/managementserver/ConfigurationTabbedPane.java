/*
 * Builds a settings pane with five tabs: certificates, management, Active Directory, logging and
 * config history. Each tab holds a sub-pane in a scroll pane, and all sub-panes share one
 * mediator. The dialog's OK, Apply, Cancel, enable, dirty-check and populate calls are routed to
 * those sub-panes. OK validates four of the panes, then sends the CA and server objects held by
 * the mediator through its admin XML client and hides the parent. Apply saves only the groups
 * whose panes report changes, in a fixed order, and stops at the first failed save. When
 * validation fails, the failing pane's tab is selected.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ConfigurationTabbedPane extends JTabbedPane {

	private AdminUIMediator mediator;
    private CertificatesTabPane certsPane;
    private ManagementTabPane managementPane;
    private LoggingPanel loggingPane;
	private ConsolidatedServerAdmin parent;
    private ActiveDirTabPane activeDirPane;
    private ConfigHistoryTabPane configHistoryPane;
        
    /**
     * The scroll panes are kept as fields so that validation can select a tab by passing its
     * component to setSelectedComponent.
     */
    JScrollPane certsScrollPane, managementScrollPane, loggingScrollPane, activeDirScrollPane, configHistoryScrollPane;
    
    /**
     * This one text area is reused by every comment prompt, and promtForComments reads it without
     * clearing it.
     */
    JTextArea auditComments  = new JTextArea(3, 2);

	public ConfigurationTabbedPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {
		this.mediator = mediator;
		this.parent = parent;
		// init runs after mediator and parent are assigned because every sub-pane is built from
		// them.
		init();
	}

	/**
	 * Tabs are added in the order certificates, management, Active Directory, logging, config
	 * history, and tab indexes follow that order.
	 */
	private void init() {
		// certificate panel
		certsPane = new CertificatesTabPane(mediator);
		certsScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		certsScrollPane.getViewport().add(certsPane);
		this.addTab(Resource.getString("dvcpcamanagerframe.cert.tab"), certsScrollPane); 
		
        // management tab
		managementPane = new ManagementTabPane(mediator, parent);
		managementScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		managementScrollPane.getViewport().add(managementPane);
        this.addTab(Resource.getString("dvcpcamanagerframe.mgmt.tab"), managementScrollPane);        
        
        // AD tab
        		activeDirPane = new ActiveDirTabPane(mediator);
                activeDirScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                activeDirScrollPane.getViewport().add(activeDirPane);
                this.addTab(Resource.getString("ad.tab"), activeDirScrollPane);

        // Logging panel
            	loggingPane = new LoggingPanel(mediator);
                loggingScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                loggingScrollPane.getViewport().add(loggingPane);
                this.addTab(Resource.getString("dvcpcamanagerframe.logging.tab"), loggingScrollPane);

        // config history tab
		configHistoryPane = new ConfigHistoryTabPane(mediator, parent);
        configHistoryScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        configHistoryScrollPane.getViewport().add(configHistoryPane);
        this.addTab(Resource.getString("config.tab.title"), configHistoryScrollPane);
        
	}
	
	public void notifyOKAction() {
		// All four ok() calls run before any result is checked, so every pane performs its own
		// validation even when an earlier one fails.
		int CertsRetVal 			= certsPane.ok();
		int ManagementRetVal 		= managementPane.ok();
		int ConfigHistRetVal 		= configHistoryPane.ok();
		int LoggingRetVal			= loggingPane.ok();
        
        if (CertsRetVal == 0 && ManagementRetVal == 0 && ConfigHistRetVal == 0 && LoggingRetVal == 0){
            // When every result is 0, the CA config is saved first, then the server value with an
            // empty comment. Only when both saves succeed is the client cleaned up and the parent
            // hidden; otherwise the dialog stays open.
            boolean caSaved = mediator.getAdminXMLClient().setCAConfigProp(mediator.getCAServerObj());
            boolean serverSaved = mediator.getAdminXMLClient().setDVCPServerValue("", mediator.getDVCPServerObj());
            if (caSaved && serverSaved) {
            	mediator.getAdminXMLClient().cleanup(mediator.getDVCPServerObj());
                parent.setVisible(false);
            }
        }
		else if (CertsRetVal == -1){
			setSelectedComponent(certsScrollPane);
		}
        else if (LoggingRetVal == -1){
            setSelectedComponent(loggingScrollPane);
        }
		else if (ConfigHistRetVal == -1){
			setSelectedComponent(configHistoryScrollPane);
		}
		else	// ManagementRetVal == -1
			setSelectedComponent(managementScrollPane);
}
	
	/**
	 * Calls apply() on all five panes before checking any result. It then selects the first tab
	 * that returned -1, in the order certificates, management, logging, Active Directory, history,
	 * and returns -1. Other nonzero values count as success and yield 0.
	 */
	public int checkForValidData(){
		int nRet = 0;
		
		int CertsRetVal 			= certsPane.apply();
		int ManagementRetVal 		= managementPane.apply();
		int ConfigHistRetVal 		= configHistoryPane.apply();
		int LoggingRetVal			= loggingPane.apply();
		int ActiveDirectoryRetVal	= activeDirPane.apply();
		
		if (CertsRetVal == -1){
			setSelectedComponent(certsScrollPane);
		return -1;
		}
		else if (ManagementRetVal == -1){
			setSelectedComponent(managementScrollPane);
		return -1;
		}
        else if (LoggingRetVal == -1){
            setSelectedComponent(loggingScrollPane);
        return -1;
        }
        else if (ActiveDirectoryRetVal == -1){
            setSelectedComponent(activeDirScrollPane);
        return -1;
        }
		else if (ConfigHistRetVal == -1){
			setSelectedComponent(configHistoryScrollPane);
		return -1;
		}

		return nRet;
	}

	public void notifyApplyAction(){
        boolean doneAllSaving = true; //tracks if all needed data is updated to server
		int nRet = 0;
        
        // A failed CA save returns at once with no message, leaving its changed flag set and
        // skipping every later save.
        if (certsPane.isDataChanged()){
            //  Save the changes we may have made so far
            doneAllSaving = mediator.getAdminXMLClient().setCAConfigProp(mediator.getCAServerObj());
            if (!doneAllSaving) return;
            else certsPane.setDataChanged(false);
        }
        
        // Active Directory and logging data go through the panes' own storeData, and no result is
        // checked before their flags are cleared.
        if (activeDirPane.isDataChanged()){
            //  Save the changes we may have made so far
            activeDirPane.storeData();
            activeDirPane.setDataChanged(false);
        }
        
        if (loggingPane.isDataChanged()){
            //  Save the logging changes we may have made so far
            loggingPane.storeData();
            loggingPane.setDataChanged(false);
        }
        
        // The prompt appears on every Apply, even with nothing changed. A non-empty comment alone
        // forces the server save, and whitespace also counts, since "  ".isEmpty() is false.
        String comments = promtForComments();
        if (!comments.isEmpty() ||  configHistoryPane.isDataChanged() || managementPane.isDataChanged("config")){
                //  Save the changes we may have made so far
        		doneAllSaving = mediator.getAdminXMLClient().setDVCPServerValue(comments, mediator.getDVCPServerObj());
                if (!doneAllSaving) return;
                else {
                    configHistoryPane.setDataChanged(false);
                    managementPane.setDataChanged("config", false);
                    cleanup();
                }
        }
        
        if (configHistoryPane.isCommentChanged()){
            // Comment settings are saved in a separate call using the server object's save-enabled
            // flag and template.
            boolean saveEnabled = mediator.getDVCPServerObj().isbDVCPSaveCommentsEnabled();
            String template = mediator.getDVCPServerObj().getDVCPCommentTemplate();
            doneAllSaving = mediator.getAdminXMLClient().setCommentsObject(saveEnabled, template);
            if (!doneAllSaving) return;
            else configHistoryPane.setCommentChanged(false);
        }
        
        
        if (configHistoryPane.isIsmsChanged()){

            boolean ismsEnabled = mediator.getISMSObj().isEnable(); 
        	// Values are sent as null when their feature is off. For example, ISMS disabled with
        	// the logo enabled sends (false, null, null, true, logoName).
        	String ismsTitle = ismsEnabled ? mediator.getISMSObj().getTitle() : null;
        	String ismsDisclaimer = ismsEnabled ? mediator.getISMSObj().getDisclaimer() : null;
            boolean ismsLogoEnabled = mediator.getISMSObj().isLogoEnable() ;
        	String ismsLogoName = ismsLogoEnabled ? mediator.getISMSObj().getLogoName() : null;
        	
            doneAllSaving = mediator.getAdminXMLClient().setIsmsConfig(
            		 ismsEnabled,
            		 ismsTitle,
            		 ismsDisclaimer ,
            		 ismsLogoEnabled,
            		 ismsLogoName);
            if (!doneAllSaving) return;
            else configHistoryPane.setIsmsChanged(false);
        }
        
        

        // Reached only when every save that was attempted succeeded.
        parent.showAppliedMessage(mediator.getServer().getServerName());

        return;
	}
    
    
    
    /**
     * Shows a label above the scrollable audit text area through UtilDialog.showMessage, then
     * returns the area's text once that call returns.
     */
    public String promtForComments(){
        String reason = Resource.getString("dvcpcamanagerframe.comments.audits");
        JPanel commentPanel = new JPanel(new BorderLayout(0,3));
        commentPanel.add(new JLabel(reason), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(auditComments, null);
        commentPanel.add(scrollPane, BorderLayout.CENTER);
        UtilDialog.showMessage(this, commentPanel, Resource.getString("comments.title"), 1);
        return auditComments.getText();
    }

    public void cleanup(){
        mediator.getAdminXMLClient().cleanup(mediator.getDVCPServerObj());
    }

	/**
	 * Cancel only hides the parent; no pane is asked to cancel and nothing is sent.
	 */
	public void notifyCancelAction() {
		parent.setVisible(false);
	}

	public void notifyHelpAction() { }
	
	public void updateUI(boolean enable) {
    	managementPane.updateUI(enable);
    	certsPane.updateUI(enable);
        loggingPane.updateUI(enable);
		activeDirPane.updateUI(enable);
		configHistoryPane.updateUI(enable);


	}

	public void refreshData(){
		
	}
    /**
     * All six checks run, with no early exit, and the result is true if any of them reports a
     * change.
     */
    public boolean isPaneDirty(){
        boolean paneModified = false;
        if (managementPane.hasDVCPPropModified())
            paneModified = true;
        if (configHistoryPane.hasConfigHistoryModified())
        	paneModified = true;        
        if (certsPane.hasCAPropModified())
            paneModified = true;
        if (certsPane.hasCARootPropModified())
            paneModified = true;
		if (activeDirPane.hasActiveDirPaneModified())
			paneModified = true;
        if (loggingPane.hasStateChanged()){
            paneModified = true;
        }
        
        return paneModified;
    }
    public void populateData(){
		certsPane.populateData();
		managementPane.populateData();
		configHistoryPane.populateData();
		// The logging and Active Directory panes load through populateValues rather than
		// populateData.
		loggingPane.populateValues();
		activeDirPane.populateValues();
    }
}
