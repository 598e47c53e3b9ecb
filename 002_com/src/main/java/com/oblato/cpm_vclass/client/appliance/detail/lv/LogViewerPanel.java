/*
 * Holds, for each log type, the names of the optional fields that entries list as their details.
 * getOptionalFields walks a list in order, so the order here is the order shown.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

/**
 * The optional fields of each log type, shown as an entry's details.
 */
public class LogViewerPanel {
	public static final String[] TRAFFIC_FIELD_NAMES = {"src_user", "dst_user", "geo_src", "geo_dst", "app_name",
		"cat_name", "sni", "host", "path", "sent_bytes", "rcvd_bytes", "elapsed_time"};
	public static final String[] ALARM_FIELD_NAMES = {"src_ip", "dst_ip", "pr", "policy", "proc_id"};
	public static final String[] EVENT_FIELD_NAMES = {"user", "src_ip", "dst_ip", "interface"};
	public static final String[] STATS_FIELD_NAMES = {"in_pkts", "out_pkts", "in_errors", "out_errors"};

	private LogViewerPanel() {}
}
