/*
 * Explorer window that shows discovered communication devices as a tree and lets the user run
 * discovery again or add a bridge by address. The constructor builds the form and locks the window
 * in place. After a three-second delay on a background thread, it registers the saved custom
 * bridges and runs the first discovery. Each discovery swaps the root context of the shared
 * ExplorerManager for a new CommunicationNode, which rebuilds the tree. A running flag stops
 * refresh presses from overlapping, and a static flag lets the macOS local network warning appear
 * at most once while the class is loaded.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.UserPreferences;
import com.dradelio.rmessages.RMessagePopup;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.windows.TopComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The window is registered in explorer mode and opened at startup; with autostore off,
 * writeProperties and readProperties are the hooks used for persisting its settings.
 */
@ConvertAsProperties(
        dtd = "-//com.dradelio.communicationscontroller//Com//EN",
        autostore = false
)
@TopComponent.Description(
        preferredID = "ComTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED
)
@TopComponent.Registration(mode = "explorer", openAtStartup = true, position = 100)
@ActionID(category = "Window", id = "com.dradelio.communicationscontroller.ComTopComponent")
@ActionReference(path = "Menu/Window", position = 100)
@TopComponent.OpenActionRegistration(
        displayName = "#CTL_ComAction",
        preferredID = "ComTopComponent"
)
public final class ComTopComponent extends TopComponent implements ExplorerManager.Provider, LookupListener {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the text for the macOS local network warning dialog.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/dradelio/communicationscontroller/Bundle");

    /**
     * Delay in milliseconds before the first discovery, which runs on a RequestProcessor thread.
     */
    private static final int INITIAL_DISCOVERY_DELAY_MILLIS = 3000;

    /**
     * Static, so one warning covers every instance of this window, not each one separately.
     */
    private static final AtomicBoolean LOCAL_NETWORK_WARNING_SHOWN = new AtomicBoolean(false);

    private static final Logger LOG = LoggerFactory.getLogger(ComTopComponent.class);

    public ComTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(ComTopComponent.class, "CTL_ComAction"));

        // These client properties stop the user from closing, dragging, sliding or maximizing the
        // window.
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_DRAGGING_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);

        // Publishes the explorer manager's selected nodes and this window's action map in the
        // window's lookup, so context actions can see the selected device nodes.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

        // Search for comms devices in a new thread, so we don't delay app startup
        RequestProcessor.getDefault().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // When no preferences are registered, saved bridges are skipped but
                        // discovery still runs.
                        UserPreferences userPreferences = Lookup.getDefault().lookup(UserPreferences.class);
                        if (userPreferences != null) {
                            List<String> customBridges = userPreferences.getCustomBridges();
                            for (String customBridge : customBridges) {
                                try {
                                    RacomHelper.get().addCustomBridge((Inet4Address) Inet4Address.getByName(customBridge));
                                } catch (Throwable ex) {
                                    // Any failure drops the bridge from the saved preferences, so
                                    // it is not tried again at the next start. This includes a
                                    // name that doesn't resolve, or one that resolves to IPv6 and
                                    // fails the cast.
                                    userPreferences.removeCustomBridge(customBridge);
                                    LOG.error("Custom bridge failed to add {}", customBridge, ex);
                                }
                            }
                        }

                        // Bridges are registered first and discovery runs after them; the
                        // resulting list becomes the tree's new root.
                        List<ControlDevice> devices = RacomHelper.get().findControlDevices();
                        mgr.setRootContext(new CommunicationNode(devices));
                    }
                },
                INITIAL_DISCOVERY_DELAY_MILLIS);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method
     * is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new BeanTreeViewNoCollapse();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(jScrollPane1);

        // Capping the height at 100 keeps BoxLayout from stretching the button row down the
        // window; the capped width is 1200.
        jPanel1.setMaximumSize(new Dimension(1200, 100));
        jPanel1.setLayout(new GridLayout(1, 0));

        Mnemonics.setLocalizedText(jButton1, NbBundle.getMessage(ComTopComponent.class, "ComTopComponent.jButton1.text")); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        Mnemonics.setLocalizedText(jButton2, NbBundle.getMessage(ComTopComponent.class, "ComTopComponent.jButton2.text")); // NOI18N
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Set while a refresh is running; a press during a refresh only keeps the button shown as
     * selected.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (running.get()) {
            jButton1.setSelected(true);
            return;
        }
        running.set(true);
        jButton1.setSelected(true);

        RequestProcessor.getDefault().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty root goes in first so the tree clears while discovery runs. A null
                    // device list gives a node with no children.
                    mgr.setRootContext(new CommunicationNode(null));
                    List<ControlDevice> devices = RacomHelper.get().findControlDevices();
                    mgr.setRootContext(new CommunicationNode(devices));

                    // Show a warning once on macOS if devices couldn't be discovered
                    if (isMacOS() && (devices == null || devices.isEmpty())) {
                        // compareAndSet lets only the first empty result on macOS show the dialog,
                        // even when several refreshes finish at once.
                        if (LOCAL_NETWORK_WARNING_SHOWN.compareAndSet(false, true)) {
                            // The dialog is posted to the Swing event thread because this code
                            // runs on a RequestProcessor thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    RMessagePopup.showMessageDialog(ComTopComponent.this,
                                            BUNDLE.getString("LOCAL_NETWORK_PERMISSION_WARNING"),
                                            BUNDLE.getString("LOCAL_NETWORK_PERMISSION_WARNING_TITLE"),
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.WARNING_MESSAGE);
                                }
                            });
                        }
                    }
                } finally {
                    // Cleared in finally, so a discovery that throws still leaves the refresh
                    // button usable.
                    running.set(false);
                    jButton1.setSelected(false);
                }
            }
        });
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Asks for an address and registers it as a custom bridge on the event thread, then runs
     * discovery in the background and replaces the tree root.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        String input = RMessagePopup.showInputDialog(this, "", "Enter HUB/Bridge IP", JOptionPane.QUESTION_MESSAGE);

        try {

            // A cancelled dialog (null) or one-character input is ignored. The length is measured
            // before trimming.
            if (input == null || input.length() < 2) {
                return;
            }

            input = input.trim();
            // getByName also accepts host names. An IPv6 address fails the cast and is reported as
            // not added, like an unknown host.
            Inet4Address bridgeIP = (Inet4Address) Inet4Address.getByName(input);
            // Unlike the startup path, this method does not save the bridge to user preferences.
            RacomHelper.get().addCustomBridge(bridgeIP);

            // Discovery runs off the event thread so the dialog closes without waiting for it.
            RequestProcessor.getDefault().post(new Runnable() {
                @Override
                public void run() {
                    List<ControlDevice> devices = RacomHelper.get().findControlDevices();
                    mgr.setRootContext(new CommunicationNode(devices));
                }
            });
        } catch (UnknownHostException | ClassCastException ex) {
            // Unknown hosts and IPv6 results that fail the Inet4Address cast both end here.
            RMessagePopup.showMessageDialog(null, "Failed to add: Host Unknown", "Not Added", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    public void writeProperties(Properties p) {
        // Only a version marker is written; the window keeps no other persisted state.
        p.setProperty("version", "1.0");
    }

    public void readProperties(Properties p) {
        p.getProperty("version");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private BeanTreeViewNoCollapse jScrollPane1;
    // End of variables declaration//GEN-END:variables
    private final ExplorerManager mgr = new ExplorerManager();

    /**
     * Case-insensitive match on "mac" in os.name; if the property is missing, the default "" gives
     * false.
     */
    private static boolean isMacOS() {
        return System.getProperty("os.name", "").toLowerCase().contains("mac");
    }

    @Override
    public ExplorerManager getExplorerManager() {
        // This is the same manager whose root context each discovery replaces.
        return mgr;
    }

    @Override
    public void resultChanged(LookupEvent le) {
    }
}
