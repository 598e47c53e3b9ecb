package com.oblato.wgreports.util;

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
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel;

/** DatePickerDialog class creates gui dialog for picking a "from" and a "to" date and time.
 */
public class DatePickerDialog extends JDialog {

    /** Label code for OK button. */
    public static final String OK_LABEL = "Ok";
    /** Label code for Cancel button. */
    public static final String CANCEL_LABEL = "Cancel";
    /** Lable code for "From" panel. */
    public static final String FROM_LABEL = "From";
    /** Lable code for "To" panel. */
    public static final String TO_LABEL = "To";
    /** Label code for "Date:" in hint. */
    public static final String DATE_LABEL = "Date:";
    /** Label code for "Hour:" in hint. */
    public static final String HOUR_LABEL = "Hour:";
    /** Label code for "Minute:" in hint. */
    public static final String MINUTE_LABEL = "Minute:";
    /** Label code for "Today is" . */
    public static final String TODAY_LABEL = "Today is";
    /** Label code for greetings text. */
    public static final String GREETINGS = "greetings";

    /** return code of the dialog */
    private int returnCode = JOptionPane.CANCEL_OPTION;
    /** background color representation flag.*/
    private boolean darkbackground = true;
    // "From" date picker panel
    private DatePickerPanel fromPicker;
    // "To" date picker panel
    private DatePickerPanel toPicker;
    // calendar instance for "From" date
    private GregorianCalendar fromCal = new GregorianCalendar();
    // calendar instance for "To" date
    private GregorianCalendar toCal = new GregorianCalendar();
    // OK button
    private FancyButton okButton;
    // Cancel button
    private FancyButton cancelButton;
    // labels' table
    private Hashtable<String, String> labelTable;
    // normal image url 
    private URL normalImage = null;
    // focus image url;
    private URL focusImage = null;
    // greeting text area, this can be set by client application
    private JTextArea greetings;


    /** Creates a modal dialog with specified "owner" and background flag.<br>
    The owner argument, which is specified as a Dialog or Frame,
     * specifies the "parent" of this dialog. The frame on which this
     * this dialog depend.
     * @param owner the owner of this dialog.
     * @param labelTable the table of labels, Ok, Cancel etc.
     * @param okNormalIcon the background image of the buttons in normal state.
     * @param okFocusIcon the background image of the buttons in focus state.
     * */
    public DatePickerDialog(Dialog owner, Hashtable<String, String> labelTable, URL okNormalIcon,
                            URL okFocusIcon) {
        this(owner, labelTable, okNormalIcon, okFocusIcon, true, true);
    }

    /** Creates a modal/non-modal dialog with specified "owner" and background flag.<br>
    The owner argument, which is specified as a Dialog or Frame,
     * specifies the "parent" of this dialog. The frame on which this
     * this dialog depend.
     * @param owner the owner of this dialog.
     * @param labelTable the table of labels, Ok, Cancel etc.
     * @param okNormalIcon the background image of the buttons in normal state.
     * @param okFocusIcon the background image of the buttons in focus state.
     * @param modal specifies if the dialog should be modal/non-modal, default is modal, true.
     * @param darkbackground <code>true</code> if painted background will be the dark one or <code>false</code>
     * if not. Default value is <code>true</code>.
     * */
    public DatePickerDialog(Dialog owner, Hashtable<String, String> labelTable, URL okNormalIcon,
                            URL okFocusIcon, boolean modal, boolean darkbackground) {
        super(owner, modal);
        // These fields must be set before createContents(), which reads the labels, the background
        // flag and both image URLs.
        this.labelTable = labelTable;
        this.darkbackground = darkbackground;
        normalImage = okNormalIcon;
        focusImage = okFocusIcon;

        createContents();
        // Sizing and placement come after createContents(), because snapToOffCenter reads the size
        // that pack() gave the dialog.
        snapToOffCenter(owner);
    }

    /**
     * Creates a modal dialog with specified parent and background flag.
     * The parent argument, which is specified as a Frame,
     * specifies the "parent" of this dialog and is used for dialog positioning.
     * @param owner the parent of this dialog.
     * @param labelTable the table of labels, Ok, Cancel etc.
     * @param okNormalIcon the background image of the buttons in normal state.
     * @param okFocusIcon the background image of the buttons in focus state.
     * */
    public DatePickerDialog(Frame owner, Hashtable<String, String> labelTable, URL okNormalIcon,
                            URL okFocusIcon) {
        this(owner, labelTable, okNormalIcon, okFocusIcon, true, true);
    }

    /** Creates a modal/non-modal dialog with specified "owner" and background flag.
     * The owner argument, which is specified as a Frame,
     * specifies the "parent" of this dialog and is used for dialog positioning.
     * @param owner the owner of this dialog.
     * @param labelTable the table of labels, Ok, Cancel etc.
     * @param okNormalIcon the background image of the buttons in normal state.
     * @param okFocusIcon the background image of the buttons in focus state.
     * @param modal specifies if the dialog should be modal/non-modal, default is modal, true.
     * @param darkbackground <code>true</code> if painted background will be the dark one or <code>false</code>
     * if not. Default value is <code>true</code>.
     * */
    public DatePickerDialog(Frame owner, Hashtable<String, String> labelTable, URL okNormalIcon,
                            URL okFocusIcon, boolean modal, boolean darkbackground) {
        super(owner, modal);
        this.labelTable = labelTable;
        this.darkbackground = darkbackground;
        normalImage = okNormalIcon;
        focusImage = okFocusIcon;
        createContents();
        // Sizing and placement come after createContents(), because snapToOffCenter reads the size
        // that pack() gave the dialog.
        snapToOffCenter(owner);
    }


    /**
     * Sets from and to values as Date objects into
     * this picker panel.
     * @param from the start date.
     * @param to the end date.
     */
    public void setValue(Date from, Date to) {
        // A null date leaves that picker as it was. The hour and minute sliders take the time of
        // day of each date.
        fromPicker.setDate(from);
        toPicker.setDate(to);
    }

    /**
     * Return code indicates which button was pressed on dialog's terminal state.
     * @return the return_code
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Returns the "from" date value.
     * @return the "from" date value.
     */
    public Date getFromDate() {
        // This is the construction time until Ok is pressed, and the last accepted value after
        // that. setValue does not change it.
        return fromCal.getTime();
    }

    /**
     * Returns the "To" date value.
     * @return the "To" date value.
     */
    public Date getToDate() {
        return toCal.getTime();
    }

    /** Returns the label according the label code from labels' table.
     * @param code is one OK_LABEL, CANCEL_LABEL, DATE_LABEL, FROM_LABEL, HOUR_LABEL,
     * MINUTE_LABEL, TODAY_LABEL, TO_lABEL, GREETINGS.
     * @return the label if that code is in labels' table. In other case, return the same code.*/
    private String getLabel(String code) {
        String label = null;
        if (labelTable != null) {
            label = labelTable.get(code);
        }
        // A missing table or missing key falls back to the code itself, so the dialog still shows
        // "Ok", "Cancel" and so on.
        if (label == null) {
            return code;
        } else {
            return label;
        }
    }

    /**
     * Lays out the components of this dialog on it's container.
     */
    private void createContents() {
        try {
            // create greeting text message area
            greetings = new JTextArea(getLabel(GREETINGS), 1, 40);
            greetings.setWrapStyleWord(true);
            greetings.setLineWrap(true);
            greetings.setEditable(false);
            greetings.setFont(new JLabel().getFont());
            greetings.setBackground(getBackground());

            // "From" picker
            fromPicker = new DatePickerPanel(getLabel(FROM_LABEL));
            // The defaults give a range from 08:00 to 18:00 today, since the minute sliders start
            // at 0 and both pickers select today.
            fromPicker.setHour(8);
            // "To" picker
            toPicker = new DatePickerPanel(getLabel(TO_LABEL));
            toPicker.setHour(18);

            // pickers panel
            JPanel pickersPanel = new JPanel(new GridLayout(2, 1, 5, 5));
            pickersPanel.add(fromPicker);
            pickersPanel.add(toPicker);

            // buttons panel
            JPanel buttonsPanel = createButtonPanel();

            JPanel inner;
            // content panel
            JPanel contentPanel = new JPanel(new BorderLayout());
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            if (!darkbackground) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
                panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
                panel.add(buttonsPanel);
                contentPanel.add(greetings, BorderLayout.NORTH);
                contentPanel.add(pickersPanel, BorderLayout.CENTER);
                contentPanel.add(panel, BorderLayout.SOUTH);
            } else {
                // In the dark style the buttons sit transparent over a gradient. In the light
                // style they sit in an etched box instead.
                buttonsPanel.setOpaque(false);
                inner = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
                inner.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                inner.add(buttonsPanel);

                // Three colour stops at 0, 0.7 and 1.0 of the panel, with one fraction per colour.
                MultiGradientPanel panel = new MultiGradientPanel(new Color[]{new Color(93, 93, 93), new Color(63, 63, 63), Color.BLACK},
                        new float[]{0.0f, 0.7f, 1.0f});
                OverlapPanel overlap = new OverlapPanel(inner, panel);

                JPanel tmp = new JPanel(new BorderLayout(5, 5));
                tmp.add(greetings, BorderLayout.NORTH);
                tmp.add(pickersPanel, BorderLayout.CENTER);
                greetings.setForeground(Color.WHITE);
                greetings.setOpaque(false);
                pickersPanel.setOpaque(false);
                panel = new MultiGradientPanel(new Color[]{new Color(102, 102, 102), new Color(63, 63, 63), Color.BLACK},
                        new float[]{0.0f, 0.7f, 1.0f});
                contentPanel.add(new OverlapPanel(tmp, panel), BorderLayout.CENTER);
                contentPanel.add(overlap, BorderLayout.SOUTH);
            }
            getContentPane().add(contentPanel);
            // Enter triggers Ok. okButton exists at this point because createButtonPanel() ran
            // above.
            getRootPane().setDefaultButton(okButton);
            pack();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and returns the panel with <code>Ok</code> and <code>Cancel</code>
     * buttons.
     * @return the panel with <code>Ok</code> and <code>Cancel</code> button.
     */
    private JPanel createButtonPanel() {
        // create ok button
        okButton = new FancyButton(getLabel(OK_LABEL));
        // The image backgrounds are applied only in the dark style; the light style keeps plain
        // buttons.
        if (darkbackground) {
            okButton.setBackgroundImage(normalImage, focusImage);
        }
        okButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // check if "from" date is before "to" date
                        Date from = fromPicker.getDate();
                        int fromHour = fromPicker.getHour();
                        int fromMinute = fromPicker.getMinute();
                        Date to = toPicker.getDate();
                        int toHour = toPicker.getHour();
                        int toMinute = toPicker.getMinute();

                        // swape from and to dates if from date is after the to date
                        if (to.before(from)) {
                            // swape dates and times
                            Date tmp = from;
                            from = to;
                            to = tmp;
                            int  t = fromHour;
                            fromHour = toHour;
                            toHour = t;
                            t = fromMinute;
                            fromMinute = toMinute;
                            toMinute = t;
                        } else if (from.equals(to)) { // check hours and minutes if dates are equil
                            if (fromHour > toHour) {
                                int t = fromHour;
                                fromHour = toHour;
                                toHour = t;
                                t = fromMinute;
                                fromMinute = toMinute;
                                toMinute = t;
                            } else if (fromHour == toHour) {
                                if (fromMinute > toMinute) {
                                    int t = fromMinute;
                                    fromMinute = toMinute;
                                    toMinute = t;
                                }
                            }
                        }
                        // create from cal
                        fromCal.setTime(from);
                        fromCal.set(Calendar.HOUR_OF_DAY, fromHour);
                        fromCal.set(Calendar.MINUTE, fromMinute);
                        // create to cal
                        toCal.setTime(to);
                        toCal.set(Calendar.HOUR_OF_DAY, toHour);
                        toCal.set(Calendar.MINUTE, toMinute);
                        // fromCal and toCal change only here, so getFromDate and getToDate give
                        // the moment the dialog was built until Ok is pressed.
                        returnCode = JOptionPane.OK_OPTION;
                        dispose();
                    }
                });
        // create cancel button
        cancelButton = new FancyButton(getLabel(CANCEL_LABEL));
        if (darkbackground) {
            cancelButton.setBackgroundImage(normalImage, focusImage);
        }
        cancelButton.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        returnCode = JOptionPane.CANCEL_OPTION;
                        dispose();
                    }
                });

        // buttons panel
        JPanel buttonsPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        return buttonsPanel;
    }

    /**
     * Places `this' dialog a little right of the center of the given component,
     * or of the screen if the component is not showing.
     * @param aComponent component used to position the <code>this</code> dialog.
     */
    private void snapToOffCenter(Component aComponent) {
        final int xtra = 75;

        Point snapPoint;
        Dimension snapSize;

        // A hidden or null owner centres the dialog on the whole screen instead.
        if (aComponent != null && aComponent.isShowing()) {
            snapPoint = aComponent.getLocationOnScreen();
            snapSize = aComponent.getSize();
        } else {
            snapPoint = new Point(0, 0);
            snapSize = Toolkit.getDefaultToolkit().getScreenSize();
        }
        Dimension dialogSize = this.getSize();

        // The dialog is centred, then shifted 75 px right. For an owner at (100, 50) sized 800x600
        // and a 400x300 dialog, x = 100 + 200 + 75 = 375 and y = 50 + 150 = 200.
        int x = snapPoint.x + (snapSize.width - dialogSize.width) / 2 + xtra,
                y = snapPoint.y + (snapSize.height - dialogSize.height) / 2;
        // Clamped at 0 so the top-left corner never lands off the left or top edge.
        setLocation(Math.max(x, 0), Math.max(y, 0));
    }

    /**
     * Sets text in greetings text area of this dialog.
     * @param txt the text that will appear on this dialog.
     */
    public void setGreetings(String txt) {
        greetings.setText(txt);
    }

    // internal panel class
    private class DatePickerPanel extends JXPanel {
        private JXMonthView datePicker;
        private JSlider hourPicker;
        private JSlider minutePicker;

        public DatePickerPanel(String title) {
            // create pickers
            Date date = new Date();
            datePicker = new JXMonthView();
            // An interval mode is used, but getDate() reads only the first day of the selection.
            datePicker.setSelectionMode(DateSelectionModel.SelectionMode.SINGLE_INTERVAL_SELECTION);
            datePicker.setTraversable(true);
            datePicker.setSelectionInterval(date, date);
            // hour picker
            JLabel lab = new JLabel(getLabel(HOUR_LABEL));
            lab.setHorizontalAlignment(SwingConstants.CENTER);
            // Hours run 0-23 and minutes 0-59, matching Calendar.HOUR_OF_DAY and Calendar.MINUTE.
            hourPicker = new JSlider(0, 23);
            hourPicker.setMajorTickSpacing(2);
            hourPicker.setPaintTicks(true);
            hourPicker.setPaintLabels(true);
            // minute picker
            JLabel lab1 = new JLabel(getLabel(MINUTE_LABEL));
            lab1.setHorizontalAlignment(SwingConstants.CENTER);
            minutePicker = new JSlider(0, 59);
            minutePicker.setMajorTickSpacing(5);
            minutePicker.setPaintTicks(true);
            minutePicker.setPaintLabels(true);
            minutePicker.setValue(0);

            JPanel tmp = new JPanel(new BorderLayout(0, 0));
            tmp.add(datePicker, BorderLayout.CENTER);

            GridBagLayout sublayout = new GridBagLayout();
            JPanel timeContainer = new JPanel(sublayout);
            GridBagConstraints subconstr = new GridBagConstraints();
            subconstr.anchor = GridBagConstraints.NORTHWEST;
            subconstr.fill = GridBagConstraints.BOTH;
            subconstr.insets = new Insets(0, 5, 5, 0);

            subconstr.gridwidth = GridBagConstraints.REMAINDER;
            sublayout.setConstraints(lab, subconstr);
            timeContainer.add(lab);

            subconstr.gridwidth = GridBagConstraints.REMAINDER;
            sublayout.setConstraints(hourPicker, subconstr);
            timeContainer.add(hourPicker);

            subconstr.gridwidth = GridBagConstraints.REMAINDER;
            sublayout.setConstraints(lab1, subconstr);
            timeContainer.add(lab1);

            subconstr.gridwidth = GridBagConstraints.REMAINDER;
            sublayout.setConstraints(minutePicker, subconstr);
            timeContainer.add(minutePicker);

            GridBagLayout baglay = new GridBagLayout();
            setLayout(baglay);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(0, 5, 5, 0);

            TitledBorder outter = BorderFactory.createTitledBorder(" " + title + " ");
            setBorder(BorderFactory.createCompoundBorder(outter, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            // RELATIVE then REMAINDER puts the month view and the time sliders side by side in one
            // row. In the time container every REMAINDER stacks the rows.
            constraints.gridwidth = GridBagConstraints.RELATIVE;
            baglay.setConstraints(tmp, constraints);
            add(tmp);

            constraints.gridwidth = GridBagConstraints.REMAINDER;
            baglay.setConstraints(timeContainer, constraints);
            add(timeContainer);
            if (darkbackground) {
                setOpaque(false);
                outter.setTitleColor(Color.WHITE);
                tmp.setOpaque(false);
                timeContainer.setOpaque(false);
                lab.setOpaque(false);
                lab.setForeground(Color.WHITE);
                lab1.setOpaque(false);
                lab1.setForeground(Color.WHITE);
                hourPicker.setOpaque(false);
                hourPicker.setForeground(Color.WHITE);
                minutePicker.setOpaque(false);
                minutePicker.setForeground(Color.WHITE);
                datePicker.setMonthStringBackground(Color.DARK_GRAY);
                datePicker.setMonthStringForeground(Color.WHITE);
                datePicker.setDaysOfTheWeekForeground(Color.WHITE);
                datePicker.setOpaque(false);
                datePicker.setForeground(Color.WHITE);
                datePicker.setSelectionBackground(new Color(239, 17, 17));
            }
        }

        public void setDate(Date date) {
            if (date == null) {
                return;
            }
            datePicker.setSelectionDate(date);
            // The hour and minute are read in the default time zone.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            setHour(cal.get(Calendar.HOUR_OF_DAY));
            setMinute(cal.get(Calendar.MINUTE));
        }

        public Date getDate() {
            return ((Date) datePicker.getSelection().first());
        }

        public void setHour(int hour) {
            hourPicker.setValue(hour);
        }

        public int getHour() {
            return hourPicker.getValue();
        }

        public void setMinute(int minute) {
            minutePicker.setValue(minute);
        }

        public int getMinute() {
            return minutePicker.getValue();
        }
    }
}
