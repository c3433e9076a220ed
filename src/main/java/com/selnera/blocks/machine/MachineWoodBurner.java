/*
 * Wood burner multiblock with an energy connection: the base class builds it from getDimensions
 * and getOffset and places a TileEntityMachineWoodBurner as its core. As a WorldlyContainerHolder,
 * it maps every position in the structure to that core through MultiblockSurface.coreEntity, so
 * item transfer works at any part.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Wood burning generator. */
public class MachineWoodBurner extends BlockMultiblockMachine implements IEnergyConnectorBlock, WorldlyContainerHolder {

    public MachineWoodBurner(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineWoodBurner(pos, state);
    }

    /**
     * A new array on each call; with an offset of 0 it sets the small footprint the base class
     * lays out.
     */
    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 0, 1, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    // Hoppers and pipes on any part of the structure reach the core's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Null when coreEntity finds no entity or one that is not a WorldlyContainer; item
        // transfer at that position then finds no inventory.
        return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
    }
}
