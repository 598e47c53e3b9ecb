/*
 * Result of one device scan, built from the device's params and filled by the scan with state
 * flags, failed and skipped test names, and device details. It formats those lists as joined
 * strings for reports and as a one-line log summary.
 */
package com.oblato.fcd;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class DetectorStatus {

    /**
     * halt marks a scan that stopped without a result, such as a failed lookup or a missing IP.
     * done marks the final status.
     */
    public boolean halt = false;
    public boolean inProgress = false;  //used in multi mode
    public boolean done = false;
    public boolean loggedIn = false;    //connected
    public ArrayList<String> failedTests = new ArrayList<>();
    public ArrayList<String> skippedTests = new ArrayList<>();
    public int totalTests;
    public String errorMsg;

    public String name;
    public String ip;
    public String sn;
    public String model;
    public String version;
    public String id;           //MS_id
    public int _uid;

    public DetectorStatus(){
    }

    /**
     * model and version start as empty strings rather than null. Only the identity fields come
     * from the params.
     */
    public DetectorStatus(DetectorParams params){
        name = params.fbName;
        ip = params.fbIp;
        sn = params.fbSn;
        model = "";
        version = "";
        id = params.fbId;
        _uid = params._uid;
    }

    public String getFailedTestStr(String sep){
        return getTestStr(failedTests, sep);
    }

    public String getSkippedTestStr(String sep){
        return getTestStr(skippedTests, sep);
    }

    private static String getTestStr(ArrayList<String> a, String sep){
        if (a == null || a.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (String s : a) {
            sb.append(s).append(sep);
        }

        // Each name is followed by the separator and the last one is trimmed. For example,
        // ["a","b"] with ", " becomes "a, b, " and then "a, b".
        return sb.substring(0, sb.length() - sep.length());
    }

    @Override
    public String toString(){
        // Failed tests replace the default text. Skipped tests are appended to whichever text is
        // in place, so a scan with only skipped tests reads "No issues found (Skipped
        // tests=[...])".
        String msg = "No issues found";

        if (failedTests != null && failedTests.size() > 0) {
            msg = "Failed tests=" + Arrays.toString(failedTests.toArray());
        }

        if (skippedTests != null && skippedTests.size() > 0) {
            msg += " (Skipped tests=" + Arrays.toString(skippedTests.toArray()) + ")";
        }

        String resultMsg = MessageFormat.format("Results for {0} ({1}; {2}; {3}; {4}): {5}",
                name,model,version,sn,ip,
                msg);
        return resultMsg;
    }

}
