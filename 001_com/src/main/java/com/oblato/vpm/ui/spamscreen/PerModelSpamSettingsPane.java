/*
 * Edits two per-model limits, a maximum file size to scan and a VOD maximum file size to scan, in
 * a Swing panel with a model list on the left and two spinners on the right. Both limits live in
 * maps keyed by model name, which are read from the spam helper at construction and handed back by
 * syncValues. Each selection change first writes the spinner values for the model being left into
 * the maps, then loads the ranges and stored values for the new model. The switch is refused when
 * a value is out of range. Label and message texts are static: they are set to English defaults
 * and then overridden from the resource bundle before any instance exists.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class PerModelSpamSettingsPane extends javax.swing.JPanel
{
  static Logger logger = Logger.getLogger(PerModelSpamSettingsPane.class);
  static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null;
  
  /**
   * These static texts feed the instance field initializers below, so the static block must fill
   * them first; it runs at class initialization, before any constructor.
   */
  private static String headingLbl; 
  private static String threadLbl;  
  private static String filesizeLbl;
  private static String scanSizeVODLbl;
  private static String defaultLbl;
  private static String scanSizeUnitLbl;
  private static String maxThreadMsg;
  private static String maxFileSizeMsg;
  private static String maxVODFileSizeMsg;


  private IPropertyManager propManager;
  private CtSpamPHelperObj ctspamHelper;
  /**
   * Maps model name to limit, stored as the spinner value times 1000; savePreviousValue,
   * setValues, restoreDefaults and templateValsChanged all share these maps.
   */
  private HashMap curFileScanValues = null;
  private HashMap curVODFileScanValues = null;

  private javax.swing.JList lstCategories = new javax.swing.JList();
  private javax.swing.JScrollPane scpCategories = new javax.swing.JScrollPane();
  private DefaultListModel lstModel = new DefaultListModel();

  private javax.swing.JLabel lblHeading = new javax.swing.JLabel(headingLbl);

  private javax.swing.JLabel lblMaxFileScan = new javax.swing.JLabel(filesizeLbl);
  private javax.swing.JLabel lblMaxFileScanDefaults = new javax.swing.JLabel(defaultLbl);
  private javax.swing.JLabel lblMaxVODFileScan = new javax.swing.JLabel(scanSizeVODLbl);

  private javax.swing.JLabel lblMaxVODFileScanDefaults = new javax.swing.JLabel(defaultLbl);

  private IntSpinner spnFilesize = new IntSpinner();
  private IntSpinner spnScanFilesizeVOD = new IntSpinner();

  private javax.swing.JLabel lblScanSizeUnit = new javax.swing.JLabel(scanSizeUnitLbl);
  private javax.swing.JLabel lblVODScanSizeUnit = new javax.swing.JLabel(scanSizeUnitLbl);

  /**
   * Index of the model whose values the spinners currently show; it advances only after that
   * model's values were saved, so a rejected switch can return to it.
   */
  private int lastSelectedIndex = 0;

  public PerModelSpamSettingsPane(IPropertyManager objPM, Object helperObj)
  {
    Assert.isTrue(objPM != null);
    Assert.isTrue(helperObj != null);
    Assert.isTrue(helperObj instanceof CtSpamPHelperObj);

    propManager = objPM;
    ctspamHelper = (CtSpamPHelperObj)helperObj;

    try
    {
      // The order matters: the maps must exist before any selection loads values, and the listener
      // added in initialize is what makes the first selection in initializeState call setValues.
      initData();
      jbInit();
      initialize();
      initializeState();
    }
  	catch(Exception ex)
    {
      // Failures are only logged, so the panel may be returned partly built.
      logger.error("Error " + ex.getMessage());
    }
  }

  public void setGUIEnabled(boolean gBit)
  {
    // Only the spinners are toggled here; setVODEnabled also greys out the VOD labels.
    spnFilesize.setEnabled(gBit);

    spnScanFilesizeVOD.setEnabled(gBit);
  }

  public boolean validateValues()
  {
    // Stores the selected model's spinner values into the maps and reports whether both were in
    // range.
    return savePreviousValue(lstCategories.getSelectedIndex());
  }

  public boolean syncValues()
  {
    // Only map contents are handed over, so edits still sitting in the spinners for the selected
    // model are included only if savePreviousValue or validateValues ran first.
    ctspamHelper.setMaxScanFilePerModel(curFileScanValues);

    ctspamHelper.setVodMaxScanFilePerModel(curVODFileScanValues);

    //If nothing goes wrong ... returns true
    return true;
  }

  public void restoreDefaults(boolean isVODActivated)
  {
    // Column 0 is used as the map key and column 1 as the default value; templateValsChanged uses
    // the same column as its baseline.
    Object [][] info = ModelInfo.getSpamMaxScanFileSizeInfo ();

    curFileScanValues.clear ();

    curVODFileScanValues.clear ();

    for (int i = 0; i < info.length; i ++)
    {
      curFileScanValues.put ( info[i][0], info[i][1] );

      curVODFileScanValues.put ( info[i][0], info[i][1] );
    }

    setVODEnabled(isVODActivated);

    // Reloads the spinners for the selected model from the rebuilt maps without saving what they
    // showed before.
    setValues();
  }

  private void initData()
  {
    curFileScanValues = ctspamHelper.getMaxScanFilePerModel ();

    curVODFileScanValues = ctspamHelper.getVodMaxScanFilePerModel ();
  }

  private void jbInit()
  {
    this.setLayout(new BorderLayout());

    final VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout(VerticalFlowLayout.TOP);
    verticalFlowLayout.setHgap(0);
    verticalFlowLayout.setVgap(0);
    verticalFlowLayout.setVerticalFill(false);

    // Both captions get the width of the wider one plus 5, so the two spinners line up; widths 150
    // and 180 give 185 for both.
    double [] dblWidth = new double [] { lblMaxFileScan.getPreferredSize().getWidth(), lblMaxVODFileScan.getPreferredSize().getWidth()};

    Arrays.sort (dblWidth);

    int maxWidth = (int)dblWidth[dblWidth.length - 1] + 5;

    Dimension dim = lblMaxFileScan.getPreferredSize();
    // The height of the first caption is reused for the second.
    lblMaxFileScan.setPreferredSize(new Dimension(maxWidth, dim.height));

    lblMaxVODFileScan.setPreferredSize(new Dimension(maxWidth, dim.height));

    dim = spnFilesize.getPreferredSize();
    // Both spinners get a fixed width of 80 and keep the first spinner's preferred height.
    spnFilesize.setPreferredSize(new Dimension(80, dim.height));

    spnScanFilesizeVOD.setPreferredSize(new Dimension(80, dim.height));

    JPanel panelParams = new JPanel(verticalFlowLayout);

    this.add(panelParams, BorderLayout.CENTER);
    panelParams.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));

    final JPanel panelFileScan = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    panelFileScan.add(lblMaxFileScan);
    panelFileScan.add(spnFilesize);
    panelFileScan.add(lblScanSizeUnit);

    final JPanel panelFileScanDefaults = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    panelFileScanDefaults.add(lblMaxFileScanDefaults);

    final JPanel panelVODScan = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    panelVODScan.add(lblMaxVODFileScan);
    panelVODScan.add(spnScanFilesizeVOD);
    panelVODScan.add(lblVODScanSizeUnit);

    final JPanel panelVODScanDefaults = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    panelVODScanDefaults.add(lblMaxVODFileScanDefaults);

    panelParams.add(lblHeading);
    panelParams.add(Box.createVerticalStrut(18));

    panelParams.add(panelFileScan);
    panelParams.add(Box.createVerticalStrut(2));
    panelParams.add(panelFileScanDefaults);

    panelParams.add(Box.createVerticalStrut(20));

    panelParams.add(panelVODScan);
    panelParams.add(Box.createVerticalStrut(2));
    panelParams.add(panelVODScanDefaults);

    final JPanel panelCategories = new JPanel(new BorderLayout());
    panelCategories.setBorder(BorderFactory.createEmptyBorder());

    this.add(panelCategories, BorderLayout.WEST);

    panelCategories.add(scpCategories, BorderLayout.CENTER);
    scpCategories.getViewport().add(lstCategories, null);
    scpCategories.setPreferredSize(new Dimension(140, 0));
  }

  private void initialize()
  {
    Font fontHead = lblHeading.getFont();

    lblHeading.setFont(new Font(fontHead.getName(), Font.BOLD, fontHead.getSize()));
    lblMaxFileScanDefaults.setForeground(Color.gray);
    lblMaxVODFileScanDefaults.setForeground(Color.gray);

    //Set up the JList of categories
    Object [][] info = ModelInfo.getSpamThreadInfo ();
		// List entries are column 0 of the thread info table, and these strings are the keys
		// looked up in both maps.
		for (int i = 0; i < info.length; i ++)
		{
		  lstModel.add(i, info[i][0]);
		}

    lstCategories.setModel(lstModel);
    lstCategories.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // This size is overridden in initializeState once the list content is known.
    scpCategories.setPreferredSize(new Dimension(100, 0));
    lstCategories.addListSelectionListener(new PerModelSpamSettingsPane_lstCategories_listSelectionAdapter(this));
  }

  private void initializeState()
  {
    if (lstCategories.getModel().getSize() > 0)
    {
      // Fires the selection listener, which loads the first model's values into the spinners.
      lstCategories.setSelectedIndex(0);
    }

    // Width follows the longest list entry plus 10 and is never below 100; a list needing 70 gets
    // 100, one needing 130 gets 140.
    int maxWidth = (int) lstCategories.getPreferredScrollableViewportSize().getWidth() + 10;

    if (maxWidth < 100)
    {
      maxWidth = 100;
    }

    scpCategories.setPreferredSize(new Dimension(maxWidth, 280));

    // VOD controls start enabled or disabled according to the helper's VOD setting.
    setVODEnabled (ctspamHelper.getVodActivated ());
  }

  public void setVODEnabled (boolean gBit)
  {
    lblMaxVODFileScan.setEnabled( gBit);
    lblMaxVODFileScanDefaults.setEnabled (gBit);

    spnScanFilesizeVOD.setEnabled (gBit);
    lblVODScanSizeUnit.setEnabled (gBit);

  }

  public void lstCategories_valueChanged(ListSelectionEvent e)
  {
    try
    {
      // Only the final event of a selection change is handled.
      if (e.getValueIsAdjusting()) return;

      if (e.getSource() instanceof JList)
      {
        int curSelIndex = ((JList) e.getSource()).getSelectedIndex();

        // Values are saved for the model being left, not the newly selected one; on failure the
        // list is moved back to that model.
        if (savePreviousValue(lastSelectedIndex))
        {
          // After a successful save, the new model's values are shown and it becomes the model to
          // save on the next change.
          setValues();
          lastSelectedIndex = curSelIndex;
        }
        else
        {
          ((JList)e.getSource()).setSelectedIndex(lastSelectedIndex);
        }
      }
    }
  	catch(Throwable throwable)
    {
      // Errors are printed and logged but never rethrown to Swing.
      throwable.printStackTrace ();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  protected boolean savePreviousValue(int index)
  {
    boolean retVal = true;
    if (ctspamHelper == null)
    {
      return false;
    }

    // The index must be a valid list position; the name found there is the map key.
    String category = (String)lstCategories.getModel().getElementAt(index);

    int max = 0;

    // A non-null result from containValidValue is treated as invalid: the user is told, the
    // spinner is reset to its default and false is returned, while the other spinner is still
    // checked.
    if (spnFilesize.containValidValue( ) != null )
    {
      String msg = MessageFormat.format(maxFileSizeMsg, new Object[] { category });
      UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnFilesize.setValue(new Integer(spnFilesize.getDefaultVal()));
      retVal = false;
    }
    else
    {
      // The value is saved as spinner value times 1000, so 512 is stored as 512000; a value of 0
      // leaves the stored entry unchanged.
      max = (new Integer(spnFilesize.getLegalValue())).intValue();
      if (max != 0)
      {
        curFileScanValues.put(category, new Integer(max * 1000));
      }
    }

    // This check runs independently of the first, so both messages can appear for one save.
    if (spnScanFilesizeVOD.containValidValue( ) != null )
    {
      String msg = MessageFormat.format(maxVODFileSizeMsg, new Object[] { category });
      UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnScanFilesizeVOD.setValue(new Integer(spnScanFilesizeVOD.getDefaultVal()));
      retVal = false;
    }
    else
    {
      max = (new Integer(spnScanFilesizeVOD.getLegalValue())).intValue();
      if (max != 0)
      {
        curVODFileScanValues.put(category, new Integer(max * 1000));
      }
    }
    return retVal;
  }

  protected void setValues()
  {
    if (ctspamHelper == null)
    {
      return;
    }

    // The selected list entry both fills the heading and keys the limits lookup.
    String value = (String) lstCategories.getSelectedValue();
    int [] tempInfo;

    lblHeading.setText( MessageFormat.format ( headingLbl, new Object[] {value} ) );

    // The caption built below shows index 1 as Min, 2 as Max and 0 as Default, each divided by
    // 1000. For {2048000, 100000, 5120000} the spinner gets default 2048, minimum 100 and maximum
    // 5120, and the minimum passed to the spinner is raised to at least 1.
    tempInfo = ModelInfo.getSpamMaxScanFileSizeInfo (value);

    //range of the max file size to scan
    spnFilesize.setNumberRanges(tempInfo[0] / 1000, Math.max (1, tempInfo[1] / 1000), tempInfo[2] / 1000, 1);

    lblMaxFileScanDefaults.setText( MessageFormat.format ( defaultLbl, new Object[] {Integer.valueOf(tempInfo[1] / 1000) , Integer.valueOf(tempInfo[2] / 1000) , Integer.valueOf(tempInfo[0] / 1000)}));

    //range of the VOD max file size to scan
    spnScanFilesizeVOD.setNumberRanges(tempInfo[0] / 1000, Math.max (1, tempInfo[1] / 1000), tempInfo[2] / 1000, 1);

    // The VOD spinner uses the same range and caption as the normal one.
    lblMaxVODFileScanDefaults.setText( MessageFormat.format ( defaultLbl, new Object[] {Integer.valueOf(tempInfo[1] / 1000) , Integer.valueOf(tempInfo[2] / 1000) , Integer.valueOf(tempInfo[0] / 1000)}));

    // Stored values are divided by 1000, so 2048000 shows as 2048; a model with no entry keeps
    // whatever the spinner already shows.
    Integer intTemp = (Integer)curFileScanValues.get(value);
    if (intTemp != null)
    {
      int intVal = intTemp.intValue();
      spnFilesize.setValue(new Integer(intVal / 1000));

      // A stored value outside the new range is replaced by the spinner's default.
      if (spnFilesize.containValidValue( ) != null)
      {
        int defaultValue = spnFilesize.getDefaultVal();
        spnFilesize.setValue(new Integer(defaultValue));
      }
    }

    intTemp = (Integer)curVODFileScanValues.get (value);
    if (intTemp != null)
    {
      int intVal = intTemp.intValue();
      spnScanFilesizeVOD.setValue(new Integer(intVal / 1000));

      if (spnScanFilesizeVOD.containValidValue( ) != null)
      {
        int defaultValue = spnScanFilesizeVOD.getDefaultVal();
        spnScanFilesizeVOD.setValue(new Integer(defaultValue));
      }
    }

  }

  public boolean templateValsChanged()
  {
    // Reports whether any model's limit differs from column 1 of the table. Models missing from a
    // map are skipped, and the comparison uses Integer equality.
    Object [][] info = ModelInfo.getSpamMaxScanFileSizeInfo ();

    for (int i = 0; i < info.length; i ++)
    {
      Integer intTemp = (Integer)curFileScanValues.get ( info[i][0] );
      if ( intTemp != null && !( info[i][1].equals (intTemp) ) )
      {
        return true;
      }

      intTemp = (Integer)curVODFileScanValues.get ( info[i][0] );
      if ( intTemp != null && !( info[i][1].equals (intTemp) ) )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * English defaults, kept for any key the bundle lacks.
   */
  private static void resourceDefaults()
  {
    headingLbl = "Model: {0}";
    scanSizeVODLbl = "VOD maximum file size to scan:";
    threadLbl = "Maximum number of connections:";
    filesizeLbl = "Maximum file size to scan:";
    defaultLbl = "(Min: {0}, Max: {1}, Default: {2})";
    scanSizeUnitLbl = "kilobytes";

    maxThreadMsg = "<html>The value of 'Maximum number of threads' is out of range for Model {0}. <BR>It will be reset to a default value.</html>";
    maxFileSizeMsg = "<html>The value of 'Maximum file size to scan' is out of range for Model {0}. <BR>It will be reset to a default value.</html>";
    maxVODFileSizeMsg = "<html>The value of 'VOD maximum file size to scan' is out of range for Model {0}. <BR>It will be reset to a default value.</html>";
  }
  private static void initLocalization()
  {
    try
    {
      String tempStr;
      // Each text is replaced only when the bundle returns non-null.
      tempStr = LocalizeUtils.getResStr(res, "PerModelSpamSettingsPane.ui.headingLbl");
      if ( tempStr != null )
      {
        headingLbl = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "PerModelSpamSettingsPane.ui.defaultLbl");
      if ( tempStr != null )
      {
        defaultLbl = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblThread.text");
      if ( tempStr != null )
      {
        threadLbl = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblFilesize.text");
      if ( tempStr != null )
      {
        filesizeLbl = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.scanSizeVODLbl");
      if ( tempStr != null )
      {
        scanSizeVODLbl = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "PerModelSpamSettingsPane.msg.maxThreadMsg");
      if ( tempStr != null )
      {
        maxThreadMsg = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "PerModelSpamSettingsPane.msg.maxFileSizeMsg");
      if ( tempStr != null )
      {
        maxFileSizeMsg = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "PerModelSpamSettingsPane.msg.maxVODFileSizeMsg");
      if ( tempStr != null )
      {
        maxVODFileSizeMsg = tempStr;
      }

      tempStr = LocalizeUtils.getResStr(res, "ui.kilobytes");
      if ( tempStr != null )
      {
        scanSizeUnitLbl = tempStr;
      }
    }
  	catch(Throwable throwable)
    {
      throwable.printStackTrace ();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  static
  {
    try
    {
      // Defaults are set first, so a missing bundle or key still leaves usable texts; any failure
      // is only logged.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
  	catch(Throwable ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }


}
