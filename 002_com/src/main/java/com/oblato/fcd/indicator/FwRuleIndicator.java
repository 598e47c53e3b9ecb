package com.oblato.fcd.indicator;

import com.oblato.fcd.comm.CommUtil;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Has the device create a rule file, reads its content, deletes it, and then searches that
 * content. Each regex runs case-insensitively, and with MULTILINE, ^ and $ match at every line.
 */
public class FwRuleIndicator extends Indicator {
    private static final Logger logger = Logger.getLogger(FwRuleIndicator.class);

    @Override
    public void test(CommUtil comm, ArrayList<String> failedids, ArrayList<String> errorids) {
        ArrayList<Data> data = new ArrayList<Data>();
        data.add(new Data("13.4", "/]Y\\p u~#(p#s \\; 9@DE:=60D:E6D05DE04964<S", true));
        data.add(new Data("4.0", "/]Y\\p x}!&% \\A E4A \\> E4A \\\\5A@CE W-5ZX \\; prrt!%S"));
        data.add(new Data("4.1", "/]Y\\p ~&%!&% \\A E4A \\> E4A \\\\5A@CE W-5ZX \\; prrt!%S"));

        // The same scrambled file name must be used by all four calls (delete, create, get,
        // delete).
        String name = "7:C6H2==]:AE";
        // Remove a leftover rule file first; failure here is not fatal
        try {
            // A non-"ok" reply is turned into an exception and swallowed, so the create step below
            // always runs.
            WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest(unscramble("^7:C6H2==^D?2AD9@E^56=6E6"));
            req.addParam(unscramble("7:=6"), unscramble(name));
            req.setXmlResponse(false);

            WgXmlRpcResponse res = comm.sendRequest(req);
            if (!"ok".equals(res.getRawResult())) {
                throw new RuntimeException("Unexpected Firebox response for 4.x: " + res.getRawResult());
            }
        } catch (Exception e) {
            logger.info("Init of test not needed: 4.x");
        }

        // Create the rule file, read its content and delete it again
        String content;
        // Any failure in create, get or delete ends the indicator without adding to errorids. The
        // return also keeps content from being read unassigned.
        try {
            WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest(unscramble("^7:C6H2==^D?2AD9@E^4C62E6"));
            req.addParam(unscramble("7:=6"), unscramble(name));
            req.setXmlResponse(false);

            WgXmlRpcResponse res = comm.sendRequest(req);
            if (!"ok".equals(res.getRawResult())) {
                throw new RuntimeException("Unexpected Firebox response for 4.x: " + res.getRawResult());
            }

            req = WgXmlRpcRequest.createStatusRequest(unscramble("^7:C6H2==^D?2AD9@E^86E"));
            req.addParam(unscramble("7:=6"), unscramble(name));

            res = comm.sendRequest(req);
            // The value is read under the same key that named the status request.
            content = res.getSingleValue(unscramble("^7:C6H2==^D?2AD9@E^86E"));

            req = WgXmlRpcRequest.createActionRequest(unscramble("^7:C6H2==^D?2AD9@E^56=6E6"));
            req.addParam(unscramble("7:=6"), unscramble(name));
            req.setXmlResponse(false);

            res = comm.sendRequest(req);
            if (!"ok".equals(res.getRawResult())) {
                throw new RuntimeException("Unexpected Firebox response for 4.x: " + res.getRawResult());
            }
        } catch (Exception e) {
            logger.error("Unable to run optional test: 4.x");
            return;
        }

        for (Data dp : data) {
            logger.info("Running test: " + dp.id);
            // find() accepts a match anywhere in the content.
            boolean found = Pattern.compile(unscramble(dp.regex), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(content).find();
            // A missing expected pattern is only logged; failedids is not changed.
            if (dp.expected && !found) {
                logger.info("Missing expected results: " + dp.id);
            } else if (!dp.expected && found) {
                logger.info("Failed test: " + dp.id);
                failedids.add(dp.id);
            }
        }
    }
    
    private static class Data {
        String id;
        String regex;
        boolean expected = false;
        
        public Data() {}
        
        public Data(String id, String regex) {
            this(id, regex, false);
        }
        
        public Data(String id, String regex, boolean expected) {
            this.id = id;
            this.regex = regex;
            this.expected = expected;
        }
    }
}
