// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.ItemCapability, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** A capability of item stacks; providers are added per item through {@link RegisterCapabilitiesEvent}. */
public final class ItemCapability<T, C> {
    private static final Map<Identifier, ItemCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();

    private final Identifier name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new IdentityHashMap<>();

    private ItemCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <T, C> ItemCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        ItemCapability<?, ?> cap = BY_NAME.computeIfAbsent(name, n -> new ItemCapability<>(n, typeClass, contextClass));
        if (cap.typeClass != typeClass || cap.contextClass != contextClass) {
            throw new IllegalArgumentException("Capability " + name + " already exists with other types");
        }
        return (ItemCapability<T, C>) cap;
    }

    public Identifier name() {
        return name;
    }

    public Class<T> typeClass() {
        return typeClass;
    }

    public Class<C> contextClass() {
        return contextClass;
    }

    synchronized void addProvider(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        providers.computeIfAbsent(item, i -> new ArrayList<>()).add(provider);
    }

    /** The first non-null answer of the providers of the stack's item. */
    public @Nullable T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) {
            return null;
        }
        List<ICapabilityProvider<ItemStack, C, T>> list;
        synchronized (this) {
            list = providers.get(stack.getItem());
            list = list == null ? null : List.copyOf(list);
        }
        if (list != null) {
            for (ICapabilityProvider<ItemStack, C, T> provider : list) {
                T answer = provider.getCapability(stack, context);
                if (answer != null) {
                    return answer;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "ItemCapability[" + name + "]";
    }
}
