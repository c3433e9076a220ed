package com.selnera.itempool;

import com.selnera.inventory.fluid.Fluids;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.world.ItemStacks;
import dev.golem.core.world.LootFunctions;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * The {@code hbm:fill_fluid} loot function: fills the rolled item with the
 * named fluid through {@link ItemPool#filled}, keeping the stack count. Items
 * that can't be filled with that fluid pass through unchanged.
 */
public record PoolFill(String fluid) implements LootFunctions.Transform {
    public static final String ID = "hbm:fill_fluid";
    /**
     * The codec reads and writes only the fluid name string, so the JSON form is {"fluid": name}.
     */
    public static final MapCodec<PoolFill> CODEC = Codec.STRING.fieldOf("fluid").xmap(PoolFill::new, PoolFill::fluid);

    public static void register() {
        LootFunctions.register("hbm", "fill_fluid", CODEC);
    }

    /** Whether the item can be filled with the named fluid (see {@link ItemPool#filled}). */
    public static boolean fills(Item item, String fluid) {
        // Builds a fresh one-item stack just to test, so the probe never touches a caller's stack.
        return ItemPool.filled(new ItemStack(item), Fluids.fromName(fluid)) != null;
    }

    public ItemStack apply(ItemStack stack, LootContext context) {
        ItemStack filled = ItemPool.filled(stack, Fluids.fromName(fluid));
        // A null result means the item can't hold the fluid and the input stack is returned as is;
        // otherwise the filled stack takes the original count.
        return filled == null ? stack : ItemStacks.copyWithCount(filled, stack.getCount());
    }
}
