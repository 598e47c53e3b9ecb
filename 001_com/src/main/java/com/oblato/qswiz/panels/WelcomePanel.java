/*
 * The first wizard step: a two-line HTML title, a description and a continuation text pinned to
 * the bottom by a stretching strut. It always passes verification and leads to step 2, while going
 * back is blocked both by disabling Back on showing and by getPreviousPanelId throwing.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

public class WelcomePanel extends AbstractImageWizPanel {
	public WelcomePanel(QSWizard wiz) {
		super(wiz);
	}

	protected void init() {

	}

	protected JPanel getContentsPane() {
		JPanel mainpane = new JPanel(new GridBagLayout());
		mainpane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

		// The title is built as inline HTML, so the two resource strings appear at different font
		// sizes in one label.
		mainpane.add(
				new JLabelAA("<html><font size=\"4\"><b>" + 
				Resource.getString("welcomepanel.title.1") + "</font><br><font size=\"5\">" + 
				Resource.getString("welcomepanel.title.2") + "<b></font></html>"),
				new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 15, 0), 0, 0));
		mainpane.add(new CTextArea(Resource.getString("welcomepanel.descr"), this, COLOR_TITLE_PANE),
				new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0),
						0, 0));
		// The strut takes all spare height (weighty 1.0), so the continuation text sits at the
		// bottom of the panel.
		mainpane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// formatting
		mainpane.add(new CTextArea(Resource.getString("welcomepanel.cont"), this, COLOR_TITLE_PANE),
				new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0),
						0, 0));

		return mainpane;
	}

	protected int getPreviousPanelId() {
		// Reached only if Back is used despite panelShown disabling it; the exception stops any
		// attempt to go back.
		throw new RuntimeException("This is the first step; there is no previous step.");
	}

	protected int getNextPanelId() {
		return 2;
	}

	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	protected void panelShown() {
		// First step: there is nothing to go back to.
		actionBack.setEnabled(false);
		actionNext.setEnabled(verifyPanel(false));
	}
}
