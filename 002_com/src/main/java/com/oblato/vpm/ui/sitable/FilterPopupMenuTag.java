/*
 * Builds the filter popup for policy tags: one check box per tag in use, a match-all/match-any
 * choice, and a select-all box. Each buildMenu call rebuilds the contents, refills checkBoxMap and
 * restores the check marks from the table's current filter expression. applyFilter then reads
 * those boxes into an AND or OR expression, or clears the tag filter when none is checked.
 * buildMenu must therefore run before applyFilter or the clear button. showInfoDialog shows help
 * text and a link to the help page.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyFilterObj.Expression;
import com.oblato.vpm.data.PolicyFilterObj.OpType;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * Filter popup for policy tags.
 */
class FilterPopupMenuTag extends FilterPopupMenu {

	protected static String filterInfoStr0;
	protected static String filterInfoStr1;
	protected static String filterInfoStr2;
	protected static String filterInfoLink;

	final static String resourceFile = "com.oblato.vpm.ui.sitable.Resource"; //$NON-NLS-1$
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so a missing bundle or key still leaves
		// usable English text.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Define properties whose default values not defined in Resource.properties
	 * file.
	 */
	private static void resourceDefaults() {
		filterInfoStr0 = "<html>Before you can filter the policy list, you must create at least one policy tag and apply it to a policy</html>"; //$NON-NLS-1$
		filterInfoStr1 = "For more information, see&nbsp;"; //$NON-NLS-1$
		filterInfoLink = "Policy Tags and Filters"; //$NON-NLS-1$
		filterInfoStr2 = "<html>&nbsp;in the <i>OblaTo System Manager Help</i>.</html>"; //$NON-NLS-1$
	}

	/**
	 * Init localization.
	 */
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.filterInfoStr0"); //$NON-NLS-1$
			if (tmp != null) {
				filterInfoStr0 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.filterInfoStr1"); //$NON-NLS-1$
			if (tmp != null) {
				filterInfoStr1 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.filterInfoStr2"); //$NON-NLS-1$
			if (tmp != null) {
				filterInfoStr2 = tmp;
			}
			tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.filterInfoLink"); //$NON-NLS-1$
			if (tmp != null) {
				filterInfoLink = tmp;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private JButton btnClearFilter = null;
	private JSeparator topSeparator = null;
	private JRadioButton rbAll = null;
	private JRadioButton rbAny = null;

	/**
	 * Maps each tag name to its check box; buildMenu fills it, and applyFilter and the clear
	 * button read it.
	 */
	private HashMap<String, JCheckBox> checkBoxMap = new HashMap<String, JCheckBox>();

	/**
	 * Instantiates a new filter popup menu tag.
	 * 
	 * @param pm
	 *            the pm
	 * @param dv
	 *            the dv
	 */
	public FilterPopupMenuTag(IPropertyManager pm, DetailsViewTable dv) {
		super(pm, dv);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.fieldName = "Tag"; //$NON-NLS-1$
	}

	/**
	 * Checks if will build the menu.
	 * 
	 * @return true, if menu built
	 */
	@Override
	public boolean buildMenu() {
		// Removes the previous contents, so repeated builds do not stack components.
		removeAll();

		// Add Clear Filter button
		btnClearFilter = new JButton(clearFilterStr); // $NON-NLS-1$
		btnClearFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Unchecks every tag box and hides the popup; the filter expression itself changes
				// only when applyFilter runs.
				for (Iterator itr = checkBoxMap.keySet().iterator(); itr
						.hasNext();) {
					String key = (String) itr.next();
					JCheckBox cb = checkBoxMap.get(key);
					if (cb.isSelected()) {
						cb.setSelected(false);
					}
				}
			    setVisible(false);
			}
		});

		topSeparator = new JSeparator(JSeparator.HORIZONTAL);

		ButtonGroup bggrp = new ButtonGroup();
		rbAll = new JRadioButton(matchAllStr);
		rbAny = new JRadioButton(matchAnyStr);

		// Create rb's layout
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		bggrp.add(rbAll);
		rbAll.setAlignmentX(Component.LEFT_ALIGNMENT);
		bggrp.add(rbAny);
		rbAny.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Create top panel
		Box topPanel = Box.createVerticalBox();
		topPanel.add(btnClearFilter);
		topPanel.add(topSeparator);
		topPanel.add(rbAll);
		topPanel.add(rbAll);
		topPanel.add(rbAny);
		topPanel.add(new JSeparator(JSeparator.HORIZONTAL));

		// Add all filter panels.
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);

		// Only tags that are in use get a box; when there are none the menu is built but reported
		// as not built.
		String[] tagNames = ConfigUtils.getUsedPolicyTagNames(propMgr);

		final Vector<JCheckBox> checkBoxList = new Vector<JCheckBox>(
				tagNames.length);
		checkBoxMap.clear();

		JCheckBox selectAllBox;

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel,
				BoxLayout.Y_AXIS));

		for (String tagName : tagNames) {
			final JCheckBox cb = new JCheckBox(tagName);
			centerPanel.add(cb);
			checkBoxList.add(cb);
			checkBoxMap.put(tagName, cb);
		}

		// Use scrollpane. if the panel is larger than default max.
		if (centerPanel.getPreferredSize().getHeight() > MIN_SCP_HEIGHT) {
			JScrollPane scrollPane = new JScrollPane(centerPanel);
			scrollPane.setPreferredSize(new Dimension(160, MIN_SCP_HEIGHT)); // patch to make the box wider
			add(scrollPane, BorderLayout.CENTER);
		} else {
			add(centerPanel, BorderLayout.CENTER);
		}

		// Create bottom panel - always if there is at least one tag
		selectAllBox = null;
		if (tagNames.length > 0) {
			selectAllBox = new JCheckBox(selectAllStr);
			selectAllBox.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Checking or unchecking select-all sets every tag box the same way; unchecking a
			// single tag does not clear select-all.
			selectAllBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selectAllVal = true;
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						selectAllVal = false;
					}
					for (Enumeration<JCheckBox> enumb = checkBoxList.elements(); enumb
							.hasMoreElements();) {
						JCheckBox cbox = enumb.nextElement();
						cbox.setSelected(selectAllVal);
					}
				}
			});

			Box bottomPanel = Box.createVerticalBox();
			bottomPanel.add(new JSeparator(JSeparator.HORIZONTAL));
			bottomPanel.add(selectAllBox);

			add(bottomPanel, BorderLayout.SOUTH);
		}

		if (tagNames.length == 0) {
			rbAll.setEnabled(false);
			rbAny.setEnabled(false);
		}

		// Init states of controls.
		rbAll.setSelected(true);
		// The clear button and its separator are built but start hidden.
		btnClearFilter.setVisible(false);
		topSeparator.setVisible(false);

		// Update ui according to current filter.
		Expression e = detailsView.getCurrentFilterExpression(fieldName);
		if (e != null) {
			rbAny.setSelected(e.getOp() == OpType.OR);
			int countSelected = 0;
			// Only values that still match a tag in use are checked and counted; names in the old
			// filter with no box are skipped.
			for (Iterator itr = e.getValueList().iterator(); itr.hasNext();) {
				String key = (String) itr.next();
				JCheckBox cb = checkBoxMap.get(key);
				if (cb != null) {
					cb.setSelected(true);
					countSelected++;
				}
			}
			if (selectAllBox != null) {
				// if ALL tags are included in the filter, treat it as a Select
				// All
				if (countSelected != 0 && countSelected == checkBoxMap.size()) {
					selectAllBox.setSelected(true);
				}
			}
		}

		return tagNames.length == 0 ? false : true;
	}

	/**
	 * Check if will update filter expression
	 * 
	 * @return true, if filter changed
	 */
	@Override
	public boolean applyFilter() {
		// Match-all gives AND and match-any gives OR. Values are added in HashMap key order, not
		// in the order the tags are listed.
		Expression e = new Expression(fieldName);
		if (this.rbAll.isSelected()) {
			e.setOp(OpType.AND);
		} else {
			e.setOp(OpType.OR);
		}
		for (Iterator itr = checkBoxMap.keySet().iterator(); itr.hasNext();) {
			String key = (String) itr.next();
			JCheckBox cb = checkBoxMap.get(key);
			if (cb.isSelected()) {
				e.addValue(key);
			}
		}
		
		boolean filterChanged = false;
		// With no box checked, the tag filter is removed rather than stored empty, and false is
		// returned.
		if (e.getValueList().isEmpty()) {
			detailsView.clearFilterExpression(fieldName);
		} else {
			detailsView.updateFilterExpression(e);
			filterChanged = true;
		}

		// Called in both cases, so the table is refreshed even when the filter was cleared.
		detailsView.filterChanged();
		return filterChanged;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblato.vpm.ui.sitable.FilterPopupMenu#showInfoDialog(java.awt
	 * .Component)
	 */
	@Override
	public void showInfoDialog(Component c) {
		// The help address is looked up by this class's name and the "filter_help" key.
		String helpURL = HelpManager.getMappedFullURL(this.getClass().getName(),
				"filter_help", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String str0 = filterInfoStr0;
		String[] strings = { filterInfoStr1, filterInfoStr2 };
		// Shows filterInfoStr0 as the message, then filterInfoStr1, the filterInfoLink text linked
		// to the help address, and filterInfoStr2.
		JOptionPaneWithLink.showDialog(c,
				ConfigConst.GENERIC_DIALOG_TITLE, str0,
				strings, new String[] {
						filterInfoLink }, new String[] { helpURL },
				JOptionPane.INFORMATION_MESSAGE);
	}

}
