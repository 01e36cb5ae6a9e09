/*
 * Runs a hostile mob whose server-side behaviour is a single state machine held in the task field,
 * with animation state sent to clients through three synched values: action code, angry flag and
 * chasing flag. Each server AI step first advances the melee timers, the anger countdown, the
 * sleep retry cooldown and the disguise check. It then takes the first branch that applies: night
 * sleep interrupting an ambient task, ticking the current task, combat choices against a target,
 * starting night sleep, or an occasional random ambient task. The ambient tasks are picking a
 * flower that becomes dye, drawing a mark on a stone wall, eating a deer carcass and playing a
 * dropped goat horn. Melee damage is delayed until partway through the attack animation. The two
 * combat tasks are a grab that lifts the target and a snowball throw. A player wearing all four
 * yeti fur pieces is only targeted at close range.
 */
package ru.dalbera.photoscreen.entity;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Instrument;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import ru.dalbera.photoscreen.block.YetiMarkBlock;
import ru.dalbera.photoscreen.registry.ModBlocks;
import ru.dalbera.photoscreen.registry.ModItems;
import ru.dalbera.photoscreen.world.YetiProjectileEvents;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The task fields below are changed by server-side code; clients only see DATA_ACTION, DATA_ANGRY
 * and DATA_CHASING, and animationForState reads only those.
 */
public class YetiEntity extends Monster implements GeoEntity {
    /**
     * Holds one of the ACTION_* codes. animationForState maps each code to an animation, and 0 or
     * any unmapped value falls back to the movement animations.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.defineId(YetiEntity.class, EntityDataSerializers.INT);
    /**
     * Mirrors angryTicks > 0. It is set in becomeAngryAtTarget, cleared in tickAnger and restored
     * in readAdditionalSaveData, so the client can pick RUN_ANGRY.
     */
    private static final EntityDataAccessor<Boolean> DATA_ANGRY =
            SynchedEntityData.defineId(YetiEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Recomputed by updateChasingFlag at every exit of customServerAiStep. It is true while a
     * target exists and the yeti is not blind to players.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHASING =
            SynchedEntityData.defineId(YetiEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * These codes travel through DATA_ACTION and must stay distinct and match the cases in
     * animationForState. ACTION_ATTACK3 is the snowball throw pose, not a melee swing.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_ATTACK1 = 1;
    private static final int ACTION_ATTACK2 = 2;
    private static final int ACTION_ATTACK3 = 3;
    private static final int ACTION_GRAB = 4;
    private static final int ACTION_TO_SLEEP = 5;
    private static final int ACTION_SLEEP = 6;
    private static final int ACTION_SLEEP_UP = 7;
    private static final int ACTION_SIT = 8;
    private static final int ACTION_EAT = 9;
    private static final int ACTION_UP = 10;
    private static final int ACTION_DRAWING = 11;
    private static final int ACTION_PICK_ITEM = 12;
    private static final int ACTION_PICK_HORN = 13;
    private static final int ACTION_EAT_SCARY = 14;
    private static final int ACTION_PICK_HORN_TAKE = 15;

    /**
     * Animations built with thenLoop repeat until DATA_ACTION changes; thenPlay animations play
     * once. The server timers below, not the animation lengths, decide when an action code is
     * replaced.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation RUN_ANGRY = RawAnimation.begin().thenLoop("run_angry");
    private static final RawAnimation ATTACK1 = RawAnimation.begin().thenPlay("attack1");
    private static final RawAnimation ATTACK2 = RawAnimation.begin().thenPlay("attack2");
    private static final RawAnimation ATTACK3 = RawAnimation.begin().thenPlay("attack3");
    private static final RawAnimation GRAB_ATTACK = RawAnimation.begin().thenPlay("grab_attack");
    private static final RawAnimation TO_SLEEP = RawAnimation.begin().thenPlay("to_sleep");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    private static final RawAnimation SLEEP_UP = RawAnimation.begin().thenPlay("sleep_up");
    private static final RawAnimation SIT = RawAnimation.begin().thenPlay("sit");
    private static final RawAnimation EAT = RawAnimation.begin().thenLoop("eat");
    private static final RawAnimation UP = RawAnimation.begin().thenPlay("up");
    private static final RawAnimation DRAWING = RawAnimation.begin().thenLoop("sit_drawing");
    private static final RawAnimation PICK_ITEM = RawAnimation.begin().thenPlay("sit_pick_item");
    private static final RawAnimation PICK_HORN = RawAnimation.begin().thenPlay("sit_pick_horn");
    private static final RawAnimation PICK_HORN_TAKE = RawAnimation.begin().thenPlay("sit_pick_horn_take");
    private static final RawAnimation EAT_SCARY = RawAnimation.begin().thenPlay("eat_and_scary_cut");

    /**
     * Horizontal half-width of the block scans. A scan covers 33 by 9 by 33 = 9801 positions, or
     * 33 by 7 by 33 for drawing spots.
     */
    private static final int SEARCH_RADIUS = 16;
    /**
     * 20 ticks per second times 60, so anger lasts 1200 ticks, about one minute.
     */
    private static final int PLAYER_ANGER_TICKS = 20 * 60;
    private static final int TO_SLEEP_TICKS = 40;
    /**
     * Countdown for the whole pick stage. The flower in hand turns into dye when the countdown
     * equals PICK_FLOWER_DYE_TICK, which is the 73rd tick of the stage.
     */
    private static final int PICK_FLOWER_TICKS = 110;
    private static final int PICK_FLOWER_DYE_TICK = 38;
    /**
     * Counted in moveTaskTicks. The flower walk is abandoned after 160 ticks without reaching a
     * stand point.
     */
    private static final int FLOWER_MOVE_TIMEOUT_TICKS = 160;
    /**
     * Per-axis tolerance in X and Z around the stand point next to the flower; Y allows 1.25.
     */
    private static final double FLOWER_STAND_REACH_DISTANCE = 0.75D;
    /**
     * PICK_HORN_TICKS is the stage length when the horn sounds and PICK_HORN_TAKE_TICKS when it is
     * only taken. The sound plays when the countdown is 96, i.e. 64 ticks elapsed. Note particles
     * appear every 4 elapsed ticks from 68 to 124, 15 bursts in all.
     */
    private static final int PICK_HORN_TICKS = 160;
    private static final int PICK_HORN_TAKE_TICKS = 54;
    private static final int HORN_SOUND_TICK = 96;
    private static final int HORN_NOTE_START_TICK = 68;
    private static final int HORN_NOTE_END_TICK = 126;
    /**
     * Used as nextInt(10) == 0, so one pickup in ten plays the horn.
     */
    private static final int HORN_SOUND_CHANCE = 10;
    private static final int EAT_SCARY_TICKS = 37;
    /**
     * The snowball is thrown when the countdown reaches 20, 80 ticks into the 100-tick stage.
     */
    private static final int SNOW_ATTACK_TICKS = 100;
    private static final int SNOW_ATTACK_THROW_TICK = 20;
    /**
     * Each melee swing locks the action for 50 or 40 ticks. Damage lands once the 30 or 24 tick
     * delay runs out.
     */
    private static final int ATTACK1_TICKS = 50;
    private static final int ATTACK2_TICKS = 40;
    private static final int ATTACK1_DAMAGE_TICKS = 30;
    private static final int ATTACK2_DAMAGE_TICKS = 24;
    /**
     * Grab lasts 58 ticks. Damage is dealt when the countdown equals 23, the 36th tick. The target
     * is raised one step every 8 ticks.
     */
    private static final int GRAB_ATTACK_TICKS = 58;
    private static final int GRAB_ATTACK_DAMAGE_TICK = 23;
    private static final int GRAB_LIFT_STEP_TICKS = 8;
    /**
     * 240 ticks, 12 seconds, for both the drawing walk and the bed walk before giving up.
     */
    private static final int DRAWING_MOVE_TIMEOUT_TICKS = 20 * 12;
    private static final int SLEEP_MOVE_TIMEOUT_TICKS = 20 * 12;
    private static final String TAG_HORN_INSTRUMENT = "instrument";
    /**
     * Per-axis X/Z tolerance for reaching the bed stand point. The feet must also be no more than
     * 0.25 below it.
     */
    private static final double SLEEP_SPOT_REACH_DISTANCE = 0.95D;
    /**
     * Compared as a squared distance, 56.25.
     */
    private static final double FUR_DISGUISE_VIEW_RANGE = 7.5D;
    /**
     * Horizontal distance in front of the yeti at which a grabbed entity is held.
     */
    private static final double GRAB_TARGET_DISTANCE = 2.05D;
    /**
     * Also registered as the STEP_HEIGHT attribute in createAttributes.
     */
    private static final float YETI_STEP_HEIGHT = 1.5F;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * NONE means the yeti is free for idle goals, melee and combat choices. Every other value is a
     * stage of some task.
     */
    private Task task = Task.NONE;
    /**
     * Its meaning depends on the task: the feet block of the bed, the flower, the drawing stand
     * block, the carcass, or the block the horn lies in.
     */
    @Nullable
    private BlockPos taskTarget;
    /**
     * Replaceable block beside the wall where the mark is placed when drawing ends.
     */
    @Nullable
    private BlockPos drawingMarkTarget;
    /**
     * Averaged centre of a wool bed where the yeti is pinned while falling asleep and sleeping. It
     * can lie between blocks.
     */
    @Nullable
    private Vec3 sleepCenter;
    /**
     * Side of the stone the mark faces; the yeti looks the opposite way to face the wall.
     */
    private Direction markFacing = Direction.NORTH;
    /**
     * Countdown for timed stages, decremented by the stage's tick method.
     */
    private int taskTicks;
    /**
     * Ticks spent walking toward a target. startTimedTask and clearTask reset it, and the timeouts
     * and the looser drawing reach test read it.
     */
    private int moveTaskTicks;
    /**
     * While above zero, doHurtTarget refuses to start another swing.
     */
    private int meleeAnimationTicks;
    private int pendingMeleeDamageTicks;
    /**
     * Persisted in save data. It counts down in tickAnger and clears DATA_ANGRY when it hits zero.
     */
    private int angryTicks;
    /**
     * While above zero, tryStartNightSleep does nothing. It is set after a failed walk to a bed.
     */
    private int sleepRetryTicks;
    /**
     * Rolled once at horn pickup and read through the whole HORN stage.
     */
    private boolean hornWillSound;
    /**
     * Stored as a UUID and resolved each tick through the server level, so a target that is gone
     * or not living ends the grab.
     */
    @Nullable
    private UUID grabbedTarget;
    /**
     * Non-null while a swing's delayed damage is pending; doHurtTarget refuses new swings until it
     * clears.
     */
    @Nullable
    private UUID pendingMeleeTarget;

    public YetiEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Experience dropped on kill.
        this.xpReward = 20;
    }

    /**
     * Base attributes: 100 health, 4 attack damage, 0.32 speed, 15 block follow range, 35%
     * knockback resistance and a 1.5 block step.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.FOLLOW_RANGE, 15.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.35D)
                .add(Attributes.STEP_HEIGHT, YETI_STEP_HEIGHT);
    }

    /**
     * Idle goals are gated by canUseIdleGoal so they never start during a task or while a target
     * is held. Both target goals are gated so a yeti busy with an ambient task ignores players.
     */
    @Override
    protected void registerGoals() {
        // Highest priority, so the yeti keeps swimming in water whatever else runs.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new YetiMeleeGoal());
        this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.68D) {
            @Override
            public boolean canUse() {
                return canUseIdleGoal() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return canUseIdleGoal() && super.canContinueToUse();
            }
        });
        // Only the start is gated here; a look already running ends through the goal's own checks.
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F) {
            @Override
            public boolean canUse() {
                return canUseIdleGoal() && super.canUse();
            }
        });
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this) {
            @Override
            public boolean canUse() {
                return canUseIdleGoal() && super.canUse();
            }
        });

        // Retaliation is suppressed while blind to players, so hitting a sleeping or busy yeti
        // does not set its target through this goal.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !isBlindToPlayers() && super.canUse();
            }
        });
        // Checks for a target at random intervals of about 1 in 10 ticks. The target must be
        // visible but need not be reachable, and the predicate applies the disguise and busy rules
        // of canTargetPlayer.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                10,
                true,
                false,
                (target, level) -> target instanceof Player player && canTargetPlayer(player)
        ));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults: no action, calm, not chasing.
        builder.define(DATA_ACTION, ACTION_NONE);
        builder.define(DATA_ANGRY, false);
        builder.define(DATA_CHASING, false);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (level().isClientSide) {
            return;
        }

        // Timers run before any branch. This lets a pending melee hit land and anger count down
        // whatever the yeti is doing this tick.
        tickMeleeAnimation();
        tickAnger();
        if (sleepRetryTicks > 0) {
            sleepRetryTicks--;
        }
        // Drops a player target that became untargetable, for example after putting on the full
        // fur set, before the branches read getTarget.
        tickTargetDisguise();

        // At night an ambient task is abandoned for a bed. If no bed is found, tryStartNightSleep
        // returns false and the task simply continues below.
        if (task != Task.NONE && shouldPrioritizeNightSleep() && tryStartNightSleep()) {
            updateChasingFlag();
            return;
        }

        if (task != Task.NONE) {
            tickTask();
            updateChasingFlag();
            return;
        }

        // Reached only with no task, so a grab or snowball can only start from the free state.
        if (getTarget() != null) {
            tickCombatChoices();
            updateChasingFlag();
            return;
        }

        // Reached only with no task and no target.
        if (tryStartNightSleep()) {
            updateChasingFlag();
            return;
        }

        // Checked every 40 ticks with a 1 in 5 chance, so an idle yeti tries an ambient task on
        // average once per 200 ticks, about ten seconds.
        if (tickCount % 40 == 0 && getRandom().nextInt(5) == 0) {
            tryStartAmbientTask();
        }
        updateChasingFlag();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // 0.003 is a squared speed, roughly 0.055 blocks per tick. Footprints are tried every 10
        // ticks while moving faster than that.
        if (!level().isClientSide && tickCount % 10 == 0 && getDeltaMovement().horizontalDistanceSqr() > 0.003D) {
            tryLeaveFootprint();
        }
    }

    // Only starts the attack animation; the damage is dealt later in tickPendingMeleeDamage.
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Refuses while any task runs, a swing is animating or a hit is pending, so swings never
        // overlap.
        if (!(target instanceof LivingEntity livingTarget)
                || task != Task.NONE
                || meleeAnimationTicks > 0
                || pendingMeleeTarget != null) {
            return false;
        }

        int action = chooseMeleeAction();
        setAction(action);
        // ATTACK2 uses 40 animation ticks with damage after 24; anything else uses 50 with damage
        // after 30.
        meleeAnimationTicks = action == ACTION_ATTACK2 ? ATTACK2_TICKS : ATTACK1_TICKS;
        pendingMeleeDamageTicks = action == ACTION_ATTACK2 ? ATTACK2_DAMAGE_TICKS : ATTACK1_DAMAGE_TICKS;
        pendingMeleeTarget = livingTarget.getUUID();
        // Stops walking so the swing plays in place; the look call turns the yeti toward the
        // target.
        getNavigation().stop();
        getLookControl().setLookAt(livingTarget, 90.0F, 90.0F);
        return true;
    }

    /**
     * Angry: nextInt(3) == 0 gives ATTACK1 one time in three, ATTACK2 otherwise. Calm: always
     * ATTACK1.
     */
    private int chooseMeleeAction() {
        if (isAngry()) {
            return getRandom().nextInt(3) == 0 ? ACTION_ATTACK1 : ACTION_ATTACK2;
        }
        return ACTION_ATTACK1;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effectInstance) {
        // While in the SLEEP stage no new effect can be applied.
        return task != Task.SLEEP && super.canBeAffected(effectInstance);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only anger is saved. Task state, targets and the synched action start from their
        // defaults on a reloaded yeti.
        tag.putInt("AngryTicks", angryTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        angryTicks = tag.getInt("AngryTicks");
        // Restores the synched flag so clients see the angry run right after loading.
        getEntityData().set(DATA_ANGRY, angryTicks > 0);
    }

    public boolean isAngry() {
        // Reads synched data, so it works on client and server.
        return getEntityData().get(DATA_ANGRY);
    }

    public boolean isPickupItemAnimationForRender() {
        return getEntityData().get(DATA_ACTION) == ACTION_PICK_ITEM;
    }

    public boolean isPickupHornAnimationForRender() {
        return getEntityData().get(DATA_ACTION) == ACTION_PICK_HORN;
    }

    /**
     * True for sitting, eating and getting up, but not for the walk to the carcass.
     */
    public boolean isEatingForPhoto() {
        return task == Task.SIT_EAT || task == Task.EATING || task == Task.EAT_UP;
    }

    /**
     * Being photographed while eating interrupts the meal. The yeti plays the scared animation for
     * 37 ticks, targets the player, then becomes angry for 1200 ticks. EAT_SCARY counts as a
     * combat task, so the target is kept during it.
     */
    public void onPhotographedWhileEating(Player player) {
        if (level().isClientSide || !isEatingForPhoto()) {
            return;
        }

        getNavigation().stop();
        task = Task.EAT_SCARY;
        taskTicks = EAT_SCARY_TICKS;
        // With taskTarget cleared, the carcass block is left in place, since only tickEatingTask
        // removes it.
        taskTarget = null;
        grabbedTarget = null;
        setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        setAction(ACTION_EAT_SCARY);
        setTarget(player);
        getLookControl().setLookAt(player, 80.0F, 80.0F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named yeti with a 4 tick blend between animations.
        controllers.add(new AnimationController<>(this, "yeti", 4, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Re-evaluated every animation frame and never stops, so the shown animation follows
     * DATA_ACTION as soon as it changes.
     */
    private PlayState animationPredicate(AnimationState<YetiEntity> state) {
        state.getController().setAnimation(animationForState(state));
        return PlayState.CONTINUE;
    }

    /**
     * For action 0 the choice depends on chasing, movement and anger. For example, chasing, moving
     * and angry gives RUN_ANGRY; not chasing but moving gives WALK; standing still gives IDLE.
     */
    private RawAnimation animationForState(AnimationState<YetiEntity> state) {
        return switch (getEntityData().get(DATA_ACTION)) {
            case ACTION_ATTACK1 -> ATTACK1;
            case ACTION_ATTACK2 -> ATTACK2;
            case ACTION_ATTACK3 -> ATTACK3;
            case ACTION_GRAB -> GRAB_ATTACK;
            case ACTION_TO_SLEEP -> TO_SLEEP;
            case ACTION_SLEEP -> SLEEP;
            case ACTION_SLEEP_UP -> SLEEP_UP;
            case ACTION_SIT -> SIT;
            case ACTION_EAT -> EAT;
            case ACTION_UP -> UP;
            case ACTION_DRAWING -> DRAWING;
            case ACTION_PICK_ITEM -> PICK_ITEM;
            case ACTION_PICK_HORN -> PICK_HORN;
            case ACTION_EAT_SCARY -> EAT_SCARY;
            case ACTION_PICK_HORN_TAKE -> PICK_HORN_TAKE;
            default -> getEntityData().get(DATA_CHASING) && state.isMoving()
                    ? (isAngry() ? RUN_ANGRY : RUN)
                    : (state.isMoving() ? WALK : IDLE);
        };
    }

    private void tickTask() {
        if (isNonCombatTask()) {
            // Non-combat tasks drop the target every tick so melee and chasing cannot resume
            // mid-task.
            setTarget(null);
        }
        switch (task) {
            case MOVE_SLEEP -> tickMoveToSleepSpot();
            // The yeti stays pinned on the bed for 40 ticks, then switches to the looping sleep.
            case TO_SLEEP -> {
                if (!keepOnSleepSpot()) {
                    return;
                }
                if (--taskTicks <= 0) {
                    task = Task.SLEEP;
                    setAction(ACTION_SLEEP);
                }
            }
            // Sleep holds until it is no longer night, then runs a 45 tick wake-up before the task
            // clears.
            case SLEEP -> {
                if (!keepOnSleepSpot()) {
                    return;
                }
                getNavigation().stop();
                setDeltaMovement(Vec3.ZERO);
                if (!level().isNight()) {
                    startTimedTask(Task.SLEEP_UP, ACTION_SLEEP_UP, 45);
                }
            }
            case SLEEP_UP -> finishTimedTask();
            // Only the flower walk passes requireTargetBlock, so it ends if the flower is broken.
            // Drawing lasts 1200 ticks once reached. The carcass walk leads to a 24 tick sit, then
            // 1200 ticks of eating, then a 24 tick stand-up.
            case MOVE_FLOWER -> tickMoveToBlock(Task.PICK_FLOWER, ACTION_PICK_ITEM, PICK_FLOWER_TICKS, true);
            case PICK_FLOWER -> tickFlowerTask();
            case MOVE_DRAW -> tickMoveToBlock(Task.DRAWING, ACTION_DRAWING, 20 * 60, false);
            case DRAWING -> tickDrawingTask();
            case MOVE_EAT -> tickMoveToBlock(Task.SIT_EAT, ACTION_SIT, 24, false);
            case SIT_EAT -> {
                if (--taskTicks <= 0) {
                    startTimedTask(Task.EATING, ACTION_EAT, 20 * 60);
                }
            }
            case EATING -> tickEatingTask();
            case EAT_UP -> finishTimedTask();
            case MOVE_HORN -> tickMoveToHorn();
            case HORN -> tickHornTask();
            case SNOW_ATTACK -> tickSnowAttack();
            case EAT_SCARY -> {
                // When the scared animation ends the yeti becomes angry, and clearing the task
                // keeps the target set in onPhotographedWhileEating, so combat follows.
                if (--taskTicks <= 0) {
                    becomeAngryAtTarget();
                    clearTask();
                }
            }
            case GRAB_ATTACK -> tickGrabAttack();
            default -> {
            }
        }
    }

    /**
     * Shared walk stage for flower, drawing and carcass tasks. On arrival it switches to
     * reachedTask with the given action and duration. Otherwise it keeps pathing, and flower and
     * drawing walks are abandoned after their timeouts.
     */
    private void tickMoveToBlock(Task reachedTask, int action, int actionTicks, boolean requireTargetBlock) {
        if (taskTarget == null || (requireTargetBlock && level().getBlockState(taskTarget).isAir())) {
            clearTask();
            return;
        }

        // The drawing spot is rechecked every tick, so a mark position that gets filled or a stand
        // position that gets blocked ends the walk.
        if (reachedTask == Task.DRAWING && !isDrawingSpotStillValid()) {
            clearTask();
            return;
        }

        if (hasReachedMoveTarget(reachedTask)) {
            getNavigation().stop();
            // Drawing snaps the yeti exactly onto the stand block and turns it toward the wall
            // before the timed stage starts.
            if (reachedTask == Task.DRAWING) {
                snapToDrawingStand();
                faceDrawingWall();
            }
            startTimedTask(reachedTask, action, actionTicks);
            // Picked after startTimedTask, which leaves taskTarget alone, so the flower position
            // is still available.
            if (reachedTask == Task.PICK_FLOWER) {
                pickFlowerIntoHand();
            }
        } else {
            // Only flower and drawing walks count toward a timeout; a walk to a carcass keeps
            // going until it arrives.
            if (reachedTask == Task.PICK_FLOWER && ++moveTaskTicks > FLOWER_MOVE_TIMEOUT_TICKS) {
                clearTask();
                return;
            }
            if (reachedTask == Task.DRAWING && ++moveTaskTicks > DRAWING_MOVE_TIMEOUT_TICKS) {
                clearTask();
                return;
            }
            // Re-paths when the current path finishes or every 20 ticks, which follows changes in
            // the computed stand point.
            if (getNavigation().isDone() || tickCount % 20 == 0) {
                Vec3 moveTarget = moveTargetForBlockTask(reachedTask);
                getNavigation().moveTo(moveTarget.x, moveTarget.y, moveTarget.z, 0.85D);
            }
        }
    }

    /**
     * Flower: within 0.75 in X and Z and 1.25 in Y of the stand point. Drawing: within 0.45 in X
     * and Z, or within 1.15 after 35 walk ticks. Carcass: within 2 blocks of the block centre,
     * since 4.0 is squared.
     */
    private boolean hasReachedMoveTarget(Task reachedTask) {
        if (taskTarget == null) {
            return false;
        }
        if (reachedTask == Task.PICK_FLOWER) {
            Vec3 flowerStand = flowerStandCenter(taskTarget);
            return Math.abs(getX() - flowerStand.x) <= FLOWER_STAND_REACH_DISTANCE
                    && Math.abs(getZ() - flowerStand.z) <= FLOWER_STAND_REACH_DISTANCE
                    && Math.abs(getY() - flowerStand.y) <= 1.25D;
        }
        if (reachedTask == Task.DRAWING) {
            Vec3 standCenter = standingCenter(taskTarget);
            double dx = Math.abs(getX() - standCenter.x);
            double dz = Math.abs(getZ() - standCenter.z);
            if (dx <= 0.45D && dz <= 0.45D) {
                return true;
            }
            // After a while, accept a looser position so the yeti does not get stuck circling the spot.
            return moveTaskTicks > 35 && dx <= 1.15D && dz <= 1.15D;
        }
        return distanceToSqr(Vec3.atCenterOf(taskTarget)) <= 4.0D;
    }

    private Vec3 moveTargetForBlockTask(Task reachedTask) {
        if (taskTarget == null) {
            return position();
        }
        if (reachedTask == Task.DRAWING) {
            return standingCenter(taskTarget);
        }
        if (reachedTask == Task.PICK_FLOWER) {
            return flowerStandCenter(taskTarget);
        }
        // Carcass walks aim at the bottom centre of the carcass block.
        return new Vec3(taskTarget.getX() + 0.5D, taskTarget.getY(), taskTarget.getZ() + 0.5D);
    }

    /**
     * Picks the nearest of the four horizontal neighbours where the yeti can stand, falling back
     * to the flower block itself. It is recomputed each call from the current position, so the
     * chosen side can change during the walk.
     */
    private Vec3 flowerStandCenter(BlockPos flowerPos) {
        return Direction.Plane.HORIZONTAL.stream()
                .map(flowerPos::relative)
                .filter(this::canStandNearFlower)
                .map(this::standingCenter)
                .min(Comparator.comparingDouble(pos -> pos.distanceToSqr(position())))
                .orElseGet(() -> new Vec3(flowerPos.getX() + 0.5D, flowerPos.getY(), flowerPos.getZ() + 0.5D));
    }

    /**
     * Feet space must be passable or a walkable snow layer, head space must be empty, and there
     * must be support underneath.
     */
    private boolean canStandNearFlower(BlockPos pos) {
        return isWalkableFeetSpace(pos)
                && level().getBlockState(pos.above()).getCollisionShape(level(), pos.above()).isEmpty()
                && hasStandSupport(pos);
    }

    private void tickMoveToSleepSpot() {
        // Removing the wool under the bed ends the walk.
        if (taskTarget == null || !isSleepSpot(taskTarget)) {
            clearTask();
            return;
        }

        Vec3 target = standingCenter(taskTarget);
        // && binds tighter than ||, so standing in the bed block is enough on its own. Otherwise
        // all three distance checks must pass.
        boolean reachedSleepBlock = blockPosition().equals(taskTarget)
                || Math.abs(getX() - target.x) <= SLEEP_SPOT_REACH_DISTANCE
                && Math.abs(getZ() - target.z) <= SLEEP_SPOT_REACH_DISTANCE
                && getY() >= target.y - 0.25D;
        if (reachedSleepBlock) {
            getNavigation().stop();
            // Snaps onto the averaged bed centre. For example, wool at x 10 and 11 gives centre x
            // (10.5 + 11.5) / 2 = 11.0, between the two blocks.
            Vec3 center = sleepCenter != null ? sleepCenter : target;
            setPos(center.x, center.y, center.z);
            setDeltaMovement(Vec3.ZERO);
            startTimedTask(Task.TO_SLEEP, ACTION_TO_SLEEP, TO_SLEEP_TICKS);
        } else {
            // A bed it can't reach is given up, and no bed is sought for as long again.
            if (++moveTaskTicks > SLEEP_MOVE_TIMEOUT_TICKS) {
                clearTask();
                sleepRetryTicks = SLEEP_MOVE_TIMEOUT_TICKS;
                return;
            }
            // Re-paths every 10 ticks, more often than block tasks, or whenever the path finishes.
            if (getNavigation().isDone() || tickCount % 10 == 0) {
                getNavigation().moveTo(target.x, target.y, target.z, 0.85D);
            }
        }
    }

    /**
     * Called every tick of TO_SLEEP and SLEEP. It pins the yeti to the bed so pushes cannot move
     * it, and ends the task if the wool is gone.
     */
    private boolean keepOnSleepSpot() {
        if (taskTarget == null || !isSleepSpot(taskTarget)) {
            clearTask();
            return false;
        }
        Vec3 target = sleepCenter != null ? sleepCenter : standingCenter(taskTarget);
        setPos(target.x, target.y, target.z);
        setDeltaMovement(Vec3.ZERO);
        return true;
    }

    private void tickMoveToHorn() {
        // Searches a 14 block box every tick, so the yeti follows whichever horn is currently
        // nearest. taskTarget is only refreshed to its block.
        ItemEntity horn = findNearestHorn(14.0D).orElse(null);
        if (horn == null) {
            clearTask();
            return;
        }

        taskTarget = horn.blockPosition();
        // 3.0 is squared, about 1.73 blocks. The item entity is removed and the hand gets a copy
        // with count 1.
        if (distanceToSqr(horn) <= 3.0D) {
            ItemStack pickedHorn = horn.getItem().copy();
            pickedHorn.setCount(1);
            horn.discard();
            getNavigation().stop();
            setItemInHand(InteractionHand.MAIN_HAND, pickedHorn);
            // The roll decides both the animation and the stage length: 160 ticks with sound, 54
            // without.
            hornWillSound = getRandom().nextInt(HORN_SOUND_CHANCE) == 0;
            startTimedTask(Task.HORN, hornWillSound ? ACTION_PICK_HORN : ACTION_PICK_HORN_TAKE,
                    hornWillSound ? PICK_HORN_TICKS : PICK_HORN_TAKE_TICKS);
        } else if (getNavigation().isDone() || tickCount % 12 == 0) {
            getNavigation().moveTo(horn, 0.9D);
        }
    }

    private void tickFlowerTask() {
        // The check happens before the decrement, so the dye replaces the flower on the 73rd tick
        // of 110.
        if (taskTicks == PICK_FLOWER_DYE_TICK) {
            setItemInHand(InteractionHand.MAIN_HAND, flowerDyeStack());
        }
        // When the stage ends the dye is dropped from the hand, not given or spawned.
        if (--taskTicks <= 0) {
            clearCarriedItem();
            clearTask();
        }
    }

    private void tickDrawingTask() {
        // Turned toward the wall every tick so nothing else rotates the yeti while drawing.
        faceDrawingWall();
        // Particles whenever the countdown is a multiple of 20, once per second.
        if (level() instanceof ServerLevel serverLevel && taskTicks % 20 == 0) {
            serverLevel.sendParticles(ParticleTypes.CRIT, getX(), getY() + 1.0D, getZ(), 5, 0.35D, 0.35D, 0.35D, 0.02D);
        }
        if (--taskTicks <= 0) {
            // The mark is placed only if the spot is still replaceable, with facing markFacing and
            // a random variant 0 to 2. Flag 3 makes the change notify neighbours and clients.
            if (drawingMarkTarget != null && level().getBlockState(drawingMarkTarget).canBeReplaced()) {
                level().setBlock(
                        drawingMarkTarget,
                        ModBlocks.YETI_MARK.get().defaultBlockState()
                                .setValue(YetiMarkBlock.FACING, markFacing)
                                .setValue(YetiMarkBlock.VARIANT, getRandom().nextInt(3)),
                        3
                );
            }
            clearTask();
        }
    }

    private void tickEatingTask() {
        // Uses tickCount, so particles come every 6 world ticks of the 1200 tick meal.
        if (level() instanceof ServerLevel serverLevel && tickCount % 6 == 0) {
            serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, getX(), getY() + 0.8D, getZ(), 3, 0.35D, 0.15D, 0.35D, 0.02D);
        }
        if (--taskTicks <= 0) {
            // The carcass is removed only if it is still there; eating ends normally either way.
            if (taskTarget != null && level().getBlockState(taskTarget).is(ModBlocks.DEER_CARCASS.get())) {
                level().removeBlock(taskTarget, false);
            }
            startTimedTask(Task.EAT_UP, ACTION_UP, 24);
        }
    }

    private void tickHornTask() {
        // Elapsed is measured against the 160 tick sounding length even in the 54 tick take stage.
        // It is only read when hornWillSound is true.
        int elapsed = PICK_HORN_TICKS - taskTicks;
        if (hornWillSound && taskTicks == HORN_SOUND_TICK) {
            level().playSound(
                    null,
                    getX(),
                    getY(),
                    getZ(),
                    SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(goatHornSoundIndex(getMainHandItem())).value(),
                    SoundSource.RECORDS,
                    16.0F,
                    1.0F
            );
        }
        // Notes every 4 elapsed ticks from 68 through 124, placed 0.8 blocks ahead of the yeti's
        // look direction.
        if (hornWillSound && elapsed >= HORN_NOTE_START_TICK && elapsed <= HORN_NOTE_END_TICK
                && elapsed % 4 == 0 && level() instanceof ServerLevel serverLevel) {
            Vec3 look = getLookAngle();
            serverLevel.sendParticles(
                    ParticleTypes.NOTE,
                    getX() + look.x * 0.8D,
                    getY() + 2.25D,
                    getZ() + look.z * 0.8D,
                    2,
                    0.35D,
                    0.2D,
                    0.35D,
                    0.0D
            );
        }
        if (--taskTicks <= 0) {
            // The horn vanishes from the hand when the stage ends; it is not dropped back.
            setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            clearTask();
        }
    }

    /**
     * Picks an index into the goat horn sound list from the instrument key's path. A stack with no
     * instrument component, a holder without a key, or an unlisted name all give 0.
     */
    private int goatHornSoundIndex(ItemStack stack) {
        Holder<Instrument> instrumentHolder = stack.get(DataComponents.INSTRUMENT);
        if (instrumentHolder == null) {
            return 0;
        }
        String instrument = instrumentHolder.unwrapKey()
                .map(key -> key.location().getPath())
                .orElse("");
        if (instrument.endsWith(":sing_goat_horn") || instrument.equals("sing_goat_horn")) {
            return 1;
        }
        if (instrument.endsWith(":seek_goat_horn") || instrument.equals("seek_goat_horn")) {
            return 2;
        }
        if (instrument.endsWith(":feel_goat_horn") || instrument.equals("feel_goat_horn")) {
            return 3;
        }
        if (instrument.endsWith(":admire_goat_horn") || instrument.equals("admire_goat_horn")) {
            return 4;
        }
        if (instrument.endsWith(":call_goat_horn") || instrument.equals("call_goat_horn")) {
            return 5;
        }
        if (instrument.endsWith(":yearn_goat_horn") || instrument.equals("yearn_goat_horn")) {
            return 6;
        }
        if (instrument.endsWith(":dream_goat_horn") || instrument.equals("dream_goat_horn")) {
            return 7;
        }
        return 0;
    }

    private void tickSnowAttack() {
        // Runs even if the target is lost; the yeti then just stands for the full 100 ticks.
        LivingEntity target = getTarget();
        if (target != null) {
            getLookControl().setLookAt(target, 90.0F, 90.0F);
        }
        getNavigation().stop();
        Vec3 movement = getDeltaMovement();
        // Horizontal motion is zeroed but vertical motion is kept, so the yeti still falls.
        setDeltaMovement(0.0D, movement.y, 0.0D);
        // Only the single tick where the countdown equals 20 can throw. If the target is then
        // hidden or farther than 18 blocks (324 squared), this attack throws nothing.
        if (taskTicks == SNOW_ATTACK_THROW_TICK && target != null && target.isAlive()
                && hasLineOfSight(target) && distanceToSqr(target) <= 324.0D) {
            throwSnowballAt(target);
        }
        if (--taskTicks <= 0) {
            clearTask();
        }
    }

    /**
     * The snowball starts just below eye height with gravity off. It is aimed at 60% of the
     * target's height with speed 1.85 and no spread. It is registered with YetiProjectileEvents
     * together with the target before being spawned.
     */
    private void throwSnowballAt(LivingEntity target) {
        Snowball snowball = new Snowball(level(), this, new ItemStack(Items.SNOWBALL));
        snowball.setOwner(this);
        snowball.setNoGravity(true);
        snowball.setPos(getX(), getEyeY() - 0.25D, getZ());
        YetiProjectileEvents.markHomingSnowball(snowball, target);
        double dx = target.getX() - snowball.getX();
        double dz = target.getZ() - snowball.getZ();
        double dy = target.getY(0.6D) - snowball.getY();
        snowball.shoot(dx, dy, dz, 1.85F, 0.0F);
        level().addFreshEntity(snowball);
        playSound(SoundEvents.SNOWBALL_THROW, 1.0F, 0.85F + getRandom().nextFloat() * 0.25F);
    }

    private void tickGrabAttack() {
        LivingEntity grabbed = getGrabbedTarget();
        if (grabbed == null || !grabbed.isAlive()) {
            clearTask();
            return;
        }

        getNavigation().stop();
        getLookControl().setLookAt(grabbed, 90.0F, 90.0F);
        // Eight tick effects are refreshed every tick, so the slowness at amplifier 255 and the
        // weakness last only while the grab holds. Particles and icons are hidden.
        grabbed.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 8, 255, false, false, false));
        grabbed.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 8, 1, false, false, false));
        grabbed.setDeltaMovement(Vec3.ZERO);
        Vec3 forward = getLookAngle();
        // Hold the grabbed entity in front of the yeti, lifting it step by step.
        grabbed.teleportTo(
                getX() + forward.x * GRAB_TARGET_DISTANCE,
                getY() + getGrabLiftHeight(),
                getZ() + forward.z * GRAB_TARGET_DISTANCE
        );
        // Four damage on the 36th tick (countdown 58 down to 23), credited as a mob attack by the
        // yeti.
        if (taskTicks == GRAB_ATTACK_DAMAGE_TICK) {
            grabbed.hurt(damageSources().mobAttack(this), 4.0F);
        }
        if (--taskTicks <= 0) {
            clearTask();
        }
    }

    /**
     * Elapsed 0 to 7 gives 0.35, 8 to 15 gives 0.70, and from 16 on 1.05 blocks above the yeti's
     * feet. Elapsed is 0 on the first grab tick.
     */
    private double getGrabLiftHeight() {
        int elapsed = GRAB_ATTACK_TICKS - taskTicks;
        if (elapsed < GRAB_LIFT_STEP_TICKS) {
            return 0.35D;
        }
        if (elapsed < GRAB_LIFT_STEP_TICKS * 2) {
            return 0.70D;
        }
        return 1.05D;
    }

    private void finishTimedTask() {
        if (--taskTicks <= 0) {
            clearTask();
        }
    }

    /**
     * Leaves taskTarget, drawingMarkTarget and sleepCenter untouched, because later stages such as
     * eating, drawing and sleeping still read them.
     */
    private void startTimedTask(Task newTask, int action, int ticks) {
        task = newTask;
        taskTicks = ticks;
        moveTaskTicks = 0;
        setAction(action);
        getNavigation().stop();
    }

    /**
     * Resets all task state, including any pending melee hit. The carried item is not touched;
     * callers clear the hand themselves.
     */
    private void clearTask() {
        task = Task.NONE;
        taskTicks = 0;
        moveTaskTicks = 0;
        pendingMeleeDamageTicks = 0;
        hornWillSound = false;
        taskTarget = null;
        drawingMarkTarget = null;
        sleepCenter = null;
        grabbedTarget = null;
        pendingMeleeTarget = null;
        markFacing = Direction.NORTH;
        // A running ATTACK1 or ATTACK2 animation is left alone. tickMeleeAnimation resets it once
        // its timer runs out.
        if (getEntityData().get(DATA_ACTION) != ACTION_ATTACK1 && getEntityData().get(DATA_ACTION) != ACTION_ATTACK2) {
            setAction(ACTION_NONE);
        }
    }

    /**
     * Returns true once a bed walk is set up. An interrupted task is wound down by hand here
     * rather than with clearTask, and any target is dropped.
     */
    private boolean tryStartNightSleep() {
        if (!level().isNight() || sleepRetryTicks > 0) {
            return false;
        }

        // Every call runs the full 9801 position wool scan, and this can happen each tick at night
        // while no bed is found.
        SleepSpot sleepSpot = findNearestSleepSpot(SEARCH_RADIUS).orElse(null);
        if (sleepSpot == null) {
            return false;
        }

        if (task != Task.NONE) {
            clearCarriedItem();
            getNavigation().stop();
            setAction(ACTION_NONE);
            drawingMarkTarget = null;
            grabbedTarget = null;
            markFacing = Direction.NORTH;
        }

        setTarget(null);
        task = Task.MOVE_SLEEP;
        taskTarget = sleepSpot.standingBlock();
        sleepCenter = sleepSpot.center();
        moveTaskTicks = 0;
        return true;
    }

    private void tryStartAmbientTask() {
        // Roll 0 tries a flower, 1 a drawing, 2 a carcass. Roll 3, and any earlier attempt that
        // finds nothing, falls through to the horn. For example, roll 1 with no drawable wall
        // nearby tries a horn.
        int roll = getRandom().nextInt(4);
        if (roll == 0 && tryStartFlowerTask()) {
            return;
        }
        if (roll == 1 && tryStartDrawingTask()) {
            return;
        }
        if (roll == 2 && tryStartEatingTask()) {
            return;
        }
        tryStartHornTask();
    }

    private boolean tryStartFlowerTask() {
        BlockPos flower = findNearestBlock(this::isAnyFlower, SEARCH_RADIUS).orElse(null);
        if (flower == null) {
            return false;
        }
        task = Task.MOVE_FLOWER;
        taskTarget = flower;
        return true;
    }

    /**
     * Covers flower tags, any FlowerBlock, and several tall or special flowers named directly.
     */
    private boolean isAnyFlower(BlockState state) {
        return state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SMALL_FLOWERS)
                || state.getBlock() instanceof FlowerBlock
                || state.is(Blocks.TORCHFLOWER)
                || state.is(Blocks.PITCHER_PLANT)
                || state.is(Blocks.SUNFLOWER)
                || state.is(Blocks.LILAC)
                || state.is(Blocks.ROSE_BUSH)
                || state.is(Blocks.PEONY);
    }

    private boolean tryStartDrawingTask() {
        DrawingSpot spot = findDrawingSpot().orElse(null);
        if (spot == null) {
            return false;
        }
        task = Task.MOVE_DRAW;
        taskTarget = spot.standPos();
        drawingMarkTarget = spot.markPos();
        markFacing = spot.facing();
        moveTaskTicks = 0;
        return true;
    }

    private boolean tryStartEatingTask() {
        BlockPos carcass = findNearestBlock(state -> state.is(ModBlocks.DEER_CARCASS.get()), SEARCH_RADIUS).orElse(null);
        if (carcass == null) {
            return false;
        }
        task = Task.MOVE_EAT;
        taskTarget = carcass;
        return true;
    }

    private boolean tryStartHornTask() {
        Optional<ItemEntity> horn = findNearestHorn(SEARCH_RADIUS);
        if (horn.isEmpty()) {
            return false;
        }
        task = Task.MOVE_HORN;
        taskTarget = horn.get().blockPosition();
        return true;
    }

    /**
     * Each tick with a target, the yeti may start a grab or a snowball. These become tasks, so the
     * melee goal stops while they run.
     */
    private void tickCombatChoices() {
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        double distance = distanceToSqr(target);
        // Grab needs anger and a distance under 3.2 blocks (10.24 squared), with a 1 in 140 chance
        // per tick.
        if (isAngry() && distance < 3.2D * 3.2D && getRandom().nextInt(140) == 0) {
            task = Task.GRAB_ATTACK;
            taskTicks = GRAB_ATTACK_TICKS;
            grabbedTarget = target.getUUID();
            setAction(ACTION_GRAB);
            return;
        }

        // Snowball needs 4 to 18 blocks (16 and 324 squared) and line of sight, with a 1 in 220
        // chance per tick when angry or 1 in 340 when calm.
        if (distance > 16.0D && distance < 324.0D && hasLineOfSight(target)
                && getRandom().nextInt(isAngry() ? 220 : 340) == 0) {
            task = Task.SNOW_ATTACK;
            taskTicks = SNOW_ATTACK_TICKS;
            setAction(ACTION_ATTACK3);
            getNavigation().stop();
        }
    }

    private void becomeAngryAtTarget() {
        // Always restarts the full 1200 ticks, even if already angry.
        angryTicks = PLAYER_ANGER_TICKS;
        getEntityData().set(DATA_ANGRY, true);
    }

    private void tickAnger() {
        // Decrements only above zero; reaching exactly zero clears the synched flag.
        if (angryTicks > 0 && --angryTicks == 0) {
            getEntityData().set(DATA_ANGRY, false);
        }
    }

    /**
     * Damage is handled before the animation timer. For ATTACK1, damage lands at tick 30 and the
     * action returns to none at tick 50, provided no task started meanwhile.
     */
    private void tickMeleeAnimation() {
        tickPendingMeleeDamage();
        if (meleeAnimationTicks > 0 && --meleeAnimationTicks == 0
                && task == Task.NONE && pendingMeleeTarget == null) {
            setAction(ACTION_NONE);
        }
    }

    private void tickPendingMeleeDamage() {
        if (pendingMeleeTarget == null || pendingMeleeDamageTicks <= 0) {
            return;
        }
        // The target is read only when the delay reaches zero, and the hit is checked at that
        // moment, not at the swing.
        if (--pendingMeleeDamageTicks > 0) {
            return;
        }

        LivingEntity target = getPendingMeleeTarget();
        // 20.25 is 4.5 squared. The target must still be alive, within 4.5 blocks and in sight.
        // Calling super.doHurtTarget applies the normal attack without going back through this
        // class's override.
        if (target != null && target.isAlive() && distanceToSqr(target) <= 20.25D
                && hasLineOfSight(target) && level() instanceof ServerLevel serverLevel) {
            super.doHurtTarget(serverLevel, target);
        }
        // Cleared whether or not the hit landed, which also unlocks the next swing.
        pendingMeleeTarget = null;
    }

    @Nullable
    private LivingEntity getPendingMeleeTarget() {
        if (pendingMeleeTarget == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.getEntity(pendingMeleeTarget);
        return entity instanceof LivingEntity living ? living : null;
    }

    private void tickTargetDisguise() {
        // Enforces the targeting rules on the current target each tick, whatever set it.
        if (getTarget() instanceof Player player && !canTargetPlayer(player)) {
            setTarget(null);
        }
    }

    // A player in a full yeti fur set is only noticed up close.
    private boolean canTargetPlayer(Player player) {
        if (isBlindToPlayers()) {
            return false;
        }
        if (!isWearingFullYetiFur(player)) {
            return true;
        }
        // With the full set, a player 8 blocks away (64 squared) is above 56.25 and is not
        // targeted, while one at 7 blocks (49) is.
        return distanceToSqr(player) <= FUR_DISGUISE_VIEW_RANGE * FUR_DISGUISE_VIEW_RANGE;
    }

    /**
     * All four armour slots must hold the matching yeti fur piece; three pieces give no disguise.
     */
    private static boolean isWearingFullYetiFur(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.YETI_FUR_HELMET.get())
                && player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.YETI_FUR_CHESTPLATE.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.YETI_FUR_LEGGINGS.get())
                && player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.YETI_FUR_BOOTS.get());
    }

    private void updateChasingFlag() {
        getEntityData().set(DATA_CHASING, getTarget() != null && !isBlindToPlayers());
    }

    /**
     * Idle goals run only with no task and no target.
     */
    private boolean canUseIdleGoal() {
        return task == Task.NONE && getTarget() == null;
    }

    /**
     * True at night with no target while an ambient task runs. The sleep stages are excluded so
     * the yeti does not restart its own bed walk, and the combat tasks are excluded so they are
     * not interrupted.
     */
    private boolean shouldPrioritizeNightSleep() {
        return level().isNight()
                && getTarget() == null
                && task != Task.MOVE_SLEEP
                && task != Task.TO_SLEEP
                && task != Task.SLEEP
                && task != Task.SLEEP_UP
                && task != Task.SNOW_ATTACK
                && task != Task.GRAB_ATTACK
                && task != Task.EAT_SCARY;
    }

    /**
     * Melee only with no task; the extra blindness check matches the same condition.
     */
    private boolean canUseMeleeGoal() {
        return task == Task.NONE && !isBlindToPlayers();
    }

    /**
     * True for every task except the three combat tasks. isNonCombatTask uses the same test.
     */
    private boolean isBlindToPlayers() {
        return task != Task.NONE
                && task != Task.SNOW_ATTACK
                && task != Task.GRAB_ATTACK
                && task != Task.EAT_SCARY;
    }

    private boolean isNonCombatTask() {
        return task != Task.NONE
                && task != Task.SNOW_ATTACK
                && task != Task.GRAB_ATTACK
                && task != Task.EAT_SCARY;
    }

    private void setAction(int action) {
        getEntityData().set(DATA_ACTION, action);
    }

    /**
     * A block with no item form yields an empty stack and the hand is left unchanged. The flower
     * block is destroyed without drops either way.
     */
    private void pickFlowerIntoHand() {
        if (taskTarget == null) {
            return;
        }

        BlockState state = level().getBlockState(taskTarget);
        ItemStack flower = new ItemStack(state.getBlock().asItem());
        if (!flower.isEmpty()) {
            setItemInHand(InteractionHand.MAIN_HAND, flower);
        }
        level().destroyBlock(taskTarget, false, this);
    }

    /**
     * Maps the held flower to its dye; for example, blue orchid gives light blue. Anything not
     * listed, including an empty hand, gives red dye.
     */
    private ItemStack flowerDyeStack() {
        ItemStack hand = getMainHandItem();
        if (hand.is(Items.DANDELION) || hand.is(Items.SUNFLOWER)) {
            return new ItemStack(Items.YELLOW_DYE);
        }
        if (hand.is(Items.BLUE_ORCHID)) {
            return new ItemStack(Items.LIGHT_BLUE_DYE);
        }
        if (hand.is(Items.ALLIUM) || hand.is(Items.LILAC)) {
            return new ItemStack(Items.MAGENTA_DYE);
        }
        if (hand.is(Items.AZURE_BLUET) || hand.is(Items.OXEYE_DAISY)
                || hand.is(Items.WHITE_TULIP) || hand.is(Items.LILY_OF_THE_VALLEY)) {
            return new ItemStack(Items.LIGHT_GRAY_DYE);
        }
        if (hand.is(Items.RED_TULIP) || hand.is(Items.POPPY) || hand.is(Items.ROSE_BUSH)) {
            return new ItemStack(Items.RED_DYE);
        }
        if (hand.is(Items.ORANGE_TULIP) || hand.is(Items.TORCHFLOWER)) {
            return new ItemStack(Items.ORANGE_DYE);
        }
        if (hand.is(Items.PITCHER_PLANT)) {
            return new ItemStack(Items.CYAN_DYE);
        }
        if (hand.is(Items.PINK_TULIP) || hand.is(Items.PEONY)) {
            return new ItemStack(Items.PINK_DYE);
        }
        if (hand.is(Items.CORNFLOWER)) {
            return new ItemStack(Items.BLUE_DYE);
        }
        if (hand.is(Items.WITHER_ROSE)) {
            return new ItemStack(Items.BLACK_DYE);
        }
        return new ItemStack(Items.RED_DYE);
    }

    private void clearCarriedItem() {
        ItemStack hand = getMainHandItem();
        if (!hand.isEmpty()) {
            setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    /**
     * Scans a box of radius blocks horizontally and 4 up and down around the yeti. Distance is
     * squared and measured between block corners. The strict comparison keeps the first block
     * found on a tie, in x, then y, then z scan order.
     */
    private Optional<BlockPos> findNearestBlock(Predicate<BlockState> predicate, int radius) {
        BlockPos origin = blockPosition();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -radius; z <= radius; z++) {
                    mutable.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    BlockState state = level().getBlockState(mutable);
                    if (!predicate.test(state)) {
                        continue;
                    }
                    double distance = mutable.distSqr(origin);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = mutable.immutable();
                    }
                }
            }
        }

        return Optional.ofNullable(best);
    }

    private Optional<SleepSpot> findNearestSleepSpot(int radius) {
        BlockPos origin = blockPosition();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        Set<BlockPos> visited = new HashSet<>();
        SleepSpot best = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -radius; z <= radius; z++) {
                    mutable.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    // A copy is needed because the mutable position is reused on the next
                    // iteration.
                    BlockPos start = mutable.immutable();
                    // Wool already taken into a bed is skipped, so each connected patch is flood
                    // filled and scored once.
                    if (visited.contains(start) || !level().getBlockState(start).is(BlockTags.WOOL)) {
                        continue;
                    }
                    Set<BlockPos> component = connectedWool(start, origin, radius);
                    visited.addAll(component);
                    SleepSpot sleepSpot = sleepSpotFor(component).orElse(null);
                    if (sleepSpot == null) {
                        continue;
                    }
                    // Beds compete by the distance from their averaged centre to the yeti, not
                    // from the scanned block.
                    double distance = sleepSpot.center().distanceToSqr(position());
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = sleepSpot;
                    }
                }
            }
        }

        return Optional.ofNullable(best);
    }

    // Flood fill over horizontally connected wool within the search box.
    private Set<BlockPos> connectedWool(BlockPos start, BlockPos origin, int radius) {
        Set<BlockPos> component = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        component.add(start);
        queue.add(start);

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos next = current.relative(direction);
                // Bounds keep the fill inside the scan box so it always ends. Only the four
                // horizontal neighbours at the same height join a patch.
                if (component.contains(next)
                        || Math.abs(next.getX() - origin.getX()) > radius
                        || Math.abs(next.getZ() - origin.getZ()) > radius
                        || Math.abs(next.getY() - origin.getY()) > 4
                        || !level().getBlockState(next).is(BlockTags.WOOL)) {
                    continue;
                }
                component.add(next);
                queue.add(next);
            }
        }

        return component;
    }

    /**
     * Returns empty when no wool in the patch has clear space above. Otherwise the centre is the
     * mean X/Z of the usable tops at the highest standing Y, and the stand block is the top
     * nearest that centre. For example, wool at x 0, 1, 2 gives centre x 1.5 and stands above x 1.
     */
    private Optional<SleepSpot> sleepSpotFor(Collection<BlockPos> woolBlocks) {
        List<BlockPos> usableBlocks = woolBlocks.stream()
                .filter(pos -> isSleepSpot(pos.above()))
                .toList();
        if (usableBlocks.isEmpty()) {
            return Optional.empty();
        }

        double centerX = 0.0D;
        double centerZ = 0.0D;
        // Seeded from the first block so the maximum starts from a real value.
        double topY = standingY(usableBlocks.get(0).above());
        for (BlockPos pos : usableBlocks) {
            centerX += pos.getX() + 0.5D;
            centerZ += pos.getZ() + 0.5D;
            topY = Math.max(topY, standingY(pos.above()));
        }
        Vec3 center = new Vec3(centerX / usableBlocks.size(), topY, centerZ / usableBlocks.size());
        BlockPos standingBlock = usableBlocks.stream()
                .min(Comparator.comparingDouble(pos -> standingCenter(pos.above()).distanceToSqr(center)))
                .orElse(usableBlocks.get(0))
                .above();
        return Optional.of(new SleepSpot(standingBlock, center));
    }

    /**
     * pos is the feet block: wool below it, passable feet space, and empty head space.
     */
    private boolean isSleepSpot(BlockPos pos) {
        return level().getBlockState(pos.below()).is(BlockTags.WOOL)
                && isWalkableFeetSpace(pos)
                && level().getBlockState(pos.above()).getCollisionShape(level(), pos.above()).isEmpty();
    }

    /**
     * Needs two stacked drawable stones. The mark goes beside the upper stone in direction d and
     * the yeti stands two blocks out from the lower one. For example, stones at (0,64,0) and
     * (0,65,0) facing east give the mark at (1,65,0) and the stand at (2,64,0).
     */
    private Optional<DrawingSpot> findDrawingSpot() {
        BlockPos origin = blockPosition();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        DrawingSpot bestSpot = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z++) {
                    mutable.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    if (!isDrawableStone(level().getBlockState(mutable))) {
                        continue;
                    }
                    BlockPos wallMarkBase = mutable.above();
                    if (!isDrawableStone(level().getBlockState(wallMarkBase))) {
                        continue;
                    }

                    for (Direction direction : Direction.Plane.HORIZONTAL) {
                        BlockPos markPos = wallMarkBase.relative(direction);
                        BlockPos standPos = mutable.relative(direction, 2);
                        if (!canPlaceMark(markPos, direction) || !canStandForDrawing(standPos)) {
                            continue;
                        }
                        double distance = standingCenter(standPos).distanceToSqr(position());
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestSpot = new DrawingSpot(markPos, standPos, direction);
                        }
                    }
                }
            }
        }

        return Optional.ofNullable(bestSpot);
    }

    private boolean isDrawableStone(BlockState state) {
        return state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || state.is(BlockTags.BASE_STONE_OVERWORLD);
    }

    /**
     * The survival check is whatever YetiMarkBlock defines for that facing; variant 0 is used only
     * for the test.
     */
    private boolean canPlaceMark(BlockPos markPos, Direction facing) {
        BlockState state = level().getBlockState(markPos);
        if (!state.canBeReplaced()) {
            return false;
        }
        return ModBlocks.YETI_MARK.get().defaultBlockState()
                .setValue(YetiMarkBlock.FACING, facing)
                .setValue(YetiMarkBlock.VARIANT, 0)
                .canSurvive(level(), markPos);
    }

    /**
     * Besides the block checks, the yeti's full box placed at the stand centre must be
     * collision-free, widened by 0.08 on each side and 0.10 taller.
     */
    private boolean canStandForDrawing(BlockPos standPos) {
        if (!isWalkableFeetSpace(standPos)
                || !level().getBlockState(standPos.above()).getCollisionShape(level(), standPos.above()).isEmpty()
                || !hasStandSupport(standPos)) {
            return false;
        }
        Vec3 center = standingCenter(standPos);
        double halfWidth = getBbWidth() * 0.5D + 0.08D;
        AABB standingBox = new AABB(
                center.x - halfWidth,
                center.y,
                center.z - halfWidth,
                center.x + halfWidth,
                center.y + getBbHeight() + 0.10D,
                center.z + halfWidth
        );
        return level().noCollision(this, standingBox);
    }

    private boolean isWalkableFeetSpace(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        return state.getCollisionShape(level(), pos).isEmpty() || isWalkableSnowLayer(state, pos);
    }

    /**
     * A walkable snow layer counts as support by itself; otherwise the block below must have a
     * sturdy top face.
     */
    private boolean hasStandSupport(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (isWalkableSnowLayer(state, pos)) {
            return true;
        }
        BlockPos below = pos.below();
        return level().getBlockState(below).isFaceSturdy(level(), below, Direction.UP);
    }

    /**
     * Only snow layers, and only when the layer's own land pathfinding check allows walking
     * through.
     */
    private boolean isWalkableSnowLayer(BlockState state, BlockPos pos) {
        return state.is(Blocks.SNOW) && state.isPathfindable(PathComputationType.LAND);
    }

    private Vec3 standingCenter(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5D, standingY(pos), pos.getZ() + 0.5D);
    }

    /**
     * Outside snow layers the feet go at the block's base. On a layer they go at its collision
     * top; for example, a layer at y 64 with a collision top of 0.125 gives 64.125.
     */
    private double standingY(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (!isWalkableSnowLayer(state, pos)) {
            return pos.getY();
        }
        VoxelShape shape = state.getCollisionShape(level(), pos);
        return pos.getY() + (shape.isEmpty() ? 0.0D : shape.max(Direction.Axis.Y));
    }

    /**
     * Checked each walk tick so that a changed wall or stand position ends the drawing walk.
     */
    private boolean isDrawingSpotStillValid() {
        return taskTarget != null
                && drawingMarkTarget != null
                && canPlaceMark(drawingMarkTarget, markFacing)
                && canStandForDrawing(taskTarget);
    }

    private void snapToDrawingStand() {
        if (taskTarget == null) {
            return;
        }
        Vec3 standCenter = standingCenter(taskTarget);
        // moveTo places the yeti exactly, keeping its current rotation; faceDrawingWall sets the
        // rotation right after.
        moveTo(standCenter.x, standCenter.y, standCenter.z, getYRot(), getXRot());
        setDeltaMovement(Vec3.ZERO);
    }

    private void faceDrawingWall() {
        if (drawingMarkTarget == null) {
            return;
        }
        // The mark faces away from the stone, so the opposite direction from the mark points back
        // at the upper stone. Body and head yaw are set along with the look so the yeti sits
        // square to the wall.
        Direction lookDirection = markFacing.getOpposite();
        BlockPos wallPos = drawingMarkTarget.relative(lookDirection);
        double lookX = wallPos.getX() + 0.5D;
        double lookZ = wallPos.getZ() + 0.5D;
        getLookControl().setLookAt(lookX, getEyeY(), lookZ, 90.0F, 90.0F);
        float yRot = lookDirection.toYRot();
        setYRot(yRot);
        yBodyRot = yRot;
        yHeadRot = yRot;
    }

    private Optional<ItemEntity> findNearestHorn(double radius) {
        // The search area is a box around the yeti's bounding box, not a sphere. The nearest alive
        // goat horn item wins.
        AABB box = getBoundingBox().inflate(radius);
        List<ItemEntity> horns = level().getEntitiesOfClass(
                ItemEntity.class,
                box,
                item -> item.isAlive() && item.getItem().is(Items.GOAT_HORN)
        );
        return horns.stream().min(Comparator.comparingDouble(this::distanceToSqr));
    }

    @Nullable
    private LivingEntity getGrabbedTarget() {
        if (grabbedTarget == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.getEntity(grabbedTarget);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Tries the feet block first, then the block below. With a 1 in 3 roll on top of the 10 tick
     * check in aiStep, a walking yeti attempts a footprint about once every 30 ticks on snow. The
     * snow block itself is replaced if the footprint can survive there.
     */
    private void tryLeaveFootprint() {
        BlockPos pos = blockPosition();
        BlockPos footprintPos = isFootprintSnow(level().getBlockState(pos)) ? pos : pos.below();
        if (!isFootprintSnow(level().getBlockState(footprintPos))) {
            return;
        }
        if (getRandom().nextInt(3) != 0) {
            return;
        }
        BlockState footprint = ModBlocks.YETI_FOOTPRINT.get().defaultBlockState();
        if (footprint.canSurvive(level(), footprintPos)) {
            level().setBlock(footprintPos, footprint, 3);
        }
    }

    /**
     * Only full snow blocks take footprints, not snow layers.
     */
    private static boolean isFootprintSnow(BlockState state) {
        return state.is(Blocks.SNOW_BLOCK);
    }

    /**
     * Each ambient task starts with a MOVE_ stage walking to taskTarget, then runs timed stages
     * counted in taskTicks. SNOW_ATTACK, GRAB_ATTACK and EAT_SCARY are the combat stages that keep
     * a target.
     */
    private enum Task {
        NONE,
        MOVE_SLEEP,
        TO_SLEEP,
        SLEEP,
        SLEEP_UP,
        MOVE_FLOWER,
        PICK_FLOWER,
        MOVE_DRAW,
        DRAWING,
        MOVE_EAT,
        SIT_EAT,
        EATING,
        EAT_UP,
        MOVE_HORN,
        HORN,
        SNOW_ATTACK,
        EAT_SCARY,
        GRAB_ATTACK
    }

    /**
     * standingBlock is the feet block used for pathing and reach tests; center is where the yeti
     * is pinned while sleeping.
     */
    private record SleepSpot(BlockPos standingBlock, Vec3 center) {
    }

    /**
     * facing is the direction from the stone toward the mark and the stand position.
     */
    private record DrawingSpot(BlockPos markPos, BlockPos standPos, Direction facing) {
    }

    /**
     * Chases at 1.35 speed and does not keep following a target it cannot see. Gated so melee
     * stops whenever any task starts.
     */
    private final class YetiMeleeGoal extends MeleeAttackGoal {
        private YetiMeleeGoal() {
            super(YetiEntity.this, 1.35D, false);
        }

        @Override
        public boolean canUse() {
            return canUseMeleeGoal() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return canUseMeleeGoal() && super.canContinueToUse();
        }
    }
}
