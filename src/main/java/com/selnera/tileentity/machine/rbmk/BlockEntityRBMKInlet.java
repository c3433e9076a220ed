/*
 * Buffers water from fluid networks in a 32,000 tank and, when the ReaSim boilers dial is on,
 * pushes it into the reasimWater buffer of RBMK columns on the four horizontal sides. Each server
 * tick first sets up the fluid ports and updates the port FIFO, then does the transfers. Network
 * fill goes through getDemand and transferFluid, which only take water at the tank's pressure. The
 * tank is saved under the "tank" key and written after the base state in the sync buffer.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRBMKInlet extends TileEntityMachineBase implements IFluidReceiverMK2, IFluidStandardReceiverMK2, IRBMKTicking {

    public final FluidTankNTM water = new FluidTankNTM(Fluids.WATER, 32_000);

    /**
     * Filled lazily by getPorts from this block's position and never cleared afterwards.
     */
    protected TilePort.PortDef[] cachedPorts;

    public BlockEntityRBMKInlet(BlockPos pos, BlockState state) {
        super(ModRBMKBlockEntities.RBMK_INLET.get(), pos, state, 0);
    }

    @Override
    public String getDefaultName() {
        return "container.rbmk_steam_inlet";
    }


    public TilePort.PortDef[] getPorts() {
        if (cachedPorts == null) {
            cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        }
        return cachedPorts;
    }

    @Override
    public void tickServer() {
        setupFluidPorts(getPorts());
        updatePortFIFO();
        // With the dial off, the tank can still fill from the network until full but nothing is
        // drained.
        if (!RBMKDials.getReasimBoilers(level)) return;

        // Push stored water into the ReaSim buffer of horizontally adjacent RBMK columns, up to 16000 each.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = worldPosition.relative(dir);
            if (!(level.getBlockState(neighbor).getBlock() instanceof RBMKBase)) continue;
            // The neighbor may be any part of a column, so it is resolved to the core whose block
            // entity holds reasimWater.
            BlockPos coreAny = MultiblockSurface.coreOfAny(level, neighbor);
            if (coreAny == null || !(level.getBlockEntity(coreAny) instanceof BlockEntityRBMKBase column)) continue;
            // Column at 12,000 with 10,000 stored gives min(4,000, 10,000) = 4,000 moved; a column
            // already at 16,000 or more gives zero or less and is skipped.
            int delta = Math.min(16_000 - column.reasimWater, water.getFill());
            if (delta <= 0) continue;
            column.reasimWater += delta;
            water.setFill(water.getFill() - delta);
            column.markChanged();
            setChanged();
        }
    }

    @Override
    public long getDemand(FluidType type, int pressure) {
        // Fill 30,000 reports a demand of 2,000; other fluids or pressures report 0.
        return type == Fluids.WATER && pressure == water.getPressure() ? water.getMaxFill() - water.getFill() : 0L;
    }

    @Override
    public FluidTankNTM[] getAllTanks() {
        return new FluidTankNTM[] { water };
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return new FluidTankNTM[] { water };
    }

    @Override
    public long transferFluid(FluidType type, int pressure, long amount) {
        if (type == Fluids.WATER && pressure == water.getPressure()) {
            // Long offers are clamped to int range; the leftover returned is the offer minus what
            // fill reports as taken.
            int accepted = water.fill(type, (int) Math.min(amount, Integer.MAX_VALUE), true);
            if (accepted > 0) setChanged();
            return amount - accepted;
        }
        return amount;
    }

    @Override
    protected void saveData(DataOut out) {
        super.saveData(out);
        water.writeToNBT(out, "tank");
    }

    @Override
    protected void loadData(DataIn in) {
        super.loadData(in);
        water.readFromNBT(in, "tank");
    }

    @Override
    public void serialize(net.minecraft.network.RegistryFriendlyByteBuf buffer) {
        // Tank data follows the base data here, so deserialize must read in the same order.
        super.serialize(buffer);
        water.serialize(buffer);
    }

    @Override
    public void deserialize(net.minecraft.network.RegistryFriendlyByteBuf buffer) {
        super.deserialize(buffer);
        water.deserialize(buffer);
    }
}
