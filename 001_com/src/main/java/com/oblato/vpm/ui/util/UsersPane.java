/*
 * Shows a list of user or group addresses with Add and Remove buttons, and writes the result back
 * to the caller's list on OK. The constructor keeps the caller's list and seeds the display from a
 * shallow clone. The caller's list changes only when ok() runs syncValues, which clears it and
 * refills it from the displayed entries. When the list would be empty, a predefined "Any" alias is
 * shown as a placeholder. Adding an entry removes that placeholder, and removal never deletes it,
 * so the list is never shown empty. Button labels, the mnemonic, the confirmation text and the
 * preferred size start as static defaults that the resource bundle may override.
 */
package com.oblato.vpm.ui.util;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class UsersPane extends AbstractPropPane{
	
	static Logger logger = Logger.getLogger( UsersPane.class );
	
	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res =  null;
	
	/**
	 * Held so that AddUserDialog can be opened with the same property manager.
	 */
	private IPropertyManager propManager = null;
	/**
	 * The caller's list, written only by syncValues.
	 */
	private ArrayList usrsOrGrpsList = null;
	/**
	 * Shallow copy that may gain the "Any" placeholder without touching the caller's list.
	 */
	private ArrayList clonedList = null;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel pnlCenter = new JPanel();
	Border border1;
	JButton btnAdd = new JButton();
	XYLayout xYLayout2 = new XYLayout();
	JButton btnRemove = new JButton();
	JPanel pnlEast = new JPanel();
	IconAddrJList lstUsers = new IconAddrJList();
	JScrollPane scpUsers = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	
	private static String addBtn;
	private static String removeBtn;
	/**
	 * The same mnemonic is set on both buttons.
	 */
	private static char zeroMne;
	private static String removeUserConfirmationMsg; 
	/**
	 * Used as the title of the remove confirmation dialog.
	 */
	private static String firewarePolicyManager;
	private static int userPaneWidth;
	private static int userPaneHeight;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			
			// Change default values of resources if found in Resource file
			initLocalization();
		} catch ( Throwable t ) { 
			logger.error( t.getMessage(), t );
		}
	}
	
	/**
	 * The order matters: the clone must exist before populateValues, the list component must be
	 * built by jbInit before entries are added, and initializeState runs last so the Remove button
	 * reflects the populated list. Any failure is logged and leaves the pane partly built.
	 */
	public UsersPane(IPropertyManager p, ArrayList usrsOrGrps) {
		Assert.isTrue(p != null);
		Assert.isTrue(usrsOrGrps != null);
		try {
			propManager = p;
			usrsOrGrpsList = usrsOrGrps;
			// Cloning lets minAddrList add the placeholder without changing the caller's list
			// before OK.
			clonedList = (ArrayList)usrsOrGrpsList.clone();
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}
	
	private void initData() {
	}
	
	private void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder();
		this.setLayout(borderLayout1);
		pnlCenter.setLayout(borderLayout2);
		pnlCenter.setBorder(border1);
		btnAdd.setOpaque(true);
		btnAdd.setMargin(new Insets(1, 10, 1, 10));
		btnAdd.setMnemonic(zeroMne);
		btnAdd.setText(addBtn);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		btnRemove.setMargin(new Insets(1, 8, 1, 8));
		btnRemove.setMnemonic(zeroMne);
		btnRemove.setText(removeBtn);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		pnlEast.setLayout(xYLayout2);
		pnlEast.setAlignmentX((float) 0.5);
		borderLayout1.setHgap(10);
		borderLayout1.setVgap(0);
		lstUsers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstUsers_valueChanged(e);
			}
		});
		scpUsers.setAlignmentX((float) 0.5);
		lstUsers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				lstUsers_keyPressed(e);
			}
		});
		
		this.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(scpUsers, BorderLayout.CENTER);
		scpUsers.getViewport().add(lstUsers, null);
		this.add(pnlEast, BorderLayout.EAST);
		// The buttons are stacked in the east panel, 26 pixels apart and 69 pixels wide.
		pnlEast.add(btnAdd, new XYConstraints(0, 0, 69, -1));
		pnlEast.add(btnRemove, new XYConstraints(0, 26, 69, -1));
	}
	
	private void initialize() {
		this.setPreferredSize(new Dimension(userPaneWidth, userPaneHeight));
	}

	private void initializeState() {
		guiComponentsState();
		// getContentState always returns true, so listeners are always told that the content is
		// valid.
		fireContentStatus( getContentState() );
	}
	
	private void populateValues() {
		// An empty list gets the "Any" placeholder before it is shown.
		minAddrList(clonedList);
		updateListEntries(lstUsers, clonedList);
	}
	
	private void syncValues() {
		// Clear first, then refill, so the caller's list mirrors the display exactly.
		usrsOrGrpsList.clear();
		WFSAddr[] lstWFSAddrs = lstUsers.getAllEntries();
		for(int i=0; i<lstWFSAddrs.length; i++) {
			// Everything is kept except a WFSAddrAliasName whose text is "Any". A display showing
			// only the placeholder therefore syncs to an empty caller list.
			if(!(lstWFSAddrs[i] instanceof WFSAddrAliasName) || !lstWFSAddrs[i].toString().equals("Any"))
				usrsOrGrpsList.add(lstWFSAddrs[i]);
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	// Abstract method implementations
	//////////////////////////////////////////////////////////////////////
	public boolean getContentState() {
		return true;
	}

	/**
	 * Returns 0 after syncing and 1 without syncing. Because validateValues always returns true, 1
	 * comes only from an exception.
	 */
	public int ok() {
		int status;
		
		try {
			if (!validateValues()) {
				status = 1;
			} else {
				syncValues();
				status = 0;
			}
			
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
			status = 1;
		}
		
		return status;
	}
	
	/////////////////////////////////////////////////////////////////
	// Validator methods
	/////////////////////////////////////////////////////////////////
	private boolean validateValues() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////
	// Button click methods
	///////////////////////////////////////////////////////////////////////
	void btnAdd_actionPerformed(ActionEvent e) {
	 	try {
	 		boolean isUser = true;
			Container top = getTopLevelAncestor();
			CommonPropDialog dialog;
			
			// Any ancestor that is not a Dialog is cast to Frame as the owner.
			if (top instanceof Dialog)
				dialog = new AddUserDialog((Dialog)top, propManager, 1, isUser);
			else
				dialog = new AddUserDialog((Frame)top, propManager, 1, isUser);
			dialog.snapToCenter( top );
			dialog.setVisible(true);
			
			// The return code is read after setVisible returns; any non-zero code leaves the list
			// unchanged.
			if (dialog.getReturnCode() != 0)
				return;
			
			// A null result leaves the list and the button state untouched, and elements that are
			// not WFSAddr are skipped.
			ArrayList retObjs = (ArrayList)dialog.getUserObject();
			if (retObjs != null) {
				for(Iterator iter = retObjs.iterator(); iter.hasNext();) {
					Object tempObj = iter.next();
					if (tempObj instanceof WFSAddr)
						addUserOrGrp( (WFSAddr)tempObj );
				}
				guiComponentsState();
				fireContentStatus( getContentState() );
			}
			
		} catch (Exception t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}

	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			Object[] selectedValsList = lstUsers.getSelectedValuesList().toArray();
			if (selectedValsList == null || selectedValsList.length == 0)
				return;
			// A confirm result of 1 aborts the removal.
			if ( UtilDialog.confirm_yes_no( getTopLevelAncestor(), removeUserConfirmationMsg, firewarePolicyManager) == 1)
				return;

			DefaultListModel listMod = (DefaultListModel) lstUsers.getModel();
			for(int i=0; i<selectedValsList.length; i++) {
				Object obj = ((IconAddrJList.ListEntry)selectedValsList[i]).getUserObj();
				// The "Any" placeholder is skipped even when it is selected along with other
				// entries.
				if(!(obj instanceof WFSAddrAliasName) || !obj.toString().equals("Any"))
					listMod.removeElement(selectedValsList[i]);
			}
			// If every entry was removed, the list is reseeded from a fresh empty list, so it
			// shows the "Any" placeholder again.
			if(listMod.getSize() == 0) {
				ArrayList defaultList = new ArrayList();
				minAddrList(defaultList);
				updateListEntries(lstUsers, defaultList);
			}
			guiComponentsState();
			fireContentStatus( getContentState() );
		} catch (Exception t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}

	void lstUsers_valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag selection are ignored; the button state is updated
		// once the selection settles.
		if (e.getValueIsAdjusting()) {
			return;
		}
		guiComponentsState();
	}
	
	///////////////////////////////////////////////////////////////////////
	// Utility methods
	///////////////////////////////////////////////////////////////////////
	private void addUserOrGrp(WFSAddr newUserOrGrp) {
		try {
			if (newUserOrGrp == null) {
				return;
			}
			lstUsers.addEntry(newUserOrGrp);
			// After an addition the "Any" placeholder is dropped. The list is asked to remove a
			// newly built ListEntry wrapping an "Any" alias.
			if(((DefaultListModel)lstUsers.getModel()).getSize() > 0) {
				IconAddrJList.ListEntry entry = new IconAddrJList.ListEntry(new WFSAddrAliasName("Any"));
				lstUsers.removeEntry(entry);
			}
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}
	
	/**
	 * No selection disables Remove. A selection of two or more enables it, even if it includes
	 * "Any", because removal skips the placeholder. A single selection enables it unless that
	 * entry is the placeholder.
	 */
	private void guiComponentsState() {
		boolean rem_state = false;
		Object[] selectedVals = lstUsers.getSelectedValuesList().toArray();
		if(selectedVals == null || selectedVals.length == 0)
			btnRemove.setEnabled(rem_state);
		else if(selectedVals.length > 1)
			btnRemove.setEnabled(true);
		else {
			Object userObj = ((IconAddrJList.ListEntry)selectedVals[0]).getUserObj();
			boolean isDefaultUsr = false;
			if(userObj instanceof WFSAddrAliasName && userObj.toString().equals("Any")) {
				isDefaultUsr = true;
			}
			btnRemove.setEnabled(!isDefaultUsr);
		}
	}
	
	public void lstUsers_keyPressed( KeyEvent e ) {
		try {
			int keyCode = e.getKeyCode();
			// Only the Delete key acts. It takes the same path as the button, confirmation
			// included, and passes a null event that btnRemove_actionPerformed never reads.
			if ( keyCode != KeyEvent.VK_DELETE) return;
			btnRemove_actionPerformed( null );
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}
	
	/**
	 * Mutates the given list in place, adding a predefined "Any" alias only when the list is
	 * empty.
	 */
	private void minAddrList(ArrayList userList) {
		Assert.isTrue(userList != null);
		if(userList.size() == 0) {
			WFSAddrAliasName tempUsr = new WFSAddrAliasName("Any");
			tempUsr.setPredefined(true);
			userList.add(tempUsr);
		}
	}
	
	private void updateListEntries(IconAddrJList list, ArrayList inList) {
		Assert.isTrue(list != null);
		Assert.isTrue(inList != null);
		// Populating with an empty array clears the list before the entries are re-added in list
		// order.
		list.populate( new WFSAddr[0] );
		for(Iterator iter = inList.iterator(); iter.hasNext();) {
			Object tempObj = iter.next();
			if (tempObj != null && tempObj instanceof WFSAddr) {
				list.addEntry((WFSAddr)tempObj);
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// Resource set-up methods
	//////////////////////////////////////////////////////////////////////////////
	private static void resourceDefaults() {
		// Used as Width of the content pane
		userPaneWidth = 340;
		
		// Used as Height of the content pane
		userPaneHeight = 185;
		
		// Used as Add... Button label
		addBtn = "Add...";
		
		// Used as Remove Button label
		removeBtn = "Remove";
		
		// Used as ZERO mnemonic char
		zeroMne = '0';
		
		// Used as Confirmation message for removing users
		removeUserConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		
		// Used as Confirmation dialog title
		firewarePolicyManager = "Fireware Policy Manager";
	}
	
	/**
	 * Each key replaces its default only when the bundle yields a non-null value. A mnemonic value
	 * is trimmed and its first character used, so " R " gives 'R'. All keys share one try block,
	 * so an exception on one key leaves the remaining keys at their defaults.
	 */
	private static void initLocalization() {
		String resValue;
		Integer resInt;
		
		try { 
			resInt = LocalizeUtils.getResInt(res, "UsersPane.ui.userPane.width");
			if ( resInt != null )	userPaneWidth = resInt.intValue();
			
			resInt = LocalizeUtils.getResInt(res, "UsersPane.ui.userPane.height");
			if ( resInt != null )	userPaneHeight = resInt.intValue();
			
			resValue = LocalizeUtils.getResStr(res, "UsersPane.ui.addBtn");
			if ( resValue != null )	addBtn = resValue;
			
			resValue = LocalizeUtils.getResStr(res, "UsersPane.ui.removeBtn");
			if ( resValue != null )	removeBtn = resValue;
			
			resValue = LocalizeUtils.getResStr(res, "UsersPane.ui.zeroMne.mne");
			if ( resValue != null )	zeroMne = resValue.trim().charAt(0);
			
			resValue = LocalizeUtils.getResStr(res, "UsersPane.msg.removeUserConfirmationMsg");
			if ( resValue != null )	removeUserConfirmationMsg = resValue;
			
			resValue = LocalizeUtils.getResStr(res, "UsersPane.msg.firwarePolicyManager");
			if ( resValue != null )	firewarePolicyManager = resValue;
			
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}
	
}
