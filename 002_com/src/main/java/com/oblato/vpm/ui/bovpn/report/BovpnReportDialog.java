/*
 * Shows a dialog that renders configuration reports for selected BOVPN objects in an embedded
 * JavaFX web view. The user can switch between HTML and plain text and between basic and full
 * detail, then save, print or copy the result. Construction builds the Swing controls, then
 * generates all four report variants at once through the ReportType enum and caches them in
 * fields; every later toggle only picks one cached string and hands it to the web view on the
 * JavaFX application thread through Platform.runLater. Saving runs the file write on that thread
 * while the Swing thread polls a shared actionState field until the write finishes or times out.
 * The user-visible strings are static fields, filled with English defaults and then overridden
 * from a resource bundle when the class is initialized.
 */
package com.oblato.vpm.ui.bovpn.report;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.print.PrinterJob;
import javafx.scene.Scene;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class BovpnReportDialog extends JDialog
{
    private static Logger logger = Logger.getLogger(BovpnReportDialog.class);

    private static final String resourceFile = "com.oblato.vpm.ui.bovpn.report.Resource";
    /**
     * Loaded once in the static block; if loading throws, the assignment never happens, this stays
     * null and only the English defaults apply.
     */
    private static ResourceBundle res = null;

    /**
     * Holds GATEWAY only until the public constructor replaces it with the caller's type, which
     * happens before any report is generated.
     */
    private ReportType reportType = ReportType.GATEWAY;

    /**
     * The four cached report bodies, filled once by loadReports; for VIF both basic ones are empty
     * strings because VIF only has a full report.
     */
    private String plainReportBasic;
    private String plainReportFull;
    private String htmlReportBasic;
    private String htmlReportFull;

    /**
     * Creating the JFXPanel in a field initializer starts the JavaFX runtime before any
     * constructor body runs, so the later Platform.runLater calls have a running FX thread to post
     * to.
     */
    private final JFXPanel reportFxPanel = new JFXPanel();
    private JRadioButton rbtnHtml;
    private JRadioButton rbtnPlaintext;
    private JCheckBox chkFullDetails;
    private JButton btnSave;
    private JButton btnPrint;
    private JButton btnCopy;
    private JButton btnClose;

    /**
     * States shared between threads: the save handler sets RUNNING before posting the write, the
     * FX task sets DONE or ERROR, and showConfirmDialogWait polls the field from the Swing thread.
     */
    private static final int ACTION_DONE = 0;
    private static final int ACTION_RUNNING = 1;
    private static final int ACTION_CANCELLED = 2;
    private static final int ACTION_ERROR = 3;
    private int actionState;

    /**
     * Base file name offered in the save chooser; the extension is appended from the selected
     * format.
     */
    private static final String DEFAULT_FNAME = "BOVPN_Report";

    /**
     * Report kinds, each carrying its dialog title and the label for the full-details checkbox; a
     * null label means the kind has no basic/full choice and the dialog hides the checkbox.
     */
    public enum ReportType
    {
        /**
         * The constructor arguments are read from the outer class's static string fields when the
         * enum is initialized, so each constant keeps the label values current at that moment.
         */
        GATEWAY(strDialogTitleGateway, strShowTunnelDetails),
        TUNNEL(strDialogTitleTunnel, strShowGatewayDetails),
        VIF(strDialogTitleVif, null);

        private String name;
        private String fullDetailsLbl;

        ReportType(String name, String fullDetailsLbl)
        {
            this.name = name;
            this.fullDetailsLbl = fullDetailsLbl;
        }

        /**
         * Dispatches to the matching BovpnReportUtils generator; GATEWAY and TUNNEL pass
         * fullReport through, while VIF with fullReport false falls out of the switch and reaches
         * the empty-string return below.
         */
        public String generatePlainReport(IPropertyManager mgr, String[] selected, boolean fullReport)
        {
            switch (this)
            {
                case GATEWAY:
                    return BovpnReportUtils.generatePlainReportGateway(mgr, selected, fullReport);
                case TUNNEL:
                    return BovpnReportUtils.generatePlainReportTunnel(mgr, selected, fullReport);
                case VIF:
                    if (fullReport) {
                        return BovpnReportUtils.generatePlainReportVif(mgr, selected);
                    }
            }

            // No basic report for BOVPN VIF, just return empty string
            return "";
        }

        /**
         * Same dispatch as generatePlainReport but for HTML output; the basic VIF case also yields
         * an empty string.
         */
        public String generateHtmlReport(IPropertyManager mgr, String[] selected, boolean fullReport)
        {
            switch (this)
            {
                case GATEWAY:
                    return BovpnReportUtils.generateHtmlReportGateway(mgr, selected, fullReport);
                case TUNNEL:
                    return BovpnReportUtils.generateHtmlReportTunnel(mgr, selected, fullReport);
                case VIF:
                    if (fullReport) {
                        return BovpnReportUtils.generateHtmlReportVif(mgr, selected);
                    }
            }

            // No basic report for BOVPN VIF, just return empty string
            return "";
        }

        private String getFullDetailsLbl() {
            return fullDetailsLbl;
        }

        /**
         * Returns the localized title, which the public constructor uses as the dialog title.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Builds the dialog through the private constructor, labels or hides the checkbox for the
     * given type, then generates and shows the reports synchronously, so construction takes as
     * long as report generation.
     */
    public BovpnReportDialog(Dialog f, boolean modal, String[] selected, ReportType reportType, IPropertyManager mgr)
    {
        // Must run first: it creates chkFullDetails and the other controls that the lines below
        // use.
        this(f, modal);

        // The type of this BOVPN report (Gateway, Tunnel, or Virtual Interface).
        this.reportType = reportType;

        // Start off by setting the title to reflect the report type, then set the full/simple label (if applicable).
        setTitle(this.reportType.toString());
        String fullDetailsLbl = this.reportType.getFullDetailsLbl();
        // For VIF the label is null, so the checkbox is hidden; showReport then treats a hidden
        // checkbox as full detail, which is the only non-empty VIF variant.
        if (fullDetailsLbl != null) {
            chkFullDetails.setText(fullDetailsLbl);
        }
        else {
            chkFullDetails.setVisible(false);
        }

        // Lastly, load the actual reports.
        loadReports(mgr, selected);
    }

    /**
     * Sets up window behavior and layout but no content; only the public constructor loads
     * reports.
     */
    private BovpnReportDialog(Dialog parent, boolean modal)
    {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Handle ESC key presses to close this dialog.
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() { @Override public void actionPerformed(ActionEvent ev){dispose();} };
        // Binding in the WHEN_IN_FOCUSED_WINDOW map makes ESC close the dialog whichever child
        // component holds focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        buildPane();
        // Keeps the JavaFX runtime alive after its last window closes, so after this dialog is
        // disposed a later report dialog in the same process can still post work with
        // Platform.runLater.
        Platform.setImplicitExit(false);

        // pack lays out and realizes the components; the fixed 642 x 600 size then replaces the
        // packed size.
        pack();
        setSize(642,600);
        setLocationRelativeTo(parent);
    }

    /**
     * Each view control calls showReport, so any change of format or detail level re-renders from
     * the cached strings without regenerating them.
     */
    private void buildPane()
    {
        // a) Report format.
        rbtnHtml = new JRadioButton(strHtml);
        rbtnHtml.addActionListener(this::handle_html);

        rbtnPlaintext = new JRadioButton(strPlaintext);
        rbtnPlaintext.addActionListener(this::handle_plaintext);

        // The group makes HTML and plain text mutually exclusive, so exactly one is selected once
        // the default below is set.
        ButtonGroup group = new ButtonGroup();
        group.add(rbtnPlaintext);
        group.add(rbtnHtml);

        // Set HTML as the default selection.
        rbtnHtml.setSelected(true);

        // b) Report details (show basic or advanced properties).
        chkFullDetails = new JCheckBox();
        chkFullDetails.addActionListener(this::handle_detailsAction);

        // c) Save/Print/Copy/Close buttons.
        btnSave = new JButton(strSave);
        btnSave.addActionListener(this::handle_saveAction);

        btnPrint = new JButton(strPrint);
        btnPrint.addActionListener(this::handle_printAction);

        btnCopy = new JButton(strCopy);
        btnCopy.addActionListener(this::handle_copyAction);

        btnClose = new JButton(strClose);
        btnClose.addActionListener(this::handle_closeAction);

        // d) Main panel contents.

        reportFxPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel reportFormatPanel = new JPanel(new GridBagLayout());
        reportFormatPanel.add(rbtnHtml, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
        reportFormatPanel.add(rbtnPlaintext, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
        // The strut with weightx 1 takes all spare width in the row, pushing the checkbox to the
        // right edge.
        reportFormatPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 0, 1, 1, 1., 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,10), 0, 0));
        reportFormatPanel.add(chkFullDetails, new GridBagConstraints(3, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0, 0));

        JPanel reportOptionsPanel = new JPanel(new BorderLayout());
        reportOptionsPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(0, 0, 7, 0),
                    BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(strBorderTitle),
                    BorderFactory.createEmptyBorder(5, 5, 0, 5))));

        // The web view fills the centre of the titled panel and grows with the dialog; the format
        // row sits under it.
        reportOptionsPanel.add(reportFxPanel, BorderLayout.CENTER);
        reportOptionsPanel.add(reportFormatPanel, BorderLayout.SOUTH);

        // e) Dialog buttons.

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(btnSave, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,10), 0, 0));
        buttonPanel.add(btnPrint, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,10), 0, 0));
        // Glue with weightx 1 absorbs extra width so Close sits at the right while Save and Print
        // stay at the left.
        buttonPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 0, 1, 1, 1., 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
        buttonPanel.add(btnClose, new GridBagConstraints(4, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0, 0));

        // f) Assemble the components in the dialog.

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        mainPanel.add(reportOptionsPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
    }

    /**
     * OutOfMemoryError is caught separately to show a hint to select fewer objects instead of the
     * raw error text; any other failure shows its toString in an error box.
     */
    private void loadReports(IPropertyManager mgr, String[] selected)
    {
        try {
            // Controls are disabled while generating and re-enabled in the finally block, so they
            // come back even when generation fails.
            rbtnHtml.setEnabled(false);
            rbtnPlaintext.setEnabled(false);
            chkFullDetails.setEnabled(false);
            btnSave.setEnabled(false);
            btnPrint.setEnabled(false);
            btnCopy.setEnabled(false);

            // Both detail levels and both formats are built now, so later toggles need neither the
            // property manager nor the selection again.
            plainReportBasic = reportType.generatePlainReport(mgr, selected, false);
            plainReportFull = reportType.generatePlainReport(mgr, selected, true);

            htmlReportBasic = reportType.generateHtmlReport(mgr, selected, false);
            htmlReportFull = reportType.generateHtmlReport(mgr, selected, true);

            // showReport only posts work to the FX thread, so the finally block re-enables the
            // controls before that work has rendered.
            showReport();
        } catch (OutOfMemoryError e) {
            logger.error("Error generating BOVPN report: ", e);
            UtilDialog.error(BovpnReportDialog.this,
                    strOOMError,
                    ConfigConst.GENERIC_DIALOG_TITLE);
        } catch (Throwable e) {
            logger.error("Error generating BOVPN report: ", e);
            UtilDialog.error(BovpnReportDialog.this,
                    e.toString(),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
        finally
        {
            rbtnHtml.setEnabled(true);
            rbtnPlaintext.setEnabled(true);
            chkFullDetails.setEnabled(true);
            btnSave.setEnabled(true);
            btnPrint.setEnabled(true);
            btnCopy.setEnabled(true);
        }
    }

    private void showReport()
    {
        // Full detail is used when the checkbox is hidden or checked; for example TUNNEL with the
        // box unchecked gives false, while VIF always gives true.
        final boolean fullReport = !chkFullDetails.isVisible() || chkFullDetails.isSelected();

        // Save whether the radio button is selected.  We want to avoid using
        // any Java Swing elements from JavaFX.
        final boolean htmlMode = rbtnHtml.isSelected();

        // WebView and Scene must be touched on the JavaFX application thread, so display work is
        // posted there; the two captured booleans carry the Swing state across.
        Platform.runLater(() ->
        {
            // Determine if we're showing basic or full details.
            String strToShow;
            if (fullReport) {
                strToShow = htmlMode ? htmlReportFull : plainReportFull;
            }
            else {
                strToShow = htmlMode ? htmlReportBasic : plainReportBasic;
            }

            // If the "plain text" radio button is selected, wrap the content
            // in <html> and <body> tags, as well as a <font> tag to represent
            // plain-text.
            if (!htmlMode) {
                // Newlines become <br> and spaces become &nbsp;, so WebView keeps line breaks and
                // column alignment. For example, "a  b\nc" becomes "a&nbsp;&nbsp;b<br>c".
                strToShow = "<html><body><font face='Consolas' size=2>" +
                        strToShow.replace("\n", "<br>").replace(" ","&nbsp;") +
                        "</font></body></html>";
            }

            // Display the report.
            Scene browserScene = reportFxPanel.getScene();
            // The first call creates the scene with a Browser region sized 585 x 485; later calls
            // reuse that Browser and only reload its content.
            if (browserScene == null) {
                // If we haven't yet created the scene, do it now.
                Scene scene = new Scene(new Browser(strToShow), 585, 485);
                reportFxPanel.setScene(scene);
            }
            else {
                // If we have, get the web view from the root and set the
                // contents from the strings generated above.
                Browser browser = (Browser) browserScene.getRoot();
                browser.loadContent(strToShow);
            }
        });
    }

    /**
     * This and the next two handlers ignore the event and just re-render the current choice from
     * the cached strings.
     */
    private void handle_plaintext(final ActionEvent e)
    {
        showReport();
    }

    private void handle_html(final ActionEvent e)
    {
        showReport();
    }

    private void handle_detailsAction(final ActionEvent e)
    {
        showReport();
    }

    /**
     * Runs on the Swing thread: checks the chosen file, posts the write to the FX thread, then
     * waits for its outcome in showConfirmDialogWait.
     */
    private void handle_saveAction(final ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        // When Path gives no location, the chooser's current directory path is used instead.
        String defaultFname = Path.getPath(Path.APPDOCS, DEFAULT_FNAME);
        if (defaultFname == null) {
            defaultFname = chooser.getCurrentDirectory().getAbsolutePath();
        }

        // The extension follows the format radio button at the moment of saving; with plain text
        // and a valid documents path the proposed name ends in BOVPN_Report.txt.
        String ext = rbtnPlaintext.isSelected() ? ".txt" : ".html";
        ExtFileFilter filter = new ExtFileFilter(ext);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        chooser.setSelectedFile(new File(defaultFname + ext));

        // Show file chooser.
        int option = chooser.showSaveDialog(BovpnReportDialog.this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();

            // Checks run in order: name validity, read-only existing file, then overwrite
            // confirmation; any failure or a "no" answer returns without writing.
            String errorMsg = ConfigUtils.validateFileName(file.getName());
            if (errorMsg != null)
            {
                UtilDialog.error(BovpnReportDialog.this,
                        errorMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            if (file.exists() && !file.canWrite())
            {
                String msg = MessageFormat.format(strFileReadOnly, file.getAbsolutePath());
                UtilDialog.error(BovpnReportDialog.this,
                        msg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            if (file.exists())
            {
                String message = MessageFormat.format(strFileExists, file.getAbsolutePath());
                int confirm = UtilDialog.confirm_yes_no(BovpnReportDialog.this,
                        message,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                if (confirm != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // Set before posting the task so the polling loop sees RUNNING even if the FX thread
            // has not started the task yet.
            actionState = ACTION_RUNNING;
            Platform.runLater(() ->
            {
                try
                {
                    Scene browserScene = reportFxPanel.getScene();
                    if (rbtnPlaintext.isSelected() == true)
                    {
                        // Determine if we're showing basic or full details.
                        String strToSave = (chkFullDetails.isVisible() && !chkFullDetails.isSelected()) ? plainReportBasic : plainReportFull;

                        // Replace all newlines with \r\n for the Windows file format.
                        strToSave = strToSave.replace("\n", "\r\n");

                        // Opening with append false truncates an existing file, which the user has
                        // already agreed to replace; for example "a\nb" is written as "a\r\nb".
                        try (FileWriter fw = new FileWriter(file, false)) {
                            fw.write(strToSave);
                        }
                    }
                    else
                    {
                        // The saved HTML links jQuery and Bootstrap from public CDNs and
                        // embeds the CSS returned by getCssContent() in its <head>.
                        Browser browser = ((Browser)browserScene.getRoot());
                        // Saves the page as the web view currently holds it, read from the live
                        // DOM through outerHTML, rather than the cached htmlReport string.
                        String strToSave = (String)browser.getWebEngine().executeScript("document.documentElement.outerHTML");
                        // Each replaceFirst rewrites only the first matching jquery script,
                        // bootstrap stylesheet and bootstrap script reference to a fixed public
                        // CDN address.
                        strToSave = strToSave.replaceFirst("src=\".*jquery.*\"",
                                "src=\"http://ajax.googleapis.com/ajax/libs/jquery/1.11.1/jquery.min.js\"");
                        strToSave = strToSave.replaceFirst("href=\".*bootstrap.min.css\"",
                                "href=\"http://maxcdn.bootstrapcdn.com/bootstrap/2.3.2/css/bootstrap.min.css\"");
                        strToSave = strToSave.replaceFirst("src=\".*bootstrap.min.js\"",
                                "src=\"http://maxcdn.bootstrapcdn.com/bootstrap/2.3.2/js/bootstrap.min.js\"");
                        String strCss = BovpnReportUtils.getCssContent();
                        if (strCss != null)
                        {
                            // The CSS goes just before the closing head tag: for
                            // "<html><head></head>…" indexOf gives 12, piece one is "<html><head>"
                            // and piece two starts with "</head>"; if the tag is missing (-1) or
                            // at index 0, the HTML is saved without the CSS.
                            int locationInHtml = strToSave.indexOf("</head>");
                            if (locationInHtml > 0)
                            {
                                String strPiece1 = strToSave.substring(0, locationInHtml);
                                String strPiece2 = strToSave.substring(locationInHtml);
                                StringBuilder bdr = new StringBuilder();
                                bdr.append(strPiece1);
                                bdr.append("<style type=\"text/css\">\n");
                                bdr.append(strCss);
                                bdr.append("\n</style>\n");
                                bdr.append(strPiece2);
                                strToSave = bdr.toString();
                            }
                        }
                        try (FileWriter fw = new FileWriter(file, false)) {
                            fw.write(strToSave);
                        }
                    }
                    // Reached only when the write finished; an exception in either branch sets
                    // ERROR instead, which the wait loop reports to the user.
                    actionState = ACTION_DONE;
                }
                catch (Exception ex)
                {
                    logger.error("Error saving BOVPN report: ", ex);
                    actionState = ACTION_ERROR;
                }
            });
            // Blocks this Swing handler until the FX task sets DONE or ERROR, then shows the
            // matching message.
            showConfirmDialogWait(strSaveSuccess, strSaveError);
        }
    }

    /**
     * Chooser filter that shows directories, so the user can navigate, plus files ending with the
     * given extension; its description reads, for example, "*.html".
     */
    private class ExtFileFilter extends FileFilter
    {
        private String extension;
        public ExtFileFilter(String extension)
        {
            this.extension = extension;
        }

        @Override
        public boolean accept(File f) {
            return f.isDirectory() || f.getName().endsWith(extension);
        }

        @Override
        public String getDescription() {
            return "*" + extension;
        }
    }

    /**
     * Prints whatever page the web view is currently showing, in the selected format and detail
     * level; the work is posted because the WebEngine must be used on the FX thread.
     */
    private void handle_printAction(final ActionEvent e)
    {
        Platform.runLater(() ->
        {
            try
            {
                Scene reportScene = reportFxPanel.getScene();
                Browser browser = (Browser) reportScene.getRoot();
                WebEngine engine = browser.getWebEngine();
                PrinterJob job = PrinterJob.createPrinterJob();
                // createPrinterJob returns null when no printer is available; that case is only
                // logged, with no message to the user.
                if (job == null)
                {
                    logger.info("No printers found to print BOVPN report.");
                    return;
                }

                // Passing null gives the print dialog no owner window; cancelling it skips
                // printing, and endJob completes the job after print.
                boolean doPrint = job.showPrintDialog(null);
                if (doPrint)
                {
                    engine.print(job);
                    job.endJob();
                }
            }
            catch (Throwable t)
            {
                logger.error("Error printing the BOVPN report: ", t);
            }
        });
    }

    /**
     * Plain text copies the cached string; HTML copies the live DOM markup as HTML clipboard
     * content only.
     */
    private void handle_copyAction(final ActionEvent e)
    {
        Platform.runLater(() ->
        {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            ClipboardContent content = new ClipboardContent();
            Scene reportScene = reportFxPanel.getScene();
            if (rbtnPlaintext.isSelected() == true)
            {
                // Determine if we're showing basic or full details.
                String strToCopy = (chkFullDetails.isVisible() && !chkFullDetails.isSelected()) ? plainReportBasic : plainReportFull;

                content.putString(strToCopy);
                clipboard.setContent(content);
            }
            else
            {
                Browser browser = (Browser) reportScene.getRoot();
                String strToCopy = (String)browser.getWebEngine().executeScript("document.documentElement.outerHTML");
                content.putHtml(strToCopy);
                clipboard.setContent(content);
            }
        });
    }

    private void handle_closeAction(final ActionEvent e)
    {
        dispose();
    }

    /**
     * Polls every 200 ms for at most 3 * 60 * 1000 = 180000 ms, that is up to 900 sleeps, blocking
     * the calling Swing thread meanwhile.
     */
    private void showConfirmDialogWait(String success, String error)
    {
        try
        {
            int time = 0;
            int sleep = 200;
            int timeOut = 3 * 60 * 1000;

            // Wait until the BOVPN Report is done, and then let the user know about it.
            while (actionState == ACTION_RUNNING)
            {
                // On timeout the state is still RUNNING, so neither message below is shown.
                if (time >= timeOut) break;
                Thread.sleep(sleep);
                time += sleep;
            }
        }
        catch (Exception e)
        {
            // An interrupted sleep ends the wait early; the current state is still checked below.
            logger.error("Error while waiting for BOVPN Report action to finish: ", e);
        }

        if(actionState == ACTION_DONE)
        {
            JOptionPane.showMessageDialog(BovpnReportDialog.this, success, strComplete, JOptionPane.INFORMATION_MESSAGE);
        }
        else if(actionState == ACTION_ERROR)
        {
            JOptionPane.showMessageDialog(BovpnReportDialog.this, error, strError, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * JavaFX region that hosts one WebView and makes in-page anchor links scroll to the element
     * whose id matches the link.
     */
    private class Browser extends Region
    {
        /**
         * This field is the WebView itself; the enclosing Browser region is what the scene uses as
         * its root.
         */
        final WebView browser = new WebView();
        final WebEngine webEngine = browser.getEngine();

        private static final String EVENT_TYPE_CLICK = "click";

        /**
         * Content is loaded before the state listener is added, but loading is asynchronous, and
         * the listener also fires on every later reload by showReport.
         */
        public Browser(String strBovpnReport)
        {
            //apply the styles
            getStyleClass().add("browser");

            loadContent(strBovpnReport);

            // Add the browser to the scene graph.
            getChildren().add(browser);

            // Add hyperlink listener to handle links in the page
            webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>()
            {
                @Override
                public void changed(ObservableValue observable, Worker.State oldState, Worker.State newState)
                {
                    // Runs after each successful load, since the listener is registered once and
                    // kept; each newly loaded document gets its own anchor listeners.
                    if (newState == Worker.State.SUCCEEDED)
                    {
                        EventListener listener = new EventListener()
                        {
                            @Override
                            public void handleEvent(Event ev)
                            {
                                String domEventType = ev.getType();
                                if (domEventType.equals(EVENT_TYPE_CLICK))
                                {
                                    // For example an href of "#gw1" becomes "gw1", and the script
                                    // then runs document.getElementById('gw1').scrollIntoView().
                                    String tag = ((Element) ev.getTarget()).getAttribute("href");
                                    if (tag != null)
                                    {
                                        if (tag.startsWith("#"))
                                        {
                                            tag = tag.substring(1);
                                        }
                                        // Escape the id so it stays inside the script's string literal.
                                        tag = tag.replace("\\", "\\\\").replace("'", "\\'");
                                        webEngine.executeScript("document.getElementById('" + tag + "').scrollIntoView();");
                                    }
                                }
                            }
                        };

                        // NOTE: This assumes that the web page contains *only* anchors!
                        Document doc = webEngine.getDocument();
                        NodeList nodeList = doc.getElementsByTagName("a");
                        for (int i = 0; i < nodeList.getLength(); i++)
                        {
                            Node thisNode =  nodeList.item(i);
                            // Only anchors with an href get the listener; anchors used only as
                            // scroll targets are skipped.
                            if (thisNode.getAttributes().getNamedItem("href") != null)
                            {
                                ((EventTarget)thisNode).addEventListener(EVENT_TYPE_CLICK, listener, false);
                            }
                        }
                    }
                }
            });
        }

        public void loadContent(String content)
        {
            webEngine.loadContent(content);
        }

        public WebEngine getWebEngine()
        {
            return webEngine;
        }

        /**
         * Stretches the WebView over the whole region, so it resizes with the JFXPanel.
         */
        @Override protected void layoutChildren()
        {
            double w = getWidth();
            double h = getHeight();
            layoutInArea(browser, 0,0,w,h,0, HPos.CENTER, VPos.CENTER);
        }

        /**
         * Preferred width and height match the 585 x 485 scene created in showReport.
         */
        @Override protected double computePrefWidth(double height)
        {
            return 585;
        }

        @Override protected double computePrefHeight(double width)
        {
            return 485;
        }
    }

    /**
     * UI strings: resourceDefaults sets English values and initLocalization overrides any key
     * found in the bundle.
     */
    private static String strDialogTitleGateway;
    private static String strDialogTitleTunnel;
    private static String strDialogTitleVif;
    private static String strBorderTitle;
    private static String strPlaintext;
    private static String strShowTunnelDetails;
    private static String strShowGatewayDetails;
    private static String strHtml;
    private static String strSave;
    private static String strPrint;
    private static String strCopy;
    private static String strClose;
    private static String strSaveSuccess;
    private static String strSaveError;
    private static String strFileReadOnly;
    private static String strFileExists;
    private static String strComplete;
    private static String strError;
    private static String strOOMError;

    /**
     * Gives every string a value so the dialog has usable text even when the bundle or a key is
     * missing.
     */
    private static void resourceDefaults()
    {
        strDialogTitleGateway = "BOVPN Gateway Configuration Report";
        strDialogTitleTunnel = "BOVPN Tunnel Configuration Report";
        strDialogTitleVif = "BOVPN Virtual Interface Configuration Report";
        strBorderTitle = "Report";
        strPlaintext = "Plain text";
        strShowTunnelDetails = "Show Tunnel Details";
        strShowGatewayDetails = "Show Gateway Details";
        strHtml = "HTML";
        strSave = "Save...";
        strPrint = "Print...";
        strCopy = "Copy All";
        strClose = "Close";
        strSaveSuccess = "The BOVPN report has been saved.";
        strSaveError = "Unable to save the BOVPN report.";
        // {0} is filled with the file's absolute path by MessageFormat.format in the save handler.
        strFileReadOnly = "{0} is read-only.\n";
        strFileExists = "{0} already exists.\n Do you want to replace it?";
        strComplete = "Complete";
        strError = "Error";
        strOOMError = "Insufficient memory to load report. Please select fewer BOVPN objects and try again.";
    }

    /**
     * Overrides each default only when the bundle returns a non-null value; an exception stops the
     * remaining lookups, leaving the later strings at their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strDialogTitleGateway");
            if (lang != null) strDialogTitleGateway = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strDialogTitleTunnel");
            if (lang != null) strDialogTitleTunnel = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strDialogTitleVif");
            if (lang != null) strDialogTitleVif = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strBorderTitle");
            if (lang != null) strBorderTitle = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strPlaintext");
            if (lang != null) strPlaintext = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strShowTunnelDetails");
            if (lang != null) strShowTunnelDetails = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strShowGatewayDetails");
            if (lang != null) strShowGatewayDetails = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strHtml");
            if (lang != null) strHtml = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strSave");
            if (lang != null) strSave = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strPrint");
            if (lang != null) strPrint = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strCopy");
            if (lang != null) strCopy = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strClose");
            if (lang != null) strClose = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strSaveSuccess");
            if (lang != null) strSaveSuccess = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strSaveError");
            if (lang != null) strSaveError = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strFileReadOnly");
            if (lang != null) strFileReadOnly = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strFileExists");
            if (lang != null) strFileExists = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strComplete");
            if (lang != null) strComplete = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strError");
            if (lang != null) strError = lang;

            lang = LocalizeUtils.getResStr(res, "BovpnReportDialog.strOOMError");
            if (lang!= null) strOOMError = lang;

        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Runs once at class initialization; defaults come first so they stay in place if loading the
     * bundle or a lookup throws.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle (resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
}
