package com.oblato.vpm.ui.config;

import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback {
    /**
     * These cloned objects and lists are handed to each access point dialog.
     */
    private WirelessRadioSettingsObj clonedRadioObj = null;
    private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = null;
    private ArrayList<VLANIfObj> clonedVlanList = null;
    private ArrayList<BridgeIfObj> clonedBridgeList = null;
    private ArrayList<LAIfObj> clonedLaList = null;
    private InterfaceObj clonedLoopbackIntfObj = null;
    private int interfaceMode = 2;

    // Channel range bookkeeping for the 5 GHz band: -1 means unspecified, -2 means disabled.
    protected class Mode5Channel {
        protected int firstChannelLow = -1;
        protected int lastChannelLow = -1;
        protected int increLow = -1;
        protected int firstChannelHight = -1;
        protected int lastChannelHight = -1;
        protected int increHight = -1;
        public WirelessRadioSettingsObj clonedRadioObj = null;

        public Mode5Channel(WirelessRadioSettingsObj clonedRadioObj) {
            this.clonedRadioObj = clonedRadioObj;
        }

        /**
         * Lists the first item (if it is not null), then the low band channels, then the high band
         * channels. A band is skipped when any of its values is negative, its increment is 0 or
         * first is past last. For example, low 36..48 step 4 gives "36", "40", "44", "48".
         */
        public Vector<String> calcChannelList(String first_item) {
            Vector<String> ret = new Vector<String>();

            // first item
            if (first_item != null)
                ret.add(first_item);

            // low band channels
            if ((this.firstChannelLow >= 0) && (this.lastChannelLow >= 0) && (this.increLow > 0) && (this.firstChannelLow <= this.lastChannelLow)) {
                int start = this.firstChannelLow;
                while (start <= this.lastChannelLow) {
                    // A channel of 0 still advances the loop but is not listed.
                    if (start > 0) {
                        ret.add(String.valueOf(start));
                    }
                    start += increLow;
                }
            }

            // high band channels
            if ((this.firstChannelHight >= 0) && (this.lastChannelHight >= 0) && (this.increHight > 0) && (this.firstChannelHight <= this.lastChannelHight)) {
                int start_hight = this.firstChannelHight;
                while (start_hight <= this.lastChannelHight) {
                    if (start_hight > 0) {
                        ret.add(String.valueOf(start_hight));
                    }
                    start_hight += increHight;
                }
            }

            return ret;
        }

        /**
         * Each addChannel method returns this so that calls can be chained. Every call narrows the
         * ranges further, so a chain lists only channels that every mode allows. clonedRadioObj
         * must not be null unless both bands are already disabled.
         */
        public Mode5Channel addChannel5A() {
            // The band is skipped if either its first or its last channel is -2.
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet a_ValidChanset = this.clonedRadioObj.getValChanSetModeA_5L();
                this.calcChannelValue(a_ValidChanset, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet a_ValidChanset = this.clonedRadioObj.getValChanSetModeA_5H();
                this.calcChannelValue(a_ValidChanset, true);
            }

            return this;
        }

        public Mode5Channel addChannel5AC() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT40();
                // The HT20 and HT40 sets are combined first, then combined with HT80. Only that
                // result narrows the range, never the three sets one by one.
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_combine = combineValidChannelSets(ac_ht20_valChanset,ac_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ac_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_ht80_combine = combineValidChannelSets(ac_ht20_ht40_combine,ac_ht80_valChanset);

                this.calcChannelValue(ac_ht20_ht40_ht80_combine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_combine = combineValidChannelSets(ac_ht20_valChanset,ac_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ac_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_ht80_combine = combineValidChannelSets(ac_ht20_ht40_combine,ac_ht80_valChanset);

                this.calcChannelValue(ac_ht20_ht40_ht80_combine, true);
            }
            return this;
        }

        public Mode5Channel addChannel5AX() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_combine = combineValidChannelSets(ax_ht20_valChanset,ax_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ax_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_ht80_combine = combineValidChannelSets(ax_ht20_ht40_combine,ax_ht80_valChanset);

                this.calcChannelValue(ax_ht20_ht40_ht80_combine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_combine = combineValidChannelSets(ax_ht20_valChanset,ax_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ax_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_ht80_combine = combineValidChannelSets(ax_ht20_ht40_combine,ax_ht80_valChanset);

                this.calcChannelValue(ax_ht20_ht40_ht80_combine, true);
            }
            return this;
        }

        public Mode5Channel addChannel5N() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_valChanset = this.clonedRadioObj.getValChanSetModeN_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet n_ht40_valChanset = this.clonedRadioObj.getValChanSetModeN_5L_HT40();
                // Mode N has no HT80 set here, so only HT20 and HT40 are combined.
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_ht40_comebine = combineValidChannelSets(n_ht20_valChanset,n_ht40_valChanset);

                this.calcChannelValue(n_ht20_ht40_comebine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_valChanset = this.clonedRadioObj.getValChanSetModeN_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet n_ht40_valChanset = this.clonedRadioObj.getValChanSetModeN_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_ht40_comebine = combineValidChannelSets(n_ht20_valChanset,n_ht40_valChanset);

                this.calcChannelValue(n_ht20_ht40_comebine, true);
            }
            return this;
        }

        /**
         * Narrows this band's range to its overlap with the given valid set: first becomes the
         * larger first, last the smaller last, and increment the smaller increment. For example, a
         * current 36..64 step 4 combined with a valid 40..165 step 8 gives 40..64 step 4. A null,
         * disabled or negative set marks the band -2, and every addChannel method then skips it,
         * so a disabled band stays disabled.
         */
        protected void calcChannelValue(WirelessRadioSettingsObj.ValidChannelSet validChannel, boolean high_band) {
            int now_first = -1;
            int now_last = -1;
            int now_incre = -1;
            int new_first = -2;
            int new_last = -2;
            int new_incre = -2;

            if (high_band) {
                now_first = this.firstChannelHight;
                now_last = this.lastChannelHight;
                now_incre = this.increHight;
            } else {
                now_first = this.firstChannelLow;
                now_last = this.lastChannelLow;
                now_incre = this.increLow;
            }

            // Any one bad value in the set disables the band. A partial set never narrows only
            // some of the three values.
            if ((validChannel == null) || (validChannel.getEnabled() == 0) || (validChannel.getFirstChannel() < 0) || (validChannel.getLastChannel() < 0)
                    || (validChannel.getIncrement() < 0)) {
                new_first = -2;
                new_last = -2;
                new_incre = -2;
            } else {
                if (now_first < 0) {
                    // if the first channel is unspecified, use the first channel in the list of valid channels
                    new_first = validChannel.getFirstChannel();
                } else {
                    // if both are specified, choose the larger one
                    new_first = Math.max(now_first, validChannel.getFirstChannel());
                }

                if (now_last < 0) {
                    new_last = validChannel.getLastChannel();
                } else {
                    new_last = Math.min(now_last, validChannel.getLastChannel());
                }

                if (now_incre < 0) {
                    new_incre = validChannel.getIncrement();
                } else {
                    new_incre = Math.min(now_incre, validChannel.getIncrement());
                }
            }

            if (high_band) {
                this.firstChannelHight = new_first;
                this.lastChannelHight = new_last;
                this.increHight = new_incre;
            } else {
                this.firstChannelLow = new_first;
                this.lastChannelLow = new_last;
                this.increLow = new_incre;
            }
        }
    }

    /**
     * Opens the access point dialog for one interface. num is passed through unchanged.
     */
    protected class AccessPointConfigBtnListener implements ActionListener {
        protected InterfaceObj intfObj;
        protected int num;

        public AccessPointConfigBtnListener(InterfaceObj intfObj, int num) {
            this.intfObj = intfObj;
            this.num = num;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            Container superContainer = Wireless2ConfigPane.this.getTopLevelAncestor();
            // The outer pane's fields are read when the button is pressed, not when the listener
            // is built. The dialog therefore gets whatever lists the pane holds at that moment.
            WirelessAccessPointDialog dlg =
                    createAPInterfaceConfigDlg(superContainer, this.intfObj, this.num, physicalAndWirelessIntfObjList, clonedVlanList, clonedBridgeList, clonedLaList, clonedLoopbackIntfObj,
                            interfaceMode);
            dlg.snapToOffCenter(superContainer);
            dlg.setVisible(true);

            // Only a return code of 0 redisplays the states. Any other code leaves the display as
            // it was.
            if (dlg.getReturnCode() == 0) {
                displayStates();
            }
        }

    }
}
