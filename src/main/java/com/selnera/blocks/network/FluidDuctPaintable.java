/*
 * Paintable duct block. The paint lives in the block entity's DuctPaint holder, while the OVERLAY
 * flag lives in the block state. Item use paints only an unpainted duct, with a block that
 * PneumoTubePaintableBlock.allowedPaint accepts, and stores that block's default state; other
 * items go to the duct base's own handling. The hand drill clears the paint and the defuser flips
 * OVERLAY. Each of these changes the world only on the server, while still reporting the use as
 * handled on both sides.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.network.DuctPaint;
import com.selnera.tileentity.network.TileEntityPipePaintable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A full-block duct that can be painted to look like another block. Using a solid block on it
 * paints it, the hand drill scrapes the paint off and the defuser toggles the duct
 * {@link #OVERLAY} drawn over the paint. A fluid identifier sets its fluid as on any duct.
 */
public class FluidDuctPaintable extends BlockFluidDuct implements IToolable {

    /** Whether the duct shows through the paint. */
    public static final BooleanProperty OVERLAY = BooleanProperty.create("overlay");

    public FluidDuctPaintable(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts with the overlay on, so a newly painted duct still shows its pipe until the
        // defuser hides it.
        registerDefaultState(defaultBlockState().setValue(OVERLAY, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OVERLAY);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPipePaintable(pos, state);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // This duct is passed to allowedPaint along with the paint block, so the check can depend
        // on which block is being painted.
        if (stack.getItem() instanceof BlockItem item && PneumoTubePaintableBlock.allowedPaint(item.getBlock(), this)) {
            BlockEntity be = level.getBlockEntity(pos);
            // A duct that already has paint refuses new paint; the hand drill must scrape it
            // first. The holder and the block entity passed to set are the same object.
            if (be instanceof DuctPaint.Holder duct && duct.paint().get() == null) {
                // The client returns SUCCESS without changing anything. The server stores the held
                // block's default state, so any orientation the item would have placed with is
                // dropped.
                if (!level.isClientSide()) duct.paint().set(be, item.getBlock().defaultBlockState());
                return InteractionResult.SUCCESS;
            }
            // An allowed paint block on an already painted duct, or at a position without a
            // holder, is passed on as if empty-handed instead of reaching the duct base.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        return super.onUseItem(state, level, pos, player, hand, stack, hit);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool == ToolType.HAND_DRILL) {
            BlockEntity be = level.getBlockEntity(pos);
            // Scraping an unpainted duct still returns true, so the drill use is consumed either
            // way.
            if (be instanceof DuctPaint.Holder duct && duct.paint().get() != null && !level.isClientSide()) duct.paint().set(be, null);
            return true;
        }
        if (tool == ToolType.DEFUSER) {
            BlockState state = level.getBlockState(pos);
            // The state is read fresh at pos. UPDATE_ALL notifies neighbours and sends the flipped
            // flag to clients.
            if (!level.isClientSide()) level.setBlock(pos, state.setValue(OVERLAY, !state.getValue(OVERLAY)), Block.UPDATE_ALL);
            return true;
        }
        // Other tools are left unhandled so their use can continue elsewhere.
        return false;
    }
}
