// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    // Resources from the classpath under assets/<namespace>/<path>.
    static ResourceManager classpath() {
        return location -> {
            String name = "assets/" + location.getNamespace() + "/" + location.getPath();
            ClassLoader loader = ResourceManager.class.getClassLoader();
            if (loader.getResource(name) == null) {
                return Optional.empty();
            }
            return Optional.of(new Resource(() -> {
                InputStream in = loader.getResourceAsStream(name);
                if (in == null) {
                    throw new FileNotFoundException(name);
                }
                return in;
            }));
        };
    }
}
