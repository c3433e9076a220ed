package com.selnera.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Tags;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares the second batch of modeled armor sets, registered as
 * {@code machine_obj} item models:
 *
 * <ul>
 *   <li><b>steamsuit</b></li>
 *   <li><b>dieselsuit</b> - uses the "bnuuy" model and textures</li>
 *   <li><b>envsuit</b> - the helmet's lamps take their own texture; the
 *       "Tail" part is listed but never shown by any piece</li>
 * </ul>
 *
 * <p>Also declares the sets' repair tags and recipes.
 */
public final class ArmorSetBDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private ArmorSetBDeclarations() {}

    /**
     * Declares the steamsuit, dieselsuit and envsuit item models, their repair tags and recipes,
     * once per run. The flag is set first, so later calls return before anything is registered.
     */
    public static void declare() {
        if (declared) return;
        declared = true;

        // Every part name in the helmet, chest and boot arguments must also appear in the final
        // "all" list. A part missing from "all" is never written to the exclude list, so it cannot
        // be hidden on the other pieces.
        modelled("steamsuit", "models/armor/steamsuit.obj", "steamsuit",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot",
                List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot"),
                Map.of());
        // The dieselsuit's item ids and animations use "dieselsuit", while its model and texture
        // names use "bnuuy".
        modelled("dieselsuit", "models/armor/bnuuy.obj", "bnuuy",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot",
                List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot"),
                Map.of());
        // The envsuit names its parts Helmet, Chest, LeftFoot and RightFoot. "Tail" is in "all"
        // but textured by no piece, so every piece excludes it.
        modelled("envsuit", "models/armor/envsuit.obj", "envsuit",
                List.of("Helmet"), List.of("Chest"), "LeftFoot", "RightFoot",
                List.of("Helmet", "Lamps", "Chest", "LeftArm", "RightArm", "LeftLeg", "RightLeg",
                        "LeftFoot", "RightFoot", "Tail"),
                Map.of("Lamps", "hbm:textures/models/misc/envsuit_lamp.png"));

        Tags.item(NS, "repairs/rags", NS + ":rag");
        Tags.item(NS, "repairs/desh_suit", NS + ":ingot_desh");
        Tags.item(NS, "repairs/dieselsuit", NS + ":plate_copper");

        recipes();
    }

    /**
     * Builds four pieces from one OBJ. Each piece textures only its own parts, and every other
     * part listed in "all" is excluded. For the steamsuit helmet, that leaves 7 of its 8 parts
     * excluded.
     */
    private static void modelled(String set, String obj, String tex,
                                 List<String> helmet, List<String> chest,
                                 String leftBoot, String rightBoot,
                                 List<String> all, Map<String, String> extraHead) {
        var objId = NS + ":" + obj;
        Map<String, String> head = new LinkedHashMap<>();
        for (var part : helmet) head.put(part, tex(tex + "_helmet"));
        // Extra head textures are added after the helmet parts, so an entry with the same part
        // name overrides the helmet texture. The envsuit's "Lamps" part gets its own texture this
        // way.
        head.putAll(extraHead);
        Map<String, String> body = new LinkedHashMap<>();
        for (var part : chest) body.put(part, tex(tex + "_chest"));
        // The arms always belong to the chestplate, and the hard-coded names LeftArm and RightArm
        // must exist in the model's part list.
        body.put("LeftArm", tex(tex + "_arm"));
        body.put("RightArm", tex(tex + "_arm"));
        Map<String, String> legs = new LinkedHashMap<>();
        legs.put("LeftLeg", tex(tex + "_leg"));
        legs.put("RightLeg", tex(tex + "_leg"));
        Map<String, String> boots = new LinkedHashMap<>();
        // Boots reuse the leg texture. If leftBoot equals rightBoot, the map keeps a single entry.
        boots.put(leftBoot, tex(tex + "_leg"));
        boots.put(rightBoot, tex(tex + "_leg"));
        piece(set + "_helmet", set, "head", objId, tex(tex + "_helmet"), head, all, false);
        piece(set + "_plate", set, "chest", objId, tex(tex + "_chest"), body, all, false);
        // legs and boots are rendered without face culling
        piece(set + "_legs", set, "legs", objId, tex(tex + "_leg"), legs, all, true);
        piece(set + "_boots", set, "feet", objId, tex(tex + "_leg"), boots, all, true);
    }

    private static void piece(String item, String set, String slot, String obj, String texture,
                              Map<String, String> parts, List<String> all, boolean noCull) {
        var model = new JsonObject();
        model.addProperty("type", NS + ":machine_obj");
        model.addProperty("obj", obj);
        model.addProperty("texture", texture);
        model.addProperty("noCull", noCull);
        // The animation key is built from the set and the slot, for example "armor_envsuit_feet".
        model.addProperty("animation", "armor_" + set + "_" + slot);
        var textures = new JsonObject();
        // Insertion order from the LinkedHashMap is kept in the JSON part textures.
        parts.forEach(textures::addProperty);
        model.add("partTextures", textures);
        // hide every model part this piece doesn't texture
        var exclude = new JsonArray();
        for (var part : all) if (!parts.containsKey(part)) exclude.add(part);
        model.add("exclude", exclude);
        // The item shares the machine_obj base model, and its definition below supplies the OBJ
        // model that replaces it.
        Dejson.item(NS, item).shares(NS + ":item/machine_obj_base").register();
        var definition = Dejson.itemDefinition(NS + ":item/" + item);
        definition.add("model", model);
        // The armor models are drawn oversized in GUI slots.
        definition.addProperty("oversized_in_gui", true);
    }

    private static String tex(String name) {
        return NS + ":textures/armor/" + name + ".png";
    }

    private static void recipes() {
        Crafting.shaped(NS, "steamsuit_helmet", NS + ":steamsuit_helmet", Crafting.rows("DCD", "CXC", " F "),
                "D", "#c:ingots/desh", "C", "#c:plates/copper", "X", NS + ":steel_helmet", "F", NS + ":gas_mask_filter");
        Crafting.shaped(NS, "steamsuit_plate", NS + ":steamsuit_plate", Crafting.rows("C C", "DXD", "CFC"),
                "D", "#c:ingots/desh", "C", "#c:plates/copper", "X", NS + ":steel_plate", "F", NS + ":tank_steel");
        Crafting.shaped(NS, "steamsuit_legs", NS + ":steamsuit_legs", Crafting.rows("CCC", "DXD", "C C"),
                "D", "#c:ingots/desh", "C", "#c:plates/copper", "X", NS + ":steel_legs");
        Crafting.shaped(NS, "steamsuit_boots", NS + ":steamsuit_boots", Crafting.rows("C C", "DXD"),
                "D", "#c:ingots/desh", "C", "#c:plates/copper", "X", NS + ":steel_boots");

        Crafting.shaped(NS, "dieselsuit_helmet", NS + ":dieselsuit_helmet", Crafting.rows("W W", "W W", "SCS"),
                "W", "minecraft:red_wool", "S", "#c:ingots/steel", "C", NS + ":circuit_analog");
        Crafting.shaped(NS, "dieselsuit_plate", NS + ":dieselsuit_plate", Crafting.rows("W W", "CDC", "SWS"),
                "W", "minecraft:red_wool", "S", "#c:ingots/steel", "C", NS + ":circuit_analog", "D", NS + ":machine_diesel");
        Crafting.shaped(NS, "dieselsuit_legs", NS + ":dieselsuit_legs", Crafting.rows("M M", "S S", "W W"),
                "W", "minecraft:red_wool", "S", "#c:ingots/steel", "M", NS + ":motor");
        Crafting.shaped(NS, "dieselsuit_boots", NS + ":dieselsuit_boots", Crafting.rows("W W", "S S"),
                "W", "minecraft:red_wool", "S", "#c:ingots/steel");

        Crafting.shaped(NS, "envsuit_helmet", NS + ":envsuit_helmet", Crafting.rows("TCT", "TGT", "RRR"),
                "T", "#c:plates/titanium", "C", NS + ":circuit_chip", "G", "#c:glass_panes", "R", "#c:ingots/rubber");
        Crafting.shaped(NS, "envsuit_plate", NS + ":envsuit_plate", Crafting.rows("T T", "TCT", "RRR"),
                "T", "#c:plates/titanium", "C", "#c:plates_cast/titanium", "R", "#c:ingots/rubber");
        Crafting.shaped(NS, "envsuit_legs", NS + ":envsuit_legs", Crafting.rows("TCT", "R R", "T T"),
                "T", "#c:plates/titanium", "C", "#c:plates_cast/titanium", "R", "#c:ingots/rubber");
        Crafting.shaped(NS, "envsuit_boots", NS + ":envsuit_boots", Crafting.rows("R R", "T T"),
                "T", "#c:plates/titanium", "R", "#c:ingots/rubber");

        Crafting.shaped(NS, "goggles", NS + ":goggles", Crafting.rows("P P", "GPG"),
                "G", "#c:glass_panes", "P", "#c:plates/steel");
        Crafting.shaped(NS, "ashglasses", NS + ":ashglasses", Crafting.rows("I I", "GPG"),
                "I", "#c:ingots/any_rubber", "G", NS + ":glass_ash", "P", "#c:ingots/any_plastic");
        // A one-row pattern that can go in any row. It needs three damp rags, while the plain rag
        // is only the rags repair material.
        Crafting.shaped(NS, "mask_rag", NS + ":mask_rag", Crafting.rows("RRR"),
                "R", NS + ":rag_damp");
        Crafting.shaped(NS, "mask_piss", NS + ":mask_piss", Crafting.rows("RRR"),
                "R", NS + ":rag_piss");
        Crafting.shaped(NS, "jackt", NS + ":jackt", Crafting.rows("S S", "LIL", "LIL"),
                "S", "#c:plates/steel", "L", "minecraft:leather", "I", "#c:ingots/any_rubber");
        Crafting.shaped(NS, "jackt2", NS + ":jackt2", Crafting.rows("S S", "LIL", "III"),
                "S", "#c:plates/steel", "L", "minecraft:leather", "I", "#c:ingots/any_rubber");

        Crafting.shapeless(NS, "iv_xp_empty", NS + ":iv_xp_empty", NS + ":iv_empty", NS + ":powder_magic");
        // The output id is "radaway", not the recipe name "radaway_iv_blood".
        Crafting.shapeless(NS, "radaway_iv_blood", NS + ":radaway", NS + ":iv_blood", "#c:dusts/coal", "minecraft:pumpkin_seeds");
    }
}
