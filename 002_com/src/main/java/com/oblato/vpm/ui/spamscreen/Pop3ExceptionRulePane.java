/*
 * Builds a Swing pane that edits one sender exception rule for POP3 spam screening, made of an
 * action combo box, a tag field and a sender field. The constructor works on a clone of the given
 * rule, or of a fresh rule when none is given. It fills the widgets from that clone and registers
 * listeners that report to the host whether the sender is non-blank, so the host can enable OK. In
 * ok() the inputs are validated and written into the clone. When creating a rule, the clone is
 * also checked against the shared exception list, and only then is it copied into the caller's
 * rule. Localized strings and sizes are loaded once per class in a static block, and any key
 * missing from the bundle keeps its built-in default.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class is the pane for viewing/creating/editing a POP3 your custom list rule. 
 */
public class Pop3ExceptionRulePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(Pop3ExceptionRulePane.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then skipped and all defaults
	 * remain.
	 */
	static ResourceBundle res = null;
    
    /*----for internationalization------*/
    private static int rootPaneHeightPad = 35;
    /**
     * Preferred width and height of the info label at the top of the pane; copied into final
     * constants once the static block has run.
     */
    private static int descrWidth        = 340;
    private static int descrHeight       = 45;
    private static String emailFormatMsg = "The email address can't contain space character.";
    private static String emailInvalidMsg  = "The email address, {0} is invalid.";
    private static String actionLbl      = "Action:";
    private static String senderLbl      = "Sender:";
    /**
     * The quotes are doubled because MessageFormat treats a single quote as an escape, so ''{0}''
     * renders the substituted value between literal single quotes.
     */
    private static String errAlreadyExitMsg  = "''{0}'' already exists.";
    private static String enterTagMsg        = "Please enter the tag message.";
    private static String errInvalidEmailAddMsg = "Invalid email address or pattern for Sender.";	
    private static String strInfo        = "<html>Select an action and type the Sender. The Sender can be an email address (abc@xyz.com) or pattern (*@xyz.com).</html>";
    private static String emailEmptyMsg  = "The email address is empty.";
    private static String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE; 
     
    /**
     * Resets every localizable field to its built-in text so that any key absent from the bundle
     * keeps a usable value; it must run before initLocalization.
     */
    private static void resourceDefaults(){
        //  Setting Default strings.
        rootPaneHeightPad = 35;
        descrWidth        = 340;
        descrHeight       = 45;
        emailFormatMsg = "The email address can't contain space character.";
        emailInvalidMsg  = "The email address, {0} is invalid.";
        actionLbl      = "Action:";
        senderLbl      = "Sender:";
        errAlreadyExitMsg  = "''{0}'' already exists.";
        enterTagMsg        = "Please enter the tag message.";
        errInvalidEmailAddMsg = "Invalid email address or pattern for Sender.";	
        strInfo        = "<html>Select an action and type the Sender. The Sender can be an email address (abc@xyz.com) or pattern (*@xyz.com).</html>";
        emailEmptyMsg  = "The email address is empty.";
    }

    /**
     * Each lookup replaces the current default only when it returns non-null. Any throwable stops
     * the remaining lookups, leaving those fields at their defaults, and is logged rather than
     * rethrown so class initialization does not fail here.
     */
    private static void initLocalization() {
        try {
            Integer iCur = LocalizeUtils.getResInt(res, "Pop3ExceptionRulePane.ui.rootPane.heightPad");
            if( iCur != null ){rootPaneHeightPad = iCur.intValue();}
            
            iCur = LocalizeUtils.getResInt(res, "Pop3ExceptionRulePane.ui.descr.width");
            if( iCur != null ){descrWidth = iCur.intValue();}

            iCur = LocalizeUtils.getResInt(res, "Pop3ExceptionRulePane.ui.descr.height");
            if( iCur != null ){descrHeight = iCur.intValue();}
            
            String sCur = LocalizeUtils.getResStr(res, "Pop3ExceptionRulePane.msg.info");
            if( sCur != null ){strInfo = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.emailFormatMsg");
            if( sCur != null ){emailFormatMsg = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.emailInvalid");
            if( sCur != null ){emailInvalidMsg = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.action");
            if( sCur != null ){actionLbl = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.sender");
            if( sCur != null ){senderLbl = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.alreadyExit");
            if( sCur != null ){errAlreadyExitMsg = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.enterTagMsg");
            if( sCur != null ){enterTagMsg = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "msg.invalidAddForSender");
            if( sCur != null ){errInvalidEmailAddMsg = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "Pop3ExceptionRulePane.msg.emailEmptyMsg");
            if( sCur != null ){emailEmptyMsg = sCur;}
            
        }catch(Throwable e){
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }    
    }//end initLocalization() 
    
    static{
    	try {
     		// Order matters: defaults first, then the bundle, then the overrides read from it.
     		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	}catch(Throwable e){
    		logger.error(e.getMessage(), e);
    	}
    }
    
    /**
     * These constants are declared after the static block because static initializers run in
     * textual order; declared earlier, they would capture the unlocalized initial values.
     */
    private static final int HEIGHT_PAD     = rootPaneHeightPad;
    private static final int DESCR1_WIDTH   = descrWidth;
    private static final int DESCR1_HEIGHT  = descrHeight;
    
    /**
     * Displayed action labels and their internal action names, by index
 	 */
    private static String actionOptions[]           = {
    													ConfigConst.PROXY_RULE_ACTION_ALLOW,
    													ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG
                                                       };
    
    /**
     * Parallel to actionOptions: the combo's selected index i maps to internal name
     * actionOptionsInternal[i]. actionToIndex, indexToAction and getActionOptions rely on both
     * arrays having the same length and order.
     */
    private static String actionOptionsInternal[]   = {
    													ConfigConst.PROXY_RULE_ACTION_ALLOW, 
    													ConfigConst.PROXY_RULE_ACTION_REPLACE };
    
    //Variables ...
    private IPropertyManager propManager;
    /**
     * Shared with the caller and only searched here, with contains, to reject a duplicate when a
     * new rule is being created.
     */
    private ArrayList        exceptionList;
    /**
     * The caller's rule, or a fresh rule in new mode. It is changed only by ok() after validation
     * and the duplicate check pass, and getUserObject returns it.
     */
    SpamExceptionRule rule;
    SpamExceptionRule clonedRule; //used to test for a duplicate in exceptionList and copied to rule if unique
    /**
     * True when the constructor received a null rule; only then does ok() perform the duplicate
     * check.
     */
    private boolean newMode;
    /**
     * Kept false while the constructor fills the fields, so the document listener does not report
     * status for programmatic text changes; initializeState reports once explicitly instead.
     */
    private boolean doneInit;

    /**
     * Built from the display labels, so its selected index doubles as the index into
     * actionOptionsInternal.
     */
    JComboBox cbxRuleAction = new JComboBox(actionOptions);
    JLabel lblSender= new JLabel();
    JTextField txtSender  = new JTextField();
    JLabel lblInfo = new JLabel (strInfo);
    JTextField txtTagVal   = new JTextField();
    
    public Pop3ExceptionRulePane(IPropertyManager propManager, ArrayList exceptionList, SpamExceptionRule rule) {
    	Assert.isTrue(propManager  != null);
        Assert.isTrue(exceptionList != null);

        this.propManager          = propManager;    
        this.exceptionList        = exceptionList;
        
        try {
            doneInit = false;
            if( rule == null ) {
            	this.rule  = new SpamExceptionRule();   
                // Edits go to the clone, leaving the caller's rule untouched until ok() succeeds.
                this.clonedRule = (SpamExceptionRule)this.rule.clone();
                newMode = true;
            } else {
            	this.rule = rule;
                this.clonedRule = (SpamExceptionRule)this.rule.clone();
			    newMode = false;
            }
            // Order: build components, attach the sender listener, copy the clone into the
            // widgets, then set tag visibility and report the initial OK state. Exceptions in any
            // step are logged rather than thrown.
            initData();
            jbInit();
            initialize();

            populateValues ();
            initializeState();
            doneInit = true;
			
            // Adding more space to view the text
            java.awt.Dimension outer = getPreferredSize();
		    // Adds HEIGHT_PAD to the computed height; for example, a preferred size of 300x200
		    // becomes 300x235 with the default pad of 35.
		    setPreferredSize(new java.awt.Dimension(outer.width, outer.height + HEIGHT_PAD));

        } catch (Throwable e){
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
	}
    
	/**
	 * Holds the edited values only after ok() has returned 0.
	 */
	public Object getUserObject() {
        return rule;
    }	
    
    private void initData () {
    }
    
    private void jbInit() throws Exception {
    	// Layout: the info label sits in the north. The center holds a 2x2 grid with the action
    	// label beside the combo and tag field, and the sender label beside the sender field.
    	setLayout( new BorderLayout(0,0)); 
        JPanel panelMain  = new JPanel( new BorderLayout(0,11));	
        
        add(panelMain, BorderLayout.CENTER);
        
        JLabel jlbl = new JLabel(strInfo);
        jlbl.setPreferredSize (new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        JPanel panelNorth = new JPanel(new BorderLayout());
        panelNorth.add(jlbl, BorderLayout.CENTER);
        panelMain.add(panelNorth, BorderLayout.NORTH);
                
        JPanel panelRuleAction  = new JPanel();

        JLabel lbl_ruleAction = new JLabel();
        lbl_ruleAction.setAlignmentX( 0.0F );
        lbl_ruleAction.setOpaque( false );
        lbl_ruleAction.setText( actionLbl );

        cbxRuleAction.setAlignmentX( 0.5F );
        cbxRuleAction.addItemListener( new Pop3ExceptionRulePane_cbxRuleAction_itemAdapter( this) );
        
        //Sender
        lblSender.setText(senderLbl );
        
        txtSender.setEnabled(true);
        txtSender.setAlignmentX( 0.5F );
        txtSender.setText("");

        txtTagVal.setAlignmentX( 0.5F );
        txtTagVal.setAlignmentY( 0.5F );
        txtTagVal.setText("");
        txtTagVal.setScrollOffset( 0 );

        //------- Account for the size of the localized strings ------//
        double r[] = { 
				      lbl_ruleAction.getPreferredSize().getWidth(),
				      lblSender.getPreferredSize().getWidth()
				      };
        // Sorting puts the widest label last. Both labels then get that width plus 5, so the field
        // column lines up whatever the translated label lengths; for example, widths 48 and 52
        // give 57.
        Arrays.sort(r);
		int maxWidth = (int)r[r.length-1] + 5;
		Dimension d = lbl_ruleAction.getPreferredSize();
	    lbl_ruleAction.setPreferredSize(new java.awt.Dimension( maxWidth, (int)d.height) );
	    lblSender.setPreferredSize(new java.awt.Dimension( maxWidth, (int)d.height) );
		//----------------------------------------------------------//
	    

	    //-- for text field's width/height fixed --//
        txtTagVal.setPreferredSize(new java.awt.Dimension( 155, (int)lbl_ruleAction.getPreferredSize().getHeight() + 4));
        // Field and combo heights are set to the label height plus 4 so both grid rows match; each
        // keeps its own preferred width, apart from the tag field, which is fixed at 155.
        txtSender.setPreferredSize(new java.awt.Dimension( 
				            (int)txtSender.getPreferredSize().getWidth(), 
					        (int)lbl_ruleAction.getPreferredSize().getHeight() + 4));
        cbxRuleAction.setPreferredSize(new java.awt.Dimension(
        		            (int)cbxRuleAction.getPreferredSize().getWidth() + 5,
        		            (int)lbl_ruleAction.getPreferredSize().getHeight() + 4
        		            ));
        //------------------------------------------//

        JPanel jp3 = new JPanel ( new SpringLayout());
        jp3.add(cbxRuleAction);
        jp3.add(txtTagVal);
        jp3.setBorder(null);
        // One row and two columns with no initial offset and a 5-pixel horizontal gap between the
        // combo and the tag field.
        SpringUtilities.makeCompactGrid(jp3, 1, 2, 0, 0, 5, 0);
        panelRuleAction.setLayout(new SpringLayout());
        panelRuleAction.add(lbl_ruleAction);
        panelRuleAction.add(jp3);
        panelRuleAction.add(lblSender);
        panelRuleAction.add(txtSender);
        // Two rows and two columns with a 6-pixel horizontal gap and a 5-pixel vertical gap.
        SpringUtilities.makeCompactGrid(panelRuleAction, 2, 2, 0, 0, 6, 5);
        panelMain.add(panelRuleAction,BorderLayout.CENTER);
    }
    
    /**
     * Only the sender document is listened to, because getContentState depends on the sender text
     * alone; tag edits do not change the OK state.
     */
    private void initialize() {
    	//for ok button's enabled disabled
        DocumentListener listener = 
			        new DocumentListener() {
			            // Attribute changes do not alter the text of a plain document, so there is
			            // nothing to report.
			            public void changedUpdate(DocumentEvent e ) {}
			            public void insertUpdate(DocumentEvent e) {
			                // Skips notifications caused while the constructor populates the
			                // field.
			                if( !doneInit)return;
			                fireContentStatus( getContentState() );
			            }
			            public void removeUpdate(DocumentEvent e) {
			                if( !doneInit)return;
			                fireContentStatus( getContentState());
			            }
	    };
        
        txtSender.getDocument().addDocumentListener(listener );

	}
    
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    //----------------------------------------------------------------
    // components states  
    //----------------------------------------------------------------

    private void guiComponentsState() {
        // The selected item is the display label, so it is compared with the label constant rather
        // than an internal action name.
        String action = (String)cbxRuleAction.getSelectedItem();
        
        // The tag field is shown only for the add-subject-tag action
        boolean bLabelVisible = action.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG);
        
        final boolean bLabelVisibleFinal = bLabelVisible;
        
        // The visibility change is queued on the event dispatch thread, so it takes effect after
        // the current event or constructor finishes.
        SwingUtilities.invokeLater(new Runnable() {
					public void run() {
                      txtTagVal.setVisible(bLabelVisibleFinal);	                   
					}
		});
    }
    
    /**
     *  Implemented from AbstractPropPanel ( for enable or disable OK button )
     *  @return true if user inputted values are correct formats <br>
     *          false if not correct values
     */
    public boolean getContentState( ) {
        // Checks only that the sender is non-blank; whitespace-only counts as blank and turns the
        // sender label red. Format is checked later by isValidEmail in ok().
        Color cFore =  UIManager.getColor( "Label.foreground");
        String sender = txtSender.getText(); 
        
        if ( sender != null && ! sender.trim().equals("") ) { 
        	lblSender.setForeground( cFore );
            return true;
        } else {
        	lblSender.setForeground( Color.red );
            return false;
        }
    }

    //------------------------------------------------------------
    // data move across screen & member vars.
    //------------------------------------------------------------

    private void populateValues() {
        // An action not found in actionOptionsInternal maps to index 0, so an unrecognized action
        // is shown as the first option.
        int idx = actionToIndex(clonedRule.getAction()); 
        cbxRuleAction.setSelectedIndex(idx);
        txtTagVal.setText(clonedRule.getTagVal());
        txtSender.setText(clonedRule.getSender());
    }
    
    private void syncValues() {
        // The tag text is kept only for the replace action; for any other action it is cleared, so
        // a tag typed earlier is not saved. The sender is stored trimmed.
        String action = indexToAction(cbxRuleAction.getSelectedIndex());
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){
        	clonedRule.setAction(action);         
            String tagVal = txtTagVal.getText().trim();
            clonedRule.setTagVal(tagVal);
        } else {
            clonedRule.setAction(action);
        	clonedRule.setTagVal("");
        }
        clonedRule.setSender(txtSender.getText().trim());
    }
    
    /**
     * Returns a fresh n-by-2 array where row i pairs display label i with internal name i.
     */
    public static String[][] getActionOptions() {
        String action_options[][] = new String[actionOptions.length][2];
        
        for(int i=0; i < actionOptions.length; i++ ){
               	action_options[i][0] = actionOptions[i];
            	action_options[i][1] = actionOptionsInternal[i];
	    }
        return action_options;
    }

    //------------------------------------------------------------
    // event handlers
    //------------------------------------------------------------

    void cbxRuleAction_itemStateChanged(ItemEvent e) {
	    try{
	        // Changing the selection also fires a DESELECTED event for the old item; acting only
	        // on SELECTED makes the update run once.
	        if(e.getStateChange() == ItemEvent.SELECTED) {
	            guiComponentsState();
	            fireContentStatus(getContentState());
	        }
	    }catch(Throwable ex){
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
	    }
	}
    
    /**
     * invoked when the user presses the OK button
     * @return int - 0 when the values were accepted, 1 otherwise
     */
    public int ok( ) {
		// Returns 0 only after validation passes, the clone is updated and, in new mode, no equal
		// rule exists in exceptionList. Every failure returns 1 so the host can keep the dialog
		// open.
		try {
		    if( !validateValues() ) {
		        return 1;
		    }

		    syncValues(); // do not directly save to rule yet, not until tested for unique name 

		    // check for duplicate name
		    if( newMode && exceptionList.contains(clonedRule)) {
		        // MessageFormat renders the rule through its toString for the {0} placeholder.
		        Object arg[] = { clonedRule };
		        String strMsg = MessageFormat.format(errAlreadyExitMsg, arg);
		        UtilDialog.error(getTopLevelAncestor(), strMsg, PROMPT_TITLE_DIALOG);
		        txtSender.requestFocus();
		        return 1;
		    }

		    //only saved if no duplicate was found
		    if (clonedRule != rule) {
		    	// Only at this point does the caller's rule receive the edited values.
		    	clonedRule.copyContentTo(rule);
		    }
		    return 0;
		}catch(Throwable e){
			// Any unexpected error is logged and shown to the user, and control falls through to
			// return 1.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}    
		return 1;
    }
    
    
    /**
     * Index 1 is the add-subject-tag entry, which requires a non-blank tag. For the sender, any
     * non-null result from isValidEmail shows the single generic sender message rather than the
     * specific text it returned.
     */
    private boolean validateValues(){
    	String msgCur;
        //For Tag Value
        if ( cbxRuleAction.getSelectedIndex() == 1 && txtTagVal.getText().trim().equals("") ) {            	
            	msgCur = enterTagMsg;
                UtilDialog.error(getTopLevelAncestor(), msgCur, PROMPT_TITLE_DIALOG);
                txtTagVal.requestFocusInWindow();
                return false;
        }
                
        //Checking for sender's entry 
        String sender = txtSender.getText().trim();
        String ret  = Pop3ExceptionRulePane.isValidEmail(sender);
        
        if ( ret != null ) {
            			msgCur = errInvalidEmailAddMsg;
                        UtilDialog.error(getTopLevelAncestor(), msgCur, PROMPT_TITLE_DIALOG);
                        txtSender.requestFocusInWindow();
                        return false;
        }
                    
    	return true;
    }
       


    //----------------------------------------------------------
    // others
    //----------------------------------------------------------
	 /**
     * Validate an email address or sender pattern.
     *
     * @param  s the email address to validate
     * @return <tt>null</tt> if the address is valid, otherwise the error message.<br>
     * A single "*" is accepted as a pattern.
     */
       public static String isValidEmail( String s ) {
    	  // Checks in order: empty input, then any space, then the parts split on "@". One part
    	  // must be exactly "*", two parts must match the pattern and length limits, and three or
    	  // more parts are rejected. split drops trailing empty strings, so "abc@" yields one part
    	  // and fails, while "*@xyz.com" passes and "a@b@c" fails.
    	  if ( s == null || s.length() == 0 ) {
    		   return emailEmptyMsg;
    	  }
    	  Object arg[] = { s };
		  // Built once, so every format failure returns the same text with the input substituted.
		  String msg   = MessageFormat.format(emailInvalidMsg, arg);
       	  
          String ret[] = s.split("@");
		  if (s.indexOf(" ") >= 0) {
			  return emailFormatMsg;
		  }
          if( ret.length == 1 ) {
        	  
        	  // single "*" is allowed.
        	  if(!ret[0].equals("*")) {
                  return msg;                     	                	  
        	  }
          } else if( ret.length == 2 ) {
              
        	  // <local-part "@" domain> 
        	  if( !s.matches("^([0-9a-zA-Z*_]+['-.+&])*[0-9a-zA-Z*_]+@([\\-0-9a-zA-Z*]+[.])+[0-9a-zA-Z*]{2,63}$") ) {
			      return msg;
			  }
			   
	          // local-part: Should be no more than 64 characters long
 	          // domain part: Should be no more than 255 characters long
    	      if( ret[0].length() == 0 || ret[1].length() == 0 ) {
    	    	  return msg;
    	      } else if(ret[0].length() > 64 || ret[1].length() > 255) {
    	    	  return msg;
    	      }
          } else {
        	  return msg;
          } 
          
          return null;
    }

    /**
     * Linear search. A null or unknown action matches nothing and falls back to index 0.
     */
    private static int actionToIndex(String s) {
        for (int i = 0; i < actionOptionsInternal.length; i++) {
            if (actionOptionsInternal[i].equals(s)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An out-of-range index, such as -1 when nothing is selected, falls back to the allow action.
     */
    private static String indexToAction(int i) {
        try {
            return actionOptionsInternal[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            return ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }
    }
     
}

/**
 * Forwards combo item events to the pane's package-private handler.
 */
class Pop3ExceptionRulePane_cbxRuleAction_itemAdapter implements java.awt.event.ItemListener {
	Pop3ExceptionRulePane adaptee;

    Pop3ExceptionRulePane_cbxRuleAction_itemAdapter(Pop3ExceptionRulePane adaptee) {
		this.adaptee = adaptee;
	}
   
	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxRuleAction_itemStateChanged(e);
	}
}
