/*
 * Builds one frame that holds a card panel of wizard panes in a fixed order, a picture on the left
 * and Help, Back, Next and Cancel buttons below. turnToPage is the only way between pages: it asks
 * the current pane to keep its values, skips the panes that isPaneShown rules out for the
 * installed servers and earlier choices, then shows the target and sets the buttons for it. Panes
 * report whether their input is complete through notifyContentStatus, which drives Next. Finish,
 * or closing the window on a result page, ends the program, and so does Cancel on any other page.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The setup wizard of the servers installed on this machine. It finds the installed servers by
 * their programs under INSTALL_TOP, then walks through the panes that apply to them: welcome,
 * passphrases, management server, log server, quarantine server and WebBlocker settings, the
 * review, the configuration itself (ConfigPane) and the result. Every pane shares one SetupWizObj.
 */
public class SetupWizard extends JFrame implements ContentStatusListener
{
    static Logger logger = Logger.getLogger(SetupWizard.class);

    private final SetupWizObj setupWizObj = new SetupWizObj();
    private final ArrayList<WizardPane> panes = new ArrayList<WizardPane>();
    /**
     * -1 means no page is shown yet, so the first turnToPage(0) counts as forward and syncs no
     * pane.
     */
    private int currentPage = -1;

    private AdminPwdPane adminPwdPane;
    private ModePane modePane;
    private GateWayFireboxSelectionPane gatewayPane;
    private DVCPCAFireboxPane fireboxPane;
    private DVCPPropPane dvcpPane;
    private CAPropPane caPane;
    private LogServerIPPane logServerIPPane;
    private EncryptionKeyPane encryptionKeyPane;
    private QuarantineServerDomainPane qsDomainPane;
    private WebBlockerServerPane webBlockerPane;
    private ConfigPane configPane;
    private DonePane donePane;
    private UnFinishPane unFinishPane;

    private final JPanel pnlCenter = new JPanel(new CardLayout());
    private final JLabel lblImage = new JLabel();
    private final JButton btnBack = new JButton(Resource.getString(ResourceConst.SETUPWIZARD_BUTTON_BACK));
    private final JButton btnNext = new JButton(Resource.getString(ResourceConst.SETUPWIZARD_BUTTON_NEXT));
    private final JButton btnCancel = new JButton(Resource.getString(ResourceConst.DVCPSETPASSWORD_OBLATO_BUTTON_CANCEL));
    private final JButton btnHelp = new JButton(Resource.getString(ResourceConst.SETUPWIZARD_BUTTON_HELP));

    public SetupWizard()
    {
        super(Resource.getString("caproppane.mgmt.setupwizard"));
        // The panes read which servers are installed while they are built.
        findInstalledServers();
        jbInit();
        createPanes();
        // Width and height come from resource strings and must parse as integers, or the
        // constructor throws NumberFormatException.
        setSize(new Dimension(Integer.parseInt(Resource.getString(ResourceConst.WIDTH)),
                Integer.parseInt(Resource.getString(ResourceConst.HEIGHT))));
        setResizable(false);
        turnToPage(0);
    }

    /**
     * A server counts as installed when its program is present under INSTALL_TOP.
     */
    private void findInstalledServers()
    {
        // The flags are read only here, at start, so a server installed while the wizard is open
        // is not noticed.
        setupWizObj.setManagementServerInstalled(new File(ConfigConst.WMSERVER_EXE).exists());
        setupWizObj.setLogServerInstalled(new File(ConfigConst.WLSERVER_EXE).exists());
        setupWizObj.setReportServerInstalled(new File(ConfigConst.WRSERVER_EXE).exists());
        setupWizObj.setQuarantineServerInstalled(new File(ConfigConst.WQSERVER_EXE).exists());
        setupWizObj.setWebBlockerServerInstalled(new File(ConfigConst.WBSERVER_EXE).exists());
    }

    private void jbInit()
    {
        // The window's close box goes through cancel() instead of closing directly, so it follows
        // the same rules as the buttons.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        lblImage.setIcon(new ImageIcon(getClass().getResource(ConfigConst.ImageFile)));
        lblImage.setVerticalAlignment(JLabel.TOP);
        JPanel pnlWest = new JPanel(new BorderLayout());
        pnlWest.setBackground(Color.white);
        pnlWest.add(lblImage, BorderLayout.NORTH);

        // Each mnemonic is the first character of its resource string, which therefore must not be
        // empty.
        btnBack.setMnemonic(Resource.getString(ResourceConst.SETUPWIZARD_MNE_B).charAt(0));
        btnNext.setMnemonic(Resource.getString(ResourceConst.SETUPWIZARD_MNE_N).charAt(0));
        btnCancel.setMnemonic(Resource.getString(ResourceConst.SETUPWIZARD_MNE_C).charAt(0));
        btnHelp.setMnemonic(Resource.getString(ResourceConst.SETUPWIZARD_MNE_H).charAt(0));
        // Only the widths come from resources; the heights stay at the look and feel's preferred
        // heights.
        btnBack.setPreferredSize(new Dimension(Integer.parseInt(Resource.getString(ResourceConst.BACK_BUTTON_WIDTH)), btnBack.getPreferredSize().height));
        btnNext.setPreferredSize(new Dimension(Integer.parseInt(Resource.getString(ResourceConst.NEXT_BUTTON_WIDTH)), btnNext.getPreferredSize().height));
        btnCancel.setPreferredSize(new Dimension(Integer.parseInt(Resource.getString(ResourceConst.CANCEL_BUTTON_WIDTH)), btnCancel.getPreferredSize().height));
        btnBack.addActionListener(e -> turnToPage(currentPage - 1));
        btnNext.addActionListener(e -> nextAction());
        btnCancel.addActionListener(e -> cancel());
        // Help always opens the same link, whichever page is shown.
        btnHelp.addActionListener(e -> displayLink(ConfigConst.GATEWAY_FB));
        // Enter presses Next, so pressing it on a result page finishes the wizard.
        getRootPane().setDefaultButton(btnNext);

        int spacing = Integer.parseInt(Resource.getString(ResourceConst.SETUPWIZARD_BUTTON_SPACING));
        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlButton.setBorder(BorderFactory.createEmptyBorder(5, Integer.parseInt(Resource.getString(ResourceConst.BORDERSPACE_LEFT)), 5, 5));
        pnlButton.add(btnHelp);
        pnlButton.add(Box.createHorizontalStrut(spacing * 3));
        pnlButton.add(btnBack);
        pnlButton.add(Box.createHorizontalStrut(spacing));
        pnlButton.add(btnNext);
        pnlButton.add(Box.createHorizontalStrut(spacing));
        pnlButton.add(btnCancel);
        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
        pnlSouth.add(pnlButton, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlWest, BorderLayout.WEST);
        getContentPane().add(pnlCenter, BorderLayout.CENTER);
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
    }

    private void createPanes()
    {
        // The order of the addPane calls is the page order, since turnToPage moves by index. The
        // welcome pane must come first and unFinishPane last, because those two ends are never
        // skipped.
        addPane(new WelcomePane(this, setupWizObj));
        addPane(adminPwdPane = new AdminPwdPane(setupWizObj));
        addPane(modePane = new ModePane(setupWizObj));
        addPane(gatewayPane = new GateWayFireboxSelectionPane(setupWizObj, this));
        addPane(fireboxPane = new DVCPCAFireboxPane(setupWizObj));
        addPane(dvcpPane = new DVCPPropPane(setupWizObj));
        addPane(caPane = new CAPropPane(setupWizObj));
        addPane(logServerIPPane = new LogServerIPPane(setupWizObj));
        addPane(encryptionKeyPane = new EncryptionKeyPane(setupWizObj));
        addPane(qsDomainPane = new QuarantineServerDomainPane(setupWizObj));
        addPane(webBlockerPane = new WebBlockerServerPane(setupWizObj, this));
        addPane(new ReviewPane(setupWizObj));
        addPane(configPane = new ConfigPane(setupWizObj, this));
        addPane(donePane = new DonePane(setupWizObj));
        addPane(unFinishPane = new UnFinishPane(setupWizObj));
    }

    private void addPane(WizardPane pane)
    {
        panes.add(pane);
        // The pane name is the card key used by CardLayout.show, so every pane needs a different
        // name.
        pnlCenter.add(pane, pane.getPaneName());
        // Each pane reports through notifyContentStatus whether its input allows Next to be
        // pressed.
        pane.addContentStatusListener(this);
    }

    /**
     * Whether a pane has work to do for the servers installed and the choices made so far.
     */
    private boolean isPaneShown(WizardPane pane)
    {
        // mgmt holds when the management server is installed but not yet configured, and most
        // management panes depend on it alone.
        boolean mgmt = setupWizObj.isManagementServerInstalled() && !setupWizObj.isManagementServerConfigured();
        if (pane == adminPwdPane)
            return !WizardUtil.isWizardSuccess();
        if (pane == modePane || pane == gatewayPane || pane == dvcpPane || pane == logServerIPPane)
            return mgmt;
        if (pane == fireboxPane)
            return mgmt && setupWizObj.isGatewayPaneEnabled();
        // ConfigPane sets up the CA under the same condition.
        if (pane == caPane)
            return !setupWizObj.isModeReConfigureServer() || mgmt;
        // For example, a log server that is installed but already configured skips the encryption
        // key pane.
        if (pane == encryptionKeyPane)
            return setupWizObj.isLogServerInstalled() && !setupWizObj.isLogServerConfigured();
        if (pane == qsDomainPane)
            return setupWizObj.isQuarantineServerInstalled() && !setupWizObj.isQuarantineServerConfigured();
        if (pane == webBlockerPane)
            return setupWizObj.isWebBlockerServerInstalled() && !setupWizObj.isWebBlockerDatabaseDownloaded();
        // Only one of the two result panes is ever shown, chosen by the outcome stored in
        // setupWizObj.
        if (pane == donePane)
            return setupWizObj.getSuccess();
        if (pane == unFinishPane)
            return !setupWizObj.getSuccess();
        // The welcome, review and configuration panes have no condition, so they are always shown.
        return true;
    }

    /**
     * Shows the given page, or the nearest page beyond it in the same direction that applies.
     * Going forward the current pane must accept its values first; going back its values are kept
     * without checking. The configuration starts when its pane is reached.
     */
    public void turnToPage(int page)
    {
        // The direction comes from the requested page before any skipping, and it also tells the
        // current pane whether to check its values.
        boolean forward = page > currentPage;
        if (currentPage >= 0 && !panes.get(currentPage).syncValues(forward))
            return;
        // The first and last indexes are never skipped, so the walk always ends on a pane. For
        // example, with 15 panes, Next on the configuration pane at index 12 tries the done pane
        // at 13; if the run failed, the walk moves to 14, unFinishPane, and stops there.
        while (page > 0 && page < panes.size() - 1 && !isPaneShown(panes.get(page)))
            page += forward ? 1 : -1;
        // This is reached only for an index outside the list, and by then the current pane has
        // already synced its values.
        if (page < 0 || page >= panes.size())
            return;

        currentPage = page;
        WizardPane pane = panes.get(page);
        ((CardLayout) pnlCenter.getLayout()).show(pnlCenter, pane.getPaneName());
        // The picture shows only on the welcome page and on the two result pages.
        lblImage.setVisible(page == 0 || pane == donePane || pane == unFinishPane);
        boolean last = pane == donePane || pane == unFinishPane;
        // Back is disabled on the configuration pane so its run cannot be left, and on the result
        // pages, which also lose Cancel.
        btnBack.setEnabled(page > 0 && !last && pane != configPane);
        btnCancel.setEnabled(!last);
        btnNext.setText(Resource.getString(last ? ResourceConst.SETUPWIZARD_BUTTON_FINISH : ResourceConst.SETUPWIZARD_BUTTON_NEXT));
        btnNext.setMnemonic(Resource.getString(last ? ResourceConst.SETUPWIZARD_MNE_F : ResourceConst.SETUPWIZARD_MNE_N).charAt(0));
        // Both calls run on every visit, going back as well as forward.
        pane.populateValues();
        pane.initializeState();
        // The configuration runs only when its pane is reached going forward.
        if (forward && pane == configPane)
            pane.work();
    }

    private void nextAction()
    {
        WizardPane pane = panes.get(currentPage);
        if (pane == donePane || pane == unFinishPane) {
            // Finish lets the result pane keep its values, ignores what syncValues returns, and
            // then ends the program.
            pane.syncValues(true);
            System.exit(0);
        }
        turnToPage(currentPage + 1);
    }

    /**
     * Closing the window works like Cancel, and on the result page like Finish; while the
     * configuration runs it does nothing.
     */
    private void cancel()
    {
        WizardPane pane = panes.get(currentPage);
        // Cancel is disabled on a result page, so this pane check lets closing the window still
        // exit there, though without the syncValues call that Finish makes.
        if (btnCancel.isEnabled() || pane == donePane || pane == unFinishPane)
            System.exit(0);
    }

    public void notifyContentStatus(boolean stat)
    {
        btnNext.setEnabled(stat);
    }

    public void setNextBtn(boolean enable)
    {
        btnNext.setEnabled(enable);
    }

    public void setBackBtn(boolean enable)
    {
        btnBack.setEnabled(enable);
    }

    public void setCancelBtn(boolean enable)
    {
        btnCancel.setEnabled(enable);
    }

    /**
     * Hands the link to the Windows URL handler. Where it cannot be run the error is logged.
     */
    public static void displayLink(String link)
    {
        // Passing an array keeps the link as one argument with no shell parsing; where rundll32 is
        // missing, exec throws and the catch below logs the error.
        String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", link};
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            logger.error("Could not launch the help URL " + link);
            logger.error(e.getMessage(), e);
        }
    }

    public static void main(String[] args)
    {
        try {
            // Loads the wizard's settings file and sets the look and feel and fonts it names.
            AppLogging.initialize(QSAdminUIProperties.getInstance());
        } catch (Exception e) {
            // If the settings fail to load, the error is logged and the wizard still starts.
            logger.error(e.getMessage(), e);
        }
        // The frame is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SetupWizard wizard = new SetupWizard();
                wizard.setLocationRelativeTo(null);
                wizard.setVisible(true);
            }
        });
    }
}
