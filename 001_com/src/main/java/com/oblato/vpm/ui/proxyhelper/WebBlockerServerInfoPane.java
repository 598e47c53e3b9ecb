/*
 * Edits one web blocker server entry, an IP address and a port, either filling a new ServerInfo or
 * editing a clone of an existing one. The constructor builds the fields and attaches a listener
 * that reports whether the IP field is filled. It then loads the clone's values and fires an
 * initial status. ok() validates the address and port, writes both into the clone, rejects an
 * entry already in the given list and, when editing, copies the clone back to the original. Labels
 * and messages start as English defaults, and bundle strings replace them where present.
 */
package com.oblato.vpm.ui.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj.ServerInfo;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class WebBlockerServerInfoPane
	extends AbstractPropPane	{
	static Logger logger = Logger.getLogger(WebBlockerServerInfoPane.class);
	static final String resourceFile =
		"com.oblato.vpm.ui.proxyhelper.Resource";
	static ResourceBundle res = null;
	private static String portLbl;
	private static String serverIPLbl;
	private static String ipalreadtExistsMsg;
	private static String portStatusMsg;
	private static String invalidIPMag;
	private static String netmaskZeroMag;
	private static String broadcastMsg;
	private static String zeroIPMsg;
	private static String oct0Msg;
	private static String oct223Msg;

	// global data
	private IPropertyManager propManager;
	/**
	 * Entries already configured; ok() uses contains on this list, and so ServerInfo.equals, to
	 * reject duplicates.
	 */
	private ArrayList existingList;
	private ServerInfo serverObj;
	/**
	 * In new mode this is the same object as serverObj; in edit mode it is a clone, so the
	 * original stays untouched until ok() succeeds.
	 */
	private ServerInfo clonedServerObj;
	private boolean newMode;

	// gui
	private final JTextField txtServerIP = new IPTextField();
	/**
	 * Reads the static label text, which the static block sets before any instance can exist.
	 */
	private final JLabel lblServerIP=new JLabel(serverIPLbl);
	private final JLabel lblPort = new JLabel(portLbl);
	private JSpinner spnPort = new JSpinner();

	static	{
		try	{
			// Defaults are set first, so every label and message has text even if loading the
			// bundle throws and the catch only logs it.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(
				WebBlockerServerInfoPane.resourceFile);
			initLocalization();
		}
		catch (Throwable t)	{
			logger.error(t.getMessage(), t);
		}
	}

	public WebBlockerServerInfoPane(
		IPropertyManager propManager,
		ArrayList existingList,
		ServerInfo serverObj)	{

		super();

		Assert.isTrue(propManager != null);
		Assert.isTrue(existingList != null);

		try	{
			this.propManager=propManager;
			this.existingList = existingList;
			// A null argument means a new entry; writing into the clone then writes straight into
			// the object that getUserObject returns.
			if (serverObj == null)	{
				this.serverObj = new ServerInfo();
				this.clonedServerObj = this.serverObj;
				newMode = true;
			}
			else	{
				this.serverObj = serverObj;
				this.clonedServerObj = (ServerInfo)serverObj.clone();
				newMode = false;
			}
			// Order matters here. jbInit replaces the spinner before populateValues sets its
			// value, and the document listener is attached before the IP text is filled in, so the
			// initial text is already tracked.
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void jbInit()
		throws Exception {

		// the default port comes from a fresh ServerInfo

		ServerInfo sobj = new ServerInfo();
		int portdefault = sobj.getPort();
		// The port is limited to 1 to 65535 in steps of 1 and starts at the port a fresh
		// ServerInfo reports. validateValues later casts spnPort to IntSpinner, which relies on
		// this replacement.
		spnPort = new IntSpinner(portdefault, 1, 65535, 1);

		setBorder(BorderFactory.createEmptyBorder(6, 12, 11, 11));

		Dimension tfDim = txtServerIP.getPreferredSize();
		txtServerIP.setPreferredSize(new Dimension(156, tfDim.height));

		JPanel pnlport = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlport.add(spnPort);

		Dimension spinDim = spnPort.getPreferredSize();
		spnPort.setPreferredSize(new Dimension(70, spinDim.height));

		lblServerIP.setHorizontalAlignment(SwingConstants.TRAILING);
		lblPort.setHorizontalAlignment(SwingConstants.TRAILING);

		// LAYOUT

		this.setLayout(new SpringLayout());
		add(lblServerIP);
		add(txtServerIP);
		add(lblPort);
		add(pnlport);

		SpringUtilities.makeCompactGrid(this, 2,2,0,0,11,7);
	}

	private void initialize() {

		txtServerIP.getDocument().addDocumentListener(
			new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});
	}

	private void initializeState()	{

		guiComponentsState();
		fireContentStatus(getContentState());
	}

	public Object getUserObject()	{
		return serverObj;
	}

	private void guiComponentsState()	{

	}

	/**
	 * Only checks that the IP field is not blank, painting its label red when it is; the full
	 * address checks wait for ok().
	 */
	public boolean getContentState()	{
		Color labelFColor = UIManager.getColor("Label.foreground");
		String s = txtServerIP.getText();
		if (s != null && !s.trim().equals(""))	{
			lblServerIP.setForeground(labelFColor);
			return true;
		}

		lblServerIP.setForeground(Color.red);
		return false;
	}

	private void populateValues()	{

		txtServerIP.setText(clonedServerObj.getIP());
		spnPort.setValue(new Integer(clonedServerObj.getPort()));
	}

	private void syncValues()	{

		clonedServerObj.setIP(txtServerIP.getText());
		clonedServerObj.setPort(((Integer)spnPort.getValue()).intValue());
	}

	/**
	 * Returns 0 when the values were accepted and stored. It returns 1 when validation or the
	 * duplicate check failed or an exception was thrown.
	 */
	public int ok()	{
		try	{
			if (validateValues() == false)
				return 1;

			syncValues();

			if (newMode == true)	{
				if (existingList.contains(clonedServerObj) == true)	{
					Object []objs = {txtServerIP.getText()};
					String msg =
						MessageFormat.format(ipalreadtExistsMsg, objs);
					UtilDialog.error(getTopLevelAncestor(),
						msg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtServerIP.requestFocus();
					txtServerIP.selectAll();

					return 1;
				}

			}
			else	{
				// An unchanged edit equals the original, so an entry is not reported as a
				// duplicate of itself; only a changed value that matches a listed entry is
				// rejected.
				if (clonedServerObj.equals(serverObj) == false &&
					existingList.contains(clonedServerObj) == true)	{
					Object []objs = {txtServerIP.getText()};
					String msg =
						MessageFormat.format(ipalreadtExistsMsg, objs);
					UtilDialog.error(getTopLevelAncestor(),
						msg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtServerIP.requestFocus();
					txtServerIP.selectAll();

					return 1;
				}

				// in editing mode the edited clone is copied back
				// to the original; in new mode both are the same object.

				if (clonedServerObj != serverObj)	{
					clonedServerObj.copyContentTo(serverObj);
				}
			}

			return 0;
		}
		catch(Throwable t)	{
			t.printStackTrace();
			logger.error(t.getMessage(), t);

			return 1;
		}
	}

	public static String isUsableIP(String _ip) {
	        boolean b = IpHelper.isValidIp(_ip);
        	if (!b) {
			Object [] arg = { _ip };
			return MessageFormat.format(invalidIPMag, arg);
		}

		_ip = IpHelper.trimSpaces(_ip);

		String ip[] = Pattern.compile("[/]+").split(_ip);
		// Only an address with a slash part gets the zero-netmask check and then the broadcast
		// check; a plain address skips both.
		if (ip.length != 1) {
			if (ip[1].equals("0")) {
				Object [] arg = { _ip };
				return MessageFormat.format(netmaskZeroMag, arg);
			}
			else if (IpHelper.isBroadcast(_ip)) {
				Object [] arg = { _ip };
				return MessageFormat.format(broadcastMsg, arg);
			}
		}

		String ip1 = ip[0];

		String adr[] = Pattern.compile("[.]+").split(ip1);
		try {
			if (ip1.equals("0.0.0.0")) {
				return zeroIPMsg;
			}
			int n = Integer.parseInt(adr[0]);

			if( n == 0 ) {
				Object [] arg = { _ip };
				return MessageFormat.format(oct0Msg, arg);
			}

			if( n > 223 ) {
				Object [] arg = { _ip };
				return MessageFormat.format(oct223Msg, arg);
			}
		} catch( NumberFormatException e ) {
			Object [] arg = { _ip };
			return MessageFormat.format(invalidIPMag, arg);
	        }

		return null;
	}

	private boolean validateValues()	{
		String error = isUsableIP(txtServerIP.getText());
		if (error != null) {
			UtilDialog.error(this,
				error, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// A non-null result is treated as an error text; it is wrapped in the port status message
		// and shown, and focus moves back to the spinner.
		String msg = ((IntSpinner)spnPort).containValidValue();
		if (msg != null)	{
			Object []objs = {msg};
			msg = MessageFormat.format(portStatusMsg, objs);

			UtilDialog.error(getTopLevelAncestor(),
				msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnPort.requestFocusInWindow();
			
			return false;
		}

		return true;
	}
	private static void resourceDefaults()	{
		WebBlockerServerInfoPane.portLbl = "Port:";
		WebBlockerServerInfoPane.serverIPLbl = "Server IP:";
		WebBlockerServerInfoPane.ipalreadtExistsMsg = "''{0}'' already exists.";
		WebBlockerServerInfoPane.portStatusMsg = "''Port'' {0}";
		WebBlockerServerInfoPane.invalidIPMag = "{0} is invalid IP address.";
		WebBlockerServerInfoPane.netmaskZeroMag = "{0} is not valid because netmask is 0.";
		WebBlockerServerInfoPane.broadcastMsg = "{0} is not valid because it is a broadcast IP.";
		WebBlockerServerInfoPane.zeroIPMsg = "0.0.0.0 is not allowed.";
		WebBlockerServerInfoPane.oct0Msg = "{0} is not a valid server IP because its first octet equals to 0 which is reserved address spaces.";
		WebBlockerServerInfoPane.oct223Msg = "{0} is not a valid server IP because its first octet is over 223 which are reserved address spaces.";
	}
	/**
	 * Each key replaces its default only when the bundle returns a non-null string, so missing
	 * keys keep the English text.
	 */
	private static void initLocalization()	{
		try	{
			String s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.ui.portLbl");

			if (s != null)
				WebBlockerServerInfoPane.portLbl = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.ui.serverIPLbl");

			if (s != null)
				WebBlockerServerInfoPane.serverIPLbl = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.ipalreadtExistsMsg");

			if (s != null)
				WebBlockerServerInfoPane.ipalreadtExistsMsg = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.portStatusMsg");

			if (s != null)
				WebBlockerServerInfoPane.portStatusMsg = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.invalidIP");

			if (s != null)
				WebBlockerServerInfoPane.invalidIPMag = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.netmaskZero");

			if (s != null)
				WebBlockerServerInfoPane.netmaskZeroMag = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.broadcastIP");

			if (s != null)
				WebBlockerServerInfoPane.broadcastMsg = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.zeroIP");

			if (s != null)
				WebBlockerServerInfoPane.zeroIPMsg = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.oct127IP");

			if (s != null)
				WebBlockerServerInfoPane.oct0Msg = s;

			s = LocalizeUtils.getResStr(WebBlockerServerInfoPane.res,
				"WebBlockerServerInfoPane.msg.oct223IP");

			if (s != null)
				WebBlockerServerInfoPane.oct223Msg = s;

		}
		catch (Throwable t)	{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
