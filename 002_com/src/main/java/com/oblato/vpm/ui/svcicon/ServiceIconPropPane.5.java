package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.config.SdWanAddEditDialog;
import com.oblato.vpm.ui.config.SdWanPanel.ActionEntry;
import com.oblato.vpm.ui.config.SdWanPanel.SdWanActionWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Property pane for a service icon: routing mode choice, adding, cloning and editing SD-WAN
 * actions, and source port filtering.
 */
public class ServiceIconPropPane extends AbstractPropPane {
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String policyBasedRoutingText;
	private static String sdWanBasedRoutingText;
	private static String missingSdWanActionMsg;
	private static String invalidPolicyBasedRoutingMsg;
	private static final String GENERIC_DIALOG_TITLE;
	
	private IPropertyManager propManager;
	private ServiceIconObj cloneObj;
	private GEOBlockingObj cloneGeoObj = null;
	private boolean multiWanEnabled = false;

	private JPanel routingCardPanel = new JPanel(new CardLayout());
	private JComboBox<String> routingComboBox = new JComboBox<String>();
	private JComboBox<String> sdWanActionComboBox = new JComboBox<String>();
	private List<String> sdWanActionList = new Vector<>();
	private Map<String, SdWanActionObj> sdWanActionMap = new HashMap<>();
	private Set<String> sdWanActionNameSet = new HashSet<>();

	// Source port filtering
    private boolean                  sourcePortFilteringEnabled;
    JList<String>                    sourcePortJList = new JList<>();
    private DefaultListModel<String> sourcePortListModel;
    private JRadioButton      applyAllRadioButton = new JRadioButton(sourcePortAppliesAllText);
    private JRadioButton      applySpecifiedRadioButton = new JRadioButton(sourcePortAppliesSpecificText);
    private ButtonGroup       applyRadioButtonGroup = new ButtonGroup();
    private JButton           addSourcePortButton = new JButton(addBtn);
    private JButton           editSourcePortButton = new JButton(editBtn);
    private JButton           removeSourcePortButton = new JButton(removeBtn);
    
    
    /**
     * Only SELECTED is handled, because changing the combo box also fires DESELECTED for the
     * previous item. Policy-based routing is refused unless multi-WAN is enabled or a VIF exists.
     */
    private void doRoutingAction(ItemEvent ie) {
	    	if( ie.getStateChange() != ItemEvent.SELECTED ) {
	    		return;
	    	}
	    	
	    	String selectedItem = (String) routingComboBox.getSelectedItem();
	    	if( policyBasedRoutingText.equals(selectedItem) && !this.multiWanEnabled && !hasVif() ) {
	    		// The error and the switch back to SD-WAN routing are deferred, so the selection
	    		// is not changed again while this item event is still being delivered.
	    		SwingUtilities.invokeLater( 
	    			new Runnable() { 
		    			public void run() { 
		    				UtilDialog.error(getTopLevelAncestor(), 
		    						invalidPolicyBasedRoutingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			    			routingComboBox.setSelectedItem(sdWanBasedRoutingText);
		    			} 
	    			}
	    		);
	    		return;
	        }
	    	// Card names must equal the combo box item strings, since the selected text is used as
	    	// the card key.
	    	CardLayout routingCardLayout = (CardLayout) routingCardPanel.getLayout();
	    	routingCardLayout.show( routingCardPanel, selectedItem );   		
    }
    
	private void doAddCloneAction(ActionEvent ae) {
    	String selectedAction = (String) sdWanActionComboBox.getSelectedItem();

		ActionEntry actionEntry = null;
    	if (selectedAction == null) {
    		// With nothing selected, the new action is named from "ACTION" with the ".new" suffix,
    		// and jitter, loss and latency are all set to -1.
    		String defaultName = getNewActionName("ACTION", sdWanActionNameSet, ".new");
			SdWanActionObj sdWanActionObj = new SdWanActionObj(defaultName);
			sdWanActionObj.setJitter(-1);
			sdWanActionObj.setLoss(-1);
			sdWanActionObj.setLatency(-1);
			actionEntry = new ActionEntry(sdWanActionObj, "");
		} else {
			String newName = getNewActionName(selectedAction, sdWanActionNameSet, ".clone");
			// Every name in the combo box needs an entry in sdWanActionMap. The clone gets an
			// unused name before the dialog opens.
			SdWanActionObj sdWanActionObj = (SdWanActionObj) sdWanActionMap.get(selectedAction).clone();
			sdWanActionObj.setName(newName);
			actionEntry = new ActionEntry(sdWanActionObj, "");
		}
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		LinkMonitorObj[] linkMonitors = sysParams.getMonitorDConfObj().getLinkMonitors();
        List<SdWanActionWrapper> sdWanActionWrapperList = new ArrayList<>();
        for (LinkMonitorObj linkMonitor : linkMonitors) {
            SdWanActionWrapper sdWanActionWrapper = new SdWanActionWrapper(linkMonitor.getTargetList(), linkMonitor.getIntfName(), false, true, linkMonitor.isInternal());
            sdWanActionWrapperList.add(sdWanActionWrapper);
            // Monitored interface names are added to sdWanActionNameSet, which is also passed to
            // the dialog.
            sdWanActionNameSet.add(sdWanActionWrapper.getInterfaceName());
        }
        sdWanActionWrapperList.addAll(getAllInterfaces());
		// Only the first wrapper for each interface name is kept. Link-monitor wrappers carry
		// target lists and are added first, so they win over the plain interface entries.
		HashSet<String> interfaceNameSet = new HashSet<>();
		 // remove duplicates
		sdWanActionWrapperList = sdWanActionWrapperList.stream()
								.filter(w -> interfaceNameSet.add(w.getInterfaceName()))
								.collect(Collectors.toList());
		
		SdWanAddEditDialog dialog = null;
		Container popup = getTopLevelAncestor();
		if (popup instanceof Dialog) {
			dialog = new SdWanAddEditDialog((Dialog)popup, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, true);
		} else {
			dialog = new SdWanAddEditDialog((Frame)popup, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, true);
		}
		// In template mode the dialog gets 20 extra pixels of height. The width is always 640.
		int templateFix = propManager.isTemplateMode()? 20 : 0;
		dialog.setSize(640, (int)dialog.getSize().getHeight() + templateFix);
		dialog.snapToCenter(popup);

		dialog.setVisible(true);
		// A non-zero return code leaves the map, the list and the combo box untouched.
		if (dialog.getReturnCode() != 0) {
        	return;
        }
		ActionEntry userObject = (ActionEntry) dialog.getUserObject();
		sdWanActionMap.put(userObject.getActionObject().getName(), userObject.getActionObject());
		sdWanActionNameSet.add(userObject.getActionObject().getName());
		sdWanActionList.add(userObject.getActionObject().getName());
		sdWanActionComboBox.setSelectedItem(userObject.getActionObject().getName());
		// Clearing the prototype lets the combo box size itself from its items, including the new
		// name.
		sdWanActionComboBox.setPrototypeDisplayValue(null);
		propManager.putProp(userObject.getActionObject());
	}
	
	private void doEditAction(ActionEvent ae) {
		String selectedAction = (String) sdWanActionComboBox.getSelectedItem();
		// Editing needs a selected action. Without one, the error is shown and focus returns to
		// the combo box.
		if (selectedAction == null) {
			UtilDialog.error(getTopLevelAncestor(), missingSdWanActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	sdWanActionComboBox.requestFocus();
        	return;
		}
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		LinkMonitorObj[] linkMonitors = sysParams.getMonitorDConfObj().getLinkMonitors();
        List<SdWanActionWrapper> sdWanActionWrapperList = new ArrayList<>();
        for (LinkMonitorObj linkMonitor : linkMonitors) {
            SdWanActionWrapper sdWanActionWrapper = new SdWanActionWrapper(linkMonitor.getTargetList(), linkMonitor.getIntfName(), linkMonitor.isVif(), true, linkMonitor.isInternal());
            sdWanActionWrapperList.add(sdWanActionWrapper);
            sdWanActionNameSet.add(sdWanActionWrapper.getInterfaceName());
        }
        sdWanActionWrapperList.addAll(getAllInterfaces());
        // sort by interface name
        Set<SdWanActionWrapper> sortedTreeSet = new TreeSet<SdWanActionWrapper>(new Comparator<SdWanActionWrapper>() {
    		@Override
			public int compare(SdWanActionWrapper w1, SdWanActionWrapper w2) {
				return w1.getInterfaceName().compareTo(w2.getInterfaceName());
			}
   		   });
        sortedTreeSet.addAll(sdWanActionWrapperList);
        sdWanActionWrapperList.clear();
        sdWanActionWrapperList.addAll( Arrays.asList(sortedTreeSet.toArray(new SdWanActionWrapper[0])) ) ;
		
		SdWanActionObj sdWanActionObj = sdWanActionMap.get(selectedAction);
		ActionEntry actionEntry = new ActionEntry(sdWanActionObj, "");
		Container topLevel = getTopLevelAncestor();
		SdWanAddEditDialog dialog = null;
		if (topLevel instanceof Dialog) {
			dialog = new SdWanAddEditDialog((Dialog)topLevel, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, false);
		} else {
			dialog = new SdWanAddEditDialog((Frame)topLevel, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, false);
		}
		int templateFix = propManager.isTemplateMode()? 20 : 0;
		dialog.setSize(640, (int)dialog.getSize().getHeight() + templateFix);
		dialog.snapToCenter(topLevel);
		dialog.setVisible(true);
		int result = dialog.getReturnCode();
		if (result != 0) {
			return;
		}
		ActionEntry userObject = (ActionEntry) dialog.getUserObject();
		// The edited object is stored under the key that was selected, and its current name is
		// added to the name set.
		sdWanActionMap.put(selectedAction, userObject.getActionObject());
		sdWanActionNameSet.add(userObject.getActionObject().getName());
	}
	
	// Appends the suffix, then a "-n" counter, until the name is not yet taken
	private String getNewActionName(String baseName, Set<String> allActionNames, String suffix) { 
		// With base "ACTION" and suffix ".new" this yields "ACTION.new", then "ACTION.new-1",
		// "ACTION.new-2" and so on. A base that already holds the suffix starts at "-1", and
		// "X.clone-3" becomes "X.clone-4". If the text after the last "-" is not a number, "-1" is
		// appended, so "a-b.clone" becomes "a-b.clone-1". The result never equals baseName, and
		// the set is only read.
		String actionName = baseName;
		boolean keepTrying = true;
		int counter = 1;
		while (keepTrying) {
			if (actionName.contains(suffix)) {
				int idx = actionName.lastIndexOf("-");
				if( idx == -1 ) {
					actionName += "-" + counter;
				} else {
					try {
						int seq = Integer.parseInt(actionName.substring(idx + 1));
						actionName = actionName.substring(0, idx + 1) + (seq + 1);
					} catch (NumberFormatException e) {
						actionName += "-1";
					}
				}
					
			} else {
				actionName += suffix;
			}
			keepTrying = allActionNames.contains(actionName); 
		}
		return actionName;
	}
	
	/**
	 * Each item yields one wrapper, so an interface with several items appears several times, and
	 * callers remove duplicates by name. Items of type "BOVPN Interface Group" get the VIF flag,
	 * and every target list starts empty.
	 */
	private List<SdWanActionWrapper> getAllInterfaces() {
		List<SdWanActionWrapper> result = new ArrayList<>();
		for (InterfaceObj obj : ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager)) {
			for (InterfaceObj.Item item : obj.getItems()) {
				ArrayList targetList = new ArrayList<>();
				if (item.getType().equals("BOVPN Interface Group")) {
					SdWanActionWrapper wrapper = new SdWanActionWrapper(targetList, obj.getName(), true, false, false);
					result.add(wrapper);
				} else {
					SdWanActionWrapper wrapper = new SdWanActionWrapper(targetList, obj.getName(), false, false, false);
					result.add(wrapper);
				}
			}
		}
		return result;
	}

	/**
	 * This is an exact, case-sensitive match on GEO action names. cloneGeoObj must be non-null.
	 */
	private boolean geoActionAlreadyExistWithSameName(String geoActionName) {
		boolean exist = false;
		for(int i=0 ; i< cloneGeoObj.getGeoActionList().size(); i++)  {
			if( geoActionName.equals(((GEOActionObj) cloneGeoObj.getGeoActionList().get(i)).getName()) ) {
				exist = true;
				break;
			}
		}
		return exist;
	}
    
    /**
     * sourcePortListModel must be set before this runs. The radio buttons start from
     * sourcePortFilteringEnabled.
     */
    private JPanel createSourcePortPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        applyRadioButtonGroup.add(applyAllRadioButton);
        applyRadioButtonGroup.add(applySpecifiedRadioButton);

        JPanel applyPanel = new JPanel(new GridBagLayout());
        applyPanel.add(applyAllRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        applyPanel.add(applySpecifiedRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        
        if (sourcePortFilteringEnabled) {
            applySpecifiedRadioButton.setSelected(true);
        } else {
            applyAllRadioButton.setSelected(true);
        }
        
        sourcePortJList.setModel(sourcePortListModel);
        JScrollPane portScrollPanel = new JScrollPane(sourcePortJList);
        sourcePortJList.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        sourcePortJList.setVisibleRowCount(5);
        sourcePortJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The labels are reapplied so the buttons show the static texts as they stand when the
        // panel is built.
        addSourcePortButton.setText(addBtn);
        editSourcePortButton.setText(editBtn);
        removeSourcePortButton.setText(removeBtn);


        JPanel portButtonPanel = new JPanel(new GridBagLayout());
        // The list spans four rows beside three buttons, so it can grow taller than the button
        // column.
        portButtonPanel.add(portScrollPanel, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 5), 0, 0));
        portButtonPanel.add(addSourcePortButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        portButtonPanel.add(editSourcePortButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        portButtonPanel.add(removeSourcePortButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(applyPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        panel.add(portButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 0), 0, 0));
        // This strut takes all extra width and the vertical strut below takes all extra height,
        // which keeps the content at the top left.
        panel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 3, 0), 0, 0));


        // Choosing all ports turns filtering off and empties both the saved list and the shown
        // list.
        applyAllRadioButton.addActionListener(actionEvent -> {
                    guiComponentsState();
                    cloneObj.setSourcePortFilterEnable(applySpecifiedRadioButton.isSelected());
                    cloneObj.setSourcePortFilterList(Collections.emptyList());
                    ((DefaultListModel) sourcePortJList.getModel()).removeAllElements();
                });
        applySpecifiedRadioButton.addActionListener(actionEvent -> {
			guiComponentsState();
            cloneObj.setSourcePortFilterEnable(applySpecifiedRadioButton.isSelected());
		});

        sourcePortJList.addListSelectionListener(actionEvent -> guiComponentsState());

        addSourcePortButton.addActionListener(actionEvent -> showAddOrEditSourcePort("", cloneObj.getSourcePortFilterList()));

        // Removal goes by index in the shown list and by value in the saved list.
        removeSourcePortButton.addActionListener(actionEvent -> {
            int index = sourcePortJList.getSelectedIndex();
            String port = sourcePortJList.getSelectedValue();
            if (index != -1) {
                ((DefaultListModel) sourcePortJList.getModel()).remove(index);
            }
			// switch back to all ports once the list is empty
            if (sourcePortJList.getModel().getSize() == 0) {
				applyAllRadioButton.setSelected(true);
			}

            cloneObj.getSourcePortFilterList().remove(port);
            guiComponentsState();
        });

        editSourcePortButton.addActionListener(actionEvent -> {
			int index = sourcePortJList.getSelectedIndex();
            // Edit works only when a port is selected, while add starts from an empty string.
            if (index != -1) {
            	String item =(String)sourcePortListModel.getElementAt(index);
                showAddOrEditSourcePort(item, cloneObj.getSourcePortFilterList());
            }
		});

        return panel;
    }
	
}
