/*
 * Supplies one shared JLabel to the NetBeans status line; the static setText changes that label,
 * so callers such as RAIOProviderImpl.setStatusLineText all update the same component.
 */
package com.dradelio.communicationscontroller;

import java.awt.Component;

import javax.swing.JLabel;

import org.openide.awt.StatusLineElementProvider;

/**
 *
 * @provider StatusLineElementProvider
 */
public class RacomStatusLine implements StatusLineElementProvider {
    
    private static final JLabel racomStatus  = new JLabel ( "-------------------" ) ;

    public static JLabel getRacomStatus () {
        return racomStatus ;
    }

    public static void setText ( String text )  {
        racomStatus.setText ( text ) ;
    }

    @Override
    public Component getStatusLineElement()  {
        return getRacomStatus () ;
    }
}
