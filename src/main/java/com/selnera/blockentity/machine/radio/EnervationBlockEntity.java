/*
 * Runs a powered area-damage machine: each server tick it spends a fixed energy charge to deal 20
 * enervation damage to hostile mobs in a cube around the block, unless an installed spark makes
 * its power infinite. onGraphLoad builds the damage source and the bounds, so it must run before
 * tickServer. Stored energy and the spark flag persist under the keys power and infinite. An
 * installed spark drops as an item when the block is removed.
 */
package com.selnera.blockentity.machine.radio;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.entity.mob.FBIDroneEntity;
import com.selnera.entity.mob.FBIEntity;
import com.selnera.items.ModItems;
import com.selnera.lib.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public final class EnervationBlockEntity extends MachineBlockEntity implements EnergyHandler {

    public static final long CAPACITY = 500_000L;
    /**
     * Energy spent per pulse, so a full 500,000 buffer pays for 20 pulses, at most one per server
     * tick.
     */
    public static final long PULSE_COST = 25_000L;

    public long storedEnergy;
    private boolean infinitePower;

    private AABB bounds;
    private DamageSource pulseDamage;

    public EnervationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIOBOX.get(), pos, state, 0);
    }

    @Override
    public void onGraphLoad(ServerLevel server) {
        this.pulseDamage = server.damageSources().source(ModDamageTypes.ENERVATION);
        // The cube reaches 15 blocks each way from the block's corner coordinates, so a block at x
        // = 10 covers x from -5 to 25.
        this.bounds = new AABB(worldPosition.getX() - 15, worldPosition.getY() - 15, worldPosition.getZ() - 15,
                worldPosition.getX() + 15, worldPosition.getY() + 15, worldPosition.getZ() + 15);
    }

    @Override
    public void tickServer() {
        // With a spark installed no energy is drawn, and the pulse fires every tick whatever
        // storedEnergy holds.
        if (!infinitePower) {
            // Below one pulse's cost nothing is deducted and no entity is hurt this tick.
            if (storedEnergy < PULSE_COST) return;
            storedEnergy -= PULSE_COST;
            setChanged();
        }

        ServerLevel server = (ServerLevel) level;

        for (LivingEntity target : server.getEntitiesOfClass(LivingEntity.class, bounds, EnervationBlockEntity::eligible)) {
            target.hurtServer(server, pulseDamage, 20f);
        }
    }

    /**
     * Only Enemy mobs are hit, and FBI and FBI drone entities are spared even if they implement
     * Enemy.
     */
    private static boolean eligible(LivingEntity entity) {
        return entity instanceof Enemy &&
                !(entity instanceof FBIEntity) &&
                !(entity instanceof FBIDroneEntity);
    }

    public boolean hasSpark() {
        return infinitePower;
    }

    public void installSpark() {
        infinitePower = true;
        setChanged();
    }

    @Override
    public long getPower() {
        return storedEnergy;
    }

    @Override
    public void setPower(long stored) {
        // The value is stored as given, with no clamp to CAPACITY.
        storedEnergy = stored;
    }

    @Override
    public long getMaxPower() {
        return CAPACITY;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // When the block is removed, an installed spark turns back into its item at the block's
        // centre.
        if (infinitePower) {
            ItemEntity spark = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(ModItems.BATTERY_SPARK.get()));
            level.addFreshEntity(spark);
        }

        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public void forgetBulkDrops() {
        if (infinitePower) {
            // Clearing the flag here means a later preRemoveSideEffects call drops no spark.
            infinitePower = false;
            setChanged();
        }

        super.forgetBulkDrops();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys load as an empty machine with no spark.
        storedEnergy = input.getLongOr("power", 0L);
        infinitePower = input.getBooleanOr("infinite", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", storedEnergy);
        output.putBoolean("infinite", infinitePower);
    }
}
