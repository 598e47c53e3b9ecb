/*
 * Shows a modal two-tab settings dialog that loads report options from ReportManager.appConf, lets
 * the user edit them, and writes them back only when OK passes validation. Each constructor first
 * runs createContents to build every control and layout, in a plain or dark gradient style chosen
 * by the darkbackground flag. It then runs populateValues to copy the stored settings into the
 * controls, and finally places the dialog off-center over its owner. The OK handler checks the
 * required text and spinner values, calls saveValues, sets returnCode to OK and disposes, while
 * Cancel only sets CANCEL and disposes. Because the dialog is modal, a caller reads getReturnCode
 * after setVisible returns. The controls are fields shared by the builders, the loader, the saver
 * and the restore handler, so each must exist before populateValues runs.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.TimeZoneComboBox;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.IntSpinner;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;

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
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Modal JDialog whose controls are kept as fields so the panel builders, populateValues,
 * saveValues and the button handlers can all reach them; it holds no settings of its own and reads
 * and writes ReportManager.appConf directly.
 */
public class OptionDialog extends JDialog {

    /**
     * Used only to log failures thrown while the constructors build or fill the dialog.
     */
    private static Logger logger = Logger.getLogger(OptionDialog.class);

    /**
     * Foreground and titled-border color given to labels, check boxes and radio buttons in the
     * dark style, so they read against the gray-to-black gradient behind them.
     */
    private static Color LABEL_COLOR = Color.WHITE;

    /**
     * Starts as CANCEL_OPTION, so closing the window from its frame, which runs neither button
     * handler, still reports a cancel; only a fully validated OK changes it to OK_OPTION.
     */
    private int returnCode = JOptionPane.CANCEL_OPTION;
    // flag to determine whether to use alternative colors
    private boolean darkbackground = true;

    /**
     * Owner of the dialog, also passed as the parent of error message boxes and file choosers so
     * they appear over it.
     */
    private Window parent;
    private JTextField outputField;
    private IntSpinner sizeField;
    private JRadioButton htmlButton;
    private JRadioButton pdfButton;

    private JCheckBox deleteFiles;
    private JCheckBox confirmDelete;
    private JCheckBox showInBrowser;

    private JTextField templateField;

    /**
     * Check box for the stored dark-background setting. It is separate from the darkbackground
     * flag, which picks this dialog's own styling once at construction and is not changed when the
     * box is toggled.
     */
    private JCheckBox darkBackground;
    private JCheckBox printRepeat;
    private JCheckBox autoLink;
    private JCheckBox override;

    private IntSpinner summarySizeField;
    private TimeZoneComboBox cbxTimezones;

    private JTextField logoImageField;
    private JTextField logoLinkField;

    private JLabel userSizeLabel;
    private IntSpinner topUserField;

    private JCheckBox topUserAll;
    private JCheckBox topUserSent;
    private JCheckBox topUserReceived;
    private JCheckBox topUserCount;

    private FancyButton restoreButton;
    private FancyButton okButton;
    private FancyButton cancelButton;
    private FancyButton helpButton;

    /**
     * Loaded in createContents and applied to each FancyButton only in the dark style.
     */
    private URL blueImage;
    private URL goldImage;

    /**
     * Set by the document listener that populateValues attaches after it fills templateField, so
     * the initial fill does not count; saveValues writes the template directory only when this is
     * true.
     */
    private boolean templatePathChanged = false;

    /**
     * Uses the light style.
     */
    public OptionDialog(Dialog parent) {
        this(parent, false);
    }

    /**
     * Builds the controls before filling them, because populateValues dereferences fields that
     * createContents creates. If either step throws, the error is logged and the dialog is still
     * positioned, possibly with incomplete contents.
     */
    public OptionDialog(Dialog parent, boolean darkbackground) {
        super(parent, true);
        this.darkbackground = darkbackground;
        this.parent = parent;
        try {
            createContents();
            populateValues();
        } catch (Exception ex) {
            logger.error(ReportManager.ids.getString("option.msg_3"), ex);
        }
        // position the dialog off-center relative to its parent
        snapToOffCenter(parent);
    }

    public OptionDialog(Frame parent) {
        this(parent, false);
    }

    /**
     * Same sequence as the Dialog-owner constructor; only the owner type differs, since JDialog
     * has separate super constructors for Frame and Dialog owners.
     */
    public OptionDialog(Frame parent, boolean darkbackground) {
        super(parent, true);
        this.darkbackground = darkbackground;
        this.parent = parent;
        try {
            createContents();
            populateValues();
        } catch (Exception ex) {
            logger.error(ReportManager.ids.getString("option.msg_3"), ex);
        }
        // position the dialog off-center relative to its parent
        snapToOffCenter(parent);
    }

    /**
     * Copies each stored setting from ReportManager.appConf into its control and runs once after
     * createContents. Settings with no stored value fall back to fixed defaults here rather than
     * in the config.
     */
    private void populateValues() {

        // GENERAL TAB //////////////////////
        // - output dir
        outputField.setText(ReportManager.appConf.getOutputDir());
        // - size
        sizeField.setValue(ReportManager.appConf.getOutputSize());
        // - file type
        switch (ReportManager.appConf.getOutputType()) {
        // An output type of 1 selects PDF, and any other value falls back to HTML. Because both
        // buttons share one ButtonGroup, exactly one ends up selected.
        case 1:
            pdfButton.setSelected(true);
            break;
        default:
            htmlButton.setSelected(true);
        }
        // - always override output?
        override.setSelected(ReportManager.appConf.getOverride());
        // - always delete final reports
        deleteFiles.setSelected(ReportManager.appConf.deleteOutputFiles());
        // - always ask confirmation for report deletions
        confirmDelete.setSelected(ReportManager.appConf.confirmDelete());
        // - always show generated reports in default browser
        showInBrowser.setSelected(ReportManager.appConf.showReportInBrowser());
        // - template
        templateField.setText(ReportManager.appConf.getTemplateDir());
        // The listener is attached only after the setText above, so loading the stored path leaves
        // templatePathChanged false. Later typing, a browse choice or the restore button's setText
        // marks it true.
        templateField.getDocument().addDocumentListener(new DocumentListener() {

            // Attribute-only changes do not alter the path text, so they are ignored.
            @Override
            public void changedUpdate(DocumentEvent event) {
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                templatePathChanged = true;
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                templatePathChanged = true;
            }

        });

        // Report TAB //////////////////////
        // - print value for repeating events
        int index = 0;
        printRepeat.setSelected(ReportManager.appConf.printRepeatValue());
        // - auto linked reports
        autoLink.setSelected(ReportManager.appConf.autoCreateLinkedReport());
        // - table size
        summarySizeField.setValue(ReportManager.appConf.getMaxSummaryTableSize());
        // - logo image
        logoImageField.setText(ReportManager.appConf.getLogoImage());
        // - logo link
        logoLinkField.setText(ReportManager.appConf.getLogoLink());
        // - timezone is set here
        String id = ReportManager.appConf.getTimezone();
        // Local and device entries are looked up by their stored id string. Any other id is turned
        // into a TimeZone first, and TimeZone.getTimeZone yields GMT for an id it does not
        // recognise, so an unknown stored id is looked up as GMT.
        if (ReportManager.appConf.isTimezoneLocal() || ReportManager.appConf.isTimezoneDevice()) {
            index = cbxTimezones.getItemIndex(id);
        } else {
            TimeZone current = TimeZone.getTimeZone(id);
            index = cbxTimezones.getItemIndex(current);
        }
        cbxTimezones.setSelectedIndex(index);

        // Show all?
        Boolean all = (Boolean) ReportManager.appConf.getBooleanProperty("report.user.top.all");
        // An absent property defaults to true, and the next three flags follow the same rule. With
        // all four true, the OK handler's check for at least one selected flag passes.
        if (all == null) {
            all = Boolean.TRUE;
        }
        topUserAll.setSelected(all.booleanValue());

        // Show total sent?
        Boolean sent = (Boolean) ReportManager.appConf.getBooleanProperty("report.user.top.sent");
        if (sent == null) {
            sent = Boolean.TRUE;
        }
        topUserSent.setSelected(sent.booleanValue());

        // Show total received?
        Boolean received = (Boolean) ReportManager.appConf.getBooleanProperty("report.user.top.received");
        if (received == null) {
            received = Boolean.TRUE;
        }
        topUserReceived.setSelected(received.booleanValue());

        // Show total transactions?
        Boolean count = (Boolean) ReportManager.appConf.getBooleanProperty("report.user.top.count");
        if (count == null) {
            count = Boolean.TRUE;
        }
        topUserCount.setSelected(count.booleanValue());

        // Top user report
        Integer max = (Integer) ReportManager.appConf.getIntegerProperty("report.user.max_top_user");
        // Without a stored value the top-user limit defaults to 10, the same value the spinner is
        // built with; a config lacking report.user.max_top_user therefore shows 10.
        if (max == null) {
            max = 10;
        }
        topUserField.setValue(max.intValue());

        // Guards the dark-background box, which exists only once createContents has reached the
        // line that creates it.
        if (darkBackground != null) {
            // - use dark background
            darkBackground.setSelected(ReportManager.appConf.getDarkBackground());
        }

        // The repeat-value box is shown only in DEBUG mode, which matches saveValues storing it
        // only under DEBUG.
        if (ReportManager.DEBUG) {
            printRepeat.setVisible(true);
        } else {
            printRepeat.setVisible(false);
        }
    }

    /**
     * Writes the control values back into ReportManager.appConf. It is called only from the OK
     * handler after validation, so both directory fields are non-blank and every spinner's
     * containValidValue reported no problem. Text values are trimmed before they are stored.
     */
    private void saveValues() {
        // GENERAL TAB ////////////////////////////////////////////
        // save values into config properties
        ReportManager.appConf.setOutputDir(outputField.getText().trim());
        // save size
        ReportManager.appConf.setOutputSize((Integer) sizeField.getValue());
        // save output type
        if (pdfButton.isSelected()) {
            // The radio group keeps one of the two buttons selected, so any state other than PDF
            // is saved as html.
            ReportManager.appConf.setProperty("output.type", "pdf");
        } else {
            ReportManager.appConf.setProperty("output.type", "html");
        }
        ReportManager.appConf.setOverride(override.isSelected());
        ReportManager.appConf.setDeleteOuputFiles(deleteFiles.isSelected());
        ReportManager.appConf.setConfirmDelete(confirmDelete.isSelected());
        // reports are never opened in the default browser automatically
        ReportManager.appConf.setProperty("auto_show_in_default_browser", false);
        // Same guard as in populateValues; the box is written only when it exists.
        if (darkBackground != null) {
            ReportManager.appConf.setDarkBackground(darkBackground.isSelected());
        }
        // The template directory is written only if the field was edited. Otherwise the stored
        // value stays as it was, even if it differs from the field's trimmed text.
        if (templatePathChanged) {
            ReportManager.appConf.setTemplateDir(templateField.getText().trim());
        }

        // REPORT PANEL ////////////////////////////////////
        if (ReportManager.DEBUG) {
            // printRepeat is hidden outside DEBUG mode, so its state is saved only then.
            ReportManager.appConf.setProperty("report.print_repeat", printRepeat.isSelected());
        }
        ReportManager.appConf.setProperty("report.auto_linked_report", autoLink.isSelected());
        // save summary table size
        ReportManager.appConf.setMaxSummaryTableSize((Integer) summarySizeField.getValue());
        // save logo image
        ReportManager.appConf.setLogoImage(logoImageField.getText().trim());
        // save logo link
        ReportManager.appConf.setLogoLink(logoLinkField.getText().trim());
        // timezone is set here
        Object item = cbxTimezones.getSelectedTimezone();
        // A TimeZone item is saved by its ID and any other item by its string form, matching the
        // two lookup paths in populateValues.
        if (item instanceof TimeZone) {
            ReportManager.appConf.setTimezone(((TimeZone) item).getID());
        } else {
            ReportManager.appConf.setTimezone(item.toString());
        }

        // The top-user flags and limit are persisted only in DEBUG mode. The limit is stored as
        // the string form of the spinner value, for example "10".
        if (ReportManager.DEBUG) {
            // DEBUG User reports
            ReportManager.appConf.setProperty("report.user.top.all", topUserAll.isSelected());
            ReportManager.appConf.setProperty("report.user.top.sent", topUserSent.isSelected());
            ReportManager.appConf.setProperty("report.user.top.received", topUserReceived.isSelected());
            ReportManager.appConf.setProperty("report.user.top.count", topUserCount.isSelected());
            ReportManager.appConf.setProperty("report.user.max_top_user", topUserField.getValue().toString());
        }
    }

    /**
     * Read by the caller after the modal dialog closes: OK_OPTION after a successful save,
     * otherwise CANCEL_OPTION.
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Creates the four buttons and both tabs, assembles them in one of two layouts chosen by
     * darkbackground, then packs the dialog. createOutputPanel must run before createReportPanel,
     * because createUserReportPanel, called from it, reads sizeField's tooltip message.
     */
    private void createContents() throws Exception {
        setTitle(ReportManager.ids.getString("option.title"));
        blueImage = ReportUtils.getURL("BlueGlass.png");
        goldImage = ReportUtils.getURL("GoldGlass.png");
        restoreButton = new FancyButton(ReportManager.ids.getString("option.restore"));
        restoreButton.setToolTipText(ReportManager.ids.getString("option.restore_tooltip"));
        if (darkbackground) {
            restoreButton.setBackgroundImage(blueImage, goldImage);
        }
        // Restore only resets the controls, and nothing reaches appConf until OK is pressed, so
        // Cancel after Restore keeps the stored settings. Its template setText normally fires the
        // document listener, so a later OK saves the default template directory.
        restoreButton.addActionListener(new ActionListener() {

            // The directory, template and logo defaults come from appConf, while the numbers are
            // fixed. The values 300 and 50 are the same first constructor arguments the two
            // spinners are built with, and the timezone falls back to the first list entry.
            @Override
            public void actionPerformed(ActionEvent event) {
                // GENERAL TAB //////////////////////////////////
                outputField.setText(ReportManager.appConf.getDefaultOutputDir());
                // size
                sizeField.setValue(300);
                // file type
                htmlButton.setSelected(true);
                // always delete final reports
                deleteFiles.setSelected(true);
                // always ask confirmation for report deletions
                confirmDelete.setSelected(true);
                // always show generated reports in default browser
                showInBrowser.setSelected(false);
                // template
                templateField.setText(ReportManager.appConf.getDefaultTemplateDir());

                // REPORT TAB ///////////////////////////////////
                // print value for repeating events
                printRepeat.setSelected(true);
                // auto linked reports
                autoLink.setSelected(true);
                // table size
                summarySizeField.setValue(50);
                // timezone
                cbxTimezones.setSelectedIndex(0);
                // logo image file and link
                logoImageField.setText(ReportManager.appConf.getDefaultLogoImage());
                logoLinkField.setText(ReportManager.appConf.getDefaultLogoLink());

            }

        });

        // ENTER also triggers this button, because it becomes the root pane's default button at
        // the end of createContents.
        okButton = new FancyButton(ReportManager.ids.getString("ok"));
        if (darkbackground) {
            okButton.setBackgroundImage(blueImage, goldImage);
        }
        // Validates in a fixed order and stops at the first failure. Each failure shows an error
        // and returns without closing, so the user can correct the value. Only when every check
        // passes are the values saved and the dialog disposed.
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {

                // Output directory cannot be empty
                String outDir = outputField.getText();
                // A blank or whitespace-only directory is rejected; for example "   " trims to
                // length 0.
                if ((outDir == null) || (outDir.trim().length() == 0)) {
                    JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("option.msg_1"),
                            ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Template directory cannot be empty
                String tmplDir = templateField.getText();
                // Same rule for the template directory, which saveValues may otherwise store after
                // trimming.
                if ((tmplDir == null) || (tmplDir.trim().length() == 0)) {
                    JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("option.msg_2"),
                            ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // check for valid values in sizeField
                String invalidValue = sizeField.containValidValue();
                // A null or empty result from containValidValue is treated as valid, and any other
                // string is the offending text. MessageFormat puts that text into placeholder {0}
                // of the message.
                if (invalidValue != null && !invalidValue.isEmpty()) {
                    // object is invalid
                    Object args[] = { invalidValue };
                    String msg = ReportManager.ids.getString("option.msg_5");
                    JOptionPane.showMessageDialog(parent, MessageFormat.format(msg, args), ReportManager.ids.getString("error_title"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // check for valid values in summarySizeField
                invalidValue = summarySizeField.containValidValue();
                // Same check for the summary table size spinner, using its own message key.
                if (invalidValue != null && !invalidValue.isEmpty()) {
                    // object is invalid
                    Object args[] = { invalidValue };
                    String msg = ReportManager.ids.getString("option.msg_6");
                    JOptionPane.showMessageDialog(parent, MessageFormat.format(msg, args), ReportManager.ids.getString("error_title"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Same check for the top-user limit, whose spinner is built in
                // createUserReportPanel.
                invalidValue = topUserField.containValidValue();
                if (invalidValue != null && !invalidValue.isEmpty()) {
                    // object is invalid
                    Object args[] = { invalidValue };
                    String msg = ReportManager.ids.getString("option.msg_7");
                    JOptionPane.showMessageDialog(parent, MessageFormat.format(msg, args), ReportManager.ids.getString("error_title"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // At least one of the four top-user flags must be on; with all four off, the
                // dialog refuses to close.
                boolean selected = (topUserAll.isSelected() || topUserSent.isSelected() || topUserReceived.isSelected() || topUserCount
                        .isSelected());
                if (!selected) {
                    JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("option.msg_8"),
                            ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Saving comes before returnCode is set and the dialog is disposed, so by the time
                // the modal call returns, appConf already holds the new values.
                saveValues();
                returnCode = JOptionPane.OK_OPTION;
                dispose();
            }

        });
        cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
        if (darkbackground) {
            cancelButton.setBackgroundImage(blueImage, goldImage);
        }
        // Leaves appConf untouched; any edits made in the controls are discarded with the dialog.
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                returnCode = JOptionPane.CANCEL_OPTION;
                dispose();
            }

        });

        helpButton = new FancyButton(ReportManager.ids.getString("help"));
        if (darkbackground) {
            helpButton.setBackgroundImage(blueImage, goldImage);
        }
        // register help button to application help provider
        HelpManager.registerHelpKey(helpButton);
        // Both registrations tie the help button to the application's help handling instead of an
        // ActionListener of its own.
        HelpManager.getInstance().registerAction(helpButton);

        // Created here rather than in a panel builder because it sits above the output and
        // template panels in the general tab.
        darkBackground = new JCheckBox(ReportManager.ids.getString("option.dark"));
        darkBackground.setFocusPainted(false);
        // - general tab
        JPanel outputPanel = createOutputPanel();
        JPanel templatePanel = createTemplatePanel();

        // The general tab stacks the dark-background box, the output panel and the template panel
        // from north to south, with 5-pixel gaps.
        JPanel generalPanel = new JPanel(new BorderLayout(5, 5));
        generalPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        generalPanel.add(darkBackground, BorderLayout.NORTH);
        generalPanel.add(outputPanel, BorderLayout.CENTER);
        generalPanel.add(templatePanel, BorderLayout.SOUTH);

        // - report
        JPanel reportPanel = createReportPanel();

        // One row with any number of columns gives the four buttons equal widths.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        buttonPanel.add(restoreButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        // Light style: a plain tabbed pane, with the buttons right-aligned in an etched strip
        // below it.
        if (!darkbackground) {
            JPanel buttonWrapPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
            buttonWrapPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,
                    5, 5, 5)));
            buttonWrapPanel.add(buttonPanel);

            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.add(generalPanel, ReportManager.ids.getString("option.general"));
            tabbedPane.add(reportPanel, ReportManager.ids.getString("option.report"));
            this.add(tabbedPane, BorderLayout.CENTER);
            this.add(buttonWrapPanel, BorderLayout.SOUTH);
        } else {

            // Dark style: each tab body, the tab pane and the button strip are passed to
            // OverlapPanel together with a MultiGradientPanel using the same three stops, gray 102
            // at 0.0, gray 63 at 0.7 and black at 1.0. The controls inside are set non-opaque.
            OverlapPanel generalPanelWrap = null;
            OverlapPanel reportPanelWrap = null;

            darkBackground.setOpaque(false);
            darkBackground.setForeground(LABEL_COLOR);
            buttonPanel.setOpaque(false);
            JPanel buttonWrapPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
            buttonWrapPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            buttonWrapPanel.add(buttonPanel);
            MultiGradientPanel buttonWrapPanelWrap = new MultiGradientPanel(new Color[] { new Color(102, 102, 102),
                    new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0.0F, 0.7F, 1.0F });
            OverlapPanel buttonWrapPanelWrapPanel = new OverlapPanel(buttonWrapPanel, buttonWrapPanelWrap);

            MultiGradientPanel gradientCenterPanel = null;

            gradientCenterPanel = new MultiGradientPanel(new Color[] { new Color(102, 102, 102),
                    new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0.0F, 0.7F, 1.0F });
            generalPanelWrap = new OverlapPanel(generalPanel, gradientCenterPanel);

            // A new gradient panel is created for each wrap because a Swing component can have
            // only one parent at a time; reusing the first one would move it out of the general
            // tab.
            gradientCenterPanel = new MultiGradientPanel(new Color[] { new Color(102, 102, 102),
                    new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0.0F, 0.7F, 1.0F });
            reportPanelWrap = new OverlapPanel(reportPanel, gradientCenterPanel);

            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.add(generalPanelWrap, ReportManager.ids.getString("option.general"));
            tabbedPane.add(reportPanelWrap, ReportManager.ids.getString("option.report"));

            MultiGradientPanel centerPanel = new MultiGradientPanel(new Color[] { new Color(102, 102, 102),
                    new Color(63, 63, 63), new Color(0, 0, 0) }, new float[] { 0.0F, 0.7F, 1.0F });
            OverlapPanel tabbedPaneWrap = new OverlapPanel(tabbedPane, centerPanel);

            add(tabbedPaneWrap, BorderLayout.CENTER);
            this.add(buttonWrapPanelWrapPanel, BorderLayout.SOUTH);
        }

        // pack sizes the dialog to its preferred layout, and snapToOffCenter later reads that size
        // through getSize.
        pack();
        okButton.requestFocusInWindow();
        this.getRootPane().setDefaultButton(okButton); // default key is ENTER
    }

    /**
     * Snaps in off-center to the component.
     * 
     * @param component
     *            the component to center on
     */
    private void snapToOffCenter(Component component) {
        Point cLoc = null;
        Dimension cSize = null;

        // A missing or hidden owner has no screen location, since getLocationOnScreen requires a
        // showing component, so the whole screen at the origin is used instead.
        if (component == null || !component.isShowing()) {
            cLoc = new Point(0, 0);
            cSize = Toolkit.getDefaultToolkit().getScreenSize();
        } else {
            cLoc = component.getLocationOnScreen();
            cSize = component.getSize();
        }

        Dimension dSize = getSize();
        // fudge all popups to be off-centered to the right a bit
        int x = (cSize.width - dSize.width) / 2 + cLoc.x + 75;
        int y = (cSize.height - dSize.height) / 2 + cLoc.y;
        // Clamping to 0 keeps the dialog's top-left corner on screen. For example, a 900-wide
        // dialog over a 400-wide owner at x=0 gives -250+0+75 = -175, so it is placed at 0.
        setLocation(Math.max(x, 0), Math.max(y, 0));
    }

    /**
     * Builds the output directory, file type, file size and option check boxes as fields and lays
     * them out in a six-column GridBagLayout. All rows share one constraints object, so each row
     * must reset the gridx, gridwidth and weights it relies on.
     */
    private JPanel createOutputPanel() {
        // General Output ////////////////////////////////////
        JLabel outputLabel = new JLabel(ReportManager.ids.getString("option.output.dir"));
        outputField = new JTextField(30);
        FancyButton outputButton = new FancyButton(ReportManager.ids.getString("browse"));
        if (darkbackground) {
            outputButton.setBackgroundImage(blueImage, goldImage);
        }
        // The chooser starts at the current field text and accepts only directories. A trailing
        // File.separator is appended, so /tmp/out becomes /tmp/out/ on Unix.
        outputButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser(outputField.getText());
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                int input = fc.showSaveDialog(parent);
                if (input == JFileChooser.APPROVE_OPTION) {
                    File s = fc.getSelectedFile();
                    outputField.setText(s.getAbsolutePath() + File.separator);
                }
            }

        });

        JLabel fileTypeLabel = new JLabel(ReportManager.ids.getString("option.output.filetype"));
        fileTypeLabel.setVerticalAlignment(SwingConstants.CENTER);
        htmlButton = new JRadioButton(ReportManager.ids.getString("option.output.html"));
        pdfButton = new JRadioButton(ReportManager.ids.getString("option.output.pdf"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(htmlButton);
        bg.add(pdfButton);

        JLabel fileSizeLabel = new JLabel(ReportManager.ids.getString("option.output.filesize"));
        fileSizeLabel.setVerticalTextPosition(SwingConstants.CENTER);
        // Built with 300, 100, Integer.MAX_VALUE and 10, where 300 is also the value Restore sets.
        // The four message strings below feed the spinner's own validation and tooltip text.
        sizeField = new IntSpinner(Integer.valueOf(300).intValue(), Integer.valueOf(100).intValue(),
                Integer.valueOf(Integer.MAX_VALUE).intValue(), Integer.valueOf(10).intValue());
        sizeField.tooltipMsg = ReportManager.ids.getString("msg.intSpinner.tooltipMsg");
        sizeField.greaterThanMsg = ReportManager.ids.getString("msg.intSpinner.greaterThanMsg");
        sizeField.smallerThanMsg = ReportManager.ids.getString("msg.intSpinner.smallerThanMsg");
        sizeField.invalidValueMsg = ReportManager.ids.getString("msg.intSpinner.invalidValueMsg");

        // Always override output files?
        override = new JCheckBox(ReportManager.ids.getString("option.output.override"));
        // Always delete "final" reports?
        deleteFiles = new JCheckBox(ReportManager.ids.getString("option.output.delete"));
        deleteFiles.setFocusPainted(false);
        // Ask before deleting reports
        confirmDelete = new JCheckBox(ReportManager.ids.getString("option.output.del_confirm"));
        confirmDelete.setFocusPainted(false);
        // Show final reports in browser?
        showInBrowser = new JCheckBox(ReportManager.ids.getString("option.output.show_in_browser"));
        showInBrowser.setFocusPainted(false);

        JPanel outputDirPanel = new JPanel();
        Border border = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("option.output.title") + " ");
        outputDirPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        GridBagLayout gbLayout = new GridBagLayout();
        outputDirPanel.setLayout(gbLayout);
        // Every cell shares the NORTHWEST anchor, horizontal fill and an inset of 8 pixels on the
        // left and bottom.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 8, 8, 0);
        c.weighty = 0;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.gridwidth = 6;
        gbLayout.setConstraints(outputLabel, c);
        outputDirPanel.add(outputLabel);
        // releated roop
        Component strut = Box.createHorizontalStrut(5);
        // This row fills all six columns as strut (1) + field (4) + button (1), and the field
        // takes the spare width through weightx 1.
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(strut, c);
        outputDirPanel.add(strut);
        c.gridx += c.gridwidth;
        c.weightx = 1;
        c.gridwidth = 4;
        gbLayout.setConstraints(outputField, c);
        outputDirPanel.add(outputField);
        c.gridx += c.gridwidth;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(outputButton, c);
        outputDirPanel.add(outputButton);
        // unrelated roop
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        // weighty 1 on the file type label lets this row absorb extra height; it is reset to 0
        // before the radio buttons are placed.
        c.weighty = 1;
        c.gridwidth = 2;
        gbLayout.setConstraints(fileTypeLabel, c);
        outputDirPanel.add(fileTypeLabel);
        c.weighty = 0;
        c.gridx += c.gridwidth;
        c.gridwidth = 1;
        gbLayout.setConstraints(htmlButton, c);
        outputDirPanel.add(htmlButton);
        c.gridx++;
        gbLayout.setConstraints(pdfButton, c);
        outputDirPanel.add(pdfButton);
        // releated roop
        c.gridy++;
        // This row spans five columns: the size label takes three and the spinner two.
        c.gridx = 0;
        c.weightx = 0;
        c.gridwidth = 3;
        gbLayout.setConstraints(fileSizeLabel, c);
        outputDirPanel.add(fileSizeLabel);
        c.weighty = 0;
        c.gridx += c.gridwidth;
        c.gridwidth = 2;
        gbLayout.setConstraints(sizeField, c);
        outputDirPanel.add(sizeField);
        // unrelated roop
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.gridwidth = 6;
        // Full-width 5-pixel vertical gap between the size row and the check boxes.
        Component strut1 = Box.createVerticalStrut(5);
        gbLayout.setConstraints(strut1, c);
        outputDirPanel.add(strut1);

        // Each of the three option check boxes takes a full six-column row.
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.gridwidth = 6;
        gbLayout.setConstraints(override, c);
        outputDirPanel.add(override);
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.gridwidth = 6;
        gbLayout.setConstraints(deleteFiles, c);
        outputDirPanel.add(deleteFiles);
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.gridwidth = 6;
        gbLayout.setConstraints(confirmDelete, c);
        outputDirPanel.add(confirmDelete);
        // Dark style: the labels and boxes turn white and non-opaque so the gradient shows
        // through. createTitledBorder returns a TitledBorder, so the cast lets the title turn
        // white too.
        if (darkbackground) {
            ((TitledBorder) border).setTitleColor(LABEL_COLOR);
            outputLabel.setOpaque(false);
            outputLabel.setForeground(LABEL_COLOR);
            outputButton.setOpaque(false);
            outputButton.setBorderPainted(false);
            fileTypeLabel.setOpaque(false);
            fileTypeLabel.setForeground(LABEL_COLOR);
            htmlButton.setOpaque(false);
            htmlButton.setForeground(LABEL_COLOR);
            pdfButton.setOpaque(false);
            pdfButton.setForeground(LABEL_COLOR);
            fileSizeLabel.setOpaque(false);
            fileSizeLabel.setForeground(LABEL_COLOR);
            sizeField.setOpaque(false);
            sizeField.setForeground(LABEL_COLOR);
            deleteFiles.setOpaque(false);
            deleteFiles.setForeground(LABEL_COLOR);
            confirmDelete.setOpaque(false);
            confirmDelete.setForeground(LABEL_COLOR);
            override.setOpaque(false);
            override.setForeground(LABEL_COLOR);
            showInBrowser.setOpaque(false);
            showInBrowser.setForeground(LABEL_COLOR);
            outputDirPanel.setOpaque(false);
        }

        return outputDirPanel;
    }

    /**
     * Same pattern as the output panel with five columns: a label row, then strut (1) + field (3)
     * + button (1).
     */
    private JPanel createTemplatePanel() {

        JLabel templateLabel = new JLabel(ReportManager.ids.getString("option.template.dir"));
        templateField = new JTextField(30);
        FancyButton templateButton = new FancyButton(ReportManager.ids.getString("browse"));
        if (darkbackground) {
            templateButton.setBackgroundImage(blueImage, goldImage);
        }
        templateButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser(templateField.getText());
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Uses an open dialog, where the output browse uses a save dialog; in both, only
                // directories can be picked.
                int input = fc.showOpenDialog(parent);
                // On approval the text is replaced with the path plus a separator, which marks
                // templatePathChanged through the listener added in populateValues.
                if (input == JFileChooser.APPROVE_OPTION) {
                    File s = fc.getSelectedFile();
                    // save template
                    templateField.setText(s.getAbsolutePath() + File.separator);
                }
            }

        });

        JPanel templateDirPanel = new JPanel();
        Border border = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("option.template.title") + " ");
        templateDirPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        GridBagLayout gbLayout = new GridBagLayout();
        templateDirPanel.setLayout(gbLayout);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 8, 8, 0);
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.gridwidth = 5;
        gbLayout.setConstraints(templateLabel, c);
        templateDirPanel.add(templateLabel);
        // releated roop
        Component strut = Box.createHorizontalStrut(5);
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(strut, c);
        templateDirPanel.add(strut);
        c.weightx = 1;
        c.gridx += c.gridwidth;
        c.gridwidth = 3;
        gbLayout.setConstraints(templateField, c);
        templateDirPanel.add(templateField);
        c.gridx += c.gridwidth;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(templateButton, c);
        templateDirPanel.add(templateButton);
        if (darkbackground) {
            ((TitledBorder) border).setTitleColor(LABEL_COLOR);
            templateLabel.setOpaque(false);
            templateLabel.setForeground(LABEL_COLOR);
            templateButton.setOpaque(false);
            templateDirPanel.setOpaque(false);
        }

        return templateDirPanel;
    }

    /**
     * Creates the top-user spinner, its label and the four flag boxes as fields, and returns them
     * in a five-row grid; createReportPanel keeps only the fields.
     */
    private JPanel createUserReportPanel() {
        // User report /////////////////////////
        userSizeLabel = new JLabel(ReportManager.ids.getString("option.user.max_top_user"));
        userSizeLabel.setVerticalTextPosition(SwingConstants.CENTER);

        topUserField = new IntSpinner(Integer.valueOf(10).intValue(), Integer.valueOf(1).intValue(), Integer
                .valueOf(Integer.MAX_VALUE).intValue(), Integer.valueOf(1).intValue());
        topUserField.tooltipMsg = ReportManager.ids.getString("msg.intSpinner.tooltipMsg");
        topUserField.greaterThanMsg = ReportManager.ids.getString("msg.intSpinner.greaterThanMsg");
        topUserField.smallerThanMsg = ReportManager.ids.getString("msg.intSpinner.smallerThanMsg");
        topUserField.invalidValueMsg = ReportManager.ids.getString("msg.intSpinner.invalidValueMsg");
        // Reuses sizeField's tooltip pattern, so sizeField must already exist. The pattern
        // receives the minimum, maximum and default as arguments 0, 1 and 2.
        topUserField.setToolTipText(MessageFormat.format(sizeField.tooltipMsg, String.valueOf(topUserField.getMinVal()), String.valueOf(topUserField
                .getMaxVal()), String.valueOf(topUserField.getDefaultVal())));

        JPanel spinnerPanel = new JPanel(new BorderLayout(5, 5));
        // Opaque only in the light style, so the gradient can show through in the dark style.
        spinnerPanel.setOpaque(!darkbackground);
        spinnerPanel.add(userSizeLabel, BorderLayout.WEST);
        spinnerPanel.add(topUserField, BorderLayout.CENTER);

        JPanel userSizePanel = new JPanel(new BorderLayout(5, 5));
        userSizePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        userSizePanel.setOpaque(!darkbackground);
        userSizePanel.add(spinnerPanel, BorderLayout.WEST);
        // The spinner row sits in WEST at its preferred width, while the strut in CENTER takes the
        // rest, keeping the spinner from stretching across the panel.
        userSizePanel.add(Box.createHorizontalStrut(10), BorderLayout.CENTER);

        topUserAll = new JCheckBox(ReportManager.ids.getString("option.user.top.all"));
        topUserSent = new JCheckBox(ReportManager.ids.getString("option.user.top.sent"));
        topUserReceived = new JCheckBox(ReportManager.ids.getString("option.user.top.received"));
        topUserCount = new JCheckBox(ReportManager.ids.getString("option.user.top.count"));

        JPanel userReportPanel = new JPanel();
        Border border = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("option.user.title") + " ");
        userReportPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // Five rows of equal height: the four flags, then the spinner row.
        userReportPanel.setLayout(new GridLayout(5, 1));
        userReportPanel.add(topUserAll);
        userReportPanel.add(topUserSent);
        userReportPanel.add(topUserReceived);
        userReportPanel.add(topUserCount);
        userReportPanel.add(userSizePanel);

        if (darkbackground) {
            ((TitledBorder) border).setTitleColor(LABEL_COLOR);
            topUserAll.setOpaque(false);
            topUserAll.setForeground(LABEL_COLOR);
            topUserSent.setOpaque(false);
            topUserSent.setForeground(LABEL_COLOR);
            topUserReceived.setOpaque(false);
            topUserReceived.setForeground(LABEL_COLOR);
            topUserCount.setOpaque(false);
            topUserCount.setForeground(LABEL_COLOR);
            userReportPanel.setOpaque(false);

            userSizeLabel.setOpaque(false);
            userSizeLabel.setForeground(LABEL_COLOR);
        }
        return userReportPanel;
    }

    /**
     * Builds the report tab with the logo image and link, the repeat and auto-link boxes, the
     * summary table size and the timezone, in a GridBagLayout that shares one constraints object.
     * It also triggers creation of the top-user controls.
     */
    private JPanel createReportPanel() {
        // Print repeat events?
        printRepeat = new JCheckBox(ReportManager.ids.getString("option.print.repeat"));
        printRepeat.setFocusPainted(false);
        // Auto-create all linked reports whenever needed?
        autoLink = new JCheckBox(ReportManager.ids.getString("option.auto_link"));
        autoLink.setFocusPainted(false);
        // Max summary table size
        JLabel summarySizeLabel = new JLabel(ReportManager.ids.getString("option.report.tablesize"));
        summarySizeLabel.setVerticalTextPosition(SwingConstants.CENTER);
        // Built with 50, 25, 100 and 1; Restore sets 50.
        summarySizeField = new IntSpinner(Integer.valueOf(50).intValue(), Integer.valueOf(25).intValue(),
                Integer.valueOf(100).intValue(), Integer.valueOf(1).intValue());
        summarySizeField.tooltipMsg = ReportManager.ids.getString("msg.intSpinner.tooltipMsg");
        summarySizeField.greaterThanMsg = ReportManager.ids.getString("msg.intSpinner.greaterThanMsg");
        summarySizeField.smallerThanMsg = ReportManager.ids.getString("msg.intSpinner.smallerThanMsg");
        summarySizeField.invalidValueMsg = ReportManager.ids.getString("msg.intSpinner.invalidValueMsg");
        // Timezone
        JLabel timezoneLabel = new JLabel(ReportManager.ids.getString("option.report.timezone"));
        cbxTimezones = new TimeZoneComboBox(true);
        // Width is pinned to 200 for the preferred, minimum and maximum sizes so the layout cannot
        // widen it. The popup keeps the box's natural preferred width so long zone names stay
        // readable.
        Dimension dim = cbxTimezones.getPreferredSize();
        cbxTimezones.setPreferredSize(new Dimension(200, (int) dim.getHeight()));
        cbxTimezones.setMinimumSize(new Dimension(200, (int) dim.getHeight()));
        cbxTimezones.setMaximumSize(new Dimension(200, (int) dim.getHeight()));
        // MEMO absolutely force width
        cbxTimezones.setPopupWidth(dim.width);
        // Logo image
        JLabel logoImageLabel = new JLabel(ReportManager.ids.getString("option.logo.image"));
        logoImageField = new JTextField(30);
        // Browse button
        FancyButton logoImageButton = new FancyButton(ReportManager.ids.getString("browse"));
        if (darkbackground) {
            logoImageButton.setBackgroundImage(blueImage, goldImage);
        }
        logoImageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser(logoImageField.getText());
                // Files only, and no separator is appended, since the field holds an image file
                // path.
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

                int input = fc.showSaveDialog(parent);
                if (input == JFileChooser.APPROVE_OPTION) {
                    File s = fc.getSelectedFile();
                    logoImageField.setText(s.getAbsolutePath());
                }
            }

        });
        // Logo link
        JLabel logoLinkLabel = new JLabel(ReportManager.ids.getString("option.logo.link"));
        logoLinkField = new JTextField(30);

        // builds the top user controls; the panel itself is not shown
        createUserReportPanel();

        // Create GUI
        JPanel reportValuePanel = new JPanel();

        Border border = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("option.report.title") + " ");
        reportValuePanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        GridBagLayout gbLayout = new GridBagLayout();
        reportValuePanel.setLayout(gbLayout);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 8, 8, 0);
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.gridwidth = 4;
        gbLayout.setConstraints(logoImageLabel, c);
        reportValuePanel.add(logoImageLabel);
        c.gridy++;
        // The logo field sits under its label with the same four-column span, and the browse
        // button takes column 4.
        gbLayout.setConstraints(logoImageField, c);
        reportValuePanel.add(logoImageField);
        c.gridx += c.gridwidth;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(logoImageButton, c);
        reportValuePanel.add(logoImageButton);
        // weightx stays 0 after the browse button, so the link label and field rows carry no
        // horizontal weight.
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 4;
        gbLayout.setConstraints(logoLinkLabel, c);
        reportValuePanel.add(logoLinkLabel);
        c.gridy++;
        gbLayout.setConstraints(logoLinkField, c);
        reportValuePanel.add(logoLinkField);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1;
        c.gridwidth = 5;
        gbLayout.setConstraints(printRepeat, c);
        reportValuePanel.add(printRepeat);
        c.gridy++;
        gbLayout.setConstraints(autoLink, c);
        reportValuePanel.add(autoLink);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1;
        c.gridwidth = 3;
        gbLayout.setConstraints(summarySizeLabel, c);
        reportValuePanel.add(summarySizeLabel);
        c.gridx = 3;
        c.weightx = 0;
        c.gridwidth = 1;
        gbLayout.setConstraints(summarySizeField, c);
        reportValuePanel.add(summarySizeField);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1;
        c.gridwidth = 3;
        gbLayout.setConstraints(timezoneLabel, c);
        reportValuePanel.add(timezoneLabel);
        c.gridx = 3;
        c.weightx = 0;
        // A gridwidth of 22 lets the timezone box extend past the five columns used elsewhere, and
        // the 200-pixel sizes set above bound its width.
        c.gridwidth = 22;
        gbLayout.setConstraints(cbxTimezones, c);
        reportValuePanel.add(cbxTimezones);
        // unrelated roop
        Component strut = Box.createVerticalStrut(5);
        // The last strut row has weighty 1, so extra height collects at the bottom and the rows
        // above stay top-aligned.
        c.gridy++;
        c.gridx = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridwidth = 5;
        gbLayout.setConstraints(strut, c);
        reportValuePanel.add(strut);

        // Dark style: the labels, boxes and title turn white and the panel becomes non-opaque, as
        // in the output panel.
        if (darkbackground) {
            ((TitledBorder) border).setTitleColor(LABEL_COLOR);
            printRepeat.setOpaque(false);
            printRepeat.setForeground(LABEL_COLOR);
            autoLink.setOpaque(false);
            autoLink.setForeground(LABEL_COLOR);
            summarySizeLabel.setOpaque(false);
            summarySizeLabel.setForeground(LABEL_COLOR);
            summarySizeField.setOpaque(false);
            summarySizeField.setForeground(LABEL_COLOR);
            timezoneLabel.setOpaque(false);
            timezoneLabel.setForeground(LABEL_COLOR);
            logoImageLabel.setOpaque(false);
            logoImageLabel.setForeground(LABEL_COLOR);
            logoLinkLabel.setOpaque(false);
            logoLinkLabel.setForeground(LABEL_COLOR);
            reportValuePanel.setOpaque(false);
        }

        return reportValuePanel;
    }

}
