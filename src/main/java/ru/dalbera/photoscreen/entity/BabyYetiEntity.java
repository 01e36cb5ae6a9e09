/*
 * A GeckoLib-animated passive mob. Its attributes come from createAttributes, which is registered
 * with the entity type at mod load, and its AI is a short list of idle goals. One animation
 * controller switches between looping idle and walk clips depending on whether the mob is moving.
 * Each instance keeps its own animation cache, which GeckoLib reads back through
 * getAnimatableInstanceCache.
 */
package ru.dalbera.photoscreen.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A peaceful baby yeti. It only wanders and looks around, like the adult when it has nothing to
 * do.
 */
public class BabyYetiEntity extends PathfinderMob implements GeoEntity {
    /**
     * Built once and shared by every instance; each clip loops until the controller replaces it.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public BabyYetiEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attributes and overrides only health and movement speed.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence; floating at 0 keeps it from sinking in water ahead of any
        // wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // 0.68 multiplies the speed attribute, so strolls run at 0.25 × 0.68 = 0.17.
        this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.68D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the transition length in ticks between clips. The handler is asked on each
        // controller update and picks WALK while the mob is moving, IDLE otherwise.
        controllers.add(new AnimationController<>(this, "baby_yeti", 4,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
