/*
 * Edits a query type rule in a Swing property pane. The constructor clones the given rule, builds
 * the components, fills them from the clone and then sets the initial state. Edits to the name
 * field and the action combo call getContentState, which turns the name or action label red when
 * it is empty and reports validity through fireContentStatus. ok() runs validateValues, then
 * copies the widgets into the clone and copies the clone into the caller's rule. The localized
 * strings are loaded once in a static block: the defaults are set first and the bundle values then
 * override them.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 DNS TAB - Query Type Rule Dialog
 */
public class QueryTypeRulePropPane extends AbstractPropPane
{
    //
    // localization
    //
    static Logger logger = Logger.getLogger(QueryTypeRulePropPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    /**
     * resourceDefaults runs before the bundle is loaded, so every label and message has a value
     * even if loading throws. Failures are only logged, and the pane then shows the English
     * defaults.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
    //
    // constants & res strings
    //
    private static String ruleNameLbl;
    private static String actionLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String ruleDisabledMsg;
    private static String queryTypeValueLbl;

    private static String ruleActionBorderTitle;
    private static String enterNameMsg;
    private static String qryTypeValMsg;
    private static String ruleAlreadyExistsMsg;
    private static String cantExceed200CharsMsg;

    /**
     * Defaults to 125 and may be overridden by the ui.actWidth resource. It is read per instance
     * through ACTION_WIDTH.
     */
    private static int actWidth;

    /**
     * Copied when each instance is created, after the static initializer has already set actWidth.
     */
    private final int ACTION_WIDTH = actWidth;
    //
    // application data
    //
    private ArrayList      cacheList;
    /**
     * The caller's rule. It is written only in ok(), through copyContentTo, so it changes only
     * when ok() succeeds.
     */
    private QueryTypeRule     queryTypeRule;
    /**
     * Working copy that receives the widget values. Edits on it do not reach queryTypeRule until
     * ok() copies them over.
     */
    private QueryTypeRule     cloneObj;

    /**
     * True for a rule being created. Then the name stays editable and validateValues checks the
     * name against cacheList.
     */
    private boolean newMode;
    /**
     * When false, getContentState always returns false, so the pane never reports valid content.
     */
    private boolean editAllowed = true;
    //
    // GUI components & data fields
    //
    private JLabel     lblRuleName          = new JLabel(ruleNameLbl);
    private JTextField txtRuleName          = new JTextField();
    private JLabel     lblQueryTypeValue    = new JLabel(queryTypeValueLbl);
    /**
     * The upper bound 65535 is the largest value a 16-bit unsigned field holds. validateValues
     * asks this IntSpinner for an error text when its value is out of range.
     */
    private JSpinner  spnQueryTypeValue   = new IntSpinner(1, 1, 65535, 1);
    private JLabel     lblAction         = new JLabel(actionLbl);
    private JComboBox  cbxAction         = new JComboBox();
    private JCheckBox  ckbAlarm          = new JCheckBox(chkBoxAlarm);
    private JCheckBox  ckbLog            = new JCheckBox(chkBoxLog);
    /**
     Constructor with arguments.
     */
    public QueryTypeRulePropPane(ArrayList cacheList, QueryTypeRule queryTypeRule, boolean newMode, boolean editAllowed)
    {
        try
        {
            this.cacheList = cacheList;
            this.queryTypeRule = queryTypeRule;
            // A null rule makes this call throw a NullPointerException. The catch below only logs
            // it, which leaves the pane without populated values.
            this.cloneObj = (QueryTypeRule)queryTypeRule.clone();
            this.newMode = newMode;
            this.editAllowed = editAllowed;

            // The order matters. The combo model must exist before populateValues selects an
            // action, and initializeState runs last so the first content status reflects the
            // populated values.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch(Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    /**
     sets the GUI components on the panel.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout(0,7));
        this.setBorder(new EmptyBorder(6,0,6,0));
        JPanel topPane = new JPanel(new SpringLayout());
        this.add(topPane, BorderLayout.NORTH);
        topPane.add(lblRuleName); topPane.add(txtRuleName);
        topPane.add(lblQueryTypeValue);
        // The spinner is wrapped in a FlowLayout panel so the grid cell does not stretch it past
        // the 90-pixel width set below.
        JPanel pnQueryTypeValue = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));pnQueryTypeValue.add(spnQueryTypeValue);  topPane.add(pnQueryTypeValue);

        lblRuleName.setHorizontalAlignment(JLabel.TRAILING);
        lblQueryTypeValue.setHorizontalAlignment(JLabel.TRAILING);
             
        Dimension dim;
        dim = spnQueryTypeValue.getPreferredSize(); spnQueryTypeValue.setPreferredSize(new Dimension(90,dim.height)); spnQueryTypeValue.setMaximumSize(new Dimension(90,dim.height));
        // 2 rows by 2 columns matches the four components added above: the name label and field,
        // then the value label and the spinner panel.
        SpringUtilities.makeCompactGrid(topPane, 2, 2, 0, 0, 11, 3); // rows, cols, initX, initY, padx, pady
        JPanel row;
        // Rule Actions 
        row = new JPanel(); this.add(row, BorderLayout.CENTER);       
        row.setBorder(BorderFactory.createCompoundBorder( 
        		BorderFactory.createTitledBorder( 
        		BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140 ) )
    		, ruleActionBorderTitle), BorderFactory.createEmptyBorder(6,20,11,20) ));                     
         row.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
         row.add(lblAction);row.add(Box.createHorizontalStrut(11));row.add(cbxAction);
         row.add(Box.createHorizontalStrut(20));row.add(ckbAlarm);
         row.add(Box.createHorizontalStrut(20));row.add(ckbLog);
         // Fixes the combo width at ACTION_WIDTH (125 by default) and keeps the current preferred
         // height.
         dim = cbxAction.getPreferredSize();cbxAction.setPreferredSize(new Dimension(ACTION_WIDTH,dim.height));cbxAction.setMaximumSize(new Dimension(ACTION_WIDTH,dim.height));
         cbxAction.addItemListener(new QueryTypeRulePropPane_cbxAction_itemAdapter(this));
    }
    /**
     application specific initialization.
     */
    private void initialize()
    {
        // The leading empty entry lets a rule start with no action. getContentState treats it as
        // invalid, so the action label stays red until a real action is chosen.
        String[] actions = { "", ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK };
        cbxAction.setModel(new DefaultComboBoxModel(actions));

        // changedUpdate is left empty because plain-text documents report only attribute changes
        // there. Inserts and removals re-check validity on every keystroke.
        DocumentListener myListener = new DocumentListener(){
            public void  changedUpdate(DocumentEvent ev){}
            public void  insertUpdate(DocumentEvent ev){fireContentStatus(getContentState());}
            public void  removeUpdate(DocumentEvent ev){fireContentStatus(getContentState());}
        };
        txtRuleName.getDocument().addDocumentListener(myListener);
    }
    /**
     GUI related initialization.
     */
    private void initializeState()
    {
        // Only new rules run the duplicate-name check in validateValues, so the name of an
        // existing rule is locked.
        if (!newMode) txtRuleName.setEditable(false);
        else
        {
            txtRuleName.requestFocus(); txtRuleName.selectAll();
        }

        guiComponentsState();
        fireContentStatus(getContentState());
    }
    /**
     populates panel's data fields with the data supplied from the
     model object.
     */
    private void populateValues()
    {
        // For a non-editable JComboBox, setSelectedItem ignores a value that is not in the model.
        // An unknown action therefore leaves the first, empty entry selected.
        txtRuleName.setText(cloneObj.getName());
        //sets text/number fields...
        spnQueryTypeValue.setValue(new Integer(cloneObj.getQueryTypeValue()));
        //sets combos/checkboxes
        cbxAction.setSelectedItem(cloneObj.getAction());
        ckbAlarm.setSelected(cloneObj.isAlarm());
        ckbLog.setSelected(cloneObj.isLog());
    }
    /**
     gets the changes that user made to the panel's dynamic settings;
     and updates the model object.
     */
    private void syncValues()
    {
        // Trimmed the same way as in validateValues, so "  web " is both validated and stored as
        // "web".
        cloneObj.setName(txtRuleName.getText().trim()); // no trailing spaces for rule names
        //sets text fields
        cloneObj.setQueryTypeValue( ((Integer)spnQueryTypeValue.getValue()).intValue() );
        //sets combos/checkboxes
        cloneObj.setAction((String)cbxAction.getSelectedItem());
        cloneObj.setAlarm(ckbAlarm.isSelected());
        cloneObj.setLog(ckbLog.isSelected());
    }
    /**
     returns the model object associated with this panel.
     */
    public Object getUserObject()
    {
        // The returned object holds the user's edits only after ok() has returned 0.
        return queryTypeRule;
    }
    /**
     manages the state of the GUI componets depending on the context of the
     whole dialog.
     */
    private void guiComponentsState()
    {
    }
    /**
     returns the 'validitiy' of the panel's entries.
     */
    public boolean getContentState()
    {
        // A read-only pane always reports invalid content.
        if (!editAllowed) return false;

        // Valid labels are reset to the look-and-feel default label color rather than a fixed
        // color.
        Color frgnd = UIManager.getColor("Label.foreground");
        String name = txtRuleName.getText();
        // A blank name returns early, so the action label's color is not updated until a name has
        // been entered.
        if (name==null || name.trim().equals(""))
        {
           lblRuleName.setForeground(Color.red);
           return false;
        }
        else lblRuleName.setForeground(frgnd);

        String action = (String)cbxAction.getSelectedItem();
        if (action==null || action.trim().equals(""))
        {
           lblAction.setForeground(Color.red);
           return false;
        }
        else lblAction.setForeground(frgnd);

        return true;
    }
    /**
     applies the user changes to the model object.
     returns 0 on success, 1 on a validation error.
     */
    public int ok()
    {
        try
        {
            // Returns 1 when validation fails or anything throws, and 0 only after both copies
            // have completed.
            if (! validateValues())
               return 1;

            //syncs with the model object
            syncValues();

            //copy the changes
            cloneObj.copyContentTo(queryTypeRule);
            // syncValues must run before copyContentTo; otherwise the stale clone values would be
            // copied into the caller's rule.
            return 0;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }
    /**
     validate the user changes avoiding dublicates, comparing old and new values.
     */
    private boolean validateValues()
    {
    	// Trimming makes a whitespace-only name fail as empty, which shows enterNameMsg.
    	String name = txtRuleName.getText().trim(); // no trailing spaces for rule names
       if (name.equals(""))
       {
          UtilDialog.error(this.getTopLevelAncestor(), enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
       }
       
       // The length is measured after trimming. For example, 201 visible characters fail here,
       // while 200 pass.
       if(name.length()>200){		   	 
		 String msg = cantExceed200CharsMsg;
		 UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);							
		 txtRuleName.requestFocusInWindow();
		 txtRuleName.selectAll();
		 return false;
		}
       
       // check for the range for the query type value
	    String val = ((IntSpinner)spnQueryTypeValue).containValidValue();
	    // A non-null result is error text. It fills the {0} slot of qryTypeValMsg, and focus
	    // returns to the spinner.
	    if(val!=null){		    	
			// In the default pattern, MessageFormat turns the doubled quotes into single quotes
			// around the field name.
			String strFormat = MessageFormat.format(qryTypeValMsg, new Object[] {val}); // "Query Type Value"
			String msg = strFormat; 
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);			
			spnQueryTypeValue.requestFocusInWindow();
			return false;
		}

       //for new rules, check for duplicates ...
       if(newMode)
       {
          // Runs only for new rules. entryExist does an exact, case-sensitive comparison, so
          // "Rule" and "rule" do not clash.
          QueryTypeRule entry = entryExist(name);
          if ( entry!=null )
          {
           String oneLineName = Utils.displayRuleName(name, 40);
           //check if the existing rule is already enabled or not
              if (entry.isEnabled())
              {
                 String strFormat = MessageFormat.format(ruleAlreadyExistsMsg, new Object[] {oneLineName});
                 String msg = strFormat;
                 UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                 txtRuleName.requestFocus(); txtRuleName.selectAll();
                 return false;
              }
              else
              {
             String msg = MessageFormat.format(ruleDisabledMsg, new Object[] {oneLineName});

                int result = UtilDialog.confirm_ok_cancel(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            // Only a result of 2 cancels. Any other result falls through to return true, and ok()
            // goes on to save.
            if (result==2) // cancelled
            {
               return false;
               }
          }
           }
      }
       return true;
    }
    /**
     checks the existence of the provided entry 'name' in the list
     of cache entries. the checking is case sensitive.
     */
    private QueryTypeRule entryExist(String match)
    {
        // Linear scan that returns the first rule with an equal name, or null when none matches or
        // the list is empty.
        QueryTypeRule ret = null;
        for(Iterator iter = cacheList.iterator(); iter.hasNext();)
        {
        	QueryTypeRule  r = (QueryTypeRule )iter.next();
        	if ( r.getName().equals(match) )
        	{
                ret = r;
        		break;
        	}
        }
        return ret;
    }
    void cbxAction_itemStateChanged(ItemEvent e)
    {
       try
       {
          // A selection change fires one DESELECTED event for the old item and one SELECTED event
          // for the new item. Ignoring the first avoids checking validity twice.
          if ( e.getStateChange()!=ItemEvent.SELECTED ) return;
          guiComponentsState();
          fireContentStatus(getContentState());
       }
       catch(Throwable t)
       {
           t.printStackTrace();
           logger.error(t.getMessage(), t);
       }
    }

    //
    // localization
    //
    private static void resourceDefaults() // default values, overridden by the localized resources if present
    {
        // Sets the English defaults. initLocalization then replaces only the entries whose
        // resource keys are present.
        actWidth = 125;

        ruleNameLbl = "Rule Name:";
        actionLbl = "Action:";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";

        queryTypeValueLbl = "Query Type Value:";

        ruleActionBorderTitle = "Rule Actions";
        enterNameMsg = "Please enter the name";
        qryTypeValMsg = "''Query Type Value'' {0}";
        cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
        ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
        // The \n splits the confirmation text into two lines. The doubled quotes become single
        // quotes once MessageFormat formats the text.
        ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\n" +
		                  "Click ''OK'' to enable and apply these new settings to the existing rule.";
    }
    /**
     * All lookups share one try block, so an exception partway through leaves the remaining values
     * at their defaults.
     */
    private static void initLocalization()
    {
        try
        {
                    Integer iVal;
                    String sVal;

                    // A null result means the key gave no value, and the default of 125 stays.
                    iVal = LocalizeUtils.getResInt(res, "ui.actWidth"); if (iVal!=null) actWidth = iVal.intValue();

                    sVal = LocalizeUtils.getResStr(res, "ui.ruleNameLbl");
                    if (sVal!=null) ruleNameLbl = sVal;
                    sVal = LocalizeUtils.getResStr(res, "ui.actionLbl");
                    if (sVal!=null) actionLbl = sVal;
                    sVal = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
                    if (sVal!=null) cantExceed200CharsMsg = sVal;

                    sVal = LocalizeUtils.getResStr(res, "ui.ruleActionBorderTitle");
                    if (sVal!=null) ruleActionBorderTitle = sVal;
                    sVal = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
                    if (sVal!=null) chkBoxAlarm = sVal;
                    sVal = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
                    if (sVal!=null) chkBoxLog = sVal;

                    sVal = LocalizeUtils.getResStr(res, "msg.enterName");
                    if (sVal!=null) enterNameMsg = sVal;
                    sVal = LocalizeUtils.getResStr(res, "msg.ruleAlreadyExists");
                    if (sVal!=null) ruleAlreadyExistsMsg = sVal;

                    // These keys carry the class name as a prefix, while the keys above are read
                    // without a prefix.
                    sVal = LocalizeUtils.getResStr(res, "QueryTypeRulePropPane.ui.queryTypeValueLbl");
                    		if (sVal!=null) queryTypeValueLbl = sVal;
                    sVal = LocalizeUtils.getResStr(res, "QueryTypeRulePropPane.msg.qryTypeVal");
                    		if (sVal!=null) qryTypeValMsg = sVal;
                    
                    sVal = LocalizeUtils.getResStr(res, "msg.ruleDisabled");
                    if (sVal!=null) ruleDisabledMsg = sVal;
        }
        catch(Throwable t)
        {
           t.printStackTrace(); logger.error(t.getMessage(), t);
        }
    }
}
