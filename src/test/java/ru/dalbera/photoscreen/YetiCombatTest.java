/*
 * Checks yeti combat and the fur armor against a simulated game host, with a fixed random seed and
 * a stone floor. Each test starts with one yeti spawned on that floor. The player is moved by
 * coordinates, usually relative to the yeti, and time is advanced with tick or tickUntil. Tests
 * then assert on targeting, on the delay before a melee blow lands, on homing snowballs that pass
 * through blocks and other entities, on the grab's effects and lift, and on how the armor is
 * equipped and rendered.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.client.renderer.YetiFurArmorRenderer;
import ru.dalbera.photoscreen.entity.YetiEntity;
import ru.dalbera.photoscreen.registry.ModEntities;
import ru.dalbera.photoscreen.registry.ModItems;
import ru.dalbera.photoscreen.world.YetiProjectileEvents;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

import standin.Host;

/** A yeti targets, strikes, throws homing snowballs and grabs; the fur armor disguises. */
class YetiCombatTest {
    /**
     * Static, so every test in the class shares one temporary game directory, which is handed to
     * each new Host.
     */
    @TempDir
    static Path gameDirectory;

    private Host host;
    private YetiEntity yeti;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        // A fixed seed keeps random-driven AI choices, such as when a snowball is thrown,
        // repeatable from run to run.
        host.level.random.setSeed(12L);
        // The floor spans x −16..16 and z −16..32 at y 63, so the player still stands on stone
        // when moved 24 blocks out along +z.
        host.fill(new BlockPos(-16, 63, -16), new BlockPos(16, 63, 32), Blocks.STONE.defaultBlockState());
        yeti = spawnYeti();
    }

    private YetiEntity spawnYeti() {
        YetiEntity spawned = ModEntities.YETI.get().create(host.level);
        // Block centre of (0, 64, 0), standing on the floor.
        spawned.moveTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        host.level.addFreshEntity(spawned);
        return spawned;
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            host.tick();
        }
    }

    private static List<Item> furSet() {
        return List.of(ModItems.YETI_FUR_HELMET.get(), ModItems.YETI_FUR_CHESTPLATE.get(),
                ModItems.YETI_FUR_LEGGINGS.get(), ModItems.YETI_FUR_BOOTS.get());
    }

    private void standAwayFromYeti(double distance) {
        // Yaw 180 faces the player toward −z, back at the yeti, which stands distance blocks away
        // along +z.
        host.moveTo(yeti.getX(), 64.0D, yeti.getZ() + distance, 180.0F, 0.0F);
    }

    @Test
    void furArmorPiecesGoToTheirSlotsAndAreDrawnThroughGeckoLib() {
        List<Item> pieces = furSet();
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // Armor totals are cumulative as pieces go on: helmet 1, chest +3 = 4, legs +2 = 6, boots
        // +1 = 7.
        int[] armor = {1, 4, 6, 7};
        for (int i = 0; i < 4; i++) {
            host.hold(new ItemStack(pieces.get(i)));
            host.useItem();
            assertTrue(host.player.getItemBySlot(slots[i]).is(pieces.get(i)));
            assertEquals(armor[i], host.player.getArmorValue());
        }

        ItemStack chest = host.player.getItemBySlot(EquipmentSlot.CHEST);
        GeoArmorRenderer<?> renderer = GeoRenderProvider.of(chest.getItem())
                .getGeoArmorRenderer(host.player, chest, EquipmentSlot.CHEST, null);
        assertInstanceOf(YetiFurArmorRenderer.class, renderer);
        // prepForRender must run before render so the renderer knows the slot: for CHEST the body
        // bone is drawn and the head bone is not.
        renderer.prepForRender(host.player, chest, EquipmentSlot.CHEST, null);
        // 0xF000F0 is the packed full-bright light value.
        renderer.render(new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        assertEquals("photoscreen:textures/models/armor/yeti_fur_armor.png", renderer.lastCall().texture.toString());
        assertTrue(renderer.lastCall().bones.contains("armorBody"));
        assertFalse(renderer.lastCall().bones.contains("armorHead"));
    }

    @Test
    void fullFurHidesThePlayerBeyondSevenAndAHalfBlocks() {
        standAwayFromYeti(10.0D);
        // Before any fur is worn, the yeti must target the player at ten blocks.
        assertTrue(host.tickUntil(200, () -> yeti.getTarget() == host.player));

        for (Item piece : furSet()) {
            host.hold(new ItemStack(piece));
            host.useItem();
        }
        // The chased player, now in full fur, is dropped at ten blocks and not noticed there again.
        for (int i = 0; i < 100; i++) {
            // The distance is recomputed from the yeti's current position on every tick, so it
            // stays at 10 (beyond 7.5) even while the yeti moves.
            standAwayFromYeti(10.0D);
            host.tick();
            assertNull(yeti.getTarget());
        }
        // At 5 blocks, inside 7.5, the fur no longer hides the player.
        standAwayFromYeti(5.0D);
        assertTrue(host.tickUntil(200, () -> yeti.getTarget() == host.player));
    }

    @Test
    void meleeDamageLandsAfterTheSwingOnlyWhileTheTargetIsInReach() {
        host.moveTo(0.5D, 64.0D, 2.5D, 180.0F, 0.0F);
        // Two blocks away puts the player in melee reach; swinging marks the start of the attack.
        assertTrue(host.tickUntil(200, () -> yeti.swinging));
        float health = host.player.getHealth();
        // The swing's tick counts as the first of the 30.
        ticks(28);
        // After the swing tick plus 28 more (29 in all), no damage has been dealt yet.
        assertEquals(health, host.player.getHealth());
        host.tick();
        // The 30th tick lands the 4-point blow.
        assertEquals(health - 4.0F, host.player.getHealth());
        assertSame(yeti, host.player.getLastHurtByMob());

        // Another yeti swings, and the player is far off before the blow would land.
        yeti.discard();
        // A fresh yeti at the same spot starts a new swing.
        YetiEntity other = spawnYeti();
        host.moveTo(0.5D, 64.0D, 2.5D, 180.0F, 0.0F);
        assertTrue(host.tickUntil(200, () -> other.swinging));
        // Moved 22 blocks further away; 40 ticks is past the 30-tick delay, and health is
        // unchanged.
        host.moveTo(0.5D, 64.0D, 24.5D, 180.0F, 0.0F);
        ticks(40);
        assertEquals(health - 4.0F, host.player.getHealth());
    }

    @Test
    void aThrownSnowballHomesThroughAWallAndHitsForFive() {
        // The player hovers ten blocks up: out of reach, in sight.
        host.moveTo(0.5D, 74.0D, 1.5D, 0.0F, 90.0F);
        // The generous tick limit leaves time for the yeti to decide to throw.
        assertTrue(host.tickUntil(4000, () -> host.level.getAllEntities().stream().anyMatch(e -> e instanceof Snowball)));
        Snowball ball = (Snowball) host.level.getAllEntities().stream().filter(e -> e instanceof Snowball).findFirst().get();
        // A roof is put between them while it flies.
        host.fill(new BlockPos(-4, 70, -4), new BlockPos(4, 70, 5), Blocks.STONE.defaultBlockState());
        assertTrue(host.tickUntil(10, ball::isRemoved));
        // 20 − 5: the snowball dealt its 5 points despite the roof.
        assertEquals(15.0F, host.player.getHealth());
        assertSame(yeti, host.player.getLastHurtByMob());
        assertTrue(host.level.recordedParticles.stream().anyMatch(p -> p.type() == ParticleTypes.SNOWFLAKE));
    }

    @Test
    void aHomingSnowballPassesOtherEntitiesAndNeedsAYetiOwner() {
        host.moveTo(0.5D, 64.0D, 10.5D, 180.0F, 0.0F);
        ArmorStand stand = new ArmorStand(EntityType.ARMOR_STAND, host.level);
        stand.moveTo(0.5D, 64.0D, 5.5D, 0.0F, 0.0F);
        // The stand sits at z 5.5, directly on the straight path from the yeti (z 0.5) to the
        // player (z 10.5).
        host.level.addFreshEntity(stand);
        Snowball ball = new Snowball(host.level, yeti, new ItemStack(Items.SNOWBALL));
        YetiProjectileEvents.markHomingSnowball(ball, host.player);
        ball.setNoGravity(true);
        // With no gravity, the ball flies straight along +z at 1.85 blocks per tick toward the
        // player.
        ball.shoot(0.0D, 0.0D, 1.0D, 1.85F, 0.0F);
        host.level.addFreshEntity(ball);
        assertTrue(host.tickUntil(20, ball::isRemoved));
        // The stand is untouched, so the ball passed through it and still hit the player for 5.
        assertEquals(stand.getMaxHealth(), stand.getHealth());
        assertEquals(15.0F, host.player.getHealth());

        Snowball stray = new Snowball(host.level, stand, new ItemStack(Items.SNOWBALL));
        // The owner is an armor stand, not a yeti, even though the ball is marked to home on the
        // yeti.
        YetiProjectileEvents.markHomingSnowball(stray, yeti);
        host.level.addFreshEntity(stray);
        host.tick();
        // Removed on the first tick, leaving its target unhurt.
        assertTrue(stray.isRemoved());
        assertEquals(yeti.getMaxHealth(), yeti.getHealth());
    }

    @Test
    void anAngryYetiGrabsLiftsAndHurtsThePlayer() {
        // The NBT round trip sets AngryTicks to 1200, making the yeti angry without any trigger.
        CompoundTag saved = yeti.saveWithoutId(new CompoundTag());
        saved.putInt("AngryTicks", 1200);
        yeti.load(saved);
        // A wall keeps the yeti out of striking reach; the player stands on a step behind it, within grabbing reach.
        host.fill(new BlockPos(-3, 64, 2), new BlockPos(3, 65, 2), Blocks.STONE.defaultBlockState());
        // A one-block step at z 3 lifts the player to y 65, behind the two-high wall at z 2.
        host.fill(new BlockPos(-3, 64, 3), new BlockPos(3, 64, 3), Blocks.STONE.defaultBlockState());
        // Flying off, so gravity drops the player back once released.
        host.player.getAbilities().flying = false;
        host.moveTo(0.5D, 65.0D, 3.5D, 180.0F, 0.0F);
        // Slowness on the player is what marks the grab.
        assertTrue(host.tickUntil(3000, () -> host.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)));
        assertTrue(host.player.hasEffect(MobEffects.WEAKNESS));
        // 34 ticks into the grab, no damage yet.
        ticks(34);
        assertEquals(20.0F, host.player.getHealth());
        host.tick();
        // The 35th tick deals 4: 20 → 16.
        assertEquals(16.0F, host.player.getHealth());
        // Held in front, lifted in steps to 1.05 above the yeti's feet.
        assertEquals(yeti.getY() + 1.05D, host.player.getY(), 1.0E-6D);
        // Released after 58 ticks, the player drops back onto the step.
        ticks(25);
        assertEquals(65.0D, host.player.getY(), 1.0E-6D);
    }
}
