/*
 * Reuses inherited device-group scoring, changing only the name that score() stamps on each
 * IntScore.
 */
package com.oblato.vpm.config.score;

public class DeviceGrpFromScorer extends DeviceGrpScorer {
    public static final String NAME = "pandora.devicegroup.from";

    public String getName() {
        return NAME;
    }
}
