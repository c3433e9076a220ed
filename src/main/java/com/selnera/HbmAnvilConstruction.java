/*
 * Holds a fixed list of anvil construction recipes, each with a tier, an output item id and count,
 * and the input ids and counts it needs. Ids without a namespace resolve to "hbm", and "#planks"
 * stands for the planks item tag. recipes() shows only those recipes whose output and non-tag
 * inputs exist in the item registry. craft first checks the player's whole inventory with has,
 * then takes the inputs slot by slot and adds the output. The tier is carried along but not
 * checked here.
 */
package com.selnera;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HbmAnvilConstruction {
    /**
     * Id is an "hbm" path, a full "namespace:path", or "#planks".
     */
    public record Need(String id, int count) {}

    public record Recipe(int tier, String output, int outputCount, List<Need> needs) {}

    private static Recipe recipe(int tier, String output, int count, Need... needs) {
        return new Recipe(tier, output, count, List.of(needs));
    }

    private static Need need(String id, int count) {
        return new Need(id, count);
    }

    private static final List<Recipe> RAW = List.of(
            recipe(1, "motor", 2, need("coil_copper", 2), need("coil_copper_torus", 1)),
            recipe(1, "coil_copper_torus", 1, need("coil_copper", 2)),
            recipe(1, "coil_gold_torus", 1, need("coil_gold", 2)),
            recipe(1, "machine_blast_furnace", 1, need("minecraft:stone_bricks", 4), need("ingot_firebrick", 32), need("plate_copper", 8)),
            recipe(2, "pump_steam", 1, need("#planks", 16), need("plate_copper", 8), need("pipe_lead", 2)),
            recipe(2, "heater_firebox", 1, need("minecraft:furnace", 1), need("plate_steel", 8), need("ingot_copper", 8)),
            recipe(2, "heater_oven", 1, need("ingot_firebrick", 16), need("plate_steel", 4), need("ingot_copper", 8)),
            recipe(2, "machine_ashpit", 1, need("minecraft:stone", 8), need("plate_steel", 2), need("minecraft:iron_ingot", 4)),
            recipe(2, "heater_oilburner", 1, need("tank_steel", 4), need("pipe_steel", 3), need("ingot_titanium", 12), need("ingot_copper", 8)),
            recipe(2, "machine_rotary_furnace", 1, need("minecraft:stone_bricks", 8), need("ingot_firebrick", 16), need("minecraft:iron_ingot", 4), need("plate_copper", 8)),
            recipe(2, "machine_stirling", 1, need("#planks", 16), need("plate_steel", 6), need("ingot_copper", 8), need("coil_copper", 4), need("gear_large", 1)),
            recipe(2, "machine_stirling_steel", 1, need("plate_steel", 16), need("ingot_beryllium", 6), need("ingot_copper", 4), need("coil_gold", 8), need("gear_large", 1)),
            recipe(2, "machine_sawmill", 1, need("#planks", 16), need("plate_steel", 6), need("ingot_copper", 8), need("minecraft:iron_ingot", 4), need("sawblade", 1)),
            recipe(2, "machine_crucible", 1, need("ingot_firebrick", 20), need("ingot_copper", 8), need("plate_steel", 8)),
            recipe(2, "machine_boiler", 1, need("ingot_steel", 4), need("plate_copper", 16), need("plate_polymer", 8)));

    private HbmAnvilConstruction() {}

    public static List<Recipe> recipes() {
        // The filter runs on every call and keeps RAW's order.
        return RAW.stream().filter(HbmAnvilConstruction::available).toList();
    }

    public static ItemStack output(Recipe recipe) {
        Item result = item(recipe.output);
        // An unknown id looks up as air, which is turned into an empty stack.
        return result == Items.AIR ? ItemStack.EMPTY : new ItemStack(result, recipe.outputCount);
    }

    public static boolean craft(Player player, Recipe recipe) {
        // Having everything is verified before anything is removed, so a player who is short loses
        // nothing.
        if (!has(player, recipe)) return false;
        for (Need need : recipe.needs) consume(player, need);
        ItemStack out = output(recipe);
        if (out.isEmpty()) return false;
        player.getInventory().placeItemBackInInventory(out);
        return true;
    }

    public static boolean has(Player player, Recipe recipe) {
        // Each need sums matching stacks across all slots. For example, plate_copper stacks of 5
        // and 4 give 9, which meets a need of 8.
        for (Need need : recipe.needs) {
            int count = 0;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (matches(stack, need.id)) count += stack.getCount();
            }
            if (count < need.count) return false;
        }
        return true;
    }

    private static void consume(Player player, Need need) {
        int left = need.count;
        // Items are taken from the lowest slots first. With the stacks above, 5 then 3 are taken,
        // leaving 1 in the second stack.
        for (int i = 0; i < player.getInventory().getContainerSize() && left > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!matches(stack, need.id)) continue;
            int take = Math.min(left, stack.getCount());
            stack.shrink(take);
            left -= take;
        }
    }

    private static boolean available(Recipe recipe) {
        if (item(recipe.output) == Items.AIR) return false;
        // Tag needs are skipped because they are not item ids in the registry.
        for (Need need : recipe.needs) if (!need.id.startsWith("#") && item(need.id) == Items.AIR) return false;
        return true;
    }

    private static boolean matches(ItemStack stack, String id) {
        // "#planks" is the only tag id handled; every other id is compared against a single item.
        if (id.equals("#planks")) return stack.is(ItemTags.PLANKS);
        return stack.is(item(id));
    }

    private static Item item(String id) {
        // "minecraft:furnace" is used as written, while "plate_copper" becomes hbm:plate_copper.
        var key = id.contains(":") ? ResourceLocation.parse(id) : ResourceLocation.fromNamespaceAndPath("hbm", id);
        return BuiltInRegistries.ITEM.get(key);
    }
}
