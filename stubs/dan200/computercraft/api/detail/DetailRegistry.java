// Stand-in for CC: Tweaked: dan200.computercraft.api.detail.DetailRegistry, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.detail;

import java.util.Map;

import net.minecraft.core.HolderLookup;

/** Describes objects of one kind as Lua tables. */
public interface DetailRegistry<T> {
    /** The cheap description: enough to tell objects apart. */
    Map<String, Object> getBasicDetails(HolderLookup.Provider registries, T object);

    /** The full description. */
    Map<String, Object> getDetails(HolderLookup.Provider registries, T object);
}
