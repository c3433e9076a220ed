/*
 * Invisible filler block that occupies a large machine's footprint and forwards actions to the
 * controller block that HbmLargeMachineSupport.findController locates. Breaking a filler breaks
 * the controller. Using it forwards to an RBMK column's lid or linker handling, or opens the
 * controller's menu. When no controller is found, the interaction passes through.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HbmMachineProxyBlock extends Block {
    public static final MapCodec<HbmMachineProxyBlock> CODEC = simpleCodec(HbmMachineProxyBlock::new);

    public HbmMachineProxyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public MapCodec<HbmMachineProxyBlock> codec() { return CODEC; }
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * The empty occlusion shape keeps neighbouring faces drawn, because the filler itself shows
     * nothing.
     */
    @Override public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide) {
            BlockPos core = HbmLargeMachineSupport.findController(level, pos);
            // Breaking the controller triggers its onRemove, which clears the rest of the
            // footprint. The controller drops as an item only when the player is not in creative
            // mode.
            if (core != null) level.destroyBlock(core, !player.isCreative());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        BlockPos core = HbmLargeMachineSupport.findController(level, pos);
        if (core == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // On an RBMK column, lid handling comes first and linker selection second; if either one
        // succeeds, the menu is not opened.
        if (level.getBlockEntity(core) instanceof HbmRbmkComponentBlockEntity column) {
            if (column.handleLidInteraction(held, player)) return ItemInteractionResult.CONSUME;
            if (HbmRbmkLinkerItem.select(held, level, core, player)) return ItemInteractionResult.CONSUME;
        }
        // Any controller block entity that provides a menu is opened here, whatever item is held.
        if (level.getBlockEntity(core) instanceof MenuProvider menu) {
            player.openMenu(menu);
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        BlockPos core = HbmLargeMachineSupport.findController(level, pos);
        // An empty-handed click skips the RBMK handling and only opens the controller's menu, if
        // it has one.
        if (core != null && level.getBlockEntity(core) instanceof MenuProvider menu) {
            player.openMenu(menu);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
