package com.dradelio.communicationscontroller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Class to show an information action in the context menu.
 */
public class InfoAction extends AbstractAction {

    public InfoAction() {
    }

    /**
     * A label-only entry, for example the "HUB connection" heading in the device menu.
     */
    public InfoAction(String name) {
        super(name);
    }

    public InfoAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Do nothing. This is a placeholder.
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) { }

}
