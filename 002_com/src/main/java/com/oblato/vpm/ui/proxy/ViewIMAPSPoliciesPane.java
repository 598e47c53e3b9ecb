/*
 * Shows a read-only table of policies that share one proxy, each with its TLS setting. The
 * constructor stores the proxy name and one policy name to leave out. initData then scans the
 * property manager's "service-icon" list and fills policyTableList. The table model reads rows and
 * columns from that list, the comparator reorders it in place when a column is sorted, and the
 * renderer draws TLS_DISABLED rows in gray. Column headers, TLS labels and the preferred size are
 * static values shared by all instances: built-in defaults are set first, then overridden from the
 * resource bundle when the class loads.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.PoliciesTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class ViewIMAPSPoliciesPane extends AbstractPropPane
{
   static Logger logger = Logger.getLogger(ViewIMAPSPoliciesPane.class);

   static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
   static ResourceBundle res = null;

   //---------------------------------------------------
   //--- Value fetched from resource file (Internationalization support)
   private static int rootPaneWidth;
   private static int rootPaneHeight;
   /**
    * Header text is copied into each model's columnNames array when the model is created, not read
    * on every paint.
    */
   private static String policyNameCol;
   private static String tlsSupportCol;
   private static String tlsSettingEnabled;
   private static String tlsSettingDisabled;
   private static String tlsSettingRequired;
   
   /**
    * Same pattern as the dialog: defaults first, then bundle overrides, and any failure is only
    * logged.
    */
   static
   {
      // update the resource values
      try
      {
         resourceDefaults();

         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch(Throwable ex)
      {
         logger.error(ex.getMessage(), ex);
      }
   };

   //------------------------------------------------------------------------------------------
   private IPropertyManager            propManager;
   /**
    * The value null is turned into "" in initData, so the proxy comparison there can call equals
    * without a null check.
    */
   private String                      curProxyName = "";
   /**
    * A policy whose name equals this value is left out of the table.
    */
   private String                      policyNameInPolicyContext = "";
   /**
    * The one list shared by the model, the renderer and the comparator. Sorting reorders it in
    * place, so row indexes always refer to its current order.
    */
   private ArrayList<PolicyTableEntry> policyTableList = new ArrayList<PolicyTableEntry>();
   
   /**
    * Built during field initialization, before the constructor body runs. It works because the
    * static labels are already set when the class loads.
    */
   private JTable                      tblPolicies = new PoliciesTable(new PolicyTableModel(), new PolicyTableCellRenderer());
   

   private class PolicyTableModel extends PoliciesTable.PoliciesTableModel
   {
      private String[]                 columnNames = {policyNameCol, tlsSupportCol};
      /**
       * Widths in pixels, in the same order as columnNames: 200 for the name and 100 for the TLS
       * column.
       */
      private int[]                    columnWidths = { 200, 100 };
      
      @Override
      public int getColumnCount()
      {
         return columnNames.length;
      }

      @Override
      public boolean isCellEditable(int row, int column)
      {
         return false;
      }

      @Override
      public void setValueAt(Object obj, int row, int column)
      {
         // do nothing
         return;
      }

      @Override
      public int getColumnWidth(int column)
      {
         // A column outside 0..1 gets width 0 and name "", instead of an index exception.
         if(column < 0)
         {
            return 0;
         }
         else if(column >= columnNames.length)
         {
            return 0;
         }

         return columnWidths[column];
      }

      @Override
      public String getColumnName(int column)
      {
         if(column < 0)
         {
            return "";
         }
         else if(column >= columnNames.length)
         {
            return "";
         }

         return columnNames[column];
      }

      @Override
      public int getRowCount()
      {
         return policyTableList.size();
      }

      @Override
      public synchronized Object getValueAt(int row, int column)
      {
         // A row at or past the end of the list returns null, which covers a list that shrank
         // after the table asked for its row count.
         if(row >= policyTableList.size())
         {
            return null;
         }
         
         PolicyTableEntry policyEntry = null;

         policyEntry = (PolicyTableEntry) policyTableList.get(row);

         // Column 1 shows the localized display text, not the raw setting, so a sort on column 1
         // orders by what the user sees.
         if(column == 0)
         {
            return policyEntry.getPolicyName();
         }
         else if (column == 1)
         {
            return policyEntry.getPolicyTLSSettingDisplay();
         }
                
         return null;
      }

      @Override
      public void doColumnSort(int column, boolean bAscending)
      {
         // Sorts the shared list in place. The table then picks up the new order through
         // getValueAt.
         Collections.sort(policyTableList, new PoilcyColumnComparator(column, bAscending));
      }
   }

   // ===========================================================================
   //  PolicyTableCellRenderer --  
   //  shows policies with TLS disabled in gray
   // ===========================================================================
   private class PolicyTableCellRenderer extends DefaultTableCellRenderer
   {
      @Override
      public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         // hasFocus is passed as false, so no cell ever gets the focus border.
         super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
         
         PolicyTableEntry tableEntry = policyTableList.get(row);  
         
         if(null != tableEntry)
         {
            String tlsSetting = tableEntry.getPolicyTLSSetting();
            
            // Tests the raw setting, not the label. A setting of "" or an unknown value is shown
            // as the Disabled label but drawn in black, because only the exact "TLS_DISABLED"
            // turns it gray.
            if ("TLS_DISABLED".equals(tlsSetting))
            {  
               setForeground(Color.GRAY);
            }
            else
            {
               setForeground(Color.BLACK);
            }
         } 
         
         return this;
      }
   }

   
   // ===========================================================================
   // PoilcyColumnComparator -- compare function for the list of PolicyTableEntry objects
   // ===========================================================================
   class PoilcyColumnComparator implements Comparator
   {
      private int sortCol;

      private boolean sortAsc;

      public PoilcyColumnComparator(int col, boolean bAscending)
      {
         sortCol = col;
         sortAsc = bAscending;
      }

      /**
       * Example: on sortCol 0 with names "b" and "a", "b".compareTo("a") is positive, so an
       * ascending sort puts "a" first, and a descending sort negates the result. A column other
       * than 0 or 1 compares "" with "", returning 0 and keeping the order, because
       * Collections.sort is stable.
       */
      public int compare(Object o1, Object o2)
      {
         if(o1 instanceof PolicyTableEntry && o2 instanceof PolicyTableEntry)
         {
            PolicyTableEntry policyEntry1 = (PolicyTableEntry) o1;
            PolicyTableEntry policyEntry2 = (PolicyTableEntry) o2;

            String s1 = "";
            String s2 = "";

            if(sortCol == 0)
            {
               s1 = policyEntry1.getPolicyName();
               s2 = policyEntry2.getPolicyName();
            }
            else if(sortCol == 1)
            {
               s1 = policyEntry1.getPolicyTLSSettingDisplay();
               s2 = policyEntry2.getPolicyTLSSettingDisplay();
            }

            int i = s1.compareTo(s2);

            return (sortAsc ? i : -i);
         }

         return 0;
      }

   }

   //---------------------------------------------------------------------------------
   //--- Constructor with passed in context info
   public ViewIMAPSPoliciesPane(IPropertyManager pm, 
                               String proxyName, 
                               String policyNameInContext)
   {
      // Any Throwable during setup is logged and swallowed, so the caller still gets a pane, which
      // may be only partly built.
      try
      {
         propManager = pm;
         curProxyName = proxyName;
         policyNameInPolicyContext = policyNameInContext;
         
         //----------------------------------------
         initData();
         // initData fills the list before the table goes into the scroll pane, so the rows are
         // present when it is first shown. initializeState runs last so it reports the finished
         // content.
         jbInit();
         
         initialize();
         populateValues();
         initializeState();

         // set preferred size
         setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
      }
      catch(Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   private void initData()
   {
      if(curProxyName == null)
      {
         curProxyName = "";
      }
      
      // The property manager's result is cast to ServiceIconObj[]. The loop keeps only entries
      // that pass all the checks below.
      ServiceIconObj[] aio = (ServiceIconObj[]) propManager.getPropList("service-icon");
         
      for(ServiceIconObj obj : aio)
      {
         // An entry is kept only if all of these hold: its firewall is "Proxy", its name differs
         // from the excluded policy, its service exists and is a proxy service, and its proxy
         // equals curProxyName. For example, with curProxyName "P1", an entry on proxy "P2" is
         // skipped.
         if (obj.getFirewall().equals("Proxy") && !obj.getName().equals(policyNameInPolicyContext)) 
		 {
			ServiceObj o = (ServiceObj) propManager.getProp("service", obj.getService());
			if(o != null && o.isProxyService())
			{
               if (curProxyName.equals(obj.getProxy()))
               {
                  PolicyTableEntry pe = new PolicyTableEntry(obj.getName(), obj.getTLSSetting());
                  policyTableList.add(pe);
               }
			}
		 } 
         
      } 
   }
   
   private void jbInit()
   {
      this.setLayout(new BorderLayout());
      
      int selectionModel = ListSelectionModel.SINGLE_SELECTION;
      tblPolicies.setSelectionMode(selectionModel);
      
      JScrollPane scrollPane = new JScrollPane();
      // A white viewport makes the empty space below the last row match the table background.
      scrollPane.getViewport().setBackground(Color.white);
      scrollPane.getViewport().add(tblPolicies, null);
      this.add(scrollPane, BorderLayout.CENTER);

   }
   
   private void initialize()
   {

   }


   /**
    * initialize state 
    */
   private void initializeState()
   {
      guiComponentsState();
      // Reports the content state to listeners once the component state is set.
      fireContentStatus(getContentState());
   }

   private void guiComponentsState()
   {

   }
   
   //------------------------------------------------------------------------------------------------------------
   //--- Populate components/controls with configuration values

   //the tab is initially no data
   private void populateValues()
   {
   }

   private void syncValues()
   {
   }

   private boolean validateValues()
   {
      return true;
   }
   
   /**
    * Returns 0 on success and 1 if validation fails. validateValues returns true, so this returns
    * 0.
    */
   public int ok()
   {
      if (!validateValues())
      {
         return 1;
      }
      
      return 0;
   }

   // ------------------------------------------------------------
   // static inner class for the policy table

   public static class PolicyTableEntry
   {
      private String policyName = "";
      
      private String policyTLSSetting = "";    
      
      private String policyTLSSettingDisplay = "";
      public PolicyTableEntry(String name, String TLSSetting)
      {
         policyName = name;
         // Goes through the setter so that the display label is derived at construction.
         setPolicyTLSSetting(TLSSetting);
         
      }
      
      public String getPolicyName()
      {
         return policyName;
      }
      
      public void setPolicyName(String n)
      {
         policyName = n;
      }
      
      public String getPolicyTLSSetting()
      {
         return policyTLSSetting;
      }
      
      public void setPolicyTLSSetting(String setting)
      {
         // A null setting is stored as "". Example: "TLS_REQUIRED" gets tlsSettingRequired
         // ("Required" by default), while "TLS_ENABLED" gets the Enabled label, and any other
         // value, including null, gets the Disabled label.
         if(setting == null) setting = "";
         policyTLSSetting = setting;
         if("TLS_ENABLED".equals(setting))
         {
            setPolicyTLSSettingDisplay(tlsSettingEnabled);
         }
         else if("TLS_REQUIRED".equals(setting))
         {
            setPolicyTLSSettingDisplay(tlsSettingRequired);
         }
         else
         {
            setPolicyTLSSettingDisplay(tlsSettingDisabled);
         }
      }
      
      public String getPolicyTLSSettingDisplay()
      {
         return policyTLSSettingDisplay;
      }
      
      public void setPolicyTLSSettingDisplay(String display)
      {
         // A null label, such as from a missing static string, is stored as "" so the comparator
         // and the renderer never see null here.
         if(display == null) display = "";
         policyTLSSettingDisplay = display;
      }
   }
   
   //---------------------------------------------------------------------------------------
   //--- Methods to support fetching localized string from resource file

   // fetch the default values for resource strings
   private static void resourceDefaults()
   {
      // Default preferred size of 375 by 350 pixels, used unless the bundle provides integers.
      rootPaneWidth = 375;
      rootPaneHeight = 350;
      policyNameCol = "Policy Name";
      tlsSupportCol = "TLS Support";
      tlsSettingEnabled ="Enabled";
      tlsSettingDisabled = "Disabled";
      tlsSettingRequired = "Required";
   }

   private static void initLocalization()
   {
      try
      {
         Integer tmp;
         String strTmp;

         // A missing or unreadable key returns null, which keeps the default.
         tmp = LocalizeUtils.getResInt(res, "ViewIMAPSPoliciesPane.ui.rootPane.width");
         if (tmp != null) rootPaneWidth = tmp.intValue();

         tmp = LocalizeUtils.getResInt(res, "ViewIMAPSPoliciesPane.ui.rootPane.height");
         if (tmp != null) rootPaneHeight = tmp.intValue();

         strTmp = LocalizeUtils.getResStr(res, "ViewIMAPSPoliciesPane.ui.policyNameCol");
         if (strTmp != null) policyNameCol = strTmp;

         strTmp = LocalizeUtils.getResStr(res, "ViewIMAPSPoliciesPane.ui.tlsSupportCol");
         if (strTmp != null) tlsSupportCol = strTmp;
         
         // These keys have no pane-specific prefix, so the TLS labels come from shared entries in
         // the bundle.
         strTmp = LocalizeUtils.getResStr(res, "ui.tlsSettingEnabled");
         if (strTmp != null) tlsSettingEnabled = strTmp;
         
         strTmp = LocalizeUtils.getResStr(res, "ui.tlsSettingDisabled");
         if (strTmp != null) tlsSettingDisabled = strTmp;
         
         strTmp = LocalizeUtils.getResStr(res, "ui.tlsSettingRequired");
         if (strTmp != null) tlsSettingRequired = strTmp;
         
      }
      catch (Throwable ex)
      {
         // If a lookup throws partway through, the keys already read stay applied and the rest
         // keep their defaults.
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }
   
}
