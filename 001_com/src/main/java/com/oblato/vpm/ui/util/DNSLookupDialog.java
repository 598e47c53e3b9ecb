/*
 * Shows a dialog where the user types a host name, resolves it with InetAddress.getAllByName, and
 * lists every returned address in a two-column table of a checkbox and an address string. Each
 * resolved address starts out checked. Callers read back the still-checked addresses and the
 * trimmed name through getIPs and getHostName, which delegate to the inner LookupPane. The UI
 * strings are static: the static initializer fills in English defaults first and then lets the
 * resource bundle override them, so the constructors and LookupPane always find text to show.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * A dialog to do a DNS lookup on a hostname and then select whatever
 * IP addresses are returned from the lookup
 */
public class DNSLookupDialog
	extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(DNSLookupDialog.class);

	// i18n
	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;

    /**
     * Defaults are set before the bundle is loaded, so a failed load or a missing key leaves the
     * English text in place. Throwable is caught so that class initialization never fails; if
     * getBundle throws, initLocalization is skipped and all defaults stay.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This and the following string fields hold English defaults from resourceDefaults, possibly
     * replaced in initLocalization; several are MessageFormat patterns with {0} and {1}
     * placeholders.
     */
    private static String dnsLookupBtn;

    private static String lookupThisDomainName;

    private static String example;

    private static String lookupBtn;

    private static String ipaddressesfoundfor;

    private static String found1IPaddressfor;

    private static String thefollowingIPaddressforWereFound;

    private static String allIPAddressesFound;

    private static String findAllCurrentIps;

    private static String couldNotFindIpAddress;

    private static String couldNotFindIpAddressErrmsg;

	/**
	 * Constructor for DNSLookupDialog
	 */
	public DNSLookupDialog(Frame owner, boolean modal)
	{
		// The title is left empty here; createContents sets it to dnsLookupBtn.
		super(owner, "", modal);
		// Failures while building are logged and not rethrown, so the constructor still returns a
		// dialog even when its contents failed to build.
		try
		{
			createContents();
			populateValues();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
	}

	public DNSLookupDialog(Dialog owner, boolean modal)
	{
		super(owner, "", modal);
		try
		{
			createContents();
			populateValues();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
	}

	/**
	 * Nothing is preloaded; the table starts with null data until the first lookup.
	 */
	public void populateValues()
	{
	}

	/**
	 * Returns the checked IP addresses
	 */
	public String[] getIPs()
	{
		return lookupPanel.getIPs();
	}

	/**
	 * Returns the host name that was entered
	 */
	public String getHostName()
	{
		return lookupPanel.getHostName();
	}

	/**
	 * Set by createContents during construction; getIPs and getHostName read through it.
	 */
	LookupPane lookupPanel;

	private void createContents()
	{
		setTitle(dnsLookupBtn);
		UtilButtonPanel buttonPanel = new UtilButtonPanel(3);
		lookupPanel = new LookupPane();
		// lookupPanel has to be built before it is handed to initialize, and pack runs last so the
		// size fits the finished contents.
		super.initialize(lookupPanel, buttonPanel, false);
		super.pack();
	}

	/**
	 * Owns the host-name field, the Lookup button and the result table, and is its own
	 * ActionListener, so pressing Enter in the field and clicking the button run the same lookup.
	 */
	private class LookupPane
		extends AbstractPropPane
		implements ActionListener
	{
		JTextField nameField;
		JLabel tableLabel;
		TableWithActionsPanel tablePanel;
		CheckBoxTableHeaderRenderer checkboxRenderer;
		JButton lookupButton;

		public LookupPane()
		{
			createContents();
		}

		/**
		 * Returns an array of Strings that have IP addresses that were
		 * checked
		 */
		public String[] getIPs()
		{
			ArrayList list = new ArrayList();
			Object[][] data = tablePanel.getData();
			if (data != null)
			{
				for (int i = 0; i < data.length; ++i)
				{
					Boolean enabled = (Boolean)data[i][0];
					if (enabled.booleanValue())
					{
						Object ip = data[i][1];
						list.add(ip);
					}
				}
			}
			return (String[])list.toArray(new String[0]);
		}

		/**
		 * Returns the host name that was entered
		 */
		public String getHostName()
		{
			return nameField.getText().trim();
		}

		private void createContents()
		{
			MultiLineText findLabel = new MultiLineText(getBackground());
			findLabel.setText(findAllCurrentIps);
			JLabel enterNameLabel = new JLabel(lookupThisDomainName);
			nameField = new JTextField(30);
			nameField.addActionListener(this);
			lookupButton = new JButton(lookupBtn);
			lookupButton.addActionListener(this);
			JLabel exampleLabel = new JLabel(example);
			// Two spaces instead of an empty string give the label a nonzero height, so its row
			// keeps its space before the first lookup sets real text.
			tableLabel = new JLabel("  ");

			// table panel
			final String[] columnHeaders = new String[] {" ", allIPAddressesFound};
			final int[] columnWidths = new int[] {25, 180};
			final Object[] newRow = new Object[] {new Boolean(true), ""};
			final boolean[] columnEditability = new boolean[] {true, false};
			// Column 0 is the editable checkbox, 25 pixels wide. Column 1 is the read-only
			// address, 180 pixels wide. The newRow template is a checked row with an empty
			// address.
			tablePanel = new TableWithActionsPanel(null, newRow, columnHeaders, columnEditability, columnWidths, (Object[][])null, false);

			// Reapply the checkbox header renderer and column width whenever the table panel changes
			tablePanel.addObserver(new Observer ()
					{
						// checkboxRenderer is assigned only after this observer is registered; the
						// field is read when a notification arrives, so the observer uses the
						// renderer as long as notifications come after createContents has
						// finished.
						public void update(Observable o, Object arg)
						{
							JTable table = tablePanel.getTable();

							TableColumn checkBoxColumn = table.getColumnModel().getColumn(0);
							checkBoxColumn.setHeaderRenderer(checkboxRenderer);
							checkBoxColumn.setPreferredWidth(25);
							checkBoxColumn.setMaxWidth(25);
						}
					});

			JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();
			tableScrollerPane.setPreferredSize(new Dimension(200, 100));

			// Set up the header renderer for the checkbox and fix the width
			// of the checkbox column
			JTable table = tablePanel.getTable();
			// Only the last column absorbs resizing, so the checkbox column keeps its fixed
			// 25-pixel width.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			table.setColumnSelectionAllowed(false);
			// getColumnModel().getColumn(0) uses view order, both here and in the observer, so
			// allowing reordering would move the checkbox renderer and width onto the wrong
			// column.
			table.getTableHeader().setReorderingAllowed(false);
			checkboxRenderer = new CheckBoxTableHeaderRenderer();
			TableColumn checkBoxColumn = table.getColumnModel().getColumn(0);
			checkBoxColumn.setHeaderRenderer(checkboxRenderer);
			checkBoxColumn.setPreferredWidth(25);
			checkBoxColumn.setMaxWidth(25);

			// One row each for the help text, the prompt, the field with the button, the example
			// and the result label, then the table. Only the table has a weighty of 1, so it takes
			// all extra height.
			GridBagLayout thislayout = new GridBagLayout();
			setLayout(thislayout);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 5, 0);

			c.weightx = 1.0d;
			c.weighty = 0.0d;
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(findLabel, c);
			add(findLabel);
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(enterNameLabel, c);
			add(enterNameLabel);
			// RELATIVE makes the field the next-to-last cell so the button ends that row. The
			// button's weightx of 0 gives all extra width to the field.
			c.gridwidth = GridBagConstraints.RELATIVE;
			thislayout.setConstraints(nameField, c);
			add(nameField);
			c.weightx = 0.0d;
			c.weighty = 0.0d;
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(lookupButton, c);
			add(lookupButton);
			c.weightx = 1.0d;
			c.weighty = 0.0d;
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(exampleLabel, c);
			add(exampleLabel);
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(tableLabel, c);
			add(tableLabel);

			c.weightx = 1.0d;
			c.weighty = 1.0d;
			c.gridwidth = GridBagConstraints.REMAINDER;
			thislayout.setConstraints(tableScrollerPane, c);
			add(tableScrollerPane);
		}

		/**
		 * Implementation of java.awt.event.ActionListener
		 */
		public void actionPerformed(ActionEvent evt)
		{
			// The lookup runs synchronously on the event thread, so the wait cursor covers the
			// whole blocking getAllByName call and is reset only after the table is refilled.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			InetAddress[] addrs = null;
			// If the lookup fails, this empty 0x0 array is what gets passed to setData, which
			// clears earlier results.
			Object[][] values = new Object[0][0];
			try
			{
				// For an empty string after trimming, getAllByName returns a loopback address
				// rather than throwing.
				addrs = InetAddress.getAllByName(nameField.getText().trim());
			}
			catch (UnknownHostException e)
			{
				// addrs stays null, so control falls through to the else branch below. Both
				// patterns use the untrimmed text, and MessageFormat turns the doubled apostrophe
				// in the defaults into one, as in "Couldn't find IP address for foo".
				Object[] errmsg_arg0 = new Object[1];
				errmsg_arg0[0] = nameField.getText();
				String errmsg_arg0_str = MessageFormat.format(couldNotFindIpAddress, errmsg_arg0);
				Object[] errmsg_arg1 = new Object[1];
				errmsg_arg1[0] = nameField.getText();
				String errmsg_arg1_str = MessageFormat.format(couldNotFindIpAddressErrmsg, errmsg_arg1);

				UtilDialog.error(getTopLevelAncestor(), errmsg_arg0_str, ConfigConst.GENERIC_DIALOG_TITLE);
				logger.warn(errmsg_arg1_str);
			}

			if (addrs != null && addrs.length > 0)
			{
				// Each address becomes a row with TRUE and its textual form, so two addresses make
				// a 2x2 array in lookup order.
				values = new Object[addrs.length][2];
				int index = 0;
				for (InetAddress addr : addrs)
				{
					String ip = addr.getHostAddress();
					values[index][0] = new Boolean(true); // checked by default
					values[index][1] = ip;
					++index;
				}
				// The plural pattern is chosen for more than one address. For example, three
				// addresses for host h give "3 IP addresses found for h:".
				if (addrs.length > 1)
				{
					//using tableLabel to set the label and message format {arg0} and {arg1}
					Object[] arg0 = new Object[2];
					// The count is passed as a String, so MessageFormat inserts it as-is instead
					// of applying locale number formatting.
					arg0[0] = new Integer(addrs.length).toString();
					arg0[1] = addrs[0].getHostName();
					String arg_str = MessageFormat.format(ipaddressesfoundfor, arg0);
					tableLabel.setText(arg_str);
				}
				else
				{
					//using tableLabel to set the label and message format {arg0}
					Object[] arg0 = new Object[1];
					arg0[0] = addrs[0].getHostName();
					String arg_str = MessageFormat.format(found1IPaddressfor, arg0);
					tableLabel.setText(arg_str);
				}
				// The header checkbox is selected to match the all-checked rows, and it is cleared
				// below when there are no rows.
				checkboxRenderer.setSelected(true);
			}
			else
			{
				//using tableLabel to set the label and message format {arg0}
				Object[] arg0 = new Object[1];
				arg0[0] = nameField.getText();
				String arg_str = MessageFormat.format(thefollowingIPaddressforWereFound, arg0);
				tableLabel.setText(arg_str);

				checkboxRenderer.setSelected(false);
			}
			// The table is replaced with the new rows, or emptied, on every lookup, whether or not
			// it succeeded.
			tablePanel.setData(values);
			setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * Apostrophes are doubled because these strings go through MessageFormat, where a single quote
	 * starts a quoted section.
	 */
	private static void resourceDefaults()
	{
		dnsLookupBtn = "DNS Lookup";
        lookupThisDomainName = "Look up this domain name:";
        example = "Example: www.company.example";
        lookupBtn = "Lookup";
        ipaddressesfoundfor = "{0} IP addresses found for {1}:";
        found1IPaddressfor = "Found 1 IP address for {0}:";
        thefollowingIPaddressforWereFound = "The following IP address for {0} were found:";
        allIPAddressesFound = "All IP addresses found";
        findAllCurrentIps = "Enter a domain name and click Lookup to find all current IP addresses for the domain. Select the IP addresses you want to add and click OK.";
        couldNotFindIpAddress = "Couldn''t find IP address for {0}";
        couldNotFindIpAddressErrmsg = "Couldn''t find IP address for {0}";
	}

	/**
	 * Each key is looked up in turn, and only a non-null result replaces the default. If one
	 * lookup throws, the keys before it stay localized and the rest keep their English defaults.
	 */
	private static void initLocalization()
	{
        try
        {
            String resourceName;
            resourceName = "DNSLookupDialog.ui.dnsLookupBtn";
            String dnsLookupBtnTemp = LocalizeUtils.getResStr(res, resourceName);
            if (dnsLookupBtnTemp != null)
            {
                dnsLookupBtn = dnsLookupBtnTemp;
            }

            resourceName = "DNSLookupDialog.ui.lookupThisDomainName";
            String lookupThisDomainNameTemp = LocalizeUtils.getResStr(res, resourceName);
            if (lookupThisDomainNameTemp != null)
            {
                lookupThisDomainName = lookupThisDomainNameTemp;
            }

            resourceName = "DNSLookupDialog.ui.example";
            String exampleTemp = LocalizeUtils.getResStr(res, resourceName);
            if (exampleTemp != null)
            {
                example = exampleTemp;
            }

            resourceName = "DNSLookupDialog.ui.lookupBtn";
            String lookupBtnTemp = LocalizeUtils.getResStr(res, resourceName);
            if (lookupBtnTemp != null)
            {
                lookupBtn = lookupBtnTemp;
            }

            resourceName = "DNSLookupDialog.ui.IPaddressesfoundfor";
            String ipaddressesfoundforTemp = LocalizeUtils.getResStr(res, resourceName);
            if (ipaddressesfoundforTemp != null)
            {
                ipaddressesfoundfor = ipaddressesfoundforTemp;
            }

            resourceName = "DNSLookupDialog.ui.Found1IPaddressfor";
            String found1IPaddressforTemp = LocalizeUtils.getResStr(res, resourceName);
            if (found1IPaddressforTemp != null)
            {
                found1IPaddressfor = found1IPaddressforTemp;
            }

            resourceName = "DNSLookupDialog.ui.ThefollowingIPaddressforWereFound";
            String thefollowingIPaddressforWereFoundTemp = LocalizeUtils.getResStr(res, resourceName);
            if (thefollowingIPaddressforWereFoundTemp != null)
            {
                thefollowingIPaddressforWereFound = thefollowingIPaddressforWereFoundTemp;
            }

            resourceName = "DNSLookupDialog.msg.allIPAddressesFound";
            String allIPAddressesFoundTemp = LocalizeUtils.getResStr(res, resourceName);
            if (allIPAddressesFoundTemp != null)
            {
                allIPAddressesFound = allIPAddressesFoundTemp;
            }

            resourceName = "DNSLookupDialog.msg.findAllCurrentIps";
            String findAllCurrentIpsTemp = LocalizeUtils.getResStr(res, resourceName);
            if (findAllCurrentIpsTemp != null)
            {
                findAllCurrentIps = findAllCurrentIpsTemp;
            }

            resourceName = "DNSLookupDialog.msg.couldNotFindIpAddress";
            String couldNotFindIpAddressTemp = LocalizeUtils.getResStr(res, resourceName);
            if (couldNotFindIpAddressTemp != null)
            {
                couldNotFindIpAddress = couldNotFindIpAddressTemp;
            }

            resourceName = "DNSLookupDialog.msg.couldNotFindIpAddressErrmsg";
            String couldNotFindIpAddressErrmsgTemp = LocalizeUtils.getResStr(res, resourceName);
            if (couldNotFindIpAddressErrmsgTemp != null)
            {
                couldNotFindIpAddressErrmsg = couldNotFindIpAddressErrmsgTemp;
            }

        }
        catch (Throwable e)
        {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
        }
	}
 }
