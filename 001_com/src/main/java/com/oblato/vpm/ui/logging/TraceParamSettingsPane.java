/*
 * Shows and edits the trace level of one selected diagnostics tree node using a five-step vertical
 * slider. setCurrentObj loads a node. populateUI reads the level from the node's own
 * TraceParamObj, from its module children, or from a list of TraceParamObj, and picks one of three
 * modes. guiComponentsState then updates the level label, icon and text to match the slider and
 * mode. Slider and check-box events notify registered TraceLevelChangedListeners, and
 * syncValuesFromUI writes the slider level back into the model objects and their cached strings.
 * Texts and sizes start from built-in defaults, which a resource bundle can override in the static
 * initializer.
 */
package com.oblato.vpm.ui.logging;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.ui.logging.TreeNodeTypes.DiagnosticsTreeNode;
import com.oblato.vpm.ui.logging.TreeNodeTypes.ModuleTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class TraceParamSettingsPane extends JPanel {

	static Logger logger = Logger.getLogger(TraceParamSettingsPane.class);

	/**
	 * Bundle name passed to WgResourceBundleLoader; every key read in initLocalization starts with
	 * "TraceParamSettingsPane.".
	 */
	final static String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;

	/**
	 * Modes set by populateUI: a single module node, a category whose sub-levels all agree, or a
	 * category whose sub-levels differ, which is shown as Custom until the check box is ticked.
	 */
	private final static int MODE_MODULE = 0;
	private final static int MODE_CATEGORY = 1;
	private final static int MODE_CATEGORY_WITH_CUSTOM = 2;

	private static String desc1Width;
	private static String desc1Height;
	private static String desc2Width;
	private static String desc2Height;
	private static String desc3Width;
	private static String desc3Height;

	private static String settingsPanelComment;
	private static String settingsPanelCommentCustom;

	/**
	 * Instance copies of the static texts, taken at construction after the static initializer has
	 * applied the defaults and any bundle overrides.
	 */
	private final String SETTINGS_PANEL_COMMENT = TraceParamSettingsPane.settingsPanelComment;
	private final String SETTINGS_PANEL_COMMENT_CUSTOM = TraceParamSettingsPane.settingsPanelCommentCustom;

	/**
	 * Parsed on each construction from the static size strings. A localized value that is not an
	 * integer makes construction throw NumberFormatException, because field initializers run
	 * before the constructor's try block.
	 */
	final int DESCR1_WIDTH = Integer.parseInt(TraceParamSettingsPane.desc1Width);
	final int DESCR1_HEIGHT = Integer.parseInt(TraceParamSettingsPane.desc1Height);

	final int DESCR2_WIDTH = Integer.parseInt(TraceParamSettingsPane.desc2Width);
	final int DESCR2_HEIGHT = Integer.parseInt(TraceParamSettingsPane.desc2Height);

	final int DESCR3_WIDTH = Integer.parseInt(TraceParamSettingsPane.desc3Width);
	final int DESCR3_HEIGHT = Integer.parseInt(TraceParamSettingsPane.desc3Height);

	private static String lblNameText;
	private JLabel lblName = new JLabel(TraceParamSettingsPane.lblNameText);

	private JLabel lblDescr1 = new JLabel("");
	private JLabel lblComment1 = new JLabel("");

	private static String descrText;
	private static String settingsText;
	private JLabel lblDescr3 = new JLabel("");
	private static String levelsTooltipText;

	private JSlider sldLevel = new JSlider();
	private static String lblCurrentLevelText;
	private JLabel lblCurrentLevel = new JLabel(TraceParamSettingsPane.lblCurrentLevelText);
	private JLabel lblIcon = new JLabel(" ");
	/**
	 * Holds the set-all check box; populateUI makes it visible only in the mixed mode.
	 */
	private JPanel pnlSetAll = new JPanel();

	private static String lblAdvLevelText;
	private static String ckbSetAllText;
	private JCheckBox ckbSetAll = new JCheckBox(TraceParamSettingsPane.ckbSetAllText);

	private static Icon traceOff;
	private static Icon traceLow;
	private static Icon traceMedium;
	private static Icon traceHigh;
	private static Icon traceAdvanced;
	private static Icon traceCustom;
	private static String minMaxTooltipText;

	/**
	 * Node being edited; null until setCurrentObj is called, while currentMode starts at 0, which
	 * is MODE_MODULE.
	 */
	private DiagnosticsTreeNode currentObj;
	private int currentMode;

	/**
	 * Holds TraceLevelChangedListener registrations as class/listener pairs.
	 */
	private EventListenerList listenersList = new EventListenerList();

	static {
		// Defaults are set before the bundle is loaded, so if loading or any lookup fails, every
		// text and size still has a value.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

		// One icon per slider position, plus the Custom icon used by guiComponentsState.
		traceOff = VpmUIManager.getIcon("traceLevel.off32.icon");
		traceLow = VpmUIManager.getIcon("traceLevel.low32.icon");
		traceMedium = VpmUIManager.getIcon("traceLevel.medium32.icon");
		traceHigh = VpmUIManager.getIcon("traceLevel.high32.icon");
		traceAdvanced = VpmUIManager.getIcon("traceLevel.advanced32.icon");
		traceCustom = VpmUIManager.getIcon("traceLevel.custom32.icon");
	}

	public TraceParamSettingsPane() {
		// jbInit builds the layout and initialize then wires the listeners; a failure in either is
		// logged and leaves a partly built panel.
		try {
			jbInit();
			initialize();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Builds the component tree: a name label, a titled Description box, and a titled Settings
	 * box. The Settings box holds the explanatory comment, the set-all check box, and a
	 * fixed-position area with the slider, level icon, level label and level description.
	 */
	private void jbInit() throws Exception {
		VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(8);
		verticalFlowLayout1.setVerticalFill(false);

		this.setLayout(verticalFlowLayout1);
		this.add(lblName, null);

		CompoundBorder cb1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), descrText),
				BorderFactory.createEmptyBorder(0, 6, 5, 5));

		JPanel pnlDescr1 = new JPanel();
		this.add(pnlDescr1, null);
		pnlDescr1.setBorder(cb1);
		pnlDescr1.setLayout(new BorderLayout());
		pnlDescr1.add(lblDescr1, BorderLayout.NORTH);
		lblDescr1.setBorder(new EmptyBorder(2, 2, 0, 0));
		lblDescr1.setVerticalAlignment(SwingConstants.TOP);
		lblDescr1.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));

		CompoundBorder cb2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), settingsText),
				BorderFactory.createEmptyBorder(0, 6, 11, 5));

		VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
		verticalFlowLayout2.setHorizontalFill(true);
		JPanel pnlSettings = new JPanel(verticalFlowLayout2);
		this.add(pnlSettings, null);
		pnlSettings.setBorder(cb2);

		JPanel pnlSldTrace = new JPanel();
		pnlSettings.add(pnlSldTrace, null);
		pnlSldTrace.setLayout(new BorderLayout());

		// The slider runs from JSlider's default minimum 0 up to 4, with one tick per level,
		// matching the five cases in guiComponentsState.
		sldLevel.setOrientation(JSlider.VERTICAL);
		sldLevel.setInverted(false);
		sldLevel.setMajorTickSpacing(1);
		sldLevel.setMaximum(4);
		sldLevel.setPaintLabels(false);
		sldLevel.setPaintTicks(true);
		sldLevel.setPaintTrack(true);
		sldLevel.setOpaque(true);

		// Margins
		ckbSetAll.setMargin(new Insets(0, 0, 0, 0));

		pnlSldTrace.add(lblComment1, BorderLayout.NORTH);
		lblComment1.setVerticalAlignment(SwingConstants.TOP);
		lblComment1.setPreferredSize(new Dimension(DESCR2_WIDTH, DESCR2_HEIGHT));

		pnlSetAll.setLayout(new FlowLayout(FlowLayout.LEADING));
		pnlSetAll.add(ckbSetAll, null);
		pnlSettings.add(pnlSetAll);

		XYLayout xYLayout1 = new XYLayout();
		JPanel pnlAdvancedLevel = new JPanel(xYLayout1);
		pnlSettings.add(pnlAdvancedLevel, null);
		pnlAdvancedLevel.setBorder(new EmptyBorder(6, 12, 0, 0));

		// XYLayout places children at fixed pixel positions: the 24x125 slider on the left, the
		// icon and level label beside it, and the level description below them.
		pnlAdvancedLevel.add(sldLevel, new XYConstraints(0, 0, 24, 125));

		pnlAdvancedLevel.add(lblCurrentLevel, new XYConstraints(95, 17, -1, -1));
		pnlAdvancedLevel.add(lblIcon, new XYConstraints(50, 10, -1, -1));
		JPanel pnlAdvanced1 = new JPanel(new BorderLayout(0, 9));
		pnlAdvanced1.setPreferredSize(new Dimension(DESCR3_WIDTH, DESCR3_HEIGHT));
		pnlAdvancedLevel.add(pnlAdvanced1, new XYConstraints(50, 65, -1, -1));
		lblDescr3.setVerticalAlignment(SwingConstants.TOP);
		pnlAdvanced1.add(lblDescr3, BorderLayout.NORTH);
		pnlAdvanced1.add(new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0)), BorderLayout.CENTER);

	}

	private void initialize() {
		// The adapters forward events to ckbSetAll_itemStateChanged and sldLevel_stateChanged.
		ckbSetAll.addItemListener(new TraceParamSettingsPane_ckbSetAll_itemAdapter(this));
		sldLevel.addChangeListener(new TraceParamSettingsPane_sldLevel_changeAdapter(this));
		sldLevel.setSnapToTicks(true);

		String toolTip = levelsTooltipText;
		sldLevel.setToolTipText(toolTip);

		Font f = lblName.getFont();
		// Style 1 is Font.BOLD, so the name and the level label are redrawn bold at their current
		// size.
		lblName.setFont(new Font(f.getName(), 1, f.getSize()));
		Font f1 = lblCurrentLevel.getFont();
		lblCurrentLevel.setFont(new Font(f1.getName(), 1, f1.getSize()));
	}

	/**
	 * populateUI sets the mode, slider value and check box, and may fire a level-changed event for
	 * the new node through the slider listener. guiComponentsState is then called explicitly
	 * because setValue notifies listeners only when the value changes. A node at the same level as
	 * the previous one would otherwise keep the previous mode's enabling and Custom text.
	 */
	public void setCurrentObj(DiagnosticsTreeNode obj) {
		currentObj = obj;
		populateUI();

		guiComponentsState();
	}

	/**
	 * Affects only the slider and check box; a later guiComponentsState call sets the slider's
	 * enabled state again according to the mode.
	 */
	public void setGUIEnabled(boolean b) {
		sldLevel.setEnabled(b);
		ckbSetAll.setEnabled(b);
	}

	public DiagnosticsTreeNode getCurrentObj() {
		return currentObj;
	}

	/**
	 * Refreshes the level display from the slider value and the mode. For example, value 2 shows
	 * LEVEL_DIAG_MEDIUM, the medium icon and that level's description.
	 */
	protected void guiComponentsState() {
		// Slider positions 0..4 map to Off, Low, Medium, High and Advanced
		int level = sldLevel.getValue();
		if (level == 0) {
			lblCurrentLevel.setText(Constants.LEVEL_DIAG_OFF);
			lblIcon.setIcon(traceOff);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription(Constants.LEVEL_DIAG_OFF) + "</html>");

		} else if (level == 1) {
			lblCurrentLevel.setText(Constants.LEVEL_DIAG_LOW);
			lblIcon.setIcon(traceLow);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription(Constants.LEVEL_DIAG_LOW) + "</html>");

		} else if (level == 2) {
			lblCurrentLevel.setText(Constants.LEVEL_DIAG_MEDIUM);
			lblIcon.setIcon(traceMedium);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription(Constants.LEVEL_DIAG_MEDIUM) + "</html>");

		} else if (level == 3) {
			lblCurrentLevel.setText(Constants.LEVEL_DIAG_HIGH);
			lblIcon.setIcon(traceHigh);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription(Constants.LEVEL_DIAG_HIGH) + "</html>");
		} else if (level == 4) {
			lblCurrentLevel.setText(Constants.LEVEL_DIAG_ADVANCED);
			lblIcon.setIcon(traceAdvanced);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription(Constants.LEVEL_DIAG_ADVANCED) + "</html>");
		} else {
			// A value outside 0..4 clears the level text and description but keeps the previous
			// icon.
			lblCurrentLevel.setText("");
			lblDescr3.setText("");
		}

		// In the mixed mode the slider and level text are usable only while the set-all box is
		// ticked; in the other two modes they are always enabled.
		if (currentMode == MODE_CATEGORY_WITH_CUSTOM) {
			boolean enabled = ckbSetAll.isSelected();
			sldLevel.setEnabled(enabled);
			lblDescr3.setEnabled(enabled);

		} else {
			sldLevel.setEnabled(true);
			lblDescr3.setEnabled(true);
		}

		boolean showAdvLevels = false;

		if (level == 4) {
			showAdvLevels = true;
		}

		// Runs after the level switch so that it overrides it: a mixed category with the box
		// unticked shows Custom instead of the slider value, which is only the first child's
		// level.
		if (currentMode == MODE_CATEGORY_WITH_CUSTOM && !ckbSetAll.isSelected()) {
			lblCurrentLevel.setText("Custom");
			lblIcon.setIcon(traceCustom);
			lblDescr3.setText("<html>" + DescriptionMappings.getLevelDescription("Custom") + "</html>");
		}

	}

	/**
	 * Works out the mode and the level shown. A module uses its own TraceParamObj level. A
	 * category takes its first child's level and compares the rest: children at 2, 2 and 3 give
	 * level 2, a mismatch at index 2, and MODE_CATEGORY_WITH_CUSTOM. With no children, an
	 * ArrayList user object is checked the same way; otherwise the level is 0 and the mode is
	 * MODE_CATEGORY.
	 */
	private void populateUI() {
		if (currentObj == null) {
			return;
		}

		int traceLevel = 0;
		if (currentObj instanceof ModuleTreeNode) {
			currentMode = MODE_MODULE;
			traceLevel = ((TraceParamObj) currentObj.getUserObject()).getLevel();

		} else {
			boolean uniformChildVal = true;

			int childCount = currentObj.getChildCount();
			if (childCount > 0) {
				// Children of a category must be ModuleTreeNode instances holding a TraceParamObj;
				// any other type throws ClassCastException.
				traceLevel = ((TraceParamObj) ((ModuleTreeNode) currentObj.getChildAt(0)).getUserObject()).getLevel();

				for (int idx = 1; idx < childCount; idx++) {
					ModuleTreeNode child = (ModuleTreeNode) currentObj.getChildAt(idx);
					if (traceLevel != ((TraceParamObj) child.getUserObject()).getLevel()) {
						uniformChildVal = false;
						break;
					}
				}

			} else if (currentObj.getUserObject() instanceof ArrayList) {
				ArrayList<TraceParamObj> subObjs = (ArrayList<TraceParamObj>) currentObj.getUserObject();
				if (!subObjs.isEmpty()) {
					traceLevel = subObjs.get(0).getLevel();
					for (int idx = 1; idx < subObjs.size(); idx++) {
						if (traceLevel != subObjs.get(idx).getLevel()) {
							uniformChildVal = false;
							break;
						}
					}
				}

			}

			if (uniformChildVal) {
				currentMode = MODE_CATEGORY;
			} else {
				currentMode = MODE_CATEGORY_WITH_CUSTOM;
			}
		}

		// Set after currentMode so that guiComponentsState, run by the change listener, sees the
		// new mode.
		populateTraceLevel(traceLevel);

		boolean enabled = false;
		if (currentMode == MODE_CATEGORY_WITH_CUSTOM) {
			enabled = true;
		}
		// Unticking may fire ckbSetAll_itemStateChanged, which sends -1 to listeners if the box
		// was ticked for the previous node.
		ckbSetAll.setSelected(false);
		pnlSetAll.setVisible(enabled);

		String nodeName = currentObj.toString();
		String description = "";
		if (currentObj instanceof DiagnosticsTreeNode) {
			nodeName = currentObj.getLongName();
			description = ((DiagnosticsTreeNode) currentObj).getDescription();
		}

		lblName.setText(nodeName);
		lblDescr1.setText("<html>" + description + "</html>");

		// The comment tells the user whether the slider applies directly or only after ticking the
		// box.
		if (currentMode == MODE_CATEGORY_WITH_CUSTOM) {
			lblComment1.setText(SETTINGS_PANEL_COMMENT_CUSTOM);

		} else {
			lblComment1.setText(SETTINGS_PANEL_COMMENT);
		}

	}

	/**
	 * Writes the slider level back into the model and always returns true. It needs setCurrentObj
	 * to have been given a non-null node, because currentMode starts as MODE_MODULE and that
	 * branch dereferences currentObj.
	 */
	public boolean syncValuesFromUI() {

		// A module updates its own TraceParamObj, then caches the level string and a tooltip built
		// from its long name.
		if (currentMode == MODE_MODULE) {
			((TraceParamObj) currentObj.getUserObject()).setLevel(getTraceLevelFromUI());
			String levelStr = getTraceLevelStrFromUI();
			String tooltipText = Utils.genToolTipText(currentObj.getLongName(), levelStr);
			currentObj.setCacheTraceLevel(levelStr);
			currentObj.setCacheToolTipText(tooltipText);

		} else if (currentMode == MODE_CATEGORY) {
			// A uniform category pushes the level to every ModuleTreeNode child and, when its user
			// object is a list, to each TraceParamObj in that list.
			String levelStr = Utils.traceLevelStr(getTraceLevelFromUI());

			int childCount = currentObj.getChildCount();
			for (int idx = 0; idx < childCount; idx++) {
				ModuleTreeNode child = (ModuleTreeNode) currentObj.getChildAt(idx);
				((TraceParamObj) child.getUserObject()).setLevel(getTraceLevelFromUI());
				String tooltipText = Utils.genToolTipText(child.getLongName(), levelStr);
				child.setCacheTraceLevel(levelStr);
				child.setCacheToolTipText(tooltipText);

			}
			if (currentObj.getUserObject() instanceof ArrayList) {
				ArrayList<TraceParamObj> subObjs = (ArrayList<TraceParamObj>) currentObj.getUserObject();
				int level = getTraceLevelFromUI();
				for (Iterator iter = subObjs.iterator(); iter.hasNext();) {
					TraceParamObj tObj = (TraceParamObj) iter.next();
					tObj.setLevel(level);
				}

			}

		} else {
			// A mixed category changes nothing unless the set-all box is ticked, so individual
			// child levels are kept when the box is left unticked.
			if (ckbSetAll.isSelected()) {
				String levelStr = Utils.traceLevelStr(getTraceLevelFromUI());

				int childCount = currentObj.getChildCount();
				for (int idx = 0; idx < childCount; idx++) {
					ModuleTreeNode child = (ModuleTreeNode) currentObj.getChildAt(idx);
					((TraceParamObj) child.getUserObject()).setLevel(getTraceLevelFromUI());
					String tooltipText = Utils.genToolTipText(child.getLongName(), levelStr);
					child.setCacheTraceLevel(levelStr);
					child.setCacheToolTipText(tooltipText);
				}

				if (currentObj.getUserObject() instanceof ArrayList) {
					ArrayList<TraceParamObj> subObjs = (ArrayList<TraceParamObj>) currentObj.getUserObject();
					int level = getTraceLevelFromUI();
					for (Iterator iter = subObjs.iterator(); iter.hasNext();) {
						TraceParamObj tObj = (TraceParamObj) iter.next();
						tObj.setLevel(level);
					}

				}
			}
		}

		return true;

	}

	/**
	 * Listeners are notified only once the drag ends and the value is no longer adjusting. The
	 * labels refresh on every change, so the icon and text follow the drag.
	 */
	void sldLevel_stateChanged(ChangeEvent e) {
		try {
			if (!sldLevel.getValueIsAdjusting()) {
				int value = sldLevel.getValue();

				fireTraceLevelChanged(currentObj, value);
			}
			guiComponentsState();

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Ticking sends the slider's current value for the node, and unticking sends -1 instead of a
	 * level. Either way the display is refreshed to enable or disable the slider and to show or
	 * drop Custom.
	 */
	void ckbSetAll_itemStateChanged(ItemEvent e) {

		if (ckbSetAll.isSelected()) {

			int value = sldLevel.getValue();

			fireTraceLevelChanged(currentObj, value);

		} else {
			fireTraceLevelChanged(currentObj, -1);
		}

		guiComponentsState();

	}

	/**
	 * Caps the model level at 4, the slider maximum; for example, a stored level of 6 places the
	 * slider on 4.
	 */
	private void populateTraceLevel(int traceLevel) {
		int use = traceLevel;
		if (traceLevel >= 4) {
			use = 4;
		}
		sldLevel.setValue(use);
	}

	/**
	 * Applies the same cap on the way out; since the slider never exceeds 4, the value is returned
	 * unchanged.
	 */
	public int getTraceLevelFromUI() {

		int level = sldLevel.getValue();
		if (level < 4) {
			return level;
		} else {
			return 4;
		}
	}

	/**
	 * Gives the level text for caches: "Custom" while a mixed category is left unticked, otherwise
	 * Utils.traceLevelStr of the slider level.
	 */
	public String getTraceLevelStrFromUI() {
		if (currentMode == MODE_CATEGORY_WITH_CUSTOM && !ckbSetAll.isSelected()) {
			return "Custom";
		} else {
			return Utils.traceLevelStr(getTraceLevelFromUI());

		}

	}

	public void addTraceLevelChangedListener(TraceLevelChangedListener l) {
		listenersList.add(TraceLevelChangedListener.class, l);
	}

	/**
	 * EventListenerList keeps a flat array of class/listener pairs. Walking it from the end in
	 * steps of two notifies listeners in reverse order of registration and skips other listener
	 * types.
	 */
	protected void fireTraceLevelChanged(Object source, int value) {
		Object[] listeners = listenersList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TraceLevelChangedListener.class) {
				((TraceLevelChangedListener) listeners[i + 1]).notifyTracedLevelChanged(source, value);
			}
		}

	}

	/**
	 * Built-in texts and pixel sizes used whenever the bundle lacks a key. Sizes are kept as
	 * strings so bundle values can replace them before they are parsed.
	 */
	private static void resourceDefaults() {

		desc1Width = "338";

		desc1Height = "46";

		desc2Width = "338";
		desc2Height = "30";

		desc3Width = "280";
		desc3Height = "100";

		settingsPanelComment = "<html>Move the slider to change the level of detail the device sends to the log file for this category.</html>";

		settingsPanelCommentCustom = "<html>To set all sub-categories to the same level of detail, select the check box,"
				+ " and then move the slider.</html>";

		lblNameText = "Name...";
		lblCurrentLevelText = "Level";
		lblAdvLevelText = "Level:";
		ckbSetAllText = "Set all sub-categories to the same level of detail";
		descrText = "Description";
		settingsText = "Settings";
		levelsTooltipText = "There are 5 levels: Off, Error, Warning, Information, and Debug";
		minMaxTooltipText = "Min: {0}, Max: {1}";
	}

	/**
	 * Each key replaces its default only when LocalizeUtils returns non-null. An exception stops
	 * the remaining lookups and leaves their defaults in place.
	 */
	private static void initLocalization() {
		try {
			String res_desc1Width = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc1Width");
			if (res_desc1Width != null) {
				desc1Width = res_desc1Width;
			}

			String res_desc1Height = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc1Height");
			if (res_desc1Height != null) {
				desc1Height = res_desc1Height;
			}

			String res_descrText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.descrText");
			if (res_descrText != null) {
				descrText = res_descrText;
			}

			String res_desc2Width = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc2Width");
			if (res_desc2Width != null) {
				desc2Width = res_desc2Width;
			}

			String res_desc2Height = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc2Height");
			if (res_desc2Height != null) {
				desc2Height = res_desc2Height;
			}

			String res_desc3Width = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc3Width");
			if (res_desc3Width != null) {
				desc3Width = res_desc3Width;
			}

			String res_desc3Height = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.desc3Height");
			if (res_desc3Height != null) {
				desc3Height = res_desc3Height;
			}

			String res_settingsPanelComment = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.msg.settingsPanelComment1");
			if (res_settingsPanelComment != null) {
				settingsPanelComment = res_settingsPanelComment;
			}

			String res_settingsPanelCommentCustom = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.msg.settingsPanelCommentCustom");
			if (res_settingsPanelCommentCustom != null) {
				settingsPanelCommentCustom = res_settingsPanelCommentCustom;
			}

			String res_lblNameText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.lblNameText");
			if (res_lblNameText != null) {
				lblNameText = res_lblNameText;
			}

			String res_lblCurrentLevelText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.lblCurrentLevelText");
			if (res_lblCurrentLevelText != null) {
				lblCurrentLevelText = res_lblCurrentLevelText;
			}

			String res_lblAdvLevelText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.lblAdvLevelText");
			if (res_lblAdvLevelText != null) {
				lblAdvLevelText = res_lblAdvLevelText;
			}

			String res_ckbSetAllText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.ckbSetAllText");
			if (res_ckbSetAllText != null) {
				ckbSetAllText = res_ckbSetAllText;
			}

			String res_settingsText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.settingsText");
			if (res_settingsText != null) {
				settingsText = res_settingsText;
			}

			String res_levelsTooltipText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.levelsTooltipText");
			if (res_levelsTooltipText != null) {
				levelsTooltipText = res_levelsTooltipText;
			}

			String res_minMaxTooltipText = LocalizeUtils.getResStr(res, "TraceParamSettingsPane.ui.minMaxTooltipText");
			if (res_minMaxTooltipText != null) {
				minMaxTooltipText = res_minMaxTooltipText;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

}
