/*
 * Shows the quarantine rules in a table above an HTML description pane, and pushes rule changes to
 * the server through the mediator's XML-RPC client. populateData must run before ok, apply or
 * hasStateChanged, because it sets the client and fills ruleObjList. Selecting a row stores that
 * rule in the shared ruleObj field and shows its description. A double-click toggles the rule's
 * enabled flag, and the "rules" link opens a filter dialog whose result is sent to the server at
 * once. ok and apply send every rule whose enabled flag differs from the value last given to
 * setStateChanged.
 */
package com.oblato.serveradmin.quarantineserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.data.RuleObj;
import com.oblato.serveradmin.quarantineserver.util.FilterListDialog;
import com.oblato.serveradmin.quarantineserver.util.RulesTable;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Tab pane that lists the quarantine rules and their descriptions
 */
public class RulesTabPane extends JPanel implements WGEventListener {
  
  private AdminUIMediator mediator = null;
  private RulesTable rulesTable = null;
  /**
   * Keys are Integer positions 0..n-1 in the server's list order; the table is built from the same
   * list, so a selected row index is used directly as a key.
   */
  private Hashtable ruleObjList = null;
  /**
   * The currently selected rule. The selection listener sets it, and the double-click handler and
   * link action read it. It is null until a row is selected.
   */
  private RuleObj ruleObj;
  private JEditorPane description =new JEditorPane();
  
  JScrollPane rulesPane = new JScrollPane();
  
  private AdminXMLRPCClient adminXmlClient;
  JScrollPane descriptionPane = new JScrollPane();

  /**
   * Layout errors from jbInit are only printed, so the panel can be left partly built.
   */
  public RulesTabPane(AdminUIMediator mediator) {
    this.mediator = mediator;
    HelpManager.registerHelpKey(this);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stacks the info label, rules pane, description label and description pane vertically with
   * 15-pixel gaps. Both scroll panes stay empty until populateData puts content in their
   * viewports.
   */
  private void jbInit() throws Exception {
    this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    this.setBorder(BorderFactory.createEmptyBorder(20, 15, 30, 15));
    
    this.add(new JLabel(AdminUIConst.RULES_INFO));
    this.add(Box.createRigidArea(new Dimension(0, 15)));
    this.add(rulesPane);
    this.add(Box.createRigidArea(new Dimension(0, 15)));

    this.add(new JLabel(AdminUIConst.RULES_DESC));
    this.add(Box.createRigidArea(new Dimension(0, 15)));
    this.add(descriptionPane);
  }

  /***
   * Populate the rules table and the description pane
   */
  public void populateData() {
    // get the reference to test the connection
    adminXmlClient = mediator.getAdminXMLClient();
    // rulesTable
    populateRulesTable();
    description.setContentType("text/html");
    description.setEditable(false);
    // create an action map here
    ActionMap actions = new ActionMap();
    // The key must equal the link target in the rule descriptions, since
    // ActionBasedHyperlinkListener looks actions up by the link's description string.
    actions.put("rules", new SelectLinkAction());

    // add a hyperlink listener here
    description.addHyperlinkListener(new ActionBasedHyperlinkListener(actions));

    descriptionPane.getViewport().setBackground(java.awt.Color.WHITE);
    descriptionPane.getViewport().add(description);
    descriptionPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    descriptionPane.setPreferredSize(new Dimension(200,100));
    
    rulesPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    rulesPane.setPreferredSize(new Dimension(200,80));
    rulesPane.getViewport().setBackground(java.awt.Color.WHITE);
    // Adding to a JViewport makes the component its single view, so the table replaces any
    // previous view.
    rulesPane.getViewport().add(rulesTable);
  }
  
  /**
   * Fetches the rule list from the server, indexes it by position, and builds the table from the
   * same list, so row i shows rule i.
   */
  private void populateRulesTable(){
    Object[] object = null;
    ruleObjList = new Hashtable();
    ArrayList rulevo = adminXmlClient.getRuleList();
    
    for(int index = 0 ; index < rulevo.size() ; ++index){
      ruleObjList.put(new Integer(index), rulevo.get(index));
    }

    rulesTable = new RulesTable(rulevo);
    rulesTable.getSelectionModel().addListSelectionListener(new TableListSelectionListener(rulesTable));
    rulesTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // The first click of a double-click selects the row, so ruleObj is that row's rule here.
        // For example, a checked column 0 becomes false and the rule is set disabled. A disabled
        // table ignores double-clicks.
        if(rulesTable.isEnabled() && e.getClickCount() == 2){
          int row = rulesTable.rowAtPoint(e.getPoint());
          Boolean state = null;
          if(((Boolean)rulesTable.getValueAt(row,0)).booleanValue())
            state = new Boolean(false);
          else
            state = new Boolean(true);
          rulesTable.setValueAt(state,row,0);
          ruleObj.setEnabled(state.booleanValue());
        }
      }
    });
  }

  /**
   * Actions to perform when OK is clicked
   *
   */
  public void ok() {
    // Sends each pending rule but does not record its new state, unlike apply.
    for(int index = 0 ; index < ruleObjList.size() ; ++index){
      RuleObj ruleObj = (RuleObj)ruleObjList.get(new Integer(index));
      if(ruleObj.isEnabled() != ruleObj.hasStateChanged()){
        adminXmlClient.setRuleConfig(ruleObj);
      }
    }
  }

  /**
   * Actions to perform when Apply is clicked
   *
   */
  public void apply() {
    for(int index = 0 ; index < ruleObjList.size() ; ++index){
      RuleObj ruleObj = (RuleObj)ruleObjList.get(new Integer(index));
      if(ruleObj.isEnabled() != ruleObj.hasStateChanged()){
        adminXmlClient.setRuleConfig(ruleObj);
        // Recording the current enabled value marks the rule as saved, so later apply or
        // hasStateChanged calls skip it.
        ruleObj.setStateChanged(ruleObj.isEnabled());
      }
    }
  }

  /**
   * Reports true as soon as any rule's enabled flag differs from its recorded state; an empty list
   * gives false.
   */
  public boolean hasStateChanged(){
    for(int index = 0 ; index < ruleObjList.size() ; ++index){
      RuleObj ruleObj = (RuleObj)ruleObjList.get(new Integer(index));
      if(ruleObj.isEnabled() != ruleObj.hasStateChanged())
        return true;
    }
    return false;
  }
  
  /**
   * Events are only logged; no state changes here.
   */
  public void wgEvent(WGEvent evt) {
    ServerUtils.debugMessage("Event handled in RulesTabPane "+ evt.getEvent());
  }
  
  class TableListSelectionListener implements ListSelectionListener{
    JTable table;
    public TableListSelectionListener(JTable table){
      this.table = table;
    }
    /**
     * Called whenever the value of the selection changes.
     * @param e the event that characterizes the change.
     */
    public void valueChanged(final ListSelectionEvent e) {
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      // Deselection events return early and leave the previous description shown.
      if (lsm.isSelectionEmpty()) return;
      
      ruleObj = (RuleObj) ruleObjList.get(new Integer(table.getSelectedRow()));
      description.setText(ruleObj.getRuleDescription());
      DefaultStyledDocument doc = (DefaultStyledDocument) description.getDocument();
      SimpleAttributeSet sas = new SimpleAttributeSet();
      StyleConstants.setFontSize(sas, description.getFont().getSize());
      StyleConstants.setFontFamily(sas, description.getFont().getFamily());
      // Reapplies the component font's size and family from offset 1 to the end of the text, so
      // the HTML shows in the editor's font. With replace set to false, these attributes merge
      // with the existing ones instead of replacing them.
      doc.setCharacterAttributes(1, description.getText().length() , sas, false);
    }
  }
  
  /*
   * This class should only be used if you are handling the
   * AbstractAction's actions from a HyperlinkListener.
   */
  class ActionBasedHyperlinkListener implements HyperlinkListener {
    ActionMap am;
    
    public ActionBasedHyperlinkListener(final ActionMap am) {
      this.am = am;
    }
    
    public void hyperlinkUpdate(final HyperlinkEvent e) {
      // Only clicks (ACTIVATED) trigger actions; hover enter and exit events are ignored.
      if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
        return;
      
      String description = e.getDescription();
      // Links whose target has no entry in the map are ignored.
      Action a = am.get(description);
      
      if (a != null)
        a.actionPerformed(new ActionEvent(e,
        ActionEvent.ACTION_PERFORMED,
        description));
    }
  }
  
  public class SelectLinkAction
  extends AbstractAction {
    
    public SelectLinkAction() {
      super("rules");
    }
    
    public void actionPerformed(final ActionEvent e) {
      // The source must be a HyperlinkEvent, which ActionBasedHyperlinkListener supplies; other
      // callers would fail this cast.
      HyperlinkEvent he = (HyperlinkEvent) e.getSource();
      try {
        Element el = he.getSourceElement();
        Document doc = el.getDocument();
        // Reads the link's visible text from the element's start and end offsets.
        int propsStart = el.getStartOffset();
        int propsLen = el.getEndOffset() - propsStart;
        String props = doc.getText(propsStart, propsLen);
        String oldProps = "";
        // check what rule
        if(ruleObj.getRuleID().equals("1")){
          oldProps = AdminUIConst.AUTO_REMOVE_DOMAIN;
        }
        else if(ruleObj.getRuleID().equals("2")){
          oldProps = AdminUIConst.AUTO_REMOVE_SENDER;
        }
        else{
          oldProps = AdminUIConst.AUTO_REMOVE_SUBJECT;
        }       
        
        // If the link still shows the default text, the rule is treated as having no custom
        // filters, so the dialog starts with an empty list.
        if(props.equals(oldProps))
          props ="";
        
        // this desc should reflect the rule selected from the table.
        // 1. show the filterlist of the user.
        // 2. show the sytem default domain in the text box.
        // call the dialog and setting the action here.
        boolean enable = true;
        String filterText = "";
        Frame parent = (Frame)getTopLevelAncestor();
        ArrayList filterList = null;
        if(props.equals("")){
          filterList = new ArrayList();
        }
        else{
          // Otherwise the rule's own list object is handed to the dialog and edited in place.
          filterList = ruleObj.getFilterList();
        }
        FilterListDialog fltrdialog = new FilterListDialog(parent, filterList, enable);
        fltrdialog.snapToCenter(parent);
        fltrdialog.setVisible(true);
        
        // Any nonzero return code leaves the document and rule unchanged.
        if(fltrdialog.getReturnCode() != 0)
          return;
        //  Sort the list
        Collections.sort(filterList);
        // Builds a "; "-joined summary of the sorted entries. After the seventh entry (index 6) it
        // appends "...." and stops, so nine filters show seven names and then "....".
        for(int index = 0 ; index < filterList.size() ; ++index){
          //Not to have first ";"
          if(index != 0){
            filterText += "; ";
          }
          filterText += ((String)filterList.get(index));
          // limit the number of entries shown
          if(index > 5){
            filterText += "....";
            break;
          }           
          
        }
        if(filterList.size()!= 0){
          if(filterText.length() != 0)
            props = filterText;
        }
        else{
          // An emptied list falls back to the default text, and that text becomes the list's only
          // entry.
          props = oldProps;
          filterList.add(oldProps);
        }        
        
        // Replaces the link text in place and keeps the element's attributes, so it remains a
        // clickable link.
        el.getDocument().remove(propsStart, propsLen);
        el.getDocument().insertString(propsStart, props, el.getAttributes());
        // Marks the rule as not pending for ok or apply, because updateRule sends it right away.
        ruleObj.setStateChanged(ruleObj.isEnabled());
        ruleObj.setFilterList(filterList);
        // Stores the rewritten HTML, so the new link text appears again when the row is
        // reselected.
        ruleObj.setRuleDescription(description.getText());
        // send the save to the server
        updateRule(ruleObj);
        ruleObjList.put(new Integer(rulesTable.getSelectedRow()),ruleObj);        
        
      }
      catch(BadLocationException e1) {
        e1.printStackTrace();
      }
    }
  }
  
  /**
   * Calls setRuleConfig on a background thread and returns at once. The resulting status is kept
   * in the worker and never shown in the UI.
   */
  public void updateRule(final Object obj){
    final RuleObj ruleObj = (RuleObj)obj;
    // create a swing worker to fire-n-forget the work
    // update the server in a background thread
    SwingWorker worker = new SwingWorker(this) {
      int status = 0;
      
      protected void doNonUILogic() {
        status = adminXmlClient.setRuleConfig(ruleObj);
      }
      
      protected void doUIUpdateLogic() {
      }
    };
    
    worker.start();
    
  }

	/**
	 * Disabling the table also blocks double-click toggling, which checks rulesTable.isEnabled.
	 */
	public void updateUI(boolean enable) {
		description.setEnabled(enable);
		
		if(rulesTable != null) {
			rulesTable.setEnabled(enable);
		}
		
	}
}
