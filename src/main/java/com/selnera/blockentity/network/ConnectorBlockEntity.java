/*
 * Wire connector block entity that reuses the pylon base logic and only supplies its wire
 * settings: family 1, one mount at the block centre and a reach of 10.
 */
package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Connector segment built on {@link PylonBaseBlockEntity}, attaching wires at its block centre.
 */
public class ConnectorBlockEntity extends PylonBaseBlockEntity {

    /**
     * Every wireMounts call returns this one shared array, so changing it would move the mount of
     * every connector.
     */
    private static final Vec3[] CENTRE = { new Vec3(0.5, 0.5, 0.5) };

    public ConnectorBlockEntity(BlockPos pos, BlockState state) { this(ModBlockEntities.CONNECTOR_REDWIRE.get(), pos, state); }

    protected ConnectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int wireFamily() { return 1; }
    @Override public Vec3[] wireMounts() { return CENTRE; }
    @Override public double wireReach() { return 10D; }
}
