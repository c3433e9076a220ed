// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Armors, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class Armors {
    private Armors() {}

    public static boolean isArmor(ItemStack stack) { return stack.getItem() instanceof CompatArmorItem; }

    /** The slot the armour piece goes in, or null for anything else. */
    public static @Nullable ArmorSlot slotOf(ItemStack stack) {
        return stack.getItem() instanceof CompatArmorItem armor ? armor.slot : null;
    }
}
