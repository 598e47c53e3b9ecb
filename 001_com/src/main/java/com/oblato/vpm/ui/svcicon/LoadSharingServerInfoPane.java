/*
 * A Swing pane for editing a single load-sharing server entry: its IP address, its weight and an
 * optional internal port. The constructor builds the layout, attaches listeners, loads the entry's
 * values into the widgets and then sets which widgets are enabled. Edits go into clonedEntryObj.
 * For a new entry that is the same object as entryObj; for an existing entry it is a copy. ok()
 * validates the widgets, writes them into that object, rejects a new entry that duplicates one in
 * existingList, and then copies the result into entryObj. Whether the IP text is usable is
 * reported through fireContentStatus whenever the text or the checkbox changes.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj.ServerEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class LoadSharingServerInfoPane extends AbstractPropPane
{
  static Logger logger = Logger.getLogger(LoadSharingServerInfoPane.class);
  final static String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
  static ResourceBundle res = null;
	
  private static String enterNonZeroForIntPortMsg;
  private static String internalPortMsg;
  private static String alreadyExistsMsg;
  private static String weightMsg;
  private static String lblIPText;
  private static String lblWeightText;
  private static String ckbSetPortText;


  private IPropertyManager propManager;
  private ArrayList<ServerEntry> existingList;
  private ServerEntry entryObj;
  private ServerEntry clonedEntryObj;

  private boolean allowPortForwarding;
  private boolean newMode;
  private boolean doneInit;

  /**
   * These labels read static strings that the static initializer has already filled in, so they
   * pick up the localized text rather than null.
   */
  private JLabel lblIP = new JLabel(lblIPText);
  private IPTextField txtIP = new IPTextField();

  private JLabel lblWeight = new JLabel(lblWeightText);
  /**
   * Weight ranges from 1 to 65535 and starts at 1.
   */
  private IntSpinner spnWeight = new IntSpinner(1,1,65535,1);
  
  private JCheckBox ckbSetPort = new JCheckBox(ckbSetPortText);
  /**
   * Port 0 is allowed here because it means "no internal port". validateValues still rejects 0
   * while the checkbox is selected.
   */
  private IntSpinner spnInternalPort = new IntSpinner(0,0,65535,1);

  // -----------------------------------------------------------------
  static {
    // Defaults are set before the bundle is read. If getBundle throws, initLocalization is skipped
    // and every label keeps its default text.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * if entryObj is null then a new server entry will be added.
   */
  public LoadSharingServerInfoPane(IPropertyManager propManager, boolean allowPortForwarding,
      ArrayList existingList, ServerEntry entryObj)
  {
    super();
    Assert.isTrue(propManager!=null);
    Assert.isTrue(existingList!=null);
    try { 
      this.propManager = propManager;
      this.allowPortForwarding = allowPortForwarding;
      // Only used for the duplicate check in ok(), which relies on ServerEntry's contains/equals
      // comparison.
      this.existingList = (ArrayList<ServerEntry>)existingList;
      doneInit = false;
      if (entryObj==null) {
        this.entryObj = new ServerEntry();
        // In new mode the edit target and the result are the same object, so syncValues fills
        // entryObj directly and ok() skips copyContentTo.
        this.clonedEntryObj = this.entryObj;
        newMode = true;
      } else {
        this.entryObj = entryObj;
        // In edit mode the widgets write into a copy, so entryObj changes only when ok() succeeds.
        this.clonedEntryObj = (ServerEntry)this.entryObj.clone();
        newMode = false;
      }
      // The order matters: the widgets must exist before listeners are attached, and must hold
      // their values before their enabled state and the content status are worked out. doneInit
      // stays false until the end so the document listener ignores the setText in populateValues.
      // The checkbox listener has no such guard and still fires while values are loaded.
      jbInit();
      initialize();
      populateValues();
      initializeState();
      doneInit = true;
    } catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new BorderLayout(0, 10));
    this.setBorder(new EmptyBorder(6,10,5,11));

    JPanel panelTop = new JPanel(new SpringLayout());
    this.add(panelTop, BorderLayout.NORTH);

    lblWeight.setHorizontalAlignment(SwingConstants.TRAILING);
    Dimension size = txtIP.getPreferredSize();
    txtIP.setPreferredSize(new Dimension(140,size.height));

    size = spnWeight.getPreferredSize();
    spnWeight.setPreferredSize(new Dimension(70,size.height));

    JPanel pnlWeight = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
    pnlWeight.add(spnWeight);

    panelTop.add(lblIP);
    panelTop.add(Box.createHorizontalStrut(11));
    panelTop.add(txtIP);
    panelTop.add(lblWeight);
    panelTop.add(Box.createHorizontalStrut(11));
    panelTop.add(pnlWeight);
    // Two rows of three cells each (label, 11-pixel strut, field), with 5 pixels between the rows.
    SpringUtilities.makeCompactGrid(panelTop, 2, 3, 0,0, 0,5);

    JPanel panelBottom = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
    this.add(panelBottom, BorderLayout.CENTER);

    size = spnInternalPort.getPreferredSize();
    spnInternalPort.setPreferredSize(new Dimension(70,size.height));

    panelBottom.add(ckbSetPort);
    panelBottom.add(Box.createHorizontalStrut(11));
    panelBottom.add(spnInternalPort);
  }

  private void initialize()
  {
    DocumentListener docListener = new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {}
      public void insertUpdate(DocumentEvent e) {
        if (!doneInit) return;
        fireContentStatus(getContentState());
      }
      public void removeUpdate(DocumentEvent e) {
        if (!doneInit) return;
        fireContentStatus(getContentState());
      }
    };
    txtIP.getDocument().addDocumentListener(docListener);

    ckbSetPort.addChangeListener( new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        try { 
          guiComponentsState();
          fireContentStatus(getContentState());
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
      }
    } );
  }

  private void initializeState()
  {
    // An existing entry's IP cannot be edited. This is why ok() checks for duplicates only in new
    // mode.
    if(!newMode) txtIP.setEnabled(false);
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  public Object getUserObject() 
  {
    return entryObj;
  }

  private void guiComponentsState() 
  {
    // When port forwarding is not allowed, the checkbox is cleared and both controls are disabled,
    // so syncValues always stores port 0.
    if(!allowPortForwarding) {
      if (ckbSetPort.isSelected()) ckbSetPort.setSelected(false);
      ckbSetPort.setEnabled(false); 
      spnInternalPort.setEnabled(false); 
    } else {
      boolean enabled = false;
      if (ckbSetPort.isSelected()) enabled = true;
      spnInternalPort.setEnabled(enabled); 
    }
  }

  public boolean getContentState()
  {
    // Only the IP text decides the result. A usable IP gets the normal label colour, anything else
    // turns the label red and returns false.
    Color color = UIManager.getColor("Label.foreground");

    // the spinners are not checked here; only txtIP is
    String ip = txtIP.getText();
    // isUsableHostIP returning null is the accepted case.
    if (ip!=null && IpHelper.isUsableHostIP(ip)==null) {
      lblIP.setForeground(color);
      return true;
    } else {
      lblIP.setForeground(Color.red);
      return false;
    }
  }
	
  private void populateValues()
  {
	txtIP.setText(UIUtils.nonZeroIP(clonedEntryObj.getIP()));

    spnWeight.setValue(new Integer(clonedEntryObj.getWeight()));
    
    int port = clonedEntryObj.getPort();
    // A stored port above zero means an internal port was set. For example, 8080 ticks the
    // checkbox and shows 8080; 0 clears the checkbox and resets the spinner to 0.
    if (port>0) {
      ckbSetPort.setSelected(true);
      spnInternalPort.setValue(new Integer(clonedEntryObj.getPort()));
    } else {
      ckbSetPort.setSelected(false);
      spnInternalPort.setValue(0);
    }
  }

  private void syncValues()
  {
    clonedEntryObj.setIP(txtIP.getText());

    int weight = ((Integer)spnWeight.getValue()).intValue();
    clonedEntryObj.setWeight(weight);

    // An unticked checkbox stores 0, the same value populateValues reads as "not set", so saving
    // and reloading gives the same state.
    int intPort = 0;
    if (ckbSetPort.isSelected()) {
      intPort = ((Integer)spnInternalPort.getValue()).intValue();
    }
    clonedEntryObj.setPort(intPort);
  }

  /**
   * Returns 0 on success. Returns 1 when validation fails, when a new entry duplicates an existing
   * one, or when an exception occurs. In the duplicate case the IP field gets focus with its text
   * selected.
   */
  public int ok() 
  {
    try {
      if (!validateValues()) {
    	return 1;
      }
      syncValues();

      // syncValues runs first so the comparison uses the values just entered. In new mode a
      // rejected entry has still been updated, because clonedEntryObj is entryObj.
      if (newMode && existingList.contains(clonedEntryObj)) {
    	String message = "\"" + txtIP.getText() + "\"" + alreadyExistsMsg;
        UtilDialog.error(getTopLevelAncestor(),
          message, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIP.requestFocus();
        txtIP.selectAll();
    	return 1;
      }

      // Only true in edit mode, where the validated copy is written back into the caller's entry.
      if(clonedEntryObj!=entryObj) clonedEntryObj.copyContentTo(entryObj);
      return 0;
    } catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return 1;
    }
  }

  private boolean validateValues()
  {
    String errmsg;

    // containValidValue returns null when the value is acceptable; otherwise its error text
    // follows the field name in the message.
    if ((errmsg = spnWeight.containValidValue()) != null) {
      String message = weightMsg + errmsg;
      UtilDialog.error(getTopLevelAncestor(),
        message, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    if (ckbSetPort.isSelected()) {
      // Zero is checked on its own because it lies within the spinner's 0 to 65535 range, so the
      // range check would accept it even though it means "no port".
      if (((Integer)spnInternalPort.getValue()).intValue() == 0) {
        UtilDialog.error(getTopLevelAncestor(),
          enterNonZeroForIntPortMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      } 
      if ((errmsg = spnInternalPort.containValidValue()) != null) {
        String message = internalPortMsg + errmsg;
        UtilDialog.error( getTopLevelAncestor(),
          message, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }
    return true;
  }

  //
  // =============== i18n ================
  //
  private static void resourceDefaults() {
    enterNonZeroForIntPortMsg = "Please enter a non-zero for the internal port.";
    internalPortMsg = "'Internal Port'";
    alreadyExistsMsg = " already exists.";
    weightMsg = "\"Weight\"";
    lblIPText = "IP Address:";
    lblWeightText = "Weight:";
    ckbSetPortText = "Set internal port to a different port";
  }

  /**
   * A key that returns null keeps the default set in resourceDefaults. The first two keys use the
   * shared "msg." prefix; the rest are prefixed with the class name.
   */
  private static void initLocalization() {
    try {
      final String SEP = ".";
      String key;
      String str;

      key = "msg" + SEP + "enterNonZeroForIntPortMsg";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) enterNonZeroForIntPortMsg = str;

      key = "msg" + SEP + "internalPortMsg";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) internalPortMsg = str;

      key = "LoadSharingServerInfoPane" + SEP + "msg" + SEP + "alreadyExistsMsg";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) alreadyExistsMsg = str;

      key = "LoadSharingServerInfoPane" + SEP + "msg" + SEP + "weightMsg";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) weightMsg = str;

      key = "LoadSharingServerInfoPane" + SEP + "ui" + SEP + "lblIPText";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) lblIPText = str;

      key = "LoadSharingServerInfoPane" + SEP + "ui" + SEP + "lblWeightText";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) lblWeightText = str;

      key = "LoadSharingServerInfoPane" + SEP + "ui" + SEP + "ckbSetPortText";
      str = LocalizeUtils.getResStr(res,key); if (str!=null) ckbSetPortText = str;
    } catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
