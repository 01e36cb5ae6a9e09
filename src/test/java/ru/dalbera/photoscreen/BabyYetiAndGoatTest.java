/*
 * Tests, in a Host world with a stone floor, the baby yeti's spawn egg, size, golden-photo effect
 * and idle/walk animations, the yeti's spawn egg, and a goat ram that knocks items out of granite.
 * The goat cases share ram, which builds a wall, aims the goat through the RAM_TARGET brain
 * memory, runs 16 ticks and returns only the item entities that appeared. Whether a dash drops
 * anything depends on the wall block, the goat's speed, where the player stands relative to the
 * ram line, and the time since the last drop.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.entity.BabyYetiEntity;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import standin.Host;

/** The baby yeti from its spawn egg (and the yeti's egg); a ramming goat knocks items out of granite. */
class BabyYetiAndGoatTest {
    /**
     * A drop from a granite crash must be one of these four items; the test does not fix which
     * one.
     */
    private static final Set<Item> CRASH_DROPS = Set.of(Items.STONE, Items.IRON_INGOT, Items.COPPER_INGOT, Items.EMERALD);
    /**
     * Static, so it keeps growing across the tests run in one JVM: 10 000, then 20 000, and so on.
     */
    private static long startTime;

    /**
     * A static temp directory is shared by every test in the class.
     */
    @TempDir
    static Path gameDirectory;

    private Host host;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        // The client's camera cooldown is kept across worlds, so each world starts later than the last.
        host.level.setGameTime(startTime += 10_000L);
        // A 31 by 41 stone floor at y 63, spanning -15 to 15 on x and -15 to 25 on z, which leaves
        // room for the baby yeti to wander and for the goat to run.
        host.fill(new BlockPos(-15, 63, -15), new BlockPos(15, 63, 25), Blocks.STONE.defaultBlockState());
        host.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
    }

    private <T> List<T> entities(Class<T> type) {
        // Keeps the world's own order, which ram relies on when it treats entries past a saved
        // count as new.
        return host.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void babyYetiFromItsEggWandersWithItsAnimationsAndMakesAGoldenPhoto() {
        host.hold(new ItemStack(ModItems.BABY_YETI_SPAWN_EGG.get(), 2));
        host.rightClickBlock(new BlockPos(0, 63, 8), Direction.UP);
        // One of the two eggs is used up.
        assertEquals(1, host.player.getMainHandItem().getCount());
        BabyYetiEntity baby = entities(BabyYetiEntity.class).get(0);
        AABB box = baby.getBoundingBox();
        // The egg spawns on top of the clicked block, centred: block (0, 63, 8) gives (0.5, 64.0,
        // 8.5).
        assertEquals(new Vec3(0.5D, 64.0D, 8.5D), baby.position());
        assertEquals(0.8D, box.maxX - box.minX, 1.0E-6D);
        assertEquals(0.95D, box.maxY - box.minY, 1.0E-6D);

        // Looking slightly down at it from 8 blocks away.
        host.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 8.0F);
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        // The same shot as CameraPhotoTest.shoot: raise, wait 2 ticks, snap, wait 12.
        host.useItem();
        host.run(2);
        host.pressAttack();
        host.run(12);
        // orElseThrow fails the test here if no photo was made.
        ItemStack photo = host.player.getInventory().items.stream().filter(s -> s.is(ModItems.PHOTO.get())).findFirst().orElseThrow();
        assertTrue(photo.get(ModDataComponents.PHOTO_TAG.get()).getBoolean("GoldenPhoto"));

        // Registers the mod's renderer for the baby yeti with the dispatcher, using the provider
        // stored for that type, so the render calls below go through GeckoLib and lastCall can
        // report the clip.
        @SuppressWarnings("unchecked")
        GeoEntityRenderer<BabyYetiEntity> renderer = (GeoEntityRenderer<BabyYetiEntity>) host.minecraft.getEntityRenderDispatcher()
                .register(ModEntities.BABY_YETI.get(), EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.get(ModEntities.BABY_YETI.get()));
        Vec3 start = baby.position();
        String[] seen = new String[2];
        // The loop runs until both clips have been recorded and the baby is at least 2 blocks
        // (squared distance 4) from where it began, or until 3000 ticks pass. The asserts below
        // then tell which condition was missed.
        for (int tick = 0; tick < 3000 && (seen[0] == null || seen[1] == null || baby.position().distanceToSqr(start) < 4.0D); tick++) {
            host.tick();
            // Partial tick 1.0, a fresh pose stack, no buffer source and a fixed packed light
            // value.
            renderer.render(baby, 0.0F, 1.0F, new PoseStack(), null, 0xF000F0);
            String animation = renderer.lastCall().animations.get("baby_yeti");
            // Still: idle; walking (a tenth of a block or more this tick): walk.
            double step = new Vec3(baby.getX() - baby.xo, 0.0D, baby.getZ() - baby.zo).lengthSqr();
            // Ticks with a squared step between 0 and 0.01 are skipped as neither clearly still
            // nor clearly walking. For example, a move of 0.05 blocks gives 0.0025 and is skipped.
            if (step == 0.0D || step >= 0.01D) {
                // Index 0 holds the clip last seen while the baby was still, index 1 the clip last
                // seen while it walked.
                seen[step == 0.0D ? 0 : 1] = animation;
            }
        }
        assertEquals("idle", seen[0]);
        assertEquals("walk", seen[1]);
        assertTrue(baby.position().distanceToSqr(start) >= 4.0D);
    }

    @Test
    void yetiSpawnEggSpawnsAYeti() {
        host.hold(new ItemStack(ModItems.YETI_SPAWN_EGG.get()));
        host.rightClickBlock(new BlockPos(3, 63, 3), Direction.UP);
        List<YetiEntity> yetis = entities(YetiEntity.class);
        assertEquals(1, yetis.size());
        assertEquals(new Vec3(3.5D, 64.0D, 3.5D), yetis.get(0).position());
        // The single egg is used up, leaving the hand empty.
        assertTrue(host.player.getMainHandItem().isEmpty());
    }

    /** A goat at x 0.5 dashes at the ram target along +x into a wall at x 4; returns the items dropped. */
    private List<ItemEntity> ram(Goat goat, Block wall, Vec3 target) {
        // A wall one block thick at x 4, three blocks high (y 64 to 66) and spanning z -2 to 3, so
        // it crosses the goat's line at z 0.5; each call refills it with the given block.
        host.fill(new BlockPos(4, 64, -2), new BlockPos(4, 66, 3), wall.defaultBlockState());
        goat.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // The goat's ram behaviour aims at whatever point this memory holds.
        goat.getBrain().setMemory(MemoryModuleType.RAM_TARGET, target);
        // The sublist below assumes that new item entities follow the ones counted here.
        int before = entities(ItemEntity.class).size();
        host.run(16);
        // The test fails here if 16 ticks did not carry the goat past x 3.
        assertTrue(goat.getX() > 3.0D, "the goat reached the wall");
        List<ItemEntity> items = entities(ItemEntity.class);
        return items.subList(before, items.size());
    }

    private Goat goat() {
        Goat goat = EntityType.GOAT.create(host.level);
        // The same start ram uses; ram moves the goat back here before each dash.
        goat.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        host.level.addFreshEntity(goat);
        return goat;
    }

    @Test
    void goatRammingAtAPlayerKnocksOneItemOutOfGranitePerDashAndCooldown() {
        // The goat rams at where the player stood; the player stepped aside, still next to that spot.
        Goat goat = goat();
        Vec3 target = new Vec3(6.5D, 64.0D, 0.5D);
        // The player is 2 blocks along x and 2.5 along z from the target at (6.5, 64, 0.5).
        host.moveTo(8.5D, 64.0D, 3.0D, 0.0F, 0.0F);
        List<ItemEntity> drops = ram(goat, Blocks.GRANITE, target);
        assertEquals(1, drops.size());
        ItemEntity drop = drops.get(0);
        assertTrue(CRASH_DROPS.contains(drop.getItem().getItem()), drop.getItem().toString());
        assertEquals(1, drop.getItem().getCount());
        // The goat hits at x 4, so a drop found below x 4 has moved back to the goat's side.
        assertTrue(drop.getX() < 4.0D, "the item bounced back off the wall");

        // A second dash within 40 ticks of the drop yields nothing.
        assertEquals(0, ram(goat, Blocks.GRANITE, target).size());

        // Later, a dash at a target beyond the wall, with the player beside its line, drops again.
        host.run(30);
        // By this point at least 46 ticks have passed since the drop: 16 for the empty dash and 30
        // more.
        host.moveTo(1.5D, 64.0D, 2.0D, 0.0F, 0.0F);
        // The target at x 12.5 lies past the wall; the player at z 2.0 is 1.5 off the ram line at
        // z 0.5.
        assertEquals(1, ram(goat, Blocks.GRANITE, new Vec3(12.5D, 64.0D, 0.5D)).size());
    }

    @Test
    void noDropFromStoneWithoutAPlayerOnTheRamLineOrWhenSlow() {
        // The player stands right on the ram line at x 2.5, between goat and wall, so the stone
        // wall alone must be what stops the drop.
        host.moveTo(2.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        assertEquals(0, ram(goat(), Blocks.STONE, host.player.position()).size());

        Goat slow = goat();
        // A slowed goat; ram still asserts that it reaches the wall.
        slow.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1D);
        assertEquals(0, ram(slow, Blocks.GRANITE, host.player.position()).size());

        // The player is 12 blocks off the line, so even a fast dash into granite drops nothing.
        host.moveTo(0.5D, 64.0D, 12.5D, 0.0F, 0.0F);
        assertEquals(0, ram(goat(), Blocks.GRANITE, new Vec3(6.5D, 64.0D, 0.5D)).size());
    }
}
