// Stand-in for Punchy: punchy.config.PunchyConfig, which no registry serves. Only what the mod calls.
package punchy.config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Items the first-person swing animations leave alone. */
public final class PunchyConfig {
    private static final Set<Item> BLACKLIST = ConcurrentHashMap.newKeySet();
    private static final Set<Item> DUAL_HANDED_BLACKLIST = ConcurrentHashMap.newKeySet();

    private PunchyConfig() {
    }

    public static boolean isItemBlacklisted(ItemStack stack) {
        return BLACKLIST.contains(stack.getItem());
    }

    public static boolean isItemBlacklistDualHanded(ItemStack stack) {
        return DUAL_HANDED_BLACKLIST.contains(stack.getItem());
    }

    public static void blacklist(Item item, boolean dualHanded) {
        (dualHanded ? DUAL_HANDED_BLACKLIST : BLACKLIST).add(item);
    }
}
