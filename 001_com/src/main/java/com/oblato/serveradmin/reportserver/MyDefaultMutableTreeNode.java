/*
 * Tree node with a check-box selected flag. Its toString gives the report name for MainReports and
 * SubReports values and the plain string for anything else, which the renderer shows as the label.
 */
package com.oblato.serveradmin.reportserver;

import javax.swing.tree.DefaultMutableTreeNode;

public class MyDefaultMutableTreeNode extends DefaultMutableTreeNode {

		private boolean selected;

		public MyDefaultMutableTreeNode(Object userObject) {
			super(userObject);
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String toString() {
			String str = "";
			if (userObject instanceof MainReports) {
				str = ((MainReports) userObject).getReportName();
			} else if (userObject instanceof SubReports) {
				str = ((SubReports) userObject).getReportName();
			} else {
				str = userObject.toString();
			}
			return str;

		}

		/**
		 * Flips the flag through setSelected, so a subclass override of setSelected also sees the
		 * toggle.
		 */
		public void toggle() {
			setSelected(!selected);
		}
	}
