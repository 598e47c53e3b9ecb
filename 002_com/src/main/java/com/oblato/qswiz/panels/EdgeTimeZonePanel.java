/*
 * Wizard page for the Edge's time zone. A static block builds the drop-down labels, and a parallel
 * table of GMT offsets, from QSWizard.TIMEZONE_IDS. panelShown loads the stored index and daylight
 * saving flag from wizard.appConfig into the controls, and verifyPanel writes them back and always
 * allows Next.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Page where the user picks the Edge's time zone and daylight saving. The choice is stored in
 * appConfig.edgeTimeZone as an index into TIME_ZONES.
 */
public class EdgeTimeZonePanel extends AbstractTitleWizPanel {
    /**
     * Names shown in the drop down, one per entry of QSWizard.TIMEZONE_IDS.
     */
    public static final String[] TIME_ZONES = new String[QSWizard.TIMEZONE_IDS.length];
    /**
     * GMT offset in seconds of each zone, written to options.time.gmtoffset. The device numbers its
     * zones from 1, so time_zone[i + 1] belongs to TIME_ZONES[i] and time_zone[0] is unused.
     */
    public static final int[] time_zone = new int[QSWizard.TIMEZONE_IDS.length + 1];

    static {
        for (int i = 0; i < TIME_ZONES.length; i++) {
            // getRawOffset is the standard offset in milliseconds, without daylight saving, so
            // dividing by 1000 gives seconds; an id that TimeZone does not know resolves to GMT
            // and gives 0.
            int offset = TimeZone.getTimeZone(QSWizard.TIMEZONE_IDS[i]).getRawOffset() / 1000;
            int abs = Math.abs(offset) / 60;
            // Example: -18000 seconds gives abs = 300 minutes, so 300 / 60 = 5 hours and 300 % 60
            // = 0 minutes, and the label begins "(GMT-05:00)"; 19800 gives "(GMT+05:30)".
            TIME_ZONES[i] = String.format("(GMT%s%02d:%02d) %s", offset < 0 ? "-" : "+", abs / 60, abs % 60, QSWizard.TIMEZONE_IDS[i]);
            // The offsets are shifted by one, so time_zone[0] keeps its default of 0.
            time_zone[i + 1] = offset;
        }
    }

    private JComboBox cmbTimeZone;
    private JCheckBox chkDaylight;

    public EdgeTimeZonePanel(QSWizard wizard) {
        super(wizard, Resource.getString("edgetimezonepanel.title"));
    }

    protected void init() {
        cmbTimeZone = new JComboBox(TIME_ZONES);
        chkDaylight = new JCheckBox(Resource.getString("edgetimezonepanel.daylight"));
    }

    protected JPanel getContentsPane() {
        JPanel cp = new JPanel(new GridBagLayout());
        // A gridwidth of 0 is REMAINDER, so the description spans the rest of the row.
        cp.add(new CTextArea(Resource.getString("edgetimezonepanel.descr"), this), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        cp.add(new JLabel(Resource.getString("edgetimezonepanel.timezone")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
        cp.add(cmbTimeZone, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        cp.add(chkDaylight, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // The strut takes all extra height (weighty 1.0), which keeps the rows at the top.
        cp.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        return cp;
    }

    protected int getNextPanelId() {
        return QSWizard.PANEL_MANAGEMENT_SERVER;
    }

    protected boolean verifyPanel(boolean showError) {
        // The stored value is the combo index i, and its offset is time_zone[i + 1].
        wizard.appConfig.edgeTimeZone = cmbTimeZone.getSelectedIndex();
        wizard.appConfig.edgeDaylightSavings = chkDaylight.isSelected();
        return true;
    }

    protected void panelShown() {
        // The stored index must be -1 or within TIME_ZONES; any other value makes JComboBox throw
        // IllegalArgumentException.
        cmbTimeZone.setSelectedIndex(wizard.appConfig.edgeTimeZone);
        chkDaylight.setSelected(wizard.appConfig.edgeDaylightSavings);
        // Calling verifyPanel here also writes the values just loaded back into appConfig, and
        // because it returns true, Next is enabled.
        actionNext.setEnabled(verifyPanel(false));
    }
}
