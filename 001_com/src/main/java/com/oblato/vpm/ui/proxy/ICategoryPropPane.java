/*
 * Contract for one category page of a proxy-action editor; the HTTPS pane sets domain-name page
 * descriptions through it.
 */
package com.oblato.vpm.ui.proxy;

public interface ICategoryPropPane {
	public boolean validateArg(Object obj);
	public void setArg(Object obj);
	public void setTitle(String title);
	public boolean syncValuesFromUI();
	public void setDescription(String description);
    public void setUIViewOnly(boolean uiView);

}
