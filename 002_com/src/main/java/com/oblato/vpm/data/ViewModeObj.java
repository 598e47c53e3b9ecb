/*
 * Holds one view mode string and returns it unchanged from toString, so an object built without an
 * argument prints as null until setViewMode is called.
 */
package com.oblato.vpm.data;

/**
 * The policy view mode of a configuration (policy-view/view), e.g. "From-To". A new object has
 * no view mode until one is set.
 */
public class ViewModeObj {

	private String viewMode;

	public ViewModeObj() {
	}

	public ViewModeObj(String viewMode) {
		this.viewMode = viewMode;
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}

	public String toString() {
		return viewMode;
	}
}
