package com.oblato.fcd.indicator;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Fetches the process list once, then looks up each name in that response.
 */
public class ProcessIndicator extends Indicator {
    private static final Logger logger = Logger.getLogger(ProcessIndicator.class);

    @Override
    public void test(CommUtil comm, ArrayList<String> failedids, ArrayList<String> errorids) {
        ArrayList<Data> data = new ArrayList<Data>();
        data.add(new Data("13.3", "^FDC^3:?^7:C6H2==5", true));
        data.add(new Data("3.0", ",<H@C<6C^_i`."));
        // Two entries share id "3.0"; a match on either adds that id.
        data.add(new Data("3.0", ",<H@C<6C^`i`."));
        data.add(new Data("3.1", "^FDC^3:?^4A5"));
        data.add(new Data("3.2", "^FDC^3:?^4A50FA8C256"));
        
        WgXmlRpcResponse res;
        try {
            WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest(unscramble("^DJDE6>^E2D<D"));
            res = comm.sendRequest(req);
        } catch (Exception e) {
            logger.error("Error with test: 3.x");
            errorids.add("3.x");
            return;
        }
        

        for (Data dp : data) {
            logger.info("Running test: " + dp.id);
            String val = unscramble(dp.name);
            String key = unscramble("^DJDE6>^E2D<D^E2D<");
            // getValue gives null when no process has this name. val.equals(null) is false, so the
            // name counts as not running.
            String nodes = getValue(res, key + "[name=\"" + val + "\"]/name");

            if (dp.expected && !val.equals(nodes)) {
                logger.info("Missing expected results: " + dp.id);
            } else if (!dp.expected && val.equals(nodes)) {
                logger.info("Failed test: " + dp.id);
                failedids.add(dp.id);
            }
        }
    }
    
    private static class Data {
        String id;
        String name;
        boolean expected = false;
        
        public Data() {}
        
        public Data(String id, String name) {
            this(id, name, false);
        }
        
        public Data(String id, String name, boolean expected) {
            this.id = id;
            this.name = name;
            this.expected = expected;
        }
    }
}
