/*
 * declare runs six builders in a fixed order. Each builder writes recipes as short strings of the
 * form "id*count" and turns them into JSON through input, spec, id and count. row then passes each
 * object to Data.declare at data/hbm/<table>/<id>.json. Each builder makes its own file ids out of
 * the path parts of its items, so the ids follow from the items a row names.
 */
package com.selnera.inventory.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.golem.core.dejson.Data;

/**
 * The machine recipe rows the flat version's machines held in code (its centrifuge table, its
 * shredder, press, anvil and cyclotron recipes and its electrolyser's fluid recipes), declared at
 * bootstrap into the library's generated pack as {@code data/hbm/<table>/<row>.json} in the form each
 * table's codec reads. A data pack adds rows beside them or replaces one under the same id. Rows naming
 * an item or fluid the program does not register are left out.
 */
public final class RecipeTableDeclarations {

    private RecipeTableDeclarations() {}

    /** The ingot names X whose {@code hbm:ingot_X} the flat shredder grinds into {@code hbm:powder_X}. */
    private static final String INGOT_POWDERS = "actinium aluminium asbestos astatine au198 australium bakelite beryllium bismuth boron "
            + "bromine cadmium caesium calcium cdalloy cerium co60 cobalt combine_steel daffergon desh dineutronium dura_steel euphemium "
            + "i131 iodine lanthanium lead magnetized_tungsten meteorite neptunium niobium osmiridium pb209 plutonium polonium polymer "
            + "ra226 red_copper reiium schrabidate schrabidium sr90 steel tantalium tcalloy tennessine titanium tungsten unobtainium "
            + "uranium verticium weidanium zirconium";

    /**
     * Each call adds files for its own table only.
     */
    public static void declare() {
        centrifuge();
        shredder();
        press();
        anvil();
        cyclotron();
        electrolyser();
    }

    /** Each ore spun into four stacks. */
    private static void centrifuge() {
        // Each ore and its deepslate form get the same four outputs, in two rows with separate
        // file ids.
        for (String ore : new String[] {"minecraft:iron_ore", "minecraft:deepslate_iron_ore"})
            centrifuge(ore, "hbm:powder_iron", "hbm:powder_iron", "hbm:powder_iron", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:gold_ore", "minecraft:deepslate_gold_ore"})
            centrifuge(ore, "hbm:powder_gold", "hbm:powder_gold", "hbm:powder_gold", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:copper_ore", "minecraft:deepslate_copper_ore"})
            centrifuge(ore, "hbm:powder_copper", "hbm:powder_copper", "hbm:powder_gold", "minecraft:gravel");
        centrifuge("hbm:ore_titanium", "hbm:powder_titanium", "hbm:powder_titanium", "hbm:powder_iron", "minecraft:gravel");
        centrifuge("hbm:ore_uranium", "hbm:powder_uranium", "hbm:powder_uranium", "hbm:nugget_ra226", "minecraft:gravel");
        centrifuge("hbm:ore_tungsten", "hbm:powder_tungsten", "hbm:powder_tungsten", "hbm:powder_iron", "minecraft:gravel");
        // "hbm:chunk_ore_cryolite*2" becomes the object {"id": "hbm:chunk_ore_cryolite", "count":
        // 2}, while a count of one stays a bare string.
        centrifuge("hbm:ore_aluminium", "hbm:chunk_ore_cryolite*2", "hbm:powder_titanium", "hbm:powder_iron", "minecraft:gravel");
        centrifuge("hbm:ore_lead", "hbm:powder_lead", "hbm:powder_lead", "hbm:powder_gold", "minecraft:gravel");
        centrifuge("hbm:ore_thorium", "hbm:powder_thorium", "hbm:powder_thorium", "hbm:powder_uranium", "minecraft:gravel");
        centrifuge("hbm:ore_beryllium", "hbm:powder_beryllium", "hbm:powder_beryllium", "hbm:powder_emerald", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:diamond_ore", "minecraft:deepslate_diamond_ore"})
            centrifuge(ore, "hbm:powder_diamond", "hbm:powder_diamond", "hbm:powder_diamond", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:emerald_ore", "minecraft:deepslate_emerald_ore"})
            centrifuge(ore, "hbm:powder_emerald", "hbm:powder_emerald", "hbm:powder_emerald", "minecraft:gravel");
        centrifuge("hbm:ore_lignite", "hbm:powder_lignite*2", "hbm:powder_lignite*2", "hbm:powder_lignite*2", "minecraft:gravel");
        centrifuge("hbm:ore_fluorite", "hbm:fluorite*3", "hbm:fluorite*3", "hbm:gem_sodalite", "minecraft:gravel");
        centrifuge("hbm:ore_schrabidium", "hbm:powder_schrabidium", "hbm:powder_schrabidium", "hbm:nugget_solinium", "minecraft:gravel");
        // Unlike the other ores, the last output here is netherrack, not gravel.
        centrifuge("minecraft:nether_quartz_ore", "hbm:powder_quartz", "hbm:powder_quartz", "hbm:powder_lithium_tiny", "minecraft:netherrack");
        for (String ore : new String[] {"minecraft:redstone_ore", "minecraft:deepslate_redstone_ore"})
            centrifuge(ore, "minecraft:redstone*3", "minecraft:redstone*3", "hbm:nugget_mercury", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:lapis_ore", "minecraft:deepslate_lapis_ore"})
            centrifuge(ore, "hbm:powder_lapis*6", "hbm:powder_cobalt_tiny", "hbm:gem_sodalite", "minecraft:gravel");
        for (String ore : new String[] {"minecraft:coal_ore", "minecraft:deepslate_coal_ore"})
            centrifuge(ore, "hbm:powder_coal*2", "hbm:powder_coal*2", "hbm:powder_coal*2", "minecraft:gravel");
    }

    /**
     * The file id is the input's path: "minecraft:iron_ore" is written to
     * centrifuge/iron_ore.json. Outputs keep the order they are given in.
     */
    private static void centrifuge(String input, String... outputs) {
        JsonObject row = new JsonObject();
        row.add("input", input(input));
        JsonArray out = new JsonArray();
        for (String output : outputs) out.add(spec(output));
        row.add("outputs", out);
        row("centrifuge", input, row);
    }

    /** Logs ground to sawdust, ingots to their powder, then the rest one by one. */
    private static void shredder() {
        // A tag input keeps its "#" in the ingredient, but its file id is "logs", because path
        // cuts at the first colon.
        shredder("#minecraft:logs", "hbm:powder_sawdust*4");
        shredder("minecraft:iron_ingot", "hbm:powder_iron");
        shredder("hbm:ingot_th232", "hbm:powder_thorium");
        shredder("minecraft:gold_ingot", "hbm:powder_gold");
        shredder("minecraft:copper_ingot", "hbm:powder_copper");
        // The names are split on single spaces. Each name X gives a row from hbm:ingot_X to
        // hbm:powder_X, so "steel" writes shredder/ingot_steel.json.
        for (String name : INGOT_POWDERS.split(" ")) shredder("hbm:ingot_" + name, "hbm:powder_" + name);
        for (String ore : new String[] {"minecraft:iron_ore", "minecraft:deepslate_iron_ore"}) shredder(ore, "hbm:powder_iron*2");
        for (String ore : new String[] {"minecraft:gold_ore", "minecraft:deepslate_gold_ore", "minecraft:nether_gold_ore"})
            shredder(ore, "hbm:powder_gold*2");
        for (String ore : new String[] {"minecraft:copper_ore", "minecraft:deepslate_copper_ore"}) shredder(ore, "hbm:powder_copper*2");
        for (String name : new String[] {"titanium", "tungsten", "aluminium", "lead", "thorium", "beryllium", "asbestos", "uranium"})
            shredder("hbm:ore_" + name, "hbm:powder_" + name + "*2");
        for (String coal : new String[] {"minecraft:coal", "minecraft:coal_ore", "minecraft:deepslate_coal_ore"})
            shredder(coal, "hbm:powder_coal*2");
        shredder("minecraft:quartz", "hbm:powder_quartz");
        shredder("minecraft:nether_quartz_ore", "hbm:powder_quartz*2");
        shredder("minecraft:glowstone", "minecraft:glowstone_dust*4");
        shredder("minecraft:quartz_block", "hbm:powder_quartz*4");
        // Each of the three stones gets its own row, all giving one gravel.
        for (String stone : new String[] {"minecraft:stone", "minecraft:cobblestone", "minecraft:stone_bricks"}) shredder(stone, "minecraft:gravel");
        shredder("minecraft:gravel", "minecraft:sand");
        shredder("minecraft:bricks", "minecraft:clay_ball*4");
        shredder("minecraft:clay", "minecraft:clay_ball*4");
        shredder("minecraft:brick", "minecraft:clay_ball");
        shredder("minecraft:sandstone", "minecraft:sand*4");
        shredder("minecraft:tnt", "minecraft:gunpowder*5");
        shredder("minecraft:sugar_cane", "minecraft:sugar*3");
        shredder("minecraft:apple", "minecraft:sugar");
        shredder("minecraft:carrot", "minecraft:sugar");
    }

    /**
     * Each shredder row has exactly one output, written as a spec.
     */
    private static void shredder(String input, String output) {
        JsonObject row = new JsonObject();
        row.add("input", input(input));
        row.add("output", spec(output));
        row("shredder", input, row);
    }

    /** Ingots pressed into plates on a plate stamp, powders and biomass pressed on a flat one. */
    private static void press() {
        // Each pair is an ingot id and the plate it presses into.
        String[][] plates = {{"minecraft:iron_ingot", "hbm:plate_iron"}, {"minecraft:gold_ingot", "hbm:plate_gold"},
                {"hbm:ingot_titanium", "hbm:plate_titanium"}, {"hbm:ingot_aluminium", "hbm:plate_aluminium"},
                {"hbm:ingot_lead", "hbm:plate_lead"}, {"hbm:ingot_steel", "hbm:plate_steel"}, {"minecraft:copper_ingot", "hbm:plate_copper"}};
        // All seven pairs use the "plate" stamp.
        for (String[] plate : plates) press("plate", plate[0], plate[1]);
        press("flat", "hbm:powder_coal", "minecraft:coal");
        press("flat", "hbm:powder_quartz", "minecraft:quartz");
        press("flat", "hbm:biomass", "hbm:biomass_compressed");
    }

    private static void press(String stamp, String input, String output) {
        JsonObject row = new JsonObject();
        row.addProperty("stamp", stamp);
        row.add("input", input(input));
        row.add("output", spec(output));
        // The id joins stamp and input path, as in "plate_iron_ingot", so the same input can have
        // one row per stamp.
        row("press", stamp + "_" + path(input), row);
    }

    /**
     * Smithing: an iron or lead anvil and ten ingots make the anvil of that metal, copper and aluminium
     * make gunmetal, two like ingots a plate; either way round. Construction: the flat anvil's builds.
     */
    private static void anvil() {
        // Each pair is the ingot material and the anvil suffix; only dineutronium differs, giving
        // anvil_dnt.
        String[][] anvils = {{"steel", "steel"}, {"desh", "desh"}, {"saturnite", "saturnite"}, {"ferrouranium", "ferrouranium"},
                {"bismuth_bronze", "bismuth_bronze"}, {"arsenic_bronze", "arsenic_bronze"}, {"schrabidate", "schrabidate"},
                {"dineutronium", "dnt"}, {"osmiridium", "osmiridium"}};
        // Both base anvils are combined with all nine metals, which makes 18 rows. The id of the
        // iron-steel row is "anvil_iron_ingot_steel", because id() strips "*10" before path is
        // taken.
        for (String base : new String[] {"hbm:anvil_iron", "hbm:anvil_lead"})
            for (String[] anvil : anvils) smithing("hbm:anvil_" + anvil[1], base, "hbm:ingot_" + anvil[0] + "*10", 1);
        smithing("hbm:ingot_gunmetal", "minecraft:copper_ingot", "hbm:ingot_aluminium", 1);
        String[][] plates = {{"minecraft:iron_ingot", "iron"}, {"minecraft:gold_ingot", "gold"}, {"hbm:ingot_titanium", "titanium"},
                {"hbm:ingot_aluminium", "aluminium"}, {"hbm:ingot_steel", "steel"}, {"hbm:ingot_lead", "lead"}, {"minecraft:copper_ingot", "copper"}};
        // Both sides are the same ingot, at tier 3, so the iron row's id is
        // "iron_ingot_iron_ingot".
        for (String[] plate : plates) smithing("hbm:plate_" + plate[1], plate[0], plate[0], 3);

        // The output count goes into an explicit id/count object, and the file id is the output
        // path: "hbm:motor*2" writes anvil_construction/motor.json.
        construction(1, "hbm:motor*2", "hbm:coil_copper*2", "hbm:coil_copper_torus");
        construction(1, "hbm:coil_copper_torus", "hbm:coil_copper*2");
        construction(1, "hbm:coil_gold_torus", "hbm:coil_gold*2");
        construction(1, "hbm:machine_blast_furnace", "minecraft:stone_bricks*4", "hbm:ingot_firebrick*32", "hbm:plate_copper*8");
        construction(2, "hbm:heater_firebox", "minecraft:furnace", "hbm:plate_steel*8", "minecraft:copper_ingot*8");
        construction(2, "hbm:heater_oven", "hbm:ingot_firebrick*16", "hbm:plate_steel*4", "minecraft:copper_ingot*8");
        construction(2, "hbm:machine_ashpit", "minecraft:stone*8", "hbm:plate_steel*2", "minecraft:iron_ingot*4");
        construction(2, "hbm:heater_oilburner", "hbm:tank_steel*4", "hbm:pipe_steel*3", "hbm:ingot_titanium*12", "minecraft:copper_ingot*8");
        construction(2, "hbm:machine_rotary_furnace", "minecraft:stone_bricks*8", "hbm:ingot_firebrick*16", "minecraft:iron_ingot*4",
                "hbm:plate_copper*8");
        construction(2, "hbm:machine_stirling", "#minecraft:planks*16", "hbm:plate_steel*6", "minecraft:copper_ingot*8", "hbm:coil_copper*4",
                "hbm:gear_large");
        construction(2, "hbm:machine_stirling_steel", "hbm:plate_steel*16", "hbm:ingot_beryllium*6", "minecraft:copper_ingot*4",
                "hbm:coil_gold*8", "hbm:gear_large");
        construction(2, "hbm:machine_sawmill", "#minecraft:planks*16", "hbm:plate_steel*6", "minecraft:copper_ingot*8",
                "minecraft:iron_ingot*4", "hbm:sawblade");
        construction(2, "hbm:machine_crucible", "hbm:ingot_firebrick*20", "minecraft:copper_ingot*8", "hbm:plate_steel*8");
    }

    /**
     * Every smithing row is marked shapeless, which lets the two inputs go either way round.
     */
    private static void smithing(String output, String left, String right, int tier) {
        JsonObject row = new JsonObject();
        row.add("output", spec(output));
        row.add("left", input(left));
        row.add("right", input(right));
        row.addProperty("tier", tier);
        row.addProperty("shapeless", true);
        row("anvil_smithing", path(left) + "_" + path(right), row);
    }

    /**
     * Construction rows always hold one output and any number of ingredient inputs, in the order
     * they are given.
     */
    private static void construction(int tier, String output, String... inputs) {
        JsonObject row = new JsonObject();
        JsonArray outputs = new JsonArray();
        JsonObject out = new JsonObject();
        out.addProperty("id", id(output));
        out.addProperty("count", count(output));
        outputs.add(out);
        row.add("outputs", outputs);
        JsonArray in = new JsonArray();
        for (String input : inputs) in.add(input(input));
        row.add("inputs", in);
        row.addProperty("tier", tier);
        row("anvil_construction", path(output), row);
    }

    /** A particle fired at a material, by the names it takes (its powder, dust or plain item), gives a product and antimatter. */
    private static void cyclotron() {
        // Each space-separated "input:output" pair becomes one row with the hbm namespace added to
        // both sides; "powder_iron:powder_cobalt" writes cyclotron/part_lithium_powder_iron.json.
        cyclotron("part_lithium", 50, "powder_lithium:powder_beryllium lithium:powder_beryllium powder_beryllium:powder_boron "
                + "powder_boron:powder_coal powder_iron:powder_cobalt powder_uranium:powder_neptunium powder_neptunium:powder_plutonium");
        cyclotron("part_beryllium", 25, "powder_lithium:powder_boron lithium:powder_boron powder_titanium:powder_iron "
                + "powder_cobalt:powder_copper powder_thorium:powder_uranium");
        cyclotron("part_carbon", 10, "powder_boron:powder_aluminium sulfur:powder_titanium powder_titanium:powder_cobalt "
                + "powder_lead:powder_ra226");
        cyclotron("part_copper", 15, "powder_beryllium:powder_quartz powder_coal:powder_bromine powder_iron:powder_niobium "
                + "powder_gold:powder_uranium");
        cyclotron("part_plutonium", 100, "powder_plutonium:powder_tennessine powder_tennessine:powder_australium");
    }

    /**
     * The antimatter amount is per particle, so every pair of that particle gets the same amount.
     */
    private static void cyclotron(String particle, int antimatter, String pairs) {
        for (String pair : pairs.split(" ")) {
            // Each pair must hold a colon; the part before it is the input and the part after it
            // is the output.
            String[] inOut = pair.split(":");
            JsonObject row = new JsonObject();
            row.add("output", spec("hbm:" + inOut[1]));
            row.add("input", input("hbm:" + inOut[0]));
            row.add("particle", input("hbm:" + particle));
            row.addProperty("antimatter", antimatter);
            row("cyclotron", particle + "_" + inOut[0], row);
        }
    }

    /** Water split into hydrogen and oxygen, heavy water into deuterium and oxygen. */
    private static void electrolyser() {
        // Both rows use the same fixed amounts from the helper below.
        electrolyser("water", "hydrogen", "oxygen");
        electrolyser("heavywater", "deuterium", "oxygen");
    }

    private static void electrolyser(String input, String output1, String output2) {
        JsonObject row = new JsonObject();
        row.addProperty("input", "hbm:" + input);
        // Every fluid row takes 2000 of its input and gives 200 of each output over a duration of
        // 10.
        row.addProperty("amount", 2_000);
        row.add("output1", fluid(output1, 200));
        row.add("output2", fluid(output2, 200));
        row.addProperty("duration", 10);
        row("electrolyser_fluid", input, row);
    }

    /**
     * Builds a fluid stack object, with the hbm namespace added to the fluid name.
     */
    private static JsonObject fluid(String name, int amount) {
        JsonObject stack = new JsonObject();
        stack.addProperty("type", "hbm:" + name);
        stack.addProperty("amount", amount);
        return stack;
    }

    /**
     * path removes a namespace when there is one; ids without a colon, such as "plate_iron_ingot",
     * pass through unchanged.
     */
    private static void row(String table, String id, JsonObject row) {
        Data.declare("data/hbm/" + table + "/" + path(id) + ".json", row);
    }

    /** {@code "ns:path*count"} or {@code "#tag*count"} as an ingredient. */
    private static JsonObject input(String stated) {
        JsonObject input = new JsonObject();
        input.addProperty("ingredient", id(stated));
        // A count of one is left out, so the table codec falls back to its default.
        if (count(stated) != 1) input.addProperty("count", count(stated));
        return input;
    }

    /** {@code "ns:path*count"} as an item spec: a bare id for one item. */
    private static JsonElement spec(String stated) {
        // One item is written as a bare id string, and more than one as an object with a count.
        if (count(stated) == 1) return new JsonPrimitive(id(stated));
        JsonObject spec = new JsonObject();
        spec.addProperty("id", id(stated));
        spec.addProperty("count", count(stated));
        return spec;
    }

    private static String id(String stated) {
        // With no "*", the whole string is the id.
        int star = stated.indexOf('*');
        return star < 0 ? stated : stated.substring(0, star);
    }

    private static int count(String stated) {
        int star = stated.indexOf('*');
        // "hbm:powder_lapis*6" gives 6. The text after "*" must parse as an int, and with no "*"
        // the count is 1.
        return star < 0 ? 1 : Integer.parseInt(stated.substring(star + 1));
    }

    private static String path(String stated) {
        String id = id(stated);
        // indexOf gives -1 when there is no colon, so the substring starts at 0 and the whole id
        // is kept.
        return id.substring(id.indexOf(':') + 1);
    }
}
