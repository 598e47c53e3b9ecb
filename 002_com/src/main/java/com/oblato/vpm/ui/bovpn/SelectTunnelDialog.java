/*
 * Shows a modal dialog that lists the names of the configured BOVPN tunnels and lets the user pick
 * one. The constructor builds the widgets in jbInit, fills the list in initialize, sizes the
 * window with pack and then disables OK until a row is selected. OK, or a double-click on a row,
 * stores the selected name and closes the dialog, and callers read it afterwards through
 * getTunnel. The labels come from a resource bundle, with built-in English text used for any key
 * that has no value.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectTunnelDialog extends UtilDialog
{
    static Logger logger = Logger.getLogger(SelectTunnelDialog.class);

    // UI Resource
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

    /**
     * The defaults are set before the bundle is loaded, so if getBundle throws, the dialog still
     * has its English labels and only the error is logged.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }

    // 	UI Text resources (set by the static initializer above)
    private static String strTitle;
    private static String btnOKtext;
    private static String btnCanceltext;
    
    /**
     * Static initializers run in textual order, so this line reads strTitle after the static block
     * has set it, and TITLE gets the localized title.
     */
    static final String TITLE = strTitle;
    
    private IPropertyManager propManager;

    /**
     * Empty until OK is pressed with a selection, so getTunnel returns "" after Cancel or when the
     * dialog is closed some other way.
     */
    private String tunnel = "";
  
    /** constructors. */
    
    public SelectTunnelDialog(Frame parent, IPropertyManager propMgr)
    {
        super(parent, TITLE, true);
        
        Assert.isTrue(propMgr != null);
        
        propManager = propMgr;

        try
        {
            // The order matters: jbInit creates the list and buttons that initialize fills, pack
            // sizes the window to them, and initializeState must come last because it reads the
            // list's selection.
            jbInit();
            
            initialize();
            
            pack();
            
            initializeState();
            
            setResizable(true);
        }
        catch (Throwable ex)
        {
        	ex.printStackTrace();
            logger.error(ex.getMessage());
        };
    }
    
    public SelectTunnelDialog(Dialog parent, IPropertyManager propMgr)
    {
        super(parent, TITLE, true);
        
        Assert.isTrue(propMgr != null);
        
        propManager = propMgr;
        
	try
	{
	    jbInit();
	    
            initialize();
            
            pack();
            
            initializeState();
            
            setResizable(true);
            
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        };
    }
    
    /**
     * Returns the tunnel's name, not the BovpnTunnelObj, because the list model holds only names.
     */
    public String getTunnel() { return tunnel; }

    //******************************************************
    //
    // Data objects and display names
    //******************************************************

    private void initialize()
    {
        setTitle(TITLE);
        
        // The cast assumes the manager returns a BovpnTunnelObj array for the "bovpn-tunnel" key.
        BovpnTunnelObj[] tuns = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
        // Sorts the objects by their natural ordering, so BovpnTunnelObj must be Comparable or
        // Arrays.sort throws ClassCastException; the sort happens before the names are taken, so
        // the list follows that ordering.
        Arrays.sort(tuns);

        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < tuns.length; i++)
            model.addElement(tuns[i].getName());

        lstTunnels.setModel(model);
        
        // Set the default button
        getRootPane().setDefaultButton(btnOK);
    }

    /** Initializes the state of the content. */

	private void initializeState()
	{
	    setContentState();
	}
	
    //******************************************************
    //
    // UI to data objects
    //******************************************************

	public void setContentState()
	{
	    // OK is enabled exactly when a row is selected. After initialize nothing is selected, so
	    // the dialog opens with OK disabled.
	    if (lstTunnels.getSelectedValue() == null)
		btnOK.setEnabled(false);
	    else
		btnOK.setEnabled(true);
	}
	
    //******************************************************
    //
    // UI components
    //******************************************************


    Border border1;
    JPanel pnlRoot = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JScrollPane scpTunnels = new JScrollPane();
    JList lstTunnels = new JList();

    private void jbInit() throws Exception
    {
        // Empty border insets, in the order top, left, bottom, right.
        border1 = BorderFactory.createEmptyBorder(12,12,11,11);

        pnlRoot.setLayout(xYLayout1);
        pnlRoot.setBorder(border1);
        btnOK.setText(btnOKtext);
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOK_actionPerformed(e);
            }});


        btnCancel.setText(btnCanceltext);
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }});
        
        scpTunnels.setAlignmentX((float) 0.5);

	// Single selection mode means getSelectedValue in the OK handler returns the only chosen name.
	lstTunnels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	lstTunnels.addMouseListener(new MouseAdapter()
	{
	    public void mouseClicked(MouseEvent e)
	    {
		lstTunnels_mouseClicked(e);
	    }
	});
	lstTunnels.addListSelectionListener(new ListSelectionListener()
	{
	    public void valueChanged(ListSelectionEvent e)
	    {
		lstTunnels_valueChanged(e);
	    }
	});
	
	getContentPane().add(pnlRoot, BorderLayout.CENTER);
        pnlRoot.add(btnCancel, new XYConstraints(225, 30, 67, -1));
        pnlRoot.add(btnOK, new XYConstraints(225, 0, 67, -1));
        // The list is 210 wide at x 0, and both buttons sit at x 225, leaving a 15-pixel gap. OK
        // is at y 0 and Cancel is 30 below it.
        pnlRoot.add(scpTunnels, new XYConstraints(0, 0, 210, 180));
        scpTunnels.getViewport().add(lstTunnels, null);
    }

    //******************************************************
    //
    // UI Handlers
    //
    //******************************************************

    void btnOK_actionPerformed(ActionEvent e)
    {
	try
	{
	    // Cleared first so that a name from an earlier OK press is not kept when nothing is
	    // selected now.
	    tunnel = "";
	    
	    // The model holds only the Strings added in initialize, so the cast below cannot fail.
	    Object obj = lstTunnels.getSelectedValue();
	    if (obj != null)
		tunnel = (String)obj;

	    super.ok();
	}
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
	try
	{
	    super.cancel();
	}
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
    }
    
    void lstTunnels_valueChanged(ListSelectionEvent e)
    {
	// Skips the events fired while the selection is still changing and updates OK once, when it
	// settles.
	if (e.getValueIsAdjusting() == false)
	    setContentState();
    }
    
    void lstTunnels_mouseClicked(MouseEvent e)
    {
	try
	{
	    // A double-click on a row works as a shortcut for OK; a single click only refreshes the OK
	    // button state.
	    if (e.getClickCount() == 2)
	    {
		// A double-click on empty space below the rows leaves no selection, so nothing happens.
		if (lstTunnels.getSelectedIndex() == -1)
		    return;

		// Passing null is fine because btnOK_actionPerformed never reads its event.
		btnOK_actionPerformed(null);
	    }
	    else
		setContentState();
	}
	catch(Throwable ex)
	{
		ex.printStackTrace();
		logger.error(ex.getMessage(), ex);
	}
    }
    
    // Initialize localization components
    private static void resourceDefaults()
    {
	// These values stay in use for any key that initLocalization cannot find.
	strTitle = "Select BOVPN IPSec Tunnel";
	btnOKtext = "OK";
	btnCanceltext = "Cancel";
    }


    private static void initLocalization()
    {
	try
	{
	    String tmp;

	    tmp = LocalizeUtils.getResStr(res, "SelectTunnelDialog.ui.Title");
	    // A null from getResStr keeps the default, so each key is optional in the bundle.
	    if (tmp != null)
		strTitle = tmp;

	    tmp = LocalizeUtils.getResStr(res, "SelectTunnelDialog.ui.btnOK");
	    if (tmp != null)
		btnOKtext = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "SelectTunnelDialog.ui.btnCancel");
	    if (tmp != null)
		btnCanceltext = tmp;
        }
	catch (Throwable ex)
	{
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
