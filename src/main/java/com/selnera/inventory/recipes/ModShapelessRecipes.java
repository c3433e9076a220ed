/*
 * Declares a fixed set of crafting recipes by passing each one to the Crafting helper: the NS
 * namespace, a recipe name, a result id, an optional count and the list of ingredient ids. declare
 * is the only entry point. A static flag makes every call after the first do nothing; the first
 * call runs five blocks of hand-written shapeless calls and then billets. billets loops over the
 * BILLETS table and generates three conversion recipes per material, one of them the only shaped
 * recipe here. The five blocks share no state beyond NS, and their calls run in ascending string
 * order of recipe name, so a new entry's name shows which method it belongs in. Ingredient ids
 * that start with # are tag references such as #c:dusts/iron, and the others name a single item.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.dejson.Crafting;

/**
 * Shapeless crafting recipes, plus the billet/ingot/nugget conversion set for each billet material.
 */
public final class ModShapelessRecipes {
    /**
     * Passed as the namespace argument of every call, and used by billets as the prefix of the ids
     * it builds. The hand-written calls spell out "hbm:" in their item ids, so changing this value
     * would change only the namespace argument and the generated ids, not those literals.
     */
    private static final String NS = "hbm";
    static final int FILES_REPLACED = 473;
    /**
     * Guard for declare. It is set before any recipe is declared, so if a helper throws part-way,
     * later calls to declare still return at once and the remaining recipes are never declared.
     */
    private static boolean declared;

    /**
     * No instances are made; every member is static and reached through declare.
     */
    private ModShapelessRecipes() {
    }

    /**
     * Declares all recipes once: the five hand-written blocks first, then the generated billet
     * conversions. None of these methods reads anything another one produces, so the call order
     * only sets the order in which Crafting receives the recipes.
     */
    public static void declare() {
        // A repeat call returns here without touching Crafting, so calling declare from more than
        // one setup path does not declare any recipe twice.
        if (declared) return;
        // Set before the helpers run rather than after, so a call that re-enters declare while
        // they run also returns at the guard.
        declared = true;
        // Covers recipe names from ams_catalyst_aluminium through
        // concrete_colored_ext_stairs_bronze_from_stairs.
        shapeless0();
        shapeless1();
        shapeless2();
        shapeless3();
        shapeless4();
        // Runs last. Every name it generates ends in _to_nuggets, _to_ingots or _from_ingots, and
        // no hand-written name uses those endings, so the two sets of names never share a recipe
        // name.
        billets();
    }

    /**
     * Materials that get the generic billet conversions: 1 billet into 6 nuggets, 3 billets into
     * 2 ingots, and 2 ingots into 3 billets.
     */
    private static final String[][] BILLETS = {
        // {material, optional ingot name, optional nugget name}; missing entries default to ingot_/nugget_ plus the material.
        {"cobalt"}, {"co60"}, {"sr90"},
        {"uranium"}, {"u233"}, {"u235"}, {"u238"}, {"th232"},
        {"plutonium"}, {"pu238"}, {"pu239"}, {"pu240"}, {"pu241"}, {"pu_mix"},
        {"am241"}, {"am242"}, {"am_mix"}, {"neptunium"}, {"polonium"}, {"technetium"},
        {"au198"}, {"pb209"}, {"ra226"}, {"actinium"}, {"schrabidium"}, {"solinium"},
        {"gh336"},
        {"uranium_fuel"}, {"thorium_fuel"}, {"plutonium_fuel"}, {"neptunium_fuel"},
        {"mox_fuel"}, {"les"}, {"schrabidium_fuel"}, {"hes"},
        {"australium"},
        // Ingot and nugget names diverge for this one.
        {"nuclear_waste", "nuclear_waste", "nuclear_waste_tiny"},
        {"beryllium"}, {"zirconium"}, {"bismuth"}, {"silicon"},
    };

    /**
     * For each BILLETS row, builds the billet, ingot and nugget ids and declares three recipes.
     * One billet gives 6 nuggets, 3 billets give 2 ingots, and 2 ingots give back 3 billets.
     * Together these put an ingot at 9 nuggets (3 billets = 18 nuggets = 2 ingots), and the last
     * two recipes undo each other exactly. A row must have at least one entry, because an empty
     * row makes b[0] throw ArrayIndexOutOfBoundsException. Entries after the third are ignored.
     */
    private static void billets() {
        for (String[] b : BILLETS) {
            // The material name is used twice: in the recipe names and, when a row gives no
            // override, in the default ingot and nugget ids.
            String m = b[0];
            // The billet id is always built from the material; no column overrides it. For the row
            // {"cobalt"} it is hbm:billet_cobalt.
            String billet = NS + ":billet_" + m;
            // A second column replaces the whole ingot id after the namespace. {"cobalt"} gives
            // hbm:ingot_cobalt, while {"nuclear_waste", "nuclear_waste", ...} gives
            // hbm:nuclear_waste with no ingot_ prefix.
            String ingot = b.length > 1 ? NS + ":" + b[1] : NS + ":ingot_" + m;
            // Checked separately from the ingot column, so a two-entry row would override only the
            // ingot and keep the default nugget. For nuclear_waste the third column gives
            // hbm:nuclear_waste_tiny, and for every one-entry row the result is hbm:nugget_ plus
            // the material, such as hbm:nugget_u235.
            String nugget = b.length > 2 ? NS + ":" + b[2] : NS + ":nugget_" + m;
            // One billet in, six nuggets out. For cobalt the recipe name is
            // billet_cobalt_to_nuggets.
            Crafting.shapeless(NS, "billet_" + m + "_to_nuggets", nugget, 6, new String[]{billet});
            // The billet appears three times because a shapeless ingredient list names every slot
            // it fills. Listing it once would make a one-billet recipe and break the 3-to-2 ratio.
            Crafting.shapeless(NS, "billet_" + m + "_to_ingots", ingot, 2, new String[]{billet, billet, billet});
            // A single pattern row of two cells, each keyed to the ingot, gives three billets. In
            // the key array, "#" is the pattern symbol paired with the ingot id, not the tag
            // prefix used in ingredient lists. Changing the symbol in the row means changing it in
            // the key too.
            Crafting.shaped(NS, "billet_" + m + "_from_ingots", billet, 3, Crafting.rows(new String[]{"##"}), new String[]{"#", ingot});
        }
    }

    /**
     * Declares catalysts, alloys and fuel billets, food and dye mixes, and the first
     * block-recovery recipes, in recipe-name order.
     */
    private static void shapeless0() {
        // Each catalyst takes nine ingredients, enough to fill a three-by-three grid: a blank,
        // four runes and four copies of one dust tag. The rune mix differs per element, and no two
        // catalysts in this group use the same four runes. Since the recipes are shapeless, the
        // order of entries in each list does not matter. No count is passed, so the helper's
        // default count applies. The runes come from shapeless4, and their spark mix from
        // shapeless2.
        Crafting.shapeless(NS, "ams_catalyst_aluminium", "hbm:ams_catalyst_aluminium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_isa", "hbm:rune_jera", "hbm:rune_thurisaz", "#c:dusts/aluminium", "#c:dusts/aluminium", "#c:dusts/aluminium", "#c:dusts/aluminium"});
        Crafting.shapeless(NS, "ams_catalyst_beryllium", "hbm:ams_catalyst_beryllium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_dagaz", "hbm:rune_jera", "hbm:rune_jera", "#c:dusts/beryllium", "#c:dusts/beryllium", "#c:dusts/beryllium", "#c:dusts/beryllium"});
        Crafting.shapeless(NS, "ams_catalyst_cobalt", "hbm:ams_catalyst_cobalt", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_hagalaz", "hbm:rune_jera", "hbm:rune_jera", "#c:dusts/cobalt", "#c:dusts/cobalt", "#c:dusts/cobalt", "#c:dusts/cobalt"});
        Crafting.shapeless(NS, "ams_catalyst_copper", "hbm:ams_catalyst_copper", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_dagaz", "hbm:rune_jera", "hbm:rune_jera", "#c:dusts/copper", "#c:dusts/copper", "#c:dusts/copper", "#c:dusts/copper"});
        Crafting.shapeless(NS, "ams_catalyst_dineutronium", "hbm:ams_catalyst_dineutronium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_hagalaz", "hbm:rune_hagalaz", "hbm:rune_thurisaz", "hbm:rune_thurisaz", "#c:dusts/dineutronium", "#c:dusts/dineutronium", "#c:dusts/dineutronium", "#c:dusts/dineutronium"});
        Crafting.shapeless(NS, "ams_catalyst_euphemium", "hbm:ams_catalyst_euphemium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_dagaz", "hbm:rune_thurisaz", "hbm:rune_thurisaz", "#c:dusts/euphemium", "#c:dusts/euphemium", "#c:dusts/euphemium", "#c:dusts/euphemium"});
        Crafting.shapeless(NS, "ams_catalyst_iron", "hbm:ams_catalyst_iron", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_dagaz", "hbm:rune_jera", "hbm:rune_thurisaz", "#c:dusts/iron", "#c:dusts/iron", "#c:dusts/iron", "#c:dusts/iron"});
        Crafting.shapeless(NS, "ams_catalyst_lithium", "hbm:ams_catalyst_lithium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_isa", "hbm:rune_jera", "hbm:rune_jera", "#c:dusts/lithium", "#c:dusts/lithium", "#c:dusts/lithium", "#c:dusts/lithium"});
        Crafting.shapeless(NS, "ams_catalyst_niobium", "hbm:ams_catalyst_niobium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_hagalaz", "hbm:rune_jera", "hbm:rune_thurisaz", "#c:dusts/niobium", "#c:dusts/niobium", "#c:dusts/niobium", "#c:dusts/niobium"});
        Crafting.shapeless(NS, "ams_catalyst_schrabidium", "hbm:ams_catalyst_schrabidium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_hagalaz", "hbm:rune_thurisaz", "hbm:rune_thurisaz", "#c:dusts/schrabidium", "#c:dusts/schrabidium", "#c:dusts/schrabidium", "#c:dusts/schrabidium"});
        Crafting.shapeless(NS, "ams_catalyst_strontium", "hbm:ams_catalyst_strontium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_dagaz", "hbm:rune_dagaz", "hbm:rune_jera", "hbm:rune_thurisaz", "#c:dusts/strontium", "#c:dusts/strontium", "#c:dusts/strontium", "#c:dusts/strontium"});
        Crafting.shapeless(NS, "ams_catalyst_thorium", "hbm:ams_catalyst_thorium", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_isa", "hbm:rune_dagaz", "hbm:rune_thurisaz", "hbm:rune_thurisaz", "#c:dusts/thorium", "#c:dusts/thorium", "#c:dusts/thorium", "#c:dusts/thorium"});
        Crafting.shapeless(NS, "ams_catalyst_tungsten", "hbm:ams_catalyst_tungsten", new String[]{"hbm:ams_catalyst_blank", "hbm:rune_hagalaz", "hbm:rune_hagalaz", "hbm:rune_jera", "hbm:rune_jera", "#c:dusts/tungsten", "#c:dusts/tungsten", "#c:dusts/tungsten", "#c:dusts/tungsten"});
        // These two calls run in opposite directions. Light asphalt turns back into plain asphalt
        // with nothing added, while plain asphalt needs glowstone dust to become light again.
        Crafting.shapeless(NS, "asphalt", "hbm:asphalt", new String[]{"hbm:asphalt_light"});
        Crafting.shapeless(NS, "asphalt_light", "hbm:asphalt_light", new String[]{"hbm:asphalt", "minecraft:glowstone_dust"});
        // Three clay balls plus one aluminium source make four fireclay balls. The second recipe
        // accepts the aluminium ore tag in place of the dust tag, and everything else is the same.
        Crafting.shapeless(NS, "ball_fireclay", "hbm:ball_fireclay", 4, new String[]{"minecraft:clay_ball", "minecraft:clay_ball", "minecraft:clay_ball", "#c:dusts/aluminium"});
        Crafting.shapeless(NS, "ball_fireclay_1", "hbm:ball_fireclay", 4, new String[]{"minecraft:clay_ball", "minecraft:clay_ball", "minecraft:clay_ball", "#c:ores/aluminium"});
        Crafting.shapeless(NS, "ballistite", "hbm:ballistite", 3, new String[]{"minecraft:gunpowder", "#c:dusts/niter", "minecraft:sugar"});
        // Three billets in a 1:2 ratio of am241 to am242 give three mixed billets. The next recipe
        // keeps that ratio in nuggets: 2 am241 and 4 am242 make six nuggets, which is one billet
        // at the 1:6 rate billets uses, so it yields one billet.
        Crafting.shapeless(NS, "billet_am_mix_2", "hbm:billet_am_mix", 3, new String[]{"hbm:billet_am241", "hbm:billet_am242", "hbm:billet_am242"});
        Crafting.shapeless(NS, "billet_am_mix_3", "hbm:billet_am_mix", new String[]{"#c:nuggets/am241", "#c:nuggets/am241", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242"});
        // Uranium-238 and the americium mix combine at 2:1. As billets, 2 + 1 gives 3. As nuggets,
        // 2 mix and 4 u238 are six nuggets, which gives one billet. The same two-form pattern is
        // used by the mox, neptunium and plutonium fuels below.
        Crafting.shapeless(NS, "billet_americium_fuel", "hbm:billet_americium_fuel", 3, new String[]{"hbm:billet_u238", "hbm:billet_u238", "hbm:billet_am_mix"});
        Crafting.shapeless(NS, "billet_americium_fuel_1", "hbm:billet_americium_fuel", new String[]{"hbm:nugget_am_mix", "hbm:nugget_am_mix", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238"});
        // Two uranium-fuel billets plus one pu239 billet give three mox billets. The plutonium
        // input is the #c:billets/pu239 tag, while the uranium input is a fixed item id. The
        // nugget form below takes 2 pu239 and 4 uranium-fuel nuggets for a single billet.
        Crafting.shapeless(NS, "billet_mox_fuel_2", "hbm:billet_mox_fuel", 3, new String[]{"hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "#c:billets/pu239"});
        Crafting.shapeless(NS, "billet_mox_fuel_3", "hbm:billet_mox_fuel", new String[]{"#c:nuggets/pu239", "#c:nuggets/pu239", "hbm:nugget_uranium_fuel", "hbm:nugget_uranium_fuel", "hbm:nugget_uranium_fuel", "hbm:nugget_uranium_fuel"});
        // Two u238 billets plus one neptunium billet give three. The nugget form uses the
        // neptunium and u238 tags, 2 and 4, for one billet.
        Crafting.shapeless(NS, "billet_neptunium_fuel_2", "hbm:billet_neptunium_fuel", 3, new String[]{"hbm:billet_u238", "hbm:billet_u238", "hbm:billet_neptunium"});
        Crafting.shapeless(NS, "billet_neptunium_fuel_3", "hbm:billet_neptunium_fuel", new String[]{"#c:nuggets/neptunium", "#c:nuggets/neptunium", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238"});
        // Two u238 billets plus one pu_mix billet give three. In the nugget form the pu_mix nugget
        // is a fixed id and u238 is a tag, still 2 and 4 for one billet.
        Crafting.shapeless(NS, "billet_plutonium_fuel_2", "hbm:billet_plutonium_fuel", 3, new String[]{"hbm:billet_u238", "hbm:billet_u238", "hbm:billet_pu_mix"});
        Crafting.shapeless(NS, "billet_plutonium_fuel_3", "hbm:billet_plutonium_fuel", new String[]{"hbm:nugget_pu_mix", "hbm:nugget_pu_mix", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238"});
        // Each beryllium-paired billet has three forms at a 1:1 ratio: 3 polonium and 3 beryllium
        // nuggets give one billet, 1 and 1 billets give two, and 3 and 3 billets give six. The
        // pu238be and ra226be groups below use the same three counts.
        Crafting.shapeless(NS, "billet_po210be", "hbm:billet_po210be", new String[]{"#c:nuggets/polonium", "#c:nuggets/polonium", "#c:nuggets/polonium", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        Crafting.shapeless(NS, "billet_po210be_1", "hbm:billet_po210be", 2, new String[]{"hbm:billet_polonium", "hbm:billet_beryllium"});
        Crafting.shapeless(NS, "billet_po210be_2", "hbm:billet_po210be", 6, new String[]{"hbm:billet_polonium", "hbm:billet_polonium", "hbm:billet_polonium", "hbm:billet_beryllium", "hbm:billet_beryllium", "hbm:billet_beryllium"});
        Crafting.shapeless(NS, "billet_pu238be", "hbm:billet_pu238be", new String[]{"#c:nuggets/pu238", "#c:nuggets/pu238", "#c:nuggets/pu238", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        Crafting.shapeless(NS, "billet_pu238be_1", "hbm:billet_pu238be", 2, new String[]{"hbm:billet_pu238", "hbm:billet_beryllium"});
        Crafting.shapeless(NS, "billet_pu238be_2", "hbm:billet_pu238be", 6, new String[]{"hbm:billet_pu238", "hbm:billet_pu238", "hbm:billet_pu238", "hbm:billet_beryllium", "hbm:billet_beryllium", "hbm:billet_beryllium"});
        // Plutonium-239 and -240 mix at 2:1. Two billets and one billet give three. In nugget
        // form, 4 and 2 make six nuggets, which gives one billet.
        Crafting.shapeless(NS, "billet_pu_mix_2", "hbm:billet_pu_mix", 3, new String[]{"hbm:billet_pu239", "hbm:billet_pu239", "hbm:billet_pu240"});
        Crafting.shapeless(NS, "billet_pu_mix_3", "hbm:billet_pu_mix", new String[]{"#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu239", "#c:nuggets/pu240", "#c:nuggets/pu240"});
        Crafting.shapeless(NS, "billet_ra226be", "hbm:billet_ra226be", new String[]{"#c:nuggets/ra226", "#c:nuggets/ra226", "#c:nuggets/ra226", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        Crafting.shapeless(NS, "billet_ra226be_1", "hbm:billet_ra226be", 2, new String[]{"hbm:billet_ra226", "hbm:billet_beryllium"});
        Crafting.shapeless(NS, "billet_ra226be_2", "hbm:billet_ra226be", 6, new String[]{"hbm:billet_ra226", "hbm:billet_ra226", "hbm:billet_ra226", "hbm:billet_beryllium", "hbm:billet_beryllium", "hbm:billet_beryllium"});
        // One billet each of schrabidium, neptunium and beryllium gives three. The nugget form
        // takes two of each, six nuggets in all, for one billet.
        Crafting.shapeless(NS, "billet_schrabidium_fuel_2", "hbm:billet_schrabidium_fuel", 3, new String[]{"hbm:billet_schrabidium", "hbm:billet_neptunium", "hbm:billet_beryllium"});
        Crafting.shapeless(NS, "billet_schrabidium_fuel_3", "hbm:billet_schrabidium_fuel", new String[]{"hbm:nugget_schrabidium", "hbm:nugget_schrabidium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        // Five th232 billets and one u233 billet give six. The nugget form keeps the 5:1 ratio for
        // one billet, but it reads thorium through the #c:nuggets/thorium tag, whereas the billet
        // form names hbm:billet_th232.
        Crafting.shapeless(NS, "billet_thorium_fuel_2", "hbm:billet_thorium_fuel", 6, new String[]{"hbm:billet_th232", "hbm:billet_th232", "hbm:billet_th232", "hbm:billet_th232", "hbm:billet_th232", "hbm:billet_u233"});
        Crafting.shapeless(NS, "billet_thorium_fuel_3", "hbm:billet_thorium_fuel", new String[]{"#c:nuggets/thorium", "#c:nuggets/thorium", "#c:nuggets/thorium", "#c:nuggets/thorium", "#c:nuggets/thorium", "#c:nuggets/u233"});
        // One uranium-fuel billet plus one u238 billet give two natural-uranium billets. The next
        // recipe reaches the same two from one u238 billet plus six nuggets (five u238, one u235).
        // The six nuggets count as a second billet at the 1:6 rate.
        Crafting.shapeless(NS, "billet_uranium_2", "hbm:billet_uranium", 2, new String[]{"hbm:billet_uranium_fuel", "hbm:billet_u238"});
        Crafting.shapeless(NS, "billet_uranium_3", "hbm:billet_uranium", 2, new String[]{"hbm:billet_u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u235"});
        // Five u238 billets and one u235 billet give six uranium-fuel billets. The nugget form
        // below keeps the 5:1 split and yields a single billet.
        Crafting.shapeless(NS, "billet_uranium_fuel_2", "hbm:billet_uranium_fuel", 6, new String[]{"hbm:billet_u238", "hbm:billet_u238", "hbm:billet_u238", "hbm:billet_u238", "hbm:billet_u238", "hbm:billet_u235"});
        Crafting.shapeless(NS, "billet_uranium_fuel_3", "hbm:billet_uranium_fuel", new String[]{"#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u238", "#c:nuggets/u235"});
        // Each zfb billet takes three zirconium parts plus three others. Six nuggets give one
        // billet, and six billets give six. The am_mix, bismuth and pu241 variants differ only in
        // those three other parts.
        Crafting.shapeless(NS, "billet_zfb_am_mix", "hbm:billet_zfb_am_mix", new String[]{"#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/pu241", "#c:nuggets/pu241", "#c:nuggets/am_mix"});
        Crafting.shapeless(NS, "billet_zfb_am_mix_1", "hbm:billet_zfb_am_mix", 6, new String[]{"#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/am_mix"});
        Crafting.shapeless(NS, "billet_zfb_bismuth", "hbm:billet_zfb_bismuth", new String[]{"#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/uranium", "#c:nuggets/pu241", "#c:nuggets/bismuth"});
        Crafting.shapeless(NS, "billet_zfb_bismuth_1", "hbm:billet_zfb_bismuth", 6, new String[]{"#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/uranium", "#c:billets/pu241", "#c:billets/bismuth"});
        Crafting.shapeless(NS, "billet_zfb_pu241", "hbm:billet_zfb_pu241", new String[]{"#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/zirconium", "#c:nuggets/u235", "#c:nuggets/pu240", "#c:nuggets/pu241"});
        Crafting.shapeless(NS, "billet_zfb_pu241_1", "hbm:billet_zfb_pu241", 6, new String[]{"#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/zirconium", "#c:billets/u235", "#c:billets/pu240", "#c:billets/pu241"});
        // Every biomass recipe yields four and starts from sugar plus sawdust. This first one uses
        // five sawdust and nothing else. The rest use two sawdust plus a crop: three of apple,
        // sugar cane, rotten flesh or cactus; six of wheat, carrot, potato, saplings or leaves; or
        // a single pumpkin or melon. The names sort as strings, which is why biomass_10 and
        // biomass_11 come before biomass_2.
        Crafting.shapeless(NS, "biomass", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "hbm:powder_sawdust", "hbm:powder_sawdust", "hbm:powder_sawdust"});
        Crafting.shapeless(NS, "biomass_1", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:apple", "minecraft:apple", "minecraft:apple"});
        Crafting.shapeless(NS, "biomass_10", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:cactus", "minecraft:cactus", "minecraft:cactus"});
        Crafting.shapeless(NS, "biomass_11", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:wheat", "minecraft:wheat", "minecraft:wheat", "minecraft:wheat", "minecraft:wheat", "minecraft:wheat"});
        Crafting.shapeless(NS, "biomass_2", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:sugar_cane", "minecraft:sugar_cane", "minecraft:sugar_cane"});
        Crafting.shapeless(NS, "biomass_3", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:rotten_flesh", "minecraft:rotten_flesh", "minecraft:rotten_flesh"});
        Crafting.shapeless(NS, "biomass_4", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:carrot", "minecraft:carrot", "minecraft:carrot", "minecraft:carrot", "minecraft:carrot", "minecraft:carrot"});
        Crafting.shapeless(NS, "biomass_5", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:potato", "minecraft:potato", "minecraft:potato", "minecraft:potato", "minecraft:potato", "minecraft:potato"});
        Crafting.shapeless(NS, "biomass_6", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "#minecraft:saplings", "#minecraft:saplings", "#minecraft:saplings", "#minecraft:saplings", "#minecraft:saplings", "#minecraft:saplings"});
        Crafting.shapeless(NS, "biomass_7", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "#minecraft:leaves", "#minecraft:leaves", "#minecraft:leaves", "#minecraft:leaves", "#minecraft:leaves", "#minecraft:leaves"});
        Crafting.shapeless(NS, "biomass_8", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:pumpkin"});
        Crafting.shapeless(NS, "biomass_9", "hbm:biomass", 4, new String[]{"minecraft:sugar", "hbm:powder_sawdust", "hbm:powder_sawdust", "minecraft:melon"});
        // One block gives nine ingots, for both c4 and semtex. Neither recipe here runs the other
        // way.
        Crafting.shapeless(NS, "block_c4_1", "hbm:ingot_c4", 9, new String[]{"hbm:block_c4"});
        Crafting.shapeless(NS, "block_semtex_1", "hbm:ingot_semtex", 9, new String[]{"hbm:block_semtex"});
        Crafting.shapeless(NS, "catalyst_clay", "hbm:catalyst_clay", new String[]{"#c:dusts/iron", "minecraft:clay_ball"});
        // Each charge takes three sticks of its explosive plus one duct tape. The three recipes
        // differ only in the stick id.
        Crafting.shapeless(NS, "charge_c4", "hbm:charge_c4", new String[]{"hbm:stick_c4", "hbm:stick_c4", "hbm:stick_c4", "hbm:ducttape"});
        Crafting.shapeless(NS, "charge_dynamite", "hbm:charge_dynamite", new String[]{"hbm:stick_dynamite", "hbm:stick_dynamite", "hbm:stick_dynamite", "hbm:ducttape"});
        Crafting.shapeless(NS, "charge_semtex", "hbm:charge_semtex", new String[]{"hbm:stick_semtex", "hbm:stick_semtex", "hbm:stick_semtex", "hbm:ducttape"});
        Crafting.shapeless(NS, "cheese_quesadilla", "hbm:cheese_quesadilla", 3, new String[]{"hbm:cheese", "hbm:cheese", "minecraft:bread"});
        // Each recipe mixes two chemical dyes into two of a third. Some inputs are themselves
        // results of this group: brown uses orange, magenta uses pink and purple, and silver uses
        // gray. Changing one of those mixes therefore changes the cost of the others.
        Crafting.shapeless(NS, "chemical_dye_brown", "hbm:chemical_dye_brown", 2, new String[]{"hbm:chemical_dye_orange", "hbm:chemical_dye_black"});
        Crafting.shapeless(NS, "chemical_dye_cyan", "hbm:chemical_dye_cyan", 2, new String[]{"hbm:chemical_dye_blue", "hbm:chemical_dye_green"});
        Crafting.shapeless(NS, "chemical_dye_gray", "hbm:chemical_dye_gray", 2, new String[]{"hbm:chemical_dye_black", "hbm:chemical_dye_white"});
        Crafting.shapeless(NS, "chemical_dye_green", "hbm:chemical_dye_green", 2, new String[]{"hbm:chemical_dye_blue", "hbm:chemical_dye_yellow"});
        Crafting.shapeless(NS, "chemical_dye_lightblue", "hbm:chemical_dye_lightblue", 2, new String[]{"hbm:chemical_dye_blue", "hbm:chemical_dye_white"});
        Crafting.shapeless(NS, "chemical_dye_lime", "hbm:chemical_dye_lime", 2, new String[]{"hbm:chemical_dye_green", "hbm:chemical_dye_white"});
        Crafting.shapeless(NS, "chemical_dye_magenta", "hbm:chemical_dye_magenta", 2, new String[]{"hbm:chemical_dye_pink", "hbm:chemical_dye_purple"});
        Crafting.shapeless(NS, "chemical_dye_orange", "hbm:chemical_dye_orange", 2, new String[]{"hbm:chemical_dye_red", "hbm:chemical_dye_yellow"});
        Crafting.shapeless(NS, "chemical_dye_pink", "hbm:chemical_dye_pink", 2, new String[]{"hbm:chemical_dye_red", "hbm:chemical_dye_white"});
        Crafting.shapeless(NS, "chemical_dye_purple", "hbm:chemical_dye_purple", 2, new String[]{"hbm:chemical_dye_red", "hbm:chemical_dye_blue"});
        Crafting.shapeless(NS, "chemical_dye_silver", "hbm:chemical_dye_silver", 2, new String[]{"hbm:chemical_dye_gray", "hbm:chemical_dye_white"});
        // Four lead nuggets through the lead tag, one clay ball and one glass bottle.
        Crafting.shapeless(NS, "cladding_paint", "hbm:cladding_paint", new String[]{"#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "minecraft:clay_ball", "minecraft:glass_bottle"});
        // The result is a minecraft: item, but the recipe name is still declared under NS. One
        // clay block gives four clay balls.
        Crafting.shapeless(NS, "clay_ball", "minecraft:clay_ball", 4, new String[]{"minecraft:clay"});
        // Four stairs give three blocks back, and two slabs give one block. This stairs-and-slab
        // pair repeats below for reinforced sand and the lab tiles.
        Crafting.shapeless(NS, "cmb_brick_reinforced", "hbm:cmb_brick_reinforced", 3, new String[]{"hbm:cmb_brick_reinforced_stairs", "hbm:cmb_brick_reinforced_stairs", "hbm:cmb_brick_reinforced_stairs", "hbm:cmb_brick_reinforced_stairs"});
        Crafting.shapeless(NS, "cmb_brick_reinforced_1", "hbm:cmb_brick_reinforced", new String[]{"hbm:cmb_brick_reinforced_slab", "hbm:cmb_brick_reinforced_slab"});
        // Uses the Crafting.stack(id, count) overload for the result instead of a separate id and
        // count. Both forms appear in this file. The ext concrete colours get only this
        // stairs-to-block recipe, with no slab form.
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_bronze_from_stairs", Crafting.stack("hbm:concrete_ext_bronze", 3), new String[]{"hbm:concrete_colored_ext_stairs_bronze", "hbm:concrete_colored_ext_stairs_bronze", "hbm:concrete_colored_ext_stairs_bronze", "hbm:concrete_colored_ext_stairs_bronze"});
    }

    /**
     * Continues the name order from concrete_colored_ext_stairs_hazard through ingot_les_2:
     * concrete recovery, crayons, small device upgrades and nugget-to-ingot mixes.
     */
    private static void shapeless1() {
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_hazard_from_stairs", Crafting.stack("hbm:concrete_ext_hazard", 3), new String[]{"hbm:concrete_colored_ext_stairs_hazard", "hbm:concrete_colored_ext_stairs_hazard", "hbm:concrete_colored_ext_stairs_hazard", "hbm:concrete_colored_ext_stairs_hazard"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_indigo_from_stairs", Crafting.stack("hbm:concrete_ext_indigo", 3), new String[]{"hbm:concrete_colored_ext_stairs_indigo", "hbm:concrete_colored_ext_stairs_indigo", "hbm:concrete_colored_ext_stairs_indigo", "hbm:concrete_colored_ext_stairs_indigo"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_machine_from_stairs", Crafting.stack("hbm:concrete_ext_machine", 3), new String[]{"hbm:concrete_colored_ext_stairs_machine", "hbm:concrete_colored_ext_stairs_machine", "hbm:concrete_colored_ext_stairs_machine", "hbm:concrete_colored_ext_stairs_machine"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_machine_stripe_from_stairs", Crafting.stack("hbm:concrete_ext_machine_stripe", 3), new String[]{"hbm:concrete_colored_ext_stairs_machine_stripe", "hbm:concrete_colored_ext_stairs_machine_stripe", "hbm:concrete_colored_ext_stairs_machine_stripe", "hbm:concrete_colored_ext_stairs_machine_stripe"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_pink_from_stairs", Crafting.stack("hbm:concrete_ext_pink", 3), new String[]{"hbm:concrete_colored_ext_stairs_pink", "hbm:concrete_colored_ext_stairs_pink", "hbm:concrete_colored_ext_stairs_pink", "hbm:concrete_colored_ext_stairs_pink"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_purple_from_stairs", Crafting.stack("hbm:concrete_ext_purple", 3), new String[]{"hbm:concrete_colored_ext_stairs_purple", "hbm:concrete_colored_ext_stairs_purple", "hbm:concrete_colored_ext_stairs_purple", "hbm:concrete_colored_ext_stairs_purple"});
        Crafting.shapeless(NS, "concrete_colored_ext_stairs_sand_from_stairs", Crafting.stack("hbm:concrete_ext_sand", 3), new String[]{"hbm:concrete_colored_ext_stairs_sand", "hbm:concrete_colored_ext_stairs_sand", "hbm:concrete_colored_ext_stairs_sand", "hbm:concrete_colored_ext_stairs_sand"});
        // Each standard colour gets two recipes. The _from_slab one turns two
        // concrete_<colour>_slab into one block through Crafting.stack with no count. The
        // _from_stairs one turns four concrete_colored_stairs_<colour> into three. Both recipe
        // names start with concrete_colored_stairs_ even though the slab id does not.
        Crafting.shapeless(NS, "concrete_colored_stairs_black_from_slab", Crafting.stack("hbm:concrete_black"), new String[]{"hbm:concrete_black_slab", "hbm:concrete_black_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_black_from_stairs", Crafting.stack("hbm:concrete_black", 3), new String[]{"hbm:concrete_colored_stairs_black", "hbm:concrete_colored_stairs_black", "hbm:concrete_colored_stairs_black", "hbm:concrete_colored_stairs_black"});
        Crafting.shapeless(NS, "concrete_colored_stairs_blue_from_slab", Crafting.stack("hbm:concrete_blue"), new String[]{"hbm:concrete_blue_slab", "hbm:concrete_blue_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_blue_from_stairs", Crafting.stack("hbm:concrete_blue", 3), new String[]{"hbm:concrete_colored_stairs_blue", "hbm:concrete_colored_stairs_blue", "hbm:concrete_colored_stairs_blue", "hbm:concrete_colored_stairs_blue"});
        Crafting.shapeless(NS, "concrete_colored_stairs_brown_from_slab", Crafting.stack("hbm:concrete_brown"), new String[]{"hbm:concrete_brown_slab", "hbm:concrete_brown_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_brown_from_stairs", Crafting.stack("hbm:concrete_brown", 3), new String[]{"hbm:concrete_colored_stairs_brown", "hbm:concrete_colored_stairs_brown", "hbm:concrete_colored_stairs_brown", "hbm:concrete_colored_stairs_brown"});
        Crafting.shapeless(NS, "concrete_colored_stairs_cyan_from_slab", Crafting.stack("hbm:concrete_cyan"), new String[]{"hbm:concrete_cyan_slab", "hbm:concrete_cyan_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_cyan_from_stairs", Crafting.stack("hbm:concrete_cyan", 3), new String[]{"hbm:concrete_colored_stairs_cyan", "hbm:concrete_colored_stairs_cyan", "hbm:concrete_colored_stairs_cyan", "hbm:concrete_colored_stairs_cyan"});
        Crafting.shapeless(NS, "concrete_colored_stairs_gray_from_slab", Crafting.stack("hbm:concrete_gray"), new String[]{"hbm:concrete_gray_slab", "hbm:concrete_gray_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_gray_from_stairs", Crafting.stack("hbm:concrete_gray", 3), new String[]{"hbm:concrete_colored_stairs_gray", "hbm:concrete_colored_stairs_gray", "hbm:concrete_colored_stairs_gray", "hbm:concrete_colored_stairs_gray"});
        Crafting.shapeless(NS, "concrete_colored_stairs_green_from_slab", Crafting.stack("hbm:concrete_green"), new String[]{"hbm:concrete_green_slab", "hbm:concrete_green_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_green_from_stairs", Crafting.stack("hbm:concrete_green", 3), new String[]{"hbm:concrete_colored_stairs_green", "hbm:concrete_colored_stairs_green", "hbm:concrete_colored_stairs_green", "hbm:concrete_colored_stairs_green"});
        Crafting.shapeless(NS, "concrete_colored_stairs_light_blue_from_slab", Crafting.stack("hbm:concrete_light_blue"), new String[]{"hbm:concrete_light_blue_slab", "hbm:concrete_light_blue_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_light_blue_from_stairs", Crafting.stack("hbm:concrete_light_blue", 3), new String[]{"hbm:concrete_colored_stairs_light_blue", "hbm:concrete_colored_stairs_light_blue", "hbm:concrete_colored_stairs_light_blue", "hbm:concrete_colored_stairs_light_blue"});
        Crafting.shapeless(NS, "concrete_colored_stairs_lime_from_slab", Crafting.stack("hbm:concrete_lime"), new String[]{"hbm:concrete_lime_slab", "hbm:concrete_lime_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_lime_from_stairs", Crafting.stack("hbm:concrete_lime", 3), new String[]{"hbm:concrete_colored_stairs_lime", "hbm:concrete_colored_stairs_lime", "hbm:concrete_colored_stairs_lime", "hbm:concrete_colored_stairs_lime"});
        Crafting.shapeless(NS, "concrete_colored_stairs_magenta_from_slab", Crafting.stack("hbm:concrete_magenta"), new String[]{"hbm:concrete_magenta_slab", "hbm:concrete_magenta_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_magenta_from_stairs", Crafting.stack("hbm:concrete_magenta", 3), new String[]{"hbm:concrete_colored_stairs_magenta", "hbm:concrete_colored_stairs_magenta", "hbm:concrete_colored_stairs_magenta", "hbm:concrete_colored_stairs_magenta"});
        Crafting.shapeless(NS, "concrete_colored_stairs_orange_from_slab", Crafting.stack("hbm:concrete_orange"), new String[]{"hbm:concrete_orange_slab", "hbm:concrete_orange_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_orange_from_stairs", Crafting.stack("hbm:concrete_orange", 3), new String[]{"hbm:concrete_colored_stairs_orange", "hbm:concrete_colored_stairs_orange", "hbm:concrete_colored_stairs_orange", "hbm:concrete_colored_stairs_orange"});
        Crafting.shapeless(NS, "concrete_colored_stairs_pink_from_slab", Crafting.stack("hbm:concrete_pink"), new String[]{"hbm:concrete_pink_slab", "hbm:concrete_pink_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_pink_from_stairs", Crafting.stack("hbm:concrete_pink", 3), new String[]{"hbm:concrete_colored_stairs_pink", "hbm:concrete_colored_stairs_pink", "hbm:concrete_colored_stairs_pink", "hbm:concrete_colored_stairs_pink"});
        Crafting.shapeless(NS, "concrete_colored_stairs_purple_from_slab", Crafting.stack("hbm:concrete_purple"), new String[]{"hbm:concrete_purple_slab", "hbm:concrete_purple_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_purple_from_stairs", Crafting.stack("hbm:concrete_purple", 3), new String[]{"hbm:concrete_colored_stairs_purple", "hbm:concrete_colored_stairs_purple", "hbm:concrete_colored_stairs_purple", "hbm:concrete_colored_stairs_purple"});
        Crafting.shapeless(NS, "concrete_colored_stairs_red_from_slab", Crafting.stack("hbm:concrete_red"), new String[]{"hbm:concrete_red_slab", "hbm:concrete_red_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_red_from_stairs", Crafting.stack("hbm:concrete_red", 3), new String[]{"hbm:concrete_colored_stairs_red", "hbm:concrete_colored_stairs_red", "hbm:concrete_colored_stairs_red", "hbm:concrete_colored_stairs_red"});
        Crafting.shapeless(NS, "concrete_colored_stairs_silver_from_slab", Crafting.stack("hbm:concrete_silver"), new String[]{"hbm:concrete_silver_slab", "hbm:concrete_silver_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_silver_from_stairs", Crafting.stack("hbm:concrete_silver", 3), new String[]{"hbm:concrete_colored_stairs_silver", "hbm:concrete_colored_stairs_silver", "hbm:concrete_colored_stairs_silver", "hbm:concrete_colored_stairs_silver"});
        Crafting.shapeless(NS, "concrete_colored_stairs_white_from_slab", Crafting.stack("hbm:concrete_white"), new String[]{"hbm:concrete_white_slab", "hbm:concrete_white_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_white_from_stairs", Crafting.stack("hbm:concrete_white", 3), new String[]{"hbm:concrete_colored_stairs_white", "hbm:concrete_colored_stairs_white", "hbm:concrete_colored_stairs_white", "hbm:concrete_colored_stairs_white"});
        Crafting.shapeless(NS, "concrete_colored_stairs_yellow_from_slab", Crafting.stack("hbm:concrete_yellow"), new String[]{"hbm:concrete_yellow_slab", "hbm:concrete_yellow_slab"});
        Crafting.shapeless(NS, "concrete_colored_stairs_yellow_from_stairs", Crafting.stack("hbm:concrete_yellow", 3), new String[]{"hbm:concrete_colored_stairs_yellow", "hbm:concrete_colored_stairs_yellow", "hbm:concrete_colored_stairs_yellow", "hbm:concrete_colored_stairs_yellow"});
        // Each crayon takes one chemical dye, one item from the #c:tars tag and one paper, and
        // gives four. The sixteen colours match the chemical dye ids one to one, so adding a dye
        // colour needs a new line here too.
        Crafting.shapeless(NS, "crayon_black", "hbm:crayon_black", 4, new String[]{"hbm:chemical_dye_black", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_blue", "hbm:crayon_blue", 4, new String[]{"hbm:chemical_dye_blue", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_brown", "hbm:crayon_brown", 4, new String[]{"hbm:chemical_dye_brown", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_cyan", "hbm:crayon_cyan", 4, new String[]{"hbm:chemical_dye_cyan", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_gray", "hbm:crayon_gray", 4, new String[]{"hbm:chemical_dye_gray", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_green", "hbm:crayon_green", 4, new String[]{"hbm:chemical_dye_green", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_lightblue", "hbm:crayon_lightblue", 4, new String[]{"hbm:chemical_dye_lightblue", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_lime", "hbm:crayon_lime", 4, new String[]{"hbm:chemical_dye_lime", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_magenta", "hbm:crayon_magenta", 4, new String[]{"hbm:chemical_dye_magenta", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_orange", "hbm:crayon_orange", 4, new String[]{"hbm:chemical_dye_orange", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_pink", "hbm:crayon_pink", 4, new String[]{"hbm:chemical_dye_pink", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_purple", "hbm:crayon_purple", 4, new String[]{"hbm:chemical_dye_purple", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_red", "hbm:crayon_red", 4, new String[]{"hbm:chemical_dye_red", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_silver", "hbm:crayon_silver", 4, new String[]{"hbm:chemical_dye_silver", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_white", "hbm:crayon_white", 4, new String[]{"hbm:chemical_dye_white", "#c:tars", "minecraft:paper"});
        Crafting.shapeless(NS, "crayon_yellow", "hbm:crayon_yellow", 4, new String[]{"hbm:chemical_dye_yellow", "#c:tars", "minecraft:paper"});
        // Each decorative pipe variant turns back into the plain pipe one for one. There is no
        // reverse recipe in this file.
        Crafting.shapeless(NS, "deco_pipe_1", "hbm:deco_pipe", new String[]{"hbm:deco_pipe_rim"});
        Crafting.shapeless(NS, "deco_pipe_2", "hbm:deco_pipe", new String[]{"hbm:deco_pipe_framed"});
        Crafting.shapeless(NS, "deco_pipe_3", "hbm:deco_pipe", new String[]{"hbm:deco_pipe_quad"});
        // Both recipes give four from a rubber ingot tag, wheat and rotten flesh. The first adds
        // one sapling from the tag, and the second adds three wheat seeds instead.
        Crafting.shapeless(NS, "definitelyfood", "hbm:definitelyfood", 4, new String[]{"#c:ingots/any_rubber", "minecraft:wheat", "minecraft:rotten_flesh", "#minecraft:saplings"});
        Crafting.shapeless(NS, "definitelyfood_1", "hbm:definitelyfood", 4, new String[]{"#c:ingots/any_rubber", "minecraft:wheat", "minecraft:rotten_flesh", "minecraft:wheat_seeds", "minecraft:wheat_seeds", "minecraft:wheat_seeds"});
        // Both upgrade a plain detonator. The deadman version adds a defuser and duct tape, and
        // the multi version adds an advanced circuit.
        Crafting.shapeless(NS, "detonator_deadman", "hbm:detonator_deadman", new String[]{"hbm:detonator", "hbm:defuser", "hbm:ducttape"});
        Crafting.shapeless(NS, "detonator_multi", "hbm:detonator_multi", new String[]{"hbm:detonator", "hbm:circuit_advanced"});
        // Fence and fence post convert into each other one for one, so crafting back and forth
        // loses nothing.
        Crafting.shapeless(NS, "fence_metal_1", "hbm:fence_metal", new String[]{"hbm:fence_metal_post"});
        Crafting.shapeless(NS, "fence_metal_post", "hbm:fence_metal_post", new String[]{"hbm:fence_metal"});
        // Adds a steel ingot and a basic circuit to a paintable duct. The red cable gauge in
        // shapeless2 follows the same pattern with a coated wire.
        Crafting.shapeless(NS, "fluid_duct_gauge", "hbm:fluid_duct_gauge", new String[]{"hbm:fluid_duct_paintable", "#c:ingots/steel", "hbm:circuit_basic"});
        Crafting.shapeless(NS, "fmn", "hbm:fmn", new String[]{"#c:dusts/coal", "#c:dusts/polonium", "#c:dusts/strontium"});
        // Both start from a foundry channel: a steel plate makes the outlet, and a stone-brick tag
        // item makes the slag tap.
        Crafting.shapeless(NS, "foundry_outlet", "hbm:foundry_outlet", new String[]{"hbm:foundry_channel", "#c:plates/steel"});
        Crafting.shapeless(NS, "foundry_slagtap", "hbm:foundry_slagtap", new String[]{"hbm:foundry_channel", "#minecraft:stone_bricks"});
        Crafting.shapeless(NS, "fuse", "hbm:fuse", new String[]{"#c:plates/steel", "hbm:plate_polymer", "#c:wires/tungsten"});
        Crafting.shapeless(NS, "gneiss_chiseled", "hbm:gneiss_chiseled", new String[]{"hbm:gneiss_tile"});
        // Sulfur dust, niter dust and one carbon source give three minecraft:gunpowder. The carbon
        // source is a coal gem through #c:gems/coal, or charcoal by item id.
        Crafting.shapeless(NS, "gunpowder", "minecraft:gunpowder", 3, new String[]{"#c:dusts/sulfur", "#c:dusts/niter", "#c:gems/coal"});
        Crafting.shapeless(NS, "gunpowder_1", "minecraft:gunpowder", 3, new String[]{"#c:dusts/sulfur", "#c:dusts/niter", "minecraft:charcoal"});
        Crafting.shapeless(NS, "gunpowder_2", "minecraft:gunpowder", 3, new String[]{"#c:dusts/sulfur", "#c:dusts/niter", "#c:gems/coal"});
        Crafting.shapeless(NS, "gunpowder_3", "minecraft:gunpowder", 3, new String[]{"#c:dusts/sulfur", "#c:dusts/niter", "minecraft:charcoal"});
        // Three am241 and six am242 nuggets, nine in all, make one ingot. That keeps the 1:2 ratio
        // of the billet mixes and matches the nine nuggets per ingot that the billets conversions
        // imply.
        Crafting.shapeless(NS, "ingot_am_mix_2", "hbm:ingot_am_mix", new String[]{"#c:nuggets/am241", "#c:nuggets/am241", "#c:nuggets/am241", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242", "#c:nuggets/am242"});
        // A single fire brick gives four firebrick ingots.
        Crafting.shapeless(NS, "ingot_firebrick", "hbm:ingot_firebrick", 4, new String[]{"hbm:brick_fire"});
        // Both recipes take nine nuggets for one ingot. The hes ingot is 5 schrabidium, 2
        // neptunium and 2 beryllium, and the les ingot is 1 schrabidium, 4 neptunium and 4
        // beryllium.
        Crafting.shapeless(NS, "ingot_hes_2", "hbm:ingot_hes", new String[]{"#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        Crafting.shapeless(NS, "ingot_les_2", "hbm:ingot_les", new String[]{"#c:nuggets/schrabidium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
    }

    /**
     * Continues from ingot_schrabidium_fuel_3 through reinforced_sand_1, and holds most of the
     * powders and the whole rbmk fuel-rod group.
     */
    private static void shapeless2() {
        // Three nuggets each of schrabidium, neptunium and beryllium, nine in all, make one ingot.
        // This is the same 1:1:1 split as the schrabidium fuel billet recipes.
        Crafting.shapeless(NS, "ingot_schrabidium_fuel_3", "hbm:ingot_schrabidium_fuel", new String[]{"#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/schrabidium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "#c:nuggets/neptunium", "hbm:nugget_beryllium", "hbm:nugget_beryllium", "hbm:nugget_beryllium"});
        Crafting.shapeless(NS, "ingot_steel_dusted_10", "hbm:ingot_steel_dusted", new String[]{"#c:ingots/steel", "#c:dusts/coal"});
        // Eight launch code pieces plus an advanced circuit fill all nine slots.
        Crafting.shapeless(NS, "launch_code", "hbm:launch_code", new String[]{"hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:launch_code_piece", "hbm:circuit_advanced"});
        // Result is given as Crafting.stack with count 4: three stone and one limestone powder.
        Crafting.shapeless(NS, "lightstone", Crafting.stack("hbm:lightstone_unrefined", 4), new String[]{"minecraft:stone", "minecraft:stone", "minecraft:stone", "hbm:powder_limestone"});
        Crafting.shapeless(NS, "loops", "hbm:loops", new String[]{"hbm:flame_pony", "minecraft:wheat", "minecraft:sugar"});
        Crafting.shapeless(NS, "marshmallow", "hbm:marshmallow", new String[]{"minecraft:stick", "minecraft:sugar", "minecraft:wheat_seeds"});
        // Ipecac comes from a bottle and nether wart. The next recipe turns ipecac into med_ptsd
        // one for one, with nothing added.
        Crafting.shapeless(NS, "med_ipecac", "hbm:med_ipecac", new String[]{"minecraft:glass_bottle", "minecraft:nether_wart"});
        Crafting.shapeless(NS, "med_ptsd", "hbm:med_ptsd", new String[]{"hbm:med_ipecac"});
        Crafting.shapeless(NS, "missile_emp", "hbm:missile_emp", new String[]{"hbm:missile_assembly", "hbm:ducttape", "hbm:emp_bomb"});
        // Billet to six nuggets, the same 1:6 rate billets generates. These lines are written out
        // because the greater and lesser australium ids are not in BILLETS, which holds only plain
        // australium.
        Crafting.shapeless(NS, "nugget_australium_greater", "hbm:nugget_australium_greater", 6, new String[]{"hbm:billet_australium_greater"});
        Crafting.shapeless(NS, "nugget_australium_lesser", "hbm:nugget_australium_lesser", 6, new String[]{"hbm:billet_australium_lesser"});
        // An empty particle, a dust tag and a charged pellet. The copper and lead versions differ
        // only in the dust.
        Crafting.shapeless(NS, "particle_copper", "hbm:particle_copper", new String[]{"hbm:particle_empty", "#c:dusts/copper", "hbm:pellet_charged"});
        Crafting.shapeless(NS, "particle_lead", "hbm:particle_lead", new String[]{"hbm:particle_empty", "#c:dusts/lead", "hbm:pellet_charged"});
        Crafting.shapeless(NS, "pellet_gas", "hbm:pellet_gas", 2, new String[]{"minecraft:water_bucket", "minecraft:glowstone_dust", "#c:plates/steel"});
        // Every coloured plate metal reverts to the base plate one for one. The fourteen colours
        // listed here run one way only.
        Crafting.shapeless(NS, "platemetal_base_from_black", "hbm:platemetal_base", new String[]{"hbm:platemetal_black"});
        Crafting.shapeless(NS, "platemetal_base_from_blue", "hbm:platemetal_base", new String[]{"hbm:platemetal_blue"});
        Crafting.shapeless(NS, "platemetal_base_from_cyan", "hbm:platemetal_base", new String[]{"hbm:platemetal_cyan"});
        Crafting.shapeless(NS, "platemetal_base_from_green", "hbm:platemetal_base", new String[]{"hbm:platemetal_green"});
        Crafting.shapeless(NS, "platemetal_base_from_light_blue", "hbm:platemetal_base", new String[]{"hbm:platemetal_light_blue"});
        Crafting.shapeless(NS, "platemetal_base_from_light_gray", "hbm:platemetal_base", new String[]{"hbm:platemetal_light_gray"});
        Crafting.shapeless(NS, "platemetal_base_from_lime", "hbm:platemetal_base", new String[]{"hbm:platemetal_lime"});
        Crafting.shapeless(NS, "platemetal_base_from_magenta", "hbm:platemetal_base", new String[]{"hbm:platemetal_magenta"});
        Crafting.shapeless(NS, "platemetal_base_from_orange", "hbm:platemetal_base", new String[]{"hbm:platemetal_orange"});
        Crafting.shapeless(NS, "platemetal_base_from_pink", "hbm:platemetal_base", new String[]{"hbm:platemetal_pink"});
        Crafting.shapeless(NS, "platemetal_base_from_purple", "hbm:platemetal_base", new String[]{"hbm:platemetal_purple"});
        Crafting.shapeless(NS, "platemetal_base_from_red", "hbm:platemetal_base", new String[]{"hbm:platemetal_red"});
        Crafting.shapeless(NS, "platemetal_base_from_white", "hbm:platemetal_base", new String[]{"hbm:platemetal_white"});
        Crafting.shapeless(NS, "platemetal_base_from_yellow", "hbm:platemetal_base", new String[]{"hbm:platemetal_yellow"});
        // One limestone dust and three clay balls give four cement.
        Crafting.shapeless(NS, "powder_cement", "hbm:powder_cement", 4, new String[]{"#c:dusts/limestone", "minecraft:clay_ball", "minecraft:clay_ball", "minecraft:clay_ball"});
        Crafting.shapeless(NS, "powder_desh_ready", "hbm:powder_desh_ready", new String[]{"hbm:powder_desh_mix", "hbm:nugget_mercury", "hbm:nugget_mercury", "#c:dusts/coal"});
        // Each flux recipe takes sand from #c:sands plus one additive, and the yield depends on
        // the additive: charcoal gives 1, coal dust 2, fluorite 4, lead and sulfur together 8,
        // limestone or calcium 12, and borax 16.
        Crafting.shapeless(NS, "powder_flux", "hbm:powder_flux", new String[]{"minecraft:charcoal", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_1", "hbm:powder_flux", 2, new String[]{"#c:dusts/coal", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_2", "hbm:powder_flux", 4, new String[]{"#c:dusts/fluorite", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_3", "hbm:powder_flux", 8, new String[]{"#c:dusts/lead", "#c:dusts/sulfur", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_4", "hbm:powder_flux", 12, new String[]{"#c:dusts/limestone", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_5", "hbm:powder_flux", 12, new String[]{"#c:dusts/calcium", "#c:sands"});
        Crafting.shapeless(NS, "powder_flux_6", "hbm:powder_flux", 16, new String[]{"#c:dusts/borax", "#c:sands"});
        // Snowball, niter dust and redstone dust give four ice powder.
        Crafting.shapeless(NS, "powder_ice", "hbm:powder_ice", 4, new String[]{"minecraft:snowball", "#c:dusts/niter", "#c:dusts/redstone"});
        Crafting.shapeless(NS, "powder_meteorite_1", "hbm:powder_meteorite", 4, new String[]{"#c:dusts/iron", "#c:dusts/copper", "#c:dusts/lithium", "#c:dusts/quartz"});
        Crafting.shapeless(NS, "powder_poison", "hbm:powder_poison", 4, new String[]{"minecraft:spider_eye", "#c:dusts/redstone", "#c:gems/quartz"});
        // Feeds a chain: power powder goes into spark mix, spark mix into each rune in shapeless4,
        // and the runes into the catalysts in shapeless0. Changing this recipe changes the cost of
        // that whole chain.
        Crafting.shapeless(NS, "powder_power", "hbm:powder_power", 3, new String[]{"minecraft:glowstone_dust", "#c:dusts/diamond", "#c:dusts/magnetized_tungsten"});
        // Solid fuel and niter make semtex mix with either propellant. Cordite gives three, and
        // ballistite gives one.
        Crafting.shapeless(NS, "powder_semtex_mix", "hbm:powder_semtex_mix", 3, new String[]{"hbm:solid_fuel", "hbm:cordite", "#c:dusts/niter"});
        Crafting.shapeless(NS, "powder_semtex_mix_1", "hbm:powder_semtex_mix", new String[]{"hbm:solid_fuel", "hbm:ballistite", "#c:dusts/niter"});
        Crafting.shapeless(NS, "powder_spark_mix", "hbm:powder_spark_mix", 3, new String[]{"#c:dusts/desh", "#c:dusts/euphemium", "hbm:powder_power"});
        // Three iron dusts and one aluminium dust give four thermite.
        Crafting.shapeless(NS, "powder_thermite", "hbm:powder_thermite", 4, new String[]{"#c:dusts/iron", "#c:dusts/iron", "#c:dusts/iron", "#c:dusts/aluminium"});
        // Two coal dusts and one fluorite dust.
        Crafting.shapeless(NS, "radx", "hbm:radx", new String[]{"#c:dusts/coal", "#c:dusts/coal", "#c:dusts/fluorite"});
        // Each rbmk fuel recipe takes one empty rod plus eight copies of one input, nine in all.
        // Some inputs are fixed hbm ids and others are #c:billets tags; hea241, hea242, hen, hep,
        // hep241, heu233, heu235 and ueu use tags.
        Crafting.shapeless(NS, "rbmk_fuel_balefire", "hbm:rbmk_fuel_balefire", new String[]{"hbm:rbmk_fuel_empty", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard", "hbm:egg_balefire_shard"});
        Crafting.shapeless(NS, "rbmk_fuel_balefire_gold", "hbm:rbmk_fuel_balefire_gold", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold", "hbm:billet_balefire_gold"});
        // Starts from a filled balefire rod rather than an empty one, and adds a digamma particle.
        Crafting.shapeless(NS, "rbmk_fuel_drx", "hbm:rbmk_fuel_drx", new String[]{"hbm:rbmk_fuel_balefire", "hbm:particle_digamma"});
        Crafting.shapeless(NS, "rbmk_fuel_flashlead", "hbm:rbmk_fuel_flashlead", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead", "hbm:billet_flashlead"});
        Crafting.shapeless(NS, "rbmk_fuel_hea241", "hbm:rbmk_fuel_hea241", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241", "#c:billets/am241"});
        Crafting.shapeless(NS, "rbmk_fuel_hea242", "hbm:rbmk_fuel_hea242", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242", "#c:billets/am242"});
        Crafting.shapeless(NS, "rbmk_fuel_heaus", "hbm:rbmk_fuel_heaus", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater", "hbm:billet_australium_greater"});
        Crafting.shapeless(NS, "rbmk_fuel_hen", "hbm:rbmk_fuel_hen", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium"});
        Crafting.shapeless(NS, "rbmk_fuel_hep", "hbm:rbmk_fuel_hep", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239"});
        Crafting.shapeless(NS, "rbmk_fuel_hep241", "hbm:rbmk_fuel_hep241", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241", "#c:billets/pu241"});
        Crafting.shapeless(NS, "rbmk_fuel_hes", "hbm:rbmk_fuel_hes", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes", "hbm:billet_hes"});
        Crafting.shapeless(NS, "rbmk_fuel_heu233", "hbm:rbmk_fuel_heu233", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233", "#c:billets/u233"});
        Crafting.shapeless(NS, "rbmk_fuel_heu235", "hbm:rbmk_fuel_heu235", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235"});
        Crafting.shapeless(NS, "rbmk_fuel_lea", "hbm:rbmk_fuel_lea", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel", "hbm:billet_americium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_leaus", "hbm:rbmk_fuel_leaus", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser", "hbm:billet_australium_lesser"});
        Crafting.shapeless(NS, "rbmk_fuel_lep", "hbm:rbmk_fuel_lep", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel", "hbm:billet_plutonium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_les", "hbm:rbmk_fuel_les", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les", "hbm:billet_les"});
        Crafting.shapeless(NS, "rbmk_fuel_mea", "hbm:rbmk_fuel_mea", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix", "hbm:billet_am_mix"});
        Crafting.shapeless(NS, "rbmk_fuel_men", "hbm:rbmk_fuel_men", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel", "hbm:billet_neptunium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_mep", "hbm:rbmk_fuel_mep", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix"});
        Crafting.shapeless(NS, "rbmk_fuel_mes", "hbm:rbmk_fuel_mes", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel", "hbm:billet_schrabidium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_meu", "hbm:rbmk_fuel_meu", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel", "hbm:billet_uranium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_mox", "hbm:rbmk_fuel_mox", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel", "hbm:billet_mox_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_po210be", "hbm:rbmk_fuel_po210be", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be", "hbm:billet_po210be"});
        Crafting.shapeless(NS, "rbmk_fuel_pu238be", "hbm:rbmk_fuel_pu238be", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be", "hbm:billet_pu238be"});
        Crafting.shapeless(NS, "rbmk_fuel_ra226be", "hbm:rbmk_fuel_ra226be", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be", "hbm:billet_ra226be"});
        Crafting.shapeless(NS, "rbmk_fuel_thmeu", "hbm:rbmk_fuel_thmeu", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel"});
        Crafting.shapeless(NS, "rbmk_fuel_ueu", "hbm:rbmk_fuel_ueu", new String[]{"hbm:rbmk_fuel_empty", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium"});
        Crafting.shapeless(NS, "rbmk_fuel_uzh", "hbm:rbmk_fuel_uzh", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh", "hbm:billet_uzh"});
        Crafting.shapeless(NS, "rbmk_fuel_zfb_am_mix", "hbm:rbmk_fuel_zfb_am_mix", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix", "hbm:billet_zfb_am_mix"});
        Crafting.shapeless(NS, "rbmk_fuel_zfb_bismuth", "hbm:rbmk_fuel_zfb_bismuth", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth", "hbm:billet_zfb_bismuth"});
        Crafting.shapeless(NS, "rbmk_fuel_zfb_pu241", "hbm:rbmk_fuel_zfb_pu241", new String[]{"hbm:rbmk_fuel_empty", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241", "hbm:billet_zfb_pu241"});
        // Plain and classic red cable convert into each other one for one, in both directions.
        Crafting.shapeless(NS, "red_cable_classic", "hbm:red_cable_classic", new String[]{"hbm:red_cable"});
        Crafting.shapeless(NS, "red_cable_from_classic", "hbm:red_cable", new String[]{"hbm:red_cable_classic"});
        // Coated wire, a steel ingot and a basic circuit make the gauge.
        Crafting.shapeless(NS, "red_cable_gauge", "hbm:red_cable_gauge", new String[]{"hbm:red_wire_coated", "#c:ingots/steel", "hbm:circuit_basic"});
        // Each medium pylon, steel or wood, becomes its transformer version with a polymer plate
        // and a copper coil.
        Crafting.shapeless(NS, "red_pylon_medium_steel_transformer", "hbm:red_pylon_medium_steel_transformer", new String[]{"hbm:red_pylon_medium_steel", "hbm:plate_polymer", "hbm:coil_copper"});
        Crafting.shapeless(NS, "red_pylon_medium_wood_transformer", "hbm:red_pylon_medium_wood_transformer", new String[]{"hbm:red_pylon_medium_wood", "hbm:plate_polymer", "hbm:coil_copper"});
        // Four stairs give three blocks and two slabs give one, the same pair used for the other
        // stair blocks.
        Crafting.shapeless(NS, "reinforced_sand", "hbm:reinforced_sand", 3, new String[]{"hbm:reinforced_sand_stairs", "hbm:reinforced_sand_stairs", "hbm:reinforced_sand_stairs", "hbm:reinforced_sand_stairs"});
        Crafting.shapeless(NS, "reinforced_sand_1", "hbm:reinforced_sand", new String[]{"hbm:reinforced_sand_slab", "hbm:reinforced_sand_slab"});
    }

    /**
     * Declares fuel-rod loading and unloading plus RTG pellets, in recipe-name order from
     * rod_ac227 through rtg_fuel_strontium.
     */
    private static void shapeless3() {
        // A single rod takes one empty rod plus one billet, a dual rod two billets and a quad rod
        // four. Loading usually reads the billet through a #c:billets tag, while unloading returns
        // a fixed hbm:billet id. The unload result lists only the billets, as many as went in.
        Crafting.shapeless(NS, "rod_ac227", "hbm:rod_ac227", new String[]{"hbm:rod_empty", "#c:billets/actinium"});
        // Gives back the one actinium billet from the loaded rod. The input is tag-based, but the
        // output is always hbm:billet_actinium.
        Crafting.shapeless(NS, "rod_ac227_unload", "hbm:billet_actinium", new String[]{"hbm:rod_ac227"});
        Crafting.shapeless(NS, "rod_co", "hbm:rod_co", new String[]{"hbm:rod_empty", "#c:billets/cobalt"});
        Crafting.shapeless(NS, "rod_co60", "hbm:rod_co60", new String[]{"hbm:rod_empty", "#c:billets/co60"});
        Crafting.shapeless(NS, "rod_co60_unload", "hbm:billet_co60", new String[]{"hbm:rod_co60"});
        Crafting.shapeless(NS, "rod_co_unload", "hbm:billet_cobalt", new String[]{"hbm:rod_co"});
        Crafting.shapeless(NS, "rod_dual_ac227", "hbm:rod_dual_ac227", new String[]{"hbm:rod_dual_empty", "#c:billets/actinium", "#c:billets/actinium"});
        Crafting.shapeless(NS, "rod_dual_ac227_unload", "hbm:billet_actinium", 2, new String[]{"hbm:rod_dual_ac227"});
        Crafting.shapeless(NS, "rod_dual_co", "hbm:rod_dual_co", new String[]{"hbm:rod_dual_empty", "#c:billets/cobalt", "#c:billets/cobalt"});
        Crafting.shapeless(NS, "rod_dual_co60", "hbm:rod_dual_co60", new String[]{"hbm:rod_dual_empty", "#c:billets/co60", "#c:billets/co60"});
        Crafting.shapeless(NS, "rod_dual_co60_unload", "hbm:billet_co60", 2, new String[]{"hbm:rod_dual_co60"});
        Crafting.shapeless(NS, "rod_dual_co_unload", "hbm:billet_cobalt", 2, new String[]{"hbm:rod_dual_co"});
        // Two empty rods make an empty dual rod. rod_empty_1 splits it back into two, and
        // rod_empty_2 splits a quad into four, so rods of each size can be traded without loss.
        Crafting.shapeless(NS, "rod_dual_empty", "hbm:rod_dual_empty", new String[]{"hbm:rod_empty", "hbm:rod_empty"});
        // A dual lead rod takes one lead ingot plus three nuggets, and unloading gives twelve
        // nuggets. The single rod holds six nuggets, and the quad holds two ingots plus six
        // nuggets and unloads to 24. These totals balance if an ingot counts as nine nuggets.
        Crafting.shapeless(NS, "rod_dual_lead", "hbm:rod_dual_lead", new String[]{"hbm:rod_dual_empty", "#c:ingots/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead"});
        Crafting.shapeless(NS, "rod_dual_lead_unload", "hbm:nugget_lead", 12, new String[]{"hbm:rod_dual_lead"});
        // Lithium rods load from the #c:ingots/lithium tag and unload to hbm:lithium, one item per
        // ingot: 2 for dual and 4 for quad.
        Crafting.shapeless(NS, "rod_dual_lithium", "hbm:rod_dual_lithium", new String[]{"hbm:rod_dual_empty", "#c:ingots/lithium", "#c:ingots/lithium"});
        Crafting.shapeless(NS, "rod_dual_lithium_unload", "hbm:lithium", 2, new String[]{"hbm:rod_dual_lithium"});
        Crafting.shapeless(NS, "rod_dual_np237", "hbm:rod_dual_np237", new String[]{"hbm:rod_dual_empty", "#c:billets/neptunium", "#c:billets/neptunium"});
        Crafting.shapeless(NS, "rod_dual_np237_unload", "hbm:billet_neptunium", 2, new String[]{"hbm:rod_dual_np237"});
        Crafting.shapeless(NS, "rod_dual_pu238", "hbm:rod_dual_pu238", new String[]{"hbm:rod_dual_empty", "#c:billets/pu238", "#c:billets/pu238"});
        Crafting.shapeless(NS, "rod_dual_pu238_unload", "hbm:billet_pu238", 2, new String[]{"hbm:rod_dual_pu238"});
        Crafting.shapeless(NS, "rod_dual_pu239", "hbm:rod_dual_pu239", new String[]{"hbm:rod_dual_empty", "#c:billets/pu239", "#c:billets/pu239"});
        Crafting.shapeless(NS, "rod_dual_pu239_unload", "hbm:billet_pu239", 2, new String[]{"hbm:rod_dual_pu239"});
        Crafting.shapeless(NS, "rod_dual_ra226", "hbm:rod_dual_ra226", new String[]{"hbm:rod_dual_empty", "#c:billets/ra226", "#c:billets/ra226"});
        Crafting.shapeless(NS, "rod_dual_ra226_unload", "hbm:billet_ra226", 2, new String[]{"hbm:rod_dual_ra226"});
        // The rgp rods load and unload hbm:billet_pu_mix directly rather than through a tag.
        Crafting.shapeless(NS, "rod_dual_rgp", "hbm:rod_dual_rgp", new String[]{"hbm:rod_dual_empty", "hbm:billet_pu_mix", "hbm:billet_pu_mix"});
        Crafting.shapeless(NS, "rod_dual_rgp_unload", "hbm:billet_pu_mix", 2, new String[]{"hbm:rod_dual_rgp"});
        // Loading reads #c:billets/thorium, but unloading returns hbm:billet_th232. The single and
        // quad th232 rods follow the same split.
        Crafting.shapeless(NS, "rod_dual_th232", "hbm:rod_dual_th232", new String[]{"hbm:rod_dual_empty", "#c:billets/thorium", "#c:billets/thorium"});
        Crafting.shapeless(NS, "rod_dual_th232_unload", "hbm:billet_th232", 2, new String[]{"hbm:rod_dual_th232"});
        Crafting.shapeless(NS, "rod_dual_thf", "hbm:rod_dual_thf", new String[]{"hbm:rod_dual_empty", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel"});
        Crafting.shapeless(NS, "rod_dual_thf_unload", "hbm:billet_thorium_fuel", 2, new String[]{"hbm:rod_dual_thf"});
        Crafting.shapeless(NS, "rod_dual_u235", "hbm:rod_dual_u235", new String[]{"hbm:rod_dual_empty", "#c:billets/u235", "#c:billets/u235"});
        Crafting.shapeless(NS, "rod_dual_u235_unload", "hbm:billet_u235", 2, new String[]{"hbm:rod_dual_u235"});
        Crafting.shapeless(NS, "rod_dual_u238", "hbm:rod_dual_u238", new String[]{"hbm:rod_dual_empty", "#c:billets/u238", "#c:billets/u238"});
        Crafting.shapeless(NS, "rod_dual_u238_unload", "hbm:billet_u238", 2, new String[]{"hbm:rod_dual_u238"});
        Crafting.shapeless(NS, "rod_dual_uranium", "hbm:rod_dual_uranium", new String[]{"hbm:rod_dual_empty", "#c:billets/uranium", "#c:billets/uranium"});
        Crafting.shapeless(NS, "rod_dual_uranium_unload", "hbm:billet_uranium", 2, new String[]{"hbm:rod_dual_uranium"});
        // Waste rods take and return hbm:billet_nuclear_waste, the billet id that billets also
        // builds for nuclear_waste.
        Crafting.shapeless(NS, "rod_dual_waste", "hbm:rod_dual_waste", new String[]{"hbm:rod_dual_empty", "hbm:billet_nuclear_waste", "hbm:billet_nuclear_waste"});
        Crafting.shapeless(NS, "rod_dual_waste_unload", "hbm:billet_nuclear_waste", 2, new String[]{"hbm:rod_dual_waste"});
        Crafting.shapeless(NS, "rod_empty_1", "hbm:rod_empty", 2, new String[]{"hbm:rod_dual_empty"});
        Crafting.shapeless(NS, "rod_empty_2", "hbm:rod_empty", 4, new String[]{"hbm:rod_quad_empty"});
        // Six lead nuggets fill a single rod, and unloading returns six.
        Crafting.shapeless(NS, "rod_lead", "hbm:rod_lead", new String[]{"hbm:rod_empty", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead"});
        Crafting.shapeless(NS, "rod_lead_unload", "hbm:nugget_lead", 6, new String[]{"hbm:rod_lead"});
        Crafting.shapeless(NS, "rod_lithium", "hbm:rod_lithium", new String[]{"hbm:rod_empty", "#c:ingots/lithium"});
        Crafting.shapeless(NS, "rod_lithium_unload", "hbm:lithium", new String[]{"hbm:rod_lithium"});
        Crafting.shapeless(NS, "rod_np237", "hbm:rod_np237", new String[]{"hbm:rod_empty", "#c:billets/neptunium"});
        Crafting.shapeless(NS, "rod_np237_unload", "hbm:billet_neptunium", new String[]{"hbm:rod_np237"});
        Crafting.shapeless(NS, "rod_pu238", "hbm:rod_pu238", new String[]{"hbm:rod_empty", "#c:billets/pu238"});
        Crafting.shapeless(NS, "rod_pu238_unload", "hbm:billet_pu238", new String[]{"hbm:rod_pu238"});
        Crafting.shapeless(NS, "rod_pu239", "hbm:rod_pu239", new String[]{"hbm:rod_empty", "#c:billets/pu239"});
        Crafting.shapeless(NS, "rod_pu239_unload", "hbm:billet_pu239", new String[]{"hbm:rod_pu239"});
        Crafting.shapeless(NS, "rod_quad_ac227", "hbm:rod_quad_ac227", new String[]{"hbm:rod_quad_empty", "#c:billets/actinium", "#c:billets/actinium", "#c:billets/actinium", "#c:billets/actinium"});
        Crafting.shapeless(NS, "rod_quad_ac227_unload", "hbm:billet_actinium", 4, new String[]{"hbm:rod_quad_ac227"});
        Crafting.shapeless(NS, "rod_quad_co", "hbm:rod_quad_co", new String[]{"hbm:rod_quad_empty", "#c:billets/cobalt", "#c:billets/cobalt", "#c:billets/cobalt", "#c:billets/cobalt"});
        Crafting.shapeless(NS, "rod_quad_co60", "hbm:rod_quad_co60", new String[]{"hbm:rod_quad_empty", "#c:billets/co60", "#c:billets/co60", "#c:billets/co60", "#c:billets/co60"});
        Crafting.shapeless(NS, "rod_quad_co60_unload", "hbm:billet_co60", 4, new String[]{"hbm:rod_quad_co60"});
        Crafting.shapeless(NS, "rod_quad_co_unload", "hbm:billet_cobalt", 4, new String[]{"hbm:rod_quad_co"});
        // An empty quad rod is made either from four single empty rods or from two empty dual
        // rods.
        Crafting.shapeless(NS, "rod_quad_empty", "hbm:rod_quad_empty", new String[]{"hbm:rod_empty", "hbm:rod_empty", "hbm:rod_empty", "hbm:rod_empty"});
        Crafting.shapeless(NS, "rod_quad_empty_1", "hbm:rod_quad_empty", new String[]{"hbm:rod_dual_empty", "hbm:rod_dual_empty"});
        Crafting.shapeless(NS, "rod_quad_lead", "hbm:rod_quad_lead", new String[]{"hbm:rod_quad_empty", "#c:ingots/lead", "#c:ingots/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead", "#c:nuggets/lead"});
        Crafting.shapeless(NS, "rod_quad_lead_unload", "hbm:nugget_lead", 24, new String[]{"hbm:rod_quad_lead"});
        Crafting.shapeless(NS, "rod_quad_lithium", "hbm:rod_quad_lithium", new String[]{"hbm:rod_quad_empty", "#c:ingots/lithium", "#c:ingots/lithium", "#c:ingots/lithium", "#c:ingots/lithium"});
        Crafting.shapeless(NS, "rod_quad_lithium_unload", "hbm:lithium", 4, new String[]{"hbm:rod_quad_lithium"});
        Crafting.shapeless(NS, "rod_quad_np237", "hbm:rod_quad_np237", new String[]{"hbm:rod_quad_empty", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium", "#c:billets/neptunium"});
        Crafting.shapeless(NS, "rod_quad_np237_unload", "hbm:billet_neptunium", 4, new String[]{"hbm:rod_quad_np237"});
        Crafting.shapeless(NS, "rod_quad_pu238", "hbm:rod_quad_pu238", new String[]{"hbm:rod_quad_empty", "#c:billets/pu238", "#c:billets/pu238", "#c:billets/pu238", "#c:billets/pu238"});
        Crafting.shapeless(NS, "rod_quad_pu238_unload", "hbm:billet_pu238", 4, new String[]{"hbm:rod_quad_pu238"});
        Crafting.shapeless(NS, "rod_quad_pu239", "hbm:rod_quad_pu239", new String[]{"hbm:rod_quad_empty", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239", "#c:billets/pu239"});
        Crafting.shapeless(NS, "rod_quad_pu239_unload", "hbm:billet_pu239", 4, new String[]{"hbm:rod_quad_pu239"});
        Crafting.shapeless(NS, "rod_quad_ra226", "hbm:rod_quad_ra226", new String[]{"hbm:rod_quad_empty", "#c:billets/ra226", "#c:billets/ra226", "#c:billets/ra226", "#c:billets/ra226"});
        Crafting.shapeless(NS, "rod_quad_ra226_unload", "hbm:billet_ra226", 4, new String[]{"hbm:rod_quad_ra226"});
        Crafting.shapeless(NS, "rod_quad_rgp", "hbm:rod_quad_rgp", new String[]{"hbm:rod_quad_empty", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix", "hbm:billet_pu_mix"});
        Crafting.shapeless(NS, "rod_quad_rgp_unload", "hbm:billet_pu_mix", 4, new String[]{"hbm:rod_quad_rgp"});
        Crafting.shapeless(NS, "rod_quad_th232", "hbm:rod_quad_th232", new String[]{"hbm:rod_quad_empty", "#c:billets/thorium", "#c:billets/thorium", "#c:billets/thorium", "#c:billets/thorium"});
        Crafting.shapeless(NS, "rod_quad_th232_unload", "hbm:billet_th232", 4, new String[]{"hbm:rod_quad_th232"});
        Crafting.shapeless(NS, "rod_quad_thf", "hbm:rod_quad_thf", new String[]{"hbm:rod_quad_empty", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel", "hbm:billet_thorium_fuel"});
        Crafting.shapeless(NS, "rod_quad_thf_unload", "hbm:billet_thorium_fuel", 4, new String[]{"hbm:rod_quad_thf"});
        Crafting.shapeless(NS, "rod_quad_u235", "hbm:rod_quad_u235", new String[]{"hbm:rod_quad_empty", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235", "#c:billets/u235"});
        Crafting.shapeless(NS, "rod_quad_u235_unload", "hbm:billet_u235", 4, new String[]{"hbm:rod_quad_u235"});
        Crafting.shapeless(NS, "rod_quad_u238", "hbm:rod_quad_u238", new String[]{"hbm:rod_quad_empty", "#c:billets/u238", "#c:billets/u238", "#c:billets/u238", "#c:billets/u238"});
        Crafting.shapeless(NS, "rod_quad_u238_unload", "hbm:billet_u238", 4, new String[]{"hbm:rod_quad_u238"});
        Crafting.shapeless(NS, "rod_quad_uranium", "hbm:rod_quad_uranium", new String[]{"hbm:rod_quad_empty", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium", "#c:billets/uranium"});
        Crafting.shapeless(NS, "rod_quad_uranium_unload", "hbm:billet_uranium", 4, new String[]{"hbm:rod_quad_uranium"});
        Crafting.shapeless(NS, "rod_quad_waste", "hbm:rod_quad_waste", new String[]{"hbm:rod_quad_empty", "hbm:billet_nuclear_waste", "hbm:billet_nuclear_waste", "hbm:billet_nuclear_waste", "hbm:billet_nuclear_waste"});
        Crafting.shapeless(NS, "rod_quad_waste_unload", "hbm:billet_nuclear_waste", 4, new String[]{"hbm:rod_quad_waste"});
        Crafting.shapeless(NS, "rod_ra226", "hbm:rod_ra226", new String[]{"hbm:rod_empty", "#c:billets/ra226"});
        Crafting.shapeless(NS, "rod_ra226_unload", "hbm:billet_ra226", new String[]{"hbm:rod_ra226"});
        Crafting.shapeless(NS, "rod_rgp", "hbm:rod_rgp", new String[]{"hbm:rod_empty", "hbm:billet_pu_mix"});
        Crafting.shapeless(NS, "rod_rgp_unload", "hbm:billet_pu_mix", new String[]{"hbm:rod_rgp"});
        Crafting.shapeless(NS, "rod_th232", "hbm:rod_th232", new String[]{"hbm:rod_empty", "#c:billets/thorium"});
        Crafting.shapeless(NS, "rod_th232_unload", "hbm:billet_th232", new String[]{"hbm:rod_th232"});
        Crafting.shapeless(NS, "rod_thf", "hbm:rod_thf", new String[]{"hbm:rod_empty", "hbm:billet_thorium_fuel"});
        Crafting.shapeless(NS, "rod_thf_unload", "hbm:billet_thorium_fuel", new String[]{"hbm:rod_thf"});
        Crafting.shapeless(NS, "rod_u235", "hbm:rod_u235", new String[]{"hbm:rod_empty", "#c:billets/u235"});
        Crafting.shapeless(NS, "rod_u235_unload", "hbm:billet_u235", new String[]{"hbm:rod_u235"});
        Crafting.shapeless(NS, "rod_u238", "hbm:rod_u238", new String[]{"hbm:rod_empty", "#c:billets/u238"});
        Crafting.shapeless(NS, "rod_u238_unload", "hbm:billet_u238", new String[]{"hbm:rod_u238"});
        Crafting.shapeless(NS, "rod_uranium", "hbm:rod_uranium", new String[]{"hbm:rod_empty", "#c:billets/uranium"});
        Crafting.shapeless(NS, "rod_uranium_unload", "hbm:billet_uranium", new String[]{"hbm:rod_uranium"});
        Crafting.shapeless(NS, "rod_waste", "hbm:rod_waste", new String[]{"hbm:rod_empty", "hbm:billet_nuclear_waste"});
        Crafting.shapeless(NS, "rod_waste_unload", "hbm:billet_nuclear_waste", new String[]{"hbm:rod_waste"});
        // Each RTG pellet takes three billets of one isotope plus an iron plate. The pu238
        // recipe's result is hbm:pellet_rtg, with no suffix, unlike the others.
        Crafting.shapeless(NS, "rtg_fuel_actinium", "hbm:pellet_rtg_actinium", new String[]{"hbm:billet_actinium", "hbm:billet_actinium", "hbm:billet_actinium", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_americium", "hbm:pellet_rtg_americium", new String[]{"hbm:billet_am241", "hbm:billet_am241", "hbm:billet_am241", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_cobalt", "hbm:pellet_rtg_cobalt", new String[]{"hbm:billet_co60", "hbm:billet_co60", "hbm:billet_co60", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_gold", "hbm:pellet_rtg_gold", new String[]{"hbm:billet_au198", "hbm:billet_au198", "hbm:billet_au198", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_lead", "hbm:pellet_rtg_lead", new String[]{"hbm:billet_pb209", "hbm:billet_pb209", "hbm:billet_pb209", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_polonium", "hbm:pellet_rtg_polonium", new String[]{"hbm:billet_polonium", "hbm:billet_polonium", "hbm:billet_polonium", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_pu238", "hbm:pellet_rtg", new String[]{"hbm:billet_pu238", "hbm:billet_pu238", "hbm:billet_pu238", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_radium", "hbm:pellet_rtg_radium", new String[]{"hbm:billet_ra226", "hbm:billet_ra226", "hbm:billet_ra226", "#c:plates/iron"});
        Crafting.shapeless(NS, "rtg_fuel_strontium", "hbm:pellet_rtg_strontium", new String[]{"hbm:billet_sr90", "hbm:billet_sr90", "hbm:billet_sr90", "#c:plates/iron"});
    }

    /**
     * Declares the last recipes by name order, rtg_fuel_weak through waste_trinitite_red: RTG
     * recovery, runes, sands and decorative blocks.
     */
    private static void shapeless4() {
        // Mixes two u238 billets with one pu238 billet instead of three of one isotope.
        Crafting.shapeless(NS, "rtg_fuel_weak", "hbm:pellet_rtg_weak", new String[]{"hbm:billet_u238", "hbm:billet_u238", "hbm:billet_pu238", "#c:plates/iron"});
        // Each depleted pellet turns back into a fixed amount: 3 billets of bismuth, neptunium or
        // zirconium, 2 lead ingots, or 2 mercury nuggets.
        Crafting.shapeless(NS, "rtg_recover_bismuth", "hbm:billet_bismuth", 3, new String[]{"hbm:pellet_rtg_depleted_bismuth"});
        Crafting.shapeless(NS, "rtg_recover_lead", "hbm:ingot_lead", 2, new String[]{"hbm:pellet_rtg_depleted_lead"});
        Crafting.shapeless(NS, "rtg_recover_mercury", "hbm:nugget_mercury", 2, new String[]{"hbm:pellet_rtg_depleted_mercury"});
        Crafting.shapeless(NS, "rtg_recover_neptunium", "hbm:billet_neptunium", 3, new String[]{"hbm:pellet_rtg_depleted_neptunium"});
        Crafting.shapeless(NS, "rtg_recover_zirconium", "hbm:billet_zirconium", 3, new String[]{"hbm:pellet_rtg_depleted_zirconium"});
        // Each rune takes a blank rune, spark mix and one item that differs per rune. These five
        // runes are exactly the ones the catalyst recipes in shapeless0 use.
        Crafting.shapeless(NS, "rune_dagaz", "hbm:rune_dagaz", new String[]{"hbm:rune_blank", "hbm:powder_spark_mix", "hbm:singularity"});
        Crafting.shapeless(NS, "rune_hagalaz", "hbm:rune_hagalaz", new String[]{"hbm:rune_blank", "hbm:powder_spark_mix", "hbm:singularity_super_heated"});
        Crafting.shapeless(NS, "rune_isa", "hbm:rune_isa", new String[]{"hbm:rune_blank", "hbm:powder_spark_mix", "hbm:singularity_counter_resonant"});
        Crafting.shapeless(NS, "rune_jera", "hbm:rune_jera", new String[]{"hbm:rune_blank", "hbm:powder_spark_mix", "hbm:singularity_spark"});
        Crafting.shapeless(NS, "rune_thurisaz", "hbm:rune_thurisaz", new String[]{"hbm:rune_blank", "hbm:powder_spark_mix", "hbm:black_hole"});
        // Eight sands from #c:sands plus one dust give eight of the treated sand, for boron, lead,
        // polonium and uranium. Quartz sand differs: two sands and two quartz dusts give one.
        Crafting.shapeless(NS, "sand_boron", "hbm:sand_boron", 8, new String[]{"#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:dusts/boron"});
        Crafting.shapeless(NS, "sand_lead", "hbm:sand_lead", 8, new String[]{"#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:dusts/lead"});
        Crafting.shapeless(NS, "sand_polonium", "hbm:sand_polonium", 8, new String[]{"#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:dusts/polonium"});
        Crafting.shapeless(NS, "sand_quartz", "hbm:sand_quartz", new String[]{"#c:sands", "#c:sands", "#c:dusts/quartz", "#c:dusts/quartz"});
        Crafting.shapeless(NS, "sand_uranium", "hbm:sand_uranium", 8, new String[]{"#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:sands", "#c:dusts/uranium"});
        // A polymer plate and three sands give four sandbags.
        Crafting.shapeless(NS, "sandbags", "hbm:sandbags", 4, new String[]{"hbm:plate_polymer", "#c:sands", "#c:sands", "#c:sands"});
        // Three presto fuels plus a binding item: a dynamite ball for the plain triplet, or a c4
        // ingot for the bf triplet.
        Crafting.shapeless(NS, "solid_fuel_presto_triplet", "hbm:solid_fuel_presto_triplet", new String[]{"hbm:solid_fuel_presto", "hbm:solid_fuel_presto", "hbm:solid_fuel_presto", "hbm:ball_dynamite"});
        Crafting.shapeless(NS, "solid_fuel_presto_triplet_bf", "hbm:solid_fuel_presto_triplet_bf", new String[]{"hbm:solid_fuel_presto_bf", "hbm:solid_fuel_presto_bf", "hbm:solid_fuel_presto_bf", "hbm:ingot_c4"});
        // Two steel walls make a corner piece.
        Crafting.shapeless(NS, "steel_corner", "hbm:steel_corner", new String[]{"hbm:steel_wall", "hbm:steel_wall"});
        // Three small nitra plus an empty metal syringe give one stimpak.
        Crafting.shapeless(NS, "syringe_metal_stimpak_1", "hbm:syringe_metal_stimpak", new String[]{"hbm:nitra_small", "hbm:nitra_small", "hbm:nitra_small", "hbm:syringe_metal_empty"});
        // Any item in the #c:dyes/yellow tag paints a waste block.
        Crafting.shapeless(NS, "terrain_block_waste_painted", "hbm:block_waste_painted", new String[]{"#c:dyes/yellow", "hbm:block_waste"});
        // Three string make one rope.
        Crafting.shapeless(NS, "terrain_plant_item_rope", "hbm:plant_item_rope", new String[]{"minecraft:string", "minecraft:string", "minecraft:string"});
        Crafting.shapeless(NS, "terrain_radaway_strong_mush", "hbm:radaway_strong", new String[]{"hbm:radaway", "hbm:mush"});
        // The plain, broken and cracked lab tiles each get the stairs-and-slab recovery pair: four
        // stairs to three blocks, and two slabs to one.
        Crafting.shapeless(NS, "tile_lab", "hbm:tile_lab", 3, new String[]{"hbm:tile_lab_stairs", "hbm:tile_lab_stairs", "hbm:tile_lab_stairs", "hbm:tile_lab_stairs"});
        Crafting.shapeless(NS, "tile_lab_1", "hbm:tile_lab", new String[]{"hbm:tile_lab_slab", "hbm:tile_lab_slab"});
        Crafting.shapeless(NS, "tile_lab_broken", "hbm:tile_lab_broken", 3, new String[]{"hbm:tile_lab_broken_stairs", "hbm:tile_lab_broken_stairs", "hbm:tile_lab_broken_stairs", "hbm:tile_lab_broken_stairs"});
        Crafting.shapeless(NS, "tile_lab_broken_1", "hbm:tile_lab_broken", new String[]{"hbm:tile_lab_broken_slab", "hbm:tile_lab_broken_slab"});
        Crafting.shapeless(NS, "tile_lab_cracked", "hbm:tile_lab_cracked", 3, new String[]{"hbm:tile_lab_cracked_stairs", "hbm:tile_lab_cracked_stairs", "hbm:tile_lab_cracked_stairs", "hbm:tile_lab_cracked_stairs"});
        Crafting.shapeless(NS, "tile_lab_cracked_1", "hbm:tile_lab_cracked", new String[]{"hbm:tile_lab_cracked_slab", "hbm:tile_lab_cracked_slab"});
        // Any wooden trapdoor from the tag plus a steel ingot.
        Crafting.shapeless(NS, "trapdoor_steel", "hbm:trapdoor_steel", new String[]{"#minecraft:wooden_trapdoors", "#c:ingots/steel"});
        Crafting.shapeless(NS, "vinyl_tile_large_1", "hbm:vinyl_tile_large", new String[]{"hbm:vinyl_tile_small"});
        // Trinitite with plain sand gives waste_trinitite, and with red sand gives the red
        // variant.
        Crafting.shapeless(NS, "waste_trinitite", "hbm:waste_trinitite", new String[]{"minecraft:sand", "hbm:trinitite"});
        Crafting.shapeless(NS, "waste_trinitite_red", "hbm:waste_trinitite_red", new String[]{"minecraft:red_sand", "hbm:trinitite"});
    }
}
