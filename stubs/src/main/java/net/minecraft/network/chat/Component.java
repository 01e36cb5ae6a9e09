// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.network.chat;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

// Literal text or a translation key with arguments; getString() resolves keys through every
// classpath assets/<ns>/lang/en_us.json.
public class Component {
    /**
     * %d is filled like %s here; the game accepts only %s and %%, and shows a pattern with any
     * other conversion unformatted.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> language;
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args.clone());
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        String pattern = language().get(key);
        if (pattern == null) {
            return key;
        }
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the last argument gives an empty string here; the game rejects the
                // pattern and shows it unformatted.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            Set<String> names = new TreeSet<>();
            try {
                // Only en_us files on the classpath are read here; the game reads the chosen
                // language, with en_us as fallback, from its resource packs.
                Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("file")) {
                        File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                        for (File ns : namespaces == null ? new File[0] : namespaces) {
                            names.add("assets/" + ns.getName() + "/lang/en_us.json");
                        }
                    } else if (root.openConnection() instanceof JarURLConnection jar) {
                        jar.getJarFile().stream().map(ZipEntry::getName).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(names::add);
                    }
                }
                names.forEach(Component::load);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read language files", e);
            }
        }
        return language;
    }

    private static void load(String name) {
        try {
            Enumeration<URL> files = Component.class.getClassLoader().getResources(name);
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        language.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }
}
