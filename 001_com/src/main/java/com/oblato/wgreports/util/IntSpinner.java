/*
 * An integer JSpinner whose editor accepts only numeric input and commits on each valid keystroke.
 * setNumberRanges, called from each constructor, stores clamped, non-negative bounds in fields,
 * installs a NumberEditor and a SpinnerNumberModel built from the raw bounds, and puts a
 * Min/Max/Default tooltip on the text field. containValidValue and getLegalValue later check or
 * clamp the current value against the stored fields, not the model's bounds. Messages are
 * MessageFormat patterns kept in public fields.
 */
package com.oblato.wgreports.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class IntSpinner extends JSpinner {
    private static Logger logger = Logger.getLogger(IntSpinner.class);
	
    /**
     * Patterns for the messages containValidValue returns; {0} receives the bound or the rejected
     * text.
     */
    public String greaterThanMsg = "must be a number greater than or equal to {0}.";
    public String smallerThanMsg = "must be a number smaller than or equal to {0}.";
    public String invalidValueMsg = "contains an invalid value: {0}.";
    public String tooltipMsg =  "Min: {0}, Max: {1}, Default: {2}"; 
    
    /**
     * Values as stored by setNumberRanges, never negative; containValidValue and getLegalValue
     * read these, not the model.
     */
    private int defaultVal = 0;
    private int minVal = Integer.MIN_VALUE;
    private int maxVal = Integer.MAX_VALUE;
    private int increment = 1;

    /**
     * With these field values the bounds become 0 to Integer.MAX_VALUE; this constructor adds no
     * select-all focus listener.
     */
    public IntSpinner() {
        setNumberRanges(defaultVal, minVal, maxVal, increment, null);
    }

    public IntSpinner(int startingValue, int min, int max, int stepSize) 
    {                        
        // Selecting all the text when focus arrives lets a typed number replace the old one.
        this.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent event){
                if(event.getSource() instanceof JSpinner) {
                    ((DefaultEditor)IntSpinner.this.getEditor()).getTextField().selectAll(); 
                }
            }
            
            public void focusLost(FocusEvent event){}
        });
        setNumberRanges(startingValue, min, max, stepSize, null);
    }

    /**
     * Keeps the text field's editability in step with the enabled state.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        DefaultEditor editor = (DefaultEditor)getEditor();
        if(editor != null)
        	editor.getTextField().setEditable(enabled);
    }
    
    public void setHorizontalAlignment(int alignment) {
    	DefaultEditor editor = (DefaultEditor)getEditor();
        if(editor != null)
        	editor.getTextField().setHorizontalAlignment(alignment);
    }
    
    private int getHorizontalAlignment() {
    	DefaultEditor editor = (DefaultEditor)getEditor();
        if(editor != null)
        	return editor.getTextField().getHorizontalAlignment();
        return JLabel.RIGHT;
    }

    /**
     * For example, theMin -5 and theMax 20 give minVal 0 and maxVal 20, while theMin 30 and theMax
     * 10 give 10 and 30. defaultVal takes the smaller of minVal and startingValue, floored at 0,
     * and increment is at least 1.
     */
    public void setNumberRanges(int startingValue, int theMin, int theMax, int stepSize, String prefix) 
    {  
        // Math.max(theMin, theMax) handles swap, if necessary
        minVal = Math.max(0, Math.min(theMin, theMax));
        maxVal = Math.max(0, Math.max(theMin, theMax));
        defaultVal = Math.max(0, Math.min(minVal, startingValue));
        increment = Math.max(stepSize, 1);

        // This first model exists so the NumberEditor can be built; SpinnerNumberModel throws
        // IllegalArgumentException unless min <= value <= max, so startingValue must be
        // non-negative here.
        SpinnerNumberModel numberModel = 
            new SpinnerNumberModel(startingValue, 0, Integer.MAX_VALUE, stepSize);
        setModel(numberModel);
        
        // The pattern "0" shows plain digits without grouping separators.
        NumberEditor editor = new NumberEditor(this, "0");
        setEditor(editor);
        
        JFormattedTextField tf = ((DefaultEditor)getEditor()).getTextField();
        JFormattedTextField.AbstractFormatter formatter = tf.getFormatter();
        
        if (formatter instanceof NumberFormatter) 
        {
            NumberFormatter numberFormatter = (NumberFormatter) formatter;
            // Disallow invalid numbers while entering text
            numberFormatter.setAllowsInvalid(false);
            // Commit the value on every valid edit
            numberFormatter.setCommitsOnValidEdit(true);
            // Insert typed characters instead of overwriting
            numberFormatter.setOverwriteMode(false);
            
            // The working model uses the raw theMin and theMax, not the clamped fields, so
            // startingValue must also lie between them.
            SpinnerNumberModel numberModel2 = 
                new SpinnerNumberModel(startingValue, theMin, theMax, stepSize);
            setModel(numberModel2);
        }
        
        // The tooltip reports the raw arguments; MessageFormat groups large numbers, so in an
        // English locale a max of 1000 shows as 1,000.
        Object objs[] = new Object[3];
        objs[0] = theMin;
        objs[1] = theMax;
        objs[2] = startingValue;
        
        String msg = MessageFormat.format(tooltipMsg, objs);
        
    	tf = ((DefaultEditor)getEditor()).getTextField();
    	tf.setToolTipText(msg);

    	setHorizontalAlignment(getHorizontalAlignment());
    }
    
    /**
     * Unlike setEnabled, this assumes an editor is present; it puts the same text on the text
     * field and on the spinner.
     */
    public void setToolTipText(String text) {
	    DefaultEditor editor = (DefaultEditor)getEditor();
	    editor.getTextField().setToolTipText(text);
    	super.setToolTipText(text);
    }

    /**
     * Returns null when the text is acceptable or there is no formatter. Out-of-range text yields
     * a message only while the spinner is visible; when it is hidden, the value is clamped to the
     * nearest bound and null is returned.
     */
    public String containValidValue()
	{
    	String errorMsg = null;
    	JFormattedTextField tf = ((DefaultEditor)getEditor()).getTextField();
        if(tf.getFormatter() != null) {
        	
        	String text = tf.getText();

        	try
        	{
        		// Parsing with the default-locale NumberFormat and then parseInt rejects fractions
        		// and values beyond int range: "12.5" becomes a Double whose text makes parseInt
        		// throw, and the message quotes the reassigned text "12.5"; "3000000000" becomes a
        		// Long that parseInt also rejects.
        		text = NumberFormat.getInstance().parse(text).toString();
        		int jSpinnerVal = Integer.parseInt(text);
        		if (jSpinnerVal < minVal)
        		{
        			if(isVisible()) {
		        		Object objs[] = new Object[1];
		                objs[0] = minVal;
	                    errorMsg = MessageFormat.format(greaterThanMsg, objs);
        			} else {
                        setValue(new Integer(minVal));
        			}
        		}
        		else if (jSpinnerVal > maxVal)
        		{
        			if(isVisible()) {
	            		Object objs[] = new Object[1];
	                    objs[0] = maxVal;
	                    errorMsg = MessageFormat.format(smallerThanMsg, objs);
        			} else {
                        setValue(new Integer(maxVal));
        			}
        		}
        	}
        	catch (NumberFormatException npe)
        	{
        		Object objs[] = new Object[1];
                objs[0] = text;
                errorMsg = MessageFormat.format(invalidValueMsg, objs);
        	} catch(ParseException ex) {
        		Object objs[] = new Object[1];
                objs[0] = text;
                errorMsg = MessageFormat.format(invalidValueMsg, objs);
        	}
        }
    	
    	return errorMsg;
	}

    public String getTextValue() {    	
    	JFormattedTextField tf = ((DefaultEditor)getEditor()).getTextField();
    	return tf.getText();
    }
    
	/**
	 * Clamps the model value into minVal..maxVal: with bounds 0 and 20, 25 gives 20 and -3 gives
	 * 0. The cast relies on the model holding an Integer, as the models built here do.
	 */
	public int getLegalValue()
	{
		int jSpinnerVal = (Integer)getValue();
		return Math.min(maxVal, Math.max(jSpinnerVal, minVal));
	}

	public int getMinVal() {
		return minVal;
	}

	public int getMaxVal() {
		return maxVal;
	}

	public int getDefaultVal() {
		return defaultVal;
	}

}
