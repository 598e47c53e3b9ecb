package com.oblato.wgreports.report.proxy;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

/**
 * HTTP Proxy report.
 * 
 */
public class HttpProxyReport extends BaseReport {

	/**
	 * HTTP Proxy report.
	 * 
	 * @param record
	 *            Report data.
	 * @param db
	 *            Database connection.
	 * @param args
	 *            Report scope arguments.
	 * @param partitionDB
	 *            Partitioning flag.
	 */
	public HttpProxyReport(ReportRecord record, ReportDB db, String args,
			Boolean partitionDB) {

		// Adds nothing to BaseReport, so fetching, paging and rendering for the HTTP proxy report
		// all follow BaseReport.
		super(record, db, args, partitionDB);

	}

}
