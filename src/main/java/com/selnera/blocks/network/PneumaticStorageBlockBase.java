/*
 * Shared base for pneumatic storage blocks. A plain click on the server opens the block entity's
 * menu. A neighbour change on a server level invalidates the node graph endpoints at that
 * position. Fluid connections are decided by the block entity at the queried position, and
 * subclasses supply that entity.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IPneumaticConnector;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.api.fluidmk2.IFluidConnectorMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CarriedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class PneumaticStorageBlockBase extends CarriedBlock implements TickingBlock, IPneumaticConnector, IFluidConnectorBlockMK2 {

    protected PneumaticStorageBlockBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneak clicks return TRY_WITH_EMPTY_HAND and open nothing.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // A menu opens only when the entity is a MenuProvider, and the block position is sent
            // along with it.
            if (level.getBlockEntity(pos) instanceof MenuProvider provider) {
                Menus.openWithPos(serverPlayer, provider, pos);
            }
        }
        // SUCCESS is returned on both sides, including when no menu was opened.
        return InteractionResult.SUCCESS;
    }

    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        // Only server levels have their graph endpoints invalidated. Client updates do nothing.
        if (level instanceof ServerLevel sl) LevelNodeGraph.invalidateEndpointsAt(sl, pos);
    }

    @Override
    public boolean canConnect(FluidType type, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
        BlockEntity hbmTile = world.getBlockEntity(new BlockPos(x, y, z));
        // Returns false when the entity is absent or is not an IFluidConnectorMK2. Otherwise the
        // entity decides for the given type and side.
        return hbmTile instanceof IFluidConnectorMK2 connector && connector.canConnect(type, dir);
    }
}
