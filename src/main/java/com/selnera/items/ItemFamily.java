package com.selnera.items;

import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

/**
 * A family of items keyed by an enum: every constant resolves to a registry member and back.
 * Every constant is also recorded in a global table so {@link #byConstant} can find its item
 * without knowing the family.
 */
public final class ItemFamily<E extends Enum<E>, I extends Item> {
    private final Class<E> type;
    private final EnumMap<E, RegistryObject<I>> members;
    private final List<E> order;
    /** Built on the first {@link #typeOf} call. */
    private volatile @Nullable Map<Item, E> byItem;

    private ItemFamily(Class<E> type, EnumMap<E, RegistryObject<I>> members, List<E> order) {
        this.type = type;
        this.members = members;
        this.order = order;
    }

    /** One member per constant of {@code type}, in declaration order. */
    public static <E extends Enum<E>, I extends Item> ItemFamily<E, I> of(
            Class<E> type, Function<E, ? extends RegistryObject<I>> member) {
        return of(type, type.getEnumConstants(), member);
    }

    /** One member per entry of {@code constants}, in the array's order. */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>, I extends Item> ItemFamily<E, I> of(
            Class<E> type, E[] constants, Function<E, ? extends RegistryObject<I>> member) {
        // The order list keeps the array's order and any duplicates, while the EnumMap keeps one
        // handle per constant, the last one applied.
        EnumMap<E, RegistryObject<I>> members = new EnumMap<>(type);
        List<E> order = new ArrayList<>();
        for (E constant : constants) {
            order.add(constant);
            RegistryObject<I> handle = member.apply(constant);
            members.put(constant, handle);
            synchronized (BY_CONSTANT) {
                // A constant seen before, whether from another family or twice in one array,
                // becomes AMBIGUOUS and stays so; a later single registration never restores it.
                BY_CONSTANT.put(constant, BY_CONSTANT.containsKey(constant) ? AMBIGUOUS : handle);
            }
        }
        return new ItemFamily<>(type, members, order);
    }

    /** Marks a constant that was registered by more than one family. */
    private static final Object AMBIGUOUS = new Object();
    /**
     * Keyed by identity because enum constants are singletons; guarded by its own monitor since
     * families may be built from several threads.
     */
    private static final Map<Enum<?>, Object> BY_CONSTANT = new IdentityHashMap<>();

    /** The item a constant belongs to, across all families; throws if it has none or more than one. */
    public static Item byConstant(Enum<?> constant) {
        Object handle;
        synchronized (BY_CONSTANT) { handle = BY_CONSTANT.get(constant); }
        // Null means no family ever listed the constant; AMBIGUOUS means two or more did, so no
        // single item can be picked.
        if (handle == null || handle == AMBIGUOUS) {
            throw new IllegalArgumentException(constant.getDeclaringClass().getSimpleName() + "." + constant
                    + (handle == null ? " has no item" : " belongs to more than one item family"));
        }
        @SuppressWarnings("unchecked") RegistryObject<? extends Item> member = (RegistryObject<? extends Item>) handle;
        return member.get();
    }

    public RegistryObject<I> handle(E constant) {
        RegistryObject<I> member = members.get(constant);
        // Reached for constants left out of the array passed to the three-argument factory.
        if (member == null) throw new IllegalArgumentException(constant + " has no member");
        return member;
    }

    public I get(E constant) { return handle(constant).get(); }

    public ItemStack stack(E constant) { return new ItemStack(get(constant)); }

    public ItemStack stack(E constant, int count) { return new ItemStack(get(constant), count); }

    public boolean is(ItemStack stack, E constant) { return stack.is(get(constant)); }

    /** The inverse mapping: the constant an item belongs to, or null for any outside the family. */
    public @Nullable E typeOf(ItemStack stack) { return typeOf(stack.getItem()); }

    public @Nullable E typeOf(ItemLike item) {
        Map<Item, E> table = byItem;
        if (table == null) {
            table = new IdentityHashMap<>();
            // Resolves every handle, so this must not run before the members are registered. Two
            // threads may each build a table; both hold the same contents, so the last write wins
            // without harm.
            for (var entry : members.entrySet()) table.put(entry.getValue().get(), entry.getKey());
            byItem = table;
        }
        return table.get(item.asItem());
    }

    /** One stack per constant, in declaration order. */
    public List<ItemStack> stacks() {
        List<ItemStack> stacks = new ArrayList<>();
        // Follows the construction order, so a duplicated constant yields a stack for each
        // occurrence.
        for (E constant : order) stacks.add(new ItemStack(members.get(constant).get()));
        return stacks;
    }

    /** The constants in declaration order. */
    public List<E> types() { return new ArrayList<>(order); }

    public List<RegistryObject<I>> handles() {
        List<RegistryObject<I>> handles = new ArrayList<>();
        for (E constant : order) handles.add(members.get(constant));
        return handles;
    }

    public Class<E> type() { return type; }
}
