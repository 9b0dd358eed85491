/*
 * Loads the system build.prop file into a Properties table and offers lookups over it. The private
 * constructor reads the file, and newInstance is the only way to call it, so each instance holds a
 * snapshot taken when it was created. Any read failure surfaces as an IOException from
 * newInstance.
 */
package cc.pelbedor.permission;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildPropReader {
    private final Properties properties;

    private BuildPropReader() throws IOException {
        super();
        properties = new Properties();
        // The file sits under the system root directory. The stream is closed in finally even when
        // load throws, and the exception then reaches newInstance.
        FileInputStream in = new FileInputStream(
                new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildPropReader newInstance() throws IOException {
        return new BuildPropReader();
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }
}
