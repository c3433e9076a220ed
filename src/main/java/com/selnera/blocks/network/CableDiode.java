/*
 * Stores a six-way output direction in block state, taken from where the placer looks and changed
 * afterwards only by a screwdriver. The ticking TileEntityDiode it creates does the power work,
 * and plain use opens the block's menu instead of turning it. A screwdriver changes state on the
 * server only, but reports the use as handled on both sides.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IToolable;
import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityDiode;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A power diode: power enters from any side and leaves only through the face along
 * {@link #FACING}; the work is done by its {@link TileEntityDiode}. A screwdriver turns the output
 * to the side it was used on, or away from it while sneaking.
 */
public class CableDiode extends CompatBlock implements TickingBlock, IToolable {

    /**
     * The vanilla six-way facing property, so up and down are valid outputs as well as the four
     * horizontal sides.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public CableDiode(BlockBehaviour.Properties properties) {
        super(properties);
        // North only applies to states built without a placement context; getStateForPlacement
        // overrides it for every block placed by a player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Nearest looking direction is the axis closest to the player's view, so looking down at
        // the floor while placing makes the diode output downward.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDiode(pos, state);
    }

    /** Using the diode opens its settings. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Any tool other than a screwdriver gets false, reporting the use as unhandled.
        if (tool != ToolType.SCREWDRIVER) return false;
        // The client skips the state write but still falls through to true, giving the same result
        // as the server.
        if (!level.isClientSide()) {
            // Example: a screwdriver on the east face sets FACING to EAST; the same while sneaking
            // sets WEST.
            Direction facing = player.isShiftKeyDown() ? side.getOpposite() : side;
            // State is read fresh from the level, and UPDATE_ALL notifies neighbours and sends the
            // new facing to clients.
            level.setBlock(pos, level.getBlockState(pos).setValue(FACING, facing), Block.UPDATE_ALL);
        }
        return true;
    }
}
