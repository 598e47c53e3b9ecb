/*
 * Holds the arena's tabs: a Firewall tab always, then either a Delete Objects tab when the frame
 * has a template delete-object list, or a Mobile VPN tab, never both. Tab labels come from the
 * arena resource bundle, with English defaults set first so a missing key still leaves a usable
 * label. The pane listens on the notifier for a count-update event that retitles the Delete
 * Objects tab. It reports the selected policies by asking whichever of the Firewall or Mobile VPN
 * panes is the current tab.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ArenaTabbedPane extends JTabbedPane implements IComponent
{
	private IPropertyManager propMgr = null;
	private UIEventNotifier notifier = null;
	private VpmFrame parent = null;
	
	private JPanel fwTabPane = null;
	private JPanel muvpnTabPane = null;
	private JPanel deleteObjectsTabPane = null;
	
	static Logger logger = Logger.getLogger(ArenaTabbedPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
	
    private static String addTabFirewallLbl;
    private static String addTabFirewallMobileVPN;
    private static String addTabDeleteObjectsLbl;
    
	static ResourceBundle res = null;
    static
	{
        try
		{
            // Defaults are assigned before the bundle is loaded, so they hold even when getBundle
            // throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
		}
        catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults()
	{
		addTabFirewallLbl = "Firewall";
        addTabFirewallMobileVPN = "Mobile VPN with IPSec";
        // MessageFormat fills {0} with the object count, so a count of 0 gives "Delete Objects
        // (0)".
        addTabDeleteObjectsLbl = "Delete Objects ({0})";
	}

	private static void initLocalization()
	{
		try
		{
			String temp;

		    temp = LocalizeUtils.getResStr(res, "ArenaTabbedPane.ui.addTabFirewallLbl"); 
			if (temp != null) addTabFirewallLbl = temp;
			
			temp = LocalizeUtils.getResStr(res, "ArenaTabbedPane.ui.addTabFirewallMobileVPNLbl");
			if (temp != null) addTabFirewallMobileVPN = temp;
			
			temp = LocalizeUtils.getResStr(res, "ArenaTabbedPane.ui.addTabDeleteObjectsLbl");
			if (temp != null) addTabDeleteObjectsLbl = temp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    public ArenaTabbedPane(VpmFrame frame)
	{
        // The frame serves both as the event notifier and as the source of the property manager.
        this(frame, frame, frame.getPropertyManager());
	}

    public ArenaTabbedPane(VpmFrame frame, UIEventNotifier notifier, IPropertyManager propMgr)
	{
        this.parent = frame;
		this.notifier = notifier;
		this.propMgr = propMgr;

		init();
	}

    private void init()
	{
		// The listener is registered before the tabs are built. It logs and swallows anything the
		// handler throws, so one bad event does not reach the notifier.
		notifier.addUIListener(new UIEventListener() {
			public void uiEvent(UIEvent event) {
				try
				{
					uiEventHandlers(event);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});

	
		this.addTab(addTabFirewallLbl, fwTabPane = new FirewallArenaPane(parent, notifier, propMgr));
		// Only one of deleteObjectsTabPane and muvpnTabPane is ever assigned; the other stays
		// null, and the later tab checks rely on that.
		if (parent.hasTemplateDeleteObjList()) 
        {
            this.addTab(MessageFormat.format(addTabDeleteObjectsLbl, Integer.valueOf(0)), deleteObjectsTabPane = new DeleteObjectsArenaPane(parent, notifier, propMgr));
        }
        else {
            this.addTab(addTabFirewallMobileVPN, muvpnTabPane = new MuvpnArenaPane(parent, notifier, propMgr));
        }
	}

	/**
	 * Only the stored reference changes; the tab panes keep the manager they were built with.
	 */
	public void setPropertyManager(IPropertyManager propMgr)
	{
		this.propMgr = propMgr;
	}

	public IPropertyManager getPropertyManager()
	{
		return this.propMgr;
	}

	private void uiEventHandlers(final UIEvent event)
	{
		String evtName = event.getEvent();
		
		if (evtName.equals("cmd.update.delete_obj_count"))
		{
			// Without a Delete Objects tab the field is null, no tab matches it, and the event is
			// ignored. The event object must be an Integer; for example, 5 gives "Delete Objects
			// (5)".
			int idx = this.indexOfComponent(deleteObjectsTabPane);
			if (idx != -1)
			{
				String title = MessageFormat.format(addTabDeleteObjectsLbl, (Integer)event.getEventObj()).toString();
				this.setTitleAt(idx, title);
			}
		}
	}
	
	public void turnToFirewallTab() {
		if (fwTabPane != null) {
			this.setSelectedComponent(fwTabPane);
		}
	}
	
	public boolean isPolicySelected() {
		boolean retval = false;
		
		// When the Delete Objects tab is selected, neither branch matches and the result is false.
		if (fwTabPane != null && this.getSelectedComponent() == fwTabPane) {
			if (((FirewallArenaPane)fwTabPane).getSelectedServiceIcons().length > 0) {
				retval = true;
			}
		}
		else if (muvpnTabPane != null && this.getSelectedComponent() == muvpnTabPane) {
			if (((MuvpnArenaPane)muvpnTabPane).getSelectedServiceIcons().length > 0) {
				retval = true;
			}
		}
		
		return retval;
	}
	
	public PolicyObjUI[] getSelectedPolicies() {
		if (fwTabPane != null && this.getSelectedComponent() == fwTabPane) {
			return ((FirewallArenaPane)fwTabPane).getSelectedServiceIcons();
		}
		else if (muvpnTabPane != null && this.getSelectedComponent() == muvpnTabPane) {
			return ((MuvpnArenaPane)muvpnTabPane).getSelectedServiceIcons();
		}
		else {
			// An empty array, not null, is returned when the selected tab holds no policies.
			return new PolicyObjUI[0];
		}
	}
}
