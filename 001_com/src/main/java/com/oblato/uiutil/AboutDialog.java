package com.oblato.uiutil;

import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class AboutDialog extends JDialog implements ActionListener
{
    static final String resourceFile = "com.oblato.uiutil.Resource"; 

    /**
     * Set by the static initializer and read only by initLocalization; it stays null if loading
     * the bundle throws.
     */
    static ResourceBundle res = null;
    
    /**
     * Each string below gets an English value in resourceDefaults, which may then be replaced by a
     * localized value, so none is null after class initialization unless a bundle lookup returns
     * an empty replacement.
     */
    private static String  copyRightLbl;
    private static String  fileInfoLbl;
    private static String  productInfoLbl;
    private static String  fileVersionLbl;
    private static String  allRightsReservedLbl;
    private static String  okBtn;
    private static String  productTabPane;
    private static String  companyTabPane;
    private static String  telLbl;
    private static String  faxLbl;
    private static String  emailLbl;
    private static String  webLbl;
    private static String  aboutDialogTitle;
    private static String  oblaToSystemManagerLbl;
    private static String  BuildVersionLbl;
    private static String  oblaToAddressStr;
    private static String  copyrightStr;
    private static String  oblaToRegistrationInfoStr;
    private static String  oblaToUsStr;
    private static String  oblaToPublicationInfoStr;
    private static String  oblaToTextIdInfoStr;
    private static String  oblaToDocVersionInfoStr;
    private static String  oblaToRevisedInfoStr;
    private static String  oblaToPatentNosInfoStr;
    private static String  completeCopyrightStr;
    private static String  useByThoseWhoHaveBeenApprovedMsg;
    private static String  tradeMarkStr;
    private static String  updatedCopyrightStr;

    private final Color BACKGROUND_COLOR = Color.WHITE;
    /**
     * Not final, because setDialogFont swaps it; initFont pushes it to the labels and text areas
     * it knows about.
     */
    private Font DEFAULT_FONT =  new Font("Dialog", Font.PLAIN, 11);    
    
    private JTabbedPane tabpane = new JTabbedPane();
    private JPanel      productPanel = new JPanel();
    private JPanel      companyPanel = new JPanel();
    private JPanel      copyrightPanel = new JPanel();
    
    JPanel      mainPanel         = new JPanel();
    BorderLayout    mainLayout        = new BorderLayout();
    Box         buttonBox;
    Component   glueLeft;
    JButton     btnOK = new JButton();
    Component   glueRight;
    JPanel      centerPanel       = new JPanel();
    BorderLayout    centerLayout      = new BorderLayout();
    JPanel      infoPanel         = new JPanel();
    GridLayout      infoLayout        = new GridLayout();
    JLabel      lblImage          = new JLabel();
    JLabel      lblFileInfo       = new JLabel();
    JLabel      lblFileVersion    = new JLabel();
    JLabel      lblCopyRight      = new JLabel();
    JLabel      lblProductInfo    = new JLabel();
    JLabel      lblAllRights      = new JLabel();
    
    /**
     * MultiLineText is a non-static inner class, so these fields are created with this dialog as
     * their enclosing instance, and they must follow BACKGROUND_COLOR so that the colour is
     * already set.
     */
    MultiLineText regulationInfo = new MultiLineText(BACKGROUND_COLOR);
    
    MultiLineText copyInfo = new MultiLineText(BACKGROUND_COLOR);

    MultiLineText copyLink = new MultiLineText(BACKGROUND_COLOR);

    
    Border emptyBorder;
    
    protected Properties versionProperties;

        
    /**
     * AboutDialog contructor
     * @param owner owner frame.
     */
    public AboutDialog(Frame owner, Properties versionProperties) {
        // aboutDialogTitle is static and already filled by the class initializer when this runs,
        // so the title is the localized or default text.
        super(owner, aboutDialogTitle, true); 

        // This must be assigned before jbInit, because createCopyrightPanel reads
        // versionProperties while the tabs are built.
        this.versionProperties = versionProperties;

        // The order matters. jbInit sets placeholder captions, and showAbout then overwrites them
        // with real values. If anything throws, the trace is printed and the dialog is left
        // half-built and unpacked instead of failing the caller.
        try {
            jbInit();            
            initFont();
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            showAbout();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Set the font for the AboutDialog. 
    public void setDialogFont( Font mainFont ){
        // A null argument keeps the current font but still reapplies it. Only the components
        // listed in initFont change; tab titles and the OK button keep their own fonts.
        if( mainFont != null ){
            DEFAULT_FONT = mainFont;
        }
        initFont();
    }
    
    private void initFont(){
        lblFileInfo.setFont(DEFAULT_FONT);
        lblFileVersion.setFont(DEFAULT_FONT);
        lblProductInfo.setFont(DEFAULT_FONT);
        lblCopyRight.setFont(DEFAULT_FONT);
        lblAllRights.setFont(DEFAULT_FONT);        
        regulationInfo.setFont(DEFAULT_FONT);        
        copyInfo.setFont(DEFAULT_FONT);        
        copyLink.setFont(DEFAULT_FONT);                        
    }

    protected void showAbout()
    {
        // Without properties every product label keeps the caption text set in createProductPanel.
        if (versionProperties == null)
           return;

        String sFileInfo = "";
        String sProp = versionProperties.getProperty("file.description");
        if (sProp != null)
            sFileInfo += sProp;
        
        lblFileInfo.setText(sFileInfo);

        String sVerInfo = "";
		String version = "";
        sProp = versionProperties.getProperty("file.version");
        if (sProp != null)
        {
            String asFilePropParts[] = sProp.split("[.]");
            if (asFilePropParts.length > 0)
				version += asFilePropParts[0];

            if (asFilePropParts.length > 1)
                version += "." + asFilePropParts[1];

            if (asFilePropParts.length > 2 && !asFilePropParts[2].equals("0"))
                version += "." + asFilePropParts[2];
        }

        // The version line is written only when build.number exists; otherwise the label is set to
        // an empty string and even the version is not shown.
        sProp = versionProperties.getProperty("build.number");
        if (sProp != null)
        {
            Object param[] = { version, sProp };
            // The pattern gets the shortened version as {0} and the build number as {1}; the
            // pattern text decides which appear. With the default "(Build {0})" and file.version
            // "10.2.0", the result is "(Build 10.2)".
            String verInfoStr = MessageFormat.format(BuildVersionLbl, param);
            sVerInfo += verInfoStr;
        }
        lblFileVersion.setText(sVerInfo);  
        
        // Path.getPath(Path.INSTALL) gives the folder in which release.dat is looked up.
        File releaseFile = new File(Path.getPath(Path.INSTALL) + File.separator + "release.dat");

        String sReleaseInfo = "";

        try 
		{
            String sTemp;

            // the last line of the release file is shown as product info
            BufferedReader in = new BufferedReader(new FileReader(releaseFile));
            // Every line overwrites the previous one, so only the last line survives; an empty
            // file sets the label to "".
            while ( (sTemp = in.readLine()) != null )
            {
                sReleaseInfo = sTemp;
            }
            in.close();

            lblProductInfo.setText(sReleaseInfo);
            
        } catch ( IOException ioe) {
            ioe.printStackTrace();
        }

        sProp = versionProperties.getProperty("legal.copyright");
        if (sProp != null)
            lblCopyRight.setText(sProp);        
    }

    /**
     * Set a logo by giving a logo instance
     * @param image image to be displayed on the about dailog.
     */    
    public void setImage(ImageIcon image) {
        // Replaces the icon loaded from images/AboutBox.png in createProductPanel; call it after
        // construction, because building the dialog sets that icon.
        lblImage.setIcon(image);
    }

    /**
     * Older single-panel layout with the image beside a four-row grid of labels and a centred OK
     * button between glue.
     */
    private void jbInit_old() throws Exception {
        ImageIcon icon = new ImageIcon(AboutDialog.class.getResource("images/AboutBox.png"));
        buttonBox = Box.createHorizontalBox();
        glueLeft = Box.createGlue();
        glueRight = Box.createGlue();
                
        emptyBorder = BorderFactory.createEmptyBorder(20,20,10,20);
        
        mainPanel.setLayout(mainLayout);
        mainPanel.setBorder(emptyBorder);
		btnOK.setText(okBtn);
        btnOK.addActionListener(this);
		lblImage.setIcon(icon);
        centerPanel.setBackground(BACKGROUND_COLOR);
        centerPanel.setLayout(centerLayout);
        infoPanel.setLayout(infoLayout);
        infoLayout.setHgap(10);
        infoLayout.setRows(4);
		lblFileInfo.setText(fileInfoLbl);
		lblCopyRight.setText(copyRightLbl);
		lblProductInfo.setText(productInfoLbl);
		lblAllRights.setText(allRightsReservedLbl);
        centerLayout.setHgap(10);
        centerLayout.setVgap(10);
        mainLayout.setVgap(30);

        getContentPane().add(mainPanel);

        mainPanel.add(buttonBox,  BorderLayout.SOUTH);
        
        buttonBox.add(glueLeft, null);
        buttonBox.add(btnOK,  null);
        buttonBox.add(glueRight, null);

        mainPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(lblImage, BorderLayout.WEST);
        centerPanel.add(infoPanel, BorderLayout.CENTER);
        
        infoPanel.add(lblFileInfo, null);
        infoPanel.add(lblProductInfo, null);
        infoPanel.add(lblCopyRight, null);
        infoPanel.add(lblAllRights, null);
    }    

    private void jbInit() throws Exception {
      // tabbed pane with three panels for product, company and copyrights
      createProductPanel();
      createComanyPanel();
      createCopyrightPanel();

      tabpane.add( new JScrollPane(productPanel), productTabPane );
      tabpane.add( new JScrollPane(companyPanel), companyTabPane );
      tabpane.add( new JScrollPane(copyrightPanel), copyRightLbl );

			btnOK.setText(okBtn);
      btnOK.addActionListener(this);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.add(btnOK);

      // This local panel shadows the mainPanel field; only the local one goes into the content
      // pane.
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));      
      
      mainPanel.add(tabpane, BorderLayout.CENTER);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      
      getContentPane().add(mainPanel);
    }    

    /**
     * Sets the labels to their caption strings, which showAbout later overwrites with real values.
     */
    private void createProductPanel()
    {
      productPanel.setBorder(BorderFactory.createEmptyBorder(20,10,10,10));
      productPanel.setBackground(BACKGROUND_COLOR);
      
      // getResource resolves the image relative to this class's package.
      ImageIcon icon = new ImageIcon(AboutDialog.class.getResource("images/AboutBox.png"));
			lblImage.setIcon(icon);
			
			lblFileInfo.setText(fileInfoLbl);
			lblFileVersion.setText(fileVersionLbl);
			lblProductInfo.setText(productInfoLbl);
			lblCopyRight.setText(copyRightLbl);
			lblAllRights.setText(allRightsReservedLbl);
			
      GridBagLayout gridbag1 = new GridBagLayout();
      productPanel.setLayout(gridbag1);
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill   = GridBagConstraints.BOTH;
      c.insets = new Insets(3, 5, 0, 0);
      c.ipadx  = 0;
      c.ipady  = 0;
      // The image occupies column 0 across rows 0 to 3, and the file info, version and product
      // labels take column 1 in rows 0, 1 and 2. The weights stay 0 here, so these cells keep
      // their preferred size.
      c.gridx = 0;
      c.gridy = 0;
      c.gridheight  = 4; 
      c.gridwidth = 1; 
      gridbag1.setConstraints(lblImage, c);
      productPanel.add(lblImage);
      
      c.gridx++;
      c.gridheight = 1;
      gridbag1.setConstraints(lblFileInfo, c);
      productPanel.add(lblFileInfo);
      
      c.gridy++;
      gridbag1.setConstraints(lblFileVersion, c);
      productPanel.add(lblFileVersion);
      
      c.gridy++;
      gridbag1.setConstraints(lblProductInfo, c);
      productPanel.add(lblProductInfo);
      
      // After three increments gridy is 3, so the strut starts at row 3 and spans two columns and
      // two rows. Its weights of 1.0 are the only non-zero weights in the grid, so all extra space
      // goes to it and the labels stay packed at the top left.
      c.gridx = 0;
      c.gridy++;
      c.gridheight = 2;
      c.gridwidth = 2; 
      Component ledge = Box.createVerticalStrut(5);
      c.weightx = 1.0;
      c.weighty = 1.0;
      gridbag1.setConstraints(ledge, c);
      productPanel.add(ledge);
    }

    /**
     * The company tab puts the logo in the NORTH region, an address and contact grid in the CENTER
     * region and the export-regulation note in the SOUTH region.
     */
    private void createComanyPanel()
    {
      companyPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      companyPanel.setBackground(BACKGROUND_COLOR);
      // load and display logotype image
      ImageIcon icon = new ImageIcon(AboutDialog.class.getResource("images/wg.gif"));
      JLabel wgLogo = new JLabel(icon);
      
      // address panel
      JLabel address = new JLabel( oblaToAddressStr );
      
      JLabel telLabel = new JLabel( telLbl );
      JLabel tel = new JLabel( "555.010.0100" );
      
      JLabel faxLabel = new JLabel( faxLbl );
      JLabel fax = new JLabel( "555.010.0102" );
      
      JLabel emailLabel = new JLabel( emailLbl );
      JLabel email = new JLabel("information@vendor.example");
        
      JLabel webLabel = new JLabel( webLbl );
      // The same string is used as the display text and as the URL that is opened when the label
      // is released.
      HyperLinkLabel web = new HyperLinkLabel("http://www.vendor.example", "http://www.vendor.example");
      
      JPanel phrPanel = new JPanel();
      phrPanel.setBackground(BACKGROUND_COLOR);
      phrPanel.setBorder(BorderFactory.createEmptyBorder(5,50,10,50));
      GridBagLayout gridbag = new GridBagLayout();
      phrPanel.setLayout(gridbag);
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill   = GridBagConstraints.BOTH;
      c.insets = new Insets(3, 5, 0, 0);
      c.ipadx  = 0;
      c.ipady  = 0;
      c.weightx = 1.0;
      c.weighty = 0.0;
      // REMAINDER makes the address the only cell in its row.
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(address,c ); // adjust address to display all text in one row
      phrPanel.add(address);
      // Each contact row follows the same pattern. The caption uses RELATIVE with weight 0, and
      // the value uses REMAINDER with weight 1, which ends the row. Values therefore take all
      // spare width, and captions stay as narrow as their text.
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE; 
      gridbag.setConstraints(telLabel,c );
      phrPanel.add(telLabel);
      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(tel,c );
      phrPanel.add(tel);
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE; 
      gridbag.setConstraints(faxLabel,c );
      phrPanel.add(faxLabel);
      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(fax,c );
      phrPanel.add(fax);
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE; 
      gridbag.setConstraints(emailLabel,c );
      phrPanel.add(emailLabel);
      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(email,c );
      phrPanel.add(email);
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE; 
      gridbag.setConstraints(webLabel,c );
      phrPanel.add(webLabel);
      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(web,c );
      phrPanel.add(web);
      
      String str = useByThoseWhoHaveBeenApprovedMsg;
      regulationInfo.setText(str);
      // Three rows set the area's preferred height; line wrapping fits the sentence into that
      // width.
      regulationInfo.setRows(3);
     
      companyPanel.setLayout(new BorderLayout());
      companyPanel.add(wgLogo,BorderLayout.NORTH);
      companyPanel.add(phrPanel, BorderLayout.CENTER);
      companyPanel.add(regulationInfo, BorderLayout.SOUTH);
    }

    /**
     * versionProperties is read here during jbInit, which is why the constructor assigns it first.
     */
    private void createCopyrightPanel()
    {
      copyrightPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      copyrightPanel.setBackground(BACKGROUND_COLOR);
      
      String copyRightInfo = "";
        
      String copyright = versionProperties != null ? versionProperties.getProperty("legal.copyright") : null;
      if (copyright != null)
          copyRightInfo += copyright;
      else
          copyRightInfo += copyrightStr;
      
      copyRightInfo += " " + allRightsReservedLbl + "\n\n";
      
      copyRightInfo += tradeMarkStr;
      
      copyInfo.setText(copyRightInfo);
      
      copyrightPanel.setLayout(new BorderLayout());
      
      copyLink.setText(updatedCopyrightStr);
      
      HyperLinkLabel docCopyLink = new HyperLinkLabel("http://www.vendor.example/help/documentation/", "http://www.vendor.example/help/documentation/");
      docCopyLink.setBackground(BACKGROUND_COLOR);
      // TOP alignment keeps the link text at the top of its cell when the row is taller than the
      // text.
      docCopyLink.setVerticalAlignment(JLabel.TOP);
      
      JPanel cpyrhtPanel = new JPanel();
      cpyrhtPanel.setBackground(BACKGROUND_COLOR);
      GridBagLayout gridbag2 = new GridBagLayout();
      cpyrhtPanel.setLayout(gridbag2);
      GridBagConstraints c2 = new GridBagConstraints();
      c2.anchor = GridBagConstraints.NORTHWEST;
      c2.fill   = GridBagConstraints.BOTH;
      c2.insets = new Insets(2,1,0,0);
      c2.ipadx  = 0;
      c2.ipady  = 0;
      // copyInfo and copyLink each take a full row through REMAINDER with weightx 1, so their text
      // wraps to the panel width.
      c2.weightx = 1.0;
      c2.weighty = 0.0;
      c2.gridwidth = GridBagConstraints.REMAINDER;
      gridbag2.setConstraints(copyInfo,c2 );
      cpyrhtPanel.add(copyInfo);
      gridbag2.setConstraints(copyLink,c2);
      cpyrhtPanel.add(copyLink);
      
      // The documentation link gets weight 0 and RELATIVE width, so it keeps its natural width at
      // the left of the last row.
      c2.weightx = 0.0;
      c2.gridwidth = GridBagConstraints.RELATIVE; 
      gridbag2.setConstraints(docCopyLink,c2);
      cpyrhtPanel.add(docCopyLink);
      
      // NORTH keeps the block at the top and at its preferred height instead of stretching it over
      // the tab.
      copyrightPanel.add(cpyrhtPanel, BorderLayout.NORTH);
    }

    /**
     * Close the dialog.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The OK button is the only component that registers this listener.
        dispose();
    }

    /**
     * Runs first in the static initializer so that every string has a value even if the bundle
     * cannot be loaded or a key is missing.
     */
    private static void resourceDefaults()
    {        
        copyRightLbl = "Copyright";
        fileInfoLbl = "File Information";
        productInfoLbl = "Product Information";
        fileVersionLbl = "Product Version";
        allRightsReservedLbl = "All rights reserved.";
        okBtn = "OK";
        productTabPane = "Product";
        companyTabPane = "Company";
        telLbl = "Tel:";
        faxLbl = "Fax:";
        emailLbl = "Email:";
        webLbl   = "Web:";
        aboutDialogTitle = "About";
        oblaToSystemManagerLbl = "Example Vendor System Manager";
        BuildVersionLbl = "(Build {0})";
        oblaToAddressStr = "<html><h2>Example Vendor Corp</h2>" + 
                               "<body>100 Example Street<br>Suite 100<br>Springfield, ST 00000<br>United States<br><br></body></html>";
        copyrightStr = "Copyright\u00A9 1998 - 2008 Example Vendor Corp. All rights reserved.";
        oblaToRegistrationInfoStr = "Example Vendor, the Example Vendor logo, LiveSecurity, Fireware and Firebox, and any other word listed as a trademark in "
                                 + "the \"Terms of Use\" portion of the Example Vendor Web site are registered trademarks or trademarks of Example Vendor "
                                 +"Corp and/or it's subsidiaries in the United States and/or other countries. All other trademarks are the property of their respective "
                                 +"owners.";
        oblaToUsStr = "Printed in the United States of America.";
        oblaToPublicationInfoStr = "Publication ID: 276-2559-002";
        oblaToTextIdInfoStr = "Text ID: 276-2559-002";
        oblaToDocVersionInfoStr = "Doc Version: 10.0";
        oblaToRevisedInfoStr = "Revised: January 18, 2008";
        oblaToPatentNosInfoStr = "U.S. Patent Nos. 6,493,752; 6,597,661; D473,879. Other Patents Pending.";
        completeCopyrightStr = "Complete copyright, trademark, patent, and licensing information can be found in the Reference Guide. You can find this document online at:";
        useByThoseWhoHaveBeenApprovedMsg = "For use by those who have been approved by Example Vendor Corp in accordance with the U.S. government export regulations.";
        tradeMarkStr = "All trademarks or trade names mentioned herein, if any, are the property of their respective owners.";
        updatedCopyrightStr = "Complete copyright, trademark, patent, and licensing information can be found in the Copyright and Licensing Guide, available online at";           
    }   

    /**
     * Each key replaces its default only when LocalizeUtils.getResStr returns non-null. Generic
     * captions use the shared "ui." keys, while dialog-specific ones use "AboutDialog.ui." or
     * "AboutDialog.msg.".
     */
    private static void initLocalization() 
    {
        try
        {
            String tmpStr = "";
            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.copyRightLbl" )) != null)
                copyRightLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.fileInfoLbl" )) != null)
                fileInfoLbl = tmpStr;

            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.productInfoLbl" )) != null)
                productInfoLbl = tmpStr;
                
            // The key name differs from the field: ui.productVersionLbl fills fileVersionLbl.
            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.productVersionLbl" )) != null)
                fileVersionLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.allRightsReservedLbl" )) != null)
                allRightsReservedLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "ui.okBtn" )) != null)
                okBtn = tmpStr;

            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.productTabPane" )) != null)
                productTabPane = tmpStr;

            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.companyTabPane" )) != null)
                companyTabPane = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.telLbl" )) != null)
                telLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.faxLbl" )) != null)
                faxLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.emailLbl" )) != null)
                emailLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.webLbl" )) != null)
                webLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.aboutDialogTitle" )) != null)
                aboutDialogTitle = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToSystemManagerLbl" )) != null)
                oblaToSystemManagerLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.BuildVersionLbl" )) != null)
                BuildVersionLbl = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToAddressStr" )) != null)
                oblaToAddressStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.copyrightStr" )) != null)
                copyrightStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToRegistrationInfoStr" )) != null)
                oblaToRegistrationInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToUsStr" )) != null)
                oblaToUsStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToPublicationInfoStr" )) != null)
                oblaToPublicationInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToTextIdInfoStr" )) != null)
                oblaToTextIdInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToDocVersionInfoStr" )) != null)
                oblaToDocVersionInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToRevisedInfoStr" )) != null)
                oblaToRevisedInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.oblaToPatentNosInfoStr" )) != null)
                oblaToPatentNosInfoStr = tmpStr;
                
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.completeCopyrightStr" )) != null)
                completeCopyrightStr = tmpStr;
        
            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.msg.useByThoseWhoHaveBeenApprovedMsg" )) != null)
                useByThoseWhoHaveBeenApprovedMsg = tmpStr;

            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.tradeMarkStr" )) != null)
                tradeMarkStr = tmpStr;

            if ( (tmpStr = LocalizeUtils.getResStr( res, "AboutDialog.ui.updatedCopyrightStr" )) != null)
                updatedCopyrightStr = tmpStr;
        } catch( Throwable t )
        {
            t.printStackTrace();
            System.out.println(t);
        }
    }
    
    /**
     * Defaults come first and localization second, so a failure in
     * WgResourceBundleLoader.getBundle or in the lookups leaves usable English text rather than
     * nulls.
     */
    static
    {
        try
        {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch( Throwable t )
        {
            System.out.println(t);
        }
    }
    
    /** Inner subclass to add a line of text with a hyperlink */
    public class HyperLinkLabel extends JLabel implements MouseListener{

        /**
         * The hand cursor is shown while the mouse is over the label.
         */
        private Cursor IN_FOCUS_CURSOR = new Cursor(Cursor.HAND_CURSOR);
        private String url = null;
        /**
         * Overwritten on each mouse entry with the component's current cursor, so it can be
         * restored on exit.
         */
        private Cursor normalCursor =  new Cursor(Cursor.DEFAULT_CURSOR);       

        public  HyperLinkLabel(String displayName, String url){
            
            // setURL must run before setDisplayText, because the anchor built there embeds the url
            // field. A null displayName throws from startsWith.
            this.setURL(url);
            this.setDisplayText(displayName);
            this.addMouseListener(this);           
        }        
        
        public void setDisplayText(String displayName){
            
            // Text that is already HTML is shown unchanged; any other text is wrapped in an anchor
            // whose href is the url.
            if(displayName.startsWith("<html>"))
                this.setText(displayName);
            else
                this.setText("<html><a href=\"" + url + "\">" + displayName + "</a></html>");
        }
        
        public void setURL(String url){
            this.url =  url;
        }
        
        public void mousePressed(MouseEvent e) {            
        }       
        /**
         * The link fires on mouse release, not on click, so it opens even if the mouse moved
         * slightly between press and release.
         */
        public void mouseReleased(MouseEvent e) {
    
    	    if(url == null || url.equals(""))
            return;

        	// The array form of exec passes the URL as one argument with no shell parsing.
        	// rundll32 with url.dll,FileProtocolHandler is the Windows shell route that opens the
        	// default handler for the URL.
        	String	parts[] = 
        		{
        		"rundll32",
        		"url.dll,FileProtocolHandler",
        		url
        		};
        				
        	// Open the URL
        	try	{
                Runtime.getRuntime().exec(parts);
            	}
        	catch(Throwable ex)	{
        	    ex.printStackTrace();
        	}
        }
        
    	public void mouseEntered(MouseEvent e) {
            // Saving the component's own cursor, instead of assuming the default, restores
            // whatever cursor was set before entry.
            Component comp = (Component) e.getComponent();
            // store the normal cursor to be used later. 
            normalCursor = comp.getCursor();
            comp.setCursor(IN_FOCUS_CURSOR);
        }

        public void mouseExited(MouseEvent e) {
            Component comp = (Component) e.getComponent();
            comp.setCursor(normalCursor);
        }            
        public void mouseClicked(MouseEvent e) {
        }
    }
    
    /**
     * Inner subclass to add multi-line text with soft breaks
     */
    public class MultiLineText extends JTextArea{

    public MultiLineText(String txt, Color color){
        super(txt);
        setDefaultOptions(color);
    }

    public MultiLineText(Color color){
        super();
        setDefaultOptions(color);
    }

    /**
     * These two constructors pass the area's current background, so setDefaultOptions effectively
     * keeps it.
     */
    public MultiLineText(String txt){
        super(txt);
        setDefaultOptions(getBackground());
    }
    
    public MultiLineText(){
        super();
        setDefaultOptions(getBackground());
    }


    private void setDefaultOptions(Color color){
        // A null colour leaves the inherited background unchanged; the wrapping and read-only
        // settings always apply.
        if(color != null)
            setBackground(color);
        setWrapStyleWord(true);
        setLineWrap(true);
        setEditable(false);
    }    
    }
}
