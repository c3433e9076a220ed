// Stand-in for Minecraft: net.minecraft.core.component.TypedDataComponent, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

/** A component type with its value. */
public record TypedDataComponent<T>(DataComponentType<T> type, T value) {
    @SuppressWarnings("unchecked")
    static <T> TypedDataComponent<T> of(DataComponentType<T> type, Object value) { return new TypedDataComponent<>(type, (T) value); }

    public void applyTo(PatchedDataComponentMap map) { map.set(type, value); }
}
