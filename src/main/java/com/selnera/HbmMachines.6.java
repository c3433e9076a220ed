package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every field is reached only through registry lookups or other classes, so the unused warning is
 * silenced for the whole class rather than per field.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class HbmMachines {
    // Must stay above every entry below. Static fields initialize in textual order, so an entry
    // declared before this register would see it as null and fail class loading.
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    // Same ordering rule as the block register: every registerSimpleBlockItem call below reads
    // this field during static initialization.
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    // Resolves to "hbm:hadron_coil_magtung". Each holder is only bound once the registry event has
    // run, so calling get() during class loading or static setup fails.
    public static final DeferredBlock<Block> PORT_HADRON_COIL_MAGTUNG = simpleMachine("hadron_coil_magtung");
    // The item path must equal the block path. Keeping them identical lets the item and its block
    // share one id, and a mismatch would register a second, unrelated name.
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_MAGTUNG_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_magtung", PORT_HADRON_COIL_MAGTUNG);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_SCHRABIDIUM = simpleMachine("hadron_coil_schrabidium");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_SCHRABIDIUM_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_schrabidium", PORT_HADRON_COIL_SCHRABIDIUM);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_SCHRABIDATE = simpleMachine("hadron_coil_schrabidate");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_SCHRABIDATE_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_schrabidate", PORT_HADRON_COIL_SCHRABIDATE);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_STARMETAL = simpleMachine("hadron_coil_starmetal");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_STARMETAL_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_starmetal", PORT_HADRON_COIL_STARMETAL);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_CHLOROPHYTE = simpleMachine("hadron_coil_chlorophyte");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_CHLOROPHYTE_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_chlorophyte", PORT_HADRON_COIL_CHLOROPHYTE);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_MESE = simpleMachine("hadron_coil_mese");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_MESE_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_mese", PORT_HADRON_COIL_MESE);
    // Registered directly rather than through simpleMachine because it needs its own block class.
    // machineProperties() is passed as a supplier argument, so the method runs when the block is
    // built, not again for every use of the holder.
    public static final DeferredBlock<HbmLegacyElectricFurnaceBlock> PORT_MACHINE_ELECTRIC_FURNACE_OFF = BLOCKS.registerBlock(
            "machine_electric_furnace_off", HbmLegacyElectricFurnaceBlock::new, machineProperties());
    // Reuses the typed holder. registerSimpleBlockItem accepts any block holder, so the narrower
    // block type does not change the item's type.
    public static final DeferredItem<BlockItem> PORT_MACHINE_ELECTRIC_FURNACE_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_electric_furnace_off", PORT_MACHINE_ELECTRIC_FURNACE_OFF);
    // Same pattern as the electric furnace: a custom block class with the shared machine
    // properties and a matching item path.
    public static final DeferredBlock<HbmArcFurnaceBlock> PORT_MACHINE_ARC_FURNACE = BLOCKS.registerBlock(
            "machine_arc_furnace", HbmArcFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_ARC_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_arc_furnace", PORT_MACHINE_ARC_FURNACE);
    // Everything from here on goes through simpleMachine and yields a plain Block holder.
    // Switching any of these to a custom class means changing both the factory call and the
    // field's generic type, as with the furnaces above.
    public static final DeferredBlock<Block> PORT_MACHINE_TELEPORTER = simpleMachine("machine_teleporter");
    public static final DeferredItem<BlockItem> PORT_MACHINE_TELEPORTER_ITEM = ITEMS.registerSimpleBlockItem("machine_teleporter", PORT_MACHINE_TELEPORTER);
    public static final DeferredBlock<Block> PORT_TELEANCHOR = simpleMachine("teleanchor");
    public static final DeferredItem<BlockItem> PORT_TELEANCHOR_ITEM = ITEMS.registerSimpleBlockItem("teleanchor", PORT_TELEANCHOR);
    public static final DeferredBlock<Block> PORT_MACHINE_RTG_GREY = simpleMachine("machine_rtg_grey");
    public static final DeferredItem<BlockItem> PORT_MACHINE_RTG_GREY_ITEM = ITEMS.registerSimpleBlockItem("machine_rtg_grey", PORT_MACHINE_RTG_GREY);
    public static final DeferredBlock<Block> PORT_MACHINE_RADIOLYSIS = simpleMachine("machine_radiolysis");
    public static final DeferredItem<BlockItem> PORT_MACHINE_RADIOLYSIS_ITEM = ITEMS.registerSimpleBlockItem("machine_radiolysis", PORT_MACHINE_RADIOLYSIS);
    public static final DeferredBlock<Block> PORT_MACHINE_HEPHAESTUS = simpleMachine("machine_hephaestus");
    public static final DeferredItem<BlockItem> PORT_MACHINE_HEPHAESTUS_ITEM = ITEMS.registerSimpleBlockItem("machine_hephaestus", PORT_MACHINE_HEPHAESTUS);
    // Wire, cable and connector variants are each a distinct id. Renaming a path changes the
    // registry id, and blocks or items saved under the old name would no longer resolve.
    public static final DeferredBlock<Block> PORT_RED_WIRE_COATED = simpleMachine("red_wire_coated");
    public static final DeferredItem<BlockItem> PORT_RED_WIRE_COATED_ITEM = ITEMS.registerSimpleBlockItem("red_wire_coated", PORT_RED_WIRE_COATED);
    public static final DeferredBlock<Block> PORT_RED_CABLE = simpleMachine("red_cable");
    public static final DeferredItem<BlockItem> PORT_RED_CABLE_ITEM = ITEMS.registerSimpleBlockItem("red_cable", PORT_RED_CABLE);
    public static final DeferredBlock<Block> PORT_RED_CABLE_CLASSIC = simpleMachine("red_cable_classic");
    public static final DeferredItem<BlockItem> PORT_RED_CABLE_CLASSIC_ITEM = ITEMS.registerSimpleBlockItem("red_cable_classic", PORT_RED_CABLE_CLASSIC);
    public static final DeferredBlock<Block> PORT_RED_CABLE_PAINTABLE = simpleMachine("red_cable_paintable");
    public static final DeferredItem<BlockItem> PORT_RED_CABLE_PAINTABLE_ITEM = ITEMS.registerSimpleBlockItem("red_cable_paintable", PORT_RED_CABLE_PAINTABLE);
    public static final DeferredBlock<Block> PORT_RED_CABLE_GAUGE = simpleMachine("red_cable_gauge");
    public static final DeferredItem<BlockItem> PORT_RED_CABLE_GAUGE_ITEM = ITEMS.registerSimpleBlockItem("red_cable_gauge", PORT_RED_CABLE_GAUGE);
    public static final DeferredBlock<Block> PORT_RED_CABLE_BOX = simpleMachine("red_cable_box");
    public static final DeferredItem<BlockItem> PORT_RED_CABLE_BOX_ITEM = ITEMS.registerSimpleBlockItem("red_cable_box", PORT_RED_CABLE_BOX);
    public static final DeferredBlock<Block> PORT_RED_CONNECTOR = simpleMachine("red_connector");
    public static final DeferredItem<BlockItem> PORT_RED_CONNECTOR_ITEM = ITEMS.registerSimpleBlockItem("red_connector", PORT_RED_CONNECTOR);
    public static final DeferredBlock<Block> PORT_RED_CONNECTOR_SUPER = simpleMachine("red_connector_super");
    public static final DeferredItem<BlockItem> PORT_RED_CONNECTOR_SUPER_ITEM = ITEMS.registerSimpleBlockItem("red_connector_super", PORT_RED_CONNECTOR_SUPER);
    public static final DeferredBlock<Block> PORT_RED_PYLON = simpleMachine("red_pylon");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_ITEM = ITEMS.registerSimpleBlockItem("red_pylon", PORT_RED_PYLON);
    public static final DeferredBlock<Block> PORT_RED_PYLON_STEEL = simpleMachine("red_pylon_steel");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_STEEL_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_steel", PORT_RED_PYLON_STEEL);
    // The wood and steel medium pylons each have a separate transformer id. These are independent
    // entries, not block states of one block.
    public static final DeferredBlock<Block> PORT_RED_PYLON_MEDIUM_WOOD = simpleMachine("red_pylon_medium_wood");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_MEDIUM_WOOD_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_medium_wood", PORT_RED_PYLON_MEDIUM_WOOD);
    public static final DeferredBlock<Block> PORT_RED_PYLON_MEDIUM_WOOD_TRANSFORMER = simpleMachine("red_pylon_medium_wood_transformer");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_MEDIUM_WOOD_TRANSFORMER_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_medium_wood_transformer", PORT_RED_PYLON_MEDIUM_WOOD_TRANSFORMER);
    public static final DeferredBlock<Block> PORT_RED_PYLON_MEDIUM_STEEL = simpleMachine("red_pylon_medium_steel");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_MEDIUM_STEEL_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_medium_steel", PORT_RED_PYLON_MEDIUM_STEEL);
    public static final DeferredBlock<Block> PORT_RED_PYLON_MEDIUM_STEEL_TRANSFORMER = simpleMachine("red_pylon_medium_steel_transformer");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_MEDIUM_STEEL_TRANSFORMER_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_medium_steel_transformer", PORT_RED_PYLON_MEDIUM_STEEL_TRANSFORMER);
    public static final DeferredBlock<Block> PORT_RED_PYLON_LARGE = simpleMachine("red_pylon_large");
    public static final DeferredItem<BlockItem> PORT_RED_PYLON_LARGE_ITEM = ITEMS.registerSimpleBlockItem("red_pylon_large", PORT_RED_PYLON_LARGE);
    public static final DeferredBlock<Block> PORT_SUBSTATION = simpleMachine("substation");
    public static final DeferredItem<BlockItem> PORT_SUBSTATION_ITEM = ITEMS.registerSimpleBlockItem("substation", PORT_SUBSTATION);
    public static final DeferredBlock<Block> PORT_CABLE_SWITCH = simpleMachine("cable_switch");
    public static final DeferredItem<BlockItem> PORT_CABLE_SWITCH_ITEM = ITEMS.registerSimpleBlockItem("cable_switch", PORT_CABLE_SWITCH);
    public static final DeferredBlock<Block> PORT_CABLE_DETECTOR = simpleMachine("cable_detector");
    public static final DeferredItem<BlockItem> PORT_CABLE_DETECTOR_ITEM = ITEMS.registerSimpleBlockItem("cable_detector", PORT_CABLE_DETECTOR);
    public static final DeferredBlock<Block> PORT_CABLE_DIODE = simpleMachine("cable_diode");
    public static final DeferredItem<BlockItem> PORT_CABLE_DIODE_ITEM = ITEMS.registerSimpleBlockItem("cable_diode", PORT_CABLE_DIODE);
    // The fluid duct and valve entries follow the same block-plus-item pairing. Their order in
    // this file only affects the order in which they are added to the deferred registers, not
    // their ids.
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_NEO = simpleMachine("fluid_duct_neo");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_NEO_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_neo", PORT_FLUID_DUCT_NEO);
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_BOX = simpleMachine("fluid_duct_box");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_BOX_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_box", PORT_FLUID_DUCT_BOX);
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_EXHAUST = simpleMachine("fluid_duct_exhaust");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_EXHAUST_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_exhaust", PORT_FLUID_DUCT_EXHAUST);
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_PAINTABLE_BLOCK_EXHAUST = simpleMachine("fluid_duct_paintable_block_exhaust");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_PAINTABLE_BLOCK_EXHAUST_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_paintable_block_exhaust", PORT_FLUID_DUCT_PAINTABLE_BLOCK_EXHAUST);
    public static final DeferredBlock<Block> PORT_PIPE_ANCHOR = simpleMachine("pipe_anchor");
    public static final DeferredItem<BlockItem> PORT_PIPE_ANCHOR_ITEM = ITEMS.registerSimpleBlockItem("pipe_anchor", PORT_PIPE_ANCHOR);
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_PAINTABLE = simpleMachine("fluid_duct_paintable");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_PAINTABLE_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_paintable", PORT_FLUID_DUCT_PAINTABLE);
    public static final DeferredBlock<Block> PORT_FLUID_DUCT_GAUGE = simpleMachine("fluid_duct_gauge");
    public static final DeferredItem<BlockItem> PORT_FLUID_DUCT_GAUGE_ITEM = ITEMS.registerSimpleBlockItem("fluid_duct_gauge", PORT_FLUID_DUCT_GAUGE);
    public static final DeferredBlock<Block> PORT_FLUID_VALVE = simpleMachine("fluid_valve");
    public static final DeferredItem<BlockItem> PORT_FLUID_VALVE_ITEM = ITEMS.registerSimpleBlockItem("fluid_valve", PORT_FLUID_VALVE);
    public static final DeferredBlock<Block> PORT_FLUID_SWITCH = simpleMachine("fluid_switch");
    public static final DeferredItem<BlockItem> PORT_FLUID_SWITCH_ITEM = ITEMS.registerSimpleBlockItem("fluid_switch", PORT_FLUID_SWITCH);
    public static final DeferredBlock<Block> PORT_FLUID_COUNTER_VALVE = simpleMachine("fluid_counter_valve");
    public static final DeferredItem<BlockItem> PORT_FLUID_COUNTER_VALVE_ITEM = ITEMS.registerSimpleBlockItem("fluid_counter_valve", PORT_FLUID_COUNTER_VALVE);
    public static final DeferredBlock<Block> PORT_MACHINE_DRAIN = simpleMachine("machine_drain");
    public static final DeferredItem<BlockItem> PORT_MACHINE_DRAIN_ITEM = ITEMS.registerSimpleBlockItem("machine_drain", PORT_MACHINE_DRAIN);
    // The radio torch family uses one "radio_torch_" prefix per role. Each role is its own
    // registry entry, so adding a role means adding both a block line and an item line.
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_SENDER = simpleMachine("radio_torch_sender");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_SENDER_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_sender", PORT_RADIO_TORCH_SENDER);
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_RECEIVER = simpleMachine("radio_torch_receiver");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_RECEIVER_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_receiver", PORT_RADIO_TORCH_RECEIVER);
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_COUNTER = simpleMachine("radio_torch_counter");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_COUNTER_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_counter", PORT_RADIO_TORCH_COUNTER);
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_LOGIC = simpleMachine("radio_torch_logic");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_LOGIC_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_logic", PORT_RADIO_TORCH_LOGIC);
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_READER = simpleMachine("radio_torch_reader");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_READER_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_reader", PORT_RADIO_TORCH_READER);
    public static final DeferredBlock<Block> PORT_RADIO_TORCH_CONTROLLER = simpleMachine("radio_torch_controller");
    public static final DeferredItem<BlockItem> PORT_RADIO_TORCH_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem("radio_torch_controller", PORT_RADIO_TORCH_CONTROLLER);
    public static final DeferredBlock<Block> PORT_RADIO_TELEX = simpleMachine("radio_telex");
    public static final DeferredItem<BlockItem> PORT_RADIO_TELEX_ITEM = ITEMS.registerSimpleBlockItem("radio_telex", PORT_RADIO_TELEX);
    public static final DeferredBlock<Block> PORT_RADIO_AUTOCAL = simpleMachine("radio_autocal");
    public static final DeferredItem<BlockItem> PORT_RADIO_AUTOCAL_ITEM = ITEMS.registerSimpleBlockItem("radio_autocal", PORT_RADIO_AUTOCAL);
    // This is the last entry. A new entry added below keeps the rule that both registers are
    // already initialized, because they are declared at the top.
    public static final DeferredBlock<Block> PORT_CRANE_EXTRACTOR = simpleMachine("crane_extractor");
    public static final DeferredItem<BlockItem> PORT_CRANE_EXTRACTOR_ITEM = ITEMS.registerSimpleBlockItem("crane_extractor", PORT_CRANE_EXTRACTOR);

}
