// Stand-in for Minecraft: net.minecraft.world.item.ItemStackTemplate, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.jspecify.annotations.Nullable;

/** A class rather than a record, since the mod's mixin adds fields to it (declared at the end, as the loaders' compile-time injection would). */
public final class ItemStackTemplate implements ItemInstance {
    public static final MapCodec<ItemStackTemplate> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
            Codec.intRange(1, Item.ABSOLUTE_MAX_STACK_SIZE).optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackTemplate::components)
    ).apply(i, ItemStackTemplate::new));
    public static final Codec<ItemStackTemplate> CODEC = MAP_CODEC.codec();
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final Holder<Item> item;
    private final int count;
    private final DataComponentPatch components;

    public ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Holder<Item> item() { return item; }

    public int count() { return count; }

    public DataComponentPatch components() { return components; }

    public ItemStackTemplate(Item item) { this(item.builtInRegistryHolder(), 1, DataComponentPatch.EMPTY); }

    public ItemStackTemplate(Item item, int count) { this(item.builtInRegistryHolder(), count, DataComponentPatch.EMPTY); }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack has no template");
        return new ItemStackTemplate(stack.typeHolder(), stack.getCount(), stack.getComponentsPatch());
    }

    public ItemStack create() { return new ItemStack(item, count, components); }

    public ItemStackTemplate withCount(int count) {
        return count == this.count ? this : new ItemStackTemplate(item, count, components);
    }

    @Override
    public Holder<Item> typeHolder() { return item; }

    @Override
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return create().get(type); }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStackTemplate that && item.equals(that.item) && count == that.count
                && components.equals(that.components);
    }

    @Override
    public int hashCode() { return (item.hashCode() * 31 + count) * 31 + components.hashCode(); }

    @Override
    public String toString() { return "ItemStackTemplate[item=" + item + ", count=" + count + ", components=" + components + "]"; }

    // The fields the mod's mixin adds; the mixin's copies are discarded in their favour.
    public long hbm$unstableDeadline = Long.MIN_VALUE;
    public Object[] hbm$interiorReferences;
    public boolean hbm$opaqueReferences;
}
