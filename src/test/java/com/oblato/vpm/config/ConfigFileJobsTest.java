package com.oblato.vpm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The Policy Manager file jobs through VPMConfigManager, joined to a VPMPropertyManager as the frame joins them. */
class ConfigFileJobsTest {

    @Test
    void newSaveOpenChangeSaveReopen() throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath()); // lib/products

        // File > New for a model: the built-in untitled.xml, then the frame's finishing steps
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");
        assertEquals("T80", ((SystemParamsObj) pm.getProp("system-parameters", "")).getForModel());
        assertNotNull(pm.getProp("alias", "Any-External"), "built-in aliases made from the template's interfaces");
        String file = new File(dir, "box.xml").getPath();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file);

        // File > Open (with the frame's finishing steps): unmodified; change a value, File > Save
        VPMPropertyManager pm2 = new VPMPropertyManager();
        pm2.blockingOpenFile(file);
        assertFalse(pm2.getConfigManager().isConfigChanged(), "a saved configuration opens unmodified");
        assertEquals("T80", ((SystemParamsObj) pm2.getProp("system-parameters", "")).getForModel());
        ((SystemParamsObj) pm2.getProp("system-parameters", "")).setSystemName("branch-7");
        ((VPMConfigManager) pm2.getConfigManager()).blockingSaveFile(file);

        // reopen and read the change back
        VPMPropertyManager pm3 = new VPMPropertyManager();
        ((VPMConfigManager) pm3.getConfigManager()).openFile(file);
        assertEquals("branch-7", ((SystemParamsObj) pm3.getProp("system-parameters", "")).getSystemName());
        assertNotNull(((ConfigHeaderObj) pm3.getProp(ConfigHeaderObj.TAG, "")).getForVersion());
    }

    @Test
    void saveForAnOsVersion() throws Exception {
        File dir = Files.createTempDirectory("pm-appdata").toFile();
        System.setProperty("APPDATA_TOP", dir.getPath());
        System.setProperty("COMMON_TOP", new File("002_com/src/main/resources").getAbsolutePath());
        VPMPropertyManager pm = new VPMPropertyManager();
        pm.blockingNewFile("untitled.xml", "T80");

        // File > Save > As Version "12.8": the steps VpmFrame.saveRapidDeployFile takes once the checks pass
        assertTrue(ConfigValidationUtils.validateFeatureCompatibility(pm, (result, obj) -> false, "12.8", null));
        pm.setVersionDependentProps("12.8");
        String file = new File(dir, "box-12.8.xml").getPath();
        ((VPMConfigManager) pm.getConfigManager()).blockingSaveFile(file);
        pm.setVersionDependentProps("reset_all_dependent_props");

        VPMPropertyManager pm2 = new VPMPropertyManager();
        ((VPMConfigManager) pm2.getConfigManager()).openFile(file);
        assertEquals("12.8.0", ((ConfigHeaderObj) pm2.getProp(ConfigHeaderObj.TAG, "")).getForVersion());
    }
}
