package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block and item registry entries for machines, doors and radiation absorbers.
 */
public final class HbmMachines {
    /**
     * Both registers use the "hbm" namespace, so each name below becomes an id like "hbm:watz".
     * Every block name must be unique within BLOCKS, and every item name within ITEMS, or
     * registration fails.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * simpleMachine and machineProperties are static methods called from static field
     * initializers. Any static field they read must be declared above this line, or it will still
     * hold its default value when they run.
     */
    public static final DeferredBlock<Block> PORT_ICF_CONTROLLER = simpleMachine("icf_controller");
    /**
     * registerSimpleBlockItem reuses the block's name as the item id. That keeps the block and its
     * item paired, so the two string literals must be changed together.
     */
    public static final DeferredItem<BlockItem> PORT_ICF_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem("icf_controller", PORT_ICF_CONTROLLER);
    public static final DeferredBlock<Block> PORT_ICF_LASER_COMPONENT = simpleMachine("icf_laser_component");
    public static final DeferredItem<BlockItem> PORT_ICF_LASER_COMPONENT_ITEM = ITEMS.registerSimpleBlockItem("icf_laser_component", PORT_ICF_LASER_COMPONENT);
    public static final DeferredBlock<Block> PORT_WATZ_ELEMENT = simpleMachine("watz_element");
    public static final DeferredItem<BlockItem> PORT_WATZ_ELEMENT_ITEM = ITEMS.registerSimpleBlockItem("watz_element", PORT_WATZ_ELEMENT);
    public static final DeferredBlock<Block> PORT_WATZ_COOLER = simpleMachine("watz_cooler");
    public static final DeferredItem<BlockItem> PORT_WATZ_COOLER_ITEM = ITEMS.registerSimpleBlockItem("watz_cooler", PORT_WATZ_COOLER);
    public static final DeferredBlock<Block> PORT_WATZ_END = simpleMachine("watz_end");
    public static final DeferredItem<BlockItem> PORT_WATZ_END_ITEM = ITEMS.registerSimpleBlockItem("watz_end", PORT_WATZ_END);
    public static final DeferredBlock<Block> PORT_WATZ = simpleMachine("watz");
    public static final DeferredItem<BlockItem> PORT_WATZ_ITEM = ITEMS.registerSimpleBlockItem("watz", PORT_WATZ);
    public static final DeferredBlock<Block> PORT_WATZ_PUMP = simpleMachine("watz_pump");
    public static final DeferredItem<BlockItem> PORT_WATZ_PUMP_ITEM = ITEMS.registerSimpleBlockItem("watz_pump", PORT_WATZ_PUMP);
    public static final DeferredBlock<Block> PORT_MACHINE_CONVERTER_HE_RF = simpleMachine("machine_converter_he_rf");
    public static final DeferredItem<BlockItem> PORT_MACHINE_CONVERTER_HE_RF_ITEM = ITEMS.registerSimpleBlockItem("machine_converter_he_rf", PORT_MACHINE_CONVERTER_HE_RF);
    public static final DeferredBlock<Block> PORT_MACHINE_CONVERTER_RF_HE = simpleMachine("machine_converter_rf_he");
    public static final DeferredItem<BlockItem> PORT_MACHINE_CONVERTER_RF_HE_ITEM = ITEMS.registerSimpleBlockItem("machine_converter_rf_he", PORT_MACHINE_CONVERTER_RF_HE);
    public static final DeferredBlock<Block> PORT_SEAL_FRAME = simpleMachine("seal_frame");
    public static final DeferredItem<BlockItem> PORT_SEAL_FRAME_ITEM = ITEMS.registerSimpleBlockItem("seal_frame", PORT_SEAL_FRAME);
    public static final DeferredBlock<Block> PORT_SEAL_CONTROLLER = simpleMachine("seal_controller");
    public static final DeferredItem<BlockItem> PORT_SEAL_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem("seal_controller", PORT_SEAL_CONTROLLER);
    public static final DeferredBlock<Block> PORT_CARGO_ELEVATOR = simpleMachine("cargo_elevator");
    public static final DeferredItem<BlockItem> PORT_CARGO_ELEVATOR_ITEM = ITEMS.registerSimpleBlockItem("cargo_elevator", PORT_CARGO_ELEVATOR);
    public static final DeferredBlock<Block> PORT_VAULT_DOOR = simpleMachine("vault_door");
    public static final DeferredItem<BlockItem> PORT_VAULT_DOOR_ITEM = ITEMS.registerSimpleBlockItem("vault_door", PORT_VAULT_DOOR);
    public static final DeferredBlock<Block> PORT_BLAST_DOOR = simpleMachine("blast_door");
    public static final DeferredItem<BlockItem> PORT_BLAST_DOOR_ITEM = ITEMS.registerSimpleBlockItem("blast_door", PORT_BLAST_DOOR);
    public static final DeferredBlock<Block> PORT_SLIDING_BLAST_DOOR = simpleMachine("sliding_blast_door");
    public static final DeferredItem<BlockItem> PORT_SLIDING_BLAST_DOOR_ITEM = ITEMS.registerSimpleBlockItem("sliding_blast_door", PORT_SLIDING_BLAST_DOOR);
    public static final DeferredBlock<Block> PORT_FIRE_DOOR = simpleMachine("fire_door");
    public static final DeferredItem<BlockItem> PORT_FIRE_DOOR_ITEM = ITEMS.registerSimpleBlockItem("fire_door", PORT_FIRE_DOOR);
    public static final DeferredBlock<Block> PORT_TRANSITION_SEAL = simpleMachine("transition_seal");
    public static final DeferredItem<BlockItem> PORT_TRANSITION_SEAL_ITEM = ITEMS.registerSimpleBlockItem("transition_seal", PORT_TRANSITION_SEAL);
    public static final DeferredBlock<Block> PORT_SILO_HATCH = simpleMachine("silo_hatch");
    public static final DeferredItem<BlockItem> PORT_SILO_HATCH_ITEM = ITEMS.registerSimpleBlockItem("silo_hatch", PORT_SILO_HATCH);
    public static final DeferredBlock<Block> PORT_SILO_HATCH_LARGE = simpleMachine("silo_hatch_large");
    public static final DeferredItem<BlockItem> PORT_SILO_HATCH_LARGE_ITEM = ITEMS.registerSimpleBlockItem("silo_hatch_large", PORT_SILO_HATCH_LARGE);
    public static final DeferredBlock<Block> PORT_SECURE_ACCESS_DOOR = simpleMachine("secure_access_door");
    public static final DeferredItem<BlockItem> PORT_SECURE_ACCESS_DOOR_ITEM = ITEMS.registerSimpleBlockItem("secure_access_door", PORT_SECURE_ACCESS_DOOR);
    public static final DeferredBlock<Block> PORT_LARGE_VEHICLE_DOOR = simpleMachine("large_vehicle_door");
    public static final DeferredItem<BlockItem> PORT_LARGE_VEHICLE_DOOR_ITEM = ITEMS.registerSimpleBlockItem("large_vehicle_door", PORT_LARGE_VEHICLE_DOOR);
    public static final DeferredBlock<Block> PORT_QE_CONTAINMENT = simpleMachine("qe_containment");
    public static final DeferredItem<BlockItem> PORT_QE_CONTAINMENT_ITEM = ITEMS.registerSimpleBlockItem("qe_containment", PORT_QE_CONTAINMENT);
    public static final DeferredBlock<Block> PORT_QE_SLIDING_DOOR = simpleMachine("qe_sliding_door");
    public static final DeferredItem<BlockItem> PORT_QE_SLIDING_DOOR_ITEM = ITEMS.registerSimpleBlockItem("qe_sliding_door", PORT_QE_SLIDING_DOOR);
    public static final DeferredBlock<Block> PORT_ROUND_AIRLOCK_DOOR = simpleMachine("round_airlock_door");
    public static final DeferredItem<BlockItem> PORT_ROUND_AIRLOCK_DOOR_ITEM = ITEMS.registerSimpleBlockItem("round_airlock_door", PORT_ROUND_AIRLOCK_DOOR);
    public static final DeferredBlock<Block> PORT_SLIDING_SEAL_DOOR = simpleMachine("sliding_seal_door");
    public static final DeferredItem<BlockItem> PORT_SLIDING_SEAL_DOOR_ITEM = ITEMS.registerSimpleBlockItem("sliding_seal_door", PORT_SLIDING_SEAL_DOOR);
    public static final DeferredBlock<Block> PORT_WATER_DOOR = simpleMachine("water_door");
    public static final DeferredItem<BlockItem> PORT_WATER_DOOR_ITEM = ITEMS.registerSimpleBlockItem("water_door", PORT_WATER_DOOR);
    public static final DeferredBlock<Block> PORT_CARGO_DOOR = simpleMachine("cargo_door");
    public static final DeferredItem<BlockItem> PORT_CARGO_DOOR_ITEM = ITEMS.registerSimpleBlockItem("cargo_door", PORT_CARGO_DOOR);
    public static final DeferredBlock<Block> PORT_VENT_CHLORINE_SEAL = simpleMachine("vent_chlorine_seal");
    public static final DeferredItem<BlockItem> PORT_VENT_CHLORINE_SEAL_ITEM = ITEMS.registerSimpleBlockItem("vent_chlorine_seal", PORT_VENT_CHLORINE_SEAL);
    public static final DeferredBlock<Block> PORT_CHLORINE_GAS = simpleMachine("chlorine_gas");
    public static final DeferredItem<BlockItem> PORT_CHLORINE_GAS_ITEM = ITEMS.registerSimpleBlockItem("chlorine_gas", PORT_CHLORINE_GAS);
    /**
     * The absorber is built through its single-argument constructor, while the tiered variants
     * below pass an explicit Tier. Its behaviour comes from HbmRadiationAbsorberBlock's own
     * default.
     */
    public static final DeferredBlock<HbmRadiationAbsorberBlock> PORT_RAD_ABSORBER = BLOCKS.registerBlock("rad_absorber", HbmRadiationAbsorberBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_RAD_ABSORBER_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber", PORT_RAD_ABSORBER);
    /**
     * Each tier is a separate block with its own id, so adding a Tier constant adds no block by
     * itself. It needs its own register line and item line like these.
     */
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_RED = BLOCKS.registerBlock("rad_absorber_red", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.RED), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_RED_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_red", RAD_ABSORBER_RED);
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_GREEN = BLOCKS.registerBlock("rad_absorber_green", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.GREEN), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_GREEN_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_green", RAD_ABSORBER_GREEN);
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_PINK = BLOCKS.registerBlock("rad_absorber_pink", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.PINK), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_PINK_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_pink", RAD_ABSORBER_PINK);
    /**
     * This block is registered through registerBlock rather than simpleMachine, so the code builds
     * it as HbmDecontaminatorBlock and not as a plain Block.
     */
    public static final DeferredBlock<HbmDecontaminatorBlock> PORT_DECON = BLOCKS.registerBlock("decon", HbmDecontaminatorBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_DECON_ITEM = ITEMS.registerSimpleBlockItem("decon", PORT_DECON);
    public static final DeferredBlock<Block> PORT_OC_CABLE_PAINTABLE = simpleMachine("oc_cable_paintable");
    public static final DeferredItem<BlockItem> PORT_OC_CABLE_PAINTABLE_ITEM = ITEMS.registerSimpleBlockItem("oc_cable_paintable", PORT_OC_CABLE_PAINTABLE);
    /**
     * The next four blocks inline their properties rather than using machineProperties(). Strength
     * 5.0F is the hardness and 10.0F the blast resistance. requiresCorrectToolForDrops means they
     * drop nothing unless mined with a suitable tool.
     */
    public static final DeferredBlock<Block> PRESS_PREHEATER = BLOCKS.registerSimpleBlock("press_preheater", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRESS_PREHEATER_ITEM = ITEMS.registerSimpleBlockItem("press_preheater", PRESS_PREHEATER);
    public static final DeferredBlock<Block> TURBINE = BLOCKS.registerSimpleBlock("machine_turbine", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> TURBINE_ITEM = ITEMS.registerSimpleBlockItem("machine_turbine", TURBINE);
    public static final DeferredBlock<Block> CONDENSER = BLOCKS.registerSimpleBlock("machine_condenser", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CONDENSER_ITEM = ITEMS.registerSimpleBlockItem("machine_condenser", CONDENSER);
    public static final DeferredBlock<Block> DEUTERIUM_EXTRACTOR = BLOCKS.registerSimpleBlock("machine_deuterium_extractor", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> DEUTERIUM_EXTRACTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_deuterium_extractor", DEUTERIUM_EXTRACTOR);
    /**
     * The two RBMK blocks use a lower hardness (3.0F) but a higher blast resistance (30.0F) than
     * the other machines here. noOcclusion stops neighbouring faces from being culled, which lets
     * a model smaller than a full cube render without see-through gaps.
     */
    public static final DeferredBlock<HbmRbmkAutoControlBlock> RBMK_AUTO_CONTROL = BLOCKS.registerBlock("rbmk_control_auto", HbmRbmkAutoControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    /**
     * The item supplier calls RBMK_AUTO_CONTROL.get(), which is valid only once blocks are
     * registered. Neoforge registers blocks before items, and the lambda defers the call until
     * item registration, so building the item eagerly here would fail.
     */
    public static final DeferredItem<HbmRbmkAutoControlItem> RBMK_AUTO_CONTROL_ITEM = ITEMS.register("rbmk_control_auto", () -> new HbmRbmkAutoControlItem(RBMK_AUTO_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkControlBlock> RBMK_CONTROL = BLOCKS.registerBlock("rbmk_control", HbmRbmkControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkControlItem> RBMK_CONTROL_ITEM = ITEMS.register("rbmk_control", () -> new HbmRbmkControlItem(RBMK_CONTROL.get(), new Item.Properties()));
    /**
     * All DFC parts share the same strength and noOcclusion settings. Each is registered with a
     * dedicated item class whose supplier resolves its block lazily, in the same way as the RBMK
     * entries.
     */
    public static final DeferredBlock<HbmDfcCoreBlock> DFC_CORE = BLOCKS.registerBlock("dfc_core", HbmDfcCoreBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDfcCoreItem> DFC_CORE_ITEM = ITEMS.register("dfc_core", () -> new HbmDfcCoreItem(DFC_CORE.get(), new Item.Properties()));
    public static final DeferredBlock<HbmDfcStabilizerBlock> DFC_STABILIZER = BLOCKS.registerBlock("dfc_stabilizer", HbmDfcStabilizerBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDfcStabilizerItem> DFC_STABILIZER_ITEM = ITEMS.register("dfc_stabilizer", () -> new HbmDfcStabilizerItem(DFC_STABILIZER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmDfcInjectorBlock> DFC_INJECTOR = BLOCKS.registerBlock("dfc_injector", HbmDfcInjectorBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDfcInjectorItem> DFC_INJECTOR_ITEM = ITEMS.register("dfc_injector", () -> new HbmDfcInjectorItem(DFC_INJECTOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmDfcReceiverBlock> DFC_RECEIVER = BLOCKS.registerBlock("dfc_receiver", HbmDfcReceiverBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDfcReceiverItem> DFC_RECEIVER_ITEM = ITEMS.register("dfc_receiver", () -> new HbmDfcReceiverItem(DFC_RECEIVER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmDfcEmitterBlock> DFC_EMITTER = BLOCKS.registerBlock("dfc_emitter", HbmDfcEmitterBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDfcEmitterItem> DFC_EMITTER_ITEM = ITEMS.register("dfc_emitter", () -> new HbmDfcEmitterItem(DFC_EMITTER.get(), new Item.Properties()));
}
