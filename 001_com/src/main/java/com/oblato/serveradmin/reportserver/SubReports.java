/*
 * Mutable record of one sub-report, holding its ID, class ID, status, current name and default
 * name; no setter validates its input.
 */
package com.oblato.serveradmin.reportserver;

public class SubReports {
	private int reportID = 0;
	private String reportName = "";
	private String defaultReportName = ""; // default name
	private int classID = 0 ;
	/**
	 * Unlike the other fields it has no initializer, so it starts at 0 like the IDs, while the
	 * names start empty rather than null.
	 */
	private int status ; 
	public void setReportID(int reportID)
	{
		this.reportID=reportID;
	}
	public void setClassID(int classID)
	{
		this.classID=classID;
	}
	public int getClassID()
	{
		return this.classID;
	}
	
	public void setReportName(String reportName)
	{
		this.reportName=reportName;
	}
	public int getReportID()
	{
		return this.reportID;
	}
	public String getReportName()
	{
		return this.reportName;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	public void setDefaultReportName(String defaultReportName) {
		this.defaultReportName = defaultReportName;
	}

	public String getDefaultReportName() {
		return defaultReportName;
	}

}
