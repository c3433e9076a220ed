/*
 * Declares generated armor items that render from shared obj models, along with their
 * repair-material tags and crafting recipes, all from a single entry point, declare(). A modelled
 * overload turns each set into four pieces (head, chest, legs, feet). Each piece maps the obj
 * parts it shows to textures, and piece() or suitPiece() writes a machine_obj model whose exclude
 * list holds every other name in the set's full part list, so one obj shows a different slice per
 * item. Stock sets take their part list from parts() and resolve textures through tex(). The suits
 * pass their list explicitly and build textures with suitTex().
 */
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
 * Declares the stock armor sets: one generated obj-model item per piece, the
 * repair-material tags and the crafting recipes.
 *
 * <p>It also declares the suits below, registered as {@code machine_obj} item models:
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
public final class ArmorSetDeclarations {

    /**
     * Namespace used for tags, recipe ids and the ids built by concatenation. The stock sets,
     * tex(), parts-driven models and recipes() spell "hbm:" literally, so those strings do not
     * follow this constant.
     */
    private static final String NS = "hbm";
    /**
     * Set by the first declare() call and never cleared, so the declarations run at most once per
     * class load.
     */
    private static boolean declared;

    private ArmorSetDeclarations() {
    }

    /**
     * Declares in a fixed order: suit models, suit tags, suit recipes, stock set models, the BJ
     * jetpack, stock tags, then stock recipes.
     */
    public static void declare() {
        if (declared) {
            return;
        }
        // The flag is set before any registration, so if a step throws, later calls still return
        // early and do not retry.
        declared = true;
        // The suits first: the steamsuit, dieselsuit and envsuit item models, their repair tags and
        // recipes.
        // Every part name in the helmet, chest and boot arguments must also appear in the final
        // "all" list. A part missing from "all" is never written to the exclude list, so it cannot
        // be hidden on the other pieces.
        modelled("steamsuit", "models/armor/steamsuit.obj", "steamsuit",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot",
                List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot"),
                Map.of());
        // Item names and animation ids come from "dieselsuit" (for example armor_dieselsuit_head),
        // while the texture base gives paths such as hbm:textures/armor/bnuuy_helmet.png.
        modelled("dieselsuit", "models/armor/bnuuy.obj", "bnuuy",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot",
                List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot"),
                Map.of());
        // Lamps is added only to the helmet map, so the helmet excludes 8 of the 10 listed parts
        // (Chest, both arms, both legs, both feet, Tail). The lamp value is a full location that
        // suitPiece writes verbatim.
        modelled("envsuit", "models/armor/envsuit.obj", "envsuit",
                List.of("Helmet"), List.of("Chest"), "LeftFoot", "RightFoot",
                List.of("Helmet", "Lamps", "Chest", "LeftArm", "RightArm", "LeftLeg", "RightLeg",
                        "LeftFoot", "RightFoot", "Tail"),
                Map.of("Lamps", "hbm:textures/models/misc/envsuit_lamp.png"));

        // Each call puts one item into a repair tag under NS; the three tags here serve the suits
        // declared above.
        Tags.item(NS, "repairs/rags", NS + ":rag");
        Tags.item(NS, "repairs/desh_suit", NS + ":ingot_desh");
        Tags.item(NS, "repairs/dieselsuit", NS + ":plate_copper");

        // Suit recipes are declared before any stock set model; they do not depend on the models.
        suitRecipes();

        // OBJ-modelled sets: obj part name -> part texture.
        modelled("ajr", "models/armor/ajr.obj",
                "ajr_helmet", "ajr_chest", "ajr_arm", "ajr_leg",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot", false);
        // Same obj and same parts() case as ajr, with only the textures and item names changed.
        modelled("ajro", "models/armor/ajr.obj",
                "ajro_helmet", "ajro_chest", "ajro_arm", "ajro_leg",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot", false);
        modelled("hev", "models/armor/hev.obj",
                "hev_helmet", "hev_chest", "hev_arm", "hev_leg",
                List.of("Head"), List.of("Body"), "LeftFoot", "RightFoot", false);
        modelled("fau", "models/armor/fau.obj",
                "fau_helmet", "fau_chest", "fau_arm", "fau_leg",
                List.of("Head"), List.of("Body", "Cassette"), "LeftBoot", "RightBoot", false);
        // All four textures resolve to hbm:textures/armor/bismuth.png. Passing true disables
        // culling on the helmet and plate as well, since legs and boots are always uncculled. The
        // part list falls to the default case.
        modelled("bismuth", "models/armor/bismuth.obj",
                "bismuth", "bismuth", "bismuth", "bismuth",
                List.of("Head"), List.of("Body"), "LeftFoot", "RightFoot", true);
        // The helmet piece shows two parts, Helmet and Light, both drawn with trenchmaster_helmet.
        modelled("trenchmaster", "models/armor/trenchmaster.obj",
                "trenchmaster_helmet", "trenchmaster_chest", "trenchmaster_arm", "trenchmaster_leg",
                List.of("Helmet", "Light"), List.of("Chest"), "LeftBoot", "RightBoot", false);
        // The helmet texture is bj_eyepatch, giving hbm:textures/armor/bj_eyepatch.png on the Head
        // part.
        modelled("bj", "bj", "models/armor/bj.obj",
                "bj_eyepatch", "bj_chest", "bj_arm", "bj_leg",
                List.of("Head"), List.of("Body"), "LeftFoot", "RightFoot", false);
        // The BJ jetpack piece is its own declaration on the same obj model.
        Map<String, String> jetpack = new LinkedHashMap<>();
        // LinkedHashMap keeps this insertion order in the written partTextures object.
        jetpack.put("Body", "bj_chest");
        jetpack.put("LeftArm", "bj_arm");
        jetpack.put("RightArm", "bj_arm");
        jetpack.put("Jetpack", "bj_jetpack");
        // Animation id becomes armor_bj_jetpack_chest. Against parts("bj"), the exclude list is
        // Head, LeftLeg, RightLeg, LeftFoot, RightFoot. Jetpack is shown only by this item,
        // because no other bj piece maps it.
        piece("bj_plate_jetpack", "bj_jetpack", "chest", "hbm:models/armor/bj.obj",
                "bj_chest", jetpack, parts("bj"), false);
        // Items are named dns_helmet, dns_plate and so on, while set "dnt" selects the dnt part
        // list and animation ids such as armor_dnt_head.
        modelled("dns", "dnt", "models/armor/dnt.obj",
                "dnt_helmet", "dnt_chest", "dnt_arm", "dnt_leg",
                List.of("Head"), List.of("Body"), "LeftBoot", "RightBoot", false);
        // PNG-textured sets pass full texture locations, which tex() keeps as they are.
        String t51 = "hbm:textures/models/armor/t51_";
        // These values contain ":" so tex() returns them unchanged, for example
        // hbm:textures/models/armor/t51_helmet.png.
        modelled("t51", "t51", "models/armor/t51.obj",
                t51 + "helmet.png", t51 + "chest.png", t51 + "arm.png", t51 + "leg.png",
                List.of("Helmet"), List.of("Chest"), "LeftBoot", "RightBoot", false);
        // The chest piece maps Body, Fan and Glow to rpa_chest, plus both arms to rpa_arm.
        modelled("rpa", "rpa", "models/armor/remnant.obj",
                "rpa_helmet", "rpa_chest", "rpa_arm", "rpa_leg",
                List.of("Head"), List.of("Body", "Fan", "Glow"), "LeftBoot", "RightBoot", false);
        // Eyes is drawn with the helmet texture on the helmet piece and excluded everywhere else.
        modelled("ncrpa", "ncrpa", "models/armor/ncrpa.obj",
                "ncrpa_helmet", "ncrpa_chest", "ncrpa_arm", "ncrpa_leg",
                List.of("Helmet", "Eyes"), List.of("Chest"), "LeftBoot", "RightBoot", false);
        // taurun shares the t51 case in parts(), so its part names must match that list.
        modelled("taurun", "taurun", "models/armor/taurun.obj",
                "taurun_helmet", "taurun_chest", "taurun_arm", "taurun_leg",
                List.of("Helmet"), List.of("Chest"), "LeftBoot", "RightBoot", false);

        // Repair-material tags.
        Tags.item(NS, "repairs/bismuth_armor", "hbm:plate_bismuth");
        // Each repair tag holds one item or ingot id.
        Tags.item(NS, "repairs/euphemium", "hbm:plate_euphemium");
        Tags.item(NS, "repairs/zirconium", "hbm:ingot_zirconium");
        Tags.item(NS, "repairs/dnt", "hbm:ingot_dineutronium");
        Tags.item(NS, "repairs/ajr", "hbm:plate_armor_ajr");
        Tags.item(NS, "repairs/hev", "hbm:plate_armor_hev");
        Tags.item(NS, "repairs/fau", "hbm:plate_armor_fau");
        // Stock recipes come last; they reference item ids only, not the generated models.
        recipes();
    }

    /** Full modelled set whose item prefix and set name are the same. */
    private static void modelled(String set, String obj,
                                 String helmetTex, String chestTex, String armTex, String legTex,
                                 List<String> helmet, List<String> chest,
                                 String leftBoot, String rightBoot, boolean noCullAll) {
        // Passes set twice, so item names and the part list share one key.
        modelled(set, set, obj, helmetTex, chestTex, armTex, legTex, helmet, chest,
                leftBoot, rightBoot, noCullAll);
    }

    /**
     * {@code items} is the item-name prefix, {@code set} picks the obj part list and
     * names the animation id.
     */
    private static void modelled(String items, String set, String obj,
                                 String helmetTex, String chestTex, String armTex, String legTex,
                                 List<String> helmet, List<String> chest,
                                 String leftBoot, String rightBoot, boolean noCullAll) {
        // For "models/armor/ajr.obj" this yields "hbm:models/armor/ajr.obj".
        String objId = "hbm:" + obj;
        // The part list comes from set, not items, which is how dns items reuse the dnt list.
        List<String> all = parts(set);
        Map<String, String> head = new LinkedHashMap<>();
        // Every part named in helmet gets the same texture; an empty list leaves the helmet with
        // no mapped parts, so all parts are excluded.
        for (String p : helmet) {
            head.put(p, helmetTex);
        }
        Map<String, String> body = new LinkedHashMap<>();
        for (String p : chest) {
            body.put(p, chestTex);
        }
        // Arms belong to the chest piece. If chest already names LeftArm or RightArm, these puts
        // overwrite it with armTex.
        body.put("LeftArm", armTex);
        body.put("RightArm", armTex);
        Map<String, String> legs = new LinkedHashMap<>();
        legs.put("LeftLeg", legTex);
        legs.put("RightLeg", legTex);
        Map<String, String> boots = new LinkedHashMap<>();
        // Boots reuse the leg texture. If leftBoot equals rightBoot, the map holds one entry.
        boots.put(leftBoot, legTex);
        boots.put(rightBoot, legTex);
        // Only the helmet and plate honour noCullAll; the legs and boots pass true
        // unconditionally.
        piece(items + "_helmet", set, "head", objId, helmetTex, head, all, noCullAll);
        piece(items + "_plate", set, "chest", objId, chestTex, body, all, noCullAll);
        piece(items + "_legs", set, "legs", objId, legTex, legs, all, true);
        piece(items + "_boots", set, "feet", objId, legTex, boots, all, true);
    }

    /** The obj part names per set — everything not in the piece's part map is excluded. */
    private static List<String> parts(String set) {
        // Sets with no case of their own, such as hev, bismuth and any unknown name, get the
        // default list with LeftFoot and RightFoot.
        return switch (set) {
            // No ajr or ajro piece maps RocketBox, so it appears in every one of their exclude
            // lists.
            case "ajr", "ajro" -> List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot", "RocketBox");
            case "fau" -> List.of("Head", "Body", "Cassette", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            case "trenchmaster" -> List.of("Helmet", "Light", "Chest", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            // Jetpack is excluded from the four modelled bj pieces and shown only by
            // bj_plate_jetpack.
            case "bj" -> List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftFoot", "RightFoot", "Jetpack");
            case "dnt" -> List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            case "t51", "taurun" -> List.of("Helmet", "Chest", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            case "rpa" -> List.of("Head", "Body", "Fan", "Glow", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            case "ncrpa" -> List.of("Helmet", "Eyes", "Chest", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftBoot", "RightBoot");
            default -> List.of("Head", "Body", "LeftArm", "RightArm", "LeftLeg", "RightLeg", "LeftFoot", "RightFoot");
        };
    }

    /** One generated armor piece: the item declaration plus its obj model definition. */
    private static void piece(String item, String set, String slot,
                              String obj, String texture,
                              Map<String, String> parts, List<String> all, boolean noCull) {
        // Builds the model object first, then registers the item, then attaches the model to the
        // item definition.
        JsonObject model = new JsonObject();
        model.addProperty("type", "hbm:machine_obj");
        model.addProperty("obj", obj);
        // Bare names go through tex(), so "ajr_helmet" becomes hbm:textures/armor/ajr_helmet.png.
        model.addProperty("texture", tex(texture));
        model.addProperty("noCull", noCull);
        // For set "hev" and slot "legs" this is armor_hev_legs.
        model.addProperty("animation", "armor_" + set + "_" + slot);
        JsonObject textures = new JsonObject();
        // Each mapped texture also goes through tex(), in the map's iteration order.
        parts.forEach((part, tex) -> textures.addProperty(part, tex(tex)));
        model.add("partTextures", textures);
        JsonArray exclude = new JsonArray();
        // Example: the ajr helmet maps only Head, so 8 of the 9 ajr parts are excluded. Names in
        // the map but absent from all are drawn, yet never excluded elsewhere.
        for (String part : all) {
            if (!parts.containsKey(part)) {
                exclude.add(part);
            }
        }
        model.add("exclude", exclude);
        // The item shares the machine_obj_base item model.
        Dejson.item(NS, item).shares("hbm:item/machine_obj_base").register();
        // The definition is looked up by the same id just registered and then filled with the
        // model.
        JsonObject definition = Dejson.itemDefinition("hbm:item/" + item);
        definition.add("model", model);
        // Set on every generated piece, both stock and suit.
        definition.addProperty("oversized_in_gui", true);
    }

    /** Bare names resolve under hbm:textures/armor/. */
    private static String tex(String name) {
        // Any value containing ":" is treated as a full location and kept as is.
        return name.contains(":") ? name : "hbm:textures/armor/" + name + ".png";
    }

    /**
     * Each shaped recipe lists a recipe id, a result, rows where a space is an empty slot, then
     * symbol and ingredient pairs; entries starting with # are item tags.
     */
    private static void recipes() {
        // CMB
        Crafting.shaped(NS, "cmb_helmet", "hbm:cmb_helmet",
                Crafting.rows("EEE", "E E"), "E", "#c:ingots/combine_steel");
        Crafting.shaped(NS, "cmb_plate", "hbm:cmb_plate",
                Crafting.rows("E E", "EEE", "EEE"), "E", "#c:ingots/combine_steel");
        Crafting.shaped(NS, "cmb_legs", "hbm:cmb_legs",
                Crafting.rows("EEE", "E E", "E E"), "E", "#c:ingots/combine_steel");
        Crafting.shaped(NS, "cmb_boots", "hbm:cmb_boots",
                Crafting.rows("E E", "E E"), "E", "#c:ingots/combine_steel");

        // DNT
        Crafting.shaped(NS, "dnt_helmet", "hbm:dnt_helmet",
                Crafting.rows("EEE", "EE "), "E", "#c:ingots/dineutronium");
        // Eight dineutronium ingots, with the top-right slot left empty.
        Crafting.shaped(NS, "dnt_plate", "hbm:dnt_plate",
                Crafting.rows("EE ", "EEE", "EEE"), "E", "#c:ingots/dineutronium");
        Crafting.shaped(NS, "dnt_legs", "hbm:dnt_legs",
                Crafting.rows("EE ", "EEE", "E E"), "E", "#c:ingots/dineutronium");
        Crafting.shaped(NS, "dnt_boots", "hbm:dnt_boots",
                Crafting.rows("  E", "E  ", "E E"), "E", "#c:ingots/dineutronium");
        // The only zirconium piece with a recipe here; it uses the same leg pattern as CMB.
        Crafting.shaped(NS, "zirconium_legs", "hbm:zirconium_legs",
                Crafting.rows("EEE", "E E", "E E"), "E", "#c:ingots/zirconium");

        // AJR
        Crafting.shaped(NS, "ajr_helmet", "hbm:ajr_helmet",
                Crafting.rows("PPC", "PBP", "IXI"), "P", "hbm:plate_armor_ajr", "C", "hbm:circuit_basic",
                "I", "#c:ingots/any_plastic", "X", "hbm:gas_mask_m65", "B", "hbm:titanium_helmet");
        // Upgrades the titanium plate with motors, gas tanks and AJR plates.
        Crafting.shaped(NS, "ajr_plate", "hbm:ajr_plate",
                Crafting.rows("MPM", "TBT", "PPP"), "M", "hbm:motor_desh", "P", "hbm:plate_armor_ajr",
                "T", "hbm:gas_empty", "B", "hbm:titanium_plate");
        Crafting.shaped(NS, "ajr_legs", "hbm:ajr_legs",
                Crafting.rows("MPM", "PBP", "P P"), "M", "hbm:motor_desh", "P", "hbm:plate_armor_ajr",
                "B", "hbm:titanium_legs");
        Crafting.shaped(NS, "ajr_boots", "hbm:ajr_boots",
                Crafting.rows("P P", "PBP"), "P", "hbm:plate_armor_ajr", "B", "hbm:titanium_boots");
        // AJR Opaque: the AJR pieces dyed red and black.
        Crafting.shapeless(NS, "ajro_helmet", "hbm:ajro_helmet", "hbm:ajr_helmet", "#c:dyes/red", "#c:dyes/black");
        // Each dyed recipe consumes the matching AJR piece together with one red and one black
        // dye.
        Crafting.shapeless(NS, "ajro_plate", "hbm:ajro_plate", "hbm:ajr_plate", "#c:dyes/red", "#c:dyes/black");
        Crafting.shapeless(NS, "ajro_legs", "hbm:ajro_legs", "hbm:ajr_legs", "#c:dyes/red", "#c:dyes/black");
        Crafting.shapeless(NS, "ajro_boots", "hbm:ajro_boots", "hbm:ajr_boots", "#c:dyes/red", "#c:dyes/black");

        // HEV
        Crafting.shaped(NS, "hev_helmet", "hbm:hev_helmet",
                Crafting.rows("PPC", "PBP", "IFI"), "P", "hbm:plate_armor_hev", "C", "hbm:circuit_basic",
                "B", "hbm:titanium_helmet", "I", "#c:ingots/any_plastic", "F", "hbm:gas_mask_filter");
        Crafting.shaped(NS, "hev_plate", "hbm:hev_plate",
                Crafting.rows("MPM", "IBI", "PPP"), "P", "hbm:plate_armor_hev", "B", "hbm:titanium_plate",
                "I", "#c:ingots/any_plastic", "M", "hbm:motor_desh");
        Crafting.shaped(NS, "hev_legs", "hbm:hev_legs",
                Crafting.rows("MPM", "IBI", "P P"), "P", "hbm:plate_armor_hev", "B", "hbm:titanium_legs",
                "I", "#c:ingots/any_plastic", "M", "hbm:motor_desh");
        Crafting.shaped(NS, "hev_boots", "hbm:hev_boots",
                Crafting.rows("P P", "PBP"), "P", "hbm:plate_armor_hev", "B", "hbm:titanium_boots");

        // FAU
        Crafting.shaped(NS, "fau_helmet", "hbm:fau_helmet",
                Crafting.rows("PWP", "PBP", "FSF"), "P", "hbm:plate_armor_fau", "W", "minecraft:red_wool",
                "B", "hbm:starmetal_helmet", "F", "hbm:gas_mask_filter", "S", "#c:pipes/steel");
        Crafting.shaped(NS, "fau_plate", "hbm:fau_plate",
                Crafting.rows("MCM", "PBP", "PSP"), "M", "hbm:motor_desh", "C", "hbm:demon_core_closed",
                "P", "hbm:plate_armor_fau", "B", "hbm:starmetal_plate", "S", "hbm:ancient_scrap");
        Crafting.shaped(NS, "fau_legs", "hbm:fau_legs",
                Crafting.rows("MPM", "PBP", "PDP"), "M", "hbm:motor_desh", "P", "hbm:plate_armor_fau",
                "B", "hbm:starmetal_legs", "D", "hbm:billet_polonium");
        Crafting.shaped(NS, "fau_boots", "hbm:fau_boots",
                Crafting.rows("PDP", "PBP"), "P", "hbm:plate_armor_fau", "D", "hbm:billet_polonium",
                "B", "hbm:starmetal_boots");

        // Bismuth
        Crafting.shaped(NS, "bismuth_helmet", "hbm:bismuth_helmet",
                Crafting.rows("GPP", "P  ", "FPP"), "G", "minecraft:gold_ingot",
                "P", "hbm:plate_bismuth", "F", "hbm:rag");
        Crafting.shaped(NS, "bismuth_plate", "hbm:bismuth_plate",
                Crafting.rows("RWR", "PCP", "SFS"), "R", "hbm:crystal_rare", "W", "#c:wires/gold",
                "P", "hbm:plate_bismuth", "C", "hbm:laser_crystal_bismuth",
                "S", "hbm:ring_starmetal", "F", "hbm:rag");
        // The blank middle row keeps this a three-row pattern: four rags and two starmetal rings.
        Crafting.shaped(NS, "bismuth_legs", "hbm:bismuth_legs",
                Crafting.rows("FSF", "   ", "FSF"), "F", "hbm:rag", "S", "hbm:ring_starmetal");
        Crafting.shaped(NS, "bismuth_boots", "hbm:bismuth_boots",
                Crafting.rows("W W", "P P"), "W", "#c:wires/gold", "P", "hbm:plate_bismuth");

        // Euphemium
        Crafting.shaped(NS, "euphemium_helmet", "hbm:euphemium_helmet",
                Crafting.rows("EEE", "E E"), "E", "hbm:plate_euphemium");
        // The same eight plates as the CMB chest layout, with a watch in the top-middle slot.
        Crafting.shaped(NS, "euphemium_plate", "hbm:euphemium_plate",
                Crafting.rows("EWE", "EEE", "EEE"), "E", "hbm:plate_euphemium", "W", "hbm:watch");
        Crafting.shaped(NS, "euphemium_legs", "hbm:euphemium_legs",
                Crafting.rows("EEE", "E E", "E E"), "E", "hbm:plate_euphemium");
        Crafting.shaped(NS, "euphemium_boots", "hbm:euphemium_boots",
                Crafting.rows("E E", "E E"), "E", "hbm:plate_euphemium");
    }

    /**
     * Suit overload: one texture base name is expanded with suffixes, and the full part list is
     * passed in rather than taken from parts().
     */
    private static void modelled(String set, String obj, String tex,
                                 List<String> helmet, List<String> chest,
                                 String leftBoot, String rightBoot,
                                 List<String> all, Map<String, String> extraHead) {
        var objId = NS + ":" + obj;
        Map<String, String> head = new LinkedHashMap<>();
        for (var part : helmet) head.put(part, suitTex(tex + "_helmet"));
        // Applied after the helmet loop, so an extraHead key equal to a helmet part replaces that
        // part's texture.
        head.putAll(extraHead);
        Map<String, String> body = new LinkedHashMap<>();
        for (var part : chest) body.put(part, suitTex(tex + "_chest"));
        body.put("LeftArm", suitTex(tex + "_arm"));
        body.put("RightArm", suitTex(tex + "_arm"));
        Map<String, String> legs = new LinkedHashMap<>();
        legs.put("LeftLeg", suitTex(tex + "_leg"));
        legs.put("RightLeg", suitTex(tex + "_leg"));
        Map<String, String> boots = new LinkedHashMap<>();
        // Boots and legs both use the _leg texture, for example
        // hbm:textures/armor/steamsuit_leg.png.
        boots.put(leftBoot, suitTex(tex + "_leg"));
        boots.put(rightBoot, suitTex(tex + "_leg"));
        // Helmet and plate always keep culling in suits; there is no per-set switch.
        suitPiece(set + "_helmet", set, "head", objId, suitTex(tex + "_helmet"), head, all, false);
        suitPiece(set + "_plate", set, "chest", objId, suitTex(tex + "_chest"), body, all, false);
        // legs and boots are rendered without face culling
        suitPiece(set + "_legs", set, "legs", objId, suitTex(tex + "_leg"), legs, all, true);
        suitPiece(set + "_boots", set, "feet", objId, suitTex(tex + "_leg"), boots, all, true);
    }

    /**
     * Same output shape as piece(), except that the texture values are written verbatim, without
     * tex().
     */
    private static void suitPiece(String item, String set, String slot, String obj, String texture,
                                       Map<String, String> parts, List<String> all, boolean noCull) {
        var model = new JsonObject();
        model.addProperty("type", NS + ":machine_obj");
        model.addProperty("obj", obj);
        model.addProperty("texture", texture);
        model.addProperty("noCull", noCull);
        model.addProperty("animation", "armor_" + set + "_" + slot);
        var textures = new JsonObject();
        // Values must already be full locations; suitTex() output and extraHead values are both
        // written as given.
        parts.forEach(textures::addProperty);
        model.add("partTextures", textures);
        // hide every model part this piece doesn't texture
        var exclude = new JsonArray();
        for (var part : all) if (!parts.containsKey(part)) exclude.add(part);
        model.add("exclude", exclude);
        // Registers with the same shared base model as stock pieces.
        Dejson.item(NS, item).shares(NS + ":item/machine_obj_base").register();
        var definition = Dejson.itemDefinition(NS + ":item/" + item);
        definition.add("model", model);
        definition.addProperty("oversized_in_gui", true);
    }

    /**
     * Always builds a full path, with no ":" check, so "envsuit_helmet" gives
     * hbm:textures/armor/envsuit_helmet.png.
     */
    private static String suitTex(String name) {
        return NS + ":textures/armor/" + name + ".png";
    }

    /**
     * Covers the three suits plus loose gear and consumables that have no generated models.
     */
    private static void suitRecipes() {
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
        // A single-row pattern of three damp rags.
        Crafting.shaped(NS, "mask_rag", NS + ":mask_rag", Crafting.rows("RRR"),
                "R", NS + ":rag_damp");
        Crafting.shaped(NS, "mask_piss", NS + ":mask_piss", Crafting.rows("RRR"),
                "R", NS + ":rag_piss");
        Crafting.shaped(NS, "jackt", NS + ":jackt", Crafting.rows("S S", "LIL", "LIL"),
                "S", "#c:plates/steel", "L", "minecraft:leather", "I", "#c:ingots/any_rubber");
        Crafting.shaped(NS, "jackt2", NS + ":jackt2", Crafting.rows("S S", "LIL", "III"),
                "S", "#c:plates/steel", "L", "minecraft:leather", "I", "#c:ingots/any_rubber");

        // Shapeless: an empty IV bag and magic powder, in any arrangement.
        Crafting.shapeless(NS, "iv_xp_empty", NS + ":iv_xp_empty", NS + ":iv_empty", NS + ":powder_magic");
        Crafting.shapeless(NS, "radaway_iv_blood", NS + ":radaway", NS + ":iv_blood", "#c:dusts/coal", "minecraft:pumpkin_seeds");
    }
}
