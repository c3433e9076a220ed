/*
 * Base block for drilled pile graphite, which the fuel, rod, source, detector and breeding blocks
 * extend. It holds three state properties: the channel axis, OUT and ALUMINUM. Placement takes the
 * axis from the clicked face, rotation swaps the horizontal axes, and every drop is one plain
 * drilled block whatever the state or subclass.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.blocks.ModNuclearMiscBlocks;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jspecify.annotations.Nullable;

/**
 * Graphite block drilled along AXIS; the other pile graphite blocks are drilled blocks with
 * something in their channel. OUT marks a withdrawn rod or tripped detector, ALUMINUM an
 * aluminium-lined channel. Breaking one gives back the drilled block.
 */
public class BlockGraphiteDrilled extends CompatBlock {

    /**
     * Vanilla X/Y/Z axis property; the channel runs along it.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    /**
     * Starts false. Only BlockGraphiteRod changes it here, by cycling it on use.
     */
    public static final BooleanProperty OUT = BooleanProperty.create("out");
    /**
     * Starts false. Nothing in these classes sets it to true.
     */
    public static final BooleanProperty ALUMINUM = BooleanProperty.create("aluminum");

    public BlockGraphiteDrilled(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state: a vertical channel, not out, no lining. Subclasses inherit this through
        // super.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.Y).setValue(OUT, false).setValue(ALUMINUM, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The three properties must be registered here, or the default state set in the
        // constructor could not hold them.
        builder.add(AXIS, OUT, ALUMINUM);
    }

    /**
     * Only AXIS is set; OUT and ALUMINUM stay false from the default state.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The channel runs into the face that was clicked.
        return defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only quarter turns swap the horizontal axes, so an X channel rotated CLOCKWISE_90
        // becomes Z. CLOCKWISE_180 and NONE change nothing, and a Y channel never changes.
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            Direction.Axis axis = state.getValue(AXIS);
            if (axis == Direction.Axis.X) return state.setValue(AXIS, Direction.Axis.Z);
            if (axis == Direction.Axis.Z) return state.setValue(AXIS, Direction.Axis.X);
        }
        return state;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Ignores the state and the loot params. A lined block, a withdrawn block or any subclass
        // still drops one plain drilled block through this method.
        return List.of(new ItemStack(ModNuclearMiscBlocks.BLOCK_GRAPHITE_DRILLED.get()));
    }
}
