/*
 * Serves three request-network roles with one block class: the Type given at construction is fixed
 * per block instance and chooses which ticking block entity each placed block gets. Plain use
 * opens the block's menu for every role.
 */
package com.selnera.blocks.network;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityDroneDock;
import com.selnera.tileentity.network.TileEntityDroneProvider;
import com.selnera.tileentity.network.TileEntityDroneRequester;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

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
 * A block of the drone request network: the dock that sends request drones out, the crate that
 * offers items to the network, or the crate that asks for them.
 */
public class DroneDock extends CompatBlock implements TickingBlock {

    /** The request network roles. */
    public enum Type {
        DOCK, PROVIDER, REQUESTER
    }

    /**
     * Set once in the constructor, so every placed block of one instance has the same role; a
     * different role needs a different block instance.
     */
    private final Type type;

    public DroneDock(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A switch expression over every Type constant with no default, so a new constant without
        // a case here fails to compile.
        return switch (type) {
            case DOCK -> new TileEntityDroneDock(pos, state);
            case PROVIDER -> new TileEntityDroneProvider(pos, state);
            case REQUESTER -> new TileEntityDroneRequester(pos, state);
        };
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }
}
