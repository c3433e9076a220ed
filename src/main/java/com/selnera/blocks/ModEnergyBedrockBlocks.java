/*
 * Registers five sized red cable boxes, a coated red wire and a charger as blocks under the hbm
 * namespace, then a block item for each. All of this runs in static initializers, which Java
 * executes in textual order on first class load. The field initializers therefore fill the
 * cable-box array and the wire and charger fields before the last static block builds items from
 * them. Shared block properties come from iron() and the IRON preset.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.blocks.machine.Charger;
import com.selnera.blocks.network.PowerCableBox;
import com.selnera.blocks.network.WireCoated;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The red cable boxes, the coated red wire and the charger, with their block items. */
public final class ModEnergyBedrockBlocks {

    private ModEnergyBedrockBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Drops itself and is mined with a pickaxe. */
    private static final Preset IRON = handle -> handle.loot(Loot.self()).tag(BlockTag.PICKAXE);

    private static UnaryOperator<BlockBehaviour.Properties> iron() {
        // Hardness 5, blast resistance 6 and metal sounds; the block drops only when mined with
        // the correct tool. Callers needing more call apply(p) and chain onto the result, as the
        // cable boxes and charger do with noOcclusion.
        return p -> p.strength(5.0f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    // ---- Cable boxes in five sizes, each with its own inventory model.
    @SuppressWarnings("unchecked")
    public static final RegistryObject<PowerCableBox>[] red_cable_box = new RegistryObject[5];
    static {
        for (int s = 0; s < 5; s++) {
            // The constructor lambda captures this final copy because the loop variable s keeps
            // changing; size runs 0 to 4 and also picks the inventory model suffix.
            final int size = s;
            red_cable_box[s] = REG.block("red_cable_box_" + s, p -> new PowerCableBox(p, size),
                    p -> iron().apply(p).noOcclusion())
                    .transform(Presets.rendered("hbm:block/red_cable_box_particle", Variants.simple()))
                    .transform(Presets.shares("hbm:block/red_cable_box_inventory_" + s))
                    .transform(IRON);
        }
    }

    public static final RegistryObject<WireCoated> red_wire_coated = REG.block(
            "red_wire_coated", WireCoated::new, iron()).transform(Presets.cubeAll().and(IRON));

    /**
     * The block is not occluding, suffocating or view-blocking, and has one blockstate variant per
     * horizontal facing.
     */
    public static final RegistryObject<Charger> charger = REG.block(
            "charger", Charger::new, p -> iron().apply(p).noOcclusion()
                    .isSuffocating((s, w, pos) -> false).isViewBlocking((s, w, pos) -> false))
            .transform(Presets.rendered(Variants.uniform("facing",
                    "north", "east", "south", "west")).and(IRON))
            .transform(ModEnergyBedrockBlocks::chargerItem);

    static {
        // This runs after the field initializers above, so every registry object passed here is
        // already assigned; moving this block above them would pass nulls.
        item(HbmTab.MACHINES, "red_wire_coated", red_wire_coated);
        for (int size = 0; size < 5; size++) {
            item(HbmTab.MACHINES, "red_cable_box_" + size, red_cable_box[size]);
        }
        item(HbmTab.BLOCKS, "charger", charger);
    }

    private static void item(HbmTab tab, String name, RegistryObject<? extends Block> block) {
        REG.blockItem(block, Compat::blockDescription).tab(tab);
    }

    /** Writes the charger's item model as an {@code hbm:machine_obj} definition,
     *  shown oversized in the GUI. */
    private static void chargerItem(Registrar.Handle<?> handle) {
        // The built JSON holds parts [Base, Slide], scale 2.0 and guiTranslate [0.0, -7.0, 0.0],
        // and is added to the item definition at hbm:item/ plus the handle's path, which also gets
        // oversized_in_gui true.
        var model = new JsonObject();
        model.addProperty("type", "hbm:machine_obj");
        model.addProperty("obj", "hbm:models/blocks/charger.obj");
        model.addProperty("texture", "hbm:textures/models/machines/charger.png");
        var parts = new JsonArray();
        parts.add("Base");
        parts.add("Slide");
        model.add("parts", parts);
        model.addProperty("scale", 2.0);
        model.addProperty("yaw", 0.0);
        model.addProperty("rawLegacyTransform", true);
        model.add("itemTranslate", numbers(1, 0, 0));
        model.add("guiTranslate", numbers(0, -7, 0));
        model.addProperty("guiScale", 10.0);
        handle.icon(d -> d.shares("hbm:item/machine_obj_base"));
        Dejson.itemDefinition("hbm:item/" + handle.path()).add("model", model);
        Dejson.itemDefinition("hbm:item/" + handle.path())
                .addProperty("oversized_in_gui", true);
    }

    /**
     * The arguments keep their order, so numbers(1, 0, 0) gives [1.0, 0.0, 0.0].
     */
    private static JsonArray numbers(double... values) {
        var array = new JsonArray();
        for (double value : values) array.add(value);
        return array;
    }

    /**
     * The five blocks come back ordered by size, each resolved with get(), in a new array on every
     * call.
     */
    public static Block[] cableBoxes() {
        var blocks = new Block[5];
        for (int i = 0; i < 5; i++) blocks[i] = red_cable_box[i].get();
        return blocks;
    }

    /**
     * Calling this empty method loads the class, which runs the static initializers that do all
     * the registering.
     */
    public static void init() {
    }
}
