/*
 * Extends the address pane so that named aliases can be picked from the same type combo box as the
 * built-in types. Choosing an alias makes the result a single alias-name entry instead of what the
 * parent pane builds.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.data.fromto.WFSAddrAliasName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

public class AddAddrAliasPane extends AddAddrStrPane {
    static Logger logger = Logger.getLogger(AddAddrAliasPane.class);

	private String[] aliases; 	   

    public AddAddrAliasPane(int choiceMode, String[] aliases) {
        try {
            // Both fields must be set before initialize runs, because it reads aliases to fill the
            // combo box.
            this.choiceMode = choiceMode;
		this.aliases = aliases;
            jbInit();
		initialize();
		populateValues();
		initializeState();
        }catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
	
	protected void initialize() {
		super.initialize();
		if (aliases != null && aliases.length > 0) {
			Vector vecType = new Vector();
			for (int i=0; i< cbxType.getModel().getSize(); i++) {
				vecType.add(cbxType.getModel().getElementAt(i));
			}
			for (int i=0; i<aliases.length; i++) {
				vecType.add(aliases[i]);
			}
			cbxType.setModel(new DefaultComboBoxModel(vecType));
			// Replacing the model drops the selection, so the current choice is restored here.
			cbxType.setSelectedItem(curChoice);
		}
	}
	
	protected void syncValues() {
		if (aliases == null
				|| !Arrays.asList(aliases).contains(cbxType.getSelectedItem())) {
			super.syncValues();
		}else {
			retAddresses = new ArrayList();
			String strSelAlias = (String)cbxType.getSelectedItem();
			retAddresses.add(new WFSAddrAliasName(strSelAlias));
		}
	}
}
