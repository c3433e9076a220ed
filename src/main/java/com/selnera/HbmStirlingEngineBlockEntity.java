/*
 * Stirling engine logic. Each tick turns heat pulled from the block entity below into power,
 * offers that power to receivers two blocks away horizontally, and counts how long the heat stays
 * above maxHeat. Heat lasts only within one tick, while overspeed and cog carry over and are
 * saved.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmStirlingEngineBlockEntity extends BlockEntity {
    private final int maxHeat;
    private final boolean creative;
    private int heat;
    private int overspeed;
    private long power;
    /**
     * Set false by the explosion; while false, tick returns at once.
     */
    private boolean cog = true;

    protected HbmStirlingEngineBlockEntity(
            final BlockEntityType<?> type,
            final BlockPos pos,
            final BlockState state,
            final int maxHeat,
            final boolean creative
    ) {
        super(type, pos, state);
        this.maxHeat = maxHeat;
        this.creative = creative;
    }

    public static void tick(
            final Level level,
            final BlockPos pos,
            final BlockState state,
            final HbmStirlingEngineBlockEntity entity
    ) {
        if (!entity.cog) return;
        if (entity.creative) {
            entity.heat = entity.maxHeat;
        } else if (level.getBlockEntity(pos.below()) instanceof HbmHeatSource source) {
            // Asks for a tenth of the source's stored heat, rounded down and never negative. For
            // example, 4,000 stored asks for 400, and heat adds whatever takeHeat returns.
            final int pulled = source.takeHeat(Math.max(0, source.heatStored() / 10));
            entity.heat += pulled;
        }
        // Recomputed each tick, so unsent power is not carried over. For example, heat 301 gives
        // (long) 150.5 = 150.
        entity.power = (long) (entity.heat * (entity.creative ? 1.0D : 0.5D));
        if (!entity.creative && entity.heat > entity.maxHeat) {
            // Counts overheated ticks in a row and resets on any tick at or below maxHeat. The
            // 301st in a row stops the cog and sets off a strength-5 explosion one block above the
            // centre.
            entity.overspeed++;
            if (entity.overspeed > 300) {
                entity.cog = false;
                level.explode(null, pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, 5F, Level.ExplosionInteraction.BLOCK);
            }
        } else {
            entity.overspeed = 0;
        }
        // Directions are tried in their enum order, so earlier ones are served first. Each
        // subtracts what receiveEnergy returns, and the loop stops once power reaches zero.
        for (final Direction direction : Direction.Plane.HORIZONTAL) {
            if (entity.power <= 0L) break;
            if (level.getBlockEntity(pos.relative(direction, 2)) instanceof HbmEnergyReceiver receiver) {
                entity.power -= receiver.receiveEnergy(entity.power);
            }
        }
        entity.heat = 0;
        entity.setChanged();
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.heat = tag.getInt("Heat");
        this.power = tag.getLong("Power");
        this.overspeed = tag.getInt("Overspeed");
        // A missing Cog key reads as true, because getBoolean would return false and leave a newly
        // loaded engine stopped.
        this.cog = !tag.contains("Cog") || tag.getBoolean("Cog");
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Heat", this.heat);
        tag.putLong("Power", this.power);
        tag.putInt("Overspeed", this.overspeed);
        tag.putBoolean("Cog", this.cog);
    }
}
