/*
 * Shows a small fixed-size dialog with a status label, a progress bar and a Cancel button that
 * starts hidden, while a background task runs. The bar starts indeterminate and turns determinate
 * on the first "progress" event that propertyChange receives. The constructor does not register
 * the dialog as a listener, so the bar moves only after a caller registers it on a source such as
 * the SwingWorker. The Cancel handler cancels the worker, if the first constructor supplied one,
 * and disposes the dialog; the window's close box does nothing. Both constructors pack the dialog,
 * so snapToCenter can place it using its real size over a component or over the screen.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 ***********************************************************************
 * @Project: LogViewer
 * @Class: ProgressDialog
 * * JDialog that displays a JProgressBar
 ***********************************************************************
 */
public class ProgressDialog extends javax.swing.JDialog implements PropertyChangeListener {

    /**
     * Shared log4j logger; only the worker constructor logs construction failures through it.
     */
    static Logger logger = Logger.getLogger(ProgressDialog.class);

    private javax.swing.JButton btnCancel;
    private JLabelAA lblStatus;
    /**
     * Public as well as returned by getProgressBar, so callers can drive the bar directly instead
     * of through progress events.
     */
    public javax.swing.JProgressBar pb;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JPanel pnlProgress;
    private JFrame parent;
    /**
     * Stays null when the dialog is built with the three-argument constructor; the Cancel handler
     * then only closes the dialog.
     */
    private SwingWorker worker = null;

    /**
     * Creates new form ProgressDialog
     *
     * @param parent - parent frame
     * @param worker - worker thread (with built-in progress)
     * @param title - window title
     * @param modal - modal
     */
    public ProgressDialog(JFrame parent, SwingWorker worker, String title, boolean modal) {
        super(parent, title, modal);
        this.parent = parent;
        this.worker = worker;
        try {
            // The window's close box has no effect, so the dialog goes away only through Cancel or
            // a caller's setVisible/dispose.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // Shows the wait cursor while the pointer is over the dialog.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // initComponents must run first, because initialize attaches its listener to the
            // button that initComponents creates.
            initComponents();
            initialize();
            // Packing after the layout is built gives getSize() real values, which snapToCenter
            // relies on.
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialog.logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates new form ProgressDialog
     *
     * @param parent
     * @param title
     * @param modal
     */
    public ProgressDialog(JFrame parent, String title, boolean modal) {
        // Same setup as the worker constructor but with no worker, so Cancel only hides and
        // disposes; exceptions here are printed but not logged.
        super(parent, title, modal);
        this.parent = parent;
        try {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            initComponents();
            initialize();
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get progress bar
     *
     * @return
     */
    public JProgressBar getProgressBar() {
        return pb;
    }

    /**
     * Set status label
     *
     * @param status
     */
    public void setLabelText(String status) {
        // The html wrapper makes the label render its text as HTML, so any '<' or '&' in status is
        // read as markup rather than shown literally.
        lblStatus.setText("<html>" + status + "</html>");
    }

    private void initialize() throws Exception {
        btnCancel.setVisible(false);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            // when the 'Cancel' button is clicked
            public void actionPerformed(ActionEvent e) {
                // cancel(true) allows the worker's thread to be interrupted; the dialog is then
                // hidden and disposed whether or not a worker exists.
                if (worker != null) {
                    worker.cancel(true);
                }
                setVisible(false);
                dispose();
            }
        });
    }

    /**
     * Invoked when task's progress property changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the SwingWorker "progress" property is handled; other properties such as "state"
        // are ignored.
        if ("progress".equals(evt.getPropertyName())) {
            // The first progress event stops the indeterminate animation; later events only move
            // the bar.
            pb.setIndeterminate(false);
            // SwingWorker reports progress as an Integer from 0 to 100, which matches the bar's
            // default 0-100 range, so 40 fills 40 percent.
            int progress = (Integer) evt.getNewValue();
            pb.setValue(progress);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Nests the panels: the content pane holds pnlMain, and pnlMain holds the dark
        // pnlProgress, with the label above the bar and the Cancel button below it.
        pnlMain = new javax.swing.JPanel();
        pnlProgress = new javax.swing.JPanel();
        lblStatus = new JLabelAA();
        pb = new javax.swing.JProgressBar();
        btnCancel = new javax.swing.JButton();

        pnlMain.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);

        pnlProgress.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlProgress.setBorder(LogViewerConsts.BORDER_DARK_GRAY);

        lblStatus.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblStatus.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblStatus.setText(LogViewerConsts.RETRIEVING_DATA);

        // Reddish bar fill; the bar stays indeterminate until a progress event arrives.
        pb.setForeground(new java.awt.Color(255, 51, 51));
        pb.setIndeterminate(true);

        btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
        btnCancel.setOpaque(false);

        javax.swing.GroupLayout pnlProgressLayout = new javax.swing.GroupLayout(pnlProgress);
        pnlProgress.setLayout(pnlProgressLayout);
        // Horizontally the label and the bar share one column, with the label's preferred width at
        // 356, and the Cancel button sits in its own row after a fixed 152-pixel gap.
        pnlProgressLayout.setHorizontalGroup(
                pnlProgressLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlProgressLayout.createSequentialGroup()
                                .addGroup(pnlProgressLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(pnlProgressLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(pnlProgressLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(pb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)))
                                        .addGroup(pnlProgressLayout.createSequentialGroup()
                                                .addGap(152, 152, 152)
                                                .addComponent(btnCancel)))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically: the label is fixed at 40 pixels high, then comes a 17-pixel gap, the bar at
        // its preferred height, a stretchable gap of at least 8 pixels, and the button.
        pnlProgressLayout.setVerticalGroup(
                pnlProgressLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlProgressLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(17, 17, 17)
                                .addComponent(pb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                                .addComponent(btnCancel)
                                .addContainerGap())
        );

        javax.swing.GroupLayout pnlMainLayout = new javax.swing.GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        // pnlMain pads pnlProgress with default container gaps on the left and top, and with gaps
        // of at least 18 pixels on the right and 19 at the bottom.
        pnlMainLayout.setHorizontalGroup(
                pnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(pnlProgress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(18, Short.MAX_VALUE))
        );
        pnlMainLayout.setVerticalGroup(
                pnlMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(pnlProgress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(19, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(pnlMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(pnlMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Packs here as well; the constructor packs once more after initialize.
        pack();
    }

    /**
     * Snap this panel to the center of this component
     *
     * @param rel
     */
    public void snapToCenter(Component rel) {
        // A null reference leaves the dialog where it is.
        if (null == rel) {
            return;    // Safety check
        }
        // Retrieve component's position and size. If the provided component isn't showing,
        // assume a (0,0) position and the size of the screen
        Point xy;
        Dimension size;
        // getLocationOnScreen throws if the component is not showing, hence the fallback to the
        // screen origin and the screen size.
        if (rel.isShowing()) {
            xy = rel.getLocationOnScreen();
            size = rel.getSize();
        } else {
            xy = new Point(0, 0);
            size = (Toolkit.getDefaultToolkit()).getScreenSize();
        }

        // Use real dimensions -- getPreferredSize() may be inaccurate
        Dimension mySize = this.getSize();

        // Calculate the offset needed to place this component in the center
        // of the provided component or the screen.
        int vertOffset = (size.width - mySize.width) / 2;
        // vertOffset is computed from widths and moves x; horizOffset is computed from heights and
        // moves y. Example: a component at (100,50) sized 800x600 and a 400x200 dialog give
        // offsets 200 and 200, so the dialog lands at (300,250).
        int horizOffset = (size.height - mySize.height) / 2;

        // Apply the offset to the position and make sure the
        // component is entirely on the screen
        xy.x += vertOffset;
        xy.y += horizOffset;
        // Only negative coordinates are clamped to 0: a component at x=20 with an offset of -50
        // gives -30, which becomes 0. The right and bottom screen edges are not checked.
        if (xy.x < 0) {
            xy.x = 0;
        }
        if (xy.y < 0) {
            xy.y = 0;
        }

        // Set the position
        setLocation(xy.x, xy.y);
    }

}
