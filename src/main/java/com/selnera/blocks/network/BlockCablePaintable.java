/*
 * Joins the power graph open on all six sides when first placed, and lets players restyle it
 * through item use and tools. A held block item becomes the paint of the TileEntityCablePaintable
 * entity, but only while nothing is painted yet. The hand drill clears that paint, and the defuser
 * flips OVERLAY in the block state directly. Paint and overlay change only on the server, while
 * the client still reports the interaction as handled.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.network.TileEntityCablePaintable;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A full-block cable that can be painted to look like another block. Using a solid block on it
 * paints it, the hand drill scrapes the paint off and the defuser toggles the cable
 * {@link #OVERLAY} drawn over the paint.
 */
public class BlockCablePaintable extends CompatBlock implements EntityBlock, IToolable {

    /** Whether a paint block is set; mirrors the block entity's paint. */
    public static final BooleanProperty PAINTED = BooleanProperty.create("painted");
    /** Whether the cable shows through the paint. */
    public static final BooleanProperty OVERLAY = BooleanProperty.create("overlay");

    public BlockCablePaintable(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed cable starts unpainted with the cable overlay shown.
        registerDefaultState(stateDefinition.any().setValue(PAINTED, false).setValue(OVERLAY, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PAINTED, OVERLAY);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCablePaintable(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The old-state check keeps a PAINTED or OVERLAY change on this block from adding the node
        // to the graph again.
        if (!oldState.is(this)) BlockCable.joinPowerGraph(level, pos, BlockCable.ALL_SIDES);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (level instanceof ServerLevel server) LevelNodeGraph.invalidateEndpointsAt(server, pos);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Any failed condition yields TRY_WITH_EMPTY_HAND so the use falls through: a non-block
        // item, a block PneumoTubePaintableBlock.allowedPaint rejects, a missing block entity, or
        // paint already set, which must be scraped off before repainting.
        if (!(stack.getItem() instanceof BlockItem item)
                || !PneumoTubePaintableBlock.allowedPaint(item.getBlock(), this)
                || !(level.getBlockEntity(pos) instanceof TileEntityCablePaintable cable)
                || cable.getPaint() != null) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Both sides return SUCCESS, but only the server stores the paint block.
        if (!level.isClientSide()) cable.setPaint(item.getBlock());
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        BlockState state = level.getBlockState(pos);
        // The drill returns true even with nothing to scrape, so it still counts as handled on an
        // unpainted cable.
        if (tool == ToolType.HAND_DRILL) {
            if (level.getBlockEntity(pos) instanceof TileEntityCablePaintable cable && cable.getPaint() != null && !level.isClientSide()) {
                cable.setPaint(null);
            }
            return true;
        }
        if (tool == ToolType.DEFUSER) {
            // UPDATE_ALL sends the flipped OVERLAY to clients and notifies neighbours.
            if (!level.isClientSide()) level.setBlock(pos, state.setValue(OVERLAY, !state.getValue(OVERLAY)), Block.UPDATE_ALL);
            return true;
        }
        // Any other tool is left unhandled.
        return false;
    }
}
