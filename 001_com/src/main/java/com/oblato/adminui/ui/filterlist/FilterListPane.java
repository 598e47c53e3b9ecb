/*
 * Edits a list of text entries. The user types a name, adds it after the selected row, and removes
 * selected rows with a button or the Delete key. Every change goes to the list model shown on
 * screen and to addList, a copy of the caller's list. ok() is the only method that writes back,
 * replacing the caller's contents with addList, so closing without ok() leaves the caller's list
 * unchanged. The Add and Remove buttons are enabled or disabled from the text field's contents and
 * from the list selection.
 */
package com.oblato.adminui.ui.filterlist;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.AbstractPropPane;
import com.oblato.adminui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class FilterListPane extends AbstractPropPane {
	
    static Logger logger = Logger.getLogger(FilterListPane.class);
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel lblName = new JLabel();
    private JTextField txtName = new JTextField();
    private JButton btnAdd = new JButton();
    private JButton btnRemove = new JButton();
    private JScrollPane scpMembers = new JScrollPane();
    private JList lstMembers;
    private DefaultListModel listModel;
    /**
     * The caller's list, kept by reference and modified only in ok().
     */
    private ArrayList filterList;
    /**
     * Working copy that Add appends to and Remove deletes from by value, so its order is the
     * initial entries followed by additions, not the on-screen order.
     */
    private ArrayList addList = null;
    private ArrayList removeList = null;    

    public FilterListPane(ArrayList filterList)
    { 
        removeList = new ArrayList();
        this.filterList = filterList;
        // filterList must not be null: it is cloned here, before the try, so a null would throw
        // out of the constructor even though jbInit checks for null later.
        this.addList = (ArrayList)this.filterList.clone();
        try { 
            jbInit(); 
            // Order matters: the document listener has to be attached, and the first button states
            // set by initializeState, after jbInit has created the models.
            initialize();
            initializeState();
        } catch(Throwable e) { 
            e.printStackTrace(); 
            logger.error(e.getMessage(),e);
        } 
    } 
    
    private void initialize()
    {   
        
        // Only inserts and removals in the text field change its text. changedUpdate covers
        // attribute changes, so it is left empty.
        DocumentListener docListener = new DocumentListener() 
        {
            public void changedUpdate(DocumentEvent  doc) 
            {
            }
            public void insertUpdate(DocumentEvent  doc)  
            {   
                setContentState();
            }
            public void removeUpdate(DocumentEvent doc)  
            {   
            	setContentState();
            }
        };
         
        txtName.getDocument().addDocumentListener(docListener);
    }
    
    /**
     * Add is enabled only when the field holds something other than blanks, so "  " keeps it
     * disabled.
     */
    public void setContentState()
    {   	
        String strInput = txtName.getText();   
        System.out.println("string="+strInput);   	
        if( strInput == null || strInput.trim().length() == 0 )
            btnAdd.setEnabled( false );
        else
            btnAdd.setEnabled( true );     
    }
    
    private void jbInit() throws Exception { 
    	JPanel pnlButton =new JPanel();
    	JPanel mainPanel = new JPanel(new BorderLayout());
    	JPanel pnlMain = new JPanel(new BorderLayout());

    	listModel = new DefaultListModel();
        lstMembers = new JList(listModel);
        lstMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         
        if (filterList != null)
        {
	        for (int z=0; z<filterList.size(); z++)
	        {
	            listModel.addElement( (String) filterList.get(z) );
	        }
        }
	        
        this.setLayout(borderLayout1); 
        lblName.setDisplayedMnemonic('0');
        lblName.setLabelFor(txtName);
        lblName.setText(AdminUIConst.AUTOREMOVE_TEXT);
        // Pressing Enter in the field acts like Add, but only while Add is enabled, so blank input
        // is ignored without a dialog.
        txtName.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                if ( btnAdd.isEnabled() )
                    btnAdd_actionPerformed(null); 
            } 
        }); 
        btnAdd.setMargin(new Insets(1, 10, 1, 15));
        btnAdd.setMnemonic('A');
        btnAdd.setText(AdminUIConst.ADD);
        btnAdd.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                btnAdd_actionPerformed(e); 
            } 
        }); 

        btnRemove.setHorizontalTextPosition(SwingConstants.TRAILING);
        btnRemove.setMargin(new Insets(1, 8, 1, 8));
        btnRemove.setMnemonic('R');
        btnRemove.setRolloverEnabled(false);
        btnRemove.setText(AdminUIConst.REMOVE);
        btnRemove.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                btnRemove_actionPerformed(e); 
            } 
        }); 
        lstMembers.addListSelectionListener(new javax.swing.event.ListSelectionListener() { 
            public void valueChanged(ListSelectionEvent e) { 
                lstMembers_valueChanged(e); 
            } 
        });
        lstMembers.addKeyListener(new java.awt.event.KeyAdapter() { 
        public void keyPressed(KeyEvent e) { 
            lstMembers_keyPressed(e); 
        } 
    	});
        pnlMain.add(lblName, BorderLayout.NORTH);
        pnlMain.add(txtName, BorderLayout.CENTER);
        scpMembers.getViewport().add( lstMembers, null );
        pnlMain.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
        pnlButton.setLayout(new BoxLayout(pnlButton, BoxLayout.Y_AXIS)); 
        pnlButton.add(Box.createVerticalStrut(8));
        pnlButton.add(btnAdd);
        pnlButton.add(Box.createVerticalStrut(15));       
        pnlButton.add(btnRemove);
        pnlButton.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
        mainPanel.add(scpMembers, BorderLayout.CENTER);
        mainPanel.add(pnlMain, BorderLayout.NORTH);        
        this.add(mainPanel,BorderLayout.CENTER);
        this.add(pnlButton,BorderLayout.EAST);
    }  
    public void setTextForLabel(String text)
    {
    	lblName.setText(text);
    }
    /**
     * Called once at startup, with empty text and no selection, so both Add and Remove start out
     * disabled.
     */
    private void initializeState()
    {
        setContentState();
        guiComponentsState();
    }
    
    /**
     * Remove is enabled only while at least one row is selected, because getSelectedValue returns
     * null when nothing is selected.
     */
    private void guiComponentsState()
    {    	
        Object obj = lstMembers.getSelectedValue();
        if( obj == null )
            btnRemove.setEnabled( false );
        else
            btnRemove.setEnabled( true );
    }    

    /**
     * Empties the caller's list and refills it from addList. An empty addList leaves it empty and
     * still returns 0; 1 means an error was reported.
     */
    public int ok()
    {
        try  
        {  
        	this.filterList.clear();
            if( addList == null || addList.size() == 0 )  
         	   return 0;            
             
           //save changes                       
            for(int k=0; k<addList.size(); k++)
            {
            	this.filterList.add(addList.get(k));
            }        
            return 0;                    
        } 
        catch (Throwable e) 
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
            CommonUtils.showErrorDialog( this.getTopLevelAncestor(), e );
            return 1;
        }
        
    }   
    
    /**
     * Only this check trims the text; CommonUtils.validateObjectName returns null for a valid
     * name, otherwise the message to show.
     */
    private boolean validateValues()
    {        
        String strName = txtName.getText().trim();
        String errStr = CommonUtils.validateObjectName( strName );
        if( errStr != null )
        {
           UtilDialog.error( this.getTopLevelAncestor(), errStr, AdminUIConst.ERROR );
           txtName.requestFocusInWindow();
           txtName.selectAll();   
           return false;
        }
        else //valid value
           return true;        
    } 

    void btnAdd_actionPerformed(ActionEvent e) 
    {                
        try 
        {
    	    String name = txtName.getText();
    	    // The duplicate check runs before validation and compares the untrimmed text with the
    	    // entries already shown.
    	    if( listModel.contains(name) )        
    	    {
                UtilDialog.error( this, AdminUIConst.DUPLICATE_TEXT, AdminUIConst.ERROR );
                txtName.requestFocusInWindow();
                txtName.selectAll();   
                return;                
    	    } 
    	    
            if( !validateValues() )
                return; 
      
		  	//insert after the selected entry, or at the top if none is selected
            int index = lstMembers.getSelectedIndex();		        
            
            // With no selection the name goes to the top; otherwise it goes just below the
            // selection, so with row 2 selected it is inserted at index 3.
            if( index == -1 )
                index = 0;
            else 
            	index++;
            
            addList.add(name);
            listModel.insertElementAt(name, index);

            txtName.requestFocusInWindow();
            // Clearing the field fires removeUpdate, which disables Add again until something new
            // is typed.
            txtName.setText( "" );
    
            guiComponentsState();   
                       
        } 
        catch (Exception ex) 
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(),ex);
        	CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        } 
    } 
     
    void btnRemove_actionPerformed(ActionEvent e) 
    {
        try 
        {
        	 // Values are taken before CommonUtils.removeSelectedFromList is called, while the
        	 // selection still identifies them.
        	 Object[] objSelected = lstMembers.getSelectedValuesList().toArray();               
             if( objSelected == null || objSelected.length == 0 )
                 return;
             //drop them from the pending list
             for (int x= 0; x < objSelected.length; x++)
             {
            	 // ArrayList.remove(Object) drops only the first equal entry from addList.
            	 addList.remove(objSelected[x]);
             }	         
             //remove selected entries             
             CommonUtils.removeSelectedFromList( lstMembers );             
        
             guiComponentsState();
                        
        } 
        catch (Exception ex) 
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(),ex);
        	CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        } 
    } 
    
    void lstMembers_valueChanged(ListSelectionEvent e) 
    {
        // Events fired while a selection is still being dragged are skipped; the button state is
        // updated once the selection settles.
        if (!e.getValueIsAdjusting())
            guiComponentsState();
    }
    
    void lstMembers_keyPressed(KeyEvent e) 
    {
        try
        {
            // Only the Delete key acts, running the same removal as the Remove button.
            if( e.getKeyCode() != KeyEvent.VK_DELETE )
               return;
               
            btnRemove_actionPerformed(null);
            
        }
        catch(Throwable er)
        {
            er.printStackTrace();
            logger.error(er.getMessage(),er);
        }    
    } 
    
}
