package com.selnera.items;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.ItemModels;

public final class ObjItemDeclarations {

    // Registers OBJ-model item definitions for decorative, satellite, core, fan, door, light and duct items.
    private static void part2() {
        Dejson.item("hbm", "deco_computer_ibm_300pl")
                .definition(MachineObjModel.of("hbm:models/blocks/puter.obj", "hbm:textures/blocks/deco_computer.png")
                        .scale(1.20).ty(0.0).yaw(0.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, 0.10, 0.0).itemPreTranslate(0.0, 0.00, 0.0))
                .oversizedInGui()
                .register();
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
        Dejson.item("hbm", "deco_sat_resonator")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_resonator.obj", "hbm:textures/models/sat/sat_resonator.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
        Dejson.item("hbm", "deco_sat_scanner")
                .definition(ItemModels.special("hbm:item/machine_obj_base", MachineObjModel.of("hbm:models/sat_scanner.obj", "hbm:textures/models/sat/sat_scanner.png").scale(0.22).ty(0.0).yaw(0)))
                .register();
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
        Dejson.item("hbm", "det_cord")
                .definition(MachineObjModel.of("hbm:models/blocks/cable_neo.obj", "hbm:textures/blocks/det_cord.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform().noCull().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0)
                        .exclude("posX", "negX", "posY", "negY", "posZ", "negZ", "Core", "CX", "CY"))
                .oversizedInGui()
                .register();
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
        Dejson.item("hbm", "dfc_stabilizer")
                .definition(MachineObjModel.of("hbm:models/core_injector.obj", "hbm:textures/models/machines/core_stabilizer.png")
                        .scale(2.00).ty(0.0).yaw(90.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "fan")
                .definition(MachineObjModel.of("hbm:models/machines/fan.obj", "hbm:textures/models/machines/fan.png")
                        .scale(2.00).ty(0.0).yaw(0.0).guiScale(5.00).rawLegacyTransform().itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -2.50, 0.0))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "fire_door")
                .definition(MachineObjModel.of("hbm:models/pheodoors/fire_door.obj", "hbm:textures/models/pheodoors/fire_door.png")
                        .scale(1.00).ty(0.0).yaw(90.0).guiScale(3.50).rawLegacyTransform().noCull().animation("door_skins/fire_door").itemTranslate(0.0, 0.0, 0.0).itemPreTranslate(0.0, 0.0, 0.0).guiTranslate(0.0, -3.00, 0.0))
                .oversizedInGui()
                .register();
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
        Dejson.item("hbm", "flow_control_pump")
                .definition(MachineObjModel.of("hbm:models/network/flow_control_pump.obj", "hbm:textures/models/network/flow_control_pump.png")
                        .scale(1.00).ty(0.0).yaw(0.0).guiScale(5.00).rawLegacyTransform()
                        .parts("Pump", "Rotor", "RailBottom"))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "fluid_duct_neo")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_neo.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_neo_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "fluid_duct_neo_colored")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_colored.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_colored_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
        Dejson.item("hbm", "fluid_duct_neo_silver")
                .definition(MachineObjModel.of("hbm:models/blocks/pipe_neo.obj", "hbm:textures/blocks/pipe_silver.png")
                        .scale(1.25).ty(0.0).yaw(180.0).frame("block").rawLegacyTransform()
                        .exclude("pY", "nY", "ppp", "ppn", "pnp", "pnn", "npp", "npn", "nnp", "nnn")
                        .passes(MachineObjModel.pass("hbm:textures/blocks/pipe_silver_overlay.png").tint(0x888888).scale(1.02)))
                .oversizedInGui()
                .register();
    }

}
