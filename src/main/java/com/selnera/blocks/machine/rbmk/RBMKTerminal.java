/*
 * Panel block that keeps the facing of RBMKMiniPanelBase, ticks, and gives each position a
 * BlockEntityRBMKTerminal. Empty-hand use opens the terminal screen through the static OPEN_SCREEN
 * hook, which does nothing until it is replaced, so the client can supply the screen.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;

import dev.golem.core.registry.TickingBlock;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** RBMK terminal: a command line to the reactor. */
public class RBMKTerminal extends RBMKMiniPanelBase implements TickingBlock {
    /** Opens the terminal screen; the client sets it. */
    public static Consumer<BlockEntityRBMKTerminal> OPEN_SCREEN = term -> {};

    public RBMKTerminal(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKTerminal(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking is not handled here: the result does not count as a use, so no screen opens.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The screen opens only on the client, and only when the entity at pos is a terminal.
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityRBMKTerminal term) OPEN_SCREEN.accept(term);
        // Success on both sides, even when there is no terminal entity.
        return InteractionResult.SUCCESS;
    }
}
