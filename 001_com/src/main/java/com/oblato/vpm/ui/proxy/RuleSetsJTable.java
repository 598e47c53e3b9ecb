/*
 * Shows a rule list as a single-selection table of three columns, enabled flag, action and name,
 * read straight from the ArrayList given to setRulesList on every model call. Only the enabled
 * column is editable, through the Boolean cell class, and only when both editAllowed and
 * allowSettingEnabledChkbox are true; a change is written directly into the rule. For the POP3
 * proxy type, rules with one of three fixed names show their match value instead of their name.
 * Column titles default to English and are replaced from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * <p>本类为一表格，该表有3个字段分别为：启用、操作和名称。
 */


class RuleSetsJTable extends JTable
{
	static Logger logger = Logger.getLogger(RuleSetsJTable.class);

	// I18N support.
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	private static String colEnabled 	= null;
	private static String colAction 	= null;
	private static String colName	 	= null;
	/**
	 * Instance fields copy the static titles at construction, after the static block ran, so they
	 * hold the localized texts that getColumn uses below to find columns.
	 */
	private String COLUMN_ENABLED 		= colEnabled;
	private String COLUMN_ACTION 		= colAction;
	private String COLUMN_NAME	 		= colName;
	private String[] columnNames 	 	= {COLUMN_ENABLED, COLUMN_ACTION, COLUMN_NAME};
	/**
	 * Widths follow the order of columnNames: enabled, action, name.
	 */
	private static int[] columnWidths	= {55, 75, 250};
	private ArrayList rulesList = new ArrayList();
	// Indicate if the CheckBox, "Enable", is allow to be checked (or Not).
	private boolean allowSettingEnabledChkbox = true;
	// indicate if users are allowed to edit a value
	private boolean editAllowed = true;

	static
	{
		try {resourceDefaults();res =  WgResourceBundleLoader.getBundle(resourceFile);initLocalization();}
		catch(Throwable e){ logger.error(e.getMessage(),e);}
		// Reassigns the same widths after localization, whether or not the bundle loaded.
		columnWidths	= new int[] {55, 75, 250};
	}

    //对本类所有静态字符串进行缺省初始化
	private static void resourceDefaults(){
		colEnabled = "Enabled";
		colAction = "Action";
		colName = "Name";
	}

    //静态字符串初始化
	private static void initLocalization(){
		try {
			String str;
			str = LocalizeUtils.getResStr(res,"RuleSetsJTable.ui.colEnabled"); if (str!=null) colEnabled = str;
			str = LocalizeUtils.getResStr(res,"RuleSetsJTable.ui.colAction"); if (str!=null) colAction = str;
			str = LocalizeUtils.getResStr(res,"RuleSetsJTable.ui.colName"); if (str!=null) colName = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	public RuleSetsJTable(String proxyType) {
		initialize(proxyType);
	}

	/**
	 * A null list becomes an empty one. The list is held by reference, and no model event is fired
	 * here.
	 */
	public void setRulesList(ArrayList list) {
		if (list==null) rulesList = new ArrayList(); else rulesList = list;
	}
	
	public void setAllowSettingEnabledChkbox(boolean bl) {
		allowSettingEnabledChkbox = bl;
	}

	public void setEditAllowed(boolean bl) {
		editAllowed = bl;
	}
	
	/**
	 * Hides the header by giving its default renderer a zero preferred size; the cast needs that
	 * renderer to be a JLabel.
	 */
	public void hideTableHeader() {
		((JLabel)this.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, 0));		
	}
	
	private void initialize(String proxyType) {
		JTableHeader header = getTableHeader();
		header.setReorderingAllowed(false);
		header.setResizingAllowed(false);
		Dimension dimension = this.getIntercellSpacing();
		// Removes horizontal gaps between cells while keeping the vertical spacing.
		this.setIntercellSpacing(new Dimension(0, dimension.height));

		this.setModel(new MyTableModel(proxyType));

		// Each column gets its own renderer instance, so left-aligning column 1 (action) affects
		// no other column.
		for (int i=0;i <columnWidths.length; i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
			DefaultTableCellRenderer renderer = new MyTableCellRenderer();
			this.getColumnModel().getColumn(i).setCellRenderer(renderer);
			if (i==1) {
				renderer.setHorizontalAlignment(SwingConstants.LEFT);
			}
		}
		TableColumn threatcolumn = this.getColumn(COLUMN_ENABLED);
		// The enabled column's renderer is then replaced by the checkbox, and its width, like the
		// action column's, is pinned to its preferred value; with resizing off, only the name
		// column's width can vary.
		threatcolumn.setCellRenderer(new ChkboxCellRenderer());
		threatcolumn.setMaxWidth(threatcolumn.getPreferredWidth());
        threatcolumn.setMinWidth(threatcolumn.getPreferredWidth());

		TableColumn actioncolumn = this.getColumn(COLUMN_ACTION);
		actioncolumn.setMaxWidth(actioncolumn.getPreferredWidth());
        actioncolumn.setMinWidth(actioncolumn.getPreferredWidth());

		
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
	}

	/**
	 * One checkbox instance is reused for every cell of the column. It is restyled for selection
	 * on each call, greyed when the setting is not allowed, and unchecked for a null value.
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer
	{
        public ChkboxCellRenderer()
        {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
        {
			if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
			if (allowSettingEnabledChkbox)
				this.setEnabled(true);
			else this.setEnabled(false);
            this.setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

	private class MyTableCellRenderer  extends NoFocusCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus, int row,int col)
		{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
	}
	
	private class MyTableModel extends AbstractTableModel
	{
		private String proxyType = "";
		MyTableModel(String poxyType) {proxyType = poxyType;}
		
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex].toString();
		}

		public int getRowCount() {
			return rulesList.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Rows beyond the list or holding a null rule yield null; otherwise column 0 gives a
		 * Boolean, column 1 the action and column 2 the display name.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex>=rulesList.size()) return null;
			Object obj=null;
			IRule rule = (IRule) rulesList.get(rowIndex);
			if(rule==null) return obj;
			if(columnIndex==0){
				obj=new Boolean(rule.isEnabled());
			}else if(columnIndex==1){
				obj=rule.getAction();
			}else if(columnIndex==2){
				// The proxy type matches without regard to case, but the three rule names must
				// match exactly, and such a rule is cast to GeneralRule to read its match value.
				if("POP3".equalsIgnoreCase(proxyType)){ //if pop3 proxy
					if (rule.getName().equals("Text files") || 
					    rule.getName().equals("Word documents") || 
					    rule.getName().equals("Excel spreadsheets")) {
						return ((GeneralRule) rule).getMatchVal();
					} else {
						return rule.getName();
					}
				}else{
					obj = rule.getName();
				}
			}
			return obj;
		}

		/**
		 * 设置启用复选框在每一行的状态及重现该行
		 */
		public void setValueAt(Object value, int row, int column) {
			// Only column 0 changes the rule; an update for another allowed column just fires the
			// cell update.
			if(!editAllowed) return;
			//if it is the specifed column and setting checkbox is not allowed, nothing done.
			if (column==0 && !allowSettingEnabledChkbox) return;
			IRule rule = (IRule) rulesList.get(row);
			if(rule != null) {
				if(column == 0) {
					rule.setEnabled(((Boolean) value).booleanValue());
				}
			}

			this.fireTableCellUpdated(row, column);
		}

		/**
		 * 每个单元格是否允许编辑<br>
		 * only get {enable} checkbox editable
		 */
		public boolean isCellEditable(int row, int column)
		{
			if(!editAllowed) return false;
			if (row>=rulesList.size()) return false;

			if(column==0){
				return allowSettingEnabledChkbox;
			}
			return false;
		}

		/**
		 * The class comes from row 0, so it is null for an empty list; column 0 yields Boolean,
		 * which makes JTable use its checkbox editor there.
		 */
		public Class getColumnClass(int columnIndex)
		{
			Object obj=getValueAt(0,columnIndex);
			if(obj==null) {
				return null;
			}
			return obj.getClass();
		}

	}

}
