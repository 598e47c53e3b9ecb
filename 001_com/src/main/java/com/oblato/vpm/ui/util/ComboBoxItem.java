/*
 * Pairs a stored value with the text a combo box shows. Display and equality use only that text.
 */
package com.oblato.vpm.ui.util;

public class ComboBoxItem {

	private String itemValue;
	private String itemdisplayName;
	
	public ComboBoxItem(String itemValue, String itemdisplayName) {
		this.itemValue = itemValue;
		this.itemdisplayName = itemdisplayName;
	}
	
	public String getItemValue() {
		return itemValue;
	}
	
	@Override
	public String toString() {
		return itemdisplayName;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any object whose toString matches the display text is equal, including a plain String.
		// itemValue is ignored.
		return obj != null && itemdisplayName.equals(obj.toString());
	}
}
