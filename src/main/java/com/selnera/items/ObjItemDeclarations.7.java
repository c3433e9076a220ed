package com.selnera.items;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.ItemModels;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;

public final class ObjItemDeclarations {

    private static void part9() {
        Dejson.item("hbm", "rbmk_absorber").models(Models.parented("hbm:block/rbmk/rbmk_absorber_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_absorber_side").with("top", "hbm:blocks/rbmk/rbmk_absorber_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_blank").models(Models.parented("hbm:block/rbmk/rbmk_blank_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_blank_side").with("top", "hbm:blocks/rbmk/rbmk_blank_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.675D))).register();
        Dejson.item("hbm", "rbmk_boiler").models(Models.parented("hbm:block/rbmk/rbmk_boiler_column_none", Slots.EMPTY))
                .definition(ItemModels.special("hbm:item/machine_obj_base",
                        ItemModels.custom("hbm:rbmk_block_column").with("side", "hbm:blocks/rbmk/rbmk_boiler_side").with("top", "hbm:blocks/rbmk/rbmk_boiler_top")
                                .with("scale", 0.35D).with("yaw", 0).with("lift", -0.75D))).register();
        Dejson.item("hbm", "rbmk_console").models(Models.parented("hbm:block/machine_dummy_empty", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/rbmk_console.obj", "hbm:textures/models/machines/rbmk_console.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).guiScale(2.5D)
                        .rawLegacyTransform().itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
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
        Dejson.item("hbm", "rbmk_crane_console").models(Models.parented("hbm:block/machine_dummy_empty", Slots.EMPTY))
                .definition(MachineObjModel.of("hbm:models/rbmk/crane_console.obj", "hbm:textures/models/machines/rbmk_crane_console.png")
                        .scale(1.0D).ty(0.0D).yaw(0.0D).guiScale(3.5D)
                        .rawLegacyTransform().exclude("Shotgun", "Shotgun1", "MiniNuke").itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(0.0D, 0.0D, 0.0D).guiTranslate(0.0D, -3.0D, 0.0D)).oversizedInGui().register();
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
        Dejson.item("hbm", "rbmk_gauge")
                .definition(MachineObjModel.of("hbm:models/rbmk/gauge.obj", "hbm:textures/models/machines/rbmk_gauge.png")
                        .scale(1.0D).ty(0.0D).yaw(180.0D).frame("block").rawLegacyTransform().animation("rbmk_gauge")
                        .partTextures("Panel", "hbm:textures/blocks/rbmk/rbmk_display.png", "Needle", "hbm:textures/models/misc/white.png")
                        .itemTranslate(0.0D, 0.0D, 0.0D).itemPreTranslate(-0.5D, -0.5D, -0.5D)).oversizedInGui().register();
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
        Dejson.item("hbm", "rbmk_pellet_balefire")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_balefire_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_balefire_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_balefire_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_balefire_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_balefire_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_balefire_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_balefire_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_balefire_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_balefire_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_balefire_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_balefire_e0"))).register();
        Dejson.item("hbm", "rbmk_pellet_balefire_gold")
                .definition(ItemModels.select("hbm:model_state")
                        .when("0", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0")).when("1", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e1")).when("2", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e2"))
                        .when("3", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e3")).when("4", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e4")).when("5", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0_xe"))
                        .when("6", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e1_xe")).when("7", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e2_xe")).when("8", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e3_xe"))
                        .when("9", ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e4_xe")).fallback(ItemModels.model("hbm:item/rbmk_pellet_balefire_gold_e0"))).register();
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
}
