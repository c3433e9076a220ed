/*
 * Builds the groundwater pump as one block class for both the steam and the electric type. The two
 * types share the tower shape given here. They differ only in the core block entity that
 * createCoreBlockEntity builds, chosen by a flag fixed at construction. The multiblock base class
 * reads the extents and offset returned below.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachinePumpElectric;
import com.selnera.tileentity.machine.TileEntityMachinePumpSteam;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Groundwater pump: a 3x3 tower five blocks tall. The steam and electric pumps share this class;
 * the steam flag picks the core tile entity.
 */
public class MachinePump extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    /**
     * Final and set once in the constructor, so a block instance never switches type after
     * registration.
     */
    private final boolean steam;

    public MachinePump(BlockBehaviour.Properties properties) {
        // The one-argument form makes the electric pump.
        this(properties, false);
    }

    public MachinePump(BlockBehaviour.Properties properties, boolean steam) {
        super(properties);
        this.steam = steam;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Both tile entities take the same position and state, so the shape and connectors stay
        // identical and only the core's behaviour differs.
        return steam ? new TileEntityMachinePumpSteam(pos, state) : new TileEntityMachinePumpElectric(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The leading 4 and the four 1s line up with the five-block height and 3x3 footprint given
        // in the class comment.
        return new int[] {4, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
