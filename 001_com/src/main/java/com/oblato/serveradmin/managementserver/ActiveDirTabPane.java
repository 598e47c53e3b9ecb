/*
 * A Swing settings panel for directory-based authentication: an enable checkbox, a list of domain
 * names edited through a dialog, a certificate-verification checkbox, a certificate file loader
 * and a connection test. The owner is expected to call populateValues to load the server's current
 * entries, hasActiveDirPaneModified to detect edits, apply to validate, and storeData to push
 * changes through the mediator's XML-RPC admin client. dataList, isADExtAuthEnabled and
 * isADDomainCertEnabled hold the last loaded or stored state, and change detection compares the
 * widgets against them. Several listeners and helpers repeat the same enable and disable rules, so
 * a change to one may need matching changes in the others.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.util.FilterListDialog;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.FileChooserFactory;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Panel whose widgets are built once in jbInit; their enabled state follows the two checkboxes and
 * the editable flag passed to updateUI.
 */
public class ActiveDirTabPane extends JPanel
{
	//~ Instance fields ..........................................................................................................................

	private AdminUIMediator mediator;
	private AdminXMLRPCClient adminXmlClient;
	private JLabel domainNameLabel = new JLabel(Resource.getString("ad.domain.name"));
	private JLabel dnUserLabel = new JLabel(Resource.getString("ad.dn.user"));
	private JLabel passwordUserLabel = new JLabel(Resource.getString("ad.pass.user"));
	private JCheckBox enableADCheckBox = new JCheckBox(Resource.getString("ad.enable.auth"));
	private JCheckBox enableADDomainCheckBox = new JCheckBox(Resource.getString("ad.enable.cert"));
	private JButton pasteButton = new JButton(Resource.getString("button.paste"));
	private JButton clearButton = new JButton(Resource.getString("test.button"));
	private JButton loadCertButton = new JButton(Resource.getString("import.button"));
	private JButton addButton = new JButton(Resource.getString("add.remove.button"));
	private JLabel importLabel = new JLabel(Resource.getString("adpane.ca.certlabel"));
	/**
	 * Must stay above certInfoLabel, because instance initializers run in textual order and the
	 * label's MessageFormat call reads this array.
	 */
	Object[] certInfoArgs =
	{
		Path.getPath(Path.SYSDATA) + "\\wgauth\\certs\\readme.txt"
	};
	private JLabel certInfoLabel = new JLabel(MessageFormat.format(Resource.getString("cert.info.label"), certInfoArgs));
	private JLabel testLabel = new JLabel(Resource.getString("adpane.test.label"));
	private JLabel noteLabel = new JLabel(Resource.getString("adpane.note.label"));
	private JPanel ADpanel;
	private JScrollPane certPane = new JScrollPane();
	private JTextArea certText = new JTextArea();
	private DefaultListModel listModel = new DefaultListModel();
	private JList domainList = new JList(listModel);
	private JTextField domainUserText = new JTextField(35);
	private JPasswordField passwordUserText = new JPasswordField(35);
	/**
	 * Enable-checkbox state as last loaded or stored, compared against the live checkbox to detect
	 * edits.
	 */
	private boolean isADExtAuthEnabled;
	private String domainNameTxt;
	private boolean isADDomainCertEnabled;
	/**
	 * Certificate text read by btnLoad_actionPerformed and not yet sent; empty means nothing is
	 * pending, and storeData resets it to empty after each store.
	 */
	private String certContentText = "";
	HashMap dirMap;
	JLabel adUserLabel = new JLabel(Resource.getString("adpane.username.label"));
	JTextField adUserText = new JTextField(20);
	JLabel adPasslabel = new JLabel(Resource.getString("adpane.password.label"));
	JPasswordField adPassText = new JPasswordField(20);
	/**
	 * Domain names as last loaded or stored; the baseline for change detection and the list of
	 * names storeData deletes before re-adding.
	 */
	private ArrayList dataList = new ArrayList();
	private Vector dirMapList;
	private boolean dataChanged;

	//~ Constructors .............................................................................................................................

	/**
	 * Creates a new instance of ActiveDirTabPane
	 */
	public ActiveDirTabPane(AdminUIMediator mediator)
	{
		this.mediator = mediator;
		// Runs before jbInit so the SpringLayout constraints see the widened label sizes.
		obtainPreferredSize();

		// Any exception from jbInit, such as a non-numeric "adpane.spacer" resource, is shown as a
		// message and not rethrown, so the panel can be left partly built.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			ServerUtils.errorMessage(e.getMessage());
		}
	}

	/**
	 * Gives the three form labels one common width so the columns line up; for example widths 80,
	 * 95 and 110 become 110 + 5 = 115 for all three. The height for all three is taken from
	 * domainNameLabel.
	 */
	private void obtainPreferredSize()
	{
		double[] width =
		{
			domainNameLabel.getPreferredSize().getWidth(), dnUserLabel.getPreferredSize().getWidth(),
			passwordUserLabel.getPreferredSize().getWidth()
		};
		Arrays.sort(width);

		int maxWidth = (int) width[width.length - 1];
		maxWidth = maxWidth + 5;
		domainNameLabel.setPreferredSize(new Dimension(maxWidth, (int) domainNameLabel.getPreferredSize().getHeight()));
		dnUserLabel.setPreferredSize(new Dimension(maxWidth, (int) domainNameLabel.getPreferredSize().getHeight()));
		passwordUserLabel.setPreferredSize(new Dimension(maxWidth, (int) domainNameLabel.getPreferredSize().getHeight()));
	}

	/**
	 * Lets the user pick a certificate file and keeps its text in certContentText; nothing is sent
	 * until storeData runs.
	 */
	void btnLoad_actionPerformed(ActionEvent evt)
	{
		try
		{
			String path;
			path = Path.getPath(Path.APPDOCS, "certs");

			// Falls back to a relative "certs" folder when no application path is returned.
			if (path == null)
			{
				path = "certs" + File.separator;
			}

			JFileChooser filechooser = FileChooserFactory.instance(path);

			filechooser.setDialogTitle(Resource.getString("adpane.cert.dialog"));

			// Cancelling or closing the chooser leaves any earlier loaded text unchanged.
			if (filechooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			{
				return;
			}

			File file = filechooser.getSelectedFile();

			if (!file.exists())
			{
				Object[] messageArgument =
				{
					file
				};
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(Resource.getString("adpane.filenotfound"), messageArgument), Resource
					.getString("loggingpanel.error"));

				return;
			}

			// A file that looks binary needs confirmation; a dialog result of 0 abandons the load.
			if (CommonUtils.maybeBinaryFile(file))
			{
				Object[] messageArgument =
				{
					file
				};
				String msg = MessageFormat.format(Resource.getString("adpane.fileerrormsg"), messageArgument);

				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, Resource.getString("loggingpanel.warning")) == 0)
				{
					return;
				}
			}

			// Only files up to 10 * 1024 = 10240 bytes are read; a 10240-byte file is accepted and
			// a 10241-byte file is rejected with an error.
			if (file.length() <= 1024 * 10)
			{
				// The buffer is sized from the byte length and filled with a single read call.
				char[] contents = new char[(int) file.length()];
				FileReader fr = new FileReader(file);
				fr.read(contents);
				certContentText = new String(contents);
			}
			else
			{
				UtilDialog.error(getTopLevelAncestor(), Resource.getString("adpane.filesizemsg"), Resource.getString("loggingpanel.error"));

				return;
			}
		}
		catch (Throwable t)
		{
			UtilDialog.error(getTopLevelAncestor(), t.toString(), Resource.getString("loggingpanel.error"));
		}
	}

	/**
	 * Builds the user-name and password form that ClearAction shows inside its confirmation
	 * dialog.
	 */
	private void setADPanel()
	{
		ADpanel = new JPanel();
		ADpanel.setLayout(new SpringLayout());
		ADpanel.add(adUserLabel);
		ADpanel.add(adUserText);
		ADpanel.add(adPasslabel);
		ADpanel.add(adPassText);

		// Lays out the four components as a 2 by 2 grid with no initial offset, 11 pixels of
		// horizontal padding and 3 pixels of vertical padding.
		SpringUtilities.makeCompactGrid(ADpanel, 2, 2,
		                                //rows, cols
		                                0, 0,
		                                //initX, initY
		                                //xPad, yPad
		                                11, 3);
	}

	/**
	 * Builds the whole panel: adds components, sets their initial enabled state, wires the
	 * listeners and places everything with SpringLayout edge constraints.
	 */
	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout());

		JPanel gui_panel = new JPanel();
		SpringLayout layout = new SpringLayout();
		gui_panel.setLayout(layout);
		gui_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10),
		                                                       BorderFactory.createTitledBorder(Resource.getString("ad.settings"))));
		certPane.getViewport().add(domainList, null);
		certPane.setPreferredSize(new Dimension(200, 50));

		gui_panel.add(enableADCheckBox);
		gui_panel.add(domainNameLabel);
		gui_panel.add(certPane);
		gui_panel.add(enableADDomainCheckBox);
		gui_panel.add(certInfoLabel);
		gui_panel.add(clearButton);
		gui_panel.add(addButton);
		gui_panel.add(importLabel);
		gui_panel.add(testLabel);
		gui_panel.add(noteLabel);
		gui_panel.add(loadCertButton);

		setADPanel();

		// Gives importLabel and testLabel the same preferred width so loadCertButton and
		// clearButton, placed right of them, start in the same column.
		if (importLabel.getPreferredSize().getWidth() > testLabel.getPreferredSize().getWidth())
		{
			testLabel.setPreferredSize(importLabel.getPreferredSize());
		}
		else
		{
			importLabel.setPreferredSize(testLabel.getPreferredSize());
		}

		// setAction replaces the button's text with the action's name and routes clicks to the
		// connection test.
		clearButton.setAction(new ClearAction());

		// New checkboxes start unselected, so when the panel is first built this takes the
		// disabling branch; populateValues later sets the real state.
		if (enableADCheckBox.isSelected())
		{
			domainNameLabel.setEnabled(true);
			certPane.setEnabled(true);
			addButton.setEnabled(true);
			domainList.setEnabled(true);
			enableADDomainCheckBox.setEnabled(true);

			if (enableADDomainCheckBox.isSelected())
			{
				certText.setEnabled(true);
				pasteButton.setEnabled(true);
				loadCertButton.setEnabled(true);
				importLabel.setEnabled(true);
			}

			testLabel.setEnabled(true);
			clearButton.setEnabled(true);
			noteLabel.setEnabled(true);
		}
		else
		{
			domainNameLabel.setEnabled(false);
			certPane.setEnabled(false);
			addButton.setEnabled(false);
			enableADDomainCheckBox.setEnabled(false);
			domainList.setEnabled(false);
			importLabel.setEnabled(false);
			testLabel.setEnabled(false);
			certText.setEnabled(false);
			pasteButton.setEnabled(false);
			loadCertButton.setEnabled(false);
			clearButton.setEnabled(false);
			noteLabel.setEnabled(false);
		}

		// Certificate controls follow the verification checkbox alone, which overrides what the
		// branch above set for them.
		if (enableADDomainCheckBox.isSelected())
		{
			certText.setEnabled(true);
			pasteButton.setEnabled(true);
			loadCertButton.setEnabled(true);
			importLabel.setEnabled(true);
		}
		else
		{
			certText.setEnabled(false);
			pasteButton.setEnabled(false);
			loadCertButton.setEnabled(false);
			importLabel.setEnabled(false);
		}

		loadCertButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnLoad_actionPerformed(e);
			}
		});
		// Turning authentication on re-enables the certificate controls only if verification is
		// also checked; turning it off disables everything except the checkbox itself.
		enableADCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				boolean on = ((JCheckBox) e.getSource()).isSelected();

				if (on)
				{
					domainNameLabel.setEnabled(true);
					certPane.setEnabled(true);
					domainList.setEnabled(true);
					addButton.setEnabled(true);
					enableADDomainCheckBox.setEnabled(true);

					if (enableADDomainCheckBox.isSelected())
					{
						certText.setEnabled(true);
						pasteButton.setEnabled(true);
						loadCertButton.setEnabled(true);
						importLabel.setEnabled(true);
					}

					clearButton.setEnabled(true);
					testLabel.setEnabled(true);
					noteLabel.setEnabled(true);
				}
				else
				{
					enableADDomainCheckBox.setEnabled(false);
					domainNameLabel.setEnabled(false);
					certPane.setEnabled(false);
					domainList.setEnabled(false);
					addButton.setEnabled(false);
					certText.setEnabled(false);
					pasteButton.setEnabled(false);
					loadCertButton.setEnabled(false);
					clearButton.setEnabled(false);
					importLabel.setEnabled(false);
					testLabel.setEnabled(false);
					noteLabel.setEnabled(false);
				}
			}
		});

		// A double-click opens the same domain dialog as addButton, but only while the list is
		// enabled.
		domainList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					if (domainList.isEnabled() == true)
					{
						addButton_actionPerformed(null);
					}
				}
			}
		});

		// Only the certificate controls depend on this checkbox; the domain list is unaffected.
		enableADDomainCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				boolean domainEnabled = ((JCheckBox) e.getSource()).isSelected();

				if (domainEnabled)
				{
					certText.setEnabled(true);
					pasteButton.setEnabled(true);
					loadCertButton.setEnabled(true);
					importLabel.setEnabled(true);
				}
				else
				{
					certText.setEnabled(false);
					pasteButton.setEnabled(false);
					loadCertButton.setEnabled(false);
					importLabel.setEnabled(false);
				}
			}
		});

		// Matches the test button's size to the load button's so the two buttons look alike.
		clearButton.setPreferredSize(loadCertButton.getPreferredSize());

		addButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addButton_actionPerformed(e);
			}
		});

		// Each call pins one edge of a component at a pixel offset from an edge of another
		// component or of the panel; the components are chained top to bottom.
		addComponent(layout, SpringLayout.WEST, enableADCheckBox, 10, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, enableADCheckBox, 10, SpringLayout.NORTH, gui_panel);
		addComponent(layout, SpringLayout.WEST, domainNameLabel, 31, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, domainNameLabel, 16, SpringLayout.SOUTH, enableADCheckBox);
		addComponent(layout, SpringLayout.WEST, certPane, 56, SpringLayout.EAST, domainNameLabel);
		addComponent(layout, SpringLayout.NORTH, certPane, 15, SpringLayout.SOUTH, enableADCheckBox);
		// Fixes the list's bottom 80 pixels below the label's bottom, which gives the scroll pane
		// its height.
		addComponent(layout, SpringLayout.SOUTH, certPane, 80, SpringLayout.SOUTH, domainNameLabel);
		addComponent(layout, SpringLayout.WEST, addButton, 10, SpringLayout.EAST, certPane);
		addComponent(layout, SpringLayout.NORTH, addButton, 15, SpringLayout.SOUTH, enableADCheckBox);
		addComponent(layout, SpringLayout.WEST, enableADDomainCheckBox, 27, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, enableADDomainCheckBox, 10, SpringLayout.SOUTH, certPane);
		addComponent(layout, SpringLayout.WEST, certInfoLabel, 50, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, certInfoLabel, 12, SpringLayout.SOUTH, enableADDomainCheckBox);
		addComponent(layout, SpringLayout.WEST, importLabel, 50, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, importLabel, 12, SpringLayout.SOUTH, certInfoLabel);
		addComponent(layout, SpringLayout.WEST, loadCertButton, 10, SpringLayout.EAST, importLabel);
		addComponent(layout, SpringLayout.NORTH, loadCertButton, 8, SpringLayout.SOUTH, certInfoLabel);
		addComponent(layout, SpringLayout.WEST, testLabel, 31, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, testLabel, 45, SpringLayout.SOUTH, importLabel);
		addComponent(layout, SpringLayout.WEST, clearButton, 30, SpringLayout.EAST, testLabel);
		addComponent(layout, SpringLayout.NORTH, clearButton, 41, SpringLayout.SOUTH, importLabel);
		addComponent(layout, SpringLayout.WEST, noteLabel, 31, SpringLayout.WEST, gui_panel);
		addComponent(layout, SpringLayout.NORTH, noteLabel, 35, SpringLayout.SOUTH, testLabel);

		// The panel's own south and east edges are tied to its lowest and rightmost children so
		// its preferred size covers them; the east margin comes from a resource parsed as an
		// integer.
		SpringLayout.Constraints constraints = layout.getConstraints(gui_panel);
		constraints.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15), layout.getConstraint(SpringLayout.SOUTH, noteLabel)));
		constraints.setConstraint(SpringLayout.EAST,
		                          Spring.sum(Spring.constant(Integer.parseInt(Resource.getString("adpane.spacer"))), layout.getConstraint(SpringLayout
			                                                                                                                                                  .EAST,
		                                                                                                                                                  addButton)));

		add(gui_panel, BorderLayout.CENTER);
	}

	/**
	 * Copies the model into a plain list, shows it in a modal FilterListDialog, and on OK copies
	 * that list back into the model; on any other return code the model is left as it was.
	 */
	void addButton_actionPerformed(ActionEvent e)
	{
		Enumeration en = listModel.elements();
		ArrayList listData = new ArrayList();

		while (en.hasMoreElements())
		{
			listData.add(en.nextElement());
		}

		boolean modal = true;
		Container container = getTopLevelAncestor();
		// The cast requires the top-level ancestor to be a Frame, so the panel must sit inside one
		// when this runs.
		FilterListDialog listDialog = new FilterListDialog((Frame) container, listData, modal);
		listDialog.snapToCenter(this.getTopLevelAncestor());
		listDialog.setTitle(Resource.getString("adpane.add.domain.title"));
		listDialog.setTextForLabel(Resource.getString("adpane.specify.domain.name"));
		listDialog.setVisible(true);

		if (listDialog.getReturnCode() != JOptionPane.OK_OPTION)
		{
			return;
		}

		listModel.clear();

		for (int i = 0; i < listData.size(); i++)
		{
			listModel.addElement(listData.get(i));
		}
	}

	private void addComponent(SpringLayout layout, String lockedEdge, Component component, int offset, String relativeEdge,
	                          Component relative)
	{
		layout.putConstraint(lockedEdge, component, offset, relativeEdge, relative);
	}

	/**
	 * Returns 0 when validation passes and -1 otherwise; it sends nothing to the server.
	 */
	public int apply()
	{
		boolean valid = validateValues();

		if (valid == true)
		{
			return 0;
		}

		return -1;
	}

	/**
	 * With domains present, removes every previously stored entry, re-adds one entry per listed
	 * domain and sends the enable flag; with none, removes the stored entries and sends false. It
	 * then resets the baseline state used by change detection.
	 */
	public void storeData()
	{
		if (listModel.size() != 0)
		{
			ServerUtils.debugMessage("calling add");

			//delete the dirs already entered before adding
			for (int i = 0; i < dataList.size(); i++)
			{
				// Entry names are the prefix plus the domain; for a domain "sales" the name is
				// "WSC-DomainName-sales".
				HashMap data = new HashMap();
				data.put("name", "WSC-DomainName-" + dataList.get(i));
				mediator.getAdminXMLClient().deleteAuthDir(data);
			}

			for (int j = 0; j < listModel.getSize(); j++)
			{
				HashMap data = new HashMap();
				data.put("name", "WSC-DomainName-" + listModel.get(j));
				data.put("type", "AD");

				HashMap config = new HashMap();
				config.put("domainname", listModel.get(j));
				// Every entry gets the same verify flag, taken from the shared verification
				// checkbox.
				config.put("verifycert", new Boolean(enableADDomainCheckBox.isSelected()));
				config.put("principal", "");
				config.put("password", "");
				data.put("config", config);

				mediator.getAdminXMLClient().addAuthDir(data);
			}

			mediator.getAdminXMLClient().setAuthConfig(new Boolean(enableADCheckBox.isSelected()));
		}
		else
		{
			ServerUtils.debugMessage("calling delete");

			for (int j = 0; j < dataList.size(); j++)
			{
				HashMap data = new HashMap();
				data.put("name", "WSC-DomainName-" + dataList.get(j));
				mediator.getAdminXMLClient().deleteAuthDir(data);
			}

			// An empty list always stores authentication as disabled, whatever the checkbox shows.
			mediator.getAdminXMLClient().setAuthConfig(new Boolean(false));
		}

		//storing the entries in a arraylist
		dataList.clear();

		// Rebuilding dataList here means the next store deletes exactly the entries just added.
		for (int i = 0; i < listModel.getSize(); i++)
		{
			dataList.add(listModel.get(i));
		}

		// The certificate is sent only when one was loaded and verification is checked; the
		// pending text is cleared either way.
		if (!certContentText.equals("") && enableADDomainCheckBox.isSelected())
		{
			mediator.getAdminXMLClient().setCACert(certContentText);
		}

		isADExtAuthEnabled = enableADCheckBox.isSelected();
		isADDomainCertEnabled = enableADDomainCheckBox.isSelected();
		certContentText = "";
	}

	/**
	 * Reports, and records in dataChanged, whether the widgets differ from the last loaded or
	 * stored state.
	 */
	public boolean hasActiveDirPaneModified()
	{
		// Different list lengths always count as a change; with equal lengths names are compared
		// by position, so a saved [a, b] against a listed [b, a] is a change.
		if (dataList.size() == listModel.size())
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				if (!((String) dataList.get(i)).equals((String) listModel.get(i)))
				{
					setDataChanged(true);
					return true;
				}
			}

			// Any pending certificate text counts as a change even if it matches what the server
			// holds.
			if (!certContentText.equals(""))
			{
				setDataChanged(true);
				return true;
			}
			else if (enableADCheckBox.isSelected() != isADExtAuthEnabled)
			{
				setDataChanged(true);
				return true;
			}
			else if (enableADDomainCheckBox.isSelected() != isADDomainCertEnabled)
			{
				setDataChanged(true);
				return true;
			}
		}
		else
		{
			setDataChanged(true);
			return true;
		}

		setDataChanged(false);
		return false;
	}

	/**
	 * This takes a boolean, so it is a separate method from the no-argument updateUI that
	 * JComponent inherits.
	 */
	public void updateUI(boolean editable)
	{
		enableADCheckBox.setEnabled(editable);

		// When made editable, controls are re-enabled only as far as the checkboxes allow, and
		// nothing is disabled; when not editable, every control is disabled.
		if (editable)
		{
			if (enableADCheckBox.isSelected())
			{
				domainNameLabel.setEnabled(editable);
				certPane.setEnabled(editable);
				domainList.setEnabled(editable);
				addButton.setEnabled(editable);
				enableADDomainCheckBox.setEnabled(editable);
				clearButton.setEnabled(editable);
				testLabel.setEnabled(editable);
				noteLabel.setEnabled(editable);

				if (enableADDomainCheckBox.isSelected())
				{
					certText.setEnabled(editable);
					pasteButton.setEnabled(editable);
					loadCertButton.setEnabled(editable);
					importLabel.setEnabled(editable);
				}
			}
		}
		else
		{
			enableADDomainCheckBox.setEnabled(editable);
			domainNameLabel.setEnabled(editable);
			certPane.setEnabled(editable);
			domainList.setEnabled(editable);
			addButton.setEnabled(editable);
			certText.setEnabled(editable);
			pasteButton.setEnabled(editable);
			loadCertButton.setEnabled(editable);
			clearButton.setEnabled(editable);
			testLabel.setEnabled(editable);
			noteLabel.setEnabled(editable);
			importLabel.setEnabled(editable);
		}
	}

	/**
	 * The only rule checked: enabling authentication needs at least one domain in the list.
	 */
	private boolean validateValues()
	{
		if (enableADCheckBox.isSelected())
		{
			if (listModel.getSize() == 0)
			{
				UtilDialog.error(getTopLevelAncestor(), Resource.getString("adpane.domain.msg"), Resource.getString("loggingpanel.error"));

				return false;
			}
		}

		return true;
	}

	/**
	 * Reapplies the enable rules after populateValues; certPane, certText and pasteButton are not
	 * touched here.
	 */
	private void guiComponentsState()
	{
		if (enableADCheckBox.isSelected())
		{
			domainNameLabel.setEnabled(true);
			domainList.setEnabled(true);
			addButton.setEnabled(true);
			enableADDomainCheckBox.setEnabled(true);
			testLabel.setEnabled(true);
			clearButton.setEnabled(true);
			noteLabel.setEnabled(true);

			if (enableADDomainCheckBox.isSelected())
			{
				loadCertButton.setEnabled(true);
				importLabel.setEnabled(true);
			}
			else
			{
				loadCertButton.setEnabled(false);
				importLabel.setEnabled(false);
			}
		}
		else
		{
			domainNameLabel.setEnabled(false);
			domainList.setEnabled(false);
			addButton.setEnabled(false);
			enableADDomainCheckBox.setEnabled(false);
			testLabel.setEnabled(false);
			clearButton.setEnabled(false);
			noteLabel.setEnabled(false);
		}

		// Refreshes the list's look after its enabled state may have changed.
		domainList.updateUI();
	}

	/**
	 * Reloads the panel from the server and resets the baseline used by change detection.
	 */
	public void populateValues()
	{
		dirMapList = mediator.getAdminXMLClient().getAuthDir();

		// An empty reply clears the list, unchecks both checkboxes and disables the dependent
		// controls.
		if (dirMapList.size() != 0)
		{
			listModel.clear();
			dataList = new ArrayList();

			for (int i = 0; i < dirMapList.size(); i++)
			{
				dirMap = (HashMap) dirMapList.get(i);
				HashMap dirConfig = (HashMap) dirMap.get("config");
				dataList.add((String) dirConfig.get("domainname"));
				listModel.addElement((String) dirConfig.get("domainname"));

				boolean domaincert;
				// The checkbox is set once per entry, so the last entry's "verifycert" value is
				// what stays selected.
				domaincert = ((Boolean) dirConfig.get("verifycert")).booleanValue();
				enableADDomainCheckBox.setSelected(domaincert);
			}

			// The enable checkbox is read from the "ad" key of the auth config; a null map leaves
			// it as it was.
			HashMap authconfigMap = mediator.getAdminXMLClient().getAuthconfig();

			if (authconfigMap != null)
			{
				boolean activateAd;
				activateAd = ((Boolean) authconfigMap.get("ad")).booleanValue();
				enableADCheckBox.setSelected(activateAd);
			}
		}
		else
		{
			listModel.clear();
			enableADCheckBox.setSelected(false);
			enableADDomainCheckBox.setSelected(false);
			enableADDomainCheckBox.setEnabled(false);
			pasteButton.setEnabled(false);
			clearButton.setEnabled(false);
			loadCertButton.setEnabled(false);
			domainNameLabel.setEnabled(false);
			certPane.setEnabled(false);
			domainList.setEnabled(false);
			addButton.setEnabled(false);
			testLabel.setEnabled(false);
			noteLabel.setEnabled(false);
			importLabel.setEnabled(false);
		}

		// Recording the baseline after the checkboxes are set means a fresh load reports no
		// change.
		isADExtAuthEnabled = enableADCheckBox.isSelected();
		isADDomainCertEnabled = enableADDomainCheckBox.isSelected();
		guiComponentsState();
	}

	/**
	 * Written by hasActiveDirPaneModified on each of its returns.
	 */
	public void setDataChanged(boolean flag)
	{
		dataChanged = flag;
	}

	public boolean isDataChanged()
	{
		return dataChanged;
	}

	/**
	 * Action behind clearButton that tests the connection; it only runs when there are no unsaved
	 * edits.
	 */
	class ClearAction extends AbstractAction
	{
		public ClearAction()
		{
			super(Resource.getString("test.button"));
		}

		public void actionPerformed(ActionEvent event)
		{
			if (hasActiveDirPaneModified())
			{
				UtilDialog.info(ActiveDirTabPane.this, Resource.getString("adpane.save.settings"), Resource.getString("adpane.information"));
			}
			else
			{
				// Shows the ADpanel credential form inside an OK/Cancel dialog; anything but OK
				// ends the test.
				int choice = UtilDialog.confirm_ok_cancel(ActiveDirTabPane.this, ADpanel, Resource.getString("adpane.test"));

				if (choice == JOptionPane.OK_OPTION)
				{
					// Both user name and password must be non-empty before a request is built.
					if (adUserText.getText().length() != 0 && adPassText.getPassword().length != 0)
					{
						XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
						XmlRpcClient client = new XmlRpcClient();

						try
						{
							// Builds a one-off client that uses the typed credentials as basic
							// authentication against a fixed local server URL.
							config.setServerURL(new URL("https://localhost:4112/wgrpc1-auth"));
							config.setBasicEncoding("UTF-8");
							config.setEncoding("UTF-8");

							config.setBasicUserName(adUserText.getText());
							config.setBasicPassword(new String(adPassText.getPassword()));

							client.setConfig(config);

							Vector tempVec = new Vector();
							// A ping with no parameters; success is judged only by the absence of
							// an exception, and the result is ignored.
							client.execute("agent.status_ping", tempVec);

							UtilDialog.info(ActiveDirTabPane.this, Resource.getString("adpane.testpassed"), Resource.getString("adpane.test"));
						}
						catch (MalformedURLException mue)
						{
							// Both caught failure types show the same "test failed" message; other
							// runtime exceptions are not caught here.
							mue.printStackTrace();
							UtilDialog.info(ActiveDirTabPane.this, Resource.getString("adpane.testfailed"), Resource.getString("adpane.test"));
						}
						catch (XmlRpcException rpce)
						{
							UtilDialog.info(ActiveDirTabPane.this, Resource.getString("adpane.testfailed"), Resource.getString("adpane.test"));
						}
					}
					else
					{
						UtilDialog.error(ActiveDirTabPane.this, Resource.getString("adpane.user.password"), Resource.getString("adpane.test"));
						// Calling the action again re-checks for changes and shows the credential
						// form once more, with the typed values kept.
						actionPerformed(null);
					}
				}
			}
		}
	}
}
