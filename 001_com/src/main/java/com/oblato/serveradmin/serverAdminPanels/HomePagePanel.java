package com.oblato.serveradmin.serverAdminPanels;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.Server;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Each inner block gets an explicit SOUTH constraint. Without one, SpringLayout would give that
 * block no usable preferred height, and the next block would be drawn on top of it.
 */
public class HomePagePanel extends JPanel {

	/**
	 * The parent is set once in the constructor and must be non-null before init runs. init reads
	 * the server list from it, and every link's click handler calls back into it.
	 */
	ConsolidatedServerAdmin parent;

	/**
	 * The field is assigned before init() is called because init and its click handlers need
	 * parent. Swapping the order would make parent.getServers() throw a NullPointerException.
	 */
	public HomePagePanel(ConsolidatedServerAdmin parent) {
		this.parent = parent;
		init();
	}

	/**
	 * init replaces the layout and adds children without removing any existing ones. Calling it a
	 * second time would add a second full set of blocks to the same panel.
	 */
	public void init() {
		SpringLayout layout = new SpringLayout();
		setLayout(layout);
		// The array must hold at least one non-null entry. servers[0] is read below without a
		// length check, so an empty array throws ArrayIndexOutOfBoundsException, and a null entry
		// fails inside createServerPanel.
		Server servers[] = parent.getServers();
		// manageUsersPanel and footerPanel are built and added before the server blocks, so in the
		// container's child order they come before the servers. Their vertical position comes only
		// from the constraints set further down, not from the order they were added.
		JPanel introPanel = createIntroPanel();
		JPanel manageUsersPanel = createManageUsersPanel();
		JPanel footerPanel = createFooterPanel();

		setBackground(Color.WHITE);
		add(introPanel);
		add(manageUsersPanel);
		add(footerPanel);
		// Each block gets the same three edge constraints. West sits 5 px inside the panel's west
		// edge, east sits 1 px beyond the panel's east edge, and north is attached either to the
		// top or to the block above it.
		addComponent(layout, "West", introPanel, 5, "West", this);
		addComponent(layout, "North", introPanel, 0, "North", this);
		addComponent(layout, "East", introPanel, 1, "East", this);

		// Server panels are stacked one below the other, starting under the intro panel
		JPanel lastServerPanel;
		// The first server is handled outside the loop because it anchors to introPanel's south
		// edge rather than to another server block. With servers of length 1, the loop below does
		// nothing and lastServerPanel stays this block.
		lastServerPanel = createServerPanel(servers[0]);
		add(lastServerPanel);
		addComponent(layout, "West", lastServerPanel, 5, "West", this);
		addComponent(layout, "North", lastServerPanel, 10, "South", introPanel);
		addComponent(layout, "East", lastServerPanel, 1, "East", this);

		// Each pass places a new block 10 px below lastServerPanel and then advances that
		// reference. With three servers, block 2 hangs under block 1 and block 3 under block 2.
		for (int i = 1; i < servers.length; i++) {
			JPanel serverPanel = createServerPanel(servers[i]);
			add(serverPanel);
			addComponent(layout, "West", serverPanel, 5, "West", this);
			addComponent(layout, "North", serverPanel, 10, "South", lastServerPanel);
			addComponent(layout, "East", serverPanel, 1, "East", this);
			lastServerPanel = serverPanel;
		}

		// The manage-users block attaches to whichever server block was placed last, so it always
		// follows the full server list.
		addComponent(layout, "West", manageUsersPanel, 5, "West", this);
		addComponent(layout, "North", manageUsersPanel, 10, "South", lastServerPanel);
		addComponent(layout, "East", manageUsersPanel, 1, "East", this);

		addComponent(layout, "West", footerPanel, 5, "West", this);
		// The footer keeps a larger 40 px gap from the manage-users block, compared with 10 px
		// between the other blocks.
		addComponent(layout, "North", footerPanel, 40, "South", manageUsersPanel);
		addComponent(layout, "East", footerPanel, 1, "East", this);

		// The panel's own south edge is set to the footer's bottom plus 35. If the footer ends at
		// y=600, the panel's preferred height becomes 635, which is what lets an enclosing
		// container size or scroll to the whole stack.
		layout.getConstraints(this).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(35), layout.getConstraint(SpringLayout.SOUTH, footerPanel)));

	}

	/**
	 * Creates the welcome block: a bold 15 pt title with 10 px of empty space above it, followed
	 * by a wrapped description.
	 */
	private JPanel createIntroPanel() {
		JPanel introPanel = new JPanel();
		SpringLayout layout = new SpringLayout();
		introPanel.setLayout(layout);
		JLabel csmTitleLabel = new JLabel(Resource.getString("csm.homepanel.welcome"));
		csmTitleLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 15));
		csmTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		introPanel.setBackground(Color.WHITE);

		// The description text comes from Resource.getString with the info key, and the title and
		// body fonts use the family name stored under csm.dialog.font.
		JTextArea csmDescriptionTextArea = new JTextArea(Resource.getString("csm.homepanel.info"));

		// The preferred size fixes the description at 500 x 20 px. The layout reserves only that
		// height, however many lines the wrapped text would need.
		csmDescriptionTextArea.setPreferredSize(new Dimension(500, 20));
		csmDescriptionTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		csmDescriptionTextArea.setLineWrap(true);
		csmDescriptionTextArea.setWrapStyleWord(true);
		introPanel.add(csmTitleLabel);
		introPanel.add(csmDescriptionTextArea);
		addComponent(layout, "West", csmTitleLabel, 10, "West", introPanel);
		addComponent(layout, "North", csmTitleLabel, 5, "North", introPanel);
		addComponent(layout, "West", csmDescriptionTextArea, 10, "West", introPanel);
		// The description starts 10 px below the title's bottom edge. Its west edge uses the same
		// 10 px inset as the title, so the two line up on the left.
		addComponent(layout, "North", csmDescriptionTextArea, 10, "South", csmTitleLabel);
		// The block's south edge is the description's bottom plus 40. For example, title top 5,
		// height 25 and gap 10 put the description at 40 to 60, which makes the block 100 px tall.
		layout.getConstraints(introPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(40), layout.getConstraint(SpringLayout.SOUTH, csmDescriptionTextArea)));
		return introPanel;
	}

	/**
	 * Thin wrapper over SpringLayout.putConstraint that sets edge anchor of c to lie dist pixels
	 * past edge anchor1 of rel. The string literals "West", "East", "North" and "South" used
	 * throughout equal the SpringLayout edge constants. A negative dist moves the edge left or up.
	 */
	private void addComponent(SpringLayout sl, String anchor, Component c, int dist, String anchor1, Component rel) {
		sl.putConstraint(anchor, c, dist, anchor1, rel);
	}

	/**
	 * Creates a management-server block with the same structure as every server block. It has a
	 * bold 13 pt title with an icon, a 550 x 35 wrapped text area with fixed filler text, a blue
	 * "manage" link, a blue help link and a horizontal separator.
	 */
	private JPanel createManagementServerPanel() {
		JPanel managementServerPanel = new JPanel();
		managementServerPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		managementServerPanel.setLayout(layout);

		JLabel mgmtServerLabel = new JLabel(Resource.getString("csm.tree.managementserver"));
		JTextArea mgmtDetailTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		managementServerPanel.add(mgmtServerLabel);
		managementServerPanel.add(mgmtDetailTextArea);
		managementServerPanel.add(manageServerLabel);
		managementServerPanel.add(helpLabel);
		managementServerPanel.add(separator);

		mgmtDetailTextArea.setPreferredSize(new Dimension(550, 35));
		mgmtDetailTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		mgmtDetailTextArea.setLineWrap(true);
		mgmtDetailTextArea.setWrapStyleWord(true);
		mgmtServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		// Icons are loaded as classpath resources through this class's getResource, so each image
		// path must exist in the built jar under those absolute paths.
		mgmtServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/mgmt_server.png")));
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));
		manageServerLabel.setForeground(Color.BLUE);
		// MouseListener requires all five methods, so the unused ones stay empty. Only a completed
		// click selects the manage-servers node in the parent; pressing, releasing, entering or
		// leaving does nothing.
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		// The help label is only coloured blue like a link. No listener is attached to it, so
		// clicking it has no effect.
		helpLabel.setForeground(Color.BLUE);

		addComponent(layout, "West", mgmtServerLabel, 10, "West", managementServerPanel);
		addComponent(layout, "North", mgmtServerLabel, 5, "North", managementServerPanel);

		// The text area and the links sit at a 28 px inset, indented 18 px past the title's 10 px
		// inset so they appear under the title text next to its icon.
		addComponent(layout, "West", mgmtDetailTextArea, 28, "West", managementServerPanel);
		addComponent(layout, "North", mgmtDetailTextArea, 10, "South", mgmtServerLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", managementServerPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", mgmtDetailTextArea);
		// The help link is placed 300 px to the right of the manage link's east edge. If the
		// manage link ends at x=150, help starts at x=450, so its position depends on how long the
		// localized manage text is.
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", mgmtDetailTextArea);

		// With dist -85 the separator's east edge stops 85 px short of the block's right edge. Its
		// west edge sits 15 px in, so it spans the width minus 100 px.
		addComponent(layout, "East", separator, -85, "East", managementServerPanel);
		// The separator's top is measured from the manage link's top, not its bottom, so a taller
		// link font would narrow the 55 px gap between them.
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", managementServerPanel);

		// The block's height ends 20 px below the separator. The outer layout reads this south
		// edge when it hangs the next block beneath this one.
		layout.getConstraints(managementServerPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));
		return managementServerPanel;
	}

	/**
	 * Creates the block for a single server. The title and description text come from
	 * s.getServerName() and s.getServerDescription(). Every server uses the same icon, help2 for
	 * the manage link and the same click target, so all server blocks look alike apart from their
	 * text.
	 */
	private JPanel createServerPanel(Server s) {
		JPanel serverPanel = new JPanel();
		serverPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		serverPanel.setLayout(layout);

		// s must be non-null, since both getters are called on it right away.
		JLabel serverLabel = new JLabel(s.getServerName());
		JTextArea serverTextArea = new JTextArea(s.getServerDescription());
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		serverPanel.add(serverLabel);
		serverPanel.add(serverTextArea);
		serverPanel.add(manageServerLabel);
		serverPanel.add(helpLabel);
		serverPanel.add(separator);

		// As in the intro block, the description height is fixed at 35 px, so a long server
		// description wraps within 550 px and is given only that height.
		serverTextArea.setPreferredSize(new Dimension(550, 35));
		serverTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		serverTextArea.setLineWrap(true);
		serverTextArea.setWrapStyleWord(true);
		serverLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		serverLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/log_server.png")));
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		manageServerLabel.setForeground(Color.BLUE);
		// Every server's link calls the same parent.selectManageServersNode(); nothing from s is
		// passed along, so the click does not say which server was chosen.
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		helpLabel.setForeground(Color.BLUE);
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", serverLabel, 10, "West", serverPanel);
		addComponent(layout, "North", serverLabel, 5, "North", serverPanel);

		addComponent(layout, "West", serverTextArea, 28, "West", serverPanel);
		addComponent(layout, "North", serverTextArea, 10, "South", serverLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", serverPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", serverTextArea);
		// The help link and the manage link share one north constraint, 10 px below the text area,
		// so they sit on the same row.
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", serverTextArea);

		// These are the same separator rules as in the management block: right edge 85 px inside
		// the block, left edge 15 px in, and top 55 px below the manage link's top.
		addComponent(layout, "East", separator, -85, "East", serverPanel);
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", serverPanel);

		// As in each sibling builder, the south edge is the separator's bottom plus 20. Removing
		// this line would stop the next block in init from stacking under this one correctly.
		layout.getConstraints(serverPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));
		return serverPanel;
	}

	/**
	 * Creates a log-server block with a fixed title key and filler text. It otherwise uses the
	 * same layout, fonts and click behaviour as createServerPanel, including the log_server icon.
	 */
	private JPanel createLogServerPanel() {
		JPanel logServerPanel = new JPanel();
		logServerPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		logServerPanel.setLayout(layout);

		JLabel logServerLabel = new JLabel(Resource.getString("csm.tree.logserver"));
		JTextArea logServerTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		logServerPanel.add(logServerLabel);
		logServerPanel.add(logServerTextArea);
		logServerPanel.add(manageServerLabel);
		logServerPanel.add(helpLabel);
		logServerPanel.add(separator);

		logServerTextArea.setPreferredSize(new Dimension(550, 35));
		logServerTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		logServerTextArea.setLineWrap(true);
		logServerTextArea.setWrapStyleWord(true);
		logServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		logServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/log_server.png")));
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		manageServerLabel.setForeground(Color.BLUE);
		// This handler also selects the manage-servers node and does not target the log server
		// specifically.
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		helpLabel.setForeground(Color.BLUE);
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", logServerLabel, 10, "West", logServerPanel);
		addComponent(layout, "North", logServerLabel, 5, "North", logServerPanel);

		addComponent(layout, "West", logServerTextArea, 28, "West", logServerPanel);
		addComponent(layout, "North", logServerTextArea, 10, "South", logServerLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", logServerPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", logServerTextArea);
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", logServerTextArea);

		addComponent(layout, "East", separator, -85, "East", logServerPanel);
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", logServerPanel);

		layout.getConstraints(logServerPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));
		return logServerPanel;
	}

	/**
	 * Creates a report-server block laid out like the other server blocks, with the report_server
	 * icon and a fixed title key.
	 */
	private JPanel createReportServerPanel() {
		JPanel reportServerPanel = new JPanel();
		reportServerPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		reportServerPanel.setLayout(layout);

		JLabel reportServerLabel = new JLabel(Resource.getString("csm.tree.reportserver"));
		JTextArea reportServerTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		reportServerPanel.add(reportServerLabel);
		reportServerPanel.add(reportServerTextArea);
		reportServerPanel.add(manageServerLabel);
		reportServerPanel.add(helpLabel);
		reportServerPanel.add(separator);

		reportServerTextArea.setPreferredSize(new Dimension(550, 35));
		reportServerTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		reportServerTextArea.setLineWrap(true);
		reportServerTextArea.setWrapStyleWord(true);
		reportServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		reportServerLabel
				.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/report_server.png")));
		manageServerLabel.setForeground(Color.BLUE);
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		helpLabel.setForeground(Color.BLUE);
		// Here the manage link's font and icon are set after the listener is attached. The order
		// has no effect on the result, because font, icon and listener are independent properties
		// of the label.
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", reportServerLabel, 10, "West", reportServerPanel);
		addComponent(layout, "North", reportServerLabel, 5, "North", reportServerPanel);

		addComponent(layout, "West", reportServerTextArea, 28, "West", reportServerPanel);
		addComponent(layout, "North", reportServerTextArea, 10, "South", reportServerLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", reportServerPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", reportServerTextArea);
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", reportServerTextArea);

		addComponent(layout, "East", separator, -85, "East", reportServerPanel);
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", reportServerPanel);

		layout.getConstraints(reportServerPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));
		return reportServerPanel;
	}

	/**
	 * Creates a quarantine-server block with the quarantine_server icon. Its layout offsets and
	 * SOUTH rule match the report-server block exactly.
	 */
	private JPanel createQuarantineServerPanel() {
		JPanel quarantineServerPanel = new JPanel();
		quarantineServerPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		quarantineServerPanel.setLayout(layout);

		JLabel quarantineServerLabel = new JLabel(Resource.getString("csm.tree.quarantineserver"));
		JTextArea quarantineServerTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		quarantineServerPanel.add(quarantineServerLabel);
		quarantineServerPanel.add(quarantineServerTextArea);
		quarantineServerPanel.add(manageServerLabel);
		quarantineServerPanel.add(helpLabel);
		quarantineServerPanel.add(separator);

		quarantineServerTextArea.setPreferredSize(new Dimension(550, 35));
		quarantineServerTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		quarantineServerTextArea.setLineWrap(true);
		quarantineServerTextArea.setWrapStyleWord(true);
		quarantineServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		quarantineServerLabel
				.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/quarantine_server.png")));
		manageServerLabel.setForeground(Color.BLUE);
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		helpLabel.setForeground(Color.BLUE);
		// The font and icon are set after the listener here too, which gives the same result as
		// setting them first.
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", quarantineServerLabel, 10, "West", quarantineServerPanel);
		addComponent(layout, "North", quarantineServerLabel, 5, "North", quarantineServerPanel);

		addComponent(layout, "West", quarantineServerTextArea, 28, "West", quarantineServerPanel);
		addComponent(layout, "North", quarantineServerTextArea, 10, "South", quarantineServerLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", quarantineServerPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", quarantineServerTextArea);
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", quarantineServerTextArea);

		addComponent(layout, "East", separator, -85, "East", quarantineServerPanel);
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", quarantineServerPanel);

		layout.getConstraints(quarantineServerPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));
		return quarantineServerPanel;
	}

	/**
	 * Creates a web-blocker-server block with the webblocker_server icon. Its structure is the
	 * same as the other fixed-kind server builders.
	 */
	private JPanel createWebBlockerServerPanel() {
		JPanel webBlockerServerPanel = new JPanel();
		webBlockerServerPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		webBlockerServerPanel.setLayout(layout);

		JLabel webBlockerServerLabel = new JLabel(Resource.getString("csm.tree.webblockerserver"));
		JTextArea webBlockerServerTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.homepanel.manageserver"));
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		webBlockerServerPanel.add(webBlockerServerLabel);
		webBlockerServerPanel.add(webBlockerServerTextArea);
		webBlockerServerPanel.add(manageServerLabel);
		webBlockerServerPanel.add(helpLabel);
		webBlockerServerPanel.add(separator);

		webBlockerServerTextArea.setPreferredSize(new Dimension(550, 35));
		webBlockerServerTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		webBlockerServerTextArea.setLineWrap(true);
		webBlockerServerTextArea.setWrapStyleWord(true);
		webBlockerServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		webBlockerServerLabel
				.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/webblocker_server.png")));
		manageServerLabel.setForeground(Color.BLUE);
		manageServerLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				parent.selectManageServersNode();
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}

		});
		helpLabel.setForeground(Color.BLUE);
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", webBlockerServerLabel, 10, "West", webBlockerServerPanel);
		addComponent(layout, "North", webBlockerServerLabel, 5, "North", webBlockerServerPanel);

		addComponent(layout, "West", webBlockerServerTextArea, 28, "West", webBlockerServerPanel);
		addComponent(layout, "North", webBlockerServerTextArea, 10, "South", webBlockerServerLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", webBlockerServerPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", webBlockerServerTextArea);
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", webBlockerServerTextArea);

		addComponent(layout, "East", separator, -85, "East", webBlockerServerPanel);
		addComponent(layout, "North", separator, 55, "North", manageServerLabel);
		addComponent(layout, "West", separator, 15, "West", webBlockerServerPanel);

		// The south edge is again the separator's bottom plus 20, so this block would stack the
		// same way as the others if placed by init.
		layout.getConstraints(webBlockerServerPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, separator)));

		return webBlockerServerPanel;
	}

	/**
	 * Creates the manage-users block. It is the only inner block without a separator, so its
	 * height is measured from the links instead.
	 */
	private JPanel createManageUsersPanel() {
		JPanel manageUsersPanel = new JPanel();
		manageUsersPanel.setBackground(Color.WHITE);

		SpringLayout layout = new SpringLayout();
		manageUsersPanel.setLayout(layout);

		JLabel manageUsersLabel = new JLabel(Resource.getString("csm.tree.manage.users"));
		JTextArea manageUsersTextArea = new JTextArea(
				"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Phasellus a risus. Maecenas at elit nec elit cursus malesuada. Quisque vulputate risus a erat. Ut sollicitudin arcu id lacus. ");
		// This link's text is the manage-users title with "..." appended, so it shares the title
		// key rather than using its own resource string.
		JLabel manageServerLabel = new JLabel(Resource.getString("csm.tree.manage.users") + "...");
		JLabel helpLabel = new JLabel(Resource.getString("csm.menu.help"));

		manageUsersPanel.add(manageUsersLabel);
		manageUsersPanel.add(manageUsersTextArea);
		manageUsersPanel.add(manageServerLabel);
		manageUsersPanel.add(helpLabel);

		manageUsersTextArea.setPreferredSize(new Dimension(550, 35));
		manageUsersTextArea.setFont(new Font(Resource.getString("csm.dialog.font"), Font.PLAIN, 12));
		manageUsersTextArea.setLineWrap(true);
		manageUsersTextArea.setWrapStyleWord(true);
		manageUsersLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 13));
		manageUsersLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/manage_user.png")));

		manageServerLabel.setForeground(Color.BLUE);
		// The methods here are listed in a different order from the server blocks, but again only
		// mouseClicked acts.
		manageServerLabel.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Unlike the server links, this link asks the parent to select the manage-users
				// node.
				parent.selectManageUsersNode();
			}
		});
		helpLabel.setForeground(Color.BLUE);
		manageServerLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		manageServerLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help2.png")));
		helpLabel.setFont(new Font(Resource.getString("csm.dialog.font"), Font.BOLD, 12));
		helpLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/help.png")));

		addComponent(layout, "West", manageUsersLabel, 10, "West", manageUsersPanel);
		addComponent(layout, "North", manageUsersLabel, 5, "North", manageUsersPanel);

		addComponent(layout, "West", manageUsersTextArea, 28, "West", manageUsersPanel);
		addComponent(layout, "North", manageUsersTextArea, 10, "South", manageUsersLabel);

		addComponent(layout, "West", manageServerLabel, 28, "West", manageUsersPanel);
		addComponent(layout, "North", manageServerLabel, 10, "South", manageUsersTextArea);
		addComponent(layout, "West", helpLabel, 300, "East", manageServerLabel);
		addComponent(layout, "North", helpLabel, 10, "South", manageUsersTextArea);

		// The block's bottom is the help link's bottom plus 40. The help link and the manage link
		// share one top edge, so with fonts of the same height either one gives the same south
		// edge.
		layout.getConstraints(manageUsersPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(40), layout.getConstraint(SpringLayout.SOUTH, helpLabel)));
		return manageUsersPanel;

	}

	private JPanel createFooterPanel() {
		JPanel footerPanel = new JPanel();
		footerPanel.setBackground(Color.WHITE);

		JLabel copyRightLabel = new JLabel(Resource.getString("csm.homepanel.copyright"));
		footerPanel.add(copyRightLabel);

		return footerPanel;
	}

}
