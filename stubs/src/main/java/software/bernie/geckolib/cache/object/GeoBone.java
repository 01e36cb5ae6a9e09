// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class GeoBone {
    @Nullable
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final float[] pivot;
    private float rotX, rotY, rotZ;
    private boolean hidden;

    public GeoBone(@Nullable GeoBone parent, String name, float[] pivot, float[] rotation) {
        this.parent = parent;
        this.name = name;
        this.pivot = pivot;
        updateRotation(rotation[0], rotation[1], rotation[2]);
    }

    public String getName() { return name; }
    @Nullable
    public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public float getPivotX() { return pivot[0]; }
    public float getPivotY() { return pivot[1]; }
    public float getPivotZ() { return pivot[2]; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }
}
