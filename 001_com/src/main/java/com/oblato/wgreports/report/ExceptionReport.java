/*
 * Builds a summary report of denied-packet totals. It runs the child DeniedPacketReport nodes for
 * the Summary, incoming and outgoing sections and lists each non-empty one in the generic summary
 * template.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.packet.DeniedPacketReport;

public class ExceptionReport extends BaseReport{

    public ExceptionReport(ReportRecord rec, ReportDB rdb, String arg, Boolean loadFromDB){
        super(rec, rdb, arg, loadFromDB);
    }

    public void populateReport() throws Exception{

        super.setReportTitle(ReportManager.ids.getString("report.ex.title"));
	long maxTotal = 0;
	int summaryIndex = 0;
	GenericReportHelper.useGenericSummaryTemplate(this);

	// Report class, section, report title, column name
	String[][] idSectionPairs = {
	    {DeniedPacketReport.class.getName(), "Summary", ReportManager.ids.getString("report.ex.packet.summary.title"), ReportManager.ids.getString("report.ex.packet.summary.colname")},
	    {DeniedPacketReport.class.getName(), "incoming", ReportManager.ids.getString("report.ex.packet.incoming.title"), ReportManager.ids.getString("report.ex.packet.incoming.colname")},
	    {DeniedPacketReport.class.getName(), "outgoing", ReportManager.ids.getString("report.ex.packet.outgoing.title"), ReportManager.ids.getString("report.ex.packet.outgoing.colname")}
	};

	// Each child report is fetched and populated on the spot using this report's partitioning
	// choice; a missing child node only skips its row.
	for(int i = 0; i < idSectionPairs.length; i++){
	    String section = idSectionPairs[i][1];
	    ReportNode rn = record.getChildReportNode(idSectionPairs[i][0], section);
	    if(rn != null){
		ReportRecord rr = new ReportRecord(rn, record);
		BaseReport br = db.getReportDB(rr, partitionDB());
		br.getReportData();
		br.populateReport();
		logger.debug("Report, " + br.getLabel() + " = " + br.getTotal(section));

		// summaryIndex rises only for non-empty sections, so rows stay contiguous: if incoming
		// totals 0, outgoing takes index 1. Only these sections become linked report tasks.
		if(br.getTotal(section) > 0){
		    GenericReportHelper.setGenericSummaryReportParams(this, summaryIndex, idSectionPairs[i][2], idSectionPairs[i][3], ReportUtils.getRelativeReportName(getReportName(), br.getReportName()), br.getTotal(section), br.getRenderer(section), br.getDatasrc(section));

		    super.addLinkedReportTask(br);
		    summaryIndex++;
		    maxTotal = Math.max(br.getTotal(section).longValue(), maxTotal);
		}
	    }
        }
    }
}
