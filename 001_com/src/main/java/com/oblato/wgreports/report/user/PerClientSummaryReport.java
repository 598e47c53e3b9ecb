/*
 * Builds a per-client summary by running a fixed table of detail subreports for the same record
 * and turning each one's chart, data source and count into template parameters. populateReport
 * titles the report from the client identity, then for each table row derives a ReportNode and
 * ReportRecord from the current record, gets a report instance from db, fetches and populates it,
 * and registers it as a linked report task. Rows whose subreport total is zero or less are skipped
 * entirely. The report header is written last with a single count taken from the subreports.
 */
package com.oblato.wgreports.report.user;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

import java.io.File;
import java.text.MessageFormat;

public class PerClientSummaryReport extends BaseReport {

	public PerClientSummaryReport(ReportRecord reportRecord, ReportDB reportDB, String reportArgs, Boolean partitionDB) {
		super(reportRecord, reportDB, reportArgs, partitionDB);
	}
	
	public boolean hasMore() {
		return false;
	}

	public void populateReport() throws Exception {
		// The client label is built from the record's user, host and IP together, so any of the
		// three can shape the title.
		String userName = ReportUtils.getClient(record.getUser(), record.getHost(), record.getIP());
		setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.title"), userName));
		setTemplate("PerClientSummaryReport");
		
        long totalCount = 0;
        ReportNode r = null;
        
        // Get report data for each "PerClientDetailReport" section
        int mycount = 0;
        // The row index matters below: the check i > 3 picks out only the fifth row ("url"), so
        // reordering or adding rows changes which section gets the real total and the
        // showCount/totalURLs parameters.
        String[][] perUserWebReports = { 
        		// subreport_variable, report_type, report_sub_variable, label, template
        		{"first", "com.oblato.wgreports.report.user.PerClientDetailReport", "time", ReportManager.ids.getString("report.web.trend.chart_title"), "GraphTableSubreport"}, 
        		{"second", "com.oblato.wgreports.report.user.PerClientDetailReport", "domain", ReportManager.ids.getString("report.web.domain.chart_title"), "GraphTableSubreport"}, 
        		{"third", "com.oblato.wgreports.report.user.PerClientDetailReport", "audit", ReportManager.ids.getString("report.user.user.audit.section_title"), "GraphTableSubreport"}, 
        		{"fourth", "com.oblato.wgreports.report.user.PerClientDetailReport", "usage", ReportManager.ids.getString("report.user.user.appcontrol.section_title"), "GraphTableSubreport"}, 
        		{"fifth", "com.oblato.wgreports.report.user.PerClientDetailReport", "url", "URL Details", "PerClientWebURLByTimeReport"}};

        for (int i = 0; i < perUserWebReports.length; i++) {
        	String reportSubVar = perUserWebReports[i][2];

        	// The node's file name joins the sub-variable to a fixed prefix, e.g.
        	// "user/PerClientDetailReport-domain" where the separator is "/", so each section
        	// writes to its own output file.
        	r = new ReportNode("report.user.user", "user"+File.separator+"PerClientDetailReport" + "-" + perUserWebReports[i][2], 
					perUserWebReports[i][1], perUserWebReports[i][2]);
			r.setServerID(53);
			
			if (r != null) {
				ReportRecord reportRecord = new ReportRecord(r, record);
				reportRecord.setOutputDir(record.getOutputDir());
				// Each subreport shares the parent's output directory and partition setting;
				// getReportData(false) then populateReport run before any total, renderer or data
				// source is read from it.
				BaseReport perClientDetailReport = db.getReportDB(reportRecord, partitionDB());
				perClientDetailReport.getReportData(false);
				perClientDetailReport.populateReport();				

				logger.debug("Report: " + perClientDetailReport.getLabel() + " = " + perClientDetailReport.getTotal(reportSubVar));

				// A skipped section gets no parameters and no linked task, and totalCount keeps
				// whatever value an earlier section set.
				if (perClientDetailReport.getTotal(reportSubVar) <= 0) {
					continue;
				}

				// totalCount is overwritten, not summed, so the header gets the last non-skipped
				// section's total: if "url" has 40 it is 40, and if "url" is skipped it is the
				// "usage" total.
				totalCount = perClientDetailReport.getTotal(reportSubVar);
				// Last URL in report?
				if (i > 3 ) {
					String subVariable = perUserWebReports[i][0];
					addParam(subVariable + "Title", perUserWebReports[i][3]);
					addParam(subVariable + "Label", null);
					addParam(subVariable + "CountLabel", ReportManager.ids.getString("report.label.count"));
					// The link file is a path relative to this report only when linked reports are
					// auto-created; otherwise it is null.
					if (ReportManager.appConf.autoCreateLinkedReport()) 
						addParam(subVariable + "LinkFile", ReportUtils.getRelativeReportName(getReportName(), perClientDetailReport.getReportName()));
					else
						addParam(subVariable + "LinkFile", null);
						
					addParam(subVariable + "TotalCount", new Long(totalCount));
					addParam(subVariable + "Visible", new Boolean(true));
					addParam(subVariable + "Template", perUserWebReports[i][4]);
					addParam(subVariable + "Chart", perClientDetailReport.getRenderer(reportSubVar));
					addParam(subVariable + "Datasrc", perClientDetailReport.getDatasrc(reportSubVar));
					addParam("showCount", !ReportManager.appConf.printRepeatValue());
					addParam("totalURLs", totalCount);
					
				} else {
					String subVariable = perUserWebReports[i][0];
					addParam(subVariable + "Title", perUserWebReports[i][3]);
					addParam(subVariable + "Label", null);
					addParam(subVariable + "CountLabel", ReportManager.ids.getString("report.label.count"));
					if (ReportManager.appConf.autoCreateLinkedReport()) 
						addParam(subVariable + "LinkFile", ReportUtils.getRelativeReportName(getReportName(), perClientDetailReport.getReportName()));
					else
						addParam(subVariable + "LinkFile", null);
					// Sections other than "url" always publish a TotalCount of 0, whatever their
					// own total is.
					addParam(subVariable + "TotalCount", new Long(0));
					addParam(subVariable + "Visible", new Boolean(true));
					addParam(subVariable + "Template", perUserWebReports[i][4]);
					addParam(subVariable + "Chart", perClientDetailReport.getRenderer(reportSubVar));
					addParam(subVariable + "Datasrc", perClientDetailReport.getDatasrc(reportSubVar));					
				}
				addLinkedReportTask(perClientDetailReport); 
				mycount++;
			}
        }

		// No date range is computed here; the header reuses the record's from/to dates.
		setReportHeader(null, null, record.getFromDate(), record.getToDate(), new Long(totalCount), null, null);		
	}
}
