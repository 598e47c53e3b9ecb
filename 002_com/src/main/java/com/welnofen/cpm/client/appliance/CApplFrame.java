package com.welnofen.cpm.client.appliance;

import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.client.console.Top;

import java.util.HashMap;
import java.util.Map;

import javax.swing.WindowConstants;

/**
 * A window about one appliance. Each window class is open at most once per appliance.
 */
public class CApplFrame extends CFrame {
	/**
	 * Open frames keyed by class name plus appliance id, shared across all subclasses and guarded
	 * by locking on the map itself.
	 */
	private static final Map<String, CApplFrame> openFrames = new HashMap<String, CApplFrame>();

	protected Appliance appl;

	public CApplFrame(Appliance appl, String title) {
		super(appl.name + " - " + title);
		this.appl = appl;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		synchronized (openFrames) {
			// The key uses the runtime subclass name, so it matches the class name that
			// createInstance is later given.
			openFrames.put(key(getClass().getName(), appl), this);
		}
	}

	/**
	 * Returns the window of this class already open for the appliance, brought to the front, or
	 * makes a new one through the class's (Appliance) constructor.
	 */
	public static CApplFrame createInstance(String className, Appliance appl) throws Exception {
		CApplFrame f;
		synchronized (openFrames) {
			f = openFrames.get(key(className, appl));
		}
		if (f != null) {
			f.toFront();
			return f;
		}
		// Runs only when no frame is open. The class must have a public constructor taking an
		// Appliance, which registers the new frame; reflection failures propagate as exceptions.
		return (CApplFrame) Class.forName(className).getConstructor(Appliance.class).newInstance(appl);
	}

	public void dispose() {
		synchronized (openFrames) {
			// The frame is unregistered first, so a later createInstance builds a fresh window
			// instead of returning this disposed one.
			openFrames.remove(key(getClass().getName(), appl));
		}
		// Subclasses that listen for appliance changes are unregistered here, so they need no
		// dispose logic of their own for that.
		if (this instanceof ApplianceChangeListener)
			Top.getApplianceList().removeApplianceChangeListener((ApplianceChangeListener) this);
		super.dispose();
	}

	private static String key(String className, Appliance appl) {
		// Appliances with a null id share the key suffix "#null".
		return className + "#" + appl.id;
	}
}
