/*
 * Defines the ICF's multiblock core block, which creates a TileEntityICF as its core entity. Using
 * the core opens that entity's menu. The block declares block-keyed fluid input and output plus
 * item access at cells. A container request at any position is resolved through the structure to
 * the core entity, so the whole multiblock shares one inventory.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityICF;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.inventory.BlockMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Placed multiblock core for {@link TileEntityICF}.
 *
 * <p>Right-clicking the core opens the machine's menu.</p>
 */
public class ICFMachineBlock extends BlockMultiblockMachine
        implements TickingEntityBlock, CapabilityBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder {

    public ICFMachineBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos controllerPos,
                                          Player player, BlockHitResult hit) {
        // The menu is opened for controllerPos rather than for the clicked position, so the core
        // entity's menu is the one shown.
        return BlockMenus.openOnUse(level, controllerPos, player);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {3, 0, 1, 1, 8, 8};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    // Hoppers and pipes on any part of the structure reach the core's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // If the core entity cannot be found or is not a WorldlyContainer, null is returned and no
        // inventory is offered at that position.
        return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityICF(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Items go through itemsAtCells here rather than the plain items() call the hydrotreater
        // uses.
        return MachineCaps.blockKeyed()
            .fluidIn().fluidOut()
            .itemsAtCells();
    }
}
