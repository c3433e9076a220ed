/*
 * Holds the weapon mods installed on a gun: the mod ids plus the integer bindings from
 * XWeaponModManager that GunAttribute.resolve walks. Instances come from the static of methods,
 * which intern them in a bounded shared map keyed by gun identity and id list, so equal installs
 * share one instance. Each instance also caches values per owner through resolved.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.sedna.GunStateData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Immutable install result with effect dispatch bindings and a lazy per-install resolution cache. */
public final class InstalledWeaponMods {

    /**
     * Empty install with no gun: appliesTo accepts every gun and the bindings array is empty.
     */
    public static final InstalledWeaponMods NONE = new InstalledWeaponMods(null, List.of());

    /**
     * Cap of 1024 interned installs; reaching it clears the whole map instead of evicting single
     * entries.
     */
    private static final int SHARED_LIMIT = 1 << 10;
    private static final ConcurrentHashMap<Key, InstalledWeaponMods> SHARED = new ConcurrentHashMap<>();

    @Nullable private final Item gun;
    private final List<Identifier> ids;
    /**
     * Holds only ids whose binding is non-negative, in id order; package-visible so GunAttribute
     * can iterate it.
     */
    final int[] bindings;
    private final ConcurrentHashMap<Object, Object> values = new ConcurrentHashMap<>();

    private InstalledWeaponMods(@Nullable Item gun, List<Identifier> ids) {
        this.gun = gun;
        this.ids = ids;

        int[] ownMods = new int[ids.size()];
        int count = 0;
        for (Identifier id : ids) {
            int binding = XWeaponModManager.binding(gun, id);
            if (binding >= 0) ownMods[count++] = binding;
        }
        // The array is trimmed only when some ids had no binding, e.g. three ids with one unbound
        // give length 2.
        bindings = count == ids.size() ? ownMods : Arrays.copyOf(ownMods, count);
    }

    /** Resolve one config slot; a stack without gun state yields NONE. */
    public static InstalledWeaponMods of(ItemStack gunStack, int slot) {
        GunStateData gs = gunStack.get(ModDataComponents.GUN_STATE.get());
        return gs == null ? NONE : gs.installedMods(gunStack.getItem(), slot);
    }

    public static InstalledWeaponMods of(Item gun, List<Identifier> ids) {
        if (ids.isEmpty()) return NONE;
        // The lookup probe wraps the caller's list; only on a miss is the list copied, so the
        // stored key cannot change if the caller later edits its list.
        Key lookup = new Key(gun, ids);
        InstalledWeaponMods mods = SHARED.get(lookup);
        if (mods != null) return mods;

        if (SHARED.size() >= SHARED_LIMIT) SHARED.clear();
        // computeIfAbsent keeps one instance per key even when threads miss together.
        return SHARED.computeIfAbsent(new Key(gun, List.copyOf(ids)),
                key -> new InstalledWeaponMods(key.gun, key.ids));
    }

    public List<Identifier> ids() { return ids; }

    public boolean appliesTo(Item gun) {
        return this.gun == null || this.gun == gun;
    }

    /** Resolve-and-cache keyed by owner. */
    @SuppressWarnings("unchecked")
    public <O, V> V resolved(O owner, BiFunction<? super O, InstalledWeaponMods, ? extends V> resolve) {
        // A plain get serves hits; on a miss the value is computed once per owner. A null result
        // is not stored by ConcurrentHashMap, so it is recomputed on the next call.
        Object value = values.get(owner);
        if (value == null) {
            value = values.computeIfAbsent(owner, unresolved -> resolve.apply((O) unresolved, this));
        }
        return (V) value;
    }

    private record Key(Item gun, List<Identifier> ids) {
        @Override public boolean equals(Object object) {
            // The gun is compared by identity and the ids by list equality, so the same ids in
            // another order make a different key.
            return object instanceof Key(Item gun, List<Identifier> ids)
                    && gun == this.gun
                    && ids.equals(this.ids);
        }

        @Override public int hashCode() {
            return 31 * gun.hashCode() + ids.hashCode();
        }
    }
}
