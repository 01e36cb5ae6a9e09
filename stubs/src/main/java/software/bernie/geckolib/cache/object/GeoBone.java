// Stand-in for GeckoLib (Minecraft 1.21.4), not the real class.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/**
 * Pivot and rotation stay as parsed here, while GeckoLib's bones also have setters, position and
 * scale that animations change.
 */
public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final float[] pivot;
    private final float[] rotation;
    private boolean hidden;

    // Pivot in model units (1/16 block), rotation in radians.
    public GeoBone(String name, float[] pivot, float[] rotation) {
        this.name = name;
        this.pivot = pivot;
        this.rotation = rotation;
    }

    public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public float getPivotX() { return pivot[0]; }
    public float getPivotY() { return pivot[1]; }
    public float getPivotZ() { return pivot[2]; }
    public float getRotX() { return rotation[0]; }
    public float getRotY() { return rotation[1]; }
    public float getRotZ() { return rotation[2]; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
