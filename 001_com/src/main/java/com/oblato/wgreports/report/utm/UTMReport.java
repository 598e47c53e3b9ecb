/*
 * Builds a summary report from up to four child reports, one each for the AV, IPS, spam-blocker
 * and blocked-site report classes. For each child it finds a node under the current record by
 * class name and label, then loads and populates that child through the report database. It then
 * copies the child's total, renderer and data source into the generic summary template. Children
 * with no node or a zero total add nothing, so the summary lists only those that have data.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.report.web.BlockedSiteReport;

public class UTMReport extends BaseReport {

	public UTMReport(ReportRecord record, ReportDB db, String args, Boolean doPartition){
		super(record, db, args, doPartition);
	}
	
	public void populateReport() throws Exception {
		setReportTitle(ReportManager.ids.getString("report.utm.summary.title"));
		GenericReportHelper.useGenericSummaryTemplate(this);

		// Each row holds the child class name, the label used both to find the child node and to
		// read its totals, and the localized title and column name shown in the summary.
		String[][] reports = new String[][]{
			{AVReport.class.getName(),"Virus",ReportManager.ids.getString("report.av.virus.title"),ReportManager.ids.getString("report.av.virus.colname")},
			{IPSReport.class.getName(),"Signature",ReportManager.ids.getString("report.ips.sig.title"),ReportManager.ids.getString("report.ips.sig.colname")},
			{SpamBlockerReport.class.getName(),"Level",ReportManager.ids.getString("report.spam.level.title"),ReportManager.ids.getString("report.spam.level.colname")},	
			{BlockedSiteReport.class.getName(), "Web Category",ReportManager.ids.getString("report.web.webblocker.cat_title"),ReportManager.ids.getString("report.web.webblocker.cat_colname")}
    	};
		
		// Advances only when a child is added, so summary slots stay packed: if the AV child
		// totals 0 and the IPS child totals 5, IPS fills slot 0.
		int paramIndex=0;
	    for (int i=0; i<reports.length; i++) {
	    	String label = reports[i][1];
	    	ReportNode childNode = record.getChildReportNode(reports[i][0], label);
	    	if(childNode != null) {
	    		ReportRecord reportRecord = new ReportRecord(childNode, record);
	    		BaseReport report = db.getReportDB(reportRecord, partitionDB());
	    		// Data is loaded before populateReport runs, matching how
	    		// WIDSReport.populateReport works from what its getReportData collected.
	    		report.getReportData();
	    		report.populateReport();
	    		logger.debug("Report, " + report.getLabel() + " = " + report.getTotal(label));
	    		if (report.getTotal(label) > 0) {
	    			GenericReportHelper.setGenericSummaryReportParams(this, paramIndex, reports[i][2], reports[i][3],
	    														ReportUtils.getRelativeReportName(getReportName(), report.getReportName()),
	    														report.getTotal(label), 
	    														report.getRenderer(label), 
	    														report.getDatasrc(label));
	    			paramIndex++;
	    		}
	    	}
	    } // end for each child report
	}
}
