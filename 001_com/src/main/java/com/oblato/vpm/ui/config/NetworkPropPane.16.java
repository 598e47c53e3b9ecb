package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

public class NetworkPropPane 
	extends AbstractPropPane 
{

	class TypeCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
	{
		public TypeCellEditor()
		{
			super();

			// Hiding or cancelling the popup commits the edit, so one choice from the list ends
			// editing. No separate Enter or click is needed.
			combo.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
				{
					stopCellEditing();
				}
				public void popupMenuCanceled(PopupMenuEvent event)
				{
					stopCellEditing();
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent event)
				{
					// Refreshes the row header markers and the Edit button before the user picks a
					// new type.
					intfTblLstMdl.updateContents();
				}
			});
			
			combo.addFocusListener( 
					new FocusListener()
					{
						public void focusGained( FocusEvent event )
						{
							intfTblLstMdl.updateContents();
						}
						
						public void focusLost( FocusEvent event )
						{
						}
					} 
				);
		}

		public Component getTableCellEditorComponent( JTable tbl, Object value, boolean isSelected,
					int row, int col )
		{
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			this.value = value;
			// The full type list is offered only when the cell already holds ITF_TYPE_ALL_LIST[3].
			// Any other value, or null, gets the regular list, so that item cannot be newly
			// picked.
			if( null != value
			&& value.toString().equals( ITF_TYPE_ALL_LIST[3] ) )
			{
				combo.setModel( new DefaultComboBoxModel<String>( ITF_TYPE_ALL_LIST ) );
			}
			else
			{
				combo.setModel( new DefaultComboBoxModel<String>( ITF_TYPE_REG_LIST ) );
			}

			combo.setSelectedItem( ( null == value ? "" : value.toString() ) );

			return combo;
		}

		public Object getCellEditorValue()
		{
			return combo.getSelectedItem();
		}

		public boolean stopCellEditing()
		{
			// An unchanged selection commits at once, skipping every check and side effect below.
			if( value.toString().equals( combo.getSelectedItem().toString() ) )
				return super.stopCellEditing();

			boolean setToExternal = false;
			boolean setAwayFromExternal = false;
			String old = value.toString();
			String New = combo.getSelectedItem().toString();
			if( !old.equals( ConfigConst.IF_PROP_EXTERNAL )
			&& New.equals( ConfigConst.IF_PROP_EXTERNAL ) )
			{
				setToExternal = true;
			}
			else if( old.equals( ConfigConst.IF_PROP_EXTERNAL )
			&& !New.equals( ConfigConst.IF_PROP_EXTERNAL ) )
			{
				setAwayFromExternal = true;
			}

			// The guards below run only when interfaceMode is not 2. In mode 2 any type change is
			// accepted without these checks.
			if( interfaceMode != 2 )
			{
				if( setToExternal )
				{
					if( getExternalInterfaceCount() >= 1 )
					{
						// Resets the combo to the stored value before the dialog. Returning false
						// then keeps the editor open, showing the old type.
						combo.setSelectedItem( ( null == value ? "" : value.toString() ) );
						UtilDialog.error( getTopLevelAncestor(),
								oneExtIntInDropInModeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
				
				try
				{
					// Any change is refused while the entry at list index 1 reports a disabled
					// property. An exception from this check is logged and editing carries on to
					// the next check.
					if( interfaceTableEntryList.get(1).getProperty().equals( ConfigConst.IF_PROP_DISABLED ) )
					{
						UtilDialog.error( getTopLevelAncestor(),
								intOneMustAlwaysBeEnabledMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
				catch( Throwable t )
				{
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}

				if( New.equals( ConfigConst.IF_PROP_DISABLED ) )
				{
					// Disabling is refused when the count of enabled interfaces is exactly 1, so
					// at least one interface stays enabled.
					if( numberOfEnabledInterfaces() == 1 )
					{
						combo.setSelectedItem( ( null == value ? "" : value.toString() ) );
						UtilDialog.error( getTopLevelAncestor(),
								oneIntMustBeEnabledInDropInModeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
			}

			PhysicalIfObj physIfObj = ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalIfObj();
			if( null != physIfObj )
			{
				// Auto host mapping is switched off only when the interface becomes external in
				// interfaceMode 1. Leaving external switches it back on in every mode.
				if( setToExternal && physIfObj.getAutoHostMapping() && interfaceMode == 1 )
				{
					UtilDialog.info( getTopLevelAncestor(),
							autoHostMappingDisabledByDefault,
							ConfigConst.GENERIC_DIALOG_TITLE);
					physIfObj.setAutoHostMapping( false );
				}
				if( setAwayFromExternal )
				{
					if( !physIfObj.getAutoHostMapping() )
					{
						physIfObj.setAutoHostMapping( true );
					}
				}
			}
			// Keeps the committed item as the baseline, so a later stopCellEditing with the same
			// selection returns early at the first check.
			value = combo.getSelectedItem();
			boolean repaintNetworkPropPane = false;
			// The new selection is compared with the table's stored value, which still holds the
			// old type because super.stopCellEditing has not yet written the edit back. Computing
			// this after the commit would always find them equal.
			if( (combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED)
						&& !tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED))
				|| (!combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED)
						&& tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)) 
			)
			{
				repaintNetworkPropPane = true;
			}
			boolean success = super.stopCellEditing();
			initializeState();

		    // Repaint only when the interface was enabled or disabled
		    if (repaintNetworkPropPane)
		    {
		      repaintNetworkPropPane();
		    }

			return( success );
		}

		private final JComboBox<String> combo = new JComboBox<String>();
		private Object value;
		private JTable tbl;
		private int row;
		private int col;
	}

	@SuppressWarnings("serial")
	class RowHeaderRenderer
	extends JLabel
	implements ListCellRenderer
	{
		RowHeaderRenderer( JTable table )
		{
			this.table = table;
			tblHeader = table.getTableHeader();

			setOpaque( true );
			setBorder( UIManager.getBorder("TableHeader.cellBorder") );
			setHorizontalAlignment( CENTER );
			setForeground( tblHeader.getForeground() );
			setBackground( tblHeader.getBackground() );
			setFont( tblHeader.getFont() );
		}

		public Component getListCellRendererComponent( JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus )
		{
			// The row header shows no text, only an arrow icon on the selected row and a blank
			// icon elsewhere.
			setText( "" );
			if( table.getSelectedRow() == index )
			{
				setIcon( WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/right-triangle.gif" ) );
			}
			else
			{
				setIcon( WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/blank16.gif" ) );
			}

			// Logic to show bad state.
			InterfaceObj iObj = null;
			// The list length follows the table's row count, which can exceed the entry list. Rows
			// without an entry keep the header colour.
			if (index < interfaceTableEntryList.size())
			iObj = ((InterfaceTableEntry)interfaceTableEntryList.get(index)).getObj();

			// A row is painted red when getItfObjState reports a bad state for its interface.
			if (iObj != null && !getItfObjState(iObj))
			{
			setBackground(Color.red);
			}
			else
			{
			setBackground( tblHeader.getBackground() );
			}

			return( this );
		}

		JTable table = null;
		JTableHeader tblHeader = null;
	}

	@SuppressWarnings("serial")
	class TableListModel
	extends AbstractListModel
	{
		public TableListModel( JTable table )
		{
			this.table = table;
		}

		public int getSize()
		{
			return( table.getRowCount() );
		}

		public Object getElementAt( int index )
		{
			// Row headers are numbered from 1. Index 0 shows "1".
			String s = new String( "" + (index+1) );
			return s;
		}


		public void updateContents()
		{
			// Does nothing until doneInit is set.
			if( !doneInit )
			{
				return;	
			}
			int       row = table.getSelectedRow();
			
			// Both the old and the new row are repainted, so the selection arrow moves rather than
			// being drawn twice.
			if( -1 != prevRow )
			{
				fireContentsChanged( table, prevRow, prevRow );
			}
			fireContentsChanged( table, row, row );

			// Edit is enabled when a row was or is selected and the row lies outside [licInfs,
			// numInfs). For example, with licInfs 4 and numInfs 6, selecting row 4 or 5 disables
			// it.
			if( ( -1 != prevRow || -1 != row ) 
			&& ( row < licInfs || row >= numInfs ) )
			{
				btnEdit.setEnabled( true );
			}
			else
			{
				btnEdit.setEnabled( false );
			}
			prevRow = row;
		}

		JTable table;
		int            prevRow = -1;
	};

	/**
	 * class CenterRenderer </br></br>
	 * Renders text in table cells.  
	 * Text is always justified horizontally to the center of the cell
	 */
	@SuppressWarnings("serial")
	static class CenterRenderer extends DefaultTableCellRenderer 
	{
		public CenterRenderer() 
		{
	    	super();
			setHorizontalAlignment(CENTER);
		}
		
	    public Component getTableCellRendererComponent(
								    JTable table,
								    Object value,
								    boolean isSelected,
								    boolean hasFocus,
								    int row,
								    int column)
		{

		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		// change color 
		if (table instanceof InterfaceTable
			&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
			String strType = (String)table.getValueAt(row,1);

			// make "unavailable" and disabled rows gray for all columns
			if (strType.equals(IF_PROP_UNAVAIL)
				|| strType.equals(ConfigConst.IF_PROP_DISABLED)) {
				setForeground(UIManager.getColor("Label.disabledForeground"));
			}
		}

		return(this);
	}
	}

	/**
	 * class CustNoFocusCellRenderer </br></br>
	 * Grays out cells of unavailable and disabled interfaces, and the name
	 * cell of VLAN, bridge and link aggregation interfaces.
	 */
	static class CustNoFocusCellRenderer extends NoFocusCellRenderer 
	{
	    public Component getTableCellRendererComponent(
								    JTable table,
								    Object value,
								    boolean isSelected,
								    boolean hasFocus,
								    int row,
								    int column)
		{

		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		// change color 
		if (table instanceof InterfaceTable
			&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
			String strType = (String)table.getValueAt(row,1);

			if (strType.equals(IF_PROP_UNAVAIL)) {
				// "unavailable" row is gray in all columns
				setForeground(UIManager.getColor("Label.disabledForeground"));
			} else if (!table.getColumnName(column).equals(COLUMN_IF_TYPE)
				&& strType.equals(ConfigConst.IF_PROP_DISABLED)) {
				// disabled row is gray except for its type column
				setForeground(UIManager.getColor("Label.disabledForeground"));
			} else if ((strType.equals(ConfigConst.IF_PROP_VLAN)
				|| strType.equals(ConfigConst.IF_PROP_BRIDGE)
				|| strType.equals(ConfigConst.IF_PROP_LA))
				&& table.getColumnName(column).equals(COLUMN_IF_NAME)) {
				setForeground(UIManager.getColor("Label.disabledForeground"));
			}
		}

		return(this);
	}
	}


	/**
	 * class InterfaceTableEntry </br></br>
	 * Holds one interface and formats its values for display in the interface table.
	 */
	public static class InterfaceTableEntry
	{
		InterfaceTableEntry( InterfaceObj obj )
		{
			this.obj = obj;

		}

		InterfaceObj getObj()
		{
			return( obj );
		}

		void setObj( InterfaceObj io )
		{
			obj = io;
		}

		/**
		 * Only "Physical" and "Wireless" interface types have a number. Every other type gives "".
		 */
		String getNum()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
				String ifType = iPhysWirelessObj.getIfType();
				if( "Physical".equals(ifType
                    ))
				{
						return( String.valueOf( iPhysWirelessObj.getIfNum() ) );
				}
				else if( "Wireless".equals(ifType
                    ))
				{
						return( String.valueOf( iPhysWirelessObj.getIfNum() ) );
				}
			}
			return( "" );
		}

		/**
		 * A disabled interface reports IF_PROP_DISABLED whatever its type. Enabled link
		 * aggregation uses its short name, and an entry without a physical or wireless interface
		 * gives "".
		 */
		String getProperty()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
					if ( iPhysWirelessObj.getEnabled() )
					{
						if ( ConfigConst.IF_PROP_LA.equals(iPhysWirelessObj.
                                getIfProp())) {
							return( ConfigConst.IF_PROP_LA_SHORT_NAME );
						}

					return( iPhysWirelessObj.getIfProp() );
					}
					return( ConfigConst.IF_PROP_DISABLED );
			}

			return( "" );
		}


		String getIfNumDispName()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();

			if( null != iPhysWirelessObj )
			{
				return( iPhysWirelessObj.getIfNumDispName() );
			}
			else
			{
				return( "" );
			}
		}

		String getName()
		{
			String name = null;
			
			name = obj.getName();
			
			return( name );
		}

		String convertMask( String mask )
		{
					String convMask = "";
					try
					{
						if ( null != mask && IpHelper.isNetmask(mask))
						{
							int m = IpHelper.toInt(mask);
							int maskBits = IpHelper.netmaskToSlash(m);
							convMask = Integer.toString(maskBits);
	    				}
					}
					catch(Exception e) {}
					return( convMask );
				}

		/**
		 * Autoconfiguration text and "DHCP" appear only when external IPv6 settings exist. Each
		 * static address is preceded by a space, so "DHCP" is followed by two spaces before the
		 * first address.
		 */
		String getIPv6Addrs()
		{
			String ipv6Addrs = "";

			if (obj.getPhysicalIfObj() != null && obj.getPhysicalIfObj().getIPv6If() != null)
			{
				if (obj.getPhysicalIfObj().getIPv6If().getExternalIf() != null)
				{
					if (obj.getPhysicalIfObj().getIPv6If().getExternalIf().getAutoConf())
					{
						// Autoconfiguration
						ipv6Addrs = autoConfTxt + " ";
					}

					DHCPv6ClientObj clientObj = obj.getPhysicalIfObj().getIPv6If().getExternalIf().getDHCPv6Client();
					if ( clientObj != null && clientObj.isEnabled())
					{
						// DHCP
						ipv6Addrs += "DHCP" + " ";
					}

					// List the IPv6 addresses
					List<StaticAddr6Obj> retList = obj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
					for (Iterator<StaticAddr6Obj> i = retList.iterator(); i.hasNext();)
					{
							StaticAddr6Obj saObj = (StaticAddr6Obj)i.next();
							ipv6Addrs += (" " + saObj.getIP6Addr());
					}
				}
				else
				{
					// List the IPv6 addresses
					List<StaticAddr6Obj> retList = obj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
					for (Iterator<StaticAddr6Obj> i = retList.iterator(); i.hasNext();)
					{
							StaticAddr6Obj saObj = (StaticAddr6Obj)i.next();
							ipv6Addrs += (" " + saObj.getIP6Addr());
					}
				}
			}
			
			return (ipv6Addrs);
		}

		/**
		 * Returns either a plain String or this entry's shared txtIP field. A disabled interface,
		 * or a bridge, VLAN or link aggregation interface, gives "". An external interface using
		 * DHCP or PPPoE gives that word instead of an address.
		 */
		Object getSlashIP()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
					ExternalIfObj extIfObj = iPhysWirelessObj.getExternalIfObj();

				if (! iPhysWirelessObj.getEnabled() )
				{
					return( "" );
				}
					
					if ( null != extIfObj 
                        && ConfigConst.IF_PROP_EXTERNAL.equals(iPhysWirelessObj.
                        getIfProp()))
					{
						if (extIfObj.getType().equals("Static"))
						{
							txtIP.setText( iPhysWirelessObj.getIP() + "/" +
                                convertMask(
									iPhysWirelessObj.getNetmask()) );
						}
						else if (extIfObj.getType().equals("DHCP"))
						{
							return( "DHCP" );
						}
						else if (extIfObj.getType().equals("PPPoE"))
						{
							return( "PPPoE" );
						}
						else
						{
							txtIP.setText( iPhysWirelessObj.getIP() + "/" +
                                convertMask(
									iPhysWirelessObj.getNetmask()) );
						}
				}
					else if ( iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_BRIDGE )
					|| iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_VLAN )
					|| iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_LA ) )
					{
						return( "" );	
					}
					else 
					{
						txtIP.setText( iPhysWirelessObj.getIP() + 
                            "/" 
							+ convertMask( iPhysWirelessObj
                                    .getNetmask() ) );
					}

		    }
			else
		    {
				// With no physical or wireless interface, the field shows the result of
				// nonZeroSlashIP for empty address and mask.
				txtIP.setText( UIUtils.nonZeroSlashIP( "", "" ) );
		    }

		    return( txtIP );
		}

		Object getNicConfig()
		{
			if( null == obj.getPhysicalIfObj() )
			{
				return( "" );
			}

			PhysicalIfObj pifObj = obj.getPhysicalIfObj();			
			
			if( pifObj.getAutoNego() )
			{
				return( intfSpeedAutoNegotiateLbl );
			}
			else
			{
				// Fixed settings read as speed, " Mbps, " and a duplex word, for example "100
				// Mbps, " followed by fullText.
				StringBuffer mbps = new StringBuffer();

				mbps.append( pifObj.getLinkSpeed() );
							   
				mbps.append( " Mbps, " );
				mbps.append( ((pifObj.getFullDuplex()) ? fullText : halfText) );

				return (mbps.toString());
			}

		}

		/**
		 * Returns "N/A" for external DHCP or PPPoE interfaces. Otherwise it returns the shared
		 * txtDGateway field, which holds the gateway or is cleared.
		 */
		Object getGateway()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
			
			if ( iPhysWirelessObj != null ) 
			{
				ExternalIfObj extIfObj = iPhysWirelessObj.getExternalIfObj();

				if (null == extIfObj )
					txtDGateway.setText(UIUtils.nonZeroIP ( iPhysWirelessObj.getGateway()));
				else if ( extIfObj.getType().equals("Static") )
												txtDGateway.setText( UIUtils.nonZeroIP( 
							iPhysWirelessObj.getGateway()) );
				else if ( extIfObj.getType().equals("DHCP"))
					return( new String("N/A") );
				else if ( extIfObj.getType().equals("PPPoE") )
					return( new String("N/A") );
				else
				{
					txtDGateway.clearIp();
				}
			}				   
			else
				txtDGateway.clearIp();
			
			return( txtDGateway );
		}

		public boolean  equals( Object o )
		{
				InterfaceTableEntry ite = (InterfaceTableEntry)o;
			// Compares the displayed values: number, type, name, address and gateway.
			if( getNum().equals( ite.getNum() ) 
			&& getProperty().equals( ite.getProperty() )
			&& getName().equals( ite.getName() )
			&& getSlashIP().equals( ite.getSlashIP() )
			&& getGateway().equals( ite.getGateway() ) )
			{
				return( true );
			}
			else
			{
				return( false );
			}
		}

		private InterfaceObj obj = null;
		IPwithSlashTextField txtIP = new IPwithSlashTextField();
		IPTextField txtDGateway = new IPTextField();
		private String intfLabel = "";

		/**
		 * @return Returns the intfLabel.
		 */
		public String getIntfLabel() {
			return intfLabel;
		}

		/**
		 * @param intfLabel The intfLabel to set.
		 */
		public void setIntfLabel(String intfLabel) {
			this.intfLabel = intfLabel;
		}

		public int getPingType()
		{
			//Ping addresses are stored only in Physical Interfaces
			int pingType = 1;
			if ( obj.getPhysicalIfObj() != null )
			{
				pingType = obj.getPhysicalIfObj().getPingType();
			}
			return pingType;
		}
		public void setPingType(int pType)
		{
			//Ping addresses are stored only in Physical Interfaces
			if ( obj.getPhysicalIfObj() != null )
			{
				obj.getPhysicalIfObj().setPingType(pType);
			}
		}
		public String getPingAddress()
		{
			//Ping addresses are stored only in Physical Interfaces
			String pingAddress = "";
			if ( obj.getPhysicalIfObj() != null )
			{
				pingAddress = obj.getPhysicalIfObj().getPingAddress();
			}
			return pingAddress;
		}
		public void setPingAddress (String pAddr)
		{
			//Ping addresses are stored only in Physical Interfaces
			if ( obj.getPhysicalIfObj() != null && pAddr != null)
			{
				obj.getPhysicalIfObj().setPingAddress(pAddr);
			}
		}
	}

	static Logger logger = Logger.getLogger(NetworkPropPane.class.getName());

	private static String autoConfTxt;

	private static String intfSpeedAutoNegotiateLbl;
	private static String oneExtIntInDropInModeMsg;
	private static String intOneMustAlwaysBeEnabledMsg;
	private static String oneIntMustBeEnabledInDropInModeMsg;
	private static String fullText;
	private static String halfText;
	private static String autoHostMappingDisabledByDefault;

	/**
	 ALL Interface type list items
	 */
	public static final String[]   ITF_TYPE_ALL_LIST;

		/**
	 Regular Interface type list items     
	 */
	public static final String[]   ITF_TYPE_REG_LIST;

	public static final String   IF_PROP_UNAVAIL;

	// Names of the interface type and name columns; the renderers
	// identify these columns by name rather than by index.
	private static String COLUMN_IF_TYPE;
	private static String COLUMN_IF_NAME;
	/**
	 * numInfs and licInfs bound the row range in which updateContents disables the Edit button.
	 */
	private int numInfs = 4;
    private int licInfs = 4;
    private boolean doneInit = true;
    /**
     * Mode 2 skips the type change guards in TypeCellEditor, and mode 1 also disables auto host
     * mapping on new external interfaces.
     */
    private int interfaceMode = 2;
    private TableListModel intfTblLstMdl;
    private final JButton btnEdit = new JButton();
    
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
}
