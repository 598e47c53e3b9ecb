/*
 * A Swing panel that edits the denied codec patterns held in a RulesCategoryObj, together with one
 * logging flag shared by all of them. setArg copies the category's rules into the list model as
 * ListGeneralRuleEntry items. The Add and Remove buttons, Enter in the text field and the Delete
 * key then edit that model. syncValuesFromUI replaces the category's rules with the model's
 * entries, forcing the deny action and the checkbox's log flag on each one. guiComponentsState
 * keeps the Add and Remove buttons in step with the text field and the list selection.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * The category properties pane for Denied codecs category
 */
public class CategoryPropPaneDeniedCodecs extends JPanel implements
		ICategoryPropPane {
	
	//add logger
	static Logger logger = Logger.getLogger(CategoryPropPaneDeniedCodecs.class);

	/**
	 * Base name of the bundle that supplies localized strings; res stays null if loading it
	 * throws.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults must be set first so that every string has a value even when bundle loading or
		// a key lookup fails; initLocalization only overrides a string when a lookup returns
		// non-null.
		try {
			//set all default resources
			resourceDefaults();
			
			//get the localized res and override the default
			res = WgResourceBundleLoader.getBundle (resourceFile);
			
			//load the basic localized strings
			initLocalization();
			
		}catch (Throwable t) {
			logger.error (t.getMessage (), t);
		}
	}
	
	/**
	 * Label and message strings. The static initializer fills them before any instance field
	 * initializer below reads them into a component.
	 */
	private static String codecsDescr;
	private static String addBtnLbl;
	private static String remBtnLbl;
	private static String wantToRemoveSeletedRule;
	private static String codecDuplicate;
	private static String codecRuleSize;
	private static String codecInvalidSyntax;
	private static String chkboxLogging;

	/**
	 * The category being edited, set by setArg; syncValuesFromUI and removal dereference it, so
	 * setArg must run before they do.
	 */
	private RulesCategoryObj cateObj;

	// GUI components
	private JLabel lblTitle = new JLabel("");
	private JLabel lblCodecsDescr = new JLabel(codecsDescr); 
	/**
	 * The model must stay a DefaultListModel, because setArg, syncValuesFromUI, add and remove all
	 * cast getModel() to it.
	 */
	private JList lstCodecs = new JList(new DefaultListModel());
	private JTextField txtCodec = new JTextField();
	private JButton btnAddCodec = new JButton(addBtnLbl);
	private JButton btnRemCodec = new JButton(remBtnLbl);
	private JCheckBox ckbLogging = new JCheckBox(chkboxLogging);

	/**
	 * Builds the layout, wires the listeners and sets the initial button state; an exception is
	 * only logged, so the panel may be left partly built.
	 */
	public CategoryPropPaneDeniedCodecs() {
		try {
			jbInit();
			initialize();
			
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * this() runs first, so the components exist before the title and rules are set.
	 */
	public CategoryPropPaneDeniedCodecs (String title, Object obj){
		this ();
		
		setTitle (title);
		
		setArg (obj);
	}
	
	
	/**
	 * Passes the flag straight to setEnabled: true enables every editing control, false disables
	 * them all.
	 */
	public void setUIViewOnly (boolean isViewOnly){
		lstCodecs.setEnabled(isViewOnly);
		txtCodec.setEnabled(isViewOnly);
		btnAddCodec.setEnabled(isViewOnly);
		btnRemCodec.setEnabled(isViewOnly);
		ckbLogging.setEnabled(isViewOnly);
	}

	public boolean validateArg (Object arg){
		if (null == arg){
			return false;
		}
		
		if (!(arg instanceof RulesCategoryObj)){
			return false;
		}
		
		return true;
	}
	
	public void setArg (Object arg){
		// The argument must be a non-null RulesCategoryObj, as checked by validateArg.
		Assert.isTrue (validateArg (arg));
		
		cateObj = (RulesCategoryObj)arg;
		
		//load the rules
		DefaultListModel model = (DefaultListModel)lstCodecs.getModel ();
		IRule [] rules = cateObj.getRules ();
		for (IRule r : rules){
			GeneralRule gr = (GeneralRule)r;
			ListGeneralRuleEntry lgr = new ListGeneralRuleEntry (gr);
			// Entries already in the model are skipped. The model is not cleared, so a second
			// setArg appends to the existing entries.
			if (!model.contains(lgr)){
				model.addElement (lgr);
			}
		}
		
		//set the logging flag
		if (rules.length>0){
			// Logging is taken from the first rule only, since the panel keeps one flag for all
			// rules. For rules a(log=true) and b(log=false), the box is checked, and after
			// syncValuesFromUI both rules log.
			IRule r = rules[0];
			ckbLogging.setSelected (r.isLog ());
		}else{
			ckbLogging.setSelected (false);
		}
		
		guiComponentsState();
	}
	
	public void setTitle (String title){
		if (null==title){
			return ;
		}
		
		lblTitle.setText (title);
	}

	public boolean syncValuesFromUI (){
		// The category is emptied and rebuilt from the list model in model order, so the model is
		// the source of truth at sync time.
		cateObj.clearRules();
		
		boolean isLog = ckbLogging.isSelected ();
		
		Enumeration lts = ((DefaultListModel)lstCodecs.getModel()).elements();
		while (lts.hasMoreElements ()){
			ListGeneralRuleEntry lt = (ListGeneralRuleEntry)lts.nextElement ();
			IRule r = lt.getGeneralRule();
			// Every rule's action is overwritten with deny, whatever action it was loaded with.
			r.setAction (ConfigConst.PROXY_RULE_ACTION_DENY);
			r.setLog(isLog);
			cateObj.addRule (r);
		}
		
		//sort the rules
		Collections.sort(cateObj.getRulesList());
		
		// Always reports success; no validation is done here.
		return true;
	}

	public void setDescription (String desc){
		//not used
	}

	private void jbInit() throws Exception {
		// this
		this.setLayout(new BorderLayout(0, 2));

		// CENTER
		this.add(lblTitle, BorderLayout.NORTH);

		JPanel pnlCenter = new JPanel();
		this.add(pnlCenter, java.awt.BorderLayout.CENTER);
		
		VerticalFlowLayout vfLayout = new VerticalFlowLayout ();
		vfLayout.setHgap (0);
		vfLayout.setVgap(0);
		pnlCenter.setLayout(vfLayout);
			
		pnlCenter.add (Box.createVerticalStrut (8));
		
		pnlCenter.add (lblCodecsDescr);
		
		pnlCenter.add (Box.createVerticalStrut (12));
		
		
		// Shares the same VerticalFlowLayout instance with pnlCenter, so both have zero gaps.
		JPanel pnlCenWrapper = new JPanel (vfLayout);
		pnlCenter.add(pnlCenWrapper);
		// The 75-pixel right inset narrows the list and the controls below it.
		pnlCenWrapper.setBorder (BorderFactory.createEmptyBorder (0,0,2,75));
		
		
		JScrollPane ltScrollPane = new JScrollPane();
		ltScrollPane.getViewport().add(lstCodecs);
		pnlCenWrapper.add(ltScrollPane );
		pnlCenWrapper.add (Box.createVerticalStrut (8));
		
		ltScrollPane.setPreferredSize(new Dimension(300,200));
		
		JPanel pnlTmp2 = new JPanel (new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlCenWrapper.add(pnlTmp2);
		pnlTmp2.add(txtCodec);
		pnlTmp2.add (Box.createHorizontalStrut (9));
		pnlTmp2.add(btnAddCodec);
		pnlTmp2.add (Box.createHorizontalStrut (7));
		pnlTmp2.add(btnRemCodec);
		Dimension dim = txtCodec.getPreferredSize();
		// Fixes the field's width at 150 while keeping its default height.
		txtCodec.setPreferredSize(new Dimension (150, dim.height));
		
		
		pnlCenWrapper.add (Box.createVerticalStrut (25));
		pnlCenWrapper.add(ckbLogging);
	}
	
	private void initialize() {
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		
		btnAddCodec.addActionListener(new CategoryPropPaneDeniedCodecs_btnAddCodec_actionAdapter(this));

		btnRemCodec.addActionListener (new CategoryPropPaneDeniedCodecs_btnRemCodec_actionAdapter (this));
		
		lstCodecs.addListSelectionListener(new CategoryPropPaneDeniedCodecs_lstCodecs_listSelectionAdapter (this));
		
		txtCodec.addActionListener(new CategoryPropPaneDeniedCodecs_txtCodec_actionAdapter (this));
		
		lstCodecs.addKeyListener (new CategoryPropPaneDeniedCodecs_lstCodecs_keyAdapter (this));
		
		// Each text insert or removal re-evaluates the Add button; changedUpdate fires only for
		// attribute changes, so it is ignored.
		DocumentListener docListener = new DocumentListener (){
			public void changedUpdate(DocumentEvent e){
			}
			public void insertUpdate(DocumentEvent e){
				guiComponentsState ();
			}
			public void removeUpdate(DocumentEvent e){
				guiComponentsState ();
			}
		};

		txtCodec.getDocument().addDocumentListener(docListener);
		
		
	}

	/**
	 * Add is enabled only when the trimmed text is non-empty, and Remove only when at least one
	 * entry is selected.
	 */
	protected void guiComponentsState() {
		boolean addBtnEnabled = false;
		String rule = txtCodec.getText();
		if (rule != null && !rule.trim ().equals ("")) {
			addBtnEnabled = true;
		}
		btnAddCodec.setEnabled(addBtnEnabled);
		
		
		if (lstCodecs.getSelectedValuesList().toArray().length == 0){
			btnRemCodec.setEnabled (false);
		}else{
			btnRemCodec.setEnabled (true);
		}
		
	}
	
	/**
	 * Accepts at most 60 characters of the trimmed text; a 61-character codec is rejected. On
	 * rejection it shows its own size error and refocuses the field, and the caller then shows a
	 * second error dialog.
	 */
	private boolean isValidCodecSyntax (String codec){
		boolean isSuccess = true;
		
		//check length, only allowed 60
		if (codec.length()>60){
			UtilDialog.error (this.getTopLevelAncestor (), codecRuleSize,
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtCodec.requestFocusInWindow ();
			txtCodec.selectAll ();
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	
	void lstCodecs_valueChanged(ListSelectionEvent e){
		// Ignores the intermediate events fired while a selection is still being dragged.
		if (!e.getValueIsAdjusting()){
			guiComponentsState ();
		}
	}
	
	void lstCodecs_keyPressed(KeyEvent event){
		try{
			int keyCode = event.getKeyCode ();
			switch (keyCode){
			case KeyEvent.VK_DELETE:
				// Passes a null event, which the remove handler does not read.
				btnRemCodec_actionPerformed (null);
				break;
			}
			
		}catch (Throwable t){
			t.printStackTrace ();
			
			logger.error (t.getMessage(), t);
		}
	}
	

	public void btnAddCodec_actionPerformed(ActionEvent e) {
		try{
			String s = txtCodec.getText ();
			// Empty or whitespace-only input is ignored.
			if (s == null || s.trim ().length () == 0){
				return;
			}
			
			s = s.trim();
			
			//check the CODEC syntax
			if (!isValidCodecSyntax (s)){
				//error
				UtilDialog.error (this.getTopLevelAncestor (), codecInvalidSyntax,
						ConfigConst.GENERIC_DIALOG_TITLE);
					txtCodec.requestFocusInWindow ();
					txtCodec.selectAll ();
					
					return;
			}
			
			//in GUI always add CODEC with default syntax
			GeneralRule rule = new GeneralRule (s);
			// Each GUI entry is a pattern rule whose match value is the trimmed text, with the
			// deny action, no alarm and logging from the checkbox.
			rule.setMatchType (ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal (s);
			rule.setAction (ConfigConst.PROXY_RULE_ACTION_DENY);
			rule.setAlarm (false);
			rule.setLog(ckbLogging.isSelected());
			
			ListGeneralRuleEntry lt = new ListGeneralRuleEntry (rule);
			DefaultListModel model = (DefaultListModel) lstCodecs.getModel();

			// The duplicate check relies on ListGeneralRuleEntry equality. The message substitutes
			// the codec for {0}.
			if (model.contains (lt)){
				String dupmsg = MessageFormat.format(codecDuplicate, new Object[]{s});
				UtilDialog.error (this.getTopLevelAncestor (), dupmsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
					txtCodec.requestFocusInWindow ();
					txtCodec.selectAll ();
					
				return;
			}
			
			model.addElement (lt);

			txtCodec.setText("");
			// Selects the new entry and scrolls to it; the buttons are then set directly, because
			// the cleared field disables Add and the new selection enables Remove.
			lstCodecs.setSelectedValue (lt, true);

			btnAddCodec.setEnabled (false);
			btnRemCodec.setEnabled (true);
			
		}catch (Throwable t){
			t.printStackTrace ();
			
			logger.error (t.getMessage(), t);
		
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		
	}
	
	void btnRemCodec_actionPerformed (ActionEvent e){
		try{
			List items =  lstCodecs.getSelectedValuesList();
				
			if (items.size () == 0){
				return;
			}
			
			// Continues only when the confirm dialog returns 0.
			if (UtilDialog.confirm_yes_no (this.getTopLevelAncestor (), wantToRemoveSeletedRule,
					ConfigConst.GENERIC_DIALOG_TITLE) != 0){
				return;
			}
			
			for (Object obj : items){
				ListGeneralRuleEntry lt = (ListGeneralRuleEntry) obj;
				IRule rule = lt.getGeneralRule();
				
				((DefaultListModel)lstCodecs.getModel()).removeElement(lt);
				// Removes the rule from the category at once, so the removal holds even if
				// syncValuesFromUI is not called afterwards.
				cateObj.getRulesList().remove(rule);
			}
			
			guiComponentsState ();
		}catch (Throwable t){
			t.printStackTrace ();
			
			logger.error (t.getMessage(), t);
		}
	}
	
	/**
	 * Pressing Enter in the field acts like the Add button.
	 */
	void txtCodec_actionPerformed (ActionEvent e){
		btnAddCodec_actionPerformed (null);
	}
	
	/**
	 * English defaults, which stay in effect for any key the bundle lacks.
	 */
	private static void resourceDefaults (){
		//general defaults
		codecsDescr = "<html>To prevent the use of specific codecs on your network, create a denied codec pattern. Any codecs in this list are stripped from the connection. Specify the name or text pattern associated with each codec. You cannot use wildcards or regular expressions.</html>";
		addBtnLbl = "Add";
		remBtnLbl = "Remove";
		wantToRemoveSeletedRule = "Are you sure you want to remove the selected item(s)?";
		codecDuplicate = "Codec {0} has already been added to denied codecs list";
		codecRuleSize = "Codecs cannot have more than 60 characters.";
		codecInvalidSyntax = "Codec entered has invalid syntax.";
		chkboxLogging = "Log each transaction that matches a denied codec pattern";
	}
	
	/**
	 * Each lookup overrides its default only when non-null. An exception stops all later lookups,
	 * leaving the remaining strings at their defaults.
	 */
	private static void initLocalization (){
		try{
			String s = LocalizeUtils.getResStr(res,
			"CategoryPropPaneDeniedCodecs.ui.codecsDescr.1");
			if (s!=null){
				codecsDescr = s;
			}
			
			s = LocalizeUtils.getResStr(res,
					"CategoryPropPaneDeniedCodecs.ui.chkboxLogging");
				if (s!=null){
					chkboxLogging = s;
				}
			
			s = LocalizeUtils.getResStr(res,
					"CategoryPropPaneDeniedCodecs.msg.codecDuplicate");
				if (s!=null){
					codecDuplicate = s;
				}

			s = LocalizeUtils.getResStr(res,
					"CategoryPropPaneDeniedCodecs.msg.codecRuleSize");
				if (s!=null){
					codecRuleSize = s;
				}
			
			s = LocalizeUtils.getResStr(res,
					"CategoryPropPaneDeniedCodecs.msg.codecInvalidSyntax");
				if (s!=null){
					codecInvalidSyntax = s;
				}
			
			s = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (s!=null){
				addBtnLbl = s;
			}
			
			s = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (s!=null){
				remBtnLbl = s;
			}
			
			s = LocalizeUtils.getResStr(res, "msg.wantToRemoveSeletedRule");
			if (s!=null){
				wantToRemoveSeletedRule = s;
			}
			
		}catch (Throwable t){
			t.printStackTrace ();
			logger.error (t.getMessage(), t);
		}
	}
}
