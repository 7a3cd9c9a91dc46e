/*
 * Part of the stand-ins for the program's host parts (stubs/), not of this project: the text file
 * that says which devices the simulated network holds and what the simulated datastore holds.
 */
package com.dradelio.stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the devices file: one entry a line, a kind then key=value words; # starts a comment. The
 * file named by the system property dradelio.devices, else devices.txt beside this class.
 */
final class DevicesFile {

    static final String PROPERTY = "dradelio.devices";

    private DevicesFile() {
    }

    /**
     * @return every entry, read anew, its kind under the key "kind"
     */
    static List<Map<String, String>> entries() {
        String path = System.getProperty(PROPERTY);
        try (InputStream stream = path != null ? new FileInputStream(path) : DevicesFile.class.getResourceAsStream("devices.txt");
                BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            List<Map<String, String>> entries = new ArrayList<>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                Map<String, String> entry = new HashMap<>();
                entry.put("kind", words[0]);
                for (int i = 1; i < words.length; i++) {
                    int equals = words[i].indexOf('=');
                    entry.put(words[i].substring(0, equals), words[i].substring(equals + 1));
                }
                entries.add(entry);
            }
            return entries;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * @return the entry's number under key, or 0 when it has none
     */
    static int number(Map<String, String> entry, String key) {
        return entry.containsKey(key) ? Integer.parseInt(entry.get(key)) : 0;
    }
}
