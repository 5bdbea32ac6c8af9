// Stand-in for Minecraft's NbtCompound (intermediary class_2487): strings and longs by key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    /** The raw value (a String or a Long), or null. */
    public Object method_10580(String key) {
        return values.get(key);
    }
}
