/*
 * Forwards every energy and fluid call to a core machine, which it finds again from a stored
 * position on each call rather than holding a reference. The port does nothing useful until
 * setCore is called. While no core resolves, each method returns a neutral answer: zero power and
 * demand, an empty tank array, the default pressure range, the offered amount handed back
 * unchanged, and writes silently dropped. portOwner exposes the same resolved core, or null.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidProviderMK2;
import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModCustomMachineBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.uninos.PortNodes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Thin proxy BE of a custom machine. Implements the same energy/fluid interfaces as
 * {@link TileEntityCustomMachine} and delegates all calls to the {@link #core}'s
 * implementations, so a cable or pipe attached to a port talks to the same buffers
 * as the core itself.
 */
public class TileEntityCMPort extends TileEntityLoadedBase implements
        IEnergyReceiverMK2, IEnergyProviderMK2,
        IFluidReceiverMK2, IFluidProviderMK2, PortNodes.Delegate {
    /**
     * Resolves the core afresh, so the owner is null whenever the core cannot be found.
     */
    @Override public @Nullable Object portOwner() { return getCore(); }

    /**
     * A shared empty array, so an unbound port returns no tanks without allocating on each call.
     */
    private static final FluidTankNTM[] NO_TANKS = new FluidTankNTM[0];

    /**
     * The core's block position. It stays null until setCore is called, and getCore resolves it on
     * every delegated call.
     */
    private @Nullable BlockPos core;

    public TileEntityCMPort(BlockPos pos, BlockState state) {
        super(ModCustomMachineBlockEntities.CM_PORT.get(), pos, state);
    }

    // =========================================================================
    // Identity
    // =========================================================================

    /** Bind this port to a core position. */
    public void setCore(BlockPos core) {
        // immutable() guards against a caller passing a mutable position that it later changes,
        // which would silently re-point the port.
        this.core = core.immutable();
        // Marks the block entity dirty so its chunk is saved with the new binding.
        setChanged();
    }

    public @Nullable BlockPos getCorePos() { return core; }

    /**
     * Resolve the core BE, or {@code null} if no core is set, its chunk isn't loaded,
     * or the block entity there is not a custom machine.
     */
    public @Nullable TileEntityCustomMachine getCore() {
        if (core == null || level == null) return null;
        // Checking hasChunk first keeps getBlockEntity from reaching into an unloaded chunk. The
        // shift by 4 floors block coordinates to chunk coordinates, even for negatives: x = -17
        // gives chunk -2, x = 31 gives chunk 1.
        if (!level.hasChunk(core.getX() >> 4, core.getZ() >> 4)) return null;
        BlockEntity be = level.getBlockEntity(core);
        // If the block at the core position was replaced by something other than a custom machine,
        // the port acts as unbound.
        return be instanceof TileEntityCustomMachine machine ? machine : null;
    }

    // =========================================================================
    // IEnergyReceiverMK2 / IEnergyProviderMK2 — delegate to core
    // =========================================================================

    @Override public long getPower() {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getPower() : 0;
    }
    @Override public void setPower(long power) {
        TileEntityCustomMachine c = getCore();
        // Without a core, the write is dropped and no error is raised.
        if (c != null) c.setPower(power);
    }
    @Override public long getMaxPower() {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getMaxPower() : 0;
    }
    @Override public long getReceiverSpeed() {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getReceiverSpeed() : 0;
    }
    @Override public long getProviderSpeed() {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getProviderSpeed() : 0;
    }
    @Override public long transferPower(long power, boolean simulate) {
        TileEntityCustomMachine c = getCore();
        // Without a core, the offered amount comes back unchanged, so offering 500 returns 500.
        return c != null ? c.transferPower(power, simulate) : power;
    }

    // =========================================================================
    // IFluidReceiverMK2 / IFluidProviderMK2 — delegate to core
    // =========================================================================

    @Override public boolean canConnect(FluidType type, ForgeDirection dir) {
        // Decided locally, without the core: any real side accepts any fluid type, even when no
        // core is bound, and only UNKNOWN is refused.
        return dir != ForgeDirection.UNKNOWN;
    }

    @Override public FluidTankNTM[] getAllTanks() {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getAllTanks() : NO_TANKS;
    }

    @Override public long transferFluid(FluidType type, int pressure, long amount) {
        TileEntityCustomMachine c = getCore();
        // Same fallback as transferPower: an unbound port hands back the full amount offered.
        return c != null ? c.transferFluid(type, pressure, amount) : amount;
    }
    @Override public long getDemand(FluidType type, int pressure) {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getDemand(type, pressure) : 0;
    }
    @Override public int[] getReceivingPressureRange(FluidType type) {
        TileEntityCustomMachine c = getCore();
        // DEFAULT_PRESSURE_RANGE is inherited from the fluid interfaces and is used when no core
        // resolves.
        return c != null ? c.getReceivingPressureRange(type) : DEFAULT_PRESSURE_RANGE;
    }
    @Override public void useUpFluid(FluidType type, int pressure, long amount) {
        TileEntityCustomMachine c = getCore();
        // With no core, nothing is drained and the call is ignored.
        if (c != null) c.useUpFluid(type, pressure, amount);
    }
    @Override public long getFluidAvailable(FluidType type, int pressure) {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getFluidAvailable(type, pressure) : 0;
    }
    @Override public int[] getProvidingPressureRange(FluidType type) {
        TileEntityCustomMachine c = getCore();
        return c != null ? c.getProvidingPressureRange(type) : DEFAULT_PRESSURE_RANGE;
    }

}
