/*
 * Places a beam emitter facing the clicked face and keeps its beam settings in a TileEntityEmitter
 * created for each block. A screwdriver or defuser reaches onScrew, which edits girth or effect on
 * that entity. Holding a dye reaches onUseItem, which sets the colour on the server. Each edit
 * ends with setChanged, so the entity's new values are marked for saving.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.deco.TileEntityEmitter;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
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
 * A decorative beam emitter shining out of the face it was placed against. A screwdriver widens
 * the beam, a defuser cycles its effect and a dye colours it.
 */
public class BlockEmitter extends CompatBlock implements TickingBlock, IToolable {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** Beam width steps: widths run from one step up to just under a block, then wrap. */
    private static final float GIRTH_STEP = 0.125F;
    /** The number of beam effects. */
    private static final int EFFECTS = 5;

    public BlockEmitter(BlockBehaviour.Properties properties) {
        super(properties);
        // Emitters start facing up unless placement supplies a face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The beam points out of the face the player clicked, so an emitter placed against a
        // ceiling faces down.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityEmitter(pos, state);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // With no emitter entity at pos there is nothing to edit, so the tool is reported as
        // unused.
        if (!(level.getBlockEntity(pos) instanceof TileEntityEmitter emitter)) return false;
        switch (tool) {
            case SCREWDRIVER -> {
                emitter.girth += GIRTH_STEP;
                // Widths run from 0.125 to 0.875. One step from 0.875 gives 1.0, which wraps back
                // to 0.125, so seven widths repeat in turn.
                if (emitter.girth >= 1.0F) emitter.girth = GIRTH_STEP;
            }
            // Effects cycle from 0 to 4: from 4, (4 + 1) % 5 gives 0.
            case DEFUSER -> emitter.effect = (emitter.effect + 1) % EFFECTS;
            default -> {
                // Any other tool leaves the emitter untouched and skips setChanged.
                return false;
            }
        }
        emitter.setChanged();
        return true;
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // A non-dye item, or a missing emitter entity, passes the click on to the empty-hand use
        // instead of handling it here.
        if (!(stack.getItem() instanceof DyeItem dye) || !(level.getBlockEntity(pos) instanceof TileEntityEmitter emitter)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The client reports success without editing; only the server writes the colour.
        if (!level.isClientSide()) {
            // The mask keeps the low 24 RGB bits of the dye's colour and drops the top byte.
            emitter.color = dye.getDyeColor().getTextureDiffuseColor() & 0xFFFFFF;
            emitter.setChanged();
        }
        return InteractionResult.SUCCESS;
    }

    /** The tooltip lines explaining the tools. */
    public static void addInformation(List<Component> list) {
        // Adds three gold lines to the caller's list, one per tool, in the order screwdriver,
        // defuser, dye.
        list.add(Component.literal("Use screwdriver to widen beam").withStyle(ChatFormatting.GOLD));
        list.add(Component.literal("Use defuser to change beam effect").withStyle(ChatFormatting.GOLD));
        list.add(Component.literal("Use dye to change beam color").withStyle(ChatFormatting.GOLD));
    }
}
