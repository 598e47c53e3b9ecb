package com.oblato.vpm.ui.config;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/** Network configuration property pane.
  * 
  */
public class NetworkPropPane  extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
  static Logger logger = Logger.getLogger(NetworkPropPane.class);
  /////////////////////////////////////////////////////////////////
  // mesage strings
  private static String oneExtIntInDropInModeMsg;
  private static String intOneMustAlwaysBeEnabledMsg;
  private static String oneIntMustBeEnabledInDropInModeMsg;
  private static String autoHostMappingDisabledByDefault;
  private static String nameCantBeBlankOrEmptyMsg;
  private static String nameCantExceedCharsMsg;
  private static String nameConflictsWithIntMsg;
  private static String nameConflictsWithExistingIntGrpMsg;
  private static Color defForegroundColor;

  /////////////////////////////////////////////////////////////////
  // interface type lists
  public static final String[] ITF_TYPE_ALL_LIST;
  public static final String[] ITF_TYPE_REG_LIST;
  public static final String IF_PROP_UNAVAIL;

  
  /////////////////////////////////////////////////////////////////
  // numbers
  private int numInfs = 4;        // number of total configurable interface 
  /**
   * Rows with index licInfs up to numInfs - 1 keep Edit disabled. The duplicate name check scans
   * only rows below licInfs.
   */
  private int licInfs = 4;        // number of licensed interfaces
  /////////////////////////////////////////////////////////////////
  
  
  /////////////////////////////////////////////////////////////////
  // booleans
  private boolean doneInit = true;
  /////////////////////////////////////////////////////////////////
  
  
  /////////////////////////////////////////////////////////////////
  // network mode
  private int interfaceMode = 2;
  
  /////////////////////////////////////////////////////////////////
  
  
  /////////////////////////////////////////////////////////////////
  // misc
  private IPropertyManager propManager;

  /////////////////////////////////////////////////////////////////
  
  /////////////////////////////////////////////////////////////////
  // components
  private TableListModel intfTblLstMdl;
  private final JButton btnEdit = new JButton();
  private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
  
  /////////////////////////////////////////////////////////////////
  // CENTER RENDERER
  /////////////////////////////////////////////////////////////////
  static class CenterRenderer extends DefaultTableCellRenderer
  {
    /** Create center renderer.
      */
    public CenterRenderer()
    {
      setHorizontalAlignment(CENTER);
    }
    
    
    /** overriding to grey out disabled entry.
      */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The renderer is shared by every cell, so colours are reset each time. Otherwise the grey
      // from a disabled row would carry over to the next cell painted.
      if (isSelected)
      {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      }
      else
      {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }
      
      // if this is the interface table
      //
      if (table instanceof InterfaceTable)
      {
        if (!((InterfaceTable)table).isSystem())
        {
          // get the column index of the interface state column
          // if it's disabled, grey out the row
          //
          int col = table.convertColumnIndexToView(3);
          if (col != -1)
          {
            String val = (String)table.getValueAt(row, col);
            if (val.equals(IF_PROP_UNAVAIL) || val.equals(ConfigConst.IF_PROP_DISABLED))
              setForeground(UIManager.getColor("Label.disabledForeground"));
          }
        }
      }
      
      return this;
    }
  }
  
  /////////////////////////////////////////////////////////////////
  // LIST MODEL
  /////////////////////////////////////////////////////////////////
  
  
  class TableListModel extends AbstractListModel
  {
    JTable table;
    /**
     * -1 means no row has been marked yet.
     */
    int prevRow = -1;
    
    
    /** Create the table list model.
      * @param table the table used to determine number of rows.
      */
    public TableListModel(JTable table)
    {
      this.table = table;
    }
    
    
    public int getSize()
    {
      return table.getRowCount();
    }
    
    
    public Object getElementAt(int idx)
    {
      // Row headers are numbered from 1, so row 0 shows "1".
      return "" + (idx+1);
    }
    
    
    /** Fire content changed event and update enable/disable state for the 
      * Edit button.
      */
    public void updateContents()
    {
      if (doneInit == false)
        return;
        
      // Edit stays disabled with no selection, on unlicensed rows, and on rows whose wireless
      // interface type is "Wireless".
      int row = table.getSelectedRow();
      
      // fire content change event
      // 
      
      if (-1 != prevRow)
        fireContentsChanged(table, prevRow, prevRow);
        
      // The previous row is fired too, so the header repaints both the row losing the arrow and
      // the row gaining it.
      fireContentsChanged(table, row, row);
      
      
      // set edit button state
      //
      
      if ((-1 == row) || (row >= licInfs && row < numInfs))
      {
        btnEdit.setEnabled(false);
      }
      else
      {
        boolean isWi = false;
        
        // Assumes interfaceTableEntryList is indexed the same way as the table rows.
        IPhysicalWirelessInterface palInf =
          ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalWirelessInterfaceObj();
          
        if (palInf != null)
          isWi = "Wireless".equals(palInf.getIfType());

        if (!isWi)
          btnEdit.setEnabled(true);
        else
          btnEdit.setEnabled(false);
      }
      prevRow = row;
    }
  }
  
  /////////////////////////////////////////////////////////////////
  // INTERNAL CLASSES
  /////////////////////////////////////////////////////////////////

  /////////////////////////////////////////////////////////////////
  // RowHeaderRenderer class
  /////////////////////////////////////////////////////////////////
  class RowHeaderRenderer extends JLabel implements ListCellRenderer
  {
    JTable table;
    JTableHeader tblHeader;
    
    
    /** Create the renderer for the row header.
      * @param table a reference to the table.
      */
    RowHeaderRenderer(JTable table)
    {
      this.table = table;
      tblHeader = table.getTableHeader();
      
      // Without opaque, the red or header background would not be painted behind the label.
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(CENTER);
      setForeground(tblHeader.getForeground());
      setBackground(tblHeader.getBackground());
      setFont(tblHeader.getFont());
    }
    
    
    public Component getListCellRendererComponent(JList list,
          Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // The row header shows no text; the selected row is marked only by the triangle icon.
      setText("");
      if (table.getSelectedRow() == index)
        setIcon(WGImageFactory.getInstance().
            getImage("com/oblato/vpm/images/right-triangle.gif"));
      else
        setIcon(WGImageFactory.getInstance().
            getImage("com/oblato/vpm/images/blank16.gif"));
            
      InterfaceObj iObj = null;
      if (index <= interfaceTableEntryList.size())
          iObj = ((InterfaceTableEntry)interfaceTableEntryList.get(index)).getObj();
      
      // The header cell turns red when getItfObjState() reports false for that row's object.
      if (iObj != null && (getItfObjState(iObj) == false))
        setBackground(Color.red);
      else
        setBackground(tblHeader.getBackground());
        
      return this;
    }
  }

  /////////////////////////////////////////////////////////////////
  // SETTING TYPE CELL EDITOR
  /////////////////////////////////////////////////////////////////
  class TypeCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    private final JComboBox combo = new JComboBox();
    /**
     * Kept so stopCellEditing() can compare the edited cell with its stored value.
     */
    private int row, col;
    private JTable tbl;
    private Object value;
    
    
    public TypeCellEditor()
    {
      // Closing or cancelling the popup commits the choice through stopCellEditing(). Opening it
      // refreshes the row header and the Edit button.
      combo.addPopupMenuListener(new PopupMenuListener()
      {
        public void popupMenuWillBecomeInvisible(PopupMenuEvent ev)
        {
          stopCellEditing();
        }
        
        public void popupMenuCanceled(PopupMenuEvent ev)
        {
          stopCellEditing();
        }
        
        public void popupMenuWillBecomeVisible(PopupMenuEvent ev)
        {
          intfTblLstMdl.updateContents();
        }
      });  
      
      combo.addFocusListener(new FocusListener()
      {
        public void  focusGained(FocusEvent ev) 
        { 
          intfTblLstMdl.updateContents();
        }
        public void  focusLost(FocusEvent ev) {}
      });
    }

    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col)
    {
      this.tbl = tbl;
      this.row = row;
      this.col = col;
      this.value = value;   

      // The full type list is offered only when the cell already holds ITF_TYPE_ALL_LIST[3]. Every
      // other value gets ITF_TYPE_REG_LIST.
      if (value != null && value.toString().equals(ITF_TYPE_ALL_LIST[3]))
        combo.setModel(new DefaultComboBoxModel(ITF_TYPE_ALL_LIST));
      else
        combo.setModel(new DefaultComboBoxModel(ITF_TYPE_REG_LIST));

      // A null cell value selects "" so the combo shows no type.
      combo.setSelectedItem(value == null ? "" : value.toString());
      return combo;
    }
    
    
    public Object getCellEditorValue()
    {
      return combo.getSelectedItem();
    }
    
    
    /** If value are different, then check if new interface type 
      * contradicts the interface mode, and show message dialog accordingly.
      */
    public boolean stopCellEditing()
    {
      // if the value is the same, then just stop and exit
      //
      
      if (value.toString().equals(combo.getSelectedItem().toString()))
        return super.stopCellEditing();

      // track whether the external type is being added to or removed from
      // this interface
      //

      boolean extTypeAdded;
      boolean extTypeRemoved;
      String prevType = value.toString();
      String newType = combo.getSelectedItem().toString();
      
      extTypeAdded = (!prevType.equals(ConfigConst.IF_PROP_EXTERNAL) && 
                     newType.equals(ConfigConst.IF_PROP_EXTERNAL));
      
      extTypeRemoved = (prevType.equals(ConfigConst.IF_PROP_EXTERNAL) && 
                     !newType.equals(ConfigConst.IF_PROP_EXTERNAL));

      // Mode 2 skips all of the following checks. Returning false keeps the editor open, so the
      // user must pick another type or cancel.
      if (interfaceMode != 2)
      {
        // only one external interface is allowed in this mode
        //
        
        if (extTypeAdded && getExternalInterfaceCount() >= 1)
        {
          // Put the combo back on the old type so the rejected choice is not shown as selected.
          combo.setSelectedItem(value == null ? "" : value.toString());
          UtilDialog.error(getTopLevelAncestor(), oneExtIntInDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }


        // reject the change while interface 1 is disabled
        //

        try 
        {
          // Any type change is refused while physical interface 1 is disabled, and the combo is
          // not reverted. If the lookup throws, the error is only logged and the edit goes on.
          int row1Index = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, 1);
          if (row1Index != -1)
          {
            if (interfaceTableEntryList.get(row1Index).getProperty().equals(ConfigConst.IF_PROP_DISABLED))
            {
              UtilDialog.error(getTopLevelAncestor(), intOneMustAlwaysBeEnabledMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }
          }
        }
        catch(Throwable e) 
        {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
        }

        
        // don't let the user disable the last enabled interface
        //
        
        if ((newType.equals(ConfigConst.IF_PROP_DISABLED)) && (numberOfEnabledInterfaces() == 1))
        {
          combo.setSelectedItem(value == null ? "" : value.toString());
          UtilDialog.error(getTopLevelAncestor(), oneIntMustBeEnabledInDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }

      // if the external type is added in mode 1 and host mapping is on,
      // turn it off and tell the user; turn it back on when the external
      // type is removed
      //

      PhysicalIfObj phInf = ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalIfObj();
      // Rows without a physical interface object skip the host mapping handling.
      if (phInf != null)
      {
        if (extTypeAdded && phInf.getAutoHostMapping() && interfaceMode == 1)
        {
          UtilDialog.info(getTopLevelAncestor(), autoHostMappingDisabledByDefault, ConfigConst.GENERIC_DIALOG_TITLE);
          phInf.setAutoHostMapping(false);
        }

        // Removing the external type turns host mapping on in every mode, even if it was off
        // before the type was added.
        if (extTypeRemoved && !phInf.getAutoHostMapping())
          phInf.setAutoHostMapping(true);
      }

      // Storing the accepted value first means a second stopCellEditing() call from the same popup
      // close hits the early return. The checks and dialogs are then not repeated.
      value = combo.getSelectedItem();
      
      boolean changeFlag = false;
      

      // The table cell still holds the old value here, because super.stopCellEditing() has not yet
      // written the new one. The pane is repainted only when the row moves into or out of
      // IF_PROP_DISABLED, since the renderers grey or colour rows by that state.
      if ((combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED) &&
            !tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)) || 
          (!combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED) &&
             tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)))
      {
        changeFlag = true;
      }

      boolean rc = super.stopCellEditing();
      // Runs after the commit so it sees the new cell value.
      initializeState();
      
      if (changeFlag == true)
        repaintNetworkPropPane();
      
      return rc;
    }
  }
  
  /////////////////////////////////////////////////////////////////
  // NAME CELL EDITOR
  /////////////////////////////////////////////////////////////////
  class NameCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    /** text name field
      */
    private final JTextField txtName = new JTextField();

      
    private JTable tbl;
    private int row, col;
    
    
    /** Create a the name cell editor.
      */
     public NameCellEditor()
    {
      // add a document listener to set the text to red
      // when the name field is empty
      //
      
      DocumentListener docListener = new DocumentListener()
      {
        public void changedUpdate(DocumentEvent ev) {checkIt();}
        public void insertUpdate(DocumentEvent ev) {checkIt();}
        public void removeUpdate(DocumentEvent ev) {checkIt();}
        
        
        /** set the name text field to red if empty
          */
        private void checkIt()
        {
          if (doneInit == false)
            return;
            
          // Whitespace-only names count as empty and are shown in red.
          if (txtName.getText().trim().equals(""))
            txtName.setForeground(Color.red);
          else
            txtName.setForeground(defForegroundColor);

          // Runs on every keystroke, not only when the edit is committed.
          initializeState();
        }
      };
      
      txtName.getDocument().addDocumentListener(docListener);
      txtName.addFocusListener(new FocusListener()
      {
        public void  focusGained(FocusEvent ev)
        {
          intfTblLstMdl.updateContents();
        }
        public void  focusLost(FocusEvent ev) {}
      });
    }

    
    
    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col)
    {
      this.tbl = tbl;
      this.row = row;
      this.col = col;
      
      if (value != null)
        txtName.setText(value.toString());
      else
        txtName.setText("");
        
      return txtName;
    }
    
    
    public Object getCellEditorValue()
    {
      return txtName.getText();
    }
    
    
    public boolean stopCellEditing()
    {
      int indx;
      Object[] args;
      // All later checks, and the value written to the table, use the trimmed text.
      String txt = txtName.getText().trim();
      
      // check to make sure name isn't blank or empty
      //
      
      if (txt.equals(""))
      {
        UtilDialog.error(getTopLevelAncestor(), nameCantBeBlankOrEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      
      // check if there are invalid characters used
      //
      
      String msg;
      // invalidCharsInName() returns the error text to show, or null when the name is acceptable.
      if ((msg = ConfigUtils.invalidCharsInName(txt)) != null)
      {
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      
      // check to make sure that the name does not exceed 42 characters
      //
      
      if (txt.length() > 42)
      {
        args = new Object[] {new Integer(42)};
        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
              nameCantExceedCharsMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
              
      // check to make sure there isn't another interface-name with the 
      // same name
      
      if (tbl instanceof InterfaceTable)
      {
        InterfaceObj[] ifObjs;
        indx = -1;
        
        // The row being edited is skipped, so keeping its own name is not a conflict.
        for(int i=0; i<licInfs; i++)
        {
          if (i != row)
          {
            Object val = tbl.getValueAt(i,col);
            if (val instanceof String && ((String)val).equals(txtName.getText().trim()))
            {
              indx = i;
              break;
            }
          }
        }
        
        if (indx >= 0)
        {
          args = new Object[] {new Integer(indx)};
          UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
              nameConflictsWithIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // check to make sure there isn't another interface-group with the
        // same name
        //
        
        ifObjs = (InterfaceObj[])propManager.getPropList("interface");
        for(int i=0; i<ifObjs.length; i++)
        {
          // Only entries with no wireless interface object are compared here, as interface groups.
          if (ifObjs[i].getPhysicalWirelessInterfaceObj() == null)
          {
            if (ifObjs[i].getName().equals(txtName.getText().trim()))
            {
              UtilDialog.error(getTopLevelAncestor(), nameConflictsWithExistingIntGrpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }
          }
        }
      }

      intfTblLstMdl.updateContents();
      // The trimmed name is written to the table before the editor stops.
      tbl.setValueAt(txtName.getText().trim(), row, col);
      return super.stopCellEditing();
    }
  }
}
