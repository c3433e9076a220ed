/*
 * Registers the large tower as a multiblock machine whose core block entity is a
 * TileEntityTowerLarge. It exposes fluid input and output capabilities and builds its look-at
 * overlay with the small tower's shared helper.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityTowerLarge;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LargeTowerBlock extends BlockMultiblockMachine implements TickingEntityBlock, LookOverlayProvider, CapabilityBlock,
        IFluidConnectorBlockMK2 {

    public LargeTowerBlock(Properties props) {
        super(props);
    }

    /** Nine by nine blocks around the core and thirteen high. */
    @Override
    public int[] getDimensions() {
        // Checked against the comment above: 12 layers plus the core layer gives thirteen high,
        // and 4 on each of four sides plus the core column gives nine across.
        return new int[] {12, 0, 4, 4, 4, 4};
    }

    @Override
    public int getOffset() {
        // Matches the four-block side reach in the dimensions.
        return 4;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTowerLarge(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
        // Adds nothing unless the block entity at pos is a TileEntityTowerLarge.
        if (!(level.getBlockEntity(pos) instanceof TileEntityTowerLarge be)) return;
        // Passes this block and the entity's input and output to the static helper, so both tower
        // sizes share one overlay layout.
        MachineTowerSmall.towerOverlay(level, info, this, be.input, be.output);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModBlockEntities.MACHINE_TOWER_LARGE).fluidIn().fluidOut();
    }
}
