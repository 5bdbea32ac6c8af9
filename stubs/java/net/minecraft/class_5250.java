// Stand-in for Minecraft's MutableText (intermediary class_5250). Translations come from every
// assets/<namespace>/lang/en_us.json on the class path; a key without one shows as itself.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        // The updated style is thrown away, so this text has no colour or formatting; the real
        // method stores the style on the text.
        styleUpdater.apply(class_2583.field_24360);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    private String translate() {
        String format = language().getOrDefault(key, key);
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (m.group().equals("%%")) {
                m.appendReplacement(out, "%");
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg)));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> language() {
        // The map is read once and kept for the whole run, while the real game rebuilds its
        // translations for the chosen language on each resource reload.
        if (language == null) {
            language = new HashMap<>();
            try {
                Enumeration<URL> roots = class_5250.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("jar")) {
                        JarURLConnection jar = (JarURLConnection) root.openConnection();
                        for (JarEntry entry : java.util.Collections.list(jar.getJarFile().entries())) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                load(jar.getJarFile().getInputStream(entry));
                            }
                        }
                    } else {
                        try (Stream<Path> files = Files.list(Path.of(root.toURI()))) {
                            for (Path file : files.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                                load(Files.newInputStream(file));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }

    private static void load(InputStream in) throws java.io.IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            json.entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
