/*
 * Modal dialog that lets the user build or edit one search rule (a log column, an operator and a
 * value) and hands it to a SearchQueryPanel. setDataForLogType fills the column list for a log
 * type, and its three-argument form also preloads an existing rule. Selecting a column swaps the
 * operator list, the value control (free text or a fixed-choice combo) and the time-zone row. The
 * vector ops holds operator tokens in the same order as the operator combo's display strings, and
 * colInfo holds LogCol objects in the same order as the column combo, so selected indices are used
 * directly as list indices. On OK, validateValues checks the input, a new RuleObj is filled from
 * the selections and passed to addRuleObj or editRuleObj depending on ruleIndex, and the dialog is
 * disposed; Escape or Cancel dispose it without a rule.
 */
package com.oblato.logviewer.ui.search;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.table.LogCol;
import com.oblato.logviewer.ui.table.TableConst;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.TimeZoneComboBox;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class RuleDialog extends JDialog {

	/**
	 * logger
	 */
	static Logger logger = Logger.getLogger(RuleDialog.class);

	/**
	 * ui components
	 */
	private JButton btnCancel;
	/**
	 * Bound to the help key and help action in initialize; it has no action listener of its own
	 * here.
	 */
	private JButton btnHelp;
	private JButton btnOK;
	/**
	 * Items come from the col vector; its selected index is also the index into colInfo.
	 */
	private JComboBox cbxColumns;
	/**
	 * Display strings only; the matching operator token at the same index is in ops.
	 */
	private JComboBox cbxOps;
	/**
	 * Shares one spot with txtValue through an OverlayLayout, and the column listener keeps
	 * exactly one of the two visible; its model is switched among typeModel, dispModel and
	 * dirModel.
	 */
	private JComboBox cbxValues;
	private JLabelAA lblColumn;
	private JLabel lblInfo;
	private JLabelAA lblOp;
	private JLabelAA lblValue;
	/**
	 * Shows the date-time format hint, or a run of spaces when no hint applies.
	 */
	private JLabelAA lblValFormat;
	private JTextField txtValue;
	/**
	 * Visible only while the column with index 2 is selected; the zone chosen here is stored on
	 * the rule by ID.
	 */
	private TimeZoneComboBox cbxTimezones = new TimeZoneComboBox(false);
	private JLabelAA lblTimezone;

	/**
	 * non-ui data
	 */
	private RuleObj ruleObj = null; // to be displayed in the dialog
	/**
	 * Operator tokens ("=", "!=", ">", "<", "LIKE") parallel to the current opsModel, so cbxOps'
	 * selected index picks the token saved in the rule; every show*ops method rebuilds both
	 * together to keep them aligned.
	 */
	private Vector ops = null;
	/**
	 * Column names shown in cbxColumns; the combo model is built over this same Vector, so
	 * refilling it in setDataForLogType changes the listed columns.
	 */
	private Vector col = null;
	/**
	 * LogCol objects added in the same order as col, so each combo index maps to its column's
	 * metadata.
	 */
	private Vector colInfo = null;
	private LvAppFrame parent = null;
	private SearchQueryPanel searchPanel = null;
	/**
	 * -1 means OK adds a new rule; any other value is the position of the rule that OK replaces
	 * through editRuleObj.
	 */
	private int ruleIndex = -1;

	/**
	 * Value choices for the columns whose index is 1, 3 and 17; their order has to match
	 * RuleConsts.types, disps and dir, because OK uses the combo's selected index to read those
	 * arrays.
	 */
	private DefaultComboBoxModel typeModel = null;
	private DefaultComboBoxModel dispModel = null;
	private DefaultComboBoxModel dirModel = null;

	/**
	 * Rebuilt on every operator-set change, and always in step with ops.
	 */
	private DefaultComboBoxModel opsModel = null;
	/**
	 * Created in initialize and used only by validateValues to check that a date-time value
	 * parses.
	 */
	public SimpleDateFormat sdf = null;

	/**
	 * Constructor
	 */
	public RuleDialog(LvAppFrame parent) {
		// With no search panel, OK still validates and builds the rule but gives it to no one.
		this(parent, null);
	}

	public RuleDialog(LvAppFrame parent, SearchQueryPanel searchPanel) {
		// Title comes from LogViewerConsts; the third argument makes the dialog modal, so showing
		// it blocks its caller until it is hidden.
		super(parent, LogViewerConsts.RULE_UI_DIALOGTITLE, true); // modal dialog
		this.parent = parent;
		this.searchPanel = searchPanel;
		// The order matters: initComponents creates the widgets that initData fills and that
		// initialize wires to keys and listeners. A failure is only logged, and the dialog is
		// still sized.
		try {
			initComponents();
			initData();
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		setDialogSize();
	}

	/** sets the dialog size */
	private void setDialogSize() {
		// A fixed size built from constants plus padding; the layout is never packed, and resizing
		// is turned off.
		this.setSize(LogViewerConsts.RULE_UI_WIDTH + LogViewerConsts.RULE_UI_XPAD, LogViewerConsts.RULE_UI_HEIGHT
				+ LogViewerConsts.RULE_UI_YPAD);
		this.setResizable(false);
	}

	/**
	 * initialize the dialog
	 */
	private void initialize() {
		//create date format
		try {
			// getDateInstance is declared to return a DateFormat; if the result is not a
			// SimpleDateFormat the cast throws, and the catch builds one directly with the same
			// pattern.
			sdf = (SimpleDateFormat) DateFormat.getDateInstance();
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		ButtonActionListener al = new ButtonActionListener();
		// Enter is bound on each input control while it has focus, so pressing it there acts like
		// OK.
		KeyStroke okEnterKS = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		KeyStroke cancelEnterKS = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Escape is bound on the root pane for any focused descendant, so it cancels from anywhere
		// in the dialog.
		getRootPane().registerKeyboardAction(al, "cancel", cancelEnterKS, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		txtValue.registerKeyboardAction(al, "ok", okEnterKS, JComponent.WHEN_FOCUSED);
		cbxValues.registerKeyboardAction(al, "ok", okEnterKS, JComponent.WHEN_FOCUSED);
		cbxColumns.registerKeyboardAction(al, "ok", okEnterKS, JComponent.WHEN_FOCUSED);
		cbxOps.registerKeyboardAction(al, "ok", okEnterKS, JComponent.WHEN_FOCUSED);
		cbxTimezones.registerKeyboardAction(al, "ok", okEnterKS, JComponent.WHEN_FOCUSED);
		btnOK.addActionListener(al);
		btnOK.setActionCommand("ok");
		btnCancel.addActionListener(al);
		btnCancel.setActionCommand("cancel");
		HelpManager.registerHelpKey(btnHelp);
		HelpManager.getInstance().registerAction(btnHelp);

	}

	/**
	 * set the list of columns to be displayed in rule
	 */
	public void setDataForLogType(int logtype) {
		// The column vectors are refilled in place rather than replaced, because the column
		// combo's model keeps a reference to col.
		LogCol[] cols = TableConst.getLogColForType(logtype);
		col.clear();
		col.ensureCapacity(cols.length);
		colInfo.clear();
		colInfo.ensureCapacity(cols.length);

		for (int i = 0; i < cols.length; i++) {
			// Columns with index 27 or 19 are never offered for any log type.
			if (cols[i].getIndex() == 27 || cols[i].getIndex() == 19) {
				continue;
			} else if (cols[i].getIndex() == 1 && logtype != 0) {
				// the type column is only offered for log type 0
				continue;
			}
			// col and colInfo always grow together, which keeps the index mapping the listeners
			// rely on.
			col.add(cols[i].getColName());
			colInfo.add(cols[i]);
		}
		// Selecting the date-time column fires the column listener, which sets up the operators,
		// value control and time-zone row for it.
		cbxColumns.setSelectedItem(LogViewerConsts.DATETIME);

		// Preselects the JVM's default time zone, matched by its long standard-time display name.
		int index = cbxTimezones.getItemIndex(TimeZone.getDefault().getDisplayName(false, TimeZone.LONG));
		cbxTimezones.setSelectedIndex(index);
	}

	/**
	 * The column is selected first because its listener replaces the operator and value models.
	 * Only after that can the stored operator and value be selected in those new lists.
	 */
	public void setDataForLogType(int logtype, RuleObj obj, int ruleIndex) {
		setDataForLogType(logtype);
		this.ruleObj = obj;
		this.ruleIndex = ruleIndex;
		if (ruleObj != null) {
			int index;
			cbxColumns.setSelectedItem(TableConst.getColumnNameFromIndex(ruleObj.getColIndex()));
			cbxOps.setSelectedItem(ruleObj.getStrOperator());
			switch (ruleObj.getColIndex()) {
			case 1:
				// Finds the type entry whose real value matches the stored string, ignoring case,
				// and shows its display text.
				for (index = 0; index < RuleConsts.types.length; index++) {
					if (((String) RuleConsts.types[index].getRealValue()).equalsIgnoreCase(ruleObj
							.getStrFieldValue())) {
						break;
					}
				}
				cbxValues.setSelectedItem(RuleConsts.types[index].getStrValue());
				break;
			case 2:
				// The time zone was stored as an ID on OK, so it is rebuilt from that ID and
				// located in the zone combo.
				TimeZone zone = TimeZone.getTimeZone(obj.getTimezone());
				index = this.cbxTimezones.getItemIndex(zone);
				this.cbxTimezones.setSelectedIndex(index);

				// getFieldValue holds the text as typed, without the ".999" or ".000" suffix that
				// OK adds to the string value for range operators.
				txtValue.setText(ruleObj.getFieldValue());
				break;
			case 3:
				int value = -1;
				try {
					// An unparsable stored value falls back to 1; the value is 1-based, so 1
					// selects disps[0] and 3 selects disps[2].
					value = Integer.parseInt(ruleObj.getIntFieldValue());
				} catch (NumberFormatException nfe) {
					value = 1;
				}
				cbxValues.setSelectedItem(RuleConsts.disps[value - 1].getStrValue());
				break;
			case 17:
				value = -1;
				try {
					// Here the number is matched against the Integer real values in RuleConsts.dir
					// instead of being used as a position.
					value = Integer.parseInt(ruleObj.getIntFieldValue());
				} catch (NumberFormatException nfe) {
					value = 1;
				}
				for (index = 0; index < RuleConsts.dir.length; index++) {
					if (((Integer) RuleConsts.dir[index].getRealValue()).intValue() == value) {
						break;
					}
				}
				cbxValues.setSelectedItem(RuleConsts.dir[index].getStrValue());
				break;
			default:
				txtValue.setText(ruleObj.getFieldValue());
				break;
			}
		}
	}

	/**
	 * Default operator set: equals, not-equals and contains, mapped in order to "=", "!=", "LIKE".
	 */
	private void showALLops() {
		ops.removeAllElements();
		ops.add("=");
		ops.add("!=");
		ops.add("LIKE");
		opsModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.RULE_UI_OP_EQUALTO,
				LogViewerConsts.RULE_UI_OP_NOTEQUALTO, LogViewerConsts.RULE_UI_OP_CONTAINS }); // equals, notequals, contains
		cbxOps.setModel(opsModel);
	}

	/**
	 * Date-time set: display index 2 maps to ">", index 3 to "<" and index 4 to "LIKE"; the cbxOps
	 * listener depends on LIKE being at index 4.
	 */
	private void showDateTimeOps() {
		ops.removeAllElements();
		ops.add("=");
		ops.add("!=");
		ops.add(">");
		ops.add("<");
		ops.add("LIKE");
		opsModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.RULE_UI_OP_EQUALTO,
				LogViewerConsts.RULE_UI_OP_NOTEQUALTO, LogViewerConsts.RULE_UI_OP_GREATERTHAN,
				LogViewerConsts.RULE_UI_OP_LESSTHAN, LogViewerConsts.RULE_UI_OP_CONTAINS }); // equals, notequals, gt, lt, contains
		cbxOps.setModel(opsModel);
		lblValFormat.setText(LogViewerConsts.RULE_UI_LBLVALFORMAT); // date-time format
	}

	/**
	 * Used for fixed-choice and integer columns, where only exact matches apply.
	 */
	private void showEQUALITYopsOnly() {
		ops.removeAllElements();
		ops.add("=");
		ops.add("!=");
		opsModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.RULE_UI_OP_EQUALTO,
				LogViewerConsts.RULE_UI_OP_NOTEQUALTO }); // equalsTo, notEqualsTo
		cbxOps.setModel(opsModel);
		lblValFormat.setText("             "); // no date-time format
	}

	/**
	 * Contains is the only choice, so index 0 is selected explicitly.
	 */
	private void showLIKEonly() {
		ops.removeAllElements();
		ops.add("LIKE");
		opsModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.RULE_UI_OP_CONTAINS }); // contains
		cbxOps.setModel(opsModel);
		cbxOps.setSelectedIndex(0);
		lblValFormat.setText("             "); // no date-time format
	}

	private void initData() {
		// Start-up operator list, the same as showALLops; it is replaced once setDataForLogType
		// selects a column.
		ops = new Vector();
		ops.add("=");
		ops.add("!=");
		ops.add("LIKE");
		opsModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.RULE_UI_OP_EQUALTO,
				LogViewerConsts.RULE_UI_OP_NOTEQUALTO, LogViewerConsts.RULE_UI_OP_CONTAINS });
		cbxOps.setModel(opsModel);
		cbxOps.setSelectedIndex(0);

		// Registered before any column exists; it reads colInfo with the column combo's index, so
		// it works only once setDataForLogType has filled the columns.
		cbxOps.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				int colsIndex = cbxColumns.getSelectedIndex();
				int opsIndex = cbxOps.getSelectedIndex();
				LogCol lcol = (LogCol) colInfo.get(colsIndex);
				// Only the date-time column reacts: the format hint is hidden for contains (index
				// 4 in showDateTimeOps' list) and shown for every other operator.
				if (lcol.getIndex() == 2) {
					switch (opsIndex) {
					case 4: // LIKE op
						lblValFormat.setText("             ");
						break;
					default:
						lblValFormat.setText(LogViewerConsts.RULE_UI_LBLVALFORMAT);
						break;
					}
				}
			}
		});

		// Display labels only; the real values saved in the rule come from the RuleConsts arrays
		// at the same index.
		typeModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.TRAFFIC, LogViewerConsts.ALARM,
				LogViewerConsts.EVENT, LogViewerConsts.DEBUG, LogViewerConsts.STATS });
		dispModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.DISPLAY_DISP_ALLOW,
				LogViewerConsts.DISPLAY_DISP_DENY, LogViewerConsts.DISPLAY_DISP_LOG });
		dirModel = new DefaultComboBoxModel(new String[] { LogViewerConsts.DISPLAY_DIR_IN,
				LogViewerConsts.DISPLAY_DIR_OUT, LogViewerConsts.UNKNOWN });

		// Until a column is chosen, the free-text field is the visible value control and the
		// time-zone row is hidden.
		cbxValues.setVisible(false); // hide
		lblTimezone.setVisible(false); // hide
		cbxTimezones.setVisible(false); // hide

		col = new Vector();
		colInfo = new Vector();
		// The model wraps the col Vector, which starts empty and is filled later in
		// setDataForLogType.
		cbxColumns.setModel(new DefaultComboBoxModel(col));
		cbxColumns.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Each case sets which value control is visible, whether the time-zone row shows,
				// and which operator set (and ops tokens) applies.
				int index = cbxColumns.getSelectedIndex();
				LogCol lc = (LogCol) colInfo.get(index);
				switch (lc.getIndex()) {
				case 1:
					showEQUALITYopsOnly();
					cbxValues.setModel(typeModel);
					cbxValues.setSelectedIndex(0);
					cbxValues.setVisible(true);
					txtValue.setVisible(false);
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					break;
				// Free text plus a time zone and the date-time operators; showDateTimeOps also
				// puts the format hint back.
				case 2:
					cbxValues.setVisible(false);
					txtValue.setVisible(true);
					lblTimezone.setVisible(true); // show
					cbxTimezones.setVisible(true); // show
					showDateTimeOps();
					break;
				case 3:
					showEQUALITYopsOnly();
					cbxValues.setModel(dispModel);
					cbxValues.setSelectedIndex(0);
					cbxValues.setVisible(true);
					txtValue.setVisible(false);
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					break;
				// Integer columns: free text with equality operators, checked later by
				// validateValues with Integer.parseInt.
				case 5:
				case 8:
				case 10:
				case 13:
				case 20:
					cbxValues.setVisible(false);
					txtValue.setVisible(true);
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					showEQUALITYopsOnly();
					break;
				case 17:
					showEQUALITYopsOnly();
					cbxValues.setModel(dirModel);
					cbxValues.setSelectedIndex(0);
					cbxValues.setVisible(true);
					txtValue.setVisible(false);
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					break;
				// These columns allow only the contains operator on free text.
				case 18:
				case 31:
					cbxValues.setVisible(false);
					txtValue.setVisible(true);
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					showLIKEonly();
					break;
				default:
					// The format hint is cleared here because showALLops does not touch it.
					cbxValues.setVisible(false);
					txtValue.setVisible(true);
					lblValFormat.setText("             ");
					lblTimezone.setVisible(false); // hide
					cbxTimezones.setVisible(false); // hide
					showALLops();
					break;
				}
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure, which shows an error, focuses the
	 * text field and returns false.
	 */
	private boolean validateValues() {
		// The empty-text check applies only while the text field is the visible control;
		// combo-based values always have a selection.
		if (txtValue.isVisible() && txtValue.getText().trim().length() == 0) {
			UtilDialog.error(parent, LogViewerConsts.RULE_UI_ERROR, LogViewerConsts.APP_ERROR);
			txtValue.grabFocus();
			return false;
		}
		int col = cbxColumns.getSelectedIndex();
		LogCol lcol = (LogCol) colInfo.get(col);
		// Date-time values must parse unless the operator is LIKE, so a partial string can still
		// be searched with contains.
		if (lcol.getIndex() == 2 && !"LIKE".equals(ops.get(cbxOps.getSelectedIndex()))) { // date time value
			Date d = null;
			String string = txtValue.getText().trim();
			try {
				// A parse error is only logged here; d stays null, and the check below reports it.
				d = sdf.parse(string);
			} catch (ParseException pe) {
				logger.error("Date entered for rule is invalid.", pe);
			}

			if (d == null) {
				UtilDialog.error(parent, LogViewerConsts.RULE_UI_ERROR1, LogViewerConsts.APP_ERROR);
				txtValue.selectAll();
				txtValue.grabFocus();
				return false;
			}
		}
		int idx = lcol.getIndex();
		// Integer columns are checked with parseInt, so text such as "12a", or a number outside
		// the int range, is rejected.
		if (idx == 5 || idx == 8 || idx == 10 || idx == 13 || idx == 20) { // integer value
			try {
				Integer.parseInt(txtValue.getText().trim());
			} catch (NumberFormatException nfe) {
				UtilDialog.error(parent, LogViewerConsts.RULE_UI_ERROR1, LogViewerConsts.APP_ERROR);
				txtValue.selectAll();
				txtValue.grabFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Centers the dialog over the given component, or over the whole screen when that component is
	 * null or not showing.
	 */
	public void snapToCenter(Component parent) {
		Point location;
		Dimension parentSize;
		if (parent == null || !parent.isShowing()) {
			location = new Point(0, 0);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			parentSize = toolkit.getScreenSize();
		} else {
			location = parent.getLocationOnScreen();
			parentSize = parent.getSize();
		}

		Dimension mySize = this.getSize();
		// Example: parent width 800 at x 100 and dialog width 400 give x = (800 - 400) / 2 + 100 =
		// 300.
		int x = ((parentSize.width - mySize.width) / 2) + location.x;
		int y = ((parentSize.height - mySize.height) / 2) + location.y;
		// A dialog bigger than its reference area would get a negative offset; it is pinned to 0
		// so its top-left corner stays on screen.
		this.setLocation((x < 0) ? 0 : x, (y < 0) ? 0 : y);
	}

	/**
	 * Creates the dialog's components and lays them out.
	 */
	private void initComponents() {
		
		int maxWidth = 0;

		JPanel main = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(); // panel
		lblInfo = new JLabel();
		lblColumn = new JLabelAA();
		lblOp = new JLabelAA();
		lblValue = new JLabelAA();
		lblValFormat = new JLabelAA();
		lblTimezone = new JLabelAA();
		cbxValues = new JComboBox();
		txtValue = new JTextField();
		cbxOps = new JComboBox();
		cbxColumns = new JComboBox();
		btnCancel = new JButton();
		btnOK = new JButton();
		btnHelp = new JButton();

		main.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
		main.setBorder(BorderFactory.createTitledBorder(""));
		
		panel.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
		panel.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
		
		panel.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		
		lblInfo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		lblColumn.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		lblOp.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		lblValue.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		lblValFormat.setForeground(LogViewerConsts.FOREGROUND_WHITE);
		lblTimezone.setForeground(LogViewerConsts.FOREGROUND_WHITE);

		
		lblInfo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
		lblInfo.setText("<html>"+LogViewerConsts.RULE_UI_LBLINFO1+"</html>");
		// The label is held to 290 pixels wide and given 20 extra pixels of height so the HTML
		// text can wrap onto more lines.
		lblInfo.setPreferredSize(new Dimension(290,(int)lblInfo.getPreferredSize().getHeight()+20));
		

		lblColumn.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		
		lblColumn.setHorizontalAlignment(SwingConstants.RIGHT);
		lblColumn.setText(LogViewerConsts.RULE_UI_LBLCOLUMN);

		lblOp.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		
		lblOp.setHorizontalAlignment(SwingConstants.RIGHT);
		lblOp.setText(LogViewerConsts.RULE_UI_LBLOPERATOR);

		lblValue.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		
		lblValue.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValue.setText(LogViewerConsts.RULE_UI_LBLVALUE);

		lblValFormat.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		
		lblValFormat.setText(LogViewerConsts.RULE_UI_LBLVALFORMAT);

		lblTimezone.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimezone.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		
		lblTimezone.setText(LogViewerConsts.RULE_UI_LBLTIMEZONE);
		
		// give all labels the width of the widest one
		double[] sizes = new double[] { lblColumn.getPreferredSize().getWidth(), lblOp.getPreferredSize().getWidth(),
				lblValue.getPreferredSize().getWidth(), lblTimezone.getPreferredSize().getWidth() };
		Arrays.sort(sizes);
		// Example: widths 60, 72, 55 and 80 sort so the last is 80, giving 85 for every label and
		// aligning the controls after them.
		maxWidth = ((int)sizes[sizes.length-1])+5;
		Dimension size = lblColumn.getPreferredSize();
		lblColumn.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		lblOp.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		lblValue.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		lblTimezone.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		
		size = cbxColumns.getPreferredSize();
		// Every input control is fixed at 220 pixels wide so the value row lines up with the
		// column and operator rows.
		cbxColumns.setPreferredSize(new Dimension(220, (int) size.getHeight()));
		cbxOps.setPreferredSize(new Dimension(220, (int) size.getHeight()));
		
		cbxValues.setPreferredSize(new Dimension(220, (int) size.getHeight()));
		cbxValues.setMinimumSize(new Dimension(220, (int) size.getHeight()));
		cbxValues.setMaximumSize(new Dimension(220, (int) size.getHeight()));
		// The text field takes its height from the combo so the two overlaid controls match in
		// size.
		txtValue.setPreferredSize(new Dimension(220, (int) cbxValues.getPreferredSize().getHeight()));
		txtValue.setMaximumSize(new Dimension(220, (int) cbxValues.getPreferredSize().getHeight()));
		
		size = cbxTimezones.getPreferredSize();
		cbxTimezones.setPreferredSize(new Dimension(220, (int) size.getHeight()));
		cbxTimezones.setMinimumSize(new Dimension(220, (int) cbxColumns.getPreferredSize().getHeight()));
		cbxTimezones.setMaximumSize(new Dimension(220, (int) cbxColumns.getPreferredSize().getHeight()));
		// The box stays 220 wide, but its drop-down list uses the zone combo's natural preferred
		// width.
		cbxTimezones.setPopupWidth(size.width);

		btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
		btnCancel.setMnemonic(LogViewerConsts.UI_BTNCANCEL_MNE.charAt(0));

		btnHelp.setText(LogViewerConsts.UI_BTNHELP);
		btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));

		btnOK.setText(LogViewerConsts.UI_BTNOK);
		btnOK.setMnemonic(LogViewerConsts.UI_BTNOK_MNE.charAt(0));

		// give all buttons the width of the widest one
		sizes = new double[]{btnOK.getPreferredSize().getWidth(),btnCancel.getPreferredSize().getWidth(),btnHelp.getPreferredSize().getWidth()};
		Arrays.sort(sizes);
		// The same widest-plus-5 rule as for the labels, so OK, Cancel and Help get equal widths.
		maxWidth = ((int)sizes[sizes.length-1])+5;
		size = btnOK.getPreferredSize();
		btnOK.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		btnCancel.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		btnHelp.setPreferredSize(new Dimension(maxWidth,(int)size.getHeight()));
		
		main.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(15);
		vfl.setVerticalFill(false);
		panel.setLayout(vfl);
		
		panel.add(lblInfo);
		panel.add(Box.createVerticalStrut(5));
		
		
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING,20,0));
		p1.setBackground(panel.getBackground());
		p1.add(lblColumn);
		p1.add(cbxColumns);
		panel.add(p1);
		panel.add(Box.createVerticalStrut(2));
		
		//next row
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING,20,0));
		p2.setBackground(panel.getBackground());
		p2.add(lblOp);
		p2.add(cbxOps);
		panel.add(p2);
		panel.add(Box.createVerticalStrut(2));
		
		// value combo box and text field share the same place
		JPanel p3 = new JPanel();
		// With an overlay layout both value controls sit in the same place, and visibility decides
		// which one is seen.
		p3.setLayout(new OverlayLayout(p3));
		p3.setBackground(panel.getBackground());
		cbxValues.setAlignmentX(Component.LEFT_ALIGNMENT);
		cbxValues.setAlignmentY(Component.TOP_ALIGNMENT);
		txtValue.setAlignmentX(Component.LEFT_ALIGNMENT);
		txtValue.setAlignmentY(Component.TOP_ALIGNMENT);
		p3.add(cbxValues);
		p3.add(txtValue);

		JPanel p4 = new JPanel(new SpringLayout());
		p4.setBackground(panel.getBackground());
		
		p4.add(lblValue);
		p4.add(p3);
		p4.add(Box.createHorizontalGlue());
		
		p4.add(lblTimezone);
		p4.add(cbxTimezones);
		p4.add(Box.createHorizontalGlue());
		
		// Two rows of three cells (label, control, glue) match the six components just added to
		// p4.
		SpringUtilities.makeCompactGrid(p4, 2,3, 20, 0, 20, 5);
		panel.add(p4);
		
		// The 90-pixel leading gap pushes the format hint to the right, under the value controls.
		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING,90,0));
		
		p5.setBackground(panel.getBackground());
		
		p5.add(lblValFormat);
		p5.add(Box.createHorizontalGlue());
		panel.add(p5);
	
		main.add(panel, BorderLayout.CENTER);

		//button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPanel.add(btnOK);
		buttonPanel.add(btnCancel);
		buttonPanel.add(btnHelp);
		
		//main panel
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	}

	/**
	 * Handles both the button clicks and the key bindings, telling them apart by action command,
	 * case-insensitively.
	 */
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			String cmd = event.getActionCommand();
			if ("cancel".equalsIgnoreCase(cmd)) {
				RuleDialog.this.setVisible(false);
				RuleDialog.this.dispose();
			} else if ("ok".equalsIgnoreCase(cmd)) {
				// On failure nothing is built and the dialog stays open; see the else branch
				// below.
				boolean valid = validateValues();
				if (valid) {
					// A new rule object each time: an edited rule replaces the old one, which a copy
					// of the query taken before (SearchQueryPanel.getQueryClone) keeps as it was.
					ruleObj = new RuleObj();
					ruleObj.setColName((String) cbxColumns.getSelectedItem());
					LogCol lcol = (LogCol) colInfo.get(cbxColumns.getSelectedIndex());
					ruleObj.setDBFieldName(lcol.getDBColName());
					ruleObj.setColIndex(lcol.getIndex());
					ruleObj.setDataType(lcol.getDataType());
					int ops = cbxOps.getSelectedIndex();
					// The token is read from ops at the operator combo's index, e.g. index 2 in
					// the date-time list gives ">".
					ruleObj.setOperator((String) RuleDialog.this.ops.get(ops));
					int cntrl = 0;
					switch (lcol.getIndex()) {
					case 1:
						// The combo index is used directly as a position in RuleConsts.types,
						// which assumes typeModel lists entries in the same order.
						cntrl = cbxValues.getSelectedIndex();
						ruleObj.setFieldValue(RuleConsts.types[cntrl].getStrValue());
						ruleObj.setStrFieldValue((String) RuleConsts.types[cntrl].getRealValue());
						break;
					case 2:
						String operator = ruleObj.getOperator();
						
						TimeZone zone = (TimeZone) cbxTimezones.getSelectedTimezone();
						ruleObj.setTimezone(zone.getID());
						String value = txtValue.getText().trim();
						ruleObj.setStrFieldValue(value);
						// range comparisons get milliseconds appended
						if (operator.equalsIgnoreCase(">")) {
							ruleObj.setStrFieldValue(value + ".999");
						} else if (operator.equalsIgnoreCase("<")) {
							ruleObj.setStrFieldValue(value + ".000");
						}
						ruleObj.setFieldValue(value);
						break;
					case 3:
						// The column's own data type is replaced by INTEGER, because the saved
						// value is the integer real value and not the display text.
						ruleObj.setDataType("INTEGER");
						cntrl = cbxValues.getSelectedIndex();
						ruleObj.setFieldValue(RuleConsts.disps[cntrl].getStrValue());
						ruleObj.setIntFieldValue((Integer) RuleConsts.disps[cntrl].getRealValue());
						break;
					case 5:
					case 8:
					case 10:
					case 13:
					case 20:
						ruleObj.setFieldValue(txtValue.getText().trim());
						// This cannot fail, because validateValues already parsed the same trimmed
						// text.
						ruleObj.setIntFieldValue(new Integer(txtValue.getText().trim()));
						break;

					case 17:
						ruleObj.setDataType("INTEGER");
						cntrl = cbxValues.getSelectedIndex();
						ruleObj.setFieldValue(RuleConsts.dir[cntrl].getStrValue());
						ruleObj.setIntFieldValue((Integer) RuleConsts.dir[cntrl].getRealValue());
						break;
					default:
						// Other columns keep only the trimmed text; no string or integer value is
						// set.
						ruleObj.setFieldValue(txtValue.getText().trim());
						break;
					}
					if (searchPanel != null) {
						// The rule is marked valid only when it is handed to a panel.
						ruleObj.setValid(true);
						if (ruleIndex == -1) {
							searchPanel.addRuleObj(ruleObj);
						} else {
							searchPanel.editRuleObj(ruleObj, ruleIndex);
						}

					}
					RuleDialog.this.setVisible(false);
					RuleDialog.this.dispose();

				} else {
					// The modal dialog is kept showing and brought to the front so the user can
					// correct the value that validateValues focused.
					RuleDialog.this.setVisible(true);
					RuleDialog.this.toFront();
				}
			}
		}
	}

}
