package com.selnera.items;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;

// Obj items declared through the Dejson item builder with MachineObjModel bodies.
// declare() registers them once; later calls do nothing.
public final class ObjItemDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private ObjItemDeclarations() {}

    public static void declare() {
        if (declared) {
            return;
        }
        declared = true;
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

    private static MachineObjModel wheel(String obj, String texture, double degreesPerMilli) {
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

    private static void part0() {
        { // HIMARS rockets
            for (String[] rocket : new String[][]{{"standard", "Standard"}, {"standard_he", "Standard"}, {"standard_wp", "Standard"}, {"standard_tb", "Standard"}, {"standard_lava", "Standard"}, {"standard_mini_nuke", "Standard"}, {"single", "Single"}, {"single_tb", "Single"}}) {
                String sheet = NS + ":textures/models/projectiles/himars_" + rocket[0] + ".png";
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
}
