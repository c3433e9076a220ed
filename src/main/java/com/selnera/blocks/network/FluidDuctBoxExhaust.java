/*
 * Exhaust variant of the box duct. It passes -1 as its material and gives each block a
 * TileEntityPipeExhaust entity. It ignores held items, so no identifier can change its fluid, and
 * it shows a fixed look overlay. That overlay lists the three smoke fluids rather than any stored
 * fluid type.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.network.TileEntityPipeExhaust;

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

/** A box duct for exhaust: it always carries the smoke fluids, so no identifier retypes it. */
public class FluidDuctBoxExhaust extends FluidDuctBox {

    public FluidDuctBoxExhaust(BlockBehaviour.Properties properties, int size) {
        super(properties, -1, size);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPipeExhaust(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Every held item falls through as if the hand were empty, so the inherited duct item
        // handling never runs for this block.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        List<String> text = List.of(Fluids.SMOKE.getDisplayNameString(),
                Fluids.SMOKE_LEADED.getDisplayNameString(),
                Fluids.SMOKE_POISON.getDisplayNameString());
        // Uses the same yellow-on-dark-olive colour pair as the valve overlay. The lines are fixed
        // display names, unrelated to what the duct currently carries.
        return new ILookOverlay.Data(getName().getString(), 0xFFFF00, 0x404000, text);
    }
}
