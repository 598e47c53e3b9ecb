/*
 * Hosts a FindPolicyPane with Find and Close buttons stacked on its right. Each constructor stores
 * the property manager, then builds the UI in uiInit, packs, and runs inializeState. inializeState
 * makes Find the default button and keeps its enabled state in step with the pane through the
 * ContentStatusListener callback. Find closes the dialog through ok only when the pane's find
 * returns 0; Close always calls cancel. getUserObject reads its result from the pane.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FindPolicyDialog extends UtilDialog implements ContentStatusListener {
			
	static Logger logger = Logger.getLogger(FindPolicyDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	/**
	 * Read in the constructors' super call; the static block has already filled it by then because
	 * class initialization runs before any instance is built.
	 */
	private static String dialogTitle;
	private static String findBtn;
	private static String closeBtn;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable e) {
        	logger.error(e.getMessage(),e);
        }
	}
	private static void resourceDefaults() {
		dialogTitle = "Find Policies";
		findBtn     = "Find";
		closeBtn	= "Close";
	}
	private static void initLocalization() 
	{
		try {
			String s = LocalizeUtils.getResStr(res, "FindPolicyDialog.ui.dialogTitle");
			if(s != null)
				dialogTitle = s;
			s = LocalizeUtils.getResStr(res, "FindPolicyDialog.ui.findBtn");
			if(s != null)
				findBtn = s;
			s = LocalizeUtils.getResStr(res, "FindPolicyDialog.ui.closeBtn");
			if(s != null)
				closeBtn = s;
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}			
	}

	private IPropertyManager  propManager;
	private FindPolicyPane panelMain;
	private JButton btnOK = new JButton();    
	private JButton btnCancel = new JButton();
	
	public FindPolicyDialog(Frame parentFrame, IPropertyManager propMgr, boolean modal) {		

		super(parentFrame, dialogTitle, modal);
        Assert.isTrue(propMgr != null);
        this.propManager = propMgr;
		
        // uiInit must run before inializeState, which dereferences the panelMain that uiInit
        // creates. Exceptions are only printed, so the dialog may remain partly built.
        try {
            uiInit();
            pack();
        	inializeState();       	
        } catch(Exception ex) {
            ex.printStackTrace();                        
        }
	}
    public FindPolicyDialog(Dialog parentDialog, IPropertyManager propMgr, boolean modal) {

		super(parentDialog, dialogTitle, modal);
        Assert.isTrue(propMgr != null);
        this.propManager = propMgr;
		
        try {
            uiInit();
			pack();
        	inializeState();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
     
    /**
     * The Find button's enabled state is taken from the pane once before the listener is added;
     * after that, notifyContentStatus updates it.
     */
    protected void inializeState() {
        	getRootPane().setDefaultButton(btnOK);        	
        	setResizable(true);
        	boolean state = panelMain.getContentState(); 
        	btnOK.setEnabled(state);            
            // listen to content state
            panelMain.addContentStatusListener(this);
    }
    /**
     * Called by the pane when its content becomes valid or invalid.
     */
    public void notifyContentStatus(boolean state) {
        btnOK.setEnabled(state);
    }
    
    /**
     * The dialog stores no result of its own; it forwards to the pane.
     */
    public Object getUserObject() {
        return panelMain.getUserObject();
    }

	/**
	 * Main pane in the centre, buttons to the east with an 11-pixel horizontal gap. Buttons are
	 * stacked with a 2-pixel vertical gap, and horizontal fill gives them equal width.
	 */
	private void uiInit() throws Exception {
	    
	    panelMain = new FindPolicyPane(propManager);	     
	    
		JPanel outerPanel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(outerPanel, BorderLayout.CENTER);
		
		outerPanel.setLayout(new BorderLayout(11, 0));
		outerPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
		outerPanel.add(panelMain, BorderLayout.CENTER);
		JPanel panelButton = new JPanel();
		VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setHgap(0);
		verticalFlowLayout.setVgap(2);
		verticalFlowLayout.setHorizontalFill(true);
		panelButton.setLayout(verticalFlowLayout);

		outerPanel.add(panelButton, BorderLayout.EAST);
		btnOK.setText(findBtn);
		btnCancel.setText(closeBtn);		
		panelButton.add(btnOK, null);
		panelButton.add(btnCancel, null);

		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});		
	}

	/**
	 * A non-zero result from find leaves the dialog open, as does any exception, which is printed
	 * and logged.
	 */
	void btnOK_actionPerformed(ActionEvent e) {

        try {
        	int ret = panelMain.find();
        	// 0 means the pane data is valid
        	if(ret == 0)
				super.ok();
        }
		catch(Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}        
    }	
	void btnCancel_actionPerformed(ActionEvent e) {
		super.cancel();
	}
}
