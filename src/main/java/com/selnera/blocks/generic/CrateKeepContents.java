package com.selnera.blocks.generic;

import com.selnera.config.ServerConfig;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared break handling for crates when the keep-contents option is disabled.
 */
public final class CrateKeepContents {

    private CrateKeepContents() {}

    /**
     * On the server with keep-contents disabled: drops the crate item (unless creative), spills the
     * inventory unless the crate is locked, and removes the block. Returns {@code true} when the break
     * was handled here, {@code false} when the caller should handle it itself.
     */
    public static boolean breakLoose(Level level, BlockPos pos, BlockState state, Player player) {
        // Returns false on the client or when contents are kept, leaving the break to the caller's
        // normal path.
        if (level.isClientSide() || ServerConfig.CRATE_KEEP_CONTENTS.get()) return false;

        if (!player.isCreative()) {
            level.addFreshEntity(new ItemEntity(level,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(state.getBlock())));
        }

        // Locked crates don't spill their inventory.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // A block entity that isn't lockable counts as unlocked, so plain containers always spill.
        boolean contained = !(blockEntity instanceof TileEntityLockableBase cabin) || !cabin.isLocked();

        if (blockEntity instanceof Container container) {
            if (contained) Containers.dropContents(level, pos, container);
            // The inventory is cleared even for a locked crate, so its items are destroyed instead
            // of dropped.
            container.clearContent();
        }

        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        return true;
    }
}
