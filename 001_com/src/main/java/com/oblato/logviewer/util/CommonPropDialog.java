/*
 * Dialog that places an AbstractPropPane above a UtilButtonPanel and wires the two together.
 * Button presses come back as ButtonActionListener calls, which it forwards to the pane before
 * running the dialog's own ok, apply or cancel. The pane's content-status events enable or disable
 * the OK and Apply buttons. A subclass must call initialize after construction; until then both
 * panels are null. Exceptions thrown by the pane are logged and leave the dialog open.
 */
package com.oblato.logviewer.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Properties dialog that displays a main panel in the center and
 * a button panel at the bottom.
 *
 */
public class CommonPropDialog extends com.oblato.logviewer.util.UtilDialog implements ContentStatusListener, ButtonActionListener {
    static Logger logger = Logger.getLogger(CommonPropDialog.class);

    private JPanel pnlRoot = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private Border border1;
    private AbstractPropPane panelMain;
    private UtilButtonPanel panelButton;
    private boolean widerBorder;

    /**
     * Class constructor.  Creates a new instance.
     * @param parent parent frame
     * @param title dialog title
     * @param modal if <code>true</code> the dialog blocks input to other windows
     */
    public CommonPropDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    /**
     * Class constructor.  Creates a new instance.
     * @param parent parent dialog
     * @param title dialog title
     * @param modal if <code>true</code> the dialog blocks input to other windows
     */
    public CommonPropDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    /**
     * Performs initialization of the user interface and dialog state.
     * @param panelMain main content panel
     * @param panelButton button panel
     * @param widerBorder if <code>true</code> draws a wider border around the dialog contents
     */
    protected void initialize(AbstractPropPane panelMain, UtilButtonPanel panelButton, boolean widerBorder) {
        // The fields are stored first because jbInit and inializeState both read them.
        this.panelMain = panelMain;
        this.panelButton = panelButton;
        this.widerBorder = widerBorder;

        initGUI();
        inializeState();
    }

    /**
     * Initializes the user interface.
     */
    protected void initGUI() {
        try {
            jbInit();
            pack();
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Initializes the dialog state.
     */
    protected void inializeState() {
        // Setup dialog's defaut button
        if (panelButton.getOkButton() != null) {
            // As the root pane's default button, OK is triggered when Enter is pressed in the
            // dialog.
            getRootPane().setDefaultButton(panelButton.getOkButton());
        }

        // Now that we know who the default button is, disable the OK and
        // Apply buttons, if necessary
        boolean status = panelMain.getContentState();
        if (panelButton.getOkButton() != null) {
            panelButton.getOkButton().setEnabled(status);
        }
        if (panelButton.getApplyButton() != null) {
            panelButton.getApplyButton().setEnabled(status);
        }

        // Monitor the local panel to listen for content changes
        panelMain.addContentStatusListener(this);

        // Listen for button actions
        panelButton.addButtonActionsListener(this);
    }

    /**
     * Builds the user interface.
     * @throws Exception if an exception occurs while building the UI
     */
    private void jbInit() throws Exception {
        // Create a padding border, wider when requested
        if (widerBorder) {
            // Empty border insets are top, left, bottom and right; the wide version adds 10 pixels
            // at top, left and right but keeps the bottom at 11.
            border1 = BorderFactory.createEmptyBorder(22,22,11,21);
        } else {
            border1 = BorderFactory.createEmptyBorder(12,12,11,11);
        }

        // Create the root panel
        pnlRoot.setLayout(borderLayout1);
        // Sets a 16-pixel gap between the main panel and the button panel.
        borderLayout1.setVgap(16);
        pnlRoot.setBorder(border1);
        this.getContentPane().add(pnlRoot, BorderLayout.CENTER);

        // Add the button panel to the bottom of the root panel
        pnlRoot.add(panelButton, BorderLayout.SOUTH);

        // Add the main panel to the center of the root panel
        pnlRoot.add(panelMain, BorderLayout.CENTER);
    }

    public void notifyOKAction() {
        int retVal;

        try {
            // Validate and apply changes
            retVal = panelMain.ok();
            // 0 closes normally, -1 cancels, and any other value keeps the dialog open.
            if (retVal == 0) {
                // Continue with normal close operation
                ok();
            } else if (retVal == -1) {
                // Cancel the dialog
                cancel();
            }
            // otherwise keep the dialog open
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyApplyAction() {
        try {
            // Apply the changes and update the properties
            panelMain.apply();

            // Continue with normal apply operation
            super.apply();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyCancelAction() {
        try {
            // Cancel the changes
            panelMain.cancel();

            // Continue with normal cancel operation
            super.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void notifyHelpAction() {
        try {
            // Display the help
            panelMain.help();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Called through the pane's fireContentStatus. It mirrors the status onto OK and Apply,
     * skipping whichever of those buttons the panel lacks.
     */
    public void notifyContentStatus(boolean state) {
        // Enable or disable the buttons, if necessary
        if (panelButton.getOkButton() != null) {
            panelButton.getOkButton().setEnabled(state);
        }
        if (panelButton.getApplyButton() != null) {
            panelButton.getApplyButton().setEnabled(state);
        }
    }
}
