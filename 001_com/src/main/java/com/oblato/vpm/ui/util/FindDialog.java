/*
 * Builds a non-modal find dialog that collects a search pattern, match options and a direction,
 * and offers helpers that turn those options into a numeric match mode and test a string against a
 * pattern in that mode. Label texts are static: the static initializer sets defaults, then
 * overrides them from the resource bundle before any dialog is built. Both constructors run
 * createContents, which builds and lays out the widgets and leaves the dialog hidden. The class is
 * abstract and registers itself as the Find Next listener without defining actionPerformed, so a
 * subclass supplies the search, reading the getters and reporting through setStatusMessage.
 */
package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.config.WgLogEventProcessorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

@SuppressWarnings({"serial", "unchecked"})
public abstract class FindDialog extends JDialog implements ActionListener {

	// Declared above the static initializer, so it is already set when that block's catch logs a
	// failure.
	static Logger logger = Logger.getLogger(WgLogEventProcessorPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	// Label texts shared by all dialogs; they are read at construction, so a change after class
	// loading only shows in dialogs built later.
	private static String findDialogTitle;
	private static String searchforLbl;
	private static String matchWholeWordCheckBox;
	private static String matchCaseCheckBox;
	private static String matchRegularExpressionCheckBox;
	private static String tooltip;
	private static String optionTitleBar;
	private static String upRadioBtn;
	private static String downRadioBtn;
	private static String forwardRadioBtn;
	private static String backwordRadioBtn;
	private static String wrapAroundCheckBox;
	private static String descriptionTitleBar;
	private static String findNextBtn;
	private static String cancelBtn;
	private static String helpHyperLinkButton;

	JLabel statusLabel;
	JComboBox searchPattern;
	JCheckBox wholeWord;
	JCheckBox matchWild;
	JCheckBox caseSensitive;

	JRadioButton upOrBackward;
	JRadioButton downOrForward;

	JCheckBox wrapAround;
	JButton findButton;
	HyperLinkButton helpButton;
	// Holds the patterns already in the combo list; the Enter handler checks it before adding, so
	// no entry appears twice.
	HashSet items;

	static {
		// Defaults are set first so every label has text even if loading the bundle or localizing
		// throws; the Throwable is logged and the defaults stay.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	public FindDialog(Dialog owner, boolean up_or_down, boolean wrap,
			boolean regularExpr) {
		// The title comes from the static field already set by class initialization; false makes
		// the dialog non-modal, so the owner stays usable while it is open.
		super(owner, findDialogTitle, false);
		this.items = new HashSet();
		createContents(up_or_down, wrap, regularExpr);
	}

	public FindDialog(Frame owner, boolean up_or_down, boolean wrap,
			boolean regularExpr) {
		super(owner, findDialogTitle, false);
		this.items = new HashSet();
		createContents(up_or_down, wrap, regularExpr);
	}

	private void createContents(boolean upOrDown, boolean allowWrapAround,
			boolean useRegularExpression) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Each time the dialog is activated, focus returns to the pattern field so the user can
		// type at once.
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				FindDialog.this.searchPattern.requestFocus();
			}
		});

		JLabel srcptnlbl = new JLabel(searchforLbl);
		srcptnlbl.setFont(srcptnlbl.getFont().deriveFont(Font.BOLD));
		searchPattern = new JComboBox();
		// The keys go to the combo's editor, which holds the typed text until Enter is handled.
		searchPattern.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Key code 10 is Enter. The typed pattern is added to the history list once; items
				// mirrors the combo entries to keep out duplicates. Then the same find action as
				// the button runs, once.
				if (event.getKeyCode() == 10) {
					Object item = FindDialog.this.searchPattern
							.getEditor().getItem();
					if (!FindDialog.this.items.contains(item)) {
						FindDialog.this.searchPattern.addItem(item);
						FindDialog.this.items.add(item);
					}
					FindDialog.this.searchPattern.setSelectedItem(item);
					FindDialog.this.findButton.doClick();
					event.consume();
				}
			}
		});
		searchPattern.setEditable(true);
		searchPattern.setMaximumRowCount(10);

		JPanel searchPatternPanel = new JPanel(new BorderLayout(5, 0));
		searchPatternPanel.add(srcptnlbl, "West");
		searchPatternPanel.add(searchPattern, "Center");

		wholeWord = new JCheckBox(matchWholeWordCheckBox);
		caseSensitive = new JCheckBox(matchCaseCheckBox);
		// The regular-expression box exists only when requested; otherwise matchWild stays null
		// and the getters that use it check for that.
		if (useRegularExpression) {
			matchWild = new JCheckBox(matchRegularExpressionCheckBox);
			matchWild.setToolTipText(tooltip);
			matchWild.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selecting regex clears and disables whole word and match case, so they
					// cannot be set alongside it; unselecting re-enables them without restoring
					// earlier ticks.
					boolean enable = !FindDialog.this.matchWild.isSelected();
					if (!enable) {
						FindDialog.this.wholeWord.setSelected(false);
						FindDialog.this.caseSensitive.setSelected(false);
					}
					FindDialog.this.wholeWord.setEnabled(enable);
					FindDialog.this.caseSensitive.setEnabled(enable);
				}
			});
		} else {
			matchWild = null;
		}
		JPanel optionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));

		TitledBorder optionsBorder = BorderFactory
				.createTitledBorder(optionTitleBar);
		optionsBorder.setTitleColor(Color.BLUE);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(optionsBorder,
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		if (matchWild != null) {
			optionsPanel.add(matchWild);
		}
		optionsPanel.add(wholeWord);
		optionsPanel.add(caseSensitive);

		// upOrDown picks only the labels, Up/Down or Forward/Backward; the same two fields serve
		// both, so searchDownOrForward works either way.
		if (upOrDown) {
			upOrBackward = new JRadioButton(upRadioBtn);
			downOrForward = new JRadioButton(downRadioBtn);
		} else {
			downOrForward = new JRadioButton(forwardRadioBtn);
			upOrBackward = new JRadioButton(backwordRadioBtn);
		}

		if (allowWrapAround) {
			wrapAround = new JCheckBox(wrapAroundCheckBox);
		} else {
			wrapAround = null;
		}

		ButtonGroup directionGroup = new ButtonGroup();
		directionGroup.add(upOrBackward);
		directionGroup.add(downOrForward);
		// Down or forward is the initial direction; the button group keeps one of the two
		// selected.
		downOrForward.setSelected(true);

		JPanel directionPanel = new JPanel(new GridLayout(0, 1, 5, 5));

		TitledBorder directionBorder = BorderFactory
				.createTitledBorder(descriptionTitleBar);
		directionBorder.setTitleColor(Color.BLUE);
		directionPanel.setBorder(BorderFactory.createCompoundBorder(
				directionBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		directionPanel.add(upOrBackward);
		directionPanel.add(downOrForward);
		if (wrapAround != null) {
			directionPanel.add(wrapAround);
		}
		this.findButton = new JButton(findNextBtn);
		// The dialog itself is the listener, so a click runs the subclass's actionPerformed.
		this.findButton.addActionListener(this);

		JButton cancel = new JButton(cancelBtn);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FindDialog.this.dispose();
			}
		});
		// The help link is mapped from this class's help key and the title given to the
		// constructor; setTitle remaps it when the title changes.
		helpButton = new HyperLinkButton(helpHyperLinkButton, "com.oblato.vpm.ui.util.FindDialog", getTitle(), "");

		// Spaces rather than empty text give the label a line of height when pack sizes the
		// dialog, reserving room for later messages.
		statusLabel = new JLabel("   ");
		statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());

		GridBagLayout gridbag = new GridBagLayout();
		JPanel content = new JPanel(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		// GridBag codes used below: gridwidth -1 is RELATIVE and 0 is REMAINDER (ends the row),
		// fill 2 is HORIZONTAL and 1 is BOTH, anchor 18 is NORTHWEST. The pattern panel opens the
		// first row.
		c.gridwidth = -1;
		c.gridheight = 1;
		c.weightx = 1.0D;
		c.weighty = 0.0D;
		c.anchor = 18;
		c.fill = 2;
		c.insets = new Insets(5, 5, 5, 5);
		c.ipadx = 0;
		c.ipady = 0;
		gridbag.setConstraints(searchPatternPanel, c);
		content.add(searchPatternPanel);

		// Find Next ends the first row; weightx 0 leaves the spare width to the pattern panel.
		c.gridwidth = 0;
		c.weightx = 0.0D;
		gridbag.setConstraints(this.findButton, c);
		content.add(this.findButton);

		// The options panel and then the direction panel each span three rows and share extra
		// space; the column beside them holds Cancel, glue and Help, one per row.
		c.gridwidth = 1;
		c.gridheight = 3;
		c.fill = 1;
		c.weightx = 1.0D;
		c.weighty = 1.0D;
		gridbag.setConstraints(optionsPanel, c);
		content.add(optionsPanel);

		c.gridwidth = -1;
		gridbag.setConstraints(directionPanel, c);
		content.add(directionPanel);

		// gridheight goes back to 1 here and stays 1 for the glue and Help rows below.
		c.gridwidth = 0;
		c.gridheight = 1;
		c.fill = 2;
		c.weightx = 1.0D;
		c.weighty = 0.0D;
		gridbag.setConstraints(cancel, c);
		content.add(cancel);

		// The glue takes the spare height of the middle row, keeping Cancel at the top and Help at
		// the bottom.
		Component filler = Box.createVerticalGlue();
		c.gridwidth = 0;
		c.fill = 1;
		c.weightx = 1.0D;
		c.weighty = 1.0D;
		gridbag.setConstraints(filler, c);
		content.add(filler);

		c.gridwidth = 0;
		c.fill = 2;
		c.weightx = 1.0D;
		c.weighty = 0.0D;
		gridbag.setConstraints(helpButton, c);
		content.add(helpButton);

		// Enter elsewhere in the dialog also clicks Find Next; Enter in the pattern editor is
		// handled by its key listener.
		this.getRootPane().setDefaultButton(this.findButton);
		getContentPane().add(content, "Center");
		getContentPane().add(statusLabel, "South");

		pack();
		setVisible(false);
	}

	public void setTitle(String title) {
		super.setTitle(title);
		// Keeps the help link pointing at the page for the current title, using the same key as in
		// createContents.
		helpButton.setURL(HelpManager.getMappedFullURL("com.oblato.vpm.ui.util.FindDialog", title, ""));
	}
	
	public void setRegExpressionToolTip(String tooltip) {
		if (matchWild != null) {
			matchWild.setToolTipText(tooltip);
		}
	}

	public String getSearchPattern() {
		// Returns the combo's selected item cast to String; the Enter handler selects the typed
		// text before clicking Find Next, so it is current then.
		return (String) searchPattern.getSelectedItem();
	}

	public boolean matchWholeWordOnly() {
		return wholeWord.isSelected();
	}

	public boolean matchRegExpression() {
		if (matchWild != null) {
			return matchWild.isSelected();
		}
		return false;
	}

	public boolean matchCase() {
		return caseSensitive.isSelected();
	}

	public boolean searchDownOrForward() {
		return downOrForward.isSelected();
	}

	public boolean wrapSearch() {
		if (wrapAround != null) {
			return wrapAround.isSelected();
		}
		return false;
	}

	public void setStatusMessage(String message) {
		statusLabel.setText(message);
	}

	// Maps the options to a mode for compareByActions, checked in this order: regex wins over all;
	// match case plus whole word is 2; case alone 3; whole word alone 4; none selected gives 0, a
	// case-insensitive substring search. With case on and the others off the result is 3.
	public int getMatchActions() {

		int action = 0;
		if (matchRegExpression()) {
			action = 1; // regular expression
		} else if (matchCase() && matchWholeWordOnly()) {
			action = 2; // exact case and whole word
		} else if (matchCase()) {
			action = 3; // exact case
		} else if (matchWholeWordOnly()) {
			action = 4; // whole word, any case
		}

		return action;
	}
	
	// Returns where pattern occurs in src under the given mode, or -1 for no match or an unknown
	// mode.
	public int compareByActions(String src, String pattern, int action){
		int index = -1;

		switch (action) {
		case 1:
			// String.matches must match the whole of src, so the result is only 0 or -1; a
			// malformed pattern throws PatternSyntaxException to the caller.
			if (src.matches(pattern)) {
				index = 0;
			}
			break;
		case 0:
			// to lower case then do index of
			pattern = pattern.toLowerCase();
			String compare = src.toLowerCase();
			index = compare.indexOf(pattern);
			break;
		case 3:
			index = src.indexOf(pattern);
			break;
		case 2:

			// Splits on single spaces and compares whole words exactly; index is the summed length
			// of the words before the first match. For src "ab cd" and pattern "cd", i is 1 and
			// index is 2.
			String[] words = src.split(" ");
			for (int i = 0; i < words.length; i++) {
				if (words[i].equals(pattern)) {
					index = 0;
					for (int j = 0; j < i; j++) {
						index += words[j].length();
					}
					break;
				}
			}

			break;
		case 4:

			words = src.split(" ");
			for (int i = 0; i < words.length; i++) {
				if (words[i].equalsIgnoreCase(pattern)) {
					index = 0;
					for (int j = 0; j < i; j++) {
						index += words[j].length();
					}
					break;
				}
			}

			break;
		default:
			index = -1;
		}
		
		return index;
	}

	// Fallback English texts, used for any key the bundle does not supply.
	private static void resourceDefaults() {
		findDialogTitle = "Find";
		searchforLbl = "Search for:";
		matchWholeWordCheckBox = "Match whole word";
		matchCaseCheckBox = "Match case";
		matchRegularExpressionCheckBox = "Match Regular Expression";
		tooltip = "Search by Java regular expression";
		optionTitleBar = " Option ";
		upRadioBtn = "Up";
		downRadioBtn = "Down";
		forwardRadioBtn = "Forward";
		backwordRadioBtn = "Backward";
		wrapAroundCheckBox = "Wrap around";
		descriptionTitleBar = " Direction ";
		findNextBtn = "Find Next";
		cancelBtn = "Cancel";
		helpHyperLinkButton = "Help";

	}

	// Each key is read separately and only a non-null value replaces the default; if a lookup
	// throws, keys already read keep their new text and the rest keep defaults.
	private static void initLocalization() {
		try {
			String str = null;

			str = LocalizeUtils.getResStr(res, "FindDialog.ui.findDialogTitle");
			if (str != null) {
				findDialogTitle = str;
			}
			str = LocalizeUtils.getResStr(res, "FindDialog.ui.searchforLbl");
			if (str != null) {
				searchforLbl = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.matchWholeWordCheckBox");
			if (str != null) {
				matchWholeWordCheckBox = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.matchCaseCheckBox");
			if (str != null) {
				matchCaseCheckBox = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.matchRegularExpressionCheckBox");
			if (str != null) {
				matchRegularExpressionCheckBox = str;
			}
			str = LocalizeUtils
					.getResStr(res, "FindDialog.ui.matchWild.tooltip");
			if (str != null) {
				tooltip = str;
			}

			str = LocalizeUtils.getResStr(res, "FindDialog.ui.optionTitleBar");
			if (str != null) {
				optionTitleBar = str;
			}
			str = LocalizeUtils.getResStr(res, "FindDialog.ui.upRadioBtn");
			if (str != null) {
				upRadioBtn = str;
			}
			str = LocalizeUtils.getResStr(res, "FindDialog.ui.downRadioBtn");
			if (str != null) {
				downRadioBtn = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.forwardRadioBtn");
			if (str != null) {
				forwardRadioBtn = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.backwordRadioBtn");
			if (str != null) {
				backwordRadioBtn = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.wrapAroundCheckBox");
			if (str != null) {
				wrapAroundCheckBox = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.descriptionTitleBar");
			if (str != null) {
				descriptionTitleBar = str;
			}
			str = LocalizeUtils.getResStr(res, "FindDialog.ui.findNextBtn");
			if (str != null) {
				findNextBtn = str;
			}
			str = LocalizeUtils.getResStr(res, "FindDialog.ui.cancelBtn");
			if (str != null) {
				cancelBtn = str;
			}
			str = LocalizeUtils.getResStr(res,
					"FindDialog.ui.helpHyperLinkButton");
			if (str != null) {
				helpHyperLinkButton = str;
			}

		} catch (Throwable tx) {
			tx.printStackTrace();
			logger.error(tx.getMessage(), tx);
		}
	}
}
