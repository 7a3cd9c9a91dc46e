/*
 * Stand-in for the program's user preferences (UserPreferences), which are not part of this
 * project: only the custom bridge list, kept with NbPreferences so that it outlives a restart.
 */
package com.dradelio.stubs;

import com.dradelio.raapi.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;
import org.openide.util.lookup.ServiceProvider;

/**
 * The custom bridge addresses, saved comma-separated under one key.
 */
@ServiceProvider(service = UserPreferences.class)
public class SavedUserPreferences implements UserPreferences {

    private static final String CUSTOM_BRIDGES = "customBridges";

    private static Preferences preferences() {
        return NbPreferences.forModule(SavedUserPreferences.class);
    }

    @Override
    public List<String> getCustomBridges() {
        String saved = preferences().get(CUSTOM_BRIDGES, "");
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    @Override
    public void addCustomBridge(String address) {
        List<String> bridges = getCustomBridges();
        if (!bridges.contains(address)) {
            bridges.add(address);
            preferences().put(CUSTOM_BRIDGES, String.join(",", bridges));
        }
    }

    @Override
    public void removeCustomBridge(String address) {
        List<String> bridges = getCustomBridges();
        bridges.remove(address);
        preferences().put(CUSTOM_BRIDGES, String.join(",", bridges));
    }
}
