/*
 * Provides the form panel that SchedulePropDialog shows for a schedule object: name and
 * description fields above a SchedulePanel of time intervals. The constructor keeps the caller's
 * object and works on a clone, so edits are written out only when ok() succeeds. Edits to the name
 * fire content-status events that color the name label and report whether the form is acceptable.
 * ok() validates the fields and copies them into the clone, asks for a new name when the object is
 * predefined, and writes the clone either into the shared cache list or through the property
 * manager, replacing the old entry.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * SchedulePropPane is used to create/edit FW policy schedule objects.
 */
public class SchedulePropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(SchedulePropPane.class);
    static final String      resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle    res = null;

    /**
     * Defaults are set before the bundle is read so that a missing key or a failed load still
     * leaves English text.
     */
    static
    {
        try
        {
        	// Load the default name value for those UI components that
        	// require internationalization.
            resourceDefaults();

            // Now re-set those names from the resource file
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    private static String lblDesc;
    private static String lblNme;

    private static String addScheduleFailedMsg;
    private static String updateScheduleFailedMsg;
    private static String invalidStateMsg;
    private static String existsMsg;
    private static String invalidDescrMsg;
    
    /**
     * Mnemonic letters; a resource string overrides one only when it is non-empty, and only its
     * first character is used.
     */
    private static char   lblDescMne;
    private static char   lblNmeMne;

    private static void resourceDefaults()
    {
        // Set all UI related string defaults
        //<LOCALIZE> these will be used if not in specified Resource file
            lblDesc = "Description:";
            lblDescMne = 'C';

            lblNme = "Name:";
            lblNmeMne = 'M';
            
            // MessageFormat patterns whose {0} is the schedule name, e.g. existsMsg with Weekdays
            // gives "\"Weekdays\" already exists."; for invalidDescrMsg, {0} is the string
            // returned by ConfigUtils.
            addScheduleFailedMsg    = "Fail to add schedule: \"{0}\"";
            updateScheduleFailedMsg = "Fail to update schedule: \"{0}\"";
            invalidStateMsg         = "Not in valid state.";
            existsMsg               = "\"{0}\" already exists.";
            invalidDescrMsg         = "Description contains one or more invalid characters.\n{0}";
        //</LOCALIZE>
    }
    /**
     * All lookups share one try block, so an exception from one lookup skips every later key and
     * leaves those fields at their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            //<LOCALIZE> initialize your text fields
                String descr = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
                if (descr != null) SchedulePropPane.lblDesc = descr;
                
                String m = LocalizeUtils.getResStr(res, "ui.desc.mne");
                if (m != null && m.length() > 0)
                    SchedulePropPane.lblDescMne = m.charAt(0);
                
                String name = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
                if (name != null) SchedulePropPane.lblNme = name;
                
                String n = LocalizeUtils.getResStr(res, "ui.name.mne");
                if (n != null && n.length() > 0)
                    SchedulePropPane.lblNmeMne = n.charAt(0);

                String addFailed = LocalizeUtils.getResStr(res, "SchedulePropPane.msg.addScheduleFailed");
                if (addFailed != null)
                	SchedulePropPane.addScheduleFailedMsg = addFailed;
                
                String updateSchedule = LocalizeUtils.getResStr(res, "SchedulePropPane.msg.updateScheduleFailed");
                if(updateSchedule != null)
                	SchedulePropPane.updateScheduleFailedMsg = updateSchedule;

                String stateMsg = LocalizeUtils.getResStr(res, "msg.invalidState");
                if(stateMsg != null)
                	SchedulePropPane.invalidStateMsg = stateMsg;
                
                String exMsg = LocalizeUtils.getResStr(res, "msg.alreadyExists");
                if(exMsg != null)
                	SchedulePropPane.existsMsg = exMsg;

                String descrMsg = LocalizeUtils.getResStr(res, "SchedulePropPane.msg.invalidDescriptionMsg");
				if (descrMsg != null)
					SchedulePropPane.invalidDescrMsg = descrMsg;

            //</LOCALIZE>
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
	// local data
    private IPropertyManager          propManager;
    /**
     * When non-null, an in-memory list of ScheduleObj entries that takes the property manager's
     * place for both existence checks and saving.
     */
    private ArrayList                 cacheList;
    /**
     * The object as passed in; it is the entry replaced on save and the reference name for the
     * duplicate check.
     */
    private ScheduleObj               scheduleObj;
    /**
     * Working copy that the fields are written into and that getUserObject returns.
     */
    private ScheduleObj               cloneObj;
    /**
     * True only for a brand-new object; it decides whether the name is editable, whether the
     * duplicate check runs for an unchanged name, and which failure message is shown.
     */
    private boolean                   newMode;

	// GUI components
    private JLabel              lblName    = new JLabel(lblNme);
    private JLabel              lblDescr   = new JLabel(lblDesc);

    private JTextField          txtName  = new JTextField();
    private JTextField          txtDescr  = new JTextField();

    /**
     * Created in jbInit from the clone's intervals and null until then.
     */
    private SchedulePanel       pnlSchedule;

    /**
     * Constructor.
     */
    public SchedulePropPane(IPropertyManager   propManager,
                            ArrayList          cacheList,
                            ScheduleObj        scheduleObj,
                            boolean            newMode)
    {
        // The order matters: jbInit builds the components, initialize attaches the name listener,
        // populateValues fills the fields (which already fires status events), and initializeState
        // sets editability and sends the initial status. Any exception is logged and leaves the
        // pane partly built.
        try
        {
			// local initialization
			this.propManager       = propManager;
                        this.cacheList         = cacheList;
            
            this.scheduleObj       = scheduleObj;                    
            // A null scheduleObj throws here and is caught below, so the pane is never laid out.
            this.cloneObj          = (ScheduleObj) scheduleObj.clone();
            this.newMode           = newMode;
			
			jbInit();
            initialize();
			
            populateValues();
            
            initializeState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void setGUIEnabled(boolean enabled)
    {
        txtName.setEnabled(enabled);
        txtDescr.setEnabled(enabled);
        pnlSchedule.setGUIEnabled(enabled);
    }

    /**
     * jbInit.
     */
    private void jbInit() throws Exception
    {
		// A predefined clone gets a read-only schedule panel and description; name editability is
		// set separately in initializeState.
		boolean isPredefined = cloneObj.isPredefined();

        pnlSchedule = new SchedulePanel(cloneObj.getIntervals(),
                                        !isPredefined);

		// set up our fields
		lblName.setDisplayedMnemonic(lblNmeMne);
		lblName.setLabelFor(txtName);

        lblDescr.setDisplayedMnemonic(lblDescMne);
        lblDescr.setLabelFor(txtDescr);
        		
        // predefined descriptions READ ONLY !!
		txtDescr.setEditable(!isPredefined);
        			
		// set up our layout
        this.setLayout(new BorderLayout(0, 20));
        this.setBorder(new EmptyBorder(0,0,6,0));

		JPanel panelName = new JPanel(new SpringLayout());
		this.add(panelName, BorderLayout.NORTH);

		panelName.add(lblName);
		panelName.add(Box.createHorizontalStrut(11));
        panelName.add(txtName);

        panelName.add(lblDescr);
        panelName.add(Box.createHorizontalStrut(11));
        panelName.add(txtDescr);

		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

		// Lays the six components out as two rows of label, 11-pixel gap and field, with 3 pixels
		// between the rows.
		SpringUtilities.makeCompactGrid(panelName, 2, 3, 0,0,
									    0,3);

		this.add(pnlSchedule, BorderLayout.CENTER);
    }
    
    /**
     * initialize.
     */
    private void initialize()
    {
        // Only insertions and removals change the name text; each one recomputes the content state
        // and notifies listeners, so validity follows the user's typing.
        txtName.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate (DocumentEvent e) { fireContentStatus(getContentState()); }
            public void removeUpdate (DocumentEvent e) { fireContentStatus(getContentState()); }
        });
    }
            
    /**
     * initialize state.
     */
    private void initializeState()
    {
        // New mode selects the generated name so typing replaces it; otherwise the name is fixed,
        // which validateValues relies on when it skips the duplicate check for an unchanged name.
        if (newMode)
            txtName.selectAll();
        else
            txtName.setEditable(false);
            
        guiComponentsState();
            
		// Publishes the initial validity so the listeners reflect a name that is empty from the
		// start.
		fireContentStatus(getContentState());
    }

    /**
     * populate values.
     */
    private void populateValues()
    {
		txtName.setText(cloneObj.getName());
                txtDescr.setText(cloneObj.getDescr());
    }
	
    /**
     * sync values.
     */
    private void syncValues()
    {
		// get values of textboxes
		cloneObj.setName(txtName.getText().trim());
                // The description is stored untrimmed even though validation checks a trimmed
                // copy, while the name above is stored trimmed; the scheduler flag is enabled and
                // the panel's intervals are copied on every save.
                cloneObj.setDescr(txtDescr.getText());
        cloneObj.setEnableScheduler(true);
        cloneObj.setIntervals(pnlSchedule.getIntervals());
    }

    /**
     * get user object.
     */
    public Object getUserObject()
    {
        // Returns the working copy, which after a successful ok() is the object that was stored.
        return cloneObj;
    }

    private void guiComponentsState()
    {
        // Call this function from every event handler that changes the
        // state of various components so that they can correctly re-draw
        // themselves
    }
                
    /**
     * get content state.
     */
    public boolean getContentState()
    {
        // Normal label color, used to clear the red marking once a name is present.
        Color textColor = UIManager.getColor("Label.foreground");

		// Whitespace-only input counts as empty: "   " trims to "", so the label turns red and
		// false is returned.
		String name = txtName.getText().trim();

		// enforcement: 
		// a name cannot be empty
		if (name == null || name.trim().equals(""))
		{
			lblName.setForeground(Color.red);
			return false;
		}
		else
		{
			lblName.setForeground(textColor);
			return true;
		}
    }

    /**
     * OK pressed.
     */
    public int ok()
    {
        try
        {
            // Returns 0 on success and 1 on any rejection, cancellation, store failure or
            // exception.
            if (!validateValues()) return 1;
        
            syncValues();
                        
            cloneObj.setType(2);         
                        
            // By default the save replaces the original entry.
            ScheduleObj old = this.scheduleObj;    
            
            // predefined schedule?
            if (cloneObj.isPredefined())
            {
                // A predefined object is not saved under its own entry: the user picks a new name,
                // the copy loses its predefined flag, and old becomes null so the copy is added
                // next to the original instead of replacing it.
                String newName = cloneObj.getName();
                
                ArrayList cacheList = null;
                if(this.cacheList != null)
                	cacheList = this.cacheList;
                else
                {
                    // Without a cache list, the current "schedule" entries are copied into a
                    // temporary list so the naming dialog can check new names against them.
                    Object pList[] = propManager.getPropList("schedule");                                
                                
                	cacheList = new ArrayList();
                    for (int i = 0; i < pList.length; ++i)
                        cacheList.add(pList[i]);
                }
                
                Container parent = this.getTopLevelAncestor();

                UtilDialog  dlg;

                // The naming dialog is owned by whichever window type holds this pane.
                if (parent instanceof Dialog)
                    dlg = new ClonePredefinedObjDialog((Dialog) parent, cacheList, newName);
                else
                    dlg = new ClonePredefinedObjDialog((Frame) parent, cacheList, newName);
                        
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                
                int returnCode = dlg.getReturnCode();
                
                // Any return code other than 0 cancels the whole save.
                if (returnCode != 0) return 1;

                // update key to the scheduleObj
                cloneObj.setName(((ClonePredefinedObjDialog)dlg).getNewObjName());
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                
                old = null;
            }
                        
    	    // Only -1 counts as failure; when a cache list is used, addUpdateEntry always returns
    	    // 0.
    	    int result = addUpdateEntry(cloneObj, old);
            
    	    // if the result is bad, show error to the user
    	    if (result == -1)
    	    {
                Object bindValues[] = { cloneObj.getName() };
    
    	        String msg = "";
    	        
    	        // The message follows newMode, so a failure while saving a clone is reported as an
    	        // update failure.
    	        if (newMode)
					msg = MessageFormat.format(addScheduleFailedMsg, bindValues);
                else
                    msg = MessageFormat.format(updateScheduleFailedMsg, bindValues);
                
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            
                return 1;
            }

            return 0;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // The exception is shown to the user as well as logged, and the save reports failure.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            
            return 1;
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each showing an error and focusing
     * the field concerned: name syntax, name uniqueness, description characters, and then the
     * non-empty name state.
     */
    private boolean validateValues()
    {
        // setup/clean up for error message
        String name = txtName.getText().trim();

        // check object name
        String errmsg = ConfigUtils.validateObjectName(name);
                
        if (errmsg != null)
        {
            UtilDialog.error(this.getTopLevelAncestor(), errmsg,ConfigConst.GENERIC_DIALOG_TITLE);
        
            txtName.requestFocusInWindow();   
            txtName.selectAll();
        
            return false;
        }
    
        // check if object already exists
        if (! (!newMode && name.equals(scheduleObj.getName())))
        {
        	// The duplicate check is skipped only when editing with an unchanged name, e.g.
        	// editing Weekdays without renaming it passes, while a new object named Weekdays fails
        	// if that entry exists.
        	if (entryExist(name))
        	{
        		// cant create it, tell user
        		Object bindValues[] = { name };
                
        		String msg = MessageFormat.format(existsMsg, bindValues);
        		
                UtilDialog.error(this.getTopLevelAncestor(), msg,ConfigConst.GENERIC_DIALOG_TITLE);
            
        		txtName.requestFocusInWindow();
        		txtName.selectAll();
        
        		return false;
        	}
        }
        
        // check description to see if there is invalid character
        String chr = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		// invalidCharsInField returns null for an acceptable trimmed description; otherwise the
		// returned string is shown in the message.
		if(chr != null)
        {
            Object bindValues[] = { chr };
            String msg = MessageFormat.format(invalidDescrMsg, bindValues);
            
            UtilDialog.error(this.getTopLevelAncestor(), msg,ConfigConst.GENERIC_DIALOG_TITLE);

            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();

            return false;
        }
        
        // final content check
        if (!getContentState())
        {
            // Last guard after the other checks; calling getContentState also repaints the name
            // label.
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg,
                             ConfigConst.GENERIC_DIALOG_TITLE);
        
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Matches the name exactly and with case. With a cache list, the list alone decides; without
     * one, the property manager is asked for a "schedule" property of that name.
     */
    private boolean entryExist(String name)
    {
        if (cacheList != null)
        {
            Iterator iter = cacheList.iterator();
        	while (iter.hasNext())
        	{
        		ScheduleObj s = (ScheduleObj) iter.next();
        		if (s.getName().equals(name))
        			return true;
        	}
        	
        	return false;
        }
        // If not in cache, ask the property manager
        ScheduleObj obj = (ScheduleObj) propManager.getProp(
                                                         "schedule", name);

		return obj != null;
    }

    /**
     * Without a cache list, the old entry is deleted before the new one is stored, and putProp's
     * result becomes the return value. With a cache list, a new entry is appended and a replaced
     * entry keeps its position; if old is not found by equals, the entry is appended instead.
     */
    private int addUpdateEntry(ScheduleObj scheduleObj, ScheduleObj old)
    {
        int retVal;
        if (cacheList == null)
        {
            if(old != null)
            	propManager.delProp(old);

            retVal = propManager.putProp(scheduleObj);
        }
        else
        {
            if (old == null)
            {
                cacheList.add(scheduleObj);
                retVal = 0;
            }
            else
            {
                // Keeps the list order on replace, e.g. [A, B, C] with old B becomes [A, B', C].
                int index = cacheList.indexOf(old);
                if (index >= 0)
                {
                    cacheList.remove(index);
                    cacheList.add(index, scheduleObj);
                }
                else
                {
                    cacheList.add(scheduleObj);
                }
                retVal = 0;
            }
        }

        return retVal;
    }

}
