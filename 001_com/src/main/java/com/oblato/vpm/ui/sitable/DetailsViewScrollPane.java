package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.IComponent;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.Assert;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Defines a scroll pane containing a table view of the policy data.
 */
public class DetailsViewScrollPane extends JScrollPane implements IComponent {    
    /**
     * Reference to the DetailsViewTable object.
     */
    private DetailsViewTable table = null;

    /**
     * Reference to the parent container.
     */
    private JFrame parent = null;

    /**
     * Reference to the UIEventNotifier object.
     */
    private UIEventNotifier notifier = null;

    public DetailsViewScrollPane(JFrame parent, IPropertyManager propMgr) {
        // The parent frame must also implement UIEventNotifier, otherwise the cast fails.
        this(parent, (UIEventNotifier)parent, propMgr);
    }
    
    /**
     * Constructor.  Creates the instance of the details view table.
     * 
     * @param parent
     *            Parent container.
     * @param notifier
     *            Reference to the event notifier.
     * @param propMgr
     *            Reference to the property manager.
     */
    public DetailsViewScrollPane(JFrame parent, UIEventNotifier notifier, IPropertyManager propMgr) {
        super();

        Assert.isTrue(parent != null);
        Assert.isTrue(notifier != null);
        Assert.isTrue(propMgr != null);

        this.parent = parent;
        this.notifier = notifier;

        table = new DetailsViewTable(parent, propMgr);
        // The white viewport background fills the area below the last table row.
        getViewport().add(table);
        getViewport().setBackground(Color.WHITE);
    }

    /**
     * A supplied table keeps its own property manager; propMgr is only checked for null.
     */
    public DetailsViewScrollPane(JFrame parent, UIEventNotifier notifier, IPropertyManager propMgr, DetailsViewTable table) {
        super();

        Assert.isTrue(parent != null);
        Assert.isTrue(notifier != null);
        Assert.isTrue(propMgr != null);
        Assert.isTrue(table != null);

        this.parent = parent;
        this.notifier = notifier;

        this.table = table;
        getViewport().add(table);
        getViewport().setBackground(Color.WHITE);
    }

    /**
     * Does nothing; the property manager is fixed by the table, and the getter reads it from
     * there.
     */
    public void setPropertyManager(IPropertyManager propMgr) {
    }
    
    public IPropertyManager getPropertyManager() {
        return this.table.getPropertyManager();
    }
}
