package com.selnera.blocks.network;

import com.selnera.blocks.ITooltipProvider;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Valve block that keeps a counter for the fluid type passing through it and shows that count in
 * its look overlay.
 */
public class FluidCounterValve extends FluidValve implements ITooltipProvider {

    public FluidCounterValve(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidCounterValve(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Any empty-hand use is passed on and not consumed, so this block opens nothing on its
        // own.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // Returns null when the block entity is missing or of another type, which gives no
        // overlay.
        if (!(level.getBlockEntity(pos) instanceof TileEntityFluidCounterValve counter))
            return null;

        List<String> text = new ArrayList<>();
        // The first line carries the fluid's colour inside &[ &] markers, followed by its display
        // name.
        text.add("&[" + counter.getFluidType().getColor() + "&]" + counter.getFluidType().getDisplayNameString());
        text.add("Counter: " + counter.getCounter());

        // Yellow text on a dark yellow background, the same pair as the exhaust duct uses in
        // decimal.
        return new ILookOverlay.Data(super.getName().getString(), 0xFFFF00, 0x404000, text);
    }
}
