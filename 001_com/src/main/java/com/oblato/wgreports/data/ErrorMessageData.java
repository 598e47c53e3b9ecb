/*
 * Packages an error for display: a short message, a detail line, a localized level label and trace
 * lines wrapped in StackTraceMsg. The constructors build the trace either from a Throwable's stack
 * or from caller-supplied lines, and setStackTraceMsg can replace it later. Every generated line
 * except an exception's own text gets a leading space and the localized at word.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;

import java.util.ArrayList;

public class ErrorMessageData {
    private String baseMsg = null;
    private String detailedMsg = null;
    private String level = null;
    private StackTraceMsg[] stackTraceMsg = null;

    public ErrorMessageData() {

    }

    /**
     * The detail falls back to e.toString(), or to an empty string when e is null too. With an
     * exception, entry 0 of the trace is the exception text and the frames follow, one entry each.
     * Without an exception, the level is empty and the trace is an empty array, not null.
     */
    public ErrorMessageData(String baseMsg, String detailedMsg, Throwable e) {
        this.baseMsg = baseMsg;
        if (detailedMsg == null) {
            this.detailedMsg = (e == null ? "" : e.toString());
        } else {
            this.detailedMsg = detailedMsg;
        }
        if (e != null) {
            level = ReportManager.ids.getString("all");
            StackTraceElement[] lines = e.getStackTrace();
            stackTraceMsg = new StackTraceMsg[lines.length + 1];
            stackTraceMsg[0] = new StackTraceMsg(e.toString());
            for (int lc = 0; lc < lines.length; lc++) {
                stackTraceMsg[lc + 1] = new StackTraceMsg(" "
                        + ReportManager.ids.getString("at") + " "
                        + lines[lc].toString());
            }
        } else {
            this.level = "";
            stackTraceMsg = new StackTraceMsg[0];
        }
    }

    /**
     * Each body line becomes one prefixed trace entry, so the trace length equals body.size() and
     * the level is always the localized all label.
     */
    public ErrorMessageData(String baseMsg, ArrayList<String> body) {
        this.baseMsg = baseMsg;
        this.detailedMsg = "";
        this.level = ReportManager.ids.getString("all");
        stackTraceMsg = new StackTraceMsg[body.size()];
        for (int lc = 0; lc < body.size(); lc++) {
            stackTraceMsg[lc] = new StackTraceMsg(" "
                    + ReportManager.ids.getString("at") + " " + body.get(lc));
        }
    }

    public void setBaseMsg(String baseMsg) {
        this.baseMsg = baseMsg;
    }

    public String getBaseMsg() {
        return baseMsg;
    }

    public void setDetailedMsg(String detailedMsg) {
        this.detailedMsg = detailedMsg;
    }

    public String getDetailedMsg() {
        return detailedMsg;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public StackTraceMsg[] getStackTraceMsg() {
        return stackTraceMsg;
    }

    public void setStackTraceMsg(String[] lines) {
        stackTraceMsg = new StackTraceMsg[lines.length];
        for (int lc = 0; lc < lines.length; lc++) {
            stackTraceMsg[lc] = new StackTraceMsg(" "
                    + ReportManager.ids.getString("at") + " "
                    + lines[lc].toString());
        }
    }

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing
     * ErrorMessageData.
     */
    public class StackTraceMsg {
        String stackMsg;

        public StackTraceMsg() {
        }

        public StackTraceMsg(String stackMsg) {
            this.stackMsg = stackMsg;
        }

        public String getStackMsg() {
            return stackMsg;
        }

        public void setStackMsg(String stackMsg) {
            this.stackMsg = stackMsg;
        }
    }
}
