/*
 * Declares the radar-cluster item models and their crafting recipes, once per run, with declare()
 * calling items() before recipes(). items() builds each model as a Gson object: machine() sets
 * type, obj and texture, common() adds scale, yaw and GUI placement, per-model keys follow, and
 * item() registers the id and attaches the model to its item definition. The numbers, strings and
 * array helpers turn varargs into JsonArrays in argument order.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;

/** The radar utility cluster — radar blocks, ORBus, forcefield, Soyuz capsule and their recipes. */
public final class RadarUtilityDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private RadarUtilityDeclarations() {}

    public static void declare() {
        if (declared) return;
        // Raised before either step runs, so repeat or nested calls do nothing, and a failure
        // partway leaves the flag set with no retry.
        declared = true;
        items();
        recipes();
    }

    private static void items() {
        JsonObject model = machine("hbm:models/machines/radar.obj",
                "hbm:textures/models/machines/radar_base.png");
        common(model, 1.0, 0, -4, 5.0);
        model.addProperty("noCull", true);
        model.add("parts", strings("Base"));
        model.add("translate", numbers(0, 0, 0));
        // One extra render pass: pass() leaves out the obj key because it gets null, and the Dish
        // part is drawn with its own texture, shifted by -0.125 on the first axis.
        model.add("passes", array(pass(
                "hbm:textures/models/machines/radar_dish.png", null,
                numbers(-0.125, 0, 0), "Dish")));
        item("machine_radar", model);

        JsonObject large = machine("hbm:models/machines/radar_large.obj",
                "hbm:textures/models/machines/radar_large.png");
        // Worked call: scale 0.5, yaw 180 and guiTranslate [0, -5, 0] with guiScale 3.0; unlike
        // the small radar it sets an animation name instead of parts and passes.
        common(large, 0.5, 180, -5, 3.0);
        large.addProperty("animation", "radar_large");
        item("machine_radar_large", large);

        JsonObject screen = machine("hbm:models/machines/radar_screen.obj",
                "hbm:textures/models/machines/radar_screen.png");
        common(screen, 1.0, 0, -3, 5.5);
        screen.add("itemTranslate", numbers(0, 0, -0.5));
        item("radar_screen", screen);

        JsonObject forcefield = machine("hbm:models/radar_base.obj",
                "hbm:textures/models/forcefield_base.png");
        common(forcefield, 1.0, 0, -4, 6.0);
        forcefield.add("parts", strings("Cube_Cube.001"));
        forcefield.add("translate", numbers(0, 0, 0));
        forcefield.add("passes", array(pass(
                "hbm:textures/models/forcefield_top.png", "hbm:models/forcefield_top.obj",
                numbers(0, 1, 0), "Torus.001")));
        item("machine_forcefield", forcefield);

        JsonObject orbus = machine("hbm:models/machines/orbus.obj",
                "hbm:textures/models/machines/orbus.png");
        common(orbus, 1.0, 0, -3, 2.0);
        item("machine_orbus", orbus);

        JsonObject soyuz = machine("hbm:models/soyuz_lander.obj",
                "hbm:textures/models/soyuz_capsule/soyuz_lander.png");
        common(soyuz, 1.0, 0, -4, 5.0);
        soyuz.add("exclude", strings("Chute"));
        item("soyuz_capsule", soyuz);
    }

    private static void recipes() {
        Crafting.shaped(NS, "teleanchor", "hbm:teleanchor", Crafting.rows("ODO", "EAE", "ODO"),
                "O", "minecraft:obsidian", "D", "#c:gems/diamond", "E",
                "hbm:powder_magic", "A", "hbm:gem_alexandrite");
        // The result is a stack carrying hbm:battery_charge set to 0 rather than a bare id; the
        // three trailing strings are ingredients in any order.
        Crafting.shapeless(NS, "anchor_remote",
                Crafting.stack("hbm:anchor_remote").with("hbm:battery_charge", 0),
                "#c:gems/diamond", "hbm:ducttape", "hbm:circuit_basic");
        Crafting.shaped(NS, "radar_screen", "hbm:radar_screen",
                Crafting.rows("PCP", "SRS", "PCP"),
                "P", "#c:ingots/any_plastic", "C", "hbm:circuit_basic",
                "S", "#c:plates/steel", "R", "hbm:crt_display");
        Crafting.shaped(NS, "radar_linker", "hbm:radar_linker", Crafting.rows("S", "C", "P"),
                "S", "hbm:crt_display", "C", "hbm:circuit_basic", "P", "#c:plates/steel");
        Crafting.shaped(NS, "linker", "hbm:linker", Crafting.rows("I I", "ICI", "GGG"),
                "I", "#c:plates/iron", "G", "#c:plates/gold", "C", "hbm:circuit_advanced");
    }

    /**
     * Writes the keys every model here shares; guiY fills only the middle slot of guiTranslate, so
     * its first and third offsets are always 0, and rawLegacyTransform is always true.
     */
    private static void common(JsonObject model, double scale, double yaw, double guiY, double guiScale) {
        model.addProperty("scale", scale);
        model.addProperty("yaw", yaw);
        model.addProperty("rawLegacyTransform", true);
        model.add("guiTranslate", numbers(0, guiY, 0));
        model.addProperty("guiScale", guiScale);
    }

    private static JsonObject pass(String texture, String obj, JsonArray translate, String... parts) {
        JsonObject pass = new JsonObject();
        // A null texture or obj leaves that key out instead of writing a JSON null; parts and
        // translate are always written.
        if (texture != null) pass.addProperty("texture", texture);
        if (obj != null) pass.addProperty("obj", obj);
        pass.add("parts", strings(parts));
        pass.add("translate", translate);
        return pass;
    }

    private static JsonObject machine(String obj, String texture) {
        JsonObject model = new JsonObject();
        model.addProperty("type", "hbm:machine_obj");
        model.addProperty("obj", obj);
        model.addProperty("texture", texture);
        return model;
    }

    private static void item(String path, JsonObject model) {
        // The item is registered first, sharing hbm:item/machine_obj_base; its definition is then
        // looked up twice by hbm:item/ plus the same path, once to attach the model and once to
        // set oversized_in_gui, so path must match the registered id.
        Dejson.item(NS, path).shares("hbm:item/machine_obj_base").register();
        Dejson.itemDefinition("hbm:item/" + path)
                .add("model", model);
        Dejson.itemDefinition("hbm:item/" + path)
                .addProperty("oversized_in_gui", true);
    }

    private static JsonArray array(JsonObject... values) {
        JsonArray array = new JsonArray();
        for (JsonObject value : values) array.add(value);
        return array;
    }

    /**
     * Each double is appended in order, so numbers(0, -4, 0) gives a three-element array with -4
     * in the middle; no arguments give an empty array.
     */
    private static JsonArray numbers(double... values) {
        JsonArray array = new JsonArray();
        for (double value : values) array.add(value);
        return array;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }
}
