// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.attachment.AttachmentUtils, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack.attachment;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The backpack each player wears (the mod keeps it in a player attachment). */
public final class AttachmentUtils {
    private AttachmentUtils() {}

    private static final Map<Player, ItemStack> WORN = new WeakHashMap<>();

    public static void equipBackpack(Player player, ItemStack stack) {
        WORN.put(player, stack);
    }

    /** The worn backpack, or an empty stack. */
    public static ItemStack getWearingBackpack(Player player) {
        return WORN.getOrDefault(player, ItemStack.EMPTY);
    }
}
