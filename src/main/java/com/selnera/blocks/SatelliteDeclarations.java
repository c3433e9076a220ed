/*
 * Declares the satellite dock and two launchpad items, then their crafting recipes, and only the
 * first declare() call does anything. The dock model is written as a raw Gson object and attached
 * through its item definition after registration. Both launchpads are built with the
 * MachineObjModel builder and registered in one chain that also marks them oversized in the GUI.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.items.MachineObjModel;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;

/** Satellite blocks — the satellite dock, the Soyuz launchpad, and the Lambda launchpad. */
public final class SatelliteDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private SatelliteDeclarations() {}

    public static void declare() {
        if (declared) return;
        // Set before items() and recipes() run; a second or nested call returns at once, and a
        // throw partway leaves the flag set.
        declared = true;
        items();
        recipes();
    }

    private static void items() {
        // The same key layout the radar cluster builds through its machine and common helpers,
        // written inline here with yaw -90, a zero guiTranslate and guiScale 3.0.
        JsonObject model = new JsonObject();
        model.addProperty("type", "hbm:machine_obj");
        model.addProperty("obj", "hbm:models/machines/cargo_pad.obj");
        model.addProperty("texture", "hbm:textures/models/machines/cargo_pad.png");
        model.addProperty("scale", 1.0);
        model.addProperty("yaw", -90.0);
        model.addProperty("rawLegacyTransform", true);
        model.add("guiTranslate", numbers(0, 0, 0));
        model.addProperty("guiScale", 3.0);
        Dejson.item(NS, "sat_dock").shares("hbm:item/machine_obj_base").register();
        Dejson.itemDefinition("hbm:item/sat_dock")
                .add("model", model);
        Dejson.itemDefinition("hbm:item/sat_dock")
                .addProperty("oversized_in_gui", true);

        // One texture string serves both the base model and its extra pass, so the strut pass is
        // drawn with the launchpad texture.
        String launchpadSoyuz = "hbm:textures/models/machines/launchpad_soyuz.png";
        // The base draws only the Launchpad part; the five struts come from the pass, offset by
        // 3.25 on the third axis, and the GUI view adds a 90 yaw and a shift of 6, -1.5, 0.
        Dejson.item(NS, "launchpad_soyuz").definition(
                MachineObjModel.of("hbm:models/machines/launchpad_soyuz.obj", launchpadSoyuz)
                        .scale(0.25).ty(0).yaw(0).guiScale(1.125).guiYaw(90).rawLegacyTransform()
                        .guiTranslate(6, -1.5, 0).parts("Launchpad")
                        .passes(MachineObjModel.pass(launchpadSoyuz)
                                .parts("Strut1", "Strut2", "Strut3", "Strut4", "Strut5")
                                .translate(0, 0, 3.25)))
                .oversizedInGui().register();

        String launchpadLambda = "hbm:textures/models/machines/launchpad_lambda.png";
        // Same pattern as the Soyuz pad, but the silo and doors form the base and the erector,
        // rotor, pivots and clamps are lifted 2.0 on the second axis in one pass; no guiYaw is set
        // here.
        Dejson.item(NS, "launchpad_lambda").definition(
                MachineObjModel.of("hbm:models/machines/launchpad_lambda.obj", launchpadLambda)
                        .scale(0.25).ty(0).yaw(0).guiScale(1.75).rawLegacyTransform()
                        .guiTranslate(0, -3.5, 0).parts("Silo", "DoorLeft", "DoorRight")
                        .passes(MachineObjModel.pass(launchpadLambda)
                                .parts("Erector", "Rotor", "PivotLower1", "ClampLower1", "PivotLower2",
                                        "ClampLower2", "PivotUpper1", "ClampUpper1", "PivotUpper2",
                                        "ClampUpper2").translate(0, 2.0, 0)))
                .oversizedInGui().register();
    }

    private static void recipes() {
        Crafting.shaped(NS, "machine_satlinker", "hbm:machine_satlinker",
                Crafting.rows("PSP", "SCS", "PSP"),
                "P", "#c:ingots/any_resistant_alloy", "S", "#c:ingots/any_plastic",
                "C", "hbm:sat_chip");
        Crafting.shaped(NS, "sat_coord", "hbm:sat_coord", Crafting.rows("SII", "SCA", "SPP"),
                "I", "#c:ingots/steel", "S", "#c:ingots/starmetal", "P", "hbm:plate_polymer",
                "C", "hbm:sat_chip", "A", "hbm:circuit_advanced");
        Crafting.shaped(NS, "sat_designator", "hbm:sat_designator", Crafting.rows("RRD", "PIC", "  P"),
                "P", "#c:plates/gold", "R", "minecraft:redstone", "C", "hbm:circuit_advanced",
                "D", "hbm:sat_chip", "I", "#c:ingots/gold");
        // Shapeless: the result id comes straight after the recipe name, and the three remaining
        // ids are ingredients in any order.
        Crafting.shapeless(NS, "sat_relay", "hbm:sat_relay",
                "hbm:sat_chip", "hbm:ducttape", "hbm:radar_linker");
    }

    /**
     * Each double is appended in order, and no arguments give an empty array.
     */
    private static JsonArray numbers(double... values) {
        JsonArray array = new JsonArray();
        for (double value : values) array.add(value);
        return array;
    }
}
