/*
 * Declares JSON item models for the launch pads, launcher, missile assembly, launch table and
 * every missile part row, plus the crafting recipes for missile chips and launcher cores.
 * declare() runs blocks(), parts() and recipes() once, guarded by a plain flag. Most models are
 * machine_obj JSON objects built by machine() and registered by item(), while a few use the
 * MachineObjModel builder directly. partModel() derives a per-part GUI transform from a fixed
 * rotation and the part's height, and numbers() and strings() turn varargs into JSON arrays.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.items.ItemRendererDeclarations;
import com.selnera.items.MachineObjModel;
import com.selnera.items.weapon.MissilePartTable;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * JSON item model definitions and recipes for the launch pads, launch table, missile assembly and custom missile
 * parts.
 */
public final class CustomMissileDeclarations {
    private static final String NS = "hbm";
    /**
     * Set on the first declare(), so later calls return without registering items or recipes
     * again.
     */
    private static boolean declared;

    private CustomMissileDeclarations() {}

    public static void declare() {
        if (declared) return;
        declared = true;
        blocks();
        parts();
        recipes();
    }

    private static void blocks() {
        // The pad part renders first, then the atlas pass.
        JsonObject silo = machine(NS + ":models/weapons/launch_pad_silo.obj",
                NS + ":textures/models/launchpad/silo_rusted.png");
        silo.addProperty("scale", 1.0);
        silo.addProperty("yaw", 0.0);
        silo.addProperty("rawLegacyTransform", true);
        silo.add("guiTranslate", numbers(0, -1, 0));
        silo.addProperty("guiScale", 3.0);
        item("launch_pad_rusted", silo);
        JsonObject pad = machine(NS + ":models/weapons/launch_pad_erector.obj",
                NS + ":textures/models/launchpad/pad.png");
        pad.addProperty("scale", 0.5);
        pad.addProperty("yaw", 90.0);
        pad.addProperty("rawLegacyTransform", true);
        pad.add("guiTranslate", numbers(0, -3.75, 0));
        pad.addProperty("guiScale", 1.625);
        pad.add("parts", strings("Pad"));
        pad.add("translate", numbers(0, 0, 0));
        // The second pass reuses the erector obj but draws its three Atlas groups with the atlas
        // texture instead of pad.png.
        JsonArray erectorPasses = new JsonArray();
        JsonObject atlas = new JsonObject();
        atlas.addProperty("texture", NS + ":textures/models/launchpad/erector_atlas.png");
        atlas.add("parts", strings("Atlas_Pad", "Atlas_Erector", "Atlas_Pivot"));
        atlas.add("translate", numbers(0, 0, 0));
        erectorPasses.add(atlas);
        pad.add("passes", erectorPasses);
        item("launch_pad_large", pad);

        Dejson.item(NS, "machine_missile_assembly")
                .definition(MachineObjModel.of(NS + ":models/missile_assembly.obj",
                                NS + ":textures/models/missile_assembly.png")
                        .scale(1.0).ty(0.0).yaw(0.0).guiScale(10.0).rawLegacyTransform().noCull()
                        .guiTranslate(0.0, -2.5, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item(NS, "compact_launcher")
                .definition(MachineObjModel.of(NS + ":models/compact_launcher.obj",
                                NS + ":textures/models/compact_launcher.png")
                        .scale(0.5).ty(0.0).yaw(0.0).guiScale(3.5).rawLegacyTransform()
                        .guiTranslate(0.0, -4.0, 0.0))
                .oversizedInGui()
                .register();

        String scaffold = NS + ":textures/models/missile_parts/launch_table_small_scaffold_base.png";
        // Indices 0 to 8 are filled below: the pad at 0, six scaffold bases stacked at heights 1
        // to 6, the connector at 7 and an empty scaffold at 8, all offset 2.5 on z.
        MachineObjModel.Pass[] tablePasses = new MachineObjModel.Pass[9];
        tablePasses[0] = MachineObjModel.pass(NS + ":textures/models/missile_parts/launch_table_small_pad.png")
                .obj(NS + ":models/launch_table/launch_table_small_pad.obj");
        for (int y = 1; y <= 6; y++) {
            tablePasses[y] = MachineObjModel.pass(scaffold)
                    .obj(NS + ":models/launch_table/launch_table_small_scaffold_base.obj")
                    .translate(0.0, y, 2.5);
        }
        tablePasses[7] = MachineObjModel.pass(NS + ":textures/models/missile_parts/launch_table_small_scaffold_connector.png")
                .obj(NS + ":models/launch_table/launch_table_small_scaffold_connector.obj").translate(0.0, 7.0, 2.5);
        tablePasses[8] = MachineObjModel.pass(scaffold)
                .obj(NS + ":models/launch_table/launch_table_small_scaffold_empty.obj").translate(0.0, 8.0, 2.5);
        Dejson.item(NS, "launch_table")
                .definition(MachineObjModel.of(NS + ":models/launch_table/launch_table_base.obj",
                                NS + ":textures/models/missile_parts/launch_table.png")
                        .scale(0.5).ty(0.0).yaw(0.0).guiScale(2.5).rawLegacyTransform()
                        .guiTranslate(0.0, -2.0, 0.0).passes(tablePasses))
                .oversizedInGui()
                .register();
    }

    private static void parts() {
        // Every row of the part table gets its own machine_obj item model.
        for (MissilePartTable.Row row : MissilePartTable.rows().values()) item(row.id(), partModel(row));
        // The assembled missile item is routed through ItemRendererDeclarations instead of a JSON
        // model.
        ItemRendererDeclarations.model("missile_custom", "missile_custom", "weapon");
    }

    static JsonObject partModel(MissilePartTable.Row row) {
        // Only the id prefix decides the type, and anything that is neither a warhead nor a
        // fuselage counts as "other".
        String type = row.id().startsWith("mp_warhead") ? "warhead"
                : row.id().startsWith("mp_fuselage") ? "fuselage" : "other";
        // A guiHeight of 0 falls back to 4, so s is always 10 / height, e.g. height 4 gives s =
        // 2.5 and height 5 gives s = 2.
        float height = row.guiHeight() == 0.0F ? 4.0F : row.guiHeight();
        float s = 10.0F / height;
        Matrix3f rot = new Matrix3f().rotateZ((float) Math.toRadians(135.0)).rotateX((float) Math.toRadians(145.0));
        // The Euler angles of the combined rotation (Z by 135 degrees, then X by 145 degrees) are
        // what the gui transform writes out, in degrees.
        Vector3f euler = rot.getEulerAnglesXYZ(new Vector3f());
        // Half the part height, scaled by s, is always 5 units along x, and it is mapped through
        // the transpose, which is the inverse of a rotation matrix.
        Vector3f lead = new Matrix3f(rot).transpose()
                .transform(new Vector3f(height / 2.0F * s, 0.0F, 0.0F));
        // Because height * s is always 10, lift works out to 1.25 for warheads, 2.5 for fuselages
        // and 0 otherwise.
        float lift = type.equals("warhead") ? height / 8.0F * s
                : type.equals("fuselage") ? height / 4.0F * s : 0.0F;
        // add() mutates lead in place, so translation and lead are the same vector.
        Vector3f translation = lead.add(3.5F, 14.0F + lift, 0.0F);

        JsonObject model = machine(NS + ":" + row.mesh(), NS + ":" + row.skin());
        model.addProperty("frame", "missile");
        model.addProperty("scale", 1.0);
        model.addProperty("yaw", 0.0);
        model.addProperty("rawLegacyTransform", true);
        model.add("itemTranslate", numbers(0, 0, 0));
        model.add("itemPreTranslate", numbers(0, 0, 0));
        model.addProperty("ty", 0.0);
        model.addProperty("guiSpinSpeed", -0.04);

        JsonObject transforms = new JsonObject();
        // The gui scale is -s, while the other contexts below use fixed values that do not depend
        // on the row.
        transforms.add("gui", transform((float) Math.toDegrees(euler.x), (float) Math.toDegrees(euler.y),
                (float) Math.toDegrees(euler.z), translation.x, translation.y, translation.z, -s));
        transforms.add("first_person", transform(0, 0, 0, 0, -2.5F, 0, 4.0F));
        transforms.add("third_person", transform(0, 0, 0, 0, 1.6666666F, 0, 2.6666665F));
        transforms.add("non_gui", transform(0, 0, 0, 0, 1.6666666F, 0, 2.6666665F));
        transforms.add("ground", transform(0, 0, 0, 0, 0, 0, 2.6666665F));
        transforms.add("fixed", transform(0, 0, 0, 0, 0, 0, 2.6666665F));
        model.add("contextTransforms", transforms);
        return model;
    }

    private static JsonObject transform(float rx, float ry, float rz, float tx, float ty, float tz, float scale) {
        JsonObject t = new JsonObject();
        t.add("rotation", numbers(rx, ry, rz));
        t.add("translation", numbers(tx, ty, tz));
        t.addProperty("scale", scale);
        return t;
    }

    private static void recipes() {
        String[] circuits = {"hbm:circuit_vacuum_tube", "hbm:circuit_analog", "hbm:circuit_basic",
                "hbm:circuit_advanced", "hbm:circuit_bismoid"};
        // Index i pairs circuits[i] with mp_c_(i+1), so mp_c_1 uses the vacuum tube and mp_c_5 the
        // bismoid circuit, and the bound of 5 must match the array length.
        for (int i = 0; i < 5; i++) {
            Crafting.shaped(NS, "mp_c_" + (i + 1), NS + ":mp_c_" + (i + 1),
                    Crafting.rows("P", "C", "S"), new String[] {
                            "P", "#c:ingots/any_rubber", "C", circuits[i], "S", "#hbm:steel_scaffolds"});
        }
        Crafting.shaped(NS, "struct_launcher_core", NS + ":struct_launcher_core",
                Crafting.rows("SCS", "SIS", "BEB"), new String[] {
                        "S", "#hbm:steel_scaffolds", "I", "minecraft:iron_bars", "C", "hbm:circuit_basic",
                        "B", "hbm:struct_launcher", "E", "hbm:battery_lead"});
        // Unlike the small core, the large core uses advanced circuits in both the S and C slots
        // and no scaffolds.
        Crafting.shaped(NS, "struct_launcher_core_large", NS + ":struct_launcher_core_large",
                Crafting.rows("SIS", "ICI", "BEB"), new String[] {
                        "S", "hbm:circuit_advanced", "I", "minecraft:iron_bars", "C", "hbm:circuit_advanced",
                        "B", "hbm:struct_launcher", "E", "hbm:battery_lead"});
    }

    private static JsonObject machine(String obj, String texture) {
        JsonObject model = new JsonObject();
        model.addProperty("type", NS + ":machine_obj");
        model.addProperty("obj", obj);
        model.addProperty("texture", texture);
        return model;
    }

    private static void item(String name, JsonObject model) {
        // Each item shares the machine_obj base model, and its definition then gets the model JSON
        // and the oversized_in_gui flag.
        Dejson.item(NS, name).shares(NS + ":item/machine_obj_base").register();
        Dejson.itemDefinition(NS + ":item/" + name).add("model", model);
        Dejson.itemDefinition(NS + ":item/" + name).addProperty("oversized_in_gui", true);
    }

    /**
     * Float and int arguments widen to double, so every array entry is stored as a double.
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
