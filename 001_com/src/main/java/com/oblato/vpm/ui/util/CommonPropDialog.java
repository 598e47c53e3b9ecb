/*
 * Builds a dialog from a property pane and a button panel, and sends the panel's OK, Apply, Cancel
 * and Help actions to the pane before the base dialog's handling. OK and Apply stay enabled only
 * while the pane reports valid content and the dialog is not view-only. The pane reports changes
 * through notifyContentStatus. A view-only flag also appends a localized suffix to the title.
 * initialize must run before the action and status methods, which use both panels.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 *
 * The CommonPropDialog is a dialog with the basic properties,  <B>OK, Cancel and Help Buttons</B>
 * </br>
 * Constructors of this object requires parent, title, Modality
 * initialize() expects a child class derived from AbstractPropPane and a UtilButtonPanel and
 * a boolean  for widerBorder.
 * A concrete implementation of the AbstractPropPane along with this dialog can set the basic properties.
 */
public class CommonPropDialog extends UtilDialog implements ContentStatusListener, ButtonActionsListener{

	static Logger logger = Logger.getLogger(CommonPropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;
	/**
	 * The suffix added to the title in view-only mode. The static block sets the default, then the
	 * bundle value.
	 */
	private static String viewOnlyTitle = "";
	
	private JPanel pnlRoot = new JPanel();
	private BorderLayout borderLayout = new BorderLayout();
	private Border border;
	private AbstractPropPane panelMain ;
	private UtilButtonPanel panelButton;
	private boolean viewOnly = false;
	private boolean widerBorder;
	
	public CommonPropDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}
	
	public CommonPropDialog(Dialog parent, String title, boolean modal) {
		super(parent, title, modal);
	}
	
	/**
	 * Passing null to setTitle reapplies the current title, so the suffix is added or removed.
	 * Without a pane, the buttons are updated as if the content were valid.
	 */
	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
		if (panelMain != null) {
			panelMain.setViewOnly(viewOnly);
		}
		
		setTitle(null);		
		notifyContentStatus(panelMain == null || panelMain.getContentState());
	}
	
	public boolean isViewOnly() {
		return viewOnly;
	}
	
	public void setTitle(String title) {
		if (title == null) {
			title = getTitle();
		}
		if (title == null) {
			title = "";
		}
		// Example: with view-only on, "Rules" becomes "Rules (View only)". Turning it off strips
		// the trailing 12 characters again. A title that already ends with the suffix never gets
		// it twice.
		String tmpStr = " " + viewOnlyTitle;
		String newTitle = title;
		if (title.endsWith(tmpStr)) {
			if (!viewOnly) {
				newTitle = title.substring(0,title.length() - (tmpStr).length());
			}			
		}
		else {
			if (viewOnly) {
				newTitle = title + tmpStr;
			}			
		}
		super.setTitle(newTitle);
		
	}
	
    /**
     * Inializes the dialog GUI and state
     * @param   mainpnl main frame panel derived from AbstractPropPane
     * @param   buttonPnl A Panle with OK , Apply ,Close , Help buttons
     * @param   widerBorder WideBorder flag
     */
    protected void initialize(AbstractPropPane mainpnl,
                              UtilButtonPanel buttonPnl,
                              boolean widerBorder) {

        // The panels are stored first because jbInit and inializeState read them.
        panelMain = mainpnl ;
        panelButton = buttonPnl;
        this.widerBorder = widerBorder;
        initGUI();
        inializeState();

    }

    /**
     * Inializes the dialog GUI
     *
     */

    protected void initGUI(){
        // Failures while building or packing are logged, and the dialog stays as far as it got.
        try{
        	jbInit();
          	pack();
            }
        catch(Throwable th){
        	th.printStackTrace();
            logger.error(th.getMessage(), th);
        }

    }
    /**
     * Inializes the dialog State
     *
     */

    protected void inializeState() {
    	JButton okButton = panelButton.getOkButton(); 
    	if (okButton != null) {
        	// Pressing Enter in the dialog triggers OK when the button panel has an OK button.
        	getRootPane().setDefaultButton(okButton);
    	}
    	boolean enabled = this.panelMain.getContentState();
    	if (okButton != null) {
    		okButton.setEnabled(enabled && !viewOnly);
    	}
    	if ( panelButton.getApplyButton() != null ){
        	panelButton.getApplyButton().setEnabled(enabled && !viewOnly);
    	}
        // Listeners are added last, after the initial enabled state is set from the pane.
        panelMain.addContentStatusListener(this);
        panelButton.addButtonActionsListener(this);

    }

    private void jbInit() throws Exception {

        // Empty border insets are top, left, bottom, right: 22,22,11,21 when wide, otherwise
        // 12,12,11,11.
        if(widerBorder ){

          border = BorderFactory.createEmptyBorder(22,22,11,21);
        }
        else{
              border = BorderFactory.createEmptyBorder(12,12,11,11);
        }

        pnlRoot.setLayout(borderLayout);
        // 16 pixels separate the main pane from the button panel.
        borderLayout.setVgap(16);
        pnlRoot.setBorder(border);

        getContentPane().add(pnlRoot, BorderLayout.CENTER);
        pnlRoot.add(panelButton, BorderLayout.SOUTH);
        pnlRoot.add(panelMain, BorderLayout.CENTER);


   }

    /**
     * Notify function called by the Panle
     */
    public void notifyContentStatus(boolean enable){
    	// Each button needs valid content and an editable dialog. A missing button is skipped.
    	if (panelButton.getOkButton() != null) {
    		panelButton.getOkButton().setEnabled(enable && !viewOnly);
    	}
    	if ( panelButton.getApplyButton() != null ) {
        	panelButton.getApplyButton().setEnabled(enable && !viewOnly);
    	}
    }
    public void notifyOKAction(){
    	// An exception from the pane skips both ok and cancel and is only logged.
    	try{
	
        // 0 closes the dialog as OK, -1 as cancel; anything else keeps it open
        int ret = panelMain.ok();
        if ( ret == 0)
	        	ok();
       	else if ( ret == -1)
       			cancel();
		
		
	  }catch(Throwable th){
		th.printStackTrace();
	    logger.error(th.getMessage(), th);
	  }
    }
    public void notifyApplyAction(){

		// The pane applies its changes before the base apply runs. If the pane throws, the base
		// apply is skipped and the error is logged.
		try{
			panelMain.apply();
			super.apply();

		}catch(Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

    }
    public void notifyCancelAction(){

		try{
			// The pane cancels first. If it throws, the base cancel is skipped and the error is
			// logged.
			panelMain.cancel();
			super.cancel();

		}catch(Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

    }
    public void notifyHelpAction(){
		try{
			// Help is left entirely to the pane.
			panelMain.help();
		}catch(Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

    }
	
	public Object getUserObject() {
		// Delegates to the pane, so it works only after initialize.
		return panelMain.getUserObject();
	}
	

	static {
		  // Same order as the other static setup: defaults first, so a failed bundle load still
		  // leaves a suffix.
		  try {
			resourceDefaults();	
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage() ,e);
		}
	}
	
	private static void resourceDefaults() {
		viewOnlyTitle = "(View only)";
	}
	
	private static void initLocalization() {
		  	try {
			  	String resStr=null;
		  		resStr=LocalizeUtils.getResStr(res, "CommonPropDialog.ui.viewOnlyTitle");
				// A null lookup keeps the default suffix.
				if (resStr != null) {					
		  			viewOnlyTitle = resStr;
				}			
		  	} catch(Throwable e) {
		  		e.printStackTrace();
		    	logger.error(e.getMessage() ,e);
		  	}
	}
	
}
