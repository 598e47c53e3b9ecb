package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.util.Assert;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * <code>LongSpinner</code> is a component to accept user Long values.
 * It uses a <code>JSpinner</code> as the base, with a <code>NumberEditor</code>.
 */
public class LongSpinner extends JSpinner {

	static private Logger logger = Logger.getLogger(LongSpinner.class);

    /**
     * These fields hold the range last passed to setNumberRanges. The no-arg constructor uses
     * these initial values: 0 to 100, step 1, default 0.
     */
    private long defaultVal = 0;
	private long minVal = 0;
	private long maxVal = 100;
	private long increment = 1;

	/**
	 * Message strings
	 */
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource"; //$NON-NLS-1$
	static ResourceBundle res = null;
    private static String numberGreaterThanMsg;
    private static String numberSmallerThanMsg;
    private static String invalidValueMsg;
    private static String minMaxDefaultToolTipText;

	static {
		try {
			// Defaults are set before the bundle is loaded, so a failed load, which is only
			// logged, still leaves usable English messages.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Must run after res is assigned, since it reads every message from that bundle.
			initLocalization();
		}
		catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	} // end static

	/**
	 * Constructor.
	 */
	public LongSpinner() {
        // Unlike the other constructor, this one adds no focus listener, so the text is not
        // selected when the spinner gains focus.
        setNumberRanges(defaultVal, minVal, maxVal, increment);
	}

	/**
	 * Constructor.
	 * @param defaultVal
	 * @param minVal greater than or equal to zero.
	 * @param maxVal
	 * @param increment value increment for each click of the spinner.
	 */
	public LongSpinner(long defaultVal, long minVal, long maxVal, long increment) {
        // Same preconditions as setNumberRanges, checked before the listener is attached.
        Assert.isTrue(minVal >= 0);
        Assert.isTrue(minVal <= maxVal);
        Assert.isTrue(defaultVal >= minVal && defaultVal <= maxVal);
        Assert.isTrue(increment > 0);

		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (e.getSource() instanceof JSpinner)
					((JSpinner.DefaultEditor) getEditor()).getTextField().selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
		});
		setNumberRanges(defaultVal, minVal, maxVal, increment);
	}


	/**
	 * Sets the enable property to true or false.
	 * @param enable
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
            // The editor's text field follows the enabled state as its editable flag; no editor
            // means nothing to update.
            DefaultEditor ed = (DefaultEditor) getEditor();
            if (ed != null)
              ed.getTextField().setEditable(enable);
	}

	/**
	 * Sets the horizontal alignment property of the editor component.
	 * @param alignment the horizontal alignment for the data in editor
	 */
	public void setHorizontalAlignment(int alignment)
	{
            DefaultEditor ed = (DefaultEditor) getEditor();
            if (ed != null)
              ed.getTextField().setHorizontalAlignment(alignment);
	}

	/**
	 * Gets the horizontal alignment of the editor component.
	 */
	private int getHorizontalAlignment()
	{
            DefaultEditor ed = (DefaultEditor) getEditor();
            if (ed != null)
              return ed.getTextField().getHorizontalAlignment();

            // default value is JTextField.RIGHT
            return JFormattedTextField.RIGHT;
	}

	/**
	 * Sets the number range of the spinner.
	 * @param defaultVal
	 * @param minVal value greater than or equal to zero.
	 * @param maxVal
	 * @param increment value increment for each click of the spinner.
	 */
	public void setNumberRanges(long defaultVal, long minVal, long maxVal, long increment) {
        Assert.isTrue(minVal >= 0);
        Assert.isTrue(minVal <= maxVal);
        Assert.isTrue(defaultVal >= minVal && defaultVal <= maxVal);
        Assert.isTrue(increment > 0);

		this.defaultVal = defaultVal;
		this.minVal = minVal;
		this.maxVal = maxVal;
		this.increment = increment;

		// Read before setEditor replaces the text field, which would lose the alignment; it is
		// restored at the end.
		int alignment = getHorizontalAlignment();

		// The editor below is built while the model spans 0 to Long.MAX_VALUE. The bounded model
		// is only put in when the formatter is a NumberFormatter; otherwise minVal and maxVal are
		// enforced only by containValidValue and getLegalValue.
		setModel(new SpinnerNumberModel(new Long(defaultVal), new Long(0L), new Long(Long.MAX_VALUE), new Long(increment)));
		setEditor(new JSpinner.NumberEditor(this, "0")); //$NON-NLS-1$
		if (((DefaultEditor) getEditor()).getTextField().getFormatter() instanceof NumberFormatter) {
			NumberFormatter nf = (NumberFormatter) ((DefaultEditor) getEditor()).getTextField().getFormatter();
			// Keystrokes that leave the text unparsable are rejected, and each valid edit commits
			// straight to the model.
			nf.setAllowsInvalid(false);
			nf.setCommitsOnValidEdit(true);
			nf.setOverwriteMode(false);
			
			// replace the model with one bounded by minVal and maxVal
			setModel(new SpinnerNumberModel(new Long(defaultVal), new Long(minVal), new Long(maxVal), new Long(increment)));
		}
		
		// With the default pattern, a range of 1 to 10 with default 5 gives "Min: 1, Max: 10,
		// Default: 5". MessageFormat groups digits by locale, so 10000 shows as "10,000" in
		// English.
		Object[] args = {minVal, maxVal, defaultVal};
		String minMaxDefault = MessageFormat.format(minMaxDefaultToolTipText, args);
		((DefaultEditor) getEditor()).getTextField().setToolTipText(minMaxDefault);
		setHorizontalAlignment(alignment);
	}

	/**
	 * Check if numeric value is in the interested range of values.  Null is returned
	 * if component has valid value.
	 * 
	 * @return an error message, or null if the value is valid.
	 */
	public String containValidValue() {
		// Null means valid. It is also returned, without any check, when the text field has no
		// formatter.
		String errMsg = null;
		JFormattedTextField textField = ((DefaultEditor) getEditor()).getTextField();
		if (textField.getFormatter() != null) {
			String value = textField.getText();
			try {
				// Parsed with the default locale, so "1,234" becomes 1234. A fractional entry
				// parses to a Double such as 1.5, and Long.parseLong then rejects "1.5" as
				// invalid.
				value = NumberFormat.getInstance().parse(value).toString();
				long val = Long.parseLong(value);
				if (val < minVal) {
					// While hidden, an out-of-range value is clamped silently and no message is
					// returned.
					if (!isVisible())
						setValue(new Long(minVal));
					else {
						Object[] args = {minVal};
						errMsg = MessageFormat.format(numberGreaterThanMsg, args);
					}
				}
				else if (val > maxVal) {
					if (!isVisible())
						setValue(new Long(maxVal));
					else {
						Object[] args = {maxVal};
						errMsg = MessageFormat.format(numberSmallerThanMsg, args);
					}
				}
			}
			catch (NumberFormatException nfe) {
				// Here value is the parsed text, such as "1.5". In the ParseException case it is
				// the raw field text, for example an empty string.
				Object[] args = {value};
				errMsg = MessageFormat.format(invalidValueMsg, args);
			}
			catch (ParseException pe) {
				Object[] args = {value};
				errMsg = MessageFormat.format(invalidValueMsg, args);
			}
		}
		
		return errMsg;
	}

	/**
	 * <code>containValidValue</code> should be invoked before to control the
	 * legal values.  This method does not check the legal values.
	 * 
	 * @return a legal number value.
	 */
	public long getLegalValue() {
            // The model holds Long values, so this cast holds. Out-of-range values are clamped:
            // 150 with maxVal 100 gives 100.
            long value = ((Long) getValue()).longValue();
            if (value < minVal)
              value = minVal;
            else if (value > maxVal)
              value = maxVal;
			
            return value;
	}

	/**
	 * Gets the minimum value.
	 * @return the minimum value for spinning.
	 */
	public long getMinVal() {
		return minVal;
	}

	/**
	 * Gets the maximum value.
	 * @return the maximum value for spinning.
	 */
	public long getMaxVal() {
		return maxVal;
	}

	/**
	 * Gets the default value.
	 * @return the default value.
	 */
	public long getDefaultVal() {
		return defaultVal;
	}

    /**
     * Sets defaults
     */
	private static void resourceDefaults() {
        numberGreaterThanMsg = "must be a number greater than or equal to {0}."; //$NON-NLS-1$
        numberSmallerThanMsg = "must be a number smaller than or equal to {0}."; //$NON-NLS-1$
        invalidValueMsg = "contains an invalid value: {0}."; //$NON-NLS-1$
		minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}"; //$NON-NLS-1$
	}

    /**
     * Loads localized messages, keeping the defaults where none are found.
     */
    private static void initLocalization() {
        try {
            String s1;

            // A key that yields null keeps the default set by resourceDefaults.
            s1 = LocalizeUtils.getResStr( res, "IntSpinner.ui.minMaxDefaultToolTipText.tooltip" ); //$NON-NLS-1$
            if ( s1 != null ) minMaxDefaultToolTipText = s1;

            s1 = LocalizeUtils.getResStr( res, "IntSpinner.msg.numberGreaterThanMsg" ); //$NON-NLS-1$
            if ( s1 != null ) numberGreaterThanMsg = s1;

            s1 = LocalizeUtils.getResStr( res, "IntSpinner.msg.numberSmallerThanMsg" ); //$NON-NLS-1$
            if ( s1 != null ) numberSmallerThanMsg = s1;

            s1 = LocalizeUtils.getResStr( res, "IntSpinner.msg.invalidValueMsg" ); //$NON-NLS-1$
            if ( s1 != null ) invalidValueMsg = s1;

        }
        catch ( Throwable ex ) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
