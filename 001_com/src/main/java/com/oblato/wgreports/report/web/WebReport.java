/*
 * Builds the summary index for the web reports. It looks up five child reports (trend, client,
 * domain, and blocked sites by web category and by proxy user) and runs each one fully. Each child
 * with a positive total gets a summary row linking to it and is queued as a linked report. hasMore
 * returns false, so the summary is built in one pass with no paging.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;

/**
 * <p>
 * This class returns the index to the http analysis reports.</p>
 */
public class WebReport extends BaseReport {

    /**
     * @see com.oblato.wgreports.report.BaseReport
     */
    public WebReport(ReportRecord record, ReportDB db, String type, Boolean logInput) {
        super(record, db, type, logInput);
    }

    /**
     * A constant false means populateReport runs once.
     */
    public boolean hasMore() {
        //no more call
        return false;
    }

    @Override
    public void populateReport() throws Exception {
        setReportTitle(ReportManager.ids.getString("report.web.summary.title"));

        GenericReportHelper.useGenericSummaryTemplate(this);

        long totalSum = 0;
        long counter = 0;

        // Columns are child class name, args for the lookup and the
        // getTotal/getRenderer/getDatasrc calls, row title, and column name; the first three rows
        // leave the last three null.
        String[][] params = {
            { TrendReport.class.getName(),          null, null, null },
            { ClientReport.class.getName(),         null, null, null },
            { DomainReport.class.getName(),         null, null, null },
            { BlockedSiteReport.class.getName(),    "Web Category",
                                                    ReportManager.ids.getString("report.web.webblocker.cat_title"),
                                                    ReportManager.ids.getString("report.web.webblocker.cat_colname") },
            { BlockedSiteReport.class.getName(),    "Proxy User",
                                                    ReportManager.ids.getString("report.web.proxydeny.client_title"),
                                                    ReportManager.ids.getString("report.web.proxydeny.client_colname") }
        };

        for (int i = 0; i < params.length; i++) {
            String args = params[i][1];

            // A missing child node is skipped without adding a row.
            ReportNode rn = this.record.getChildReportNode(params[i][0], args);
            if (rn != null) {
                ReportRecord rr = new ReportRecord(rn, this.record);
                // The child uses this report's partitionDB choice.
                BaseReport br = db.getReportDB(rr, partitionDB());

                // Data must be fetched before populateReport, which uses it.
                br.getReportData();
                br.populateReport();

                logger.debug("Report, " + br.getLabel() + " = " + br.getTotal(args));
                if (br.getTotal(args) > 0) {
                    // counter moves only when a row is added, so row indexes stay contiguous: if
                    // ClientReport has no node, DomainReport becomes row 1.
                    GenericReportHelper.setGenericSummaryReportParams(
                                            this,
                            (int)counter,
                                            params[i][2],
                                            params[i][3],
                                            ReportUtils.getRelativeReportName(getReportName(), br.getReportName()),
                                            new Long(0),
                                            br.getRenderer(args),
                                            br.getDatasrc(args));

                    addLinkedReportTask(br);
                    counter++;
                    // The value is assigned, not added, so the header total is the total of the
                    // last child that added a row.
                    totalSum = br.getTotal(args);
                }
            }
        }

        // The header uses this record's requested date range, not the ranges of the children.
        setReportHeader(null, null, this.record.getFromDate(), this.record.getToDate(), new Long(totalSum), null, null);
    }
}
