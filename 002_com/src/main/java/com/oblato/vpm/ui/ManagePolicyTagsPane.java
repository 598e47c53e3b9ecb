package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ColorButton;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * ManagePolicyTagsPane - Manages the policy-tags (add, remove and rename)
 */
public class ManagePolicyTagsPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(ManagePolicyTagsPane.class);

	// Resource Bundle
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	private static String strListLbl = "";
	private static String strRemove = "";
	private static String strRename = "";
	private static String strColor = "";
	private static String strName = "";
	private static String strAdd = "";
	private static String duplicateNameMsg = "";
	private static String removalConfirmMsg = "";
	private static String notUsedMsg = "";

	static {
		try {
			// Defaults are set first, so the English strings remain if the bundle fails to load or
			// any key returns null.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
	}

	static private void resourceDefaults() {

		strListLbl = "Tag List";
		strRemove = "Remove";
		strRename = "Rename";
		strColor = "Color";
		strName = "Name:";
		strAdd = "Add";
		// The doubled apostrophes are MessageFormat escaping and produce single quotes around the
		// name.
		duplicateNameMsg = "A policy tag named ''{0}'' already exists.";
		removalConfirmMsg = "The policy tag(s) you selected are applied to one or more policies and will be removed from those policies. \n Do you want to continue?";
		// HTML text makes the JLabel renderer show "(not used)" in italics.
		notUsedMsg = "<html>{0} <i>(not used)</i></html>";

	}

	static private void initLocalization() {

		try {
			// Get the resource as string
			String resStr = (String) LocalizeUtils.getResStr(res,
							"ManagePolicyTagsPane.ui.strListlbl");
			if (resStr != null) strListLbl = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"ManagePolicyTagsPane.ui.strRemove");
			if (resStr != null) strRemove = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"ManagePolicyTagsPane.ui.strRename");
			if (resStr != null) strRename = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"PolicyTags.ui.strColor");
			if (resStr != null) strColor = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"PolicyTags.ui.strName");
			if (resStr != null) strName = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"ManagePolicyTagsPane.ui.strAdd");
			if (resStr != null) strAdd = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"PolicyTags.ui.duplicateNameMsg");
			if (resStr != null) duplicateNameMsg = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
				"ManagePolicyTagsPane.ui.removalConfirmMsg" );
			if (resStr != null) removalConfirmMsg = resStr;

			resStr = (String) LocalizeUtils.getResStr(res,
					"ManagePolicyTagsPane.ui.notUsedMsg");
			if (resStr != null) notUsedMsg = resStr;
		
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	} // initLocalization

	private IPropertyManager propManager;

	private ArrayList clonedTagList;

	/** Array of ServiceIconObj */
	private ServiceIconObj[] servIconObjs;

	/** map of "old tag name" vs <PolicyTagObj> where the PolicyTagObj has the new name
	    Contains what rename a policy tag has gone through, so all policies using that name can be changed appropriately */
	private HashMap tagNameMap = new HashMap();

	// GUI Components
	private JList lstTags;
	private DefaultListModel lstModel;
	private JButton btnRemove;
	private JButton btnRename;
	private ColorButton btnColor;
	private JLabel lblName;
	private JTextField txtName;
	private JButton btnAdd;

	/**
	 * Constructor
	 */
	public ManagePolicyTagsPane(IPropertyManager propManager) {
		super();
		try
		{
			this.propManager = propManager;
			// initData must run before populateValues, because each Entry reads servIconObjs to
			// compute its used flag.
			this.initData();
			this.jbInit();
			this.initialize();
			this.populateValues();
			this.initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Init data ( as in model data, not UI )
	 */
	private void initData() {
		// This is a snapshot of the policies at open time. It backs Entry.isUsed and is never
		// refreshed.
		servIconObjs = (ServiceIconObj[]) this.propManager.getPropList("service-icon");

		clonedTagList = new ArrayList();

		// Get a sorted list so the list will be in alpha order later
		PolicyTagObj[] propList = (PolicyTagObj[]) this.propManager.getPropList("policy-tag");
		Arrays.sort(propList);
		for (int i = 0; i < propList.length; i++) {
			PolicyTagObj tagObj = propList[i];
			// The clone in clonedTagList and the one in tagNameMap are the same object. A rename
			// in this pane changes it in place, so the map's key (the original name) then leads to
			// the new name.
			PolicyTagObj cloneTagObj = (PolicyTagObj)tagObj.clone();
			clonedTagList.add(cloneTagObj);
			tagNameMap.put( tagObj.getName(), cloneTagObj );
		}
	}

	/**
	 * jbInit
	 *
	 * @exception Exception
	 */
	private void jbInit() throws Exception {
		this.setLayout(new GridBagLayout());

		this.lstModel = new DefaultListModel();
		this.lstTags = new JList(lstModel);
		this.lstTags.setCellRenderer(new PolicyTagCellRenderer());
		JScrollPane lstSp = new JScrollPane(this.lstTags);
		lstSp.setPreferredSize(new Dimension(140, 150));
		this.btnRemove = new JButton(strRemove);
		this.btnRename = new JButton(strRename);
		this.btnColor = new ColorButton(strColor);
		this.lblName = new JLabel(strName);
		this.txtName = new JTextField();
		this.btnAdd = new JButton(strAdd);

		this.btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		this.btnRename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRename_actionPerformed(e);
			}
		});
		this.btnColor.addColorChangedListener(new ColorButton.ColorChangedListener() {
			public void colorChanged(Color newColor) {
				// Applies the colour to every selected entry. The button is only enabled for a
				// single selection.
				Object[] selectedObjs = lstTags.getSelectedValuesList().toArray();
				for (int i =0; i < selectedObjs.length; i++) {
					Entry thisEntry = (Entry)selectedObjs[i];
					PolicyTagObj thisTagObj = thisEntry.getTagObj();
					thisTagObj.setColor(newColor);
				}

			}
		});
		this.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		this.lstTags.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				lst_valueChanged(e);
			}
		});
		this.lstTags.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				lst_keyPressed(e);
			}
		});
		this.lstTags.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				lst_mouseClicked(e);
			}
		});
		DocumentListener docListener = new DocumentListener() {
			// Plain text documents report only insert and remove, so attribute changes are
			// ignored.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent e) {
				guiComponentsState();
			}

		};
		this.txtName.getDocument().addDocumentListener(docListener);

		this.add(new JLabel(strListLbl), new GridBagConstraints(0, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The list spans columns 0-1 and rows 1-4. The Remove, Rename and Color buttons stack in
		// column 2.
		this.add(lstSp, new GridBagConstraints(0, 1,
				2, 4, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 5), 0, 0));
		this.add(this.btnRemove, new GridBagConstraints(2, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(this.btnRename, new GridBagConstraints(2, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5 , 0, 0, 0), 0, 0));
		this.add(this.btnColor, new GridBagConstraints(2, 3,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5 , 0, 0, 0), 0, 0));
		this.add(this.lblName, new GridBagConstraints(0, 5,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		this.add(this.txtName, new GridBagConstraints(1, 5,
				1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		this.add(this.btnAdd, new GridBagConstraints(2, 5,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * initialize
	 */
	private void initialize() {
		this.btnRemove.setEnabled(false);
		this.btnRename.setEnabled(false);
		this.btnColor.setEnabled(false);
		this.btnAdd.setEnabled(false);
	}

	/**
	 * Initialize GUI state
	 */
	private void initializeState() {
		// Recomputes button states after populateValues, overriding the blanket disabling in
		// initialize.
		this.guiComponentsState();
		this.fireContentStatus(this.getContentState());
	}

	/**
	 * Populate GUI from data
	 */
	private void populateValues() {
		for (Iterator itr = this.clonedTagList.iterator(); itr.hasNext(); ) {
			PolicyTagObj tagObj = (PolicyTagObj)itr.next();
			this.lstModel.addElement(new Entry(tagObj));
		}
	}

	/**
	 * Get GUI info and stuff it into the model
	 */
	private void syncValues() {
		Object[] oldValues = propManager.getPropList("policy-tag");
		// The old tags are deleted and the list is then stored in on-screen order. This must
		// happen before updateTagsInPolicies, whose propExists check reads the stored list to tell
		// a renamed tag from a removed one.
		this.propManager.delPropList(oldValues);

		Object[] entries = this.lstModel.toArray();
		Object[] newValues = new Object[entries.length];
		for ( int i = 0; i < entries.length; i++ ) {
			newValues[i] = ((Entry)entries[i]).getTagObj();
		}
		this.propManager.putPropList(newValues);

		// For all policies, apply the new tags from dialog
		// In the cloned list, we may have new stuff that needs to be put into the policies
		updateTagsInPolicies();

		this.propManager.notifyUIEvent(this, "policy.modify.done", null);
	}

	/**
	 * Set GUI components enabled/disabled based on their states
	 */
	private void guiComponentsState() {

		int[] selectedIndices = this.lstTags.getSelectedIndices();
		// Rename and Color need exactly one selection. Remove works on any non-empty selection.
		if (selectedIndices.length == 1) {
			this.btnRemove.setEnabled(true);
			this.btnRename.setEnabled(true);
			this.btnColor.setEnabled(true);
			// Shows the selected tag's current colour on the button.
			this.btnColor.setSelectedColor( ((Entry)this.lstTags.getSelectedValue()).getTagObj().getColor() );
		} else if (selectedIndices.length > 1) {
			this.btnRemove.setEnabled(true);
			this.btnRename.setEnabled(false);
			this.btnColor.setEnabled(false);

		} else {
			this.btnRemove.setEnabled(false);
			this.btnRename.setEnabled(false);
			this.btnColor.setEnabled(false);
		}

		Color defFg = UIManager.getColor("Label.foreground");
		// A blank or whitespace-only name disables Add and turns the label red.
		String str = txtName.getText().trim();
		if (str == null || str.trim().equals("")) {
			this.lblName.setForeground(Color.red);
			this.btnAdd.setEnabled(false);
		} else {
			this.lblName.setForeground(defFg);
			this.btnAdd.setEnabled(true);
		}

	}

	/**
	 * Set GUI to enabled/disabled
	 */
	public void setGUIEnabled(boolean b) {

		this.lstTags.setEnabled(b);
		this.btnRemove.setEnabled(b);
		this.btnRename.setEnabled(b);
		this.btnAdd.setEnabled(b);
		this.txtName.setEnabled(b);
		this.btnColor.setEnabled(b);
	}

	/**
	 * Get Content state
	 *
	 * @return content state
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Called when the "OK" button is pressed
	 */
	public int ok() {

		// total validation
		try {
			if (!this.validateValues()) {
				// Returns 1 if validation fails or syncValues throws. Returns 0 only after the
				// data has been stored.
				return 1;
			}

			// sync the data object
			this.syncValues();

			return 0;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}

		return 1;
	}

	/**
	 * Check if this dialog is valid
	 *
	 * @return true/false
	 */
	private boolean validateValues() {
		return true;
	}

	/**
	 * Action for the "Remove" button
	 *
	 * @param e
	 *            ActionEvent
	 */
	private void btnRemove_actionPerformed(ActionEvent e) {
		int[] selectedIndices = this.lstTags.getSelectedIndices();

		// Is any tag already used?
		boolean anyUsed = false;
		// Stops at the first selected tag that is applied to a policy, because one is enough to
		// require confirmation.
		for(int i=selectedIndices.length - 1; i >= 0; i--) {
			Entry thisEntry = (Entry)this.lstModel.get(selectedIndices[i]);
			if ( thisEntry.isUsed() ) {
				anyUsed = true;
				break;
			}
		}
		if ( anyUsed ) {
			// confirm removal of tags that are applied to policies
			int answer= UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), removalConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE );                      
			// Only an answer of 1 cancels. Any other answer removes all selected tags.
			if ( answer != 1 ) {
				removeIndices(selectedIndices);
			}
		}
		else {
			removeIndices(selectedIndices);
		}

	}

	/**
	 * Actually goes through the list of indices of the tag list and removes them
	 */
	private void removeIndices(int[] selectedIndices)
	{
		// Removes from the highest index down so the lower indices stay valid. With [1, 3]
		// selected, removing 1 first would shift item 3 to index 2.
		for(int i=selectedIndices.length - 1; i >= 0; i--) {
			this.lstModel.remove(selectedIndices[i]);
		}

	}
	/**
	 * Action for the "Rename" button
	 *
	 * @param e
	 *            ActionEvent
	 */
	private void btnRename_actionPerformed(ActionEvent e) {
		// Get the selected tag
		Entry oldEntry = (Entry)this.lstTags.getSelectedValue();
		if (oldEntry == null)
			return;
		PolicyTagObj oldTag = oldEntry.getTagObj();

		Container nearest = this.getTopLevelAncestor();
		AddPolicyTagDialog dlg = null;
		// Any top-level container that is not a Dialog is cast to Frame.
		if (nearest instanceof Dialog)
			dlg = new AddPolicyTagDialog((Dialog) nearest, getCurrTagList(), false );
		else
			dlg = new AddPolicyTagDialog((Frame) nearest, getCurrTagList(), false );
		
		dlg.setTagName( oldTag.getName() );

		dlg.snapToCenter(this);
		dlg.setVisible(true);

		PolicyTagObj newTag = dlg.getNewTag();
		if(newTag != null)
		{
			// This mutates the shared clone that tagNameMap holds, so policies using the old name
			// pick up the new one on OK. The Entry keeps its used flag, which was computed from
			// the original name.
			oldTag.setName(newTag.getName());
			oldEntry.setTagObj(oldTag);
			int oldIndex = this.lstModel.indexOf(oldEntry);
			// Removing the entry and reinserting it keeps the list sorted. The scan stops at the
			// first name that sorts after the new one, so equal names go after. For example, "b"
			// goes into [a, c] at index 1.
			this.lstModel.remove(oldIndex);
			int i=0;
			for (; i < this.lstModel.getSize(); i++) {
				PolicyTagObj thisTag = ((Entry)this.lstModel.elementAt(i)).getTagObj();
				if (oldTag.getName().compareTo(thisTag.getName()) < 0)
					break;
			}
			this.lstModel.add(i, oldEntry );
			this.lstTags.setSelectedIndex(i);
			this.lstTags.ensureIndexIsVisible(i);
		}

	}

	/**
	 * Action for the "Add" button
	 */
	private void btnAdd_actionPerformed(ActionEvent e) {
		String suggestedName = this.txtName.getText();

		// Request validation
		String errStr = ConfigUtils.validateObjectName(suggestedName);
		if (errStr != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errStr,
					ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtName.requestFocusInWindow();
			this.txtName.selectAll();
			return;
		}

		// Reject duplicates
		boolean isDuplicates = false;
		for (int i = 0; i < this.lstModel.getSize(); i++) {
			String tagName = ((Entry)this.lstModel.get(i)).getTagObj().getName();
			// The duplicate check is exact and case-sensitive on the untrimmed text, so "Web" and
			// "web" can coexist.
			if (suggestedName.equals(tagName)) {
				isDuplicates = true;
				break;
			}
		}
		if (isDuplicates) {
			String errMsg = MessageFormat.format(duplicateNameMsg,
				new String[] { suggestedName });
			UtilDialog.error(this.getTopLevelAncestor(), errMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			this.txtName.requestFocusInWindow();
			this.txtName.selectAll();
			return;
		}
		// New tags start black. They are absent from tagNameMap, so updateTagsInPolicies never
		// changes policies for them.
		PolicyTagObj newTag = new PolicyTagObj( suggestedName, Color.BLACK );
		int position = 0;
		// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones
		// ("Zeta" before "alpha").
		for (; position < this.lstModel.getSize(); position++) { // add in alphabetical order
			String thisTagName = ((Entry)this.lstModel.get(position)).getTagObj().getName();
			if (suggestedName.compareTo(thisTagName) < 0)
				break;
		}
		this.lstModel.add(position, new Entry( newTag ) );
	}


	/**
	 * Listener for list/table selection changed
	 *
	 * @param e
	 *            ListSelectionEvent
	 */
	private void lst_valueChanged(ListSelectionEvent e) {
		// Getting multiple mouse events! run the events only once
		if (!e.getValueIsAdjusting()) {
			// Intermediate events fire while the selection is still adjusting. Only the final one
			// updates button states.
			this.guiComponentsState();
		}
	}

	/**
	 * Listener for del listitems in the property list
	 *
	 * @param e
	 *            KeyEvent
	 */
	private void lst_keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_DELETE)
			return;

		// The handler ignores its event, so null is passed.
		this.btnRemove_actionPerformed(null);
	}

	/**
	 * Click count check
	 *
	 * @param e
	 *            MouseEvent
	 */
	private void lst_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// A double-click renames the clicked tag. A null selection returns early.
			this.btnRename_actionPerformed(null);
		}
	}

	/** Get the list of tags exactly as the user sees it present here. Contains tags added and deleted since the user
	    activated this dialog.
	*/
	private PolicyTagObj[] getCurrTagList()
	{
		PolicyTagObj[] newPharse = new PolicyTagObj[this.lstModel.getSize()];
		for (int i = 0; i < newPharse.length; i++)
		{
			newPharse[i] = ((Entry)this.lstModel.elementAt(i)).getTagObj();
		}

		return newPharse;
	}

	/**
	 * Update the tags used on all and any policies using a tag that changed at all
	 * Go through all services, and make them the way they should be.
	 * tagNameMap.get( ) gets you the PolicyTagObj that should replace the one you just got.		   
	 */
	private void updateTagsInPolicies()
	{
		// This reads the current service icons, not the servIconObjs snapshot taken at
		// construction.
		ServiceIconObj[] servIcons = (ServiceIconObj[]) this.propManager.getPropList("service-icon");
		for ( int i = 0; i < servIcons.length; i++ ) {
			ServiceIconObj thisLocation = servIcons[i];
			if ( thisLocation.hasPolicyTag() ) {

				// Use a clone of the tag list, as we will be modifying it. Otherwise the Enumerator becomes invalid when
				// current object changes.
				Vector cloneTagList = (Vector)thisLocation.getPolicyTagList().clone();

				for ( Enumeration policyTagEenumeration = cloneTagList.elements(); policyTagEenumeration.hasMoreElements(); ) {
					String oldTagName = (String)policyTagEenumeration.nextElement();
					// look up the cloned, possibly changed object - with the right name.
					PolicyTagObj clonedTagObj = (PolicyTagObj)tagNameMap.get( oldTagName );
					// A removed tag keeps its original name in the map and fails propExists, so it
					// is dropped from the policy. If a new tag was added under that same name, the
					// policy keeps the tag.
					if ( clonedTagObj != null ) {
						// Get rid of the tag with old name, ...
						thisLocation.removePolicyTag( oldTagName );	// remove the tag with old name

						// If the tag was not deleted by the user, use the new name
						// check if policy tag was deleted, not renamed
						if ( propManager.propExists( "policy-tag", clonedTagObj.getName() ) ) {
							thisLocation.addPolicyTag( clonedTagObj.getName());	// upgrade with the new tag
						}

					}
					else {
						logger.error("Policy '" + thisLocation.getName() + "' has a policy tag '" + oldTagName + "' that did not exist.");
					}
				}
			}
		}
	}

	/**
	 *  Custom cellrenderer to display in different color
	 */
	class PolicyTagCellRenderer extends JLabel implements ListCellRenderer {

		public Component getListCellRendererComponent (
			JList list,
			Object value,            // value to display
			int index,               // cell index
			boolean isSelected,      // is the cell selected
			boolean cellHasFocus )
		{
			// For an Entry this is the name, or the HTML "not used" form.
			setText(value.toString());
			if ( isSelected ) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else if ( value instanceof Entry ) {
				setBackground(list.getBackground());
				// Unselected entries are drawn in their tag's colour.
				setForeground( ((Entry)value).getTagObj().getColor() );
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// JLabel is not opaque by default, so without this the selection background would not
			// be painted.
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Delegate class which holds the local data
	 */
	public class Entry {

		private PolicyTagObj tagObj;

		private boolean  used; // computed once when the entry is created

		/**
		 * Constructor
		 */
		public Entry(PolicyTagObj tagObj) {
			this.tagObj = tagObj;
			// The used flag is fixed here and not recomputed after later edits.
			this.used = isUsed( tagObj );
		}

		/**
		 * Get tag obj
		 */
		public PolicyTagObj getTagObj() {
			return this.tagObj;
		}
		/**
		 * Set tag obj
		 */
		public void setTagObj( PolicyTagObj newTag ) {
			this.tagObj = newTag;
		}


		/**
		 * Is this tag used?
		 */
		public boolean isUsed() {
			return this.used;
		}


		/**
		 *  Display the item, maybe including some text
		 */
		public String toString()
		{

			if ( used ) {
				return this.tagObj.getName();
			}
			else {
				return MessageFormat.format(notUsedMsg, this.tagObj.getName());
			}
		}

		/**
		 * Did the user use this tag in policies already?
		 * Uses the start setting of the GUI. Changing anything on the GUI would not
		 * change the return result of this method.
		 */
		private boolean isUsed(PolicyTagObj obj) {
			ServiceIconObj[] cloneList = servIconObjs;
			// Returns true on the first policy carrying the name, and false when there are no
			// service icons.
			for (int i = 0; i < cloneList.length; i++) {
				if ( cloneList[i].hasPolicyTag(obj.getName() ) ) {
					return true;
				}
			}
			return false;
		}


	} // public class Entry

}
