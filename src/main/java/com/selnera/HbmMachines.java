package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every machine block and its item under the "hbm" namespace. The two registers create
 * nothing on their own, and each entry is built only when its registry event fires. A block id and
 * its item id must match so that the item places that block and takes its model.
 */
public final class HbmMachines {
    /**
     * Registry names under this register must be unique. A second entry with the same name in the
     * "hbm" namespace is rejected when the registry event fires.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * strength(hardness, resistance) gives the mining time and the explosion resistance.
     * requiresCorrectToolForDrops means a break with the wrong tool yields no drop.
     */
    public static final DeferredBlock<HbmBrickFurnaceBlock> BRICK_FURNACE =
            BLOCKS.registerBlock(
                    "machine_furnace_brick",
                    HbmBrickFurnaceBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.STONE)
                            .requiresCorrectToolForDrops());

    /**
     * BRICK_FURNACE is passed here as a value, not read inside a lambda. Static fields initialise
     * in textual order, so this line must stay below the block field, or it would receive null.
     */
    public static final DeferredItem<BlockItem> BRICK_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("machine_furnace_brick", BRICK_FURNACE);

    /**
     * noOcclusion stops this block hiding the faces of its neighbours. Machines whose model is not
     * a full cube need it, or the touching faces of adjacent blocks vanish and leave see-through
     * gaps.
     */
    public static final DeferredBlock<HbmAssemblyMachineBlock> ASSEMBLY_MACHINE =
            BLOCKS.registerBlock(
                    "machine_assembly_machine",
                    HbmAssemblyMachineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    /**
     * The lambda calls ASSEMBLY_MACHINE.get() only when the item registry fires, which comes after
     * blocks are registered. A call to get() outside the supplier, during class initialisation,
     * would fail because the block does not exist yet.
     */
    public static final DeferredItem<HbmAssemblyMachineItem> ASSEMBLY_MACHINE_ITEM =
            ITEMS.register(
                    "machine_assembly_machine",
                    () -> new HbmAssemblyMachineItem(ASSEMBLY_MACHINE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmOilDerrickBlock> OIL_DERRICK =
            BLOCKS.registerBlock(
                    "machine_oil_derrick",
                    HbmOilDerrickBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    /**
     * The field is typed as the base BlockItem while the supplier builds an HbmOilDerrickItem.
     * Callers that need the subclass must cast the result of get().
     */
    public static final DeferredItem<BlockItem> OIL_DERRICK_ITEM =
            ITEMS.register(
                    "machine_oil_derrick",
                    () -> new HbmOilDerrickItem(OIL_DERRICK.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRefineryBlock> REFINERY =
            BLOCKS.registerBlock(
                    "machine_refinery",
                    HbmRefineryBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    /**
     * As with the derrick, the declared type is BlockItem and the subclass is hidden behind it.
     */
    public static final DeferredItem<BlockItem> REFINERY_ITEM =
            ITEMS.register(
                    "machine_refinery",
                    () -> new HbmRefineryItem(REFINERY.get(), new Item.Properties()));

    public static final DeferredBlock<HbmSolarBoilerBlock> SOLAR_BOILER =
            BLOCKS.registerBlock(
                    "machine_solar_boiler",
                    HbmSolarBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    /**
     * The custom item class receives the registered block instance. That instance is not available
     * until the block registry has fired, which is why the item is built inside a supplier.
     */
    public static final DeferredItem<HbmSolarBoilerItem> SOLAR_BOILER_ITEM =
            ITEMS.register(
                    "machine_solar_boiler",
                    () -> new HbmSolarBoilerItem(SOLAR_BOILER.get(), new Item.Properties()));

    /**
     * This entry leaves out requiresCorrectToolForDrops, so it drops with any tool or by hand. Its
     * strength of 5/10 matches the lighter machines in this class.
     */
    public static final DeferredBlock<HbmRotaryFurnaceBlock> ROTARY_FURNACE =
            BLOCKS.registerBlock(
                    "machine_rotary_furnace",
                    HbmRotaryFurnaceBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion());

    public static final DeferredItem<HbmRotaryFurnaceItem> ROTARY_FURNACE_ITEM =
            ITEMS.register(
                    "machine_rotary_furnace",
                    () -> new HbmRotaryFurnaceItem(ROTARY_FURNACE.get(), new Item.Properties()));

    /**
     * The registry name "machine_pyrooven" has no underscore between "pyro" and "oven". Assets and
     * loot tables must use this exact spelling.
     */
    public static final DeferredBlock<HbmPyroOvenBlock> PYRO_OVEN =
            BLOCKS.registerBlock(
                    "machine_pyrooven",
                    HbmPyroOvenBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmPyroOvenItem> PYRO_OVEN_ITEM =
            ITEMS.register(
                    "machine_pyrooven",
                    () -> new HbmPyroOvenItem(PYRO_OVEN.get(), new Item.Properties()));

    /**
     * Here the registry name puts "furnace" first, as "furnace_combination", unlike the "machine_"
     * entries. Renaming it would change the saved id, and blocks already placed in worlds would no
     * longer resolve.
     */
    public static final DeferredBlock<HbmCombinationOvenBlock> COMBINATION_OVEN =
            BLOCKS.registerBlock(
                    "furnace_combination",
                    HbmCombinationOvenBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmCombinationOvenItem> COMBINATION_OVEN_ITEM =
            ITEMS.register(
                    "furnace_combination",
                    () -> new HbmCombinationOvenItem(COMBINATION_OVEN.get(), new Item.Properties()));

    /**
     * The heater entries share the "heater_" prefix in their ids. Only the ids matter for saved
     * worlds and data files, not the field names.
     */
    public static final DeferredBlock<HbmHeatExchangerBlock> HEAT_EXCHANGER =
            BLOCKS.registerBlock(
                    "heater_heatex",
                    HbmHeatExchangerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmHeatExchangerItem> HEAT_EXCHANGER_ITEM =
            ITEMS.register(
                    "heater_heatex",
                    () -> new HbmHeatExchangerItem(HEAT_EXCHANGER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmOilburnerBlock> OILBURNER =
            BLOCKS.registerBlock(
                    "heater_oilburner",
                    HbmOilburnerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmOilburnerItem> OILBURNER_ITEM =
            ITEMS.register(
                    "heater_oilburner",
                    () -> new HbmOilburnerItem(OILBURNER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmFireboxBlock> FIREBOX =
            BLOCKS.registerBlock(
                    "heater_firebox",
                    HbmFireboxBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmFireboxItem> FIREBOX_ITEM =
            ITEMS.register(
                    "heater_firebox",
                    () -> new HbmFireboxItem(FIREBOX.get(), new Item.Properties()));

    public static final DeferredBlock<HbmHeatingOvenBlock> HEATING_OVEN =
            BLOCKS.registerBlock(
                    "heater_oven",
                    HbmHeatingOvenBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmHeatingOvenItem> HEATING_OVEN_ITEM =
            ITEMS.register(
                    "heater_oven",
                    () -> new HbmHeatingOvenItem(HEATING_OVEN.get(), new Item.Properties()));

    public static final DeferredBlock<HbmElectricHeaterBlock> ELECTRIC_HEATER =
            BLOCKS.registerBlock(
                    "heater_electric",
                    HbmElectricHeaterBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmElectricHeaterItem> ELECTRIC_HEATER_ITEM =
            ITEMS.register(
                    "heater_electric",
                    () -> new HbmElectricHeaterItem(ELECTRIC_HEATER.get(), new Item.Properties()));

    /**
     * There is no noOcclusion here, so the block is treated as a full opaque cube and hides its
     * neighbours' faces. That suits it only while its model fills the whole block.
     */
    public static final DeferredBlock<HbmElectricBoilerBlock> ELECTRIC_BOILER =
            BLOCKS.registerBlock(
                    "machine_boiler_electric",
                    HbmElectricBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops());

    /**
     * registerSimpleBlockItem builds a plain BlockItem with default properties, so this item has
     * no custom behaviour. The block field must be declared above this line for the same
     * initialisation-order reason as the brick furnace.
     */
    public static final DeferredItem<BlockItem> ELECTRIC_BOILER_ITEM =
            ITEMS.registerSimpleBlockItem("machine_boiler_electric", ELECTRIC_BOILER);

    /**
     * This entry is tougher than most machines here, at 6/12 against 5/10.
     */
    public static final DeferredBlock<HbmBoilerBlock> BOILER =
            BLOCKS.registerBlock(
                    "machine_boiler",
                    HbmBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmBoilerItem> BOILER_ITEM =
            ITEMS.register(
                    "machine_boiler",
                    () -> new HbmBoilerItem(BOILER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmIndustrialBoilerBlock> INDUSTRIAL_BOILER =
            BLOCKS.registerBlock(
                    "machine_industrial_boiler",
                    HbmIndustrialBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmIndustrialBoilerItem> INDUSTRIAL_BOILER_ITEM =
            ITEMS.register(
                    "machine_industrial_boiler",
                    () -> new HbmIndustrialBoilerItem(INDUSTRIAL_BOILER.get(), new Item.Properties()));

    /**
     * Both compressors use strength 10/20, the highest hardness in this class. They take about
     * twice as long to mine as the 5.0 machines.
     */
    public static final DeferredBlock<HbmCompressorBlock> COMPRESSOR =
            BLOCKS.registerBlock(
                    "machine_compressor",
                    HbmCompressorBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(10.0f, 20.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmCompressorItem> COMPRESSOR_ITEM =
            ITEMS.register(
                    "machine_compressor",
                    () -> new HbmCompressorItem(COMPRESSOR.get(), new Item.Properties()));

    /**
     * The id "machine_compressor_compact" differs from "machine_compressor" only by its suffix.
     * The two must stay distinct, because duplicate names fail registration.
     */
    public static final DeferredBlock<HbmCompactCompressorBlock> COMPACT_COMPRESSOR =
            BLOCKS.registerBlock(
                    "machine_compressor_compact",
                    HbmCompactCompressorBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(10.0f, 20.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmCompactCompressorItem> COMPACT_COMPRESSOR_ITEM =
            ITEMS.register(
                    "machine_compressor_compact",
                    () -> new HbmCompactCompressorItem(COMPACT_COMPRESSOR.get(), new Item.Properties()));

    public static final DeferredBlock<HbmPoweredCondenserBlock> POWERED_CONDENSER =
            BLOCKS.registerBlock(
                    "machine_condenser_powered",
                    HbmPoweredCondenserBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmPoweredCondenserItem> POWERED_CONDENSER_ITEM =
            ITEMS.register(
                    "machine_condenser_powered",
                    () -> new HbmPoweredCondenserItem(POWERED_CONDENSER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmIndustrialTurbineBlock> INDUSTRIAL_TURBINE =
            BLOCKS.registerBlock(
                    "machine_industrial_turbine",
                    HbmIndustrialTurbineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmIndustrialTurbineItem> INDUSTRIAL_TURBINE_ITEM =
            ITEMS.register(
                    "machine_industrial_turbine",
                    () -> new HbmIndustrialTurbineItem(INDUSTRIAL_TURBINE.get(), new Item.Properties()));

    /**
     * The id "machine_turbinegas" has no underscore between its words, unlike the field name. Data
     * files must follow the id, not the field.
     */
    public static final DeferredBlock<HbmGasTurbineBlock> GAS_TURBINE =
            BLOCKS.registerBlock(
                    "machine_turbinegas",
                    HbmGasTurbineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmGasTurbineItem> GAS_TURBINE_ITEM =
            ITEMS.register(
                    "machine_turbinegas",
                    () -> new HbmGasTurbineItem(GAS_TURBINE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmTurbofanBlock> TURBOFAN =
            BLOCKS.registerBlock(
                    "machine_turbofan",
                    HbmTurbofanBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmTurbofanItem> TURBOFAN_ITEM =
            ITEMS.register(
                    "machine_turbofan",
                    () -> new HbmTurbofanItem(TURBOFAN.get(), new Item.Properties()));

    public static final DeferredBlock<HbmIndustrialGeneratorBlock> INDUSTRIAL_GENERATOR =
            BLOCKS.registerBlock(
                    "machine_industrial_generator",
                    HbmIndustrialGeneratorBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmIndustrialGeneratorItem> INDUSTRIAL_GENERATOR_ITEM =
            ITEMS.register(
                    "machine_industrial_generator",
                    () -> new HbmIndustrialGeneratorItem(INDUSTRIAL_GENERATOR.get(), new Item.Properties()));

    public static final DeferredBlock<HbmDieselGeneratorBlock> DIESEL_GENERATOR =
            BLOCKS.registerBlock(
                    "machine_diesel",
                    HbmDieselGeneratorBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmDieselGeneratorItem> DIESEL_GENERATOR_ITEM =
            ITEMS.register(
                    "machine_diesel",
                    () -> new HbmDieselGeneratorItem(DIESEL_GENERATOR.get(), new Item.Properties()));

    public static final DeferredBlock<HbmSteamEngineBlock> STEAM_ENGINE =
            BLOCKS.registerBlock(
                    "machine_steam_engine",
                    HbmSteamEngineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmSteamEngineItem> STEAM_ENGINE_ITEM =
            ITEMS.register(
                    "machine_steam_engine",
                    () -> new HbmSteamEngineItem(STEAM_ENGINE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCombustionEngineBlock> COMBUSTION_ENGINE =
            BLOCKS.registerBlock(
                    "machine_combustion_engine",
                    HbmCombustionEngineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmCombustionEngineItem> COMBUSTION_ENGINE_ITEM =
            ITEMS.register(
                    "machine_combustion_engine",
                    () -> new HbmCombustionEngineItem(COMBUSTION_ENGINE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmWoodBurnerBlock> WOOD_BURNER =
            BLOCKS.registerBlock(
                    "machine_wood_burner",
                    HbmWoodBurnerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmWoodBurnerItem> WOOD_BURNER_ITEM =
            ITEMS.register(
                    "machine_wood_burner",
                    () -> new HbmWoodBurnerItem(WOOD_BURNER.get(), new Item.Properties()));

    /**
     * This id is "fluid_pump" rather than following the "machine_" pattern of the other entries.
     */
    public static final DeferredBlock<HbmFlowControlPumpBlock> FLOW_CONTROL_PUMP =
            BLOCKS.registerBlock(
                    "fluid_pump",
                    HbmFlowControlPumpBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmFlowControlPumpItem> FLOW_CONTROL_PUMP_ITEM =
            ITEMS.register(
                    "fluid_pump",
                    () -> new HbmFlowControlPumpItem(FLOW_CONTROL_PUMP.get(), new Item.Properties()));

    /**
     * The RBMK entries use a low hardness of 3.0 with a high resistance of 30.0. They break
     * quickly by tool but hold up against explosions better than the other machines here.
     */
    public static final DeferredBlock<HbmRbmkCraneConsoleBlock> RBMK_CRANE_CONSOLE =
            BLOCKS.registerBlock(
                    "rbmk_crane_console",
                    HbmRbmkCraneConsoleBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(3.0f, 30.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmRbmkCraneConsoleItem> RBMK_CRANE_CONSOLE_ITEM =
            ITEMS.register(
                    "rbmk_crane_console",
                    () -> new HbmRbmkCraneConsoleItem(RBMK_CRANE_CONSOLE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRbmkConsoleBlock> RBMK_CONSOLE =
            BLOCKS.registerBlock(
                    "rbmk_console",
                    HbmRbmkConsoleBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(3.0f, 30.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmRbmkConsoleItem> RBMK_CONSOLE_ITEM =
            ITEMS.register(
                    "rbmk_console",
                    () -> new HbmRbmkConsoleItem(RBMK_CONSOLE.get(), new Item.Properties()));

    /**
     * Same properties as the other RBMK consoles.
     */
    public static final DeferredBlock<HbmRbmkDisplayBlock> RBMK_DISPLAY =
            BLOCKS.registerBlock(
                    "rbmk_display",
                    HbmRbmkDisplayBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(3.0f, 30.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

}
