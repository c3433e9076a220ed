/*
 * Registers the custom machine terminal, then builds part families by joining a base name with
 * each variant name, plus three single special parts. All parts share iron properties and the
 * self-drop, pickaxe preset. Static fields initialize in textual order, so each family or single
 * call appends its path to IDS as it registers, and the closing static block puts "custom_machine"
 * at index 0. declare() writes every shaped recipe once, and a flag turns later calls into no-ops.
 * init() has an empty body; calling it only forces class initialization, which runs every
 * registration above.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.BlockCM;
import com.selnera.blocks.machine.BlockCMAnchor;
import com.selnera.blocks.machine.BlockCMFlux;
import com.selnera.blocks.machine.BlockCMGlass;
import com.selnera.blocks.machine.BlockCMHeat;
import com.selnera.blocks.machine.BlockCMPort;
import com.selnera.blocks.machine.BlockCustomMachine;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.block.ItemCustomMachine;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Custom machine block registry: the terminal, the part families minted per
 * variant name, the special parts, and the recipes for all of them.
 */
public final class ModCustomMachineBlocks {

    private ModCustomMachineBlocks() {
    }

    /**
     * Blocks and items share the "hbm" namespace; REG at the next step routes every block and
     * block item registration here into these two registers.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Variant names of the part families below. */
    public static final String[] MATERIALS = { "steel", "alloy", "desh", "tcalloy" };
    /**
     * Index i pairs with engines[i] in declare(), so "desh" takes "hbm:motor_desh" and "standard"
     * takes plain "hbm:motor"; reordering one array without the other mismatches the recipes.
     */
    public static final String[] ENGINES = { "standard", "desh", "bismuth" };
    /**
     * Index i pairs with circuits[i] in declare(), so "aluminium" is crafted from
     * "hbm:circuit_vacuum_tube"; both arrays must keep the same order and length.
     */
    public static final String[] CIRCUITS = { "aluminium", "copper", "red_copper", "gold",
            "schrabidium" };

    /** Paths of the registered parts, with the terminal first. */
    public static final List<String> IDS = new ArrayList<>();

    // -- the shared shape of the parts: they drop themselves and are mined
    //    with a pickaxe ------------------------------------------------------------

    private static final Preset PART = block -> block.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * The cube-all model preset joined with PART, so every cube part also drops itself and carries
     * the pickaxe tag.
     */
    private static final Preset CUBE = Presets.cubeAll().and(PART);

    /** A plain cutout cube with its item. */
    private static final Preset GLASS = ((Preset) block -> block.model(d -> d
                    .models(Models.renderType("cutout",
                            Models.cubeAll("hbm:blocks/" + d.blockId().substring("hbm:"
                                    .length()))))
                    .states(Variants.simple()).blockItemDirect()))
            .and(PART);

    /**
     * Builds a new operator on each call, giving hardness 5, blast resistance 6 and metal sounds,
     * and making drops require the correct tool.
     */
    private static UnaryOperator<BlockBehaviour.Properties> iron() {
        return p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                .requiresCorrectToolForDrops();
    }

    // -- the terminal -------------------------------------------------------------

    public static final RegistryObject<BlockCustomMachine> custom_machine = REG
            .block("custom_machine", BlockCustomMachine::new, p -> iron().apply(p)
                    .lightLevel(s -> 15))
            .model(d -> d
                    .models(Models.orientable("hbm:blocks/cm_terminal_front",
                            "hbm:blocks/cm_terminal_side", "hbm:blocks/cm_terminal_side"))
                    .states(Variants.facing()).blockItemDirect())
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE);

    /**
     * The terminal's item uses ItemCustomMachine rather than the default item that item() creates,
     * and it is not added to IDS here; the static block inserts its path.
     */
    public static final RegistryObject<ItemCustomMachine> custom_machine_item = REG
            .blockItem(custom_machine, ItemCustomMachine::new, Compat::blockDescription);

    // -- family builder ---------------------------------------------------------

    public static final List<RegistryObject<BlockCM>> cm_block = family("cm_block",
            MATERIALS, BlockCM::new, CUBE);

    public static final List<RegistryObject<BlockCM>> cm_sheet = family("cm_sheet",
            MATERIALS, BlockCM::new, CUBE);

    public static final List<RegistryObject<BlockCM>> cm_engine = family("cm_engine",
            ENGINES, BlockCM::new, CUBE);

    /**
     * Uses the five-argument overload so tanks add non-occluding, non-suffocating,
     * non-view-blocking properties on top of iron, with the cutout GLASS model.
     */
    public static final List<RegistryObject<BlockCMGlass>> cm_tank = family("cm_tank",
            MATERIALS, BlockCMGlass::new,
            p -> p.noOcclusion().isSuffocating((st, w, pos) -> false)
                    .isViewBlocking((st, w, pos) -> false),
            GLASS);

    public static final List<RegistryObject<BlockCM>> cm_circuit = family("cm_circuit",
            CIRCUITS, BlockCM::new, CUBE);

    public static final List<RegistryObject<BlockCMPort>> cm_port = family("cm_port",
            MATERIALS, BlockCMPort::new, CUBE);

    /**
     * Passes the identity operator, so parts made this way get only the iron properties.
     */
    private static <B extends Block> List<RegistryObject<B>> family(String base, String[] variants,
                                                        Function<BlockBehaviour.Properties,
                                                                B> ctor,
                                                        Preset shape) {
        return family(base, variants, ctor, UnaryOperator.identity(), shape);
    }

    /** Registers one block per variant, each with its item, all shaped by one
     *  preset. */
    private static <B extends Block> List<RegistryObject<B>> family(
            String base, String[] variants, Function<BlockBehaviour.Properties, B> ctor,
            UnaryOperator<BlockBehaviour.Properties> extra, Preset shape) {
        // List order follows the variant array, so cm_block yields cm_block_steel, cm_block_alloy,
        // cm_block_desh, cm_block_tcalloy in that order.
        List<RegistryObject<B>> list = new ArrayList<>();
        for (String variant : variants) {
            // For example "cm_engine" + "_" + "bismuth" gives "cm_engine_bismuth", which is also
            // the id used by the matching recipe in declare().
            String id = base + "_" + variant;
            Registrar.Handle<B> block = REG
                    .block(id, ctor, p -> extra.apply(iron().apply(p))).transform(shape);
            item(block);
            list.add(block);
        }
        // The returned lists are unmodifiable, so callers cannot add to or remove from the public
        // family lists.
        return Collections.unmodifiableList(list);
    }

    private static <B extends Block> RegistryObject<B> single(String id,
                                                              Function<BlockBehaviour
                                                                      .Properties, B> ctor,
                                                              Preset shape) {
        // Single parts take plain iron properties, with no extra operator.
        Registrar.Handle<B> block = REG.block(id, ctor, iron()).transform(shape);
        item(block);
        return block;
    }

    private static void item(Registrar.Handle<? extends Block> block) {
        // Each part gets the default block item on the machines tab, and its path is appended to
        // IDS in registration order.
        REG.blockItem(block, Compat::blockDescription).tab(HbmTab.MACHINES);
        IDS.add(block.path());
    }

    // -- the specials -------------------------------------------------------------

    public static final RegistryObject<BlockCMFlux> cm_flux = single("cm_flux",
            BlockCMFlux::new, Presets.column("hbm:blocks/cm_flux_top",
                    "hbm:blocks/cm_flux_side").and(PART));

    /**
     * Uses column textures, one for the top and one for the sides.
     */
    public static final RegistryObject<BlockCMHeat> cm_heat = single("cm_heat",
            BlockCMHeat::new, Presets.column("hbm:blocks/cm_heat_top",
                    "hbm:blocks/cm_heat_side").and(PART));

    /**
     * The registry path "custom_machine_anchor" differs from the field name, and that path is what
     * item() appends to IDS.
     */
    public static final RegistryObject<BlockCMAnchor> cm_anchor = single(
            "custom_machine_anchor", BlockCMAnchor::new, Presets
                    .orientable("hbm:blocks/cmt_terminal_front", "hbm:blocks/cmt_terminal_side",
                            "hbm:blocks/cmt_terminal_side")
                    .states(Variants.facing()).and(PART));

    static {
        // the terminal leads the id list
        IDS.add(0, "custom_machine");
        // Passes a lambda, so custom_machine_item.get() and subItems() are evaluated only when the
        // tab calls the supplier, not during class initialization.
        ModTabs.addStacksTo(HbmTab.MACHINES, () -> custom_machine_item.get().subItems());
    }

    // == recipes ====================================================================

    private static boolean declared;

    public static void declare() {
        if (declared)
            return;
        // The flag is set before any recipe is written, so a nested or repeated call returns at
        // once.
        declared = true;
        // The four block recipes are written out one by one because alloy and tcalloy use the
        // "any_bismoid_bronze" and "any_resistant_alloy" tags rather than their own names; each
        // yields 4 blocks.
        Crafting.shaped("hbm", "cm_block_steel", "hbm:cm_block_steel", 4,
                Crafting.rows(" I ", "IPI", " I "),
                "I", "#c:ingots/steel", "P", "#c:plates_cast/steel");
        Crafting.shaped("hbm", "cm_block_desh", "hbm:cm_block_desh", 4,
                Crafting.rows(" I ", "IPI", " I "),
                "I", "#c:ingots/desh", "P", "#c:plates_cast/desh");
        Crafting.shaped("hbm", "cm_block_tcalloy", "hbm:cm_block_tcalloy", 4,
                Crafting.rows(" I ", "IPI", " I "),
                "I", "#c:ingots/any_resistant_alloy", "P", "#c:plates_cast/any_resistant_alloy");
        Crafting.shaped("hbm", "cm_block_alloy", "hbm:cm_block_alloy", 4,
                Crafting.rows(" I ", "IPI", " I "),
                "I", "#c:ingots/any_bismoid_bronze", "P", "#c:plates_cast/any_bismoid_bronze");
        // For each material, four blocks in a 2x2 make 16 sheets, four blocks around a glass block
        // make 4 tanks, and a plate-block-plate column makes one port.
        for (String m : MATERIALS) {
            String block = "hbm:cm_block_" + m;
            Crafting.shaped("hbm", "cm_sheet_" + m, "hbm:cm_sheet_" + m, 16,
                    Crafting.rows("BB", "BB"), "B", block);
            Crafting.shaped("hbm", "cm_tank_" + m, "hbm:cm_tank_" + m, 4,
                    Crafting.rows(" B ", "BGB", " B "), "B", block, "G", "#c:glass_blocks");
            // This call passes no count argument, unlike the sheet and tank recipes.
            Crafting.shaped("hbm", "cm_port_" + m, "hbm:cm_port_" + m,
                    Crafting.rows("P", "B", "P"), "B", block, "P", "#c:plates/iron");
        }
        // Suffixes for the motor ingredient: the empty string gives "hbm:motor" for "standard",
        // and "_desh" gives "hbm:motor_desh".
        String[] engines = new String[] { "", "_desh", "_bismuth" };
        // The loop is bounded by ENGINES.length, so engines must have at least that many entries
        // or indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ENGINES.length; i++) {
            Crafting.shaped("hbm", "cm_engine_" + ENGINES[i],
                    "hbm:cm_engine_" + ENGINES[i], Crafting.rows(" I ", "IMI", " I "),
                    "I", "#c:ingots/steel", "M", "hbm:motor" + engines[i]);
        }
        String[] circuits = { "vacuum_tube", "analog", "basic", "advanced", "bismoid" };
        // Bounded by CIRCUITS.length, so circuits must be at least as long.
        for (int i = 0; i < CIRCUITS.length; i++) {
            Crafting.shaped("hbm", "cm_circuit_" + CIRCUITS[i],
                    "hbm:cm_circuit_" + CIRCUITS[i], Crafting.rows(" I ", "IMI", " I "),
                    "I", "#c:ingots/steel", "M", "hbm:circuit_" + circuits[i]);
        }
        // Zirconium cast plates flank a reactor core, with neutron reflector rows above and below.
        Crafting.shaped("hbm", "cm_flux", "hbm:cm_flux",
                Crafting.rows("NNN", "ZCZ", "NNN"), "Z", "#c:plates_cast/zirconium", "N",
                "hbm:neutron_reflector", "C", "hbm:reactor_core");
        Crafting.shaped("hbm", "cm_heat", "hbm:cm_heat",
                Crafting.rows("PCP", "PCP", "PCP"), "P", "hbm:plate_polymer", "C",
                "#c:ingots/copper");
        // The terminal gets a special recipe rather than a shaped pattern.
        Crafting.special("hbm", "custom_machine", "hbm:custom_machine");
    }

    /**
     * An empty body; calling it triggers class initialization, which runs the static
     * registrations.
     */
    public static void init() {
    }
}
