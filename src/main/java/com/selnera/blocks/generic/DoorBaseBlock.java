package com.selnera.blocks.generic;

import com.selnera.blockentity.door.DoorBaseBlockEntity;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.interfaces.ToolType;
import com.selnera.interfaces.ToolTypeProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shared base for the doors.
 *
 * <p>Door control modes come from the {@code door_pulse}, {@code door_toolable} and
 * {@code door_redstone_only} config lists, bound to each door by {@link DoorControls}. While a door is
 * toolable-listed, right-clicking it with a screwdriver toggles redstone-only mode on its block entity.
 */
public abstract class DoorBaseBlock extends MultiblockCoreBlock {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    /** Control flags written by {@link DoorControls}; see its PULSE, TOOLABLE and REDSTONE_ONLY bits. */
    volatile byte controls;

    protected DoorBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OPEN);
    }

    public final boolean pulseListed() {
        return (controls & DoorControls.PULSE) != 0;
    }

    public final boolean toolableListed() {
        return (controls & DoorControls.TOOLABLE) != 0;
    }

    public final boolean redstoneOnlyListed() {
        return (controls & DoorControls.REDSTONE_ONLY) != 0;
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack held, BlockState coreState, Level level, BlockPos core,
                                                Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide() && toolableListed() && held.getItem() instanceof ToolTypeProvider tool
                && tool.getToolType() == ToolType.SCREWDRIVER) {
            // The block entity at the core is cast without a check, so it must be a
            // DoorBaseBlockEntity.
            return ((DoorBaseBlockEntity) level.getBlockEntity(core)).toggleRedstoneOnly(player)
                    ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
