package com.selnera.itempool;

import dev.golem.core.world.ChestLoot;
import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Bridge between {@link ItemPool} and {@link ChestLoot}. Rolls an HBM pool's
 * loot table against the live world, with a fallback to the plain weighted
 * roll when no table exists.
 */
public final class PoolLoot {
    private PoolLoot() {}

    /** {@code hbm:chests/<slug>} - the loot table id for a pool. */
    public static String table(String pool) {
        return "hbm:chests/" + ItemPool.slug(pool);
    }

    /**
     * One roll off the table {@code hbm:chests/<slug>}, or a single weighted pick off the pool when the
     * table is absent. Randomness flows from {@code rand}; the position is the roll's origin.
     */
    public static List<ItemStack> draw(LevelAccessor level, BlockPos pos, String pool, RandomSource rand) {
        // The cast assumes the level is server-side; a client level would fail here.
        ServerLevel server = ((ServerLevelAccessor) level).getLevel();
        String table = table(pool);
        // With no loot table, exactly one weighted pick is made from the pool; an empty pick
        // yields an empty list rather than a list holding an empty stack.
        if (!ChestLoot.exists(server, table)) {
            ItemStack stack = ItemPool.getStack(pool, rand);
            return stack.isEmpty() ? List.of() : List.of(stack);
        }
        // The table roll is seeded from rand, so the same RandomSource state gives the same loot.
        return ChestLoot.rollUnsplit(server, table, Vec3.atCenterOf(pos), rand.nextLong());
    }

    /**
     * {@code count} rolls of the same table into a plain inventory, each stack in
     * one random slot. Stacks over their max size are split into single items,
     * each placed in its own random slot.
     */
    public static void fill(LevelAccessor level, BlockPos pos, Container inventory, String pool, RandomSource rand, int count) {
        int size = inventory.getContainerSize();
        // A container with no slots gets nothing, which also keeps nextInt from receiving zero.
        if (size <= 0) return;
        for (int j = 0; j < count; j++) {
            for (ItemStack drawn : draw(level, pos, pool, rand)) {
                if (drawn.isEmpty()) continue;
                if (drawn.getCount() <= drawn.getMaxStackSize()) {
                    // Slots are picked at random with no check for occupancy, so a later stack can
                    // overwrite an earlier one in the same slot.
                    inventory.setItem(rand.nextInt(size), drawn);
                    continue;
                }
                // An oversized stack, such as 70 of an item that stacks to 64, becomes 70 single
                // items, each in its own random slot.
                for (int i = 0; i < drawn.getCount(); i++) // claim its slots one by one
                    inventory.setItem(rand.nextInt(size), ItemStacks.copyWithCount(drawn, 1));
            }
        }
        // Only block-entity inventories are marked changed so the new contents get saved.
        if (inventory instanceof BlockEntity be) be.setChanged();
    }
}
