/*
 * Shows a rules category as a bold title above a table pane that is fixed to the DNS proxy and
 * OPCodes category types. The no-arg constructor builds the layout, sets up the table pane and
 * removes the description label. setArg then hands the RulesCategoryObj to the table pane, and
 * setDescription puts the label back when text is given. Construction errors are printed and
 * logged rather than thrown, so a partly built pane can still result.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneOpCodes extends JPanel implements
		ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneOpCodes.class);

	// Root center pane components.
	private OpCodesRuleSetsTablePane pnlWorkingArea = new OpCodesRuleSetsTablePane();

	// Constructor
	//
	public CategoryPropPaneOpCodes(String title, Object arg) {
		// Runs the layout setup first so that setTitle and setArg find the labels and the working
		// pane already in place.
		this();

		setTitle(title);
		setArg(arg);
	}

	public CategoryPropPaneOpCodes() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
			// remove the description label.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public void setUIViewOnly(boolean viewOnly) {
		pnlWorkingArea.enableUI(viewOnly);
	}

	/**
	 * The fields declared at the bottom of the class are already initialized here, because
	 * instance initializers run before any constructor body. pnlRootCenter is replaced with a
	 * BorderLayout panel below.
	 */
	private void jbInit() throws Exception {
		// set the border layout.
		setLayout(new BorderLayout(0, 2));

		// title
		JPanel pTitle = new JPanel(new BorderLayout());
		add(pTitle, BorderLayout.NORTH);
		pTitle.setBorder(new EmptyBorder(0, 0, 2, 0));
		pTitle.add(lblTitle, BorderLayout.WEST);

		// Root center.
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlWorkingArea, BorderLayout.CENTER);
	}

	protected void initialize() {
		// init the working area pane.
		pnlWorkingArea.setProxyType("DNS");
		pnlWorkingArea.setCategoryType("OPCodes");

		// set the title font.
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	}

	protected void guiComponentsState() {		
	}

	//
	// impl. interface ICategoryPropPane
	//

	public boolean validateArg(Object arg) {
		if (arg == null)
			return false;
		if (arg instanceof RulesCategoryObj) {
			return true;
		}
		return false;
	}

	public void setArg(Object arg) {
		// Fails the assertion unless arg is a non-null RulesCategoryObj, and the cast below
		// depends on that check.
		Assert.isTrue(validateArg(arg));

		pnlWorkingArea.setRulesCategoryObj((RulesCategoryObj) arg);

		// gui components state. (... enable, disable.)
		guiComponentsState();
	}

	public void setTitle(String title) {
		if (title == null) {
			return;
		}

		lblTitle.setText(title);
	}

	public void setDescription(String description) {
		// A null description leaves the label removed. Any non-null text, even an empty one, adds
		// the label back to the north of the root centre.
		if (description == null) {
			return;
		}

		lblDescription.setText(description);

		// recover the description label.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

    /**
     * Always true, because the working pane is not asked to sync here.
     */
    public boolean syncValuesFromUI() {
		return true;
	}

	// Title
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");

	// root center panel.
	private JPanel pnlRootCenter = new JPanel();

}
