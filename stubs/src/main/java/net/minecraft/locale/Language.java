// Stand-in for the host: en_us translations merged from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Language language = new Language();
            ClassLoader loader = Language.class.getClassLoader();
            try {
                Set<String> files = new TreeSet<>();
                for (URL root : Collections.list(loader.getResources("assets"))) {
                    if (root.getProtocol().equals("jar")) {
                        ((JarURLConnection) root.openConnection()).getJarFile().stream().map(JarEntry::getName)
                                .filter(name -> LANG_FILE.matcher(name).matches()).forEach(files::add);
                    } else {
                        File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                        for (File namespace : namespaces == null ? new File[0] : namespaces) {
                            files.add("assets/" + namespace.getName() + "/lang/en_us.json");
                        }
                    }
                }
                for (String file : files) {
                    for (URL url : Collections.list(loader.getResources(file))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            language.merge(reader);
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read language files", e);
            }
            instance = language;
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    /**
     * Only the plain string is kept here, with no styles or right-to-left reordering, where the
     * game's client language returns styled, reordered text.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return FormattedCharSequence.forward(text.getString());
    }

    /**
     * Values are stored as written here, while the game's loader rewrites %d and %f placeholders
     * to %s, so MutableComponent leaves such placeholders as literal text.
     */
    private void merge(Reader reader) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
            entries.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
