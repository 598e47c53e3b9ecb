/*
 * Shows the rules fetched from the admin XML-RPC client in a RulesTable, with an HTML description
 * pane below it. Selecting a row copies that rule into ruleObj and shows its description. Clicking
 * the "rules" link in the description opens a FilterListDialog to edit the rule's filter list,
 * rewrites the link text and sends the rule through the threaded client. A double click on a row
 * flips the rule's enabled flag. ok() and apply() send, through the plain client, each rule whose
 * enabled flag differs from its stored state. ruleObjList is keyed by table row index, and ruleObj
 * is shared by the selection listener, the mouse handler and the link action.
 */
package com.oblato.adminui;

import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.api.AdminXMLRPCClientThreaded;
import com.oblato.adminui.data.RuleObj;
import com.oblato.adminui.ui.filterlist.FilterListDialog;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.RulesTable;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JOptionPane;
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
import javax.swing.text.StyledDocument;

public class RulesTabPane extends JPanel implements WGEventListener 
{
    private AdminUIMediator mediator = null;
    private RulesTable rulesTable = null;
    /**
     * Maps Integer row indexes 0..n-1 to RuleObj, so a table row number works directly as the key.
     */
    private Hashtable ruleObjList = null;
    /**
     * The rule of the currently selected row, set by TableListSelectionListener and used by the
     * double-click handler and SelectLinkAction.
     */
    private RuleObj ruleObj;
    private JEditorPane description;
    
    private AdminXMLRPCClient adminXmlClient; 
    private AdminXMLRPCClientThreaded adminXmlClientThreaded;      


    public RulesTabPane( AdminUIMediator mediator )
    {
    	super();
    	this.mediator = mediator;        
    	
    	adminXmlClient = mediator.getAdminXMLClient();
    	adminXmlClientThreaded = new AdminXMLRPCClientThreaded(this, mediator);		
		
    	// Registers for mediator UI events, which arrive in wgEvent, and for context help before
    	// the UI is built.
    	mediator.addUIListener( this );
    	HelpManager.registerHelpKey( this );    	    	
         
    	try
    	{
    		jbInit();
    	} 
    	catch(Exception ex)
    	{
        	ex.printStackTrace();
    	}        
    }

    private void jbInit() throws Exception
    {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setBorder(BorderFactory.createEmptyBorder(20,15,30,15));
        
        JScrollPane rulesPane = new JScrollPane();

        // Must run before the scroll pane is filled further down, because rulesTable is created
        // here.
        populateRulesTable();

        description = new JEditorPane();
        description.setContentType("text/html");
        description.setEditable(false);

        // The only mapped key is "rules": a link whose description is "rules" triggers
        // SelectLinkAction, and other links do nothing.
        ActionMap amap = new ActionMap();
        amap.put("rules",new SelectLinkAction());
        description.addHyperlinkListener(
                new ActionBasedHyperlinkListener( amap ));

        JScrollPane descPane = new JScrollPane();
        
        descPane.getViewport().setBackground(Color.WHITE);
        descPane.getViewport().add( description );
        descPane.setAlignmentX( Component.LEFT_ALIGNMENT );
        descPane.setPreferredSize(new Dimension(200, 100));
        rulesPane.setAlignmentX( Component.LEFT_ALIGNMENT );
        rulesPane.setPreferredSize(new Dimension(200, 80));
        rulesPane.getViewport().setBackground(Color.WHITE);
        rulesPane.getViewport().add(rulesTable);

        add(new JLabel(AdminUIConst.RULES_INFO));
        add(Box.createRigidArea(new Dimension(0, 15)));
        add(rulesPane);
        add(Box.createRigidArea(new Dimension(0, 15)));
        add(new JLabel(AdminUIConst.RULES_DESC));
        add(Box.createRigidArea(new Dimension(0, 15)));

        add(descPane);        
    }
    
    /**
     * Fetches the rules once and keys them by position; for example, a list of 3 rules gives keys
     * 0, 1 and 2 in list order, matching the table rows built from the same list.
     */
    private void populateRulesTable()
    {
    	ArrayList list = null;
    	
    	if ( ruleObjList == null )
    	{
    		ruleObjList = new Hashtable();
    		
    	    list = adminXmlClient.getRuleList();
    		
    	    for (int i=0; i<list.size(); i++) 
    	        ruleObjList.put(new Integer((int)i),list.get(i));
    	}
    		
    	if ( rulesTable == null )
    	{            
    		rulesTable = new RulesTable(list);
    	    rulesTable.getSelectionModel().addListSelectionListener(
					new TableListSelectionListener(rulesTable));
    	    
    	    rulesTable.addMouseListener(new MouseAdapter() 
    	    {   
    	    	
    	    	public void mouseClicked(MouseEvent evt) 
    	    	{
    	    		Boolean boolEnabled;
    	    		
    	    		// a double click toggles the enabled state of the clicked rule
    	    		if (evt.getClickCount() == 2) 
    	    		{  
    	    			int point = rulesTable.rowAtPoint(evt.getPoint());
    	    		      	    			
    	    			if ( ((Boolean) rulesTable.getValueAt(point, 0)).booleanValue() )
    	    				boolEnabled = new Boolean(false);
    	    			else
    	    				boolEnabled = new Boolean(true);
    	    		
	    	    		rulesTable.setValueAt(boolEnabled, point, 0);
	    	    		ruleObj.setEnabled(boolEnabled);
    	    		}
    	    	}
    	    });
    	}
    }

    
	/**
	 * Sends each rule whose enabled flag differs from its stored state. The stored state is left
	 * as it is.
	 */
	public void ok()
	{
		for ( int i=0; i<ruleObjList.size(); i++ )
		{
			RuleObj rule = ((RuleObj)ruleObjList.get( new Integer(i) ));

			if ( rule.isEnabled() != rule.hasStateChanged() )
				adminXmlClient.setRuleConfig(rule);
		} 
	}


	/**
	 * Like ok(), but after sending it records the enabled flag as the stored state. Example:
	 * enabled true and stored false means the rule is sent and stored becomes true, so the next
	 * apply skips it.
	 */
	public void apply()
	{
		for ( int i=0; i<ruleObjList.size(); i++ )
		{
			RuleObj rule = ((RuleObj)ruleObjList.get( new Integer(i) ));

			if ( rule.isEnabled() != rule.hasStateChanged() )
			{
				adminXmlClient.setRuleConfig(rule);
				rule.setStateChanged(rule.isEnabled());
			}
		} 
	}

	
    /**
     * Only prints the event name to standard output.
     */
    public void wgEvent(WGEvent arg0) 
    {
    	System.out.println("Event handled in RulesTabPane "+ arg0.getEvent());

    	
    }

    
    /**
     * Edits the filter list of the selected rule from its description link; the ActionEvent source
     * is the HyperlinkEvent passed on by ActionBasedHyperlinkListener.
     */
    public class SelectLinkAction extends AbstractAction 
    {
    	   
    	public SelectLinkAction(  ) 
    	   {
    	      super("rules");   
    	   }

    	public void actionPerformed( ActionEvent e ) 
    	{    	    
    		Element element;  
    		Document document;  
    		
    		int start;        
    		int end;  
    		
    		String description;   
    		String linkText = ""; 
    		String text = "";    	    
    		String filterInfo = "";
    		String defaultText;
    		    		
    		HyperlinkEvent ev = (HyperlinkEvent) e.getSource();
    		
    		try 
    		{
    			element = ev.getSourceElement(); 
    			document = element.getDocument();   
    			start = element.getStartOffset();         
    			end = element.getEndOffset();  
    			// Reads the visible text of the clicked link element.
    			description = document.getText(start, (end - start)); 

    			String selectedIdx =  description;    	 

    			
    			// The placeholder text depends on rule ID: "1" uses the domain text, "2" the
    			// sender text, and any other ID the subject text.
    			if ( ruleObj.getRuleID().equals( "1" ) )    				
    				defaultText = AdminUIConst.AUTO_REMOVE_DOMAIN;
    			else
    				if ( ruleObj.getRuleID().equals( "2" ) )    				
    					defaultText = AdminUIConst.AUTO_REMOVE_SENDER;
    				else    				
    					defaultText = AdminUIConst.AUTO_REMOVE_SUBJECT;
    			
    			// A link that still shows the placeholder means no filters yet, so the dialog gets
    			// a fresh empty list instead of the rule's list.
    			if ( description.equals(defaultText))
    				selectedIdx = "";
    			

    			// Set the rule list in the description box 
    			boolean isMulti = true;
    			 			    			    			
    			Container parent = getTopLevelAncestor();
    			
    			ArrayList list;
    			FilterListDialog iPanel;
    			
    			if ( selectedIdx.equals("") )
    			{    				    				
    				list = new ArrayList();
    				iPanel = new FilterListDialog((Frame)parent, list, isMulti);
    			}
    			else
    			{
		   		  	list = ruleObj.getFilterList();    			
		   		  	iPanel = new FilterListDialog((Frame)parent, list, isMulti); 
    			}
    			iPanel.snapToCenter(parent);
       	        iPanel.setVisible(true);       	        
       	 	           		 
       		    // Any return code other than OK leaves the document and the rule unchanged.
       		    if ( iPanel.getReturnCode() != JOptionPane.OK_OPTION )
       		    	return;
       		 
       		    
       	        Collections.sort(list);
       	      
       	        // Joins the sorted entries with "; ". Once index 6 is appended the test i > 5
       	        // holds, so "...." is added and the loop stops; with 8 entries the link shows 7
       	        // entries followed by "....".
       	        for (int i=0; i<list.size(); i++)  
       	        {
       	           if (i != 0) filterInfo += "; ";
      	           filterInfo = filterInfo + (String)list.get(i); 
      	           
      	           if (i > 5)
      	           {
      	        	   filterInfo = filterInfo + "....";
      	        	   break;
            	   }
       	        }
       	          
       	        // An empty list brings back the placeholder text and also stores it as the list's
       	        // only entry.
       	        if (list.size() == 0) 
       	        {     
       	           text = defaultText;
       	           list.add(text);
       	        }
       	        else  
       	        	if (filterInfo.length() == 0)
       	        		text = selectedIdx;
    			else  
    				text = filterInfo;
                  
    			// The old link text is removed and the new text is inserted with the element's own
    			// attributes, so it stays a clickable "rules" link.
    			document.remove(start, (end - start)); 
    			element.getDocument().insertString(start, text, element.getAttributes());
    		 		
    			// Marks the current enabled flag as stored, so a later ok() or apply() does not
    			// resend a rule the threaded update already carries.
    			ruleObj.setStateChanged(ruleObj.isEnabled());
    			ruleObj.setFilterList(list);
    			// The description saved is the editor's full HTML, which now includes the
    			// rewritten link text.
    			ruleObj.setRuleDescription(RulesTabPane.this.description.getText());
    			adminXmlClientThreaded.updateRule(ruleObj);
		        
    			// Stores the updated rule back under the selected row's key; nothing is stored
    			// when no row is selected.
    			if ( rulesTable.getSelectedRow() >= 0 )
    				ruleObjList.put(new Integer(rulesTable.getSelectedRow()), ruleObj);
    		} 
    		catch (BadLocationException be) 
    		{
    			be.printStackTrace();
    	    }    	
    	}
    }// SelectLinkAction

    

    /**
     * Turns a clicked hyperlink into an action looked up by the link's description.
     */
    class ActionBasedHyperlinkListener implements HyperlinkListener 
    {
    	ActionMap amap;    	
    	
    	public ActionBasedHyperlinkListener( ActionMap am ) 
    	{
    		amap = am;
    	}    	
    	
    	public void hyperlinkUpdate( HyperlinkEvent ev ) 
    	{    	    
    		// Hover enter and exit events are ignored; only a click runs an action.
    		if ( ev.getEventType() != HyperlinkEvent.EventType.ACTIVATED )
    	    {
    	    	return;
    	    }
    	    
    	    String description = ev.getDescription();	    
    	    Action action = amap.get(description);
    	    
    	    if ( action != null )
    	    {
    	    	action.actionPerformed(new ActionEvent(ev, 
    	    			ActionEvent.ACTION_PERFORMED, description));
    	    }
    	} 
    }    
    

    /**
     * Loads the selected row's rule into ruleObj and shows its description in the editor using the
     * editor's font.
     */
    class TableListSelectionListener implements ListSelectionListener 
	{	
    	JTable table;
    	
    	public TableListSelectionListener(JTable table) { this.table = table; }
    	
        public void valueChanged(ListSelectionEvent e) 
        {
        	Integer idx;
        	StyledDocument doc;
        	SimpleAttributeSet att;
        	
	        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	        
	        // Also fires when the selection is cleared; ruleObj then keeps the last selected rule.
	        if ( lsm.isSelectionEmpty() ) 
	        	return;
	        
	        idx = new Integer(table.getSelectedRow());
	        ruleObj = ((RuleObj)ruleObjList.get( idx ));
	        description.setText( ruleObj.getRuleDescription() );
	        
	        doc = (DefaultStyledDocument) description.getDocument();
	        att = new SimpleAttributeSet();
	        StyleConstants.setFontSize(att, description.getFont().getSize());
	        StyleConstants.setFontFamily(att, description.getFont().getFamily());
	        
	        // Merges, because replace is false, the editor font size and family into the text
	        // starting at offset 1, after setText has rebuilt the document.
	        doc.setCharacterAttributes(1, description.getText().length(), att, false); 
		}
	}    
}
