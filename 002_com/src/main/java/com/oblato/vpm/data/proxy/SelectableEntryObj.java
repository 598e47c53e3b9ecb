/*
 * Pairs a display label with an arbitrary user object and a selected flag; entries start selected,
 * and clone copies all three values while sharing the user object itself.
 */
package com.oblato.vpm.data.proxy;

import java.util.Objects;

public class SelectableEntryObj implements Cloneable {
	private String label;

	private Object userObj;
	private boolean selectedFlag;
	
	public SelectableEntryObj(String label, Object userObj) {
		this.setLabel(label);
		this.userObj = userObj;
		this.selectedFlag = true;
	}

	public void invertSelected() {
		this.selectedFlag = !this.selectedFlag;
	}

	public Object getUserObject() {
		return userObj;
	}

	/**
	 * Null becomes empty and surrounding whitespace is dropped, so label is never null, which
	 * equals relies on when it calls label.equals.
	 */
	public void setLabel(String label) {
		if (label == null)
			label = "";
		this.label = label.trim();
	}

	public String getLabel() {
		return label;
	}
	
	public boolean isSelected() {
		return selectedFlag;
	}

	public void setSelected(boolean flag) {
		this.selectedFlag = flag;
	}

	public Object clone() {
		SelectableEntryObj seo = new SelectableEntryObj(this.getLabel(), this.getUserObject());
		seo.setSelected(isSelected());
		return seo;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof SelectableEntryObj))
			return false;
		SelectableEntryObj seo = (SelectableEntryObj)obj;
		if (!Objects.equals(this.userObj, seo.userObj))
			return false;
		if (!this.label.equals(seo.label))
			return false;
		if (this.selectedFlag != seo.selectedFlag)
			return false;
		return true;
	}

	/**
	 * Leaves out the selected flag, so toggling an entry does not change its hash, and entries
	 * that are equal under equals still hash alike.
	 */
	public int hashCode() {
		return Objects.hash(label, userObj);
	}
}
