package com.dradelio.communicationscontroller;

import com.dradelio.raapi.TcpControlDevice;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;

import org.openide.awt.HtmlBrowser;
import org.openide.util.Exceptions;

/**
 * Menu action that opens the TCP device's web page.
 */
class WebAction extends AbstractAction {

    private final TcpControlDevice controlDevice;

    WebAction(TcpControlDevice cd) {
        this.controlDevice = cd;
        putValue(NAME, "Web");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HtmlBrowser.URLDisplayer.getDefault().showURL(new URL("http://" + controlDevice.getAddressString()));
        } catch (MalformedURLException ex) {
            // If the address does not form a valid URL, the error goes to the platform's exception
            // reporter and no page opens.
            Exceptions.printStackTrace(ex);
        }
    }
}
