// Stand-in for AE2: appeng.api.stacks.AEItemKey, which no registry serves. Only what the mod calls.
package appeng.api.stacks;

import java.util.Objects;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its component changes; equal keys stack together. */
public final class AEItemKey extends AEKey {
    static final String TYPE_ID = "ae2:i";
    public static final MapCodec<AEItemKey> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter(key -> key.item),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(key -> key.components)
    ).apply(i, AEItemKey::new));

    private final Holder<Item> item;
    private final DataComponentPatch components;
    private ItemStack readOnly;

    private AEItemKey(Holder<Item> item, DataComponentPatch components) {
        this.item = item;
        this.components = components;
    }

    /** The key of a stack, or null for an empty one. */
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.getItem().builtInRegistryHolder(), stack.getComponentsPatch());
    }

    /** Whether the key is the stack's item with the stack's components. */
    public static boolean matches(AEKey what, ItemStack stack) {
        return what instanceof AEItemKey key && key.equals(of(stack));
    }

    @Override
    protected String typeId() {
        return TYPE_ID;
    }

    /** One item of this key, shared: don't change it. */
    public ItemStack getReadOnlyStack() {
        if (readOnly == null) readOnly = toStack();
        return readOnly;
    }

    public ItemStack toStack() {
        return new ItemStack(item, 1, components);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemKey key && key.item.value() == item.value() && key.components.equals(components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item.value(), components);
    }
}
