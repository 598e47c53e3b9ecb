package com.oblato.fcd.indicator;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Lists one directory and checks the file whose name equals Data.name: its size field (index 4)
 * must equal Data.size exactly. If no such file is listed, nothing is reported.
 */
public class FileSizeIndicator extends Indicator {
    private static final Logger logger = Logger.getLogger(FileSizeIndicator.class);

    @Override
    public void test(CommUtil comm, ArrayList<String> failedids, ArrayList<String> errorids) {
        ArrayList<Path> paths = new ArrayList<Path>();
        paths.add(new Path("^6E4^CF?=6G6=^c", new Path.Data[] {
            new Path.Data("2.0", "$d`2C>=65", 93)
        }));
        

        for (Path path : paths) {
            try {
                WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest(unscramble("^DJDE6>^7D^=:DE"));
                req.addParam(unscramble("A2E9"), unscramble(path.path));
                req.setXmlResponse(false);

                String raw = comm.sendRequest(req).getRawResult();
                for (Path.Data data : path.dataList) {
                    logger.info("Running test: " + data.id);
                    // Inside the lambda, return skips only the current line, like continue in a
                    // loop.
                    raw.lines().forEach(line -> {
                        String[] parts = line.split("\\s+");
                        if (parts.length != 9) {
                            logger.error("Unexpected output from test " + data.id + ". Skipping...");
                            if (!errorids.contains(data.id)) {
                                errorids.add(data.id);
                            }
                            return;
                        }
                        if (unscramble(data.name).equals(parts[8])) {
                            // A non-numeric size throws NumberFormatException out of forEach. The
                            // catch below then records it under the first id of the path.
                            int size = Integer.parseInt(parts[4]);
                            if (size != data.size) {
                                logger.info("Failed test: " + data.id);
                                failedids.add(data.id);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // An error about a missing directory is ignored; any other exception adds the
                // first id of the path to errorids.
                boolean skipError = (e instanceof MessangerException && e.getMessage().contains("No such directory"));
                if (!skipError) {
                    logger.error("Error with test " + path.dataList[0].id + ": " + e);
                    errorids.add(path.dataList[0].id);
                }
            }
        }
    }
    
    private static class Path {
        String path;
        Data[] dataList;
        
        protected Path(String p, Data[] d) {
            path = p;
            dataList = d;
        }
        
        private static class Data {
            String id;
            String name;
            int size;
            boolean expected = false;
            
            protected Data() {}
            
            protected Data(String i, String n, int s) {
                this(i, n, s, false);
            }
            
            protected Data(String i, String n, int s, boolean e) {
                id = i;
                name = n;
                size = s;
                expected = e;
            }
        }
    }
}
