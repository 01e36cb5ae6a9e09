/*
 * Checks the yeti's peaceful behaviour in a fixed-seed world: a stone floor, a log pen three
 * blocks high at x and z = ±10, and the player parked far outside it. A yeti is hatched by using
 * its spawn egg on FLOOR. Its current animation is read by rendering it once and asking its "yeti"
 * animation controller for the animation name. Tests advance time with runUntil, whose failure
 * message includes the yeti's state. They assert on sleeping, flower picking, wall marks, eating,
 * goat horns, footprints, placing the mod's blocks, and anger after a photo.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.block.YetiMarkBlock;
import ru.dalbera.photoscreen.block.entity.SimpleGeoBlockEntity;
import ru.dalbera.photoscreen.client.renderer.YetiRenderer;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.registry.ModBlocks;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;

import standin.Host;

/** Yeti life, its blocks and scaring an eating yeti; the yeti hatches from its spawn egg. */
class YetiLifeTest {
    /**
     * The block the spawn egg is used on; the footprint test also places onto its top face.
     */
    private static final BlockPos FLOOR = new BlockPos(0, 63, 0);
    /**
     * The carcass is placed onto CARCASS.below() with face UP, so it ends up at this position.
     */
    private static final BlockPos CARCASS = new BlockPos(5, 64, 2);

    @TempDir
    static Path gameDirectory;

    private Host host;
    private YetiEntity yeti;
    private YetiRenderer renderer;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        host.level.random.setSeed(7L);
        host.fill(new BlockPos(-12, 63, -12), new BlockPos(12, 63, 12), Blocks.STONE.defaultBlockState());
        // A log pen keeps the strolling yeti on the floor; the player stands beyond its follow range.
        for (int i = -10; i <= 10; i += 20) {
            host.fill(new BlockPos(i, 64, -10), new BlockPos(i, 66, 10), Blocks.OAK_LOG.defaultBlockState());
            host.fill(new BlockPos(-10, 64, i), new BlockPos(10, 66, i), Blocks.OAK_LOG.defaultBlockState());
        }
        // z −30.5 is 20 blocks outside the pen wall at z −10.
        host.moveTo(0.5D, 64.0D, -30.5D, 0.0F, 0.0F);
    }

    private void spawnYeti() {
        place(ModItems.YETI_SPAWN_EGG.get(), FLOOR, Direction.UP);
        // orElseThrow fails the test if using the egg spawned no yeti.
        yeti = (YetiEntity) host.level.getAllEntities().stream().filter(YetiEntity.class::isInstance).findFirst().orElseThrow();
        // Built after spawning, from the client's entity render dispatcher, for use by
        // animation().
        renderer = new YetiRenderer(host.minecraft.getEntityRenderDispatcher().context());
    }

    private void place(Item item, BlockPos pos, Direction face) {
        host.hold(new ItemStack(item));
        host.rightClickBlock(pos, face);
    }

    private BlockState at(BlockPos pos) {
        return host.level.getBlockState(pos);
    }

    private long particles(ParticleOptions type) {
        return host.level.recordedParticles.stream().filter(p -> p.type() == type).count();
    }

    private void runUntil(int maxTicks, BooleanSupplier done) {
        assertTrue(host.tickUntil(maxTicks, done), "not done in " + maxTicks + " ticks: " + yeti);
    }

    // The renderer runs the controller, which picks the animation.
    private String animation() {
        // Partial tick 1.0 and packed light 0; the draw itself is not checked.
        renderer.render(yeti, 0.0F, 1.0F, new PoseStack(), host.minecraft.renderBuffers().bufferSource(), 0);
        return yeti.getAnimatableInstanceCache().getManagerForId(yeti.getId()).getAnimationControllers().get("yeti").getCurrentAnimationName();
    }

    @Test
    void sleepsOnAWoolBedAtNightAndGetsUpAtDay() {
        // A 2×2 wool bed at x 4..5, z 4..5, whose shared corner (5, 5) is where the yeti must end
        // up.
        host.fill(new BlockPos(4, 63, 4), new BlockPos(5, 63, 5), Blocks.WHITE_WOOL.defaultBlockState());
        spawnYeti();
        // 14 000 is night time; 1 000 below is day.
        host.level.setDayTime(14_000L);
        runUntil(400, () -> "to_sleep".equals(animation()));
        runUntil(41, () -> "sleep".equals(animation()));
        assertEquals(5.0D, yeti.getX(), 1.0E-6D);
        assertEquals(5.0D, yeti.getZ(), 1.0E-6D);
        // A sleeping yeti refuses new effects, so addEffect returns false.
        assertFalse(yeti.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0)));
        host.level.setDayTime(1_000L);
        host.tick();
        assertEquals("sleep_up", animation());
        runUntil(60, () -> !"sleep_up".equals(animation()));
    }

    @Test
    void givesUpAWalledInBedAndSeesPlayersAgain() {
        // The outer box 2..7 is hollowed to 3..6, leaving one-block log walls around the bed that
        // the yeti cannot get through.
        host.fill(new BlockPos(2, 64, 2), new BlockPos(7, 66, 7), Blocks.OAK_LOG.defaultBlockState());
        host.fill(new BlockPos(3, 64, 3), new BlockPos(6, 66, 6), Blocks.AIR.defaultBlockState());
        host.fill(new BlockPos(4, 63, 4), new BlockPos(5, 63, 5), Blocks.WHITE_WOOL.defaultBlockState());
        spawnYeti();
        host.level.setDayTime(14_000L);
        host.run(20);
        // Moved inside the pen: once the yeti gives up on the bed, it must target the player.
        host.moveTo(-5.5D, 64.0D, -5.5D, 0.0F, 0.0F);
        runUntil(300, () -> yeti.getTarget() == host.player);
    }

    @Test
    void picksAFlowerAndHoldsItsDye() {
        BlockPos flower = new BlockPos(6, 64, -3);
        host.level.setBlock(flower, Blocks.DANDELION.defaultBlockState(), 3);
        spawnYeti();
        runUntil(6000, () -> at(flower).isAir());
        assertTrue(yeti.getMainHandItem().is(Items.DANDELION));
        assertEquals("sit_pick_item", animation());
        // Chebyshev distance from the flower's centre (6.5, −2.5) is at most 1.75.
        assertTrue(Math.max(Math.abs(yeti.getX() - 6.5D), Math.abs(yeti.getZ() + 2.5D)) <= 1.75D); // beside it
        // Within 80 ticks the dandelion in hand becomes yellow dye, and within 40 more the hand is
        // empty.
        runUntil(80, () -> !yeti.getMainHandItem().is(Items.DANDELION));
        assertTrue(yeti.getMainHandItem().is(Items.YELLOW_DYE));
        runUntil(40, () -> yeti.getMainHandItem().isEmpty());
    }

    @Test
    void drawsAMarkOnAStoneWall() {
        // Stone wall at z 5, x −2..2, two blocks high (y 64–65).
        host.fill(new BlockPos(-2, 64, 5), new BlockPos(2, 65, 5), Blocks.STONE.defaultBlockState());
        spawnYeti();
        runUntil(6000, () -> "sit_drawing".equals(animation()));
        // Yaw is taken when drawing starts and compared with the finished mark's facing below.
        float yRot = yeti.getYRot();
        // Cleared so that only particles from the drawing are counted.
        host.level.recordedParticles.clear();
        runUntil(1200, () -> !find(ModBlocks.YETI_MARK.get(), 65).isEmpty());
        BlockPos mark = find(ModBlocks.YETI_MARK.get(), 65).get(0);
        Direction facing = at(mark).getValue(YetiMarkBlock.FACING);
        assertTrue(at(mark.relative(facing.getOpposite())).is(Blocks.STONE));
        // For a mark at z 4 facing NORTH, the opposite is SOUTH, whose yaw is 0, which the yeti
        // must have had.
        assertEquals(facing.getOpposite().toYRot(), yRot); // it faced the wall
        assertTrue(at(mark).getValue(YetiMarkBlock.VARIANT) <= 2);
        // Exactly 60 crit particles are produced over the drawing.
        assertEquals(60, particles(ParticleTypes.CRIT));
    }

    private void eatingYeti() {
        place(ModItems.DEER_CARCASS.get(), CARCASS.below(), Direction.UP);
        spawnYeti();
        runUntil(6000, () -> "sit".equals(animation()));
        // Eating must follow sitting within 25 ticks.
        runUntil(25, () -> "eat".equals(animation()));
    }

    @Test
    void eatsADeerCarcassAndRemovesIt() {
        eatingYeti();
        // The carcass block is gone once eaten, and the animation is then "up".
        runUntil(1200, () -> at(CARCASS).isAir());
        assertEquals("up", animation());
        assertTrue(particles(ParticleTypes.DAMAGE_INDICATOR) > 0);
    }

    @Test
    void takesGoatHornsAndSometimesBlowsThem() {
        spawnYeti();
        // Up to 60 horns are offered, one at a time, stopping at the first recorded sound; each is
        // picked up, held, then the hand empties.
        for (int i = 0; i < 60 && host.level.recordedSounds.isEmpty(); i++) {
            ItemEntity horn = new ItemEntity(host.level, 8.5D, 64.0D, -6.5D, new ItemStack(Items.GOAT_HORN));
            host.level.addFreshEntity(horn);
            runUntil(3000, () -> yeti.getMainHandItem().is(Items.GOAT_HORN));
            assertTrue(horn.isRemoved());
            runUntil(200, () -> yeti.getMainHandItem().isEmpty());
        }
        // Only one blow across all rounds, and it uses the first horn sound variant.
        assertEquals(1, host.level.recordedSounds.size());
        assertSame(SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(0).value(), host.level.recordedSounds.get(0).sound());
        assertTrue(particles(ParticleTypes.NOTE) > 0);
    }

    private List<BlockPos> find(Block block, int y) {
        List<BlockPos> found = new ArrayList<>();
        for (int i = 0; i < 33 * 33; i++) {
            // Scans x and z from −16 to 16: i = 0 gives (−16, −16) and i = 1088 gives (16, 16).
            BlockPos pos = new BlockPos(i % 33 - 16, y, i / 33 - 16);
            if (at(pos).is(block)) {
                found.add(pos);
            }
        }
        return found;
    }

    // The yeti is walked across the floor and back along z = 0.5.
    private void walkAcross(int times) {
        for (int i = 0; i < times; i++) {
            double x = i % 2 == 0 ? 8.5D : -7.5D;
            // moveTo is reissued on every tick; the position is only compared once it reports a
            // path, and the step ends within 0.2 of x.
            runUntil(200, () -> yeti.getNavigation().moveTo(x, 64.0D, 0.5D, 1.0D) && Math.abs(yeti.getX() - x) < 0.2D);
        }
    }

    @Test
    void leavesFootprintsOnlyOnSnowThatCanHoldThem() {
        // Covers x and z −16..16, wider than the stone floor.
        BlockPos from = new BlockPos(-16, 63, -16), to = new BlockPos(16, 63, 16);
        Block footprint = ModBlocks.YETI_FOOTPRINT.get();
        // Snow with nothing under it cannot hold a footprint; grass on stone takes none.
        host.fill(from, to, Blocks.SNOW_BLOCK.defaultBlockState());
        spawnYeti();
        walkAcross(6);
        assertTrue(find(footprint, 63).isEmpty());
        // Stone goes under and grass on top: neither layer takes prints.
        host.fill(from.below(), to.below(), Blocks.STONE.defaultBlockState());
        host.fill(from, to, Blocks.GRASS_BLOCK.defaultBlockState());
        walkAcross(6);
        assertTrue(find(footprint, 63).isEmpty());

        // Snow, now resting on stone, does take prints, all in row z 0 along the walked path.
        host.fill(from, to, Blocks.SNOW_BLOCK.defaultBlockState());
        walkAcross(6);
        List<BlockPos> footprints = find(footprint, 63);
        assertFalse(footprints.isEmpty());
        assertTrue(footprints.stream().allMatch(pos -> pos.getZ() == 0), footprints::toString);
    }

    @Test
    void aMarkNeedsASturdyWallAndTheBlocksPlaceFromTheirItems() {
        // The mark position is just north of the wall, at (0, 64, 2).
        BlockPos wall = new BlockPos(0, 64, 3), flower = new BlockPos(3, 64, 3), mark = wall.north();
        host.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        host.level.setBlock(flower, Blocks.DANDELION.defaultBlockState(), 3);
        place(ModItems.YETI_MARK.get(), flower, Direction.NORTH);
        // A mark cannot hang on a dandelion's face, so nothing is placed.
        assertTrue(at(flower.north()).isAir());
        place(ModItems.YETI_MARK.get(), wall, Direction.NORTH);
        assertEquals(Direction.NORTH, at(mark).getValue(YetiMarkBlock.FACING));
        assertTrue(at(mark).getCollisionShape(host.level, mark).isEmpty());

        // The block entity checked at mark later belongs to the carcass.
        place(ModItems.DEER_CARCASS.get(), mark, Direction.NORTH); // replaces the mark
        place(ModItems.YETI_FOOTPRINT.get(), FLOOR, Direction.UP);
        BlockPos footprint = FLOOR.above();
        assertTrue(at(footprint).getCollisionShape(host.level, footprint).isEmpty());
        // Fur lands at footprint.west(), on top of the floor block west of FLOOR.
        place(ModItems.YETI_FUR.get(), FLOOR.west(), Direction.UP);
        for (BlockPos pos : new BlockPos[]{mark, footprint, footprint.west()}) {
            assertInstanceOf(SimpleGeoBlockEntity.class, host.level.getBlockEntity(pos));
        }
    }

    @Test
    void aPhotoScaresAnEatingYetiAngryAtThePhotographer() {
        eatingYeti();
        // Beyond the follow range, above the pen, looking down at the yeti.
        host.moveTo(yeti.getX(), 70.0D, yeti.getZ() - 20.0D, 0.0F, 17.0F);
        // The camera is in hand with an empty photo in the inventory; it is used, given two ticks,
        // then the attack key takes the shot.
        host.hold(new ItemStack(ModItems.CAMERA.get()));
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        host.useItem();
        host.run(2);
        host.pressAttack();
        runUntil(12, () -> !yeti.isEatingForPhoto());
        assertEquals("eat_and_scary_cut", animation());
        // 35 ticks after the scare animation the yeti is still calm, and anger starts within the
        // next two.
        host.run(35);
        assertFalse(yeti.isAngry());
        runUntil(2, yeti::isAngry);
        assertSame(host.player, yeti.getTarget());

        CompoundTag saved = yeti.saveWithoutId(new CompoundTag());
        // Just after anger starts, the saved counter is still above 1190.
        assertTrue(saved.getInt("AngryTicks") > 1190);
        YetiEntity loaded = ModEntities.YETI.get().create(host.level);
        // A fresh yeti loading the tag is angry and saves back the same AngryTicks.
        loaded.load(saved);
        assertTrue(loaded.isAngry());
        assertEquals(saved.getInt("AngryTicks"), loaded.saveWithoutId(new CompoundTag()).getInt("AngryTicks"));
    }
}
