/*
 * Holds one report's id, display name, default name and its list of sub-reports;
 * MyDefaultMutableTreeNode uses the name as the tree label.
 */
package com.oblato.serveradmin.reportserver;

import java.util.ArrayList;

public class MainReports {

	private int reportID = 0;

	private String reportName = "";

	private String defaultReportName = "";

	/**
	 * Null until setSubReportList is called; the setter stores the given list itself, and the
	 * getter returns that same list.
	 */
	private ArrayList subReportList; //ArrayList of SubReports

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setDefaultReportName(String defaultName) {
		defaultReportName = defaultName;
	}

	public String getDefaultReportName() {
		return defaultReportName;
	}

	public int getReportID() {
		return reportID;
	}

	public String getReportName() {
		return reportName;
	}

	public ArrayList getSubReportList() {
		return subReportList;
	}

	public void setSubReportList(ArrayList subReportList) {
		this.subReportList = subReportList;
	}

}
