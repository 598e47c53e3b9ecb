/*
 * Shows the POP3 content-type rules of a Pop3ProxyActionObj in one of two interchangeable editors,
 * a simple pattern view and an advanced rules view, stacked as cards in pnlDisplayArea under a
 * bold title and a Change View button. setArg stores the object and picks the starting view from
 * its rules. turnPage saves edits from the visible editor, builds the target editor on first use,
 * reloads it from the same object and shows it. The ICategoryPropPane methods forward to whichever
 * editor curViewPane points at, and do nothing before any view has been shown.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPanePop3ContTypes extends JPanel implements ICategoryPropPane
{
	static Logger logger = Logger.getLogger(CategoryPropPanePop3ContTypes.class);

	//static localized strings
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res;
	static private String changeViewBtn;

	static {
		res = null;
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The advanced editor gets the two arrays without the SimpleView suffix and the simple editor
	 * gets the two with it; at present all four hold the same four actions.
	 */
	private String [] overrideUserDefinedActionChoices = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_STRIP
	};

	private String [] overrideDefaultActionChoices = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_STRIP
	};

	private String [] overrideUserDefinedActionChoicesSimpleView = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_STRIP
	};

	private String [] overrideDefaultActionChoicesSimpleView = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_LOCK,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_STRIP
	};

	/**
	 * The model object set by setArg; turnPage and repaintUI load whichever editor is shown from
	 * this one instance.
	 */
	private Pop3ProxyActionObj pop3ProxyActionObj;

	private AdvancedViewMailContTypesPane pnlAdvancedView;
	private SimpleViewPatternRulesMailContentTypesPane pnlSimpleView;
	/**
	 * The editor last shown by turnPage, or null before setArg. Every delegating method compares
	 * it by identity with pnlSimpleView and otherwise assumes pnlAdvancedView.
	 */
	private JPanel curViewPane = null;

	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");
	private JPanel pnlDisplayArea = new JPanel(new CardLayout());
	private JButton btnChangeView = new JButton(changeViewBtn);

   /**
    * Set to true by setUIViewOnly(false) and never cleared; while set,
    * btnChangeView_actionPerformed disables the editor it has just shown.
    */
   private boolean viewOnly = false;

	//Construct the panel
	public CategoryPropPanePop3ContTypes()
	{
		try {
			jbInit();
			initialize();
			guiComponentsState();
			// jbInit placed lblDescription at the top of pnlRootCenter. It is taken out here so no
			// empty row shows until setDescription adds it back. Any exception in these steps is
			// logged and leaves a partly built panel.
			pnlRootCenter.remove(lblDescription);

		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public CategoryPropPanePop3ContTypes(String title, Object obj)
	{
		// The title is set first, then setArg picks and shows the first editor, so a panel built
		// this way already has curViewPane set.
		this();
		this.setTitle(title);
		this.setArg(obj);
	}

   /**
    * Passing false latches viewOnly. The argument goes unchanged to enableUI of each editor built
    * so far. An editor built later is only handled by the change-view handler.
    */
   public void setUIViewOnly(boolean readOnly) {

      if(!readOnly)
         viewOnly = true;

      if(pnlAdvancedView != null)
         pnlAdvancedView.enableUI(readOnly);
      if(pnlSimpleView != null)
			pnlSimpleView.enableUI(readOnly);
   }
   
	//Component initialization
	private void jbInit() throws Exception
	{
		UIUtils.smallButton(btnChangeView);

		this.setLayout(new BorderLayout(0, 2));

		JPanel pnlRootTop = new JPanel(new BorderLayout());
		this.add(pnlRootTop, BorderLayout.NORTH);
		pnlRootTop.setBorder(new EmptyBorder(0, 0, 2, 0));

		pnlRootTop.add(lblTitle, BorderLayout.WEST);
		pnlRootTop.add(btnChangeView, BorderLayout.EAST);

		// Replaces the panel created by the field initializer, so setDescription adds to this
		// instance.
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);

		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
	}

	protected void initialize() {
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

		btnChangeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed(e);
			}
		});
	}

	//GUI components state activate/deactivate functionality
	protected void guiComponentsState() {
	}

	private void turnPage(boolean isAdvanced) {

		//Before turning, save info from the current view
		if (curViewPane != null) {
			// The visible editor is synced before the switch so its edits are kept. The target
			// editor is then reloaded from pop3ProxyActionObj.
			if (curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}

		CardLayout cl = (CardLayout)pnlDisplayArea.getLayout();

		if (!isAdvanced)
		{
			// Each editor is built once and kept as a card. The names given to add must match the
			// ones given to cl.show.
			if (pnlSimpleView == null)
			{
				pnlSimpleView = new SimpleViewPatternRulesMailContentTypesPane (
					overrideUserDefinedActionChoicesSimpleView, overrideDefaultActionChoicesSimpleView);
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			pnlSimpleView.setPatternEntries(pop3ProxyActionObj);
			cl.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		}
		else
		{
			if (pnlAdvancedView == null)
			{
				// The advanced editor is configured once, with fixed proxy and category type
				// strings and the two advanced action-choice arrays.
				pnlAdvancedView = new AdvancedViewMailContTypesPane();

				pnlAdvancedView.setProxyType("POP3");
				pnlAdvancedView.setCategoryType("Content Types");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(
						overrideUserDefinedActionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(
						overrideDefaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}
			pnlAdvancedView.setRulesCategoryObj(pop3ProxyActionObj);
			cl.show(pnlDisplayArea, "pnlAdvancedView");
			curViewPane = pnlAdvancedView;
		}
	}

	//<-----------------------------ICategoryPropPane interface implementation-------------------------------

	public boolean validateArg(Object arg)
	{
		if (arg == null)
			return false;

		if ((arg instanceof Pop3ProxyActionObj))
			return true;
		else
			return false;
	}

	public void setArg(Object object) {
		// setArg accepts only a non-null Pop3ProxyActionObj; validateArg returns false for
		// anything else.
		Assert.isTrue(validateArg(object));
		pop3ProxyActionObj = (Pop3ProxyActionObj)object;

		//Not simple view supported, load advanced view
		boolean viewAction = false;
		ArrayList rulesList = pop3ProxyActionObj.getContChkingContentTypeRules().getRulesList();
		// If any of the four Utils checks on the content-type rules flags the list
		// (containSameActionSettings counts when it returns false), the panel opens in the
		// advanced view. Otherwise it opens in the simple view.
		if (Utils.containRegEx(rulesList) || Utils.containReplaceAction(rulesList) || !Utils.containSameActionSettings(rulesList) || Utils.containsAlarmOnAllowAction(pop3ProxyActionObj.getContChkingContentTypeRules()))
			viewAction = true;
		turnPage(viewAction);

		guiComponentsState();
	}

	public void setTitle(String title) {
		if (title == null) return;

		lblTitle.setText(title);
	}

	public void setDescription(String desc) {
		if (desc == null) return;

		this.lblDescription.setText(desc);
		// BorderLayout keeps one component per region, so calling this again updates the text
		// without stacking labels.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {

		if (curViewPane == null) return true;


		//synchronize simple view or advanced view
		if (curViewPane == pnlSimpleView)
			pnlSimpleView.syncValuesFromUI();
		else
			pnlAdvancedView.syncValuesFromUI();

		// The editor's own sync result is not used; this always reports true.
		return true;
	}

	public void repaintUI() {
		// Reloads only the visible editor from the held object; the hidden one is reloaded when
		// turnPage shows it.
		if (curViewPane == null) return;


		//repaint simple view or advanced view
		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.setPatternEntries(pop3ProxyActionObj);
						
		}	
		else {
			pnlAdvancedView.setRulesCategoryObj(pop3ProxyActionObj);

							}	
	}

	public boolean validateValues(IPropertyManager pm) {
		// With no editor shown there is nothing to check, so validation passes.
		if (curViewPane == null) return true;

		if (curViewPane == pnlSimpleView)
			return pnlSimpleView.validateValues(pm);
		else
			return pnlAdvancedView.validateValues(pm);
	}
	//-----------------------------ICategoryPropPane interface implementation------------------------------>

	void btnChangeView_actionPerformed(ActionEvent e) {
		// Leaving the advanced view first asks Utils.checkSimpleViewSupported, given the top-level
		// window and the content-type rules. A false result cancels the switch.
		try {
			// Need to check view support before action
			if (curViewPane == pnlAdvancedView &&
				!Utils.checkSimpleViewSupported(getTopLevelAncestor(),
					pop3ProxyActionObj.getContChkingContentTypeRules())) {
				return;
			}

			//Exchange simple and advanced view
			int viewMode = (curViewPane == pnlAdvancedView)? 1: 0;
			// A viewMode of 1 means the advanced editor is showing, so turnPage(false) moves to
			// simple. A viewMode of 0 (simple, or no view yet) moves to advanced.
			turnPage(viewMode == 0);
			guiComponentsState();

			if (viewOnly) {
				// viewMode still describes the old view, so 0 means the advanced editor is now
				// showing and is the one disabled.
				if (viewMode == 0)
					pnlAdvancedView.enableUI(false);
				else
					pnlSimpleView.enableUI(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}


	//----------------------------------LOCALIZATION SUPPORT----------------------------------

	static private void resourceDefaults() {
		// Fallback label, used when the bundle has no entry or fails to load.
		changeViewBtn = "Change View";
	}

	static private void initLocalization() {
		try {
			// A null lookup keeps the default. Failures are logged and swallowed, so static
			// initialization still completes.
			String s = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (s != null) changeViewBtn = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
