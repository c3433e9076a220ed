/*
 * Builds the sawmill multiblock and carries a blade flag between item and machine. setPlacedBy
 * copies the flag from the placed stack into the TileEntitySawmill core. getDrops copies it back
 * onto the dropped stack, finding the core through MultiblockSurface when the loot context lacks
 * it. hasBlade reads the flag with true as default, so only an explicit false marks a bladeless
 * stack.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ModDataComponents;
import com.selnera.tileentity.machine.TileEntitySawmill;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

/** Stirling-driven sawmill; it drops with or without its blade. */
public class MachineSawmill extends BlockMultiblockMachine {

    public MachineSawmill(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySawmill(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // One block above the core and 1 on every side.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    /** Whether the item carries its blade; an item without the component has one. */
    public static boolean hasBlade(ItemStack stack) {
        return ModDataComponents.HAS_BLADE.getOr(stack, true);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The inherited placement runs before the core is looked up below.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server writes the flag.
        if (level.isClientSide()) return;
        // The placed machine keeps the blade state of the item it came from.
        if (MultiblockSurface.coreEntity(level, pos) instanceof TileEntitySawmill te) {
            te.hasBlade = hasBlade(stack);
            // setChanged marks the entity as modified so the new flag is saved with it.
            te.setChanged();
        }
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The result is always this one block item, whichever cell was broken.
        ItemStack drop = new ItemStack(this);
        BlockPos here = BlockPos.containing(params.getParameter(LootContextParams.ORIGIN));
        // May be absent, or belong to a non-core cell; the check below then looks up the core from
        // the broken position instead.
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        if (!(be instanceof TileEntitySawmill) && MultiblockSurface.coreEntity(params.getLevel(), here) instanceof TileEntitySawmill found) {
            be = found;
        }
        // A machine without its blade drops an item marked as such.
        if (be instanceof TileEntitySawmill te && !te.hasBlade) {
            // Only false is ever written; a bladed machine drops a stack without the component,
            // which hasBlade also reads as true.
            ModDataComponents.HAS_BLADE.set(drop, false);
        }
        return List.of(drop);
    }
}
