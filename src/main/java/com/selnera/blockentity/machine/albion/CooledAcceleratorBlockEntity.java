package com.selnera.blockentity.machine.albion;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.inventory.container.SyncedData;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.tileentity.machine.albion.TileEntityPASource;

import io.netty.buffer.ByteBuf;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Base of the accelerator parts that need cooling: cold perfluoromethyl from the first coolant
 * tank chills the part, warmed up into the second tank, while the part drifts back to ambient
 * temperature without it. A particle is admitted only by a part cold enough to superconduct and
 * with power for it. Temperature, power and the tanks are sync unit 0.
 */
public abstract class CooledAcceleratorBlockEntity extends MachineBlockEntity implements EnergyHandler, SyncUnitSchema {

    public static final double AMBIENT = 20D;
    /** Temperature at or below which the coils superconduct. */
    public static final double SUPERCONDUCTING = -150D;
    public static final double COOLEST = -200D;
    public static final int COOLANT_PER_TICK = 10;

    public long power;
    public double temperature = AMBIENT;
    public final FluidTankNTM[] coolantTanks = {
            new FluidTankNTM(NTMFluids.PERFLUOROMETHYL_COLD, 4_000),
            new FluidTankNTM(NTMFluids.PERFLUOROMETHYL, 4_000)
    };

    static {
        SyncedData.fields(CooledAcceleratorBlockEntity.class, "power", "temperature");
    }

    protected CooledAcceleratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state, slots);
    }

    /** The part's own work each server tick, after cooling. */
    protected abstract void tickAccelerator();

    @Override
    public void tickServer() {
        if (coolantTanks[0].getFill() >= COOLANT_PER_TICK
                && coolantTanks[1].getMaxFill() - coolantTanks[1].getFill() >= COOLANT_PER_TICK) {
            coolantTanks[0].setFill(coolantTanks[0].getFill() - COOLANT_PER_TICK);
            coolantTanks[1].setFill(coolantTanks[1].getFill() + COOLANT_PER_TICK);
            temperature = Math.max(COOLEST, temperature - 5D);
        } else {
            temperature = Math.min(AMBIENT, temperature + 2D);
        }
        tickAccelerator();
        syncUnitsChanged(3, 1L);
        setChanged();
        networkPackNT(50);
    }

    /**
     * Lets a particle pass for {@code cost} power: the part must superconduct, hold the power and,
     * when {@code coil} is given, a coil in slot 0 it accepts. A refused particle crashes.
     */
    protected boolean admit(TileEntityPASource.Particle particle, long cost, @Nullable Predicate<ItemStack> coil) {
        if (temperature > SUPERCONDUCTING) {
            particle.crash(TileEntityPASource.PAState.CRASH_NOCOOL);
            return false;
        }
        if (power < cost) {
            particle.crash(TileEntityPASource.PAState.CRASH_NOPOWER);
            return false;
        }
        if (coil != null && (inventory.isEmpty() || !coil.test(inventory.get(0)))) {
            particle.crash(TileEntityPASource.PAState.CRASH_NOCOIL);
            return false;
        }
        power -= cost;
        return true;
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long power) {
        this.power = Math.clamp(power, 0L, getMaxPower());
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        buffer.writeLong(power);
        buffer.writeDouble(temperature);
        for (FluidTankNTM tank : coolantTanks) tank.packetSerialize(buffer);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        power = buffer.readLong();
        temperature = buffer.readDouble();
        for (FluidTankNTM tank : coolantTanks) tank.packetDeserialize(buffer);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
        temperature = input.getDoubleOr("temperature", AMBIENT);
        input.child("cold").ifPresent(coolantTanks[0]::deserialize);
        input.child("hot").ifPresent(coolantTanks[1]::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putDouble("temperature", temperature);
        coolantTanks[0].serialize(output.child("cold"));
        coolantTanks[1].serialize(output.child("hot"));
    }
}
