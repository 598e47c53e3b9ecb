package com.oblato.wgreports.report.proxy;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

/**
 * DNS Proxy report.
 * 
 */
public class DnsProxyReport extends BaseReport {

	/**
	 * DNS Proxy report.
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
	public DnsProxyReport(ReportRecord record, ReportDB db, String args,
			Boolean partitionDB) {

		// Adds nothing to BaseReport, so fetching, paging and rendering for the DNS proxy report
		// all follow BaseReport.
		super(record, db, args, partitionDB);

	}

}
