/*
 * Modal dialog for creating or editing a named group of report entities by ticking rows in a
 * three-column table (checkbox, entity, serial number). The caller constructs it with the table of
 * existing groups, calls populateTable to fill the rows and pre-tick the edited group's children,
 * shows it, and then reads getReturnCode and getGroup. The OK handler checks in order: the table
 * has rows, the name is not blank, the name does not collide with a listed entity or group, an
 * existing group may be overwritten, and at least one row is ticked. Only then does it set code 0.
 * The dark-background setting switches the dialog to gradient backdrops and white text.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;
import com.oblato.wgreports.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.LabelTableCellRenderer;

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
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class EntityGroupDialog extends JDialog {
	private static Logger logger = Logger.getLogger(EntityGroupDialog.class);

	public static String fontName = ReportManager.appConf.getFontName();

	private static Color LABEL_COLOR = Color.WHITE;

	/**
	 * The first header is blank because setTableHeaderAndColumnSize puts a checkbox header
	 * renderer on that column. Resolved once from the resource bundle at class load.
	 */
	private static String[] Column_Names = { " ", ReportManager.ids.getString("msg_33"), ReportManager.ids.getString("serialnumber") };

	/**
	 * 0 means OK passed validation; 2 means cancel or nothing to save. Starting at 2 means a
	 * dialog closed any other way reads as cancelled.
	 */
	private int returnCode = 2;

	// general globals
	private boolean darkbackground = ReportManager.appConf.getDarkBackground();
	/**
	 * Owner of the warning, error and confirm boxes shown by the OK handler.
	 */
	private Window parent;

	// globals from the constructor
	private Hashtable groupTable;
	/**
	 * Names of every entity and group registered by the last populateTable. The OK handler rejects
	 * a group name found here.
	 */
	private Hashtable fireboxTable;

	// globals from the populate method
	private ReportEntity original;

	// GUI stuff
	private FancyButton helpButton;
	private FancyButton okButton;
	private FancyButton cancelButton;
	private MyTableModel tableModel;

	private JTextField nameField;
	private JTable table;
	private GroupPanel groupPanel;

	/**
	 * Created lazily and reused, so every rebuild of the column model gets the same header
	 * renderer instance.
	 */
	private CheckBoxTableHeaderRenderer checkboxRenderer = null;

	private URL normalImage;
	private URL focusImage;

	/**
	 * Instantiates a new EntityGroupDialog.
	 * 
	 * @param parent
	 *            the parent dialog
	 * @param groupTable
	 *            the currently existing groups
	 */
	public EntityGroupDialog(Dialog parent, Hashtable groupTable) {
		// Modal, so setVisible blocks the caller until dispose runs.
		super(parent, true);

		fireboxTable = new Hashtable();
		this.original = null;
		this.parent = parent;
		this.groupTable = groupTable;

		// Must run before snapToOffCenter, which positions using the size that pack sets here.
		createContents();

		snapToOffCenter(parent);
	}

	/**
	 * Instantiates a new EntityGroupDialog.
	 * 
	 * @param parent
	 *            the parent frame
	 * @param groupTable
	 *            the currently existing groups
	 */
	public EntityGroupDialog(Frame parent, Hashtable groupTable) {
		// Same setup as the Dialog constructor, for a Frame owner.
		super(parent, true);

		fireboxTable = new Hashtable();
		this.original = null;
		this.parent = parent;
		this.groupTable = groupTable;

		createContents();

		snapToOffCenter(parent);
	}

	public String getGroupName() {
		// Trimmed, so "  Lab " becomes "Lab". The OK checks and getGroup see the same name.
		return nameField.getText().trim();
	}

	public ReportEntity getGroup() {
		// Reuses the groupTable entry with the entered name, changing it in place, or else creates
		// a new entity. Its children are replaced by the entities in ticked rows, in row order.
		// For example, if rows 0 and 2 are ticked, the group ends up with those two entities.
		// Relies on populateTable having put Boolean values in column 0.
		ReportEntity entity = null;

		String groupName = getGroupName();
		if (groupTable != null) {
			entity = (ReportEntity) groupTable.get(groupName);
		}
		if (entity == null) {
			entity = new ReportEntity();
			// New groups get type -1.
			entity.setType(-1);
		}

		entity.setFixed(false);
		entity.setName(groupName);

		// Cleared first so rows unticked in this session drop out of a reused group.
		entity.removeChildren();
		for (int i = 0; i < table.getRowCount(); ++i) {
			if (((Boolean) tableModel.getValueAt(i, 0)).booleanValue()) {
				entity.addChild((ReportEntity) tableModel.getValueAt(i, 1));
			}
		}

		return entity;
	}

	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Populate the Firebox table and group text field.
	 * 
	 * @param original
	 *            the group to edit or null for a new group
	 * @param fireboxList
	 *            the firebox list
	 * @param groupList
	 *            the groups whose children are also offered in the table
	 */
	public void populateTable(ReportEntity original, ArrayList<ReportEntity> fireboxList, ArrayList<ReportEntity> groupList) {
		// Stored for the OK handler, which lets a group keep its own name without the overwrite
		// prompt.
		this.original = original;

		// the OK button only works if the group isn't fixed
		if (original != null) {
			if (original.getFixed()) {
				okButton.setEnabled(false);
				setTitle(ReportManager.ids.getString("msg_81"));
			} else {
				okButton.setEnabled(true);
				setTitle(ReportManager.ids.getString("msg_82"));
			}
		}

		// clear the original selections and rebuild the table
		table.clearSelection();

		// Cleared so names from an earlier population no longer block a group name.
		fireboxTable.clear();

		// create the main data list for the table
		ArrayList mainList = new ArrayList();

		if (fireboxList != null) {
			Iterator iter = fireboxList.iterator();
			while (iter.hasNext()) {
				ReportEntity firebox = (ReportEntity) iter.next();

				mainList.add(firebox);

				// Each firebox becomes a row, and its name is reserved.
				fireboxTable.put(firebox.getName(), firebox);
			}
		}

		if (groupList != null) {
			Iterator iter = groupList.iterator();
			while (iter.hasNext()) {
				ReportEntity group = (ReportEntity) iter.next();

				// Group names are reserved as well, so the OK handler rejects any name that
				// appears in groupList.
				fireboxTable.put(group.getName(), group);

				Iterator groupIter = group.getChildren().iterator();
				while (groupIter.hasNext()) {
					ReportEntity entity = (ReportEntity) groupIter.next();
					// Children shared by several groups, or already listed as fireboxes, are added
					// once, judged by ReportEntity.equals.
					if (!mainList.contains(entity)) {
						mainList.add(entity);
						fireboxTable.put(entity.getName(), entity);
					}
				}
			}
		}

		// last, mark the devices as selected if they are in the new group
		// note that we can't just iterate the original's children because the original's devices
		// might be from a different "serial range" than the current active devices (and thus there
		// is no guarantee they would be contained in the mainList)

		// so, get a list of all the children names

		ArrayList curSelection = new ArrayList();
		if (original != null) {
			ArrayList curChild = original.getChildren();
			if (curChild != null) {
				Iterator iter = curChild.iterator();
				while (iter.hasNext()) {
					// Selection is compared by toString text, not object identity, so a child from
					// another serial range still ticks a row whose entity prints the same.
					curSelection.add(((ReportEntity) iter.next()).toString());
				}
			}
		}

		Object[][] data = new Object[mainList.size()][3];

		int j = 0;
		for (Iterator iter = mainList.iterator(); iter.hasNext(); ++j) {
			ReportEntity entity = (ReportEntity) iter.next();
			data[j][1] = entity;
			data[j][2] = entity.getSerialNumber();
			// Column 0 is the tick, column 1 is the entity (drawn by EntityTableCellRenderer), and
			// column 2 is the serial number.
			data[j][0] = Boolean.valueOf(curSelection.contains(entity.toString()));
		}

		// Replaces the model's placeholder rows. The structure change rebuilds the column model,
		// dropping header renderers and widths, so they are re-applied on the next call.
		tableModel.setDataVector(data, Column_Names);
		tableModel.fireTableStructureChanged();

		setTableHeaderAndColumnSize();

		// populate the text box for the name

		if (original != null) {
			// With a null original, the field keeps whatever text it already had.
			nameField.setText(original.getName());
		}

		nameField.requestFocusInWindow();
	}

	private void createContents() {
		// Any failure while building is printed and logged, leaving the dialog partly built rather
		// than throwing from the constructor.
		try {
			setTitle(ReportManager.ids.getString("msg_32"));

			normalImage = ReportUtils.getURL( "BlueGlass.png");
			focusImage = ReportUtils.getURL( "GoldGlass.png");

			// initialize the components
			groupPanel = new GroupPanel();

			okButton = new FancyButton(ReportManager.ids.getString("ok"));
			if (darkbackground) {
				okButton.setBackgroundImage(normalImage, focusImage);
			}
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// if there are no firebox's added, then just return
					if (table.getRowCount() == 0) {
						returnCode = 2;
						dispose();
						return;
					}

					// check to make sure the name isn't already used by another firebox

					String name = getGroupName();
					if (name.length() == 0) {
						JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("msg_34"), ReportManager.ids.getString("warning_title"), JOptionPane.WARNING_MESSAGE);
						return;
					}

					if (fireboxTable.containsKey(name)) {
						JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("msg_40", name), ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					if ((groupTable != null && groupTable.containsKey(name))) {

						// if the editing group name is the same then we're ok
						if (original != null && name.equals(original.getName())) {
						} else {
							int result = JOptionPane.showConfirmDialog(parent, ReportManager.ids.getString("msg_39", name), ReportManager.ids.getString("warning_title"), JOptionPane.YES_NO_OPTION);

							// see if they want to overwrite it
							if (result != JOptionPane.YES_OPTION) {
								return;
							}
						}

					}

					boolean flag = false;
					// Stops at the first ticked row; one tick is enough to accept.
					for (int i = 0; i < table.getRowCount(); ++i) {
						if (((Boolean) tableModel.getValueAt(i, 0)).booleanValue()) {
							flag = true;
							break;
						}
					}
					if (!flag) {
						JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("msg_35"), ReportManager.ids.getString("warning_title"), JOptionPane.WARNING_MESSAGE);

						return;
					}

					returnCode = 0;
					dispose();
				}
			});

			cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
			if (darkbackground) {
				cancelButton.setBackgroundImage(normalImage, focusImage);
			}
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel always reports 2, even if rows were ticked.
					returnCode = 2;
					dispose();
				}
			});

			// help button
			this.helpButton = new FancyButton(ReportManager.ids.getString("help"));
			if (this.darkbackground) {
				this.helpButton.setBackgroundImage(normalImage, focusImage);
			}
			HelpManager.registerHelpKey(helpButton);
			HelpManager.getInstance().registerAction(helpButton);

			// position the initial containers
			setLayout(new BorderLayout());

			// Because the row count is non-zero, GridLayout ignores the column count and places
			// all three buttons in one row of three equal cells.
			JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			buttonPanel.add(helpButton);

			if (!darkbackground) {
				// wrap the flow layout panel
				JPanel temp = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));

				temp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

				temp.add(buttonPanel);

				// hook into the parent dialog

				add(groupPanel, BorderLayout.CENTER);
				add(temp, BorderLayout.SOUTH);
			} else {
				buttonPanel.setOpaque(false);

				// wrap the flow layout panel
				JPanel temp = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
				temp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

				temp.add(buttonPanel);

				MultiGradientPanel buttonGradientPanel;
				OverlapPanel buttonOverlapPanel;
				OverlapPanel overlapGroupPanel;
				MultiGradientPanel groupGradientPanel;

				// Grey fades to black at fractions 0, 0.7 and 1.0; the same gradient is used
				// behind the form below.
				buttonGradientPanel = new MultiGradientPanel(new Color[] { new Color(102, 102, 102), new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0, 0.7f, 1.0f });
				buttonOverlapPanel = new OverlapPanel(temp, buttonGradientPanel);

				groupGradientPanel = new MultiGradientPanel(new Color[] { new Color(102, 102, 102), new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0, 0.7f, 1.0f });
				overlapGroupPanel = new OverlapPanel(groupPanel, groupGradientPanel);
				add(overlapGroupPanel, BorderLayout.CENTER);

				add(buttonOverlapPanel, BorderLayout.SOUTH);

			}

			// Pressing Enter in the name field runs the OK validation.
			getRootPane().setDefaultButton(okButton);
			// Fixes the size read by snapToOffCenter.
			pack();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Places the dialog centered on the given component, shifted to the right.
	 * 
	 * @param c
	 *            Component
	 */
	private void snapToOffCenter(Component c) {
		// Centres the dialog on the component, then shifts it 75 px right. Example: a parent at
		// (100,100) sized 800x600 and a 400x300 dialog give x = 100 + 200 + 75 = 375 and y = 100 +
		// 150 = 250. A missing or hidden parent centres it on the screen instead. Negative results
		// are clamped to 0.
		Point topLeft;
		Dimension parentSize;

		if (c != null && c.isShowing()) {
			topLeft = c.getLocationOnScreen();
			parentSize = c.getSize();
		} else {
			topLeft = new Point(0, 0);
			parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		}

		Dimension size = getSize();

		int x = topLeft.x + (parentSize.width - size.width) / 2 + 75;
		int y = topLeft.y + (parentSize.height - size.height) / 2;

		setLocation(Math.max(x, 0), Math.max(y, 0));
	}

	private void setTableHeaderAndColumnSize() {
		// Column reordering is blocked because the calls below address columns by view index 0, 1
		// and 2.
		table.getTableHeader().setReorderingAllowed(false);
		TableColumn col = table.getColumnModel().getColumn(0);

		// Only column 0 gets the checkbox header, at a fixed 25 px. Columns 1 and 2 share one
		// label header renderer.
		if (checkboxRenderer == null)
			checkboxRenderer = new CheckBoxTableHeaderRenderer(new Color(102, 102, 102));
		col.setHeaderRenderer(checkboxRenderer);

		col.setPreferredWidth(25);
		col.setMaxWidth(25);

		LabelTableCellRenderer renderer = new LabelTableCellRenderer(true, false, false, this.darkbackground);

		col = table.getColumnModel().getColumn(1);
		col.setPreferredWidth(200);
		col.setHeaderRenderer(renderer);

		col = table.getColumnModel().getColumn(2);
		col.setHeaderRenderer(renderer);
		col.setPreferredWidth(100);

	}

	/**
	 * Table model to force our types and non-edit behavior.
	 */

	private class MyTableModel extends DefaultTableModel {
		public MyTableModel(String columns[]) {
			// Starts with 10 blank rows, so the empty table shows lines until populateTable
			// replaces them.
			super(columns, 10);
		}

		/**
		 * Boolean makes JTable draw and edit column 0 as checkboxes. ReportEntity selects the
		 * EntityTableCellRenderer registered as the default for that class.
		 */
		public Class getColumnClass(int columnIndex) {
			Class result;

			switch (columnIndex) {
				case 0:
					result = Boolean.class;
					break;
				case 1:
					result = ReportEntity.class;
					break;
				default:
					result = String.class;
					break;
			}

			return result;
		}

		public boolean isCellEditable(int row, int column) {
			// Only the tick column is editable.
			return (column == 0);
		}
	}

	private class EntityTableCellRenderer extends DefaultTableCellRenderer {
		/**
		 * EntityTableCellRenderer
		 */
		public EntityTableCellRenderer() {
			super();
			setIconTextGap(5);
		}

		/**
		 * getTableCellRendererComponent
		 * 
		 * @param table
		 *            JTable
		 * @param value
		 *            Object
		 * @param isSelected
		 *            boolean
		 * @param hasFocus
		 *            boolean
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			ReportEntity entity = (ReportEntity) value;

			// this takes care of the initial blank value
			if (entity == null) {
				// Placeholder rows hold null, which renders as an empty cell.
				return this;
			}

			setIcon(ReportEntity.getImageByType(entity.getType()));

			String name = entity.getName();
			String ip = entity.getIP();

			if (name == null || name.isEmpty()) {
				setText(" " + ip);
			} else {
				if (ip == null || name.equals(ip)) {
					setText(" " + name);
				} else {
					setText(" " + name + " (" + ip + ")");
				}
			}

			// The greyed-out look follows the table's enabled state.
			this.setEnabled(table.isEnabled());

			return this;
		}

	}

	private class GroupPanel extends JPanel {
		/**
		 * Assigns the outer nameField, tableModel and table, so it must be built before
		 * populateTable or getGroup use them; createContents creates it first.
		 */
		public GroupPanel() {
			final String text = ReportManager.ids.getString("msg_36");

			JTextArea textArea = new JTextArea();
			textArea.setWrapStyleWord(true);
			textArea.setLineWrap(true);
			textArea.setEditable(false);
			textArea.setBackground(getBackground());
			textArea.setText(text);

			JLabel nameLabel = new JLabel(ReportManager.ids.getString("msg_37"));
			textArea.setFont(nameLabel.getFont());

			nameField = new JTextField(30);

			JLabel tableLabel = new JLabel(ReportManager.ids.getString("msg_38"));

			tableModel = new MyTableModel(Column_Names);

			// This is a handy code fragment for any JTable that wants to change the color of alternate rows
			table = new JTable(tableModel) {
				final Color LightBlue = new Color(240, 248, 255);

				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);

					// Unselected odd rows get the light blue and even rows the table background,
					// so selection colouring is never overridden.
					if (!isCellSelected(row, column)) {
						if (row % 2 != 0) {
							c.setBackground(LightBlue);
						} else {
							c.setBackground(getBackground());
						}
					}

					return c;
				}
			};
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setColumnSelectionAllowed(false);
			table.setShowGrid(false);
			table.setDefaultRenderer(ReportEntity.class, new EntityTableCellRenderer());

			FontMetrics fontMetrics = getFontMetrics(table.getFont());
			// Font height plus 5 px gives room for the icons and checkboxes.
			table.setRowHeight(fontMetrics.getHeight() + 5);
			// Applied here so the placeholder rows already show the checkbox header and widths.
			setTableHeaderAndColumnSize();

			JScrollPane scrollPane = new JScrollPane(table);
			// White shows below the last row, where there are no rendered cells.
			scrollPane.getViewport().setBackground(LABEL_COLOR);
			scrollPane.setPreferredSize(new Dimension(350, 200));

			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			GridBagLayout gridBag = new GridBagLayout();
			setLayout(gridBag);

			GridBagConstraints cnst = new GridBagConstraints();
			// REMAINDER ends a grid row, so the label uses RELATIVE with weight 0 and the name
			// field fills the rest of that line. The scroll pane alone gets vertical weight, so it
			// takes any extra height.
			cnst.anchor = GridBagConstraints.NORTHWEST;
			cnst.fill = GridBagConstraints.BOTH;
			cnst.insets = new Insets(0, 5, 5, 0);
			cnst.weightx = 1.0;
			cnst.weighty = 0.0;
			cnst.gridwidth = GridBagConstraints.REMAINDER;

			gridBag.setConstraints(textArea, cnst);
			add(textArea);

			Component separator = Box.createVerticalStrut(5);
			cnst.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(separator, cnst);
			add(separator);

			cnst.weightx = 0.0;
			cnst.gridwidth = GridBagConstraints.RELATIVE;
			gridBag.setConstraints(nameLabel, cnst);
			add(nameLabel);

			cnst.weightx = 1.0;
			cnst.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(nameField, cnst);
			add(nameField);

			separator = Box.createVerticalStrut(5);
			cnst.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(separator, cnst);
			add(separator);

			cnst.gridwidth = GridBagConstraints.REMAINDER;
			gridBag.setConstraints(tableLabel, cnst);
			add(tableLabel);

			cnst.weightx = 1.0;
			cnst.weighty = 1.0;
			cnst.gridwidth = GridBagConstraints.REMAINDER;

			gridBag.setConstraints(scrollPane, cnst);
			add(scrollPane);

			// Transparent components with white text let the gradient backdrop show through.
			if (darkbackground) {
				table.setOpaque(false);
				textArea.setOpaque(false);
				textArea.setForeground(LABEL_COLOR);
				nameLabel.setOpaque(false);
				nameLabel.setForeground(LABEL_COLOR);
				nameField.setOpaque(false);
				nameField.setCaretColor(LABEL_COLOR);
				nameField.setForeground(LABEL_COLOR);
				tableLabel.setOpaque(false);
				tableLabel.setForeground(LABEL_COLOR);

			}
		}
	}

}
