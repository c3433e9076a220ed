package com.selnera.items;

import dev.golem.core.dejson.Dejson;

// Registers item definitions for the Zirnox machine, several mines and a set of missiles.
public final class ObjItemDeclarations {

    private static void part7() {
        Dejson.item("hbm", "machine_zirnox")
            .definition(MachineObjModel.of("hbm:models/zirnox.obj", "hbm:textures/models/machines/zirnox.png")
                .scale(0.75).ty(0).yaw(0).guiScale(2.8).rawLegacyTransform()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, -2, 0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "mine_ap")
            .definition(MachineObjModel.of("hbm:models/bombs/ap_mine.obj", "hbm:textures/models/bombs/mine_ap_grass.png")
                .scale(1.25).ty(0).yaw(0).guiScale(8.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 0, 0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "mine_fat")
            .definition(MachineObjModel.of("hbm:models/bombs/mine_fat.obj", "hbm:textures/models/bombs/mine_fat.png")
                .scale(1.0).ty(0).yaw(90).guiScale(7.0).rawLegacyTransform().noCull()
                .itemTranslate(0.25, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, -1, 0)).oversizedInGui()
            .register();
        Dejson.item("hbm", "mine_he")
            .definition(MachineObjModel.of("hbm:models/bombs/marelet.obj", "hbm:textures/models/bombs/mine_marelet.png")
                .scale(4.0).ty(0).yaw(0).guiScale(6.0).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0)
                .guiTranslate(0, 0, 0)
                .nonInvContext(MachineObjModel.xyz(0, 45, -15), MachineObjModel.xyz(0.0089913, 0.6494568, 0.1767767), 1.0)).oversizedInGui()
            .register();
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
        Dejson.item("hbm", "missile_anti_ballistic")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_abm.obj", "hbm:textures/models/missiles/missile_abm.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -20.25, 0), 2.25)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_bhole")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_micro.obj", "hbm:textures/models/missiles/missile_micro_bhole.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -19.6875, 0), 3.75)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_burst")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_huge.obj", "hbm:textures/models/missiles/missile_huge.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 1.25)).oversizedInGui()
            .register();
        Dejson.item("hbm", "missile_buster")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_v2.obj", "hbm:textures/models/missiles/missile_v2_bu.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -18.75, 0), 2.5)).oversizedInGui()
            .register();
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
        Dejson.item("hbm", "missile_shuttle")
            .definition(MachineObjModel.of("hbm:models/missiles/missile_shuttle.obj", "hbm:textures/models/missiles/missile_shuttle.png")
                .scale(1.0).ty(0).yaw(0).guiSpinSpeed(0.06666667).rawLegacyTransform().noCull()
                .itemTranslate(0, 0, 0).itemPreTranslate(0, 0, 0).frame("missile")
                .guiContext(MachineObjModel.xyz(0, 0, 135), MachineObjModel.xyz(0, -17.5, 0), 1.25)).oversizedInGui()
            .register();
    }
}
