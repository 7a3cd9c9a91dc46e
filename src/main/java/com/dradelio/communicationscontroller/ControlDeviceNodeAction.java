/*
 * Toggles a control device's connection from its explorer node. actionPerformed hands the work to
 * a new thread and shows a temporary icon until it ends. A static flag shared by every instance
 * makes a trigger that arrives while one is running return at once. Connecting a primary-capable
 * device first disconnects a connected primary. For TCP devices, the user is asked to confirm when
 * the device reports being in use. After a TCP connect, matching Ethernet database devices take
 * room, channel and unique ID from the bridge's info. Swing updates are posted back to the event
 * thread with invokeLater.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.ControlDeviceAbility;
import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.Device;
import com.dradelio.raapi.EthernetDevice;
import com.dradelio.raapi.RacomInterface;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.interfaces.TcpControlDeviceInfo;
import com.dradelio.rasoft.CommsHelper;
import com.dradelio.rasoft.DeviceEditor;
import com.dradelio.rmessages.RMessagePopup;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ControlDeviceNodeAction extends AbstractAction {

	private static final ResourceBundle    BUNDLE     = ResourceBundle.getBundle ( "com/dradelio/communicationscontroller/Bundle" ) ;
	private final ControlDevice            controlDevice ;
	private final ControlDeviceNode        node ;
	/**
	 * Set before the worker thread starts and cleared in its finally block; public so other code
	 * can see whether a toggle is in progress.
	 */
	public static final AtomicBoolean      CONNECTING = new AtomicBoolean ( false ) ;

	public ControlDeviceNodeAction ( ControlDeviceNode node, ControlDevice cd ) {
		this.controlDevice = cd ;
		this.node          = node ;
		putValue ( NAME, BUNDLE.getString ( "CONNECT/DISCONNECT" ) ) ;
	}

	@Override
	public void actionPerformed ( ActionEvent e   ) {
		start ( controlDevice ) ;
	}

	private void start ( final ControlDevice cd  ) {

		if ( CONNECTING.get() ) {
			return ;
		}

		CommsHelperImpl.lastDeviceTitle = cd.getDeviceName() ;
		CONNECTING.set ( true ) ;
		// Temporary busy icon; the finally block restores the real icon and clears the flag even
		// if connectOrDisconnect throws.
		node.setIconBaseWithExtension ( "com/dradelio/communicationscontroller/icon_connected_second.png" ) ;

		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					connectOrDisconnect ( cd ) ;
				}
				finally {
					node.setIcon() ;
					CONNECTING.set ( false ) ;
				}
			}
		} ;

		// Runs the connect or disconnect off the caller's thread, since those calls and the retry
		// sleep can block.
		new Thread ( r ).start () ;
	}

	/**
	 * Connect or disconnect the device, making it the primary connection when it is capable of that.
	 */
	private void connectOrDisconnect ( final ControlDevice cd ) {

		// racom and dba are used directly below, so both services must be registered; helper is
		// needed only on the TCP success path.
		RacomInterface         racom     = Lookup.getDefault().lookup ( RacomInterface.class     ) ;
		final CommsHelper		helper    = Lookup.getDefault().lookup ( CommsHelper.class        ) ;
		final DBAccess         dba       = Lookup.getDefault().lookup ( DBAccess.class           ) ;

		if (  cd.isConnected () ) {
			racom.disconnect ( cd ) ;
			// Swing components must be touched on the event thread, so the editor refresh is
			// posted rather than run here.
			SwingUtilities.invokeLater ( this::refreshDeviceEditorStatus ) ;
		} else {
			// cd is not connected here, so a connected primary is a different device and is
			// dropped before the new one connects.
			if (  cd.isCapable ( ControlDeviceAbility.PRIMARY ) &&
					racom.getPrimaryDevice () != null &&
					racom.getPrimaryDevice ().isConnected () ) {
				racom.disconnect ( racom.getPrimaryDevice() ) ;
				SwingUtilities.invokeLater ( this::refreshDeviceEditorStatus ) ;
			}
			if (  cd instanceof TcpControlDevice )  {
				final TcpControlDevice tdev       = ( TcpControlDevice )cd ;
				String          inUseBy     = tdev.getInUseBy () ;
				// The connection goes ahead when the device reports no user, or when the dialog
				// returns anything other than No.
				if (  inUseBy == null  ||                                //thinks it isn't in use
						RMessagePopup.showConfirmDialog (
						null,
						BUNDLE.getString ( "DEVICE IS CURRENTLY IN USE BY:" ) + "\n" + inUseBy + "\n" + BUNDLE.getString ( "DO YOU WISH TO CONNECT ANYWAY?" ),
						BUNDLE.getString ( "IN USE" ),
						JOptionPane.YES_NO_OPTION ) !=  JOptionPane.NO_OPTION )  {
					// A false result from connect leads to the failure message, with no primary
					// change and no database update.
					if (  racom.connect ( cd )  )  {
						if (  cd.isCapable ( ControlDeviceAbility.PRIMARY )  )  {
							// On the TCP path the primary is set only after a successful connect,
							// while the other path sets it before connecting.
							racom.setPrimaryDevice ( cd ) ;
						}
						// If the database is not loaded, no info is fetched and no warning or
						// editor refresh is posted.
						if (  dba.checkLoaded ()  )  {
							tdev.updateDeviceInfo () ;
							TcpControlDeviceInfo bridgeWebConfigCache = tdev.getDeviceInfo () ;
							// One retry after 500 ms; if it still fails, the user is told, the device
							// editor is refreshed and database devices are left unchanged, though the
							// connection stays up.
							if (bridgeWebConfigCache == null) {
								try {
									// An interrupt is only printed; the retry still runs.
									Thread.sleep(500);
								} catch (InterruptedException ex) {
									Exceptions.printStackTrace(ex);
								}
								tdev.updateDeviceInfo () ;
								bridgeWebConfigCache = tdev.getDeviceInfo () ;
								if (bridgeWebConfigCache == null) {
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											RMessagePopup.showMessageDialog(null, "Failed to read house number.");
											refreshDeviceEditorStatus();
										}
									});
									return ;
								}
							}
							// Devices are matched by MAC string, and each match is updated,
							// duplicates included. The title is overwritten only when the bridge
							// reports a name.
							for (  Device d :  dba.getDevices ()  )  {
								if (  d instanceof  EthernetDevice  )  {
									EthernetDevice ed  = ( EthernetDevice )d ;
									if (  tdev.getMacAddress ().equals ( ed.getMacAddress () )  )  {
										ed.updateVersionType() ;
										if (  tdev.getDeviceName () != null  )  {
											ed.setTitle ( tdev.getDeviceName () ) ;
										}
										ed.setRoom ( bridgeWebConfigCache.getCanRoom () ) ;
										ed.setChannel ( bridgeWebConfigCache.getCanDevice () ) ;
										ed.setUniqueID ( bridgeWebConfigCache.getCanUID () ) ;
									}
								}
							}

							// The wrong-house warning and the editor refresh run after all
							// database devices have been updated.
							SwingUtilities.invokeLater( new Runnable() {
								public void run() {
									helper.warnWrongHouse( tdev );
									refreshDeviceEditorStatus();
								}
							});
						}
					} else {
						RMessagePopup.showMessageDialog ( null, BUNDLE.getString ( "FAILED TO CONNECT! (SEE CONSOLE)" ) ) ;
					}
				}
			} else {
				// For non-TCP devices the primary is set before connecting, and the connect result
				// is not checked before the refresh.
				if (  cd.isCapable ( ControlDeviceAbility.PRIMARY )  )  {
					racom.setPrimaryDevice ( cd ) ;
				}
				cd.connect () ;
				SwingUtilities.invokeLater ( this::refreshDeviceEditorStatus ) ;
			}
		}
	}

	/**
	 * findTopComponent returns null when the window id is unknown, so the refresh is skipped
	 * unless a DeviceEditor with that id exists.
	 */
	private void refreshDeviceEditorStatus() {
		TopComponent topComponent = WindowManager.getDefault().findTopComponent("DeviceEditorTopComponent") ;
		if(topComponent instanceof DeviceEditor) {
			((DeviceEditor)topComponent).statusRefresh() ;
		}
	}
}
