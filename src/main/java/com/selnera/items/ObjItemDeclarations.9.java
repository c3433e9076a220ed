package com.selnera.items;

import dev.golem.core.dejson.Dejson;

// Registers item definitions that use machine object models, with their textures, transforms and render passes.
public final class ObjItemDeclarations {

    private static void part12() {
        Dejson.item("hbm", "taint_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_taint.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "tape_recorder").definition(
                MachineObjModel.of("hbm:models/blocks/taperecorder.obj", "hbm:textures/blocks/deco_tape_recorder.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .noCull().itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "tesla").definition(
                MachineObjModel.of("hbm:models/tesla.obj", "hbm:textures/models/tesla.png")
                        .scale(1).ty(0).yaw(0).guiScale(6.0).rawLegacyTransform()
                        .noCull().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -3, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_arty").definition(
                MachineObjModel.of("hbm:models/turrets/turret_arty.obj",
                                "hbm:textures/models/turrets/arty.png")
                        .scale(0.5).yaw(-90).guiScale(3.5).rotateX(45).rawLegacyTransform()
                        .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(-3, -4, 0)
                        .rotatePivot(0, 3, 0).parts("Base", "Carriage", "Cannon", "Barrel")
                        .rotateParts("Cannon", "Barrel")
        ).oversizedInGui().register();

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

        Dejson.item("hbm", "turret_fritz").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/fritz.png").obj("hbm:models/turrets/turret_fritz.obj").parts("Gun")
                        )
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_himars").definition(
                MachineObjModel.of("hbm:models/turrets/turret_arty.obj",
                                "hbm:textures/models/turrets/arty.png")
                        .scale(0.5).yaw(-90).guiScale(3.5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/himars.png").obj("hbm:models/turrets/turret_himars.obj").parts("Carriage", "Launcher", "Crane"),
                                MachineObjModel.pass("hbm:textures/models/projectiles/himars_standard.png").obj("hbm:models/turrets/turret_himars.obj").parts("TubeStandard")
                        )
        ).oversizedInGui().register();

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

        Dejson.item("hbm", "turret_jeremy").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(2.5).rawLegacyTransform().itemTranslate(-0.5, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/jeremy.png").obj("hbm:models/turrets/turret_jeremy.obj").parts("Gun")
                        )
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_maxwell").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(4).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(-1, -3, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage_ciws.png").obj("hbm:models/turrets/turret_howard.obj").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/maxwell.png").obj("hbm:models/turrets/turret_microwave.obj").parts("Microwave")
                        )
        ).oversizedInGui().register();

        Dejson.item("hbm", "turret_richard").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/richard.png").obj("hbm:models/turrets/turret_richard.obj").parts("Launcher")
                        )
        ).oversizedInGui().register();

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

        Dejson.item("hbm", "turret_tauon").definition(
                MachineObjModel.of("hbm:models/turrets/turret_chekhov.obj",
                                "hbm:textures/models/turrets/base.png")
                        .scale(1).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -2, 0).parts("Base")
                        .passes(
                                MachineObjModel.pass("hbm:textures/models/turrets/carriage.png").parts("Carriage"),
                                MachineObjModel.pass("hbm:textures/models/turrets/tauon.png").obj("hbm:models/turrets/turret_tauon.obj").parts("Cannon", "Rotor")
                        )
        ).oversizedInGui().register();

        Dejson.item("hbm", "vault_door").definition(
                MachineObjModel.of("hbm:models/pheodoors/vault_door.obj",
                                "hbm:textures/models/pheodoors/vault/vault_door_3.png")
                        .scale(1).ty(0).yaw(0).guiScale(3.5).rawLegacyTransform()
                        .noCull().itemTranslate(0, -1, 0).itemPreTranslate(0, 0, 0)
                        .guiTranslate(0, -3, 0).exclude("Frame").overlayParts("Label").overlayTexture("hbm:textures/models/pheodoors/vault/label_101.png")
        ).oversizedInGui().register();

        Dejson.item("hbm", "vitrified_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_vitrified.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "water_door").definition(
                MachineObjModel.of("hbm:models/pheodoors/water_door.obj",
                                "hbm:textures/models/pheodoors/water_door.png")
                        .scale(1).ty(0).yaw(90).guiScale(4).rawLegacyTransform()
                        .noCull().animation("door_skins/water_door").itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -4, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "watz").definition(
                MachineObjModel.of("hbm:models/reactors/watz.obj", "hbm:textures/models/machines/watz.png")
                        .scale(1).ty(0).yaw(0).guiScale(2).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -1, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "watz_pump").definition(
                MachineObjModel.of("hbm:models/machines/watz_pump.obj", "hbm:textures/models/machines/watz_pump.png")
                        .scale(1).ty(0).yaw(0).guiScale(5).rawLegacyTransform().itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).guiTranslate(0, -1.5, 0)
        ).oversizedInGui().register();

        Dejson.item("hbm", "yellow_barrel").definition(
                MachineObjModel.of("hbm:models/blocks/barrel.obj", "hbm:textures/blocks/barrel_yellow.png")
                        .scale(1).ty(0).yaw(0).frame("block").rawLegacyTransform()
                        .exclude("Connector").itemTranslate(0, -0.5, 0).itemPreTranslate(0, 0, 0)
        ).oversizedInGui().register();
    }
}
