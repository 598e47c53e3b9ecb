package com.oblato.vpm.ui.util;

import java.util.Observable;

/*
 * Observable that exposes setChanged() so that callers can mark
 * a state change without subclassing Observable themselves.
 */
public class ChangeObservable extends Observable {
	/**
	 * Observers are only notified by notifyObservers() after this has been called.
	 */
	public void setStateChanged(){
		super.setChanged();
	}
}
