/*
 * Lets the user pick one or more authentication users or groups for a chosen target type
 * (firewall, PPTP, SSLVPN or L2TP) and turns the selection into address objects. The constructor
 * fetches all entries once and splits them into per-type user and group lists. It then builds the
 * widgets, fills the type combo from the mode flags and restores the last type and filter from
 * static fields shared by every instance. Changing the type or filter swaps the list contents, and
 * changing the selection refreshes the label and the content status. ok() converts the selection
 * into WFSAddr objects that getUserObject() returns.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/*
 *	Panel for assigning multiple Users/Groups to
 *	a Firewall, PPTP, SSLVPN or L2TP object.
 */

public class AddUserPane extends AbstractPropPane {
	
	static Logger logger	= Logger.getLogger(AddUserPane.class);
	/**
	 * Bundle name loaded once in the static initializer; if loading fails the English defaults
	 * from resourceDefaults() stay in use.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;
    
	//  modify these variables if need to
	private static String typeLbl, groupsLbl, usersLbl, AddBtn,
					  userTxt,
					  groupTxt;


	/**
	 * These literals serve both as the type combo items and as the keys that populateList and
	 * generateWFSaddr compare against, so they are never localized.
	 */
	protected static final String TYPE_FIREWALL		= "Firewall";
	protected static final String TYPE_PPTP 	 	= "PPTP";
	protected static final String TYPE_SSLVPN		= "SSLVPN";
	protected static final String TYPE_L2TP 	 	= "L2TP";

	/**
	 * Each flag is its own bit, so flags can be OR'ed together and initialize() tests each one
	 * with a bitwise AND.
	 */
	public static final int CHOICE_FIREWALL_MODE	= 0x0001;
	public static final int CHOICE_PPTP_MODE 		= 0x0002;
	public static final int CHOICE_SSLVPN_MODE 		= 0x0008;
	public static final int CHOICE_L2TP_MODE 		= 0x0010;

	/**
	 * All four bits together give 0x01|0x02|0x08|0x10 = 0x1B (27).
	 */
	public static final int CHOICE_ALL_MODE 		= 
							  CHOICE_FIREWALL_MODE	|
							  CHOICE_PPTP_MODE 		|
							  CHOICE_SSLVPN_MODE 	|
							  CHOICE_L2TP_MODE		;

	/**
	 * Static, so the last type and filter picked carry over to the next pane opened; initState()
	 * seeds them with Firewall and the user filter text.
	 */
	protected static String curChoice;
	protected static String curFilter;     


	private IPropertyManager propManager;
	private int  choiceMode; // mode flags
	
	/**
	 * Full sorted list of entries; the eight per-type lists below hold references to the same
	 * element objects.
	 */
	private ArrayList<AuthGroupObjUI> usrsGrps;
	private ArrayList<AuthGroupObjUI> firewallGrps, firewallUsrs;
	private ArrayList<AuthGroupObjUI> pptpGrps,		pptpUsrs;
	private ArrayList<AuthGroupObjUI> sslvpnGrps,	sslvpnUsrs;
	private ArrayList<AuthGroupObjUI> l2tpGrps,		l2tpUsrs;

	/**
	 * Stays null until syncValues() runs, so getUserObject() returns null if ok() was never
	 * reached.
	 */
	private ArrayList<WFSAddr> retObjs = null;

	/**
	 * The label texts are static fields filled during class initialization, which finishes before
	 * any instance field initializer runs.
	 */
	private JLabel lblType = new JLabel(typeLbl);
	private JComboBox cbxType = new JComboBox();
	private JLabel lblUserGroup = new JLabel("");
	private JComboBox cbxFilter = new JComboBox();
	private JScrollPane scpEntries = new JScrollPane();
	/**
	 * Subclass that supplies a per-row tooltip.
	 */
	private JList lstEntries = new MyJList();
	private JButton btnAdd = new JButton(AddBtn);

	//Component initialization

	/**
	 * Creates the pane.
	 * @param propManager	IPropertyManager
	 * @param choiceMode	combination of the CHOICE_*_MODE flags
	 */
	public AddUserPane(IPropertyManager propManager, int choiceMode){
		// The steps depend on each other: the lists must exist and the combo models must be filled
		// before initializeState() calls populateList(). A failure is only logged, so the pane can
		// be left partly built.
		try {
			this.propManager	= propManager;
			this.choiceMode		= choiceMode;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	private void initData(){
		firewallGrps = new ArrayList<AuthGroupObjUI>();
		firewallUsrs = new ArrayList<AuthGroupObjUI>();
		// Collections.sort needs AuthGroupObjUI to be Comparable. The firewall lists take every
		// entry, split only by isTypeUser().
		usrsGrps = AuthGroupObjUI.getAllEditableUsersGroups(propManager, true);
		Collections.sort(usrsGrps);   // get the real users and group entries
		for(AuthGroupObjUI ui : usrsGrps){
			if(ui.isTypeUser())		firewallUsrs.add(ui);
			else					firewallGrps.add(ui);
		}//endfor
		
		pptpGrps  = new ArrayList<AuthGroupObjUI>();
		pptpUsrs  = new ArrayList<AuthGroupObjUI>();
		// add the group
		AuthGroupObjUI ui = null;
		// The PPTP group list offers only the first entry named PPTP-Users, and the loop stops at
		// that match.
		for(Iterator iter = usrsGrps.iterator(); iter.hasNext();){
			AuthGroupObjUI item = (AuthGroupObjUI) iter.next();
			if( item.getName().equals("PPTP-Users")) {
				ui = item; 
				break;
			}
		}//endfor
		if(ui != null) pptpGrps.add(ui); // just wanted this group with fall through

		// PPTP users are the users whose auth server equals that group's server. For example, with
		// the group on server A, users on A are listed and users on B are not. Without the group,
		// both PPTP lists stay empty.
		if(ui != null){
			String authServer = ui.getAuthServer();
			// add list of users
			for(Iterator iter = usrsGrps.iterator(); iter.hasNext();){
				AuthGroupObjUI item = (AuthGroupObjUI) iter.next();
				if( item.isTypeUser() && authServer.equals(item.getAuthServer())) {
						pptpUsrs.add(item); 
				}
			}//endfor
		}


		sslvpnGrps  = new ArrayList<AuthGroupObjUI>();
		sslvpnUsrs  = new ArrayList<AuthGroupObjUI>();
		// SSLVPN offers every user and every group except hotspot groups; L2TP below uses the same
		// rule.
		for(AuthGroupObjUI item : usrsGrps){
			if(item.isTypeUser())			sslvpnUsrs.add(item);
			else{
				if(item.isHotspotGroup())	continue;
				sslvpnGrps.add(item);
			}
		}//endfor
		
		l2tpGrps  = new ArrayList<AuthGroupObjUI>();
		l2tpUsrs  = new ArrayList<AuthGroupObjUI>();
		for(AuthGroupObjUI item : usrsGrps){
			if(item.isTypeUser())			l2tpUsrs.add(item);
			else{
				if(item.isHotspotGroup())	continue;
				l2tpGrps.add(item);
			}
		}//endfor
		
	}
	
	private void jbInit() throws Exception {
		cbxFilter.setBackground(Color.white);
		scpEntries.getViewport().add(lstEntries, null);
		UIUtils.smallButton(btnAdd);
		// Widest of the type, Groups and Users labels, e.g. 30, 45 and 38 pixels give 45. Both
		// label columns get this width so they line up and the list does not shift when the label
		// text switches.
		int maxwidth = Math.max(Math.max(lblType.getPreferredSize().width,
								  new JLabel(groupsLbl).getPreferredSize().width),
        						  new JLabel(usersLbl).getPreferredSize().width);
		lblType.setPreferredSize(new Dimension(maxwidth, lblType.getPreferredSize().height)); 
		lblUserGroup.setPreferredSize(new Dimension(maxwidth, lblType.getPreferredSize().height));
         cbxType.setPreferredSize(new Dimension(135, cbxType.getPreferredSize().height));
		cbxFilter.setPreferredSize(new Dimension(90, cbxFilter.getPreferredSize().height)); 
		scpEntries.setPreferredSize(new Dimension(232, 90));
		lblUserGroup.setHorizontalAlignment(SwingConstants.LEADING);
		lblUserGroup.setVerticalAlignment(SwingConstants.TOP);
		btnAdd.setVerticalAlignment(SwingConstants.TOP);
		
		setBorder(new EmptyBorder(6,6,0,0));
		setLayout(new BorderLayout(0,5));
		// North row holds the type label with the type and filter combos; the center row holds the
		// users/groups label, the scrolling list and the Add button pinned to the top right.
		JPanel tmpp = new JPanel(new BorderLayout(11,0));
		add(tmpp, BorderLayout.NORTH);
		tmpp.add(lblType, BorderLayout.WEST);
		JPanel tmpp2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        tmpp.add(tmpp2, BorderLayout.CENTER);
        tmpp2.add(cbxType);
		tmpp2.add(Box.createHorizontalStrut(7));
		tmpp2.add(cbxFilter);
		JPanel tmpp3 = new JPanel(new BorderLayout(5,0));
        add(tmpp3, BorderLayout.CENTER);
		tmpp3.add(lblUserGroup, BorderLayout.WEST);
		JPanel tmpp4 = new JPanel(new BorderLayout());
		tmpp3.add(tmpp4, BorderLayout.CENTER);
		tmpp4.setBorder(new EmptyBorder(0, 6, 0, 0));
		tmpp4.add(scpEntries, BorderLayout.CENTER);
		JPanel tmpp5 = new JPanel(new BorderLayout());
		tmpp3.add(tmpp5, BorderLayout.EAST);
		tmpp5.add(btnAdd, BorderLayout.NORTH);

		
		cbxFilter.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(ItemEvent e){
				cbxFilter_itemStateChanged(e);
			}
		});
		lstEntries.addListSelectionListener(new javax.swing.event.ListSelectionListener(){
			public void valueChanged(javax.swing.event.ListSelectionEvent e){
				lstEntries_valueChanged(e);
			}
		});
		cbxType.addItemListener(new java.awt.event.ItemListener(){
			public void itemStateChanged(ItemEvent e){
				cbxType_itemStateChanged(e);
			}
		});
		btnAdd.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAdd_actionPerformed(e);
			}
		});
	}

	//Initialize component
	private void initialize(){
		// Filter items are the localized strings, and populateList and guiComponentsState compare
		// the selection against these same strings.
		String[] filters = {
			userTxt,   groupTxt
		};
		cbxFilter.setModel(new DefaultComboBoxModel(filters));

		// Only flagged types are added, always in this order. For example,
		// CHOICE_PPTP_MODE|CHOICE_L2TP_MODE (0x12) gives PPTP then L2TP.
		Vector<String> vec = new Vector<String>();
		if ((choiceMode & CHOICE_FIREWALL_MODE)!=0) 
			vec.add(TYPE_FIREWALL);
		if ((choiceMode & CHOICE_PPTP_MODE)!=0) 
			vec.add(TYPE_PPTP);
		if ((choiceMode & CHOICE_SSLVPN_MODE)!=0) 
			vec.add(TYPE_SSLVPN);
		if ((choiceMode & CHOICE_L2TP_MODE)!=0) 
			vec.add(TYPE_L2TP);
        
		cbxType.setModel(new DefaultComboBoxModel(vec));
		
	    // A double click on a selected row acts like OK: this pane's ok() runs first, then the
	    // enclosing dialog's ok(), but only when the top-level ancestor is a CommonPropDialog.
	    lstEntries.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
				try{
					if(e.getClickCount()==2){
						if(lstEntries.getSelectedIndex() != -1){
							// since it is a double click, close the dialog like user selected ok
							// get parent object.
							Container parent = getTopLevelAncestor();
							if(parent instanceof CommonPropDialog){
								ok();
								((CommonPropDialog) parent).ok();
							}//endif
						}//endif
					}//endif
				}catch(Throwable t){
					t.printStackTrace();
					logger.error(t.getMessage(),t);
				}
        	}
        });
	}
	private void initializeState(){
		// JComboBox ignores an item that is not in a non-editable model, so if the saved type was
		// not enabled, the first item stays selected. The explicit populateList() covers the case
		// where the selection does not change and no SELECTED event fires.
		cbxType.setSelectedItem(curChoice);
		cbxFilter.setSelectedItem(curFilter);
		populateList();
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	//Populate the GUI
	private void populateValues(){}
	/**
	 * Rebuilds retObjs from scratch and maps each selected entry, using the currently selected
	 * type. It returns false as soon as generateWFSaddr yields null.
	 */
	private boolean syncValues(){

		retObjs = new ArrayList<WFSAddr>();
		String selectedType = (String) cbxType.getSelectedItem();
		Object[] list = lstEntries.getSelectedValuesList().toArray();
		WFSAddr addr = null;
		AuthGroupObjUI ui;
		for(int i = 0; i < list.length; i++){
			if(list[i] instanceof AuthGroupObjUI){
				ui = (AuthGroupObjUI) list[i];
				addr = generateWFSaddr( selectedType, ui.isTypeUser(),
										ui.getName(),
										ui.getAuthServer(),
										ui.getAuthObj().getName());
				if(addr == null) return false;
				retObjs.add(addr);
			}//endif
		}//endif
		return true;
	}

	/**
	 * return the user Object( s )  selected by this dialog.
	 * @return an ArrayList of Address Object(s) selected.
	 */
	public Object getUserObject(){
		return this.retObjs;
	}

	/**
	 * Picks one of eight address classes from the type and from whether the entry is a user or a
	 * group. A type other than the four constants gives null.
	 */
	private WFSAddr generateWFSaddr(String type, boolean isUser, String grpname, String authServer, String authObjName){
		WFSAddrGroup addR = null;
		if(type.equals(TYPE_FIREWALL)){
			if(isUser) addR = new WFSAddrAuthUsrObj(grpname, authServer, authObjName);
			else	   addR = new WFSAddrAuthGrpObj(grpname, authServer, authObjName);
		}else if(type.equals(TYPE_PPTP)){
			if(isUser) addR = new WFSAddrPptpUserObj(grpname, authServer, authObjName);
			else	   addR = new WFSAddrPptpGrpObj(grpname, authServer, authObjName);
		}else if(type.equals(TYPE_SSLVPN)){
			if(isUser) addR = new WFSAddrSslVpnUserObj(grpname, authServer, authObjName);
			else	   addR = new WFSAddrSslVpnGrpObj(grpname, authServer, authObjName);
		}else if(type.equals(TYPE_L2TP)){
			if(isUser) addR = new WFSAddrL2TPUserObj(grpname, authServer, authObjName);
			else	   addR = new WFSAddrL2TPGrpObj(grpname, authServer, authObjName);
		}
		return addR;
	}
	/**
	 * Any filter value other than the user text, including null, shows the Groups label.
	 */
	private void guiComponentsState(){
		String sel = (String)cbxFilter.getSelectedItem();
		if(sel!=null && sel.equals(userTxt)){
			lblUserGroup.setText(usersLbl);
		}else{
			lblUserGroup.setText(groupsLbl);
		}
	}
	/**
	 * With no row selected, the label turns red and false is returned; callers pass the result to
	 * fireContentStatus.
	 */
	public boolean getContentState(){
		Color fg = UIManager.getColor("Label.foreground");
		if(lstEntries.getSelectedIndex() == -1){
			lblUserGroup.setForeground(Color.red);
			return false;
		}else{
			lblUserGroup.setForeground(fg);
		}
		return true;
	}
	/**
	 * Returns 0 on success and 1 when validation or conversion fails or anything throws.
	 */
	public int ok(){
		try{
			if (!validateValues()) return 1;
			if(syncValues())	   return 0;

		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
		return 1;
	}
	private boolean validateValues(){
		return true;
	}
	/**
	 * Shows the hovered entry's tooltip. locationToIndex returns -1 for an empty list, and an
	 * empty tooltip string becomes null so no tip appears. The cast relies on populateList storing
	 * only AuthGroupObjUI entries.
	 */
	private class MyJList extends JList {
		public String getToolTipText(MouseEvent event) {
			String ret = null;
			int index = locationToIndex(event.getPoint());
			if(index <0 )
				return null;
			Object obj = getModel().getElementAt(index);
			if(obj != null){
				ret = ((AuthGroupObjUI)obj).getTooltip();
			}
			if (ret.equals("")) return null;
			return ret;
		}  
 }
	
	//UI Callback
	void cbxType_itemStateChanged(ItemEvent e){
		try{
			if(e.getStateChange() == ItemEvent.SELECTED){
				curChoice = (String)cbxType.getSelectedItem();
				populateList();
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	void lstEntries_valueChanged(javax.swing.event.ListSelectionEvent e){
		// Skips the intermediate events of a drag selection, so the status is fired once when the
		// selection settles.
		if(!e.getValueIsAdjusting()){
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}

	void cbxFilter_itemStateChanged(ItemEvent e){
		try{
			if(e.getStateChange() == ItemEvent.SELECTED){
				curFilter = (String)cbxFilter.getSelectedItem();
				populateList();
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	
	/**
	 * Picks one of the eight lists by type and filter; an unknown combination shows an empty list.
	 * The elements are copied into a new model, and JList.setModel clears the selection, so the
	 * content state turns false after every switch.
	 */
	private void populateList(){
		String selectedType = (String) cbxType.getSelectedItem();
		String selectedFiler = (String)cbxFilter.getSelectedItem();
		ArrayList<AuthGroupObjUI> dta=null;
		
		if(selectedType.equals(TYPE_FIREWALL)){
			if(selectedFiler.equals(userTxt)) dta = firewallUsrs;
			else if(selectedFiler.equals(groupTxt)) dta = firewallGrps;
		}else if(selectedType.equals(TYPE_PPTP)){
			if(selectedFiler.equals(userTxt)) dta = pptpUsrs;
			else if(selectedFiler.equals(groupTxt)) dta = pptpGrps;
		}else if(selectedType.equals(TYPE_SSLVPN)){
			if(selectedFiler.equals(userTxt)) dta = sslvpnUsrs;
			else if(selectedFiler.equals(groupTxt)) dta = sslvpnGrps;
		}else if(selectedType.equals(TYPE_L2TP)){
			if(selectedFiler.equals(userTxt)) dta = l2tpUsrs;
			else if(selectedFiler.equals(groupTxt)) dta = l2tpGrps;
		}//endif	
		
		if(dta == null){
			lstEntries.setModel(new DefaultListModel());
		} else {
			Object[] list = dta.toArray();
			DefaultListModel mydata = new DefaultListModel();
			for(int i=0; i < list.length; i++) mydata.addElement(list[i]);
			lstEntries.setModel(mydata);
		}
	}

	/**
	 * Opens the users/groups dialog over the enclosing Dialog or Frame. When the dialog reports
	 * code 0, all lists are rebuilt and the saved type and filter are restored, which drops the
	 * current selection.
	 */
	void btnAdd_actionPerformed(ActionEvent e){
		try{
			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg=null;
			if (parent instanceof Dialog){
				dlg = new UsersGroupsDialog((Dialog)parent, propManager, true);
			} else{
				dlg = new UsersGroupsDialog((Frame)parent, propManager, true);
			}//endif
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
			int retCode = dlg.getReturnCode();
			if( retCode == 0 ){
				// we created new objects, so we need to repopulate Our lists
				initData();
				populateValues();
				initializeState();
			}//endif
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	//////////////////			Resource Management				//////////////////////
	private static void resourceDefaults() {
	
		// English fallbacks, used when the bundle is missing or lacks a key.
		typeLbl 	= "Type";
		groupsLbl 	= "Groups:";
		usersLbl 	= "Users:";
		AddBtn 		= "Add...";

		userTxt 	= "User";
		groupTxt 	= "Group";
	}

	/**
	 * Each key replaces its default only when a non-null string comes back.
	 */
	private static void initLocalization() {
		String str = null;
		try {
			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.typeLbl"))!=null) typeLbl = str;
			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.groupsLbl"))!=null) groupsLbl = str;
			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.usersLbl"))!=null) usersLbl = str;
			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.AddBtn"))!=null) AddBtn = str;

			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.dropDown.user"))!=null) userTxt = str;
			if ((str=LocalizeUtils.getResStr(res, "AddUserPane.ui.dropDown.group"))!=null) groupTxt = str;
		} 
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	/**
	 * Runs after initLocalization so curFilter holds the same possibly localized string the filter
	 * combo shows.
	 */
	private static void initState() {
		curChoice = TYPE_FIREWALL;  curFilter = userTxt;
	}
	///////////////////////////////////////////////////////////////////////////////

	static {
		// Defaults go first so the labels are never null, even when the bundle load or the lookups
		// fail.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
			initState();
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}

}
