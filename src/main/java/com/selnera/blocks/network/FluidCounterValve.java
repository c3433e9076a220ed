/*
 * Defines a valve block whose block entity holds a redstone power flag and a counter. On the
 * server, neighbour updates open or shut the valve only when that stored flag changes. The look
 * overlay shows the entity's fluid name in its color, followed by the counter value.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.ITooltipProvider;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class FluidCounterValve extends FluidValve implements ITooltipProvider {

    public FluidCounterValve(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidCounterValve(pos, state);
    }

    /** A change of the redstone signal opens or shuts the valve; between changes a click turns it. */
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // Client levels are skipped, as are positions whose entity is not a counter valve, so the
        // valve state only changes on the server.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof TileEntityFluidCounterValve counter)) return;
        boolean powered = level.hasNeighborSignal(pos);
        // setOpen runs only when setPowered returns true, which marks a change of signal. A steady
        // signal that keeps sending updates therefore leaves a clicked state alone.
        if (counter.setPowered(powered)) setOpen(level, pos, state, powered);
    }

    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // Returns null when the block entity is missing or of another type.
        if (!(level.getBlockEntity(pos) instanceof TileEntityFluidCounterValve counter))
            return null;

        List<String> text = new ArrayList<>();
        // The fluid name is prefixed with the fluid's color, wrapped in &[ and &] markers.
        text.add("&[" + counter.getFluidType().getColor() + "&]" + counter.getFluidType().getDisplayNameString());
        text.add("Counter: " + counter.getCounter());

        return new ILookOverlay.Data(super.getName().getString(), 0xFFFF00, 0x404000, text);
    }
}
