package com.oblato.vpm.ui.util;

import com.oblato.vpm.data.fromto.WFSAddrAliasName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * AddAddrAliasPane is the Pane to add an address alias.
 */
public class AddAddrAliasPane extends AddAddrStrPane {
    static Logger logger = Logger.getLogger(AddAddrAliasPane.class);

    private String[] aliases;

    public AddAddrAliasPane(int choiceMode, String[] aliases) {
        try {
            // Both fields are assigned before jbInit and initialize, because the overridden
            // initialize reads aliases.
            super.choiceMode = choiceMode;
            this.aliases = aliases;
            jbInit();
            initialize();

            // Put the current values into the UI
            populateValues();
            // Set panel/UI to proper state, mostly for disabling UI
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    protected void initialize() {
        super.initialize();

        // The combo box is rebuilt as its existing entries followed by the aliases, and curChoice
        // is then reselected.
        if (aliases != null && aliases.length > 0) {
            // append alias name list
            Vector v = new Vector();
            for (int i = 0; i < cbxType.getModel().getSize(); i++) {
                v.add(cbxType.getModel().getElementAt(i));
            }

            for (int i = 0; i < aliases.length; i++) {
                v.add(aliases[i]);
            }

            DefaultComboBoxModel cbxModel = new DefaultComboBoxModel(v);
            cbxType.setModel(cbxModel);
            cbxType.setSelectedItem(curChoice);
        }
    }

    protected void setTypeLabel(String labelName) {
        lblType.setText(labelName);
    }

    protected void syncValues() {
        // With aliases present and one of them selected, the result is a single alias built from
        // the selected text; an original entry is handled by the base pane.
        if (aliases == null || !Arrays.asList(aliases).contains(cbxType.getSelectedItem())) {
            super.syncValues();
        } else {
            // alias only
            super.retAddresses = new ArrayList();
            String name = (String) cbxType.getSelectedItem();
            super.retAddresses.add(new WFSAddrAliasName(name));
        }
    }
}
