/*
 * Base panel for the web blocker settings. It keeps the helper object and property manager for
 * subclasses, and it routes observer registration and notification through one private observable,
 * so listeners learn when the panel's data changes.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.ChangeObservable;

import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class WebBlockerBasePanel extends JPanel {
	private ChangeObservable observers = new ChangeObservable();
	protected IPropertyManager propManager;
	protected WebBlockerPHelperObj wbHelperObj;

	public WebBlockerBasePanel(
		WebBlockerPHelperObj wbHelperObj,
		IPropertyManager propManager) {
		this.wbHelperObj = wbHelperObj;
		this.propManager = propManager;
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
	}

	public void initialize() {
		notifyObservers();
	}

	/**
	 * Swapping the helper object re-runs initialize, so registered observers hear about the new
	 * data straight away.
	 */
	public void setWebBlockerAction(WebBlockerPHelperObj wbHelperObj) {
		this.wbHelperObj = wbHelperObj;
		initialize();
	}

	// ~ Observable methods

	public void notifyObservers() {
		// The state is marked as changed before each notify, so the notification is not dropped.
		observers.setStateChanged();
		observers.notifyObservers();
	}


	public void notifyObservers(Object arg) {
		observers.setStateChanged();
		observers.notifyObservers(arg);
	}


	public void addObserver(Observer o) {
		observers.addObserver(o);
	}


	public void deleteObserver(Observer o) {
		observers.deleteObserver(o);
	}


	public void deleteAllObservers() {
		observers.deleteObservers();
	}

}
