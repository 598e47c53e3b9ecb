package com.oblato.vpm.data.proxy;

import java.util.Objects;

/**
 *
 * A labelled, selectable entry wrapping a user object
 *
 */
public class SelectableEntryObj implements Cloneable {
	
	// EXTERNAL VARIABLES
	private Object userObj;

	// PRIVATE VARIABLES
	private String label;
	private boolean selectedFlag;

	/**
	 * New entries start selected. The label goes through setLabel, so it is trimmed and a null
	 * becomes empty.
	 */
	public SelectableEntryObj(String text, Object objDesc) {
		setLabel(text);
		userObj = objDesc;
		selectedFlag = true;
	}

	public void invertSelected() {
		selectedFlag = !selectedFlag;
	}

	public Object getUserObject() {
		return userObj;
	}

	/**
	 * After this, label is never null, which lets equals call label.equals without a check. For
	 * example, "  Foo " is stored as "Foo".
	 */
	public void setLabel(String text) {
		if(text == null) {
			text = "";
		}
		label = text.trim();
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelected() {
		return selectedFlag;
	}

	public void setSelected(boolean flag) {
		selectedFlag = flag;
	}
	
	// ============================================================//
	/**
	 * Implement the Cloneable interface.
	 */
	@Override
	public Object clone() {
		// The constructor always marks the entry selected, so the real flag has to be copied after
		// construction.
		SelectableEntryObj clonedObj = new SelectableEntryObj(this.getLabel(), this.getUserObject());
		clonedObj.setSelected(this.isSelected());

		return (Object) clonedObj;
	} // end of clone

	// ============================================================//
	/**
	 * The overridden equals method.
	 * @param srcObj -  compared object
	 * return true if equal
	 */
	@Override
	public boolean equals(Object srcObj) {
		if( (srcObj instanceof SelectableEntryObj) == false ) {
			return false;
		}
		// Either entry's userObj may be null. Two null user objects compare equal, and a null
		// against a non-null compares unequal.
		SelectableEntryObj selectableEntryObj = (SelectableEntryObj) srcObj;

		//1) check value of userObj
		if( Objects.equals(this.userObj, selectableEntryObj.userObj) == false ) {
			return false;
		}

		//2) check value of label
		if( this.label.equals(selectableEntryObj.label) == false ) {
			return false;
		}

		//3 check value of selectedFlag
		if( this.selectedFlag != selectableEntryObj.selectedFlag ) {
			return false;
		}

		return true;

	} // end of equals

	@Override
	public int hashCode() {
		return Objects.hash(label, userObj);
	}

}
