/*
 * Checks the ApplicationVersion service against six mocked modules put into the test Lookup's
 * CONTENT. The assertions expect only com.dradelio modules that have a specification version to be
 * grouped by version, and a version to be found by code name regardless of case.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.dradelio.raapi.ApplicationVersion;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.openide.modules.ModuleInfo;
import org.openide.modules.SpecificationVersion;
import org.openide.util.Lookup;

/**
 * The ApplicationVersion service.
 */
public class ApplicationVersionImplTest {

    private static ModuleInfo module(String codeName, String displayName, String version) {
        ModuleInfo module = mock(ModuleInfo.class);
        when(module.getCodeName()).thenReturn(codeName);
        when(module.getDisplayName()).thenReturn(displayName);
        // A null version makes getSpecificationVersion return null, which the two unversioned
        // modules rely on.
        when(module.getSpecificationVersion()).thenReturn(version == null ? null : new SpecificationVersion(version));
        return module;
    }

    @Test
    public void versionsOfTheProgramsModules() {
        List<ModuleInfo> modules = List.of(module("com.dradelio.core", "Core", "1.2"), module("com.dradelio.comms", "Comms", "1.2"),
                module("org.other", "Other", "1.2"), module("com.dradelio.editor", "Editor", "2.0.1"),
                module("com.dradelio.unversioned", "Unversioned", null), module("org.unversioned", "Other unversioned", null));
        // The shared CONTENT is cleaned in finally so these modules do not leak into other tests.
        modules.forEach(TestLookup.CONTENT::add);
        try {
            ApplicationVersion versions = Lookup.getDefault().lookup(ApplicationVersion.class);
            // Core and Comms share 1.2 and are joined in list order; org.other also has 1.2 but is
            // left out.
            assertEquals(Map.of("1.2", "Core, Comms", "2.0.1", "Editor"), versions.getModuleVersionInfo());
            // The upper-case code name still matches, and "2.0.1" comes back as one byte per
            // dotted part.
            assertArrayEquals(new byte[]{2, 0, 1}, versions.getModuleVersion("COM.DRADELIO.EDITOR"));
            assertNull(versions.getModuleVersion("com.dradelio.none"));
        } finally {
            modules.forEach(TestLookup.CONTENT::remove);
        }
    }
}
