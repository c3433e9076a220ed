/*
 * Paintable duct block whose entity is a TileEntityPipeExhaustPaintable. Its look overlay lists
 * the same three smoke fluid names every time instead of reading a type from the block.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.network.TileEntityPipeExhaustPaintable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class FluidDuctPaintableBlockExhaust extends FluidDuctPaintable {
    public FluidDuctPaintableBlockExhaust(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPipeExhaustPaintable(pos, state);
    }

    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // The block entity is never read, so the overlay never returns null and shows the same
        // lines at every position.
        List<String> text = new ArrayList<>();
        text.add(Fluids.SMOKE.getDisplayNameString());
        text.add(Fluids.SMOKE_LEADED.getDisplayNameString());
        text.add(Fluids.SMOKE_POISON.getDisplayNameString());
        // 16776960 and 4210688 equal 0xFFFF00 and 0x404000, the values FluidCounterValve passes.
        return new ILookOverlay.Data(super.getName().getString(), 16776960, 4210688, text);
    }
}
