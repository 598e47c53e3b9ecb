/*
 * Integer-only JSpinner whose default, range and step are set by setNumberRanges, which rebuilds
 * the model and a NumberEditor and gives the text field a Min/Max/Default tooltip. Message and
 * tooltip patterns are static: they are filled with English defaults, then overridden from the
 * resource bundle where keys exist. containValidValue checks the typed text against the stored
 * bounds and either returns a message or, for a hidden spinner, clamps the value. getLegalValue
 * clamps the committed value.
 */
package com.oblato.serveradmin.util;

import com.oblato.uiutil.LocalizeUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * a spinner which displays the number only.
 */

public class IntSpinner extends JSpinner 		{

	/**
	 * The bounds are stored apart from the model, so containValidValue and getLegalValue can check
	 * against them.
	 */
	private int defaultVal = 0;
	private int minVal = 0;
	private int maxVal = 100;
	private int increment = 1;

    private static Logger logger = Logger.getLogger(IntSpinner.class);

	// Localization part
	final static String resourceFile = "com.oblato.serveradmin.Resource";
	static ResourceBundle res = null;

	private static String numberGreaterThanMsg;
	private static String numberSmallerThanMsg;
	private static String invalidValueMsg;
	private static String minMaxDefaultToolTipText;
	
	static {
		// The defaults are set before the bundle lookup, so if the bundle is missing the error is
		// only logged and the English texts stay in place.
		try {
			resourceDefaults();
			res = ResourceBundle.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	
	public IntSpinner() {
		super();

		setNumberRanges(defaultVal, minVal, maxVal, increment);
	}

	// selects the whole text when the spinner gains focus
	public IntSpinner(int defValue, int minValue, int maxValue, int increment) {
		
		super();

		// Only this constructor selects the whole text on focus gain; the no-argument constructor
		// does not register the listener.
		addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent e) {
				
				if (e.getSource() instanceof JSpinner) {
					
					// The cast holds because setNumberRanges installs a NumberEditor, which is a
					// DefaultEditor.
					JFormattedTextField ftf = ((JSpinner.DefaultEditor) (getEditor())).getTextField();
					ftf.selectAll();
				}
			}

			public void focusLost(FocusEvent e) {
				
				return;
			}
		});
		
		this.setNumberRanges(defValue, minValue, maxValue, increment);
	}


	/**
	 * The text field's editability follows the enabled state along with the spinner itself.
	 */
	public void setEnabled(boolean editable) {
		super.setEnabled(editable);

		JSpinner.DefaultEditor deditor
			= (JSpinner.DefaultEditor)this.getEditor();

		if(deditor != null) {

			JFormattedTextField tf = deditor.getTextField();
			tf.setEditable(editable);
		}
	}


	public void setHorizontalAlignment(int align) {

		JSpinner.DefaultEditor deditor
			= (JSpinner.DefaultEditor)this.getEditor();

		if(deditor != null) {

			JFormattedTextField tf = deditor.getTextField();
			tf.setHorizontalAlignment(align);
		}
	}

	private int getHorizontalAlignment() {

		JSpinner.DefaultEditor deditor
			= (JSpinner.DefaultEditor)this.getEditor();

		if(deditor != null) {

			JFormattedTextField tf = deditor.getTextField();
			return tf.getHorizontalAlignment();
		}
		
		return SwingConstants.RIGHT;
	}


	public void setNumberRanges(int defValue, int minValue, int maxValue, int increment) {
		
		defaultVal = defValue; 
		minVal = minValue;
		maxVal = maxValue;
		this.increment = increment;

		// The alignment is read before setEditor replaces the text field and restored at the end,
		// so it survives a range change.
		int alignment = getHorizontalAlignment();

		// change from the default integer rang to the minVal to maxVal;
		setModel(new SpinnerNumberModel(defValue, Integer.MIN_VALUE, Integer.MAX_VALUE, increment));
		// The pattern "0" shows plain integers without grouping separators.
		setEditor(new JSpinner.NumberEditor(this,"0"));

		JFormattedTextField ftf = 
			((JSpinner.DefaultEditor)this.getEditor()).getTextField(); 

		if(ftf.getFormatter() instanceof NumberFormatter) {
			
			NumberFormatter nf = (NumberFormatter)ftf.getFormatter();
		
			// Edits that do not parse are refused keystroke by keystroke, and each valid edit is
			// committed to the value at once.
			nf.setAllowsInvalid(false);
			nf.setCommitsOnValidEdit(true);
			nf.setOverwriteMode(false);

			// The real range applies only with a NumberFormatter; otherwise the model stays
			// Integer.MIN_VALUE to Integer.MAX_VALUE. SpinnerNumberModel throws IllegalArgumentException when the
			// default lies outside min to max.
			setModel(new SpinnerNumberModel(defValue, minValue, 
						maxValue, increment));
		}
		
		// With min 1, max 10 and default 5, the English tooltip reads "Min: 1, Max: 10, Default:
		// 5"; MessageFormat groups digits, so 1000 appears as "1,000" in an English locale.
		Object[] args = { new Integer(minVal),
			new Integer(maxVal),
			new Integer(defaultVal)};
		String tipText = MessageFormat.format(minMaxDefaultToolTipText, args);
		ftf.setToolTipText(tipText);

		setHorizontalAlignment(alignment);
	}

	public String containValidValue() {

		String errorMsg = null;

		JFormattedTextField tf = 
			((JSpinner.DefaultEditor)this.getEditor()).getTextField();

		// Returns null when there is no formatter or when the text is within range.
		if(tf.getFormatter() == null) {
			return errorMsg;
		}

		String validValue = tf.getText();

		NumberFormat fm = NumberFormat.getInstance();

		try {
			
			// The locale NumberFormat may return a Double or a Long; "12.5", or a number beyond
			// int range, then fails Integer.parseInt and gives the invalid-value message.
			validValue = fm.parse(validValue).toString();

			int value = Integer.parseInt(validValue);

			if(value < minVal) {
				
				// A hidden spinner is clamped silently, while a visible one gets a message: with
				// min 1 and text "0" the message is "must be a number greater than or equal to
				// 1.".
				if (!isVisible()) {
					
					setValue(new Integer(minVal));
				} else {
					
					Object[] args = { new Integer(minVal) };
					errorMsg = MessageFormat.format(numberGreaterThanMsg, args);
				}
				
			} else if(value > maxVal) {

				if (!isVisible()) {
					
					setValue(new Integer(maxVal));
				} else {
					
					Object[] args = { new Integer(maxVal) };
					errorMsg = MessageFormat.format(numberSmallerThanMsg, args);
				}				
			}
			
		} catch(NumberFormatException ex) {
			
			Object[] args = { validValue };
			errorMsg = MessageFormat.format(invalidValueMsg, args);
			
		} catch(ParseException ex) {

			Object[] args = { validValue };
			errorMsg = MessageFormat.format(invalidValueMsg, args);
		}

		return errorMsg;
	}


	public int getLegalValue() {

		// The model holds Integer values because it is built from int arguments; with range 0 to
		// 100, a value of 150 returns 100.
		int val = ((Integer)getValue()).intValue();		

		if(val < this.minVal)
			val = minVal;
		else if(val > this.maxVal)
			val = maxVal;

		return val;
	}


	/**
	 * A get method for minvalue
	 */
	public int getMinVal() {

		return minVal;
	}


	/**
	 * A get method for maxvalue
	 */
	public int getMaxVal() {

		return maxVal;
	}


	/**
	  A get method for default value
	 */
	public int getDefaultVal() {

		return defaultVal;
	}


	/**
	 * Loc related
	 */
	private static void resourceDefaults() {

		numberGreaterThanMsg = "must be a number greater than or equal to {0}.";
		numberSmallerThanMsg = "must be a number smaller than or equal to {0}.";
		invalidValueMsg = "contains an invalid value: {0}.";
		minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}";
	}


	/**
	 * loc related
	 */
	private static void initLocalization() {
		try {
			// normal string
			String strResource;
			// Each key replaces its default only when LocalizeUtils returns a non-null string.
			strResource = LocalizeUtils.getResStr(res, "IntSpinner.ui.minMaxDefaultToolTipText.tooltip");
			if (strResource != null) {
				minMaxDefaultToolTipText = strResource;
			}
			strResource = LocalizeUtils.getResStr(res, "IntSpinner.msg.numberGreaterThanMsg");
			if (strResource != null) {
				numberGreaterThanMsg = strResource;
			}
			strResource = LocalizeUtils.getResStr(res, "IntSpinner.msg.numberSmallerThanMsg");
			if (strResource != null) {
				numberSmallerThanMsg = strResource;		
			}
			strResource = LocalizeUtils.getResStr(res, "IntSpinner.msg.invalidValueMsg");		
			if (strResource != null) {
				invalidValueMsg = strResource;		
			}
		} catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}
	// end of Localization part
}
