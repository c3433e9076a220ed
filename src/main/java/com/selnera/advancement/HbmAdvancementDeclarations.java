/*
 * Registers the mod's advancement tree through Advancements builder calls. Every node except root
 * is parented either to hbm:root or to a node declared before it, which forms chains such as
 * burner_press, assembly, chemplant, desh. entry() derives a node's parent, translation keys and
 * frame from its arguments, and crafted() adds an hbm:item_produced criterion plus a craftedFrom
 * list and then registers the node. A static flag lets the body of declare() run only once.
 * Criteria come in three kinds: Advancements.impossible(), tick checks on the player's equipment
 * or statistics, and custom hbm triggers narrowed by item or kind.
 */
package com.selnera.advancement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Advancements;

/**
 * Java-declared advancement tree for hbm, built with {@link Advancements}
 * builder calls collected by {@link #declare()}.
 */
public final class HbmAdvancementDeclarations {

    /**
     * Namespace for every advancement id; entry() and trigger() write the same "hbm:" prefix as
     * literal text and don't read this field.
     */
    private static final String NS = "hbm";
    /**
     * Set before any builder runs, so a second call to declare() returns at once, even if the
     * first call threw partway through.
     */
    private static boolean declared;

    /**
     * Fluid id that fluidIcon() writes into the hbm:fluid component of the taste_of_blood icon.
     */
    public static final String ASCHRAB_ID = "hbm:aschrab";
    /**
     * Packed RGB colour (red 0xB5, green and blue 0), stored as the single entry of the icon's
     * custom_model_data colors list.
     */
    public static final int ASCHRAB_COLOR = 0xB50000;

    private HbmAdvancementDeclarations() {}

    public static void declare() {
        if (declared) return;
        declared = true;
        // With toast and announce off, the root unlocks without a popup or chat message; every
        // entry() call given a null parent hangs under it.
        Advancements.advancement(NS, "root")
                .icon("hbm:nuke_man")
                .title("achievement.hbm.root")
                .description("achievement.hbm.root.desc")
                .background("minecraft:gui/advancements/backgrounds/stone")
                .toast(false)
                .announce(false)
                .criterion("tick", Advancements.tick())
                .register();

        // No condition declared here grants nodes that use Advancements.impossible().
        entry("sacrifice", "sacrifice", "hbm:burnt_bark", null, "challenge")
                .criterion("impossible", Advancements.impossible()).register();
        entry("impossible", "impossible", "hbm:nothing", null, "challenge")
                .criterion("impossible", Advancements.impossible()).register();
        // Uses the generic hbm:fluid_icon item and takes its look from the item components that
        // fluidIcon() builds.
        entry("taste_of_blood", "tasteofblood", "hbm:fluid_icon", null, "challenge")
                .iconComponents(fluidIcon(ASCHRAB_ID, ASCHRAB_COLOR))
                .criterion("impossible", Advancements.impossible()).register();
        // icon("gofish") expands to hbm:achievement_icon_gofish; the bolted trigger has no item or
        // kind filter.
        entry("go_fish", "goFish", icon("gofish"), null, "challenge")
                .criterion("bolted", trigger("bolted")).register();
        // crafted() adds the criterion and calls register(), so neither appears in this chain.
        crafted(entry("potato", "potato", "hbm:battery_potatos", null, "challenge"),
                "hbm:battery_potatos");
        entry("c20_5", "c20_5", icon("questionmark"), null, "challenge")
                .criterion("impossible", Advancements.impossible()).register();
        // fiend and fiend2 check on each tick for a particular chestplate worn while the matching
        // tool is in the main hand; equipment() takes slot and item pairs.
        entry("fiend", "fiend", "hbm:shimmer_sledge", null, "challenge")
                .criterion("worn_while_held", Advancements.tick().player(Advancements.equipment(
                        "chest", "hbm:jackt", "mainhand", "hbm:shimmer_sledge")))
                .register();
        entry("fiend2", "fiend2", "hbm:shimmer_axe", null, "challenge")
                .criterion("worn_while_held", Advancements.tick().player(Advancements.equipment(
                        "chest", "hbm:jackt2", "mainhand", "hbm:shimmer_axe")))
                .register();
        // Completes once the minecraft:mined statistic for gneiss reaches 1, and it is the only
        // node here with an experience reward.
        entry("stratum", "stratum", "hbm:stone_gneiss", null, "challenge")
                .criterion("mined_gneiss", Advancements.tick().player(
                        Advancements.stat("minecraft:mined", "hbm:stone_gneiss", 1)))
                .experience(500).register();
        // omega12 gets two criteria, both tied to hbm:particle_digamma: particle_produced from
        // this chain and produced from crafted().
        crafted(entry("omega12", "omega12", "hbm:particle_digamma", null, "challenge")
                        .criterion("particle_produced", trigger("particle_produced")
                                .item("hbm:particle_digamma")),
                "hbm:particle_digamma");
        // The smoked trigger is filtered on the item, a cigarette, and on the player wearing
        // hbm:no9 on the head.
        entry("no9", "no9", "hbm:no9", null, "task")
                .criterion("smoked", trigger("smoked")
                        .item("hbm:cigarette").player(Advancements.equipment("head", "hbm:no9")))
                .register();
        entry("slimeball", "slimeball", icon("acid"), null, "task")
                .criterion("picked_up", Advancements.tick().player(
                        Advancements.stat("minecraft:picked_up", "minecraft:slime_ball", 1)))
                .register();
        // First node with a non-null parent: passing "slimeball" makes entry() parent it to
        // hbm:slimeball.
        entry("sulfuric", "sulfuric", icon("balls"), "slimeball", "challenge")
                .criterion("dissolved", trigger("dissolved").item("minecraft:slime_ball"))
                .register();
        // kinds() narrows the shared hbm:detonation trigger, here to refinery and fluid_tank.
        // Later nodes reuse it with nuclear_creeper, digamma_spear, soyuz_exhaust, zirnox, watz,
        // rbmk and nuke.
        entry("inferno", "inferno", "hbm:canister_napalm", null, "challenge")
                .criterion("napalm", trigger("detonation").kinds("refinery", "fluid_tank"))
                .register();
        entry("red_room", "redRoom", "hbm:key_red", null, "challenge")
                .criterion("room_opened", trigger("room_opened"))
                .register();
        // The crushed trigger is filtered by a full entity id rather than by a short kind name.
        entry("hidden", "hidden", icon("questionmark"), null, "task")
                .criterion("crushed", trigger("crushed").kinds("hbm:entity_mob_tainted_creeper"))
                .register();
        entry("horizons_start", "horizonsStart", "hbm:sat_gerald", null, "task")
                .criterion("orbit", trigger("orbit").item("hbm:sat_gerald")).register();
        // horizons_start, horizons_end and horizons_bonus form a chain in which each node is
        // parented to the one before it.
        entry("horizons_end", "horizonsEnd", "hbm:sat_gerald", "horizons_start", "task")
                .criterion("satellite_action", trigger("satellite_action").item("hbm:sat_gerald"))
                .register();
        entry("horizons_bonus", "horizonsBonus", "hbm:sat_gerald", "horizons_end", "challenge")
                .criterion("impossible", Advancements.impossible()).register();
        entry("boss_creeper", "bossCreeper", "hbm:coin_creeper", null, "task")
                .criterion("nuclear_creeper", trigger("detonation")
                        .kinds("nuclear_creeper")).register();
        // boss_meltdown and boss_maskman both sit under boss_creeper, with boss_worm and then
        // boss_ufo below boss_maskman. All four share hbm:boss_killed and are told apart by kind.
        entry("boss_meltdown", "bossMeltdown", "hbm:coin_radiation", "boss_creeper", "task")
                .criterion("boss_killed", trigger("boss_killed").kinds("meltdown")).register();
        entry("boss_maskman", "bossMaskman", "hbm:coin_maskman", "boss_creeper", "task")
                .criterion("boss_killed", trigger("boss_killed").kinds("maskman")).register();
        entry("boss_worm", "bossWorm", "hbm:coin_worm", "boss_maskman", "challenge")
                .criterion("boss_killed", trigger("boss_killed").kinds("worm")).register();
        entry("boss_ufo", "bossUFO", "hbm:coin_ufo", "boss_worm", "challenge")
                .criterion("boss_killed", trigger("boss_killed").kinds("ufo")).register();
        entry("rad_poison", "radPoison", "hbm:geiger_counter", null, "task")
                .criterion("radiation", trigger("radiation").kinds("poison")).register();
        // entry() puts prefixes only on the parent and the translation keys, so an icon may be a
        // vanilla item id.
        entry("rad_death", "radDeath", "minecraft:skeleton_skull", "rad_poison", "challenge")
                .criterion("radiation", trigger("radiation").kinds("death")).register();
        entry("some_wounds", "someWounds", "hbm:injector_knife", null, "task")
                .criterion("bled_out", trigger("bled_out")).register();
        // The digamma nodes form a chain of five: see, feel, know, kauai_moho, up_on_top.
        entry("digamma_see", "digammaSee", icon("digammasee"), null, "task")
                .criterion("digamma", trigger("digamma").kinds("see")).register();
        entry("digamma_feel", "digammaFeel", icon("digammafeel"), "digamma_see", "task")
                .criterion("digamma", trigger("digamma").kinds("feel")).register();
        entry("digamma_know", "digammaKnow", icon("digammaknow"), "digamma_feel", "challenge")
                .criterion("digamma", trigger("digamma").kinds("know")).register();
        entry("digamma_kauai_moho", "digammaKauaiMoho", icon("digammakauaimoho"),
                "digamma_know", "challenge")
                .criterion("spear", trigger("detonation").kinds("digamma_spear")).register();
        entry("digamma_up_on_top", "digammaUpOnTop", icon("digammaupontop"),
                "digamma_kauai_moho", "challenge")
                .criterion("impossible", Advancements.impossible()).register();
        // entry() turns the legacy name burnerPress into the title key achievement.burnerPress and
        // the description key achievement.burnerPress.desc.
        crafted(entry("burner_press", "burnerPress", "hbm:machine_press", null, "task"),
                "hbm:machine_press");
        crafted(entry("blast_furnace", "blastFurnace", "hbm:machine_blast_furnace",
                "burner_press", "task"), "hbm:machine_blast_furnace");
        crafted(entry("assembly", "assembly", "hbm:machine_assembly_machine",
                "burner_press", "task"), "hbm:machine_assembly_machine");
        // crafted() passes the same varargs array to item() and to craftedFrom(). Here it lists
        // two items, neither of which is the ingot used as the icon.
        crafted(entry("selenium", "selenium", "hbm:ingot_starmetal", "burner_press", "challenge"),
                "hbm:piston_selenium", "hbm:gun_b92");
        crafted(entry("chemplant", "chemplant", "hbm:machine_chemical_plant",
                "assembly", "task"), "hbm:machine_chemical_plant");
        crafted(entry("concrete", "concrete", "hbm:concrete", "chemplant", "task"),
                "hbm:concrete_smooth", "hbm:concrete_asbestos");
        crafted(entry("polymer", "polymer", "hbm:ingot_polymer", "chemplant", "task"),
                "hbm:ingot_polymer");
        crafted(entry("desh", "desh", "hbm:ingot_desh", "chemplant", "task"),
                "hbm:ingot_desh");
        crafted(entry("tantalum", "tantalum", "hbm:gem_tantalium", "chemplant", "challenge"),
                "hbm:gem_tantalium");
        crafted(entry("gas_cent", "gasCent", "hbm:ingot_uranium_fuel", "desh", "task"),
                "hbm:machine_gascent");
        crafted(entry("centrifuge", "centrifuge", "hbm:machine_centrifuge",
                "polymer", "task"), "hbm:machine_centrifuge");
        entry("soyuz", "soyuz", "minecraft:baked_potato", "desh", "challenge")
                .criterion("exhaust", trigger("detonation").kinds("soyuz_exhaust")).register();
        // item() is given two ids for the orbit trigger.
        entry("space", "space", "hbm:missile_soyuz_0", "desh", "challenge")
                .criterion("orbit", trigger("orbit")
                        .item("hbm:missile_soyuz_0", "hbm:flame_pony")).register();
        crafted(entry("schrab", "schrab", "hbm:ingot_schrabidium", "desh", "task"),
                "hbm:ingot_schrabidium", "hbm:nugget_schrabidium");
        crafted(entry("acidizer", "acidizer", "hbm:machine_crystallizer", "desh", "task"),
                "hbm:machine_crystallizer");
        entry("radium", "radium", "hbm:coffee_radium", "centrifuge", "challenge")
                .criterion("consumed", trigger("consumed").item("hbm:coffee_radium")).register();
        crafted(entry("technetium", "technetium", "hbm:ingot_tcalloy", "centrifuge", "task"),
                "hbm:nugget_technetium");
        // Legacy names keep their mixed casing in the keys, so this node uses
        // achievement.ZIRNOXBoom while its id is zirnox_boom.
        entry("zirnox_boom", "ZIRNOXBoom", "hbm:debris_element", "centrifuge", "challenge")
                .criterion("meltdown", trigger("detonation").kinds("zirnox")).register();
        crafted(entry("chicago_pile", "chicagoPile", "hbm:pile_rod_plutonium",
                "centrifuge", "task"), "hbm:billet_pu_mix");
        crafted(entry("silex", "SILEX", "hbm:machine_silex", "acidizer", "task"),
                "hbm:machine_silex");
        crafted(entry("watz", "watz", "hbm:watz_pellet_schrabidium", "schrab", "task"),
                "hbm:struct_watz_core");
        entry("watz_boom", "watzBoom", "hbm:bucket_mud", "watz", "challenge")
                .criterion("meltdown", trigger("detonation").kinds("watz")).register();
        crafted(entry("rbmk", "RBMK", "hbm:rbmk_fuel_ueu", "concrete", "task"),
                "hbm:rbmk_fuel_empty");
        entry("rbmk_boom", "RBMKBoom", "hbm:debris_fuel", "rbmk", "challenge")
                .criterion("meltdown", trigger("detonation").kinds("rbmk")).register();
        crafted(entry("bismuth", "bismuth", "hbm:ingot_bismuth", "rbmk", "task"),
                "hbm:nugget_bismuth");
        crafted(entry("breeding", "breeding", "hbm:ingot_am_mix", "rbmk", "challenge"),
                "hbm:nugget_am241", "hbm:nugget_am242");
        crafted(entry("fusion", "fusion", "hbm:fusion_torus", "bismuth", "challenge"),
                "hbm:struct_torus_core");
        // Passes eight item ids to the produced criterion and craftedFrom().
        crafted(entry("red_balloons", "redBalloons", "hbm:missile_nuclear", "polymer", "challenge"),
                "hbm:missile_nuclear", "hbm:missile_nuclear_cluster", "hbm:missile_doomsday",
                "hbm:mp_warhead_10_nuclear", "hbm:mp_warhead_10_nuclear_large",
                "hbm:mp_warhead_15_nuclear", "hbm:mp_warhead_15_nuclear_shark",
                "hbm:mp_warhead_15_boxcar");
        entry("manhattan", "manhattan", "hbm:nuke_boy", "polymer", "challenge")
                .criterion("nuke", trigger("detonation").kinds("nuke")).register();
    }

    /**
     * Builds an icon item id; for example, icon("acid") gives hbm:achievement_icon_acid.
     */
    private static String icon(String variant) {
        return "hbm:achievement_icon_" + variant;
    }

    /**
     * Returns a builder with its parent, icon, title, description and frame set but no criterion,
     * and nothing is registered yet. Callers add a criterion and call register(), directly or
     * through crafted(). For example, ("rad_death", "radDeath", …, "rad_poison", "challenge")
     * gives parent hbm:rad_poison, title achievement.radDeath and description
     * achievement.radDeath.desc.
     */
    private static Advancements.Builder entry(String id, String legacyName, String icon,
            String parent, String frame) {
        return Advancements.advancement(NS, id)
                .parent(parent == null ? "hbm:root" : "hbm:" + parent)
                .icon(icon).title("achievement." + legacyName)
                .description("achievement." + legacyName + ".desc").frame(frame);
    }

    /**
     * Adds a criterion named produced on hbm:item_produced, filtered to the given items, then
     * passes the same items to craftedFrom() and registers. If no items are given, both calls
     * receive an empty array.
     */
    private static void crafted(Advancements.Builder builder, String... items) {
        builder.criterion("produced", trigger("item_produced").item(items))
                .craftedFrom(items).register();
    }

    /**
     * For example, trigger("orbit") yields Advancements.trigger("hbm:orbit"); callers then narrow
     * it with item(), kinds() or player().
     */
    private static Advancements.Criterion trigger(String path) {
        return Advancements.trigger("hbm:" + path);
    }

    /**
     * Builds {"hbm:fluid": fluid, "minecraft:custom_model_data": {"colors": [color]}}. For
     * taste_of_blood this gives hbm:aschrab with colors [11862016], the decimal form of 0xB50000.
     */
    private static JsonObject fluidIcon(String fluid, int color) {
        JsonObject components = new JsonObject();
        components.addProperty("hbm:fluid", fluid);
        JsonObject modelData = new JsonObject();
        JsonArray colors = new JsonArray();
        colors.add(color);
        modelData.add("colors", colors);
        components.add("minecraft:custom_model_data", modelData);
        return components;
    }
}
