package com.selnera.blocks.generic;

import dev.golem.core.world.CompatEnchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;

public final class OreDrops {

    private OreDrops() {
    }

    /** Fortune multiplier: a random value from 1 to fortune + 1 (negative fortune counts as 0). */
    public static int fortuneMultiplier(int fortune, RandomSource rand) {
        // nextInt(f + 2) - 1 ranges from -1 to f; clamping at 0 and adding 1 gives 1 to f + 1,
        // with 1 twice as likely. Example: fortune 2 draws 0..3, yielding 1, 1, 2 or 3.
        return Math.max(rand.nextInt(Math.max(fortune, 0) + 2) - 1, 0) + 1;
    }

    /** Rolls {@code count} drops from the supplier, skipping empty rolls. */
    public static List<ItemStack> roll(int count, Supplier<ItemStack> drop) {
        // Negative count is clamped for the capacity, and the loop then runs zero times, giving an
        // empty list.
        List<ItemStack> drops = new ArrayList<>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            ItemStack stack = drop.get();
            // Empty stacks from the supplier are dropped, so the result may hold fewer than count
            // items.
            if (!stack.isEmpty()) drops.add(stack);
        }
        return drops;
    }

    /** Fortune level from the loot params. */
    public static int fortune(LootParams.Builder params) {
        return CompatEnchantments.fortune(params);
    }

    /** Whether the breaking tool has silk touch. */
    public static boolean silkTouch(LootParams.Builder params) {
        return CompatEnchantments.silkTouch(params);
    }
}
