/*
 * Shows the server's network interfaces in a read-only, single-selection table and stores the
 * chosen interface's IPv4 address as the wizard's server host. init builds the model and table,
 * and getContentsPane needs that table when it wraps it in a scroll pane and attaches a listener
 * that tracks selectedInf and enables Next. panelShown reloads the rows from
 * wizard.getServerInterface() each time the panel appears. verifyPanel uses the selected row index
 * as an index into the interfaces Vector, so row order must match that Vector.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SelectInterfacePanel extends AbstractTitleWizPanel
{		
   /**
    * -1 means no row is selected, and verifyPanel fails until the listener stores a real index.
    */
   private int selectedInf = -1;   
   /**
    * Holds NetworkInterface objects and is replaced on every panelShown; table row i shows element
    * i.
    */
   private Vector interfaces;
   private javax.swing.JTable table;
   private DefaultTableModel tableModel;
   private JScrollPane tablePane;
   /**
    * The number of captions also sets how many cells each row gets in panelShown.
    */
   private static final String[] COL_NAMES = 
   {
	   Resource.getString("selectifpanel.table.name"), 
	   Resource.getString("selectifpanel.table.ip"), 
	   Resource.getString("selectifpanel.table.descr")
   };
   
   /**
    * Copies the header's colour and font, uses the look-and-feel header border and left-aligns
    * captions; panelShown installs it on every column.
    */
   class MyTableHeaderRenderer extends DefaultTableCellRenderer
   {
	   
      public Component getTableCellRendererComponent 
      				(JTable table, Object value, boolean isSelected, 
      				 boolean hasFocus, int row, int column) 
      {
          JTableHeader header = table.getTableHeader();
          if (header != null) 
          {
              setForeground(header.getForeground());
              setFont(header.getFont());
          }
          // A null header value is shown as empty text.
          setText((value == null) ? "" : value.toString());
          setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          setHorizontalAlignment(JLabel.LEFT);
          return this;
      }      
   } 
   
   public SelectInterfacePanel(QSWizard wiz) 
   {
      super(wiz, Resource.getString("selectifpanel.title"));   
   }
	protected void init()
	{
		tableModel = new DefaultTableModel(new Object[][]{},COL_NAMES)
		  {
			   // Returns false for every cell, so users can only select rows and never edit them.
			   public boolean isCellEditable(int rowIndex, int colIndex)
			   {
				   return false;
			   }
		  };		  
	   table = new javax.swing.JTable(tableModel);
	   table.setDefaultRenderer(Object.class, 
			new DefaultTableCellRenderer() 
		  	{		     
				// Never draw the focus border on a single cell
				public Component getTableCellRendererComponent(JTable table, 
					Object value, boolean isSelected,boolean hasFocus, 
					int row, int column) 
			   {
			    	return super.getTableCellRendererComponent(table, value, 
			    			isSelected, false, row, column);
			   } 
		  	});
	   // Turning auto-resize off keeps the preferred widths set in panelShown instead of letting
	   // the table redistribute them.
	   table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	   table.getTableHeader().setReorderingAllowed(false);
	}
	protected JPanel getContentsPane()
	{
	  	
	   tablePane = new JScrollPane(table);
	   table.setPreferredScrollableViewportSize(new Dimension(450, 150));
       table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       
       table.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
       {
            public void valueChanged(ListSelectionEvent e) 
            {
                // Events fired while a selection is still changing are ignored; only the final one
                // is acted on.
                if (e.getValueIsAdjusting()) 
                {
                    return;
                } 
        
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();                
                actionNext.setEnabled(!lsm.isSelectionEmpty());
                // getMinSelectionIndex returns -1 for an empty selection, so clearing it also
                // resets selectedInf to "none".
                selectedInf = lsm.getMinSelectionIndex();
            }
       });
      
       JPanel p2 = new JPanel(new GridBagLayout());
       // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the row, while
       // the table below takes all extra space.
       p2.add(new CTextArea(Resource.getString("selectifpanel.descr"), this),
                new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, 
              		  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
	   p2.add(tablePane, new GridBagConstraints(0, 1, 1, 1,1.0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 20, 0),0, 0));
	   
	   return p2;
   }  
   
   protected void doNext(ActionEvent e)
   {
	   // If Ctrl is held when Next is triggered, the wizard is also asked to discover all devices.
	   if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
	   {
		   wizard.setDiscoverAllDevices(true);
	   }
	   
	   doNext();
   }
   
   protected int getNextPanelId()
   {
      return 9;
   }
   
   protected boolean verifyPanel(boolean verifyIP)
   {
      if (selectedInf < 0)
         return false;
      // An interface without an IPv4 address fails the check, and the server host is left
      // unchanged.
      InetAddress addr = QSWizard.getIPv4InetAddress((NetworkInterface) interfaces.elementAt(selectedInf));
      if (addr == null)
         return false;
      
      wizard.setServerHost(addr);
      WizLogger.logPrint("Using server IP: " + addr.getHostAddress());
      return true;
   }
   
   protected void panelShown()
   {
      String[][] data;
      interfaces = wizard.getServerInterface();
      
      try
      {
    	  // A failure here is only logged, so the table still fills; names that come back null or
    	  // empty fall back to iface.getName().
    	  CommUtil.buildIfaceNameMap();
      }
      catch (Exception e1)
      {
    	  WizLogger.printStackTrace(e1);
      }
      
      data = new String[interfaces.size()][COL_NAMES.length];
      
      for (int i = 0; i < interfaces.size(); i++)
      {
         NetworkInterface iface = (NetworkInterface) interfaces.elementAt(i);
         data[i] = new String[COL_NAMES.length];
         InetAddress[] addrs = QSWizard.getIPv4InetAddresses(iface);
         
         if (addrs != null)
         {
        	 // Starting from an empty string stops the first += from writing the text "null".
        	 data[i][1] = "";
        	 
            for (InetAddress addr : addrs)
            {            
               String ipa = addr.toString();
               // InetAddress.toString gives "hostname/literal", with nothing before the slash when
               // no hostname is known, so the leading slash is removed.
               if (ipa.startsWith("/"))
                  ipa = ipa.substring(1);
               data[i][1] += ipa + ", ";
               
               // The first address that yields a non-empty name sets the friendly name for the
               // row.
               if (data[i][0] == null || data[i][0].isEmpty())
            	   data[i][0] = CommUtil.getInterfaceName(ipa);
            }
            
            data[i][1] = data[i][1].substring(0, data[i][1].length() - 2);
         }
         else
        	 data[i][1] = Resource.getString("selectifpanel.noip");
         
         data[i][2] = iface.getDisplayName();
         
         if (data[i][0] == null || "".equals(data[i][0]))
        	 data[i][0] = iface.getName();
         
         // Insert a blank char before the string for aligning and looks purpose
         data[i][0] = " " + data[i][0];
         data[i][1] = " " + data[i][1];
         data[i][2] = " " + data[i][2];
      }
      
      tableModel.setDataVector(data, COL_NAMES);  
      
      // Size the columns from the viewport width once the table has been laid out
      javax.swing.SwingUtilities.invokeLater(new Runnable()
      {
		// Runs after layout so the viewport width is known. Columns get 35%, 20% and the
		// remainder, so a 450-pixel viewport gives 157, 90 and 203.
		public void run()
		{
            javax.swing.table.TableColumnModel colModel = table.getColumnModel();
            double portWidth = tablePane.getViewport().getViewRect().getWidth();
            int col0width = (int)(portWidth * 0.35);
            int col1width = (int)(portWidth * 0.2);
            int col2width = (int)(portWidth - col0width - col1width);
            colModel.getColumn(0).setPreferredWidth(col0width);
            colModel.getColumn(1).setPreferredWidth(col1width);
            colModel.getColumn(2).setPreferredWidth(col2width);
            int colCount = colModel.getColumnCount();        	   
            // setDataVector rebuilds the table's columns, which drops custom header renderers, so
            // they are installed again after each reload.
            for(int i = 0;i < colCount;i++)
            	colModel.getColumn(i).setHeaderRenderer(new MyTableHeaderRenderer());                             
		}          
      });
      
      // Next is enabled only if the stored selectedInf still points to an interface with an IPv4
      // address; the check also sets the server host as a side effect.
      actionNext.setEnabled(verifyPanel(false));
      table.requestFocusInWindow();
   }
}
