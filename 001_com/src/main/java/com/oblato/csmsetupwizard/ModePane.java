/*
 * Wizard page that lets the user choose between setting up a new server and migrating one, using
 * two radio buttons in one ButtonGroup. Widgets are placed at fixed coordinates with XYLayout.
 * populateValues selects a button from the server mode stored in SetupWizObj, and syncValues
 * writes "NEW" or "MIGRATION" back. getContentState always returns true, so this page reports
 * itself complete in every state.
 */
package com.oblato.csmsetupwizard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ModePane extends WizardPane
{
    //--- Variable definitions ---
    static Logger logger = Logger.getLogger(ModePane.class);

    /**
     * Cleared by populateValues while it changes the selection, and read by the document listener
     * built in initialize.
     */
    private boolean doneInit = false;

    // Variables declaration
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();                         // title pane
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();

    private JPanel pnlCenter = new JPanel();
    
    private XYLayout xYLayout1 = new XYLayout();
    private JTextArea jTextAreaComment1 = new JTextArea();

    private Border border1;
    private JRadioButton jRadioBtnNewServer = new JRadioButton();
    private JRadioButton jRadioBtnMigrateServer = new JRadioButton();
    private ButtonGroup buttonGroup1 = new ButtonGroup();
    private JTextArea jTextAreaComment2 = new JTextArea();
    private SetupWizObj setupWizObj;

    JTextArea jTextAreaComment3 = new JTextArea();

    /**
     * The selection set in jbInit is a default that populateValues then replaces with the stored
     * mode. Errors are printed and logged, and the pane is left partly built.
     */
    public ModePane(SetupWizObj setupWizObj) 
    {
        this.setupWizObj = setupWizObj;
        try 
        {
            jbInit();

            initialize();
            populateValues();
            initializeState();

            jTextAreaComment1.setFocusable(false);
            jTextAreaComment2.setFocusable(false);
            jTextAreaComment3.setFocusable(false);
            
        } 
        catch(Throwable e) 
        {
            //-- print stack trace
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    } 

    public String getPaneName() 
    {
        return("ModePane");
    }


    /**
    *  Builds and lays out the GUI components.
    *
    *  @throws Exception
    */
    private void jbInit() throws Exception 
    {
        border1 = BorderFactory.createEmptyBorder(5,0,0,0);
        pnlNorth.setLayout(borderLayout2);
        setLayout(borderLayout1);
  
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 14));
        lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
        borderLayout2.setVgap(3);

        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 16));
        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource. getString( "modepane.dvcpca.setup"));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        pnlCenter.setLayout(xYLayout1);

        jTextAreaComment1.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jTextAreaComment1.setRequestFocusEnabled(false);
        jTextAreaComment1.setEditable(false);
        jTextAreaComment1.setText(Resource.getString( "modepane.dvcpca.setup.msg"));
        jTextAreaComment1.setLineWrap(true);
        jTextAreaComment1.setWrapStyleWord(true);
        pnlCenter.setBorder(border1);
        jRadioBtnNewServer.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jRadioBtnNewServer.setRequestFocusEnabled(true);
        jRadioBtnNewServer.setActionCommand("jRadioButtonNew");
        jRadioBtnNewServer.setText(Resource. getString( "modepane.dvcpca.setup.new"));
        jRadioBtnMigrateServer.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jRadioBtnMigrateServer.setActionCommand("jRadioButtonMigrate");
        jRadioBtnMigrateServer.setText(Resource. getString( "modepane.dvcpca.migrate"));

        jTextAreaComment2.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jTextAreaComment2.setRequestFocusEnabled(false);
        jTextAreaComment2.setEditable(false);
        jTextAreaComment2.setText(Resource. getString( "modepane.dvcpca.finish.msg"));
        jTextAreaComment2.setLineWrap(true);
        jTextAreaComment2.setWrapStyleWord(true);

        jTextAreaComment3.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment3.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jTextAreaComment3.setRequestFocusEnabled(false);
        jTextAreaComment3.setEditable(false);
        jTextAreaComment3.setText(Resource. getString( "modepane.dvcpca.migration.warning"));
        jTextAreaComment3.setLineWrap(true);
        jTextAreaComment3.setWrapStyleWord(true);
        
        // Assemble the pieces
        pnlNorth.add(lblTitle, BorderLayout.NORTH);
        pnlNorth.add(jSeparator1, BorderLayout.SOUTH);

        // Add the 2 panels to this
        add(pnlCenter, BorderLayout.CENTER);
        add(pnlNorth, BorderLayout.NORTH);

        // Layout the center content panel
        pnlCenter.add(jTextAreaComment1, new XYConstraints(0, 0, 383, -1));
        pnlCenter.add(jTextAreaComment3, new XYConstraints(0, 175, 398, -1));
        pnlCenter.add(jTextAreaComment2, new XYConstraints(0, 118, 394, -1));
        pnlCenter.add(jRadioBtnMigrateServer, new XYConstraints(11, 85, -1, -1));
        pnlCenter.add(jRadioBtnNewServer, new XYConstraints(11, 59, -1, -1));
        
        // Grouping makes the two buttons exclusive, so selecting one clears the other.
        buttonGroup1.add(jRadioBtnNewServer);
        buttonGroup1.add(jRadioBtnMigrateServer);
        
        jRadioBtnNewServer.setSelected(true);
    } //-- end of jbInit


    /**
    *  Initialize pane.
    */
    private void initialize() 
    {
		// the listener is created but not attached to any document
		final DocumentListener docListener = new javax.swing.event.DocumentListener() 
		{
			public void insertUpdate(javax.swing.event.DocumentEvent q) 
			{
				if(doneInit == false) 
				{
					return;
				}
				fireContentStatus(getContentState());
			}
	
			public void changedUpdate(javax.swing.event.DocumentEvent q) 
			{
			}
	
			public void removeUpdate(javax.swing.event.DocumentEvent q) 
			{
				if(doneInit == false) 
				{
					return;
				}
				fireContentStatus(getContentState());
			}
		};
    } //-- end of initialize


    /**
    *  Initialize GUI state(s).
    */
    public void initializeState() 
    {
        // guiComponentsState has an empty body, so this only reports the state, which is true.
        guiComponentsState();
        fireContentStatus(getContentState());
    } 


    /**
    *  populate the values from setupWizObj
    */
    public void populateValues() 
    {
        doneInit = false;
        // Calling equals on the literal handles a null mode: null or any value other than "NEW"
        // selects the migrate button.
        if ("NEW".equals(setupWizObj.getServerMode()))
        {
            jRadioBtnNewServer.setSelected(true);
        }
        else
        {
            jRadioBtnMigrateServer.setSelected(true);
        }
        fireContentStatus(getContentState());
        doneInit = true;
    } //-- end of populateValues


    /**
    *  Synchronize the GUI values to setupWizObj attributes.
    *
    *  @param validate boolean
    */
    public boolean syncValues(boolean validate) 
    {
        // The validate flag is ignored; the selection is always written and true is returned.
        if(jRadioBtnNewServer.isSelected())
        {
            setupWizObj.setServerMode("NEW");
        }
        else
        {
            setupWizObj.setServerMode("MIGRATION");
        }

        return true;
    } 


    /**
    *  Sets the state of gui objects as required.
    */
    private void guiComponentsState() 
    {
    } //-- end of guiComponentsState


    /**
    *  Return the state of the panel.
    *
    *  @return false if values are not valid
    */
    public boolean getContentState() 
    {
        return true;
    }

} 

// end of ModePane.java
