/*
 * Runs a modal Swing dialog for editing one named report filter: its name, an AND or OR
 * combination, include or exclude mode, and a table of rules. The caller builds the dialog, loads
 * it with populateTable (a filter to edit, or null for a new one, plus the registered filters used
 * for name clashes), shows it, and then reads getReturnCode and, on OK, getFilter. Rules live in a
 * DefaultTableModel subclass whose fourth column holds each ReportFilterRule object, which
 * hideColumn keeps out of view. Add, edit and delete buttons change rows, and add and edit open a
 * ReportFilterRuleDialog. The OK handler checks the name, a possible overwrite and that at least
 * one rule is checked before it sets OK_OPTION and disposes.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportFilterRule;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;
import com.oblato.wgreports.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.LabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Filter dialog
 */
public class ReportFilterDialog extends JDialog {

  /**
   * Used only by the catch block of createContents.
   */
  private static Logger logger = Logger.getLogger(ReportFilterDialog.class);
  public static String fontName = ReportManager.appConf.getFontName();
  private static Color LABEL_COLOR = Color.WHITE;

  /**
   * Model column indexes. The table view drops OBJECT_COLUMN through hideColumn, so cell reads use
   * tableModel, which keeps all four columns.
   */
  private static final int STATUS_COLUMN = 0;
  private static final int TYPE_COLUMN = 1;
  private static final int VALUE_COLUMN = 2;
  private static final int OBJECT_COLUMN = 3;
  /**
   * Order must match the four index constants above; the array is passed to setDataVector on each
   * reload, so the columns are rebuilt from it.
   */
  private static final String[] COLUMN_NAMES = {
    " ",
    ReportManager.ids.getString("filter.type_column"),
    ReportManager.ids.getString("filter.value_column"),
    "Object" // not show, only for holding the rule data
  };

  /**
   * Starts as cancel, so closing the window or pressing Cancel both report CANCEL_OPTION; only the
   * OK handler sets OK_OPTION, and only after its checks pass.
   */
  private int returnCode = JOptionPane.CANCEL_OPTION;
  private boolean darkbackground = ReportManager.appConf.getDarkBackground();
  private Window parent;
  /**
   * Names of the other registered filters, rebuilt by populateTable without the filter being
   * edited, so saving under that filter's own name does not ask about overwriting.
   */
  private Hashtable<String, ReportFilter> existingFilters = new Hashtable<String, ReportFilter>();

  private FancyButton helpButton;
  private FancyButton okButton;
  private FancyButton cancelButton;
  private MyTableModel tableModel;
  private JTextField nameField;
  private JTable table;
  private FancyButton addButton;
  private FancyButton editButton;
  private FancyButton delButton;
  /**
   * Created once and then reused each time setTableHeaderAndColumnSize reapplies renderers after
   * the columns are rebuilt.
   */
  private CheckBoxTableHeaderRenderer checkboxRenderer = null;
  private JRadioButton andButton;
  private JRadioButton orButton;
  private JRadioButton includeButton;
  private JRadioButton excludeButton;
  /**
   * Glass images for dark-theme buttons; createContents loads them before createConfigPanel builds
   * the add, edit and delete buttons, which also use them.
   */
  private URL normalImage;
  private URL focusImage;

  /**
   * Creates the modal filter dialog.
   * @param parent parent dialog
   */
  public ReportFilterDialog(Dialog parent, ArrayList<ReportFilter> registeredFilters) {
    // Modal, so the caller's setVisible(true) blocks until dispose. The parent is kept so message
    // boxes and rule dialogs share this owner.
    super(parent, true);
    this.parent = parent;
    // createContents ends with pack(), which gives snapToOffCenter the real dialog size, so it
    // must run first.
    createContents();
    getRootPane().setDefaultButton(okButton);
    snapToOffCenter(parent);
  }

  /**
   * Creates the modal filter dialog.
   * @param parent parent frame
   */
  public ReportFilterDialog(Frame parent, ArrayList<ReportFilter> registeredFilters) {
    super(parent, true);
    this.parent = parent;
    createContents();
    getRootPane().setDefaultButton(okButton);
    snapToOffCenter(parent);
  }

  /**
   * Trimmed, so getFilter stores the name without surrounding spaces.
   */
  public String getFilterName() {
    return nameField.getText().trim();
  }

  /**
   * Builds a fresh ReportFilter from the widgets. Op 0 means AND and 1 means OR; any state without
   * AND selected gives 1.
   */
  public ReportFilter getFilter() {
    ReportFilter f = new ReportFilter();
    f.setName(getFilterName());
    if (andButton.isSelected()) {
      f.setOp(0);
    }
    else {
      f.setOp(1);
    }
    f.setInclude(includeButton.isSelected());
    ArrayList<ReportFilterRule> list = new ArrayList<ReportFilterRule>();
    // No row sorter is installed, so view rows match model rows and the rules come out in the
    // order shown.
    for (int i = 0; i < table.getRowCount(); i++) {
      ReportFilterRule rule = (ReportFilterRule) tableModel.getValueAt(i, OBJECT_COLUMN);
      // Writes the checkbox state into the rule object itself; for rows not replaced through edit,
      // that is the same object that came from the filter given to populateTable.
      rule.enabled = (Boolean) tableModel.getValueAt(i, STATUS_COLUMN);
      list.add(rule);
    }
    f.setRules(list);
    return f;
  }

  public int getReturnCode() {
    return returnCode;
  }

  /**
   * Resets the dialog for a new filter (null) or loads an existing one, and records the other
   * filters' names for the duplicate check on OK.
   */
  public void populateTable(ReportFilter filter, ArrayList<ReportFilter> registeredFilters) {
    existingFilters.clear();
    if (registeredFilters != null) {
      for (ReportFilter rf : registeredFilters) {
        // Identity comparison: only the very object being edited is left out, not another filter
        // with an equal name.
        if (rf != filter) {
          existingFilters.put(rf.getName(), rf);
        }
      }
    }
    // A new filter starts empty, with OR and include selected and no row selected, so edit and
    // delete start disabled.
    if (filter == null) { // new filter
      nameField.setText("");
      editButton.setEnabled(false);
      delButton.setEnabled(false);
      orButton.setSelected(true);
      includeButton.setSelected(true);
      table.clearSelection();
      tableModel.setDataVector(null, COLUMN_NAMES); // remove all the old rules
      // A structure change makes JTable recreate its TableColumns from the model, which drops
      // header renderers, widths and the hidden object column; setTableHeaderAndColumnSize puts
      // them back.
      tableModel.fireTableStructureChanged();
      setTableHeaderAndColumnSize();
    }
    else { // update
      nameField.setText(filter.getName());
      int op = filter.getOp();
      // Within a ButtonGroup, setSelected(false) does nothing, so an op other than 0 or 1 leaves
      // whichever radio button was selected before.
      andButton.setSelected(op == 0);
      orButton.setSelected(op == 1);
      includeButton.setSelected(filter.isInclude());
      excludeButton.setSelected(!filter.isInclude());
      ArrayList<ReportFilterRule> rules = filter.getRules();
      // One row per rule: checkbox state, display strings for type and value, and the rule object
      // kept for getFilter and the edit dialog.
      Object[][] data = new Object[rules.size()][COLUMN_NAMES.length];
      for (int i = 0; i < rules.size(); i++) {
        ReportFilterRule rule = rules.get(i);
        data[i][STATUS_COLUMN] = rule.enabled;
        data[i][TYPE_COLUMN] = rule.getTypeString();
        data[i][VALUE_COLUMN] = rule.getValueString();
        data[i][OBJECT_COLUMN] = rule;
      }
      tableModel.setDataVector(data, COLUMN_NAMES);
      tableModel.fireTableStructureChanged();
      setTableHeaderAndColumnSize();
      nameField.requestFocusInWindow();
    }
  }

  /**
   * Builds the buttons and the main panel and lays them out in one of two themes. Any exception is
   * logged and swallowed, and the constructor continues.
   */
  private void createContents() {
    try {
      setTitle(ReportManager.ids.getString("filter.add.title"));
      normalImage = ReportUtils.getURL("BlueGlass.png");
      focusImage = ReportUtils.getURL("GoldGlass.png");

      //Create the buttons.
      okButton = new FancyButton(ReportManager.ids.getString("ok"));
      if (darkbackground) {
        okButton.setBackgroundImage(normalImage, focusImage);
      }
      okButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // Reset first so that each early return below leaves a cancel result.
          returnCode = JOptionPane.CANCEL_OPTION;
          String name = nameField.getText();
          // Checks the raw text, so a name of only spaces is rejected here.
          if (name == null || name.trim().length() == 0) {
            JOptionPane.showMessageDialog(parent,
                    ReportManager.ids.getString("filter.msg_1"),
                    ReportManager.ids.getString("warning_title"),
                    JOptionPane.WARNING_MESSAGE);
            return;
          }
          // Only an explicit No keeps the dialog open; Yes, or closing the confirm box, goes on to
          // overwrite.
          if (existingFilters != null && existingFilters.containsKey(name)) {
            if (JOptionPane.showConfirmDialog(parent,
                    ReportManager.ids.getString("filter.msg_2", name),
                    ReportManager.ids.getString("warning_title"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
              return;
            }
          }
          // At least one checked rule is required; an empty table fails this check as well.
          boolean enabled = false;
          for (int i = 0; i < table.getRowCount(); i++) {
            if ((Boolean) tableModel.getValueAt(i, STATUS_COLUMN)) {
              enabled = true;
              break;
            }
          }
          if (!enabled) {
            JOptionPane.showMessageDialog(parent,
                    ReportManager.ids.getString("filter.msg_7"),
                    ReportManager.ids.getString("error_title"),
                    JOptionPane.ERROR_MESSAGE);
            return;
          }
          returnCode = JOptionPane.OK_OPTION;
          // Disposing ends the modal setVisible call, and the caller then reads returnCode.
          dispose();
        }
      });

      cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
      if (darkbackground) {
        cancelButton.setBackgroundImage(normalImage, focusImage);
      }
      cancelButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          returnCode = JOptionPane.CANCEL_OPTION;
          dispose();
        }
      });

      helpButton = new FancyButton(ReportManager.ids.getString("help"));
      if (darkbackground) {
        helpButton.setBackgroundImage(normalImage, focusImage);
      }
      // Links the Help button to the shared help system; it gets no action listener of its own
      // here.
      HelpManager.registerHelpKey(helpButton);
      HelpManager.getInstance().registerAction(helpButton);

      getContentPane().setLayout(new BorderLayout());
      // With the rows fixed at 1, GridLayout ignores the column count and places all three buttons
      // in one row of equal width.
      JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      buttonPanel.add(helpButton);

      JPanel configPanel = createConfigPanel();

      // The light theme uses plain panels with an etched border around the buttons. The dark theme
      // puts both the form and the button bar over gradient panels with colour stops at 0, 0.7 and
      // 1.
      if (!darkbackground) {
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        flowPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        flowPanel.add(buttonPanel);
        getContentPane().add(configPanel, BorderLayout.CENTER);
        getContentPane().add(flowPanel, BorderLayout.SOUTH);
      }
      else {
        final Color DIALOG_DK_LEFT = new Color(102, 102, 102);
        final Color DIALOG_DK_MID = new Color(63, 63, 63);
        final Color DIALOG_DK_RIGHT = new Color(0, 0, 0);
        buttonPanel.setOpaque(false);
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        flowPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        flowPanel.add(buttonPanel);
        MultiGradientPanel southPanel = new MultiGradientPanel(new Color[]{DIALOG_DK_LEFT, DIALOG_DK_MID, DIALOG_DK_RIGHT},
                new float[]{0.0f, 0.7f, 1f});
        OverlapPanel panel2 = new OverlapPanel(flowPanel, southPanel);

        MultiGradientPanel mgp = new MultiGradientPanel(new Color[]{DIALOG_DK_LEFT, DIALOG_DK_MID, DIALOG_DK_RIGHT},
                new float[]{0.0f, 0.7f, 1f});
        OverlapPanel configpanel2 = new OverlapPanel(configPanel, mgp);

        getContentPane().add(configpanel2, BorderLayout.CENTER);
        getContentPane().add(panel2, BorderLayout.SOUTH);
      }

      // Repeats the constructor's default-button call, so Enter triggers OK.
      getRootPane().setDefaultButton(okButton);

      //Pack everything
      pack();
    }
    catch (Throwable th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  /**
   * Centres the dialog on its parent, or on the screen if the parent is null or hidden, then moves
   * it 75 pixels right. Example: a parent of 800x600 at (100,50) and a dialog of 400x300 give x =
   * 200+100+75 = 375 and y = 150+50 = 200. Negative values are clamped to 0.
   */
  private void snapToOffCenter(Component parent) {
    Point topLeft;
    Dimension parentSize;
    Dimension mySize;

    if (parent == null || !parent.isShowing()) {
      topLeft = new Point(0, 0);
      parentSize = Toolkit.getDefaultToolkit().getScreenSize();
    }
    else {
      topLeft = parent.getLocationOnScreen();
      parentSize = parent.getSize();
    }
    mySize = this.getSize();

    int x = ((parentSize.width - mySize.width) / 2) + topLeft.x + 75;
    int y = ((parentSize.height - mySize.height) / 2) + topLeft.y;
    setLocation(Math.max(x, 0), Math.max(y, 0));
  }

  /**
   * Run after every column rebuild: it locks column order, sets header renderers and widths, then
   * hides the object column.
   */
  private void setTableHeaderAndColumnSize() {
    table.getTableHeader().setReorderingAllowed(false);

    TableColumn col = table.getColumnModel().getColumn(STATUS_COLUMN);
    if (checkboxRenderer == null) {
      final Color DIALOG_DK_LEFT = new Color(102, 102, 102);
      checkboxRenderer = new CheckBoxTableHeaderRenderer(DIALOG_DK_LEFT);
    }
    col.setHeaderRenderer(checkboxRenderer);
    // The checkbox column is held to 25 pixels so only the other columns absorb resizing.
    col.setPreferredWidth(25);
    col.setMaxWidth(25);

    LabelTableCellRenderer cr = new LabelTableCellRenderer(true, false, false, darkbackground);
    col = table.getColumnModel().getColumn(TYPE_COLUMN);
    col.setPreferredWidth(100);
    col.setHeaderRenderer(cr);
    col = table.getColumnModel().getColumn(VALUE_COLUMN);
    col.setHeaderRenderer(cr);
    col.setPreferredWidth(200);
    col = table.getColumnModel().getColumn(OBJECT_COLUMN);
    col.setHeaderRenderer(cr);
    // Width 0 matters only until hideColumn takes the column out of the view just after.
    col.setPreferredWidth(0);

    hideColumn();
  }

  /**
   * Removes the object column from the view only; the model still holds it for getValueAt. The
   * count check stops a repeat call from removing a second column once it is already hidden.
   */
  private void hideColumn() {
    TableColumnModel tcm = table.getColumnModel();
    if (tcm.getColumnCount() == tableModel.getColumnCount()) {
      tcm.removeColumn(tcm.getColumn(table.convertColumnIndexToView(OBJECT_COLUMN)));
    }
  }

  private JPanel createConfigPanel() {
    JPanel configPanel = new JPanel();
    // First create components.
    JLabel label = new JLabel(ReportManager.ids.getString("filter.name_label"));
    nameField = new JTextField(30);
    tableModel = new MyTableModel(COLUMN_NAMES);
    // Odd rows get a light blue background and even rows the table's own; selected cells keep the
    // selection colours.
    table = new JTable(tableModel) {
      final Color LightBlue = new Color(240, 248, 255);

      public Component prepareRenderer(TableCellRenderer renderer,
              int rowIndex, int colIndex) {
        Component component = super.prepareRenderer(renderer, rowIndex, colIndex);
        if (!isCellSelected(rowIndex, colIndex)) {
          if (rowIndex % 2 != 0) {
            component.setBackground(LightBlue);
          }
          else {
            component.setBackground(getBackground());
          }
        }
        return component;
      }
    };
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setColumnSelectionAllowed(false);
    table.setShowGrid(false);
    // The status column reports Boolean.class, so it keeps JTable's default checkbox renderer and
    // editor; this renderer covers only the text columns.
    table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
    // Row height is the font height plus 5; a 16-pixel font gives 21-pixel rows.
    FontMetrics metrics = getFontMetrics(table.getFont());
    int h = metrics.getHeight();
    table.setRowHeight(h + 5);
    // At this point the model has its four initial columns, so the renderers and the hidden column
    // are set up before any data is loaded.
    setTableHeaderAndColumnSize();
    JScrollPane sp = new JScrollPane(table);
    sp.getViewport().setBackground(LABEL_COLOR);
    sp.setPreferredSize(new Dimension(350, 200));

    // Edit and delete are enabled only while a row is selected; events still adjusting are skipped
    // so each finished change is handled once.
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
          return;
        }
        boolean b = table.getSelectedRowCount() > 0;
        editButton.setEnabled(b);
        delButton.setEnabled(b);
      }
    });

    addButton = new FancyButton(ReportManager.ids.getString("filter.add_button"));
    addButton.setHorizontalAlignment(SwingConstants.LEADING);
    if (darkbackground) {
      addButton.setBackgroundImage(normalImage, focusImage);
      addButton.setForeground(LABEL_COLOR);
    }
    // Opens an empty rule dialog owned by this dialog's parent. On OK, the new rule goes into the
    // table with its checkbox checked.
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ReportFilterRuleDialog d;
        if (parent instanceof Dialog) {
          d = new ReportFilterRuleDialog((Dialog) parent, null);
        }
        else {
          d = new ReportFilterRuleDialog((Frame) parent, null);
        }

        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.setTitle(ReportManager.ids.getString("filter.item.add.title"));
        d.setVisible(true);
        if (JOptionPane.OK_OPTION == d.getReturnCode()) {
          ReportFilterRule rule = d.getValue();
          Object[] o = new Object[COLUMN_NAMES.length];
          o[STATUS_COLUMN] = Boolean.TRUE;
          o[TYPE_COLUMN] = rule.getTypeString();
          o[VALUE_COLUMN] = rule.getValueString();
          o[OBJECT_COLUMN] = rule;
          int row = table.getSelectedRow();
          if (row == -1) { // no selection, add at the end
            tableModel.addRow(o);
          }
          else {
            // Inserts after the selection: with row 2 selected, the new rule becomes row 3.
            tableModel.insertRow(row + 1, o);
          }
        }
      }
    });
    addButton.setEnabled(true);

    editButton = new FancyButton(ReportManager.ids.getString("filter.edit_button"));
    editButton.setHorizontalAlignment(SwingConstants.LEADING);
    if (darkbackground) {
      editButton.setBackgroundImage(normalImage, focusImage);
      editButton.setForeground(LABEL_COLOR);
    }
    // Edits the selected rule in its own dialog. On OK, all four cells are replaced, and the rule
    // is checked again even if it had been unchecked.
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        if (row == -1) {
          return;
        }

        ReportFilterRule rule = (ReportFilterRule) tableModel.getValueAt(row, OBJECT_COLUMN);
        ReportFilterRuleDialog d;
        if (parent instanceof Dialog) {
          d = new ReportFilterRuleDialog((Dialog) parent, rule);
        }
        else {
          d = new ReportFilterRuleDialog((Frame) parent, rule);
        }

        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.setTitle(ReportManager.ids.getString("filter.item.edit.title"));
        d.setVisible(true);
        if (JOptionPane.OK_OPTION == d.getReturnCode()) {
          rule = d.getValue();
          tableModel.setValueAt(Boolean.TRUE, row, STATUS_COLUMN);
          tableModel.setValueAt(rule.getTypeString(), row, TYPE_COLUMN);
          tableModel.setValueAt(rule.getValueString(), row, VALUE_COLUMN);
          tableModel.setValueAt(rule, row, OBJECT_COLUMN);
        }
      }
    });
    editButton.setEnabled(false);

    delButton = new FancyButton(ReportManager.ids.getString("filter.delete_button"));
    delButton.setHorizontalAlignment(SwingConstants.LEADING);
    if (darkbackground) {
      delButton.setBackgroundImage(normalImage, focusImage);
      delButton.setForeground(LABEL_COLOR);
    }
    // Removes the selected row; the selection listener then updates the edit and delete buttons.
    delButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        if (row == -1) {
          return;
        }
        tableModel.removeRow(row);
      }
    });
    delButton.setEnabled(false);

    // Each button takes a full row; the strut at the bottom has weighty 1 and soaks up spare
    // height, so the buttons stay stacked at the top.
    JPanel ctrlPanel = new JPanel();
    ctrlPanel.setBorder(BorderFactory.createEmptyBorder(30, 5, 0, 0));
    GridBagLayout gridbag = new GridBagLayout();
    ctrlPanel.setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 5, 5, 0);
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;

    gridbag.setConstraints(addButton, c);
    ctrlPanel.add(addButton);

    gridbag.setConstraints(editButton, c);
    ctrlPanel.add(editButton);

    gridbag.setConstraints(delButton, c);
    ctrlPanel.add(delButton);

    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    Component fillter = Box.createVerticalStrut(5);
    gridbag.setConstraints(fillter, c);
    ctrlPanel.add(fillter);

    JPanel rulePanel = new JPanel(new BorderLayout());
    TitledBorder tl = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("filter.rule_table.title") + " ");
    rulePanel.setBorder(BorderFactory.createCompoundBorder(tl, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
    rulePanel.add(sp, BorderLayout.CENTER);
    rulePanel.add(ctrlPanel, BorderLayout.EAST);

    // logic
    JPanel opPanel = new JPanel(new GridLayout(2, 1));
    TitledBorder tl1 = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("filter.op_title") + " ");
    opPanel.setBorder(BorderFactory.createCompoundBorder(tl1, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
    andButton = new JRadioButton(ReportManager.ids.getString("filter.and_op"));
    orButton = new JRadioButton(ReportManager.ids.getString("filter.or_op"));
    ButtonGroup bg = new ButtonGroup();
    bg.add(andButton);
    bg.add(orButton);
    opPanel.add(orButton);
    opPanel.add(andButton);

    // content
    JPanel contentPanel = new JPanel(new GridLayout(2, 1));
    TitledBorder tl2 = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("filter.content_title") + " ");
    contentPanel.setBorder(BorderFactory.createCompoundBorder(tl2, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
    includeButton = new JRadioButton(ReportManager.ids.getString("filter.include_type"));
    excludeButton = new JRadioButton(ReportManager.ids.getString("filter.exclude_type"));
    ButtonGroup bg1 = new ButtonGroup();
    bg1.add(includeButton);
    bg1.add(excludeButton);
    contentPanel.add(includeButton);
    contentPanel.add(excludeButton);

    // Create root panel.
    configPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    GridBagLayout gridbag1 = new GridBagLayout();
    configPanel.setLayout(gridbag1);
    GridBagConstraints c1 = new GridBagConstraints();
    c1.anchor = GridBagConstraints.NORTHWEST;
    c1.fill = GridBagConstraints.BOTH;
    c1.insets = new Insets(0, 5, 5, 0);
    c1.weightx = 0.0;
    c1.weighty = 0.0;

    // RELATIVE followed by REMAINDER puts the label and name field on one row, with the field
    // taking the extra width.
    c1.gridwidth = GridBagConstraints.RELATIVE;
    gridbag1.setConstraints(label, c1);
    configPanel.add(label);

    c1.weightx = 1.0;
    c1.gridwidth = GridBagConstraints.REMAINDER;
    gridbag1.setConstraints(nameField, c1);
    configPanel.add(nameField);

    Component strut1 = Box.createVerticalStrut(5);
    c1.weightx = 1.0;
    c1.gridwidth = GridBagConstraints.REMAINDER;
    gridbag1.setConstraints(strut1, c1);
    configPanel.add(strut1);

    // weighty stays 1.0 for the operator and content panels too, since it is never reset, so all
    // three share any extra height.
    c1.weightx = 1.0;
    c1.weighty = 1.0;
    c1.gridwidth = GridBagConstraints.REMAINDER;
    gridbag1.setConstraints(rulePanel, c1);
    configPanel.add(rulePanel);

    c1.weightx = 1.0;
    c1.gridwidth = GridBagConstraints.REMAINDER;
    gridbag1.setConstraints(opPanel, c1);
    configPanel.add(opPanel);

    c1.weightx = 1.0;
    c1.gridwidth = GridBagConstraints.REMAINDER;
    gridbag1.setConstraints(contentPanel, c1);
    configPanel.add(contentPanel);

    // In the dark theme the panels and radio buttons are see-through, so the gradient behind them
    // shows, and labels and titles are drawn in white.
    if (darkbackground) {
      final Color LABEL_COLOR = Color.WHITE;
      ctrlPanel.setOpaque(false);
      rulePanel.setOpaque(false);
      table.setOpaque(false);
      label.setOpaque(false);
      label.setForeground(LABEL_COLOR);
      tl.setTitleColor(LABEL_COLOR);
      opPanel.setOpaque(false);
      tl1.setTitleColor(LABEL_COLOR);
      andButton.setOpaque(false);
      andButton.setForeground(LABEL_COLOR);
      orButton.setOpaque(false);
      orButton.setForeground(LABEL_COLOR);
      contentPanel.setOpaque(false);
      tl2.setTitleColor(LABEL_COLOR);
      includeButton.setOpaque(false);
      includeButton.setForeground(LABEL_COLOR);
      excludeButton.setOpaque(false);
      excludeButton.setForeground(LABEL_COLOR);
    }
    return configPanel;
  }

  /**
   * Starts with ten empty rows; populateTable replaces them with the real rule data.
   */
  private class MyTableModel extends DefaultTableModel {

    public MyTableModel(String[] columns) {
      super(columns, 10);
    }

    /**
     * Boolean tells JTable to draw and edit the status column as a checkbox; OBJECT_COLUMN holds
     * the rule object.
     */
    public Class getColumnClass(int column) {
      if (column == STATUS_COLUMN) {
        return Boolean.class;
      }
      else if (column == OBJECT_COLUMN) {
        return ReportFilterRule.class;
      }
      else {
        return String.class;
      }
    }

    /**
     * Only the checkbox can be changed in place. The edit button writes the other cells through
     * setValueAt, which does not consult this method.
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {
      return (colIndex == STATUS_COLUMN);
    }
  }
}
