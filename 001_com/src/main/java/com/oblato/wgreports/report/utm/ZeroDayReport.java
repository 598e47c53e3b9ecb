/*
 * Builds a summary report from up to three child reports: the IPS report's packet view, the AV
 * report's large-file view and the blocked-site report's proxy-user view. Each child is found
 * under the current record by class name and label, then loaded and populated through the report
 * database. It is added to the generic summary template only when its total for that label is
 * above zero.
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

public class ZeroDayReport extends BaseReport{
	public ZeroDayReport(ReportRecord record, ReportDB db, String args, Boolean doPartition){
		super(record, db, args, doPartition);
	}
	
	public void populateReport() throws Exception {
		setReportTitle(ReportManager.ids.getString("report.zero.summary.title"));
		GenericReportHelper.useGenericSummaryTemplate(this);

		// Row layout: child class name, the label used for lookup and totals, then the localized
		// title and column name.
		String[][] reports = new String[][]{
	        {IPSReport.class.getName(),"Packet",ReportManager.ids.getString("report.ips.packet.title"),ReportManager.ids.getString("report.ips.packet.colname")},
	        {AVReport.class.getName(),"Large File",ReportManager.ids.getString("report.av.attachment.title"),ReportManager.ids.getString("report.av.attachment.colname")},
	        {BlockedSiteReport.class.getName(),"Proxy User",ReportManager.ids.getString("report.web.proxydeny.client_title"),ReportManager.ids.getString("report.web.proxydeny.client_colname")}
	    };
        
		// Advances only when a child is added, so with the packet total at 0 the large-file child
		// takes slot 0.
		int paramIndex=0;
	    for (int i=0; i<reports.length; i++) {
	    	String label = reports[i][1];
	    	ReportNode childNode = record.getChildReportNode(reports[i][0], label);
	    	if(childNode != null) {
	    		ReportRecord reportRecord = new ReportRecord(childNode, record);
	    		BaseReport report = db.getReportDB(reportRecord, partitionDB());
	    		// The child's data is loaded before populateReport, which builds its output from
	    		// that data.
	    		report.getReportData();
	    		report.populateReport();
	    		logger.debug("Report, " + report.getLabel() + " = " + report.getTotal(label));
	    		// A zero total leaves the slot for the next child; the total is read with the same
	    		// label that located the node.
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
