/*
 * Block for a small multiblock whose core entity is an ammo press, which also serves as the
 * block's sided container. Any part of the structure first resolves its core, so automation at any
 * cell with a resolvable core reaches the same press.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineAmmoPress extends BlockMultiblockMachine implements WorldlyContainerHolder {

    public MachineAmmoPress(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Null when no core is found for this position. The check below then returns null without
        // reading a block entity.
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        // A core whose entity is not an ammo press also yields null.
        return core != null && level.getBlockEntity(core) instanceof TileEntityMachineAmmoPress press ? press : null;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineAmmoPress(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[]{1, 0, 0, 0, 1, 1};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        // Uses passiveEverywhere with 4 instead of listing individual cells, as the other machines
        // here do.
        passiveEverywhere(core, facing, visitor, 4);
    }
}
