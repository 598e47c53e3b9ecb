package com.oblato.vpm.ui.config;
import com.oblato.util.ModelInfo;
import com.oblato.util.VmHostInfo;
import com.oblato.util.VmNetworkInterface;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    
    private static String fbCloudIntfPropertyLabelNameEnabled;
    private static String fbCloudIntfPropertyLabelNameZone;

    private static String fbCloudIntfPropertyLabelNameGateway;
    private static String fbCloudIntfPropertyLabelNameMacAddress;
    private static String fbCloudIntfPropertyLabelNameInterfaceId;
    private static String fbCloudIntfPropertyLabelNamePublicHostname;
    private static String fbCloudIntfPropertyLabelNamePublicIpv4s;
    private static String fbCloudIntfPropertyLabelNameLocalIpv4s;
    private static String fbCloudIntfPropertyLabelNameLocalHostName;
    private static String fbCloudIntfPropertyLabelNameDeviceNumber;
    private static String fbCloudIntfPropertyLabelNameVpcId;
    
    /* Column headers */
    private static String COLUMN_IF_NUM;
    private static String COLUMN_IF_MODULE;
    private static String COLUMN_IF_TYPE;
    private static String COLUMN_IF_NAME;
    private static String COLUMN_IF_IP;
    private static String COLUMN_IF_IP6;
    private static String COLUMN_IF_NIC_CONFIG;
    private static String COLUMN_IF_GATEWAY;
    private static String COLUMN_IF_PUBLIC_HOST_NAME;
    private static String COLUMN_IF_ENABLED;
    private static String COLUMN_IF_PUBLIC_IPV4S;
    private static String COLUMN_IF_LOCAL_IPV4S;
    
  //---------------------------------------------------------------------//
    
    private static final String FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[];
    
    private String systemModel = "X550e";
    private int interfaceMode = 2;
    private ArrayList<InterfaceTableEntry> sysInterfaceTableEntryList;
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    
    private class FireboxCloudInterfacePanel extends JPanel
    {
        public FireboxCloudInterfacePanel(InterfaceObj ifObj, VmNetworkInterface nic)
        {
            this.setBorder(BorderFactory.createEmptyBorder(6,2,2,2));
            this.setLayout(new BorderLayout());
            JPanel panel = new JPanel();
            this.add(panel, BorderLayout.CENTER);
            
            String titlePorpName = ifObj.getName(); /* Port0 */
            PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();
            if (physIfObj != null)
                titlePorpName += " (" + physIfObj.getIfDevName() + ")" ; /* Port0 (eth0) */
            
            panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                    Color.white, new Color(148, 145, 140)), titlePorpName), BorderFactory.createEmptyBorder(5, 7, 5, 7)));
            
            panel.setLayout(new GridBagLayout());
            
            int row = 0;
            
            // Without a physical interface the port is reported as not enabled and its gateway is
            // left empty.
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameEnabled, 
                                         (physIfObj != null && physIfObj.getEnabled()) ?  "Yes" : "No", row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameZone, VmHostInfo.getVmData().getAvailabilityZone(), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameGateway, (physIfObj != null ? physIfObj.getGateway() : null), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameMacAddress, nic.getMac(), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameDeviceNumber, nic.getDeviceNumber(), row++, 0);
            
            // The left pairs use grid columns 0 and 1, this glue uses column 2, and the right
            // pairs use columns 3 and 4. Anchor 17 is WEST and fill 2 is HORIZONTAL.
            panel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0, 17, 2, new Insets(0, 5, 0, 0), 0, 0));
            
            // The right-hand column starts again at the top row.
            row = 0;
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameInterfaceId, nic.getInterfaceId(), row++, 3);
            // The public hostname value is always null here, so that label shows an empty value.
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNamePublicHostname, null, row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNamePublicIpv4s, nic.getPublicIpv4s(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameLocalIpv4s, nic.getLocalIpv4s(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameLocalHostName, nic.getLocalHostname(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameVpcId, nic.getVpcId(), row++, 3);
        }
        
        private void addCloudNameValuePair(JPanel mainPanel, String name, String value, int row, int column)
        {
            JLabel propertyLabel = new JLabel(); 
            // The name is placed as HTML markup, so any markup characters in it are interpreted,
            // not shown as text.
            propertyLabel.setText("<html><b>"  + name + "</b></html>");

            JLabel valueLabel = new JLabel();
            valueLabel.setText(value);

            int lblPad = 5;
            // The label weight of 0.2 against the value weight of 1.0 gives most of the extra
            // width to the values. Fill 1 is BOTH.
            mainPanel.add(propertyLabel, new GridBagConstraints(column, row, 1, 1, 0.2, 1.0, 17, 1, new Insets(0, lblPad, 0, 0), 0, 0));
            mainPanel.add(valueLabel, new GridBagConstraints(column+1, row, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, lblPad, 0, 0), 0, 0));
        }
        
        private void setFixedSize(JComponent c, Dimension fixedSize)
        {
            c.setMinimumSize(fixedSize);
            c.setMaximumSize(fixedSize);
            c.setPreferredSize(fixedSize);
        }
    };
    
  //---------------------------------------------------------------------//
    
    private class FbCloudInterfaceTableModel extends AbstractTableModel
    {
        private List<InterfaceObj> intfList = new ArrayList<InterfaceObj>();
        private List<VmNetworkInterface> vmIntfList = new ArrayList<VmNetworkInterface>();
        
        public FbCloudInterfaceTableModel()
        {
            // Arrays.sort needs the interfaces to be Comparable, or it throws ClassCastException;
            // the sorted order fixes which row counts as the first row below.
            Object[] objs = VmHostInfo.getVmData().getNetworkInterfaces().toArray();
            Arrays.sort(objs);
            if (objs !=null && objs.length > 0)
            {
                for (int i=0; i< objs.length; i++)
                {
                   VmNetworkInterface vmIntf  = (VmNetworkInterface)objs[i];
                   // Interfaces with no device number are skipped and never appear as rows.
                   if (vmIntf.getDeviceNumber() != null)
                   {
                       try{
                           // A device number that is not an integer after trimming, such as
                           // "eth1", throws NumberFormatException; the exception is logged and
                           // only that interface is dropped.
                           int ifNum = Integer.parseInt(vmIntf.getDeviceNumber().trim());
                           InterfaceObj intfObj = ConfigUtils.getInterfaceObjByIfNum(getCurrentInterfaceList(), ifNum);
                           // Both lists only grow together, so index i in intfList and in
                           // vmIntfList always describes the same interface; getValueAt and the
                           // getSelected methods rely on this pairing.
                           if (intfObj != null)
                           {
                               intfList.add(intfObj);
                               vmIntfList.add(vmIntf);
                           }
                       } catch (Exception nfe)
                       {
                           logger.error(nfe.getMessage());
                       }
                   }    
                }
            }
        }

        public String getColumnName(int columnIndex)
        {
            return FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].toString();
        }

        public int getRowCount()
        {
            return intfList.size();
        }

        public int getColumnCount()
        {
            return FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES.length;
        }
        public synchronized Object getValueAt(int rowIndex, int columnIndex)
        {
            // Requests past the last row or column give null instead of an index exception.
            if (rowIndex >= intfList.size() ||  columnIndex >= FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES.length)
                return null;
            
            InterfaceObj intf = intfList.get(rowIndex);
            VmNetworkInterface vmIntf = vmIntfList.get(rowIndex);
            
            // Columns are matched by header text, so every header string must be distinct.
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_NUM) )
                return (vmIntf.getDeviceNumber() != null) ? "eth" + vmIntf.getDeviceNumber() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_NAME) )
                return (intf.getName() != null) ? intf.getName() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_ENABLED))
                return intf.getPhysicalIfObj().getEnabled() ? "Yes" : "No";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_LOCAL_IPV4S))
                return (vmIntf.getLocalIpv4s() != null) ? vmIntf.getLocalIpv4s() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_PUBLIC_IPV4S))
                return (vmIntf.getPublicIpv4s() != null) ? vmIntf.getPublicIpv4s() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_PUBLIC_HOST_NAME)) 
            {
                // The instance-wide public hostname is shown once, on the first row of the sorted
                // list.
                if(rowIndex == 0)
                    return VmHostInfo.getVmData().getPublicHostname();
                else
                    return "";
            }
            
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
              // Cloud rows are read-only.
              return false; 
        }
      
        public InterfaceObj getSelectedInterfaceObj(int id)
        {
            // An out-of-range index, such as -1 from getSelectedRow when no row is selected, gives
            // null instead of throwing.
            if (id >= 0 && id < intfList.size())
            {
                return intfList.get(id);
            }
            return null;
        }
        public VmNetworkInterface getSelectedVmNetworkInterface(int id)
        {
            if (id >=0 && id < vmIntfList.size() )
            {
                return vmIntfList.get(id);
                
            }
            return null;
        }
    }
   
  //---------------------------------------------------------------------//
    
    private class InterfaceTable extends JTable
    {
        boolean isSystem = false;
        /**
         * Each name array pairs index for index with the width array that follows it, and it takes
         * the static header values that are set when the table is built.
         */
        private final String[] columnNames = { COLUMN_IF_NUM, COLUMN_IF_MODULE, COLUMN_IF_NAME,
                                               COLUMN_IF_TYPE, COLUMN_IF_IP, COLUMN_IF_IP6, COLUMN_IF_NIC_CONFIG };
        private final int[] columnWidths = {35, 35, 130, 50, 70, 90, 85};
        private final String[] columnNamesTransp = { COLUMN_IF_NUM, COLUMN_IF_MODULE, COLUMN_IF_NAME,
                                                     COLUMN_IF_TYPE, COLUMN_IF_NIC_CONFIG };
        private final int[] columnWidthsTransp = { 20, 20, 100, 40, 120};
        private final String[] columnNamesSys = { COLUMN_IF_TYPE, COLUMN_IF_IP , COLUMN_IF_GATEWAY };
        private final int[] columnWidthsSys = { 60, 120, 120 };
        
        public InterfaceTable(boolean sys)
        {
            isSystem = sys;
            setShowGrid(false);
            //set header and row height
            ((JLabel)getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0,getRowHeight()+5));
            setRowHeight(getRowHeight()+2);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        
        public boolean isSystem()
        {
            return isSystem;
        }

        public void setModel()
        {
            int[] widths = null;
            if ( isSystem )
            {
                setModel( new InterfaceTableModel( this, columnNamesSys, sysInterfaceTableEntryList ) );
                widths = columnWidthsSys;
            }
            else
            {
                // Only mode 2 shows the IP and IPv6 columns; every other mode uses the shorter
                // column set.
                if (interfaceMode != 2)
                {
                    setModel( new InterfaceTableModel( this, columnNamesTransp, interfaceTableEntryList ) );
                    widths = columnWidthsTransp;
                }
                else
                {
                    setModel( new InterfaceTableModel( this, columnNames, interfaceTableEntryList ) );
                    widths = columnWidths;
                }
            }
            // Widths are applied by model position before any column is removed, so the indexes
            // still match the name array.
            for ( int i = 0; i < widths.length; i++ )
            {
                getColumnModel().getColumn( i ).setPreferredWidth( widths[ i ] );
                CustNoFocusCellRenderer cr = new CustNoFocusCellRenderer();
                getColumnModel().getColumn(i).setCellRenderer(cr);
            }
            if ( !isSystem )
            {
                // This replaces the renderer set in the loop above for the number and module
                // columns.
                getColumn( COLUMN_IF_NUM ).setCellRenderer(new CenterRenderer());
                TableColumn module = getColumn( COLUMN_IF_MODULE);
                module.setCellRenderer(new CenterRenderer());
                try
                {
                    // The module column is removed from the view only, so the model keeps it. If
                    // the check throws, the column stays visible.
                    if(!ModelInfo.isInfsLabelsConfigured(systemModel))
                    {
                        removeColumn( module );
                    }
                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                    logger.error(e1.getMessage(), e1);
                }
                TableColumn column = getColumn( COLUMN_IF_TYPE );
                column.setCellEditor( new TypeCellEditor () );                
                column.getCellEditor().addCellEditorListener(new CellEditorListener(){
                    public void editingCanceled(ChangeEvent e)
                    {
                    }
                    public void editingStopped(ChangeEvent e)
                    {
                        getSelectedRow();  
                        repaint();                      
                    }                    
                });
                TableColumn name = getColumn( COLUMN_IF_NAME );
                name.setCellEditor( new NameCellEditor() );
                if ( interfaceMode == 2 )
                {
                }
            }
            revalidate();
            repaint();
        }
    }


}
