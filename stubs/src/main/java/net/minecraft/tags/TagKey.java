// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

// Members come from bind() (vanilla tags, filled by Blocks) and from classpath data/<ns>/tags/<kind>/<path>.json
// (read again while some id is not registered yet).
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();
    private static final Set<TagKey<?>> LOADED = new HashSet<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public void bind(T value) {
        // Membership lives on TagKey here; the game keeps it on registry holders.
        MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).add(value);
    }

    public boolean contains(T value) {
        return values().contains(value);
    }

    public synchronized Set<Object> values() {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> new HashSet<>());
        if (LOADED.add(this)) {
            String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
            try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    IForgeRegistry<T> reg = ForgeRegistries.byKey(registry);
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) {
                            set.addAll(create(registry, ResourceLocation.parse(id.substring(1))).values());
                        } else if (reg != null && reg.containsKey(ResourceLocation.parse(id))) {
                            set.add(reg.getValue(ResourceLocation.parse(id)));
                        } else {
                            // Required and optional entries are treated alike; the game rejects
                            // the tag when a required id is missing.
                            LOADED.remove(this);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad tag file " + file, e);
            }
        }
        return set;
    }
}
