/*
 * Shapes a foundry channel by its horizontal neighbours. On placement, and whenever a horizontal
 * neighbour changes, connections re-reads all four sides and stores the resulting bit mask in
 * META. For each side, joins decides whether the block there counts. Channels, tanks, molds and
 * basins join from any side, while an outlet joins only when it faces this channel. Each channel
 * gets its own TileEntityFoundryChannel, and the block state carries only the shape.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryChannel;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jspecify.annotations.Nullable;

/**
 * Foundry channel: carries molten metal sideways. META holds one bit per horizontal side the
 * channel joins (east 1, west 2, south 4, north 8), which picks its model.
 */
public class FoundryChannel extends CompatBlock implements TickingBlock {

    /**
     * The range 0 to 15 covers every combination of the four side bits, and a fifth bit would need
     * a larger bound.
     */
    public static final IntegerProperty META = IntegerProperty.create("meta", 0, 15);

    public FoundryChannel(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts unjoined at 0, and placement replaces this with the real mask.
        registerDefaultState(stateDefinition.any().setValue(META, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(META);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFoundryChannel(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(META, connections(context.getLevel(), context.getClickedPos()));
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Changes above or below return the state unchanged, since META has no vertical bits. A
        // horizontal change recomputes all four sides, not just the one that changed.
        return direction.getAxis().isHorizontal() ? state.setValue(META, connections(level, pos)) : state;
    }

    private static int connections(BlockGetter level, BlockPos pos) {
        int meta = 0;
        // Bits are ORed in, so a channel with joining neighbours to the east and north gets 1 | 8
        // = 9.
        if (joins(level.getBlockState(pos.east()), Direction.EAST)) meta |= 1;
        if (joins(level.getBlockState(pos.west()), Direction.WEST)) meta |= 2;
        if (joins(level.getBlockState(pos.south()), Direction.SOUTH)) meta |= 4;
        if (joins(level.getBlockState(pos.north()), Direction.NORTH)) meta |= 8;
        return meta;
    }

    /** Channels, tanks and molds join; an outlet only when it pours into this channel. */
    private static boolean joins(BlockState neighbor, Direction side) {
        Block block = neighbor.getBlock();
        if (block instanceof FoundryChannel || block instanceof FoundryTank || block instanceof FoundryMold || block instanceof FoundryBasin) return true;
        // The outlet must point back at this channel: for an outlet east of it (side EAST), that
        // means facing WEST. Basins join as well, and a slag tap never joins.
        return block instanceof FoundryOutlet && neighbor.getValue(FoundryOutlet.FACING) == side.getOpposite();
    }
}
