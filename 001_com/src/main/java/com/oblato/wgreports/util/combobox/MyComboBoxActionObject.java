/*
 * Holds only label text. toString supplies what the combo box displays and turns a null text into
 * an empty entry.
 */
package com.oblato.wgreports.util.combobox;

/**
 * A combo box entry that runs the combo's action when chosen (ActionComboBox.myAction), shown with its text.
 */
public class MyComboBoxActionObject {
	private String text;

	public MyComboBoxActionObject(String text) {
		this.text = text;
	}

	public String toString() {
		return (text == null) ? "" : text;
	}
}
