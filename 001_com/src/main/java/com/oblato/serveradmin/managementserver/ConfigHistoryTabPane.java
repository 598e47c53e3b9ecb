/*
 * Builds and runs a settings panel for three groups of server options: a limit on kept
 * configuration history, a comment template for saved changes, and ISMS title, disclaimer and logo
 * settings. The caller is expected to call populateData first, which takes a DVCPServerObj and an
 * ISMSObj from the mediator or fetches them through the XML-RPC client and caches them there, then
 * copies their values into the widgets. hasConfigHistoryModified compares the widgets with those
 * objects and records three change flags, while apply and ok validate the input and write the
 * widget values back into the same objects. Enabling of dependent controls is kept in step by
 * checkbox listeners and by updateUI. A chosen logo is uploaded as soon as it is picked, not when
 * the settings are applied.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.managementserver.data.DVCPServerObj;
import com.oblato.serveradmin.managementserver.data.ISMSObj;
import com.oblato.serveradmin.reportserver.AdminUIConst;
import com.oblato.serveradmin.util.FileChooserFactory;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.WGFileFilter;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

/**
 * Widgets are created in field initialisers and laid out once in jbInit. Their contents come from
 * dvcpServerObj and ismsObj, which stay null until populateData runs, so the comparing and saving
 * methods must not be called before it.
 */
public class ConfigHistoryTabPane extends JPanel
{
    private JCheckBox limitCheckBox = new JCheckBox(Resource
            .getString("limit.config.lbl"));
    private JLabel keepLbl = new JLabel(Resource.getString("keepLb"));
    private JLabel managedDevLbl = new JLabel(Resource
            .getString("managedDevLbl"));
    /**
     * Order matters: index 0 stands for history limit type 1 and index 1 for type 2, because
     * loading maps type 1 to index 0 and saving stores the index plus one.
     */
    private String[] historyOptions = new String[]{
            Resource.getString("revisionsLbl"),
            Resource.getString("mgBytesLbl")};
    /**
     * The initial text and 5-column width only hold until populateValues overwrites the text with
     * the stored limit.
     */
    private JTextField historyLimitField = new JTextField("30", 5);
    private JComboBox historyCombo = new JComboBox(historyOptions);

    /**
     * Largest history limit validateValues accepts; it is also formatted into the field's tooltip
     * and into the validation error message.
     */
    private final int HISTORY_LIMIT_MAX = 2047;

    private JCheckBox jCheckBoxSaveCommentsEnable = new JCheckBox();
    private JLabel commentTemplateLbl = new JLabel(Resource
            .getString("config.tab.comment_template"));
    private JTextArea commentTemplateArea = new JTextArea();
    private JScrollPane commentTemplateScrollPane = new JScrollPane(
            commentTemplateArea);

    // ISMS
    private JCheckBox chkISMSEnable = new JCheckBox();
    private JLabel lblISMSTitle = new JLabel(Resource
            .getString("config.isms.title"));
    private JTextField textISMSTitle = new JTextField();
    private JLabel lblISMSDisclaimer = new JLabel(Resource
            .getString("config.isms.disclaimer"));
    private JTextArea areaISMSDisclaimer = new JTextArea();
    private JScrollPane spISMSDisclaimer = new JScrollPane(areaISMSDisclaimer);
    private JCheckBox chkISMSLogoEnable = new JCheckBox();
    private JButton btnISMSLogo = new JButton(Resource
            .getString("config.isms.logo.btn"));

    private AdminUIMediator mediator;
    private AdminXMLRPCClient adminXmlClient;
    private ConsolidatedServerAdmin parent;
    /**
     * Shared by every instance because it is static. It is set to a random value from 0 to 99999
     * in the constructor and again each time populateData fetches fresh server data, and it is
     * passed along with that fetch.
     */
    private static int instance_lock;

    /**
     * Both objects are filled by populateData and then edited in place by setServerConfigData; the
     * widgets are compared against them to detect changes.
     */
    private DVCPServerObj dvcpServerObj;
    private ISMSObj ismsObj;
    /**
     * Set by hasConfigHistoryModified; ismsChanged is also raised by a successful logo upload.
     */
    private boolean dataChanged;
    private boolean commentChanged;
    private boolean ismsChanged;

    public ConfigHistoryTabPane(AdminUIMediator mediator,
                                ConsolidatedServerAdmin parent)
    {
        this.mediator = mediator;
        instance_lock = (int) (Math.random() * 100000);
        this.parent = parent;
        try
        {
            // Any failure while building the widgets is shown to the user instead of thrown, which
            // can leave a partly built panel.
            jbInit();
        } catch (Exception e)
        {
            ServerUtils.errorMessage(e.getMessage());
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        JPanel panel = new JPanel(new BorderLayout());

        panel.add(createServerTopPanel(), BorderLayout.NORTH);
        panel.add(createServerCenterPanel(), BorderLayout.CENTER);
        panel.add(createServerBottomSPanel(), BorderLayout.SOUTH);

        // Placing the stacked sections at NORTH keeps them at their preferred heights instead of
        // stretching them to fill the tab.
        this.add(panel, BorderLayout.NORTH);


    }

    private JPanel createServerTopPanel()
    {
        JPanel panel = new JPanel();
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);

        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(10, 0, 0, 0), BorderFactory
                .createTitledBorder(Resource.getString("config.history.tab"))));

        panel.add(limitCheckBox);

        panel.add(keepLbl);
        panel.add(historyLimitField);
        panel.add(historyCombo);
        panel.add(managedDevLbl);

        // The field and unit combo are editable only while limiting is on; updateUI and
        // populateValues apply the same rule when the panel is refreshed or loaded.
        limitCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                JCheckBox jb = (JCheckBox) ae.getSource();
                if (jb.isSelected())
                {
                    historyCombo.setEnabled(true);
                    historyLimitField.setEnabled(true);
                } else
                {
                    historyCombo.setEnabled(false);
                    historyLimitField.setEnabled(false);
                }
            }
        });
        String strKeepToolTip = MessageFormat.format(Resource
                .getString("keep.ToolTip"), HISTORY_LIMIT_MAX);
        historyLimitField.setToolTipText(strKeepToolTip);

		/* ==== LAYOUT ==== */
        addComponent(layout, SpringLayout.WEST, limitCheckBox, 5,
                SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, limitCheckBox, 5,
                SpringLayout.NORTH, panel);

        // Indented 25 pixels so the limit row sits under the checkbox; both labels are placed 8
        // pixels below it, 3 pixels lower than the field and combo at 5.
        addComponent(layout, SpringLayout.WEST, keepLbl, 25, SpringLayout.WEST,
                panel);
        addComponent(layout, SpringLayout.NORTH, keepLbl, 8,
                SpringLayout.SOUTH, limitCheckBox);

        addComponent(layout, SpringLayout.WEST, historyLimitField, 5,
                SpringLayout.EAST, keepLbl);
        addComponent(layout, SpringLayout.NORTH, historyLimitField, 5,
                SpringLayout.SOUTH, limitCheckBox);

        addComponent(layout, SpringLayout.WEST, historyCombo, 5,
                SpringLayout.EAST, historyLimitField);
        addComponent(layout, SpringLayout.NORTH, historyCombo, 5,
                SpringLayout.SOUTH, limitCheckBox);

        addComponent(layout, SpringLayout.WEST, managedDevLbl, 5,
                SpringLayout.EAST, historyCombo);
        addComponent(layout, SpringLayout.NORTH, managedDevLbl, 8,
                SpringLayout.SOUTH, limitCheckBox);

        // ===== dynamically set the parents size =====
        SpringLayout.Constraints pCons = layout.getConstraints(panel);
        // SpringLayout gives the container no height of its own, so its bottom edge is tied to the
        // bottom of the last label plus 15 pixels, letting the panel's preferred height follow its
        // rows.
        pCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15),
                layout.getConstraint(SpringLayout.SOUTH, managedDevLbl)));

        return panel;
    }

    private JPanel createServerCenterPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(0, 10));

        // create main container
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(10, 0, 0, 0), BorderFactory
                .createTitledBorder(Resource
                        .getString("config.tab.change_comments"))));

        // comment checkbox
        jCheckBoxSaveCommentsEnable.setBackground(UIManager
                .getColor("Panel.background"));
        jCheckBoxSaveCommentsEnable.setFont(new Font(Resource
                .getString("dvcpcaaddcrlippane.label.font"), Font.PLAIN, 11));
        jCheckBoxSaveCommentsEnable.setText(Resource
                .getString("dvcpcamanagerframe.comment.label"));
        panel.add(jCheckBoxSaveCommentsEnable, BorderLayout.NORTH);
        // The template area is editable only while saving comments is enabled.
        jCheckBoxSaveCommentsEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JCheckBox jb = (JCheckBox) e.getSource();
                jb.isSelected();
                commentTemplateArea.setEnabled(((JCheckBox) e.getSource())
                        .isSelected());
            }
        });

        // template container
        JPanel templateContainerPanel = new JPanel(new BorderLayout(0, 5));

        // add label
        templateContainerPanel.add(commentTemplateLbl, BorderLayout.NORTH);

        // configure scrollpane
        commentTemplateArea.setLineWrap(true);
        // Keeps the width the scroll pane would choose but fixes its preferred height at 90
        // pixels; the disclaimer box uses the same height.
        commentTemplateScrollPane.setPreferredSize(new Dimension(
                commentTemplateScrollPane.getPreferredSize().width, 90));
        templateContainerPanel.add(commentTemplateScrollPane,
                BorderLayout.CENTER);

        // add container for checkbox and label
        panel.add(templateContainerPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Thin wrapper over putConstraint: the compPos edge of component is placed compPadding pixels
     * away from the cmp2Pos edge of ref. Example: (WEST, field, 5, EAST, label) puts the field's
     * left edge 5 pixels right of the label.
     */
    private void addComponent(SpringLayout layout, String compPos,
                              Component component, int compPadding,
                              String cmp2Pos, Component ref)
    {
        layout.putConstraint(compPos, component, compPadding, cmp2Pos, ref);
    }

    private JPanel createServerBottomSPanel()
    {
        // This container includes the ISMS options
        this.chkISMSEnable.setBackground(UIManager.getColor("Panel.background"));
        this.chkISMSEnable.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), Font.PLAIN, 11));
        this.chkISMSEnable.setText(Resource.getString("config.isms.enable"));
        // Turning ISMS on or off gates the title, the disclaimer and the logo checkbox together.
        // The logo button also needs the logo checkbox, so it stays off when ISMS is on but the
        // logo is not.
        this.chkISMSEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JCheckBox jb = (JCheckBox) e.getSource();
                areaISMSDisclaimer.setEnabled(jb.isSelected());
                textISMSTitle.setEnabled(jb.isSelected());
                chkISMSLogoEnable.setEnabled(jb.isSelected());
                btnISMSLogo.setEnabled(jb.isSelected() && chkISMSLogoEnable.isSelected());
            }
        });

        this.chkISMSLogoEnable.setBackground(UIManager.getColor("Panel.background"));
        this.chkISMSLogoEnable.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), Font.PLAIN, 11));
        this.chkISMSLogoEnable.setText(Resource.getString("config.isms.logo"));
        this.chkISMSLogoEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JCheckBox jb = (JCheckBox) e.getSource();
                // Same two-condition rule as the ISMS checkbox listener, evaluated from the other
                // checkbox.
                btnISMSLogo.setEnabled(chkISMSEnable.isSelected() && jb.isSelected());
            }
        });

        this.btnISMSLogo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnImport_actionPerformed(e);
            }
        });

        this.areaISMSDisclaimer.setLineWrap(true);
        this.spISMSDisclaimer.setPreferredSize(new Dimension(spISMSDisclaimer.getPreferredSize().width, 90));

        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(10, 0, 0, 0), BorderFactory
                .createTitledBorder(Resource
                        .getString("config.isms.tab"))));

        panel.add(this.chkISMSEnable, BorderLayout.NORTH);

        JPanel panelTxt = new JPanel(new BorderLayout(0, 5));
        panelTxt.add(this.lblISMSTitle, BorderLayout.NORTH);
        panelTxt.add(this.textISMSTitle, BorderLayout.CENTER);

        JPanel panelDisc = new JPanel(new BorderLayout(0, 5));
        panelDisc.add(this.lblISMSDisclaimer, BorderLayout.NORTH);
        panelDisc.add(this.spISMSDisclaimer, BorderLayout.CENTER);

        JPanel panelDiscDet = new JPanel(new BorderLayout(0, 5));
        // The 20-pixel left inset indents the title and disclaimer under the ISMS checkbox.
        panelDiscDet.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        panelDiscDet.add(panelTxt, BorderLayout.NORTH);
        panelDiscDet.add(panelDisc, BorderLayout.CENTER);

        panel.add(panelDiscDet, BorderLayout.CENTER);

        JPanel panelLogo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.chkISMSLogoEnable.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
        panelLogo.add(this.chkISMSLogoEnable);
        panelLogo.add(this.btnISMSLogo);

        panel.add(panelLogo, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Runs when the logo button is pressed. Picks a file, checks it, reads it into memory and
     * uploads it at once through the mediator's XML-RPC client. The ISMS object then only records
     * a fixed logo name and the change flag, so apply and ok do not send the image again.
     */
    void btnImport_actionPerformed(ActionEvent e)
    {
        try
        {
            JFileChooser logoChooser = FileChooserFactory.instance(Path.getPath(Path.APPDOCS, ""));
            logoChooser.setDialogTitle(Resource.getString("config.isms.logo.chooser"));
            logoChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // The all-files choice stays available, so the PNG filter is only a default; the
            // extension test below decides what is accepted.
            logoChooser.setAcceptAllFileFilterUsed(true);
            logoChooser.addChoosableFileFilter(new WGFileFilter(".*[.]png", AdminUIConst.WEB_FILTER));
            logoChooser.setMultiSelectionEnabled(false);

            // Check to see if user selected a logo or if they hit cancel
            if (logoChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) // hit cancel or selected nothing
            {
                return;
            }

            // Check if file exists and has a valid image extension (jpg, jpeg, png, gif)
            File selectedFile = logoChooser.getSelectedFile();
            // A typed-in name can point at a file that does not exist, so existence is checked
            // before reading.
            if (!selectedFile.exists()) // the file doesn't exist.
            {
                Object[] args = {selectedFile};
                UtilDialog.error(this.getTopLevelAncestor(),
                        MessageFormat.format(
                                Resource.getString("adpane.filenotfound"),
                                args), Resource.getString("loggingpanel.error"));
                return;
            }

            String logoFileName = selectedFile.getName();
            // Case-insensitive test on the final extension: Logo.JPG and a.b.png pass, while
            // logo.bmp and logo.png.txt fail.
            if (!logoFileName.matches("(?i)^.*[.](jpg|jpeg|png|gif)$")) // not the proper extension on this file
            {
                String[] filterMsgArgs = {(logoFileName)};
                String filterMsg = MessageFormat.format(AdminUIConst.WEB_VALID_FILE_MSG2, (Object[]) filterMsgArgs);
                UtilDialog.error(this, filterMsg, AdminUIConst.ERROR);
                return;
            }

            // Files longer than 51200 bytes are refused before any bytes are read.
            if (selectedFile.length() > 51200L) // file too large
            {
                UtilDialog.error(this.getTopLevelAncestor(),
                        Resource.getString("adpane.filesizemsg"),
                        Resource.getString("loggingpanel.error"));
                return;
            }

            // Read the selected file
            byte[] logo_bytes = new byte[(int) selectedFile.length()];
            InputStream fis = new FileInputStream(selectedFile);
            fis.read(logo_bytes);
            fis.close();
            // The upload happens now, before the user applies the rest of the settings.
            mediator.getAdminXMLClient().setIsmsLogo(logo_bytes);

            // A non-empty logo name is what validateValues looks for when the logo checkbox is on,
            // so this line lets the logo requirement pass. The change flag keeps
            // hasConfigHistoryModified reporting a change even though no widget differs.
            this.ismsObj.setLogoName("isms.logo");
            this.setIsmsChanged(true);
        }
        catch (Throwable t)
        {
            ServerUtils.errorMessage(t.getMessage());
        }
    }

    /**
     * Enables or disables the whole panel. show gates every control, and each dependent control
     * also needs its parent checkbox, the same rules the listeners apply. Example: with show true,
     * ISMS on and logo off, the title, disclaimer and logo checkbox are enabled but the logo
     * button is not.
     */
    public void updateUI(boolean show)
    {
        limitCheckBox.setEnabled(show);
        if ((limitCheckBox.isSelected()) && (show))
        {
            historyLimitField.setEnabled(true);
            historyCombo.setEnabled(true);
        } else
        {
            historyLimitField.setEnabled(false);
            historyCombo.setEnabled(false);
        }

        jCheckBoxSaveCommentsEnable.setEnabled(show);
        commentTemplateArea.setEnabled(show
                && jCheckBoxSaveCommentsEnable.isSelected());

        this.chkISMSEnable.setEnabled(show);
        this.textISMSTitle.setEnabled(show && chkISMSEnable.isSelected());
        this.areaISMSDisclaimer.setEnabled(show && chkISMSEnable.isSelected());
        this.chkISMSLogoEnable.setEnabled(show && chkISMSEnable.isSelected());
        this.btnISMSLogo.setEnabled(show && chkISMSEnable.isSelected() && chkISMSLogoEnable.isSelected());
    }

    /**
     * Each object is fetched from the server only when the mediator does not hold one yet. A
     * fetched object is cached in the mediator when it is not null, so later reloads reuse it.
     * populateValues then dereferences both objects.
     */
    public void populateData()
    {
        adminXmlClient = mediator.getAdminXMLClient();
        if (mediator.getDVCPServerObj() == null)
        {
            // A new random lock value is drawn for each fresh fetch, passed to the server call and
            // stored on the returned object.
            instance_lock = (int) (Math.random() * 100000);

            dvcpServerObj = adminXmlClient.getDVCPServerValue(instance_lock);

            dvcpServerObj.setInstanceLock(instance_lock);
            if (dvcpServerObj != null)
            {
                mediator.setDVCPServerObj(dvcpServerObj);
            }
        } else
        {
            dvcpServerObj = mediator.getDVCPServerObj();
        }

        if (mediator.getISMSObj() == null)
        {
            ismsObj = adminXmlClient.getIsmsConfig();

            if (ismsObj != null)
            {
                mediator.setISMSObj(ismsObj);
            }
        } else
        {
            ismsObj = mediator.getISMSObj();
        }

        populateValues();
    }


    /**
     * Compares each widget with the loaded objects and records three separate flags. Within each
     * group an else-if chain stops at the first difference, which is enough because only a yes or
     * no is kept. Example: the field text "030" against a stored limit of 30 counts as changed,
     * because the comparison is on text.
     */
    public boolean hasConfigHistoryModified()
    {
        boolean bModified = false;

        if (this.dvcpServerObj.isHistoryLimitEnabled() != this.limitCheckBox
                .isSelected())
        {
            bModified = true;
        } else if (!String.valueOf(this.dvcpServerObj.getHistoryLimit())
                .equals(this.historyLimitField.getText()))
        {
            bModified = true;
        } else if (this.dvcpServerObj.getHistoryLimitType() != this.historyCombo
                .getSelectedIndex() + 1)
        {
            // The combo index is shifted by one to match the stored type, the same mapping that
            // setServerConfigData uses.
            bModified = true;
        }

        this.setDataChanged(bModified);

        boolean bCommentModified = false;
        if (this.dvcpServerObj.isbDVCPSaveCommentsEnabled() != this.jCheckBoxSaveCommentsEnable
                .isSelected())
        {
            bCommentModified = true;
        } else if (!this.dvcpServerObj.getDVCPCommentTemplate().equals(
                this.commentTemplateArea.getText()))
        {
            bCommentModified = true;
        }

        this.setCommentChanged(bCommentModified);

        // Starts from the existing flag so that a logo upload stays reported; within this class
        // the flag can be raised here but not cleared.
        boolean bISMSModified = this.isIsmsChanged();
        if (this.ismsObj.isEnable() != this.chkISMSEnable.isSelected())
        {
            bISMSModified = true;
        } else if (!this.textISMSTitle.getText().equals(this.ismsObj.getTitle()))
        {
            bISMSModified = true;
        } else if (!this.areaISMSDisclaimer.getText().equals(this.ismsObj.getDisclaimer()))
        {
            bISMSModified = true;
        } else if (this.ismsObj.isLogoEnable() != this.chkISMSLogoEnable.isSelected())
        {
            bISMSModified = true;
        }

        this.setIsmsChanged(bISMSModified);

        // Non-short-circuit or of three already computed values; true if any group changed.
        return bModified | bCommentModified | bISMSModified;
    }


    private void populateValues()
    {
        // Only type 1 maps to the first combo entry and every other stored value shows as the
        // second, so a stored type 3 would display as entry 1 and be saved back as 2.
        int HISTORY_TYPE = dvcpServerObj.getHistoryLimitType();

        limitCheckBox.setSelected(dvcpServerObj.isHistoryLimitEnabled());
        historyCombo.setSelectedIndex(HISTORY_TYPE == 1 ? 0 : 1);
        historyLimitField.setText(String.valueOf(dvcpServerObj
                .getHistoryLimit()));
        if (limitCheckBox.isSelected())
        {
            historyCombo.setEnabled(true);
            historyLimitField.setEnabled(true);
        } else
        {
            historyCombo.setEnabled(false);
            historyLimitField.setEnabled(false);
        }

        jCheckBoxSaveCommentsEnable.setSelected(dvcpServerObj
                .isbDVCPSaveCommentsEnabled());
        commentTemplateArea
                .setText(dvcpServerObj.getDVCPCommentTemplate());

        // The ISMS widgets are filled without adjusting their enabled state; updateUI or the
        // checkbox listeners set that.
        this.chkISMSEnable.setSelected(this.ismsObj.isEnable());
        this.textISMSTitle.setText(this.ismsObj.getTitle());
        this.areaISMSDisclaimer.setText(this.ismsObj.getDisclaimer());
        this.chkISMSLogoEnable.setSelected(this.ismsObj.isLogoEnable());
    }

    /**
     * Returns 0 after validating and writing the widgets into dvcpServerObj and ismsObj, or -1
     * when validation fails and nothing is written. The updated server object is stored back in
     * the mediator; neither this method nor ok calls the XML-RPC client.
     */
    public int apply()
    {
        if (validateValues())
        {
            setServerConfigData();
            mediator.setDVCPServerObj(dvcpServerObj);
        } else
        {
            return -1;
        }
        return 0;
    }

    /**
     * Stops at the first failing rule, shows its message, focuses the offending control and
     * returns false. The history limit is checked only while limiting is on, and the ISMS fields
     * only while ISMS is on.
     */
    private boolean validateValues()
    {
        if (this.limitCheckBox.isSelected())
        {
            try
            {
                // The order of the tests matters, because parseInt runs only on text that is all
                // digits. Examples: "" and "0" fail, "12a" fails the digit test, "2048" exceeds
                // the maximum, and "007" passes as 7. "99999999999" passes the digit test but
                // overflows int, which lands in the catch below with the same message.
                if ((this.historyLimitField.getText().length() == 0)
                        || (this.historyLimitField.getText().equals("0"))
                        || (!this.historyLimitField.getText().matches("\\p{Digit}+"))
                        || (Integer.parseInt(this.historyLimitField.getText()) > HISTORY_LIMIT_MAX))
                {
                    UtilDialog.error(this, MessageFormat.format(Resource
                            .getString("history.limit.msg"), HISTORY_LIMIT_MAX),
                            Resource.getString("dvcpcaadminpasswordpane.error"));
                    this.historyLimitField.requestFocusInWindow();
                    this.historyLimitField.selectAll();
                    return false;
                }
            } catch (NumberFormatException nfe)
            {
                UtilDialog.error(this, MessageFormat.format(Resource
                        .getString("history.limit.msg"), HISTORY_LIMIT_MAX),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.historyLimitField.requestFocusInWindow();
                this.historyLimitField.selectAll();
                return false;
            }
        }

        // Validate ISMS information -------------
        if (this.chkISMSEnable.isSelected())
        {
            String strISMSTitle = this.textISMSTitle.getText();
            // The title must contain something besides whitespace and be at most 60 characters
            // once trimmed; leading and trailing spaces do not count toward the limit.
            if ((strISMSTitle == null) || ("".equals(strISMSTitle.trim())))
            {
                UtilDialog.error(this, Resource.getString("config.isms.msg.titleEmpty"),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.textISMSTitle.requestFocusInWindow();
                this.textISMSTitle.selectAll();
                return false;
            }

            if (strISMSTitle.trim().length() > 60)
            {
                UtilDialog.error(this, Resource.getString("config.isms.msg.titleTooLong"),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.textISMSTitle.requestFocusInWindow();
                this.textISMSTitle.selectAll();
                return false;
            }

            String strISMSDisclaimer = this.areaISMSDisclaimer.getText();
            if ((strISMSDisclaimer == null) || ("".equals(strISMSDisclaimer.trim())))
            {
                UtilDialog.error(this, Resource.getString("config.isms.msg.disclaimerEmpty"),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.areaISMSDisclaimer.requestFocusInWindow();
                this.areaISMSDisclaimer.selectAll();
                return false;
            }

            // The disclaimer rules mirror the title's but allow up to 20000 trimmed characters.
            if (strISMSDisclaimer.trim().length() > 20000)
            {
                UtilDialog.error(this, Resource.getString("config.isms.msg.disclaimerTooLong"),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.areaISMSDisclaimer.requestFocusInWindow();
                this.areaISMSDisclaimer.selectAll();
                return false;
            }

            // A logo is required only when the logo checkbox is on; a name from the loaded server
            // data or from a successful upload satisfies it.
            if (this.chkISMSLogoEnable.isSelected() && (this.ismsObj.getLogoName() == null || this.ismsObj.getLogoName().length() == 0))
            {
                UtilDialog.error(this, Resource.getString("config.isms.msg.logoEmpty"),
                        Resource.getString("dvcpcaadminpasswordpane.error"));
                this.btnISMSLogo.requestFocusInWindow();
                return false;
            }
        }
        // -------------------------------------

        return true;
    }

    /**
     * Runs the same validate-and-write steps as apply, with the same 0 or -1 result.
     */
    public int ok()
    {
        if (validateValues()) // validate current input values
        {
            setServerConfigData();
            mediator.setDVCPServerObj(dvcpServerObj);
        } else
            return -1;

        return 0;
    }

    /**
     * Copies the widget values into the two shared objects; it is called only after validateValues
     * succeeds.
     */
    private void setServerConfigData()
    {
        try
        {
            dvcpServerObj.setHistoryLimit(Integer.parseInt(this.historyLimitField
                    .getText()));
        } catch (NumberFormatException nfe)
        {
            // Limiting is off, so the unvalidated text is dropped and the stored limit kept.
            this.historyLimitField.setText(String.valueOf(dvcpServerObj
                    .getHistoryLimit()));
        }
        // Combo index 0 is written as type 1 and index 1 as type 2.
        dvcpServerObj.setHistoryLimitType(this.historyCombo.getSelectedIndex() + 1);
        dvcpServerObj.setHistoryLimitEnable(limitCheckBox.isSelected());
        dvcpServerObj.setbDVCPSaveCommentsEnable(jCheckBoxSaveCommentsEnable
                .isSelected());

        // replace each tab with four spaces
        String strCommentTemplate = this.commentTemplateArea.getText().replace(
                "\t", "    ");
        // The tab-free text is written back into the area so the widget and the stored template
        // match, which keeps the next hasConfigHistoryModified from flagging it. Example:
        // "a<tab>b" is stored and shown as "a    b".
        this.commentTemplateArea.setText(strCommentTemplate);

        dvcpServerObj.setDVCPCommentTemplate(strCommentTemplate);

        this.ismsObj.setEnable(this.chkISMSEnable.isSelected());
        // The title is stored trimmed, while the disclaimer is stored as typed.
        this.ismsObj.setTitle(this.textISMSTitle.getText().trim());
        String disclaimerObj = this.areaISMSDisclaimer.getText();
        this.areaISMSDisclaimer.setText(disclaimerObj);
        this.ismsObj.setDisclaimer(disclaimerObj);
        this.ismsObj.setLogoEnable(this.chkISMSLogoEnable.isSelected());

    }

    public void setDataChanged(boolean bDataChanged)
    {
        this.dataChanged = bDataChanged;
    }

    public boolean isDataChanged()
    {
        return this.dataChanged;
    }

    public void setCommentChanged(boolean bCommentChanged)
    {
        this.commentChanged = bCommentChanged;
    }

    public boolean isCommentChanged()
    {
        return this.commentChanged;
    }

    /**
     * Also raised by a successful logo upload, and read back by hasConfigHistoryModified as its
     * starting value.
     */
    public void setIsmsChanged(boolean bIsmsChanged)
    {
        this.ismsChanged = bIsmsChanged;
    }

    public boolean isIsmsChanged()
    {
        return this.ismsChanged;
    }
}
