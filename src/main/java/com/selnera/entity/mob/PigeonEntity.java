/*
 * Pigeon mob whose two states, flying and fat, are kept in synced entity data so clients see the
 * same values as the server. Goals are registered in priority order. aiStep applies the flying
 * state on every tick by keeping the bird aloft. Both flags are written to the save under "flying"
 * and "fat" and read back from it.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.EatBreadGoal;
import com.selnera.entity.mob.ai.StartFlyingGoal;
import com.selnera.entity.mob.ai.StopFlyingGoal;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A pigeon. It pecks at bread lying about, which makes it fat, and takes to the air when scared or
 * on a whim, flapping about until it settles again.
 */
public class PigeonEntity extends Animal {

    /**
     * Accessors must be defined in defineSynchedData before get or set is used on them; both start
     * false there.
     */
    private static final EntityDataAccessor<Boolean> FLYING = SynchedEntityData.defineId(PigeonEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FAT = SynchedEntityData.defineId(PigeonEntity.class, EntityDataSerializers.BOOLEAN);

    public PigeonEntity(EntityType<? extends PigeonEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4).add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The super call comes first so the parent's entries are defined before the pigeon's own.
        super.defineSynchedData(builder);
        builder.define(FLYING, false);
        builder.define(FAT, false);
    }

    @Override
    protected void registerGoals() {
        // A lower number means a higher priority, so staying afloat in water outranks every other
        // goal.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new StartFlyingGoal(this));
        goalSelector.addGoal(2, new StopFlyingGoal(this));
        goalSelector.addGoal(3, new EatBreadGoal(this, 1.0));
        goalSelector.addGoal(4, new RandomStrollGoal(this, 1.0));
    }

    public boolean isFlying() {
        return entityData.get(FLYING);
    }

    public void setFlying(boolean flying) {
        entityData.set(FLYING, flying);
    }

    public boolean isFat() {
        return entityData.get(FAT);
    }

    public void setFat(boolean fat) {
        entityData.set(FAT, fat);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isFlying()) {
            // Flapping keeps it aloft, drifting the way it faces.
            Vec3 motion = getDeltaMovement();
            // The look direction nudges horizontal speed by 0.02 a tick, and the vertical speed is
            // held at 0.05 or more, so it never sinks. Facing east with motion (0, -0.3, 0), this
            // gives (0.02, 0.05, 0).
            setDeltaMovement(motion.x + getLookAngle().x * 0.02, Math.max(motion.y, 0.05), motion.z + getLookAngle().z * 0.02);
            // Resetting the fall distance while flying means a landing after flight deals no fall
            // damage.
            fallDistance = 0;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("flying", isFlying());
        output.putBoolean("fat", isFat());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without these keys loads as grounded and thin.
        setFlying(input.getBooleanOr("flying", false));
        setFat(input.getBooleanOr("fat", false));
    }
}
