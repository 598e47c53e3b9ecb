/*
 * Runs an external command configured for a UI event, looked up by event name in the shared
 * properties. The configured command line is split on whitespace, and the event object's text is
 * appended as one more argument. Events whose names end in "start" launch on the calling thread,
 * others from a new thread. No launched process is waited on.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.VpmProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ScriptHandler implements UIEventListener {
    private Logger logger = Logger.getLogger(ScriptHandler.class);
    private VpmProperties props = null;

    /**
     * If the properties fail to load, props stays null and uiEvent then ignores every event.
     */
    public ScriptHandler() {
        try {
            props = VpmProperties.getInstance();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public void uiEvent(UIEvent e) {
        if (props == null) {
            return;
        }
        String exec = props.getEventExec(e.getEvent());
        if (exec == null) {
            return;
        }
        // cmdArray is built before exec is extended. The quoted form only goes to the log; the
        // object text is passed unquoted as a single argument even if it contains spaces.
        String[] cmdArray = buildCommand(exec, e.getEventObj());
        if (e.getEventObj() != null) {
            exec += " \"" + e.getEventObj().toString() + "\"";
        }
        logger.info("Event " + e.getEvent() + " exec: " + exec);
        if (e.getEvent().endsWith("start")) {
            try {
                Runtime.getRuntime().exec(cmdArray);
            } catch (IOException ex) {
                logger.error("Unable to launch " + exec + ": " + ex);
            }
        } else {
            ThreadedExec tex = new ThreadedExec(cmdArray, exec);
            tex.start();
        }
    }

    /**
     * StringTokenizer splits only on whitespace and ignores quotes, so run "a b" yields the three
     * tokens run, "a and b".
     */
    private static String[] buildCommand(String exec, Object obj) {
        StringTokenizer st = new StringTokenizer(exec);
        List<String> args = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            args.add(st.nextToken());
        }
        if (obj != null) {
            args.add(obj.toString());
        }
        return args.toArray(new String[args.size()]);
    }

    private class ThreadedExec extends Thread {
        private String command = null;
        private String[] cmdArray = null;

        public ThreadedExec(String[] args, String cmd) {
            cmdArray = args;
            command = cmd;
        }

        public void run() {
            try {
                Runtime.getRuntime().exec(cmdArray);
            } catch (IOException e) {
                logger.error("Unable to launch " + command + ": " + e);
            }
        }
    }
}
