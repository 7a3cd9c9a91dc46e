package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ApplicationVersion;
import com.dradelio.util.Versions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.openide.modules.ModuleInfo;
import org.openide.modules.SpecificationVersion;
import org.openide.util.Lookup;

/**
 * Exposes module versions from the module system. Versions come from each module's specification
 * version.
 */
public class ApplicationVersionImpl implements ApplicationVersion {

    @Override
    public byte[] getModuleVersion(String codeName) {
        // Returns the version of the first module whose code name matches, ignoring case. Returns
        // null when no module matches or the module has no specification version.
        Collection< ? extends ModuleInfo> modules = Lookup.getDefault().lookupAll(ModuleInfo.class);
        for (ModuleInfo mi : modules) {
            if (mi.getCodeName().equalsIgnoreCase(codeName)) {
                SpecificationVersion specificationVersion = mi.getSpecificationVersion();
                if (specificationVersion == null) {
                    return null;
                }
                return Versions.byteFormat(specificationVersion.toString());
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getModuleVersionInfo() {
        Collection< ? extends ModuleInfo> modules = Lookup.getDefault().lookupAll(ModuleInfo.class);
        Map<String, String> versionData = new HashMap<String, String>();

        for (ModuleInfo mi : modules) {
            SpecificationVersion specificationVersion = mi.getSpecificationVersion();
            String versionString = specificationVersion == null ? null : specificationVersion.toString();
            // Only com.dradelio modules with a specification version are reported. The map is keyed
            // by version string, so modules sharing a version share one entry, e.g. "1.2" -> "Core,
            // Comms".
            if (versionString != null && mi.getCodeName().startsWith("com.dradelio")) {
                if (versionData.containsKey(versionString)) {
                    String existing = versionData.get(versionString);
                    versionData.put(versionString, existing + ", " + mi.getDisplayName());
                } else {
                    versionData.put(versionString, mi.getDisplayName());
                }
            }

            // Prints every module, including those left out of the map.
            System.out.println(mi.getCodeName() + versionString);
        }

        return versionData;
    }

}
