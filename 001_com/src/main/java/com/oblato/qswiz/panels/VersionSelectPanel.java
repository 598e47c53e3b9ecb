/*
 * A wizard step with two radio buttons, rbtn91 and rbtnXtm, plus a checkbox that is only enabled
 * while rbtnXtm is selected. The choice is turned into the single flag appConfig.useDownArrow when
 * getNextPanelId runs, and the step always leads to step 4. The texts that carry
 * QSWizard.CURRENT_FW_VERSION are set in init and set again on each showing.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class VersionSelectPanel extends AbstractTitleWizPanel {
	JRadioButton rbtn91;
	JRadioButton rbtnXtm;
	JCheckBox chkSysb;
	JLabel lblSysb;

	public VersionSelectPanel(QSWizard wiz) {
		super(wiz, Resource.getString("versionselectpanel.title"));
	}

	protected void init() {
		chkSysb = new JCheckBox();
		rbtn91 = new JRadioButton(Resource.getStringHtml("versionselectpanel.btn.v91"));
		// MessageFormat substitutes QSWizard.CURRENT_FW_VERSION into the resource pattern.
		rbtnXtm = new JRadioButton(MessageFormat.format(Resource.getStringHtml("versionselectpanel.btn.xtm"), QSWizard.CURRENT_FW_VERSION));

		// Both buttons share the same handler, because the checkbox's enabled state depends only
		// on whether rbtnXtm is selected.
		rbtnXtm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkSysb.setEnabled(rbtnXtm.isSelected());
			}
		});
		rbtn91.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkSysb.setEnabled(rbtnXtm.isSelected());
			}
		});

		lblSysb = new JLabel(Resource.getStringHtml("versionselectpanel.btn.force", QSWizard.CURRENT_FW_VERSION));
		lblSysb.setLabelFor(chkSysb);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbtn91);
		bg.add(rbtnXtm);
		
		// use xtm series as default
		rbtnXtm.setSelected(true);
		
		// setSelected above fires no ActionEvent, so the checkbox's enabled state is set by hand
		// to match the default selection.
		chkSysb.setEnabled(true); 	// xtm is the default
	}

	protected JPanel getContentsPane() {
		JPanel pane = new JPanel(new GridBagLayout());
		pane.add(new CTextArea(Resource.getString("versionselectpanel.header"), this), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		pane.add(rbtn91, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				10, 0, 0), 0, 0));

		pane.add(rbtnXtm, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				10, 0, 0), 0, 0));
		// The checkbox and its label are separate components in columns 0 and 1; setLabelFor in
		// init ties the label to the box.
		pane.add(chkSysb, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30,
				0, 0), 0, 0));
		pane.add(lblSysb, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// The vertical strut takes all spare height (weighty 1.0), pushing the info panel and
		// links to the bottom.
		pane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// formatting
		pane.add(new CInfoPanel(Resource.getString("versionselectpanel.info")), new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
		
		CHyperLinkPanel helpLink = new CHyperLinkPanel( new String[]{ Resource.getString("versionselectpanel.link.1"),
				Resource.getString("versionselectpanel.link.2")},
				new String[]{Resource.getString("versionselectpanel.link.3")},
				new int[] { HelpMap.HELP_ID_FIREWARE_VERSION});
		
		pane.add(helpLink, new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// optional extra text, shown only when the resource string is set
		String schemeFwr = Resource.getString("versionselectpanel.link.4");
		
		if (schemeFwr != null && !schemeFwr.isEmpty()){
			
			CHyperLinkPanel riskLink = new CHyperLinkPanel( new String[]{ schemeFwr },
					new String[]{},
					new int[] {});
			
			pane.add(riskLink, new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		
		return pane;
	}

	protected int getNextPanelId() {
		// The flag is false only when rbtnXtm is selected and the checkbox is ticked; for example,
		// rbtn91 selected gives true, and rbtnXtm with the box unticked also gives true. The
		// checkbox's state is ignored while rbtn91 is selected.
		wizard.appConfig.useDownArrow = rbtn91.isSelected() || (rbtnXtm.isSelected() && !chkSysb.isSelected());
		return 4;
	}

	protected boolean verifyPanel(boolean showError) {
		return true;

	}
	
	protected void panelShown() {
		// The three texts are rebuilt on each showing, so they pick up the current resource
		// strings and version value.
		lblSysb.setText(Resource.getStringHtml("versionselectpanel.btn.force", QSWizard.CURRENT_FW_VERSION));
		rbtn91.setText(Resource.getStringHtml("versionselectpanel.btn.v91"));
		rbtnXtm.setText(MessageFormat.format(Resource.getStringHtml("versionselectpanel.btn.xtm"), QSWizard.CURRENT_FW_VERSION));
		btnNext.requestFocusInWindow();
		actionNext.setEnabled(verifyPanel(false));
	}
	
}
