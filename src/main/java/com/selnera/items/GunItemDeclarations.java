/*
 * Declares the client-side item model definitions for the hbm gun items, plus one shaped crafting
 * recipe, through the Dejson builders. declare() is the only entry point: it runs part0, part1 and
 * part2 in turn, and the flag makes any later call do nothing. Almost every item gets an hbm:gun
 * custom model that gun() builds from a base model path and a weapon id, marked oversized in the
 * GUI and then registered. Three items leave that pattern: gun_b92 switches model by display
 * context, and gun_egon and gun_jshotgun are handed to ItemRendererDeclarations instead.
 */
package com.selnera.items;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.ItemModels;

/**
 * Item-json declarations for the hbm gun items. Most guns render through the
 * hbm:gun custom model kind with a base model and a weapon id; a few use item
 * renderers instead.
 */
public final class GunItemDeclarations
{
    /**
     * Private so the class is never instantiated; all of its members are static.
     */
    private GunItemDeclarations()
    {
    }

    /**
     * Guards declare() so each definition is built and registered at most once per class load,
     * however many times declare() is called.
     */
    private static boolean declared;
    /**
     * Namespace shared by every item id, the custom model kind in gun(), and the recipe id and
     * result prefix.
     */
    private static final String NS = "hbm";

    public static void declare()
    {
        // A repeat call returns here before any part runs, so no item is declared twice.
        if (declared) {
            return;
        }
        // The flag is set before the parts run, so if a part throws partway, a later call will not
        // retry the items that were not yet declared.
        declared = true;
        // The parts simply follow one another; no part reads anything another one produces.
        part0();
        part1();
        part2();
    }

    /**
     * Holds the first group of guns in id order, gun_aberrator through gun_g3_zebra; the
     * alphabetical order carries on into part1 and part2.
     */
    private static void part0()
    {
        // The standard pattern: the item id is "gun_" plus the weapon id, the base is
        // hbm:item/gun_obj_base, and oversizedInGui() is applied before register().
        Dejson.item(NS, "gun_aberrator").definition(gun("hbm:item/gun_obj_base", "aberrator")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_aberrator_eott").definition(gun("hbm:item/gun_obj_base", "aberrator_eott")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_am180").definition(gun("hbm:item/gun_obj_base", "am180")).oversizedInGui().register();
        Dejson.item(NS, "gun_amat").definition(gun("hbm:item/gun_obj_base", "amat")).oversizedInGui().register();
        Dejson.item(NS, "gun_amat_penance").definition(gun("hbm:item/gun_obj_base", "amat_penance")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_amat_subtlety").definition(gun("hbm:item/gun_obj_base", "amat_subtlety")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_autoshotgun").definition(gun("hbm:item/gun_obj_base", "autoshotgun")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_autoshotgun_heretic").definition(gun("hbm:item/gun_obj_base", "autoshotgun_heretic"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_autoshotgun_sexy").definition(gun("hbm:item/gun_obj_base", "autoshotgun_sexy"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_autoshotgun_shredder").definition(gun("hbm:item/gun_obj_base", "autoshotgun_shredder"))
                .oversizedInGui().register();
        // Flat sprite in the GUI, gun model everywhere else
        Dejson.item(NS, "gun_b92")
                .definition(ItemModels.select("minecraft:display_context")
                        .whenAny(ItemModels.model("hbm:item/gun_b92_flat"), "gui")
                        .fallback(gun("hbm:item/gun_b92_base", "b92"))).register();
        // The GUI case is chosen by the selector: a display context of "gui" gets the flat sprite,
        // and any other context falls back to the gun model with its own gun_b92_base. Because the
        // GUI never shows the gun model here, this item skips oversizedInGui().
        Dejson.item(NS, "gun_bolter").definition(gun("hbm:item/gun_obj_base", "bolter")).oversizedInGui().register();
        Dejson.item(NS, "gun_carbine").definition(gun("hbm:item/gun_obj_base", "carbine")).oversizedInGui().register();
        Dejson.item(NS, "gun_charge_thrower").definition(gun("hbm:item/gun_obj_base", "charge_thrower"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_chemthrower").definition(gun("hbm:item/gun_obj_base", "chemthrower")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_coilgun").definition(gun("hbm:item/gun_obj_base", "coilgun")).oversizedInGui().register();
        Dejson.item(NS, "gun_congolake").definition(gun("hbm:item/gun_obj_base", "congolake")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_debug").definition(gun("hbm:item/gun_obj_base", "debug")).oversizedInGui().register();
        Dejson.item(NS, "gun_double_barrel").definition(gun("hbm:item/gun_obj_base", "double_barrel")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_double_barrel_sacred_dragon").definition(gun("hbm:item/gun_obj_base", "double_barrel_sacred_dragon")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_drill").definition(gun("hbm:item/gun_obj_base", "drill")).oversizedInGui().register();
        Dejson.item(NS, "gun_fatman").definition(gun("hbm:item/gun_obj_base", "fatman")).oversizedInGui().register();
        Dejson.item(NS, "gun_fireext").definition(gun("hbm:item/gun_obj_base", "fireext")).oversizedInGui().register();
        Dejson.item(NS, "gun_flamer").definition(gun("hbm:item/gun_obj_base", "flamer")).oversizedInGui().register();
        Dejson.item(NS, "gun_flamer_daybreaker").definition(gun("hbm:item/gun_obj_base", "flamer_daybreaker"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_flamer_topaz").definition(gun("hbm:item/gun_obj_base", "flamer_topaz")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_flaregun").definition(gun("hbm:item/gun_obj_base", "flaregun")).oversizedInGui().register();
        Dejson.item(NS, "gun_folly").definition(gun("hbm:item/gun_obj_base", "folly")).oversizedInGui().register();
        // gun_g3 uses its own base, hbm:item/gun_obj_g3_base, while its zebra variant on the next
        // line uses the common base.
        Dejson.item(NS, "gun_g3").definition(gun("hbm:item/gun_obj_g3_base", "g3")).oversizedInGui().register();
        Dejson.item(NS, "gun_g3_zebra").definition(gun("hbm:item/gun_obj_base", "g3_zebra")).oversizedInGui().register();
    }

    /**
     * Holds the second group, gun_greasegun through gun_pepperbox.
     */
    private static void part1()
    {
        Dejson.item(NS, "gun_greasegun").definition(gun("hbm:item/gun_obj_base", "greasegun")).oversizedInGui().register();
        Dejson.item(NS, "gun_hangman").definition(gun("hbm:item/gun_obj_base", "hangman")).oversizedInGui().register();
        Dejson.item(NS, "gun_heavy_revolver").definition(gun("hbm:item/gun_obj_base", "heavy_revolver")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_heavy_revolver_lilmac").definition(gun("hbm:item/gun_obj_base", "heavy_revolver_lilmac"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_heavy_revolver_protege").definition(gun("hbm:item/gun_obj_base", "heavy_revolver_protege"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_henry").definition(gun("hbm:item/gun_obj_base", "henry")).oversizedInGui().register();
        Dejson.item(NS, "gun_henry_lincoln").definition(gun("hbm:item/gun_obj_base", "henry_lincoln")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_lag").definition(gun("hbm:item/gun_obj_base", "lag")).oversizedInGui().register();
        Dejson.item(NS, "gun_laser_pistol").definition(gun("hbm:item/gun_obj_base", "laser_pistol")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_laser_pistol_morning_glory").definition(gun("hbm:item/gun_obj_base", "laser_pistol_morning_glory"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_laser_pistol_pew_pew").definition(gun("hbm:item/gun_obj_base", "laser_pistol_pew_pew"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_lasrifle").definition(gun("hbm:item/gun_obj_base", "lasrifle")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_liberator").definition(gun("hbm:item/gun_obj_base", "liberator")).oversizedInGui().register();
        // Item ids and weapon ids don't always match. gun_light_revolver gets weapon "atlas", and
        // gun_light_revolver_atlas gets "atlas_variant", so renaming a weapon id needs checking
        // against both entries.
        Dejson.item(NS, "gun_light_revolver").definition(gun("hbm:item/gun_obj_base", "atlas")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_light_revolver_atlas").definition(gun("hbm:item/gun_obj_base", "atlas_variant"))
                .oversizedInGui().register();
        // gun_light_revolver_dani has a dedicated base, hbm:item/gun_obj_dani_base, in place of
        // the common one.
        Dejson.item(NS, "gun_light_revolver_dani").definition(gun("hbm:item/gun_obj_dani_base", "dani"))
                .oversizedInGui().register();
        Dejson.item(NS, "gun_m2").definition(gun("hbm:item/gun_obj_base", "m2")).oversizedInGui().register();
        Dejson.item(NS, "gun_maresleg").definition(gun("hbm:item/gun_obj_base", "maresleg")).oversizedInGui().register();
        Dejson.item(NS, "gun_maresleg_akimbo").definition(gun("hbm:item/gun_obj_base", "maresleg_akimbo")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_maresleg_broken").definition(gun("hbm:item/gun_obj_base", "maresleg_broken")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_mas36").definition(gun("hbm:item/gun_obj_base", "mas36")).oversizedInGui().register();
        Dejson.item(NS, "gun_minigun").definition(gun("hbm:item/gun_obj_base", "minigun")).oversizedInGui().register();
        Dejson.item(NS, "gun_minigun_dual").definition(gun("hbm:item/gun_obj_base", "minigun_dual")).oversizedInGui().register();
        Dejson.item(NS, "gun_minigun_lacunae").definition(gun("hbm:item/gun_obj_base", "minigun_lacunae")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_missile_launcher").definition(gun("hbm:item/gun_obj_base", "missile_launcher")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_mk108").definition(gun("hbm:item/gun_obj_base", "mk108")).oversizedInGui().register();
        Dejson.item(NS, "gun_n_i_4_n_i").definition(gun("hbm:item/gun_obj_base", "n_i_4_n_i")).oversizedInGui().register();
        Dejson.item(NS, "gun_pa_melee").definition(gun("hbm:item/gun_obj_base", "pa_melee")).oversizedInGui().register();
        Dejson.item(NS, "gun_panzerschreck").definition(gun("hbm:item/gun_obj_base", "panzerschreck"))
                .oversizedInGui().register();
        // gun_pepperbox also has a dedicated base, hbm:item/gun_obj_pepperbox_base.
        Dejson.item(NS, "gun_pepperbox").definition(gun("hbm:item/gun_obj_pepperbox_base", "pepperbox")).oversizedInGui()
                .register();
    }

    /**
     * Holds the last group, gun_quadro through gun_uzi_akimbo, with the renderer-based items and
     * the jshotgun recipe mixed in.
     */
    private static void part2()
    {
        Dejson.item(NS, "gun_quadro").definition(gun("hbm:item/gun_obj_base", "quadro")).oversizedInGui().register();
        Dejson.item(NS, "gun_spas12").definition(gun("hbm:item/gun_obj_base", "spas12")).oversizedInGui().register();
        Dejson.item(NS, "gun_star_f").definition(gun("hbm:item/gun_obj_base", "star_f")).oversizedInGui().register();
        Dejson.item(NS, "gun_star_f_akimbo").definition(gun("hbm:item/gun_obj_base", "star_f_akimbo")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_stg77").definition(gun("hbm:item/gun_obj_base", "stg77")).oversizedInGui().register();
        Dejson.item(NS, "gun_stinger").definition(gun("hbm:item/gun_obj_base", "stinger")).oversizedInGui().register();
        // gun_egon and gun_jshotgun get no hbm:gun definition; each goes through
        // ItemRendererDeclarations.model with the item id, a model name and the "teisr_bare"
        // argument.
        ItemRendererDeclarations.model("gun_egon", "egon", "teisr_bare");
        ItemRendererDeclarations.model("gun_jshotgun", "jshotgun", "teisr_bare");
        // Shaped recipe with id hbm:gun_jshotgun that makes the item hbm:gun_jshotgun. The rows
        // read: halogen spotlight and two steel plates; two double barrels and a weaponsteel
        // mechanism; two steel plates and green dye. Keys that start with "#" name tags, the
        // others name items. One of its inputs, hbm:gun_double_barrel, is declared in part0.
        Crafting.shaped(NS, "gun_jshotgun", NS + ":gun_jshotgun",
                Crafting.rows("LPP", "SSW", "PPD"), "L", "hbm:spotlight_halogen", "P", "#c:plates/steel",
                "S", "hbm:gun_double_barrel", "W", "#c:mechanisms/weaponsteel", "D", "#c:dyes/green");
        // Back to the standard pattern for the remaining guns.
        Dejson.item(NS, "gun_tau").definition(gun("hbm:item/gun_obj_base", "tau")).oversizedInGui().register();
        Dejson.item(NS, "gun_tesla_cannon").definition(gun("hbm:item/gun_obj_base", "tesla_cannon")).oversizedInGui()
                .register();
        Dejson.item(NS, "gun_uzi").definition(gun("hbm:item/gun_obj_base", "uzi")).oversizedInGui().register();
        // gun_uzi_akimbo shares the common base with gun_uzi and differs only in its weapon id.
        Dejson.item(NS, "gun_uzi_akimbo").definition(gun("hbm:item/gun_obj_base", "uzi_akimbo")).oversizedInGui()
                .register();
    }

    // hbm:gun custom model with the given base model and weapon id
    private static ItemModels.Custom gun(String base, String weapon)
    {
        // Builds a custom model of kind "hbm:gun" with two string properties. For example,
        // gun("hbm:item/gun_obj_base", "tau") gives kind hbm:gun with base "hbm:item/gun_obj_base"
        // and weapon "tau". Callers may chain more calls on the result, such as oversizedInGui().
        return ItemModels.custom(NS + ":gun").with("base", base).with("weapon", weapon);
    }

}
