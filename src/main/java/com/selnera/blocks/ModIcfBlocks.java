/*
 * Declares the ICF reactor blocks and their block items on hbm-namespace deferred registers,
 * routing every registration through one Reg. Properties come from the iron and rendered
 * factories, and model, blockstate, loot and tag rules are chained on as Preset transforms, most
 * ending in SELF. Static initializers run in textual order, so the registers and REG sit above
 * every block field and the item block sits below them; init, called from ModIcfContent, forces
 * that sequence to run.
 */
package com.selnera.blocks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.blocks.generic.BlockToolConvertible;
import com.selnera.blocks.machine.BlockICF;
import com.selnera.blocks.machine.BlockICFStruct;
import com.selnera.blocks.machine.ICFMachineBlock;
import com.selnera.blocks.machine.MachineICFController;
import com.selnera.blocks.machine.MachineICFPress;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The ICF block set: the core structure, the press, the ICF device and its
 * controller, the component blocks and the laser assembly parts, declared through
 * {@link Registrar.Handle}s with {@link Preset}s and {@link Presets}.
 */
public final class ModIcfBlocks {
    private ModIcfBlocks() {}
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Shared tail: the block drops itself and takes the pickaxe tag. icf_block sets its own loot
     * and tag instead.
     */
    private static final Preset SELF = (h) -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * The two floats go to strength as hardness then explosion resistance, so iron(5, 36) is
     * hardness 5 and resistance 36, and drops need the correct tool. It returns an operator so
     * rendered and struct_icf_core can chain more properties onto it.
     */
    private static UnaryOperator<BlockBehaviour.Properties> iron(float hardness, float res) {
        return (p) -> p.strength(hardness, res).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    /** Metal properties plus no occlusion, not suffocating and not view-blocking. */
    private static UnaryOperator<BlockBehaviour.Properties> rendered(float hardness, float res) {
        return (p) -> iron(hardness, res).apply(p).noOcclusion()
                .isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false);
    }

    /**
     * Core block: maximum light level 15, no occlusion, and a facing blockstate over the four
     * horizontal directions.
     */
    public static final RegistryObject<BlockICFStruct> struct_icf_core = REG.block("struct_icf_core", BlockICFStruct::new,
            (p) -> iron(5, 6).apply(p).lightLevel((s) -> 15).noOcclusion())
            .transform(Presets.cubeAll().states(Variants.uniform("facing",
                    new String[]{"north", "east", "south", "west"})).and(SELF));

    public static final RegistryObject<MachineICFPress> machine_icf_press = REG.block("machine_icf_press", MachineICFPress::new,
            iron(5, 36))
            .transform(Presets.column("hbm:blocks/machine_icf_press_top", "hbm:blocks/machine_icf_press_side").and(SELF));

    /**
     * The dispatch pairs each of the four facings with cell false and true, eight combinations in
     * all; the second transform hands the handle to icfItem for its item definition.
     */
    public static final RegistryObject<ICFMachineBlock> icf = REG.block("icf", ICFMachineBlock::new, rendered(5, 36))
            .transform(Presets.<ICFMachineBlock>rendered(Variants.product(new Dispatch[]{
                    Variants.uniform("facing", new String[]{"north", "east", "south", "west"}),
                    Variants.uniform("cell", new String[]{"false", "true"})
            })).and(SELF))
            .transform(ModIcfBlocks::icfItem);

    public static final RegistryObject<MachineICFController> icf_controller = REG.block("icf_controller", MachineICFController::new,
            iron(5, 36))
            .transform(Presets.orientable("hbm:blocks/icf_controller", "hbm:blocks/icf_casing", "hbm:blocks/icf_casing")
                    .states(Variants.facing()).and(SELF));

    /**
     * Casing block: the model group keys a plain model at "" and a port model at "_port", and the
     * port flag picks the "_port" one. With noItem and no entry in the static block it has no
     * item, and it drops nothing.
     */
    public static final RegistryObject<BlockICF> icf_block = REG.block("icf_block", BlockICF::new, iron(5, 6))
            .transform(Presets.shape(Models.group()
                    .and("", Models.cubeAll("hbm:blocks/icf_block"))
                    .and("_port", Models.cubeAll("hbm:blocks/icf_block_port")))
                    .states(Variants.flag("port", "_port")).noItem())
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE);

    /**
     * The texture key keeps its dot, so icf_component_vessel reads from
     * hbm:blocks/icf_component.vessel.
     */
    public static final RegistryObject<BlockToolConvertible> icf_component = component("icf_component", "icf_component");
    public static final RegistryObject<BlockToolConvertible> icf_component_vessel = component("icf_component_vessel", "icf_component.vessel");
    public static final RegistryObject<BlockToolConvertible> icf_component_vessel_welded = component("icf_component_vessel_welded", "icf_component.vessel_welded");
    public static final RegistryObject<BlockToolConvertible> icf_component_structure = component("icf_component_structure", "icf_component.structure");
    public static final RegistryObject<BlockToolConvertible> icf_component_structure_bolted = component("icf_component_structure_bolted", "icf_component.structure_bolted");

    /** The laser assembly parts, looked up by ordinal through {@link #laserPart}. */
    public static final RegistryObject<CompatBlock> icf_laser_component_casing = laser("icf_laser_component_casing",
            Presets.cubeAll("hbm:blocks/icf_casing"));
    public static final RegistryObject<CompatBlock> icf_laser_component_port = laser("icf_laser_component_port",
            Presets.cubeAll("hbm:blocks/icf_port"));
    public static final RegistryObject<CompatBlock> icf_laser_component_cell = laser("icf_laser_component_cell",
            Presets.cubeAll("hbm:blocks/icf_cell"));
    public static final RegistryObject<CompatBlock> icf_laser_component_emitter = laser("icf_laser_component_emitter",
            Presets.cubeAll("hbm:blocks/icf_emitter"));
    public static final RegistryObject<CompatBlock> icf_laser_component_capacitor = laser("icf_laser_component_capacitor",
            Presets.column("hbm:blocks/icf_capacitor_top", "hbm:blocks/icf_capacitor_side"));
    /**
     * Reuses the capacitor top texture, changing only the side.
     */
    public static final RegistryObject<CompatBlock> icf_laser_component_turbo = laser("icf_laser_component_turbo",
            Presets.column("hbm:blocks/icf_capacitor_top", "hbm:blocks/icf_turbocharger"));

    static {
        // Every holder here is assigned above, so none is null; each item uses the block
        // description and sits in the machines tab. icf_block is left out.
        item("struct_icf_core", struct_icf_core);
        REG.blockItem(machine_icf_press, Compat::blockDescription).tab(HbmTab.MACHINES);
        item("icf", icf);
        item("icf_component", icf_component);
        item("icf_component_vessel", icf_component_vessel);
        item("icf_component_vessel_welded", icf_component_vessel_welded);
        item("icf_component_structure", icf_component_structure);
        item("icf_component_structure_bolted", icf_component_structure_bolted);
        item("icf_controller", icf_controller);
        item("icf_laser_component_casing", icf_laser_component_casing);
        item("icf_laser_component_port", icf_laser_component_port);
        item("icf_laser_component_cell", icf_laser_component_cell);
        item("icf_laser_component_emitter", icf_laser_component_emitter);
        item("icf_laser_component_capacitor", icf_laser_component_capacitor);
        item("icf_laser_component_turbo", icf_laser_component_turbo);
    }

    private static RegistryObject<BlockToolConvertible> component(String id, String texture) {
        return REG.block(id, BlockToolConvertible::new, iron(5, 36))
                .transform(Presets.cubeAll("hbm:blocks/" + texture).and(SELF));
    }

    /**
     * Unlike component, the caller supplies the whole model preset, cubeAll or column, and SELF is
     * appended to it.
     */
    private static RegistryObject<CompatBlock> laser(String id, Presets.BlockModel model) {
        return REG.block(id, CompatBlock::new, iron(5, 36))
                .transform(model.and(SELF));
    }

    private static void item(String id, RegistryObject<? extends Block> holder) {
        REG.blockItem(holder, Compat::blockDescription).tab(HbmTab.MACHINES);
    }

    /** Item definition for the ICF: the shared OBJ model with its GUI transform, flagged as oversized in the GUI. */
    private static void icfItem(Registrar.Handle<?> h) {
        // Fields read by the machine_obj model: OBJ and texture paths, half scale, a 90 degree yaw
        // and the raw legacy transform flag.
        var model = new JsonObject();
        model.addProperty("type", "hbm:machine_obj");
        model.addProperty("obj", "hbm:models/reactors/icf.obj");
        model.addProperty("texture", "hbm:textures/models/machines/icf.png");
        model.addProperty("scale", 0.5);
        model.addProperty("yaw", 90.0);
        model.addProperty("rawLegacyTransform", true);
        // An x, y, z triple that shifts the model by -1.5 on y in the GUI, where guiScale 2.125
        // also applies.
        var gt = new JsonArray();
        gt.add(0.0); gt.add(-1.5); gt.add(0.0);
        model.add("guiTranslate", gt);
        model.addProperty("guiScale", 2.125);
        // Icon: the shared machine_obj_base sprite.
        h.icon((m) -> m.shares("hbm:item/machine_obj_base"));
        // Both lines look up the definition by the same id, hbm:item/ plus the handle path, which
        // is hbm:item/icf for a path of icf.
        Dejson.itemDefinition("hbm:item/" + h.path()).add("model", model);
        Dejson.itemDefinition("hbm:item/" + h.path()).addProperty("oversized_in_gui", true);
    }

    /**
     * 0 casing, 1 port, 2 cell, 3 emitter, 4 capacitor; any other value, such as 5, 9 or -1, takes
     * the default and returns turbo.
     */
    public static Block laserPart(int ordinal) {
        return switch (ordinal) {
            case 0 -> icf_laser_component_casing.get();
            case 1 -> icf_laser_component_port.get();
            case 2 -> icf_laser_component_cell.get();
            case 3 -> icf_laser_component_emitter.get();
            case 4 -> icf_laser_component_capacitor.get();
            default -> icf_laser_component_turbo.get();
        };
    }

    /**
     * No body; a call still forces class initialization, which runs every field initializer and
     * the static block above in order.
     */
    public static void init() {
    }
}
