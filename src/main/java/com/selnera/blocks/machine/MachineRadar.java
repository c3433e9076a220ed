package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Radar: shows the missiles and players around it on its screen. */
public class MachineRadar extends CompatBlock implements TickingBlock {
    /** Opens the radar screen; the client sets it. */
    public static Consumer<TileEntityMachineRadarNT> OPEN_SCREEN = radar -> {};

    public MachineRadar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRadarNT(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return openAbove(level, pos, player);
    }

    /** A player's use of a radar whose block entity stands at {@code pos}: the small and the large radar open their screen alike. */
    public static InteractionResult openAbove(Level level, BlockPos pos, Player player) {
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The screen is client-side only; the server just agrees that the use was handled.
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityMachineRadarNT radar) OPEN_SCREEN.accept(radar);
        return InteractionResult.SUCCESS;
    }

    /** Red mode: the radar's own signal, worked out from its contacts each tick. */
    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return level.getBlockEntity(pos) instanceof TileEntityMachineRadarNT radar ? radar.redstonePower : 0;
    }
}
