/*
 * Registers the production machines of the hbm namespace, their block items and one base-grade
 * bedrock ore item per ore type, all through a single Reg that wraps one block register and one
 * item register. Each block is built from a name, a constructor and block properties, then shaped
 * by presets that supply its model states, loot and pickaxe tag. All of this runs in static field
 * initializers and static blocks, which Java executes top to bottom when the class is first
 * initialized. Declaration order therefore matters: presets come before the blocks that use them,
 * blocks before their items, and the ore map is filled before it is read.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.MachineAnnihilator;
import com.selnera.blocks.machine.MachineAutocrafter;
import com.selnera.blocks.machine.MachineBoiler;
import com.selnera.blocks.machine.MachineConveyorPress;
import com.selnera.blocks.machine.MachineDiFurnaceRTG;
import com.selnera.blocks.machine.MachineExcavator;
import com.selnera.blocks.machine.MachineFunnel;
import com.selnera.blocks.machine.MachineMicrowave;
import com.selnera.blocks.machine.MachineOreSlopper;
import com.selnera.blocks.machine.MachineRotaryFurnace;
import com.selnera.blocks.machine.MachineRtgFurnace;
import com.selnera.blocks.machine.MachineThresher;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.special.BedrockOreType;
import com.selnera.items.special.ItemBedrockOreGraded;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public final class ModProductionBlocks {

    private ModProductionBlocks() {}

    /**
     * Both registers use the hbm namespace, and REG below binds them, so every block and item
     * declared in this class goes into one of these two.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Must be declared before any block field, because static initializers run in textual order
     * and a later REG would still be null when the first REG.block call runs.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Shared tail for FOLDED and FACING: the block drops itself and is tagged for pickaxe mining.
     * FOLDED and FACING combine this field with and, so it has to be declared above them.
     */
    private static final Preset SELF_PICKAXE = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /** Folded layout models read {@code facing} + {@code cell}. */
    private static final Preset FOLDED = Presets
            .rendered(Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true")))
            .and(SELF_PICKAXE);

    /** Simple facing-only machines. */
    private static final Preset FACING = Presets
            .rendered(Variants.uniform("facing", "north", "east", "south", "west"))
            .and(SELF_PICKAXE);

    /**
     * Hardness 5 and blast resistance 6 recur through most of this class. The rendered-model
     * machines set noOcclusion so that neighbouring faces are not culled against them, while the
     * cube-model blocks further down leave it off. FOLDED gives this block eight state
     * combinations: four facings times two cell values.
     */
    public static final RegistryObject<MachineRotaryFurnace> MACHINE_ROTARY_FURNACE =
            REG.block("machine_rotary_furnace", MachineRotaryFurnace::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /**
     * Uses FACING, so only the four horizontal facings vary and there is no cell state, unlike the
     * FOLDED machines.
     */
    public static final RegistryObject<MachineThresher> MACHINE_THRESHER =
            REG.block("machine_thresher", MachineThresher::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FACING);

    /**
     * Same properties and preset as the thresher, so it also has four rendered states.
     */
    public static final RegistryObject<MachineMicrowave> MACHINE_MICROWAVE =
            REG.block("machine_microwave", MachineMicrowave::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FACING);

    /** cubeBottomTop block. */
    public static final RegistryObject<MachineAutocrafter> MACHINE_AUTOCRAFTER =
            REG.block("machine_autocrafter", MachineAutocrafter::new,
                    p -> p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets
                            .cubeBottomTop("hbm:blocks/machine_autocrafter_bottom",
                                    "hbm:blocks/machine_autocrafter_side",
                                    "hbm:blocks/machine_autocrafter_top")
                            .and(SELF_PICKAXE));

    /**
     * Repeats the rotary furnace setup: 5/6 strength, no occlusion and the eight-state FOLDED
     * preset.
     */
    public static final RegistryObject<MachineConveyorPress> MACHINE_CONVEYOR_PRESS =
            REG.block("machine_conveyor_press", MachineConveyorPress::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /** Generic cube block — uses CompatBlock + CubeAll preset. */
    public static final RegistryObject<Block> PRESS_PREHEATER =
            REG.<Block>block("press_preheater", CompatBlock::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets.cubeAll().and(SELF_PICKAXE));

    /**
     * Uses 10 hardness and 12 resistance, as the autocrafter does, and renders with a single
     * variant with no facing. Its self-drop and pickaxe tag are chained on the handle here rather
     * than taken from SELF_PICKAXE.
     */
    public static final RegistryObject<MachineFunnel> MACHINE_FUNNEL =
            REG.block("machine_funnel", MachineFunnel::new,
                    p -> p.strength(10.0F, 12.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.self())
                    .tag(BlockTag.PICKAXE);

    /**
     * Block items here pass either only a description function or an explicit BlockItem::new plus
     * that function. In both forms the chained tab call places the item in the MACHINES tab.
     */
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_ROTARY_FURNACE_ITEM =
            REG.blockItem(MACHINE_ROTARY_FURNACE, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_THRESHER_ITEM =
            REG.blockItem(MACHINE_THRESHER, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_MICROWAVE_ITEM =
            REG.blockItem(MACHINE_MICROWAVE, Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_AUTOCRAFTER_ITEM =
            REG.blockItem(MACHINE_AUTOCRAFTER, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_CONVEYOR_PRESS_ITEM =
            REG.blockItem(MACHINE_CONVEYOR_PRESS, Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> PRESS_PREHEATER_ITEM =
            REG.blockItem(PRESS_PREHEATER, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_FUNNEL_ITEM =
            REG.blockItem(MACHINE_FUNNEL, Compat::blockDescription).tab(HbmTab.MACHINES);

    /**
     * The excavator's explosion resistance is 60, ten times the 6 used by most other machines in
     * this class. Hardness stays at 5 like most of the rest.
     */
    public static final RegistryObject<MachineExcavator> MACHINE_EXCAVATOR =
            REG.block("machine_excavator", MachineExcavator::new,
                    p -> p.strength(5.0F, 60.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /**
     * The ore slopper and the annihilator below repeat the standard 5/6 FOLDED setup of the rotary
     * furnace.
     */
    public static final RegistryObject<MachineOreSlopper> MACHINE_ORE_SLOPPER =
            REG.block("machine_ore_slopper", MachineOreSlopper::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    public static final RegistryObject<MachineAnnihilator> MACHINE_ANNIHILATOR =
            REG.block("machine_annihilator", MachineAnnihilator::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /**
     * Renders as an orientable cube with front, side and base textures and facing states, and it
     * does not call noOcclusion. Unlike the preset-based machines it drops nothing when broken,
     * though it keeps the pickaxe tag.
     */
    public static final RegistryObject<MachineBoiler> MACHINE_BOILER_OFF =
            REG.block("machine_boiler_off", MachineBoiler::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets
                            .orientable("hbm:blocks/machine_boiler_front",
                                    "hbm:blocks/machine_boiler_side",
                                    "hbm:blocks/machine_boiler_base")
                            .states(Variants.facing()))
                    .loot(Loot.nothing())
                    .tag(BlockTag.PICKAXE);

    /**
     * Registered under the name machine_rtg_furnace_off, it switches between two orientable
     * models: the unsuffixed one and the _on one, chosen by the lit flag. Side and base textures
     * are the same in both models. The light function reads LIT from each state and gives 15 when
     * lit and 0 otherwise, so a lit furnace facing any direction shows the _on model at full
     * light. Like the boiler, it drops nothing.
     */
    public static final RegistryObject<MachineRtgFurnace> MACHINE_RTG_FURNACE =
            REG.block("machine_rtg_furnace_off", MachineRtgFurnace::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops()
                            .lightLevel(s -> s.getValue(MachineRtgFurnace.LIT) ? 15 : 0))
                    .transform(Presets
                            .shape(dev.golem.core.dejson.Models.group()
                                    .and("",
                                            dev.golem.core.dejson.Models.orientable(
                                                    "hbm:blocks/machine_rtg_furnace_off_alt",
                                                    "hbm:blocks/machine_rtg_furnace_side_alt",
                                                    "hbm:blocks/machine_rtg_furnace_base_alt"))
                                    .and("_on",
                                            dev.golem.core.dejson.Models.orientable(
                                                    "hbm:blocks/machine_rtg_furnace_on_alt",
                                                    "hbm:blocks/machine_rtg_furnace_side_alt",
                                                    "hbm:blocks/machine_rtg_furnace_base_alt")))
                            .states(Variants.product(Variants.facing(),
                                    Variants.flag("lit", "_on"))))
                    .loot(Loot.nothing())
                    .tag(BlockTag.PICKAXE);

    /**
     * Uses the same facing and lit state scheme as the RTG furnace, but each model is parented to
     * orientable_with_bottom with front, side, top and bottom slots. The bottom reuses the RTG
     * furnace side texture, and only front and top change between the off model and the _on model.
     * Unlike the RTG furnace and the boiler, it drops itself.
     */
    public static final RegistryObject<MachineDiFurnaceRTG> MACHINE_DIFURNACE_RTG =
            REG.block("machine_difurnace_rtg_off", MachineDiFurnaceRTG::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops()
                            .lightLevel(s -> s.getValue(MachineDiFurnaceRTG.LIT) ? 15 : 0))
                    .transform(Presets
                            .shape(dev.golem.core.dejson.Models.group()
                                    .and("",
                                            dev.golem.core.dejson.Models.parented(
                                                    "minecraft:block/orientable_with_bottom",
                                                    dev.golem.core.dejson.Slots.of(
                                                                    "front",
                                                                    "hbm:blocks/rtg_difurnace_front_off",
                                                                    "side",
                                                                    "hbm:blocks/machine_rtg_furnace_side_alt",
                                                                    "top",
                                                                    "hbm:blocks/rtg_difurnace_top_off")
                                                            .and("bottom",
                                                                    "hbm:blocks/machine_rtg_furnace_side_alt")))
                                    .and("_on",
                                            dev.golem.core.dejson.Models.parented(
                                                    "minecraft:block/orientable_with_bottom",
                                                    dev.golem.core.dejson.Slots.of(
                                                                    "front",
                                                                    "hbm:blocks/rtg_difurnace_front_on",
                                                                    "side",
                                                                    "hbm:blocks/machine_rtg_furnace_side_alt",
                                                                    "top",
                                                                    "hbm:blocks/rtg_difurnace_top_on")
                                                            .and("bottom",
                                                                    "hbm:blocks/machine_rtg_furnace_side_alt"))))
                            .states(Variants.product(Variants.facing(),
                                    Variants.flag("lit", "_on"))))
                    .loot(Loot.self())
                    .tag(BlockTag.PICKAXE);

    /**
     * Items for the three FOLDED machines declared just above, all in the MACHINES tab.
     */
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_EXCAVATOR_ITEM =
            REG.blockItem(MACHINE_EXCAVATOR, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_ORE_SLOPPER_ITEM =
            REG.blockItem(MACHINE_ORE_SLOPPER, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_ANNIHILATOR_ITEM =
            REG.blockItem(MACHINE_ANNIHILATOR, Compat::blockDescription).tab(HbmTab.MACHINES);

    /**
     * This item and the RTG furnace item below chain no tab call, so this class adds neither to a
     * creative tab; the difurnace item is added to MACHINES.
     */
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_BOILER_OFF_ITEM =
            REG.blockItem(MACHINE_BOILER_OFF, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_RTG_FURNACE_ITEM =
            REG.blockItem(MACHINE_RTG_FURNACE, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_DIFURNACE_RTG_ITEM =
            REG.blockItem(MACHINE_DIFURNACE_RTG, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription).tab(HbmTab.MACHINES);

    /**
     * Holds one graded ore item per BedrockOreType, keyed by type. ConcurrentHashMap rejects null
     * keys, so a lookup with a null type throws instead of returning null.
     */
    public static final Map<BedrockOreType, RegistryObject<ItemBedrockOreGraded>> BEDROCK_ORE_BASE =
            new ConcurrentHashMap<>();

    static {
        // Runs once, at class initialization, over every entry of BedrockOreType.VALUES. Each item
        // is named bedrock_ore_base_ followed by the type's suffix, so a suffix s gives
        // bedrock_ore_base_s.
        for (BedrockOreType t : BedrockOreType.VALUES) {
            // The lambda captures the loop variable t, a fresh effectively final variable on each
            // iteration, so each item gets its own type along with the BASE grade. The sprite
            // preset is applied to every one of these items.
            BEDROCK_ORE_BASE.put(t, REG.item("bedrock_ore_base_" + t.suffix,
                            p -> new ItemBedrockOreGraded(p, ItemBedrockOreGraded.Grade.BASE, t))
                    .transform(Presets.sprite()));
        }
    }

    /**
     * Looks up the registry object for t and resolves it with get. For a type missing from the
     * map, the lookup yields null and the chained get throws a NullPointerException. Every type in
     * VALUES is present once class initialization has finished.
     */
    public static ItemBedrockOreGraded bedrockOreBase(BedrockOreType t) {
        return BEDROCK_ORE_BASE.get(t).get();
    }

    static {
        // Must stay below the static block that fills BEDROCK_ORE_BASE. Static blocks run in
        // textual order, so if this loop came first it would read null for every type. The
        // MATERIALS tab receives each registry object itself, not a resolved item.
        for (BedrockOreType t : BedrockOreType.VALUES) {
            com.selnera.creativetabs.ModTabs.addTo(HbmTab.MATERIALS, BEDROCK_ORE_BASE.get(t));
        }
    }

    /**
     * The body is empty. Calling it makes Java initialize the class, which runs every field
     * initializer and static block above and so performs all the registrations here; later calls
     * do nothing further.
     */
    public static void init() {
    }
}
