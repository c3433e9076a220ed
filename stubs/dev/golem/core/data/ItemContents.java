// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.ItemContents, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks an item carries inside it, slot by slot. */
public record ItemContents(List<ItemStack> stacks) {

    public static final Codec<ItemContents> CODEC =
            ItemStack.OPTIONAL_CODEC.listOf().xmap(ItemContents::new, ItemContents::stacks);

    public static ItemContents of(List<ItemStack> stacks) {
        return new ItemContents(List.copyOf(stacks));
    }
}
