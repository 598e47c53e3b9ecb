/*
 * Builds the configuration tab set for the admin window, with a general settings tab added in
 * init, and forwards the window's button actions to that pane. Apply saves the pane, while the
 * validity check calls its apply. Cancel hides the parent window. The pane is created during
 * construction, so every forwarding method depends on init having run first.
 */
package com.oblato.serveradmin.webblockerserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;

import javax.swing.JTabbedPane;

/**
 *  Class creates applications tabbed panes
 */
public class ConfigurationTabbedPane extends JTabbedPane
{

        private GeneralSettingsPane generalSettingsPane;
        private LoggingPanel loggingPane;
        private ConsolidatedServerAdmin parent;

        public ConfigurationTabbedPane(ConsolidatedServerAdmin parent) {

                this.parent =  parent;
                init();
        }

        private void init() {

                addTab(AdminUIConst.GENERAL_SETTINGS_TAB, generalSettingsPane =
                                new GeneralSettingsPane());
        }

        public  void notifyOKAction() {
        }

        public void notifyApplyAction() {

                generalSettingsPane.save();
  }

        /**
         * status is never changed, so this returns 0 whatever apply does, unless apply throws.
         */
        public  int checkForValidData() {

                int status = 0;
                // inform all panes for the ok action
                generalSettingsPane.apply();

                return status;
        }

        public  void  notifyCancelAction() {

                parent.setVisible(false);
        }

        public void notifyHelpAction() {
        }

        public void updateUI(boolean start) {
                generalSettingsPane.updateUI(start);
  }

        /**
         * The dirty flag comes only from the general settings pane.
         */
        public boolean isPaneDirty() {
                if (generalSettingsPane.hasPaneChanged()) {
            return true;

        } else {

            return false;
        }
        }

        public void populateData() {
                generalSettingsPane.populateData();
        }

        public void refreshData() {

        }
}
