/*
 * Shows the IPSec phase-2 proposals held by an IPropertyManager as a list with Add, Clone, Edit
 * and Remove buttons, and keeps those buttons in step with the current selection. The static block
 * sets default texts, then overrides them from a resource bundle before any instance is built. The
 * constructor fills the list from the "ipsec-proposal" property list and tags entries that no
 * tunnel, L2TP or IKEv2 mobile setup refers to. Add, Clone and Edit open a
 * Phase2ProposalPropDialog and, when it returns 0, rebuild the list from the manager. Remove first
 * checks every selected proposal against those same users and deletes none if any one is blocked.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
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
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * A property pane whose list model is rebuilt from propManager after every successful dialog, so
 * the list always mirrors the manager and never holds edits of its own.
 */
public class Phase2ProposalsPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(Phase2ProposalsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Stays null until the static block at the end of the class loads the bundle; this initializer
	 * runs first because it comes earlier in the text.
	 */
	static ResourceBundle res = null;

	// localized strings
	private static int rootPaneWidth;
	private static int rootPaneHeight;
    private static String btnEdit1;
    private static String btnView1;
    private static String btnAdd1;
    private static String btnRemove1;
    private static String btnClone1;
    private static String errorRemoveSelectedProposal;
    private static String errorDVCPCreatedProject;
    private static String errorBuiltInProject;
    private static String errorTunnel;
    private static String errorUsedByL2TP;
    private static String errorUsedByMuvpnIkev2;
    private static String strProperties;
    private static String lblNotUsed;
    private static String managedByDimensionMsg;
    
	// Add the list display color variations
	private class ListEntry
	{
		private IPSecProposalObj userObj;
		/**
		 * Starts as true so the label stays the plain name until getAllEntries calls setUsed with
		 * the real usage.
		 */
		private boolean used = true;
		private String label;
		/**
		 * The label begins as the bare proposal name; setUsed may later replace it with an HTML
		 * form.
		 */
		public ListEntry(IPSecProposalObj proposal)
		{
			userObj = proposal;
			label = toString();
		}
		
		@Override
		public String toString()
		{
			return userObj.getName(); 
		}
		
		public String getLabel()
		{
			return label;
		}
		
		/**
		 * Only a proposal that is not predefined and not used gets the marked label. For example,
		 * an unused custom proposal "P1" becomes "<html>P1 <i>(not used)</i></html>", with the
		 * suffix taken from lblNotUsed. A predefined proposal keeps its plain name whether used or
		 * not.
		 */
		public void setUsed(boolean used) 
		{
			this.used = used; 
			if (userObj.isPredefined() || used)
				label = toString();
			else
			{
				label = "<html>" + toString() + " <i>("+lblNotUsed+")</i></html>";
			}
		}
		
		public boolean isUsed() 
		{ 
			return used; 
		}
		
		public IPSecProposalObj getUserObj()
		{
			return userObj;
		}
		
		/**
		 * Two entries count as equal when their proposals have the same name.
		 * DefaultListModel.removeElement relies on this to find the entry to drop during removal.
		 */
		@Override
		public boolean equals(Object obj)
		{
			IPSecProposalObj tmpProposal = ((ListEntry) obj).getUserObj();
			return getUserObj().getName().equals(tmpProposal.getName());
		}
	}

	/**
	 * Draws predefined proposals in the colour looked up under "default.predefined.foreground" and
	 * shows the entry label, which may be HTML, in place of toString.
	 */
	private class CustomizedListCellRenderer extends DefaultListCellRenderer
	{
		private Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground"); 
		public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass call sets the selection colours and the default text first; the
			// foreground and text set below then override them.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof ListEntry)
			{
				IPSecProposalObj proposal = ((ListEntry) value).getUserObj(); 
				if (proposal != null && proposal.isPredefined())
				{
					setForeground(predefinedEntryForegrond);
				}
				setText(((ListEntry)value).getLabel());
			}
			else
				setText(value.toString());
			
			return this;
		}
	}

	// UI components
    private JButton btnAdd = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnRemove = new JButton();
    private JList lstEntries = new JList();
    private JScrollPane scpProposals = new JScrollPane();
    private JButton btnClone = new JButton();
	private IPropertyManager propManager;
	/**
	 * Set by setGUIEnabled; while true, guiComponentsState leaves Clone and Remove as they are,
	 * and the Delete key only removes when Remove is enabled.
	 */
	private boolean viewOnly = false;

	/**
	 * Order matters: jbInit needs the static texts, initialize installs the model and renderer,
	 * populateValues fills the list, and initializeState then sets the buttons from the empty
	 * selection. Any throwable is logged and the constructor still returns normally.
	 */
	public Phase2ProposalsPane(IPropertyManager propManager)
	{
		try
		{
			this.propManager = propManager;
			
			// Initialize data
			initData();
    		
			// UI initialization
			jbInit();

			// Follow-up initialization
			initialize();
			// UI values populating
			populateValues();
			// Initialize GUI text field state
			initializeState();
			
			// Set rootPane size
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Sets viewOnly to true whatever b is, and relabels Edit with the View text, so later
	 * selection changes never turn Clone or Remove back on.
	 */
	public void setGUIEnabled(boolean b)
	{
		viewOnly = true;
		
		btnAdd.setEnabled(b);
		btnEdit.setEnabled(b);
		btnEdit.setText(btnView1);
		btnRemove.setEnabled(b);
		btnClone.setEnabled(b);
		
		return;
	}
	
	private void initData()
	{
	}
	
	private void jbInit() throws Exception
	{
		btnAdd.setText(btnAdd1);
		UIUtils.smallButton(btnAdd);
		btnClone.setText(btnClone1);
		UIUtils.smallButton(btnClone);
		btnEdit.setText(btnEdit1);
		UIUtils.smallButton(btnEdit);
		btnRemove.setText(btnRemove1);
		UIUtils.smallButton(btnRemove);
		// Multiple selection lets Remove act on several proposals at once, while Edit and Clone
		// need exactly one selected entry.
		lstEntries.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Buttons sit in a vertical column on the east side, with 3 pixels between them, and the
		// scrolled list fills the centre.
		scpProposals.getViewport().add(lstEntries, null);
		setLayout(new BorderLayout(9, 0));
		JPanel jp = null;
		{
			jp = new JPanel(new BorderLayout());
			add(jp, BorderLayout.CENTER);
			jp.add(scpProposals, BorderLayout.CENTER);
		}
		VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setHgap(0);
		verticalFlowLayout.setVgap(3);
		JPanel jp2 = new JPanel(verticalFlowLayout);
		add(jp2, BorderLayout.EAST);
		jp2.add(btnAdd);
		jp2.add(btnClone);
		jp2.add(btnEdit);
		jp2.add(btnRemove);
		btnAdd.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent e)
			 {
			 	btnAdd_actionPerformed(e);
			 }
		});
		btnEdit.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent e)
			 {
			 	btnEdit_actionPerformed(e);
			 }
		});
		btnRemove.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent e)
			 {
				 btnRemove_actionPerformed(e);
			 }
		});
		lstEntries.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent e)
			{
				lstEntries_valueChanged(e);
			}
		});
		btnClone.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent e)
			 {
			 	btnClone_actionPerformed(e);
			 }
		});
		lstEntries.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				lstEntries_keyPressed(e);
			}
		});
	}

	/**
	 * Replaces the model set up in jbInit and installs the custom renderer; the mouse listener
	 * added here opens the edit dialog on a double click.
	 */
	private void initialize()
	{
		lstEntries.setModel(new DefaultListModel());
		lstEntries.setCellRenderer(new CustomizedListCellRenderer());
		lstEntries.addMouseListener(new MouseAdapter()
		{ 
			@Override
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					// A double click edits only when exactly one entry is selected. Any other
					// click just refreshes the button states.
					if (e.getClickCount() == 2)
					{
						Object[] values = lstEntries.getSelectedValuesList().toArray();
						if(values != null && values.length == 1)
						{
							ListEntry entry = (ListEntry)values[0];
							handleEdit(entry.getUserObj());
						}
						else
				        {
							return;
				        }
					}
					else
					{
				      	// Set gui componets
						guiComponentsState();
				      }
				}
				catch (Throwable ex)
				{
					ex.printStackTrace();
		            logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Runs after populateValues; no entry is selected at that point, so Clone, Edit and Remove all
	 * start disabled.
	 */
	private void initializeState()
	{
		guiComponentsState();
		
		fireContentStatus(getContentState());
	}

	/**
	 * The list gets a fresh model built from the manager rather than being filled in place.
	 */
	private void populateValues()
	{
		updateGuiList(lstEntries, getAllEntries());
	}

	private void syncValues()
	{
	}

	/**
	 * Sets the buttons from the selection. With none selected, all three are off. With several,
	 * Edit and Clone are off and Remove is on if at least one entry is not predefined. With one,
	 * Edit is on, and outside view-only mode Clone is on and Remove is on unless the entry is
	 * predefined.
	 */
	private void guiComponentsState()
	{
		Object[] selObjs = lstEntries.getSelectedValuesList().toArray();
		if(selObjs == null || selObjs.length == 0)
		{
			btnClone.setEnabled(false);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			return;
		}
		else if(selObjs.length != 1)
		{
			btnClone.setEnabled(false);
			btnEdit.setEnabled(false);
			boolean removableEntryInSelectItems = false;
			for(Object valueObj : selObjs)
			{
				ListEntry entryObj = (ListEntry)valueObj;
				if(!entryObj.getUserObj().isPredefined())
				{
					removableEntryInSelectItems = true;
					break;
				}
			}
			// In view-only mode Remove keeps the disabled state setGUIEnabled gave it.
			if (!viewOnly)
				btnRemove.setEnabled(removableEntryInSelectItems); // Allow remove when at least one selected entry is not built-in
			return;
		}
		btnEdit.setEnabled(true);
		if (!viewOnly)
		{
			btnClone.setEnabled(true);
	
			ListEntry selectItem = (ListEntry)selObjs[0];
			boolean readOnlyEntry = selectItem.getUserObj().isPredefined();
			btnRemove.setEnabled(!readOnlyEntry);
		}
	}

	/**
	 * Always true, so every fireContentStatus call in this pane reports the content as valid.
	 */
	public boolean getContentState()
	{
		return true;
	}
	
	public int ok()
	{
		return 0;
	}

	private boolean validateValues()
	{
		boolean rtnCode = true;

		return rtnCode;
	}


	/**
	 * Opens the dialog with a null proposal in new, editable mode, casting the top-level ancestor
	 * to Dialog or Frame to match the constructor it needs.
	 */
	void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			boolean isNew = true;
			boolean isEditable = true;
			Container parent = getTopLevelAncestor();
			Phase2ProposalPropDialog dlg = null;
            if (parent instanceof Dialog) 
            {
				dlg = new Phase2ProposalPropDialog((Dialog)parent, propManager, null, null, isNew, isEditable);
            } 
            else 
            {
				dlg = new Phase2ProposalPropDialog((Frame)parent, propManager, null, null, isNew, isEditable);
            }
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	        
	        // A return code of 0 means the dialog changed the manager's data, so the list is
	        // rebuilt; the new model has no selection, and guiComponentsState then disables the
	        // selection buttons.
	        if(dlg.getReturnCode() == 0)
	        {
	    		updateGuiList(lstEntries, getAllEntries());
	    		guiComponentsState();
	    		
	            fireContentStatus(getContentState());
	        }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Passes the selected proposal to the clone form of the dialog constructor, so the new
	 * proposal starts from its values; nothing happens unless exactly one entry is selected.
	 */
	void btnClone_actionPerformed(ActionEvent e)
	{
		try
		{
			Object[] selObjs = lstEntries.getSelectedValuesList().toArray();
			if(selObjs == null || selObjs.length != 1)
			{
				return;
			}
			ListEntry selectedEntry = (ListEntry)selObjs[0];
			IPSecProposalObj proposalObj = selectedEntry.getUserObj();
			boolean isNew = true;
			boolean isEditable = true;
			boolean isClone = true;
			Container parent = getTopLevelAncestor();
			Phase2ProposalPropDialog dlg = null;
            if (parent instanceof Dialog) 
            {
				dlg = new Phase2ProposalPropDialog((Dialog)parent, propManager, null, isNew, isEditable, proposalObj, isClone);
            } 
            else 
            {
				dlg = new Phase2ProposalPropDialog((Frame)parent, propManager, null, isNew, isEditable, proposalObj, isClone);
            }
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

	        if(dlg.getReturnCode() == 0)
	        {
	    		updateGuiList(lstEntries, getAllEntries());
	    		guiComponentsState();
	    		
	            fireContentStatus(getContentState());
	        }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Does nothing unless exactly one entry is selected, matching the rule guiComponentsState uses
	 * to enable Edit.
	 */
	void btnEdit_actionPerformed(ActionEvent e)
	{
        try
        {
    		Object[] values = lstEntries.getSelectedValuesList().toArray();
	    	if(values != null && values.length == 1)
	    	{
	    		ListEntry entry = (ListEntry)values[0];
	    		handleEdit(entry.getUserObj());
	    	}
	        else
	        {
    			return;
	        }
        }
        catch(Exception ex)
        {
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
	}

	/**
	 * Called by the Remove button and, with a null event that is never read, by the Delete key.
	 */
	void btnRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			// Returns an empty list when nothing is selected or when any selected proposal is
			// blocked; in the blocked case a warning has already been shown.
			ArrayList<ListEntry> removeEntryList = removeObjectsList();
			if(removeEntryList.size() == 0)
			{
				return;
			}
			// A confirm result of 1 returns with nothing removed from the list or the manager.
			if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), errorRemoveSelectedProposal, ConfigConst.GENERIC_DIALOG_TITLE) == 1)
			{
				return;
			}
			// The lowest selected index is read before removal so that a nearby entry can be
			// selected afterwards.
			int selectedIndex = lstEntries.getMinSelectionIndex();
			DefaultListModel model = (DefaultListModel)lstEntries.getModel();
			ArrayList<Object> removeObjectsList = new ArrayList<Object>();
			for(ListEntry entry : removeEntryList)
			{
				// The entries leave the list model before the manager deletes the proposals in a
				// single delPropList call.
				model.removeElement(entry);
				if(entry.getUserObj() != null)
				{
					removeObjectsList.add(entry.getUserObj());
				}
			}
			propManager.delPropList(removeObjectsList.toArray());
			// After remove objects and update GUI, set appropriate entry after remove.
			int modelSize = model.getSize();
			if(modelSize > 0)
			{
				// Keeps the old position, moved back one step when it is now past the end. For
				// example, with five entries and index 4 selected, removing that entry leaves
				// four, min(4, 4) is 4, which equals the size, so index 3, the new last entry, is
				// selected.
				int selected = Math.min(selectedIndex, modelSize);
				if(selected == modelSize)
				{
					--selected;
				}
				if(selected >= 0)
				{
					lstEntries.setSelectedIndex(selected);
					lstEntries.requestFocusInWindow();
				}
			}
			lstEntries.repaint();
            guiComponentsState();
            fireContentStatus(getContentState());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Checks each selected proposal in turn, stopping at the first block: a set 8 bit, a set 0x80
	 * bit, built-in status, use by a tunnel's IPSec action, use by L2TP, or use by the IKEv2
	 * mobile setup. One blocked proposal cancels the whole removal, not just that entry.
	 */
	private ArrayList<ListEntry> removeObjectsList()
	{
		ArrayList<ListEntry> selectedRef = new ArrayList<ListEntry>();
		String msgString = null;
		Object[] selValues = lstEntries.getSelectedValuesList().toArray();
		if(selValues == null || selValues.length == 0)
		{
			return selectedRef;
		}
		// The tunnel list is read once and reused for every selected proposal.
		BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
		for(int i=0; i<selValues.length; i++) // Enumerate all selected objects
		{
			ListEntry entry = (ListEntry)selValues[i];
			IPSecProposalObj proposal = entry.getUserObj();
			// Can't remove DVCP created projects.
		    if((proposal.getProperty() & 8) > 0)
		    {
		    	// The 8 bit of getProperty blocks removal with the errorDVCPCreatedProject text,
		    	// filled in with the proposal name.
		    	msgString = MessageFormat.format(errorDVCPCreatedProject, new Object[]{proposal.getName()});
		    	break;
		    }
		    // The 0x80 bit blocks removal with managedByDimensionMsg; the checks run in order, so
		    // a proposal with both bits gets only the first message.
		    if((proposal.getProperty() & 0x80) > 0)
            {
            	msgString = MessageFormat.format(managedByDimensionMsg, new Object[]{proposal.getName()});
            	break;
            }
			if(proposal.isPredefined())
			{
				msgString = MessageFormat.format(errorBuiltInProject, new Object[]{proposal.getName()});
				break;
			}
			// Can't remove a phase-2-proposal used by a tunnel.
			for(BovpnTunnelObj tunnel : bovpnTunnels)
			{
				// Tunnels with a null or blank action name, or whose action the manager cannot
				// find, are skipped.
				String ipsecActionName = tunnel.getIPSecActionObjName();
				if(ipsecActionName != null && !ipsecActionName.trim().equals(""))
				{
					IPSecActionObj action = (IPSecActionObj)propManager.getProp("ipsec-action", ipsecActionName);
					if(action != null)
					{
						String[] proposals = action.getIPSecProposals();
						boolean breakOut = false;
						for(String p : proposals)
						{
							if(p.equals(proposal.getName()))
							{
								Object[] args = {proposal.getName(), tunnel.getName()};
								msgString = MessageFormat.format(errorTunnel, args);
								breakOut = true;
								break;
							}
						}
						if(breakOut)
							break;
					}
				}
			}
			// The breaks inside the tunnel scan leave only that scan, so this check ends the outer
			// loop once a tunnel match was found.
			if(msgString != null)
				break;
			if(ConfigUtils.isUsedByL2TP(proposal, propManager))
			{
				msgString = MessageFormat.format(errorUsedByL2TP, new Object[]{proposal.getName()});
				break;
			}
			// Can't remove a proposal used by Mobile VPN with IKEv2
			ArrayList<String> muvpnIkev2P2Proposals = ConfigUtils.getMuvpnIkev2P2Proposals(propManager);
			// The IKEv2 proposal list is fetched again for each selected proposal.
			if (muvpnIkev2P2Proposals.contains(proposal.getName()))
			{
				msgString = MessageFormat.format(errorUsedByMuvpnIkev2, new Object[]{proposal.getName()});
				break;
			}
			
			// Reached only when no check matched, so selectedRef holds only proposals that passed
			// every check.
			selectedRef.add(entry);
		}
		
		// When a check failed, the entries already collected are discarded, so either all selected
		// proposals are removed or none are.
		if(msgString != null)
		{
			UtilDialog.warn(getTopLevelAncestor(), msgString, ConfigConst.GENERIC_DIALOG_TITLE);
			selectedRef = new ArrayList<ListEntry>();
		}
		return selectedRef;
	}

	// open selected phase2 proposal for edit 
	private void handleEdit(IPSecProposalObj proposalObj)
    {
		boolean isNew = false;
		boolean isEditable = true;
		Container parent = getTopLevelAncestor();
		// The 8 and 0x80 bits only produce a warning here; the dialog still opens afterwards with
		// the same editable flag.
		if ((proposalObj.getProperty() & 8) > 0)
		{
			UtilDialog.warn(getTopLevelAncestor(), strProperties, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		else if ((proposalObj.getProperty() & 0x80) > 0)
        {
			UtilDialog.warn(getTopLevelAncestor(), managedByDimensionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
		Phase2ProposalPropDialog dlg = null;
        if (parent instanceof Dialog) 
        {
			dlg = new Phase2ProposalPropDialog((Dialog)parent, propManager, null, proposalObj, isNew, isEditable);
        } 
        else 
        {
			dlg = new Phase2ProposalPropDialog((Frame)parent, propManager, null, proposalObj, isNew, isEditable);
        }
		// Unlike Add and Clone, which centre on the top-level window, this centres the dialog on
		// the pane itself.
		dlg.snapToCenter(this);
		dlg.setVisible(true);
        
        if(dlg.getReturnCode() == 0)
        {
    		updateGuiList(lstEntries, getAllEntries());
    		guiComponentsState();
    		
            fireContentStatus(getContentState());
        }
    }
	
	/**
	 * Waits until the selection stops changing, so a drag selection refreshes the buttons once
	 * instead of at every step.
	 */
	void lstEntries_valueChanged(ListSelectionEvent e)
	{
		if(!e.getValueIsAdjusting())
		{
			guiComponentsState();
		}
	}

	void lstEntries_keyPressed(KeyEvent e)
	{
		try
		{
			// Only the Delete key counts. In view-only mode it is ignored while Remove is
			// disabled; outside that mode it calls the remove handler directly, which runs its own
			// checks.
			if(e.getKeyCode() != KeyEvent.VK_DELETE)
			{
				return;
			}
			if(viewOnly && !btnRemove.isEnabled())
			{
				return;
			}
			btnRemove_actionPerformed(null);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds one entry per proposal from the manager, in the manager's order, and marks each as
	 * used or unused by name, using the set built by getAllUsedPhase2Proposals.
	 */
	protected ArrayList<ListEntry> getAllEntries()
	{
		ArrayList<ListEntry> entries = new ArrayList<ListEntry>();

		// Filter out the _mu MUVPN with IKEv2 enabled Phase 2 Proposal from the list(hidden)
		ArrayList<String> usedPhase2Proposals = getAllUsedPhase2Proposals();
		IPSecProposalObj[] proposals = (IPSecProposalObj[])propManager.getPropList("ipsec-proposal");
		for (IPSecProposalObj nextProposal : proposals)
		{
			// A name ending in "_mu" never appears in the list, so such a proposal cannot be
			// selected, edited or removed from this pane.
			if (nextProposal.getName().endsWith("_mu"))
				continue;
			
			ListEntry currentEntry = new ListEntry(nextProposal);
			currentEntry.setUsed(usedPhase2Proposals.contains(nextProposal.getName()));
			entries.add(currentEntry);
		}

		return entries;
	}
	
	/**
	 * Gathers proposal names from three sources in order: the IPSec actions of all tunnels, the
	 * L2TP action, and the IKEv2 mobile list. Each name appears once, because of the contains
	 * check before every add.
	 */
	private ArrayList<String> getAllUsedPhase2Proposals()
	{
		ArrayList<String> usedPhase2Proposals = new ArrayList<String>();
		BovpnTunnelObj[] tunnels = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
		for(BovpnTunnelObj tunnel : tunnels)
		{
			String ipsecActionName = tunnel.getIPSecActionObjName();
			if(ipsecActionName != null && !ipsecActionName.trim().equals(""))
			{
				IPSecActionObj action = (IPSecActionObj)propManager.getProp("ipsec-action", ipsecActionName);
				if(action != null)
				{
					String[] proposals = action.getIPSecProposals();
					for(String proposalName : proposals)
					{
						if(!usedPhase2Proposals.contains(proposalName))
							usedPhase2Proposals.add(proposalName);
					}
				}
			}
		}
		
		// Only one L2TP object is consulted; its action name is passed to getProp without a blank
		// check, and a missing action adds nothing.
		L2TPObj l2tp = L2TPObj.getL2TPObj(propManager);
		if (l2tp != null)
		{
			String ipsecAction = l2tp.getIpsecAction();
			IPSecActionObj action = (IPSecActionObj)propManager.getProp("ipsec-action", ipsecAction);
			if(action != null)
			{
				String[] proposals = action.getIPSecProposals();
				for(String proposalName: proposals)
				{
					if (!usedPhase2Proposals.contains(proposalName))
						usedPhase2Proposals.add(proposalName);
				}
			}
		}
		
		// Proposals used by Mobile VPN with IKEv2 also count as used
		ArrayList<String> muvpnIkev2P2Proposals = ConfigUtils.getMuvpnIkev2P2Proposals(propManager);
		for (String proposalName : muvpnIkev2P2Proposals)
		{
			if (!usedPhase2Proposals.contains(proposalName))
				usedPhase2Proposals.add(proposalName);
		}

		return usedPhase2Proposals;
	}
	
	/**
	 * The assertions only run when the JVM has assertions enabled. JList.setModel clears the
	 * selection, so callers refresh the buttons afterwards.
	 */
	private void updateGuiList(JList list, ArrayList<ListEntry> entries)
	{
		assert(list != null);
		assert(entries != null);
		DefaultListModel model = new DefaultListModel();
		for(ListEntry entry : entries)
		{
			model.addElement(entry);
		}
		list.setModel(model);
	}
	
	/**
	 * Fills every static text and size with built-in values so that any key missing from the
	 * bundle still leaves a usable value.
	 */
	private static void resourceDefaults()
	{
		// default values
		rootPaneWidth 		= 330;
		rootPaneHeight		= 280;
		
		btnAdd1 			= "Add...";
		btnEdit1 			= "Edit...";
		btnView1			= "View...";
		btnRemove1 			= "Remove";
		btnClone1 			= "Clone...";
		
		errorRemoveSelectedProposal = "Are you sure you want to remove the selected proposal(s)?";
		// In MessageFormat a doubled single quote stands for one literal quote, {0} is the
		// proposal name, and in errorTunnel {1} is the tunnel name.
		errorDVCPCreatedProject     = "''{0}'' will not be removed because it is a DVCP created object.";
		errorBuiltInProject			= "''{0}'' will not be removed because it is a built-in object.";
		errorTunnel 				= "''{0}'' will not be removed because it is used by tunnel: {1}";
		errorUsedByL2TP = "''{0}'' will not be removed because it is used by L2TP.";
		strProperties = "This is a DVCP-created object. Its properties cannot be modified.";
		lblNotUsed = "not used";
		managedByDimensionMsg = "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
		//Part of Mobile VPN with IKEv2
		errorUsedByMuvpnIkev2 = "''{0}'' will not be removed because it is used by Mobile VPN with IKEv2.";
		}
	
	/**
	 * Each key replaces its default only when the lookup returns non-null; keys found before a
	 * thrown exception stay applied and the rest keep their defaults.
	 */
	private static void initLocalization()
	{
		try
		{

			Integer resInt;
			
			// rootPaneWidth
			resInt	= LocalizeUtils.getResInt(res, "Phase2ProposalsPane.ui.rootPane.width");
			if(null != resInt)
				rootPaneWidth = resInt;
			
			// rootPaneHeight
			resInt	= LocalizeUtils.getResInt(res, "Phase2ProposalsPane.ui.rootPane.height");
			if(null != resInt)
				rootPaneHeight = resInt;

			String str;
			
			// btnAdd1
			str = LocalizeUtils.getResStr(res, "ui.btnAdd");
			if(null != str)
				btnAdd1 = str;
			
			// btnEdit1
			str = LocalizeUtils.getResStr(res, "ui.btnEdit");
			if(null != str)
				btnEdit1 = str;

			// btnView1
			str = LocalizeUtils.getResStr(res, "ui.btnView");
			if(null != str)
				btnView1 = str;

			// btnRemove1
			str = LocalizeUtils.getResStr(res, "ui.btnRemove");
			if(null != str)
				btnRemove1 = str;
			
			// btnClone1
			str = LocalizeUtils.getResStr(res, "ui.lblClone");
			if(null != str)
				btnClone1 = str;

			// errorRemoveSelectedProposal
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.removeSelectedProposal");
			if(null != str)
				errorRemoveSelectedProposal = str;

			// errorDVCPCreatedProject
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.DVCPCreatedProject");
			if(null != str)
				errorDVCPCreatedProject = str;
			
			// errorBuiltInProject
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.BuiltInProject");
			if(null != str)
				errorBuiltInProject = str;
			
			// errorTunnel
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.Tunnel");
			if(null != str)
				errorTunnel = str;
			
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.UsedByL2TP");
			if(null != str)
				errorUsedByL2TP = str;
			
			str = LocalizeUtils.getResStr(res, "msg.DVCPCreated");
			if(null != str)
				strProperties = str;
			
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.NotUsed");
			if(null != str)
				lblNotUsed = str;
			
			
			str = LocalizeUtils.getResStr(res, "msg.managedByDimensionMsg");
			if(null != str)
            	managedByDimensionMsg = str;
			
			str = LocalizeUtils.getResStr(res, "Phase2ProposalsPane.msg.errorUsedByMuvpnIkev2");
			if(null != str)
				errorUsedByMuvpnIkev2 = str;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Runs when the class loads: defaults first, then the bundle, then the overrides. If loading
	 * fails, the error is logged and the defaults set so far stay in place.
	 */
	static
	{
		try
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			initLocalization();
		}
		catch (Throwable ex)
		{
            logger.error(ex.getMessage(), ex);
		}
	}
}
