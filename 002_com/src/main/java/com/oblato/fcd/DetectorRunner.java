/*
 * Entry points for scanning one device or many, with an optional Management Server lookup of
 * device credentials. runSingle either scans in the calling thread and logs the result, or hands
 * its params to a single-device window. runMulti picks a thread limit and report file, then runs
 * runMboxScan directly (headless) or gives them to a multi-device window. runMboxScan sends every
 * device through a lookup pool (Management Server fetch) and then a scan pool, and blocks on a
 * latch until each device is counted down. The executors, latch, abort flag and detector list are
 * static, so abortMboxScan acts on whichever runMboxScan is running.
 */
package com.oblato.fcd;

import com.oblato.fcd.ui.DetectorFrame;
import com.oblato.fcd.ui.DetectorFrameMulti;
import com.oblato.util.WSMServer;

import java.io.File;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class DetectorRunner {

    private final static Logger logger = Logger.getLogger(DetectorRunner.class);

    /**
     * Reset to false at the start of each runMboxScan and set true by abortMboxScan. endReport
     * reads it to record whether the run was stopped early.
     */
    private static boolean abortedScan = false;

    //--multi mode---
    private static ThreadPoolExecutor lookupExecutor;
    private static ThreadPoolExecutor scanExecutor;
    /**
     * Sized to the device count. It lets runMboxScan wait for lookup and scan work spread across
     * two pools.
     */
    private static CountDownLatch latch;
    /**
     * Every Detector created by ScanTask is added here so abortMboxScan can call stopScan on scans
     * already running. A Vector is used because scan-pool threads add to it concurrently.
     */
    private static final Vector<Detector> detectorThreads = new Vector<>();

    public static void runSingle(DetectorParams params) {
        boolean wsm = params.useWsm;

        // The downloaded params replace the input. Only fbId, _uid and headless are carried over,
        // so other input fields such as the WSM settings do not reach the scan.
        if (wsm){
            params = getParamsFromMS(params);
            if (params == null){
                String msg = "Unable to get device information from Management Server";
                logger.error(msg);
                return;
            }
        }

        if (params.headless) {
            // A halted scan (refused login, no connection) reports its message instead of a result.
            Detector detector = new Detector(params, (st, msg, logLine) -> {
                if (st.halt && msg != null) logger.error("Scan halted: " + msg);
            });
            DetectorStatus status = detector.scanFirebox();
            if (status != null && !status.halt){
                logger.info(status);
                DetectorReporter.logResult(status);
            }

        } else {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                logger.error("Error setting look and feel", ex);
            }
            new DetectorFrame(params, wsm);
        }
    }

    public static void runMulti(DetectorParams[] paramsArray, String filePath, boolean headless) {
        // The default of 20 applies to each of the two pools, so up to twice this many threads may
        // run. A non-numeric property value fails parseInt, is logged, and the default is kept.
        int maxThreads = 20;
        try{
            String val = System.getProperty("WG_FCD_MAX_THREADS");
            if (val != null) {
                maxThreads = Integer.parseInt(val);
            }
        } catch (Exception e){
            logger.info("Unsupported WG_FCD_MAX_THREADS value: "+System.getProperty("WG_FCD_MAX_THREADS"));
        }

        if (filePath.isEmpty()){
            // Without a given path, the report is named from the current UTC time in the pattern
            // yyyyMMdd'T'HHmmss plus ".report.csv".
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss").withZone(ZoneId.of("UTC"));
            String now = df.format(ZonedDateTime.now(ZoneOffset.UTC).toInstant());
            filePath = DetectorReporter.getFilePath(now + ".report.csv");
        }

        File reportf = DetectorReporter.createReportFile(filePath);

        if (headless){
            // Progress updates are ignored, so each device should write one report row. A halted
            // scan with a message is written as an "Error:" row. A halted scan without a message
            // writes nothing.
            Detector.DetectorNotifier notifierCb = (status, errorMsg, skipped) -> {
                if (status.inProgress) {
                    return;
                }

                if (status.halt && errorMsg != null) {
                    DetectorReporter.updateReport(reportf, status, "Error: "+errorMsg);
                    logger.info("Scan halted (" + status.sn + "): " + errorMsg);
                } else if (!status.halt) {
                    DetectorReporter.logResult(status);
                    DetectorReporter.updateReport(reportf, status, null);
                    logger.info(status);
                }
            };

            runMboxScan(paramsArray, reportf, maxThreads, notifierCb);
        } else {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                logger.error("Error setting look and feel", ex);
            }
            new DetectorFrameMulti(paramsArray, reportf, maxThreads);
        }
    }


    /**
     * Scans all given devices and blocks until every scan has finished or was aborted.
     * @param notifierCb This callback will be called multiple times: scan update & scan done & internal error
     */
    public static void runMboxScan(DetectorParams[] paramsArray, File reportf, int maxThreads,
                                   Detector.DetectorNotifier notifierCb) {

        // Cleared before the pools exist, so an abort from an earlier run does not mark this
        // report as aborted.
        abortedScan = false;

        DetectorReporter.startReport(reportf);
        // Lookups and scans use separate pools, so slow Management Server lookups do not hold
        // threads that scans need, and the reverse.
        lookupExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(maxThreads);
        scanExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(maxThreads);

        // One count per device. A DetectorTask that cannot proceed counts down itself; otherwise
        // the ScanTask it submits counts down in its finally block.
        latch = new CountDownLatch(paramsArray.length);

        for (DetectorParams params : paramsArray) {
            lookupExecutor.submit(new DetectorTask(scanExecutor, params, latch, notifierCb));
        }

        try {
            // Once the latch reaches zero, shutdownNow drains any queued tasks. A non-empty list
            // means tasks were still queued after all counts were used up.
            latch.await();
            List<Runnable> l = lookupExecutor.shutdownNow();
            if (l.size() != 0){
                logger.error("Leftover lookup tasks in executor: "+l.size());
            }
            l = scanExecutor.shutdownNow();
            if (l.size() != 0){
                logger.error("Leftover scan tasks in executor: "+l.size());
            }

        } catch (InterruptedException ex) {
            logger.error(ex.getMessage(), ex);
        }
        DetectorReporter.endReport(reportf, abortedScan);

        // Called only after endReport, so the callback sees a finished report file.
        notifierCb.scanComplete();
    }

    /**
     * call this method to stop the scan
     */
    public static void abortMboxScan() {
        // Set first so that endReport, reached once runMboxScan's await returns, records the
        // abort. shutdownNow interrupts running pool threads and drops queued tasks, and stopScan
        // asks each started Detector to stop.
        abortedScan = true;
        logger.info("Stopping scan");
        lookupExecutor.shutdownNow();
        scanExecutor.shutdownNow();
        for (Detector detector : detectorThreads) {
            detector.stopScan();
        }
        try {
            if (!lookupExecutor.awaitTermination(30, TimeUnit.SECONDS))
                logger.info("Timeout waiting for lookup threadpool to shutdown");
            if (!scanExecutor.awaitTermination(30, TimeUnit.SECONDS))
                logger.info("Timeout waiting for scanner threadpool to shutdown");
        } catch (Exception e) {
            logger.error("Error waiting for cleanup", e);
        }
        // Queued tasks dropped by shutdownNow never count down. Draining the latch here releases
        // runMboxScan's await, which may also be a little before the pools finish if the 30-second
        // waits timed out.
        while (latch.getCount() > 0) {
            latch.countDown();
        }
    }


    /**
     * Returns null when the Management Server download fails. The result holds the device
     * credentials, IP, name, serial number and firmware, with fbId, _uid and headless copied from the
     * input.
     */
    private static DetectorParams getParamsFromMS(DetectorParams params){
        logger.info("Connecting to WSMServer "+params.wsmIp+"; user="+params.wsmUsername+"; device="+params.fbId);
        //connect to MS
        WSMServer server = new  WSMServer(params.wsmIp, params.wsmUsername, params.wsmPassword, params.wsmSessionId);
        server.setCurrentDeviceId(params.fbId);
        server.setCurrentDeviceIp(params.fbIp);

        // On failure the reason is read from getLastError before returning null. Both callers
        // treat null as a halted device.
        boolean done = server.downloadDevicesPasswords();
        if (!done){
            logger.error("Error downloading Firebox info from Management Server: "+server.getLastError());
            //unable to connect to Management server
            return null;
        }
        DetectorParams fboxParams = DetectorParams.createFbParams(server.getCurrentDeviceRWUser(),
                server.getCurrentDeviceRWPass(), server.getCurrentDeviceIp());
        fboxParams.fbName = server.getCurrentDeviceName();
        fboxParams.fbSn = server.getCurrentDeviceSN();
        fboxParams.fbVersion = server.getCurrentDeviceFirmware();
        fboxParams.fbId = params.fbId;
        fboxParams._uid = params._uid;
        fboxParams.headless = params.headless;

        return fboxParams;
    }


    /**
     * Lookup stage for one device. It fetches params from the Management Server, reports them
     * through paramsUpdated, and then queues a ScanTask on the scan pool.
     */
    private static class DetectorTask implements Runnable {

        private final ThreadPoolExecutor scanExecutor;
        private DetectorParams params;
        private final Detector.DetectorNotifier notifierCb;
        private final CountDownLatch latch;

        DetectorTask(ThreadPoolExecutor scanExecutor, DetectorParams params, CountDownLatch latch,
                     Detector.DetectorNotifier cb) {
            this.scanExecutor = scanExecutor;
            this.params = params;
            this.latch = latch;
            this.notifierCb = cb;
        }

        @Override
        public void run() {
            try {

                // Multi mode always queries the Management Server for every device, whether or not
                // useWsm is set.
                DetectorParams prms = getParamsFromMS(params);
                if (prms == null){
                    // A halted, done status built from the original params still carries fbName,
                    // fbIp, fbSn, fbId and _uid for the report row.
                    DetectorStatus st = new DetectorStatus(params);
                    st.done = true;
                    st.halt = true;
                    notifierCb.statusUpdated(st, "Unable to get info from Management Server", false);
                    latch.countDown();
                    return;
                }

                params = prms;

                notifierCb.paramsUpdated(prms);

                if (params.fbIp == null || params.fbIp.isEmpty()){
                    DetectorStatus st = new DetectorStatus(params);
                    st.done = true;
                    st.halt = true;
                    notifierCb.statusUpdated(st, "No IP Address", false);

                    latch.countDown();
                    return;
                }


                // An interrupt from abortMboxScan stops the device here and counts it down instead
                // of queuing a scan.
                if (!Thread.currentThread().isInterrupted()) {
                    Runnable task = new ScanTask(params, latch, notifierCb);
                    scanExecutor.submit(task);
                } else {
                    latch.countDown();
                }

            } catch (Exception ex) {
                // This also covers submit failing on a scan pool already shut down by an abort.
                // The latch is still counted down so runMboxScan does not wait forever.
                logger.error(ex.getMessage(), ex);
                latch.countDown();
            }
        }

    }

    /**
     * Scan stage for one device. It always counts down the shared latch in finally, whether the
     * scan completes, halts or throws.
     */
    private static class ScanTask implements Runnable {

        private final DetectorParams params;
        private final Detector.DetectorNotifier notifierCb;
        private final CountDownLatch latch;

        ScanTask(DetectorParams params, CountDownLatch latch, Detector.DetectorNotifier cb) {
            this.params = params;
            this.latch = latch;
            this.notifierCb = cb;
        }

        @Override
        public void run() {
            Detector detector = null;
            try {
                detector = new Detector(params, notifierCb);
                // Registered before scanning starts so abortMboxScan can reach a scan that is in
                // progress.
                detectorThreads.add(detector);
                detector.scanFirebox();
            } catch (Exception ex) {
                // When a scan throws, any open appliance session is logged out before the error is
                // logged.
                if (detector != null && detector.getComm() != null) {
                    detector.getComm().logoutAppliance();
                }
                logger.error(ex.getMessage(), ex);
            } finally {
                latch.countDown();
            }
        }

    }

}
