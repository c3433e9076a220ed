/*
 * Electric pump block entity that runs the base pump's cycle on stored power rather than another
 * input. It holds up to 10,000 power and needs 1,000 per operation. It exposes the inherited water
 * tank as its only tank. Every change to power goes through one setter, which marks sync unit 3 as
 * changed. Unit 3 writes the value out, and the saved "power" value restores it on load.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.data.MachineData;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ElectricPumpBlockEntity extends PumpBlockEntity implements EnergyHandler {
    private long power;
    /**
     * Holds only the inherited water tank, and the same array instance is returned for both
     * sending and settings.
     */
    private final FluidTankNTM[] tanks = new FluidTankNTM[]{water};

    public ElectricPumpBlockEntity(BlockPos pos, BlockState state) {
        super(
                ModBlockEntities.ELECTRIC_PUMP.get(),
                pos,
                state,
                MachineData.PUMP_ELECTRIC_SPEED.get().intValue()
        );
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long stored) {
        hbm$syncSet$ElectricPumpBlockEntity$power(stored);
    }

    @Override
    public long getMaxPower() {
        return 10_000L;
    }

    @Override
    protected boolean hasOperatingInput() {
        // Uses the same 1,000 that consumeOperatingInput subtracts, so a check followed by a
        // consume never drives power below zero; for example, 2,500 stored allows two runs and
        // leaves 500.
        return power >= 1_000L;
    }

    @Override
    protected void consumeOperatingInput() {
        hbm$syncSet$ElectricPumpBlockEntity$power(power - 1_000L);
    }

    @Override
    protected int generationSpeed() {
        return MachineData.PUMP_ELECTRIC_SPEED.get().intValue();
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return tanks;
    }

    @Override
    public FluidTankNTM[] settingsTanks() {
        return tanks;
    }

    @Override
    public long syncUnitMask() {
        // 15 is binary 1111, so it declares sync units 0 through 3.
        return 15L;
    }

    // Sync unit 3 carries the stored power; the rest is handled by the base pump.
    @Override
    public void writeSyncUnit(int unit, io.netty.buffer.ByteBuf output) {
        if (unit == 3) {
            output.writeLong(power);
        } else {
            super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, io.netty.buffer.ByteBuf input) {
        if (unit == 3) {
            hbm$syncSet$ElectricPumpBlockEntity$power(input.readLong());
        } else {
            super.readSyncUnit(unit, input);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as 0, and going through the setter flags unit 3 only when the value
        // actually changes.
        hbm$syncSet$ElectricPumpBlockEntity$power(input.getLongOr("power", 0L));
    }

    /**
     * Equal values return early to avoid redundant syncs; 8L is 1 << 3, the bit for unit 3.
     */
    public final void hbm$syncSet$ElectricPumpBlockEntity$power(long next) {
        if (power == next) {
            return;
        }
        power = next;
        syncUnitsChanged(3, 8L);
    }

}
