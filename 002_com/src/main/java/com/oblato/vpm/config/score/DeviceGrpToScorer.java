/*
 * Reuses inherited device-group scoring, changing only the name that score() stamps on each
 * IntScore.
 */
package com.oblato.vpm.config.score;

public class DeviceGrpToScorer extends DeviceGrpScorer {
    public static final String NAME = "pandora.devicegroup.to";

    public String getName() {
        return NAME;
    }
}
