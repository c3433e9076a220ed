/*
 * Each server tick runs in a fixed order. First the battery slot tops up the power buffer. Then
 * the subclass prepares its tank. Then one unit of progress is bought for CONSUMPTION power, but
 * only while ready() holds; a conversion fires when progress reaches PROCESS_TIME. A tick that
 * lacks power or readiness throws partial progress away instead of pausing it. Power and progress
 * travel together in sync unit 0 and are saved under their own keys, while the tank travels alone
 * in unit 1.
 */
package com.selnera.blockentity.machine.oil;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.inventory.container.SyncedData;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Base of the machines that turn matter between fluid and solid with power. A subclass prepares
 * its tank each tick, tells when a conversion can run and performs it; the base drives the
 * progress, {@link #PROCESS_TIME} powered ticks per conversion. Slot 1 holds a battery, slots 2
 * and 3 upgrades. Power and progress are sync unit 0, the tank unit 1.
 */
public abstract class PhaseConverterBlockEntity extends MachineBlockEntity
        implements EnergyHandler, FluidTankHandler, FluidSettingsHandler, MenuProvider, SyncUnitSchema {

    public static final int SLOT_BATTERY = 1;
    public static final int SLOT_UPGRADE_FIRST = 2;
    public static final int SLOT_UPGRADE_LAST = 3;
    public static final long MAX_POWER = 100_000L;
    public static final long CONSUMPTION = 1_000L;
    public static final int PROCESS_TIME = 100;
    public static final int TANK_CAPACITY = 24_000;

    public final FluidTankNTM tank = new FluidTankNTM(TANK_CAPACITY);
    protected final FluidTankNTM[] tankArray = {tank};
    public long power;
    public int progress;

    static {
        SyncedData.fields(PhaseConverterBlockEntity.class, "power", "progress");
    }

    protected PhaseConverterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state, slots);
    }

    /** Sets the tank up for this tick, e.g. its type from an identifier. */
    abstract void prepare();

    /** Whether a conversion could run now. */
    abstract boolean ready();

    /** Performs one conversion; runs only right after {@link #ready()} held. */
    abstract void convert();

    @Override
    public void tickServer() {
        // The request is capped at the room left in the buffer, so charging cannot overshoot; at
        // 99,500 power, at most 500 is asked for.
        long charged = ItemEnergyTransfer.extract(this, SLOT_BATTERY, MAX_POWER - power, false);
        if (charged > 0) setPower(power + charged);
        // prepare runs before ready() on every tick, so ready() judges the tank as set up for this
        // tick.
        prepare();
        int before = progress;
        // Each qualifying tick costs 1,000 power, so one conversion of 100 ticks drains 100,000,
        // exactly a full buffer of MAX_POWER.
        if (power >= CONSUMPTION && ready()) {
            setPower(power - CONSUMPTION);
            if (++progress >= PROCESS_TIME) {
                convert();
                progress = 0;
                // Mask 2 is bit 1, the tank's unit, since convert() changes the tank.
                syncUnitsChanged(3, 2L);
            }
        } else {
            // Progress resets rather than pausing, so an interrupted conversion starts over from
            // zero.
            progress = 0;
        }
        // The comparison is against progress at the start of the tick, so the tick that completes
        // a conversion (99 back to 0) is also sent. An idle machine already at 0 sends nothing.
        if (progress != before) {
            syncUnitsChanged(3, 1L);
            setChanged();
        }
        networkPackNT(25);
    }

    /** The rules of the battery and upgrade slots that every converter shares. */
    protected boolean canPlaceSharedSlot(int slot, ItemStack stack) {
        if (slot == SLOT_BATTERY) return EnergyItem.matches(stack);
        if (slot >= SLOT_UPGRADE_FIRST && slot <= SLOT_UPGRADE_LAST) return MachineUpgradeItem.isUpgrade(stack);
        // Every other slot index is refused here, slot 0 included.
        return false;
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long power) {
        // The early return skips syncing and marking dirty when clamping leaves the value as it
        // was, for example when adding power to a full buffer.
        long next = Math.clamp(power, 0L, MAX_POWER);
        if (this.power == next) return;
        this.power = next;
        syncUnitsChanged(3, 1L);
        setChanged();
    }

    @Override
    public long getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public int tankCount() {
        return 1;
    }

    @Override
    public FluidTankNTM tank(int index) {
        // tankArray holds one tank, so any index but 0 throws ArrayIndexOutOfBoundsException.
        return tankArray[index];
    }

    @Override
    public long syncUnitMask() {
        // Bits 0 and 1 are set, for the two units handled below.
        return 3L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            // Write order, long then int, must match the reads in readSyncUnit.
            case 0 -> {
                buffer.writeLong(power);
                buffer.writeInt(progress);
            }
            case 1 -> tank.packetSerialize(buffer);
            // Only the two units in syncUnitMask exist; any other unit number is rejected.
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            case 0 -> {
                power = buffer.readLong();
                progress = buffer.readInt();
            }
            case 1 -> tank.packetDeserialize(buffer);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // An absent key defaults to zero, and an absent "tank" child leaves the tank as
        // constructed.
        power = input.getLongOr("power", 0L);
        progress = input.getIntOr("progress", 0);
        input.child("tank").ifPresent(tank::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putInt("progress", progress);
        tank.serialize(output.child("tank"));
    }
}
