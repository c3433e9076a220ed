/*
 * Each tick, the grade of steam in the input tank decides which grade the output tank must hold.
 * The output tank is only retyped while it is empty. The amount moved is the least of RATE, the
 * input fill, the output room and the power room divided by power per mB. Input fill, output fill
 * and power all change in the same step. Outside callers see tank0 only as receiving and tank1
 * only as sending.
 */
package com.selnera.blockentity.machine.thermal;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Compact steam turbine: expands up to {@link #RATE} mB of steam per tick from the input tank into
 * the next lower grade in the output tank, and makes power from it, the more the hotter the steam.
 * Tanks and power are sync unit 0.
 */
public final class CompactTurbineBlockEntity extends MachineBlockEntity implements EnergyHandler, FluidTankHandler, SyncUnitSchema {

    public static final int RATE = 1_000;
    public static final long MAX_POWER = 1_000_000L;

    public final FluidTankNTM tank0 = new FluidTankNTM(NTMFluids.STEAM, 64_000);
    public final FluidTankNTM tank1 = new FluidTankNTM(NTMFluids.SPENTSTEAM, 128_000);
    private final FluidTankNTM[] receiving = {tank0};
    private final FluidTankNTM[] sending = {tank1};
    public long power;

    public CompactTurbineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    /** The grade steam of {@code type} expands into, or null when it is no steam. */
    private static @Nullable Fluid expandsInto(@Nullable Fluid type) {
        if (type == NTMFluids.STEAM) return NTMFluids.SPENTSTEAM;
        if (type == NTMFluids.HOTSTEAM) return NTMFluids.STEAM;
        if (type == NTMFluids.SUPERHOTSTEAM) return NTMFluids.HOTSTEAM;
        if (type == NTMFluids.ULTRAHOTSTEAM) return NTMFluids.SUPERHOTSTEAM;
        return null;
    }

    /** Power made from one mB of steam of {@code type}. */
    private static long powerPerMb(Fluid type) {
        // Plain steam and any other type yield 1; tickServer only calls this after expandsInto has
        // matched a steam grade.
        if (type == NTMFluids.HOTSTEAM) return 2L;
        if (type == NTMFluids.SUPERHOTSTEAM) return 5L;
        if (type == NTMFluids.ULTRAHOTSTEAM) return 10L;
        return 1L;
    }

    @Override
    public void tickServer() {
        Fluid input = tank0.getTankType();
        Fluid output = expandsInto(input);
        if (output != null) {
            // While the output still holds a different grade, it keeps that type and the amount
            // drops to 0, stalling the turbine until the output is drained.
            if (tank1.getTankType() != output && tank1.getFill() == 0) tank1.setTankType(output);
            int amount = Math.min(RATE, tank0.getFill());
            // The output room caps the amount; for example, 127,500 of 128,000 filled allows only
            // 500 mB.
            if (tank1.getTankType() == output) amount = Math.min(amount, tank1.getMaxFill() - tank1.getFill());
            else amount = 0;
            // Floor division keeps amount times power per mB within the room left. With 999,990
            // power and super hot steam at 5 per mB, only 2 mB move.
            amount = (int) Math.min(amount, (MAX_POWER - power) / powerPerMb(input));
            if (amount > 0) {
                tank0.setFill(tank0.getFill() - amount);
                tank1.setFill(tank1.getFill() + amount);
                // By the cap on the line above, power never exceeds MAX_POWER here. Ultra hot
                // steam at the full 1,000 mB adds 10,000 per tick.
                power += amount * powerPerMb(input);
                syncUnitsChanged(3, 1L);
                setChanged();
            }
        }
        networkPackNT(25);
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long power) {
        // Clamped to 0..MAX_POWER; unit 0 is flagged on every call, even when the value stays the
        // same.
        this.power = Math.clamp(power, 0L, MAX_POWER);
        syncUnitsChanged(3, 1L);
    }

    @Override
    public long getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return receiving;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return sending;
    }

    @Override
    public int tankCount() {
        return 2;
    }

    @Override
    public FluidTankNTM tank(int index) {
        // Any index other than 0 yields the output tank.
        return index == 0 ? tank0 : tank1;
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        // Order is input tank, output tank, then power, matching readSyncUnit.
        tank0.packetSerialize(buffer);
        tank1.packetSerialize(buffer);
        buffer.writeLong(power);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        tank0.packetDeserialize(buffer);
        tank1.packetDeserialize(buffer);
        power = buffer.readLong();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The saved keys "input" and "output" map to tank0 and tank1; a missing child leaves that
        // tank's constructed type and fill.
        input.child("input").ifPresent(tank0::deserialize);
        input.child("output").ifPresent(tank1::deserialize);
        power = input.getLongOr("power", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        tank0.serialize(output.child("input"));
        tank1.serialize(output.child("output"));
        output.putLong("power", power);
    }
}
