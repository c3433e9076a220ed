/*
 * Declares the deco crate row as JSON definitions plus crafting recipes, once per run. Display
 * models are built as "hbm:machine_obj" objects and given transform properties. Variant items are
 * first wrapped in numbered "when" entries, then unwrapped by position, so the i-th item name gets
 * the i-th model. Bobblehead and plushie ids are handed to ItemRendererDeclarations instead.
 * Recipes go through Crafting with the "hbm" namespace.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.items.ItemRendererDeclarations;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;

import java.util.Locale;

/**
 * Dejson batch: the deco crate row — the MACHINE_OBJ items (crate_can, the vending machines and
 * filing cabinets), the trinkets (bobblehead, plushie, snowglobe) and their recipes.
 */
public final class DecoCrateDeclarations {

    private static final String NS = "hbm";
    /**
     * Set on the first declare() call; later calls return early, so the items and recipes are only
     * registered once.
     */
    private static boolean declared;

    private DecoCrateDeclarations() {}

    public static void declare() {
        if (declared) {
            return;
        }
        declared = true;
        items();
        recipes();
    }

    private static void items() {
        // The crate skips common(), so it sets its own transform and gets no guiTranslate or
        // guiScale; itemTranslate (0, -0.5, 0) lowers it by half a unit.
        JsonObject crate = machine("hbm:models/blocks/conservecrate.obj", "hbm:textures/block/crate_can.png");
        crate.addProperty("frame", "block");
        crate.addProperty("scale", 1.0);
        crate.addProperty("yaw", 0.0);
        crate.addProperty("ty", 0.0);
        crate.addProperty("rawLegacyTransform", true);
        crate.add("itemTranslate", numbers(0.0, -0.5, 0.0));
        item("crate_can", crate);

        // trinketIds gives the first variant the bare base id, for example "bobblehead", and
        // suffixes every later one with its lowercased enum name.
        for (String id : trinketIds("bobblehead", BlockBobble.BobbleType.VALUES)) {
            ItemRendererDeclarations.model(id, "bobblehead", "machine");
        }
        for (String id : trinketIds("plushie", BlockPlushie.PlushieType.VALUES)) {
            ItemRendererDeclarations.model(id, "plushie", "machine");
        }
        snowglobes();

        JsonArray machineVendor = new JsonArray();
        String[] vendorTextures = {"Soda", "Obamna"};
        // The bound 2 must match both vendorTextures and the two names passed to variantItems;
        // index i becomes the "when" key and picks which part of the shared OBJ is drawn.
        for (int i = 0; i < 2; i++) {
            JsonObject vendor = machine("hbm:models/machines/vending_machine.obj",
                    "hbm:textures/models/machines/vending_machine.png");
            // Gives scale 1, yaw 0, itemTranslate (0, 0, 0), guiTranslate (0, -4, 0) and guiScale
            // 6.25.
            common(vendor, 1.0, 0.0, 0.0, 0.0, 0.0, -4.0, 6.25);
            vendor.add("parts", strings(vendorTextures[i]));
            machineVendor.add(when(i, vendor));
        }
        variantItems(new String[]{"vending_machine", "vending_machine_snacks"}, machineVendor);

        JsonArray machineFiling = new JsonArray();
        String[] fileTex = {"file_cabinet", "file_cabinet_steel"};
        for (int i = 0; i < 2; i++) {
            JsonObject filing = machine("hbm:models/file_cabinet.obj", "hbm:textures/models/" + fileTex[i] + ".png");
            // common writes guiTranslate (0, 0, 0) here, so the add below must come after it;
            // Gson's JsonObject.add replaces that member with (-1, 0.5, -1).
            common(filing, 2.75, 0.0, 0.0, -1.25, 0.0, 0.0, 4.0);
            filing.add("guiTranslate", numbers(-1.0, 0.5, -1.0));
            filing.addProperty("guiYaw", 180.0);
            machineFiling.add(when(i, filing));
        }
        variantItems(new String[]{"filing_cabinet_green", "filing_cabinet_steel"}, machineFiling);
    }

    private static void snowglobes() {
        // The first globe has no scene, so it only gets the glass pass.
        String[] globes = {null, "RivetCity", "TenpennyTower", "Lucky38", "SierraMadre", "Prydwen"};
        JsonArray when = new JsonArray();
        for (int i = 0; i < globes.length; i++) {
            JsonObject globe = machine("hbm:models/trinkets/snowglobe.obj",
                    "hbm:textures/models/trinkets/snowglobe.png");
            // Scale 0.1875 and itemTranslate (0, 0.25, 0) set the globe's item size and offset;
            // guiTranslate becomes (0, -2, 0) and guiScale 6.
            common(globe, 0.1875, 0.0, 0.0, 0.25, 0.0, -2.0, 6.0);
            globe.addProperty("noCull", true);
            globe.add("parts", strings("Socket"));
            globe.add("translate", numbers(0.0, 0.0, 0.0));
            JsonArray passes = new JsonArray();
            // Every globe draws the Glass part; only non-null entries add a second pass that draws
            // the named scene part with the features texture.
            passes.add(pass("hbm:textures/models/trinkets/snowglobe_glass.png", null, "Glass"));
            if (globes[i] != null) {
                passes.add(pass("hbm:textures/models/trinkets/snowglobe_features.png", null, globes[i]));
            }
            globe.add("passes", passes);
            when.add(when(i, globe));
        }
        // variantItems reads overrides by index, so SnowglobeType.VALUES must not have more
        // entries than the six globes, or Gson's get throws IndexOutOfBoundsException.
        variantItems(trinketIds("snowglobe", BlockSnowglobe.SnowglobeType.VALUES), when);
    }

    private static void recipes() {
        // Arguments are the namespace, recipe name, result, an optional count, the grid rows, then
        // symbol and ingredient pairs; a leading "#" names a tag rather than an item.
        Crafting.shaped(NS, "radiobox", "hbm:radiobox", Crafting.rows("PLP", "PSP", "PLP"),
                "P", "#c:plates/steel", "S", "hbm:ring_starmetal", "L", "#c:plates/dura_steel");
        Crafting.shaped(NS, "radiorec", "hbm:radiorec", Crafting.rows("  W", "PCP", "PIP"),
                "W", "#c:wires/copper", "P", "#c:plates/steel", "C", "hbm:circuit_vacuum_tube",
                "I", "#c:ingots/any_plastic");
        // The absorbers form a chain: each higher tier puts the previous absorber in the center
        // slot P.
        Crafting.shaped(NS, "rad_absorber", "hbm:rad_absorber", Crafting.rows("ICI", "CPC", "ICI"),
                "I", "#c:ingots/copper", "C", "#c:dusts/coal", "P", "#c:dusts/lead");
        Crafting.shaped(NS, "rad_absorber_red", "hbm:rad_absorber_red", Crafting.rows("ICI", "CPC", "ICI"),
                "I", "#c:ingots/titanium", "C", "#c:dusts/coal", "P", "hbm:rad_absorber");
        Crafting.shaped(NS, "rad_absorber_green", "hbm:rad_absorber_green", Crafting.rows("ICI", "CPC", "ICI"),
                "I", "#c:ingots/any_plastic", "C", "hbm:powder_desh_mix", "P", "hbm:rad_absorber_red");
        Crafting.shaped(NS, "rad_absorber_pink", "hbm:rad_absorber_pink", Crafting.rows("ICI", "CPC", "ICI"),
                "I", "#c:ingots/saturnite", "C", "hbm:powder_nitan_mix", "P", "hbm:rad_absorber_green");
        Crafting.shaped(NS, "decon", "hbm:decon", Crafting.rows("BGB", "SAS", "BSB"),
                "B", "#c:ingots/beryllium", "G", "minecraft:iron_bars", "S", "#c:ingots/steel",
                "A", "hbm:rad_absorber");
        Crafting.shaped(NS, "deco_emitter", "hbm:deco_emitter", Crafting.rows("IDI", "DRD", "IDI"),
                "I", "#c:ingots/iron", "D", "#c:gems/diamond", "R", "#c:storage_blocks/redstone");
        Crafting.shaped(NS, "field_disturber", "hbm:field_disturber", Crafting.rows("ICI", "CAC", "ICI"),
                "I", "#c:ingots/starmetal", "C", "hbm:circuit_bismoid", "A", "hbm:gem_alexandrite");
        Crafting.shaped(NS, "filing_cabinet_steel", "hbm:filing_cabinet_steel",
                Crafting.rows(" P ", "PIP", " P "), "P", "#c:plates/steel", "I", "hbm:plate_polymer");
        // A single row, so this is a 1-by-3 shaped recipe.
        Crafting.shaped(NS, "plushie_yomi", "hbm:plushie_yomi", Crafting.rows("LCR"), "L", "#c:crops/carrot",
                "C", "hbm:rag", "R", "hbm:circuit_vacuum_tube");
        Crafting.shaped(NS, "plushie_numbernine", "hbm:plushie_numbernine", Crafting.rows(" C ", "LCR", " C "),
                "L", "hbm:cigarette", "C", "hbm:rag", "R", "#c:gems/coal");
        // Roof and ceiling use the same grid flipped vertically; each yields 16.
        Crafting.shaped(NS, "wood_structure_roof", "hbm:wood_structure_roof", 16,
                Crafting.rows("SSS", "F F"), "S", "#minecraft:wooden_slabs", "F", "minecraft:oak_fence");
        Crafting.shaped(NS, "wood_structure_ceiling", "hbm:wood_structure_ceiling", 16,
                Crafting.rows("F F", "SSS"), "S", "#minecraft:wooden_slabs", "F", "minecraft:oak_fence");
        Crafting.shaped(NS, "wood_structure_scaffold", "hbm:wood_structure_scaffold", 4,
                Crafting.rows("SSS", "F F", "F F"), "S", "#minecraft:wooden_slabs", "F", "minecraft:oak_fence");
        Crafting.shaped(NS, "pink_planks_from_log", "hbm:pink_planks", 4, Crafting.rows("W"),
                "W", "hbm:pink_log");
        // Shapeless reverse recipes break each hadron coil into dense wire. The yields are 4 for
        // gold, neodymium and magtung, 2 for schrabidium, schrabidate, starmetal and chlorophyte
        // powder, and 1 for mese.
        Crafting.shapeless(NS, "hadron_coil_gold_wire", "hbm:wire_dense_gold", 4, "hbm:hadron_coil_gold");
        Crafting.shapeless(NS, "hadron_coil_neodymium_wire", "hbm:wire_dense_neodymium", 4, "hbm:hadron_coil_neodymium");
        Crafting.shapeless(NS, "hadron_coil_magtung_wire", "hbm:wire_dense_magnetized_tungsten", 4, "hbm:hadron_coil_magtung");
        Crafting.shapeless(NS, "hadron_coil_schrabidium_wire", "hbm:wire_dense_schrabidium", 2, "hbm:hadron_coil_schrabidium");
        Crafting.shapeless(NS, "hadron_coil_schrabidate_wire", "hbm:wire_dense_schrabidate", 2, "hbm:hadron_coil_schrabidate");
        Crafting.shapeless(NS, "hadron_coil_starmetal_wire", "hbm:wire_dense_starmetal", 2, "hbm:hadron_coil_starmetal");
        Crafting.shapeless(NS, "hadron_coil_chlorophyte_powder", "hbm:powder_chlorophyte", 2, "hbm:hadron_coil_chlorophyte");
        Crafting.shapeless(NS, "hadron_coil_mese_wire", "hbm:wire_dense_dineutronium", 1, "hbm:hadron_coil_mese");
    }

    /** Shared transform properties: scale, yaw, item translation, gui lift and gui scale. */
    private static void common(JsonObject definition, double scale, double yaw,
            double x, double y, double z, double guiYaw, double guiScale) {
        definition.addProperty("scale", scale);
        definition.addProperty("yaw", yaw);
        definition.addProperty("rawLegacyTransform", true);
        definition.add("itemTranslate", numbers(x, y, z));
        definition.add("guiTranslate", numbers(0.0, guiYaw, 0.0));
        definition.addProperty("guiScale", guiScale);
    }

    private static JsonObject machine(String obj, String texture) {
        JsonObject definition = new JsonObject();
        definition.addProperty("type", "hbm:machine_obj");
        definition.addProperty("obj", obj);
        definition.addProperty("texture", texture);
        return definition;
    }

    private static JsonObject pass(String texture, String obj, String... parts) {
        JsonObject pass = new JsonObject();
        pass.addProperty("texture", texture);
        if (obj != null) {
            pass.addProperty("obj", obj);
        }
        pass.add("parts", strings(parts));
        return pass;
    }

    /**
     * The meta number is stored as a string key, for example 1 becomes "1".
     */
    private static JsonObject when(int meta, JsonObject model) {
        JsonObject when = new JsonObject();
        when.addProperty("when", String.valueOf(meta));
        when.add("model", model);
        return when;
    }

    private static void item(String name, JsonObject model) {
        // Registers the item on the shared machine_obj base, then writes the model and the
        // oversized_in_gui flag under "hbm:item/<name>".
        Dejson.item(NS, name).shares("hbm:item/machine_obj_base").register();
        String definition = "hbm:item/" + name;
        Dejson.itemDefinition(definition).add("model", model);
        Dejson.itemDefinition(definition).addProperty("oversized_in_gui", true);
    }

    /**
     * Item ids per variant: the first keeps the bare base id, every other one appends its
     * lowercased enum constant name.
     */
    public static String[] trinketIds(String base, Enum<?>[] types) {
        String[] ids = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            ids[i] = i == 0 ? base : base + "_" + types[i].name().toLowerCase(Locale.ROOT);
        }
        return ids;
    }

    private static void variantItems(String[] names, JsonArray overrides) {
        for (int i = 0; i < names.length; i++) {
            // Each "when" wrapper is discarded here; only its "model" object is passed on, matched
            // to names by position.
            item(names[i], overrides.get(i).getAsJsonObject().get("model").getAsJsonObject());
        }
    }

    private static JsonArray numbers(double... values) {
        JsonArray out = new JsonArray();
        for (double value : values) {
            out.add(value);
        }
        return out;
    }

    private static JsonArray strings(String... values) {
        JsonArray out = new JsonArray();
        for (String value : values) {
            out.add(value);
        }
        return out;
    }

}
