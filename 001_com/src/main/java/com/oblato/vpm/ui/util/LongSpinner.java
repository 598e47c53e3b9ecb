/*
 * A JSpinner restricted to non-negative long values, with a range, default and step fixed by
 * setNumberRanges, which both constructors call. setNumberRanges checks its arguments with Assert,
 * stores them, installs a new number model and a NumberEditor with pattern "0", and writes a
 * min/max/default tooltip into the editor's text field. containValidValue checks the raw typed
 * text against the stored bounds and returns a message or null, while getLegalValue clamps the
 * committed model value. Message and tooltip templates are static: they get English defaults and
 * are then overridden from a resource bundle when the class loads.
 */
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
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class LongSpinner extends JSpinner {
   /**
    * These are the bounds last passed to setNumberRanges. containValidValue and getLegalValue
    * check against these fields rather than against the model, and the tooltip shows them.
    */
   private long defaultVal = 0L;
   private long minVal = 0L;
   private long maxVal = 100L;
   private long increment = 1L;

   private static Logger logger = Logger.getLogger(LongSpinner.class);
   static final String resourceFile = "com.oblato.vpm.ui.util.Resource";

   static{
      // Defaults are set before the bundle is read, so a key the bundle lacks, or a bundle that
      // fails to load, still leaves a usable template. A failure is only logged.
      try{
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }catch(Throwable e){
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Uses the field initializers, so the spinner starts at 0 in the range 0 to 100 with step 1.
    * Unlike the four-argument constructor, it adds no focus listener.
    */
   public LongSpinner() {
      this.setNumberRanges(defaultVal, minVal, maxVal, increment);
   }

   public LongSpinner(long defaultValue, long minValue, long maxValue, long stepValue) {
      Assert.isTrue(minValue >= 0L);
      Assert.isTrue(minValue <= maxValue);
      Assert.isTrue(defaultValue >= minValue && defaultValue <= maxValue);
      Assert.isTrue(stepValue > 0L);
      // When the spinner itself gains focus, the whole editor text is selected, so typing replaces
      // the current number.
      addFocusListener(new java.awt.event.FocusListener(){
         public void focusGained(FocusEvent e){
            if (e.getSource() instanceof JSpinner){
               DefaultEditor editor = (DefaultEditor)getEditor();
               JTextField field = editor.getTextField();
               field.selectAll();
            }
         }
         public void focusLost(FocusEvent e){
         }
      });
      this.setNumberRanges(defaultValue, minValue, maxValue, stepValue);
   }

   /**
    * The editor's text field becomes non-editable along with disabling. The null check covers
    * calls made before an editor exists.
    */
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)this.getEditor();
      if(editor != null) {
         JTextField textField = editor.getTextField();
         textField.setEditable(enabled);
      }

   }

   public void setHorizontalAlignment(int horizontalAlignment) {
      JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)this.getEditor();
      if(editor != null) {
         JTextField textField = editor.getTextField();
         textField.setHorizontalAlignment(horizontalAlignment);
      }

   }

   /**
    * Read by setNumberRanges before it replaces the editor, so the new text field can get the same
    * alignment. It falls back to 4 when there is no editor yet.
    */
   private int getHorizontalAlignment() {
      JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)this.getEditor();
      return editor != null?editor.getTextField().getHorizontalAlignment():4;
   }

   public void setNumberRanges(long value, long minValue, long maxValue, long stepValue) {
      Assert.isTrue(minValue >= 0L);
      Assert.isTrue(minValue <= maxValue);
      Assert.isTrue(value >= minValue && value <= maxValue);
      Assert.isTrue(stepValue > 0L);
      this.defaultVal = value;
      this.minVal = minValue;
      this.maxVal = maxValue;
      this.increment = stepValue;
      int horizontalAlignment = this.getHorizontalAlignment();
      // A model spanning 0 to Long.MAX_VALUE is installed first, and the NumberEditor below is
      // built against it. The model with the real bounds replaces it only if the editor's
      // formatter is a NumberFormatter. Because setEditor is called explicitly, that later
      // setModel keeps this editor instead of creating a default one.
      this.setModel(new SpinnerNumberModel(new Long(value), new Long(0L), new Long(9223372036854775807L), new Long(stepValue)));

      JSpinner.DefaultEditor editor = new JSpinner.NumberEditor(this, "0");
      this.setEditor(editor);
      JFormattedTextField text = ((JSpinner.DefaultEditor)this.getEditor()).getTextField();
      JFormattedTextField.AbstractFormatter formatter = text.getFormatter();
      if(formatter != null && formatter instanceof NumberFormatter) {
         NumberFormatter numFormatter = (NumberFormatter)formatter;
         // Invalid edits are rejected and valid edits are committed at once, so the model value
         // follows each accepted keystroke instead of waiting for focus loss or Enter.
         numFormatter.setAllowsInvalid(false);
         numFormatter.setCommitsOnValidEdit(true);
         numFormatter.setOverwriteMode(false);
         this.setModel(new SpinnerNumberModel(new Long(value), new Long(minValue), new Long(maxValue), new Long(stepValue)));
      }

      // Example: setNumberRanges(5, 1, 10, 1) gives the tooltip "Min: 1, Max: 10, Default: 5" with
      // the default template.
      Object[] args = new Object[]{new Long(minVal), new Long(maxVal), new Long(defaultVal)};
      String toolTipText = MessageFormat.format(minMaxDefaultToolTipText, args);
      ((JSpinner.DefaultEditor)this.getEditor()).getTextField().setToolTipText(toolTipText);
      // Restores the alignment captured before the editor was replaced, since the new text field
      // starts with its own alignment.
      this.setHorizontalAlignment(horizontalAlignment);
   }


   /**
    * Returns null when the text is within range or the editor has no formatter; otherwise it
    * returns a localized error message. The text is parsed with the default-locale NumberFormat,
    * which may return a Double. A string such as "12.5" then fails Long.parseLong and gives the
    * invalid-value message, as does unparseable text through ParseException. While the spinner is
    * hidden, out-of-range numbers are clamped silently with setValue. When it is visible with
    * bounds 1 to 10, typing 0 returns the greater-than message naming 1.
    */
   public String containValidValue() {
      String str = null;
      JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)this.getEditor();
      JFormattedTextField textField = editor.getTextField();
      JFormattedTextField.AbstractFormatter formatter = textField.getFormatter();
      if(formatter != null) {
         String text = textField.getText();
         try {
            text = NumberFormat.getInstance().parse(text).toString();
            long number = Long.parseLong(text);
            if(number < this.minVal) {
               if(!this.isVisible()) {
                  this.setValue(new Long(this.minVal));
               } else {
                  Object[] examInfo1 = new Object[]{new Long(this.minVal)};
                  str = MessageFormat.format(numberGreaterThanMsg, examInfo1);
               }
            } else if(number > this.maxVal) {
               if(!this.isVisible()) {
                  this.setValue(new Long(this.maxVal));
               } else {
                  Object[] examInfo = new Object[]{new Long(this.maxVal)};
                  str = MessageFormat.format(numberSmallerThanMsg, examInfo);
               }
            }
         } catch (NumberFormatException e) {
            Object[] examInfo2 = new Object[]{text};
            str = MessageFormat.format(invalidValueMsg, examInfo2);
         } catch (ParseException e) {
            Object[] examInfo3 = new Object[]{text};
            str = MessageFormat.format(invalidValueMsg, examInfo3);
         }
      }

      return str;
   }

   /**
    * Clamps the committed model value to the stored bounds: with the range 1 to 10, a value of 15
    * becomes 10. The cast expects the model to hold a Long, which setNumberRanges provides.
    */
   public long getLegalValue() {
      long value = ((Long)this.getValue()).longValue();
      if(value < this.minVal) {
         value = this.minVal;
      } else if(value > this.maxVal) {
         value = this.maxVal;
      }

      return value;
   }

   public long getMinVal() {
      return this.minVal;
   }

   public long getMaxVal() {
      return this.maxVal;
   }

   public long getDefaultVal() {
      return this.defaultVal;
   }

   // i18n support
   static ResourceBundle res;
   /**
    * These declarations come after the static block. Having no initializers, they keep the values
    * the block assigned, whereas an initializer added here would run after the block and overwrite
    * the localized text.
    */
   private static String numberGreaterThanMsg;
   private static String numberSmallerThanMsg;
   private static String invalidValueMsg;
   private static String minMaxDefaultToolTipText;

   /**
    * MessageFormat fills the placeholders {0}, {1} and {2} in containValidValue and
    * setNumberRanges.
    */
   private static void resourceDefaults(){
      numberGreaterThanMsg = "must be a number greater than or equal to {0}.";
      numberSmallerThanMsg = "must be a number smaller than or equal to {0}.";
      invalidValueMsg = "contains an invalid value: {0}.";
      minMaxDefaultToolTipText = "Min: {0}, Max: {1}, Default: {2}";
   }

   /**
    * Each template is replaced only when the bundle yields a non-null string, so missing keys keep
    * the defaults. If an exception occurs partway, overrides already made are kept.
    */
   private static void initLocalization(){
      try{
         String result = LocalizeUtils.getResStr(res, "IntSpinner.ui.minMaxDefaultToolTipText.tooltip");
         if (result != null)
            minMaxDefaultToolTipText = result;
         result = LocalizeUtils.getResStr(res, "IntSpinner.msg.numberGreaterThanMsg");
         if (result != null)
            numberGreaterThanMsg = result;
         result = LocalizeUtils.getResStr(res, "IntSpinner.msg.numberSmallerThanMsg");
         if (result != null)
            numberSmallerThanMsg = result;
         result = LocalizeUtils.getResStr(res, "IntSpinner.msg.invalidValueMsg");
         if (result != null)
            invalidValueMsg = result;
      }catch(Throwable e){
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
}
