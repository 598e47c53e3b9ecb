/*
 * Offers two recovery options as radio buttons, each with explanatory text, and records the choice
 * as wizard.appConfig.useDownArrow when getNextPanelId is called. init creates the controls with
 * default texts and selects the safe-mode option. panelShown rebuilds every text each time the
 * panel is displayed. For certain model families it then replaces the recovery-mode wording with
 * versions looked up through CatalogReader, inserted with MessageFormat into the placeholders of
 * the resource strings.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.CatalogReader;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RecoveryModePanel extends AbstractTitleWizPanel
{
	JRadioButton rbtnSafeMode;
	JRadioButton rbtnRecMode;
	private CTextArea txtInfoSafe;
	private CTextArea txtInfoRec;

	public RecoveryModePanel(QSWizard parent)
	{
		super(parent, Resource.getString("recoverymodepanel.title.2"));
	}

	@Override
	protected void init()
	{
		rbtnSafeMode = new JRadioButton(Resource.getStringHtml("recoverymodepanel.btn.safemode.3"));
		rbtnRecMode = new JRadioButton(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.3"), QSWizard.CURRENT_FW_VERSION));
		txtInfoSafe = new CTextArea(MessageFormat.format(Resource.getString("recoverymodepanel.btn.safemode.info.3"), QSWizard.CURRENT_FW_VERSION), this);
		txtInfoRec = new CTextArea(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.3"), QSWizard.CURRENT_FW_VERSION), this);

		// The ButtonGroup keeps one option selected at a time; safe mode is the default, so
		// useDownArrow becomes true unless the user switches.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbtnSafeMode);
		bg.add(rbtnRecMode);
		rbtnSafeMode.setSelected(true);
	}

	protected JPanel getContentsPane()
	{
		JPanel p = new JPanel(new GridBagLayout());
		// Rows start at 1; row 0 stays empty and GridBagLayout gives it no height.
		int y = 1;

		p.add(rbtnSafeMode, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		p.add(txtInfoSafe, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));

		// The 10-pixel top inset separates the second option from the first, while the 30-pixel
		// left inset on each info text indents it under its button.
		p.add(rbtnRecMode, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
		p.add(txtInfoRec, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
		        GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0));

		p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, y++, 1, 1, 0, 1, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return p;
	}

	protected int getNextPanelId()
	{
		// The choice is stored here rather than in verifyPanel, so it is recorded only when the
		// wizard asks for the next panel, which is always 4.
		wizard.appConfig.useDownArrow = rbtnSafeMode.isSelected();

		return 4;
	}

	protected boolean verifyPanel(boolean popupMsgs)
	{
		// nothing to verify
		return true;
	}

	@Override
	protected void panelShown()
	{
		// The defaults are reapplied first so that a family-specific override from an earlier
		// display does not remain after the selected model changes.
		rbtnSafeMode.setText(Resource.getStringHtml("recoverymodepanel.btn.safemode.3"));
		rbtnRecMode.setText(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.3"), QSWizard.CURRENT_FW_VERSION));
		txtInfoSafe.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.safemode.info.3"), QSWizard.CURRENT_FW_VERSION));
		txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.3"), QSWizard.CURRENT_FW_VERSION));

		if ("Richland".equals(wizard.appConfig.modelFamily))
		{
			CatalogReader cr = new CatalogReader();
			String xtm21Ver = cr.getLatestVersion("XTM21", QSWizard.CURRENT_FW_VERSION_BASE_2_SERIES, false);
			String xtm25Ver = cr.getLatestVersion("XTM25", QSWizard.CURRENT_FW_VERSION_BASE_NEWCASTLE, false);
			// The Richland text depends on which lookups returned a version. Neither, or both
			// equal, shows CURRENT_FW_VERSION. Only one shows that version with its own info text,
			// so XTM21 "a" with XTM25 null gives the xtm21 text filled with "a". Two different
			// versions fill the combined text with XTM21 as {0} and XTM25 as {1}.
			if (xtm21Ver == null && xtm25Ver == null)
			{
				// report the wizard's own firmware version
				rbtnRecMode.setText(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.2"), QSWizard.CURRENT_FW_VERSION));
				txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.2"), QSWizard.CURRENT_FW_VERSION));
			}
			else if (xtm25Ver == null)
			{
				// only an XTM21 version is available
				rbtnRecMode.setText(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.2"), xtm21Ver));
				txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.xtm21"), xtm21Ver));
			}
			else if (xtm21Ver == null)
			{
				// only an XTM25 version is available
				rbtnRecMode.setText(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.2"), xtm25Ver));
				txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.xtm25"), xtm25Ver));
			}
			else if (xtm21Ver.equals(xtm25Ver))
			{
				// report the wizard's own firmware version
				rbtnRecMode.setText(MessageFormat.format(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.2"), QSWizard.CURRENT_FW_VERSION));
				txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.2"), QSWizard.CURRENT_FW_VERSION));
			}
			else
			{
				// generic message listing both the XTM21 and XTM25 versions
				rbtnRecMode.setText(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.xtm2"));
				txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.xtm2"), xtm21Ver, xtm25Ver));
			}
		}

		// Set only for Vashon, Vashon2 and Kennewick models, when compareVersion("11.7.4", latest)
		// returns a negative value; Richland is a different family, so this override never
		// replaces the Richland text.
		boolean haveXTM58First = false;
		String fam = wizard.appConfig.modelFamily;
		try
		{
			if ("Vashon".equals(fam) || "Vashon2".equals(fam))
			{
				CatalogReader cr = new CatalogReader();
				String xtm515Ver = cr.getLatestVersion("XTM515", QSWizard.CURRENT_FW_VERSION_BASE_5_SERIES, false);
				if (CatalogReader.compareVersion("11.7.4", xtm515Ver) < 0)
				{
					haveXTM58First = true;
				}
			}
			else if ("Kennewick".equals(fam))
			{
				CatalogReader cr = new CatalogReader();
				String xtm830Ver = cr.getLatestVersion("XTM830", QSWizard.CURRENT_FW_VERSION_BASE_8_SERIES, false);
				if (CatalogReader.compareVersion("11.7.4", xtm830Ver) < 0)
				{
					haveXTM58First = true;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception from the lookup or the comparison is only logged; haveXTM58First stays
			// false and the texts already set remain.
			WizLogger.printStackTrace(ex);
		}

		if (haveXTM58First)
		{
			rbtnRecMode.setText(Resource.getStringHtml("recoverymodepanel.btn.recoverymode.xtm58"));
			txtInfoRec.setText(MessageFormat.format(Resource.getString("recoverymodepanel.btn.recoverymode.info.xtm58"), "11.7.4"));
		}

		// set the focus on the next button
		btnNext.requestFocusInWindow();

		// verifyPanel always returns true, so Next is always enabled here.
		actionNext.setEnabled(verifyPanel(false));
	}
}
