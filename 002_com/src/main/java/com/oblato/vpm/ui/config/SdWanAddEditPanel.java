/*
 * Builds the dialog panel for adding, editing or cloning an SD-WAN action: its name, description,
 * routing method (failover or round-robin), included interfaces with their order and weights,
 * loss/latency/jitter thresholds and failback behavior. The constructor lays out the controls,
 * fills the interface table from the caller's wrapper list, copies an existing action's values
 * into the controls when one is given, then wires listeners and runs guiComponentsState once.
 * guiComponentsState, the table model and the enable-wrapping renderer share three fields
 * (m_isVifIncluded, m_vifIncludedRow, m_nonVifInterfacesRowsIncluded) that track whether an
 * unmonitored VIF row is included, and they enable or disable rows and panels from them. ok()
 * validates the controls and writes them into a new or existing SdWanActionObj, which
 * getUserObject then returns. Localized texts are set once per class load: English defaults first,
 * then any values found in the resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.wrapper.FilterableInterfaceUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Property pane shown by the SD-WAN configuration UI; the host calls ok() to validate and save,
 * then getUserObject() to collect the resulting action entry.
 */
public class SdWanAddEditPanel extends AbstractPropPane {

	private static final Logger LOGGER = Logger.getLogger(SdWanAddEditPanel.class);

	/**
	 * Only used as the number shown in the name-length error when Unicode names are not supported;
	 * the length check itself compares against ConfigUtils.getMaxNameLenUI().
	 */
	private static final int MAX_ACTION_NAME_LENGTH = 47;
	/**
	 * A description longer than this is rejected, so 127 characters is the most allowed, matching
	 * the "less than 128" message.
	 */
	private static final int MAX_DESCRIPTION_LENGTH = 127;
	/**
	 * Upper bounds of the three threshold spinners, whose lower bound is 0 and step 1.
	 */
	private static final int MAX_LOSS_VALUE = 100;
	private static final int MAX_LATENCY_VALUE = 2000;
	private static final int MAX_JITTER_VALUE = 10000;
	/**
	 * Values shown in the spinners when the stored action holds -1 for a metric, which means that
	 * metric is not selected.
	 */
	private static final int DEFAULT_LOSS_VALUE = 5;
	private static final int DEFAULT_LATENCY_VALUE = 400;
	private static final int DEFAULT_JITTER_VALUE = 100;

	/**
	 * Indexes into the method combo box model; the array order at the model setup in jbInit must
	 * stay failover first, round-robin second.
	 */
	private static final int FAILOVER_INDEX = 0;
	private static final int ROUND_ROBIN_INDEX = 1;
	/**
	 * Model column indexes: include checkbox, name (1), targets (2), weight.
	 */
	private static final int ENABLE_COL_INDEX = 0;
	private static final int WEIGHT_COL_INDEX = 3;
	/**
	 * Column counts of the visible column model with and without the weight column;
	 * guiComponentsState compares against them to add or remove that column only once.
	 */
	private static final int NUM_COLS_FAILOVER = 3;
	private static final int NUM_COLS_ROUND_ROBIN = 4;

	private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	
	/**
	 * Value 2 serves two roles here: as the logical operation it means all selected measurements
	 * must be exceeded, and as the algorithm value it means failover, matching what ok() writes.
	 */
	private static final int AND_OPERATION = 2;

	/**
	 * Return codes of ok() and validateValues().
	 */
	private static final int OK = 0;
	private static final int ERROR = 1;
	private static final String ERROR_TITLE = "Error";
	/**
	 * Each string starts null, gets its English text from resourceDefaults and may be replaced by
	 * initLocalization.
	 */
	private static String s_includeHeaderText;
	private static String s_interfaceHeaderText;
	private static String s_targetsHeaderText;
	private static String s_virtualPeerIpText;

	private static String s_lossCheckboxText;
	private static String s_latencyCheckboxText;
	private static String s_jitterCheckboxText;
	private static String s_failoverCheckboxText;
	private static String s_nameLabelText;
	private static String s_interfacesDescriptionLabelText;
	private static String s_fallbackDescriptionLabelText;
	private static String s_descriptionLabelText;
	private static String s_failbackTitleText;
	private static String s_metricsSettingsTitleText;
	private static String s_interfacesTitleText;
	private static String s_percentText;
	private static String s_msText;
	private static String s_failbackImmediateChoiceText;
	private static String s_failbackGradualChoiceText;
	private static String s_failbackNeverText;
	private static String s_descriptionLengthErrorMessage;
	private static String s_nameLengthErrorMessage;
	private static String s_interfaceCountErrorMessage;
	private static String s_nameNotUniqueErrorMessage;
	private static String s_noInterfaceSelectedErrorMessage;
	private static String s_oneRrInterfaceSelectedErrorMessage;
	private static String s_globalNameReservedErrorMessage;
	private static String s_defaultGatewayMessage;
	private static String s_notMonitoredMessage;
	private static String s_metricsSettingDescriptionLabelText;
	private static String s_metricsSettingRrDescriptionLabelText;
	private static String s_nextHopMessage;
	private static String s_methodDescriptionLabelText;
	private static String s_methodText;
	private static String s_methodFailoverText;
	private static String s_methodRoundRobinText;

	private static String s_weightHeaderText;

	/**
	 * Built per instance from the static strings, which the static initializer has already filled,
	 * so the localized texts are captured; the column names also become the table model's HEADERS.
	 */
	private String[] s_columnNames = { s_includeHeaderText, s_interfaceHeaderText, s_targetsHeaderText, s_weightHeaderText};
	/**
	 * Order must match the switch in ok() and populateValues: index 0 immediate, 1 gradual, 2
	 * never.
	 */
	private String[] s_failbackOptions = { s_failbackImmediateChoiceText, s_failbackGradualChoiceText, s_failbackNeverText };
	/**
	 * Method index last applied by guiComponentsState; -1 makes the first call apply the
	 * method-specific visibility whatever the combo shows.
	 */
	private int currMethod = -1;
	
	// Create Swing components 
	private final JPanel m_methodPanel = new JPanel(new GridBagLayout());
	private final JPanel m_interfacesPanel = new JPanel(new GridBagLayout());
	private final JPanel m_failoverPanel = new JPanel(new GridBagLayout());
	private final JPanel m_fallbackPanel = new JPanel(new GridBagLayout());

	/**
	 * Created during field initialization so the table built in jbInit and the rows added in
	 * initializeData use the same model.
	 */
	private IncludedInterfaceTableModel m_interfaceTableModel = new IncludedInterfaceTableModel();
	private JTable m_interfaceTable;
	/**
	 * Kept so the weight column can be removed from and re-added to the column model when the
	 * method changes.
	 */
	private TableColumn m_interfaceTableWeightCol;
	private final JComboBox<String> m_fallbackComboBox = new JComboBox<>();
	private final JButton m_moveUpButton = new JButton();
	private final JButton m_moveDownButton = new JButton();

	private final JLabel m_nameLabel = new JLabel();
	private final JLabel m_descriptionLabel = new JLabel();
	private final JLabel m_methodDescriptionLabel = new JLabel();
	private final JComboBox<String> m_methodComboBox = new JComboBox<>();
	private final JLabel m_interfacesDescriptionLabel = new JLabel();
	private final JLabel m_fallbackDescriptionLabel = new JLabel();
	private final JLabel m_lossPercentLabel = new JLabel();
	private final JLabel m_latencyMsLabel = new JLabel();
	private final JLabel m_jitterMsLabel = new JLabel();
	private final JLabel m_metricsSettingDescriptionLabel = new JLabel();

	private final JCheckBox m_lossRateCheckBox = new JCheckBox();
	private final JCheckBox m_latencyCheckBox = new JCheckBox();
	private final JCheckBox m_jitterCheckBox = new JCheckBox();
	private final JCheckBox m_failoverCheckBox = new JCheckBox();

	private final JTextField m_nameEntry = new JTextField();
	private final JTextField m_descriptionEntry = new JTextField();

	private final IntSpinner m_lossSpinner = new IntSpinner(DEFAULT_LOSS_VALUE, 0, MAX_LOSS_VALUE, 1);
	private final IntSpinner m_latencySpinner = new IntSpinner(DEFAULT_LATENCY_VALUE, 0, MAX_LATENCY_VALUE, 1);
	private final IntSpinner m_jitterSpinner = new IntSpinner(DEFAULT_JITTER_VALUE, 0, MAX_JITTER_VALUE, 1);

	/**
	 * Caller's list of interface wrappers; read once in initializeData to create one table row per
	 * wrapper.
	 */
	private final List<SdWanPanel.SdWanActionWrapper> m_externalInterfaceList;
	/**
	 * Names of existing actions, checked for uniqueness when adding or renaming.
	 */
	private final Set<String> m_actionNamesSet;

	/**
	 * Null in add mode until ok() succeeds and creates a new entry.
	 */
	private SdWanPanel.ActionEntry m_actionEntry;

	private final boolean m_isClone;
	private final boolean m_isTemplateMode;
	/**
	 * Together with template mode, decides whether the method panel is built and whether a stored
	 * algorithm is forced to failover.
	 */
	private final boolean m_is_12_6_plus;

	private IPropertyManager m_propManager;

	/**
	 * Name the action had when loaded; validateValues skips the uniqueness check when the entered
	 * name equals it. Only set in edit or clone mode.
	 */
	private String m_originalName;

	/**
	 * Row of the included unmonitored VIF, -1 when none; move up/down and setValueAt keep it
	 * pointing at that row as rows shift.
	 */
	private int m_vifIncludedRow = -1;
    /**
     * Non-zero when other rows are included; the renderer then disables unmonitored VIF rows.
     */
    private int m_nonVifInterfacesRowsIncluded = 0;

	/**
	 * True whenever an entry was passed in, which includes cloning; m_isClone only changes whether
	 * the name field is locked.
	 */
	private boolean m_editMode;
	/**
	 * True while an unmonitored VIF row is included; the renderer then disables every other row
	 * and guiComponentsState disables the metric and failback panels.
	 */
	private boolean m_isVifIncluded;
	private FilterableInterfaceUI m_selectedInterface;
	
	/**
	 * Bundle holding the localized overrides; stays null if loading fails.
	 */
	static ResourceBundle res = null;

	static { // initialize resource bundles.

		// resourceDefaults runs before the bundle is loaded so every string has an English value
		// even if loading throws or a key is missing; a failure is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			LOGGER.error(e.getMessage(),e);
		}
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null, so a missing key keeps
	 * the English text. An exception stops the remaining lookups but keeps the values already
	 * replaced.
	 */
	private static void initLocalization() {
		try {
			String tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.includeHeaderText");
			if (tmpString != null)
				s_includeHeaderText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfaceHeaderText");
			if (tmpString != null)
				s_interfaceHeaderText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.targetsHeaderText");
			if (tmpString != null)
				s_targetsHeaderText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.lossCheckboxText");
			if (tmpString != null)
				s_lossCheckboxText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.latencyCheckboxText");
			if (tmpString != null)
				s_latencyCheckboxText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.jitterCheckboxText");
			if (tmpString != null)
				s_jitterCheckboxText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failoverCheckboxText");
			if (tmpString != null)
				s_failoverCheckboxText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameLabelText");
			if (tmpString != null)
				s_nameLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfacesDescriptionLabelText");
			if (tmpString != null)
				s_interfacesDescriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackDescriptionLabelText");
			if (tmpString != null)
				s_fallbackDescriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.descriptionLabelText");
			if (tmpString != null)
				s_descriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackTitleText");
			if (tmpString != null)
				s_failbackTitleText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.metricsSettingsTitleText");
			if (tmpString != null)
				s_metricsSettingsTitleText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfacesTitleText");
			if (tmpString != null)
				s_interfacesTitleText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.percentText");
			if (tmpString != null)
				s_percentText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.msText");
			if (tmpString != null)
				s_msText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackImmediateChoiceText");
			if (tmpString != null)
				s_failbackImmediateChoiceText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackGradualChoiceText");
			if (tmpString != null)
				s_failbackGradualChoiceText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackNeverText");
			if (tmpString != null)
				s_failbackNeverText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.descriptionLengthErrorMessage");
			if (tmpString != null)
				s_descriptionLengthErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameLengthErrorMessage.2");
			if (tmpString != null)
				s_nameLengthErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfaceCountErrorMessage");
			if (tmpString != null)
				s_interfaceCountErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.defaultGatewayMessage");
			if (tmpString != null)
				s_defaultGatewayMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.notMonitoredMessage");
			if (tmpString != null)
				s_notMonitoredMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameNotUniqueErrorMessage");
			if (tmpString != null)
				s_nameNotUniqueErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.noInterfaceSelectedErrorMessage");
			if (tmpString != null)
				s_noInterfaceSelectedErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.globalNameReservedErrorMessage");
			if (tmpString != null)
				s_globalNameReservedErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.metricsSettingDescriptionLabelText");
			if (tmpString != null)
				s_metricsSettingDescriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.virtualPeerIpText");
			if (tmpString != null)
				s_virtualPeerIpText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nextHopMessage");
			if (tmpString != null)
				s_nextHopMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_methodText");
			if (tmpString != null)
				s_methodText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_methodFailoverText");
			if (tmpString != null)
				s_methodFailoverText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_methodRoundRobinText");
			if (tmpString != null)
				s_methodRoundRobinText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_methodDescriptionLabelText");
			if (tmpString != null)
				s_methodDescriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_metricsSettingRrDescriptionLabelText");
			if (tmpString != null)
				s_metricsSettingRrDescriptionLabelText = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_oneRrInterfaceSelectedErrorMessage");
			if (tmpString != null)
				s_oneRrInterfaceSelectedErrorMessage = tmpString;

			tmpString = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.s_weightHeaderText");
			if (tmpString != null)
				s_weightHeaderText = tmpString;


		} catch (Throwable e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage(),e);
		}
	}

	/**
	 * English fallbacks for every text used by the panel.
	 */
	private static void resourceDefaults() {
		s_includeHeaderText = "Include";
		s_interfaceHeaderText = "Interface";
		s_targetsHeaderText = "Targets";
		s_nameLabelText = "Name: ";
		s_descriptionLabelText = "Description: ";
		s_interfacesDescriptionLabelText = "<HTML>Select the interfaces to include in this SD-WAN action. For useful loss, latency, and jitter metrics, we recommend that you specify targets other than the default gateway. To change a target, edit the Link Monitor configuration.</HTML>";
		s_fallbackDescriptionLabelText = "<HTML>Select how the Firebox handles failback for active and new connections.</HTML>";
		s_metricsSettingDescriptionLabelText = "<HTML>Select measurements and specify values that determine when failover occurs to another SD-WAN interface. Failover occurs if the value for any selected measurement is exceeded.</HTML>";
		s_lossCheckboxText = "Loss Rate";
		s_latencyCheckboxText = "Latency";
		s_jitterCheckboxText = "Jitter";
		s_failoverCheckboxText = "Fail over if values for all selected measurements are exceeded.";
		s_metricsSettingsTitleText = "Metrics Settings";
		s_interfacesTitleText = " SD-WAN Interfaces ";
		s_failbackTitleText = " Failback for Active Connections ";
		s_failbackNeverText = "<HTML><B>"+ "No failback: " +"</B>Active and new connections use the failover interface</HTML>";
		s_failbackImmediateChoiceText = "<HTML><B>"+ "Immediate failback:" +"</B> Active and new connections use the failback (original) interface</HTML>";
		s_failbackGradualChoiceText = "<HTML><B>"+ "Gradual failback:" +"</B> Active connections use the failover interface; new connections use the failback interface</HTML>";
		s_percentText = "%";
		s_msText = "ms";
		s_descriptionLengthErrorMessage = "Description must be less than 128 characters.";
		// {0} is filled by MessageFormat with the maximum name length chosen in validateValues.
		s_nameLengthErrorMessage = "The name is required and must be less than {0} characters.";
		s_interfaceCountErrorMessage = "Only 100 Interfaces may be selected.";
		s_defaultGatewayMessage = "Ping (Default gateway)";
		s_notMonitoredMessage = "Not Monitored";
		// The doubled quotes are MessageFormat escaping; they print as single quotes around the
		// name put in {0}.
		s_nameNotUniqueErrorMessage = "The SD-WAN Action name ''{0}'' already exists.";
		s_noInterfaceSelectedErrorMessage = "Must specify at least one interface for a SD-WAN Action";
		s_globalNameReservedErrorMessage = "You cannot specify the name 'Global' because it is a reserved name.";
		s_virtualPeerIpText="Ping (Virtual Peer IP)";
		s_nextHopMessage = "Ping (Next Hop)";
		s_methodText = "Method";
		s_methodDescriptionLabelText="Select the method to route traffic within this SD-WAN action.";
		s_methodFailoverText ="Failover";
		s_methodRoundRobinText ="Round-robin";
		s_metricsSettingRrDescriptionLabelText = "<html>Select measurements and specify values that determine when an SD-WAN interface participates in round robin routing selection. The route is removed if the value for any selected measurement is exceeded.</html>";
		s_oneRrInterfaceSelectedErrorMessage = "You must specify at least two interfaces for the SD-WAN action in round-robin mode.";
		s_weightHeaderText = "Weight";	
	}

	// Constructor
	SdWanAddEditPanel(List<SdWanPanel.SdWanActionWrapper> interfaceList, Set<String> m_actionNamesSet, SdWanPanel.ActionEntry actionEntry, boolean isClone, IPropertyManager props) {
		// The call order matters: the table must exist before rows are added, rows must exist
		// before populateValues marks them, and listeners are added only after populateValues so
		// setting the combo and checkboxes does not fire guiComponentsState early; the final
		// guiComponentsState applies the starting state once.
		this.m_actionNamesSet = m_actionNamesSet;
		m_editMode = actionEntry != null;
		m_externalInterfaceList = interfaceList;
		m_actionEntry = actionEntry;
		m_isClone = isClone;
		m_propManager = props;
		// The property manager must be non-null; it is read here for template mode and OS
		// compatibility.
		m_isTemplateMode = m_propManager.isTemplateMode();
		m_is_12_6_plus =  ConfigUtils.isOSCompat_12_6_plus(m_propManager);
		jbInit(); //initialize GUI components and layout
		initializeData();

		if (m_actionEntry != null) { //edit or clone mode
			populateValues(); //populate values
		}

		updateRowHeights(); // update the height of the rows to accomodate interface associated targets that take up more than one line
		createListeners(); // create listeners for GUI components
		guiComponentsState();
	}


	/**
	 * Table edits reach guiComponentsState through the model's setValueAt, so only the method
	 * combo and the three metric checkboxes need listeners here.
	 */
	private void createListeners() {
		m_methodComboBox.addActionListener(e -> guiComponentsState());
		m_lossRateCheckBox.addActionListener(e -> guiComponentsState());
		m_latencyCheckBox.addActionListener(e -> guiComponentsState());
		m_jitterCheckBox.addActionListener(e -> guiComponentsState());
		
	}

	/**
	 * Copies the stored action into the controls, marks its interfaces as included, restores their
	 * order and locates the included VIF row.
	 */
	private void populateValues() {
		SdWanActionObj actionObj = m_actionEntry.getActionObject();
		m_originalName = actionObj.getName();
		// The algorithm is overwritten on the passed action object itself, so the combo below
		// shows failover in these modes.
		if (m_isTemplateMode || !m_is_12_6_plus) {
			actionObj.setAlgorithm(AND_OPERATION); // force 'failover' in template mode and before 12.6
		}
		// Algorithm 1 selects round-robin; any other value selects failover.
		m_methodComboBox.setSelectedIndex(actionObj.getAlgorithm() == 1? ROUND_ROBIN_INDEX : FAILOVER_INDEX);

		// -1 leaves the checkbox cleared and shows the default; for example, a stored loss of -1
		// shows 5 with Loss Rate unchecked, while a stored 20 shows 20 and checks it.
		int loss = actionObj.getLoss() == -1? DEFAULT_LOSS_VALUE : actionObj.getLoss();
		m_lossSpinner.setValue(loss);

		int latency = actionObj.getLatency() == -1? DEFAULT_LATENCY_VALUE : actionObj.getLatency();
		m_latencySpinner.setValue(latency);

		int jitter = actionObj.getJitter() == -1? DEFAULT_JITTER_VALUE : actionObj.getJitter();
		m_jitterSpinner.setValue(jitter);

		m_latencyCheckBox.setSelected(actionObj.getLatency() != -1);
		m_lossRateCheckBox.setSelected(actionObj.getLoss() != -1);
		m_jitterCheckBox.setSelected(actionObj.getJitter() != -1);
		// Only logical operation 2 checks the "all measurements" box; 0 or 1 leave it cleared.
		m_failoverCheckBox.setSelected(actionObj.getLogicalOperation() == AND_OPERATION);
		m_nameEntry.setText(actionObj.getName());
		m_descriptionEntry.setText(actionObj.getDescription());

		// Grace period 0 maps to immediate, -1 to gradual and 1 to never; any other value leaves
		// the immediate choice set in jbInit.
		switch (actionObj.getFailbackGracePeriod()) {
			case 0:
				m_fallbackComboBox.setSelectedItem(s_failbackImmediateChoiceText);
				break;
			case -1:
				m_fallbackComboBox.setSelectedItem(s_failbackGradualChoiceText);
				break;
			case 1:
				m_fallbackComboBox.setSelectedItem(s_failbackNeverText);
				break;
			default:
				break;
		}

		// setValueAt is used instead of setting the flag directly so the VIF tracking fields, the
		// table refresh, guiComponentsState and the row heights are all updated for each included
		// row.
		Set<String> includedList = new HashSet<>(actionObj.getInterfaceNameList());
		for (int i = 0; i < m_interfaceTableModel.m_interfaceList.size(); i++) {
			SdWanInterface sdWanInterface = m_interfaceTableModel.m_interfaceList.get(i);
			if (includedList.contains(sdWanInterface.getInterfaceName())) {
				m_interfaceTableModel.setValueAt(true, i, ENABLE_COL_INDEX);
				// Weights are copied only for round-robin actions; in failover the row keeps the
				// weight taken from its wrapper.
				if (m_actionEntry.getActionObject().getAlgorithm() == 1) { // In weight value only for round robin mode
					m_actionEntry.getActionObject().getInterfaceList().stream()
					.filter(entry -> entry.ifName.equals(sdWanInterface.getInterfaceName()))
					.findAny()
					.ifPresent(entry -> sdWanInterface.setWeight(entry.weight));
				}
			}
		}
		// Reorder the rows so the interfaces named in the action come first, in their stored
		// order; a name with no row in the table is skipped. The rest follow in the map's
		// iteration order, which is unspecified.
		// Collectors.toMap throws IllegalStateException if two rows share an interface name.
		List<SdWanInterface> newList = new ArrayList<>();
		Map<String, SdWanInterface> map = m_interfaceTableModel.getInterfaceList().stream()
				.collect(Collectors.toMap(SdWanInterface::getInterfaceName, item -> item));
		for (String name : m_actionEntry.getActionObject().getInterfaceNameList()) {
			if (map.containsKey(name))
				newList.add(map.remove(name));
		}
		newList.addAll(map.values());
		m_interfaceTableModel.m_interfaceList = newList;
		// The reorder above moves rows, so the included VIF row index is searched again in the new
		// order.
		if (m_isVifIncluded) {
		for (int i = 0; i < m_interfaceTableModel.m_interfaceList.size(); i++) {
			SdWanInterface sdWanInterface = m_interfaceTableModel.m_interfaceList.get(i);
			if (sdWanInterface.isVif() && sdWanInterface.m_included) {
				m_vifIncludedRow = i;
				break;
			}
		}
		}
	}

	/**
	 * Sets texts, models and layout for all controls; the method and interfaces panels get content
	 * only outside template mode, and the method panel only on 12.6 or later.
	 */
	private void jbInit() {

		this.setLayout(new GridBagLayout());
		m_methodDescriptionLabel.setText(s_methodDescriptionLabelText);
		m_interfacesDescriptionLabel.setText(s_interfacesDescriptionLabelText);
		m_fallbackDescriptionLabel.setText(s_fallbackDescriptionLabelText);
		m_nameLabel.setText(s_nameLabelText);
		m_descriptionLabel.setText(s_descriptionLabelText);
		m_lossPercentLabel.setText(s_percentText);
		m_latencyMsLabel.setText(s_msText);
		m_jitterMsLabel.setText(s_msText);
		m_metricsSettingDescriptionLabel.setText(s_metricsSettingDescriptionLabelText);
		m_lossRateCheckBox.setText(s_lossCheckboxText);
		m_latencyCheckBox.setText(s_latencyCheckboxText);
		m_jitterCheckBox.setText(s_jitterCheckboxText);
		m_failoverCheckBox.setText(s_failoverCheckboxText);
		// Order must match FAILOVER_INDEX and ROUND_ROBIN_INDEX.
		m_methodComboBox.setModel(new DefaultComboBoxModel<>(new String[] {s_methodFailoverText, s_methodRoundRobinText}));
	    
		((JSpinner.DefaultEditor) m_lossSpinner.getEditor()).getTextField().setColumns(5);
		((JSpinner.DefaultEditor) m_latencySpinner.getEditor()).getTextField().setColumns(5);
		((JSpinner.DefaultEditor) m_jitterSpinner.getEditor()).getTextField().setColumns(5);
		m_fallbackComboBox.setModel(new DefaultComboBoxModel<>(s_failbackOptions));
		// Default for new actions; populateValues replaces it when a stored grace period matches.
		m_fallbackComboBox.setSelectedItem(s_failbackImmediateChoiceText);

		// The move up and move down button specs from createButtonPanel are passed in so the table
		// panel hosts them beside the table.
		TableWithActionsPanel tap = new TableWithActionsPanel(m_interfaceTableModel, null, s_columnNames,
				new boolean[] {false, false}, null, null, null,
				createButtonPanel(), 0, -1, -1, true);
		m_interfaceTable = tap.getTable();
		m_interfaceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_interfaceTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		m_interfaceTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		m_interfaceTable.getColumnModel().getColumn(2).setPreferredWidth(300);
		// Targets are String[] values, drawn one per line so a row can grow taller in
		// updateRowHeights.
		m_interfaceTable.getColumnModel().getColumn(2).setCellRenderer(new MultiLineTableCellRenderer());
		// Captured while the column model still holds all four columns, before guiComponentsState
		// can remove it for failover.
		m_interfaceTableWeightCol = m_interfaceTable.getColumnModel().getColumn(3);
		m_interfaceTableWeightCol.setPreferredWidth(70);

		// Weights are edited with a 0..65535 spinner instead of a text field.
		m_interfaceTableWeightCol.setCellEditor(new SpinnerCellEditor());
		// The wrapper computes each row's enabled state while drawing and stores it on the row,
		// which isCellEditable then reads; include checkboxes appear greyed out for rows that
		// cannot be chosen.
		m_interfaceTable.setDefaultRenderer(Boolean.class, new EnableWrapperTableCellRenderer(m_interfaceTable.getDefaultRenderer(Boolean.class)));

		// In template mode the method and interfaces panels stay empty and borderless, though both
		// are still added to the main layout.
		if (!m_isTemplateMode) {
			if (m_is_12_6_plus) {
				m_methodPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
						BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),s_methodText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
				m_methodPanel.add(m_methodDescriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
				m_methodPanel.add(m_methodComboBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				m_methodPanel.add(Box.createHorizontalGlue(),
						new GridBagConstraints(1, 0, 1, 2, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			// Interfaces panel
			m_interfacesPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
					BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),s_interfacesTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
			m_interfacesPanel.add(m_interfacesDescriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
			m_interfacesPanel.add(tap, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		}

		// Failover panel
		m_failoverPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),s_metricsSettingsTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the rest of
		// the row.
		m_failoverPanel.add(m_metricsSettingDescriptionLabel, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_lossRateCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_lossSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_lossPercentLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_latencyCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_latencySpinner, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_latencyMsLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_jitterCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_jitterSpinner, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_jitterMsLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		m_failoverPanel.add(m_failoverCheckBox, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Glue in column 3 takes the extra space so the checkboxes and spinners stay packed at the
		// left.
		m_failoverPanel.add(Box.createGlue(), new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		// Fallback panel
		m_fallbackPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),s_failbackTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		m_fallbackPanel.add(m_fallbackDescriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		m_fallbackPanel.add(m_fallbackComboBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		m_fallbackPanel.add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		// Main panel
		this.add(m_nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 5, 0), 0, 0));
		this.add(m_nameEntry, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 3), 0, 0));
		this.add(m_descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 5, 0), 0, 0));
		this.add(m_descriptionEntry, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 3), 0, 0));
		// Method
		this.add(m_methodPanel, new GridBagConstraints(0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 7, 5, 3), 0, 0));
		// Interfaces panel
		this.add(m_interfacesPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		// Failover and Fallback panels
		this.add(m_failoverPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		this.add(m_fallbackPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
	}


	/**
	 * Adds one row per wrapper in the wrapper list's order, then sets the VIF tracking fields from
	 * any rows already included: an unmonitored VIF sets the VIF row and flag, any other included
	 * row is counted.
	 */
	public void initializeData() { // Populate the table model entries with the data from the external interface wrapper list
		m_externalInterfaceList.forEach(item -> {
			m_interfaceTableModel.addInterface(new SdWanInterface(item));
		});
		List<SdWanInterface> interfaces = m_interfaceTableModel.m_interfaceList;
		for (int i = 0; i < interfaces.size(); ++i) {
			SdWanInterface swi = interfaces.get(i);
			if (swi.isIncluded()) {
				if(swi.m_isVif && !swi.m_monitored) {
					m_vifIncludedRow = i;
					m_isVifIncluded = true;
				} else {
                    m_nonVifInterfacesRowsIncluded++;
                }
			}
		}
	}

	/**
	 * Each row spec is {button, command, null, null, listener}; the array layout is the one
	 * TableWithActionsPanel reads.
	 */
	private Object[][] createButtonPanel() {
		Object[][] rowSpecs = new Object[2][5];
		rowSpecs[0][0] = m_moveUpButton;
		rowSpecs[0][1] = TableWithActionsPanel.UP_CMD;
		rowSpecs[0][2] = null;
		rowSpecs[0][3] = null;
		rowSpecs[0][4] = (ActionListener) e -> doMoveUpEvent();

		rowSpecs[1][0] = m_moveDownButton;
		rowSpecs[1][1] = TableWithActionsPanel.DOWN_CMD;
		rowSpecs[1][2] = null;
		rowSpecs[1][3] = null;
		rowSpecs[1][4] = (ActionListener) e -> doMoveDownEvent();

		return rowSpecs;
	}

	/**
	 * Swaps the selected row with the next one and keeps the VIF row index on the same row: with
	 * the VIF at row 2, moving row 2 down makes it 3, and moving row 1 down makes it 1. The
	 * selection follows the moved row and heights are redone because the two rows may have
	 * different target counts.
	 */
	private void doMoveDownEvent() {
		int row = m_interfaceTable.getSelectedRow();
		Collections.swap(m_interfaceTableModel.getInterfaceList(), row, row + 1);
		if (m_vifIncludedRow == row) {
			m_vifIncludedRow = m_vifIncludedRow + 1;
		} else if (m_vifIncludedRow == row + 1) {
			m_vifIncludedRow = row;
		}
		m_interfaceTableModel.fireTableRowsUpdated(row, row + 1);
		m_interfaceTable.setRowSelectionInterval(row + 1, row + 1);
		updateRowHeights();
	}

	/**
	 * Mirror of the move-down handler: with the VIF at row 2, moving row 2 up makes it 1, and
	 * moving row 3 up makes it 3.
	 */
	private void doMoveUpEvent() {
		int row = m_interfaceTable.getSelectedRow();
		Collections.swap(m_interfaceTableModel.getInterfaceList(), row, row - 1);
		if (m_vifIncludedRow == row) {
			m_vifIncludedRow = m_vifIncludedRow - 1;
		} else if (m_vifIncludedRow == row - 1) {
			m_vifIncludedRow = row;
		}
		m_interfaceTableModel.fireTableRowsUpdated(row, row - 1);
		m_interfaceTable.setRowSelectionInterval(row - 1, row - 1);
		updateRowHeights();

	}

	/**
	 * Sets each row to the larger of the table's default row height and the tallest preferred
	 * height of its rendered cells; a row with three targets grows to fit three list lines.
	 * Rendering through prepareRenderer also refreshes each row's stored enabled state.
	 */
	private void updateRowHeights() {
		for (int row = 0; row < m_interfaceTable.getRowCount(); row++) {
			int rowHeight = m_interfaceTable.getRowHeight();
			for (int column = 0; column < m_interfaceTable.getColumnCount(); column++) {
				Component comp = m_interfaceTable.prepareRenderer(m_interfaceTable.getCellRenderer(row, column), row, column);
				rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
			}
			m_interfaceTable.setRowHeight(row, rowHeight);
		}
	}

	/**
	 * Returns ERROR after showing a message if validation fails; otherwise writes name,
	 * description, method, thresholds, failback and the included interfaces into the action and
	 * returns OK.
	 */
	@Override
	public int ok() { // return 0 if OK, else 1. Save the values if return 0
		if (validateValues() == ERROR)
			return ERROR;

		SdWanActionObj o;
		if (m_editMode) {
			o = m_actionEntry.getActionObject();
			// After a saved edit the entry no longer allows renaming, so reopening it locks the
			// name field and skips the uniqueness check.
			m_actionEntry.setAllowNameChange(false);
			o.setName(m_nameEntry.getText());
		} else {
			// A new action gets the trimmed name and a new entry, which becomes the user object.
			o = new SdWanActionObj(m_nameEntry.getText().trim());
			m_actionEntry = new SdWanPanel.ActionEntry(o, "");
		}
		o.setDescription(m_descriptionEntry.getText());
		boolean isRoundRobin = m_methodComboBox.getSelectedIndex() == ROUND_ROBIN_INDEX; 
		// Algorithm 1 stores round-robin and 2 stores failover, the same values populateValues
		// reads back.
		o.setAlgorithm(isRoundRobin ? 1 : 2);
		// The loss checkbox's enabled state stands for the whole metrics panel, which
		// guiComponentsState enables or disables as a unit; when disabled, all thresholds become
		// -1 with operation 0 and the failback grace period is left unchanged.
		if (m_lossRateCheckBox.isEnabled()) {
			o.setLoss(m_lossRateCheckBox.isSelected() ? m_lossSpinner.getLegalValue() : -1);
			o.setLatency(m_latencyCheckBox.isSelected() ? m_latencySpinner.getLegalValue() : -1);
			o.setJitter(m_jitterCheckBox.isSelected() ? m_jitterSpinner.getLegalValue() : -1);
			// No logical operation when no measurement is selected
			if (!m_lossRateCheckBox.isSelected() && !m_latencyCheckBox.isSelected() && !m_jitterCheckBox.isSelected()) {
				o.setLogicalOperation(0);
			} else {
				// 2 means fail over only when all selected measurements are exceeded; 1 means any
				// one is enough.
				o.setLogicalOperation(m_failoverCheckBox.isSelected() ? AND_OPERATION : 1); //AND or OR
			}

			// Indexes follow s_failbackOptions: immediate stores 0, gradual -1, never 1.
			switch (m_fallbackComboBox.getSelectedIndex()) {
				case 0:
					o.setFailbackGracePeriod(0);
					break;
				case 1:
					o.setFailbackGracePeriod(-1);
					break;
				case 2:
					o.setFailbackGracePeriod(1);
					break;
			}
		} else {
			o.setLoss(-1);
			o.setLatency(-1);
			o.setJitter(-1);
			o.setLogicalOperation(0);
		}

		// The stored list is rebuilt in table row order, which populateValues restores when the
		// action is reopened; in failover every interface is stored with weight 1.
		o.getInterfaceList().clear();
		m_interfaceTableModel.getInterfaceList()
				.stream().filter(SdWanInterface::isIncluded)
				.forEach(entry -> o.getInterfaceList().add(new SdWanActionObj.InterfaceEntry(entry.getInterfaceName(), isRoundRobin ? entry.getWeight() : 1)));
		return OK;
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own error dialog:
	 * pending table edit, name length, reserved name, uniqueness, description length, then
	 * interface count outside template mode.
	 */
	private int validateValues() {
		// Name must be valid.
		if (m_interfaceTable.isEditing() && !m_interfaceTable.getCellEditor().stopCellEditing()) {
			return ERROR;
		} else {
			String name = m_nameEntry.getText().trim();
			if (name.isEmpty() || (ConfigUtils.strLen(name) > ConfigUtils.getMaxNameLenUI())) {
				// The number shown in the message depends on Unicode support, while the check
				// above always uses getMaxNameLenUI.
				int maxNameLen = ConfigUtils.supportsUnicodeNames() ? ConfigUtils.getMaxNameLenUI() : MAX_ACTION_NAME_LENGTH;
				JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameLengthErrorMessage, maxNameLen), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return ERROR;
			}

            // Matched without regard to case, so "GLOBAL" and "global" are also rejected.
            if ("Global".equalsIgnoreCase(name)) {
                JOptionPane.showMessageDialog(this, s_globalNameReservedErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                return ERROR;
            }

			// In edit mode a name is checked only when renaming is allowed and the text differs
			// from the loaded name; the comparison is exact and case-sensitive.
			if (m_editMode) {
				if (m_actionEntry.allowNameChange() && !m_originalName.equals(name)) {
					if (m_actionNamesSet.contains(name)) {
						JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameNotUniqueErrorMessage, name),ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
						return ERROR;
					}
				}
			} else { // Add mode
				if (m_actionNamesSet.contains(name)) {
					JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameNotUniqueErrorMessage, name), ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
					return ERROR;
				}
			}

			String description = m_descriptionEntry.getText();
			// Counts the untrimmed text, so trailing spaces count toward the 127 limit.
			if (description.length() > MAX_DESCRIPTION_LENGTH) {
				JOptionPane.showMessageDialog(this, s_descriptionLengthErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
				return ERROR;
			}

			// Interface counts are checked only outside template mode, where the interfaces panel
			// is shown.
			if (!m_isTemplateMode) {
				long count = m_interfaceTableModel.getInterfaceList().stream().filter(SdWanInterface::isIncluded).count();
				if (count == 0) {
					JOptionPane.showMessageDialog(this, s_noInterfaceSelectedErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
					return ERROR;
				}
				// Round-robin needs at least two interfaces: one included row is rejected here,
				// while failover accepts it.
				if (count == 1 && m_methodComboBox.getSelectedIndex() == SdWanAddEditPanel.ROUND_ROBIN_INDEX) {
					JOptionPane.showMessageDialog(this, s_oneRrInterfaceSelectedErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
					return ERROR;
				}
				if (count > 100) {
					JOptionPane.showMessageDialog(this, s_interfaceCountErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
					return ERROR;
				}
			}
			return OK;
		}
	}

	@Override
	public Object getUserObject() {
		return m_actionEntry;
	}

	/**
	 * Recomputes which controls are enabled and, when the method changed, which are shown. Metrics
	 * and failback are enabled in template mode, or when no unmonitored VIF is included, the table
	 * has more than one row and every included row is monitored; for example, three rows with two
	 * included and one of them unmonitored disables both panels. With nothing included the counts
	 * are both 0, so that condition holds.
	 */
	private synchronized void guiComponentsState() {
		long enabledAndMonitoredCount = m_interfaceTableModel.getInterfaceList().stream().filter(entry -> entry.m_included).filter(SdWanInterface::isMonitored).count();
		long includedCount = m_interfaceTableModel.getInterfaceList().stream().filter(entry -> entry.m_included).count();
		boolean allIncludedAreMonitored = enabledAndMonitoredCount == includedCount;
		boolean enableMetricSettingsAndFailback = (!m_isVifIncluded
				&& m_interfaceTableModel.getInterfaceList().size() > 1
				&& allIncludedAreMonitored) || m_isTemplateMode;

		// The panel itself is enabled first, then every nested child through setPanelEnabled.
		m_failoverPanel.setEnabled(enableMetricSettingsAndFailback);
		m_fallbackPanel.setEnabled(enableMetricSettingsAndFailback);
		setPanelEnabled(m_failoverPanel, enableMetricSettingsAndFailback);
		setPanelEnabled(m_fallbackPanel, enableMetricSettingsAndFailback);

		// In non-clone edit mode the name field follows the entry's rename permission.
		if ((m_editMode) && !m_isClone) {
			m_nameEntry.setEnabled(m_actionEntry.allowNameChange()); // Disable name change for pre-existing actions in non-clone editing mode
		}
		
		// setPanelEnabled has just enabled every spinner, so this step must follow it to disable
		// the spinners whose checkbox is cleared.
		if (enableMetricSettingsAndFailback) {
			m_latencySpinner.setEnabled(m_latencyCheckBox.isSelected());
			m_lossSpinner.setEnabled(m_lossRateCheckBox.isSelected());
			m_jitterSpinner.setEnabled(m_jitterCheckBox.isSelected());
	
			// With no measurement selected the "all exceeded" box is cleared and disabled,
			// matching ok() storing operation 0 in that case.
			if (!m_lossRateCheckBox.isSelected() && !m_latencyCheckBox.isSelected() && !m_jitterCheckBox.isSelected()) {
				m_failoverCheckBox.setEnabled(false);
				m_failoverCheckBox.setSelected(false);
			} else {
				m_failoverCheckBox.setEnabled(true);
			}
		}
		// If the method combo has changed, adjust the GUI
		final int newMethod = m_methodComboBox.getSelectedIndex();
		// Runs only when the combo index differs from the last applied one. Round-robin hides the
		// move buttons, the "all exceeded" box and the failback panel, and shows the weight
		// column; failover does the reverse.
		if (currMethod != newMethod) {
			boolean isFailover = (newMethod == FAILOVER_INDEX);
			m_moveUpButton.setVisible(isFailover);
			m_moveDownButton.setVisible(isFailover);
			m_metricsSettingDescriptionLabel.setText(isFailover ? s_metricsSettingDescriptionLabelText : s_metricsSettingRrDescriptionLabelText);
			m_failoverCheckBox.setVisible(isFailover);
			m_fallbackPanel.setVisible(isFailover);
			// The column count check ensures the weight column is removed only when present and
			// added only when absent.
			if (isFailover && m_interfaceTable.getColumnModel().getColumnCount() == NUM_COLS_ROUND_ROBIN) {
				m_interfaceTable.getColumnModel().removeColumn(m_interfaceTableWeightCol);
			} else if (!isFailover && m_interfaceTable.getColumnModel().getColumnCount() == NUM_COLS_FAILOVER) {
				m_interfaceTable.getColumnModel().addColumn(m_interfaceTableWeightCol);
			}
			currMethod = newMethod;
		}
	}

    /**
     * Walks the whole component tree, so nested parts such as a spinner's editor text field get
     * the same enabled state.
     */
    private void setPanelEnabled(Container container, boolean newValue) {

		Component[] childComponents = container.getComponents();
		for (Component childComponent : childComponents) {
			childComponent.setEnabled(newValue);
			if (childComponent instanceof Container) {
				setPanelEnabled((Container) childComponent, newValue);
			}
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Counts every included row, VIF rows included.
	 */
	private int getIncludedCount() {
		return (int)m_interfaceTableModel.m_interfaceList.stream()
				.filter(swi -> swi.m_included)
				.count();
	}


	/**
	 * Model holding one SdWanInterface per row in display order; it always reports four columns,
	 * even when the view hides the weight column.
	 */
	private class IncludedInterfaceTableModel extends AbstractTableModel {
		private String[] HEADERS = s_columnNames;
		private List<SdWanInterface> m_interfaceList = new ArrayList<>();

		@Override
		public int getRowCount() {
			return m_interfaceList.size();
		}

		@Override
		public int getColumnCount() {
			return HEADERS.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return HEADERS[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case ENABLE_COL_INDEX:
					return Boolean.class;
				case WEIGHT_COL_INDEX:
				default:
					Object o = getValueAt(0, columnIndex);
					return o.getClass();
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object o = "";
			SdWanInterface sdWanInterface = m_interfaceList.get(rowIndex);
			if (sdWanInterface != null) {
				switch (columnIndex) {
					case ENABLE_COL_INDEX:
						o = sdWanInterface.isIncluded();
						break;
					case 1:
						o = sdWanInterface.getInterfaceName();
						break;
					case 2:
						o = sdWanInterface.getTargets();
						break;
					case 3:
						o = sdWanInterface.getWeight();
					default:
				}
			}
			return o;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			SdWanInterface sdWanInterface = m_interfaceList.get(rowIndex);
			switch (columnIndex) {
			case ENABLE_COL_INDEX:
				if (aValue instanceof Boolean) {
					boolean val = (Boolean) aValue;
					sdWanInterface.setIncluded(val);
					if (sdWanInterface.isVif() && !sdWanInterface.m_monitored) {
						m_isVifIncluded = val;
						m_vifIncludedRow = m_isVifIncluded ? rowIndex : -1;
					} else {
						m_isVifIncluded = false;
                        m_nonVifInterfacesRowsIncluded = getIncludedCount();
                    }
					m_interfaceTableModel.fireTableDataChanged();
					guiComponentsState();
					updateRowHeights();
				}
				break;
			case WEIGHT_COL_INDEX:
				// The value comes from SpinnerCellEditor.getCellEditorValue and is cast to
				// Integer.
				sdWanInterface.setWeight((Integer)aValue);
				m_interfaceTableModel.fireTableDataChanged();
				guiComponentsState();
				updateRowHeights();
				break;
			default:
				break;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			SdWanInterface sdWanInterface = m_interfaceList.get(rowIndex);
			return (columnIndex == ENABLE_COL_INDEX || (columnIndex == WEIGHT_COL_INDEX && sdWanInterface.isIncluded())) && sdWanInterface.isEnabled();
		}

		/**
		 * Appends a row without firing a table event; used while the model is filled in
		 * initializeData.
		 */
		void addInterface(SdWanInterface sdWanInterface) {
			m_interfaceList.add(sdWanInterface);
		}

		public List<SdWanInterface> getInterfaceList() {
			return m_interfaceList;
		}
	}

	/**
	 * Row data derived from one wrapper: name, display lines for targets, VIF and monitoring flags
	 * and weight. m_included starts false and m_enabled is set by EnableWrapperTableCellRenderer.
	 */
	private static class SdWanInterface {
		private String m_interfaceName;
		private String[] m_targets;
		private boolean m_isVif;
		private boolean m_included;
		private boolean m_linkMonitorEnabled;
		private boolean m_enabled;
		private boolean m_monitored;
		private int m_weight = 1;

		SdWanInterface(SdWanPanel.SdWanActionWrapper interfaceWrapper) {
			// With no targets, one line says how the interface is probed: virtual peer IP for a
			// VIF, next hop for an internal interface, default gateway otherwise, or "Not
			// Monitored". Otherwise each target gives one line of the probe type's text followed
			// by details in parentheses: target:port for TCP, target for ping, target and query
			// domain for DNS.
			List<String> targets = new ArrayList<>();
			m_interfaceName = interfaceWrapper.getInterfaceName();
			StringBuilder sb = new StringBuilder();
			List<LinkMonitorObj.Target> targetList = interfaceWrapper.getTargetList();
			if (targetList.isEmpty()) {
				if (interfaceWrapper.isMonitored()) {
					if (interfaceWrapper.isVif()) {
						sb.append(s_virtualPeerIpText);
					} else if (interfaceWrapper.isInternal()) {
						sb.append(s_nextHopMessage);
					} else {
						sb.append(s_defaultGatewayMessage);
					}
				} else {
						sb.append(s_notMonitoredMessage);
				}
				targets.add(sb.toString());
			} else {
				for (LinkMonitorObj.Target target : targetList) {
					LinkMonitorObj.ProbeType probeType = target.getType();
					sb.append(probeType.toString()).append(" (");
					switch (probeType) {
						case TCP:
							sb.append(target.getTarget()).append(':').append(target.getPort()).append(')');
							break;
						case PING:
							sb.append(target.getTarget()).append(')');
							break;
						case DNS:
							sb.append(target.getTarget()).append(", ").append(target.getQueryDomain()).append(')');
						default:
							break;
					}
					targets.add(sb.toString());
					// The builder is reused, so it is cleared after each target line.
					sb.setLength(0);
				}
			}
			m_targets = targets.toArray(new String[0]);
			m_isVif = interfaceWrapper.isVif();
			m_monitored = interfaceWrapper.isMonitored();
			// Replaces the default weight of 1 with the wrapper's value.
			m_weight = interfaceWrapper.getWeight();
		}

		public boolean isVif() {
			return m_isVif;
		}

		public String getInterfaceName() {
			return m_interfaceName;
		}

		public void setInterfaceName(String mInterfaceName) {
			this.m_interfaceName = mInterfaceName;
		}

		public boolean isIncluded() {
			return m_included;
		}

		public void setIncluded(boolean included) {
			m_included = included;
		}

		public String[] getTargets() {
			return m_targets;
		}

		public void setTargets(String[] targets) {
			this.m_targets = targets;
		}

		public boolean isLinkMonitorEnabled() {
			return m_linkMonitorEnabled;
		}

		public void setLinkMonitorEnabled(boolean linkMonitorEnabled) {
			this.m_linkMonitorEnabled = linkMonitorEnabled;
		}

		public boolean isMonitored() {
			return m_monitored;
		}

		public void setMonitored(boolean monitored) {
			this.m_monitored = monitored;
		}

		public int getWeight() {
			return m_weight;
		}

		public void setWeight(int m_weight) {
			this.m_weight = m_weight;
		}

		public boolean isEnabled() {
			return m_enabled;
		}

		public void setEnabled(boolean enabled) {
			this.m_enabled = enabled;
		}
	}

	/**
	 * Decides during rendering whether a row can be used and stores that on the row for
	 * isCellEditable. With an unmonitored VIF included only its row is enabled; otherwise, once
	 * other rows are included, unmonitored VIF rows are disabled; with nothing included every row
	 * is enabled. For example, if row 2 is an included unmonitored VIF, rows 0, 1 and 3 are greyed
	 * out.
	 */
	public class EnableWrapperTableCellRenderer implements TableCellRenderer  {
		TableCellRenderer m_delegate;

		EnableWrapperTableCellRenderer(TableCellRenderer delegate) {
			m_delegate = delegate;
		}

		@Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			SdWanInterface swi = m_interfaceTableModel.getInterfaceList().get(row);
			boolean isDeviceOwnerEnabled = true;
            if (m_isVifIncluded) {
                isDeviceOwnerEnabled = (row == m_vifIncludedRow);
            } else if (m_nonVifInterfacesRowsIncluded != 0) {
                isDeviceOwnerEnabled = !swi.m_isVif || swi.m_monitored;
            }
			swi.setEnabled(isDeviceOwnerEnabled);

			Component c = m_delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setEnabled(isDeviceOwnerEnabled);
			return c;
		}
	}

	/**
	 * One JList is reused to draw every targets cell, one line per array entry; a value that is
	 * not a String[] keeps the previous list data.
	 */
	private class MultiLineTableCellRenderer extends JList<String> implements TableCellRenderer  {

		@Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if (value instanceof String[]) {
				setListData((String[])value);
			}

			if (isSelected) {
				setBackground(UIManager.getColor("Table.selectionBackground"));
			} else {
				setBackground(UIManager.getColor("Table.background"));
			}
			return this;
		}
	}

	/**
	 * Edits weights with a spinner limited to 0..65535 and starting at 1.
	 */
	private static class SpinnerCellEditor extends DefaultCellEditor {
		private final IntSpinner spinner;

		public SpinnerCellEditor() {
			// The text field only satisfies DefaultCellEditor's constructor; the spinner is what
			// is shown and read.
			super(new JTextField());
			spinner = new IntSpinner(1, 0, 65535, 1);
		}

		// Override to use the spinner instead
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
													 boolean isSelected,
													 int row, int column) {
			spinner.setValue(value);
			return spinner;
		}

		// Override to return the spinner's value
		@Override
		public Object getCellEditorValue() {
			return spinner.getValue();
		}

		// Override to check whether the edit is valid,
		// setting the value if valid and not allowing
		// editing to stop if not
		@Override
		public boolean stopCellEditing() {
			// While IntSpinner.checkValue rejects the value the edit stays open, which also makes
			// validateValues return ERROR.
			if (spinner.checkValue(s_weightHeaderText)) {
				return super.stopCellEditing();
			} else {
				return false;
			}
		}
	}
}
