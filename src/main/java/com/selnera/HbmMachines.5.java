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
 * Holds only static registry entries. Each block id is reused as the id of its item, so renaming
 * one side splits the pair and changes the saved id for existing worlds.
 */
public final class HbmMachines {
    /**
     * Both registers must stay declared above every entry. Java runs static initializers in
     * textual order, and the later fields call BLOCKS and ITEMS directly, so moving these down
     * would leave them null at that point. Both use the "hbm" namespace, so every id below becomes
     * "hbm:<name>".
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Hardness 5 and blast resistance 10. With requiresCorrectToolForDrops, breaking it without a
     * suitable tool drops nothing.
     */
    public static final DeferredBlock<HbmWasteDrumBlock> WASTE_DRUM = BLOCKS.registerBlock("machine_waste_drum",
            HbmWasteDrumBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    /**
     * The item is tied to WASTE_DRUM through the deferred holder, so the block does not have to
     * exist yet when this field is initialized.
     */
    public static final DeferredItem<BlockItem> WASTE_DRUM_ITEM = ITEMS.registerSimpleBlockItem("machine_waste_drum", WASTE_DRUM);

    /**
     * Blast resistance 30, three times the waste drum's 10. noOcclusion stops neighbouring faces
     * from being culled against this block, so its model can be smaller than a full cube without
     * leaving see-through gaps.
     */
    public static final DeferredBlock<HbmStorageDrumBlock> STORAGE_DRUM = BLOCKS.registerBlock("machine_storage_drum",
            HbmStorageDrumBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 30.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    /**
     * The supplier calls STORAGE_DRUM.get() only when the item registry fires, which comes after
     * blocks are registered. Calling get() eagerly in a static initializer instead would fail
     * because the block is not bound yet.
     */
    public static final DeferredItem<HbmStorageDrumItem> STORAGE_DRUM_ITEM = ITEMS.register("machine_storage_drum",
            () -> new HbmStorageDrumItem(STORAGE_DRUM.get(), new Item.Properties()));

    /**
     * Plain Block entries built through simpleMachine get a stock BlockItem under the same id.
     */
    public static final DeferredBlock<Block> RADIOBOX = simpleMachine("radiobox");
    public static final DeferredItem<BlockItem> RADIOBOX_ITEM = ITEMS.registerSimpleBlockItem("radiobox", RADIOBOX);

    public static final DeferredBlock<Block> RADIO_RECEIVER = simpleMachine("radiorec");
    public static final DeferredItem<BlockItem> RADIO_RECEIVER_ITEM = ITEMS.registerSimpleBlockItem("radiorec", RADIO_RECEIVER);

    public static final DeferredBlock<Block> VENT_CHLORINE = simpleMachine("vent_chlorine");
    public static final DeferredItem<BlockItem> VENT_CHLORINE_ITEM = ITEMS.registerSimpleBlockItem("vent_chlorine", VENT_CHLORINE);

    public static final DeferredBlock<Block> VENT_CLOUD = simpleMachine("vent_cloud");
    public static final DeferredItem<BlockItem> VENT_CLOUD_ITEM = ITEMS.registerSimpleBlockItem("vent_cloud", VENT_CLOUD);

    public static final DeferredBlock<Block> VENT_PINK_CLOUD = simpleMachine("vent_pink_cloud");
    public static final DeferredItem<BlockItem> VENT_PINK_CLOUD_ITEM = ITEMS.registerSimpleBlockItem("vent_pink_cloud", VENT_PINK_CLOUD);

    public static final DeferredBlock<Block> ASH_DIGAMMA = simpleMachine("ash_digamma");
    public static final DeferredItem<BlockItem> ASH_DIGAMMA_ITEM = ITEMS.registerSimpleBlockItem("ash_digamma", ASH_DIGAMMA);

    public static final DeferredBlock<Block> SAND_MIX = simpleMachine("sand_mix");
    public static final DeferredItem<BlockItem> SAND_MIX_ITEM = ITEMS.registerSimpleBlockItem("sand_mix", SAND_MIX);

    public static final DeferredBlock<Block> MUSH = simpleMachine("mush");
    public static final DeferredItem<BlockItem> MUSH_ITEM = ITEMS.registerSimpleBlockItem("mush", MUSH);

    public static final DeferredBlock<Block> CONCRETE_ASBESTOS = simpleMachine("concrete_asbestos");
    public static final DeferredItem<BlockItem> CONCRETE_ASBESTOS_ITEM = ITEMS.registerSimpleBlockItem("concrete_asbestos", CONCRETE_ASBESTOS);

    public static final DeferredBlock<Block> GLASS_BORON = simpleMachine("glass_boron");
    public static final DeferredItem<BlockItem> GLASS_BORON_ITEM = ITEMS.registerSimpleBlockItem("glass_boron", GLASS_BORON);

    public static final DeferredBlock<Block> GLASS_LEAD = simpleMachine("glass_lead");
    public static final DeferredItem<BlockItem> GLASS_LEAD_ITEM = ITEMS.registerSimpleBlockItem("glass_lead", GLASS_LEAD);

    public static final DeferredBlock<Block> GLASS_URANIUM = simpleMachine("glass_uranium");
    public static final DeferredItem<BlockItem> GLASS_URANIUM_ITEM = ITEMS.registerSimpleBlockItem("glass_uranium", GLASS_URANIUM);

    public static final DeferredBlock<Block> GLASS_TRINITITE = simpleMachine("glass_trinitite");
    public static final DeferredItem<BlockItem> GLASS_TRINITITE_ITEM = ITEMS.registerSimpleBlockItem("glass_trinitite", GLASS_TRINITITE);

    public static final DeferredBlock<Block> GLASS_POLONIUM = simpleMachine("glass_polonium");
    public static final DeferredItem<BlockItem> GLASS_POLONIUM_ITEM = ITEMS.registerSimpleBlockItem("glass_polonium", GLASS_POLONIUM);

    public static final DeferredBlock<Block> GLASS_ASH = simpleMachine("glass_ash");
    public static final DeferredItem<BlockItem> GLASS_ASH_ITEM = ITEMS.registerSimpleBlockItem("glass_ash", GLASS_ASH);

    public static final DeferredBlock<Block> GLASS_POLARIZED = simpleMachine("glass_polarized");
    public static final DeferredItem<BlockItem> GLASS_POLARIZED_ITEM = ITEMS.registerSimpleBlockItem("glass_polarized", GLASS_POLARIZED);

    /**
     * Machines with their own block class use machineProperties() for their block settings. Their
     * items are custom BlockItem subclasses created lazily, as with the storage drum.
     */
    public static final DeferredBlock<HbmSteamPumpBlock> STEAM_PUMP = BLOCKS.registerBlock("pump_steam",
            HbmSteamPumpBlock::new, machineProperties());
    /**
     * The item constructor receives the block through STEAM_PUMP.get() inside the supplier. This
     * is only valid during item registration, not while the class is being loaded.
     */
    public static final DeferredItem<HbmSteamPumpItem> STEAM_PUMP_ITEM = ITEMS.register("pump_steam",
            () -> new HbmSteamPumpItem(STEAM_PUMP.get(), new Item.Properties()));

    public static final DeferredBlock<HbmElectricPumpBlock> ELECTRIC_PUMP = BLOCKS.registerBlock("pump_electric",
            HbmElectricPumpBlock::new, machineProperties());
    public static final DeferredItem<HbmElectricPumpItem> ELECTRIC_PUMP_ITEM = ITEMS.register("pump_electric",
            () -> new HbmElectricPumpItem(ELECTRIC_PUMP.get(), new Item.Properties()));

    public static final DeferredBlock<HbmAshpitBlock> ASHPIT = BLOCKS.registerBlock("machine_ashpit",
            HbmAshpitBlock::new, machineProperties());
    public static final DeferredItem<HbmAshpitItem> ASHPIT_ITEM = ITEMS.register("machine_ashpit",
            () -> new HbmAshpitItem(ASHPIT.get(), new Item.Properties()));

    public static final DeferredBlock<HbmLegacyIronFurnaceBlock> LEGACY_IRON_FURNACE = BLOCKS.registerBlock("furnace_iron",
            HbmLegacyIronFurnaceBlock::new, machineProperties());
    public static final DeferredItem<HbmLegacyIronFurnaceItem> LEGACY_IRON_FURNACE_ITEM = ITEMS.register("furnace_iron",
            () -> new HbmLegacyIronFurnaceItem(LEGACY_IRON_FURNACE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmLegacySteelFurnaceBlock> LEGACY_STEEL_FURNACE = BLOCKS.registerBlock("furnace_steel",
            HbmLegacySteelFurnaceBlock::new, machineProperties());
    public static final DeferredItem<HbmLegacySteelFurnaceItem> LEGACY_STEEL_FURNACE_ITEM = ITEMS.register("furnace_steel",
            () -> new HbmLegacySteelFurnaceItem(LEGACY_STEEL_FURNACE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmStirlingBlock> STIRLING = BLOCKS.registerBlock("machine_stirling",
            HbmStirlingBlock::new, machineProperties());
    public static final DeferredItem<HbmStirlingItem> STIRLING_ITEM = ITEMS.register("machine_stirling",
            () -> new HbmStirlingItem(STIRLING.get(), new Item.Properties()));

    public static final DeferredBlock<HbmSteelStirlingBlock> STEEL_STIRLING = BLOCKS.registerBlock("machine_stirling_steel",
            HbmSteelStirlingBlock::new, machineProperties());
    public static final DeferredItem<HbmSteelStirlingItem> STEEL_STIRLING_ITEM = ITEMS.register("machine_stirling_steel",
            () -> new HbmSteelStirlingItem(STEEL_STIRLING.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCreativeStirlingBlock> CREATIVE_STIRLING = BLOCKS.registerBlock("machine_stirling_creative",
            HbmCreativeStirlingBlock::new, machineProperties());
    public static final DeferredItem<HbmCreativeStirlingItem> CREATIVE_STIRLING_ITEM = ITEMS.register("machine_stirling_creative",
            () -> new HbmCreativeStirlingItem(CREATIVE_STIRLING.get(), new Item.Properties()));

    public static final DeferredBlock<HbmSawmillBlock> SAWMILL = BLOCKS.registerBlock("machine_sawmill",
            HbmSawmillBlock::new, machineProperties());
    public static final DeferredItem<HbmSawmillItem> SAWMILL_ITEM = ITEMS.register("machine_sawmill",
            () -> new HbmSawmillItem(SAWMILL.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCrucibleMachineBlock> CRUCIBLE_MACHINE = BLOCKS.registerBlock("machine_crucible",
            HbmCrucibleMachineBlock::new, machineProperties());
    public static final DeferredItem<HbmCrucibleMachineItem> CRUCIBLE_MACHINE_ITEM = ITEMS.register("machine_crucible",
            () -> new HbmCrucibleMachineItem(CRUCIBLE_MACHINE.get(), new Item.Properties()));

    public static final DeferredBlock<Block> FOUNDRY_CHANNEL = simpleMachine("foundry_channel");
    public static final DeferredItem<BlockItem> FOUNDRY_CHANNEL_ITEM = ITEMS.registerSimpleBlockItem("foundry_channel", FOUNDRY_CHANNEL);

    public static final DeferredBlock<Block> PORT_FOUNDRY_TANK = simpleMachine("foundry_tank");
    public static final DeferredItem<BlockItem> PORT_FOUNDRY_TANK_ITEM = ITEMS.registerSimpleBlockItem("foundry_tank", PORT_FOUNDRY_TANK);

    public static final DeferredBlock<Block> PORT_FOUNDRY_OUTLET = simpleMachine("foundry_outlet");
    public static final DeferredItem<BlockItem> PORT_FOUNDRY_OUTLET_ITEM = ITEMS.registerSimpleBlockItem("foundry_outlet", PORT_FOUNDRY_OUTLET);

    public static final DeferredBlock<Block> PORT_FOUNDRY_SLAGTAP = simpleMachine("foundry_slagtap");
    public static final DeferredItem<BlockItem> PORT_FOUNDRY_SLAGTAP_ITEM = ITEMS.registerSimpleBlockItem("foundry_slagtap", PORT_FOUNDRY_SLAGTAP);

    /**
     * Only the block id carries the "_off" suffix. The stock item under the same id places this
     * block.
     */
    public static final DeferredBlock<HbmDiFurnaceBlock> PORT_MACHINE_DIFURNACE_OFF = BLOCKS.registerBlock("machine_difurnace_off",
            HbmDiFurnaceBlock::new, machineProperties());
    /**
     * Entries from here on use registerSimpleBlockItem even though the block has its own class.
     * The item therefore has no behaviour beyond a plain BlockItem.
     */
    public static final DeferredItem<BlockItem> PORT_MACHINE_DIFURNACE_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_difurnace_off", PORT_MACHINE_DIFURNACE_OFF);

    /**
     * Registered as a plain Block with no custom class, unlike the furnace it is named after.
     */
    public static final DeferredBlock<Block> PORT_MACHINE_DIFURNACE_EXTENSION = simpleMachine("machine_difurnace_extension");
    public static final DeferredItem<BlockItem> PORT_MACHINE_DIFURNACE_EXTENSION_ITEM = ITEMS.registerSimpleBlockItem("machine_difurnace_extension", PORT_MACHINE_DIFURNACE_EXTENSION);

    public static final DeferredBlock<HbmRtgFurnaceBlock> PORT_MACHINE_DIFURNACE_RTG_OFF = BLOCKS.registerBlock("machine_difurnace_rtg_off",
            HbmRtgFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_DIFURNACE_RTG_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_difurnace_rtg_off", PORT_MACHINE_DIFURNACE_RTG_OFF);

    public static final DeferredBlock<HbmBlastFurnaceBlock> PORT_MACHINE_BLAST_FURNACE = BLOCKS.registerBlock("machine_blast_furnace",
            HbmBlastFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_BLAST_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_blast_furnace", PORT_MACHINE_BLAST_FURNACE);

    public static final DeferredBlock<HbmFelBlock> PORT_MACHINE_FEL = BLOCKS.registerBlock("machine_fel",
            HbmFelBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_FEL_ITEM = ITEMS.registerSimpleBlockItem("machine_fel", PORT_MACHINE_FEL);

    public static final DeferredBlock<HbmSilexBlock> PORT_MACHINE_SILEX = BLOCKS.registerBlock("machine_silex",
            HbmSilexBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_SILEX_ITEM = ITEMS.registerSimpleBlockItem("machine_silex", PORT_MACHINE_SILEX);

    public static final DeferredBlock<HbmCrystallizerBlock> PORT_MACHINE_CRYSTALLIZER = BLOCKS.registerBlock("machine_crystallizer",
            HbmCrystallizerBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_CRYSTALLIZER_ITEM = ITEMS.registerSimpleBlockItem("machine_crystallizer", PORT_MACHINE_CRYSTALLIZER);

    public static final DeferredBlock<HbmBreedingReactorBlock> PORT_MACHINE_REACTOR = BLOCKS.registerBlock("machine_reactor",
            HbmBreedingReactorBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_REACTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_reactor", PORT_MACHINE_REACTOR);

    public static final DeferredBlock<HbmLegacyBrickFurnaceBlock> PORT_MACHINE_FURNACE_BRICK_OFF = BLOCKS.registerBlock("machine_furnace_brick_off",
            HbmLegacyBrickFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_FURNACE_BRICK_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_furnace_brick_off", PORT_MACHINE_FURNACE_BRICK_OFF);

    public static final DeferredBlock<HbmCyclotronBlock> PORT_MACHINE_CYCLOTRON = BLOCKS.registerBlock("machine_cyclotron",
            HbmCyclotronBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_CYCLOTRON_ITEM = ITEMS.registerSimpleBlockItem("machine_cyclotron", PORT_MACHINE_CYCLOTRON);

    public static final DeferredBlock<HbmExposureChamberBlock> PORT_MACHINE_EXPOSURE_CHAMBER = BLOCKS.registerBlock("machine_exposure_chamber",
            HbmExposureChamberBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_EXPOSURE_CHAMBER_ITEM = ITEMS.registerSimpleBlockItem("machine_exposure_chamber", PORT_MACHINE_EXPOSURE_CHAMBER);

    public static final DeferredBlock<HbmRadGenBlock> PORT_MACHINE_RADGEN = BLOCKS.registerBlock("machine_radgen",
            HbmRadGenBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_RADGEN_ITEM = ITEMS.registerSimpleBlockItem("machine_radgen", PORT_MACHINE_RADGEN);

    /**
     * The hadron coil variants share simpleMachine. Each coil differs only by its id.
     */
    public static final DeferredBlock<Block> PORT_HADRON_COIL_ALLOY = simpleMachine("hadron_coil_alloy");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_ALLOY_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_alloy", PORT_HADRON_COIL_ALLOY);

    public static final DeferredBlock<Block> PORT_HADRON_COIL_GOLD = simpleMachine("hadron_coil_gold");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_GOLD_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_gold", PORT_HADRON_COIL_GOLD);

    public static final DeferredBlock<Block> PORT_HADRON_COIL_NEODYMIUM = simpleMachine("hadron_coil_neodymium");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_NEODYMIUM_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_neodymium", PORT_HADRON_COIL_NEODYMIUM);

    public static final DeferredBlock<Block> PORT_HADRON_COIL_MAGTUNG = simpleMachine("hadron_coil_magtung");

}
