/*
 * Lets the user move text entries between two side-by-side lists and then write one of them back
 * to the caller. The constructor keeps the two caller lists and copies them into list models. The
 * Add and Remove buttons shift the selected entries from one model to the other. ok() then
 * rewrites availableAutoRemovalList from the right-hand model. Only that list is written back;
 * currentAutoRemovalList is read once and never updated.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.AbstractPropPane;
import com.oblato.adminui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class AutoRemovePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(AutoRemovePane.class);
	/**
	 * Caller-owned lists held by reference: this one only seeds the left-hand model, while
	 * availableAutoRemovalList is cleared and refilled in place by ok().
	 */
	private ArrayList currentAutoRemovalList;
	private ArrayList availableAutoRemovalList;
	private JScrollPane availablescpMembers = new JScrollPane();
    private JScrollPane currentscpMembers = new JScrollPane();
    private JList currentListMembers;
    private JList availableListMembers;  
    private DefaultListModel availablelistModel;
    private DefaultListModel currentlistModel;
	/**
	 * Failures while building the layout are printed and logged rather than thrown, so a caller
	 * can get back a pane that is only partly built.
	 */
	public AutoRemovePane(ArrayList currentAutoRemovalList, ArrayList availableAutoRemovalList)
	{
		this.currentAutoRemovalList = currentAutoRemovalList;
		this.availableAutoRemovalList = availableAutoRemovalList;
		
		try { 
            jbInit(); 
        } catch(Throwable e) { 
            e.printStackTrace(); 
            logger.error(e.getMessage(),e);
        }		
	}
    private void jbInit() throws Exception { 
        this.setLayout(new BorderLayout()); 
        
        JPanel lblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblPanel.add(new JLabel(AdminUIConst.MOVE_ITEMS_LIST));
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        JPanel currentPanel = new JPanel(new BorderLayout()); 
        JPanel availablePanel = new JPanel(new BorderLayout());
        
        availablelistModel = new DefaultListModel();
        currentlistModel = new DefaultListModel();
		// A null list just leaves its model empty, but every element is cast to String, so a
		// non-String entry throws ClassCastException, which the constructor catches and logs.
		if (currentAutoRemovalList != null)
		{
	        for (int z=0; z<currentAutoRemovalList.size(); z++)
	        {
	            currentlistModel.addElement( (String) currentAutoRemovalList.get(z) );
	        }
		}
		if (availableAutoRemovalList != null)
		{
	        for (int z=0; z<availableAutoRemovalList.size(); z++)
	        {
	            availablelistModel.addElement( (String) availableAutoRemovalList.get(z) );
	        }
		}			

        JButton addButton = new JButton(AdminUIConst.ADD_TO_LIST);
        JButton removeButton = new JButton(AdminUIConst.REMOVE_FROM_LIST);
        
        addButton.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
            addButton_actionPerformed(e); 
        } 
        });
          removeButton.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(ActionEvent e) { 
            removeButton_actionPerformed(e); 
        } 
        });

        JLabel currentLabel = new JLabel(AdminUIConst.AVAIL_LIST); 
        JLabel availableLabel = new JLabel(AdminUIConst.AUTOREMOVE_LIST);
        // The left list shows currentlistModel under the label text AVAIL_LIST, and both lists
        // allow several separate ranges to be selected at once.
        currentListMembers = new JList(currentlistModel); 
        currentListMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        currentscpMembers.getViewport().add( currentListMembers, null );
        currentscpMembers.setPreferredSize(new Dimension(10, 300));
        
        availableListMembers = new JList(availablelistModel); 
        availableListMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availablescpMembers.getViewport().add( availableListMembers, null );
        availablescpMembers.setPreferredSize(new Dimension(10, 300));

        currentPanel.add(currentLabel,BorderLayout.NORTH);
        currentPanel.add(currentscpMembers, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        JPanel buttonPane = new JPanel(new GridLayout(2, 1, 0, 10));
        buttonPane.add(addButton);
        buttonPane.add(removeButton);
        buttonPanel.add(buttonPane);
        JPanel pnlBut = new JPanel();
        pnlBut.add(buttonPanel);
        
        availablePanel.add(availableLabel,BorderLayout.NORTH);
        availablePanel.add(availablescpMembers, BorderLayout.CENTER);
        
        // Left to right along the X axis: the current list, the Add/Remove button column, then the
        // available list.
        mainPanel.add(currentPanel);        
        mainPanel.add(buttonPanel);
        mainPanel.add(availablePanel);
        add(lblPanel,BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }
    
	void addButton_actionPerformed(ActionEvent e) 
	{
	    try 
	    {
	        // Indices come from the left list and are read from currentlistModel, which is that
	        // list's model, so they line up.
	        int elements[] = currentListMembers.getSelectedIndices();
	        if (elements.length != 0) 
	        {
	            // Each selected entry is inserted at index 0, so a batch lands in reverse order:
	            // selecting B (index 1) and D (index 3) leaves the right list starting with D, B.
	            for (int i = 0; i < elements.length; i++) 
	                availablelistModel.insertElementAt(currentlistModel.get(elements[i]), 0);
	        }
	        
	        // This runs only after the copy loop, because the loop reads entries from the source
	        // model by the selected indices, and those indices would point elsewhere once the
	        // source changed.
	        CommonUtils.removeSelectedFromList(currentListMembers);	         
	        
	    } 
	    catch (Exception ex) 
	    {
	    	ex.printStackTrace();
	    	logger.error(ex.getMessage(),ex);
	    	CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
	    }
	}
	 
	void removeButton_actionPerformed(ActionEvent e) 
	{
	    try {
	        // Mirror of the Add action: the selected entries are copied from the right-hand model
	        // to the top of the left-hand model, again in reverse order.
	        int elements[] = availableListMembers.getSelectedIndices();
	        if (elements.length != 0) 
	        {
	            for (int i = 0; i < elements.length; i++) 
	                currentlistModel.insertElementAt(availablelistModel.get(elements[i]), 0);
	        }
	        
	        CommonUtils.removeSelectedFromList(availableListMembers);	        
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	logger.error(ex.getMessage(),ex);
	    	CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
	    }
	}
		
	public int ok()
	{
		try
		{
           // The caller's list is emptied first and refilled in the model's on-screen order; if it
           // is null, the NullPointerException is caught and reported, and 1 is returned.
           availableAutoRemovalList.clear();
           for (int x = 0; x < availablelistModel.size(); x++)
           {
               availableAutoRemovalList.add(availablelistModel.get(x));  
           }
           return 0;
		}
		catch	(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			// Returns 0 when the list was written back and 1 after an error dialog has been shown.
			return 1;
		}	
	}	
}
