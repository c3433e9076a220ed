/*
 * Registers client item-model definitions for a long list of items in the "hbm" namespace, each by
 * chaining calls on a Dejson item builder that ends in register(). declare() is the only entry
 * point: a static flag makes it run once, and it calls the numbered part methods in a fixed order,
 * so items are registered in that order. Most items get a MachineObjModel built from an OBJ mesh
 * and a texture, plus scale, rotation, translation and GUI settings. Others use ItemModels.special
 * with a custom renderer and key/value settings, or ItemModels.select, which maps
 * "hbm:model_state" strings to model ids. The private wheel helper supplies one shared spinning
 * GUI chain, and the flag is the only state kept between calls.
 */
package com.selnera.items;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.ItemModels;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;

// Obj items declared through the Dejson item builder with MachineObjModel bodies.
// declare() registers them once; later calls do nothing.
public final class ObjItemDeclarations {
    /**
     * Namespace used for every item id and resource path built in part0. The other methods shown
     * write the same value as the literal "hbm". Editing this constant alone therefore renames
     * only the part0 items and their paths, while every other item keeps the literal namespace.
     */
    private static final String NS = "hbm";
    /**
     * Starts false and becomes true on the first declare() call. Nothing in the class resets it,
     * so the registration body runs at most once for each load of the class.
     */
    private static boolean declared;

    /**
     * Every member is static, and this private constructor keeps the class from being instantiated
     * from outside.
     */
    private ObjItemDeclarations() {}

    /**
     * First call registers every item and later calls return at once. The part methods and the
     * wheel helper are private, so this method is the only way in, and the flag cannot be bypassed
     * from outside the class.
     */
    public static void declare() {
        // Repeat-call guard: once the flag is true, a second or later call leaves here without
        // touching the builder, so this class never hands the same id to Dejson twice.
        if (declared) {
            return;
        }
        // The flag is raised before any part runs. A call to declare() made while the parts are
        // still running therefore returns straight away. If a part throws, the flag stays true, so
        // a later call does not retry the parts that never ran.
        declared = true;
        // The parts run strictly in this sequence, one after another. Registration order therefore
        // follows the order of these calls and, inside each part, the order of its statements.
        part0();
        part1();
        part2();
        part3();
        part4();
        part5();
        part6();
        part7();
        part8();
        part9();
        part10();
        part11();
        part12();
    }

    /**
     * Builds the shared chain for items drawn as a turning wheel. It returns the builder without
     * registering, so callers add their own exclude() list and then call oversizedInGui() and
     * register(). The GUI steps turn -45 about Y, tilt 30 about X, move up 1.375, spin about Z,
     * then move back down 1.375. The spin therefore turns around the point 1.375 above the origin,
     * not the origin itself. degreesPerMilli goes unchanged to guiSpinSpeed: the gear items pass
     * 0.1 and the sawblade passes 0.2, twice that.
     */
    private static MachineObjModel wheel(String obj, String texture, double degreesPerMilli) {
        // Fixed numbers for every wheel item: unit scale, no lift, no yaw, a -0.875 shift on Z
        // outside the GUI, a GUI drop of 7 on Y and GUI scale 6. All three wheel items read these
        // numbers from here, so changing one here moves all of them together.
        return MachineObjModel.of(obj, texture)
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, -0.875)
                .guiTranslate(0.0, -7.0, 0.0)
                .guiScale(6.0)
                .guiRotateStep(0.0, -45.0, 0.0)
                .guiRotateStep(30.0, 0.0, 0.0)
                .guiTranslateStep(0.0, 1.375, 0.0)
                .guiSpinStep(0.0, 0.0, 1.0)
                .guiTranslateStep(0.0, -1.375, 0.0)
                .guiSpinSpeed(degreesPerMilli);
    }

    /**
     * Registers the rocket ammo items in a loop, then the anvil, barbed wire, barrel and battery
     * items, each written out in full. Unlike the later methods, every id and every path here is
     * built from NS rather than spelled with the literal namespace.
     */
    private static void part0() {
        { // HIMARS rockets
            // Each row pairs a suffix with a part name. row[0] goes into the item id and the
            // texture file name, and row[1] picks the OBJ groups. For {"standard_he", "Standard"}
            // the id is "ammo_himars_standard_he", the texture is himars_standard_he.png, and the
            // groups drawn are "RocketStandard" and "TubeStandard". For {"single_tb", "Single"}
            // they are "RocketSingle" and "TubeSingle". Six rows use "Standard" and two use
            // "Single", so eight items are registered. A new row needs a matching texture and
            // matching groups in the shared OBJ.
            for (String[] rocket : new String[][]{{"standard", "Standard"}, {"standard_he", "Standard"}, {"standard_wp", "Standard"}, {"standard_tb", "Standard"}, {"standard_lava", "Standard"}, {"standard_mini_nuke", "Standard"}, {"single", "Single"}, {"single_tb", "Single"}}) {
                // The same sheet path goes to the main model and to the extra pass, so the rocket
                // body and its tube are textured from one file per item.
                String sheet = NS + ":textures/models/projectiles/himars_" + rocket[0] + ".png";
                // These rocket items are the only ones in this method that set an explicit parent
                // through models(...): "item/machine_obj_context_legacy" with empty slots. The
                // main model draws only the rocket group, shifted +0.75 on X, yawed -45 and
                // pitched 90. The pass draws the tube group from the same OBJ with its own shift
                // of -0.75 on X and -3.375 on Y. pitch(90) is called nowhere else in these
                // methods.
                Dejson.item(NS, "ammo_himars_" + rocket[0])
                        .models(Models.parented(
                                NS + ":item/machine_obj_context_legacy",
                                Slots.EMPTY))
                        .definition(MachineObjModel.of(NS + ":models/turrets/turret_himars.obj", sheet)
                                .scale(1.0)
                                .ty(0.0)
                                .yaw(-45.0)
                                .pitch(90.0)
                                .guiScale(2.75)
                                .guiSpinSpeed(0.1)
                                .rawLegacyTransform()
                                .itemTranslate(0.0, 1.5, 0.0)
                                .itemPreTranslate(0.0, 0.0, 0.0)
                                .guiTranslate(0.0, -2.0, 0.0)
                                .translate(0.75, 0.0, 0.0)
                                .parts("Rocket" + rocket[1])
                                .passes(
                                        MachineObjModel.pass(sheet)
                                                .parts("Tube" + rocket[1])
                                                .translate(-0.75, -3.375, 0.0)))
                        .oversizedInGui()
                        .register();
            }
        }
        { // anvils
            // The twelve anvils share one chain and differ only in the material word, which
            // appears in the id, the OBJ file name and the texture file name. Each material
            // therefore needs its own OBJ under models/anvils as well as its own texture. yaw(180)
            // turns the mesh round and frame("block") is passed. itemPreTranslate(-0.5, 0, -0.5)
            // moves the model half a unit on X and Z, and itemTranslate then lowers it by 0.5.
            Dejson.item(NS, "anvil_arsenic_bronze")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_arsenic_bronze.obj",
                            NS + ":textures/models/anvils/anvil_arsenic_bronze.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Same numbers as the anvil above; only the material word in the id and in both
            // resource paths changes.
            Dejson.item(NS, "anvil_bismuth_bronze")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_bismuth_bronze.obj",
                            NS + ":textures/models/anvils/anvil_bismuth_bronze.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Same anvil chain. No helper holds these numbers, so adjusting anvil placement means
            // editing all twelve copies in this block.
            Dejson.item(NS, "anvil_desh")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_desh.obj",
                            NS + ":textures/models/anvils/anvil_desh.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Same chain again; the OBJ and texture paths are spelled out, not derived from the
            // id, so all three strings must be kept in step by hand.
            Dejson.item(NS, "anvil_dnt")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_dnt.obj",
                            NS + ":textures/models/anvils/anvil_dnt.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "anvil_ferrouranium")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_ferrouranium.obj",
                            NS + ":textures/models/anvils/anvil_ferrouranium.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Same anvil numbers. Nothing derives one name from another, so the id, the OBJ name
            // and the texture name must keep the same material word.
            Dejson.item(NS, "anvil_iron")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_iron.obj",
                            NS + ":textures/models/anvils/anvil_iron.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "anvil_lead")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_lead.obj",
                            NS + ":textures/models/anvils/anvil_lead.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "anvil_murky")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_murky.obj",
                            NS + ":textures/models/anvils/anvil_murky.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Another copy of the anvil chain with a different material word.
            Dejson.item(NS, "anvil_osmiridium")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_osmiridium.obj",
                            NS + ":textures/models/anvils/anvil_osmiridium.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "anvil_saturnite")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_saturnite.obj",
                            NS + ":textures/models/anvils/anvil_saturnite.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "anvil_schrabidate")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_schrabidate.obj",
                            NS + ":textures/models/anvils/anvil_schrabidate.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
            // Last anvil of the block; its numbers match the other eleven exactly.
            Dejson.item(NS, "anvil_steel")
                    .definition(MachineObjModel.of(
                            NS + ":models/anvils/anvil_steel.obj",
                            NS + ":textures/models/anvils/anvil_steel.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(180.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(-0.5, 0.0, -0.5))
                    .oversizedInGui()
                    .register();
        }
        { // barbed wire
            // The six barbed wire items all load barbed_wire.obj and change only the texture,
            // whose file name adds "_model" after the variant. Unlike the anvils there is no yaw
            // and itemPreTranslate is all zero, so the mesh stays where it sits and is then
            // lowered 0.5 by itemTranslate.
            Dejson.item(NS, "barbed_wire")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Variant of the wire above: texture barbed_wire_acid_model.png, every number
            // unchanged.
            Dejson.item(NS, "barbed_wire_acid")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_acid_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Same wire chain with the fire texture.
            Dejson.item(NS, "barbed_wire_fire")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_fire_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "barbed_wire_poison")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_poison_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Another variant. Texture names follow barbed_wire_<variant>_model.png under
            // textures/blocks, so a new variant needs a texture with that name.
            Dejson.item(NS, "barbed_wire_ultradeath")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_ultradeath_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Last wire variant; same chain.
            Dejson.item(NS, "barbed_wire_wither")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barbed_wire.obj",
                            NS + ":textures/blocks/barbed_wire_wither_model.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
        }
        { // barrels
            // The five barrels here draw barrel.obj and hide the "Connector" group, so only the
            // other groups show on the item. The same chain and the same exclude are repeated for
            // lox_barrel, pink_barrel, red_barrel, taint_barrel, vitrified_barrel and
            // yellow_barrel in later methods. A change to how barrels look must be copied to all
            // of them.
            Dejson.item(NS, "barrel_antimatter")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barrel.obj",
                            NS + ":textures/blocks/barrel_antimatter.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .exclude("Connector")
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Same barrel chain; only the texture file differs.
            Dejson.item(NS, "barrel_corroded")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barrel.obj",
                            NS + ":textures/blocks/barrel_corroded.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .exclude("Connector")
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "barrel_plastic")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barrel.obj",
                            NS + ":textures/blocks/barrel_plastic.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .exclude("Connector")
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Same barrel chain again, with its own texture under textures/blocks.
            Dejson.item(NS, "barrel_steel")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barrel.obj",
                            NS + ":textures/blocks/barrel_steel.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .exclude("Connector")
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Last barrel of this block, same numbers as the four above.
            Dejson.item(NS, "barrel_tcalloy")
                    .definition(MachineObjModel.of(
                            NS + ":models/blocks/barrel.obj",
                            NS + ":textures/blocks/barrel_tcalloy.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .frame("block")
                            .rawLegacyTransform()
                            .exclude("Connector")
                            .itemTranslate(0.0, -0.5, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0))
                    .oversizedInGui()
                    .register();
        }
        { // batteries
            // The six battery items load battery_socket.obj and hide "Socket" and "Capacitor",
            // leaving the other groups of that mesh. machine_battery_socket in part4 loads the
            // same OBJ but hides "Battery" and "Capacitor" instead, so one file serves both kinds
            // of item by hiding different groups. These items set guiScale 5 and a GUI drop of 3
            // and pass no frame.
            Dejson.item(NS, "battery_lead")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_lead.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Same battery chain with another texture under textures/models/machines.
            Dejson.item(NS, "battery_lithium")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_lithium.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "battery_quantum")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_quantum.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Same battery numbers; only the texture changes.
            Dejson.item(NS, "battery_redstone")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_redstone.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
            Dejson.item(NS, "battery_schrabidium")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_schrabidium.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
            // Last battery; a new one needs only a texture with the matching name, since the mesh
            // and the hidden groups are shared.
            Dejson.item(NS, "battery_sodium")
                    .definition(MachineObjModel.of(
                            NS + ":models/battery_socket.obj",
                            NS + ":textures/models/machines/battery_sodium.png")
                            .scale(1.0)
                            .ty(0.0)
                            .yaw(0.0)
                            .guiScale(5.0)
                            .rawLegacyTransform()
                            .exclude("Socket", "Capacitor")
                            .itemTranslate(0.0, 0.0, 0.0)
                            .itemPreTranslate(0.0, 0.0, 0.0)
                            .guiTranslate(0.0, -3.0, 0.0))
                    .oversizedInGui()
                    .register();
        }
    }

    // Registers OBJ-model item definitions for decorative, satellite, core, fan, door, light and duct items.
    private static void part2() {
        // Computer deco item. Scale 1.20 and a small +0.10 lift are unique to it, while the CRT
        // items below lower by 0.50. Like the other deco block items in this method, it calls
        // noCull() after rawLegacyTransform(). This method writes the literal "hbm" rather than
        // NS.
        Dejson.item("hbm", "deco_computer_ibm_300pl")
                .definition(MachineObjModel.of("hbm:models/blocks/puter.obj", "hbm:textures/blocks/deco_computer.png")
                        .scale(1.20).ty(0.0).yaw(0.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, 0.10, 0.0).itemPreTranslate(0.0, 0.00, 0.0))
                .oversizedInGui()
                .register();
        // The four CRT items share crt.obj, yaw -90 and a lowering of 0.50, and differ only in the
        // texture file under textures/blocks.
        Dejson.item("hbm", "deco_crt_blinking")
                .definition(MachineObjModel.of("hbm:models/blocks/crt.obj", "hbm:textures/blocks/crt_blinking.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.50, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "deco_crt_broken")
                .definition(MachineObjModel.of("hbm:models/blocks/crt.obj", "hbm:textures/blocks/crt_broken.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.50, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        // Same CRT chain with another screen texture.
        Dejson.item("hbm", "deco_crt_bsod")
                .definition(MachineObjModel.of("hbm:models/blocks/crt.obj", "hbm:textures/blocks/crt_bsod.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.50, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "deco_crt_clean")
                .definition(MachineObjModel.of("hbm:models/blocks/crt.obj", "hbm:textures/blocks/crt_clean.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.50, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        // The six satellite deco items are not passed a MachineObjModel directly. Each is wrapped
        // in ItemModels.special with base "hbm:item/machine_obj_base" and scale 0.22, without
        // frame, rawLegacyTransform or oversizedInGui(). Their chains stop at yaw, so every
        // setting left out keeps whatever the builder holds when it is not called. yaw(0) is an
        // int literal here.
        Dejson.item("hbm", "deco_sat_foeq")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_foeq.obj", "hbm:textures/models/sat/sat_foeq.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        Dejson.item("hbm", "deco_sat_laser")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_laser.obj", "hbm:textures/models/sat/sat_laser.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        Dejson.item("hbm", "deco_sat_mapper")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_mapper.obj", "hbm:textures/models/sat/sat_mapper.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        Dejson.item("hbm", "deco_sat_radar")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_radar.obj", "hbm:textures/models/sat/sat_radar.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        // Same satellite wrapping; the OBJ and texture share the word after "sat_".
        Dejson.item("hbm", "deco_sat_resonator")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_resonator.obj", "hbm:textures/models/sat/sat_resonator.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        Dejson.item("hbm", "deco_sat_scanner")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_scanner.obj", "hbm:textures/models/sat/sat_scanner.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        // The three toasters share toaster.obj and yaw -90 with the CRTs but are lowered by only
        // 0.25.
        Dejson.item("hbm", "deco_toaster_iron")
                .definition(MachineObjModel.of("hbm:models/blocks/toaster.obj", "hbm:textures/blocks/toaster_iron.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.25, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "deco_toaster_steel")
                .definition(MachineObjModel.of("hbm:models/blocks/toaster.obj", "hbm:textures/blocks/toaster_steel.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.25, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "deco_toaster_wood")
                .definition(MachineObjModel.of("hbm:models/blocks/toaster.obj", "hbm:textures/blocks/toaster_wood.png")
                        .scale(1.00).ty(0.0).yaw(-90.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, -0.25, 0.0).itemPreTranslate(0.0, 0.0, 0.0))
                .oversizedInGui()
                .register();
        // Uses cable_neo.obj at scale 1.25 and yaw 180 and hides nine groups: the six direction
        // groups posX to negZ, plus "Core", "CX" and "CY". red_cable in part10 loads the same OBJ
        // but hides a different set, so the two items show different pieces of one mesh. Renaming
        // a group in that OBJ means updating both lists.
        Dejson.item("hbm", "det_cord")
                .definition(MachineObjModel.of("hbm:models/blocks/cable_neo.obj", "hbm:textures/blocks/det_cord.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0)
                        .exclude("posX", "negX", "posY", "negY", "posZ", "negZ", "Core", "CX", "CY"))
                .oversizedInGui()
                .register();
        // The four core items share scale 2, yaw 90, GUI scale 5 and a GUI drop of 2.50; only the
        // mesh and the texture change.
        Dejson.item("hbm", "dfc_emitter")
                .definition(MachineObjModel.of("hbm:models/core_emitter.obj", "hbm:textures/models/machines/core_emitter.png")
                        .scale(2.00).ty(0.0).yaw(90.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "dfc_injector")
                .definition(MachineObjModel.of("hbm:models/core_injector.obj", "hbm:textures/models/machines/core_injector.png")
                        .scale(2.00).ty(0.0).yaw(90.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "dfc_receiver")
                .definition(MachineObjModel.of("hbm:models/core_receiver.obj", "hbm:textures/models/machines/core_receiver.png")
                        .scale(2.00).ty(0.0).yaw(90.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        // Reuses core_injector.obj with its own texture, so it has the injector's shape.
        Dejson.item("hbm", "dfc_stabilizer")
                .definition(MachineObjModel.of("hbm:models/core_injector.obj", "hbm:textures/models/machines/core_stabilizer.png")
                        .scale(2.00).ty(0.0).yaw(90.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        // Same numbers as the core items above except yaw 0.
        Dejson.item("hbm", "fan")
                .definition(MachineObjModel.of("hbm:models/machines/fan.obj", "hbm:textures/models/machines/fan.png")
                        .scale(2.00).ty(0.0).yaw(0.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        // Door item. animation("door_skins/fire_door") names a key built from "door_skins/" and
        // the item id. large_vehicle_door, qe_containment, qe_sliding_door and water_door follow
        // the same rule, while lantern and rbmk_gauge pass bare keys.
        Dejson.item("hbm", "fire_door")
                .definition(MachineObjModel.of("hbm:models/pheodoors/fire_door.obj", "hbm:textures/models/pheodoors/fire_door.png")
                        .scale(1.00).ty(0.0).yaw(90.0).guiScale(3.50).rawLegacyTransform().noCull().animation("door_skins/fire_door").itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -3.00, 0.0))
                .oversizedInGui()
                .register();
        // The main model draws only "Base", and one pass with the same texture draws "Lights" and
        // "Lamps". The pass moves up 0.5, turns -30 about Z, then moves back down 0.5, so the lamp
        // head tilts around the point 0.5 above the origin. A vertex at (0, 0.5, 0) stays in place
        // while the rest of the head swings around it.
        Dejson.item("hbm", "floodlight")
                .definition(MachineObjModel.of("hbm:models/blocks/floodlight.obj", "hbm:textures/models/machines/floodlight.png")
                        .scale(1.00).ty(0.0).yaw(0.0).guiScale(6.50).rawLegacyTransform().guiTranslate(0.0, -1.50, 0.0)
                        .parts("Base")
                        .passes(MachineObjModel.pass("hbm:textures/models/machines/floodlight.png").parts("Lights", "Lamps")
                                .translateStep(0.00, 0.50, 0.00)
                                .rotateStep(0.00, 0.00, -30.00)
                                .translateStep(0.00, -0.50, 0.00)))
                .oversizedInGui()
                .register();
        // parts() lists the groups that are drawn, "Pump", "Rotor" and "RailBottom"; any other
        // group in the OBJ is left out. No item translate is set.
        Dejson.item("hbm", "flow_control_pump")
                .definition(MachineObjModel.of("hbm:models/network/flow_control_pump.obj", "hbm:textures/models/network/flow_control_pump.png")
                        .scale(1.00).ty(0.0).yaw(0.0).guiScale(5.00).rawLegacyTransform()
                        .parts("Pump", "Rotor", "RailBottom"))
                .oversizedInGui()
                .register();
        // The three pipe items share pipe_neo.obj at scale 1.25 and yaw 180, and hide "pY", "nY"
        // and eight three-letter groups. Each adds a pass with an overlay texture, tint 0x888888
        // (equal red, green and blue) and scale 1.02. That draws the overlay 2% larger than the
        // base, just outside it.
        Dejson.item("hbm", "fluid_duct_neo")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_neo.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_neo_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
        // Same as the plain pipe, with the colored base and overlay textures.
        Dejson.item("hbm", "fluid_duct_neo_colored")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_colored.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_colored_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
        // Same chain with the silver pair of textures.
        Dejson.item("hbm", "fluid_duct_neo_silver")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_silver.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_silver_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
    }

/**
 * Registers OBJ-based item definitions for machines, fusion parts, wheels and decorations.
 */
    private static void part3() {
        // The item id and the mesh name differ: this item loads fluid_diode.obj and its texture.
        // It uses scale 2, yaw 90, GUI scale 5 and a GUI drop of 2.
        Dejson.item("hbm", "fluid_pump")
            .definition(MachineObjModel.of("hbm:models/network/fluid_diode.obj",
                    "hbm:textures/models/network/fluid_diode.png")
                .scale(2.0)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(5.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -2.0, 0.0))
            .oversizedInGui()
            .register();
        // One of three foundry items that pass only an OBJ path to MachineObjModel.of and then
        // call mtl(); no texture path is given. The path uses "models/block/" (singular), not the
        // "models/blocks/" folder used elsewhere, and must match that folder.
        // itemPreTranslate(-0.5, -0.5, -0.5) shifts the mesh half a unit on every axis.
        Dejson.item("hbm", "foundry_basin")
            .definition(MachineObjModel.of("hbm:models/block/foundry_basin.obj")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .frame("block")
                .rawLegacyTransform()
                .mtl()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(-0.5, -0.5, -0.5))
            .oversizedInGui()
            .register();
        // Same single-argument form as the basin, with yaw 90.
        Dejson.item("hbm", "foundry_outlet")
            .definition(MachineObjModel.of("hbm:models/block/foundry_outlet.obj")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .frame("block")
                .rawLegacyTransform()
                .mtl()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(-0.5, -0.5, -0.5))
            .oversizedInGui()
            .register();
        // Same as the outlet above, with another mesh.
        Dejson.item("hbm", "foundry_slagtap")
            .definition(MachineObjModel.of("hbm:models/block/foundry_slagtap.obj")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .frame("block")
                .rawLegacyTransform()
                .mtl()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(-0.5, -0.5, -0.5))
            .oversizedInGui()
            .register();
        // The GUI shift is all zero, so guiScale 3.25 alone sets the GUI size.
        Dejson.item("hbm", "fraction_spacer")
            .definition(MachineObjModel.of("hbm:models/machines/fraction_spacer.obj",
                    "hbm:textures/models/machines/fraction_spacer.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
        // exclude("On") hides that group, so the item shows the mesh without it.
        Dejson.item("hbm", "furnace_iron")
            .definition(MachineObjModel.of("hbm:models/machines/furnace_iron.obj",
                    "hbm:textures/models/machines/furnace_iron.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(5.0)
                .rawLegacyTransform()
                .exclude("On")
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -2.0, 0.0))
            .oversizedInGui()
            .register();
        // Steel furnace: yaw 0, GUI scale 3.25 and a GUI drop of 1.5, with no hidden groups.
        Dejson.item("hbm", "furnace_steel")
            .definition(MachineObjModel.of("hbm:models/machines/furnace_steel.obj",
                    "hbm:textures/models/machines/furnace_steel.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.5, 0.0))
            .oversizedInGui()
            .register();
        // The fusion items share scale 0.5 and yaw 90 and add guiYaw(90), which only these items
        // call; fusion_torus leaves it out. GUI scale and GUI shift vary per item, with GUI scales
        // from 2.0 to 6.0.
        Dejson.item("hbm", "fusion_boiler")
            .definition(MachineObjModel.of("hbm:models/fusion/boiler.obj", "hbm:textures/models/fusion/boiler.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(3.5)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0))
            .oversizedInGui()
            .register();
        // Hides the "BreederAlt" group.
        Dejson.item("hbm", "fusion_breeder")
            .definition(MachineObjModel.of("hbm:models/fusion/breeder.obj", "hbm:textures/models/fusion/breeder.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(5.0)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 0.0)
                .exclude("BreederAlt"))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "fusion_collector")
            .definition(MachineObjModel.of("hbm:models/fusion/collector.obj", "hbm:textures/models/fusion/collector.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(5.0)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -2.0, 0.0))
            .oversizedInGui()
            .register();
        // Largest GUI scale of the fusion items, 6.0, with a GUI drop of 3.
        Dejson.item("hbm", "fusion_coupler")
            .definition(MachineObjModel.of("hbm:models/fusion/coupler.obj", "hbm:textures/models/fusion/coupler.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(6.0)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 0.0))
            .oversizedInGui()
            .register();
        // The only fusion item with a GUI shift on Z (1.0). The creative item below shares the
        // mesh and every number, with a different texture.
        Dejson.item("hbm", "fusion_klystron")
            .definition(MachineObjModel.of("hbm:models/fusion/klystron.obj", "hbm:textures/models/fusion/klystron.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(3.5)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 1.0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "fusion_klystron_creative")
            .definition(MachineObjModel.of("hbm:models/fusion/klystron.obj", "hbm:textures/models/fusion/klystron_creative.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(3.5)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 1.0))
            .oversizedInGui()
            .register();
        // GUI scale 2.5 with no GUI shift at all.
        Dejson.item("hbm", "fusion_mhdt")
            .definition(MachineObjModel.of("hbm:models/fusion/mhdt.obj", "hbm:textures/models/fusion/mhdt.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(2.5)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
        // "Plasma" is named in both exclude() and blackParts(), so renaming that OBJ group means
        // changing both strings.
        Dejson.item("hbm", "fusion_plasma_forge")
            .definition(MachineObjModel.of("hbm:models/fusion/plasma_forge.obj", "hbm:textures/models/fusion/plasma_forge.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(2.75)
                .guiYaw(90.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0)
                .exclude("Plasma")
                .blackParts("Plasma"))
            .oversizedInGui()
            .register();
        // Leaves out guiYaw, unlike the other fusion items, and has the smallest GUI scale among
        // them, 2.0.
        Dejson.item("hbm", "fusion_torus")
            .definition(MachineObjModel.of("hbm:models/fusion/torus.obj", "hbm:textures/models/fusion/torus.png")
                .scale(0.5)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(2.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
        // Built from the wheel helper with spin value 0.1. stirling.obj is loaded and "Base",
        // "CogSmall" and "Piston" are hidden, so only the remaining groups turn in the GUI.
        Dejson.item("hbm", "gear_large")
            .definition(wheel("hbm:models/machines/stirling.obj", "hbm:textures/models/machines/stirling.png", 0.1)
                .exclude("Base", "CogSmall", "Piston"))
            .oversizedInGui()
            .register();
        // Same as the gear above with the steel texture; both share every wheel number.
        Dejson.item("hbm", "gear_large_steel")
            .definition(wheel("hbm:models/machines/stirling.obj", "hbm:textures/models/machines/stirling_steel.png", 0.1)
                .exclude("Base", "CogSmall", "Piston"))
            .oversizedInGui()
            .register();
        // Uses the wheel helper with 0.2, twice the gears' value, and hides "GearRight",
        // "GearLeft" and "Main" from sawmill.obj.
        Dejson.item("hbm", "sawblade")
            .definition(wheel("hbm:models/machines/sawmill.obj", "hbm:textures/models/machines/sawmill.png", 0.2)
                .exclude("GearRight", "GearLeft", "Main"))
            .oversizedInGui()
            .register();
        // animation("lantern") is a bare key without the "door_skins/" prefix the doors use. No
        // item translate is set, and the GUI drop is 5.
        Dejson.item("hbm", "lantern")
            .definition(MachineObjModel.of("hbm:models/deco/lantern.obj", "hbm:textures/models/deco/lantern.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(2.75)
                .rawLegacyTransform()
                .guiTranslate(0.0, -5.0, 0.0)
                .animation("lantern"))
            .oversizedInGui()
            .register();
        // Largest GUI scale in this method, 10, with a +0.2 shift on X outside the GUI.
        Dejson.item("hbm", "geiger")
            .definition(MachineObjModel.of("hbm:models/blocks/geiger_counter.obj", "hbm:textures/blocks/geiger.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(10.0)
                .rawLegacyTransform()
                .noCull()
                .itemTranslate(0.2, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
        // Boiler: yaw 90, GUI scale 3.0 and a GUI drop of 3.
        Dejson.item("hbm", "heat_boiler")
            .definition(MachineObjModel.of("hbm:models/machines/boiler.obj",
                    "hbm:textures/models/machines/boiler.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(3.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 0.0))
            .oversizedInGui()
            .register();
        // Shifted -0.5 on X outside the GUI.
        Dejson.item("hbm", "heater_electric")
            .definition(MachineObjModel.of("hbm:models/machines/electric_heater.obj",
                    "hbm:textures/models/machines/electric_heater.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.0)
                .rawLegacyTransform()
                .itemTranslate(-0.5, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
        // The firebox, heat exchanger, oil burner and oven items share GUI scale 3.25 and differ
        // in GUI drop (1 or 1.5) and in mesh.
        Dejson.item("hbm", "heater_firebox")
            .definition(MachineObjModel.of("hbm:models/machines/firebox.obj",
                    "hbm:textures/models/machines/firebox.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "heater_heatex")
            .definition(MachineObjModel.of("hbm:models/machines/heatex.obj",
                    "hbm:textures/models/machines/heater_heatex.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0))
            .oversizedInGui()
            .register();
        // Oil burner: the GUI drop is 1.5 rather than the 1.0 of its neighbours.
        Dejson.item("hbm", "heater_oilburner")
            .definition(MachineObjModel.of("hbm:models/machines/oilburner.obj",
                    "hbm:textures/models/machines/oilburner.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.5, 0.0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "heater_oven")
            .definition(MachineObjModel.of("hbm:models/machines/heating_oven.obj",
                    "hbm:textures/models/machines/heating_oven.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.25)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0))
            .oversizedInGui()
            .register();
        // Scale 3 and a lowering of 0.625, with no itemPreTranslate call.
        Dejson.item("hbm", "hev_battery_block")
            .definition(MachineObjModel.of("hbm:models/blocks/battery.obj", "hbm:textures/blocks/hev_battery.png")
                .scale(3.0)
                .ty(0.0)
                .yaw(0.0)
                .frame("block")
                .rawLegacyTransform()
                .itemTranslate(0.0, -0.625, 0.0))
            .oversizedInGui()
            .register();
        // Not an OBJ chain. The parent is "item/machine_obj_legacy" with empty slots, and
        // ItemModels.special wraps a custom renderer "hbm:jetpack_glider" whose settings are
        // "scale" 1.0 and a "translate" list of three zeros. oversizedInGui() is not called.
        Dejson.item("hbm", "jetpack_glider")
            .models(Models.parented("hbm:item/machine_obj_legacy", Slots.EMPTY))
            .definition(ItemModels.special(
                    "hbm:item/jetpack_glider_base",
                    ItemModels.custom("hbm:jetpack_glider")
                        .with("scale", 1.0)
                        .numbers("translate", 0, 0, 0)))
            .register();
        // GUI scale 8 with noCull() and a GUI drop of 3.
        Dejson.item("hbm", "lamp_demon")
            .definition(MachineObjModel.of("hbm:models/blocks/demon_lamp.obj",
                    "hbm:textures/models/machines/demon_lamp.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(8.0)
                .rawLegacyTransform()
                .noCull()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -3.0, 0.0))
            .oversizedInGui()
            .register();
        // GUI scale 1.8, the smallest in this method, with a GUI drop of 4; the animation key
        // follows the "door_skins/" plus id rule.
        Dejson.item("hbm", "large_vehicle_door")
            .definition(MachineObjModel.of("hbm:models/pheodoors/vehicle_door.obj",
                    "hbm:textures/models/pheodoors/vehicle_door.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(90.0)
                .guiScale(1.8)
                .rawLegacyTransform()
                .noCull()
                .animation("door_skins/large_vehicle_door")
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -4.0, 0.0))
            .oversizedInGui()
            .register();
        // The mesh sits under models/weapons and the texture under models/launchpad, so the two
        // folders differ.
        Dejson.item("hbm", "launch_pad")
            .definition(MachineObjModel.of("hbm:models/weapons/launch_pad_silo.obj",
                    "hbm:textures/models/launchpad/silo.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .guiScale(3.0)
                .rawLegacyTransform()
                .itemTranslate(0.0, 0.0, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0)
                .guiTranslate(0.0, -1.0, 0.0))
            .oversizedInGui()
            .register();
        // Same barrel chain as part0's barrels, with the lox texture.
        Dejson.item("hbm", "lox_barrel")
            .definition(MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_lox.png")
                .scale(1.0)
                .ty(0.0)
                .yaw(0.0)
                .frame("block")
                .rawLegacyTransform()
                .exclude("Connector")
                .itemTranslate(0.0, -0.5, 0.0)
                .itemPreTranslate(0.0, 0.0, 0.0))
            .oversizedInGui()
            .register();
    }

// Registers machine item models through chains of Dejson builder calls.
    private static void part4() {
        // Chains in this method use D-suffixed double literals, which mean the same as the plain
        // literals elsewhere. Most items here pass itemTranslate and itemPreTranslate as zeros and
        // vary only scale, yaw, GUI scale and GUI shift.
        Dejson.item("hbm", "machine_ammo_press")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/ammo_press.obj",
                        "hbm:textures/models/machines/ammo_press.png").scale(1.0D).ty(0.0D).yaw(90.0D)
                        .guiScale(5.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.5D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_annihilator")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/annihilator.obj",
                        "hbm:textures/models/machines/annihilator.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
        // Hides eight groups: "ContentsHot", "ContentsCold", and the Hot and Short forms of
        // Electrode1 to Electrode3, leaving the rest of the furnace shown.
        Dejson.item("hbm", "machine_arc_furnace")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/arc_furnace.obj",
                        "hbm:textures/models/machines/arc_furnace.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D).exclude("ContentsHot",
                        "ContentsCold", "Electrode1Hot", "Electrode2Hot", "Electrode3Hot",
                        "Electrode1Short", "Electrode2Short", "Electrode3Short")).oversizedInGui().register();
        Dejson.item("hbm", "machine_arc_welder")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/arc_welder.obj",
                        "hbm:textures/models/machines/arc_welder.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(4.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.0D, 0.0D)).oversizedInGui().register();
        // Loads heating_oven.obj, the mesh heater_oven uses in part3, with its own texture, and
        // hides "Inner" and "InnerBurning"; heater_oven hides nothing.
        Dejson.item("hbm", "machine_ashpit")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/heating_oven.obj",
                        "hbm:textures/models/machines/ashpit.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.25D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.0D, 0.0D).exclude("Inner",
                        "InnerBurning")).oversizedInGui().register();
        // Assembly factory: scale 0.75, GUI scale 3 and a GUI drop of 1.5, with no hidden groups.
        Dejson.item("hbm", "machine_assembly_factory")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/assembly_factory.obj",
                        "hbm:textures/models/machines/assembly_factory.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.5D, 0.0D)).oversizedInGui().register();
        // Compared with the factory above: yaw 90, GUI scale 4.5, a GUI drop of 2.75, and "Ring2"
        // hidden.
        Dejson.item("hbm", "machine_assembly_machine")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/assembly_machine.obj",
                        "hbm:textures/models/machines/assembly_machine.png").scale(0.75D).ty(0.0D).yaw(90.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.75D, 0.0D).exclude("Ring2")).oversizedInGui().register();
        // Adds animation("autosaw") and is the only item in this method with a GUI shift on Z
        // (-3.0).
        Dejson.item("hbm", "machine_autosaw")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/autosaw.obj",
                        "hbm:textures/models/machines/autosaw.png").scale(0.5D).ty(0.0D).yaw(-90.0D)
                        .guiScale(5.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.5D, -3.0D)
                        .animation("autosaw")).oversizedInGui().register();
        Dejson.item("hbm", "machine_bat9000")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/bat9000.obj",
                        "hbm:textures/models/machines/bat9000.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
        // Loads fensu2.obj and hides "Plasma".
        Dejson.item("hbm", "machine_battery_redd")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/fensu2.obj",
                        "hbm:textures/models/machines/fensu2.png").scale(0.5D).ty(0.0D).yaw(-90.0D)
                        .guiScale(2.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D).exclude("Plasma")).oversizedInGui().register();
        // Same OBJ as part0's battery items, but hiding "Battery" and "Capacitor" so the socket
        // shows; the battery items hide "Socket" and "Capacitor" instead.
        Dejson.item("hbm", "machine_battery_socket")
                .definition(MachineObjModel.of(
                        "hbm:models/battery_socket.obj",
                        "hbm:textures/models/machines/battery_socket.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(5.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.0D, 0.0D).exclude("Battery",
                        "Capacitor")).oversizedInGui().register();
        Dejson.item("hbm", "machine_bigasstank")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/bigasstank.obj",
                        "hbm:textures/models/machines/bigasstank.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_blast_furnace")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/blast_furnace.obj",
                        "hbm:textures/models/machines/blast_furnace.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(4.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.5D, 0.0D)).oversizedInGui().register();
        // GUI scale 1.8, the smallest here, with a GUI drop of 3.5.
        Dejson.item("hbm", "machine_catalytic_cracker")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/cracking_tower.obj",
                        "hbm:textures/models/machines/cracking_tower.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(1.8D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.5D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_catalytic_reformer")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/catalytic_reformer.obj",
                        "hbm:textures/models/machines/catalytic_reformer.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_centrifuge")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/centrifuge.obj",
                        "hbm:textures/models/machines/centrifuge_new.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.0D, 0.0D)).oversizedInGui().register();
        // Hides a group named "Plane.001"; the string must match the OBJ exactly, including the
        // dot and the digits.
        Dejson.item("hbm", "machine_chemical_factory")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chemical_factory.obj",
                        "hbm:textures/models/machines/chemical_factory.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.5D, 0.0D).exclude("Plane.001")).oversizedInGui().register();
        // Hides "Fluid", as the crystallizer further down does.
        Dejson.item("hbm", "machine_chemical_plant")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chemical_plant.obj",
                        "hbm:textures/models/machines/chemical_plant.png").scale(0.75D).ty(0.0D).yaw(90.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.75D, 0.0D).exclude("Fluid")).oversizedInGui().register();
        // The GUI shift is on X (+0.5) rather than Y.
        Dejson.item("hbm", "machine_chungus")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chungus.obj",
                        "hbm:textures/models/machines/chungus.png").scale(0.5D).ty(0.0D).yaw(90.0D)
                        .guiScale(2.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.5D, 0.0D, 0.0D)).oversizedInGui().register();
        // Scale 0.25, the smallest in this method, with a GUI drop of 5.
        Dejson.item("hbm", "machine_coker")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/coker.obj",
                        "hbm:textures/models/machines/coker.png").scale(0.25D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -5.0D, 0.0D)).oversizedInGui().register();
        // itemTranslate moves 2.75 on X outside the GUI.
        Dejson.item("hbm", "machine_combustion_engine")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/combustion_engine.obj",
                        "hbm:textures/models/machines/combustion_engine.png").scale(1.0D).ty(0.0D).yaw(90.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(2.75D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_compressor")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/compressor.obj",
                        "hbm:textures/models/machines/compressor.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.0D, 0.0D)).oversizedInGui().register();
        // itemTranslate +0.375 on X, and a GUI shift of -1 on both X and Y.
        Dejson.item("hbm", "machine_condenser_powered")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/condenser.obj",
                        "hbm:textures/models/machines/condenser.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(0.375D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(-1.0D, -1.0D, 0.0D)).oversizedInGui().register();
        // overlayParts("Belt") with overlayTexture names a second texture for the belt group.
        // vault_door in part12 uses the same pair of calls for its label.
        Dejson.item("hbm", "machine_conveyor_press")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/conveyor_press.obj",
                        "hbm:textures/models/machines/conveyor_press.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.0D, 0.0D)
                        .overlayParts("Belt").overlayTexture(
                                "hbm:textures/models/machines/conveyor_press_belt.png")).oversizedInGui().register();
        // The texture is crucible_heat.png rather than a file named after the mesh.
        Dejson.item("hbm", "machine_crucible")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/crucible.obj",
                        "hbm:textures/models/machines/crucible_heat.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.25D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.5D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_crystallizer")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/crystallizer.obj",
                        "hbm:textures/models/machines/crystallizer.png").scale(0.5D).ty(0.0D).yaw(0.0D)
                        .guiScale(4.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.0D, 0.0D).exclude("Fluid")).oversizedInGui().register();
        // Wrapped in ItemModels.special like the satellite items, and calls partTextures with four
        // name/path pairs. "B1" to "B4" each get their own texture, and the other groups use
        // cyclotron.png. The arguments alternate group name and path, so their count must stay
        // even.
        Dejson.item("hbm", "machine_cyclotron")
                .definition(ItemModels.special(
                        "hbm:item/machine_obj_base",
                        MachineObjModel.of(
                                        "hbm:models/machines/cyclotron.obj",
                                        "hbm:textures/models/machines/cyclotron.png").scale(0.25D)
                                .ty(0.0D).yaw(0)
                                .partTextures("B1",
                                        "hbm:textures/models/machines/cyclotron_ashes.png", "B2",
                                        "hbm:textures/models/machines/cyclotron_book.png", "B3",
                                        "hbm:textures/models/machines/cyclotron_gavel.png", "B4",
                                        "hbm:textures/models/machines/cyclotron_coin.png"))).register();
        // yaw 180 with noCull() and a GUI drop of 5.
        Dejson.item("hbm", "machine_deuterium_tower")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/machine_deuterium_tower.obj",
                        "hbm:textures/models/machines/machine_deuterium_tower.png").scale(0.5D).ty(0.0D).yaw(180.0D)
                        .guiScale(3.0D).rawLegacyTransform().noCull().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -5.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_diesel")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/dieselgen.obj",
                        "hbm:textures/models/machines/dieselgen.png").scale(2.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(5.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.5D, 0.0D)).oversizedInGui().register();
        // Passes a texture and also calls mtl(), with frame("block") and the "models/block/"
        // folder the foundry items use.
        Dejson.item("hbm", "machine_difurnace_ext")
                .definition(MachineObjModel.of(
                        "hbm:models/block/difurnace_extension.obj",
                        "hbm:textures/blocks/difurnace_extension.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .frame("block").rawLegacyTransform().mtl().itemTranslate(0.0D, -0.5D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
    }

// Registers item definitions for the Zirnox machine, several mines and a set of missiles.
    private static void part7() {
        // Int literals are passed here where the other methods write doubles. Scale 0.75, GUI
        // scale 2.8 and a GUI drop of 2.
        Dejson.item("hbm", "machine_zirnox")
            .definition(MachineObjModel.of("hbm:models/zirnox.obj", "hbm:textures/models/machines/zirnox.png")
                .scale(0.75).ty(0).yaw(0).guiScale(2.8).rawLegacyTransform()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, -2, 0)).oversizedInGui()
            .register();
        // Shares ap_mine.obj, scale 1.25 and GUI scale 8 with mine_shrap further down; only the
        // texture differs.
        Dejson.item("hbm", "mine_ap")
            .definition(MachineObjModel.of("hbm:models/bombs/ap_mine.obj", "hbm:textures/models/bombs/mine_ap_grass.png")
                .scale(1.25).ty(0).yaw(0).guiScale(8.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 0, 0)).oversizedInGui()
            .register();
        // yaw 90 with +0.25 on X and a GUI drop of 1.
        Dejson.item("hbm", "mine_fat")
            .definition(MachineObjModel.of("hbm:models/bombs/mine_fat.obj", "hbm:textures/models/bombs/mine_fat.png")
                .scale(1.0).ty(0).yaw(90).guiScale(7.0).rawLegacyTransform().noCull()
                .itemTranslate(0.25, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, -1, 0)).oversizedInGui()
            .register();
        // The only item in these methods with nonInvContext, which takes two xyz triples and a
        // scalar, the same shape as the missiles' guiContext. Scale 4 sets it apart from the other
        // mines.
        Dejson.item("hbm", "mine_he")
            .definition(MachineObjModel.of("hbm:models/bombs/marelet.obj", "hbm:textures/models/bombs/mine_marelet.png")
                .scale(4.0).ty(0).yaw(0).guiScale(6.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 0, 0)
                .nonInvContext(MachineObjModel.xyz(0, 45, -15), MachineObjModel.xyz(0.0089913, 0.6494568, 0.1767767), 1.0)).oversizedInGui()
            .register();
        // The GUI shift goes up 2 on Y and -1 on Z.
        Dejson.item("hbm", "mine_naval")
            .definition(MachineObjModel.of("hbm:models/bombs/naval_mine.obj", "hbm:textures/models/bombs/mine_naval.png")
                .scale(1.0).ty(0).yaw(0).guiScale(5.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 2.0, -1.0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "mine_shrap")
            .definition(MachineObjModel.of("hbm:models/bombs/ap_mine.obj", "hbm:textures/models/bombs/mine_shrapnel.png")
                .scale(1.25).ty(0).yaw(0).guiScale(8.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 0, 0)).oversizedInGui()
            .register();
        // Missile items share frame("missile"), the same guiSpinSpeed value, noCull(), and a
        // guiContext whose first triple is (0, 0, 135). The Y shift and the final scalar follow
        // the mesh: missile_v2 uses -18.75 and 2.5, missile_strong -19 and 2.0 at scale 1.5,
        // missile_micro -19.6875 and 3.75, missile_huge -18.75 and 1.25, missile_atlas -19.9375
        // and 1.375. This item uses missile_abm.obj with -20.25 and 2.25. A new missile on an
        // existing mesh should copy that mesh's pair.
        Dejson.item("hbm", "missile_anti_ballistic")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_abm.obj", "hbm:textures/models/missiles/missile_abm.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -20.25, 0), 2.25)).oversizedInGui()
            .register();
        // missile_micro.obj with its pair -19.6875 and 3.75, as for every micro mesh item here.
        Dejson.item("hbm", "missile_bhole")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro_bhole.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.6875, 0), 3.75)).oversizedInGui()
            .register();
        // missile_huge.obj with -18.75 and 1.25.
        Dejson.item("hbm", "missile_burst")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_huge.obj", "hbm:textures/models/missiles/missile_huge.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 1.25)).oversizedInGui()
            .register();
        // missile_v2.obj with -18.75 and 2.5; the cluster, decoy, generic and incendiary items use
        // the same mesh and numbers.
        Dejson.item("hbm", "missile_buster")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2_bu.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
        // The strong mesh at scale 1.5 with -19 and 2.0.
        Dejson.item("hbm", "missile_buster_strong")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_strong.obj", "hbm:textures/models/missiles/missile_strong_bu.png")
                .scale(1.5).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19, 0), 2.0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_cluster")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2_cl.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_cluster_strong")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_strong.obj", "hbm:textures/models/missiles/missile_strong_cl.png")
                .scale(1.5).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19, 0), 2.0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_decoy")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2_decoy.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
        // Atlas mesh. The rusted item below shares every number and uses a weathered texture.
        Dejson.item("hbm", "missile_doomsday")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_atlas.obj", "hbm:textures/models/missiles/missile_atlas_doomsday.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.9375, 0), 1.375)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_doomsday_rusted")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_atlas.obj", "hbm:textures/models/missiles/missile_atlas_doomsday_weathered.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.9375, 0), 1.375)).oversizedInGui()
            .register();
        // Huge mesh with its own texture, same numbers as the other huge items.
        Dejson.item("hbm", "missile_drill")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_huge.obj", "hbm:textures/models/missiles/missile_huge_bu.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 1.25)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_emp")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro_emp.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.6875, 0), 3.75)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_emp_strong")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_strong.obj", "hbm:textures/models/missiles/missile_strong_emp.png")
                .scale(1.5).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19, 0), 2.0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_generic")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_incendiary")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2_inc.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_incendiary_strong")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_strong.obj", "hbm:textures/models/missiles/missile_strong_inc.png")
                .scale(1.5).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19, 0), 2.0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_inferno")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_huge.obj", "hbm:textures/models/missiles/missile_huge_inc.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 1.25)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_micro")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.6875, 0), 3.75)).oversizedInGui()
            .register();
        // Loads missile_n2_body.obj at scale 1.5 but uses the atlas pair, -19.9375 and 1.375.
        Dejson.item("hbm", "missile_n2")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_n2_body.obj", "hbm:textures/models/missiles/missile_n2.png")
                .scale(1.5).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.9375, 0), 1.375)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_nuclear")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_atlas.obj", "hbm:textures/models/missiles/missile_atlas_nuclear.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.9375, 0), 1.375)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_nuclear_cluster")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_atlas.obj", "hbm:textures/models/missiles/missile_atlas_thermo.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.9375, 0), 1.375)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_rain")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_huge.obj", "hbm:textures/models/missiles/missile_huge_cl.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 1.25)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_schrabidium")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro_schrab.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.6875, 0), 3.75)).oversizedInGui()
            .register();
        // The shuttle mesh's pair, -17.5 and 1.25, is used by no other item.
        Dejson.item("hbm", "missile_shuttle")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_shuttle.obj", "hbm:textures/models/missiles/missile_shuttle.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -17.5, 0), 1.25)).oversizedInGui()
            .register();
    }

    /**
     * Registers the last missile items, the network separator, the bomb items, the accelerator
     * pieces, three pile items from a loop, a barrel, the pipe anchors, two doors and two radio
     * items. Several chains mix float literals such as 0.125f with ints and doubles.
     */
    private static void part8() {
        // Float literals -19.6875F and 1.75f. The Y value matches the micro mesh, but the scalar
        // 1.75 belongs to this mesh only.
        Dejson.item("hbm", "missile_stealth")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_stealth.obj", "hbm:textures/models/missiles/missile_stealth.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiSpinSpeed(0.06666667)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .frame("missile")
            .guiContext(
                    MachineObjModel.xyz(0, 0, 135),
                    MachineObjModel.xyz(0, -19.6875F, 0),
                    1.75f
            ))
            .oversizedInGui()
            .register();
        // Same numbers as the other strong mesh items: scale 1.5, Y -19 and scalar 2.
        Dejson.item("hbm", "missile_strong")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_strong.obj", "hbm:textures/models/missiles/missile_strong.png")
            .scale(1.5)
            .ty(0)
            .yaw(0)
            .guiSpinSpeed(0.06666667)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .frame("missile")
            .guiContext(
                    MachineObjModel.xyz(0, 0, 135),
                    MachineObjModel.xyz(0, -19, 0),
                    2
            ))
            .oversizedInGui()
            .register();
        // Micro mesh values: -19.6875 and 3.75.
        Dejson.item("hbm", "missile_taint")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro_taint.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiSpinSpeed(0.06666667)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .frame("missile")
            .guiContext(
                    MachineObjModel.xyz(0, 0, 135),
                    MachineObjModel.xyz(0, -19.6875F, 0),
                    3.75f
            ))
            .oversizedInGui()
            .register();
        // Atlas mesh values: -19.9375 and 1.375.
        Dejson.item("hbm", "missile_volcano")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_atlas.obj", "hbm:textures/models/missiles/missile_atlas_tectonic.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiSpinSpeed(0.06666667)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .frame("missile")
            .guiContext(
                    MachineObjModel.xyz(0, 0, 135),
                    MachineObjModel.xyz(0, -19.9375F, 0),
                    1.375f
            ))
            .oversizedInGui()
            .register();
        // Only scale, yaw, GUI scale 5 and a GUI drop of 3 are set; no item translate.
        Dejson.item("hbm", "network_separator")
            .definition(MachineObjModel.of("hbm:models/network/network_separator.obj", "hbm:textures/models/network/network_separator.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(5)
            .rawLegacyTransform()
            .guiTranslate(0, -3, 0))
            .oversizedInGui()
            .register();
        // Shares lilboy.obj and every number with nuke_custom below; itemTranslate -1 on X.
        Dejson.item("hbm", "nuke_boy")
            .definition(MachineObjModel.of("hbm:models/bombs/lilboy.obj", "hbm:textures/models/bombs/lilboy.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(5)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(-1, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "nuke_custom")
            .definition(MachineObjModel.of("hbm:models/bombs/lilboy.obj", "hbm:textures/models/bombs/customnuke.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(5)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(-1, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // yaw 90, GUI scale 6.8 and +0.125 on X.
        Dejson.item("hbm", "nuke_fleija")
            .definition(MachineObjModel.of("hbm:models/bombs/fleija.obj", "hbm:textures/models/bombs/fleija.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(6.8)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0.125f, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // +1 on X with GUI scale 2.25.
        Dejson.item("hbm", "nuke_fstbmb")
            .definition(MachineObjModel.of("hbm:models/bombs/fstbmb.obj", "hbm:textures/models/bombs/fstbmb.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(2.25f)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(1, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // yaw -90 and a GUI drop of 3.
        Dejson.item("hbm", "nuke_gadget")
            .definition(MachineObjModel.of("hbm:models/bombs/gadget.obj", "hbm:textures/models/bombs/gadget.png")
            .scale(1)
            .ty(0)
            .yaw(-90)
            .guiScale(5)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -3, 0))
            .oversizedInGui()
            .register();
        // Unlike the other bomb items in this method, there is no noCull() call. yaw 180 and +0.75
        // on X.
        Dejson.item("hbm", "nuke_man")
            .definition(MachineObjModel.of("hbm:models/bombs/fatman.obj", "hbm:textures/models/bombs/fatman.png")
            .scale(1)
            .ty(0)
            .yaw(180)
            .guiScale(5)
            .rawLegacyTransform()
            .itemTranslate(0.75f, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -2, 0))
            .oversizedInGui()
            .register();
        // Same numbers as nuke_n2 below: GUI scale 2.25 and a GUI drop of 5.
        Dejson.item("hbm", "nuke_mike")
            .definition(MachineObjModel.of("hbm:models/bombs/ivymike.obj", "hbm:textures/models/bombs/ivymike.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(2.25f)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -5, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "nuke_n2")
            .definition(MachineObjModel.of("hbm:models/bombs/n2.obj", "hbm:textures/models/bombs/n2.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(2.25f)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -5, 0))
            .oversizedInGui()
            .register();
        // Both itemPreTranslate and guiTranslate rise 0.125 on Y; nuke_solinium below mirrors this
        // with -0.125.
        Dejson.item("hbm", "nuke_prototype")
            .definition(MachineObjModel.of("hbm:models/bombs/prototype.obj", "hbm:textures/models/bombs/prototype.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(3)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0.125f, 0)
            .guiTranslate(0, 0.125f, 0))
            .oversizedInGui()
            .register();
        // Mirror of the item above, lowering by 0.125 in both the pre-translate and the GUI shift.
        Dejson.item("hbm", "nuke_solinium")
            .definition(MachineObjModel.of("hbm:models/bombs/ufp.obj", "hbm:textures/models/bombs/ufp.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(5)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, -0.125f, 0)
            .guiTranslate(0, -0.125f, 0))
            .oversizedInGui()
            .register();
        // +1.5 on X with GUI scale 2.25.
        Dejson.item("hbm", "nuke_tsar")
            .definition(MachineObjModel.of("hbm:models/bombs/tsar.obj", "hbm:textures/models/bombs/tsar.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(2.25f)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(1.5f, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // Accelerator pieces: beamline, dipole and quadrupole use scale 1, and detector, rfc and
        // source use scale 0.5f. The dipole is the only one with yaw 0.
        Dejson.item("hbm", "pa_beamline")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/beamline.obj", "hbm:textures/models/particleaccelerator/beamline.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(4)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pa_detector")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/detector.obj", "hbm:textures/models/particleaccelerator/detector.png")
            .scale(0.5f)
            .ty(0)
            .yaw(90)
            .guiScale(3)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -1, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pa_dipole")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/dipole.obj", "hbm:textures/models/particleaccelerator/dipole.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(3.5f)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -3, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pa_quadrupole")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/quadrupole.obj", "hbm:textures/models/particleaccelerator/quadrupole.png")
            .scale(1)
            .ty(0)
            .yaw(90)
            .guiScale(4)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -3.5f, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pa_rfc")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/rfc.obj", "hbm:textures/models/particleaccelerator/rfc.png")
            .scale(0.5f)
            .ty(0)
            .yaw(90)
            .guiScale(4)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -1, 0))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pa_source")
            .definition(MachineObjModel.of("hbm:models/particleaccelerator/source.obj", "hbm:textures/models/particleaccelerator/source.png")
            .scale(0.5f)
            .ty(0)
            .yaw(90)
            .guiScale(4)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -1, 0))
            .oversizedInGui()
            .register();
        // One chain covers three pile items. The id is "pile_" + device, and the OBJ and texture
        // paths are built the same way, so "vent" gives pile_vent, hbm:models/pile/pile_vent.obj
        // and hbm:textures/models/pile/pile_vent.png. A new device word needs both files under
        // those names.
        for (String device : new String[]{"loader", "vent", "control"}) {
            Dejson.item("hbm", "pile_" + device)
                .definition(MachineObjModel.of("hbm:models/pile/pile_" + device + ".obj", "hbm:textures/models/pile/pile_" + device + ".png")
                .scale(2)
                .ty(0)
                .yaw(0)
                .guiScale(5)
                .rawLegacyTransform()
                .itemTranslate(0, 0, 0)
                .itemPreTranslate(0, 0, 0)
                .guiTranslate(0, -3.5f, 0))
                .oversizedInGui()
                .register();
        }
        // The barrel chain with the pink texture.
        Dejson.item("hbm", "pink_barrel")
            .definition(MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_pink.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .frame("block")
            .rawLegacyTransform()
            .exclude("Connector")
            .itemTranslate(0, -0.5f, 0)
            .itemPreTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // The three anchors share pipe_anchor.obj, draw only "Anchor", use GUI scale 10 and a GUI
        // drop of 3.5, and change only the texture.
        Dejson.item("hbm", "pipe_anchor")
            .definition(MachineObjModel.of("hbm:models/network/pipe_anchor.obj", "hbm:textures/models/network/pipe_anchor.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(10)
            .rawLegacyTransform()
            .guiTranslate(0, -3.5f, 0)
            .parts("Anchor"))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pipe_anchor_exhaust")
            .definition(MachineObjModel.of("hbm:models/network/pipe_anchor.obj", "hbm:textures/models/network/pipe_anchor_exhaust.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(10)
            .rawLegacyTransform()
            .guiTranslate(0, -3.5f, 0)
            .parts("Anchor"))
            .oversizedInGui()
            .register();
        Dejson.item("hbm", "pipe_anchor_pneumatic")
            .definition(MachineObjModel.of("hbm:models/network/pipe_anchor.obj", "hbm:textures/models/network/pipe_anchor_pneumatic.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(10)
            .rawLegacyTransform()
            .guiTranslate(0, -3.5f, 0)
            .parts("Anchor"))
            .oversizedInGui()
            .register();
        // Scale 2, GUI scale 5 and a GUI drop of 2.5.
        Dejson.item("hbm", "piston_inserter")
            .definition(MachineObjModel.of("hbm:models/machines/piston_inserter.obj", "hbm:textures/models/machines/piston_inserter.png")
            .scale(2)
            .ty(0)
            .yaw(0)
            .guiScale(5)
            .rawLegacyTransform()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -2.5f, 0))
            .oversizedInGui()
            .register();
        // antenna_top.obj with a deco texture, scale 0.75, lowered 0.5.
        Dejson.item("hbm", "pole_top")
            .definition(MachineObjModel.of("hbm:models/blocks/antenna_top.obj", "hbm:textures/blocks/deco_pole_top.png")
            .scale(0.75f)
            .ty(0)
            .yaw(0)
            .frame("block")
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, -0.5f, 0)
            .itemPreTranslate(0, 0, 0))
            .oversizedInGui()
            .register();
        // Door animation key built from "door_skins/" and the id, GUI scale 3.8.
        Dejson.item("hbm", "qe_containment")
            .definition(MachineObjModel.of("hbm:models/pheodoors/containment_door.obj", "hbm:textures/models/pheodoors/containment_door.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(3.8)
            .rawLegacyTransform()
            .noCull()
            .animation("door_skins/qe_containment")
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -3.5f, 0))
            .oversizedInGui()
            .register();
        // Same door pattern with GUI scale 5 and a GUI drop of 3.
        Dejson.item("hbm", "qe_sliding_door")
            .definition(MachineObjModel.of("hbm:models/pheodoors/sliding_door.obj", "hbm:textures/models/pheodoors/sliding_door.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(5)
            .rawLegacyTransform()
            .noCull()
            .animation("door_skins/qe_sliding_door")
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -3, 0))
            .oversizedInGui()
            .register();
        // GUI scale 6.25 with noCull().
        Dejson.item("hbm", "radio_autocal")
            .definition(MachineObjModel.of("hbm:models/machines/autocal.obj", "hbm:textures/models/machines/autocal.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(6.25f)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, 0)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -4, 0))
            .oversizedInGui()
            .register();
        // Shifted -0.5 on Z outside the GUI.
        Dejson.item("hbm", "radio_telex")
            .definition(MachineObjModel.of("hbm:models/machines/telex.obj", "hbm:textures/models/machines/telex.png")
            .scale(1)
            .ty(0)
            .yaw(0)
            .guiScale(6)
            .rawLegacyTransform()
            .noCull()
            .itemTranslate(0, 0, -0.5f)
            .itemPreTranslate(0, 0, 0)
            .guiTranslate(0, -2, 0))
            .oversizedInGui()
            .register();
    }

    /**
     * Registers the column items, which pair a parent block model ending in "_column_none" with a
     * custom renderer. Also registers two consoles, the debris items, the gauge, and the first
     * pellet items built with ItemModels.select.
     */
    private static void part9() {
        // Column items name the renderer "hbm:rbmk_block_column" and give it "side" and "top"
        // texture ids, "scale" 0.35, "yaw" 0 and "lift" -0.675. These texture ids have no
        // "textures/" folder and no ".png", unlike the full paths given to MachineObjModel.of, so
        // the two forms must not be mixed.
        Dejson.item("hbm", "rbmk_absorber").models(Models.parented("hbm:block/rbmk/rbmk_absorber_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_absorber_side").with("top", "hbm:blocks/rbmk/rbmk_absorber_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_blank").models(Models.parented("hbm:block/rbmk/rbmk_blank_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_blank_side").with("top", "hbm:blocks/rbmk/rbmk_blank_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        // The lift is -0.75 here, not the -0.675 the other column items use.
        Dejson.item("hbm", "rbmk_boiler").models(Models.parented("hbm:block/rbmk/rbmk_boiler_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_boiler_side").with("top", "hbm:blocks/rbmk/rbmk_boiler_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.75D))).register();
        // The parent is "block/machine_dummy_empty", and the model is a plain OBJ chain, not a
        // column renderer; the crane console below does the same.
        Dejson.item("hbm", "rbmk_console").models(Models.parented("hbm:block/machine_dummy_empty", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/rbmk_console.obj", "hbm:textures/models/machines/rbmk_console.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).guiScale(2.5D)
                        .rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
        // Control columns add "pipe_side", "pipe_top" and "lid_texture". Here and for the auto and
        // mod variants, the lid id is the variant name with no suffix; the two reasim variants
        // point the lid at their "_top" texture.
        Dejson.item("hbm", "rbmk_control").models(Models.parented("hbm:block/rbmk/rbmk_control_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_control_side").with("top", "hbm:blocks/rbmk/rbmk_control_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_control_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_control_pipe_top")
                                .with("lid_texture", "hbm:blocks/rbmk/rbmk_control"))).register();
        Dejson.item("hbm", "rbmk_control_auto").models(Models.parented("hbm:block/rbmk/rbmk_control_auto_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_control_auto_side").with("top", "hbm:blocks/rbmk/rbmk_control_auto_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_control_auto_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_control_auto_pipe_top")
                                .with("lid_texture", "hbm:blocks/rbmk/rbmk_control_auto"))).register();
        Dejson.item("hbm", "rbmk_control_mod").models(Models.parented("hbm:block/rbmk/rbmk_control_mod_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_control_mod_side").with("top", "hbm:blocks/rbmk/rbmk_control_mod_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_control_mod_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_control_mod_pipe_top")
                                .with("lid_texture", "hbm:blocks/rbmk/rbmk_control_mod"))).register();
        // The lid id here ends in "_top", so the lid reuses the column's top texture.
        Dejson.item("hbm", "rbmk_control_reasim").models(Models.parented("hbm:block/rbmk/rbmk_control_reasim_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_control_reasim_side").with("top", "hbm:blocks/rbmk/rbmk_control_reasim_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_control_reasim_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_control_reasim_pipe_top")
                                .with("lid_texture", "hbm:blocks/rbmk/rbmk_control_reasim_top"))).register();
        Dejson.item("hbm", "rbmk_control_reasim_auto").models(Models.parented("hbm:block/rbmk/rbmk_control_reasim_auto_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_control_reasim_auto_side").with("top", "hbm:blocks/rbmk/rbmk_control_reasim_auto_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_control_reasim_auto_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_control_reasim_auto_pipe_top")
                                .with("lid_texture", "hbm:blocks/rbmk/rbmk_control_reasim_auto_top"))).register();
        Dejson.item("hbm", "rbmk_cooler").models(Models.parented("hbm:block/rbmk/rbmk_cooler_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_cooler_side").with("top", "hbm:blocks/rbmk/rbmk_cooler_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        // Hides "Shotgun", "Shotgun1" and "MiniNuke".
        Dejson.item("hbm", "rbmk_crane_console").models(Models.parented("hbm:block/machine_dummy_empty", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/crane_console.obj", "hbm:textures/models/machines/rbmk_crane_console.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).guiScale(3.5D)
                        .rawLegacyTransform().exclude("Shotgun", "Shotgun1", "MiniNuke").itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
        // The parent "block/rbmk_debris" sits outside the "rbmk/" subfolder the column parents
        // use. The four debris items share debris.obj and differ only in texture and parent.
        Dejson.item("hbm", "rbmk_debris").models(Models.parented("hbm:block/rbmk_debris", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/debris.obj", "hbm:textures/blocks/rbmk/rbmk_debris.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).frame("block").rawLegacyTransform().itemTranslate(0.0D, -0.5D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "rbmk_debris_burning").models(Models.parented("hbm:block/rbmk_debris_burning", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/debris.obj", "hbm:textures/blocks/rbmk/rbmk_debris_burning.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).frame("block").rawLegacyTransform().itemTranslate(0.0D, -0.5D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "rbmk_debris_digamma").models(Models.parented("hbm:block/rbmk_debris_digamma", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/debris.obj", "hbm:textures/blocks/rbmk/rbmk_debris_digamma.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).frame("block").rawLegacyTransform().itemTranslate(0.0D, -0.5D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "rbmk_debris_radiating").models(Models.parented("hbm:block/rbmk_debris_radiating", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/debris.obj", "hbm:textures/blocks/rbmk/rbmk_debris_radiating.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).frame("block").rawLegacyTransform().itemTranslate(0.0D, -0.5D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
        // Fuel columns use "hbm:rbmk_fuel_column" and add "inner" and "fuel" texture ids to side
        // and top, with the same scale, yaw and lift as most block columns.
        Dejson.item("hbm", "rbmk_fuel_rod").models(Models.parented("hbm:block/rbmk/rbmk_element_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_fuel_column").with("side", "hbm:blocks/rbmk/rbmk_element_side").with("top", "hbm:blocks/rbmk/rbmk_element_top")
                                .with("inner", "hbm:blocks/rbmk/rbmk_element_inner").with("fuel", "hbm:blocks/rbmk/rbmk_element_fuel")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_fuel_rod_moderated").models(Models.parented("hbm:block/rbmk/rbmk_element_mod_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_fuel_column").with("side", "hbm:blocks/rbmk/rbmk_element_mod_side").with("top", "hbm:blocks/rbmk/rbmk_element_mod_top")
                                .with("inner", "hbm:blocks/rbmk/rbmk_element_mod_inner").with("fuel", "hbm:blocks/rbmk/rbmk_element_mod_fuel")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_fuel_rod_reasim").models(Models.parented("hbm:block/rbmk/rbmk_element_reasim_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_fuel_column").with("side", "hbm:blocks/rbmk/rbmk_element_reasim_side").with("top", "hbm:blocks/rbmk/rbmk_element_reasim_top")
                                .with("inner", "hbm:blocks/rbmk/rbmk_element_reasim_inner").with("fuel", "hbm:blocks/rbmk/rbmk_element_reasim_fuel")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_fuel_rod_reasim_moderated").models(Models.parented("hbm:block/rbmk/rbmk_element_reasim_mod_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_fuel_column").with("side", "hbm:blocks/rbmk/rbmk_element_reasim_mod_side").with("top", "hbm:blocks/rbmk/rbmk_element_reasim_mod_top")
                                .with("inner", "hbm:blocks/rbmk/rbmk_element_reasim_mod_inner").with("fuel", "hbm:blocks/rbmk/rbmk_element_reasim_mod_fuel")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        // No models() call. frame("block") with animation("rbmk_gauge"); partTextures gives
        // "Panel" a display texture and "Needle" a white one, while the other groups keep
        // rbmk_gauge.png. itemPreTranslate is -0.5 on every axis.
        Dejson.item("hbm", "rbmk_gauge")
                .definition(MachineObjModel.of("hbm:models/rbmk/gauge.obj", "hbm:textures/models/machines/rbmk_gauge.png")
                        .scale(1.0D).ty(0.0D).yaw(180.0D).frame("block").rawLegacyTransform().animation("rbmk_gauge")
                        .partTextures("Panel", "hbm:textures/blocks/rbmk/rbmk_display.png", "Needle", "hbm:textures/models/misc/white.png")
                        .itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(-0.5D, -0.5D, -0.5D)).oversizedInGui().register();
        // The heater column has pipe ids but no lid id.
        Dejson.item("hbm", "rbmk_heater").models(Models.parented("hbm:block/rbmk/rbmk_heater_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_heater_side").with("top", "hbm:blocks/rbmk/rbmk_heater_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D)
                                .with("pipe_side", "hbm:blocks/rbmk/rbmk_heater_pipe_side").with("pipe_top", "hbm:blocks/rbmk/rbmk_heater_pipe_top"))).register();
        Dejson.item("hbm", "rbmk_moderator").models(Models.parented("hbm:block/rbmk/rbmk_moderator_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_moderator_side").with("top", "hbm:blocks/rbmk/rbmk_moderator_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_outgasser").models(Models.parented("hbm:block/rbmk/rbmk_outgasser_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_outgasser_side").with("top", "hbm:blocks/rbmk/rbmk_outgasser_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        // select reads "hbm:model_state" and picks a model by its string value. "0" to "4" map to
        // _e0 to _e4, and "5" to "9" map to the same stages with "_xe" added, so value k gives
        // stage k mod 5, with "_xe" when k is 5 or more. "7" picks rbmk_pellet_balefire_e2_xe. Any
        // value not listed, such as "10", falls back to _e0.
        Dejson.item("hbm", "rbmk_pellet_balefire")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_balefire_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_balefire_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_balefire_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_balefire_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_balefire_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_balefire_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_balefire_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_balefire_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_balefire_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_balefire_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_balefire_e0"))).register();
        // Same ten-key table with the gold prefix; every model id here must name an existing item
        // model.
        Dejson.item("hbm", "rbmk_pellet_balefire_gold")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0"))).register();
        // Same table; stage and suffix follow the key as above.
        Dejson.item("hbm", "rbmk_pellet_drx")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_drx_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_drx_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_drx_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_drx_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_drx_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_drx_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_drx_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_drx_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_drx_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_drx_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_drx_e0"))).register();
        Dejson.item("hbm", "rbmk_pellet_flashlead")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_flashlead_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_flashlead_e0"))).register();
        Dejson.item("hbm", "rbmk_pellet_hea241")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_hea241_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_hea241_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_hea241_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_hea241_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_hea241_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_hea241_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_hea241_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_hea241_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_hea241_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_hea241_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_hea241_e0"))).register();
        Dejson.item("hbm", "rbmk_pellet_hea242")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_hea242_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_hea242_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_hea242_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_hea242_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_hea242_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_hea242_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_hea242_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_hea242_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_hea242_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_hea242_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_hea242_e0"))).register();
        Dejson.item("hbm", "rbmk_pellet_heaus")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_heaus_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_heaus_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_heaus_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_heaus_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_heaus_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_heaus_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_heaus_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_heaus_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_heaus_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_heaus_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_heaus_e0"))).register();
    }

    // RBMK fuel pellets with their model-state variants, RBMK reflector and storage columns,
    // and a few machine object models (barrel, cable, connector).
    private static void part10() {
        // Same table as the part9 pellets, written with one when() per line. The model prefix
        // equals the item id, so renaming the item means renaming all eleven model ids.
        Dejson.item("hbm", "rbmk_pellet_hen")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_hen_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_hen_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_hen_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_hen_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_hen_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_hen_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_hen_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_hen_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_hen_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_hen_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_hen_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_hep")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_hep_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_hep_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_hep_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_hep_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_hep_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_hep_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_hep_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_hep_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_hep_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_hep_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_hep_e0"))
        	).register();
        // Same table; "3" selects _e3 and "8" selects _e3_xe.
        Dejson.item("hbm", "rbmk_pellet_hep241")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_hep241_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_hep241_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_hep241_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_hep241_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_hep241_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_hep241_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_hep241_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_hep241_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_hep241_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_hep241_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_hep241_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_hes")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_hes_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_hes_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_hes_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_hes_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_hes_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_hes_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_hes_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_hes_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_hes_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_hes_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_hes_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_heu233")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_heu233_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_heu233_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_heu233_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_heu233_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_heu233_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_heu233_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_heu233_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_heu233_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_heu233_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_heu233_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_heu233_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_heu235")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_heu235_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_heu235_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_heu235_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_heu235_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_heu235_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_heu235_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_heu235_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_heu235_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_heu235_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_heu235_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_heu235_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_lea")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_lea_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_lea_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_lea_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_lea_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_lea_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_lea_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_lea_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_lea_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_lea_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_lea_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_lea_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_leaus")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_leaus_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_leaus_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_leaus_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_leaus_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_leaus_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_leaus_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_leaus_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_leaus_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_leaus_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_leaus_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_leaus_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_lep")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_lep_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_lep_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_lep_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_lep_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_lep_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_lep_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_lep_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_lep_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_lep_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_lep_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_lep_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_les")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_les_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_les_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_les_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_les_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_les_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_les_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_les_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_les_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_les_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_les_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_les_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_mea")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_mea_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_mea_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_mea_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_mea_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_mea_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_mea_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_mea_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_mea_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_mea_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_mea_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_mea_e0"))
        	).register();
        // Same table; the fallback repeats the model used for key "0".
        Dejson.item("hbm", "rbmk_pellet_men")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_men_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_men_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_men_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_men_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_men_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_men_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_men_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_men_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_men_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_men_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_men_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_mep")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_mep_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_mep_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_mep_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_mep_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_mep_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_mep_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_mep_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_mep_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_mep_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_mep_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_mep_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_mes")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_mes_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_mes_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_mes_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_mes_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_mes_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_mes_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_mes_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_mes_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_mes_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_mes_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_mes_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_meu")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_meu_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_meu_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_meu_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_meu_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_meu_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_meu_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_meu_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_meu_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_meu_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_meu_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_meu_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_mox")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_mox_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_mox_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_mox_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_mox_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_mox_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_mox_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_mox_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_mox_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_mox_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_mox_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_mox_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_po210be")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_po210be_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_po210be_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_po210be_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_po210be_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_po210be_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_po210be_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_po210be_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_po210be_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_po210be_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_po210be_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_po210be_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_pu238be")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_pu238be_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_pu238be_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_ra226be")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_ra226be_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_ra226be_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_thmeu")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_thmeu_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_thmeu_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_ueu")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_ueu_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_ueu_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_ueu_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_ueu_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_ueu_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_ueu_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_ueu_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_ueu_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_ueu_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_ueu_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_ueu_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_uzh")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_uzh_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_uzh_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_uzh_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_uzh_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_uzh_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_uzh_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_uzh_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_uzh_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_uzh_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_uzh_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_uzh_e0"))
        	).register();
        // Same table with a longer prefix; every id still follows prefix + "_e" + stage, plus
        // "_xe" for keys 5 to 9.
        Dejson.item("hbm", "rbmk_pellet_zfb_am_mix")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_zfb_am_mix_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_zfb_bismuth")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_zfb_bismuth_e0"))
        	).register();
        Dejson.item("hbm", "rbmk_pellet_zfb_pu241")
        	.definition(ItemModels.select("hbm:model_state")
        		.when("0", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e0"))
        		.when("1", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e1"))
        		.when("2", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e2"))
        		.when("3", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e3"))
        		.when("4", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e4"))
        		.when("5", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e0_xe"))
        		.when("6", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e1_xe"))
        		.when("7", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e2_xe"))
        		.when("8", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e3_xe"))
        		.when("9", ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e4_xe"))
        		.fallback(ItemModels.model("hbm:item/rbmk_pellet_zfb_pu241_e0"))
        	).register();
        // Same settings as part9's column items, written as plain double literals.
        Dejson.item("hbm", "rbmk_reflector")
        	.models(Models.parented("hbm:block/rbmk/rbmk_reflector_column_none", Slots.EMPTY))
        	.definition(ItemModels.special("hbm:item/machine_obj_base",
        		ItemModels.custom("hbm:rbmk_block_column")
        			.with("side", "hbm:blocks/rbmk/rbmk_reflector_side")
        			.with("top", "hbm:blocks/rbmk/rbmk_reflector_top")
        			.with("scale", 0.35)
        			.with("yaw", 0)
        			.with("lift", -0.675)
        	)).register();
        Dejson.item("hbm", "rbmk_storage")
        	.models(Models.parented("hbm:block/rbmk/rbmk_storage_column_none", Slots.EMPTY))
        	.definition(ItemModels.special("hbm:item/machine_obj_base",
        		ItemModels.custom("hbm:rbmk_block_column")
        			.with("side", "hbm:blocks/rbmk/rbmk_storage_side")
        			.with("top", "hbm:blocks/rbmk/rbmk_storage_top")
        			.with("scale", 0.35)
        			.with("yaw", 0)
        			.with("lift", -0.675)
        	)).register();
        // The barrel chain with the red texture.
        Dejson.item("hbm", "red_barrel")
        	.definition(MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_red.png")
        		.scale(1.00).ty(0).yaw(0).frame("block").rawLegacyTransform()
        		.exclude("Connector")
        		.itemTranslate(0, -0.50, 0).itemPreTranslate(0, 0, 0))
        	.oversizedInGui().register();
        // The texture path here sits under textures/models/blocks. It hides "posY", "negY", "CX",
        // "CY" and "CZ" from the cable mesh that det_cord uses with a different hidden set.
        Dejson.item("hbm", "red_cable")
        	.definition(MachineObjModel.of("hbm:models/blocks/cable_neo.obj", "hbm:textures/models/blocks/cable_neo.png")
        		.scale(1.25).ty(0).yaw(180).frame("block").rawLegacyTransform()
        		.exclude("posY", "negY", "CX", "CY", "CZ")
        		.itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0))
        	.oversizedInGui().register();
        // Scale 2, GUI scale 7 and a GUI drop of 3.5.
        Dejson.item("hbm", "red_connector")
        	.definition(MachineObjModel.of("hbm:models/network/connector.obj", "hbm:textures/models/network/connector.png")
        		.scale(2.00).ty(0).yaw(0).guiScale(7.0).rawLegacyTransform()
        		.itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -3.5, 0))
        	.oversizedInGui().register();
    }

// Registers item definitions that use machine object models, with their textures, transforms and render passes.
    private static void part12() {
        // The barrel chain with the taint texture.
        Dejson.item("hbm", "taint_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_taint.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        // Block frame with noCull(), lowered 0.5.
        Dejson.item("hbm", "tape_recorder").definition(
                MachineObjModel.of("hbm:models/blocks/taperecorder.obj", "hbm:textures/blocks/deco_tape_recorder.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .noCull().itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        // GUI scale 6 with noCull() and a GUI drop of 3.
        Dejson.item("hbm", "tesla").definition(
                MachineObjModel.of("hbm:models/tesla.obj", "hbm:textures/models/tesla.png")
                        .scale(1).ty(0).yaw(0).guiScale(6.0).rawLegacyTransform()
                        .noCull().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -3, 0)
        ).oversizedInGui().register();

        // rotateX(45) with rotatePivot(0, 3, 0) and rotateParts("Cannon", "Barrel"). Four groups
        // are drawn, and only those two are named for the rotation. Like the other turrets here,
        // this chain never calls ty().
        Dejson.item("hbm", "turret_arty").definition(
                MachineObjModel.of("hbm:models/turrets/turret_arty.obj",
                                "hbm:textures/models/turrets/arty.png")
                        .scale(0.5).yaw(-90).guiScale(3.5).rotateX(45).rawLegacyTransform()
                        .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(-3, -4, 0)
                        .rotatePivot(0, 3, 0).parts("Base", "Carriage", "Cannon", "Barrel")
                        .rotateParts("Cannon", "Barrel")
        ).oversizedInGui().register();

        // A turret built in passes. The main model draws "Base" with base.png, and each pass names
        // a texture and the groups it draws. Passes without obj() take their groups from the main
        // OBJ. The next turret swaps only the base and carriage textures.
        Dejson.item("hbm", "turret_chekhov").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(-0.75, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -3, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/chekhov.png").parts("Body"),
                                MachineObjModel.pass("hbm:textures/models/turrets/chekhov_barrels.png").parts("Barrels")
                        )
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_friendly").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base_friendly.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(-0.75, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -3, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage_friendly.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/chekhov.png").parts("Body"),
                                MachineObjModel.pass("hbm:textures/models/turrets/chekhov_barrels.png").parts("Barrels")
                        )
        ).oversizedInGui().register();

        // The second pass loads another OBJ through obj(), so one item combines groups from two
        // files.
        Dejson.item("hbm", "turret_fritz").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/fritz.png").obj("hbm:models/turrets/turret_fritz.obj").parts("Gun")
                        )
        ).oversizedInGui().register();

        // The main model is turret_arty.obj drawing "Base", and both passes load the OBJ the
        // rocket ammo items in part0 use. The second pass draws "TubeStandard" with
        // himars_standard.png, the same group and texture as the standard rocket item.
        Dejson.item("hbm", "turret_himars").definition(
                MachineObjModel.of("hbm:models/turrets/turret_arty.obj",
                                "hbm:textures/models/turrets/arty.png")
                        .scale(0.5).yaw(-90).guiScale(3.5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/himars.png").obj("hbm:models/turrets/turret_himars.obj").parts("Carriage", "Launcher", "Crane"),
                                MachineObjModel.pass("hbm:textures/models/projectiles/himars_standard.png").obj("hbm:models/turrets/turret_himars.obj").parts("TubeStandard")
                        )
        ).oversizedInGui().register();

        // All three passes load one second OBJ, with a GUI drop of 4.5.
        Dejson.item("hbm", "turret_howard").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(-0.75, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4.5, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage_ciws.png").obj("hbm:models/turrets/turret_howard.obj").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/howard.png").obj("hbm:models/turrets/turret_howard.obj").parts("Body"),
                                MachineObjModel.pass("hbm:textures/models/turrets/howard_barrels.png").obj("hbm:models/turrets/turret_howard.obj").parts("BarrelsTop", "BarrelsBottom")
                        )
        ).oversizedInGui().register();

        // Rusted textures come from turrets/rusted. The carriage pass keeps the undamaged OBJ of
        // the turret above, while body and barrels load the "_damaged" mesh.
        Dejson.item("hbm", "turret_howard_damaged").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/rusted/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(-0.75, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4.5, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/rusted/carriage_ciws.png").obj("hbm:models/turrets/turret_howard.obj").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/rusted/howard.png").obj("hbm:models/turrets/turret_howard_damaged.obj").parts("Body"),
                                MachineObjModel.pass("hbm:textures/models/turrets/rusted/howard_barrels.png").obj("hbm:models/turrets/turret_howard_damaged.obj").parts("BarrelsTop", "BarrelsBottom")
                        )
        ).oversizedInGui().register();

        // GUI scale 2.5 and -0.5 on X.
        Dejson.item("hbm", "turret_jeremy").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(2.5).rawLegacyTransform().itemTranslate(-0.5, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/jeremy.png").obj("hbm:models/turrets/turret_jeremy.obj").parts("Gun")
                        )
        ).oversizedInGui().register();

        // The carriage group comes from the second OBJ of the two turrets above, with their
        // carriage texture, and "Microwave" from its own OBJ. GUI shift -1 on X.
        Dejson.item("hbm", "turret_maxwell").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(-1, -3, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage_ciws.png").obj("hbm:models/turrets/turret_howard.obj").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/maxwell.png").obj("hbm:models/turrets/turret_microwave.obj").parts("Microwave")
                        )
        ).oversizedInGui().register();

        // "Launcher" is drawn from its own OBJ over the shared base and carriage.
        Dejson.item("hbm", "turret_richard").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/richard.png").obj("hbm:models/turrets/turret_richard.obj").parts("Launcher")
                        )
        ).oversizedInGui().register();

        // A single OBJ with no parts or passes, yaw 90 and GUI scale 7; the damaged item below
        // shares every number.
        Dejson.item("hbm", "turret_sentry").definition(
                MachineObjModel.of("hbm:models/turrets/turret_sentry.obj",
                                "hbm:textures/models/turrets/sentry.png")
                        .scale(1).yaw(90).guiScale(7).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_sentry_damaged").definition(
                MachineObjModel.of("hbm:models/turrets/turret_sentry.obj",
                                "hbm:textures/models/turrets/sentry_damaged.png")
                        .scale(1).yaw(90).guiScale(7).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4, 0)
        ).oversizedInGui().register();

        // "Cannon" and "Rotor" come from this turret's own OBJ.
        Dejson.item("hbm", "turret_tauon").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/tauon.png").obj("hbm:models/turrets/turret_tauon.obj").parts("Cannon", "Rotor")
                        )
        ).oversizedInGui().register();

        // Hides "Frame", and overlayParts("Label") with overlayTexture draws that group with
        // label_101.png. Lowered by 1 outside the GUI.
        Dejson.item("hbm", "vault_door").definition(
                MachineObjModel.of("hbm:models/pheodoors/vault_door.obj",
                                "hbm:textures/models/pheodoors/vault/vault_door_3.png")
                        .scale(1).ty(0).yaw(0).guiScale(3.5).rawLegacyTransform()
                        .noCull().itemTranslate(0, -1, 0).itemPreTranslate(0, 0, 0)
                        .guiTranslate(0, -3, 0).exclude("Frame").overlayParts("Label").overlayTexture("hbm:textures/models/pheodoors/vault/label_101.png")
        ).oversizedInGui().register();

        // The barrel chain with the vitrified texture.
        Dejson.item("hbm", "vitrified_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_vitrified.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        // Door animation key from "door_skins/" and the id, yaw 90 and GUI scale 4.
        Dejson.item("hbm", "water_door").definition(
                MachineObjModel.of("hbm:models/pheodoors/water_door.obj",
                                "hbm:textures/models/pheodoors/water_door.png")
                        .scale(1).ty(0).yaw(90).guiScale(4).rawLegacyTransform()
                        .noCull().animation("door_skins/water_door").itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4, 0)
        ).oversizedInGui().register();

        // GUI scale 2 and a GUI drop of 1.
        Dejson.item("hbm", "watz").definition(
                MachineObjModel.of("hbm:models/reactors/watz.obj", "hbm:textures/models/machines/watz.png")
                        .scale(1).ty(0).yaw(0).guiScale(2).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -1, 0)
        ).oversizedInGui().register();

        // GUI scale 5 and a GUI drop of 1.5.
        Dejson.item("hbm", "watz_pump").definition(
                MachineObjModel.of("hbm:models/machines/watz_pump.obj", "hbm:textures/models/machines/watz_pump.png")
                        .scale(1).ty(0).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -1.5, 0)
        ).oversizedInGui().register();

        // The barrel chain with the yellow texture, the last item this method registers.
        Dejson.item("hbm", "yellow_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_yellow.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();
    }
}
