// Stand-in for Minecraft: net.minecraft.core.component.PatchedDataComponentMap, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/** A prototype's components with changes on top. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) { this(prototype, new IdentityHashMap<>()); }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
        PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
        map.applyPatch(patch);
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    public boolean hasNonDefault(DataComponentType<?> type) { return patch.containsKey(type); }

    /** Sets a value (null removes it); answers the value before. */
    public <T> T set(DataComponentType<T> type, T value) {
        T before = get(type);
        if (value == null) return remove(type);
        if (Objects.equals(value, prototype.get(type))) patch.remove(type); else patch.put(type, Optional.of(value));
        return before;
    }

    public <T> T set(TypedDataComponent<T> component) { return set(component.type(), component.value()); }

    public <T> T remove(DataComponentType<? extends T> type) {
        T before = get(type);
        if (prototype.get(type) != null) patch.put(type, Optional.empty()); else patch.remove(type);
        return before;
    }

    public void applyPatch(DataComponentPatch changes) {
        changes.map.forEach((type, value) -> {
            if (value.isPresent()) setObject(type, value.get()); else remove(type);
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void setObject(DataComponentType<T> type, Object value) { set(type, (T) value); }

    /**
     * Here the patch is rebuilt through applyPatch, which drops entries equal to the prototype
     * value and removals of types the prototype lacks. The game copies the patch entries in
     * unchanged.
     */
    public void restorePatch(DataComponentPatch changes) {
        patch.clear();
        applyPatch(changes);
    }

    public void clearPatch() { patch.clear(); }

    public void setAll(DataComponentMap values) { values.forEach(c -> setObject(c.type(), c.value())); }

    public DataComponentPatch asPatch() { return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new IdentityHashMap<>(patch)); }

    public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new IdentityHashMap<>(patch)); }

    public DataComponentMap toImmutableMap() { return DataComponentMap.builder().addAll(this).build(); }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = Collections.newSetFromMap(new IdentityHashMap<>());
        keys.addAll(prototype.keySet());
        patch.forEach((type, value) -> { if (value.isPresent()) keys.add(type); else keys.remove(type); });
        return keys;
    }

    @Override
    public boolean equals(Object o) { return o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && DataComponentPatch.sameValues(patch, m.patch); }

    @Override
    public int hashCode() { return prototype.hashCode() * 31 + DataComponentPatch.valueHash(patch); }

    @Override
    public String toString() { return "{" + prototype + " + " + patch + "}"; }

    // The fields the mod's mixin adds, declared here as the loaders' compile-time injection would; the mixin's copies are discarded in their favour.
    public Object hbm$inventorySource;
    public int hbm$inventorySlot;
    public long hbm$unstableDeadline = Long.MIN_VALUE;
    public Object[] hbm$interiorReferences;
    public boolean hbm$opaqueReferences;
}
