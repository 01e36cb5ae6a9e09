// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.world.entity.animal.goat;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Plain ram: a RAM_TARGET set in its brain starts a dash (speed 3) through that spot until it hits something.
public class Goat extends PathfinderMob {
    private int ramTicks;

    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(10.0D);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.2D);
        setHealth(10.0F);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Goat> getBrain() {
        return (Brain<Goat>) super.getBrain();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Only RAM_TARGET drives this goat, and this step deals no damage or knockback; the game's
        // goat runs its full brain, whose ram hurts and pushes the target.
        Optional<Vec3> ram = getBrain().getMemory(MemoryModuleType.RAM_TARGET);
        if (ram.isEmpty()) {
            ramTicks = 0;
            return;
        }
        Vec3 t = ram.get();
        if (ramTicks++ == 0) {
            Vec3 dir = new Vec3(t.x - getX(), 0.0D, t.z - getZ()).normalize();
            getNavigation().moveTo(t.x + dir.x * 2.0D, t.y, t.z + dir.z * 2.0D, 3.0D);
        } else if (horizontalCollision || getNavigation().isDone() || ramTicks > 60) {
            getBrain().eraseMemory(MemoryModuleType.RAM_TARGET);
            getNavigation().stop();
            ramTicks = 0;
        }
    }
}
