/*
 * Dialog shell that places an AbstractPropPane above a UtilButtonPanel and links the two. A
 * subclass constructs it and then calls initialize. initialize lays out the panels, and only
 * afterwards reads the pane's content state, makes OK the default button and registers the dialog
 * as a listener on both panels. Button presses go to the pane first and then to UtilDialog's own
 * ok, apply or cancel. Content status changes turn OK and Apply on or off.
 */
package com.oblato.adminui.util;

import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class CommonPropDialog extends UtilDialog implements ContentStatusListener, ButtonActionsListener
{
    static Logger logger = Logger.getLogger(CommonPropDialog.class);

    private JPanel pnlRoot = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private Border border1;

    private AbstractPropPane panelMain;
    private UtilButtonPanel panelButton;
    private boolean widerBorder;

    public CommonPropDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    public CommonPropDialog(Dialog dialog, String title, boolean modal)
    {
        super(dialog, title, modal);
    }
    
    /**
     * Both panels must be non-null before this runs, since initGUI adds them and inializeState
     * calls into them.
     */
    protected void initialize(AbstractPropPane panelMain, UtilButtonPanel panelButton,
            boolean widerBorder)
    {
        this.panelMain = panelMain;
        this.panelButton = panelButton;
        this.widerBorder = widerBorder;
        initGUI();
        inializeState();
    }

    protected void initGUI()
    {
        try
        {
            jbInit();
            pack();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    protected void inializeState()
    {
        if (panelButton.getOkButton() != null)
        {
            getRootPane().setDefaultButton(panelButton.getOkButton());
        }

        // The buttons start in the pane's current state; later changes arrive through
        // notifyContentStatus once the listener is added below.
        boolean contentState = panelMain.getContentState();

        if (panelButton.getOkButton() != null)
        {
            panelButton.getOkButton().setEnabled(contentState);
        }

        if (panelButton.getApplyButton() != null)
        {
            panelButton.getApplyButton().setEnabled(contentState); 
        }

        panelMain.addContentStatusListener(this);

        panelButton.addButtonActionsListener(this);
    }

    private void jbInit() throws Exception
    {
        // widerBorder drops the 12/12/11/11 padding entirely, so the pane reaches the dialog
        // edges.
        if (widerBorder)
        {
            border1 = BorderFactory.createEmptyBorder(0, 0, 0, 0);
        }
        else
        {
            border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
        }
        pnlRoot.setLayout(borderLayout1);
        borderLayout1.setVgap(16);
        pnlRoot.setBorder(border1);
        this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
        
        pnlRoot.add(panelButton, BorderLayout.SOUTH);
        pnlRoot.add(panelMain, BorderLayout.CENTER);
    }

    public void notifyOKAction()
    {
        try
        {
            // The pane decides the outcome: 0 runs UtilDialog's ok(), -1 runs cancel(), and any
            // other value leaves the dialog as it is.
            int ret = panelMain.ok();

            if (ret == 0)
            {
                ok();
            }
            else if (ret == -1)
            {
                cancel();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyApplyAction()
    {
        try
        {
            // The pane's return code is ignored here; UtilDialog's apply() runs unless the pane
            // throws.
            panelMain.apply();
            super.apply();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyCancelAction()
    {
        try
        {
            // The pane is told first, then UtilDialog's cancel() runs; an exception from the pane
            // skips the cancel() call.
            panelMain.cancel();
            super.cancel();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyHelpAction()
    {
        try
        {
            panelMain.help();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public void notifyContentStatus(boolean contentStatus)
    {
        // The null checks allow button panels that have no OK or Apply button.
        if (panelButton.getOkButton() != null)
        {
            panelButton.getOkButton().setEnabled(contentStatus);
        }

        if (panelButton.getApplyButton() != null)
        {
            panelButton.getApplyButton().setEnabled(contentStatus);
        }
    }
    
    public Object getUserObject()
    {
        return panelMain.getUserObject();
    }

}
