// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// A union of boxes in block-local coordinates (0..1).
public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> b.max(axis)).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public VoxelShape move(double x, double y, double z) {
        List<AABB> moved = new ArrayList<>();
        boxes.forEach(b -> moved.add(b.move(x, y, z)));
        return new VoxelShape(moved);
    }

    // True when one box covers the whole given face of the block.
    public boolean coversFace(Direction face) {
        Direction.Axis axis = face.getAxis();
        double plane = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1.0D : 0.0D;
        for (AABB b : boxes) {
            boolean touches = plane == 1.0D ? b.max(axis) >= 1.0D - 1.0E-7D : b.min(axis) <= 1.0E-7D;
            boolean full = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other != axis && (b.min(other) > 1.0E-7D || b.max(other) < 1.0D - 1.0E-7D)) {
                    full = false;
                }
            }
            if (touches && full) {
                return true;
            }
        }
        return false;
    }

    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 dir = to.subtract(from);
        double[] best = {1.0D};
        Direction bestFace = null;
        for (AABB box : boxes) {
            AABB world = box.move(pos);
            // Unlike the game, which tests a point nudged 0.001 along the ray and reports that
            // point, this tests and reports from itself, and a zero-length ray is not rejected
            // first.
            if (world.contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(-dir.x, -dir.y, -dir.z), pos, true);
            }
            double[] t = {best[0]};
            Direction face = world.hitFace(from, to, t);
            if (face != null && t[0] <= best[0]) {
                best[0] = t[0];
                bestFace = face;
            }
        }
        return bestFace == null ? null : new BlockHitResult(from.lerp(to, best[0]), bestFace, pos, false);
    }
}
