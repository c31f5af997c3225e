// Stand-in for the host: a named tag, whose members are read from tag files on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<String, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) {
        // Reads members from classpath tag files; Minecraft's TagKey has no such lookup, as tags
        // are bound to registry entries on data load.
        return members(registry.identifier().getPath(), location).contains(id);
    }

    /** Every value of data/<ns>/tags/<folder>/<name>.json on the classpath; "#ns:name" pulls in another tag. */
    private static Set<Identifier> members(String folder, Identifier tag) {
        String path = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        Set<Identifier> cached = MEMBERS.get(path);
        if (cached != null) {
            return cached;
        }
        Set<Identifier> values = new HashSet<>();
        MEMBERS.put(path, values);
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // The replace flag is ignored, so all files merge, where Minecraft lets
                    // replace true drop earlier packs' entries.
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String text = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (text.startsWith("#")) {
                            values.addAll(members(folder, Identifier.parse(text.substring(1))));
                        } else {
                            values.add(Identifier.parse(text));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return values;
    }
}
