/*
 * Reuses ConnectorRedWire's state, placement and outline unchanged, overriding only which block
 * entity is created.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityConnectorSuper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The heavy connector, taking more and longer wires than the plain one. */
public class ConnectorRedWireSuper extends ConnectorRedWire {

    public ConnectorRedWireSuper(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The only override, so facing and shape stay identical to the plain connector.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityConnectorSuper(pos, state);
    }
}
