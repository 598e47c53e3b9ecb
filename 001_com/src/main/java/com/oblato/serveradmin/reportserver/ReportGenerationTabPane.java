/*
 * Builds a Swing pane for archived report settings: a row-count text field, a table of report
 * schedules, and a list of appliance groups beside the members of the selected group. populateData
 * picks up the server config and calls populateValues, which loads groups and schedules from the
 * XML-RPC client and keeps copies in oldlist and clonedScheduleList as the baseline that
 * hasReportsPaneChanged compares against. The add, edit and remove handlers open dialogs or
 * confirmations and update the shared lists groups, scheduleList, groupNameList and
 * scheduleNameList, then call guiComponentsState to set which buttons are enabled. ok and apply
 * validate the row count, then setServerConfigData sends settings and schedules and resets the
 * schedule baseline. setGroups separately replaces every group on the server and resets oldlist.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.reportserver.data.GroupsObj;
import com.oblato.serveradmin.reportserver.data.ScheduleObj;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ReportGenerationTabPane extends JPanel
{
    /**
     * Supplies the XML-RPC client, the shared server object and the parent window; every server
     * call in this pane reaches the server through it.
     */
    private AdminUIMediator mediator; 
    static Logger logger = Logger.getLogger(ReportGenerationTabPane.class);

	// initial GUI input state is stored and reused for comparison. the
	// values are initialized in populateValues() and used for comparison
	// in hasReportsPaneChanged()
	private ArrayList<ScheduleObj> clonedScheduleList = new ArrayList<ScheduleObj>();
	/**
	 * Assigned in populateData; populateValues and handleEditMainRule use it, so populateData must
	 * have run before either of them.
	 */
	private AdminXMLRPCClient adminXmlClient;
	/**
	 * Stays null until populateData obtains a config; while it is null, validateValues returns
	 * false and hasReportsPaneChanged returns false.
	 */
	private ServerObj serverObj;
	
	/* GUI Components */
	private JTextField reportLines = new JTextField(10);
	/**
	 * The group and schedule Add buttons share the REPORT_ADD label but are separate instances,
	 * each wired to its own handler in groupsPanel or reportSchedulePanel.
	 */
	private JButton addGroupButton = new JButton(AdminUIConst.REPORT_ADD);
	private JButton removeGroupButton = new JButton(AdminUIConst.REPORT_REMOVE);
	private JButton editGroupButton = new JButton(AdminUIConst.EDIT);
	private JButton addScheduleButton = new JButton(AdminUIConst.REPORT_ADD);
	private JButton removeScheduleButton = new JButton(AdminUIConst.REPORT_REMOVE);
	private JButton editScheduleButton = new JButton(AdminUIConst.EDIT);	
	/**
	 * Working copies of the groups; populateGroupMembersList and guiComponentsState treat a
	 * groupsList index as an index into this list, so its order must match the list model.
	 */
	private ArrayList<GroupsObj> groups = new ArrayList<GroupsObj>();	
	/**
	 * Backs every row of tblSchedule through ScheduleTableModel; dialogs edit its elements in
	 * place, and setServerConfigData sends the whole list to the server.
	 */
	private ArrayList<ScheduleObj> scheduleList = new ArrayList<ScheduleObj>();
	/**
	 * Group names handed to the group dialogs; the add, rename and remove handlers update it
	 * together with groups.
	 */
	private ArrayList<String> groupNameList = new ArrayList<String>();	
	/**
	 * Schedule names handed to the schedule dialogs; rebuilt in populateValues and kept in step by
	 * the add and remove handlers.
	 */
	private ArrayList<String> scheduleNameList = new ArrayList<String>();	
	/**
	 * Groups as loaded from the server, the baseline for the group part of hasReportsPaneChanged;
	 * setGroups rebuilds it after saving.
	 */
	ArrayList<GroupsObj> oldlist;

	private JTable tblSchedule = new JTable();
	private JScrollPane scpSchedule = new JScrollPane();
		
	/**
	 * Header texts for the schedule table, read by ScheduleTableModel through columnNames1.
	 */
	private static String COLUMN_SCHEDULE_NAME = AdminUIConst.COLUMN_SCHEDULE_NAME; 
	private static String COLUMN_SCHEDULE_DESC = AdminUIConst.COLUMN_SCHEDULE_DESC; 
	private static String COLUMN_SCHEDULE_TYPE = AdminUIConst.COLUMN_SCHEDULE_TYPE; 
	private static String[] columnNames1 = 
	{ 
	    ReportGenerationTabPane.COLUMN_SCHEDULE_NAME, 
	    ReportGenerationTabPane.COLUMN_SCHEDULE_DESC, 
	    ReportGenerationTabPane.COLUMN_SCHEDULE_TYPE 
	};
	/**
	 * Preferred pixel widths applied by column index in initialize; it must not hold more entries
	 * than columnNames1, or getColumn fails for the extra index.
	 */
	private static int[] columnWidths1 = {110,300,110};

	/**
	 * Weekday labels ordered Monday first through Sunday.
	 */
	String[] days = {AdminUIConst.MONDAY,
					 AdminUIConst.TUESDAY,
					 AdminUIConst.WEDNESDAY,
					 AdminUIConst.THURSDAY,
					 AdminUIConst.FRIDAY,
					 AdminUIConst.SATURDAY,
					 AdminUIConst.SUNDAY};

	/**
	 * Holds the GroupsObj instances themselves, so getSelectedValuesList returns the objects that
	 * the edit and remove handlers act on.
	 */
	private JList groupsList = new JList();
	
	
	/**
	 * Each entry is one appliance of the selected group, formatted by populateGroupMembersList as
	 * the serial followed by the key in brackets.
	 */
	DefaultListModel groupsMembersModel = new DefaultListModel();
	private JList groupMembersList = new JList(groupsMembersModel);

	/** 
	 * Creates a new instance of the report generation pane
	 * 
	 *@param mediator
	 */
	public ReportGenerationTabPane(AdminUIMediator mediator)
	{
		// Stored before jbInit and initialize run because the layout and listener code reads the
		// mediator.
		this.mediator = mediator;
        HelpManager.registerHelpKey(this);

		// jbInit builds the panels and wires the button listeners, initialize configures the table
		// and list listeners, and guiComponentsState disables the edit and remove buttons while
		// nothing is selected; an exception only prints and leaves a partly built pane.
		try
		{
			jbInit();
			initialize();
			guiComponentsState();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    
	/**
	 * Events with getValueIsAdjusting true are skipped, so the members list is rebuilt once per
	 * finished selection and not at every step of a drag.
	 */
	void groupsList_valueChanged(ListSelectionEvent e) 
	{
		if (e.getValueIsAdjusting() == false) 
		{
			populateGroupMembersList();
			guiComponentsState();
		}
	}

	/**
	 * Rebuilds the members list from the appliance map of the selected group; with no selection or
	 * no groups the list is left as it is, and guiComponentsState clears it in that case.
	 */
	private void populateGroupMembersList() 
	{
		int index = groupsList.getSelectedIndex(); 

		if (index == -1 || this.groups.size() == 0) 
		{		    
		} 
		else 
		{
			// The list index is used directly as an index into groups, which relies on the list
			// model having been built from groups in the same order.
			GroupsObj groupObj = (GroupsObj)this.groups.get(groupsList.getSelectedIndex()); 
			// Cleared first so entries of the previous group don't pile up; a map entry with key
			// k1 and value S123, for example, then shows as "S123 [k1]".
			groupsMembersModel.clear();
			HashMap hMap = groupObj.getApplianceList();
			Iterator iter = hMap.keySet().iterator();
	        while (iter.hasNext()) 
	        {
	            String key = (String)iter.next();                   
	            String serialNo = (String)hMap.get(key);
	            groupsMembersModel.addElement(serialNo + " [" + key + "]");
	        }
		}
	}
	
	private void initialize()
	{   
		// init schedules
		scpSchedule.getViewport().setBackground(Color.white);
		tblSchedule.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSchedule.setShowGrid(false);
		Dimension d = tblSchedule.getIntercellSpacing();
		// Horizontal gaps between cells are removed while the vertical spacing is kept, so rows
		// without a grid read as continuous bands.
		tblSchedule.setIntercellSpacing(new Dimension(0, d.height));
		tblSchedule.setModel(new ScheduleTableModel());
		
		( (JLabel)tblSchedule.getTableHeader().getDefaultRenderer() ).setPreferredSize(new Dimension(0,tblSchedule.getRowHeight()+2));
		// The header renderer was just made two pixels taller than a row, measured before this
		// line grows the row height by one; the cast relies on the default Swing header renderer
		// being a JLabel.
		tblSchedule.setRowHeight(tblSchedule.getRowHeight()+1);
		
		// Applies columnWidths1 by index, e.g. 110, 300 and 110 pixels for name, description and
		// type.
		for(int i=0;i<ReportGenerationTabPane.columnWidths1.length;i++ ){
			  tblSchedule.getColumnModel().getColumn(i).setPreferredWidth(ReportGenerationTabPane.columnWidths1[i]);
			}
		
		// init groups
		groupsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Selection changes go to groupsList_valueChanged, which refreshes the members list and
		// the button states.
		groupsList.addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				groupsList_valueChanged(e);
			}
		});
		
		// Only a double click with exactly one group selected opens the edit dialog; errors are
		// printed and logged instead of escaping the event thread.
		groupsList.addMouseListener(new MouseAdapter()
	    {
	        public void mouseClicked(MouseEvent e)
	        {
	            try
	            {
		            //double clicked
	                if(e.getClickCount()!=2)
	                    return;
	                int[] row = groupsList.getSelectedIndices();
	                if (row != null && row.length == 1)
	                {
	                    editGroupButton_ActionPerformed(null);
	                }
	            }
	            catch(Throwable ex)
	            {
	                ex.printStackTrace();
	                logger.error(ex.getMessage(),ex);
	            }
	        }
	    });
		
		// Clicks are ignored while updateUI has disabled the table; a double click on a selected
		// row edits that schedule, and any other click only refreshes the button states.
		tblSchedule.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			    try{
			    	if (!tblSchedule.isEnabled())
			    		return;
		            if(e.getClickCount()==2){
		                if (tblSchedule.getSelectedRow() != -1)
		                {
		                	editScheduleButton_ActionPerformed(null);
		                }
		            }else{
		            	guiComponentsState();
		            }
			    }catch (Throwable ex){
			        ex.printStackTrace();
			    }
			}
			// Refreshing on release also covers selections made by dragging, which end without a
			// click event on the intended row.
			public void mouseReleased(MouseEvent e)
			{
				if (!tblSchedule.isEnabled())
					return;
				guiComponentsState();
			}
		});

        // Delete asks for confirmation and removes the selected schedule; exceptions here are
        // swallowed without logging.
        tblSchedule.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                try
                {
                    //delete pressed
                    if(e.getKeyCode()==KeyEvent.VK_DELETE)
                    {
                    	removeScheduleButton_ActionPerformed(null);
                    }
                }
                catch(Throwable ex)
                {
                }
            }
		    // Arrow keys can change the table selection, so the button states are recomputed after
		    // every key release.
		    public void keyReleased(KeyEvent e)
		    {
		    	guiComponentsState();
		    }
        });
        
        // Key presses are forwarded to groupsList_keyPressed, which acts only on Delete.
        groupsList.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                groupsList_keyPressed(e);
            }
        });
    }
	
    /**
     * Only the Delete key reaches removeGroupButton_ActionPerformed, which still asks for
     * confirmation; errors are printed and logged.
     */
    void groupsList_keyPressed(KeyEvent e)
    {
        try
        {
            //delete pressed
            if(e.getKeyCode()!=KeyEvent.VK_DELETE)
                return;
            removeGroupButton_ActionPerformed(null);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * populates all pane controls based on admin data from the server
     */
    public void populateData()
    {
		// Re-read on every call, so the pane always uses the mediator's current client.
		this.adminXmlClient = mediator.getAdminXMLClient();

		// The mediator's server object takes precedence; the config is fetched from the server
		// only when the mediator holds none.
		if (mediator.getServerObj() == null)
		{
		    this.serverObj = this.adminXmlClient.getServerConfig();
		}
		else
		{
			this.serverObj = mediator.getServerObj();
		}
		
		// Without a config nothing is loaded and serverObj stays null, which makes validateValues
		// reject ok and apply.
		if (this.serverObj != null)
		{
		    populateValues();
    		guiComponentsState();
		}
    }

	/**
	 * Lays out the whole pane as one centered panel built by createEmailNotificationPanel, inside
	 * a 3/10/10/10 pixel empty border.
	 */
	private void jbInit() 
	{
	    this.setLayout(new BorderLayout());      
        this.setBorder(BorderFactory.createEmptyBorder(3,10,10,10));
        
		JPanel emailEditorPanel = new JPanel(new BorderLayout() );
        emailEditorPanel.add(createEmailNotificationPanel(), BorderLayout.CENTER);        
        this.add(emailEditorPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Edits the selected row; handleEditMainRule returns -1 only for a null list entry, and in
	 * that case no repaint is done.
	 */
	void editScheduleButton_ActionPerformed(ActionEvent e) 
	{
		try{        
			int row = tblSchedule.getSelectedRow();
			if (row != -1)
			{
				int rc = handleEditMainRule(row);
				
				if (rc != -1)
					tblSchedule.repaint();
			}
		}catch(Throwable th){
			th.printStackTrace();
		}
	}

	/**
	 * Opens the edit dialog on a clone of the schedule at row, so cancelling leaves scheduleList
	 * untouched; the row comes from the table selection and is assumed to be inside scheduleList.
	 */
	private int handleEditMainRule(int row)
	{            
		ScheduleObj obj = scheduleList.get(row);
		// A null entry yields -1, which tells editScheduleButton_ActionPerformed to skip its
		// repaint.
		if(obj == null)
			return -1;

		// A built-in schedule without appliances is refreshed from the
		// server's schedule of the same name before it is edited.
		String longName = obj.getScheduleName().toLowerCase();
		// Both sides are lowercased, so the four built-in names match in any letter case; only
		// schedules whose appliance map is empty are refreshed.
		if ((obj.getApplianceList().size() == 0) &&
			(longName.equals("daily appliance reports") || 
			 longName.equals("weekly appliance reports") ||
			 longName.equals("daily server reports") ||
			 longName.equals("weekly server reports")))
		{
			// Fetches every schedule from the server each time; the first one with the same
			// lowercased name copies its content into obj in place, so scheduleList keeps the
			// refresh even if the dialog is later cancelled.
			ArrayList<ScheduleObj> newSchedules = new ArrayList<ScheduleObj>();
			newSchedules = this.adminXmlClient.getReportSchedules();
			for (int i = 0; i < newSchedules.size(); i++)
			{
				ScheduleObj newSchedule = newSchedules.get(i);
				if (newSchedule.getScheduleName().toLowerCase().equals(longName))
				{
					newSchedule.copyContentTo(obj);
					break;
				}
			}
		}
		
		// Edit a clone of the current schedule.
		// If pressOk is true, the edited schedule is copied back,
		// otherwise nothing changes.
		ScheduleObj showSchedule = (ScheduleObj)obj.clone();
		
		// The top-level ancestor is cast to Frame for the dialog owner and is also used to center
		// the dialog.
		Container parent = this.getTopLevelAncestor();
		Add_EditSchedule dlgSchedule = new Add_EditSchedule((Frame)parent,
                                                            this.mediator, 
		                                                    AdminUIConst.EDIT_SCHEDULE,
                                                            this.scheduleNameList,
		                                                    showSchedule,
		                                                    true);
		// Same fixed 580 by 728 size as the add dialog.
		dlgSchedule.setSize(new Dimension(580, 728));
		dlgSchedule.snapToCenter(parent);
		dlgSchedule.setVisible(true);

		// pressedOk is read once setVisible returns; a cancelled dialog leaves obj as it was after
		// the optional server refresh.
		if (dlgSchedule.pressedOk)
		{
			// copy the edited schedule back to the displayed one
			ScheduleObj newSchedule = (ScheduleObj)dlgSchedule.getUserObject();
			// copyContentTo writes into the instance held in scheduleList, so the table row and
			// hasReportsPaneChanged see the edit without replacing the list element.
			newSchedule.copyContentTo(obj);
			tblSchedule.repaint();
			tblSchedule.revalidate();
		}
		// Returns 0 whether the dialog was confirmed or cancelled.
		return 0;        
	}

	/**
	 * A confirmed new schedule is appended to both scheduleList and scheduleNameList; the size of
	 * scheduleList then differs from clonedScheduleList, so hasReportsPaneChanged reports a change
	 * until the next save.
	 */
	void addScheduleButton_ActionPerformed(ActionEvent e) 
	{
		Container parent = this.getTopLevelAncestor();
		Add_EditSchedule dlgSchedule = new Add_EditSchedule((Frame)parent,
                                                            this.mediator,
		                                                    AdminUIConst.NEW_SCHEDULE_TITLE,
		                                                    this.scheduleNameList);
		dlgSchedule.setSize(new Dimension(580, 728));
		dlgSchedule.snapToCenter(parent);
		dlgSchedule.setVisible(true);

		if (dlgSchedule.pressedOk)
		{
			ScheduleObj newSchedule = (ScheduleObj)dlgSchedule.getUserObject();
			this.scheduleNameList.add(dlgSchedule.getScheduleName());
			this.scheduleList.add(newSchedule);
			tblSchedule.repaint();
			tblSchedule.revalidate();
			guiComponentsState();
		}
	}

	/**
	 * For button 'Remove' of schedules
	 */
	void removeScheduleButton_ActionPerformed(ActionEvent e) 
	{
	    try
	    {
	    	// A missing selection or a row past the end of scheduleList ends the call before any
	    	// dialog appears.
	    	int row = tblSchedule.getSelectedRow();
	    	if (row == -1)
	    		return;
	
	    	if (row >= scheduleList.size())
	    		return;

			ScheduleObj scheduleObj = (ScheduleObj)this.scheduleList.get(row);
			// With a null parent the confirmation is centered on the screen instead of over the
			// pane.
			int n = JOptionPane.showConfirmDialog(null, 
					AdminUIConst.REMOVE_CONFIRM, 
					AdminUIConst.REMOVE_MSG,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Only an explicit Yes goes on; No or closing the dialog keeps the schedule.
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;
			// The schedule is removed by row index and its name by value, which drops the first
			// matching name in scheduleNameList.
			this.scheduleList.remove(row);
			this.scheduleNameList.remove(scheduleObj.getScheduleName());					
			tblSchedule.repaint();
			tblSchedule.revalidate();
			guiComponentsState();
	    }
	    catch(Throwable t)
	    {
	        t.printStackTrace();
	        logger.error(t.getMessage(),t);
	    }
	}

	void editGroupButton_ActionPerformed(ActionEvent e) 
	{
		// Exactly one group must be selected; the SINGLE_INTERVAL_SELECTION mode allows several,
		// and in that case nothing happens.
		Object[] groupsArray = groupsList.getSelectedValuesList().toArray();
		if (groupsArray == null || groupsArray.length != 1)
			return;
		
		// The selected GroupsObj is the same instance held in groups, so setting its name and
		// appliance list below updates the working copy directly.
		GroupsObj newGroup = (GroupsObj)groupsArray[0];
		String selectedName = newGroup.getGroupName();
		Add_EditGroups EditGroupDialog = new Add_EditGroups(mediator, groupNameList, newGroup);
		EditGroupDialog.setSize(new Dimension(520, 500));
		EditGroupDialog.snapToCenter(mediator.getParent());
		EditGroupDialog.setModal(true);
		EditGroupDialog.setVisible(true);
		
		//OK.
		if(EditGroupDialog.pressedOk)
		{
			// The new name is written even when unchanged; the name list and schedules are touched
			// only for a real rename.
			String newName = EditGroupDialog.getGroupName();
			newGroup.setGroupName(newName);
			// On rename, every schedule appliance entry whose value is "group-" plus the old name
			// is rewritten, e.g. renaming A to B turns "group-A" into "group-B"; the entry keys
			// stay as they are.
			if (!selectedName.equals(newName))
			{
				groupNameList.remove(selectedName);
				groupNameList.add(newName);
				for (ScheduleObj sch : this.scheduleList)
				{
					for (Iterator it = sch.getApplianceList().entrySet().iterator(); it.hasNext();)
					{
						Map.Entry en = (Map.Entry)it.next();
						if (("group-" + selectedName).equals(en.getValue()))
							en.setValue("group-" + newName);
					}
				}
			}
			// The appliance list is replaced even when only the name changed, after which the
			// members list and button states are refreshed.
			newGroup.setApplianceList(EditGroupDialog.getselectedAppList());
			groupsList.repaint();
			populateGroupMembersList();
			guiComponentsState();
		}
	}

	/**
	 * For button 'Add' of groups
	 */
	void addGroupButton_actionPerformed(ActionEvent e) 
	{
		// The add dialog is modal and sized 450 by 360, smaller than the 520 by 500 edit dialog.
		Add_EditGroups AddGroupDialog = new Add_EditGroups(mediator, groupNameList);
		AddGroupDialog.setSize(new Dimension(450, 360));
		AddGroupDialog.snapToCenter(mediator.getParent());
		AddGroupDialog.setModal(true);
		AddGroupDialog.setVisible(true);
		
		//OK.
		if(AddGroupDialog.pressedOk)
		{
			// The new group gets a name and appliances here but no group ID.
			GroupsObj newGroup = new GroupsObj();
			newGroup.setGroupName(AddGroupDialog.getGroupName());
			newGroup.setApplianceList(AddGroupDialog.getselectedAppList());
			groupNameList.add(AddGroupDialog.getGroupName());
			groups.add(newGroup);

			// The list model is rebuilt from groups so that list indexes keep matching the groups
			// list.
			DefaultListModel m = new DefaultListModel(); 
			for(Object rObj:this.groups)
				m.addElement(rObj);
			
			groupsList.setModel(m);
			groupsList.repaint();
			
			// The new group is selected and scrolled into view when indexOf finds it; that
			// selection also refreshes the members list through the selection listener.
			int index = this.groups.indexOf(newGroup);

			if (index >= 0)
			{
				groupsList.setSelectedIndex(index);
				groupsList.ensureIndexIsVisible(index);
			}

			guiComponentsState();
		}
	}

	/**
	 * For button 'Remove' of groups
	 */
	void removeGroupButton_ActionPerformed(ActionEvent e) 
	{
		try 
		{
    		// With no selection the call returns before any dialog is shown.
    		Object selected = groupsList.getSelectedValue();
    		if (selected == null) 
    		{
    	        return;
    		}
			
			Object[] selectedGroups = groupsList.getSelectedValuesList().toArray();
			String selectedGroupName = null;
			StringBuilder sb = new StringBuilder();

			// Each selected group is checked until one is found in use.
			for (int k = 0; k < selectedGroups.length && sb.length() == 0; k++)
			{
				selectedGroupName = ((GroupsObj)selectedGroups[k]).getGroupName();
				for (int i = 0; i < this.scheduleList.size(); i++)
				{
					ScheduleObj sch = (ScheduleObj)this.scheduleList.get(i);
					// A schedule references a group through an appliance-map value of "group-"
					// plus the group name.
					if (sch.getApplianceList().containsValue("group-" + selectedGroupName))
					{
						sb.append("    " + sch.getScheduleName() + "\n");
					}
				}
			}
			
			// A group in use blocks the whole removal: an error lists the group and its schedules,
			// and nothing is removed.
			if (sb.length() > 0)
			{
				// Fills placeholders {0} and {1} of GROUP_REMOVE_MSG with the group name and the
				// schedule lines.
				Object [] params = new Object[]{selectedGroupName, sb.toString()};
		    	String message = MessageFormat.format(AdminUIConst.GROUP_REMOVE_MSG,params);
		    	JOptionPane.showMessageDialog(this.getTopLevelAncestor(), message, AdminUIConst.REMOVE_GROUP, JOptionPane.ERROR_MESSAGE);
			}
			else
			{
		    	// Only an explicit Yes removes; No or closing the dialog keeps every selected
		    	// group.
		    	int n = JOptionPane.showConfirmDialog(this.getTopLevelAncestor(), 
		    					AdminUIConst.REMOVE_CONFIRM, 
		    					AdminUIConst.REMOVE_MSG,
		    					JOptionPane.YES_NO_OPTION, 
		    					JOptionPane.WARNING_MESSAGE);
		    	if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
		    		return;
		    	
			    //removes from UI
		    	CommonUtils.removeSelectedFromList(groupsList);
		    	// After the list entries are removed, each selected group is dropped from groups
		    	// and its name from groupNameList.
		    	for (Object o : selectedGroups)
		    	{
		    		this.groups.remove(o);
		    		groupNameList.remove(((GroupsObj)o).getGroupName());
		    	}
				
				// Moves the selection to the first remaining group, then refreshes its members and
				// the button states.
				groupsList.setSelectedIndex(0);
				populateGroupMembersList();
				guiComponentsState();
			}
		}
		catch(Throwable th) 
		{
		   // Any failure is reported and also shown in an error dialog over the pane.
		   ServerUtils.errorMessage(th.getMessage());
		   CommonUtils.showErrorDialog(this.getTopLevelAncestor(),th);
		}
	}
    
    /**
     * Updates the enabled state of the group and schedule buttons
     */
	private void guiComponentsState()
	{
		// Group edit and remove are enabled only when the selected index falls inside groups;
		// otherwise the members list is emptied.
		int index = groupsList.getSelectedIndex();
		if (index == -1) 
		{
			 removeGroupButton.setEnabled(false);
			 editGroupButton.setEnabled(false);
			 ((DefaultListModel)groupMembersList.getModel()).clear();
			 groupMembersList.repaint();
		} 
		else 
		{
			boolean selected = false;
			if (index >= 0 && index < groups.size())
			{
				selected = true;
			}
			removeGroupButton.setEnabled(selected);
			editGroupButton.setEnabled(selected);
			if (!selected)
			{
				((DefaultListModel)groupMembersList.getModel()).clear();
				groupMembersList.repaint();
			}
		}
		
		// Schedule edit and remove are enabled only when the selected row is inside scheduleList;
		// Add is never changed here.
		index = tblSchedule.getSelectedRow();
		if (index >= 0 && index < scheduleList.size())
		{
			editScheduleButton.setEnabled(true);
			removeScheduleButton.setEnabled(true);
		}
		else
		{
			editScheduleButton.setEnabled(false);
			removeScheduleButton.setEnabled(false);
		}
	}

	/**
	 * Builds the titled schedule box with SpringLayout: a label, the table in its scroll pane, and
	 * the three buttons stacked to the right of it.
	 */
	private JPanel reportSchedulePanel()
    {
		JPanel panelReport = new JPanel();
		SpringLayout layout = new SpringLayout();
		panelReport.setLayout(layout);
		panelReport.setBorder(BorderFactory.createTitledBorder(AdminUIConst.REPORT_SCHEDULES_TITLE));

		JLabel createScheduleLabel = new JLabel(AdminUIConst.CREATE_MANAGE_SCHEDULE_LBL);
		panelReport.add(createScheduleLabel);		
		panelReport.add(scpSchedule);

		panelReport.add(addScheduleButton);
		panelReport.add(editScheduleButton);
		panelReport.add(removeScheduleButton);
		
		// give all three buttons the preferred size of the widest one
		if (addScheduleButton.getPreferredSize().width > removeScheduleButton.getPreferredSize().width &&
				addScheduleButton.getPreferredSize().width > editScheduleButton.getPreferredSize().width)
		{
			// This branch runs when Add is strictly wider than both others; the next runs when
			// Remove is strictly widest; otherwise all three take Edit's size.
			removeScheduleButton.setPreferredSize(addScheduleButton.getPreferredSize());
			editScheduleButton.setPreferredSize(addScheduleButton.getPreferredSize());			
		}
		else if (removeScheduleButton.getPreferredSize().width > addScheduleButton.getPreferredSize().width &&
					removeScheduleButton.getPreferredSize().width > editScheduleButton.getPreferredSize().width)
		{
			addScheduleButton.setPreferredSize(removeScheduleButton.getPreferredSize());
			editScheduleButton.setPreferredSize(removeScheduleButton.getPreferredSize());
		}
		else
		{
			addScheduleButton.setPreferredSize(editScheduleButton.getPreferredSize());
			removeScheduleButton.setPreferredSize(editScheduleButton.getPreferredSize());
		}

		// Listeners are attached here, and this method is called once from jbInit, so each button
		// gets one handler; building the panel again would double every handler.
		removeScheduleButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				removeScheduleButton_ActionPerformed(e);
			} 
		});	

		editScheduleButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				editScheduleButton_ActionPerformed(e);
			} 
		});	

		addScheduleButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				addScheduleButton_ActionPerformed(e);
			}
		});
		
		// The table goes into the scroll pane's viewport; the 520 by 170 preferred size sets the
		// visible table area.
		scpSchedule.getViewport().add(tblSchedule, null);
		scpSchedule.setPreferredSize(new Dimension(520,170));
		
		// The label sits 5 pixels in from the left at the top; the table is 16 below the label;
		// the buttons are 18 right of the table, each 28 pixels below the one above.
		addComponent(layout, "West", createScheduleLabel, 5, "West", panelReport);
		addComponent(layout, "North", createScheduleLabel, 0, "North", panelReport);
	
		addComponent(layout, "West", scpSchedule, 5, "West", panelReport);
		addComponent(layout, "North", scpSchedule, 16, "South", createScheduleLabel);
		
		addComponent(layout, "West", addScheduleButton, 18, "East", scpSchedule);
		addComponent(layout, "North", addScheduleButton, 16, "South", createScheduleLabel);
	
		addComponent(layout, "West", editScheduleButton, 18, "East", scpSchedule);
		addComponent(layout, "North", editScheduleButton, 28, "North", addScheduleButton);
		addComponent(layout, "West", removeScheduleButton, 18, "East", scpSchedule);
		addComponent(layout, "North", removeScheduleButton, 28, "North", editScheduleButton);
		
		// SpringLayout needs the container's own south and east edges set to get a preferred size:
		// 5 pixels below the table and 10 past the Edit button.
		SpringLayout.Constraints sc = layout.getConstraints(panelReport);
		sc.setConstraint("South", Spring.sum(Spring.constant(5), layout.getConstraint("South", scpSchedule)));
		sc.setConstraint("East", Spring.sum(Spring.constant(10), layout.getConstraint("East", editScheduleButton)));
		return panelReport;
    }

	/**
	 * Builds the titled groups box: the group list with its label, the members list with its
	 * label, and the three buttons stacked to the right.
	 */
	private JPanel groupsPanel()
    {
		JPanel panelGroup = new JPanel();

		SpringLayout layout = new SpringLayout();
		panelGroup.setLayout(layout);
		panelGroup.setBorder(BorderFactory.createTitledBorder(AdminUIConst.REPORT_GROUPS_TITLE));

		JLabel availGroupLable = new JLabel(AdminUIConst.COL_GRP_NAME);
		JLabel selectDeviceLabel = new JLabel(AdminUIConst.SELECTED_GROUPS_LBL);

		// The group list scroll pane is 250 by 120 and the members pane below is 265 by 120, so
		// the two lists sit side by side.
		JScrollPane groupListScrollPane = new JScrollPane();
		groupListScrollPane.getViewport().add(this.groupsList, null);
		groupListScrollPane.setPreferredSize(new Dimension(250,120));
		
		groupMembersList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		groupMembersList.setVisibleRowCount(-1);
		
		JScrollPane groupMembersListScrollPane = new JScrollPane();

		// give all three buttons the preferred size of the widest one
		if (addGroupButton.getPreferredSize().width > removeGroupButton.getPreferredSize().width &&
				addGroupButton.getPreferredSize().width > editGroupButton.getPreferredSize().width)
		{
			removeGroupButton.setPreferredSize(addGroupButton.getPreferredSize());
			editGroupButton.setPreferredSize(addGroupButton.getPreferredSize());			
		}
		else if (removeGroupButton.getPreferredSize().width > addGroupButton.getPreferredSize().width &&
					removeGroupButton.getPreferredSize().width > editGroupButton.getPreferredSize().width)
		{
			addGroupButton.setPreferredSize(removeGroupButton.getPreferredSize());
			editGroupButton.setPreferredSize(removeGroupButton.getPreferredSize());
		}
		else
		{
			addGroupButton.setPreferredSize(editGroupButton.getPreferredSize());
			removeGroupButton.setPreferredSize(editGroupButton.getPreferredSize());
		}
			
		// Listeners are attached once, since groupsPanel is called once from
		// createEmailNotificationPanel.
		removeGroupButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				removeGroupButton_ActionPerformed(e);
			} 
		});	
			
		editGroupButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				editGroupButton_ActionPerformed(e);
			} 
		});	
			
		addGroupButton.addActionListener( new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{
				addGroupButton_actionPerformed(e);
			}
		});
		
		// An empty label placed 35 pixels below the Remove button; the panel's south edge is set
		// 21 below it, which reserves height under the buttons.
		JLabel spacer = new JLabel();
		panelGroup.add(groupListScrollPane);		
		panelGroup.add(groupMembersListScrollPane);		
		panelGroup.add(addGroupButton);
		panelGroup.add(editGroupButton);
		panelGroup.add(removeGroupButton);		
		panelGroup.add(availGroupLable);
		panelGroup.add(selectDeviceLabel);		
		panelGroup.add(spacer);		
		
		groupMembersListScrollPane.getViewport().add(groupMembersList, null);
		groupMembersListScrollPane.setPreferredSize(new Dimension(265,120));
		
		// The group label is 5 pixels in at the top left; the member label and list start 5 pixels
		// right of the group list; the buttons sit 18 right of the members list, 28 apart.
		addComponent(layout, "West", availGroupLable, 5, "West", panelGroup);
		addComponent(layout, "North", availGroupLable, 5, "North", panelGroup);

		addComponent(layout, "West", groupListScrollPane, 5, "West", panelGroup);
		addComponent(layout, "North", groupListScrollPane, 5, "South", availGroupLable);

		addComponent(layout, "West", selectDeviceLabel, 5, "East", groupListScrollPane);
		addComponent(layout, "North", selectDeviceLabel, 5, "North", panelGroup);

		addComponent(layout, "West", groupMembersListScrollPane, 5, "East", groupListScrollPane);
		addComponent(layout, "North", groupMembersListScrollPane, 5, "South", selectDeviceLabel);

		addComponent(layout, "West", addGroupButton, 18, "East", groupMembersListScrollPane);
		addComponent(layout, "North", addGroupButton, 5, "South", selectDeviceLabel);

		addComponent(layout, "West", editGroupButton, 18, "East", groupMembersListScrollPane);
		addComponent(layout, "North", editGroupButton, 28, "North", addGroupButton);
		
		addComponent(layout, "West", removeGroupButton, 18, "East", groupMembersListScrollPane);
		addComponent(layout, "North", removeGroupButton, 28, "North", editGroupButton);
		
		addComponent(layout, "West", spacer, 18, "East", groupMembersListScrollPane);
		addComponent(layout, "North", spacer, 35, "South", removeGroupButton);

		// Closes the container edges: 21 below the spacer and 10 past the Remove button.
		SpringLayout.Constraints sc = layout.getConstraints(panelGroup);
		sc.setConstraint("South", Spring.sum(Spring.constant(21), layout.getConstraint("South", spacer)));
		sc.setConstraint("East", Spring.sum(Spring.constant(10), layout.getConstraint("East", removeGroupButton)));

		return panelGroup;
    }
	
	/**
	 * Assembles the outer titled panel: the summary and data labels with the row-count field on
	 * top, then the schedule box, then the groups box.
	 */
	private JPanel createEmailNotificationPanel()
	{
		JPanel notifyPanel = new JPanel();
		JLabel conPoliciesLabel = new JLabel(AdminUIConst.REPORT_SUMMARY);
		JLabel conLabel = new JLabel(AdminUIConst.REPORT_DATA);
		notifyPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.ARCHIVED_REP_SETTINGS));

	    SpringLayout notifyLayout = new SpringLayout();
	    notifyPanel.setLayout(notifyLayout);
	
	    reportLines.setToolTipText(AdminUIConst.REPORT_TOOLTIP);
	    
	    //adds schedule here.
	    JPanel reportScheduleWraper = reportSchedulePanel();	    
	    //adds groups here.
	    JPanel groupsPanel = groupsPanel();
	    
		// All five children must be added before constraints are put on them.
		notifyPanel.add(conPoliciesLabel);
	    notifyPanel.add(conLabel);
	    notifyPanel.add(reportLines);	    
	    notifyPanel.add(reportScheduleWraper);
	    notifyPanel.add(groupsPanel);
	    
		// give all three group buttons the preferred size of the widest one
		if (addGroupButton.getPreferredSize().width > removeGroupButton.getPreferredSize().width &&
				addGroupButton.getPreferredSize().width > editGroupButton.getPreferredSize().width)
		{
			// Repeats the sizing already done in groupsPanel; by now the three group buttons share
			// one preferred size.
			removeGroupButton.setPreferredSize(addGroupButton.getPreferredSize());
			editGroupButton.setPreferredSize(addGroupButton.getPreferredSize());			
		}
		else if (removeGroupButton.getPreferredSize().width > addGroupButton.getPreferredSize().width &&
					removeGroupButton.getPreferredSize().width > editGroupButton.getPreferredSize().width)
		{
			addGroupButton.setPreferredSize(removeGroupButton.getPreferredSize());
			editGroupButton.setPreferredSize(removeGroupButton.getPreferredSize());
		}
		else
		{
			addGroupButton.setPreferredSize(editGroupButton.getPreferredSize());
			removeGroupButton.setPreferredSize(editGroupButton.getPreferredSize());
		}
	    

	    // The data label is 33 pixels below the top of the summary label, and the text field 77
	    // pixels right of the data label, 29 below the summary label's top.
	    addComponent(notifyLayout, "West", conPoliciesLabel, 5, "West", notifyPanel);
	    addComponent(notifyLayout, "North", conPoliciesLabel, 0, "North", notifyPanel);
		    
	    addComponent(notifyLayout, "West", conLabel, 10, "West", notifyPanel);
		addComponent(notifyLayout, "North", conLabel, 33, "North", conPoliciesLabel);
		    
		addComponent(notifyLayout, "West", reportLines, 77, "East", conLabel);
	    addComponent(notifyLayout, "North", reportLines, 29, "North", conPoliciesLabel);		    
    
		// Both boxes start 7 pixels from the left; the east pad of -20 places their right edges 20
		// pixels inside the panel's right edge, so they stretch with it.
		addComponent(notifyLayout, "West", reportScheduleWraper, 7, "West", notifyPanel);
	    addComponent(notifyLayout, "North", reportScheduleWraper, 5, "South", conLabel);
	    addComponent(notifyLayout, "East", reportScheduleWraper, -20, "East", notifyPanel);
	    
		addComponent(notifyLayout, "West", groupsPanel, 7, "West", notifyPanel);
	    addComponent(notifyLayout, "North", groupsPanel, 5, "South", reportScheduleWraper);
	    addComponent(notifyLayout, "East", groupsPanel, -20, "East", notifyPanel);
	    	    
		SpringLayout.Constraints lay = notifyLayout.getConstraints(notifyPanel);
		// The panel ends 5 pixels below the groups box.
		lay.setConstraint("South", Spring.sum(Spring.constant(5), notifyLayout.getConstraint("South", groupsPanel)));
		     
		return notifyPanel;
	}
	
    /**
     * Wraps putConstraint: edge1 of component1 is placed pad pixels from edge2 of component2, and
     * a negative pad moves it left or up.
     */
    private void addComponent(SpringLayout leftLayout,
            String edge1, 
			Component component1, 
			int pad,  
			String edge2,
			Component component2) {
		
		leftLayout.putConstraint(
				edge1, 
				component1, 
				pad,
				edge2, 
				component2); 
	}
	
	/**
	 * Populate values in gui just after user clicks on "report generation" tab
	 */
	private void populateValues()
	{	
		// The row count is shown as the text held by the server object.
		reportLines.setText(serverObj.getReportGenLines());
		
		//added for schedule and group
		oldlist = new ArrayList<GroupsObj>();
		// oldlist keeps the server objects as the baseline, while groups receives copies with
		// their own HashMap, so editing a group's appliances never alters the baseline.
		oldlist = adminXmlClient.getGroups();

		groups = new ArrayList<GroupsObj>();
		for (int i = 0; i < oldlist.size(); i++)
		{
			GroupsObj oldObj = (GroupsObj)oldlist.get(i);
			
			GroupsObj groupnew = new GroupsObj();
			groupnew.setGroupName(oldObj.getGroupName());
			groupnew.setGroupID(oldObj.getGroupID());
			groupnew.setApplianceList(new HashMap(oldObj.getApplianceList()));
			groups.add(groupnew);
			groupNameList.add(oldObj.getGroupName());
		}
		
		// The list model is rebuilt from groups in the same order, keeping list indexes aligned
		// with groups.
		DefaultListModel m = new DefaultListModel(); 
		for(Object rObj:this.groups)
			m.addElement(rObj);
		groupsList.setModel(m);
		groupsList.repaint();

		// scheduleList takes the server objects that editing changes, and clonedScheduleList holds
		// clones of them as the baseline, along with a fresh name list.
		clonedScheduleList = new ArrayList<ScheduleObj>();	
		scheduleNameList = new ArrayList<String>();
		scheduleList = adminXmlClient.getReportSchedules();

		for (int i = 0; i < scheduleList.size(); i++)
		{
			ScheduleObj oldSchedule = (ScheduleObj)scheduleList.get(i);
			
			ScheduleObj newSchedule = (ScheduleObj)oldSchedule.clone();
			clonedScheduleList.add(newSchedule);
			scheduleNameList.add(newSchedule.getScheduleName());
		}
		
		// The table model reads scheduleList directly, so repainting is enough to show the newly
		// assigned list.
		tblSchedule.repaint();
		tblSchedule.revalidate();
	}
	
	/**
	 * Validates all elements with displayed values
	 * 
	 * @return true if the displayed values are valid
	 */
	private boolean validateValues()
	{
		// Without a server object nothing is valid; otherwise the text must be 1 to 3 digits with
		// a value from 25 to 100, e.g. 24 fails, 025 passes, and 1000 fails on length before it is
		// parsed.
		if (serverObj != null)
		{
			// check row count
			if (reportLines.getText().length() == 0 ||
				reportLines.getText().length() > 3 ||
				!reportLines.getText().matches("\\p{Digit}+") ||
				Integer.parseInt(reportLines.getText()) < 25 ||
				Integer.parseInt(reportLines.getText()) > 100)
			{
				// Shows the error, then focuses and selects the field so the user can retype it at
				// once.
				UtilDialog.error(this, AdminUIConst.REPORT_DATA_ERROR, AdminUIConst.WARNING);
				reportLines.requestFocusInWindow();	
				reportLines.selectAll();
				return false;		
			}
		}
		else
			return false;
		
		return true;
	}
	
	/**
	 * Sets server related data to its domain model
	 */
	private void setServerConfigData()
    {
		// Prefers the mediator's current server object and writes the row count into it before
		// handing it back to the mediator.
		if (mediator.getServerObj() != null)
			serverObj = mediator.getServerObj();

		serverObj.setReportGenLines(reportLines.getText());
        mediator.setServerObj(serverObj);
        
        // Rebuilding the baseline from the current schedules makes hasReportsPaneChanged compare
        // against what is being saved here.
        clonedScheduleList = new ArrayList<ScheduleObj>();	
        for (int i = 0; i < scheduleList.size(); i++)
		{
			ScheduleObj oldSchedule = (ScheduleObj)scheduleList.get(i);
			
			ScheduleObj newSchedule = (ScheduleObj)oldSchedule.clone();
			clonedScheduleList.add(newSchedule);
		}

        // The whole list is sent in one call, including schedules that did not change.
        this.mediator.getAdminXMLClient().setReportSchedules(this.scheduleList);
		
    }

    /**
     * Checks whether the displayed values differ from the last loaded or saved ones
     * 
     * @return true if the pane has changed
     */
    public boolean hasReportsPaneChanged()
    {
        // A row-count difference only sets the flag and checking goes on; schedule and group
        // differences return true at once, and the flag is returned only when none is found.
        boolean paneChanged = false;
		if (serverObj != null)
		{		
		    // reporting pane
		    if (!reportLines.getText().equals(serverObj.getReportGenLines()))
		        paneChanged = true;
			
		    // compare schedules
		    if (clonedScheduleList.size() != scheduleList.size())
		    	return true;
		    else
		    {
		    	// Schedules are compared position by position, so a schedule at a different index
		    	// counts as changed; each check returns at the first difference.
		    	for (int i = 0; i < scheduleList.size(); i++)
				{
					if (!clonedScheduleList.get(i).getConnectWiseCompany().equals(
								scheduleList.get(i).getConnectWiseCompany()))
						return true;
					
					// Report job change
					String oldDesc = ((ScheduleObj)clonedScheduleList.get(i)).getScheduleDesc();
					String newDesc = ((ScheduleObj)scheduleList.get(i)).getScheduleDesc();
					int oldType = ((ScheduleObj)clonedScheduleList.get(i)).getScheduleType();
					int newType = ((ScheduleObj)scheduleList.get(i)).getScheduleType();

					// Description and type are compared first; the fields checked next depend on
					// the new type.
					if (!oldDesc.equals(newDesc))
					{
						return true;
					}
					
					if (oldType != newType)
					{
						return true;
					}
					
					String oldDate = "";
					String oldTime = "";
					String newDate = "";
					String newTime = "";					
					
					// Type 0 compares the run-once date, 1 the daily settings, 2 the weekly
					// settings and 3 the custom settings, matching the labels in
					// ScheduleTableModel.
					if (newType == 0)
					{
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunOnceDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunOnceDate();

						// When a start date differs, the live schedule is flagged with
						// setStartTimeChanged(true) before returning, so this check also changes
						// scheduleList.
						if (!oldDate.equals(newDate))
						{
							((ScheduleObj)scheduleList.get(i)).setStartTimeChanged(true);
							return true;
						}
						
					}					
					else if (newType == 1)
					{
						// For daily schedules the weekday-recurrence flag is compared before the
						// start and end dates.
						boolean bRecur = ((ScheduleObj)clonedScheduleList.get(i)).getRecurWeekDay();						
						if (((ScheduleObj)scheduleList.get(i)).getRecurWeekDay() != bRecur)
						{
							return true;
						}	
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunDailyStartDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunDailyStartDate();						
						if (!oldDate.equals(newDate))
						{
							((ScheduleObj)scheduleList.get(i)).setStartTimeChanged(true);
							return true;
						}
						
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunDailyEndDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunDailyEndDate();						
						if (!oldDate.equals(newDate))
						{
							return true;
						}
					}					
					else if (newType == 2)
					{							
						// For weekly schedules the weekday index is compared before the start and
						// end dates.
						int oldIndex = ((ScheduleObj)clonedScheduleList.get(i)).getRunOnweekDay();
						int newIndex = ((ScheduleObj)scheduleList.get(i)).getRunOnweekDay();
						if (oldIndex != newIndex)
						{
							return true;
						}
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunWeekStartDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunWeekStartDate();
						
						if (!oldDate.equals(newDate))
						{
							((ScheduleObj)scheduleList.get(i)).setStartTimeChanged(true);
							return true;
						}
						
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunWeekEndDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunWeekEndDate();						
						if (!oldDate.equals(newDate))
						{
							return true;
						}
					}
					else if(newType == 3)
					{
						// For custom schedules the recurrence value and filter and the report span
						// value and filter are compared, then the start and end dates, both of
						// which set the start-time flag on a difference.
						int oldCustomRecurValue = ((ScheduleObj)clonedScheduleList.get(i)).getCustomRecurValue();
						int newCustomRecurValue = ((ScheduleObj)scheduleList.get(i)).getCustomRecurValue();
						if(oldCustomRecurValue != newCustomRecurValue)
						{
							return true;
						}
						int oldCustomRecurFilter = ((ScheduleObj)clonedScheduleList.get(i)).getCustomRecurFilter();
						int newCustomRecurFilter = ((ScheduleObj)scheduleList.get(i)).getCustomRecurFilter();
						if(oldCustomRecurFilter != newCustomRecurFilter)
						{
							return true;
						}
						int oldCustomRepSpanValue = ((ScheduleObj)clonedScheduleList.get(i)).getCustomRepSpanValue();
						int newCustomRepSpanValue = ((ScheduleObj)scheduleList.get(i)).getCustomRepSpanValue();
						if(oldCustomRepSpanValue != newCustomRepSpanValue)
						{
							return true;
						}
						int oldCustomRepSpanFilter = ((ScheduleObj)clonedScheduleList.get(i)).getCustomRepSpanFilter();
						int newCustomRepSpanFilter = ((ScheduleObj)scheduleList.get(i)).getCustomRepSpanFilter();
						if(oldCustomRepSpanFilter != newCustomRepSpanFilter)
						{
							return true;
						}
						
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunCustomStartDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunCustomStartDate();
						
						if (!oldDate.equals(newDate))
						{
							((ScheduleObj)scheduleList.get(i)).setStartTimeChanged(true);
							return true;
						}
						
						oldDate = ((ScheduleObj)clonedScheduleList.get(i)).getRunCustomEndDate();
						newDate = ((ScheduleObj)scheduleList.get(i)).getRunCustomEndDate();						
						if (!oldDate.equals(newDate))
						{
						    ((ScheduleObj)scheduleList.get(i)).setStartTimeChanged(true);
							return true;
						}
					}

					// email list
					ArrayList oldList = ((ScheduleObj)clonedScheduleList.get(i)).getEmailList();
					ArrayList newList = ((ScheduleObj)scheduleList.get(i)).getEmailList();					
					// Same size plus every new address present in the old list counts as equal, so
					// order is ignored: [a, b] and [b, a] match.
					if (oldList.size() != newList.size()) 
						return true;
					else
					{
						for (int j = 0; j < newList.size(); j++)
						{
							if (!oldList.contains(newList.get(j)))
							return true;
						}
					}

					// Subject
					String oldEmailSubj = ((ScheduleObj)clonedScheduleList.get(i)).getEmailSubj();
					String newEmailSubj = ((ScheduleObj)scheduleList.get(i)).getEmailSubj();		
					if (!oldEmailSubj.equals(newEmailSubj))
						return true;
					
					// Body
					String oldEmailBody = ((ScheduleObj)clonedScheduleList.get(i)).getEmailBody();
					String newEmailBody = ((ScheduleObj)scheduleList.get(i)).getEmailBody();
					if (!oldEmailBody.equals(newEmailBody))
						return true;
										
					// The external-use flag must match; only when it is on are the per-device,
					// aggregate, format, location and time zone fields compared.
					boolean bOld = ((ScheduleObj)clonedScheduleList.get(i)).getGenRepForExtUse();
					boolean bNew = ((ScheduleObj)scheduleList.get(i)).getGenRepForExtUse();
					if (bNew != bOld)
						return true;
					
					if (bNew)
					{
						boolean bOld_ = ((ScheduleObj)clonedScheduleList.get(i)).getOneRepPerDev();
						boolean bNew_ = ((ScheduleObj)scheduleList.get(i)).getOneRepPerDev();
						if (bOld_ != bNew_)
							return true;
						
						bOld_ = ((ScheduleObj)clonedScheduleList.get(i)).getAggreateRep();
						bNew_ = ((ScheduleObj)scheduleList.get(i)).getAggreateRep();
						if (bOld_ != bNew_)
							return true;

						int n = ((ScheduleObj)clonedScheduleList.get(i)).getReportFormatType();
						int m = ((ScheduleObj)scheduleList.get(i)).getReportFormatType();
						if (n != m)
							return true;
						
						// Report location
						oldEmailSubj = ((ScheduleObj)clonedScheduleList.get(i)).getReportLocation();
						newEmailSubj = ((ScheduleObj)scheduleList.get(i)).getReportLocation();
						if (!oldEmailSubj.equals(newEmailSubj))
							return true;
						
						// Time zone
						String oldTimeStr = ((ScheduleObj)clonedScheduleList.get(i)).getTimeZoneDesc();
						String newTimeStr = ((ScheduleObj)scheduleList.get(i)).getTimeZoneDesc();
						if (!oldTimeStr.equals(newTimeStr))
							return true;
					}
					
					// scope					
					// compare appliance list
					HashMap oldApplianceMap = clonedScheduleList.get(i).getApplianceList();
					// Appliance maps are compared by size and by keys only; a changed value under
					// the same key is not detected.
					HashMap newApplianceMap = scheduleList.get(i).getApplianceList();
					if (oldApplianceMap.size() != newApplianceMap.size())
						return true;
					else
					{
						for (Iterator iter = newApplianceMap.keySet().iterator();iter.hasNext();)
						{
							String key = (String)iter.next();							
							if (!oldApplianceMap.containsKey(key))
								return true;
						}
					}
					
					// Compare report settings
					HashMap oldSetting = ((ScheduleObj)clonedScheduleList.get(i)).getReportStatusMap();
					// Only entries whose value is the string "true" are kept, so a key mapped to
					// any other value counts the same as a missing key: {1:"true", 2:"false"}
					// equals {1:"true"}.
					Set set = oldSetting.keySet();
					HashMap oldMap = new HashMap();
					for (Iterator it = set.iterator(); it.hasNext();)
					{
						int num = (Integer)it.next();
						oldDesc = (String)oldSetting.get(num);
						
						if (oldDesc.equals("true"))
							oldMap.put(new Integer(num), oldDesc);
					}
					
					HashMap newSetting = ((ScheduleObj)scheduleList.get(i)).getReportStatusMap();
					set = newSetting.keySet();
					HashMap newMap = new HashMap();
					for (Iterator it = set.iterator(); it.hasNext();)
					{
						int num = (Integer)it.next();
						newDesc = (String)newSetting.get(num);
						
						if (newDesc.equals("true"))
							newMap.put(new Integer(num), newDesc);
					}
					
					// The two filtered maps match when their sizes agree and every new key is
					// present in the old map.
					if (oldMap.size() != newMap.size())
						return true;
					else
					{
						for (Iterator it = newMap.keySet().iterator(); it.hasNext();)
						{
							int n = (Integer)it.next();						
							if (!oldMap.containsKey(n))
								return true;
						}
					}
				}

		    }
		    	    
		    // Groups are compared with oldlist by name and by appliance keys.
		    if (groups.size() != oldlist.size())
		    {
		        // Any difference in group count is a change.
		        return true;
		    }
		    else
		    {
		    	// Groups are compared position by position, by name and then by appliance keys;
		    	// appliance values are ignored.
		    	for (int i = 0; i < groups.size(); i++)
		    	{
		    		HashMap oldHM = ((GroupsObj)oldlist.get(i)).getApplianceList();
		    		HashMap newHM = ((GroupsObj)groups.get(i)).getApplianceList();
		    		if (!((GroupsObj)groups.get(i)).getGroupName().equals(((GroupsObj)oldlist.get(i)).getGroupName()))
		    			return true;
		    		if (newHM.size() != oldHM.size())
		    			return true;
		    		else
		    			for (Iterator iter = newHM.keySet().iterator(); iter.hasNext();)
		    			{
		    				String key = (String)iter.next();
		    				if (!oldHM.containsKey(key))
		    					return true;
		    			}
		    	}
		    }		    	        
		}
        
		// Reached only when no schedule or group difference was found, so the result reflects just
		// the row-count text.
		return paneChanged;
    }

	/**
	 * Returns -2 when validation fails and 0 after the settings and schedules are sent; groups are
	 * saved only through setGroups.
	 */
	public int ok()
    {
		if (!validateValues())
			return -2;

		setServerConfigData();
		return 0;
    }
	
	/**
	 * oldlist is assigned in populateValues, so this must run after it; the baseline and the list
	 * sent share the same fresh copies of groups.
	 */
	public void setGroups()
	{
		ArrayList l = new ArrayList();
		oldlist.clear();
		for (int i = 0; i < groups.size(); i++)
		{
			GroupsObj oldObj = (GroupsObj)groups.get(i);
			
			GroupsObj groupnew = new GroupsObj();
			groupnew.setGroupID(oldObj.getGroupID());
			groupnew.setGroupName(oldObj.getGroupName());
			groupnew.setApplianceList(new HashMap(oldObj.getApplianceList()));
			oldlist.add(groupnew);
			l.add(groupnew);
		}
		// Every group on the server is deleted first, then the full current set is sent, so
		// removed groups don't remain.
		this.mediator.getAdminXMLClient().deleteAllGroups();
		this.mediator.getAdminXMLClient().setGroups(l);
	}
        
    /**
     * Same as ok except that a failed validation returns -1.
     */
    public int apply()
    {
		if (!validateValues())
		    return -1;

		setServerConfigData();
		return 0;
    }
	
	/**
	 * Enables or disables every control together; with true, the edit and remove buttons are
	 * enabled whatever is selected, until guiComponentsState runs again.
	 */
	public void updateUI(boolean toggle)
	{
		reportLines.setEnabled(toggle);		
		addScheduleButton.setEnabled(toggle);
		editScheduleButton.setEnabled(toggle);
		removeScheduleButton.setEnabled(toggle);
	    addGroupButton.setEnabled(toggle);
    	editGroupButton.setEnabled(toggle);
	    removeGroupButton.setEnabled(toggle);
		tblSchedule.setEnabled(toggle);
		groupsList.setEnabled(toggle);
	}
	
	/**
     * Updates data in the current pane
     */
    public void refreshData()
    {
        // Reloads groups and schedules from the server and replaces both baselines; serverObj
        // itself is not re-read.
        this.populateValues();
    }
    
	/**
	 * Reads scheduleList live on every call, so replacing or editing the list followed by a
	 * repaint is enough to update the table.
	 */
	private class ScheduleTableModel extends AbstractTableModel 
	{
		public String getColumnName(int column) {
			return ReportGenerationTabPane.columnNames1[column];
		}
		
		public int getRowCount() 
		{
			return scheduleList.size();
		}

		public int getColumnCount() {
			return ReportGenerationTabPane.columnNames1.length;

		}

		/**
		 * Rows past the end of scheduleList give null; the text columns get a leading space as
		 * padding.
		 */
		public synchronized Object getValueAt(int row, int column) 
		{
			if (row >= scheduleList.size())
				return null;
			 ScheduleObj scheduleObj = (ScheduleObj)scheduleList.get(row);

			if (column == 0)
			{
				return " " + scheduleObj.getScheduleName();
			}
			else if (column == 1)
			{
				return " " + scheduleObj.getScheduleDesc();
			}
			else if (column == 2)
			{
				// Type 1 shows the daily label, 2 weekly and 3 custom; any other value, including
				// 0, shows the one-time label.
				int type = scheduleObj.getScheduleType();
				
				String typeStr = AdminUIConst.ONE_TIME;
				if (type == 1)
				{
					typeStr = AdminUIConst.DAILY_LBL;
				}
				else if (type == 2)
				{
					typeStr = AdminUIConst.WEEKLY_LBL;
				}
				else if(type == 3)
				{
					typeStr = AdminUIConst.CUSTOM_LBL;
				}
				return " " + typeStr;
			}
			else
				return null;
		}

		/**
		 * The column class is taken from the first row's value, which getValueAt builds as a
		 * String for all three columns when that row exists.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		/**
		 * No cell is editable in place; changes go through the schedule dialog.
		 */
		public boolean isCellEditable(int row, int col) 
		{
			return false;
		}
	}
}
