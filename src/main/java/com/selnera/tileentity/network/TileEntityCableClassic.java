/*
 * Implements the classic energy conductor cable block entity, which keeps no fields. It ties its
 * lifetime to the power graph, dropping its cells on removal and reporting itself loaded until
 * removed.
 */
package com.selnera.tileentity.network;

import com.selnera.api.energymk2.IEnergyConductorMK2;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityCableClassic extends CompatBlockEntity implements IEnergyConductorMK2, ILoadedTile {

    public TileEntityCableClassic(BlockPos pos, BlockState state) {
        this(ModEnergyNetBlockEntities.RED_CABLE_CLASSIC.get(), pos, state);
    }

    /**
     * Lets subclasses such as the box and paintable cables reuse this behaviour under their own
     * block-entity types.
     */
    protected TileEntityCableClassic(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The graph drops its cells after removal is flagged, so isLoaded already returns false at
        // that point.
        PowerGraph.dropCells(this, getBlockPos());
    }

    @Override
    public boolean isLoaded() {
        return !this.isRemoved();
    }
}
