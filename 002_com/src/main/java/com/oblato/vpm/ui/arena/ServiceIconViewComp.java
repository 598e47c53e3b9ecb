/*
 * Shows policy objects as a wrapping grid of icons with multi-select. Callers replace the contents
 * with displayServiceIcons, then select or scroll to objects, which are matched by equals against
 * the current model. One shared NewServiceIcon draws every cell and is refreshed for each value.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.sipane.NewServiceIcon;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class ServiceIconViewComp extends JList {
	static Logger logger = Logger.getLogger(ServiceIconViewComp.class);
	private IPropertyManager propMgr = null;

	public ServiceIconViewComp(IPropertyManager propMgr) {
		this.propMgr = propMgr;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 lets each row hold as many cells as fit the
		// available width.
		setVisibleRowCount(-1);
		setModel(new DefaultListModel());
		setCellRenderer(new CustomizedListCellRenderer());
	}

	/**
	 * @param uis
	 *            If display is to be forced, uis should be an empty array instead of an null obj.
	 */
	public void displayServiceIcons(PolicyObjUI uis[]) {
		DefaultListModel listModel = (DefaultListModel) getModel();
		// references are not the same but existing model tends to be empty. Skip render. 
		if (uis.length == 0 && listModel.getSize() == 0) {
			return;
		} else {
			DefaultListModel model = new DefaultListModel();
			for (int i = 0; i < uis.length; i++) {
				model.addElement(uis[i]);
			}
			setModel(model);
			repaint();
		}
	}

	public PolicyObjUI[] getSelectedIcons() {
		PolicyObjUI uis[] = (PolicyObjUI[]) getSelectedValuesList().toArray(new PolicyObjUI[0]);
		return uis;
	}

	public void setSelectedIcons(PolicyObjUI uis[]) {
		clearSelection();
		if (uis == null || uis.length == 0) {
			return;
		}
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		for (int i = 0; i < uis.length; i++) {
			ListModel lm = getModel();
			int index = 0;
			// The first equal element wins, and objects not found in the model add no index; index
			// always equals j here.
			for (int j = 0, lmSize = lm.getSize(); j < lmSize; j++) {
				if (uis[i].equals(lm.getElementAt(j))) {
					arrayList.add(new Integer(index));
					break;
				}
				index++;
			}
		}
		for (int idx : arrayList) {
			addSelectionInterval(idx, idx);
		}
	}

	public void scrollToView(PolicyObjUI uis[]) {
		if (uis == null || uis.length == 0) {
			return;
		}
		// Keeps the smallest model index among the found objects, so matches at 7 and 3 scroll to
		// 3.
		int index = -1;
		ListModel lm = getModel();
		for (PolicyObjUI ui : uis) {
			int tmp = -1;
			for (int j = 0; j < lm.getSize(); j++) {
				if (ui.equals(lm.getElementAt(j))) {
					tmp = j;
					break;
				}
			}
			if (tmp != -1) {
				if (index == -1) {
					index = tmp;
				} else {
					index = tmp < index ? tmp : index;
				}
			}
		}
		if (index != -1) {
			ensureIndexIsVisible(index);
		}
	}


	private class CustomizedListCellRenderer extends DefaultListCellRenderer {
		/**
		 * The renderer returns this same instance for every PolicyObjUI cell, so its state must be
		 * fully set on each call.
		 */
		NewServiceIcon svcIcon = new NewServiceIcon(propMgr);

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, false);
			if (value instanceof PolicyObjUI) {
				svcIcon.refreshDisplay(((PolicyObjUI) value).getPolicyObj());
				svcIcon.highlightChildren(isSelected);
				return svcIcon;
			}
			// Values that are not PolicyObjUI fall back to the plain label prepared by the super
			// call.
			return this;
		}
	}
}
