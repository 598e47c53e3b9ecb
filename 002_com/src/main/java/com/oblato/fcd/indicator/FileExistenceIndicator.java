package com.oblato.fcd.indicator;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Lists directories on the device and checks the file-name column of each listing against the
 * names in Path.Data. Finding an unexpected name adds its id to failedids. Malformed output or a
 * failed request adds an id to errorids.
 */
public class FileExistenceIndicator extends Indicator {
    private static final Logger logger = Logger.getLogger(FileExistenceIndicator.class);

    @Override
    public void test(CommUtil comm, ArrayList<String> failedids, ArrayList<String> errorids) {
        ArrayList<Path> paths = new ArrayList<Path>();
        paths.add(new Path("^3:?", new Path.Data[] {
            new Path.Data("13.0", "3FDJ3@I\\C6=", true)
        }));
        paths.add(new Path("^FDC^3:?", new Path.Data[] {
            new Path.Data("0.0", "4A5"),
            new Path.Data("0.3", "D>3")
        }));
        // Two entries share id "5.3", so finding either name reports the same id.
        paths.add(new Path("^", new Path.Data[] {
            new Path.Data("0.1", "C@@E7D0478"),
            new Path.Data("5.0", "-]3@7?]Y", false, true),
            new Path.Data("5.1", "-]A>7?]Y", false, true),
            new Path.Data("5.2", "]347?"),
            new Path.Data("5.3", "@FE0=@8"),
            new Path.Data("5.3", "@FE0=@80r|s")
        }));
        // suppressError is true here, so a 500 response with the given message is not logged by
        // the request. It is still thrown and reaches the catch below.
        paths.add(new Path("^A6?5:?8^3:?", true, new Path.Data[] {
            new Path.Data("1.0", "3FDJ3@I\\C6=")
        }));
        paths.add(new Path("^A6?5:?8^=:3", true, new Path.Data[] {
            new Path.Data("1.1", "=:3A2>]D@]_"),
            new Path.Data("1.2", "=:3A2>0>:D4]D@]_"),
            new Path.Data("1.3", "=:34]D@]e")
        }));
        

        for (Path path : paths) {
            try {
                WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest(unscramble("^DJDE6>^7D^=:DE"));
                req.addParam(unscramble("A2E9"), unscramble(path.path));
                req.setXmlResponse(false);

                String raw;
                // Both branches send the same request; the flag only changes how that one
                // exception is logged.
                if (path.suppressError) {
                    req.setSuppressXmlRpcExceptionLog(new WgXmlRpcRequest.ExceptionSpec(500, unscramble("}@ DF49 5:C64E@CJ")));
                    raw = comm.sendRequest(req).getRawResult();
                } else {
                    raw = comm.sendRequest(req).getRawResult();
                }
                
                for (Path.Data data : path.dataList) {
                    boolean atleastOne = false;
                    logger.info("Running test: " + data.id);
                    // Every line must split into exactly 9 whitespace-separated fields, and the
                    // name is field 8. Any other line is skipped, and the id goes into errorids
                    // only once because of the contains check.
                    for (String line : raw.lines().collect(Collectors.toList())) {
                        String[] parts = line.split("\\s+");
                        if (parts.length != 9) {
                            logger.error("Unexpected output from test " + data.id + ". Skipping...");
                            if (!errorids.contains(data.id)) {
                                errorids.add(data.id);
                            }
                            continue;
                        }
                        if (data.expected) {
                            if (isMatch(parts[8], data.name, data.regex)) {
                                atleastOne = true;
                            }
                        } else {
                            if (isMatch(parts[8], data.name, data.regex)) {
                                logger.info("Failed test: " + data.id);
                                // There is no duplicate check here, so an id is added once per
                                // matching line.
                                failedids.add(data.id);
                            }
                        }
                    }
                    // A missing expected name is only logged; neither list is changed.
                    if (data.expected && !atleastOne) {
                        logger.error("Missing expected results: " + data.id);
                    } 
                }
            } catch (Exception e) {
                // A MessangerException about a missing directory is dropped silently, because an
                // absent directory is an allowed outcome.
                boolean skipError = (e instanceof MessangerException && e.getMessage().contains("No such directory"));
                if (!skipError) {
                    // The whole path reports under the id of its first entry.
                    logger.error("Error with test " + path.dataList[0].id + ": " + e);
                    errorids.add(path.dataList[0].id);
                }
            }
        }
    }
    
    /**
     * With a regex, String.matches must match all of left, not just part of it. The stored name is
     * unscrambled on every call. If either argument is null, the call logs and returns false.
     */
    private boolean isMatch(String left, String right, boolean isRegex) {
        if (left != null && right != null) {
            return isRegex ? left.matches(unscramble(right)) : left.equals(unscramble(right));
        }
        logger.error("Invalid parameters to isMatch()");
        return false;
    }
    
    private static class Path {
        String path;
        boolean suppressError;
        Data[] dataList;
        
        protected Path(String p, Data[] d) {
            this(p, false, d);
        }
        protected Path(String p, boolean s, Data[] d) {
            path = p;
            suppressError = s;
            dataList = d;
        }
        
        /**
         * By default finding the name counts as a failure (expected false) and the comparison is
         * exact equality (regex false).
         */
        private static class Data {
            String id;
            String name;
            boolean expected = false;
            boolean regex = false;
            
            protected Data() {}
            
            protected Data(String i, String n) {
                this(i, n, false);
            }
            
            protected Data(String i, String n, boolean e) {
                this(i, n, e, false);
            }
            
            protected Data(String i, String n, boolean e, boolean r) {
                id = i;
                name = n;
                expected = e;
                regex = r;
            }
        }
    }
}
