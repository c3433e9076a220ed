// Stand-in for Minecraft: net.minecraft.world.entity.Mob, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/** A living entity with goals, a target, navigation and move, look and jump controls. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;
    private boolean aggressive;
    private boolean noAi;
    protected int noActionTime;
    /** The experience dropped on death. */
    protected int xpReward;
    /**
     * A slot with no entry here never drops its item, while Minecraft's Mob uses a default drop
     * chance of 0.085 for slots that were not set.
     */
    private final java.util.Map<EquipmentSlot, Float> dropChances = new java.util.EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK); }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public @Nullable LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public int getNoActionTime() { return noActionTime; }
    public int getMaxHeadXRot() { return 40; }
    public int getMaxHeadYRot() { return 75; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    /** Drops each equipped stack with its slot's drop chance, and the experience reward. */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (!isRemoved() && !dead && level() instanceof ServerLevel server) {
            dropChances.forEach((slot, chance) -> { if (random.nextFloat() < chance) spawnAtLocation(server, getItemBySlot(slot)); });
            if (xpReward > 0) ExperienceOrb.award(server, position(), xpReward);
        }
        super.die(source);
    }

    public void setZza(float zza) { this.zza = zza; }
    public void setXxa(float xxa) { this.xxa = xxa; }
    public void setYya(float yya) { this.yya = yya; }
    public boolean removeWhenFarAway(double distanceSqr) { return true; }
    protected net.minecraft.sounds.@Nullable SoundEvent getAmbientSound() { return null; }
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8, 0.0, 0.8).intersects(target.getBoundingBox());
    }

    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData data) { return data; }
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) { return true; }

    @Override
    public void aiStep() {
        if (!noAi && !isImmobile() && level() instanceof ServerLevel) serverAiStep();
        super.aiStep();
    }

    protected void serverAiStep() {
        noActionTime++;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
        // customServerAiStep runs here after the move, look and jump controls, while Minecraft's
        // Mob calls it after navigation and before those controls.
        customServerAiStep((ServerLevel) level());
    }

    protected void customServerAiStep(ServerLevel level) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only these two flags are saved and read back here; Minecraft's Mob also stores equipment
        // drop chances, loot pickup, handedness and more.
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
