/*
 * Shapes a foundry tank from its six neighbours. Each state carries ten boolean flags: one per
 * direction for a neighbouring tank, and one per horizontal side for an outlet or slag tap whose
 * back rests on this tank. getStateForPlacement runs connect for all six directions, while
 * onUpdateShape runs it only for the side that changed, so the flags follow the world one side at
 * a time. JOINED and OUTLET map directions to these flags, and the constructor, the state
 * definition and both maps must all name the same properties.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryTank;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/**
 * Foundry tank. A side flag is set where another tank joins this one, so the wall there is left
 * out; an OUT_ flag where an outlet or slag tap hangs on that side. UP and DOWN join tanks
 * stacked on top of each other.
 */
public class FoundryTank extends CompatBlock implements TickingBlock {

    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    public static final BooleanProperty OUT_NORTH = BooleanProperty.create("out_north");
    public static final BooleanProperty OUT_EAST = BooleanProperty.create("out_east");
    public static final BooleanProperty OUT_SOUTH = BooleanProperty.create("out_south");
    public static final BooleanProperty OUT_WEST = BooleanProperty.create("out_west");

    /**
     * Covers all six directions, so JOINED.get in connect never returns null.
     */
    private static final Map<Direction, BooleanProperty> JOINED = Map.of(Direction.NORTH, NORTH, Direction.EAST, EAST,
            Direction.SOUTH, SOUTH, Direction.WEST, WEST, Direction.UP, UP, Direction.DOWN, DOWN);
    /**
     * Holds only the four horizontal sides, so up and down have no entry and no outlet flag.
     */
    private static final Map<Direction, BooleanProperty> OUTLET = Map.of(Direction.NORTH, OUT_NORTH, Direction.EAST, OUT_EAST,
            Direction.SOUTH, OUT_SOUTH, Direction.WEST, OUT_WEST);

    public FoundryTank(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        // Every flag starts false, so a tank with nothing around it draws all its walls and no
        // outlets.
        for (BooleanProperty flag : JOINED.values()) state = state.setValue(flag, false);
        for (BooleanProperty flag : OUTLET.values()) state = state.setValue(flag, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property used in the two maps must be added here, since setting a property the
        // state lacks fails.
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, OUT_NORTH, OUT_EAST, OUT_SOUTH, OUT_WEST);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFoundryTank(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // All six sides are checked, so a tank placed beside two tanks and on top of a third
        // starts with those three join flags set.
        for (Direction dir : Direction.values()) {
            BlockPos next = context.getClickedPos().relative(dir);
            state = connect(state, dir, context.getLevel().getBlockState(next));
        }
        return state;
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Only the flags for the changed side are rewritten, and the others keep their earlier
        // values.
        return connect(state, direction, neighborState);
    }

    /** The state with the flags for {@code dir} set from the block next to it. */
    private static BlockState connect(BlockState state, Direction dir, BlockState neighbor) {
        // Written true or false every time, so breaking a neighbouring tank clears the flag again.
        state = state.setValue(JOINED.get(dir), neighbor.getBlock() instanceof FoundryTank);
        BooleanProperty out = OUTLET.get(dir);
        // OUTLET has no entry for UP or DOWN, so vertical neighbours only affect the join flags.
        if (out != null) {
            // An outlet or tap belongs to this tank when it hangs on this side, facing away from it.
            boolean outlet = (neighbor.getBlock() instanceof FoundryOutlet || neighbor.getBlock() instanceof FoundrySlagtap)
                    && neighbor.getValue(FoundryOutlet.FACING) == dir;
            // Slag taps are read through FoundryOutlet.FACING, which is the same property as
            // theirs. For example, an outlet on the north side counts only when it faces NORTH,
            // while one facing SOUTH points into the tank and leaves the flag false.
            state = state.setValue(out, outlet);
        }
        return state;
    }
}
