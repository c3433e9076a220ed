/*
 * Exhaust pipe anchor block built on the fluid anchor: it gives every state an exhaust anchor
 * block entity, declines use with any held item, and fills its look overlay with the names of the
 * three smoke fluids.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.network.TileEntityPipeExhaustAnchor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Exhaust pipe anchor: carries the smoke fluids and ignores item use.
 */
public class ExhaustPipeAnchor extends FluidPipeAnchor {

    public ExhaustPipeAnchor(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * No state check is made here, so each anchor position gets its own exhaust anchor entity.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPipeExhaustAnchor(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, ItemStack stack,
                                          BlockHitResult hit) {
        // Declining every held item leaves the interaction to the empty-hand path, so no item has
        // an effect on this anchor.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    // Lists the smoke fluids this anchor carries.
    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // List.of gives a fixed, unmodifiable list, so the three smoke names always show in this
        // order.
        List<String> text = List.of(Fluids.SMOKE.getDisplayNameString(),
                Fluids.SMOKE_LEADED.getDisplayNameString(),
                Fluids.SMOKE_POISON.getDisplayNameString());
        // The overlay title is the block's own display name, with the fluid names as its body
        // lines.
        return new ILookOverlay.Data(getName().getString(), 0xFFFF00, 0x404000, text);
    }
}
