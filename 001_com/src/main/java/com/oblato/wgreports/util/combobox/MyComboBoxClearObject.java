/*
 * Holds only label text. toString is the displayed text, and a null text gives an empty string.
 */
package com.oblato.wgreports.util.combobox;

/**
 * A combo box entry that clears the combo's history when chosen, shown with its text.
 */
public class MyComboBoxClearObject {
	private String text;

	public MyComboBoxClearObject(String text) {
		this.text = text;
	}

	public String toString() {
		return (text == null) ? "" : text;
	}
}
