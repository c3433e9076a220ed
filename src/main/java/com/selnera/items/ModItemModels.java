/*
 * Declares item, block and model definitions through the dejson builders, all under the hbm
 * namespace, and adds sprite folders to the block and item atlases. declare() is the only public
 * method; a static flag lets its body run once, and it calls the private helpers in turn before
 * the atlas calls. Most helpers repeat one chain, Dejson.item, a Models factory, then register(),
 * and differ only in names and texture paths. Display frames are EnumMaps from DisplaySlot to JOML
 * matrices, built by vanillaPose, aboutCentre or blockFrames or taken from Pose17.frames, and each
 * map is handed to the holder items that use it.
 */
package com.selnera.items;

import com.google.gson.JsonObject;

import dev.golem.core.dejson.Atlases;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.render.display.DisplaySlot;
import dev.golem.core.render.display.Pose17;

import java.util.EnumMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * Item models declared in code through dejson: flat and layered sprites, block items,
 * display frames for the obj-rendered holders and the funnel's item definition.
 */
public final class ModItemModels {
    /**
     * Only static members exist, so the private constructor leaves no way to create an instance
     * from outside the class.
     */
    private ModItemModels() {}

    /**
     * Namespace prefix for the item, block and sprite ids built here; e.g. sprites() turns "bolt"
     * into the texture hbm:items/bolt. Several model paths below spell "hbm:" literally instead of
     * using NS, such as hbm:item/handheld_full3d and hbm:item/block_obj_context_legacy, so
     * changing this value does not change those.
     */
    private static final String NS = "hbm";

    /**
     * Declares two blocks, test_fan_blowable and test_fe_cell. Each goes through Dejson.block with
     * a Models.cubeAll model over a vanilla texture (minecraft:block/stone and
     * minecraft:block/gold_block), a Variants.simple() blockstate and blockItem() before
     * register(). It is the last helper declare() runs before the atlas folders. It is also the
     * only one here that goes through Dejson.block rather than Dejson.item, Dejson.model or
     * Dejson.itemDefinition.
     */
    private static void gameTestFixtures() {
        Dejson.block(NS, "test_fan_blowable").models(Models.cubeAll("minecraft:block/stone"))
                .states(Variants.simple()).blockItem().register();

        Dejson.block(NS, "test_fe_cell").models(Models.cubeAll("minecraft:block/gold_block"))
                .states(Variants.simple()).blockItem().register();
    }

    /**
     * Run-once guard for declare(); it starts false, is set to true on the first call and is never
     * cleared, so later calls return before doing anything.
     */
    private static boolean declared;

    /**
     * The call order below fixes the order of every register() call in this class: flat sprites,
     * then renamed and layered ones, block items, frame holders, the funnel and the test blocks,
     * with the atlas folders last.
     */
    public static void declare() {
        if (declared) return;
        // The flag is set before any helper runs. A declare() reached again from inside a helper
        // returns at once. If a helper throws, every later call also returns early, and the
        // helpers after the failing one are never run.
        declared = true;
        sprites();
        renamedSprites();
        layeredSprites();
        blockItems();
        machineFrames();
        funnelModel();
        gameTestFixtures();
        // Sprite folders added to the block and item atlases.
        Atlases.directories("minecraft", "blocks", new String[]{"blocks", "blocks/", "gui/fluids", "gui/fluids/", "models/blocks", "models/blocks/"});
        // The item atlas gets one folder, again in both forms; "items" is the folder every sprite
        // path in this class points into.
        Atlases.directories("minecraft", "items", new String[]{"items", "items/"});
    }

    /**
     * Names whose flat sprite carries exactly the item's name; sprites() turns each into one item.
     * A name listed here and also declared by another helper would be passed to Dejson.item twice,
     * so each name belongs in only one place across the three arrays and the helpers below.
     */
    private static final String[] SPRITE_ITEMS_0 = {
        "bedrock_ore_fragment_bismuth", "blueprints_528", "blueprints_discover", "blueprints_secret", "bolt"
    };
    /**
     * Second list, handled exactly like SPRITE_ITEMS_0 by its own loop in sprites().
     */
    private static final String[] SPRITE_ITEMS_2 = {
        "part_barrel_heavy", "part_barrel_light", "part_grip", "part_mechanism", "part_receiver_heavy", "part_receiver_light", "part_stock", "pipe", "plate_cast", "plate_welded"
    };
    /**
     * Third list, handled the same way; its four names are declared last among the flat sprites.
     */
    private static final String[] SPRITE_ITEMS_3 = {
        "scraps_liquid", "shell", "wire_dense", "wire_fine"
    };

    // Flat item/generated sprites named after the item.
    private static void sprites() {
        // Each name maps to the item of that name in NS and to a Models.generated model on the
        // texture NS + ":items/" + name; e.g. "bolt" gives texture hbm:items/bolt. The three loops
        // are identical and run in array order.
        for (String name : SPRITE_ITEMS_0) {
            Dejson.item(NS, name).models(Models.generated(NS + ":items/" + name)).register();
        }
        // Same mapping for the second list, e.g. "part_grip" uses hbm:items/part_grip.
        for (String name : SPRITE_ITEMS_2) {
            Dejson.item(NS, name).models(Models.generated(NS + ":items/" + name)).register();
        }
        // Same mapping for the third list, e.g. "wire_fine" uses hbm:items/wire_fine.
        for (String name : SPRITE_ITEMS_3) {
            Dejson.item(NS, name).models(Models.generated(NS + ":items/" + name)).register();
        }
    }

    // Items whose texture has a different name than the item.
    private static void renamedSprites() {
        // renamed0 and renamed1 share no state, so swapping them would only change the order in
        // which their register() calls happen.
        renamed0();
        renamed1();
    }

    /**
     * gun_b92_flat reuses the gun_b92 sprite, which is the item name minus its _flat suffix.
     * gun_pa_ranged is the only renamed item not built with Models.generated. Models.parented
     * points it at hbm:item/handheld_full3d, which handheldFull3D() declares later in the same
     * declare() run, and fills its layer0 slot with the sprite of its own name.
     */
    private static void renamed0() {
        Dejson.item(NS, "gun_b92_flat").models(Models.generated(NS + ":items/gun_b92")).register();
        Dejson.item(NS, "gun_pa_ranged").models(Models.parented("hbm:item/handheld_full3d", Slots.of("layer0", NS + ":items/gun_pa_ranged"))).register();
    }

    /**
     * All three zirnox items name the same sprite, rod_zirnox_empty, so their item models differ
     * only in the item they belong to. Giving one of them its own look means changing only its
     * path here.
     */
    private static void renamed1() {
        Dejson.item(NS, "zirnox_depleted_rod").models(Models.generated(NS + ":items/rod_zirnox_empty")).register();
        Dejson.item(NS, "zirnox_rod").models(Models.generated(NS + ":items/rod_zirnox_empty")).register();
        Dejson.item(NS, "zirnox_waste").models(Models.generated(NS + ":items/rod_zirnox_empty")).register();
    }

    /**
     * The pellet items come from 32 base sprites, eight per helper, and each base gives ten items,
     * so the four helpers register 320 items, 80 apiece. For base B and level N from 0 to 4,
     * rbmk_pellet_B_eN layers hbm:items/rbmk_pellet_B with hbm:items/rbmk_pellet_overlay_eN.
     * rbmk_pellet_B_eN_xe adds hbm:items/rbmk_pellet_overlay_xenon as a third path. Across all
     * four helpers the item names run in ascending string order.
     */
    private static void layeredSprites() {
        layered0();
        layered1();
        layered2();
        layered3();
    }

    /**
     * Bases here: balefire, balefire_gold, drx, flashlead, hea241, hea242, heaus and hen. Example:
     * rbmk_pellet_drx_e2_xe passes hbm:items/rbmk_pellet_drx, hbm:items/rbmk_pellet_overlay_e2 and
     * hbm:items/rbmk_pellet_overlay_xenon to Models.generated, in that order.
     */
    private static void layered0() {
        // In every call of these helpers the base sprite is the first path, and its name is the
        // item name without the _eN or _eN_xe ending; the overlays follow it.
        Dejson.item(NS, "rbmk_pellet_balefire_e0").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e0")).register();
        // Each _xe line is the line above with the xenon path appended, so the xenon overlay is
        // always the last of the three paths.
        Dejson.item(NS, "rbmk_pellet_balefire_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e1").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e2").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e3").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e4").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        // balefire_gold is a base sprite of its own, not an overlay added to balefire, so its
        // items name rbmk_pellet_balefire_gold as their first path.
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e0").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e1").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e2").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e3").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e4").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_balefire_gold_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_balefire_gold", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e0").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e1").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e2").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e3").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e4").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_drx_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_drx", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e0").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e1").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e2").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e3").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e4").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_flashlead_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_flashlead", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e0").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e1").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e2").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e3").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e4").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hea241_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea241", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e0").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e1").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e2").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e3").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e4").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hea242_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hea242", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e0").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e1").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e2").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e3").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e4").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_heaus_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_heaus", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e0").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e1").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e2").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e3").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e4").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hen_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hen", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
    }

    /**
     * Bases here: hep241, hep, hes, heu233, heu235, lea, leaus and lep. hep241 comes before hep
     * because the names sort as strings, and the digit 2 sorts before the underscore that follows
     * hep in rbmk_pellet_hep_e0.
     */
    private static void layered1() {
        Dejson.item(NS, "rbmk_pellet_hep241_e0").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e1").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e2").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e3").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e4").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hep241_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep241", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e0").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e1").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e2").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e3").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e4").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hep_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hep", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e0").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e1").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e2").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e3").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e4").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_hes_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_hes", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e0").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e1").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e2").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e3").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e4").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_heu233_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu233", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e0").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e1").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e2").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e3").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e4").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_heu235_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_heu235", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e0").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e1").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e2").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e3").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e4").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_lea_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_lea", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e0").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e1").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e2").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e3").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e4").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_leaus_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_leaus", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e0").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e1").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e2").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e3").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e4").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_lep_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_lep", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
    }

    /**
     * Bases here: les, mea, men, mep, mes, meu, mox and po210be. Example: rbmk_pellet_po210be_e4
     * has only two paths, hbm:items/rbmk_pellet_po210be and hbm:items/rbmk_pellet_overlay_e4.
     */
    private static void layered2() {
        Dejson.item(NS, "rbmk_pellet_les_e0").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_les_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_les_e1").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_les_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_les_e2").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_les_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_les_e3").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_les_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_les_e4").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_les_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_les", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e0").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e1").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e2").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e3").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e4").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_mea_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_mea", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_men_e0").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_men_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_men_e1").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_men_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_men_e2").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_men_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_men_e3").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_men_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_men_e4").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_men_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_men", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e0").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e1").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e2").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e3").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e4").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_mep_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_mep", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e0").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e1").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e2").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e3").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e4").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_mes_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_mes", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e0").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e1").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e2").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e3").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e4").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_meu_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_meu", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e0").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e1").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e2").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e3").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e4").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_mox_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_mox", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e0").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e1").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e2").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e3").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e4").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_po210be_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_po210be", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
    }

    /**
     * Bases here: pu238be, ra226be, thmeu, ueu, uzh, zfb_am_mix, zfb_bismuth and zfb_pu241, the
     * last 80 of the 320 pellet items.
     */
    private static void layered3() {
        Dejson.item(NS, "rbmk_pellet_pu238be_e0").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e1").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e2").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e3").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e4").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_pu238be_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_pu238be", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e0").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e1").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e2").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e3").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e4").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_ra226be_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_ra226be", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e0").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e1").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e2").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e3").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e4").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_thmeu_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_thmeu", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e0").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e1").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e2").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e3").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e4").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_ueu_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_ueu", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e0").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e1").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e2").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e3").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e4").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_uzh_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_uzh", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        // The zfb bases keep their whole suffix in both places; e.g. item
        // rbmk_pellet_zfb_am_mix_e0 uses the base path hbm:items/rbmk_pellet_zfb_am_mix.
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e0").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e1").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e2").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e3").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e4").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_am_mix_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_am_mix", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e0").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e1").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e2").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e3").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e4").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_bismuth_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_bismuth", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e0").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e0")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e0_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e0", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e1").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e1")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e1_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e1", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e2").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e2")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e2_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e2", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e3").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e3")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e3_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e3", NS + ":items/rbmk_pellet_overlay_xenon")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e4").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e4")).register();
        Dejson.item(NS, "rbmk_pellet_zfb_pu241_e4_xe").models(Models.generated(NS + ":items/rbmk_pellet_zfb_pu241", NS + ":items/rbmk_pellet_overlay_e4", NS + ":items/rbmk_pellet_overlay_xenon")).register();
    }

    // Display frames for the obj-rendered item holders.
    private static void machineFrames() {
        // Each machineFrame call registers a pair named NAME_obj_context_base and
        // NAME_obj_context_legacy. Here "machine" with ITEM_RENDER_BASE gives
        // machine_obj_context_base and machine_obj_context_legacy, both framed by
        // Pose17.frames(ITEM_RENDER_BASE). The next three calls do the same for missile, weapon
        // and weapon_full3d.
        machineFrame("machine", Pose17.Klass.ITEM_RENDER_BASE);
        machineFrame("missile", Pose17.Klass.ITEM_RENDER_MISSILE);
        machineFrame("weapon", Pose17.Klass.ITEM_RENDER_WEAPON);
        machineFrame("weapon_full3d", Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D);
        // The block pair takes the hand-built blockFrames() map instead of a Pose17 class. Its
        // legacy item, block_obj_context_legacy, is the model path funnelModel later gives
        // machine_funnel.
        machineFrame("block", blockFrames());
        // The remaining calls each register their own holders, and none of them reads a map built
        // by another, so their order only sets registration order.
        weaponFlatFrame();
        spriteFrames();
        // Declares hbm:item/handheld_full3d, the parent named by gun_pa_ranged in renamed0, which
        // declare() ran earlier.
        handheldFull3D();
        // gunFrame registers one item, gun_obj_base; teisrFrame and teisrBareFrame after it each
        // register a base and a legacy item.
        gunFrame();
        teisrFrame();
        teisrBareFrame();
    }

    // TEISR frame: identity in the GUI, vanilla generated-item poses in the other slots.
    private static void teisrFrame() {
        // The map only ever holds the eight slots put below; any other DisplaySlot has no entry.
        // Its poses use the same inputs as the generated map in spriteFrames but are built
        // separately, so changing a pose in one does not change the other.
        Map<DisplaySlot, Matrix4f> frame = new EnumMap<>(DisplaySlot.class);
        frame.put(DisplaySlot.GUI, new Matrix4f());
        // GROUND example: ty 2 becomes 2/16 = 0.125 block, and scale 0.5 shrinks the model about
        // the block centre. With no rotation, the centre (0.5, 0.5, 0.5) ends at (0.5, 0.625,
        // 0.5).
        frame.put(DisplaySlot.GROUND, vanillaPose(DisplaySlot.GROUND, 0F, 0F, 0F, 0F, 2F, 0F, 0.5F));
        frame.put(DisplaySlot.HEAD, vanillaPose(DisplaySlot.HEAD, 0F, 180F, 0F, 0F, 13F, 7F, 1F));
        frame.put(DisplaySlot.FIXED, vanillaPose(DisplaySlot.FIXED, 0F, 180F, 0F, 0F, 0F, 0F, 1F));
        // Both third-person hands pass the same inputs. vanillaPose mirrors tx, yaw and roll for
        // the left one, but all three are zero, so the two matrices come out equal in value.
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.THIRD_PERSON_RIGHT_HAND, DisplaySlot.THIRD_PERSON_LEFT_HAND}) {
            frame.put(slot, vanillaPose(slot, 0F, 0F, 0F, 0F, 3F, 1F, 0.55F));
        }
        // First person: the right hand keeps tx 1.13, yaw -90 and roll 25, while the left hand is
        // mirrored to tx -1.13, yaw 90 and roll -25. Their x offsets are therefore +0.070625 and
        // -0.070625 block.
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.FIRST_PERSON_RIGHT_HAND, DisplaySlot.FIRST_PERSON_LEFT_HAND}) {
            frame.put(slot, vanillaPose(slot, 0F, -90F, 25F, 1.13F, 3.2F, 1.13F, 0.68F));
        }
        // teisr_obj_context_base is parented to minecraft:block/block with the block_steel sprite
        // as particle, and uses GUI light "front" with this map.
        Dejson.item(NS, "teisr_obj_context_base").models(Models.guiLight("front",
                Models.display(frame, Models.parented("minecraft:block/block", Slots.of("particle", NS + ":blocks/block_steel"))))).register();
        // The legacy item gets the same map instance over minecraft:builtin/entity with no texture
        // slots. machineFrame uses the same two parents but with light "side".
        Dejson.item(NS, "teisr_obj_context_legacy").models(Models.guiLight("front",
                Models.display(frame, Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
    }

    // Bare TEISR frame: axis turns about the block centre for first person, GUI and
    // item frames; every other slot is identity.
    private static void teisrBareFrame() {
        // JOML's sixteen-float constructor fills the matrix column by column, so the columns say x
        // goes to y, y to z and z to x. A point (x, y, z) becomes (z, x, y), a pure rotation that
        // cycles the axes.
        Matrix4f turn = new Matrix4f(
                0F, 1F, 0F, 0F,
                0F, 0F, 1F, 0F,
                1F, 0F, 0F, 0F,
                0F, 0F, 0F, 1F);
        // Read by columns, x goes to y, y to -z and z to -x, so (x, y, z) becomes (-z, x, -y). Its
        // determinant is 1, so it is also a pure rotation, but one that places the faces
        // differently from turn.
        Matrix4f fixed = new Matrix4f(
                0F, 1F, 0F, 0F,
                0F, 0F, -1F, 0F,
                -1F, 0F, 0F, 0F,
                0F, 0F, 0F, 1F);
        // translate(...).mul(turn) applies turn first and the offset after. Wrapped by aboutCentre
        // below, the block centre goes to the origin, stays there under turn, gains (-0.5, 0.5,
        // -0.5) and is moved back by 0.5, ending at (0, 1, 0).
        Matrix4f firstPerson = new Matrix4f().translate(-0.5F, 0.5F, -0.5F).mul(turn);

        Map<DisplaySlot, Matrix4f> frame = new EnumMap<>(DisplaySlot.class);
        // Every slot starts as identity, so the four puts below only replace entries and each slot
        // of this map has an entry.
        for (DisplaySlot slot : DisplaySlot.values()) {
            frame.put(slot, new Matrix4f());
        }
        // Both first-person hands get the same value with no left-hand mirroring, since
        // vanillaPose is not used in this frame. aboutCentre builds a new matrix on each call, so
        // the two entries are separate objects.
        frame.put(DisplaySlot.FIRST_PERSON_RIGHT_HAND, aboutCentre(firstPerson));
        frame.put(DisplaySlot.FIRST_PERSON_LEFT_HAND, aboutCentre(firstPerson));
        // GUI example: the centre of the +x face, (1, 0.5, 0.5), becomes (0.5, 0, 0) relative to
        // the centre. After turn it is (0, 0.5, 0), and back in block space it is (0.5, 1, 0.5),
        // the centre of the top face.
        frame.put(DisplaySlot.GUI, aboutCentre(turn));
        // FIXED example: the top face centre (0.5, 1, 0.5) becomes (0, 0.5, 0), then (0, 0, -0.5)
        // under fixed, and ends at (0.5, 0.5, 0), the centre of the face at z = 0. Under turn the
        // same point would end at (0.5, 0.5, 1).
        frame.put(DisplaySlot.FIXED, aboutCentre(fixed));

        // The bare pair uses the same parents, particle and light "front" as the teisrFrame pair;
        // only the frame map differs.
        Dejson.item(NS, "teisr_bare_obj_context_base").models(Models.guiLight("front",
                Models.display(frame, Models.parented("minecraft:block/block", Slots.of("particle", NS + ":blocks/block_steel"))))).register();
        Dejson.item(NS, "teisr_bare_obj_context_legacy").models(Models.guiLight("front",
                Models.display(frame, Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
    }

    /**
     * Returns T(0.5) * transform * T(-0.5), so transform acts about the block centre (0.5, 0.5,
     * 0.5) instead of the origin. mul stores into the new matrix on its left, so the argument is
     * left unchanged and can be wrapped more than once, as firstPerson is for both hands. With a
     * pure rotation the centre stays fixed. Any translation inside transform moves the centre by
     * exactly that amount.
     */
    private static Matrix4f aboutCentre(Matrix4f transform) {
        return new Matrix4f()
                .translate(0.5F, 0.5F, 0.5F)
                .mul(transform)
                .translate(-0.5F, -0.5F, -0.5F);
    }

    // Legacy frames matching vanilla item/generated and item/handheld.
    private static void spriteFrames() {
        // generated starts empty and gets eight slots; handheld below starts as a copy of it and
        // replaces three.
        Map<DisplaySlot, Matrix4f> generated = new EnumMap<>(DisplaySlot.class);
        generated.put(DisplaySlot.GUI, new Matrix4f());
        generated.put(DisplaySlot.GROUND, vanillaPose(DisplaySlot.GROUND, 0F, 0F, 0F, 0F, 2F, 0F, 0.5F));
        // HEAD example: a half turn about y, then 13/16 = 0.8125 block up and 7/16 = 0.4375 along
        // z at full scale, all pivoted on the block centre.
        generated.put(DisplaySlot.HEAD, vanillaPose(DisplaySlot.HEAD, 0F, 180F, 0F, 0F, 13F, 7F, 1F));
        generated.put(DisplaySlot.FIXED, vanillaPose(DisplaySlot.FIXED, 0F, 180F, 0F, 0F, 0F, 0F, 1F));
        // Third-person slots for a flat sprite have no rotation, move 3/16 = 0.1875 up and 1/16 =
        // 0.0625 along z, and use scale 0.55. The left-hand entry is equal in value because tx,
        // yaw and roll are zero.
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.THIRD_PERSON_RIGHT_HAND, DisplaySlot.THIRD_PERSON_LEFT_HAND}) {
            generated.put(slot, vanillaPose(slot, 0F, 0F, 0F, 0F, 3F, 1F, 0.55F));
        }
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.FIRST_PERSON_RIGHT_HAND, DisplaySlot.FIRST_PERSON_LEFT_HAND}) {
            generated.put(slot, vanillaPose(slot, 0F, -90F, 25F, 1.13F, 3.2F, 1.13F, 0.68F));
        }

        // The EnumMap copy constructor copies the entries, not the matrices. The five slots not
        // replaced below hold the same Matrix4f objects in both maps, so mutating one of them in
        // place would change both frames.
        Map<DisplaySlot, Matrix4f> handheld = new EnumMap<>(generated);
        // The right hand passes yaw -90 and roll 55. The left hand passes 90 and -55, which
        // vanillaPose mirrors back to -90 and 55. Both third-person hands therefore end with the
        // same rotation, 4/16 = 0.25 up and 0.5/16 = 0.03125 along z, at scale 0.85.
        handheld.put(DisplaySlot.THIRD_PERSON_RIGHT_HAND, vanillaPose(DisplaySlot.THIRD_PERSON_RIGHT_HAND, 0F, -90F, 55F, 0F, 4F, 0.5F, 0.85F));
        handheld.put(DisplaySlot.THIRD_PERSON_LEFT_HAND, vanillaPose(DisplaySlot.THIRD_PERSON_LEFT_HAND, 0F, 90F, -55F, 0F, 4F, 0.5F, 0.85F));
        // Only the left first-person slot is replaced. Yaw 90, roll -25 and tx 1.13 mirror to -90,
        // 25 and -0.070625 block: the right hand's rotation with its x offset reversed. The right
        // first-person slot keeps generated's matrix.
        handheld.put(DisplaySlot.FIRST_PERSON_LEFT_HAND, vanillaPose(DisplaySlot.FIRST_PERSON_LEFT_HAND, 0F, 90F, -25F, 1.13F, 3.2F, 1.13F, 0.68F));
        // Each key plus _sprite_legacy names an item over minecraft:builtin/entity with light
        // "front". Map.of has no set iteration order, so which of the two items registers first
        // can differ between runs.
        for (Map.Entry<String, Map<DisplaySlot, Matrix4f>> frame : Map.of("generated", generated, "handheld", handheld).entrySet()) {
            Dejson.item(NS, frame.getKey() + "_sprite_legacy").models(Models.guiLight("front",
                    Models.display(frame.getValue(), Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
        }
    }

    // Vanilla handheld model with the full-3D display transforms.
    private static void handheldFull3D() {
        // Goes through Dejson.model with a full path, so it declares a model rather than an item.
        // Its transforms come from ItemRenderTransformerPoses.full3D() over the parent
        // minecraft:item/handheld, with no texture slots added here.
        Dejson.model("hbm:item/handheld_full3d", Models.display(ItemRenderTransformerPoses.full3D(), Models.parented("minecraft:item/handheld", Slots.EMPTY)));
    }

    // Vanilla display pose in sixteenths; left-hand slots mirror x, yaw and roll.
    private static Matrix4f vanillaPose(DisplaySlot slot, float rx, float ry, float rz,
                                        float tx, float ty, float tz, float scale) {
        // left is whatever slot.leftHand() returns. When it is false, tx, ry and rz pass through
        // as given; ty, tz, rx and scale are never mirrored.
        boolean left = slot.leftHand();
        // The product is T(0.5) * T(t/16) * R * S * T(-0.5): a point is moved so the block centre
        // is at the origin, scaled, rotated, shifted by t in blocks and moved back. rotateXYZ
        // multiplies X, then Y, then Z onto the right, so Z turns the point first. Example:
        // FIRST_PERSON_LEFT_HAND with (0, -90, 25, 1.13, 3.2, 1.13, 0.68) gets angles 0, 90 and
        // -25 degrees and offset (-0.070625, 0.2, 0.070625) at 0.68 scale.
        return new Matrix4f()
                .translate(0.5F, 0.5F, 0.5F)
                .translate((left ? -tx : tx) / 16F, ty / 16F, tz / 16F)
                .rotateXYZ((float) Math.toRadians(rx),
                        (float) Math.toRadians(left ? -ry : ry),
                        (float) Math.toRadians(left ? -rz : rz))
                .scale(scale)
                .translate(-0.5F, -0.5F, -0.5F);
    }

    // Flat legacy frames for the weapon render classes.
    private static void weaponFlatFrame() {
        // weapon_obj_flat_legacy takes the ITEM_RENDER_WEAPON frames with GUI light "front" and
        // only a builtin/entity parent. machineFrame("weapon") registers a base and legacy pair
        // from the same frames with light "side".
        Dejson.item(NS, "weapon_obj_flat_legacy").models(Models.guiLight("front",
                Models.display(Pose17.frames(Pose17.Klass.ITEM_RENDER_WEAPON),
                        Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
        // Same shape for ITEM_RENDER_WEAPON_FULL3D, giving weapon_full3d_obj_flat_legacy.
        Dejson.item(NS, "weapon_full3d_obj_flat_legacy").models(Models.guiLight("front",
                Models.display(Pose17.frames(Pose17.Klass.ITEM_RENDER_WEAPON_FULL3D),
                        Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
    }

    // Display frame for obj guns, parented to the legacy gun model.
    private static void gunFrame() {
        // gun_obj_base uses the ITEM_RENDER_WEAPON frames like the weapon holders. It differs in
        // using light "side" and hbm:item/gun_obj_legacy as parent instead of
        // minecraft:builtin/entity.
        Dejson.item(NS, "gun_obj_base").models(Models.guiLight("side",
                Models.display(Pose17.frames(Pose17.Klass.ITEM_RENDER_WEAPON),
                        Models.parented("hbm:item/gun_obj_legacy", Slots.EMPTY)))).register();
    }

    /**
     * Looks up the frame map for a Pose17 class and passes it to the map overload. The Pose17
     * holders therefore get the same item pair and parents as the block holder, which passes
     * blockFrames() directly.
     */
    private static void machineFrame(String name, Pose17.Klass klass) {
        machineFrame(name, Pose17.frames(klass));
    }

    // Block-item display frame.
    private static Map<DisplaySlot, Matrix4f> blockFrames() {
        // Every DisplaySlot must get an entry before the shift loop below, since that loop calls
        // translate on frame.get(slot) for each slot but GUI and would get null for a slot left
        // out. The GUI matrix has no closing translate(-0.5), so it turns and scales the model
        // about its own origin and then moves that origin to the block centre.
        Map<DisplaySlot, Matrix4f> frame = new EnumMap<>(DisplaySlot.class);
        // GUI: 30/-45 isometric turn at 0.625 scale.
        frame.put(DisplaySlot.GUI, new Matrix4f()
                .translate(0.5F, 0.5F, 0.5F)
                .rotateX((float) Math.toRadians(30.0))
                .rotateY((float) Math.toRadians(-45.0))
                .scale(0.625F));
        // GROUND example: quarter scale and 3/16 = 0.1875 up. Once the loop below has run, the
        // model origin (0, 0, 0) ends at (0.5, 0.6875, 0.5).
        frame.put(DisplaySlot.GROUND, vanillaPose(DisplaySlot.GROUND, 0F, 0F, 0F, 0F, 3F, 0F, 0.25F));
        // FIXED only halves the model, with no rotation or offset.
        frame.put(DisplaySlot.FIXED, vanillaPose(DisplaySlot.FIXED, 0F, 0F, 0F, 0F, 0F, 0F, 0.5F));
        // HEAD has no rotation, offset or change of scale, so vanillaPose returns identity here
        // and the shift loop turns it into a plain move by (0.5, 0.5, 0.5).
        frame.put(DisplaySlot.HEAD, vanillaPose(DisplaySlot.HEAD, 0F, 0F, 0F, 0F, 0F, 0F, 1F));
        for (DisplaySlot slot : new DisplaySlot[] {DisplaySlot.THIRD_PERSON_RIGHT_HAND, DisplaySlot.THIRD_PERSON_LEFT_HAND}) {
            // Both third-person hands pass pitch 75 and yaw 45. The left hand's yaw is mirrored to
            // -45 while pitch stays 75, at scale 0.375 and 2.5/16 = 0.15625 up.
            frame.put(slot, vanillaPose(slot, 75F, 45F, 0F, 0F, 2.5F, 0F, 0.375F));
        }
        frame.put(DisplaySlot.FIRST_PERSON_RIGHT_HAND, vanillaPose(DisplaySlot.FIRST_PERSON_RIGHT_HAND, 0F, 45F, 0F, 0F, 0F, 0F, 0.4F));
        // The left hand passes yaw 225 instead of 45. vanillaPose negates it to -225 degrees, the
        // same as 135, which is a half turn away from the -45 that mirroring the right hand's 45
        // would give.
        frame.put(DisplaySlot.FIRST_PERSON_LEFT_HAND, vanillaPose(DisplaySlot.FIRST_PERSON_LEFT_HAND, 0F, 225F, 0F, 0F, 0F, 0F, 0.4F));
        // Every slot but the GUI is shifted by half a block.
        for (DisplaySlot slot : DisplaySlot.values()) {
            // translate post-multiplies in place, so each matrix becomes M * T(0.5, 0.5, 0.5). For
            // the vanillaPose slots this cancels their closing T(-0.5) and leaves T(0.5) * T(t) *
            // R * S, the same origin-pivot shape as the GUI matrix. Each vanillaPose result is a
            // new matrix, so the change reaches no other frame.
            if (slot != DisplaySlot.GUI) frame.get(slot).translate(0.5F, 0.5F, 0.5F);
        }
        return frame;
    }

    // Registers the block-based and the builtin-entity holder sharing one display frame.
    private static void machineFrame(String name, Map<DisplaySlot, Matrix4f> frame) {
        // The base item, named NAME_obj_context_base, is parented to minecraft:block/block with
        // the block_steel sprite as particle; e.g. name "missile" gives missile_obj_context_base.
        Dejson.item(NS, name + "_obj_context_base").models(Models.guiLight("side",
                Models.display(frame, Models.parented("minecraft:block/block", Slots.of("particle", NS + ":blocks/block_steel"))))).register();
        // The legacy item gets the same map instance over minecraft:builtin/entity with no texture
        // slots; both items use GUI light "side".
        Dejson.item(NS, name + "_obj_context_legacy").models(Models.guiLight("side",
                Models.display(frame, Models.parented("minecraft:builtin/entity", Slots.EMPTY)))).register();
    }

    /**
     * Registers machine_funnel with a block-item model pointing at
     * hbm:item/block_obj_context_legacy, the legacy holder machineFrames registers for
     * blockFrames(). It then fills the JsonObject that Dejson.itemDefinition returns for
     * hbm:item/machine_funnel.
     */
    private static void funnelModel() {
        Dejson.item(NS, "machine_funnel").models(Models.blockItem("hbm:item/block_obj_context_legacy")).register();
        var definition = Dejson.itemDefinition("hbm:item/machine_funnel");
        // The machine object names the type hbm:machine_obj, an obj mesh and a default texture;
        // all of its keys are set before it is attached under "model".
        JsonObject machine = new JsonObject();
        machine.addProperty("type", "hbm:machine_obj");
        // The obj and texture values are full resource paths with folder and file extension,
        // unlike the sprite ids elsewhere in this class, which leave out both.
        machine.addProperty("obj", "hbm:models/blocks/funnel.obj");
        machine.addProperty("texture", "hbm:textures/blocks/machine_funnel_side.png");
        // partTextures maps the part names Top, Bottom and Side to textures; Side repeats the
        // default texture path given above.
        JsonObject partTextures = new JsonObject();
        partTextures.addProperty("Top", "hbm:textures/blocks/machine_funnel_top.png");
        partTextures.addProperty("Bottom", "hbm:textures/blocks/machine_funnel_bottom.png");
        partTextures.addProperty("Side", "hbm:textures/blocks/machine_funnel_side.png");
        machine.add("partTextures", partTextures);
        // Obj holder transform on the block frame.
        machine.addProperty("frame", "block");
        machine.addProperty("rawLegacyTransform", true);
        machine.addProperty("scale", 1.0f);
        machine.addProperty("yaw", 0.0f);
        // ty is the only nonzero offset here; -0.5 is equal and opposite to the y part of the
        // half-block shift blockFrames adds to its non-GUI slots.
        machine.addProperty("ty", -0.5f);
        definition.add("model", machine);
        // oversized_in_gui goes on the definition itself, beside "model", not inside the machine
        // object.
        definition.addProperty("oversized_in_gui", true);
    }

    /**
     * Two block items whose models come from Models.blockItem with an explicit path:
     * foam_layer_height2 takes a block model path and jetpack_glider_base an item model path.
     * declare() runs this before machineFrames.
     */
    private static void blockItems() {
        Dejson.item(NS, "foam_layer_height2").models(Models.blockItem("hbm:block/foam_layer_height2")).register();
        Dejson.item(NS, "jetpack_glider_base").models(Models.blockItem("hbm:item/machine_obj_base")).register();
    }
}
