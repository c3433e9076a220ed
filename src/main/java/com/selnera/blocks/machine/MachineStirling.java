/*
 * Stirling engine multiblock that carries a has-cog flag between the item and the placed machine.
 * hasCog reads the flag from a stack, and setPlacedBy copies it onto the core TileEntityStirling
 * on the server. getDrops writes false back into the dropped item when the core reports no cog, so
 * the flag survives any number of break-and-place cycles.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ModDataComponents;
import com.selnera.tileentity.machine.TileEntityStirling;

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

/** Stirling engine; it drops with or without its cog. */
public class MachineStirling extends BlockMultiblockMachine implements IEnergyConnectorBlock {

    public MachineStirling(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityStirling(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    /** Whether the item carries its cog; an item without the component has one. */
    public static boolean hasCog(ItemStack stack) {
        // Example: a freshly made item has no HAS_COG entry, so this yields true; only an item
        // marked by getDrops carries false.
        return ModDataComponents.HAS_COG.getOr(stack, true);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server sets the flag; the client copy of the entity is not written here.
        if (level.isClientSide()) return;
        // The placed machine keeps the cog state of the item it came from.
        if (MultiblockSurface.coreEntity(level, pos) instanceof TileEntityStirling te) {
            te.hasCog = hasCog(stack);
            // Marks the entity as modified so the new flag is saved with the level.
            te.setChanged();
        }
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ItemStack drop = new ItemStack(this);
        // The loot origin is a Vec3; containing floors each coordinate, so (10.5, 64.5, -3.5)
        // becomes (10, 64, -4).
        BlockPos here = BlockPos.containing(params.getParameter(LootContextParams.ORIGIN));
        BlockEntity source = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // The loot context may hold no block entity, or one that is not a TileEntityStirling, so
        // the core is then looked up from the broken position.
        if (!(source instanceof TileEntityStirling)) source = MultiblockSurface.coreEntity(params.getLevel(), here);
        // A machine without its cog drops an item marked as such.
        if (source instanceof TileEntityStirling te && !te.hasCog) {
            ModDataComponents.HAS_COG.set(drop, false);
        }
        // Exactly one item drops; if no core was found it has no HAS_COG entry and reads as having
        // its cog.
        return List.of(drop);
    }
}
