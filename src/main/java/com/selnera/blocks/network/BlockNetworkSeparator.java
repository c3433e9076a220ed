package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.network.TileEntityNetworkSeparator;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The network separator: a two-block-tall unit passing power between two networks under the
 * settings of its {@link TileEntityNetworkSeparator}; using any part opens them.
 */
public class BlockNetworkSeparator extends BlockMultiblockMachine {

    /** Opens the settings of a separator; installed on the client. */
    public static Consumer<TileEntityNetworkSeparator> OPEN_SCREEN = separator -> {};

    public BlockNetworkSeparator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNetworkSeparator(pos, state);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(core) instanceof TileEntityNetworkSeparator separator)) return InteractionResult.PASS;
        if (level.isClientSide()) OPEN_SCREEN.accept(separator);
        return InteractionResult.SUCCESS;
    }
}
