/*
 * Defines a particle-accelerator beamline cell with a boolean WINDOW block-state property that a
 * screwdriver toggles. It declares the multiblock footprint and offsets and creates a
 * TileEntityPABeamline for the core. On tool use, the server flips WINDOW on the block at the used
 * position, while the client only reports the use as handled.
 */
package com.selnera.blocks.machine.albion;

import com.selnera.tileentity.machine.albion.TileEntityPABeamline;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * PABeamlineBlock
 *
 * A particle-accelerator beamline cell with a screwdriver-toggled window state.
 */
public class PABeamlineBlock extends BlockMultiblockMachine implements EntityBlock, ToolInteractionHandler,
        IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public PABeamlineBlock(BlockBehaviour.Properties props) {
        super(props);
        // Starts with the window closed; this works only because createBlockStateDefinition adds
        // WINDOW, since setting a property the state lacks throws.
        registerDefaultState(defaultBlockState().setValue(WINDOW, false));
    }

    public static final BooleanProperty WINDOW = BooleanProperty.create("window");

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps the multiblock base's own properties in the state definition.
        super.createBlockStateDefinition(builder);
        builder.add(WINDOW);
    }

    @Override
    public int cellSound() {
        return 1;
    }

    /** A 3x3 ring section one block long; the core sits in the middle, one block up from where it is placed. */
    @Override public int[] getDimensions() { return new int[] {1, 1, 0, 0, 1, 1}; }
    @Override public int getOffset() { return 0; }
    @Override public int getHeightOffset() { return 1; }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos,
        BlockState state) {
        return new TileEntityPABeamline(pos, state);
    }

    /** Screwdriver toggles the window on the server side. */
    @Override
    public boolean onToolUse(Level level,
        @Nullable Player player,
        BlockPos pos, @Nullable Direction face,
        Vec3 hit, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        if (player != null && player.isSpectator()) return false;
        // The client returns true so the use counts as handled there; the state change happens
        // only on the server and syncs back.
        if (level.isClientSide()) return true;
        BlockState state = level.getBlockState(pos);
        // If the position holds some other block, the use is not consumed.
        if (state.is(this)) {
            // cycle flips false to true and back; flag 3 updates neighbours and sends the change
            // to clients.
            level.setBlock(pos, state.cycle(WINDOW), 3);
            return true;
        }
        return false;
    }
}
