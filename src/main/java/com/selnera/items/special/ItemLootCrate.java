/*
 * Opening a crate on the server draws its pool's number of stacks from the named item pool with
 * the level's random source, gives each one, and consumes one crate; both sides report SUCCESS.
 */
package com.selnera.items.special;

import com.selnera.itempool.ItemPool;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A loot crate: opened, it gives its draws from its item pool and is used up. */
public class ItemLootCrate extends CompatItem {

    public final Pool pool;

    public ItemLootCrate(Properties properties, Pool pool) {
        super(properties);
        this.pool = pool;
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) {
            for (int i = 0; i < pool.draws; i++) {
                ItemStack stack = ItemPool.getStack(pool.pool, level.getRandom());
                // Empty draws are skipped, so a crate can give fewer stacks than its draws; a
                // stack that does not fit is dropped.
                if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
            }
            player.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** The crates: the item pool each draws from and how often. */
    public enum Pool {
        /**
         * Each crate draws once; the string is the key handed to ItemPool.getStack, so MISC draws
         * one stack from "POOL_LOOT_MISC".
         */
        SIZE_10("POOL_LOOT_SIZE_10", 1), SIZE_15("POOL_LOOT_SIZE_15", 1), MISC("POOL_LOOT_MISC", 1);

        public final String pool;
        public final int draws;

        Pool(String pool, int draws) {
            this.pool = pool;
            this.draws = draws;
        }
    }
}
