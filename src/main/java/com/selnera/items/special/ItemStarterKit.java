/*
 * Each Kind lists entries of the form "path:count"; on the server, compatUse turns each into a
 * stack of the item "hbm:<path>", adds it to the player's inventory or drops it when it does not
 * fit, and then consumes one kit. Entries whose id resolves to no item are skipped. The client
 * gives nothing but reports the same SUCCESS.
 */
package com.selnera.items.special;

import dev.golem.core.Ids;
import dev.golem.core.world.CompatItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A starter kit: opened, it gives its contents and is used up. A kit without contents is a plain item. */
public class ItemStarterKit extends CompatItem {

    public final Kind kind;

    public ItemStarterKit(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        // STEALTH_BOY, MULTI and EUPHEMIUM list nothing, so using them takes the parent's
        // behaviour.
        if (kind.contents.length == 0) return super.compatUse(level, player, hand);
        if (!level.isClientSide()) {
            for (String entry : kind.contents) {
                // Splits at the last colon: for "radaway:8" the split is at index 7, giving path
                // "radaway" and count 8.
                int split = entry.lastIndexOf(':');
                // Entries hold only the path, so the namespace is added here.
                Item item = BuiltInRegistries.ITEM.getValue(Ids.parse("hbm:" + entry.substring(0, split)));
                // The item registry falls back to air for an unknown id; both checks skip such
                // entries without stopping the rest.
                if (item == null || item == Items.AIR) continue;
                // The count is taken as written, so "ingot_steel:64" gives one stack of 64 of
                // hbm:ingot_steel.
                ItemStack stack = new ItemStack(item, Integer.parseInt(entry.substring(split + 1)));
                if (!player.getInventory().add(stack)) player.drop(stack, false);
            }
            // One kit is consumed only after every entry has been handed out.
            player.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** The kits, each with its contents as "id:count" of the mod's items. */
    public enum Kind {
        STEALTH_BOY(),
        NUKE_STARTER("ingot_uranium:32", "powder_yellowcake:32", "radaway:8", "radx:2", "stamp_titanium_flat:3", "ingot_steel:64", "ingot_lead:64", "ingot_copper:64", "geiger_counter:1"),
        NUKE_ADVANCED("powder_yellowcake:64", "powder_plutonium:64", "ingot_steel:64", "ingot_copper:64", "ingot_tungsten:64", "ingot_lead:64", "radaway_strong:4", "radx:4", "pill_iodine:1", "geiger_counter:1", "survey_scanner:1"),
        NUKE_COMMERCIALLY("ingot_u233:40", "ingot_uranium_fuel:32", "ingot_plutonium_fuel:16", "ingot_mox_fuel:8", "radaway_flush:8", "iv_blood:8", "pill_iodine:8", "gas_mask_filter_combo:3"),
        NUKE_ELECTRIC("coil_copper:16", "coil_gold:8", "motor:4", "magnetron:5", "piston_selenium:3", "battery_potato:1", "screwdriver:1"),
        GADGET("nuke_gadget:1", "early_explosive_lenses:4", "gadget_wireing:1", "gadget_core:1"),
        BOY("nuke_boy:1", "boy_shielding:1", "boy_target:1", "boy_bullet:1", "boy_propellant:1", "boy_igniter:1"),
        MAN("nuke_man:1", "early_explosive_lenses:4", "man_igniter:1", "man_core:1"),
        MIKE("nuke_mike:1", "explosive_lenses:4", "man_core:1", "mike_core:1", "mike_deut:1", "mike_cooling_unit:1"),
        TSAR("nuke_tsar:1", "explosive_lenses:4", "man_core:1", "tsar_core:1"),
        MULTI(),
        CUSTOM("nuke_custom:1", "custom_tnt:6", "custom_nuke:4", "custom_hydro:2", "custom_amat:2", "custom_dirty:3", "custom_schrab:1", "custom_fall:1"),
        FLEIJA("nuke_fleija:1", "fleija_igniter:2", "fleija_propellant:3", "fleija_core:6"),
        PROTOTYPE("nuke_prototype:1", "igniter:1", "cell_sas3:4", "rod_quad_uranium:4", "rod_quad_lead:4", "rod_quad_np237:2"),
        /**
         * Gives one each of the three designators and of every listed missile.
         */
        MISSILE("designator:1", "designator_range:1", "designator_manual:1", "missile_generic:1", "missile_strong:1", "missile_burst:1", "missile_incendiary:1", "missile_incendiary_strong:1", "missile_inferno:1", "missile_cluster:1", "missile_cluster_strong:1", "missile_rain:1", "missile_buster:1", "missile_buster_strong:1", "missile_drill:1", "missile_nuclear:1", "missile_nuclear_cluster:1", "missile_volcano:1", "missile_doomsday:1", "missile_taint:1", "missile_micro:1", "missile_bhole:1", "missile_schrabidium:1", "missile_emp:1"),
        EUPHEMIUM(),
        SOLINIUM("nuke_solinium:1", "solinium_igniter:4", "solinium_propellant:4", "solinium_core:1"),
        HAZMAT("hazmat_helmet:1", "hazmat_plate:1", "hazmat_legs:1", "hazmat_boots:1"),
        HAZMAT_RED("hazmat_helmet_red:1", "hazmat_plate_red:1", "hazmat_legs_red:1", "hazmat_boots_red:1"),
        HAZMAT_GREY("hazmat_helmet_grey:1", "hazmat_plate_grey:1", "hazmat_legs_grey:1", "hazmat_boots_grey:1");

        /**
         * Entries are read in order, so items are given in the order listed.
         */
        public final String[] contents;

        /**
         * A constant with no arguments gets an empty array, which is what the length check in
         * compatUse tests.
         */
        Kind(String... contents) {
            this.contents = contents;
        }
    }
}
