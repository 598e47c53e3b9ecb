/*
 * Swing settings pane with checkboxes that choose which performance statistics go to the log,
 * bound to a SystemParamsObj. A static block sets default texts, then replaces them with any found
 * in a resource bundle. The constructor reads the saved flags, builds the layout, sets the
 * checkboxes from the object and reports its content status. ok() copies the checkbox states back
 * into the same object.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class StatisticsLogsPane extends AbstractPropPane {
   static Logger logger = Logger.getLogger(StatisticsLogsPane.class);

   static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";

   /**
    * Stays null if loading the bundle throws, in which case initLocalization is skipped and every
    * default text remains.
    */
   static ResourceBundle res = null;

   /**
    * Held as text so a bundle can replace it; the constructor parses it before its try block, so
    * it must be a decimal integer such as "350".
    */
   private static String rootPaneWidth;

   private static String rootPaneHeight;

   private static String descr1;

   private static String ckbEnableBandwidthText;

   private static String ckbEnableSecurityText;

   private final int ROOT_PANE_WIDTH;

   private final int ROOT_PANE_HEIGHT;

   private final String DESCR1;

   private IPropertyManager propManager;

   private SystemParamsObj systParamsObj;

   /**
    * Copy of the bandwidth flag; initData fills it before populateValues reads it, and syncValues
    * updates it.
    */
   private boolean enableBandwidth;

   private JLabel lblDescr1;

   private JCheckBox ckbEnableBandwidth;

   private JCheckBox ckbEnableSecurity;

   static {
      try {
         // Defaults come first so that a key missing from the bundle, or a failed load, still
         // leaves usable text.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable e) {
      	logger.error(e.getMessage(), e);
      }
   }

   public StatisticsLogsPane(IPropertyManager propManager, SystemParamsObj systParamsObj) {
      super();
      this.ROOT_PANE_WIDTH = Integer.parseInt(rootPaneWidth);
      this.ROOT_PANE_HEIGHT = Integer.parseInt(rootPaneHeight);
      this.DESCR1 = descr1;
      this.lblDescr1 = new JLabel(DESCR1);
      this.ckbEnableBandwidth = new JCheckBox();
      this.ckbEnableSecurity = new JCheckBox();
      // Order matters: initData must run before populateValues, which uses enableBandwidth. A
      // failure in any step is logged rather than rethrown, which can leave the pane partly built.
      try {
         this.propManager = propManager;
         this.systParamsObj = systParamsObj;
         initData();
         initUI();
         initialize();
         populateValues();
         initializeState();
         setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(),e);
      }
   }

   /**
    * Also called on the security checkbox when it was never added to the panel, which has no
    * visible effect.
    */
   public void setGUIEnabled(boolean enabled) {
      ckbEnableBandwidth.setEnabled(enabled);
      ckbEnableSecurity.setEnabled(enabled);
   }

   private void initData() {
      enableBandwidth = systParamsObj.getPerformanceLogBandwidth();
   }

   private void initUI() throws Exception {
      setBorder(new EmptyBorder(9, 9, 0, 10));
      setLayout(new BorderLayout(0, 11));
      add(lblDescr1, BorderLayout.NORTH);
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      panel.setBorder(new EmptyBorder(0, 15, 0, 0));
      add(panel, BorderLayout.CENTER);

      ckbEnableBandwidth.setText(ckbEnableBandwidthText);
      panel.add(ckbEnableBandwidth);
      // security statistics option only for 11.4 mode below OS 12.6
      if (((VPMPropertyManager) propManager).is114Mode()) {
     	if (!ConfigUtils.isOSCompat_12_6_plus(propManager)) {
        	ckbEnableSecurity.setText(ckbEnableSecurityText);
     		panel.add(ckbEnableSecurity);
     	}
      }
   }

   private void initialize() {
   }

   private void initializeState() {
      guiComponentsState();
      // getContentState always returns true, so listeners are always told the content is complete.
      fireContentStatus(getContentState());
   }

   private void populateValues() {
      ckbEnableBandwidth.setSelected(enableBandwidth);
      // The security box is selected from the saved value even when hidden, so the value survives
      // the round trip through syncValues.
      ckbEnableSecurity.setSelected(systParamsObj.getLogStats());
   }

   private void syncValues() {
      enableBandwidth = ckbEnableBandwidth.isSelected();
      systParamsObj.setPerformanceLogBandwidth(enableBandwidth);
      // Written even when the checkbox is not shown; it then still holds the value loaded by
      // populateValues.
      systParamsObj.setLogStats(ckbEnableSecurity.isSelected());
   }

   private void guiComponentsState() {
   }

   public boolean getContentState() {
      return true;
   }

   private boolean validateValues() {
      return true;
   }

   /**
    * Returns 0 when the values were stored and 1 otherwise. validateValues always passes, so 1
    * comes only from an exception in syncValues.
    */
   public int ok() {
      try {
         if (!validateValues()) {
            return 1;
         }
         syncValues();
         return 0;
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(),e);
         return 1;
      }
   }

   private static void resourceDefaults() {
      rootPaneWidth = "350";
      rootPaneHeight = "100";
      descr1 = "<html>Select the performance statistics you want to see in your log file:</html>";
      ckbEnableBandwidthText = "External interface and VPN bandwidth statistics";
      ckbEnableSecurityText = "Security Services Statistics";
   }

   private static void initLocalization() {
      try {
         String resStr = null;
         // A null result means the key is absent, and the default from resourceDefaults is kept.
         resStr = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.rootPaneWidth");
         if (resStr != null) {
            rootPaneWidth = resStr;
         }
         resStr = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.rootPaneHeight");
         if (resStr != null) {
            rootPaneHeight = resStr;
         }
         resStr = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.descr1");
         if (resStr != null) {
            descr1 = resStr;
         }
         resStr = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.ckbEnableBandwidthText");
         if (resStr != null) {
            ckbEnableBandwidthText = resStr;
         }
         resStr = LocalizeUtils.getResStr(res, "StatisticsLogsPane.ui.ckbEnableSecurityText");
         if (resStr != null) {
            ckbEnableSecurityText = resStr;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
}
