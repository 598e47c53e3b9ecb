/*
 * Declares a TCP proxy report that adds nothing to BaseReport; its constructor hands every
 * argument to the base.
 */
package com.oblato.wgreports.report.proxy;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

public class TcpProxyReport extends BaseReport {

	public TcpProxyReport(ReportRecord rec, ReportDB db, String args, Boolean partition) {
		super(rec, db, args, partition);
	}

}
