// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public record BakedGeoModel(List<GeoBone> topLevelBones, Map<String, GeoBone> bonesByName) {
    // Bedrock geometry ("minecraft:geometry"[0].bones): parents by name, pivot and rotation (degrees) arrays.
    public static BakedGeoModel parse(JsonObject json) {
        // Only bone names, parents, pivots and rotations are read here, and the cubes and model
        // properties that GeckoLib bakes are skipped.
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> byName = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        JsonArray bones = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
        for (int pass = 0; byName.size() < bones.size() && pass <= bones.size(); pass++) {
            for (JsonElement element : bones) {
                JsonObject b = element.getAsJsonObject();
                String name = b.get("name").getAsString();
                String parentName = b.has("parent") ? b.get("parent").getAsString() : null;
                GeoBone parent = parentName == null ? null : byName.get(parentName);
                if (byName.containsKey(name) || (parentName != null && parent == null))
                    continue;
                float[] rotation = floats(b, "rotation");
                for (int i = 0; i < 3; i++)
                    rotation[i] = (float) Math.toRadians(rotation[i]);
                GeoBone bone = new GeoBone(name, floats(b, "pivot"), rotation);
                (parent == null ? top : parent.getChildBones()).add(bone);
                byName.put(name, bone);
            }
        }
        return new BakedGeoModel(top, byName);
    }

    private static float[] floats(JsonObject object, String key) {
        float[] values = new float[3];
        if (object.has(key)) {
            JsonArray array = object.getAsJsonArray(key);
            for (int i = 0; i < 3 && i < array.size(); i++)
                values[i] = array.get(i).getAsFloat();
        }
        return values;
    }
}
