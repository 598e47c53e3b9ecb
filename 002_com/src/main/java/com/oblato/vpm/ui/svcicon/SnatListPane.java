/*
 * Shows the user-created source-NAT action objects of a configuration in a Swing list and lets the
 * user add, edit and remove them. It works either as a management pane or as a picker whose
 * selected entry becomes the pane's user object. The constructor loads entries from the property
 * manager or takes a supplied list, sorts them and fills the list model. Add, edit and remove then
 * change only the in-memory entry list. Nothing is written back until ok(), which validates,
 * rebuilds the user-created NAT objects with their ".snat" aliases from the entries, and announces
 * deferred template deletions.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SnatListPane extends AbstractPropPane  {

	//
	// LOCALIZATION STATIC RESOURCES
	//

	static final Logger logger = Logger.getLogger(SnatListPane.class);

	/**
	 * Base name of the bundle read by initLocalization; keys found there override the defaults set
	 * in resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults are set first so every static text field has a value even if the bundle cannot
		// be loaded; any throwable is only logged, so loading this class does not fail here.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();  // customize resources from file
		} catch (Throwable t) {   
			logger.error(t.getMessage(), t);
		}
		// Assigned after the try block so the gaps hold even when resource loading fails; they are
		// not read from the bundle.
		layout1Hgap = 7;
		layout1Vgap = 7;
		layout2Vgap = 3;
	}
	
	//
	// SELECT NAT OBJECT DIALOG RES
	//
	
	private IPropertyManager propManager;
	
	/**
	 * Working copy of the entries on screen; add, edit and remove act on this list, and syncValues
	 * rebuilds the stored NAT configuration from it at OK.
	 */
	private ArrayList<ListSnatEntry> snatListEntries;
	
	//deleteObjList for template (remember the deleted obj, then execute it at OK()
	private Vector markForDeleteList;
	
	/**
	 * When true the pane acts as a picker: a hint label is shown, double-click presses the OK
	 * button, getUserObject returns the selection and validateValues checks it.
	 */
	private boolean allowSelection = false;
	
	private JScrollPane scpSnats = new JScrollPane();
	private MyJList lstSnats = new MyJList();
	private JLabel lblDescr1 = new JLabel();
	private JPanel pnlButtons = new JPanel();
	private JButton btnAdd = new JButton();
	private JButton btnEdit = new JButton();
	private JButton btnRemove = new JButton();

	private UtilButtonPanel panelButton;

	/**
	 * Set by setGUIEnabled; in this mode Remove stays disabled for any selection and Edit is
	 * enabled only for non-predefined entries.
	 */
	private boolean viewOnly = false;
	
	//
	// LOCALIZATION VARIABLES (assigned in static initialization)
	//
	
	private static int layout1Hgap;
	private static int layout1Vgap;
	private static int layout2Vgap;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String descr;
	private static String selDescr; //to select NAT pane
	private static String addBtn;
	private static String addBtnMne;
	private static String viewBtn;
	private static String viewBtnMne;
	private static String editBtn;
	private static String editBtnMne;
	private static String removeBtn;
	private static String removeBtnMne;
	private static String descrTemplate;
	private static String removeOtherAddressesMsg;
	private static String msgRemoveWarning;
	private static String msgRemoveError;

	//
	// CONSTRUCTOR
	//
	
	public SnatListPane(IPropertyManager propManager, UtilButtonPanel panelButton, 
			boolean allowSelection) {
		this(propManager, panelButton, allowSelection, null);
	}
	
	/**
	 * The call order matters: texts are set before layout, data is loaded before populateValues
	 * sorts it, and initialize installs the renderer before populateValues replaces the empty
	 * model. Any failure is logged and leaves a partly built pane instead of throwing.
	 */
	public SnatListPane(IPropertyManager propManager, UtilButtonPanel panelButton, 
			boolean allowSelection, ArrayList<ListSnatEntry> snatList) {
		try {
			this.propManager = propManager;
			this.panelButton = panelButton;
			this.allowSelection = allowSelection;
			initUiResources();
			initData(snatList);
			jbInit();
			initialize();
			populateValues();
			initializeState();

        	//set preferred size for both stand alone and dymanic edit
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Returns the selected entry, or null when nothing is selected, only in selection mode;
	 * otherwise always null.
	 */
	public Object getUserObject() {
		if(allowSelection)
			return getSelectedEntry();
		else
			return null;
	}
	
	/**
	 * Marks the pane view-only whatever the flag, relabels Edit as View with its own mnemonic, and
	 * gives all three buttons the flag; later selection changes recompute them in
	 * guiComponentsState.
	 */
	public void setGUIEnabled(boolean bl) {
		viewOnly = true;
		btnAdd.setEnabled(bl);
		btnEdit.setEnabled(bl);
		btnEdit.setText(viewBtn);
		UIUtils.setMnemonic(btnEdit, viewBtnMne);
		btnRemove.setEnabled(bl);
	}
		
	//
	// GUI INITIALIZATION
	//

	private void initData(ArrayList<ListSnatEntry> snatList) {
		//user may remove object temporarely
		snatListEntries = new ArrayList<ListSnatEntry>();
		markForDeleteList = new Vector<String>();
		// With no supplied list, every object of the "nat" property list is read and only
		// user-created ones are wrapped as entries. A supplied list is copied into a fresh
		// ArrayList, so removals here do not change the caller's list, though the entries
		// themselves are shared.
		if(snatList == null) {
			NATLoadBalObj[] allNatObjs = (NATLoadBalObj[]) propManager.getPropList("nat");
			for(int i=0; i<allNatObjs.length; i++) {
				if(allNatObjs[i].isUserCreatedObj()) {
					ListSnatEntry entry = new ListSnatEntry(propManager, allNatObjs[i]);
					snatListEntries.add(entry);
				}
			}
		} else {
			snatListEntries.addAll(snatList);
		}
	}

	private void jbInit() throws Exception {
		// Description on top, scrolling list in the center, optional picker hint at the bottom and
		// the button column on the right.
		setLayout(new BorderLayout(layout1Hgap, layout1Vgap));
		add(lblDescr1, BorderLayout.NORTH);
		
		scpSnats.getViewport().add(lstSnats, null);
		add(scpSnats, BorderLayout.CENTER);

		if(allowSelection) {
			add(new JLabel(selDescr), BorderLayout.SOUTH);
		}

		//pnlButtons
		VerticalFlowLayout pnlButtonsLayout = new com.borland.jbcl.layout.VerticalFlowLayout();
		pnlButtonsLayout.setAlignment(VerticalFlowLayout.TOP);
		pnlButtonsLayout.setHgap(0);
		pnlButtonsLayout.setVgap(layout2Vgap);
		pnlButtonsLayout.setVerticalFill(false);
		pnlButtons.setLayout(pnlButtonsLayout);
		add(pnlButtons, BorderLayout.EAST);

		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);
		pnlButtons.add(btnAdd, null);
		pnlButtons.add(btnEdit, null);
		pnlButtons.add(btnRemove, null);

		// Single selection, so the handlers below see at most one selected value.
		lstSnats.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstSnats.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				lstSnats_keyPressed(e);
			}
		});
		lstSnats.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstSnats_valueChanged(e);
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
	}

	//customized cell renderer for this class
	private class CustomizedListCellRenderer extends DefaultListCellRenderer {
	
		/**
		 * Colors are read once per renderer from the UI manager keys.
		 */
		private Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground");
		private Color templateEntryForeground = VpmUIManager.getColor("default.template.foreground");
		
		public CustomizedListCellRenderer() {
			super();
		}
	
		public Component getListCellRendererComponent(
			JList list,
			Object value, //value to display
			int index, //cell index
			boolean isSelected, //is the cell selected
			boolean cellHasFocus)  //the list and the cell have the focus
		{			
		
			// The superclass call applies selection colors first. A predefined entry takes the
			// predefined color even if it is also a template; other entries keep the default
			// foreground.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if( value instanceof ListSnatEntry ) {
				NATLoadBalObj userObj = ((ListSnatEntry) value).getUserObj();
				if(userObj != null) {
					if(userObj.isPredefined()) {
						setForeground(predefinedEntryForegrond);
					} else if(userObj.isTemplateObj()) {
						setForeground(templateEntryForeground);
					}
				}
			}
		
			setText(value.toString());
			return this;
		}		
	}
	
	private class MyJList extends JList {
		/**
		 * Gives each cell its own tooltip from the entry under the mouse; an empty tooltip text
		 * becomes null so no tooltip is shown.
		 */
		public String getToolTipText(MouseEvent evt) {
			String retStr = null;
		
			// Get the current cell
			int index = locationToIndex(evt.getPoint());
		
			// locationToIndex returns -1 when the list is empty.
			if (index < 0) {
				return null;
			}

			Object lbl = getModel().getElementAt(index);
			if(lbl != null) {
				retStr = ((ListSnatEntry) lbl).getToolTipTxt();	
			}
			
			if(retStr.equals("")) {
				retStr = null;
			}
			
			return retStr;	
			
		}
	}

	private void initialize() {
		//use customized cell renderer
		lstSnats.setModel(new DefaultListModel());
		lstSnats.setCellRenderer(new CustomizedListCellRenderer());

		// A double-click with exactly one selected entry presses OK in selection mode or opens the
		// edit dialog otherwise; a single click only refreshes button states.
		lstSnats.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					//Double click
					if (e.getClickCount() == 2) {
						Object[] valAry = ((Object[]) lstSnats.getSelectedValuesList().toArray());
						if (valAry == null || valAry.length != 1)
							return;
						else {
							ListSnatEntry selObj = (ListSnatEntry) valAry[0];
							if(allowSelection) {
								panelButton.getOkButton().doClick();
							} else {
								//edit
								handleEdit(selObj);	
							}
						
						}					
					} else {
						guiComponentsState();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
	}

	private void initializeState() {
		// Template mode swaps in the template description. getContentState is always true, so the
		// fired status never blocks the dialog.
		if( propManager.isTemplateMode()) {
			lblDescr1.setText((String) SnatListPane.descrTemplate);
		} else {
			lblDescr1.setText((String) SnatListPane.descr);
		}
		
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {
		//use customized sort, predefined as first item
		Collections.sort( snatListEntries, new SnatComparator());
		// A new model is built instead of editing the current one; btnAdd_actionPerformed uses the
		// same pattern after re-sorting.
		DefaultListModel model = new DefaultListModel();
		for(Object obj : snatListEntries) {
			model.addElement(obj);
		}
		lstSnats.setModel(model);
	}

	private void syncValues()
	{
		//step 1: delete original snat objects
		NATLoadBalObj[] allNatObjs = (NATLoadBalObj[]) propManager.getPropList("nat");
		for(NATLoadBalObj obj : allNatObjs) {
			if(obj.isUserCreatedObj()) {
				//remove all
				propManager.delProp(obj);
			}
		}
		
		//step 2: first remove snat alias and address groups
		for(int i=0; i<allNatObjs.length; i++) {
			if( allNatObjs[i].isUserCreatedObj() ) {
				NATLBBaseMapObj[] mapObjs = allNatObjs[i].getItems();
				
				// Both address groups of each mapping are deleted through delAddressGroup; mapping
				// kinds other than the two handled are only logged.
				for(int j=0; j<mapObjs.length; j++) {
					if( mapObjs[j] instanceof NATPortForwMapObj  ) {
						NATPortForwMapObj objNatPort = (NATPortForwMapObj)mapObjs[j];
						//extaddress and toaddress may refer to the same group or "Firebox" may make more group remove in this logic.
						delAddressGroup( objNatPort.getExtAddressObjName() );
						delAddressGroup( objNatPort.getToAddressObjName() );
					} else if( mapObjs[j] instanceof LoadBalVirtualIPMapObj  ) {
						LoadBalVirtualIPMapObj objNatLoadBal = (LoadBalVirtualIPMapObj)mapObjs[j];
						delAddressGroup( objNatLoadBal.getExtAddr() );
						delAddressGroup( objNatLoadBal.getAddressGroup() );
					} else {
						logger.warn("Unknown NAT type: " + allNatObjs[i] + " ("+ mapObjs[j] + ")");
					}					
				}
				
				//remove the alias
				String matchName = allNatObjs[i].getName() + ".snat";
				AliasTripletObj aliasTripletObj = (AliasTripletObj)propManager.getProp("alias", matchName);
				if(aliasTripletObj != null) {
					propManager.delProp(aliasTripletObj);
				}
			}			
		}
		
		//step 3: create snat alias members	
		for(int i=0; i<snatListEntries.size(); i++) {
			ListSnatEntry listObj = snatListEntries.get(i);
			NATLoadBalObj natLoadBalObj = listObj.getUserObj();
			String sName = natLoadBalObj.getName();
			ArrayList tmpConverted = listObj.getTmpMembers();

			boolean isLoadBal = false;
			boolean isNat = false;
			// Any load-sharing member makes the type "Load Balancing", even when static NAT
			// members are also present. Otherwise any static NAT member gives "Port Forwarding
			// NAT". With neither, the NAT object is dropped and only the alias is stored. Example:
			// members [static NAT, load sharing] give "Load Balancing".
			for(int j=0; j<tmpConverted.size(); j++) {
				if(tmpConverted.get(j) instanceof WFSAddrServerLoadSharingObj) {
					isLoadBal = true;
				} else if(tmpConverted.get(j) instanceof WFSAddrStaticNatObj) {
					isNat = true;
				}
			}
			
			if(isLoadBal) {
				natLoadBalObj.setType("Load Balancing");
			} else if(isNat) {
				natLoadBalObj.setType("Port Forwarding NAT");
			} else {
				//other SNAT options, ignore here
				natLoadBalObj = null;
			}
			
			//recreate new NAT alias
			AliasTripletObj aliasTripletObj = new AliasTripletObj( sName + ".snat" );
			aliasTripletObj.setProperty(32);			
			if(aliasTripletObj == null) {
				logger.error("Fail to create an alias for snat action: " + sName);				
			} else {
				if(natLoadBalObj != null) {
					// Existing mapping items are cleared before conversion; each member is
					// converted with this NAT object (or null) and the ".snat" suffix.
					natLoadBalObj.clearAllItems();
				}
				for(int j=0; j<tmpConverted.size(); j++) {
					Object aliaMember = WFSAddrUtils.toAliasTripletMember(
							propManager, 
							sName, 
							(WFSAddr)tmpConverted.get(j), 
							natLoadBalObj, 
							".snat");
					// Null conversion results and results that are not alias members are logged
					// and skipped, so the alias may end up with fewer members than the entry.
					if(aliaMember != null) {
						if(aliaMember instanceof AliasTripletMember) {
							aliasTripletObj.addMember((AliasTripletMember) aliaMember);
						} else {
							logger.warn("Not supporting member: " + aliaMember);
						}
					} else {
						logger.warn("Error creating alias member for SNAT alias: " + sName);
					}
				}
			}
	
			//step 4: NAT refers to alias
			propManager.putProp(aliasTripletObj);
			if(natLoadBalObj != null) {
				propManager.putProp(natLoadBalObj);
			}
		}
	}

	//delete the address group, unless it is the Firebox address
	private void delAddressGroup(String addrGroupName) {
		// Null names and the one reserved group name are skipped, and missing groups are ignored.
		// When both names of a mapping refer to the same group, the second call finds nothing to
		// delete.
		if (null != addrGroupName && !"Firebox".equals(addrGroupName)) {
			AddressGroupObj group = (AddressGroupObj) propManager.getProp("address-group", addrGroupName);
			if (group != null) {
				propManager.delProp(group);
			}
		}
	}

	//
	// UI and Event Logic
	//

	private void guiComponentsState() {

		if(allowSelection) {
			// OK is enabled first and disabled again below unless exactly one entry is selected.
			panelButton.getOkButton().setEnabled(true);
		}

		Object[] valAry = ((Object[]) lstSnats.getSelectedValuesList().toArray());
	
		// With single selection this branch means nothing is selected.
		if(valAry == null || valAry.length == 0 || valAry.length > 1){
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			if (allowSelection) {
				panelButton.getOkButton().setEnabled(false);
			}
		} else {
			if(viewOnly) {
				// In view mode predefined entries are locked, and other entries can be viewed but
				// never removed.
				if(((ListSnatEntry)valAry[0]).getUserObj().isPredefined()) {
					btnEdit.setEnabled(false);
					btnRemove.setEnabled(false);
				} else {
					//can edit from view mode
					btnEdit.setEnabled(true);
					//cannot remove in view mode
					btnRemove.setEnabled(false);
				}
			} else {
				// Predefined entries are locked, template entries can be edited but removed only
				// in template mode, and user-created entries allow both.
				if(((ListSnatEntry)valAry[0]).getUserObj().isPredefined()) {
					btnEdit.setEnabled(false);
					btnRemove.setEnabled(false);
				} else if(((ListSnatEntry)valAry[0]).getUserObj().isTemplateObj()) {
					//template object can be edited, but removed only in template mode
					btnEdit.setEnabled(true);
					if(propManager.isTemplateMode()) {
						btnRemove.setEnabled(true);
					} else {
						btnRemove.setEnabled(false);
					}
				} else {
					btnRemove.setEnabled(true);
					btnEdit.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Always true, so content status never disables the surrounding dialog.
	 */
	public boolean getContentState() {
		return true;
	}

	public void setOkEnable(boolean enable) {
		panelButton.getOkButton().setEnabled(enable);
	}
	
	/**
	 * Returns 0 on success and 1 when validation fails or any throwable is caught.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}
	
			// Restriction features are captured before syncValues changes the configuration and
			// passed to the check that runs after it.
			ConfigUtils.TemplateRestrictionFeatures temFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if(propManager.isTemplateMode()) {
				temFeatures = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}
			
			syncValues();
			
			// After the rebuild, the UI is told to reload policies before object reports run.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			
			ObjectUtils.objectReports(propManager);
			
			//template restriction check
			if(propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), temFeatures, propManager);
			}
			
			//update delete list for the removed objects
			Enumeration enumTmp = markForDeleteList.elements();
			while(enumTmp.hasMoreElements()) {
				String objName = enumTmp.nextElement().toString();
				propManager.notifyUIEvent(this, 
						"cmd.add.delete_obj", 
						new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.NAT, objName));
			}
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return 1;
	}

	//
	// VALIDATIONS
	//
	
	private boolean validateValues() {
		//pre-validation
		if(allowSelection) {
			// Runs only in selection mode, and there OK is enabled only with one selected entry,
			// so firstMember is expected to be non-null.
			boolean isLoadBal = false;
			ListSnatEntry firstMember  = (ListSnatEntry) lstSnats.getSelectedValue();
			isLoadBal = (firstMember).getUserObj().isLoadBalType();
			if(isLoadBal) {
				int res = UtilDialog.confirm_yes_no(
					getTopLevelAncestor(), 
					removeOtherAddressesMsg,
					ConfigConst.GENERIC_DIALOG_TITLE
					);
				// Only answer 0 continues; any other answer cancels the OK.
				if(res != 0) {
					return false;
				}
			}

			
			// A non-null result is the error text to show; null means the selected entry's members
			// are valid.
			String invalidSnatStr = ConfigUtils.isValidSnatExternalOrOptionalOrTrustOrCustom(
				propManager, 
				firstMember.getTmpMembers()
			);
			if(invalidSnatStr != null) {
				UtilDialog.error(
					getTopLevelAncestor(), 						
					invalidSnatStr,
					ConfigConst.GENERIC_DIALOG_TITLE
					);
				return false;
			}
		}
		return true;
	}
	
	//
	// EVENTS
	//
	
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			// The dialog is parented to the enclosing Dialog or Frame; a nonzero return code means
			// cancel and leaves the list unchanged.
			boolean isEdit = true; //new nat object
			Container parent = getTopLevelAncestor();
			SnatObjectDialog dlgObject;
	
			if (parent instanceof Dialog) {
				dlgObject = new SnatObjectDialog((Dialog)parent, propManager, snatListEntries, isEdit);
			} else {
				dlgObject = new SnatObjectDialog((Frame)parent, propManager, snatListEntries, isEdit);
			}
	
			dlgObject.snapToOffCenter(parent);
			dlgObject.setVisible(true);
	
			if ( dlgObject.getReturnCode() != 0 ) {
				return;
			}
	
			ListSnatEntry object = (ListSnatEntry)dlgObject.getUserObject();
			// A null user object adds nothing, but the list is still re-sorted and redisplayed.
			if (object != null) {
				snatListEntries.add(object);
			}
	
			//re-use customized sort, predefined as first item
			Collections.sort( snatListEntries, new SnatComparator());

			//update ui
			DefaultListModel model = new DefaultListModel();
			for(Object obj : snatListEntries) {
				model.addElement(obj);
			}
			lstSnats.setModel(model);
			lstSnats.repaint();
	
			//make sure ti will be refreshed
			lstSnats.setSelectedValue(object, true);
			guiComponentsState();
	
			fireContentStatus( getContentState() );
			
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		} 
	}
	
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			Object[] valAry = ((Object[]) lstSnats.getSelectedValuesList().toArray());
			// Edit needs exactly one selected entry.
			if (valAry == null || valAry.length != 1) {
				return;
			}
					
			ListSnatEntry selObj = (ListSnatEntry) valAry[0];
			// The selection is restored without scrolling after the dialog closes.
			handleEdit(selObj);
			lstSnats.setSelectedValue(selObj, false);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Also called by the Delete key with a null event, which this method does not read.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			int res = -1;

			Object[] valAry = ((Object[]) lstSnats.getSelectedValuesList().toArray());
			if (valAry == null || valAry.length == 0) {
				return;
			}
			
			//target item (NatObj, snat target, use it internally, not tmpList)
			ListSnatEntry itemSnatEntry = (ListSnatEntry) valAry[0];
			NATLoadBalObj item = itemSnatEntry.getUserObj();
			
			// Removal is refused, with an error listing the users, when any policy refers to the
			// object by name.
			if(!okToRemove(item)) {
				return;
			}
			
			//remove the members
			if(propManager.hasTemplateDeleteObjList()) {
				//first confirm delete from both sites or from current sites
				int delRet = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveWarning);
				if(delRet != 0 && delRet != 1) {
					return;
				}
				if(delRet == 0) {
					//only record temporarily, delobj list updated after being click ok.
					markForDeleteList.add(itemSnatEntry.toString());
				}
			} else {
				//no need pre-confirm about obj lists
				res = UtilDialog.confirm_yes_no(
					getTopLevelAncestor(),
					msgRemoveWarning,
					ConfigConst.GENERIC_DIALOG_TITLE
					);
				// Only answer 0 confirms removal.
				if(res != 0)
					return;
			}
			
			//should after confirming		
			CommonUtils.removeSelectedFromList(lstSnats);
			snatListEntries.remove(itemSnatEntry);

			guiComponentsState();
			fireContentStatus( getContentState() );
			
			//no more selection to confirm ok
			if(allowSelection) {
				// The removed entry was the selection, so nothing is left to confirm.
				panelButton.getOkButton().setEnabled(false);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	//used into this class
	private void handleEdit(ListSnatEntry listSnatEnrty) {
		
		// The dialog receives the shared entry list and the entry itself, so its changes act on
		// the entry directly; no return code is checked here.
		boolean isEdit = true; //edit existing nat object
		Object lbl = null;
		Container parent = getTopLevelAncestor();
		SnatObjectDialog dlgObject;

		if (parent instanceof Dialog) {
			dlgObject = new SnatObjectDialog((Dialog)parent, propManager, snatListEntries, listSnatEnrty, isEdit);
		} else {
			dlgObject = new SnatObjectDialog((Frame)parent, propManager, snatListEntries, listSnatEnrty, isEdit);
		}

		// Positioned relative to this pane, whereas the add dialog is positioned relative to the
		// top-level parent.
		dlgObject.snapToOffCenter(this);
		dlgObject.setVisible(true);			
	}
	
	void lstSnats_valueChanged(ListSelectionEvent e) {
		// Intermediate events while the selection is still adjusting are ignored.
		if(!e.getValueIsAdjusting()) {
			guiComponentsState();
		}
	}
	
	void lstSnats_keyPressed(KeyEvent e) {
		try {
			switch (e.getKeyCode()) {
				case KeyEvent.VK_DELETE:
					btnRemove_actionPerformed(null);
					break;
				default:
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}

	//
	// UTILITY METHODS
	//
	
	//return selected NATPane obj (user created object).
	private ListSnatEntry getSelectedEntry() {
		//return object in current obj, not converted one from tmpList
		return (ListSnatEntry)lstSnats.getSelectedValue();
	}
	
	/**
	 * Collects the names of service icons whose policy NAT, after trimming, equals the NAT name
	 * exactly, e.g. " web " matches "web"; null and blank values are skipped.
	 */
	private boolean okToRemove(NATLoadBalObj natObj) {
	
		ArrayList lstNames = new ArrayList();
	
		ServiceIconObj[] allSvcs = (ServiceIconObj[])
		propManager.getPropList("service-icon");
	
		for (int i=0; i<allSvcs.length; i++) {
			String policyNat1 = allSvcs[i].getPolicyNAT();
			if(policyNat1!=null){
				String policyNat2 = policyNat1.trim();
				if(!policyNat2.equals("")){
					if(policyNat2.equals(natObj.getName()))
						lstNames.add(allSvcs[i].getName());
					}
			}
		}
		if (lstNames.size() > 0) {
			showUsedByErrorDialog(lstNames, natObj.getName());
			return false;
		}
		return true;
	}
	
	/**
	 * Formats the removal error with the object name, then appends policy names. After the fourth
	 * name, more names are replaced by ", ...", e.g. six policies give "a, b, c, d, ..." and
	 * exactly four give "a, b, c, d".
	 */
	protected void showUsedByErrorDialog(ArrayList lstPolicies, String mainStr) {
		if (lstPolicies == null) return;
		
		StringBuffer sb = new StringBuffer();
		Object[] msgArgs = new Object[] {mainStr};
		// The doubled single quotes in the pattern are MessageFormat's escape for a literal quote
		// around the name.
		String str = MessageFormat.format(msgRemoveError, msgArgs);
		sb.append(str);
		
		String[] policies = (String[]) lstPolicies.toArray(new String[0]);;
		sb.append(" ");

		for (int i = 0; i < policies.length; i++) {
			sb.append(policies[i]);
			if (i < policies.length - 1) {
				sb.append(", ");
				if(i >= 3) {
					sb.append("...");
					break;
				}
			}
		}
		UtilDialog.error(
			getTopLevelAncestor(), 
			sb.toString(), 
			ConfigConst.GENERIC_DIALOG_TITLE
			);
	}
	
	//sort snat list, put predefined obj first, then template obj, then by name
	private static class SnatComparator implements Comparator {

		//return < 0 if a<b
		//return 0 if a == b
		//return > 0 if a > b
		public int compare( Object listSnatEnrtyA, Object listSnatEnrtyB ) {
			// Orders predefined entries first, then templates before user-created ones. Names are
			// compared case-sensitively with null treated as empty, and only when neither earlier
			// case applies. Predefined pairs and template pairs compare equal, so the stable
			// Collections.sort keeps their previous order.
			ListSnatEntry listA = (ListSnatEntry )listSnatEnrtyA;
			ListSnatEntry listB = (ListSnatEntry )listSnatEnrtyB;
			if( listA.getUserObj().isPredefined() && listB.getUserObj().isPredefined() ) {
				return 0; //two predefined
			} else if( listA.getUserObj().isPredefined() && !(listB.getUserObj().isPredefined())) {
				return -1;
			} else if( !(listA.getUserObj().isPredefined()) && listB.getUserObj().isPredefined()) {
				return 1;
			} else if( listA.getUserObj().isTemplateObj() && listB.getUserObj().isTemplateObj()) {
				return 0; //two template
			} else if( listA.getUserObj().isTemplateObj() && listB.getUserObj().isUserCreatedObj()) {
				return -1;
			} else if( listA.getUserObj().isUserCreatedObj() && listB.getUserObj().isTemplateObj()) {
				return 1;
			} else {
				//sort by name
				String itemNameA = (String) listA.getUserObj().getName();
				String itemNameB = (String) listB.getUserObj().getName();
				if(itemNameA == null) {
					itemNameA = "";
				}
		
				if(itemNameB == null) {
					itemNameB = "";
				}
				return itemNameA.compareTo(itemNameB);
			}		
			
		}

	}

	//
	// LOCALIZATION
	//
	
	private static void resourceDefaults() {
		//METHOD UNSPECIFIC
		rootPaneWidth = 370;
		// Built-in texts and sizes used when the bundle lacks a key.
		rootPaneHeight = 280;
		descr = "<html>Add, edit or remove an SNAT or Server Load Balancing action.</html>"; 
		descrTemplate = "<html>Add, edit or remove an SNAT action.</html>"; 
		selDescr = "<html>The selected SNAT object will be added to the policy.</html>";
		addBtn = "Add...";
		addBtnMne = "A";
		viewBtn = "View...";
		viewBtnMne = "V";
		editBtn = "Edit...";
		editBtnMne = "E";
		removeBtn = "Remove";
		removeBtnMne = "R";
			
		msgRemoveWarning = "Are you sure you want to remove the selected SNAT object?";
		msgRemoveError = "Cannot remove ''{0}'' because it is used by policy(s): ";
		removeOtherAddressesMsg = "Server load balancing must not be used with other addresses.\nDo you want to remove those addresses first?"; 
	}

	/**
	 * Each bundle key overrides its default only when present, and mnemonics must also be
	 * non-empty. The View text and mnemonic are not read from the bundle.
	 */
	private static void initLocalization() {
		try {
			
			Integer rpwInt = LocalizeUtils.getResInt(res, "SnatListPane.rootPane.width");
			if( rpwInt != null ) {
				rootPaneWidth = rpwInt.intValue();
			}
			rpwInt = LocalizeUtils.getResInt(res, "SnatListPane.rootPane.height");
			if( rpwInt != null ) {
				rootPaneHeight = rpwInt.intValue();
			}
			String str = LocalizeUtils.getResStr(res, "SnatListPane.topDescr");
			if (str != null) {
				descr = str;
			}		
			str = LocalizeUtils.getResStr(res, "SnatListPane.topDescrTemplate");
			if (str != null) {
				descrTemplate = str;
			}	
			str = LocalizeUtils.getResStr(res, "SnatListPane.selDescr");
			if (str != null) {
				selDescr = str;
			}
	
			//UI Buttons
			str = LocalizeUtils.getResStr(res, "ui.btnAddText");
			if (str != null)
				addBtn = str;
			if((str = LocalizeUtils.getResStr(res, "ui.btnAddText.mne")) != null)
			  if(str.length() > 0)
			    addBtnMne=str;

			str = LocalizeUtils.getResStr(res, "ui.btnEditText");
			if (str != null)
				editBtn = str;
			if((str = LocalizeUtils.getResStr(res, "ui.btnEditText.mne")) != null)
			  if(str.length() > 0)
			    editBtnMne=str;
	
			str = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
			if (str != null)
				removeBtn = str;
			if((str = LocalizeUtils.getResStr(res, "ui.btnRemoveText.mne")) != null)
			  if(str.length() > 0)
			    removeBtnMne=str;
	
			str = LocalizeUtils.getResStr(res, "SnatListPane.msg.removeOtherAddresses");
			if (str != null) {
				removeOtherAddressesMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "SnatListPane.msg.removeWarning");
			if (str != null) {
				msgRemoveWarning = str;
			}
			
			str = LocalizeUtils.getResStr(res, "SnatListPane.msg.removeError");
			if (str != null) {
				msgRemoveError = str;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void initUiResources()
	{
		// The normal description is set here, and initializeState later replaces it with the
		// template text in template mode.
		lblDescr1.setText(descr);			
		btnAdd.setText(addBtn);
		UIUtils.setMnemonic(btnAdd, addBtnMne);

		btnEdit.setText(editBtn);
		UIUtils.setMnemonic(btnEdit, editBtnMne);

		btnRemove.setText(removeBtn);
		UIUtils.setMnemonic(btnRemove, removeBtnMne);
	}

}
