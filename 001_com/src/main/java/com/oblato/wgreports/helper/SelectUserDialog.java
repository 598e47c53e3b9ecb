/*
 * Modal dialog that asks for a user name with an authentication domain, an IP address and a host
 * name, and accepts any one of them. The constructors build the widgets through createContents and
 * createMainPanel, size the dialog from resource values and place it over the owner. The caller
 * shows the dialog, then reads getReturnCode and, on YES_OPTION, the values from getUser, getIP
 * and getHost. getUser appends the chosen domain to a bare user name. The three suggestion models
 * are static, so all dialog instances share their entries.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;
import com.oblato.wgreports.util.combobox.ComboBoxSuggest;
import com.oblato.wgreports.util.combobox.SortedComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class SelectUserDialog extends JDialog
{
    private static Logger logger = Logger.getLogger(SelectUserDialog.class);
    
    public static String fontName = ReportManager.appConf.getFontName();

    /**
     * These static models outlive each dialog, so whatever entries they hold carry over to every
     * later dialog in the same JVM.
     */
    private static SortedComboBoxModel userModel = new SortedComboBoxModel();
    private static SortedComboBoxModel ipModel   = new SortedComboBoxModel();
    private static SortedComboBoxModel hostModel = new SortedComboBoxModel();
    
    /**
     * Starts as CANCEL_OPTION, so closing the window without pressing a button reads as a cancel.
     * Only the OK handler sets YES_OPTION.
     */
    private int returnCode = JOptionPane.CANCEL_OPTION;
    
    /**
     * Selects the styling. When true, the buttons get the glass images and sit on a gradient panel
     * instead of an etched control panel.
     */
    private boolean darkbackground = false;
    
    /**
     * Choices for cbxDomain. In getUser, the selected entry is appended to any user name that has
     * no "@".
     */
    private static String[] domains = {
        "Firebox-DB",
        "Active Directory",
        "SecurID",
        "RADIUS",
        "LDAP",
       };

    private JLabel greetings;

    private Window parent;
    
    private ComboBoxSuggest userField;
    private ComboBoxSuggest ipField;
    private ComboBoxSuggest hostField;
    private JComboBox cbxDomain = new JComboBox(domains);
    
    private FancyButton helpButton;
    private FancyButton okButton;
    private FancyButton cancelButton;

    private URL normalImage;
    private URL focusImage;
    
    /**
     * Default preferred size in pixels. The "user.dialog.width" and "user.dialog.height" resource
     * values replace it when present.
     */
    private int width = 325;
    private int height = 270;

    public SelectUserDialog(Dialog owner)
    {
        super(owner, true);

        parent = owner;
        // Any failure here is logged, including a NumberFormatException from a non-numeric size
        // value. The dialog is still positioned and returned, possibly without its preferred size
        // set.
        try
        {
            createContents();
            Object widthStr = ReportManager.ids.getObject("user.dialog.width");
            if (widthStr != null) {
                width = Integer.parseInt(widthStr.toString());
            }
            Object heightStr = ReportManager.ids.getObject("user.dialog.height");
            if (heightStr != null) {
                height = Integer.parseInt(heightStr.toString());
            }
            setPreferredSize(new Dimension(width, height));
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        // Runs outside the try, so the dialog is positioned even when building or sizing failed.
        snapToOffCenter(owner);
    }

    /**
     * Performs the same steps as the Dialog constructor, but for a Frame owner.
     */
    public SelectUserDialog(Frame owner)
    {
        super(owner, true);

        parent = owner;
        try
        {
            createContents();
            Object widthStr = ReportManager.ids.getObject("user.dialog.width");
            if (widthStr != null) {
                width = Integer.parseInt(widthStr.toString());
            }
            Object heightStr = ReportManager.ids.getObject("user.dialog.height");
            if (heightStr != null) {
                height = Integer.parseInt(heightStr.toString());
            }
            setPreferredSize(new Dimension(width, height));
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        snapToOffCenter(owner);
    }

    
    public int getReturnCode() {
        return returnCode;
    }
    
    
    /**
     * Example: "jsmith" with "LDAP" selected gives "jsmith@LDAP", while "jsmith@corp" is returned
     * unchanged because it already has an "@". A null or empty value falls through and is returned
     * as selected, with no domain added.
     */
    public String getUser() {
        String user = (String)userField.getSelectedItem();
        if (user != null && user.length() > 0) {
            if (user.indexOf("@") != -1)
                return user;
            else
                return user + "@" + cbxDomain.getSelectedItem().toString();
        }
        
        return (String)userField.getSelectedItem();
    }
    
    
    public String getIP() {
        return (String)ipField.getSelectedItem();
    }
    
    
    public String getHost() {
        return (String)hostField.getSelectedItem();
    }
    
    
    private void createContents() throws Exception
    {
        // Set the title of the dialog.
        setTitle(ReportManager.ids.getString("user.dialog.title"));
        // Set the greetings for dialog.
        greetings = new JLabel(ReportManager.ids.getString("user.dialog.greetings"));

        // Create our main content pane. Add padding and add things to the layout.
        //
        JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(greetings, BorderLayout.NORTH);
        mainPanel.add(createMainPanel(), BorderLayout.CENTER);
        
        
        normalImage = ReportUtils.getURL("BlueGlass.png");
        focusImage = ReportUtils.getURL("GoldGlass.png");
        
        okButton = new FancyButton(ReportManager.ids.getString("ok"));
        if (darkbackground) 
            okButton.setBackgroundImage(normalImage, focusImage);

        okButton.addActionListener( new ActionListener() {
            // This gets called when you press the button.
            //
            public void actionPerformed( ActionEvent e ) {
                String user = (String)userField.getSelectedItem();
                String ip = (String)ipField.getSelectedItem();
                String host = (String)hostField.getSelectedItem();
                
                // At least one of the three fields must hold non-blank text. Otherwise a warning
                // is shown and the dialog stays open with returnCode unchanged.
                if ((user == null || user.trim().length() == 0)
                        && (ip == null || ip.trim().length() == 0)
                        && (host == null || host.trim().length() == 0)) {
                    JOptionPane.showMessageDialog(parent, 
                            ReportManager.ids.getString("user.dialog.msg"),
                            ReportManager.ids.getString("error_title"),
                            JOptionPane.WARNING_MESSAGE);
                    
                    return;
                }
                
                returnCode = JOptionPane.YES_OPTION;
                // Disposing ends the modal wait in the caller, which then reads getReturnCode and
                // the field getters.
                dispose();
            }
        });
        
        cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
        if (darkbackground) 
            cancelButton.setBackgroundImage(normalImage, focusImage);

        cancelButton.addActionListener( new ActionListener() {
            // This gets called when you press the button.
            //
            public void actionPerformed( ActionEvent e ) {
                returnCode = JOptionPane.CANCEL_OPTION;
                dispose();
           }
        });

        helpButton = new FancyButton(ReportManager.ids.getString("help"));
        if (darkbackground) 
            helpButton.setBackgroundImage(normalImage, focusImage);

        // Help is wired through HelpManager, not through an action listener on this dialog.
        HelpManager.registerHelpKey(helpButton);
        HelpManager.getInstance().registerAction(helpButton);

        this.setLayout( new BorderLayout( 5, 5));

        // With a nonzero row count, GridLayout ignores the column count, so the three buttons fill
        // one row of three equal cells.
        JPanel buttons = new JPanel( new GridLayout( 1, 2, 3, 3));
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add( helpButton);
        
        // Light styling uses an etched, padded panel. Dark styling makes the button grid
        // transparent and overlays it on a gradient that runs from gray to black.
        if (!darkbackground) {
            JPanel controlPanel = new JPanel( new FlowLayout( FlowLayout.TRAILING, 5, 2));
            controlPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder( 5, 5, 5, 5)));
            controlPanel.add( buttons);

            this.add( mainPanel, BorderLayout.CENTER);
            this.add( controlPanel, BorderLayout.SOUTH );
        }
        else {
            buttons.setOpaque(false);
            JPanel flowPanel = new JPanel( new FlowLayout( FlowLayout.TRAILING, 5, 2));
            flowPanel.add( buttons );
            
            MultiGradientPanel gradient = new MultiGradientPanel(
                    new Color[] { new Color(102, 102, 102), new Color(63, 63, 63), new Color(0, 0, 0)}, 
                    new float[] {0.0f, 0.7f, 1.0f}
            );
            
            OverlapPanel buttonOverlapPanel = new OverlapPanel(flowPanel, gradient);
            
            this.add(mainPanel, BorderLayout.CENTER);
            this.add(buttonOverlapPanel, BorderLayout.SOUTH );
        }
        // Makes Enter trigger the OK handler, including its validation.
        getRootPane().setDefaultButton(okButton);
    }
    
    
    private JPanel createMainPanel() {
        final JPanel mainPanel = new JPanel();
        
        // Assigned before any ComboBoxSuggest is built here. Because the field is static, the
        // value applies to every instance.
        ComboBoxSuggest.CLEAR_HISTORY = ReportManager.ids.getString("msg_72");
        
        JLabel userLbl = new JLabel( ReportManager.ids.getString("user.dialog.user") );
        userLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        userField = new ComboBoxSuggest(userModel);
        // Prototype values only set the combo's preferred width. They are never added as items.
        userField.setPrototypeDisplayValue("OblaTo User 1");
        userField.setActionCommand("Set user");
        userField.setEditable(true);
        
        JLabel domainLbl = new JLabel( ReportManager.ids.getString("user.dialog.domain") );
        domainLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Resets the domain to the first entry each time the panel is built.
        cbxDomain.setSelectedIndex(0);

        JLabel ipLbl = new JLabel( ReportManager.ids.getString("user.dialog.ip") );
        ipLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        ipField = new ComboBoxSuggest(ipModel);
        ipField.setPrototypeDisplayValue("111.111.111.111");
        ipField.setActionCommand("Set server");
        ipField.setEditable(true);
        
        JLabel hostLbl = new JLabel( ReportManager.ids.getString("user.dialog.host") );
        hostLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        hostField = new ComboBoxSuggest(hostModel);
        hostField.setPrototypeDisplayValue("My laptop");
        hostField.setActionCommand("Set host");
        hostField.setEditable(true);
        
        // Lay out the labels and fields in two columns, one row per
        // label/field pair, with padding around the sides.
        //
        final int padding = 5;
        mainPanel.setLayout( new GridBagLayout());
        mainPanel.setBorder(
            BorderFactory.createEmptyBorder(10, padding, padding, 15));

        // Set the constraints on our grid.
        //
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor     = GridBagConstraints.NORTHWEST;
        gc.fill       = GridBagConstraints.HORIZONTAL;
        gc.insets     = new Insets( 0, padding, padding, 0);
        gc.weightx    = 0.0;
        gc.weighty    = 0.0;

        // RELATIVE places the label in the next-to-last cell and REMAINDER ends the row with the
        // field, so each label/field pair forms its own row. Only the fields get weightx 0.3, so
        // extra width goes to the field column.
        gc.gridwidth = GridBagConstraints.RELATIVE;
        mainPanel.add( userLbl, gc);
        gc.weightx = 0.3;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add( userField, gc);
        
        // weightx and gridwidth are reset before each label because the same gc is reused for
        // every add.
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        mainPanel.add( domainLbl, gc);
        gc.weightx = 0.3;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add( cbxDomain, gc);
        
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        mainPanel.add( ipLbl, gc);
        gc.weightx = 0.3;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add( ipField, gc);

        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        mainPanel.add( hostLbl, gc);
        gc.weightx = 0.3;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add( hostField, gc);

        return (mainPanel);
    }
    
    
    //==============================================================================
    //snapToOffCenter
    //------------------------------------------------------------------------------
    //	Moves this dialog such that it is centered over the given component.
    //	Accepts null (or a component that is not showing), in which case the
    //	dialog is centered over the screen instead.
    //
    //==============================================================================
    private void snapToOffCenter(Component argComp)
    {
        // Worked example: an owner at (100, 50) with size 800x600 and a 325x270 dialog give cx =
        // 475/2 + 100 = 337 and cy = 330/2 + 50 = 215.
        Point p;
        Dimension compD;
        if(argComp == null || !argComp.isShowing())
        {
            p = new Point(0, 0);
            compD = Toolkit.getDefaultToolkit().getScreenSize();
        }
        else
        {
            p = argComp.getLocationOnScreen();
            compD = argComp.getSize();
        }
        Dimension d = this.getSize();
        int cx = (compD.width - d.width) / 2 + p.x;
        int cy = (compD.height - d.height) / 2 + p.y;
        // Clamping at zero keeps the top-left corner on screen whenever the centered position
        // would be negative, as when the dialog is larger than the area it is centered over.
        this.setLocation(Math.max(cx, 0), Math.max(cy, 0));
    } 

}
