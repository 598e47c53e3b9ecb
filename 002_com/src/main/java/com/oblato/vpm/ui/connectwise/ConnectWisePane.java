/*
 * Builds and runs a Swing property pane for a ConnectWise integration: it shows an enable
 * checkbox, site, login company, public and private API keys, company ID, ticket priority, service
 * board and a configuration checkbox. The constructor builds one of two layouts depending on
 * whether the configuration is below version 1.2, loads the stored ConnectWiseObj into the fields,
 * wires listeners and sets which fields are enabled. On ok() the input is validated, copied back
 * into the object with both API keys encrypted, and stored through the property manager. The
 * private key is re-encrypted only when the user has edited its field. Otherwise the stored value
 * is kept.
 */
package com.oblato.vpm.ui.connectwise;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * ConnectWisePane
 */
public class ConnectWisePane extends AbstractPropPane {

	static Logger logger = Logger.getLogger (ConnectWisePane.class);

	/**
	 * Base name of the resource bundle that the static block loads to override the English
	 * defaults in resourceDefaults.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.connectwise.Resource"; 
	/**
	 * Stays null if the bundle load throws, and then every localizable string keeps its default.
	 */
	static ResourceBundle res = null;

    // localize-able resources strings
	private static int paneWidth;
	/**
	 * Preferred pane height for the compact layout used below version 1.2. paneHeight_120mode is
	 * used for the taller four-section layout.
	 */
	private static int paneHeight;
	private static int paneHeight_120mode;
    private static int txtFieldWidth;

    /**
     * Border titles are used only by the four-section layout built when the configuration is
     * version 1.2 or later.
     */
    private static String credentialsBorderTitle;
    private static String companyBorderTitle;
    private static String serviceDeskBorderTitle;
    private static String configurationBorderTitle;

	/**
	 * Default text is wrapped in html tags, so the JLabel renders it as HTML and can wrap it.
	 */
	private static String tipsText;
	/**
	 * MessageFormat pattern with one argument; jbInit fills it with PRIVATE_PUBLIC_LEN for the key
	 * fields' tooltip in the compact layout only.
	 */
	private static String publicPrivateApiKeyTooltipText;
    /**
     * Set only by resourceDefaults and shown only in the compact layout, above the company ID row.
     */
    private static String companyIdTipText;
	private static String tipsCompany;
	private static String tipsServiceDesk;
	private static String tipsConfiguration;

    private static String enableCWCheckboxText;

	private static String hostLblText;
	private static String companyNameLblText;
	private static String publicApiKeyLblText;
	private static String privateApiKeyLblText;
	private static String companyIdLblText;
	private static String ticketPriorityLblText;
	private static String serviceBoardLblText;

	private static String configurationCheckboxText;

    /**
     * Error texts shown by validateValues, one for each failed check; the two length messages take
     * the maximum length as argument {0}.
     */
    private static String emptyHostMsg;
	private static String emptyCompanyNameMsg;
	private static String emptyPublicApiKeyMsg;
	private static String emptyPrivateApiKeyMsg;
	private static String emptyCompanyIDMsg;
	private static String hostNotValidMsg;
	private static String invalidPublicApiKeyLenMsg;
	private static String invalidPrivateApiKeyLenMsg;

    /**
     * Source of the stored ConnectWiseObj in populateValues and destination of it in ok().
     */
    private IPropertyManager propManager;
    private boolean isTemplateMode = false;
    private boolean isBelowVersion120 = false;

    /**
     * True once the user has edited the private key field after construction. It decides whether
     * syncValues re-encrypts the field and whether validateValues checks its length.
     */
    private boolean privateApiKeyChanged = false;
   
    /**
     * Guards the listeners so that events raised while the constructor fills the fields are
     * ignored.
     */
    private boolean doneInit = false;

	/**
	 * ConnectWisePane - Constructor
	 * @param m property manager
	 */
	public ConnectWisePane(IPropertyManager m) {
		// A property manager is required; its template mode and version are read right away and
		// fix the layout for the pane's lifetime.
		Assert.isTrue(m != null);

        propManager = m;
		isTemplateMode = m.isTemplateMode();
        isBelowVersion120 = ConfigUtils.isBelowVersion120(m);

		doneInit = false;
		// jbInit must run before populateValues, because the chosen layout decides which fields
		// are placed. Listeners are added only after the values are loaded, so loading does not
		// count as a user edit.
		jbInit();
        populateValues();

        initialize();
        // Runs with doneInit still false, so the enable state and content status are set directly
        // and not through the listeners.
        initializeState();

		// The compact layout has fewer rows, so it gets the shorter default height, 260 pixels
		// against 480 unless the bundle overrides them.
		if (isBelowVersion120) {
			setPreferredSize(new Dimension(paneWidth, paneHeight));
		} else {
			setPreferredSize(new Dimension(paneWidth, paneHeight_120mode));
		}

		// From here on, edits to the private key field and toggles of the enable checkbox are
		// handled by the listeners.
		doneInit = true;
	}

	/**
	 * Turns every input on or off together, the enable checkbox included, without looking at
	 * whether that checkbox is selected; guiComponentsState ties the other inputs to the checkbox.
	 */
	public void setGUIEnabled(boolean isGUIEnabled) {
		this.chkEnableCW.setEnabled(isGUIEnabled);
        this.txtHost.setEnabled(isGUIEnabled);
        this.txtCompanyName.setEnabled(isGUIEnabled);
		this.txtPublicApiKey.setEnabled(isGUIEnabled);
		this.pwdPrivateApiKey.setEnabled(isGUIEnabled);
		this.txtCompanyId.setEnabled(isGUIEnabled);
		this.txtTicketPriority.setEnabled(isGUIEnabled);
		this.txtServiceBoard.setEnabled(isGUIEnabled);
		this.chkConfiguration.setEnabled(isGUIEnabled);
	}

	// -----------------------------------------------------------------
	// --------------------------Component Declaration------------------
	private JCheckBox chkEnableCW = new JCheckBox();
	/**
	 * These initializers read static strings, which the static block has already set by the time
	 * any instance is built; jbInit sets the same texts again.
	 */
	private JLabel lblHost = new JLabel(hostLblText, SwingConstants.TRAILING);
	private JLabel lblCompanyName = new JLabel(companyNameLblText, SwingConstants.TRAILING);
	private JLabel lblPublicApiKey = new JLabel(publicApiKeyLblText, SwingConstants.TRAILING);
	private JLabel lblPrivateApiKey = new JLabel(privateApiKeyLblText, SwingConstants.TRAILING);
	private JLabel lblCompanyId = new JLabel(companyIdLblText, SwingConstants.TRAILING);
	private JLabel lblTicketPriority = new JLabel(ticketPriorityLblText, SwingConstants.TRAILING);
	private JLabel lblServiceBoard = new JLabel(serviceBoardLblText, SwingConstants.TRAILING);
	private JCheckBox chkConfiguration = new JCheckBox();
	private JLabel tipCompany = new JLabel(tipsCompany, SwingConstants.TRAILING);
	private JLabel tipServiceDesk = new JLabel(tipsServiceDesk, SwingConstants.TRAILING);
	private JLabel tipConfiguration = new JLabel(tipsConfiguration, SwingConstants.TRAILING);
    private JTextField txtHost = new JTextField();
	private JTextField txtCompanyName = new JTextField();
	private JTextField txtPublicApiKey = new JTextField();
	/**
	 * Uses the extended password field so the private key is read through getPassword() as a char
	 * array.
	 */
	private JPasswordField pwdPrivateApiKey = new PasswordFieldExtended();
	private JTextField txtCompanyId = new JTextField();
	private JTextField txtTicketPriority = new JTextField();
	private JTextField txtServiceBoard = new JTextField();

    /**
     * Holds the object loaded from the property manager, or a new one created in syncValues when
     * none was stored. The same instance is passed to putProp.
     */
    private ConnectWiseObj cwObj;


	// -------------------------------------------------------------------
    // ------------------------------Pane Build----------------------------
	private void jbInit() {
		// Builds the layout from the component fields. In the compact branch the ticket priority,
		// service board and configuration inputs are never added, yet syncValues still writes
		// their loaded values back.
		chkEnableCW.setText(enableCWCheckboxText);
		lblHost.setText(hostLblText);
		lblCompanyName.setText(companyNameLblText);
		lblPublicApiKey.setText(publicApiKeyLblText);
		lblPrivateApiKey.setText(privateApiKeyLblText);
		lblCompanyId.setText(companyIdLblText);
		lblTicketPriority.setText(ticketPriorityLblText);
		lblServiceBoard.setText(serviceBoardLblText);
		chkConfiguration.setText(configurationCheckboxText);

        // "Enable" checkbox panel
		JPanel enablePanel = new JPanel();
		enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.PAGE_AXIS));
		enablePanel.add(chkEnableCW);

        // Info icon
        JLabel info = new JLabel();
        info.setIcon(VpmUIManager.getIcon("info.icon"));

		// Tips message
		JLabel tip = new JLabel(tipsText);

        JPanel tipsPanel = new JPanel();
        tipsPanel.setLayout(new BoxLayout(tipsPanel, BoxLayout.LINE_AXIS));
		tipsPanel.add(info);
		tipsPanel.add(Box.createVerticalGlue());
        tipsPanel.add(tip);

		// Compact layout: a single grid of label and field pairs in a BorderLayout, with the
		// enable checkbox on top and the tips row at the bottom.
		if (isBelowVersion120) {
			// Set tooltip for txtPublicApiKey, pwdPrivateApiKey
			Integer keyMaxLen = new Integer(PRIVATE_PUBLIC_LEN);
			Object[] cValue = {keyMaxLen};
			String tooltip = java.text.MessageFormat.format(publicPrivateApiKeyTooltipText, cValue);
	
			txtPublicApiKey.setToolTipText(tooltip);
			pwdPrivateApiKey.setToolTipText(tooltip);

	
			// Configure site, company name, Public API Key, Private API key and company Id
			JPanel paramPanel = new JPanel(new GridBagLayout());
	
			// Site field
			paramPanel.add(lblHost, 
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
								GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
	
			paramPanel.add(txtHost, 
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
	
			// Company Name
			paramPanel.add(lblCompanyName, 
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
	
			paramPanel.add(txtCompanyName, 
					new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
	
			paramPanel.add(lblPublicApiKey, 
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
	
			paramPanel.add(txtPublicApiKey, 
					new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
	
			paramPanel.add(lblPrivateApiKey, 
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
	
			paramPanel.add(pwdPrivateApiKey, 
					new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
	
			// Company ID
			JLabel companyIdTip = new JLabel(companyIdTipText);
			// Spans both grid columns (gridwidth 2) so the hint sits above the company ID label
			// and field.
			paramPanel.add(companyIdTip,
					new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, 
								GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 26, 5, 5), 0, 0));

			paramPanel.add(lblCompanyId, 
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
							GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
			paramPanel.add(txtCompanyId, 
						new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, 
								GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));

			// gridwidth 0 is GridBagConstraints.REMAINDER, and weighty 1.0 lets this glue take the
			// spare height so the rows stay packed at the top.
			paramPanel.add(Box.createGlue(),
						new GridBagConstraints(0, 6, 0, 1, 1.0, 1.0, 
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
	
			// Add these panels
			setBorder(BorderFactory.createEmptyBorder(6, 6, 10, 10));
			// The 5 pixel vertical gap separates the enable panel, the parameter grid and the tips
			// row.
			setLayout(new BorderLayout(0, 5));
		
			add(enablePanel, BorderLayout.NORTH);
			add(paramPanel, BorderLayout.CENTER);
			add(tipsPanel, BorderLayout.SOUTH);
		} else {
			// "Credentials" panel
			JPanel credentialsPanel = new JPanel();
			credentialsPanel.setLayout(new GridBagLayout());
			credentialsPanel.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
					.createTitledBorder(credentialsBorderTitle),
					BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		
			credentialsPanel.add(lblHost, 
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, 
					new Insets(5, 20, 0, 5), 0, 0));

			credentialsPanel.add(txtHost, 
					new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(5, 5, 0, 15), 0, 0));
	
			credentialsPanel.add(lblCompanyName, 
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
							GridBagConstraints.EAST, GridBagConstraints.NONE, 
							new Insets(5, 20, 0, 5), 0, 0));

			credentialsPanel.add(txtCompanyName, 
					new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(5, 5, 0, 15), 0, 0));
	
			credentialsPanel.add(lblPublicApiKey, 
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
						GridBagConstraints.EAST, GridBagConstraints.NONE, 
						new Insets(5, 20, 0, 5), 0, 0));

			credentialsPanel.add(txtPublicApiKey, 
					new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(5, 5, 0, 15), 0, 0));
	
			credentialsPanel.add(lblPrivateApiKey, 
					new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
						GridBagConstraints.EAST, GridBagConstraints.NONE, 
						new Insets(5, 20, 0, 5), 0, 0));
			
			credentialsPanel.add(pwdPrivateApiKey, 
					new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(5, 5, 0, 15), 0, 0));

			// glue to take up the remaining vertical space
			credentialsPanel.add(Box.createGlue(),
						new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

			// "Company" panel
			JPanel companyPanel = new JPanel();
			companyPanel.setLayout(new GridBagLayout());
			companyPanel.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
					.createTitledBorder(companyBorderTitle),
					BorderFactory.createEmptyBorder(0, 5, 5, 5)));

			// The section hint spans both columns at row 1. The field rows follow at rows 2 and
			// up, and a vertical glue row comes last to keep them at the top.
			companyPanel.add(tipCompany, 
						new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, 
							new Insets(5, 0, 0, 5), 0, 0));
	
			companyPanel.add(lblCompanyId, 
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE, 
							new Insets(5, 37, 0, 5), 0, 0));

			companyPanel.add(txtCompanyId, 
					new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(5, 5, 0, 15), 0, 0));

			// glue to take up the remaining vertical space
			companyPanel.add(Box.createGlue(),
						new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

			// "Service Desk" panel
			JPanel serviceDeskPanel = new JPanel();
			serviceDeskPanel.setLayout(new GridBagLayout());
			serviceDeskPanel.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
					.createTitledBorder(serviceDeskBorderTitle),
					BorderFactory.createEmptyBorder(0, 5, 5, 5)));
	
			serviceDeskPanel.add(tipServiceDesk, 
						new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, 
							new Insets(5, 0, 0, 5), 0, 0));

			serviceDeskPanel.add(lblTicketPriority, 
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE, 
							new Insets(5, 25, 0, 5), 0, 0));
			serviceDeskPanel.add(txtTicketPriority, 
						new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
							new Insets(5, 5, 0, 15), 0, 0));
	
			serviceDeskPanel.add(lblServiceBoard, 
						new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE, 
							new Insets(5, 25, 0, 5), 0, 0));
			serviceDeskPanel.add(txtServiceBoard, 
						new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
							new Insets(5, 5, 0, 15), 0, 0));

			// glue to take up the remaining vertical space
			serviceDeskPanel.add(Box.createGlue(),
							new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
								GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

			// "Configuration" panel
			JPanel configurationPanel = new JPanel();
			configurationPanel.setLayout(new GridBagLayout());
			configurationPanel.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
					.createTitledBorder(configurationBorderTitle),
					BorderFactory.createEmptyBorder(0, 5, 5, 5)));
	
			configurationPanel.add(tipConfiguration, 
						new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
							GridBagConstraints.WEST, GridBagConstraints.NONE, 
							new Insets(5, 0, 0, 5), 0, 0));
		
			configurationPanel.add(chkConfiguration, 
						new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
							GridBagConstraints.WEST, GridBagConstraints.NONE, 
							new Insets(5, 5, 0, 5), 0, 0));
	
			// glue to take up the remaining vertical space
			configurationPanel.add(Box.createGlue(),
					new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

			// Set layout	
			setLayout(new GridBagLayout());

			// Outer GridBagLayout: each section takes a row of column 0 with weightx 1.0 and
			// HORIZONTAL fill, so sections widen with the pane but keep their preferred height.
			setBorder(new EmptyBorder(10, 5, 10, 5));

			// Rows 0 to 5 run top to bottom: enable panel, credentials, company, service desk,
			// configuration, then the tips row with 10 pixels of space above it.
			add(enablePanel, 
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 5, 0), 0, 0));

			add(credentialsPanel, 
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 5, 0), 0, 0));

			add(companyPanel, 
					new GridBagConstraints(0, 2, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 5, 0), 0, 0));

			add(serviceDeskPanel, 
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 5, 0), 0, 0));

			add(configurationPanel, 
					new GridBagConstraints(0, 4, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 5, 0), 0, 0));

			add(tipsPanel, 
					new GridBagConstraints(0, 5, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(10, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * ConnectWisePane - Initialize the handlers and listeners
	 */
	private void initialize() {
		// Toggling the enable checkbox after construction only re-applies the enabled state of the
		// other inputs. Field contents are kept, and syncValues clears them only if the pane is
		// confirmed while unchecked.
		chkEnableCW.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!doneInit)
					return;

				guiComponentsState();
			}
		});

		// Attached only to the private key document. Any insert or remove after construction marks
		// the key as edited and reports the pane's content state.
		DocumentListener docListener = new DocumentListener() {
			// Called only for attribute changes, which do not alter the key text, so it is left
			// empty.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				} else {
					// Once set, the flag is never cleared, so even retyping the same key counts as
					// a change and gets re-encrypted on ok().
					privateApiKeyChanged = true;
				}

				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				} else {
					privateApiKeyChanged = true;
				}

				fireContentStatus(getContentState());
			}
		};

		(this.pwdPrivateApiKey.getDocument()).addDocumentListener(docListener);
		
		// Selecting the whole field on focus means the first keystroke replaces the stored-key
		// placeholder instead of adding to it. That replacement fires the document listener and
		// marks the key as edited.
		FocusListener focusListener = new FocusListener() {
			public void focusGained(FocusEvent e) {
				Object source = e.getSource();
				if (source instanceof JPasswordField) {
					((JPasswordField) source).selectAll();
				}
			}

			public void focusLost(FocusEvent e) {
			}
		};
		this.pwdPrivateApiKey.addFocusListener(focusListener);
	}

	/**
	 * ConnectWisePane - initialize the state of the GUI
	 */
	private void initializeState() {
		// Set up the components state
		guiComponentsState();

		// Reports the initial content state once the values and enabled states are in place.
		fireContentStatus(getContentState());
	}

    /**
     * ConnectWisePane - Adjust the state of enabling for the gui components
     */
	private void guiComponentsState() {
		// All inputs follow the enable checkbox: unchecked disables every ConnectWise field,
		// checked enables them all.
		boolean state = this.chkEnableCW.isSelected();

        this.txtHost.setEnabled(state);
        this.txtCompanyName.setEnabled(state);
		this.txtPublicApiKey.setEnabled(state);
		this.pwdPrivateApiKey.setEnabled(state);
		this.txtCompanyId.setEnabled(state);
		this.txtTicketPriority.setEnabled(state);
		this.txtServiceBoard.setEnabled(state);
		this.chkConfiguration.setEnabled(state);
	}

	/**
	 * ConnectWisePane - get the configurations from the property manager and display
	 */
	private void populateValues() {
		// A null result, meaning nothing is stored, leaves every field at its empty default and
		// the enable checkbox unselected.
		cwObj = (ConnectWiseObj)propManager.getProp("connectwise", "");
		if (cwObj != null) {
			this.chkEnableCW.setSelected(cwObj.getEnabled());
		
			this.txtHost.setText(cwObj.getHost());
			this.txtCompanyName.setText(cwObj.getCompany());
			this.txtCompanyId.setText(cwObj.getCompanyId());
			this.txtTicketPriority.setText(cwObj.getTicketPriority());
			this.txtServiceBoard.setText(cwObj.getServiceBoard());
			// A missing configuration flag, a null Boolean, is shown as unchecked.
			this.chkConfiguration.setSelected((cwObj.getConfiguration() != null)? cwObj.getConfiguration().booleanValue() : false);

			// The public key is stored encrypted and shown in plain text after decrypting.
			String text = EncryptWrapper.decrypt(cwObj.getPublicApiKey());
			this.txtPublicApiKey.setText(text);

			String privateApiKey = cwObj.getPrivateApiKey();
			// The private key is never decrypted for display. A stored key is shown as a run of
			// spaces, which passes the non-empty check in validateValues. Because
			// privateApiKeyChanged stays false while the user leaves it alone, syncValues keeps
			// the stored encrypted value untouched.
			if (privateApiKey == null || privateApiKey.equals("")) {
				this.pwdPrivateApiKey.setText("");
			} else {
				// just fill in some place holder in pwd field
				this.pwdPrivateApiKey.setText("                     ");
			}
		}
	}

	/**
	 * ConnectWisePane - sync GUI values to the ConnectWise obj
	 */
	private void syncValues() {
		// Creates the object only when none was loaded. In that case the private key field started
		// empty, so a valid ok() requires typing a key, and that marks it as changed.
		if (cwObj == null) {
			cwObj = new ConnectWiseObj();
		}

		boolean val = this.chkEnableCW.isSelected();
		cwObj.setEnabled(val);

		// Text fields are trimmed before storing, except the public key, which is encrypted
		// exactly as typed.
		if (val) {
			cwObj.setHost( this.txtHost.getText().trim() );
			cwObj.setCompany( this.txtCompanyName.getText().trim() );
			cwObj.setCompanyId( this.txtCompanyId.getText().trim() );
			cwObj.setTicketPriority( this.txtTicketPriority.getText().trim() );
			cwObj.setServiceBoard( this.txtServiceBoard.getText().trim() );
			cwObj.setConfiguration( this.chkConfiguration.isSelected() );

			String text = EncryptWrapper.encrypt( this.txtPublicApiKey.getText() );
			cwObj.setPublicApiKey(text);

			// Leaves the previously stored encrypted private key in cwObj when the field holds
			// only the unedited placeholder.
			if (privateApiKeyChanged) {
				text = EncryptWrapper.encrypt(new String(this.pwdPrivateApiKey.getPassword()));
				cwObj.setPrivateApiKey(text);			
			}
		} else {
			// A disabled integration is stored with every setting cleared, including both keys and
			// the configuration flag.
			cwObj.setHost("");
			cwObj.setCompany("");
			cwObj.setPublicApiKey("");
			cwObj.setPrivateApiKey("");
			cwObj.setCompanyId("");
			cwObj.setTicketPriority("");
			cwObj.setServiceBoard("");
			cwObj.setConfiguration(false);
		}
	}

	// -------------------------------------------------------------------
	// -------------------Public Method Override---------------------------
	/**
	 * ConnectWisePane - Ok processing
	 */
	public int ok() {
		// Returns 1 when validation fails, after an error dialog has already been shown and focus
		// moved to the offending field, and 0 after the object is stored.
		if (!validateValues()) {
			return 1;
		}

		// In template mode an enabled integration triggers an inheritance-setting prompt before
		// the values are synced.
		if (isTemplateMode && chkEnableCW.isSelected()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "connectwise");

		}

		// syncValues must run after validation, because it encrypts and copies whatever is in the
		// fields.
		syncValues();
		propManager.putProp(cwObj);

		return 0;
	}

	/**
	 * Upper bound on the length of both API keys, used in the tooltip and in the two length checks
	 * of validateValues.
	 */
	static final int PRIVATE_PUBLIC_LEN = 247;
	/**
	 * Checks run in field order and stop at the first failure: site, company name, public key,
	 * private key, company ID. With the integration disabled nothing is checked, since syncValues
	 * clears everything anyway.
	 */
	private boolean validateValues() {
		if (!chkEnableCW.isSelected()) {
			return true;
		}

		/* site */
		String host = new String(txtHost.getText().trim());
		if (host.equals("")) {
			UtilDialog.error(this.getTopLevelAncestor(), emptyHostMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtHost.requestFocusInWindow();
			return false;
		} else {
			try {
				// The site is parsed as the authority of an http URI. For example "myhost:8080"
				// yields authority "myhost:8080" and passes, while text that does not parse as a
				// URI throws and is caught below.
				URI uri = new URI( "http://" + host );
				String auth = uri.getAuthority();
				if (auth == null) {
					UtilDialog.error(this.getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtHost.requestFocusInWindow();
					return false;
				}

				// in case of the site field containing scheme or path
				if (!host.equals(auth)) {
					// For example "myhost/path" parses to authority "myhost", which differs from
					// the input, so a path or scheme is rejected.
					UtilDialog.error(this.getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtHost.requestFocusInWindow();
					return false;
				}
			} catch (Exception ex) {
				// Catches the URISyntaxException from the URI constructor, and shows the same
				// invalid-site message.
				UtilDialog.error(this.getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtHost.requestFocusInWindow();
				return false;
			}
		}

		/* company name */
		String companyName = new String(txtCompanyName.getText().trim());
		if (companyName.equals("")) {
			UtilDialog.error(this.getTopLevelAncestor(), emptyCompanyNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtCompanyName.requestFocusInWindow();
			return false;
		}

		// Company API Keys are not empty and at most 247 chars
		String password = new String(txtPublicApiKey.getText());
		// The public key is checked untrimmed, as it will be encrypted.
		if (password.equals("")) {
			UtilDialog.error(this.getTopLevelAncestor(), emptyPublicApiKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtPublicApiKey.requestFocusInWindow();

			return false;
		}

		// Example: a 248-character key exceeds the limit of 247 and is reported with the maximum
		// filled into the message.
		if (password.length() > PRIVATE_PUBLIC_LEN) {
			Integer keyMaxLen = new Integer(PRIVATE_PUBLIC_LEN);
			Object[] cValue = {keyMaxLen};
			String msg = java.text.MessageFormat.format(invalidPublicApiKeyLenMsg, cValue);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtPublicApiKey.requestFocusInWindow();

			return false;
		}
		// For an unedited stored key this is the placeholder, so the empty check passes and the
		// length check below is skipped.
		password = new String(pwdPrivateApiKey.getPassword());
		// Only a key the user has actually typed is held to the length limit; the placeholder is
		// not the real key.
		if (password == null || password.length() < 1) {
			UtilDialog.error(this.getTopLevelAncestor(), emptyPrivateApiKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			pwdPrivateApiKey.requestFocusInWindow();
			return false;
		} else {
			// Only new password needs to be checked
			if (privateApiKeyChanged && password.length() > PRIVATE_PUBLIC_LEN) {
				Integer keyMaxLen = new Integer(PRIVATE_PUBLIC_LEN);
				Object[] cValue = {keyMaxLen};
				String msg = java.text.MessageFormat.format(invalidPrivateApiKeyLenMsg, cValue);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdPrivateApiKey.requestFocusInWindow();
				return false;
			}
		}

		/* company id */
		String id = new String(txtCompanyId.getText().trim());
		// Company ID is required in both layouts. Ticket priority and service board may stay
		// empty.
		if (id.equals("")) {
			UtilDialog.error(this.getTopLevelAncestor(), emptyCompanyIDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtCompanyId.requestFocusInWindow();
			return false;
		}

		// All required fields are present, and the site and key lengths are acceptable.
		return true;
	}

	/**
	 * Sets the English defaults first, so any value missing from the bundle, or a failed bundle
	 * load, still leaves usable text and sizes.
	 */
	private static void resourceDefaults() {
		paneWidth  = 600;
		paneHeight = 260;
		paneHeight_120mode = 480;
		txtFieldWidth = 400;

		enableCWCheckboxText = "Enable ConnectWise";
		
		hostLblText = "Site";
		companyNameLblText = "Login Company";
		publicApiKeyLblText = "Public API Key";
		privateApiKeyLblText = "Private API Key";
		companyIdLblText = "Company ID";
		ticketPriorityLblText = "Ticket Priority";
		serviceBoardLblText = "Service Board";

		configurationCheckboxText = "Use existing Configuration";

		tipsText = "<html>ConnectWise is a new feature on the Firebox to support ConnectWise Server.</html>";

		publicPrivateApiKeyTooltipText = "Must be between 1 and {0} characters.";
		companyIdTipText = "You must associate the Firebox with an active Company.";
		tipsCompany = "You must associate the Firebox with an active Company.";
		tipsServiceDesk = "Ticket Priorities and Service Boards to use for tickets created by the Firebox.";
		tipsConfiguration = "You may choose to use an existing Configuration. Otherwise, a new one will be created.";

		emptyHostMsg = "Please enter the site.";
		emptyCompanyNameMsg = "Please enter the company name.";
		emptyPublicApiKeyMsg = "Please enter the public API key.";
		emptyPrivateApiKeyMsg = "Please enter the private API key.";
		emptyCompanyIDMsg = "Please enter the company ID.";
		hostNotValidMsg = "The site must not contain a scheme or a path.";
		invalidPublicApiKeyLenMsg = "Public Key must be between 1 and {0,number} characters.";
		invalidPrivateApiKeyLenMsg = "Private Key must be between 1 and {0,number} characters.";

		credentialsBorderTitle = "Login Credentials";
		companyBorderTitle = "Company";
		serviceDeskBorderTitle = "Service Desk";
		configurationBorderTitle = "Configuration";
	}

	// localization for the UI resource string
	private static void initLocalization() {
		String str = null;

		// Each key overrides its default only when the bundle provides a value; a null result
		// keeps the default.
		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneWidth");
		// A non-numeric value throws NumberFormatException here. The static block catches and logs
		// it, and every later key keeps its default.
		if (str != null) paneWidth = Integer.parseInt(str);

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneHeight");
		if (str != null) paneHeight = Integer.parseInt(str);

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneHeight_120mode");
		if (str != null) paneHeight_120mode = Integer.parseInt(str);

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.txtFieldWidth");
		if (str != null) txtFieldWidth = Integer.parseInt(str);

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.enableCWCheckboxText");
		if (str != null) enableCWCheckboxText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.hostLblText");
		if (str != null) hostLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyNameLblText");
		if (str != null) companyNameLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.publicApiKeyLblText");
		if (str != null) publicApiKeyLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.privateApiKeyLblText");
		if (str != null) privateApiKeyLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyIdLblText");
		if (str != null) companyIdLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.ticketPriorityLblText");
		if (str != null) ticketPriorityLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.serviceBoardLblText");
		if (str != null) serviceBoardLblText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.configurationCheckboxText");
		if (str != null) configurationCheckboxText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsText");
		if (str != null) tipsText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsCompany");
		if (str != null) tipsCompany = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsServiceDesk");
		if (str != null) tipsServiceDesk = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsConfiguration");
		if (str != null) tipsConfiguration = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.publicPrivateApiKeyTooltipText");
		if (str != null) publicPrivateApiKeyTooltipText = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyHostMsg");
		if (str != null) emptyHostMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.hostNotValidMsg");
		if (str != null) hostNotValidMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyCompanyNameMsg");
		if (str != null) emptyCompanyNameMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyPublicApiKeyMsg");
		if (str != null) emptyPublicApiKeyMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.invalidPublicApiKeyLenMsg");
		if (str != null) invalidPublicApiKeyLenMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyPrivateApiKeyMsg");
		if (str != null) emptyPrivateApiKeyMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.invalidPrivateApiKeyLenMsg");
		if (str != null) invalidPrivateApiKeyLenMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyCompanyIDMsg");
		if (str != null) emptyCompanyIDMsg = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.credentialsBorderTitle");
		if (str != null) credentialsBorderTitle = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyBorderTitle");
		if (str != null) companyBorderTitle = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.serviceDeskBorderTitle");
		if (str != null) serviceDeskBorderTitle = str;

		str = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.configurationBorderTitle");
		if (str != null) configurationBorderTitle = str;

	}

	// Static initializer
	static {
		// Runs when the class is initialized, before any instance exists, so the component field
		// initializers and jbInit see the final strings.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			// Any failure during loading is logged and not rethrown, so the class still
			// initializes with whatever values were set before the failure.
			logger.error(t.getMessage(), t);
		}
	}
}
