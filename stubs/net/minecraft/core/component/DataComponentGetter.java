// Stand-in for Minecraft: net.minecraft.core.component.DataComponentGetter, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

/** Something that answers component values by type. */
public interface DataComponentGetter {
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    default <T> TypedDataComponent<T> getTyped(DataComponentType<T> type) {
        T value = get(type);
        return value != null ? new TypedDataComponent<>(type, value) : null;
    }
}
