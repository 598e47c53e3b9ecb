/*
 * Builds the first page of a DLP sensor wizard: welcome texts, editable name and description
 * fields, and a help link. A static block sets English defaults and then overrides them from a
 * resource bundle. Each new pane copies those static texts into its labels. The constructor lays
 * out the widgets, formats the texts and the link, then loads the name and description from the
 * shared DLPWizardObj. syncValues, or Enter in either field, writes the trimmed text back into
 * that object, and the name is written only after DLPUtil validates it.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.spamscreen.wiz.LinkMouseAdapter;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WelcomePane extends GenericWizardPane {

  static Logger logger = Logger.getLogger(WelcomePane.class);

  static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";

  static ResourceBundle res = null;

  static {
    // Defaults are set before the bundle is read, so a missing key or a failed bundle load still
    // leaves every text non-null. A Throwable here is logged, not thrown, so the class still loads
    // with the defaults.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(),e);
    }
  }
  
  /**
   * These statics have no initializers, so they keep the values the static block above wrote,
   * since that block runs first in textual order. Adding "= null" here would reset them after the
   * block ran.
   */
  private static String strDLP;

  private static String titleLabel1;

  private static String titleLabel2;

  private static String text1;

  private static String clickNextLabelText;

  private static String learnMoreLabelText;

  private static String linkLabelText;

  private static String sensorNameLabelText;

  private static String sensorDescriptionLabelText;

  private String TITLE1 = titleLabel1;

  private String TITLE2 = titleLabel2;

  private String TEXT_DESCR1 = text1;

  /**
   * Field initializers run before the constructor body, so these labels already hold the resource
   * texts when jbInit starts. lblTitle2, lblTextDescr1 and lblLink stay empty until initialize
   * formats them.
   */
  private JLabel lblTitle = new JLabel(TITLE1);

  private JLabel lblTitle2 = new JLabel();

  private JLabel lblName = new JLabel(sensorNameLabelText);

  private JLabel lblDescrption = new JLabel(sensorDescriptionLabelText);

  private JTextField txtSensor = new JTextField();

  private JTextField txtDescription = new JTextField();

  private JLabel lblTextDescr1 = new JLabel();

  private JLabel lblClilckNext = new JLabel(clickNextLabelText);

  private JLabel lblLearnMore = new JLabel(learnMoreLabelText);

  private JLabel lblLink = new JLabel();

  private DLPWizardObj wizardObj;

  public WelcomePane(DLPWizardObj wizobj) {
    this.wizardObj = wizobj;
    // Any failure is logged and swallowed, so the pane can end up half built. A failure in jbInit
    // also skips initialize and populateValues.
    try {	
      jbInit();
      initialize();
      populateValues();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

  public String getPaneName() {
    // Class.toString adds a "class " prefix, e.g. "class
    // com.oblato.vpm.ui.dlp.wizard.WelcomePane".
    return WelcomePane.class.toString();
  }

  private void jbInit() throws Exception {
    this.setBackground(Color.white);
    this.setLayout(new BorderLayout());
    // The image goes on the west. In the centre panel, NORTH holds the stacked titles and the
    // form, and SOUTH holds the help-link row above the "click Next" line.
    this.add(DLPUtil.createWizardImage(), BorderLayout.WEST);
    // =====================CENTER PANE=========================================
    JPanel centerPanel = new JPanel();

    centerPanel.setBackground(Color.white);
    centerPanel.setLayout(new BorderLayout());
    centerPanel.setBorder(new EmptyBorder(10, 20, 20, 20));
    this.add(centerPanel, BorderLayout.CENTER);
    
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(0);
    vfl.setVerticalFill(false);
    JPanel shellPanel = new JPanel(vfl);
    centerPanel.add(shellPanel,BorderLayout.NORTH);
    shellPanel.setBackground(Color.white);
    // Font style 1 is Font.BOLD, and the second title is 14 points, two larger than the first.
    lblTitle.setFont(new java.awt.Font("MS Sans Serif", 1, 12));
    lblTitle.setForeground(Color.black);
    shellPanel.add(lblTitle);
    shellPanel.add(Box.createVerticalStrut(10));
    
    lblTitle2.setFont(new java.awt.Font("MS Sans Serif", 1, 14));
    lblTitle2.setForeground(Color.black);
    shellPanel.add(lblTitle2);
    shellPanel.add(Box.createVerticalStrut(10));
    
    shellPanel.add(lblTextDescr1);    
    shellPanel.add(Box.createVerticalStrut(30));
    
    shellPanel.add(Box.createVerticalStrut(10));
    
    JPanel centerInfoPanel = new JPanel();
    centerInfoPanel.setBackground(Color.white);
    centerInfoPanel.setLayout(new SpringLayout());
    centerInfoPanel.add(lblName); centerInfoPanel.add(txtSensor);
    centerInfoPanel.add(lblDescrption); centerInfoPanel.add(txtDescription);
    // Arranges the four components as 2 rows by 2 columns, with the labels in the left column, no
    // initial offset and 5-pixel gaps.
    SpringUtilities.makeCompactGrid(centerInfoPanel,
                                    2, 2,
                                    0, 0,
                                    5, 5);
    
    shellPanel.add(centerInfoPanel);
    
    JPanel shellLowerPanel = new JPanel(new BorderLayout(0,15));
    centerPanel.add(shellLowerPanel, BorderLayout.SOUTH);
    shellLowerPanel.setBackground(Color.white);
    
    JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    shellLowerPanel.add(labelPanel, BorderLayout.CENTER);
    labelPanel.setBackground(Color.white);
    labelPanel.add(lblLearnMore);
    labelPanel.add(Box.createHorizontalStrut(5));
    labelPanel.add(lblLink);
    lblLearnMore.setForeground(Color.blue);
    lblLink.setForeground(Color.blue);
    
    shellLowerPanel.add(lblClilckNext, BorderLayout.SOUTH);
       
    // Pressing Enter commits the field at once. The boolean result is ignored here, so a name that
    // fails validation is simply not stored.
    this.txtSensor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getUserDefinedSensorName();
      }
    });

    this.txtDescription.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getUserDefinedSensorDescription();
      }
    });

  }

  /**
   * Always returns true, and an empty field stores an empty description.
   */
  private boolean getUserDefinedSensorDescription() {
    String desc = this.txtDescription.getText().trim();
    this.wizardObj.getSensorObj().setDescr(desc);
    return true;
  }

  /**
   * DLPUtil checks the name against the existing names, with the top-level window passed in. On
   * failure this returns false and the stored name stays unchanged. Otherwise the trimmed name
   * goes to both the wizard object and its sensor object.
   */
  private boolean getUserDefinedSensorName() {
    if (!DLPUtil.validateSensorName(this.getTopLevelAncestor(),this.txtSensor,this.wizardObj.getExistingSensorNames())) {
      return false;
    }
    String name = this.txtSensor.getText().trim();
    this.wizardObj.setSensorName(name);
    this.wizardObj.getSensorObj().setName(name);
    return true;
  }

  private void initialize() {
    // MessageFormat puts strDLP into {0}: with the defaults, "<html>Activate {0} Wizard</html>"
    // becomes "<html>Activate Data Loss Prevention Wizard</html>".
    this.lblTitle2.setText(MessageFormat.format(this.TITLE2, new Object[] { strDLP })); 
    this.lblTextDescr1.setText(MessageFormat.format(this.TEXT_DESCR1, new Object[] { strDLP })); 
    this.lblLink.setText(MessageFormat.format(linkLabelText, new Object[] { strDLP })); 
    // The help address is looked up by this object's runtime class name and passed, together with
    // the pane, to the link's mouse adapter.
    String url = HelpManager.getMappedFullURL(this.getClass().getName(), "", "");
    this.lblLink.addMouseListener(new LinkMouseAdapter(url, this));
  }

  public void populateValues() {
    // Proposes a name from the "dlp-sensor" base, the sensor's current name and the wizard's
    // property manager. Selecting it all means typing replaces the whole proposal.
    String name = NameGenerator.getSizedUniqueName("dlp-sensor",this.wizardObj.getSensorObj().getName(),"",42,this.wizardObj.getPropManager());
    this.txtSensor.setText(name);
    this.txtSensor.requestFocusInWindow();
    this.txtSensor.selectAll();
    
    String descr = this.wizardObj.getSensorObj().getDescr();
    this.txtDescription.setText(descr);
  }

  /**
   * The name is committed first, and because && short-circuits, an invalid name returns false
   * without writing the description.
   */
  public boolean syncValues(boolean validateOnly) {
    return ((this.getUserDefinedSensorName()) && (this.getUserDefinedSensorDescription())); 
  }
  
  /**
   * initialize resource default values
   */
  private static void resourceDefaults() {
    // The HTML wrappers make JLabel render the text as HTML, and {0} marks where initialize
    // inserts strDLP.
    titleLabel1 = "<html>Welcome to the</html>";
    titleLabel2 = "<html>Activate {0} Wizard</html>";
    text1 = "<html>Use this wizard to create and activate a new DLP Sensor.</html>";
    clickNextLabelText = "To continue, click Next.";
    learnMoreLabelText = "<html>Learn more about</html>";
    linkLabelText = "<html><u>{0}</u>.</html>";
    strDLP = "Data Loss Prevention";
    sensorNameLabelText = "Name:";
    sensorDescriptionLabelText = "Description:";
  }
  
  /**
   * initialize the locale specific values
   */
  private static void initLocalization() {
    try {
      // Each key replaces its default only when the lookup returns non-null, and strDLP uses a
      // shared "ui." key rather than a "welcomePane." one. A Throwable stops the remaining
      // lookups, keeping the overrides already made and the defaults for the rest.
      String tmp = null;
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.titleLabel1");
      if (tmp != null) {
        titleLabel1 = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "ui.strDLP");
      if (tmp != null) {
        strDLP = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.titleLabel2");
      if (tmp != null) {
        titleLabel2 = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.text1");
      if (tmp != null) {
        text1 = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.clickNextLabelText");
      if (tmp != null) {
        clickNextLabelText = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.learnMoreLabelText");
      if (tmp != null) {
        learnMoreLabelText = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.linkLabelText");
      if (tmp != null) {
        linkLabelText = tmp;
      }
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.sensorNameLabelText");
      if (tmp != null) {
        sensorNameLabelText= tmp;
      }        
      tmp = LocalizeUtils.getResStr(res, "welcomePane.ui.sensorDescriptionLabelText");
      if (tmp != null) {
        sensorDescriptionLabelText= tmp;
      }        
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

}
