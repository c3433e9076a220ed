/*
 * Gives the blast furnace block. It keeps three state properties: a horizontal FACING, LIT, and
 * EXT. EXT is worked out from the block directly above, once at placement and again whenever that
 * upper neighbour changes. So the flag follows an extension placed before or after the furnace.
 * Use without an item opens the menu through BlockMenus, and each placed block gets a
 * TileEntityDiFurnace.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.TileEntityDiFurnace;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Blast furnace; LIT is set while it smelts, EXT while an extension sits on top of it. */
public class MachineDiFurnace extends CompatBlock implements TickingBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * A block-specific flag stored in the state under the name "ext"; it is true only while the
     * block above is a MachineDiFurnaceExtension.
     */
    public static final BooleanProperty EXT = BooleanProperty.create("ext");
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public MachineDiFurnace(BlockBehaviour.Properties properties) {
        super(properties);
        // All three properties get a value here, so a freshly made state faces north, unlit, with
        // no extension; nothing in this class changes LIT after that.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false).setValue(EXT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property used with setValue on this block's states must be listed here, or setting
        // FACING, LIT or EXT on a state would fail.
        builder.add(FACING, LIT, EXT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDiFurnace(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who places it.
        BlockState above = context.getLevel().getBlockState(context.getClickedPos().above());
        // The player's horizontal look direction is flipped: a player looking north gets a furnace
        // facing south, toward them. EXT is read from the block above so an extension placed first
        // is seen at once.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(EXT, above.getBlock() instanceof MachineDiFurnaceExtension);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; a north-facing furnace turned clockwise by 90 degrees faces east,
        // while LIT and EXT keep their values.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror is turned into a rotation and applied through rotate above. For example, a
        // left-right mirror of a north-facing furnace gives a half turn, so it faces south, while
        // a left-right mirror of an east-facing one changes nothing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The result of BlockMenus.openOnUse is passed back unchanged.
        return BlockMenus.openOnUse(level, pos, player);
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // The tall model is shown while an extension sits on top.
        if (direction != Direction.UP) return state;
        // The flag is recomputed from the new upper neighbour, so removing the extension clears
        // EXT and placing one sets it.
        return state.setValue(EXT, neighborState.getBlock() instanceof MachineDiFurnaceExtension);
    }
}
