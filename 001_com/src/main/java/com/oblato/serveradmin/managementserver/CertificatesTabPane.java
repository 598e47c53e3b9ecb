/*
 * Builds and runs a Swing panel for editing certificate authority settings: the CA's common name,
 * organization, certificate lifetime and key size, the client certificate lifetime and key size,
 * an ordered list of CRL distribution addresses with its publish period, and a CA debug flag. The
 * constructor equalises the label widths, builds nested SpringLayouts, installs the key-size combo
 * models and sets the initial button states, in that order. populateData takes a CAServerObj from
 * the mediator, or from the XML-RPC client if the mediator has none, and copies it into the
 * fields. apply and ok validate the fields, copy them back into that object and hand it to the
 * mediator. The has*Modified methods compare the fields with the object and record any difference
 * in dataChanged.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.managementserver.data.CAServerObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CertificatesTabPane extends JPanel 
{
    /**
     * Supplies the XML-RPC client and caches the CAServerObj between populateData, apply and ok
     * calls.
     */
    private AdminUIMediator mediator;
    /**
     * Set only in populateData, so it stays null until that method has run.
     */
    private AdminXMLRPCClient adminXmlClient;
    /**
     * The three entries become the CA key-size combo model in initialize. populateValues can only
     * select a stored value that equals one of these strings, and setServerConfigData writes the
     * selected string back.
     */
    private final static String[] CA_KEY_BIT_LIST = new String[]{Resource.getString("dvcpcamanagerframe.ca.key.bitlist1"),
                                                                 Resource.getString("dvcpcamanagerframe.ca.key.bitlist2"),
                                                                 Resource.getString("dvcpcamanagerframe.ca.key.bitlist3")};
    /**
     * Same role as CA_KEY_BIT_LIST, but for the client key-size combo.
     */
    private final static String[] CLIENT_KEY_BIT_LIST = new String[]{Resource.getString("dvcpcamanagerframe.client.key.bitlist1"),
                                                                     Resource.getString("dvcpcamanagerframe.client.key.bitlist2"),
                                                                     Resource.getString("dvcpcamanagerframe.client.key.bitlist3")};
    /**
     * jbInit gives it a default text from the resources, which populateValues replaces once server
     * data is loaded.
     */
    private JTextField jTextCACommonName = new JTextField();
    JLabel jLabelCACertDay = new JLabel();
    JLabel jLabelCAOrganization = new JLabel(Resource.getString("dvcpcamanagerframe.org"));
    JTextField jTextCACertLifetime = new JTextField();
    JLabel jLabelCACertLifetime = new JLabel(Resource.getString("dvcpcamanagerframe.cl"));
    JTextField jTextCAOrganization = new JTextField();
    JComboBox cbxCAKeyBit = new JComboBox();
    JLabel jLabelCAKeyBits = new JLabel(Resource.getString("dvcpcamanagerframe.keybits"));
    JLabel jLabelCACommonName = new JLabel(Resource.getString("dvcpcamanagerframe.common.name"));
    JPanel pnlClient = new JPanel();
    JLabel jLabelClientCertLifetime = new JLabel(Resource.getString("dvcpcamanagerframe.cl"));
    JLabel jLabelClientKeyBits = new JLabel(Resource.getString("dvcpcamanagerframe.keybits"));
    JComboBox cbxClientKeyBit = new JComboBox();
    JTextField jTextClientCertLifetime = new JTextField();
    JLabel lblClientCertDay = new JLabel();
    JPanel pnlCRL = new JPanel();
    JScrollPane scpCRLDistrIP = new JScrollPane();
    /**
     * Holds the CRL distribution addresses as Strings. getCRLIPList copies them in the order
     * shown, so the up and down buttons change the order that is saved.
     */
    JList jListCRLDistrIP = new JList(new DefaultListModel());
    JButton btnAddCRLIP = new JButton();
    JButton btnRemoveCRLIP = new JButton();
    JButton btnUpCRLIP = new JButton();
    JButton btnDownCRLIP = new JButton();
    JLabel lblCRLPeriod = new JLabel();
    JLabel jLabelCRLDistrIP = new JLabel(Resource.getString("dvcpcamanagerframe.dist.ip"));
    JLabel  jLabelCRLPubPeriod = new JLabel(Resource.getString("dvcpcamanagerframe.pub.interval"));
    JTextField jTextCRLPubPeriod = new JTextField();
    JLabel  lblCA = new JLabel();
    JLabel  lblClient = new JLabel();
    JLabel  lblCRL = new JLabel();
    TitledBorder titledBorder4;
    JLabel  jLabel1 = new JLabel();
    JLabel  lblVPN = new JLabel();
    JScrollPane scpLicenseKeys = new JScrollPane();
    JPanel pnlLicenseKeys = new JPanel();
    JList lstLicenseKeys = new JList();
    JButton btnAddLicenseKey = new JButton();
    JTextField txtLicenseKey = new JTextField();
    JButton btnRemoveLicenseKey = new JButton();
    JPanel pnlLicenseKeyButtons = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder5;
    TitledBorder titledBorder6;
    Border border1;
    Border border6;
    Border border2;
    Border border3;
    JLabel lblDeviceCount = new JLabel();
    JLabel lblInfo;
    private JCheckBox jCheckBoxDebugCA = new JCheckBox();
    JLabel lblCAInfo;
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    /**
     * The object the fields are loaded from and written back to. It is null until populateData
     * obtains one, and the has*Modified methods and setServerConfigData dereference it.
     */
    private CAServerObj caServerObj;
    
    
    /**
     * Set to true by hasCAPropModified and hasCARootPropModified when they find a difference.
     * Within this class it only goes back to false through an outside call to setDataChanged.
     */
    private boolean 	dataChanged;
  
  /**
   * Builds the whole panel but loads no server data; callers must call populateData before the
   * values, the validation result or the change checks mean anything.
   */
  public CertificatesTabPane(AdminUIMediator mediator)
  {
    this.mediator = mediator;
    // Runs before jbInit so that the labels already have their fixed preferred width when the
    // spring constraints refer to their east edges.
    obtainPreferredSize();
    try
    {
      // initialize must run after jbInit and before populateValues, because setSelectedItem on a
      // combo box only takes values already in its model.
      jbInit();
      initialize();
      // Sets the first enabled states; with the list still empty, remove, up and down start
      // disabled.
      guiComponentsState();
    }
    catch(Exception exception)
    {
        // A failure here is only printed, so the panel can be left partly built instead of failing
        // the caller.
        exception.printStackTrace();
    }
  }
  
    /*
     * Get data from the model
     */
    public void populateData() 
    {    	
    	// The client is fetched on every call; only the CA object is cached in the mediator.
    	adminXmlClient = mediator.getAdminXMLClient();
    	
    	// The server is queried only while the mediator holds no object. Later calls reuse the
    	// cached one, so edits stored by apply or ok are shown again without a round trip.
    	if (mediator.getCAServerObj() == null)
    	{    	    
    	    caServerObj = adminXmlClient.getCAServerValue();
    	    if(caServerObj == null)
    	    {
    	        // If the server returns nothing, the fields keep whatever they showed before and
    	        // caServerObj stays as it was, which is null on the first call.
    	        return;
    	    }
    	    mediator.setCAServerObj(caServerObj);
    	}   	
    	else
    	{
    	    caServerObj = mediator.getCAServerObj();
    	}   	
    	// Reached with caServerObj set, either freshly fetched or taken from the mediator.
    	populateValues();    	
    }
    
 /**
  * Populate values
  */
 private void populateValues()
 {
     // Copies every stored value into its control. Text fields take the strings exactly as stored,
     // and the CRL list model is replaced rather than merged.
     jTextCACommonName.setText(caServerObj.getCACommonName());
     jTextCAOrganization.setText(caServerObj.getCAOrg());   
     jTextCACertLifetime.setText(caServerObj.getCACertLife());
     jTextClientCertLifetime.setText(caServerObj.getClientCertLife());     
     setCRLIPList(caServerObj.getCRLDistriIPList()); 
     jTextCRLPubPeriod.setText(caServerObj.getCRLPubPeriod());
     jCheckBoxDebugCA.setSelected(caServerObj.getCADebug());
     // For a non-editable JComboBox, a value that matches no entry is ignored, so the combo keeps
     // its earlier selection (the first entry after initialize).
     cbxCAKeyBit.setSelectedItem(caServerObj.getCACertKeyBit());
     cbxClientKeyBit.setSelectedItem(caServerObj.getClientCertKeyBit());
 }
  
 /**
  * initialize the gui component to proper state
  */
  private void initialize()
  {
  	// Each combo gets its own model built over the shared static array.
  	cbxCAKeyBit.setModel(new DefaultComboBoxModel(CertificatesTabPane.CA_KEY_BIT_LIST));
  	cbxClientKeyBit.setModel(new DefaultComboBoxModel(CertificatesTabPane.CLIENT_KEY_BIT_LIST));
  }
  
  /**
 * Obtain the preferred size of the label text in the CA, CRL, and client panels,
 * so that all the labels and the respective fields start at the same vertical
 * location. This becomes easy when doing the layout, which uses springs.
 * 
 */
  private void obtainPreferredSize()
  {
  	// All eight labels in the three panels are measured, so fields placed 15 px to the right of
  	// their labels start at the same x position in every panel.
  	double values[] = new double[8];
  	
  	values[0] = jLabelCACommonName.getPreferredSize().getWidth();
  	values[1] = jLabelCAOrganization.getPreferredSize().getWidth();
  	values[2] = jLabelCACertLifetime.getPreferredSize().getWidth();
  	values[3] = jLabelCAKeyBits.getPreferredSize().getWidth();
  	values[4] = jLabelClientCertLifetime.getPreferredSize().getWidth();
  	values[5] = jLabelClientKeyBits.getPreferredSize().getWidth();
  	values[6] = jLabelCRLDistrIP.getPreferredSize().getWidth();
  	values[7] = jLabelCRLPubPeriod.getPreferredSize().getWidth();
  	
  	// After sorting, the last element is the widest label.
  	Arrays.sort(values);
  	
  	// Example: widths of 80, 95 and 120 give 120 + 5 = 125 as the preferred width of every label.
  	int width = (int) values[values.length -1] + 5;
  	
  	// Each label gets the common width, and all of them take the height of the common-name label.
  	jLabelCACommonName.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelCAOrganization.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelCACertLifetime.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelCAKeyBits.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelClientCertLifetime.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelClientKeyBits.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelCRLDistrIP.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  	jLabelCRLPubPeriod.setPreferredSize(new Dimension(width, (int) jLabelCACommonName.getPreferredSize().getHeight()));
  }
  
  /**
   * Builds the three stacked bordered sub-panels and the debug checkbox, places each child with
   * SpringLayout edge constraints through addComponent, and wires the CRL list and buttons to
   * their handlers.
   */
  private void jbInit() throws Exception
  {
    setLayout(new BorderLayout());
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    add(jPanel1, BorderLayout.CENTER);

    // The outer layout stacks the CA panel (jPanel2), client panel, CRL panel and checkbox
    // vertically. Each starts 5 px from the left, and each panel after the first starts 5 px below
    // the south edge of the one above.
    SpringLayout layout = new SpringLayout();

    jPanel1.setLayout(layout);
    // The etched outline and title drawn around each of the three sub-panels.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), Resource.getString("dvcpcamanagerframe.ca.border.title"));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), Resource.getString("dvcpcamanagerframe.client.border.title"));
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), Resource.getString("dvcpcamanagerframe.crl.border.title"));

    jPanel1.setBackground(UIManager.getColor("Panel.background"));
    jPanel1.setBorder(border3);

    jCheckBoxDebugCA.setBackground(UIManager.getColor("Panel.background"));
    jCheckBoxDebugCA.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jCheckBoxDebugCA.setText(Resource.getString("diagnostics.ca.msg"));
    
    jPanel1.add(jPanel2);
    jPanel1.add(pnlClient);
    jPanel1.add(pnlCRL);
    jPanel1.add(jCheckBoxDebugCA);

    addComponent(layout, SpringLayout.WEST, jPanel2, 5, SpringLayout.WEST, jPanel1);
    addComponent(layout, SpringLayout.NORTH, jPanel2, 10, SpringLayout.NORTH, jPanel1);
    // The east edge is pinned 1 px past the container's east edge, so the panel stretches with the
    // window width.
    addComponent(layout, SpringLayout.EAST, jPanel2, 1, SpringLayout.EAST, jPanel1);

    addComponent(layout, SpringLayout.WEST, pnlClient, 5, SpringLayout.WEST, jPanel1);
    addComponent(layout, SpringLayout.NORTH, pnlClient, 5, SpringLayout.SOUTH, jPanel2);
    addComponent(layout, SpringLayout.EAST, pnlClient, 1, SpringLayout.EAST, jPanel1);
    
    addComponent(layout, SpringLayout.WEST, pnlCRL, 5, SpringLayout.WEST, jPanel1);
    addComponent(layout, SpringLayout.NORTH, pnlCRL, 5, SpringLayout.SOUTH, pnlClient);
    addComponent(layout, SpringLayout.EAST, pnlCRL, 1, SpringLayout.EAST, jPanel1);

    addComponent(layout, SpringLayout.WEST, jCheckBoxDebugCA, 5, SpringLayout.WEST, jPanel1);
    addComponent(layout, SpringLayout.NORTH, jCheckBoxDebugCA, 5, SpringLayout.SOUTH, pnlCRL);
    
    // The container's own south edge is the CRL panel's south plus 30. SpringLayout takes the
    // container's preferred height from this edge, and the gap leaves room for the checkbox placed
    // 5 px below the CRL panel.
    layout.getConstraints(jPanel1).setConstraint(SpringLayout.SOUTH, 
    		Spring.sum(Spring.constant(30),layout.getConstraint(SpringLayout.SOUTH, pnlCRL)));
       
    // Certificate Authority Panel
    
    jPanel2.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    // The empty 10 px on the right keeps the titled outline clear of the window edge, since the
    // panel itself reaches past it.
    jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10), titledBorder1));
    
    SpringLayout layout2 = new SpringLayout();
    
    jPanel2.setLayout(layout2);

    jLabel1.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setText(Resource.getString("dvcpcamanagerframe.days"));

    jPanel2.add(lblCA);
    jPanel2.add(jLabelCACommonName);
    jPanel2.add(jTextCACommonName);
    jPanel2.add(jLabelCAOrganization);
    jPanel2.add(jTextCAOrganization);
    jPanel2.add(jLabelCACertLifetime);
    jPanel2.add(jTextCACertLifetime);
    jPanel2.add(jLabel1);
    jPanel2.add(jLabelCAKeyBits);
    jPanel2.add(cbxCAKeyBit);
    
  	// All inputs share one fixed size of 190 by 23, and the CRL list view is 190 by 120, so the
  	// columns of fields line up across the panels.
  	jTextCACommonName.setPreferredSize(new Dimension(190, 23));
  	jTextCAOrganization.setPreferredSize(new Dimension(190, 23));
  	jTextCACertLifetime.setPreferredSize(new Dimension(190, 23));
  	cbxCAKeyBit.setPreferredSize(new Dimension(190, 23));
  	jTextClientCertLifetime.setPreferredSize(new Dimension(190, 23));
  	cbxClientKeyBit.setPreferredSize(new Dimension(190, 23));
  	scpCRLDistrIP.setPreferredSize(new Dimension(190, 120));
  	jTextCRLPubPeriod.setPreferredSize(new Dimension(190, 23));
  	
    addComponent(layout2, SpringLayout.WEST, lblCA, 5, SpringLayout.WEST, jPanel2);
    addComponent(layout2, SpringLayout.NORTH, lblCA, 5, SpringLayout.NORTH, jPanel2);

    // The first label is 10 px below the header, while its field is only 6 px below it, so each
    // field starts 4 px higher than its label.
    addComponent(layout2, SpringLayout.WEST, jLabelCACommonName, 5, SpringLayout.WEST, jPanel2);
    addComponent(layout2, SpringLayout.NORTH, jLabelCACommonName, 10, SpringLayout.SOUTH, lblCA);

    addComponent(layout2, SpringLayout.WEST, jTextCACommonName, 15, SpringLayout.EAST, jLabelCACommonName);
    addComponent(layout2, SpringLayout.NORTH, jTextCACommonName, 6, SpringLayout.SOUTH, lblCA);

    addComponent(layout2, SpringLayout.WEST, jLabelCAOrganization, 5, SpringLayout.WEST, jPanel2);
    // Later rows repeat the offset: a label sits 13 px below the previous label and its field 10
    // px below it, so each field sits 3 px above its label.
    addComponent(layout2, SpringLayout.NORTH, jLabelCAOrganization, 13, SpringLayout.SOUTH, jLabelCACommonName);

    addComponent(layout2, SpringLayout.WEST, jTextCAOrganization, 15, SpringLayout.EAST, jLabelCAOrganization);
    addComponent(layout2, SpringLayout.NORTH, jTextCAOrganization, 10, SpringLayout.SOUTH, jLabelCACommonName);

    addComponent(layout2, SpringLayout.WEST, jLabelCACertLifetime, 5, SpringLayout.WEST, jPanel2);
    addComponent(layout2, SpringLayout.NORTH, jLabelCACertLifetime, 13, SpringLayout.SOUTH, jLabelCAOrganization);

    addComponent(layout2, SpringLayout.WEST, jTextCACertLifetime, 15, SpringLayout.EAST, jLabelCACertLifetime);
    addComponent(layout2, SpringLayout.NORTH, jTextCACertLifetime, 10, SpringLayout.SOUTH, jLabelCAOrganization);

    // The "days" unit label sits 7 px to the right of the CA lifetime field, one px lower than
    // that field.
    addComponent(layout2, SpringLayout.WEST, jLabel1, 7, SpringLayout.EAST, jTextCACertLifetime);
    addComponent(layout2, SpringLayout.NORTH, jLabel1, 12, SpringLayout.SOUTH, jLabelCAOrganization);

    addComponent(layout2, SpringLayout.WEST, jLabelCAKeyBits, 5, SpringLayout.WEST, jPanel2);
    addComponent(layout2, SpringLayout.NORTH, jLabelCAKeyBits, 13, SpringLayout.SOUTH, jLabel1);

    addComponent(layout2, SpringLayout.WEST, cbxCAKeyBit, 15, SpringLayout.EAST, jLabelCAKeyBits);
    addComponent(layout2, SpringLayout.NORTH, cbxCAKeyBit, 10, SpringLayout.SOUTH, jLabel1);
    
    // The panel's height ends 5 px below the lowest label; the client panel uses 15 px and the CRL
    // panel 5 px.
    layout2.getConstraints(jPanel2).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(5),layout2.getConstraint(SpringLayout.SOUTH, jLabelCAKeyBits)));
    
    // Client Panel
    
    pnlClient.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    pnlClient.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,0,0,10), 
            titledBorder2));

    SpringLayout layout4 = new SpringLayout();
    
    pnlClient.setLayout(layout4);

    lblClientCertDay.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"),0,11));
    lblClientCertDay.setRequestFocusEnabled(false);
    lblClientCertDay.setText(Resource.getString("dvcpcamanagerframe.days"));
 
    pnlClient.add(lblClient);
    pnlClient.add(jLabelClientCertLifetime);
    pnlClient.add(jTextClientCertLifetime);
    pnlClient.add(jLabelClientKeyBits);
    pnlClient.add(cbxClientKeyBit);
    pnlClient.add(lblClientCertDay);

    addComponent(layout4, SpringLayout.WEST, lblClient, 5, SpringLayout.WEST, pnlClient);
    addComponent(layout4, SpringLayout.NORTH, lblClient, 5, SpringLayout.NORTH, pnlClient);

    addComponent(layout4, SpringLayout.WEST, jLabelClientCertLifetime, 5, SpringLayout.WEST, pnlClient);
    addComponent(layout4, SpringLayout.NORTH, jLabelClientCertLifetime, 10, SpringLayout.SOUTH, lblClient);

    addComponent(layout4, SpringLayout.WEST, jTextClientCertLifetime, 15, SpringLayout.EAST, jLabelClientCertLifetime);
    addComponent(layout4, SpringLayout.NORTH, jTextClientCertLifetime, 6, SpringLayout.SOUTH, lblClient);

    addComponent(layout4, SpringLayout.WEST, lblClientCertDay, 7, SpringLayout.EAST, jTextClientCertLifetime);
    addComponent(layout4, SpringLayout.NORTH, lblClientCertDay, 12, SpringLayout.SOUTH, lblClient);
    
    addComponent(layout4, SpringLayout.WEST, jLabelClientKeyBits, 5, SpringLayout.WEST, pnlClient);
    addComponent(layout4, SpringLayout.NORTH, jLabelClientKeyBits, 10, SpringLayout.SOUTH, jLabelClientCertLifetime);
    
    addComponent(layout4, SpringLayout.WEST, cbxClientKeyBit, 15, SpringLayout.EAST, jLabelClientKeyBits);
    addComponent(layout4, SpringLayout.NORTH, cbxClientKeyBit, 10, SpringLayout.SOUTH, jLabelClientCertLifetime);
    
    layout4.getConstraints(pnlClient).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15),layout4.getConstraint(SpringLayout.SOUTH, jLabelClientKeyBits)));
    
    // CRL Panel
 
    pnlCRL.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    pnlCRL.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,0,0,10), titledBorder4));
    
    SpringLayout layout5 = new SpringLayout();
    
    pnlCRL.setLayout(layout5);

    // The list scrolls inside its fixed-size viewport instead of growing the CRL panel.
    scpCRLDistrIP.getViewport().add(jListCRLDistrIP, null);
    lblCRL.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCRL.setRequestFocusEnabled(false);
    lblCRL.setToolTipText("");
    lblCRL.setText(Resource.getString("dvcpcamanagerframe.configure.crl"));
    jTextCACommonName.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jTextCACommonName.setText(Resource.getString("dvcpcamanagerframe.mgmt.ca"));
    jLabelCACertDay.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCACertDay.setRequestFocusEnabled(false);
    jLabelCACertDay.setText(Resource.getString("dvcpcamanagerframe.days"));
    jLabelCAOrganization.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCAOrganization.setRequestFocusEnabled(false);
    jTextCACertLifetime.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCACertLifetime.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCACertLifetime.setRequestFocusEnabled(false);
    jTextCAOrganization.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    cbxCAKeyBit.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCAKeyBits.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCAKeyBits.setRequestFocusEnabled(false);
    jLabelCACommonName.setEnabled(true);
    jLabelCACommonName.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCACommonName.setRequestFocusEnabled(false);
	jLabelClientCertLifetime.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
	jLabelClientCertLifetime.setRequestFocusEnabled(false);
	jLabelClientKeyBits.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
	jLabelClientKeyBits.setRequestFocusEnabled(false);
	cbxClientKeyBit.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
	jTextClientCertLifetime.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
	lblClientCertDay.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
	lblClientCertDay.setRequestFocusEnabled(false);
	lblClientCertDay.setText(Resource.getString("dvcpcamanagerframe.days"));
    jListCRLDistrIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCRLPeriod.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCRLPeriod.setRequestFocusEnabled(false);
    lblCRLPeriod.setText(Resource.getString("dvcpcamanagerframe.hours"));
    jLabelCRLDistrIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCRLDistrIP.setRequestFocusEnabled(false);
    jLabelCRLPubPeriod.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    jLabelCRLPubPeriod.setRequestFocusEnabled(false);
    jTextCRLPubPeriod.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCA.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCA.setRequestFocusEnabled(false);
    lblCA.setText(Resource.getString("dvcpcamanagerframe.configure.ca"));
    lblClient.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblClient.setRequestFocusEnabled(false);
    lblClient.setText(Resource.getString("dvcpcamanagerframe.configure.client"));
    lblCRL.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    lblCRL.setRequestFocusEnabled(false);
    lblCRL.setToolTipText("");
    lblCRL.setText(Resource.getString("dvcpcamanagerframe.configure.crl"));
    // The CRL panel lays out a column of labels on the left, the list to their right and a column
    // of buttons to the right of the list.
    pnlCRL.add(lblCRL);
    pnlCRL.add(jLabelCRLDistrIP);
    pnlCRL.add(btnAddCRLIP);
    pnlCRL.add(btnRemoveCRLIP);
    pnlCRL.add(btnUpCRLIP);
    pnlCRL.add(btnDownCRLIP);
    pnlCRL.add(scpCRLDistrIP);
    pnlCRL.add(jLabelCRLPubPeriod);
    pnlCRL.add(jTextCRLPubPeriod);
    pnlCRL.add(lblCRLPeriod);
    
    addComponent(layout5, SpringLayout.WEST, lblCRL, 5, SpringLayout.WEST, pnlCRL);
    addComponent(layout5, SpringLayout.NORTH, lblCRL, 5, SpringLayout.NORTH, pnlCRL);
    
    addComponent(layout5, SpringLayout.WEST, jLabelCRLDistrIP, 5, SpringLayout.WEST, pnlCRL);
    addComponent(layout5, SpringLayout.NORTH, jLabelCRLDistrIP, 5, SpringLayout.SOUTH, lblCRL);
    
    addComponent(layout5, SpringLayout.WEST, scpCRLDistrIP, 15, SpringLayout.EAST, jLabelCRLDistrIP);
    addComponent(layout5, SpringLayout.NORTH, scpCRLDistrIP, 7, SpringLayout.SOUTH, lblCRL);
    
    // The four buttons form a column 5 px to the right of the list. Add starts level with the
    // list, up is set 10 px apart from remove, and the other gaps are 5 px.
    addComponent(layout5, SpringLayout.WEST, btnAddCRLIP, 5, SpringLayout.EAST, scpCRLDistrIP);
    addComponent(layout5, SpringLayout.NORTH, btnAddCRLIP, 7, SpringLayout.SOUTH, lblCRL);
    
    addComponent(layout5, SpringLayout.WEST, btnRemoveCRLIP, 5, SpringLayout.EAST, scpCRLDistrIP);
    addComponent(layout5, SpringLayout.NORTH, btnRemoveCRLIP, 5, SpringLayout.SOUTH, btnAddCRLIP);
    
    addComponent(layout5, SpringLayout.WEST, btnUpCRLIP, 5, SpringLayout.EAST, scpCRLDistrIP);
    addComponent(layout5, SpringLayout.NORTH, btnUpCRLIP, 10, SpringLayout.SOUTH, btnRemoveCRLIP);
    
    addComponent(layout5, SpringLayout.WEST, btnDownCRLIP, 5, SpringLayout.EAST, scpCRLDistrIP);
    addComponent(layout5, SpringLayout.NORTH, btnDownCRLIP, 5, SpringLayout.SOUTH, btnUpCRLIP);
    
    addComponent(layout5, SpringLayout.WEST, jLabelCRLPubPeriod, 5, SpringLayout.WEST, pnlCRL);
    // The publish-period row hangs from the list's south edge, so changing the list height moves
    // it down.
    addComponent(layout5, SpringLayout.NORTH, jLabelCRLPubPeriod, 10, SpringLayout.SOUTH, scpCRLDistrIP);
    
    addComponent(layout5, SpringLayout.WEST, jTextCRLPubPeriod, 15, SpringLayout.EAST, jLabelCRLPubPeriod);
    addComponent(layout5, SpringLayout.NORTH, jTextCRLPubPeriod, 5, SpringLayout.SOUTH, scpCRLDistrIP);
    
    addComponent(layout5, SpringLayout.WEST, lblCRLPeriod, 7, SpringLayout.EAST, jTextCRLPubPeriod);
    addComponent(layout5, SpringLayout.NORTH, lblCRLPeriod, 10, SpringLayout.SOUTH, scpCRLDistrIP);
    
    layout5.getConstraints(pnlCRL).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(5), layout5.getConstraint(SpringLayout.SOUTH, jLabelCRLPubPeriod)));
    
    // Button states are recomputed only once a selection gesture has settled; see
    // lstCRLList_valueChanged.
    jListCRLDistrIP.addListSelectionListener(new ListSelectionListener()
      {      	
        public void valueChanged(ListSelectionEvent e)
        {
          lstCRLList_valueChanged(e);
        }
      });
      
    btnAddCRLIP.setBackground(UIManager.getColor("Panel.background"));
    btnAddCRLIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    btnAddCRLIP.setMargin(new Insets(1, 3, 1, 3));
    btnAddCRLIP.setText(Resource.getString("dvcpcamanagerframe.button.add"));
    // Each button forwards to a package-private handler method, so the logic can be called
    // directly as well as by clicks.
    btnAddCRLIP.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnAddCRL_actionPerformed(e);
        }
      });
    btnRemoveCRLIP.setBackground(UIManager.getColor("Panel.background"));
    btnRemoveCRLIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    btnRemoveCRLIP.setMargin(new Insets(1, 3, 1, 3));
    btnRemoveCRLIP.setText(Resource.getString("dvcpcamanagerframe.button.remove"));
    btnRemoveCRLIP.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnRemoveCRL_actionPerformed(e);
        }
      });
    btnUpCRLIP.setBackground(UIManager.getColor("Panel.background"));
    btnUpCRLIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    btnUpCRLIP.setMargin(new Insets(1, 3, 1, 3));
    btnUpCRLIP.setText(Resource.getString("dvcpcamanagerframe.button.up"));
    btnUpCRLIP.addActionListener(new ActionListener()
      {       
        public void actionPerformed(ActionEvent e)
        {         
          btnUpCRL_actionPerformed(e);
        }
      });
    btnDownCRLIP.setBackground(UIManager.getColor("Panel.background"));
    btnDownCRLIP.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
    btnDownCRLIP.setMargin(new Insets(1, 3, 1, 3));
    btnDownCRLIP.setText(Resource.getString("dvcpcamanagerframe.button.down"));
    btnDownCRLIP.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnDownCRL_actionPerformed(e);
        }
      });
     
    // Finds the button with the widest preferred size. Example: widths of 40, 55, 35 and 45 make
    // remove's dimension the one kept.
    int w = btnAddCRLIP.getPreferredSize().width;
    Dimension dm = btnAddCRLIP.getPreferredSize();
    if(w < btnRemoveCRLIP.getPreferredSize().width)
    {
        w = btnRemoveCRLIP.getPreferredSize().width;
        dm = btnRemoveCRLIP.getPreferredSize();
    }
    if(w < btnUpCRLIP.getPreferredSize().width)
    {
        w = btnUpCRLIP.getPreferredSize().width;
        dm = btnUpCRLIP.getPreferredSize();
    }
    if(w < btnDownCRLIP.getPreferredSize().width)
    {
        w = btnDownCRLIP.getPreferredSize().width;
        dm = btnDownCRLIP.getPreferredSize();
    }
      
    // The kept dimension, height included, is applied to all four buttons so the column is
    // uniform.
    btnAddCRLIP.setPreferredSize(dm);
    btnRemoveCRLIP.setPreferredSize(dm);
    btnUpCRLIP.setPreferredSize(dm);
    btnDownCRLIP.setPreferredSize(dm);
  }
  
    private ArrayList<String> getCRLIPList()
    {    	
	  	ArrayList<String> crlIpList = new ArrayList<String>();
	  	
	  	// The cast needs the model to be a DefaultListModel. The field is created with one and
	  	// setCRLIPList replaces it with another, so this and the other handlers that cast do not
	  	// rely on populateValues having run.
	  	DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
	  	
	  	for(int i=0; i < dlm.getSize(); i++)
	  	{
	  		// Every element is cast to String, so only Strings may be put into the model.
	  		String crlIp = (String)dlm.getElementAt(i);
	  		crlIpList.add(crlIp);
	  	}
	  	
	  	return crlIpList;    
    }
    
    /*
     * set CRL IP address list
     */
    private void setCRLIPList(ArrayList<String> crlIpList)
    {    
    	// A fresh model is installed on each call, which drops the old entries and the old
    	// selection. The field's initial model and this one are both DefaultListModel, as the
    	// casting handlers require.
    	jListCRLDistrIP.setModel(new DefaultListModel());
    	
    	DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
    	
       	for(int i=0; i < crlIpList.size(); i++)
    	{
    		dlm.addElement(crlIpList.get(i));
    	}
    }
    
    /**
     * Adjusting events, which arrive while a mouse drag is still changing the selection, are
     * skipped.
     */
    void lstCRLList_valueChanged(ListSelectionEvent e)
    {
    	if (e.getValueIsAdjusting() == false) 
    	{
    		guiComponentsState();
    	}
    }

    /**
     * Opens the add dialog with the current entries and appends its result only if the dialog is
     * accepted.
     */
    void btnAddCRL_actionPerformed(ActionEvent e)
    {
    	ArrayList<String> crlIpList = getCRLIPList();
    	
        // The dialog receives a fresh copy made by getCRLIPList, not the list model itself.
        DVCPCAAddCRLIPDialog acldialog = new DVCPCAAddCRLIPDialog(this, crlIpList, true);

        acldialog.snapToCenter(this);
        acldialog.setVisible(true);

        // The return code is read as soon as setVisible returns; 0 is taken as accepted, and any
        // other value leaves the list unchanged.
        int rc = acldialog.getReturnCode();
        if(rc == 0)
        {
            DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
            String crlIP = (String)acldialog.getUserObject();
            dlm.addElement(crlIP);
            // Selecting the new last entry triggers the selection listener, and the next line
            // refreshes the states again either way.
            jListCRLDistrIP.setSelectedIndex(dlm.getSize()-1);
        }
        guiComponentsState();
    }

    /**
     * Removes every selected entry at once.
     */
    void btnRemoveCRL_actionPerformed(ActionEvent e)
    {
        DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
        // JList returns an empty array when nothing is selected, so the loop then removes nothing.
        int indices[] = jListCRLDistrIP.getSelectedIndices();

        if(indices != null)
        {
            // Indices are removed from the highest down so earlier removals do not shift the ones
            // still to go. For a selection of [1, 3], index 3 is removed first, then 1.
            for(int i=indices.length-1; i >= 0; i--)
            {
                dlm.remove(indices[i]);
	        }
        }
        guiComponentsState();
    }

    /**
     * Moves the single selected entry one place up and keeps it selected. guiComponentsState keeps
     * this button disabled unless exactly one entry other than the first is selected.
     */
    void btnUpCRL_actionPerformed(ActionEvent e)
    {      
    	try{
    			DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
		        int indices[] = jListCRLDistrIP.getSelectedIndices();

		        // Multi-selection is left unchanged.
		        if((indices == null) || (indices.length > 1))
		            return;
		        	        
		        if(indices[0] == 0)
		            return;

		        // Example: with entries [a, b, c] and c at index 2 selected, c is removed and
		        // reinserted at 1, giving [a, c, b], and index 1 is selected.
		        int targetIndx = indices[0] - 1;
		        Object obj = dlm.getElementAt(indices[0]);

		        dlm.remove(indices[0]);
		        dlm.add(targetIndx, obj);

		        jListCRLDistrIP.setSelectedIndex(targetIndx);
		        jListCRLDistrIP.revalidate();
		        jListCRLDistrIP.repaint();
	        guiComponentsState();
    	}catch(Throwable e1){
    		e1.printStackTrace();
    	}
    }

    /**
     * Mirror of btnUpCRL_actionPerformed. The single selected entry moves one place down, and the
     * last entry stays where it is.
     */
    void btnDownCRL_actionPerformed(ActionEvent e)
    {    	
    	try{
	        DefaultListModel dlm = (DefaultListModel)jListCRLDistrIP.getModel();
	        int indices[] = jListCRLDistrIP.getSelectedIndices();

	        if((indices == null) || (indices.length > 1))
	            return;
	        
	        // The last index is size - 1, so with 3 entries a selection at index 2 is not moved.
	        if(indices[0] == (dlm.getSize() - 1))
	            return;
	
	        int targetIndx = indices[0] + 1;
	        Object obj = dlm.getElementAt(indices[0]);
	
	        dlm.remove(indices[0]);
	        dlm.add(targetIndx, obj);
	
	        jListCRLDistrIP.setSelectedIndex(targetIndx);
	        jListCRLDistrIP.revalidate();
	        jListCRLDistrIP.repaint();
	        guiComponentsState();
    	}catch(Throwable e1){
    		e1.printStackTrace();
    	}
    }    
    
    /**
     * Recomputes enabled states after every list change and selection change.
     */
    private void guiComponentsState()
    {
        // Fixed to true, so the fields and the add button are set enabled on every call. This also
        // overrides an earlier updateUI(false) whenever the list changes.
        boolean enabled = true;
        
        lstLicenseKeys.setEnabled(enabled);
        txtLicenseKey.setEnabled(enabled);
        btnAddLicenseKey.setEnabled(enabled);
        btnRemoveLicenseKey.setEnabled(enabled);
        jTextCACertLifetime.setEnabled(enabled);
        jTextCACommonName.setEnabled(enabled);
        jTextCAOrganization.setEnabled(enabled);
        cbxCAKeyBit.setEnabled(enabled);
        jTextClientCertLifetime.setEnabled(enabled);
        cbxClientKeyBit.setEnabled(enabled);
        jTextCRLPubPeriod.setEnabled(enabled);
        jCheckBoxDebugCA.setEnabled(enabled);
        btnAddCRLIP.setEnabled(enabled);
        jListCRLDistrIP.setEnabled(enabled);
        int[] selectedIndices = jListCRLDistrIP.getSelectedIndices();
        // Remove needs at least one selected entry.
        boolean isItemSelected = enabled && selectedIndices != null && selectedIndices.length > 0;
		btnRemoveCRLIP.setEnabled(isItemSelected);
		boolean isSingleSelection = isItemSelected && (selectedIndices.length == 1);
		// Up needs exactly one selected entry, and that entry must not be the first.
		boolean isMoveUpCRLEnabled = isSingleSelection && (selectedIndices[0] != 0);
		btnUpCRLIP.setEnabled(isMoveUpCRLEnabled);
		// Down needs exactly one selected entry, and that entry must not be the last. Example:
		// with 4 entries and index 3 selected, up is enabled and down is disabled.
		boolean isMoveDownCRLEnabled = isSingleSelection && (selectedIndices[0] != jListCRLDistrIP.getModel().getSize() - 1);
		btnDownCRLIP.setEnabled(isMoveDownCRLEnabled);
    }
  //////////////////////////////////// Layout ///////////////////////////////////////
   /**
     * Add constraint to the given layout of add new compoenets.
     *
     * @param layout the layout in which the new component should be added.
     * @param str1 new compoenets' edge.
     * @param component the new compoenets.
     * @param i the distance to the <code>component2</code>
     * @param str2 the edge of <code>component2</code>
     * @param component2 to which the <code>component</code> will be
     *        aligned on <code>str1</code> and <code>str2</code> edges.
     */
    private void addComponent(SpringLayout layout, String str1,
            Component component, int i, String str2, Component component2) {
        // Puts edge str1 of component i px beyond edge str2 of component2. For example, (WEST,
        // field, 15, EAST, label) places the field's left edge 15 px to the right of the label's
        // right edge.
        layout.putConstraint(str1, component, i, str2, component2);
    }
    
    
    /**
     * Returns 0 after a successful validation and store, or -1 if validation fails, in which case
     * caServerObj is left unchanged.
     */
    public int apply()
    {
		// Validation stops at the first failing field, which gets focus along with an error
		// dialog.
		if (validateValues())
		{
			setServerConfigData();
			mediator.setCAServerObj(caServerObj);
			return(0);
		}
		return(-1);		
    }
    
    /**
     * Validate the CA and CRL Data
     */
    private boolean validateValues()
    {
    	// Common Name
    	String commName = jTextCACommonName.getText();
		// The length limits are checked on the raw text before tabs and line breaks are replaced;
		// replacing them never changes the length.
		if(commName.length() == 0)
     	{
     		jTextCACommonName.requestFocusInWindow();     		
        	UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.name.warning"), 
					Resource.getString("mgmt.server"));
        	return(false);
     	}
		else if (commName.length() > 64)
		{
			Object [] args = {Resource.getString("dvcpcamanagerframe.commonname")};
			UtilDialog.error(this, MessageFormat.format(Resource.getString("dvcpcamanagerframe.char.len"), args),
					Resource.getString("mgmt.server"));
			jTextCACommonName.requestFocusInWindow();
			jTextCACommonName.selectAll();
			return false;
		}
		else
		{
			// Tabs, carriage returns and line feeds become spaces before the check, so "A\tB"
			// passes as "A B".
			String patternLine = commName.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
			// In java.util.regex, \p{Print} covers only printable US-ASCII, space included, so a
			// name containing a non-ASCII letter such as "é" is rejected.
			java.util.regex.Pattern _pattern = java.util.regex.Pattern.compile("[\\p{Print}]+");
			java.util.regex.Matcher _matcher = _pattern.matcher(patternLine);
			if(!_matcher.matches())
			{
				Object [] args = {Resource.getString("dvcpcamanagerframe.commonname")};
				UtilDialog.error(this, MessageFormat.format(Resource.getString("dvcpcamanagerframe.valid.chars"), args),
						Resource.getString("mgmt.server"));
				jTextCACommonName.requestFocusInWindow();
				jTextCACommonName.selectAll();
				return false;
			}
			// The normalised text is written back so that setServerConfigData stores the cleaned
			// value.
			jTextCACommonName.setText(patternLine);
		}
		
		// Organization
		String orgName = jTextCAOrganization.getText();
		// Organization goes through the same empty, 64-character and printable-ASCII checks as the
		// common name, and is normalised the same way.
		if(orgName.length() == 0)
		{
			jTextCAOrganization.requestFocusInWindow();
			UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.org.warning"), 
					Resource.getString("mgmt.server"));
			return(false);
		}
		else if (orgName.length() > 64)
		{
			Object [] args = {Resource.getString("dvcpcamanagerframe.orgname")};
			UtilDialog.error(this, MessageFormat.format(Resource.getString("dvcpcamanagerframe.char.len"), args),
					Resource.getString("mgmt.server"));
			jTextCAOrganization.requestFocusInWindow();
			jTextCAOrganization.selectAll();
			return false;
		}
		else
		{
			String patternLine = orgName.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
			java.util.regex.Pattern _pattern = java.util.regex.Pattern.compile("[\\p{Print}]+");
			java.util.regex.Matcher _matcher = _pattern.matcher(patternLine);
			if(!_matcher.matches())
			{
				Object [] args = {Resource.getString("dvcpcamanagerframe.orgname")};
				UtilDialog.error(this, MessageFormat.format(Resource.getString("dvcpcamanagerframe.valid.chars"), args),
						Resource.getString("mgmt.server"));
				jTextCAOrganization.requestFocusInWindow();
				jTextCAOrganization.selectAll();
				return false;
			}
			jTextCAOrganization.setText(patternLine);
		}
		// CA Certificate Life Time		
		if(jTextCACertLifetime.getText().length() == 0 ||
				!jTextCACertLifetime.getText().matches("\\p{Digit}{1,4}") ||
				Integer.parseInt(jTextCACertLifetime.getText()) < Integer.parseInt(Resource.getString("dvcpcamanagerframe.min.certlifetime")) ||
				Integer.parseInt(jTextCACertLifetime.getText()) > Integer.parseInt(Resource.getString("dvcpcamanagerframe.max.certlifetime")))
		{
			// The conditions short-circuit in order. The digit pattern rejects empty, non-numeric
			// or 5-digit-plus input such as "12345" before parseInt runs, so parseInt only sees 1
			// to 4 ASCII digits, which it compares with the minimum and maximum read from the
			// resources.
			jTextCACertLifetime.requestFocusInWindow();			
			jTextCACertLifetime.selectAll();
	    	UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.certlifetime.limit"),
						Resource.getString("mgmt.server"));			
        	return(false);
		}
		// Client Certificate Life Time		
		if(jTextClientCertLifetime.getText().length() == 0 ||
				!jTextClientCertLifetime.getText().matches("\\p{Digit}{1,4}") ||
				Integer.parseInt(jTextClientCertLifetime.getText()) < Integer.parseInt(Resource.getString("dvcpcamanagerframe.min.certlifetime")) ||
				Integer.parseInt(jTextClientCertLifetime.getText()) > Integer.parseInt(Resource.getString("dvcpcamanagerframe.max.certlifetime")))
		{
			// The client lifetime is checked against the same resource minimum and maximum as the
			// CA lifetime, but shows its own message.
			jTextClientCertLifetime.requestFocusInWindow();
			jTextClientCertLifetime.selectAll();
	    	UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.client.limit"),
						Resource.getString("mgmt.server"));			
        	return(false);
		}		
		// CRL IP list
		ListModel lm = jListCRLDistrIP.getModel();
		// At least one CRL distribution address is required. Focus goes to the add button because
		// the empty list has nothing to select.
		if(lm.getSize() == 0)
		{
			btnAddCRLIP.requestFocusInWindow();
			UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.crl.ip"), 
					Resource.getString("mgmt.server"));
			return(false);
		}
		// CRL Publish Period
	    try
	    {
	    	// An empty period gets its own message, separate from the range message below.
	    	if(jTextCRLPubPeriod.getText().length() == 0)
			{
	    		jTextCRLPubPeriod.requestFocusInWindow();
	 			jTextCRLPubPeriod.selectAll();
	    		UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.pubinterval.empty"),
						Resource.getString("mgmt.server"));
        		return false;
			}
	    	
         	// Up to ten digits pass the pattern. A value such as "9999999999" is beyond int range,
         	// so parseInt throws NumberFormatException and the catch block below shows the same
         	// message.
         	if(!jTextCRLPubPeriod.getText().matches("\\p{Digit}{1,10}") || 
         	((Integer.parseInt(jTextCRLPubPeriod.getText())) > Integer.MAX_VALUE))
	        {
         		jTextCRLPubPeriod.requestFocusInWindow();
         		jTextCRLPubPeriod.selectAll();
         		// MessageFormat formats this Integer with the default locale's number format, so
         		// the limit can appear with grouping separators.
         		Object[] obj = new Object[]{Integer.MAX_VALUE};	 
	    		UtilDialog.error(this, MessageFormat.format(Resource.getString("pub.interval.msg"), obj),
								Resource.getString("mgmt.server"));
        		return false;
	        }
	    }
        catch(NumberFormatException ex)
        {
	 		// Reached for a digit string that does not fit in an int.
	 		jTextCRLPubPeriod.requestFocusInWindow();
	 		jTextCRLPubPeriod.selectAll();
      	 	Object [] args = new Object[]{Integer.MAX_VALUE};
	    	UtilDialog.error(this, MessageFormat.format(Resource.getString("pub.interval.msg"), args),
								Resource.getString("mgmt.server"));
        	return(false);
        }		
		// Reached only when every field has passed.
		return true;
    }
    
    private void setServerConfigData()
    {	
        // Copies the fields into the cached object as strings, apart from the debug flag. It runs
        // only after validateValues has passed, so the text fields hold the checked and normalised
        // values.
        this.caServerObj.setCACommonName(jTextCACommonName.getText());
        this.caServerObj.setCAOrg(jTextCAOrganization.getText());
        this.caServerObj.setCACertLife(jTextCACertLifetime.getText());
        // Stores the toString of whichever key-size entry is selected.
        this.caServerObj.setCACertKeyBit(cbxCAKeyBit.getSelectedItem().toString());
        this.caServerObj.setClientCertLife(jTextClientCertLifetime.getText());
        this.caServerObj.setClientCertKeyBit(cbxClientKeyBit.getSelectedItem().toString());              
        // Stores a new ArrayList taken from the list model, in display order.
        this.caServerObj.setCRLDistriIPList(getCRLIPList());
        this.caServerObj.setCRLPubPeriod(jTextCRLPubPeriod.getText());
        this.caServerObj.setCADebug(jCheckBoxDebugCA.isSelected());
    }
     
	/**
	 * Follows the same steps and return codes as apply.
	 */
	public int ok()
	{
	    if (validateValues())
		{
			setServerConfigData();
			mediator.setCAServerObj(caServerObj);
			return(0);
		}
		return(-1);		
	}
	
	/**
	 * Reports whether any field differs from caServerObj, and sets dataChanged to true if one
	 * does. The CRL list is compared first and returns at the first difference; the remaining
	 * fields are checked only if the list matches.
	 */
	public boolean hasCAPropModified()
	{
	    boolean hasModified = false;
	    ListModel lm = jListCRLDistrIP.getModel();

        // A difference in entry count settles the answer without comparing the entries.
        if(lm.getSize() != this.caServerObj.getCRLDistriIPList().size())
        {
            hasModified = true;
            setDataChanged(hasModified);
            return hasModified;
        }
        
        // Entries are compared position by position, so the same addresses in a different order
        // also count as a change.
        for(int i=0; i < lm.getSize(); i++)
        {
            String crlIP = (String)this.caServerObj.getCRLDistriIPList().get(i);

            if(!crlIP.equals(lm.getElementAt(i)))
            {
                hasModified = true;
                setDataChanged(hasModified);
                return hasModified;
            }
        }

	    // The else-if chain stops at the first differing field. A stored null also counts as
	    // different, since equals(null) returns false.
	    if(!jTextCACommonName.getText().equals(caServerObj.getCACommonName())) 
        {
            hasModified = true;
        }
        else if(!jTextCAOrganization.getText().equals(caServerObj.getCAOrg())) 
        {
            hasModified = true;
        }
        else if(!jTextCACertLifetime.getText().equals(caServerObj.getCACertLife())) 
        {
            hasModified = true;
        }
        else if(!cbxCAKeyBit.getSelectedItem().toString().equals(caServerObj.getCACertKeyBit())) 
        {
            hasModified = true;
        }
        else if(!jTextClientCertLifetime.getText().equals(caServerObj.getClientCertLife())) 
        {
            hasModified = true;
        }
        else if(!cbxClientKeyBit.getSelectedItem().toString().equals(caServerObj.getClientCertKeyBit())) 
        {
            hasModified = true;
        }
        else if(!jTextCRLPubPeriod.getText().equals(caServerObj.getCRLPubPeriod())) 
        {
            hasModified = true;
        }
        else if(caServerObj.getCADebug() != jCheckBoxDebugCA.isSelected())
        {
            hasModified = true;
        }
		
	   // Only a true result is recorded, so a false result leaves dataChanged as it was.
	   if(hasModified)  
       {
        	setDataChanged(hasModified);
       }
       return hasModified;    
	}
	
	public boolean hasCARootPropModified()
	{
	    // Checks only the four CA fields: common name, organization, lifetime and key size. Client
	    // and CRL settings are not compared here.
	    boolean hasModified = false;

	    if(!jTextCACommonName.getText().equals(caServerObj.getCACommonName())) 
        {
            hasModified = true;
        }
        else if(!jTextCAOrganization.getText().equals(caServerObj.getCAOrg())) 
        {
            hasModified = true;
        }
        else if(!jTextCACertLifetime.getText().equals(caServerObj.getCACertLife())) 
        {
            hasModified = true;
        }
        else if(!cbxCAKeyBit.getSelectedItem().toString().equals(caServerObj.getCACertKeyBit())) 
        {
            hasModified = true;
        }
	    
       if(hasModified)
       {
    	    setDataChanged(hasModified);
       }
       return hasModified;    
	}
	
	/**
	 * This takes a boolean, so it is an overload and not the no-argument updateUI that Swing calls
	 * on look-and-feel changes. It leaves remove, up and down alone, and the next
	 * guiComponentsState call sets these controls back to enabled.
	 */
	public void updateUI(boolean enable)
    {
		jTextCACommonName.setEnabled(enable);
		jTextCAOrganization.setEnabled(enable);
		jTextCACertLifetime.setEnabled(enable);
		jTextClientCertLifetime.setEnabled(enable);
		cbxCAKeyBit.setEnabled(enable);
		btnAddCRLIP.setEnabled(enable);
		jTextCRLPubPeriod.setEnabled(enable);
		cbxClientKeyBit.setEnabled(enable);
		jListCRLDistrIP.setEnabled(enable);
		jCheckBoxDebugCA.setEnabled(enable);
    }
	
	/**
	 * Lets callers reset the flag after the has*Modified methods have set it.
	 */
	public void setDataChanged(boolean status)
	{
		this.dataChanged = status;
	}
	
	/**
	 * Returns the flag as last set by the has*Modified methods or by setDataChanged.
	 */
	public boolean isDataChanged()
	{
		return this.dataChanged;
	}
}
