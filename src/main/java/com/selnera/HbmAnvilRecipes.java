/*
 * Maps a pair of stacks to an anvil result and the count each side must supply. find turns each
 * stack into an id string, tries the pair in slot order, then swapped. It returns a match only if
 * the stacks hold enough items. findOrdered holds the tier-gated recipe table, and out resolves
 * output ids in the "hbm" namespace.
 */
package com.selnera;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HbmAnvilRecipes {
    private HbmAnvilRecipes() {}

    public static Match find(ItemStack left, ItemStack right, int tier) {
        String a = id(left), b = id(right);
        Match direct = findOrdered(a, b, tier);
        // The direct order is used only if both counts suffice; otherwise the reverse order is
        // tried.
        if (direct != null && left.getCount() >= direct.leftCount() && right.getCount() >= direct.rightCount()) return direct;
        Match reverse = findOrdered(b, a, tier);
        if (reverse == null) return null;
        // Reverse counts are in (right, left) order, so they are swapped to line up with the
        // slots. With ingot_steel on the left and anvil_iron on the right, reverse gives (1, 10)
        // and swapped gives (10, 1), needing ten steel ingots on the left.
        Match swapped = new Match(reverse.output(), reverse.rightCount(), reverse.leftCount());
        return left.getCount() >= swapped.leftCount() && right.getCount() >= swapped.rightCount() ? swapped : null;
    }

    private static Match findOrdered(String left, String right, int tier) {
        // One iron or lead anvil plus ten of an ingot upgrades it to that metal's anvil from tier
        // 1.
        if ((left.equals("anvil_iron") || left.equals("anvil_lead")) && tier >= 1) {
            if (right.equals("ingot_steel")) return out("anvil_steel", 1, 10);
            if (right.equals("ingot_desh")) return out("anvil_desh", 1, 10);
            if (right.equals("ingot_saturnite")) return out("anvil_saturnite", 1, 10);
            if (right.equals("ingot_ferrouranium")) return out("anvil_ferrouranium", 1, 10);
            if (right.equals("ingot_bismuth_bronze")) return out("anvil_bismuth_bronze", 1, 10);
            if (right.equals("ingot_arsenic_bronze")) return out("anvil_arsenic_bronze", 1, 10);
            if (right.equals("ingot_schrabidate")) return out("anvil_schrabidate", 1, 10);
            if (right.equals("ingot_dineutronium")) return out("anvil_dnt", 1, 10);
            if (right.equals("ingot_osmiridium")) return out("anvil_osmiridium", 1, 10);
        }
        if (tier >= 1 && left.equals("ingot_copper") && right.equals("ingot_aluminium")) return out("ingot_gunmetal", 1, 1);
        // Plate pressing needs tier 3 or higher.
        if (tier >= 3) {
            String plate = switch (left) {
                case "ingot_iron" -> "plate_iron"; case "ingot_gold" -> "plate_gold"; case "ingot_titanium" -> "plate_titanium";
                case "ingot_aluminium" -> "plate_aluminium"; case "ingot_steel" -> "plate_steel"; case "ingot_lead" -> "plate_lead";
                case "ingot_copper" -> "plate_copper"; default -> null;
            };
            // Requires the same ingot in both slots, consuming one from each.
            if (plate != null && right.equals(left)) return out(plate, 1, 1);
        }
        return null;
    }

    private static Match out(String path, int left, int right) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", path));
        // An unregistered output id resolves to AIR and becomes no match rather than an empty
        // result.
        return item == Items.AIR ? null : new Match(new ItemStack(item), left, right);
    }

    private static String id(ItemStack stack) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Outside the "hbm" namespace, only vanilla iron, gold and copper ingots are mapped to
        // ids, so they can stand in for the mod's ingots in the table.
        return "hbm".equals(key.getNamespace()) ? key.getPath() : stack.is(Items.IRON_INGOT) ? "ingot_iron" : stack.is(Items.GOLD_INGOT) ? "ingot_gold" : stack.is(Items.COPPER_INGOT) ? "ingot_copper" : "";
    }

    /**
     * leftCount and rightCount are how many items one craft takes from slot 0 and slot 1.
     */
    public record Match(ItemStack output, int leftCount, int rightCount) {}
}
