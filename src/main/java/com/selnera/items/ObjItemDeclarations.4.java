package com.selnera.items;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.ItemModels;

// Registers machine item models through chains of Dejson builder calls.
public final class ObjItemDeclarations {

    private static void part4() {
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
        Dejson.item("hbm", "machine_ashpit")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/heating_oven.obj",
                        "hbm:textures/models/machines/ashpit.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.25D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.0D, 0.0D).exclude("Inner",
                        "InnerBurning")).oversizedInGui().register();
        Dejson.item("hbm", "machine_assembly_factory")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/assembly_factory.obj",
                        "hbm:textures/models/machines/assembly_factory.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.5D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_assembly_machine")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/assembly_machine.obj",
                        "hbm:textures/models/machines/assembly_machine.png").scale(0.75D).ty(0.0D).yaw(90.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.75D, 0.0D).exclude("Ring2")).oversizedInGui().register();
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
        Dejson.item("hbm", "machine_battery_redd")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/fensu2.obj",
                        "hbm:textures/models/machines/fensu2.png").scale(0.5D).ty(0.0D).yaw(-90.0D)
                        .guiScale(2.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D).exclude("Plasma")).oversizedInGui().register();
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
        Dejson.item("hbm", "machine_chemical_factory")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chemical_factory.obj",
                        "hbm:textures/models/machines/chemical_factory.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(3.0D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -1.5D, 0.0D).exclude("Plane.001")).oversizedInGui().register();
        Dejson.item("hbm", "machine_chemical_plant")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chemical_plant.obj",
                        "hbm:textures/models/machines/chemical_plant.png").scale(0.75D).ty(0.0D).yaw(90.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -2.75D, 0.0D).exclude("Fluid")).oversizedInGui().register();
        Dejson.item("hbm", "machine_chungus")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/chungus.obj",
                        "hbm:textures/models/machines/chungus.png").scale(0.5D).ty(0.0D).yaw(90.0D)
                        .guiScale(2.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.5D, 0.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_coker")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/coker.obj",
                        "hbm:textures/models/machines/coker.png").scale(0.25D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -5.0D, 0.0D)).oversizedInGui().register();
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
        Dejson.item("hbm", "machine_condenser_powered")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/condenser.obj",
                        "hbm:textures/models/machines/condenser.png").scale(0.75D).ty(0.0D).yaw(0.0D)
                        .guiScale(2.75D).rawLegacyTransform().itemTranslate(0.375D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(-1.0D, -1.0D, 0.0D)).oversizedInGui().register();
        Dejson.item("hbm", "machine_conveyor_press")
                .definition(MachineObjModel.of(
                        "hbm:models/machines/conveyor_press.obj",
                        "hbm:textures/models/machines/conveyor_press.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .guiScale(4.5D).rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -4.0D, 0.0D)
                        .overlayParts("Belt").overlayTexture(
                                "hbm:textures/models/machines/conveyor_press_belt.png")).oversizedInGui().register();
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
        Dejson.item("hbm", "machine_difurnace_ext")
                .definition(MachineObjModel.of(
                        "hbm:models/block/difurnace_extension.obj",
                        "hbm:textures/blocks/difurnace_extension.png").scale(1.0D).ty(0.0D).yaw(0.0D)
                        .frame("block").rawLegacyTransform().mtl().itemTranslate(0.0D, -0.5D, 0.0D)
                        .itemPreTranslate(0.0D, 0.0D, 0.0D)).oversizedInGui().register();
    }
}
