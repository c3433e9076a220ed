/*
 * A barrel block holding a capacity, a registry path and a leak flag as final fields, set once at
 * construction. It creates a TileEntityBarrel for each placed copy and opens its menu on
 * empty-hand use through BlockMenus.openOnUse.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Fluid barrel; a corroded barrel leaks what it holds. */
public class BlockFluidBarrel extends CompatBlock implements TickingBlock {
    /** Capacity in mB. */
    public final int capacity;
    /** The barrel's registry path. */
    public final String name;
    /** Whether the barrel leaks. */
    public final boolean leaky;

    /**
     * Each instance takes its own capacity, name and leak flag. None is checked here, so a zero or
     * negative capacity is stored as given.
     */
    public BlockFluidBarrel(BlockBehaviour.Properties properties, int capacity, String name, boolean leaky) {
        super(properties);
        this.capacity = capacity;
        this.name = name;
        this.leaky = leaky;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block entity gets only position and state; the capacity, name and leak flag stay on
        // the block.
        return new TileEntityBarrel(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Empty-hand use returns whatever BlockMenus.openOnUse decides for this position and
        // player.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
