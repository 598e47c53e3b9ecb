/*
 * Holds one protection item's type name, flag and threshold. clone relies on Object.clone, a
 * field-by-field copy, which is a full copy here because the fields are primitives or immutable
 * Strings.
 */
package com.oblato.vpm.data;

/**
 * One denial-of-service protection item (system-parameters/dos-prevention/dos-item): its type
 * name, whether it is on, and its threshold.
 */
public class DOSParamObj implements Cloneable {

	private String type = "";
	private boolean enable;
	private int threshold;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public Object clone() {
		try {
			// Cannot fail, because the class implements Cloneable, so the null branch is never
			// reached.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Returns the bare type name, so the item is shown by that name wherever it is turned into
	 * text.
	 */
	public String toString() {
		return type;
	}
}
