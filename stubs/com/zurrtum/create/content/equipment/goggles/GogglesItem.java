// Stand-in for Create: com.zurrtum.create.content.equipment.goggles.GogglesItem, which no registry serves. Only what the mod calls.
package com.zurrtum.create.content.equipment.goggles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** Engineer's goggles, which show machine information to the player wearing them. */
public class GogglesItem extends Item {
    private static final List<Predicate<Player>> IS_WEARING = new CopyOnWriteArrayList<>();

    public GogglesItem(Item.Properties properties) {
        super(properties);
    }

    /** Adds another way to count as wearing goggles. */
    public static void addIsWearingPredicate(Predicate<Player> predicate) {
        IS_WEARING.add(predicate);
    }

    public static boolean isWearingGoggles(Player player) {
        if (player.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof GogglesItem) return true;
        for (Predicate<Player> predicate : IS_WEARING) if (predicate.test(player)) return true;
        return false;
    }
}
