/*
 * Implements the user dialogs that the application uses around communication devices. They match
 * house numbers against the datastore, ask whether to retry or connect, let the user pick one of
 * several devices, and warn about failures. askConnect and ensureConnected both return null at
 * once while ControlDeviceNodeAction.CONNECTING is set, and ensureConnected uses askConnect for
 * the not-connected case. The static lastDeviceTitle is shared by all instances and lets the
 * multi-device chooser preselect the device chosen last time.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.Device;
import com.dradelio.raapi.EthernetDevice;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.interfaces.TcpControlDeviceInfo;
import com.dradelio.rasoft.CommsHelper;
import com.dradelio.rmessages.RMessagePopup;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.Lookup;

public class CommsHelperImpl implements CommsHelper {

    // Remember last device, so we always choose the same one, if it is present
    public static String lastDeviceTitle = null;

    /**
     * The keys are the English message texts themselves, looked up in the package bundle.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/dradelio/communicationscontroller/Bundle");

    @Override
    public void warnWrongHouse(ControlDevice cd) {
        // Check if datastore house is same as device house
        DBAccess dba = Lookup.getDefault().lookup(DBAccess.class);
        // With no datastore service there is nothing to compare against.
        if (dba == null) {
            return;
        }
        // Only TCP control devices report house numbers through their device info.
        if (!(cd instanceof TcpControlDevice)) {
            return;
        }
        TcpControlDevice tcd = (TcpControlDevice) cd;
        TcpControlDeviceInfo deviceInfo = tcd.getDeviceInfo();

        // The whole check is skipped when the device reports no info or the datastore house has no
        // ID.
        if (deviceInfo != null && dba.getHouse().getHouseId() != null) {
            // Datastore house doesn't match discovered house 
            int discoveredHouse = deviceInfo.getHouseNumber();
            if (!dba.getHouse().getHouseId().equals(discoveredHouse)) {
                // Ask the user if they want to change the house in the datastore to match the system.
                int choice = RMessagePopup.showConfirmDialog(null,
                        MessageFormat.format(BUNDLE.getString("MSG_MATCH_HOSUE"), discoveredHouse, dba.getHouse().getHouseId()),
                        BUNDLE.getString("UPDATE HOUSE?"), JOptionPane.YES_NO_CANCEL_OPTION);
                // On YES the datastore takes the device's house number; NO, CANCEL or closing the
                // dialog keeps the stored one.
                if (choice == JOptionPane.YES_OPTION) {
                    tcd.getDeviceName();

                    dba.getHouse().setHouseId(discoveredHouse);
                }
            }
            // Only check when the discovered extended house is set (1-63) or the datastore has one
            int discoveredExtendedHouse = deviceInfo.getExtendedHouseAddress();
            // && binds tighter than ||, so this reads (discovered in range) or (datastore value
            // not 0). Discovered 0 with stored 5 is checked; discovered 70 with stored 0 is
            // skipped. A null stored value also passes, but the null check below then stops the
            // prompt.
            if (discoveredExtendedHouse != 0 && discoveredExtendedHouse <= 63 || !Integer.valueOf(0).equals(dba.getHouse().getExtendedHouseId())) {
                // Datastore extended house doesn't match discovered extended house 
                if (dba.getHouse().getExtendedHouseId() != null && !dba.getHouse().getExtendedHouseId().equals(discoveredExtendedHouse)) {
                    // Ask the user if they want to change the house in the datastore to match the system.
                    int choice = RMessagePopup.showConfirmDialog(null,
                            MessageFormat.format(BUNDLE.getString("MSG_EXTENDED_MATCH_HOSUE"), discoveredExtendedHouse, dba.getHouse().getExtendedHouseId()),
                            BUNDLE.getString("UPDATE EXTENDED HOUSE?"), JOptionPane.YES_NO_CANCEL_OPTION);
                    // On YES the datastore's extended house is set to the discovered value; any
                    // other answer leaves it unchanged.
                    if (choice == JOptionPane.YES_OPTION) {
                        tcd.getDeviceName();

                        dba.getHouse().setExtendedHouseId(discoveredExtendedHouse);
                    }
                }
            }
        }
    }

    @Override
    public boolean nothingFoundAskRefresh() {
        int choice = RMessagePopup.showConfirmDialog(null, BUNDLE.getString("NO SUITABLE COMMUNICATION DEVICES FOUND.\\NREFRESH?"), BUNDLE.getString("COMMUNICATION FAILURE"), JOptionPane.OK_CANCEL_OPTION);

        // Keep trying if chosen by user
        if (choice == JOptionPane.OK_OPTION) {
            // true tells the caller to try discovery again.
            return true;
        }

        // When the user declines, the caller is told it is not connected before false is returned.
        RMessagePopup.showMessageDialog(null, BUNDLE.getString("YOU ARE NOT CONNECTED TO A COMMUNICATION DEVICE!"), BUNDLE.getString("COMMUNICATION FAILURE"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    public void warnCommunicationFailure() {
        RMessagePopup.showMessageDialog(null, BUNDLE.getString("YOU ARE NOT CONNECTED TO A COMMUNICATION DEVICE!"), BUNDLE.getString("COMMUNICATION FAILURE"), JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void warnCommunicationLost() {
        RMessagePopup.showMessageDialog(null, BUNDLE.getString("THE CONNECTION TO THE COMMUNICATION DEVICE HAS BEEN LOST!"), BUNDLE.getString("COMMUNICATION ISSUES"), JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public ControlDevice askConnect(List<ControlDevice> suitableDevices) {
        // No prompt appears while a connection attempt is in progress; the caller gets the same
        // null as for a declined prompt.
        if (ControlDeviceNodeAction.CONNECTING.get()) {
            return null;
        }

        // A null or empty list returns null without showing a dialog.
        if (suitableDevices != null && !suitableDevices.isEmpty()) {
            // With exactly one device, a yes/no prompt names it through its toString; any answer
            // other than YES falls through to null.
            if (suitableDevices.size() == 1) {
                ControlDevice cd = suitableDevices.get(0);
                int choice = RMessagePopup.showConfirmDialog(null,
                        BUNDLE.getString("YOU ARE NOT CONNECTED. CONNECT?") + " (" + cd.toString() + ")",
                        BUNDLE.getString("CONNECT?"), JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION) {
                    return cd;
                }
            } else {
                JPanel panel = new JPanel();
                panel.add(new JLabel(BUNDLE.getString("CONNECT TO COMMUNICATION DEVICE:")));

                DefaultComboBoxModel model = new DefaultComboBoxModel();
                for (ControlDevice cd : suitableDevices) {
                    model.addElement(cd);
                }
                // Also automatically select last device used (if present)
                Object selectMe = null;

                // The loop does not stop at a match, so if several devices share the remembered
                // name, the last one in the list is selected.
                if (lastDeviceTitle != null) {
                    for (ControlDevice cd : suitableDevices) {
                        if (lastDeviceTitle.equals(cd.getDeviceName())) {
                            selectMe = cd;
                        }
                    }
                }

                if (selectMe != null) {
                    model.setSelectedItem(selectMe);
                }

                JComboBox comboBox = new JComboBox(model);
                panel.add(comboBox);
                int result = RMessagePopup.showConfirmDialog(null, panel,
                        BUNDLE.getString("NOT CONNECTED"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                // OK returns the selected device and remembers its name for next time; cancelling
                // returns null and keeps the old name.
                if (JOptionPane.OK_OPTION == result) {
                    ControlDevice cd = (ControlDevice) comboBox.getSelectedItem();
                    if (cd != null) {
                        lastDeviceTitle = cd.getDeviceName();
                    }
                    return cd;
                }
            }
        }
        return null;
    }

    @Override
    public ControlDevice ensureConnected(ControlDevice foundMatchingCd, ControlDevice currentCd, Device datastoreDevice) {
        if (ControlDeviceNodeAction.CONNECTING.get()) {
            return null;
        }

        // Compares references, not equals: the result is only "connected correctly" when both are
        // the same object, including when both are null.
        if (foundMatchingCd == currentCd) {
            return currentCd; // Connected correctly
        }

        // Not connected but a match was found: the user is asked to connect, and only a YES
        // returns the match.
        if (currentCd == null && foundMatchingCd != null) {
            // Not connected to anything
            if (askConnect(Collections.singletonList(foundMatchingCd)) == null) {
                return null;
            } else {
                return foundMatchingCd;
            }
        }

        // Connected to a different device than the match: OK returns the match for the caller to
        // switch to, and anything else returns null.
        if (currentCd != null && foundMatchingCd != null) {
            // Hubs don't match
            int choice = RMessagePopup.showConfirmDialog(null,
                    BUNDLE.getString("YOU ARE CONNECT TO THE WRONG COMUNICATION DEVICE. WOULD YOU LIKE TO CHANGE?"),
                    BUNDLE.getString("CHANGE COMMUNICATION DEVICE?"),
                    JOptionPane.OK_CANCEL_OPTION);

            if (JOptionPane.OK_OPTION == choice) {
                return foundMatchingCd;
            } else {
                return null;
            }
        }

        // Special case - connected to a bridge that isn't the one in the project
        if (datastoreDevice != null && datastoreDevice instanceof EthernetDevice) {
            if (currentCd != null && currentCd instanceof TcpControlDevice) {
                // A TCP device with an empty MAC address skips the prompt and ends with null.
                if (!((TcpControlDevice) currentCd).getMacAddress().isEmpty()) {
                    int choice = RMessagePopup.showConfirmDialog(null,
                            BUNDLE.getString("THE BRIDGE YOU ARE CONNECTED TO ISN'T THE SAME AS IN THE PROJECT. WOULD YOU LIKE TO UPDATE THE BRIDGE IN THE PROJECT?"),
                            BUNDLE.getString("CHANGE PROJECT'S BRIDGE MAC ADDRESS?"),
                            JOptionPane.YES_NO_OPTION);

                    // YES copies the connected bridge's MAC into the project's Ethernet device and
                    // keeps the current connection.
                    if (choice == JOptionPane.YES_OPTION) {
                        EthernetDevice ed = (EthernetDevice) datastoreDevice;
                        ed.setMacAddress(((TcpControlDevice) currentCd).getMacAddress());
                        // Go with it
                        return currentCd;

                    } else {
                        return null;
                    }
                }
            }
        }

        // Every other combination means "not usable", for example no match and a connection that
        // isn't to a TCP bridge.
        return null;
    }
}
