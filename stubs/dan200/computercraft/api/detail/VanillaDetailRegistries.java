// Stand-in for CC: Tweaked: dan200.computercraft.api.detail.VanillaDetailRegistries, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.detail;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/** The detail registries for the host's own objects. */
public final class VanillaDetailRegistries {
    private VanillaDetailRegistries() {}

    public static final DetailRegistry<ItemStack> ITEM_STACK = new DetailRegistry<>() {
        @Override
        public Map<String, Object> getBasicDetails(HolderLookup.Provider registries, ItemStack stack) {
            Map<String, Object> out = new HashMap<>();
            out.put("name", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            out.put("count", stack.getCount());
            return out;
        }

        @Override
        public Map<String, Object> getDetails(HolderLookup.Provider registries, ItemStack stack) {
            // Only name, count, displayName and maxCount come back in this stub, while CC:
            // Tweaked's full item description also reports fields such as the item's tags.
            Map<String, Object> out = getBasicDetails(registries, stack);
            out.put("displayName", stack.getHoverName().getString());
            out.put("maxCount", stack.getMaxStackSize());
            return out;
        }
    };
}
