/*
 * Lets the user pick one or more users or groups from the editable set supplied through the
 * property manager. The constructor loads that set, sorts it and splits it into user and group
 * lists, builds the layout, and fills the type combo with the localized User and Group strings. It
 * then selects the remembered type so the list shows the matching entries. Changing the type or
 * the selection refreshes the label beside the list and reports content status. ok(), which a
 * double-click on an entry also reaches, copies the current selection into retObjs, and
 * getUserObject returns that list.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This panel enable the user to enter an entry.
 * An entry can be a user or a group.
 *
 */
public class SelectUserPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SelectUserPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	static ResourceBundle res = null;

	private IPropertyManager propManager = null;
	private ArrayList<AuthGroupObjUI> usrsGrps = null;
	private ArrayList<AuthGroupObjUI> grps = null;
	private ArrayList<AuthGroupObjUI> usrs = null;

	private static String typeLbl;
	private static String groupsLbl;
	private static String usersLbl;
	private static String userTxt;
	private static String groupTxt;
	/**
	 * Static, so all instances share it: a new pane opens on the type last chosen in any earlier
	 * pane. It holds one of the localized userTxt or groupTxt strings.
	 */
	protected static String curType;

	/**
	 * Null until ok() succeeds; after that, a new list of the selected entries, empty if nothing
	 * was selected.
	 */
	private ArrayList<AuthGroupObjUI> retObjs = null;

	/**
	 * Instance field initializers run after the static block, so typeLbl already holds its
	 * localized text here.
	 */
	private JLabel lblType = new JLabel(typeLbl);
	private JComboBox cbxType = new JComboBox();

	private JLabel lblUserGroup = new JLabel("");
	private JScrollPane scpEntries = new JScrollPane();
	private JList lstEntries = new JList();

	//All initialization is done here
	static {
		try {
			//Set the default strings
			resourceDefaults();

			//Load the specific international localization resource file.
			res = WgResourceBundleLoader.getBundle(resourceFile);

			//Get the strings from the localization resource bundle.
			initLocalization();
			// Runs after initLocalization so that curType equals the localized combo item that
			// setSelectedItem later looks for.
			initState();
		}catch (Throwable ex) {
			logger.error(ex.getMessage(),ex);
		}
	}

	public SelectUserPane(IPropertyManager p_propManager){
		super();
		try {
			propManager = p_propManager;

			// Order matters: the user and group lists must exist before populateList reads them,
			// and the combo model set in initialize must exist before initializeState selects
			// curType.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex){
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}//end of constructor

	/**
	 * <pre>
	 * This method initialize the data used in this class
	 * </pre>
	 */
	private void initData(){
		grps = new ArrayList<AuthGroupObjUI>();
		usrs = new ArrayList<AuthGroupObjUI>();
		usrsGrps = AuthGroupObjUI.getAllEditableUsersGroups(propManager,true);
		// Sorting before the split keeps usrs and grps each in sorted order, since both are filled
		// in one pass over the sorted set.
		Collections.sort(usrsGrps);
		for(AuthGroupObjUI authGroupObjUI : usrsGrps){
			if(authGroupObjUI.isTypeUser())
				usrs.add(authGroupObjUI);
			else
				grps.add(authGroupObjUI);
		}

	}//end of initData

	private void jbInit() throws Exception{
		scpEntries.getViewport().add(lstEntries, null);

		// Sizes both left-column labels to the widest of the type label and the two list labels,
		// so the combo and the list line up and the list label keeps its width when its text
		// switches; for example, widths 30, 45 and 38 give 45 to both.
		int maxWidth = Math.max(Math.max(lblType.getPreferredSize().width, new JLabel(groupsLbl).getPreferredSize().width), new JLabel(usersLbl).getPreferredSize().width);
		lblType.setPreferredSize(new Dimension(maxWidth, lblType.getPreferredSize().height));
		lblUserGroup.setPreferredSize(new Dimension(maxWidth, lblType.getPreferredSize().height));

		cbxType.setPreferredSize(new Dimension(135, cbxType.getPreferredSize().height));
		scpEntries.setPreferredSize(new Dimension(232, 90));
		lblUserGroup.setHorizontalAlignment(SwingConstants.LEADING);
		lblUserGroup.setVerticalAlignment(SwingConstants.TOP);

		this.setBorder(new EmptyBorder(6, 6, 0, 0));
		this.setLayout(new BorderLayout(0,5));

		JPanel panelNorth = new JPanel();
		this.add(panelNorth, BorderLayout.NORTH);
		panelNorth.setLayout(new BorderLayout(11, 0));

		panelNorth.add(lblType, BorderLayout.WEST);

		JPanel panelType = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panelNorth.add(panelType, BorderLayout.CENTER);
		panelType.add(cbxType);

		JPanel panelBody = new JPanel();
		this.add(panelBody, BorderLayout.CENTER);
		panelBody.setLayout(new BorderLayout(5, 0));

		panelBody.add(lblUserGroup, BorderLayout.WEST);

		JPanel panelEntries = new JPanel(new BorderLayout());
		panelBody.add(panelEntries, BorderLayout.CENTER);
		panelEntries.setBorder(new EmptyBorder(0, 6, 0, 0));
		panelEntries.add(scpEntries, BorderLayout.CENTER);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelBody.add(panelButton, BorderLayout.EAST);

		cbxType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				try{
					// Only SELECTED is handled, because a combo also fires DESELECTED for the old
					// item, and handling both would rebuild the list twice.
					if(e.getStateChange()==ItemEvent.SELECTED){
						curType = (String)cbxType.getSelectedItem();
						populateList();
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}catch(Throwable t){
					t.printStackTrace();
					logger.error(t.getMessage(),t);
				}
			}//invoked when the item state changed
		});

		lstEntries.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){lstEntries_valueChanged(e);}
		});
	}//end of jbInit

	private void initialize(){
		String[] type = new String[]{userTxt, groupTxt};
		cbxType.setModel(new DefaultComboBoxModel(type));

		lstEntries.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// A double-click on a selected entry acts as the dialog's OK: this pane's ok()
					// gathers the selection into retObjs first, then the enclosing dialog's ok()
					// runs. Nothing happens with no selected entry or outside a CommonPropDialog.
					if(e.getClickCount() == 2 && lstEntries.getSelectedIndex()!=-1) {
						Container ctr = getTopLevelAncestor();
						if (ctr instanceof CommonPropDialog ){
							ok();
							((CommonPropDialog)ctr).ok();
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),t);
				}
			}
		});
	}//end of initialize

	private void initializeState(){
		// If curType equals the first item, which the new model already selects, no item event
		// fires, so the list and label are filled explicitly below; if it differs, the listener
		// also runs and the same work is repeated.
		cbxType.setSelectedItem(curType);
		populateList();
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues(){}

	/* Collects the selected list entries as the objects returned by
	 * getUserObject().
	 */
	private boolean syncValues(){
		// A fresh list on each call keeps earlier results from piling up; selected values that are
		// not AuthGroupObjUI are skipped.
		retObjs = new ArrayList<AuthGroupObjUI>();
		Object[] objs = lstEntries.getSelectedValuesList().toArray();
		for(int i=0 ; i<objs.length ; i++){
			if(objs[i] instanceof AuthGroupObjUI){
				AuthGroupObjUI authGroupObjUI = (AuthGroupObjUI)objs[i];
				retObjs.add(authGroupObjUI);
			}
		}

		return true;
	}//end of syncValues

	public Object getUserObject(){
		return retObjs;
	}//end of getUserObject

	/**
	 * <pre>
	 * This method sets the state of GUI components in this dialog
	 * </pre>
	 */
	private void guiComponentsState() {
		String temp = (String)cbxType.getSelectedItem();
		// With no combo selection the label falls back to the groups text.
		if(temp!=null){
			if(temp.equals(userTxt)){
				lblUserGroup.setText(usersLbl);
			}else{
				lblUserGroup.setText(groupsLbl);
			}
		}else{
			lblUserGroup.setText(groupsLbl);
		}
	}//end of guiComponentsState

	public boolean getContentState() {
		return true;
	}

	/**
	 * Returns 0 when the selection was collected and 1 otherwise, including on any exception,
	 * which is logged instead of thrown.
	 */
	public int ok() {
		try {
			if(!validateValues()) {
				return 1;
			}

			if(syncValues()) {
				return 0;
			} else {
				return 1;
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			return 1;
		}
	}

	/**
	 * <pre>
	 * This method check the values in this dialog
	 * </pre>
	 * @return boolean that holds if the values are OK.
	 */
	private boolean validateValues(){return true;}

	void lstEntries_valueChanged(ListSelectionEvent e){
		// Events fired while a selection is still adjusting are ignored, so status is reported
		// once per finished change.
		if(!e.getValueIsAdjusting()){
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}//end of lstEntries_valueChanged

	/**
	 * <pre>
	 * This method populate the user list according to the selected type
	 * </pre>
	 */
	private void populateList(){
		// Compares against the same localized strings the combo holds; a value equal to neither
		// gives an empty model. Entries are copied into a new model, so the list shows usrs or
		// grps as they stood at this call.
		String temp = (String)cbxType.getSelectedItem();
		ArrayList tempAL = null;
		if(temp.equals(userTxt))
			tempAL = usrs;
		if(temp.equals(groupTxt))
			tempAL = grps;

		if(tempAL==null)
			lstEntries.setModel(new DefaultListModel());
		else{
			Object[] objs = tempAL.toArray();
			DefaultListModel dlm = new DefaultListModel();
			for(int i=0 ; i<objs.length ; i++){
				dlm.addElement(objs[i]);
			}
			lstEntries.setModel(dlm);
		}
	}//end of populateList

	private static void resourceDefaults() {
		typeLbl = "Type:";
		groupsLbl = "Groups:";
		usersLbl = "Users:";
		userTxt = "User";
		groupTxt = "Group";
	}//end of resourceDefaults

	private static void initLocalization() {
		try {
			String localizedStr = null;

			localizedStr = LocalizeUtils.getResStr(res, "ui.typeLbl");
			if (localizedStr != null) {
				typeLbl = localizedStr;
			}

			localizedStr = LocalizeUtils.getResStr(res, "ui.groupsLbl");
			if (localizedStr != null) {
				groupsLbl = localizedStr;
			}

			localizedStr = LocalizeUtils.getResStr(res, "ui.usersLbl");
			if (localizedStr != null) {
				usersLbl = localizedStr;
			}

			localizedStr = LocalizeUtils.getResStr(res, "ui.userTxt");
			if (localizedStr != null) {
				userTxt = localizedStr;
			}

			localizedStr = LocalizeUtils.getResStr(res, "ui.groupTxt");
			if (localizedStr != null) {
				groupTxt = localizedStr;
			}
		}catch (Throwable ex){
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}//initLocalization

	private static void initState(){
		// New panes start on users until a type is chosen.
		curType = userTxt;
	}//initState

}//end of SelectUserPane
