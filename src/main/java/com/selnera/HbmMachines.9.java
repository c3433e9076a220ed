package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

// Registers the machine blocks and their block items, along with a few helper builders
// for shared block properties and registration.
public final class HbmMachines {
    /**
     * Both registers use the "hbm" namespace, so every id below becomes "hbm:<id>". A block and
     * its item share the same path so that each item resolves to its block.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * These are shared machine settings: hardness 5 and blast resistance 10, metal sound, and no
     * occlusion so neighbours' faces stay visible through non-cube models. Drops only happen with
     * the proper tool.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.of()
                .strength(5.0F, 10.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .requiresCorrectToolForDrops();
    }

    /**
     * This registers a plain Block with the same settings as machineProperties(). Unlike the typed
     * entries below, no item is created here.
     */
    private static DeferredBlock<Block> simpleMachine(String id) {
        return BLOCKS.registerSimpleBlock(id, BlockBehaviour.Properties.of()
                .strength(5.0F, 10.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    /**
     * The tier is passed into each HbmAnvilBlock instance. Resistance is 100 rather than 10, and
     * the anvil sound is used.
     */
    private static DeferredBlock<Block> anvil(String id, int tier) {
        return BLOCKS.registerBlock(id, properties -> new HbmAnvilBlock(properties, tier), BlockBehaviour.Properties.of()
                .strength(5.0F, 100.0F)
                .sound(SoundType.ANVIL)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    /**
     * Hardness 100 and blast resistance 800 make this far tougher than the working reactor below,
     * which is 5 and 100.
     */
    public static final DeferredBlock<HbmDestroyedZirnoxBlock> DESTROYED_ZIRNOX = BLOCKS.registerBlock("zirnox_destroyed", HbmDestroyedZirnoxBlock::new, BlockBehaviour.Properties.of()
            .strength(100.0F, 800.0F)
            .sound(SoundType.STONE)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    /**
     * The item supplier calls DESTROYED_ZIRNOX.get(), which only resolves once the block registry
     * has been filled. This works because the supplier runs later, during item registration, not
     * while this class initialises. The item id matches the block id, so the item is paired with
     * this block by name.
     */
    public static final DeferredItem<HbmDestroyedZirnoxItem> DESTROYED_ZIRNOX_ITEM = ITEMS.register("zirnox_destroyed", () -> new HbmDestroyedZirnoxItem(DESTROYED_ZIRNOX.get(), new Item.Properties()));

    public static final DeferredBlock<HbmZirnoxBlock> ZIRNOX = BLOCKS.registerBlock("machine_zirnox", HbmZirnoxBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 100.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmZirnoxItem> ZIRNOX_ITEM = ITEMS.register("machine_zirnox", () -> new HbmZirnoxItem(ZIRNOX.get(), new Item.Properties()));

    public static final DeferredBlock<HbmPileControlBlock> PILE_CONTROL = BLOCKS.registerBlock("pile_device_control", HbmPileControlBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPileControlItem> PILE_CONTROL_ITEM = ITEMS.register("pile_device_control", () -> new HbmPileControlItem(PILE_CONTROL.get(), new Item.Properties()));

    public static final DeferredBlock<HbmPileVentBlock> PILE_VENT = BLOCKS.registerBlock("pile_device_vent", HbmPileVentBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPileVentItem> PILE_VENT_ITEM = ITEMS.register("pile_device_vent", () -> new HbmPileVentItem(PILE_VENT.get(), new Item.Properties()));

    public static final DeferredBlock<HbmPileLoaderBlock> PILE_LOADER = BLOCKS.registerBlock("pile_device_loader", HbmPileLoaderBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPileLoaderItem> PILE_LOADER_ITEM = ITEMS.register("pile_device_loader", () -> new HbmPileLoaderItem(PILE_LOADER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmStrandCasterBlock> STRAND_CASTER = BLOCKS.registerBlock("machine_strand_caster", HbmStrandCasterBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmStrandCasterItem> STRAND_CASTER_ITEM = ITEMS.register("machine_strand_caster", () -> new HbmStrandCasterItem(STRAND_CASTER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmFoundryMoldBlock> FOUNDRY_MOLD = BLOCKS.registerBlock("foundry_mold", HbmFoundryMoldBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.STONE)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFoundryMoldItem> FOUNDRY_MOLD_ITEM = ITEMS.register("foundry_mold", () -> new HbmFoundryMoldItem(FOUNDRY_MOLD.get(), new Item.Properties()));

    public static final DeferredBlock<HbmFoundryBasinBlock> FOUNDRY_BASIN = BLOCKS.registerBlock("foundry_basin", HbmFoundryBasinBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.STONE)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFoundryBasinItem> FOUNDRY_BASIN_ITEM = ITEMS.register("foundry_basin", () -> new HbmFoundryBasinItem(FOUNDRY_BASIN.get(), new Item.Properties()));

    /**
     * Hardness 4 and resistance 8 are slightly softer than the standard machine values of 5 and
     * 10.
     */
    public static final DeferredBlock<HbmFluidTankBlock> FLUID_TANK = BLOCKS.registerBlock("fluid_tank", HbmFluidTankBlock::new, BlockBehaviour.Properties.of().strength(4.0F, 8.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFluidTankItem> FLUID_TANK_ITEM = ITEMS.register("fluid_tank", () -> new HbmFluidTankItem(FLUID_TANK.get(), new Item.Properties()));

    /**
     * This is a plain Block with no subclass, and it omits noOcclusion. That means neighbouring
     * faces are culled against it like an ordinary full cube.
     */
    public static final DeferredBlock<Block> BATTERY_REDD = BLOCKS.registerBlock("machine_battery_redd", Block::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops());
    /**
     * registerSimpleBlockItem builds a plain BlockItem under the same id as the block, with no
     * custom item behaviour.
     */
    public static final DeferredItem<BlockItem> BATTERY_REDD_ITEM = ITEMS.registerSimpleBlockItem("machine_battery_redd", BATTERY_REDD);

    public static final DeferredBlock<HbmBatterySocketBlock> BATTERY_SOCKET = BLOCKS.registerBlock("machine_battery_socket", HbmBatterySocketBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    /**
     * This block has no item and no loot table, so breaking it drops nothing. It also omits
     * requiresCorrectToolForDrops and a sound, so it falls back to the default sound.
     */
    public static final DeferredBlock<HbmMachineProxyBlock> MODEL_PROXY = BLOCKS.registerBlock("model_proxy", HbmMachineProxyBlock::new, BlockBehaviour.Properties.of()
        .strength(5.0F, 10.0F)
        .noLootTable()
        .noOcclusion()
    );
    /**
     * This block is registered without an item, so it cannot be obtained as a stack. Only code
     * that places it directly puts it in the world.
     */
    public static final DeferredBlock<HbmBatterySocketPartBlock> BATTERY_SOCKET_PART = BLOCKS.registerBlock("machine_battery_socket_part", HbmBatterySocketPartBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    /**
     * BATTERY_SOCKET's item is declared after the part and proxy blocks. The supplier only runs
     * during item registration, so declaration order among these fields does not matter.
     */
    public static final DeferredItem<HbmBatterySocketItem> BATTERY_SOCKET_ITEM = ITEMS.register("machine_battery_socket", () -> new HbmBatterySocketItem(BATTERY_SOCKET.get(), new Item.Properties()));

    public static final DeferredBlock<HbmElectricFurnaceBlock> ELECTRIC_FURNACE = BLOCKS.registerBlock("machine_electric_furnace", HbmElectricFurnaceBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> ELECTRIC_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_electric_furnace", ELECTRIC_FURNACE);

    public static final DeferredBlock<HbmIronFurnaceBlock> IRON_FURNACE = BLOCKS.registerBlock("machine_furnace_iron", HbmIronFurnaceBlock::new, BlockBehaviour.Properties.of()
        .strength(5.0F, 10.0F)
        .sound(SoundType.METAL)
        .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmIronFurnaceItem> IRON_FURNACE_ITEM = ITEMS.register("machine_furnace_iron", () -> new HbmIronFurnaceItem(IRON_FURNACE.get(), new Item.Properties()));

    /**
     * This part block has no item of its own. The player-facing item is STEEL_FURNACE_ITEM, which
     * maps to the main block.
     */
    public static final DeferredBlock<HbmSteelFurnacePartBlock> STEEL_FURNACE_PART = BLOCKS.registerBlock("machine_furnace_steel_part", HbmSteelFurnacePartBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredBlock<HbmSteelFurnaceBlock> STEEL_FURNACE = BLOCKS.registerBlock("machine_furnace_steel", HbmSteelFurnaceBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmSteelFurnaceItem> STEEL_FURNACE_ITEM = ITEMS.register("machine_furnace_steel", () -> new HbmSteelFurnaceItem(STEEL_FURNACE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmShredderBlock> SHREDDER = BLOCKS.registerBlock("machine_shredder", HbmShredderBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SHREDDER_ITEM = ITEMS.registerSimpleBlockItem("machine_shredder", SHREDDER);

    public static final DeferredBlock<HbmPressBlock> PRESS = BLOCKS.registerBlock("machine_press", HbmPressBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPressItem> PRESS_ITEM = ITEMS.register("machine_press", () -> new HbmPressItem(PRESS.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRtgBlock> RTG = BLOCKS.registerBlock("machine_rtg", HbmRtgBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRtgItem> RTG_ITEM = ITEMS.register("machine_rtg", () -> new HbmRtgItem(RTG.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRtgFurnaceBlock> RTG_FURNACE = BLOCKS.registerBlock("machine_rtg_furnace", HbmRtgFurnaceBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RTG_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_rtg_furnace", RTG_FURNACE);

    /**
     * This column block has no item. Only CENTRIFUGE below has one.
     */
    public static final DeferredBlock<HbmCentrifugeColumnBlock> CENTRIFUGE_COLUMN = BLOCKS.registerBlock("machine_centrifuge_column", HbmCentrifugeColumnBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredBlock<HbmCentrifugeBlock> CENTRIFUGE = BLOCKS.registerBlock("machine_centrifuge", HbmCentrifugeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmCentrifugeItem> CENTRIFUGE_ITEM = ITEMS.register("machine_centrifuge", () -> new HbmCentrifugeItem(CENTRIFUGE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmGasCentrifugeBlock> GAS_CENTRIFUGE = BLOCKS.registerBlock("machine_gascent", HbmGasCentrifugeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmGasCentrifugeItem> GAS_CENTRIFUGE_ITEM = ITEMS.register("machine_gascent", () -> new HbmGasCentrifugeItem(GAS_CENTRIFUGE.get(), new Item.Properties()));

    /**
     * This reuses HbmElectricFurnaceBlock under its own id, so it shares that block behaviour. It
     * differs from ELECTRIC_FURNACE only in its noOcclusion flag and its item class.
     */
    public static final DeferredBlock<HbmElectricFurnaceBlock> MICROWAVE = BLOCKS.registerBlock("machine_microwave", HbmElectricFurnaceBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmMicrowaveItem> MICROWAVE_ITEM = ITEMS.register("machine_microwave", () -> new HbmMicrowaveItem(MICROWAVE.get(), new Item.Properties()));

    /**
     * This part block has no item. It is also the only other vending entry besides the main block,
     * and both are hardness 3, resistance 5, without requiresCorrectToolForDrops.
     */
    public static final DeferredBlock<HbmVendingPartBlock> VENDING_PART = BLOCKS.registerBlock("vending_machine_part", HbmVendingPartBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmVendingMachineBlock> VENDING = BLOCKS.registerBlock("vending_machine", HbmVendingMachineBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredItem<HbmVendingMachineItem> VENDING_ITEM = ITEMS.register("vending_machine", () -> new HbmVendingMachineItem(VENDING.get(), new Item.Properties()));

    /**
     * Without requiresCorrectToolForDrops, this block drops its loot whatever tool breaks it.
     */
    public static final DeferredBlock<HbmPowerDetectorBlock> POWER_DETECTOR = BLOCKS.registerBlock("machine_detector", HbmPowerDetectorBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> POWER_DETECTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_detector", POWER_DETECTOR);

    public static final DeferredBlock<HbmSirenBlock> SIREN = BLOCKS.registerBlock("machine_siren", HbmSirenBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> SIREN_ITEM = ITEMS.registerSimpleBlockItem("machine_siren", SIREN);

    public static final DeferredBlock<HbmRadarBlock> RADAR = BLOCKS.registerBlock("machine_radar", HbmRadarBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RADAR_ITEM = ITEMS.registerSimpleBlockItem("machine_radar", RADAR);

    public static final DeferredBlock<HbmSatelliteLinkerBlock> SATELLITE_LINKER = BLOCKS.registerBlock("machine_satlinker", HbmSatelliteLinkerBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SATELLITE_LINKER_ITEM = ITEMS.registerSimpleBlockItem("machine_satlinker", SATELLITE_LINKER);

    /**
     * Hardness 10 and resistance 20 are double the usual 5 and 10 used for most machines here, and
     * this block drops with any tool.
     */
    public static final DeferredBlock<HbmAutocrafterBlock> AUTOCRAFTER = BLOCKS.registerBlock("machine_autocrafter", HbmAutocrafterBlock::new, BlockBehaviour.Properties.of().strength(10.0F, 20.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> AUTOCRAFTER_ITEM = ITEMS.registerSimpleBlockItem("machine_autocrafter", AUTOCRAFTER);

    public static final DeferredBlock<HbmFunnelBlock> FUNNEL = BLOCKS.registerBlock("machine_funnel", HbmFunnelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredItem<HbmFunnelItem> FUNNEL_ITEM = ITEMS.register("machine_funnel", () -> new HbmFunnelItem(FUNNEL.get(), new Item.Properties()));

    /**
     * The private constructor keeps this class a static holder that cannot be instantiated.
     */
    private HbmMachines() {
    }

    /**
     * Both registers must be attached to the mod event bus during mod construction. Otherwise none
     * of the deferred entries in this class is ever created, and any get() on them fails.
     */
    public static void register(IEventBus modEventBus) {
        // Blocks are attached first. The item suppliers look up their blocks with get(), so those
        // blocks must already be registered.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
