/*
 * Gives each of three wooden kinds its own set of boolean join properties: five for scaffolds, two
 * for roofs, none for ceilings. The parent constructor builds the state definition before this
 * constructor can store the type, so prepare first copies the kind into the static building field
 * for createBlockStateDefinition to read. After that, placement and every shape update run joined.
 * For each of the kind's properties, joined sets the property true exactly when the neighbour in
 * that direction is this same block.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Wooden building parts. Scaffolds join the scaffolds around and above them, leaving out the side
 * panels and top plate where they join; roof pieces join the roof pieces to their west and east.
 * Ceilings join nothing.
 */
public class BlockWoodStructure extends CompatBlock {

    /**
     * The property objects double as direction keys; directionOf matches them by identity.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;

    /** The wooden parts. */
    public enum EnumWoodStructure {
        SCAFFOLD, ROOF, CEILING
    }

    /** The kind being built while the state definition is made; read before the constructor can store it. */
    private static EnumWoodStructure building;

    private final EnumWoodStructure type;

    public BlockWoodStructure(BlockBehaviour.Properties properties, EnumWoodStructure type) {
        // prepare runs as the argument to super, so building is set before the parent constructor
        // asks for the state definition.
        super(prepare(properties, type));
        this.type = type;
        BlockState state = stateDefinition.any();
        // Starts with every join false; for a ceiling the array is empty and the state is left as
        // is.
        for (BooleanProperty side : sides(type)) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    private static BlockBehaviour.Properties prepare(BlockBehaviour.Properties properties, EnumWoodStructure type) {
        building = type;
        return properties;
    }

    /** The join properties of a kind. */
    private static BooleanProperty[] sides(EnumWoodStructure type) {
        // Each call returns a fresh array, so callers may loop over it freely.
        return switch (type) {
            case SCAFFOLD -> new BooleanProperty[] {NORTH, EAST, SOUTH, WEST, UP};
            case ROOF -> new BooleanProperty[] {WEST, EAST};
            case CEILING -> new BooleanProperty[0];
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Reads building rather than type, because type is still unassigned while the parent
        // constructor runs.
        builder.add(sides(building));
    }

    private static Direction directionOf(BooleanProperty side) {
        if (side == NORTH) return Direction.NORTH;
        if (side == EAST) return Direction.EAST;
        if (side == SOUTH) return Direction.SOUTH;
        if (side == WEST) return Direction.WEST;
        // UP is the only property from sides that falls through to here.
        return Direction.UP;
    }

    private BlockState joined(BlockState state, BlockGetter level, BlockPos pos) {
        for (BooleanProperty side : sides(type)) {
            // is(this) matches only this block object. A scaffold with scaffolds to its north and
            // above gets NORTH and UP true and the rest false, while a different block touching it
            // never joins.
            state = state.setValue(side, level.getBlockState(pos.relative(directionOf(side))).is(this));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return joined(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Recomputes every join whichever neighbour changed, so a removed neighbour clears its
        // flag too.
        return joined(state, level, pos);
    }
}
