/*
 * Valve block whose open flag lives in the block state, while its fluid type lives in a
 * TileEntityFluidValve. Every change of OPEN goes through setOpen, which writes the state and then
 * calls the entity's updateState. An empty-hand use flips the valve with a trapdoor sound, and a
 * fluid identifier sets the entity's fluid type. The look overlay reads that type back.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.network.TileEntityFluidValve;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A fluid valve: a piece of duct that passes its fluid only while {@link #OPEN}. Using it turns
 * it; a fluid identifier sets its fluid.
 */
public class FluidValve extends CompatBlock implements TickingBlock, ILookOverlay {

    /**
     * Defaults to false, so a newly placed valve starts closed.
     */
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public FluidValve(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidValve(pos, state);
    }

    /** Opens or shuts the valve at {@code pos} and brings its graph cell in line. */
    protected void setOpen(Level level, BlockPos pos, BlockState state, boolean open) {
        // Returning early on an unchanged value avoids a needless block update and entity refresh.
        // FluidSwitch relies on this because it calls setOpen on every neighbour change.
        if (state.getValue(OPEN) == open) return;
        level.setBlock(pos, state.setValue(OPEN, open), Block.UPDATE_ALL);
        // The entity is told only after setBlock, so the world already holds the new state when
        // updateState runs.
        if (level.getBlockEntity(pos) instanceof TileEntityFluidValve valve) valve.updateState();
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Any item other than an identifier falls through to the empty-hand path, so using the
        // valve with another item still toggles it.
        if (!(stack.getItem() instanceof IItemFluidId id)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityFluidValve valve) {
            // The identifier picks the type from the level, the valve's coordinates and the held
            // stack.
            valve.setFluidType(id.getType(level, pos.getX(), pos.getY(), pos.getZ(), stack));
        }
        // SUCCESS on the client as well, even though only the server changes the type.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            boolean open = !state.getValue(OPEN);
            setOpen(level, pos, state, open);
            // With a null player the sound is sent to everyone nearby, the user included. Pitch is
            // 1.0 when opening and 0.8 when closing.
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 0.5F, open ? 1.0F : 0.8F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // Without a valve entity there is no overlay at all.
        if (!(level.getBlockEntity(pos) instanceof TileEntityFluidValve valve)) return null;
        FluidType type = valve.getFluidType();
        // A single line: the fluid's colour between &[ and &], followed by its display name.
        List<String> text = List.of("&[" + type.getColor() + "&]" + type.getDisplayNameString());
        return new ILookOverlay.Data(getName().getString(), 0xFFFF00, 0x404000, text);
    }
}
