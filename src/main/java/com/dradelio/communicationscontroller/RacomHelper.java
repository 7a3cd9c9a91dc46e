/*
 * Caches the RacomInterface from the default Lookup on first use; a null result is looked up again
 * on the next call.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.RacomInterface;

import org.openide.util.Lookup;

public class RacomHelper {
    private static RacomInterface cache = null;
    public static RacomInterface get() {
        if(cache == null) {
            cache = Lookup.getDefault().lookup(RacomInterface.class);
        }
        return cache;
    }
}
