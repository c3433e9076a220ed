// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatEntity, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * An entity that defines its synced values through {@link SynchedData}, saves through
 * {@link DataOut}/{@link DataIn} and is hurt through {@link #onHurt}.
 */
public abstract class CompatEntity extends Entity {

    protected CompatEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        defineData(new SynchedData(builder));
    }

    protected void defineData(SynchedData data) {}

    /** Takes a portal the entity stands in; the host has no portals. */
    protected void compatHandlePortal() {}

    /** Notes whether the entity stands in water, which ends its fall; the host's water has no current. */
    protected void compatUpdateInWaterStateAndDoFluidPushing() {
        wasTouchingWater = level().getFluidState(blockPosition()).is(FluidTags.WATER);
        if (wasTouchingWater) resetFallDistance();
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        loadData(new DataIn(input));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        saveData(new DataOut(output));
    }

    protected void loadData(DataIn input) {}

    protected void saveData(DataOut output) {}

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return onHurt(source, amount);
    }

    /** Whether the damage was taken; none is by default. */
    protected boolean onHurt(DamageSource source, float amount) {
        return false;
    }
}
