// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemStackSpec, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A recipe result: item, count and component changes; read from {"id", "count", "components"}. */
public record ItemStackSpec(Holder<Item> item, int count, DataComponentPatch components) {
    public static final MapCodec<ItemStackSpec> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStackSpec::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackSpec::count),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackSpec::components)
    ).apply(i, ItemStackSpec::new));
    public static final Codec<ItemStackSpec> CODEC = MAP_CODEC.codec();

    public static ItemStackSpec of(ItemStack stack) { return new ItemStackSpec(stack.typeHolder(), stack.getCount(), stack.getComponentsPatch()); }

    public ItemStack create() { return new ItemStack(item, count, components); }
}
