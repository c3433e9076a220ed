/*
 * Declares the blocks of the "hbm" namespace, such as machines, reactor and RBMK parts, debris,
 * crates, anvils, pipes and doors, together with the items that place them. Two NeoForge deferred
 * registers hold each entry as a lazily bound holder. Every static field initializer queues one
 * entry, so loading the class queues all of them in declaration order, and no block or item object
 * is built until the registry events run. Each block with an item is paired with it through the
 * same path string, using either a plain block item or a custom item class whose supplier looks up
 * its block only when items are registered. Three private helpers supply the property sets shared
 * by many of the simpler entries, and register attaches both registers to the mod event bus.
 */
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

/**
 * Silences "unused" and "deprecation" warnings for the whole class. The annotation has no effect
 * at run time, so removing or narrowing it changes only which warnings are shown, not what gets
 * registered.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class HbmMachines {
    // Queues blocks under the "hbm" namespace, so an entry named "machine_press" becomes
    // hbm:machine_press. Static fields initialize in text order, and every block initializer
    // below, along with the simpleMachine and anvil helpers, calls through this field. It
    // therefore has to stay declared above all entries, or those calls would see it still null
    // during class initialization.
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    // Item counterpart of BLOCKS, with the same namespace. In the pairings below each item path
    // equals its block's path, for example "machine_press" for both PRESS and PRESS_ITEM. The link
    // to the block itself comes from the block object handed to each item, so a mismatched string
    // would still place the right block but would give the item a different id.
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    // The three-argument registerBlock keeps the built properties and calls the constructor
    // reference with them only when the block registry is filled, so HbmBrickFurnaceBlock needs a
    // constructor taking just a Properties. strength(5.0f, 10.0f) means destroy time 5 and
    // explosion resistance 10. Unlike most machines here, this entry keeps full occlusion and uses
    // the stone sound.
    public static final DeferredBlock<HbmBrickFurnaceBlock> BRICK_FURNACE =
            BLOCKS.registerBlock(
                    "machine_furnace_brick",
                    HbmBrickFurnaceBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.STONE)
                            .requiresCorrectToolForDrops());

    // registerSimpleBlockItem builds a plain BlockItem with default item properties for the given
    // holder, so this item has no behaviour of its own. Passing the holder rather than
    // BRICK_FURNACE.get() keeps the block lookup deferred until the item registry is filled, after
    // the block exists.
    public static final DeferredItem<BlockItem> BRICK_FURNACE_ITEM =
            ITEMS.registerSimpleBlockItem("machine_furnace_brick", BRICK_FURNACE);

    // noOcclusion marks the block as not hiding the faces of its neighbours. This is what a model
    // that is not a full opaque cube needs, because without it adjacent faces are culled as if a
    // solid cube sat here. The 6/12 strength is shared with the derrick, refinery, solar boiler
    // and boiler, and is written inline rather than coming from machineProperties(), which gives
    // 5/10.
    public static final DeferredBlock<HbmAssemblyMachineBlock> ASSEMBLY_MACHINE =
            BLOCKS.registerBlock(
                    "machine_assembly_machine",
                    HbmAssemblyMachineBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // The supplier calls ASSEMBLY_MACHINE.get() only when items are registered, which the game
    // does after blocks. Calling get() directly in the field initializer would run during class
    // loading, before the block is bound, and fail. new Item.Properties() gives default item
    // settings, so stack size and similar settings come from defaults unless
    // HbmAssemblyMachineItem changes them.
    public static final DeferredItem<HbmAssemblyMachineItem> ASSEMBLY_MACHINE_ITEM =
            ITEMS.register(
                    "machine_assembly_machine",
                    () -> new HbmAssemblyMachineItem(ASSEMBLY_MACHINE.get(), new Item.Properties()));

    // Same property values as ASSEMBLY_MACHINE: destroy time 6, resistance 12, metal sound, no
    // occlusion, and drops only with the correct tool. Because the values are literals in each
    // chain, changing one machine's hardness means editing its own chain, and other entries are
    // not affected.
    public static final DeferredBlock<HbmOilDerrickBlock> OIL_DERRICK =
            BLOCKS.registerBlock(
                    "machine_oil_derrick",
                    HbmOilDerrickBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // The field is typed DeferredItem<BlockItem> while the supplier builds an HbmOilDerrickItem,
    // which must therefore extend BlockItem. Code reading OIL_DERRICK_ITEM.get() sees only the
    // BlockItem type and needs a cast to reach anything specific to the derrick item.
    // ASSEMBLY_MACHINE_ITEM, by contrast, keeps its exact class in the field type.
    public static final DeferredItem<BlockItem> OIL_DERRICK_ITEM =
            ITEMS.register(
                    "machine_oil_derrick",
                    () -> new HbmOilDerrickItem(OIL_DERRICK.get(), new Item.Properties()));

    // The path string is the block's registry id. Renaming "machine_refinery" would give the block
    // a new id, and worlds saved with the old id would no longer resolve it, so ids should stay
    // fixed even when the Java field names change.
    public static final DeferredBlock<HbmRefineryBlock> REFINERY =
            BLOCKS.registerBlock(
                    "machine_refinery",
                    HbmRefineryBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // Same widened field type as OIL_DERRICK_ITEM: the HbmRefineryItem instance is exposed to
    // callers only as a BlockItem.
    public static final DeferredItem<BlockItem> REFINERY_ITEM =
            ITEMS.register(
                    "machine_refinery",
                    () -> new HbmRefineryItem(REFINERY.get(), new Item.Properties()));

    // Break time grows with destroy time, so with the same tool this 6.0 block takes 20% longer to
    // mine than the 5.0 entries such as the rotary furnace (6 / 5 = 1.2).
    public static final DeferredBlock<HbmSolarBoilerBlock> SOLAR_BOILER =
            BLOCKS.registerBlock(
                    "machine_solar_boiler",
                    HbmSolarBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(6.0f, 12.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // The field keeps the exact HbmSolarBoilerItem type, so SOLAR_BOILER_ITEM.get() returns that
    // class without a cast.
    public static final DeferredItem<HbmSolarBoilerItem> SOLAR_BOILER_ITEM =
            ITEMS.register(
                    "machine_solar_boiler",
                    () -> new HbmSolarBoilerItem(SOLAR_BOILER.get(), new Item.Properties()));

    // This chain leaves out requiresCorrectToolForDrops, so unlike the neighbouring machines the
    // block's drops are not limited to the correct tool. The 5/10 strength and no-occlusion still
    // apply.
    public static final DeferredBlock<HbmRotaryFurnaceBlock> ROTARY_FURNACE =
            BLOCKS.registerBlock(
                    "machine_rotary_furnace",
                    HbmRotaryFurnaceBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion());

    // Supplier resolves ROTARY_FURNACE only at item registration. The item has the same path,
    // "machine_rotary_furnace", so block and item share one id.
    public static final DeferredItem<HbmRotaryFurnaceItem> ROTARY_FURNACE_ITEM =
            ITEMS.register(
                    "machine_rotary_furnace",
                    () -> new HbmRotaryFurnaceItem(ROTARY_FURNACE.get(), new Item.Properties()));

    // The registry path is "machine_pyrooven", written as one word where the field name uses
    // PYRO_OVEN. Models, loot tables and language keys are looked up by the path, so searching for
    // the field name will not find those resource files.
    public static final DeferredBlock<HbmPyroOvenBlock> PYRO_OVEN =
            BLOCKS.registerBlock(
                    "machine_pyrooven",
                    HbmPyroOvenBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // The item path repeats the block's "machine_pyrooven" exactly, so the item id matches the
    // block id even though neither matches the field name.
    public static final DeferredItem<HbmPyroOvenItem> PYRO_OVEN_ITEM =
            ITEMS.register(
                    "machine_pyrooven",
                    () -> new HbmPyroOvenItem(PYRO_OVEN.get(), new Item.Properties()));

    // This path starts with "furnace_" rather than "machine_", so the id is
    // hbm:furnace_combination. The item below must use the same string to share it.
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

    // The heater entries from here through the electric heater share 5/10 strength, metal sound,
    // no occlusion and the tool requirement. They match machineProperties() value for value, but
    // each builds its own chain inline.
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

    // Path "heater_oilburner" joins the two words with no underscore, matching the field name
    // OILBURNER.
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

    // "heater_oven" is distinct from the brick and iron furnace ids elsewhere in this class, so
    // this is its own block and not a variant of those.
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

    // Last of the "heater_" ids in this group. Its item below is the custom HbmElectricHeaterItem,
    // built from ELECTRIC_HEATER.get() at item registration.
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

    // Differs from the nearby machines in two ways. It omits noOcclusion, so it is treated as an
    // opaque full cube for culling, and it uses a plain block item below instead of a custom item
    // class.
    public static final DeferredBlock<HbmElectricBoilerBlock> ELECTRIC_BOILER =
            BLOCKS.registerBlock(
                    "machine_boiler_electric",
                    HbmElectricBoilerBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(5.0f, 10.0f)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops());

    // Plain block item for ELECTRIC_BOILER. There is no custom item class, so any tooltip or
    // placement logic for this block has to live in the block class itself.
    public static final DeferredItem<BlockItem> ELECTRIC_BOILER_ITEM =
            ITEMS.registerSimpleBlockItem("machine_boiler_electric", ELECTRIC_BOILER);

    // Uses the 6/12 values of the other heavy machines near the top of the file. Explosion
    // resistance 12 is 20% above the 10 given by machineProperties().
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

    // Strength here is 5/10, below the 6/12 of BOILER. The two boilers are independent entries,
    // and their hardness comes only from these literals.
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

    // Strength 10/20 doubles the usual 5/10, so it takes twice as long to break with the same tool
    // and has twice the explosion resistance. Only the two compressors and the autocrafter use a
    // destroy time of 10 in this class.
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

    // Same 10/20 set as COMPRESSOR, but a separate block class and a separate id,
    // "machine_compressor_compact".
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

    // Path "machine_condenser_powered" is distinct from the plain "machine_condenser" registered
    // much further down with registerSimpleBlock, so the two are unrelated blocks.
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

    // "machine_industrial_turbine" is a separate id from "machine_turbine", "machine_turbinegas"
    // and "machine_large_turbine". Each turbine here is its own block with its own class, except
    // the plain TURBINE.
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

    // The path is "machine_turbinegas", with the words reversed relative to the field name
    // GAS_TURBINE, and it is the string the item below repeats.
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

    // Path "machine_diesel" is shorter than the field name DIESEL_GENERATOR. Resource files and
    // lookups go by this shorter string.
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

    // Last of the 5/10 generator run. The wood burner gets the same metal sound and tool
    // requirement as the powered machines around it.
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

    // The registry path is "fluid_pump", with no "machine_" prefix, while the field is
    // FLOW_CONTROL_PUMP. It is unrelated to "pump_steam" and "pump_electric" further down.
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

    // Strength 3/30 marks the RBMK parts from here on. Destroy time 3 makes them quicker to break
    // than the 5.0 machines, while resistance 30 is three times theirs, so they mine faster yet
    // hold up better against explosions.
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

    // Same 3/30 set as the crane console. The console and crane console are separate ids with
    // separate block and item classes.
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

    // First display entry. RBMK_DISPLAY_BLANK further down reuses this same block and item class
    // under another id.
    public static final DeferredBlock<HbmRbmkDisplayBlock> RBMK_DISPLAY =
            BLOCKS.registerBlock(
                    "rbmk_display",
                    HbmRbmkDisplayBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(3.0f, 30.0f)
                            .sound(SoundType.METAL)
                            .noOcclusion()
                            .requiresCorrectToolForDrops());

    // Reaches the block through the qualified HbmMachines.RBMK_DISPLAY, which is the same static
    // field the unqualified form used elsewhere would resolve to, so the qualifier changes
    // nothing.
    public static final DeferredItem<HbmRbmkDisplayItem> RBMK_DISPLAY_ITEM = ITEMS.register("rbmk_display", () -> new HbmRbmkDisplayItem(HbmMachines.RBMK_DISPLAY.get(), new Item.Properties()));
    // From here the RBMK entries are written one declaration per line. Each block keeps the 3/30,
    // metal, no-occlusion, tool-required set unless its own literals say otherwise.
    public static final DeferredBlock<HbmRbmkKeyPadBlock> RBMK_KEY_PAD = BLOCKS.registerBlock("rbmk_key_pad", HbmRbmkKeyPadBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkKeyPadItem> RBMK_KEY_PAD_ITEM = ITEMS.register("rbmk_key_pad", () -> new HbmRbmkKeyPadItem(RBMK_KEY_PAD.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkGaugeBlock> RBMK_GAUGE = BLOCKS.registerBlock("rbmk_gauge", HbmRbmkGaugeBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkGaugeItem> RBMK_GAUGE_ITEM = ITEMS.register("rbmk_gauge", () -> new HbmRbmkGaugeItem(RBMK_GAUGE.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkNumitronBlock> RBMK_NUMITRON = BLOCKS.registerBlock("rbmk_numitron", HbmRbmkNumitronBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkNumitronItem> RBMK_NUMITRON_ITEM = ITEMS.register("rbmk_numitron", () -> new HbmRbmkNumitronItem(RBMK_NUMITRON.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkGraphBlock> RBMK_GRAPH = BLOCKS.registerBlock("rbmk_graph", HbmRbmkGraphBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkGraphItem> RBMK_GRAPH_ITEM = ITEMS.register("rbmk_graph", () -> new HbmRbmkGraphItem(RBMK_GRAPH.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkLeverBlock> RBMK_LEVER = BLOCKS.registerBlock("rbmk_lever", HbmRbmkLeverBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkLeverItem> RBMK_LEVER_ITEM = ITEMS.register("rbmk_lever", () -> new HbmRbmkLeverItem(RBMK_LEVER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkIndicatorBlock> RBMK_INDICATOR = BLOCKS.registerBlock("rbmk_indicator", HbmRbmkIndicatorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkIndicatorItem> RBMK_INDICATOR_ITEM = ITEMS.register("rbmk_indicator", () -> new HbmRbmkIndicatorItem(RBMK_INDICATOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkTerminalBlock> RBMK_TERMINAL = BLOCKS.registerBlock("rbmk_terminal", HbmRbmkTerminalBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkTerminalItem> RBMK_TERMINAL_ITEM = ITEMS.register("rbmk_terminal", () -> new HbmRbmkTerminalItem(RBMK_TERMINAL.get(), new Item.Properties()));
    // The fuel channel's path is "rbmk_rod", not a name built from the field. The moderated and
    // ReaSim variants below extend this string with "_mod", "_reasim" and "_reasim_mod".
    public static final DeferredBlock<HbmRbmkFuelChannelBlock> RBMK_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod", HbmRbmkFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkFuelChannelItem> RBMK_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod", () -> new HbmRbmkFuelChannelItem(RBMK_FUEL_CHANNEL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkModeratedFuelChannelBlock> RBMK_MODERATED_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_mod", HbmRbmkModeratedFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratedFuelChannelItem> RBMK_MODERATED_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_mod", () -> new HbmRbmkModeratedFuelChannelItem(RBMK_MODERATED_FUEL_CHANNEL.get(), new Item.Properties()));
    // A separate class and id from RBMK_FUEL_CHANNEL, not a state of it, so code matching fuel
    // channels has to check each of the four channel blocks on its own.
    public static final DeferredBlock<HbmRbmkReaSimFuelChannelBlock> RBMK_REASIM_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_reasim", HbmRbmkReaSimFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimFuelChannelItem> RBMK_REASIM_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_reasim", () -> new HbmRbmkReaSimFuelChannelItem(RBMK_REASIM_FUEL_CHANNEL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimModeratedFuelChannelBlock> RBMK_REASIM_MODERATED_FUEL_CHANNEL = BLOCKS.registerBlock("rbmk_rod_reasim_mod", HbmRbmkReaSimModeratedFuelChannelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimModeratedFuelChannelItem> RBMK_REASIM_MODERATED_FUEL_CHANNEL_ITEM = ITEMS.register("rbmk_rod_reasim_mod", () -> new HbmRbmkReaSimModeratedFuelChannelItem(RBMK_REASIM_MODERATED_FUEL_CHANNEL.get(), new Item.Properties()));
    // Destroy time 50 is ten times the 5.0 machines and about 17 times the 3.0 RBMK parts around
    // it (50 / 3 ≈ 16.7), which makes it one of the slowest blocks here to break. Resistance 60 is
    // double its RBMK neighbours.
    public static final DeferredBlock<HbmRbmkAutoloaderBlock> RBMK_AUTOLOADER = BLOCKS.registerBlock("rbmk_autoloader", HbmRbmkAutoloaderBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkAutoloaderItem> RBMK_AUTOLOADER_ITEM = ITEMS.register("rbmk_autoloader", () -> new HbmRbmkAutoloaderItem(RBMK_AUTOLOADER.get(), new Item.Properties()));
    // Path "rbmk_blank" for a column with no special function in its name. It still gets its own
    // block and item class.
    public static final DeferredBlock<HbmRbmkBlankColumnBlock> RBMK_BLANK = BLOCKS.registerBlock("rbmk_blank", HbmRbmkBlankColumnBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkBlankColumnItem> RBMK_BLANK_ITEM = ITEMS.register("rbmk_blank", () -> new HbmRbmkBlankColumnItem(RBMK_BLANK.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkAbsorberBlock> RBMK_ABSORBER = BLOCKS.registerBlock("rbmk_absorber", HbmRbmkAbsorberBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkAbsorberItem> RBMK_ABSORBER_ITEM = ITEMS.register("rbmk_absorber", () -> new HbmRbmkAbsorberItem(RBMK_ABSORBER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkBoilerBlock> RBMK_BOILER = BLOCKS.registerBlock("rbmk_boiler", HbmRbmkBoilerBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkBoilerItem> RBMK_BOILER_ITEM = ITEMS.register("rbmk_boiler", () -> new HbmRbmkBoilerItem(RBMK_BOILER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkCoolerBlock> RBMK_COOLER = BLOCKS.registerBlock("rbmk_cooler", HbmRbmkCoolerBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkCoolerItem> RBMK_COOLER_ITEM = ITEMS.register("rbmk_cooler", () -> new HbmRbmkCoolerItem(RBMK_COOLER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkHeaterBlock> RBMK_HEATER = BLOCKS.registerBlock("rbmk_heater", HbmRbmkHeaterBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkHeaterItem> RBMK_HEATER_ITEM = ITEMS.register("rbmk_heater", () -> new HbmRbmkHeaterItem(RBMK_HEATER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkModeratorBlock> RBMK_MODERATOR = BLOCKS.registerBlock("rbmk_moderator", HbmRbmkModeratorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratorItem> RBMK_MODERATOR_ITEM = ITEMS.register("rbmk_moderator", () -> new HbmRbmkModeratorItem(RBMK_MODERATOR.get(), new Item.Properties()));
    // The control ids here are "rbmk_control_mod", "rbmk_control_reasim" and
    // "rbmk_control_reasim_auto", while the plain "rbmk_control" and "rbmk_control_auto" are
    // declared near the end of the field list. Declaration position does not change their
    // properties.
    public static final DeferredBlock<HbmRbmkModeratedControlBlock> RBMK_MODERATED_CONTROL = BLOCKS.registerBlock("rbmk_control_mod", HbmRbmkModeratedControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkModeratedControlItem> RBMK_MODERATED_CONTROL_ITEM = ITEMS.register("rbmk_control_mod", () -> new HbmRbmkModeratedControlItem(RBMK_MODERATED_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimControlBlock> RBMK_REASIM_CONTROL = BLOCKS.registerBlock("rbmk_control_reasim", HbmRbmkReaSimControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimControlItem> RBMK_REASIM_CONTROL_ITEM = ITEMS.register("rbmk_control_reasim", () -> new HbmRbmkReaSimControlItem(RBMK_REASIM_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReaSimAutoControlBlock> RBMK_REASIM_AUTO_CONTROL = BLOCKS.registerBlock("rbmk_control_reasim_auto", HbmRbmkReaSimAutoControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReaSimAutoControlItem> RBMK_REASIM_AUTO_CONTROL_ITEM = ITEMS.register("rbmk_control_reasim_auto", () -> new HbmRbmkReaSimAutoControlItem(RBMK_REASIM_AUTO_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkOutgasserBlock> RBMK_OUTGASSER = BLOCKS.registerBlock("rbmk_outgasser", HbmRbmkOutgasserBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkOutgasserItem> RBMK_OUTGASSER_ITEM = ITEMS.register("rbmk_outgasser", () -> new HbmRbmkOutgasserItem(RBMK_OUTGASSER.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkReflectorBlock> RBMK_REFLECTOR = BLOCKS.registerBlock("rbmk_reflector", HbmRbmkReflectorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkReflectorItem> RBMK_REFLECTOR_ITEM = ITEMS.register("rbmk_reflector", () -> new HbmRbmkReflectorItem(RBMK_REFLECTOR.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkStorageBlock> RBMK_STORAGE = BLOCKS.registerBlock("rbmk_storage", HbmRbmkStorageBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkStorageItem> RBMK_STORAGE_ITEM = ITEMS.register("rbmk_storage", () -> new HbmRbmkStorageItem(RBMK_STORAGE.get(), new Item.Properties()));
    // Reuses HbmRbmkDisplayBlock and HbmRbmkDisplayItem under the second id "rbmk_display_blank".
    // It is a separate block with the same behaviour as RBMK_DISPLAY, so code telling the two
    // apart has to compare the block instance or id, not the class.
    public static final DeferredBlock<HbmRbmkDisplayBlock> RBMK_DISPLAY_BLANK = BLOCKS.registerBlock("rbmk_display_blank", HbmRbmkDisplayBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkDisplayItem> RBMK_DISPLAY_BLANK_ITEM = ITEMS.register("rbmk_display_blank", () -> new HbmRbmkDisplayItem(RBMK_DISPLAY_BLANK.get(), new Item.Properties()));
    // The loader and the two steam blocks below return to full occlusion and plain block items,
    // with the same 50/60 strength as the autoloader.
    public static final DeferredBlock<HbmRbmkLoaderBlock> RBMK_LOADER = BLOCKS.registerBlock("rbmk_loader", HbmRbmkLoaderBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RBMK_LOADER_ITEM = ITEMS.registerSimpleBlockItem("rbmk_loader", RBMK_LOADER);
    public static final DeferredBlock<HbmRbmkSteamInletBlock> RBMK_STEAM_INLET = BLOCKS.registerBlock("rbmk_steam_inlet", HbmRbmkSteamInletBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RBMK_STEAM_INLET_ITEM = ITEMS.registerSimpleBlockItem("rbmk_steam_inlet", RBMK_STEAM_INLET);
    public static final DeferredBlock<HbmRbmkSteamOutletBlock> RBMK_STEAM_OUTLET = BLOCKS.registerBlock("rbmk_steam_outlet", HbmRbmkSteamOutletBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RBMK_STEAM_OUTLET_ITEM = ITEMS.registerSimpleBlockItem("rbmk_steam_outlet", RBMK_STEAM_OUTLET);

    // ---- RBMK debris ---------------------------------------------------------------------------------------------
    // One block per debris kind; the burning and digamma kinds emit light.
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS = BLOCKS.registerBlock(
            "pribris",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.NORMAL),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    // The four debris kinds share destroy time 50 and resistance 600, the latter sixty times the
    // 5/10 machines. What varies between them is the Kind passed to HbmRbmkDebrisBlock and the
    // light level. Each gets a plain block item under its own path.
    public static final DeferredItem<BlockItem> PRIBRIS_ITEM =
            ITEMS.registerSimpleBlockItem("pribris", PRIBRIS);

    // lightLevel(state -> 12) ignores the state and returns 12 for every state of this block.
    // Light that varied by state would require reading a state property inside this lambda.
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS_BURNING = BLOCKS.registerBlock(
            "pribris_burning",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.BURNING),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .lightLevel(state -> 12)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRIBRIS_BURNING_ITEM =
            ITEMS.registerSimpleBlockItem("pribris_burning", PRIBRIS_BURNING);

    // No lightLevel call here, so the radiating kind gives off no block light. Its difference from
    // NORMAL lies only in the Kind passed to the constructor.
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS_RADIATING = BLOCKS.registerBlock(
            "pribris_radiating",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.RADIATING),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRIBRIS_RADIATING_ITEM =
            ITEMS.registerSimpleBlockItem("pribris_radiating", PRIBRIS_RADIATING);

    // Light 8 sits below the burning kind's 12. Block light runs from 0 to 15, so both constants
    // are within range.
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS_DIGAMMA = BLOCKS.registerBlock(
            "pribris_digamma",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.DIGAMMA),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .lightLevel(state -> 8)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRIBRIS_DIGAMMA_ITEM =
            ITEMS.registerSimpleBlockItem("pribris_digamma", PRIBRIS_DIGAMMA);

    // ---- Crates and storage blocks -------------------------------------------------------------------------------
    public static final DeferredBlock<Block> CRATE_IRON = BLOCKS.registerSimpleBlock(
            "crate_iron",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    // Crate entries use registerSimpleBlock, which creates a plain Block rather than a subclass,
    // so as registered here they have only default block behaviour and no inventory of their own.
    public static final DeferredItem<BlockItem> CRATE_IRON_ITEM =
            ITEMS.registerSimpleBlockItem("crate_iron", CRATE_IRON);

    public static final DeferredBlock<Block> CRATE_STEEL = BLOCKS.registerSimpleBlock(
            "crate_steel",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CRATE_STEEL_ITEM =
            ITEMS.registerSimpleBlockItem("crate_steel", CRATE_STEEL);

    public static final DeferredBlock<Block> CRATE_DESH = BLOCKS.registerSimpleBlock(
            "crate_desh",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CRATE_DESH_ITEM =
            ITEMS.registerSimpleBlockItem("crate_desh", CRATE_DESH);

    // Strength 7.5/300 puts the tungsten crate well above the 5/10 iron, steel and desh crates.
    // Its resistance is thirty times theirs.
    public static final DeferredBlock<Block> CRATE_TUNGSTEN = BLOCKS.registerSimpleBlock(
            "crate_tungsten",
            BlockBehaviour.Properties.of()
                    .strength(7.5F, 300.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CRATE_TUNGSTEN_ITEM =
            ITEMS.registerSimpleBlockItem("crate_tungsten", CRATE_TUNGSTEN);

    // registerBlock with Block::new builds the same plain Block that registerSimpleBlock would.
    // Resistance 10000 is the highest in this class, a thousand times the 5/10 machines, while
    // destroy time stays at 7.5 like the tungsten crate.
    public static final DeferredBlock<Block> SAFE = BLOCKS.registerBlock(
            "safe",
            Block::new,
            BlockBehaviour.Properties.of()
                    .strength(7.5F, 10000.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SAFE_ITEM =
            ITEMS.registerSimpleBlockItem("safe", SAFE);

    // Another plain Block with 5/10 and no noOcclusion. Despite the storage name it carries only
    // default block behaviour as registered here.
    public static final DeferredBlock<Block> MASS_STORAGE = BLOCKS.registerSimpleBlock(
            "mass_storage",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> MASS_STORAGE_ITEM =
            ITEMS.registerSimpleBlockItem("mass_storage", MASS_STORAGE);

    // The extraction and refining machines from here through the thresher use destroy time 5 with
    // resistance 20, double the explosion resistance given by machineProperties().
    public static final DeferredBlock<HbmOilWellBlock> OIL_WELL = BLOCKS.registerBlock(
            "machine_well",
            HbmOilWellBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmOilWellItem> OIL_WELL_ITEM =
            ITEMS.register("machine_well", () ->
                    new HbmOilWellItem(OIL_WELL.get(), new Item.Properties()));

    public static final DeferredBlock<HbmPumpjackBlock> PUMPJACK = BLOCKS.registerBlock(
            "machine_pumpjack",
            HbmPumpjackBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPumpjackItem> PUMPJACK_ITEM =
            ITEMS.register("machine_pumpjack", () ->
                    new HbmPumpjackItem(PUMPJACK.get(), new Item.Properties()));

    public static final DeferredBlock<HbmFrackingTowerBlock> FRACKING_TOWER = BLOCKS.registerBlock(
            "machine_fracking_tower",
            HbmFrackingTowerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFrackingTowerItem> FRACKING_TOWER_ITEM =
            ITEMS.register("machine_fracking_tower", () ->
                    new HbmFrackingTowerItem(FRACKING_TOWER.get(), new Item.Properties()));

    // The path is "machine_flare", shorter than the field name GAS_FLARE.
    public static final DeferredBlock<HbmGasFlareBlock> GAS_FLARE = BLOCKS.registerBlock(
            "machine_flare",
            HbmGasFlareBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmGasFlareItem> GAS_FLARE_ITEM =
            ITEMS.register("machine_flare", () ->
                    new HbmGasFlareItem(GAS_FLARE.get(), new Item.Properties()));

    // The brick chimney uses the metal sound like its neighbours, since the sound comes only from
    // this chain and not from the name.
    public static final DeferredBlock<HbmBrickChimneyBlock> BRICK_CHIMNEY = BLOCKS.registerBlock(
            "chimney_brick",
            HbmBrickChimneyBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmBrickChimneyItem> BRICK_CHIMNEY_ITEM =
            ITEMS.register("chimney_brick", () ->
                    new HbmBrickChimneyItem(BRICK_CHIMNEY.get(), new Item.Properties()));

    public static final DeferredBlock<HbmIndustrialChimneyBlock> INDUSTRIAL_CHIMNEY = BLOCKS.registerBlock(
            "chimney_industrial",
            HbmIndustrialChimneyBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmIndustrialChimneyItem> INDUSTRIAL_CHIMNEY_ITEM =
            ITEMS.register("chimney_industrial", () ->
                    new HbmIndustrialChimneyItem(INDUSTRIAL_CHIMNEY.get(), new Item.Properties()));

    public static final DeferredBlock<HbmVacuumDistillBlock> VACUUM_DISTILL = BLOCKS.registerBlock(
            "machine_vacuum_distill",
            HbmVacuumDistillBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmVacuumDistillItem> VACUUM_DISTILL_ITEM =
            ITEMS.register("machine_vacuum_distill", () ->
                    new HbmVacuumDistillItem(VACUUM_DISTILL.get(), new Item.Properties()));

    public static final DeferredBlock<HbmFractionTowerBlock> FRACTION_TOWER = BLOCKS.registerBlock(
            "machine_fraction_tower",
            HbmFractionTowerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFractionTowerItem> FRACTION_TOWER_ITEM =
            ITEMS.register("machine_fraction_tower", () ->
                    new HbmFractionTowerItem(FRACTION_TOWER.get(), new Item.Properties()));

    // No "machine_" prefix on this path, unlike the fraction tower it is named after. The two are
    // separate blocks with separate item classes.
    public static final DeferredBlock<HbmFractionSpacerBlock> FRACTION_SPACER = BLOCKS.registerBlock(
            "fraction_spacer",
            HbmFractionSpacerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFractionSpacerItem> FRACTION_SPACER_ITEM =
            ITEMS.register("fraction_spacer", () ->
                    new HbmFractionSpacerItem(FRACTION_SPACER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCatalyticCrackerBlock> CATALYTIC_CRACKER = BLOCKS.registerBlock(
            "machine_catalytic_cracker",
            HbmCatalyticCrackerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmCatalyticCrackerItem> CATALYTIC_CRACKER_ITEM =
            ITEMS.register("machine_catalytic_cracker", () ->
                    new HbmCatalyticCrackerItem(CATALYTIC_CRACKER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCatalyticReformerBlock> CATALYTIC_REFORMER = BLOCKS.registerBlock(
            "machine_catalytic_reformer",
            HbmCatalyticReformerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmCatalyticReformerItem> CATALYTIC_REFORMER_ITEM =
            ITEMS.register("machine_catalytic_reformer", () ->
                    new HbmCatalyticReformerItem(CATALYTIC_REFORMER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmHydrotreaterBlock> HYDROTREATER = BLOCKS.registerBlock(
            "machine_hydrotreater",
            HbmHydrotreaterBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmHydrotreaterItem> HYDROTREATER_ITEM =
            ITEMS.register("machine_hydrotreater", () ->
                    new HbmHydrotreaterItem(HYDROTREATER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmCokerBlock> COKER = BLOCKS.registerBlock(
            "machine_coker",
            HbmCokerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmCokerItem> COKER_ITEM =
            ITEMS.register("machine_coker", () ->
                    new HbmCokerItem(COKER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmAutosawBlock> AUTOSAW = BLOCKS.registerBlock(
            "machine_autosaw",
            HbmAutosawBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmAutosawItem> AUTOSAW_ITEM =
            ITEMS.register("machine_autosaw", () ->
                    new HbmAutosawItem(AUTOSAW.get(), new Item.Properties()));

    public static final DeferredBlock<HbmThresherBlock> THRESHER = BLOCKS.registerBlock(
            "machine_thresher",
            HbmThresherBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmThresherItem> THRESHER_ITEM =
            ITEMS.register("machine_thresher", () ->
                    new HbmThresherItem(THRESHER.get(), new Item.Properties()));

    // The mining group from here through the mining laser uses resistance 100, ten times that of
    // machineProperties(), with the same destroy time of 5.
    public static final DeferredBlock<HbmExcavatorBlock> EXCAVATOR = BLOCKS.registerBlock(
            "machine_excavator",
            HbmExcavatorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 100.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmExcavatorItem> EXCAVATOR_ITEM =
            ITEMS.register("machine_excavator", () ->
                    new HbmExcavatorItem(EXCAVATOR.get(), new Item.Properties()));

    public static final DeferredBlock<HbmOreSlopperBlock> ORE_SLOPPER = BLOCKS.registerBlock(
            "machine_ore_slopper",
            HbmOreSlopperBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 100.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmOreSlopperItem> ORE_SLOPPER_ITEM =
            ITEMS.register("machine_ore_slopper", () ->
                    new HbmOreSlopperItem(ORE_SLOPPER.get(), new Item.Properties()));

    public static final DeferredBlock<HbmAnnihilatorBlock> ANNIHILATOR = BLOCKS.registerBlock(
            "machine_annihilator",
            HbmAnnihilatorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 100.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmAnnihilatorItem> ANNIHILATOR_ITEM =
            ITEMS.register("machine_annihilator", () ->
                    new HbmAnnihilatorItem(ANNIHILATOR.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRockMillBlock> ROCK_MILL = BLOCKS.registerBlock(
            "machine_rockmill",
            HbmRockMillBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 100.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRockMillItem> ROCK_MILL_ITEM =
            ITEMS.register("machine_rockmill", () ->
                    new HbmRockMillItem(ROCK_MILL.get(), new Item.Properties()));

    public static final DeferredBlock<HbmMiningLaserBlock> MINING_LASER = BLOCKS.registerBlock(
            "machine_mining_laser",
            HbmMiningLaserBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 100.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmMiningLaserItem> MINING_LASER_ITEM =
            ITEMS.register("machine_mining_laser", () ->
                    new HbmMiningLaserItem(MINING_LASER.get(), new Item.Properties()));

    // From the assembly factory through the electrolyser each block uses 5/30 with metal sound, no
    // occlusion and the tool requirement, written inline every time.
    public static final DeferredBlock<HbmAssemblyFactoryBlock> ASSEMBLY_FACTORY = BLOCKS.registerBlock(
            "machine_assembly_factory",
            HbmAssemblyFactoryBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 30.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmAssemblyFactoryItem> ASSEMBLY_FACTORY_ITEM =
            ITEMS.register("machine_assembly_factory", () ->
                    new HbmAssemblyFactoryItem(ASSEMBLY_FACTORY.get(), new Item.Properties()));

    // The path is the shortened "machine_precass". The field name PRECISION_ASSEMBLER does not
    // appear in the registry id.
    public static final DeferredBlock<HbmPrecisionAssemblerBlock> PRECISION_ASSEMBLER = BLOCKS.registerBlock(
            "machine_precass",
            HbmPrecisionAssemblerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 30.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPrecisionAssemblerItem> PRECISION_ASSEMBLER_ITEM =
            ITEMS.register("machine_precass", () ->
                    new HbmPrecisionAssemblerItem(PRECISION_ASSEMBLER.get(), new Item.Properties()));


    // =========================Arc Welder=========================
    public static final DeferredBlock<HbmArcWelderBlock> ARC_WELDER = BLOCKS.registerBlock("machine_arc_welder",
        HbmArcWelderBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    // The banner comment above each block is only a label. Block and item here follow the same
    // supplier pattern, with ARC_WELDER resolved at item registration.
    public static final DeferredItem<HbmArcWelderItem> ARC_WELDER_ITEM = ITEMS.register("machine_arc_welder",
        () -> new HbmArcWelderItem(ARC_WELDER.get(), new Item.Properties()));

    // =========================Soldering Station=========================
    public static final DeferredBlock<HbmSolderingStationBlock> SOLDERING_STATION = BLOCKS.registerBlock("machine_soldering_station",
        HbmSolderingStationBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmSolderingStationItem> SOLDERING_STATION_ITEM = ITEMS.register("machine_soldering_station",
        () -> new HbmSolderingStationItem(SOLDERING_STATION.get(), new Item.Properties()));

    // =========================Chemical Plant=========================
    public static final DeferredBlock<HbmChemicalPlantBlock> CHEMICAL_PLANT = BLOCKS.registerBlock("machine_chemical_plant",
        HbmChemicalPlantBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmChemicalPlantItem> CHEMICAL_PLANT_ITEM = ITEMS.register("machine_chemical_plant",
        () -> new HbmChemicalPlantItem(CHEMICAL_PLANT.get(), new Item.Properties()));

    // =========================Chemical Factory=========================
    public static final DeferredBlock<HbmChemicalFactoryBlock> CHEMICAL_FACTORY = BLOCKS.registerBlock("machine_chemical_factory",
        HbmChemicalFactoryBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmChemicalFactoryItem> CHEMICAL_FACTORY_ITEM = ITEMS.register("machine_chemical_factory",
        () -> new HbmChemicalFactoryItem(CHEMICAL_FACTORY.get(), new Item.Properties()));

    // =========================PUREX=========================
    public static final DeferredBlock<HbmPurexBlock> PUREX = BLOCKS.registerBlock("machine_purex",
        HbmPurexBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmPurexItem> PUREX_ITEM = ITEMS.register("machine_purex",
        () -> new HbmPurexItem(PUREX.get(), new Item.Properties()));

    // =========================Mixer=========================
    public static final DeferredBlock<HbmMixerBlock> MIXER = BLOCKS.registerBlock("machine_mixer",
        HbmMixerBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmMixerItem> MIXER_ITEM = ITEMS.register("machine_mixer",
        () -> new HbmMixerItem(MIXER.get(), new Item.Properties()));

    // =========================Supercomputer=========================
    public static final DeferredBlock<HbmSupercomputerBlock> SUPERCOMPUTER = BLOCKS.registerBlock("machine_supercomputer",
        HbmSupercomputerBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmSupercomputerItem> SUPERCOMPUTER_ITEM = ITEMS.register("machine_supercomputer",
        () -> new HbmSupercomputerItem(SUPERCOMPUTER.get(), new Item.Properties()));

    // =========================Machine Fluid Tank=========================
    public static final DeferredBlock<HbmMachineFluidTankBlock> MACHINE_FLUID_TANK = BLOCKS.registerBlock("machine_fluidtank",
        HbmMachineFluidTankBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmMachineFluidTankItem> MACHINE_FLUID_TANK_ITEM = ITEMS.register("machine_fluidtank",
        () -> new HbmMachineFluidTankItem(MACHINE_FLUID_TANK.get(), new Item.Properties()));

    // =========================BAT 9000=========================
    public static final DeferredBlock<HbmBat9000Block> BAT9000 = BLOCKS.registerBlock("machine_bat9000",
        HbmBat9000Block::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    // Path "machine_bat9000" drops the space and any separator between the two parts of the field
    // name.
    public static final DeferredItem<HbmBat9000Item> BAT9000_ITEM = ITEMS.register("machine_bat9000",
        () -> new HbmBat9000Item(BAT9000.get(), new Item.Properties()));

    // =========================Big Ass Tank=========================
    public static final DeferredBlock<HbmBigAssTankBlock> BIG_ASS_TANK = BLOCKS.registerBlock("machine_bigasstank",
        HbmBigAssTankBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmBigAssTankItem> BIG_ASS_TANK_ITEM = ITEMS.register("machine_bigasstank",
        () -> new HbmBigAssTankItem(BIG_ASS_TANK.get(), new Item.Properties()));

    // =========================Orbus=========================
    public static final DeferredBlock<HbmOrbusBlock> ORBUS = BLOCKS.registerBlock("machine_orbus",
        HbmOrbusBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmOrbusItem> ORBUS_ITEM = ITEMS.register("machine_orbus",
        () -> new HbmOrbusItem(ORBUS.get(), new Item.Properties()));

    // =========================LPW2=========================
    public static final DeferredBlock<HbmLpw2Block> LPW2 = BLOCKS.registerBlock("machine_lpw2",
        HbmLpw2Block::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmLpw2Item> LPW2_ITEM = ITEMS.register("machine_lpw2",
        () -> new HbmLpw2Item(LPW2.get(), new Item.Properties()));

    // =========================Electric Press=========================
    public static final DeferredBlock<HbmElectricPressBlock> ELECTRIC_PRESS = BLOCKS.registerBlock("machine_epress",
        HbmElectricPressBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmElectricPressItem> ELECTRIC_PRESS_ITEM = ITEMS.register("machine_epress",
        () -> new HbmElectricPressItem(ELECTRIC_PRESS.get(), new Item.Properties()));

    // =========================Conveyor Press=========================
    public static final DeferredBlock<HbmConveyorPressBlock> CONVEYOR_PRESS = BLOCKS.registerBlock("machine_conveyor_press",
        HbmConveyorPressBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmConveyorPressItem> CONVEYOR_PRESS_ITEM = ITEMS.register("machine_conveyor_press",
        () -> new HbmConveyorPressItem(CONVEYOR_PRESS.get(), new Item.Properties()));

    // =========================Ammo Press=========================
    public static final DeferredBlock<HbmAmmoPressBlock> AMMO_PRESS = BLOCKS.registerBlock("machine_ammo_press",
        HbmAmmoPressBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmAmmoPressItem> AMMO_PRESS_ITEM = ITEMS.register("machine_ammo_press",
        () -> new HbmAmmoPressItem(AMMO_PRESS.get(), new Item.Properties()));

    // =========================Research Reactor=========================
    public static final DeferredBlock<HbmResearchReactorBlock> RESEARCH_REACTOR = BLOCKS.registerBlock("machine_reactor_small",
        HbmResearchReactorBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    // Registered as "machine_reactor_small", distinct from the "machine_reactor" id used by
    // PORT_MACHINE_REACTOR further down. Those are two different blocks with different classes.
    public static final DeferredItem<HbmResearchReactorItem> RESEARCH_REACTOR_ITEM = ITEMS.register("machine_reactor_small",
        () -> new HbmResearchReactorItem(RESEARCH_REACTOR.get(), new Item.Properties()));

    // =========================Large Turbine=========================
    public static final DeferredBlock<HbmLargeTurbineBlock> LARGE_TURBINE = BLOCKS.registerBlock("machine_large_turbine",
        HbmLargeTurbineBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmLargeTurbineItem> LARGE_TURBINE_ITEM = ITEMS.register("machine_large_turbine",
        () -> new HbmLargeTurbineItem(LARGE_TURBINE.get(), new Item.Properties()));

    // =========================Chungus=========================
    public static final DeferredBlock<HbmChungusBlock> CHUNGUS = BLOCKS.registerBlock("machine_chungus",
        HbmChungusBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    // The item's path "machine_chungus" matches the block's exactly. That match is the only thing
    // tying the two ids together, since the item otherwise holds the block object directly.
    public static final DeferredItem<HbmChungusItem> CHUNGUS_ITEM = ITEMS.register("machine_chungus",
        () -> new HbmChungusItem(CHUNGUS.get(), new Item.Properties()));

    // =========================Small Tower=========================
    public static final DeferredBlock<HbmSmallTowerBlock> SMALL_TOWER = BLOCKS.registerBlock("machine_tower_small",
        HbmSmallTowerBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmSmallTowerItem> SMALL_TOWER_ITEM = ITEMS.register("machine_tower_small",
        () -> new HbmSmallTowerItem(SMALL_TOWER.get(), new Item.Properties()));

    // =========================Large Tower=========================
    public static final DeferredBlock<HbmLargeTowerBlock> LARGE_TOWER = BLOCKS.registerBlock("machine_tower_large",
        HbmLargeTowerBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmLargeTowerItem> LARGE_TOWER_ITEM = ITEMS.register("machine_tower_large",
        () -> new HbmLargeTowerItem(LARGE_TOWER.get(), new Item.Properties()));

    // =========================Deuterium Tower=========================
    public static final DeferredBlock<HbmDeuteriumTowerBlock> DEUTERIUM_TOWER = BLOCKS.registerBlock("machine_deuterium_tower",
        HbmDeuteriumTowerBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmDeuteriumTowerItem> DEUTERIUM_TOWER_ITEM = ITEMS.register("machine_deuterium_tower",
        () -> new HbmDeuteriumTowerItem(DEUTERIUM_TOWER.get(), new Item.Properties()));

    // =========================Liquefactor=========================
    public static final DeferredBlock<HbmLiquefactorBlock> LIQUEFACTOR = BLOCKS.registerBlock("machine_liquefactor",
        HbmLiquefactorBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmLiquefactorItem> LIQUEFACTOR_ITEM = ITEMS.register("machine_liquefactor",
        () -> new HbmLiquefactorItem(LIQUEFACTOR.get(), new Item.Properties()));

    // =========================Solidifier=========================
    public static final DeferredBlock<HbmSolidifierBlock> SOLIDIFIER = BLOCKS.registerBlock("machine_solidifier",
        HbmSolidifierBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmSolidifierItem> SOLIDIFIER_ITEM = ITEMS.register("machine_solidifier",
        () -> new HbmSolidifierItem(SOLIDIFIER.get(), new Item.Properties()));

    // =========================Intake=========================
    public static final DeferredBlock<HbmIntakeBlock> INTAKE = BLOCKS.registerBlock("machine_intake",
        HbmIntakeBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmIntakeItem> INTAKE_ITEM = ITEMS.register("machine_intake",
        () -> new HbmIntakeItem(INTAKE.get(), new Item.Properties()));

    // =========================Electrolyser=========================
    public static final DeferredBlock<HbmElectrolyserBlock> ELECTROLYSER = BLOCKS.registerBlock("machine_electrolyser",
        HbmElectrolyserBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    public static final DeferredItem<HbmElectrolyserItem> ELECTROLYSER_ITEM = ITEMS.register("machine_electrolyser",
        () -> new HbmElectrolyserItem(ELECTROLYSER.get(), new Item.Properties()));

    // =========================Anvils=========================
    public static final DeferredBlock<Block> ANVIL_IRON = anvil("anvil_iron", 1);
    // Anvil blocks come from the anvil helper, which builds an HbmAnvilBlock but returns it as
    // DeferredBlock<Block>. Callers therefore need a cast to reach anvil-specific members. Each
    // anvil item is a plain BlockItem.
    public static final DeferredItem<BlockItem> ANVIL_IRON_ITEM = ITEMS.registerSimpleBlockItem("anvil_iron", ANVIL_IRON);
    // Lead uses tier 1 like iron. The tier is the only argument the helper varies, so as
    // registered here these two anvils differ only in their id.
    public static final DeferredBlock<Block> ANVIL_LEAD = anvil("anvil_lead", 1);
    public static final DeferredItem<BlockItem> ANVIL_LEAD_ITEM = ITEMS.registerSimpleBlockItem("anvil_lead", ANVIL_LEAD);
    // Tier 2 for steel, then tiers 3 and 4 for desh and ferrouranium. The helper passes the number
    // straight to the HbmAnvilBlock constructor.
    public static final DeferredBlock<Block> ANVIL_STEEL = anvil("anvil_steel", 2);
    public static final DeferredItem<BlockItem> ANVIL_STEEL_ITEM = ITEMS.registerSimpleBlockItem("anvil_steel", ANVIL_STEEL);
    public static final DeferredBlock<Block> ANVIL_DESH = anvil("anvil_desh", 3);
    public static final DeferredItem<BlockItem> ANVIL_DESH_ITEM = ITEMS.registerSimpleBlockItem("anvil_desh", ANVIL_DESH);
    public static final DeferredBlock<Block> ANVIL_FERROURANIUM = anvil("anvil_ferrouranium", 4);
    public static final DeferredItem<BlockItem> ANVIL_FERROURANIUM_ITEM = ITEMS.registerSimpleBlockItem("anvil_ferrouranium", ANVIL_FERROURANIUM);
    // Saturnite, bismuth bronze and arsenic bronze all pass tier 5, so these three share a tier
    // and differ only in id.
    public static final DeferredBlock<Block> ANVIL_SATURNITE = anvil("anvil_saturnite", 5);
    public static final DeferredItem<BlockItem> ANVIL_SATURNITE_ITEM = ITEMS.registerSimpleBlockItem("anvil_saturnite", ANVIL_SATURNITE);
    public static final DeferredBlock<Block> ANVIL_BISMUTH_BRONZE = anvil("anvil_bismuth_bronze", 5);
    public static final DeferredItem<BlockItem> ANVIL_BISMUTH_BRONZE_ITEM = ITEMS.registerSimpleBlockItem("anvil_bismuth_bronze", ANVIL_BISMUTH_BRONZE);
    public static final DeferredBlock<Block> ANVIL_ARSENIC_BRONZE = anvil("anvil_arsenic_bronze", 5);
    public static final DeferredItem<BlockItem> ANVIL_ARSENIC_BRONZE_ITEM = ITEMS.registerSimpleBlockItem("anvil_arsenic_bronze", ANVIL_ARSENIC_BRONZE);
    // Tiers continue with 6, 7 and 8 for schrabidate, dnt and osmiridium, each a separate id with
    // its own plain block item.
    public static final DeferredBlock<Block> ANVIL_SCHRABIDATE = anvil("anvil_schrabidate", 6);
    public static final DeferredItem<BlockItem> ANVIL_SCHRABIDATE_ITEM = ITEMS.registerSimpleBlockItem("anvil_schrabidate", ANVIL_SCHRABIDATE);
    public static final DeferredBlock<Block> ANVIL_DNT = anvil("anvil_dnt", 7);
    public static final DeferredItem<BlockItem> ANVIL_DNT_ITEM = ITEMS.registerSimpleBlockItem("anvil_dnt", ANVIL_DNT);
    public static final DeferredBlock<Block> ANVIL_OSMIRIDIUM = anvil("anvil_osmiridium", 8);
    public static final DeferredItem<BlockItem> ANVIL_OSMIRIDIUM_ITEM = ITEMS.registerSimpleBlockItem("anvil_osmiridium", ANVIL_OSMIRIDIUM);
    // Passes 1916169 as the tier, far above the 1 to 8 used by the other anvils. The helper
    // forwards any int unchanged and does no range check.
    public static final DeferredBlock<Block> ANVIL_MURKY = anvil("anvil_murky", 1916169);
    public static final DeferredItem<BlockItem> ANVIL_MURKY_ITEM = ITEMS.registerSimpleBlockItem("anvil_murky", ANVIL_MURKY);

    // The waste drum keeps full occlusion (no noOcclusion call) and uses a plain block item,
    // whereas the storage drum below is non-occluding and has its own item class.
    public static final DeferredBlock<HbmWasteDrumBlock> WASTE_DRUM = BLOCKS.registerBlock("machine_waste_drum",
            HbmWasteDrumBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> WASTE_DRUM_ITEM = ITEMS.registerSimpleBlockItem("machine_waste_drum", WASTE_DRUM);

    // Strength 5/30 is three times the waste drum's resistance of 10, with the same destroy time.
    public static final DeferredBlock<HbmStorageDrumBlock> STORAGE_DRUM = BLOCKS.registerBlock("machine_storage_drum",
            HbmStorageDrumBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 30.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmStorageDrumItem> STORAGE_DRUM_ITEM = ITEMS.register("machine_storage_drum",
            () -> new HbmStorageDrumItem(STORAGE_DRUM.get(), new Item.Properties()));

    // simpleMachine registers a plain Block with the shared machine set and no item, so each call
    // is followed by its own registerSimpleBlockItem under the same path.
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

    // Ash, sand, mush, concrete and the glass variants below also go through simpleMachine. They
    // therefore get the metal sound, the tool requirement and no occlusion that the helper applies
    // to everything it registers.
    public static final DeferredBlock<Block> ASH_DIGAMMA = simpleMachine("ash_digamma");
    public static final DeferredItem<BlockItem> ASH_DIGAMMA_ITEM = ITEMS.registerSimpleBlockItem("ash_digamma", ASH_DIGAMMA);

    public static final DeferredBlock<Block> SAND_MIX = simpleMachine("sand_mix");
    public static final DeferredItem<BlockItem> SAND_MIX_ITEM = ITEMS.registerSimpleBlockItem("sand_mix", SAND_MIX);

    public static final DeferredBlock<Block> MUSH = simpleMachine("mush");
    public static final DeferredItem<BlockItem> MUSH_ITEM = ITEMS.registerSimpleBlockItem("mush", MUSH);

    public static final DeferredBlock<Block> CONCRETE_ASBESTOS = simpleMachine("concrete_asbestos");
    public static final DeferredItem<BlockItem> CONCRETE_ASBESTOS_ITEM = ITEMS.registerSimpleBlockItem("concrete_asbestos", CONCRETE_ASBESTOS);

    // Like the other glass entries, this is a plain Block from simpleMachine. Its no-occlusion
    // comes from the helper, not from any glass-specific property.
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

    // machineProperties() builds a new 5/10 property set on every call. The builder methods change
    // and return the same object, so creating a fresh one per block keeps each block's settings
    // separate.
    public static final DeferredBlock<HbmSteamPumpBlock> STEAM_PUMP = BLOCKS.registerBlock("pump_steam",
            HbmSteamPumpBlock::new, machineProperties());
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

    // Path "furnace_iron" with HbmLegacyIronFurnaceBlock is a different block from IRON_FURNACE
    // ("machine_furnace_iron", HbmIronFurnaceBlock) declared near the end.
    public static final DeferredBlock<HbmLegacyIronFurnaceBlock> LEGACY_IRON_FURNACE = BLOCKS.registerBlock("furnace_iron",
            HbmLegacyIronFurnaceBlock::new, machineProperties());
    public static final DeferredItem<HbmLegacyIronFurnaceItem> LEGACY_IRON_FURNACE_ITEM = ITEMS.register("furnace_iron",
            () -> new HbmLegacyIronFurnaceItem(LEGACY_IRON_FURNACE.get(), new Item.Properties()));

    // Likewise "furnace_steel" is separate from STEEL_FURNACE ("machine_furnace_steel"), with a
    // different block class and its own item class.
    public static final DeferredBlock<HbmLegacySteelFurnaceBlock> LEGACY_STEEL_FURNACE = BLOCKS.registerBlock("furnace_steel",
            HbmLegacySteelFurnaceBlock::new, machineProperties());
    public static final DeferredItem<HbmLegacySteelFurnaceItem> LEGACY_STEEL_FURNACE_ITEM = ITEMS.register("furnace_steel",
            () -> new HbmLegacySteelFurnaceItem(LEGACY_STEEL_FURNACE.get(), new Item.Properties()));

    // The three Stirling entries use three separate classes and ids ("machine_stirling", "_steel",
    // "_creative"), all on the shared machine property set.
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

    // Path "machine_crucible" for HbmCrucibleMachineBlock. The foundry channel, tank, outlet and
    // slag tap that follow are plain simpleMachine blocks with no class of their own.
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

    // Custom block class but a plain block item, unlike the earlier machines whose items have
    // their own classes.
    public static final DeferredBlock<HbmDiFurnaceBlock> PORT_MACHINE_DIFURNACE_OFF = BLOCKS.registerBlock("machine_difurnace_off",
            HbmDiFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_DIFURNACE_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_difurnace_off", PORT_MACHINE_DIFURNACE_OFF);

    public static final DeferredBlock<Block> PORT_MACHINE_DIFURNACE_EXTENSION = simpleMachine("machine_difurnace_extension");
    public static final DeferredItem<BlockItem> PORT_MACHINE_DIFURNACE_EXTENSION_ITEM = ITEMS.registerSimpleBlockItem("machine_difurnace_extension", PORT_MACHINE_DIFURNACE_EXTENSION);

    // Uses HbmRtgFurnaceBlock, the same class as RTG_FURNACE further down. The two are separate
    // blocks with ids "machine_difurnace_rtg_off" and "machine_rtg_furnace".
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

    // Registered as "machine_reactor" with HbmBreedingReactorBlock. The id shares its prefix with
    // RESEARCH_REACTOR's "machine_reactor_small" but is a different entry.
    public static final DeferredBlock<HbmBreedingReactorBlock> PORT_MACHINE_REACTOR = BLOCKS.registerBlock("machine_reactor",
            HbmBreedingReactorBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_REACTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_reactor", PORT_MACHINE_REACTOR);

    // HbmLegacyBrickFurnaceBlock under "machine_furnace_brick_off" is separate from BRICK_FURNACE
    // ("machine_furnace_brick"). The two use different classes and different strength and sound
    // settings.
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

    // The hadron coil blocks are plain simpleMachine blocks, one per material, differing only in
    // their id.
    public static final DeferredBlock<Block> PORT_HADRON_COIL_ALLOY = simpleMachine("hadron_coil_alloy");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_ALLOY_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_alloy", PORT_HADRON_COIL_ALLOY);

    public static final DeferredBlock<Block> PORT_HADRON_COIL_GOLD = simpleMachine("hadron_coil_gold");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_GOLD_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_gold", PORT_HADRON_COIL_GOLD);

    public static final DeferredBlock<Block> PORT_HADRON_COIL_NEODYMIUM = simpleMachine("hadron_coil_neodymium");
    public static final DeferredItem<BlockItem> PORT_HADRON_COIL_NEODYMIUM_ITEM = ITEMS.registerSimpleBlockItem("hadron_coil_neodymium", PORT_HADRON_COIL_NEODYMIUM);
    public static final DeferredBlock<Block> PORT_HADRON_COIL_MAGTUNG = simpleMachine("hadron_coil_magtung");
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
    // Path "machine_electric_furnace_off" and class HbmLegacyElectricFurnaceBlock, separate from
    // ELECTRIC_FURNACE ("machine_electric_furnace").
    public static final DeferredBlock<HbmLegacyElectricFurnaceBlock> PORT_MACHINE_ELECTRIC_FURNACE_OFF = BLOCKS.registerBlock(
            "machine_electric_furnace_off", HbmLegacyElectricFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_ELECTRIC_FURNACE_OFF_ITEM = ITEMS.registerSimpleBlockItem("machine_electric_furnace_off", PORT_MACHINE_ELECTRIC_FURNACE_OFF);
    public static final DeferredBlock<HbmArcFurnaceBlock> PORT_MACHINE_ARC_FURNACE = BLOCKS.registerBlock(
            "machine_arc_furnace", HbmArcFurnaceBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_MACHINE_ARC_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_arc_furnace", PORT_MACHINE_ARC_FURNACE);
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
    // The substation and the cable, wire and pylon entries around it are all plain simpleMachine
    // blocks with plain block items.
    public static final DeferredBlock<Block> PORT_SUBSTATION = simpleMachine("substation");
    public static final DeferredItem<BlockItem> PORT_SUBSTATION_ITEM = ITEMS.registerSimpleBlockItem("substation", PORT_SUBSTATION);
    public static final DeferredBlock<Block> PORT_CABLE_SWITCH = simpleMachine("cable_switch");
    public static final DeferredItem<BlockItem> PORT_CABLE_SWITCH_ITEM = ITEMS.registerSimpleBlockItem("cable_switch", PORT_CABLE_SWITCH);
    public static final DeferredBlock<Block> PORT_CABLE_DETECTOR = simpleMachine("cable_detector");
    public static final DeferredItem<BlockItem> PORT_CABLE_DETECTOR_ITEM = ITEMS.registerSimpleBlockItem("cable_detector", PORT_CABLE_DETECTOR);
    public static final DeferredBlock<Block> PORT_CABLE_DIODE = simpleMachine("cable_diode");
    public static final DeferredItem<BlockItem> PORT_CABLE_DIODE_ITEM = ITEMS.registerSimpleBlockItem("cable_diode", PORT_CABLE_DIODE);
    // The fluid duct, valve and switch entries follow the same plain simpleMachine pattern as the
    // cables.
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
    // The radio torch entries are plain blocks as well, each given its own id and a plain block
    // item.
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
    // Crane entries, from extractor through partitioner, follow the same plain simpleMachine and
    // plain block item pairing.
    public static final DeferredBlock<Block> PORT_CRANE_EXTRACTOR = simpleMachine("crane_extractor");
    public static final DeferredItem<BlockItem> PORT_CRANE_EXTRACTOR_ITEM = ITEMS.registerSimpleBlockItem("crane_extractor", PORT_CRANE_EXTRACTOR);


    public static final DeferredBlock<Block> PORT_CRANE_INSERTER = simpleMachine("crane_inserter");
    public static final DeferredItem<BlockItem> PORT_CRANE_INSERTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_inserter", PORT_CRANE_INSERTER);
    public static final DeferredBlock<Block> PORT_CRANE_GRABBER = simpleMachine("crane_grabber");
    public static final DeferredItem<BlockItem> PORT_CRANE_GRABBER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_grabber", PORT_CRANE_GRABBER);
    public static final DeferredBlock<Block> PORT_CRANE_ROUTER = simpleMachine("crane_router");
    public static final DeferredItem<BlockItem> PORT_CRANE_ROUTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_router", PORT_CRANE_ROUTER);
    public static final DeferredBlock<Block> PORT_CRANE_BOXER = simpleMachine("crane_boxer");
    public static final DeferredItem<BlockItem> PORT_CRANE_BOXER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_boxer", PORT_CRANE_BOXER);
    public static final DeferredBlock<Block> PORT_CRANE_UNBOXER = simpleMachine("crane_unboxer");
    public static final DeferredItem<BlockItem> PORT_CRANE_UNBOXER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_unboxer", PORT_CRANE_UNBOXER);
    public static final DeferredBlock<Block> PORT_CRANE_SPLITTER = simpleMachine("crane_splitter");
    public static final DeferredItem<BlockItem> PORT_CRANE_SPLITTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_splitter", PORT_CRANE_SPLITTER);
    public static final DeferredBlock<Block> PORT_CRANE_PARTITIONER = simpleMachine("crane_partitioner");
    public static final DeferredItem<BlockItem> PORT_CRANE_PARTITIONER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_partitioner", PORT_CRANE_PARTITIONER);

    public static final DeferredBlock<Block> PORT_FAN = simpleMachine("fan");
    public static final DeferredItem<BlockItem> PORT_FAN_ITEM =
            ITEMS.registerSimpleBlockItem("fan", PORT_FAN);

    public static final DeferredBlock<Block> PORT_DRONE_WAYPOINT = simpleMachine("drone_waypoint");
    public static final DeferredItem<BlockItem> PORT_DRONE_WAYPOINT_ITEM =
            ITEMS.registerSimpleBlockItem("drone_waypoint", PORT_DRONE_WAYPOINT);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE = simpleMachine("drone_crate");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate", PORT_DRONE_CRATE);
    public static final DeferredBlock<Block> PORT_DRONE_WAYPOINT_REQUEST = simpleMachine("drone_waypoint_request");
    public static final DeferredItem<BlockItem> PORT_DRONE_WAYPOINT_REQUEST_ITEM =
            ITEMS.registerSimpleBlockItem("drone_waypoint_request", PORT_DRONE_WAYPOINT_REQUEST);
    public static final DeferredBlock<Block> PORT_DRONE_DOCK = simpleMachine("drone_dock");
    public static final DeferredItem<BlockItem> PORT_DRONE_DOCK_ITEM =
            ITEMS.registerSimpleBlockItem("drone_dock", PORT_DRONE_DOCK);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE_PROVIDER = simpleMachine("drone_crate_provider");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_PROVIDER_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate_provider", PORT_DRONE_CRATE_PROVIDER);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE_REQUESTER = simpleMachine("drone_crate_requester");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_REQUESTER_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate_requester", PORT_DRONE_CRATE_REQUESTER);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_TUBE = simpleMachine("pneumatic_tube");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_TUBE_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_tube", PORT_PNEUMATIC_TUBE);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_TUBE_PAINTABLE = simpleMachine("pneumatic_tube_paintable");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_TUBE_PAINTABLE_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_tube_paintable", PORT_PNEUMATIC_TUBE_PAINTABLE);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_ACCESS = simpleMachine("pneumatic_storage_access");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_ACCESS_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_access", PORT_PNEUMATIC_STORAGE_ACCESS);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_CLUTTER = simpleMachine("pneumatic_storage_clutter");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_CLUTTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_clutter", PORT_PNEUMATIC_STORAGE_CLUTTER);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_MONO = simpleMachine("pneumatic_storage_mono");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_MONO_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_mono", PORT_PNEUMATIC_STORAGE_MONO);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_IMPORTER = simpleMachine("pneumatic_storage_importer");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_IMPORTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_importer", PORT_PNEUMATIC_STORAGE_IMPORTER);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_EXPORTER = simpleMachine("pneumatic_storage_exporter");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_EXPORTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_exporter", PORT_PNEUMATIC_STORAGE_EXPORTER);
    // The barrel entries are plain simpleMachine blocks too, so here they differ from each other
    // only by id.
    public static final DeferredBlock<Block> PORT_BARREL_PLASTIC = simpleMachine("barrel_plastic");
    public static final DeferredItem<BlockItem> PORT_BARREL_PLASTIC_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_plastic", PORT_BARREL_PLASTIC);
    public static final DeferredBlock<Block> PORT_BARREL_STEEL = simpleMachine("barrel_steel");
    public static final DeferredItem<BlockItem> PORT_BARREL_STEEL_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_steel", PORT_BARREL_STEEL);
    public static final DeferredBlock<Block> PORT_BARREL_TCALLOY = simpleMachine("barrel_tcalloy");
    public static final DeferredItem<BlockItem> PORT_BARREL_TCALLOY_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_tcalloy", PORT_BARREL_TCALLOY);
    public static final DeferredBlock<Block> PORT_BARREL_ANTIMATTER = simpleMachine("barrel_antimatter");
    public static final DeferredItem<BlockItem> PORT_BARREL_ANTIMATTER_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_antimatter", PORT_BARREL_ANTIMATTER);
    public static final DeferredBlock<Block> PORT_MACHINE_TRANSFORMER = simpleMachine("machine_transformer");
    public static final DeferredItem<BlockItem> PORT_MACHINE_TRANSFORMER_ITEM =
            ITEMS.registerSimpleBlockItem("machine_transformer", PORT_MACHINE_TRANSFORMER);
    public static final DeferredBlock<Block> PORT_SOLAR_MIRROR = simpleMachine("solar_mirror");
    public static final DeferredItem<BlockItem> PORT_SOLAR_MIRROR_ITEM =
            ITEMS.registerSimpleBlockItem("solar_mirror", PORT_SOLAR_MIRROR);
    public static final DeferredBlock<Block> PORT_STRUCT_TORUS_CORE = simpleMachine("struct_torus_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_TORUS_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_torus_core", PORT_STRUCT_TORUS_CORE);
    public static final DeferredBlock<Block> PORT_STRUCT_WATZ_CORE = simpleMachine("struct_watz_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_WATZ_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_watz_core", PORT_STRUCT_WATZ_CORE);
    public static final DeferredBlock<Block> PORT_STRUCT_ICF_CORE = simpleMachine("struct_icf_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_ICF_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_icf_core", PORT_STRUCT_ICF_CORE);

    public static final DeferredBlock<Block> PORT_PILE_BRICK = simpleMachine("pile_brick");
    public static final DeferredItem<BlockItem> PORT_PILE_BRICK_ITEM =
            ITEMS.registerSimpleBlockItem("pile_brick", PORT_PILE_BRICK);
    public static final DeferredBlock<Block> PORT_PILE_DEVICE = simpleMachine("pile_device");
    public static final DeferredItem<BlockItem> PORT_PILE_DEVICE_ITEM =
            ITEMS.registerSimpleBlockItem("pile_device", PORT_PILE_DEVICE);
    public static final DeferredBlock<Block> PORT_PILE_BLOCK = simpleMachine("pile_block");
    public static final DeferredItem<BlockItem> PORT_PILE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("pile_block", PORT_PILE_BLOCK);
    // The PWR entries from fuel through controller are plain blocks, one id each.
    public static final DeferredBlock<Block> PORT_PWR_FUEL = simpleMachine("pwr_fuel");
    public static final DeferredItem<BlockItem> PORT_PWR_FUEL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_fuel", PORT_PWR_FUEL);
    public static final DeferredBlock<Block> PORT_PWR_CONTROL = simpleMachine("pwr_control");
    public static final DeferredItem<BlockItem> PORT_PWR_CONTROL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_control", PORT_PWR_CONTROL);
    public static final DeferredBlock<Block> PORT_PWR_CHANNEL = simpleMachine("pwr_channel");
    public static final DeferredItem<BlockItem> PORT_PWR_CHANNEL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_channel", PORT_PWR_CHANNEL);
    public static final DeferredBlock<Block> PORT_PWR_HEATEX = simpleMachine("pwr_heatex");
    public static final DeferredItem<BlockItem> PORT_PWR_HEATEX_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_heatex", PORT_PWR_HEATEX);
    public static final DeferredBlock<Block> PORT_PWR_HEATSINK = simpleMachine("pwr_heatsink");
    public static final DeferredItem<BlockItem> PORT_PWR_HEATSINK_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_heatsink", PORT_PWR_HEATSINK);
    public static final DeferredBlock<Block> PORT_PWR_NEUTRON_SOURCE = simpleMachine("pwr_neutron_source");
    public static final DeferredItem<BlockItem> PORT_PWR_NEUTRON_SOURCE_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_neutron_source", PORT_PWR_NEUTRON_SOURCE);
    public static final DeferredBlock<Block> PORT_PWR_REFLECTOR = simpleMachine("pwr_reflector");
    public static final DeferredItem<BlockItem> PORT_PWR_REFLECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_reflector", PORT_PWR_REFLECTOR);
    public static final DeferredBlock<Block> PORT_PWR_CASING = simpleMachine("pwr_casing");
    public static final DeferredItem<BlockItem> PORT_PWR_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_casing", PORT_PWR_CASING);
    public static final DeferredBlock<Block> PORT_PWR_PORT = simpleMachine("pwr_port");
    public static final DeferredItem<BlockItem> PORT_PWR_PORT_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_port", PORT_PWR_PORT);
    public static final DeferredBlock<Block> PORT_PWR_CONTROLLER = simpleMachine("pwr_controller");
    public static final DeferredItem<BlockItem> PORT_PWR_CONTROLLER_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_controller", PORT_PWR_CONTROLLER);
    public static final DeferredBlock<Block> PORT_FUSION_COMPONENT = simpleMachine("fusion_component");
    public static final DeferredItem<BlockItem> PORT_FUSION_COMPONENT_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_component", PORT_FUSION_COMPONENT);

    // The fusion entries from here through the coupler are plain blocks with plain block items.
    public static final DeferredBlock<Block> PORT_FUSION_TORUS = simpleMachine("fusion_torus");
    public static final DeferredItem<BlockItem> PORT_FUSION_TORUS_ITEM =
        ITEMS.registerSimpleBlockItem("fusion_torus", PORT_FUSION_TORUS);
    public static final DeferredBlock<Block> PORT_FUSION_KLYSTRON = simpleMachine("fusion_klystron");
    public static final DeferredItem<BlockItem> PORT_FUSION_KLYSTRON_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_klystron", PORT_FUSION_KLYSTRON);
    public static final DeferredBlock<Block> PORT_FUSION_KLYSTRON_CREATIVE = simpleMachine("fusion_klystron_creative");
    public static final DeferredItem<BlockItem> PORT_FUSION_KLYSTRON_CREATIVE_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_klystron_creative", PORT_FUSION_KLYSTRON_CREATIVE);
    public static final DeferredBlock<Block> PORT_FUSION_BREEDER = simpleMachine("fusion_breeder");
    public static final DeferredItem<BlockItem> PORT_FUSION_BREEDER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_breeder", PORT_FUSION_BREEDER);
    public static final DeferredBlock<Block> PORT_FUSION_COLLECTOR = simpleMachine("fusion_collector");
    public static final DeferredItem<BlockItem> PORT_FUSION_COLLECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_collector", PORT_FUSION_COLLECTOR);
    public static final DeferredBlock<Block> PORT_FUSION_BOILER = simpleMachine("fusion_boiler");
    public static final DeferredItem<BlockItem> PORT_FUSION_BOILER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_boiler", PORT_FUSION_BOILER);
    public static final DeferredBlock<Block> PORT_FUSION_MHDT = simpleMachine("fusion_mhdt");
    public static final DeferredItem<BlockItem> PORT_FUSION_MHDT_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_mhdt", PORT_FUSION_MHDT);
    public static final DeferredBlock<Block> PORT_FUSION_COUPLER = simpleMachine("fusion_coupler");
    public static final DeferredItem<BlockItem> PORT_FUSION_COUPLER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_coupler", PORT_FUSION_COUPLER);

    public static final DeferredBlock<Block> PORT_FUSION_PLASMA_FORGE = simpleMachine("fusion_plasma_forge");
    public static final DeferredItem<BlockItem> PORT_FUSION_PLASMA_FORGE_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_plasma_forge", PORT_FUSION_PLASMA_FORGE);
    public static final DeferredBlock<Block> PORT_MACHINE_ICF_PRESS = simpleMachine("machine_icf_press");
    public static final DeferredItem<BlockItem> PORT_MACHINE_ICF_PRESS_ITEM =
            ITEMS.registerSimpleBlockItem("machine_icf_press", PORT_MACHINE_ICF_PRESS);
    public static final DeferredBlock<Block> PORT_ICF = simpleMachine("icf");
    public static final DeferredItem<BlockItem> PORT_ICF_ITEM =
            ITEMS.registerSimpleBlockItem("icf", PORT_ICF);
    public static final DeferredBlock<Block> PORT_ICF_COMPONENT = simpleMachine("icf_component");
    public static final DeferredItem<BlockItem> PORT_ICF_COMPONENT_ITEM =
            ITEMS.registerSimpleBlockItem("icf_component", PORT_ICF_COMPONENT);
    public static final DeferredBlock<Block> PORT_ICF_CONTROLLER = simpleMachine("icf_controller");
    public static final DeferredItem<BlockItem> PORT_ICF_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem("icf_controller", PORT_ICF_CONTROLLER);
    public static final DeferredBlock<Block> PORT_ICF_LASER_COMPONENT = simpleMachine("icf_laser_component");
    public static final DeferredItem<BlockItem> PORT_ICF_LASER_COMPONENT_ITEM = ITEMS.registerSimpleBlockItem("icf_laser_component", PORT_ICF_LASER_COMPONENT);
    // The Watz entries are plain simpleMachine blocks as well.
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
    // The door and hatch entries from here through the cargo door are plain simpleMachine blocks.
    // Each therefore has no occlusion, the 5/10 strength and the metal sound.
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
    // The bare constructor reference calls HbmRadiationAbsorberBlock with the properties alone,
    // while the three coloured variants below also pass a Tier. Which tier the one-argument
    // constructor uses is set inside that class.
    public static final DeferredBlock<HbmRadiationAbsorberBlock> PORT_RAD_ABSORBER = BLOCKS.registerBlock("rad_absorber", HbmRadiationAbsorberBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_RAD_ABSORBER_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber", PORT_RAD_ABSORBER);
    // A lambda is needed because the factory receives only the Properties. It supplies the
    // constant Tier.RED as the second constructor argument, and the green and pink entries do the
    // same with their own tier.
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_RED = BLOCKS.registerBlock("rad_absorber_red", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.RED), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_RED_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_red", RAD_ABSORBER_RED);
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_GREEN = BLOCKS.registerBlock("rad_absorber_green", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.GREEN), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_GREEN_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_green", RAD_ABSORBER_GREEN);
    public static final DeferredBlock<HbmRadiationAbsorberBlock> RAD_ABSORBER_PINK = BLOCKS.registerBlock("rad_absorber_pink", p -> new HbmRadiationAbsorberBlock(p, HbmRadiationAbsorberBlock.Tier.PINK), machineProperties());
    public static final DeferredItem<BlockItem> RAD_ABSORBER_PINK_ITEM = ITEMS.registerSimpleBlockItem("rad_absorber_pink", RAD_ABSORBER_PINK);
    // HbmDecontaminatorBlock under the short id "decon", on the shared machine property set with a
    // plain block item.
    public static final DeferredBlock<HbmDecontaminatorBlock> PORT_DECON = BLOCKS.registerBlock("decon", HbmDecontaminatorBlock::new, machineProperties());
    public static final DeferredItem<BlockItem> PORT_DECON_ITEM = ITEMS.registerSimpleBlockItem("decon", PORT_DECON);
    public static final DeferredBlock<Block> PORT_OC_CABLE_PAINTABLE = simpleMachine("oc_cable_paintable");
    public static final DeferredItem<BlockItem> PORT_OC_CABLE_PAINTABLE_ITEM = ITEMS.registerSimpleBlockItem("oc_cable_paintable", PORT_OC_CABLE_PAINTABLE);
    // registerSimpleBlock with an inline chain that has no noOcclusion, unlike simpleMachine. This
    // and the turbine, condenser and deuterium extractor below therefore occlude neighbours like
    // full cubes.
    public static final DeferredBlock<Block> PRESS_PREHEATER = BLOCKS.registerSimpleBlock("press_preheater", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRESS_PREHEATER_ITEM = ITEMS.registerSimpleBlockItem("press_preheater", PRESS_PREHEATER);
    public static final DeferredBlock<Block> TURBINE = BLOCKS.registerSimpleBlock("machine_turbine", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> TURBINE_ITEM = ITEMS.registerSimpleBlockItem("machine_turbine", TURBINE);
    public static final DeferredBlock<Block> CONDENSER = BLOCKS.registerSimpleBlock("machine_condenser", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CONDENSER_ITEM = ITEMS.registerSimpleBlockItem("machine_condenser", CONDENSER);
    public static final DeferredBlock<Block> DEUTERIUM_EXTRACTOR = BLOCKS.registerSimpleBlock("machine_deuterium_extractor", BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> DEUTERIUM_EXTRACTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_deuterium_extractor", DEUTERIUM_EXTRACTOR);
    // Keeps the RBMK 3/30 set. The auto control's item is a custom class, unlike the plain items
    // of the simpleMachine blocks just above.
    public static final DeferredBlock<HbmRbmkAutoControlBlock> RBMK_AUTO_CONTROL = BLOCKS.registerBlock("rbmk_control_auto", HbmRbmkAutoControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkAutoControlItem> RBMK_AUTO_CONTROL_ITEM = ITEMS.register("rbmk_control_auto", () -> new HbmRbmkAutoControlItem(RBMK_AUTO_CONTROL.get(), new Item.Properties()));
    public static final DeferredBlock<HbmRbmkControlBlock> RBMK_CONTROL = BLOCKS.registerBlock("rbmk_control", HbmRbmkControlBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 30.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRbmkControlItem> RBMK_CONTROL_ITEM = ITEMS.register("rbmk_control", () -> new HbmRbmkControlItem(RBMK_CONTROL.get(), new Item.Properties()));
    // The DFC entries use 5/10 with no occlusion, the same values as machineProperties(), but each
    // writes the chain inline and has its own item class.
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

    // Shared property set for many machines: destroy time 5, resistance 10, metal sound, no
    // occlusion, and drops only with the correct tool. A new builder is returned on each call, so
    // editing these literals changes every block that calls this method and none that write their
    // chain inline.
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.of()
                .strength(5.0F, 10.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .requiresCorrectToolForDrops();
    }

    // Registers a plain Block under the given id with the same values as machineProperties(),
    // written out again, and returns the holder. It registers no item, so every caller pairs it
    // with a separate registerSimpleBlockItem. A repeated id is rejected when BLOCKS queues it.
    private static DeferredBlock<Block> simpleMachine(String id) {
        return BLOCKS.registerSimpleBlock(id, BlockBehaviour.Properties.of()
                .strength(5.0F, 10.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    // Builds an HbmAnvilBlock through a lambda that captures the tier, because the factory
    // receives only the Properties. Strength 5/100 and the anvil sound apply to every anvil. The
    // return type is widened to DeferredBlock<Block>.
    private static DeferredBlock<Block> anvil(String id, int tier) {
        return BLOCKS.registerBlock(id, properties -> new HbmAnvilBlock(properties, tier), BlockBehaviour.Properties.of()
                .strength(5.0F, 100.0F)
                .sound(SoundType.ANVIL)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    // Strength 100/800 makes this the hardest block to break in the class, twice the destroy time
    // of the 50.0 RBMK blocks. It uses the stone sound, unlike the intact ZIRNOX.
    public static final DeferredBlock<HbmDestroyedZirnoxBlock> DESTROYED_ZIRNOX = BLOCKS.registerBlock("zirnox_destroyed", HbmDestroyedZirnoxBlock::new, BlockBehaviour.Properties.of()
            .strength(100.0F, 800.0F)
            .sound(SoundType.STONE)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmDestroyedZirnoxItem> DESTROYED_ZIRNOX_ITEM = ITEMS.register("zirnox_destroyed", () -> new HbmDestroyedZirnoxItem(DESTROYED_ZIRNOX.get(), new Item.Properties()));

    // The intact reactor uses 5/100. Its destroyed form above is a separate block class and id.
    public static final DeferredBlock<HbmZirnoxBlock> ZIRNOX = BLOCKS.registerBlock("machine_zirnox", HbmZirnoxBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 100.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    public static final DeferredItem<HbmZirnoxItem> ZIRNOX_ITEM = ITEMS.register("machine_zirnox", () -> new HbmZirnoxItem(ZIRNOX.get(), new Item.Properties()));

    // "pile_device_control" is separate from the plain "pile_device" registered earlier with
    // simpleMachine. The control, vent and loader each have their own block and item classes.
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

    // The foundry mold and basin use the stone sound, unlike the metal foundry pieces registered
    // through simpleMachine.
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

    // Strength 4/8 puts this tank below the 5/10 machines on both destroy time and resistance.
    public static final DeferredBlock<HbmFluidTankBlock> FLUID_TANK = BLOCKS.registerBlock("fluid_tank", HbmFluidTankBlock::new, BlockBehaviour.Properties.of().strength(4.0F, 8.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmFluidTankItem> FLUID_TANK_ITEM = ITEMS.register("fluid_tank", () -> new HbmFluidTankItem(FLUID_TANK.get(), new Item.Properties()));

    // Block::new with a chain that omits noOcclusion, so this is a plain opaque block with a plain
    // block item.
    public static final DeferredBlock<Block> BATTERY_REDD = BLOCKS.registerBlock("machine_battery_redd", Block::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> BATTERY_REDD_ITEM = ITEMS.registerSimpleBlockItem("machine_battery_redd", BATTERY_REDD);

    // The socket's item is declared further down, after MODEL_PROXY and the part block. Because
    // its supplier resolves BATTERY_SOCKET only at item registration, that declaration order has
    // no effect.
    public static final DeferredBlock<HbmBatterySocketBlock> BATTERY_SOCKET = BLOCKS.registerBlock("machine_battery_socket", HbmBatterySocketBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    // noLootTable means breaking this block drops nothing. The chain sets no sound and no tool
    // requirement, and no item is registered for it in this class.
    public static final DeferredBlock<HbmMachineProxyBlock> MODEL_PROXY = BLOCKS.registerBlock("model_proxy", HbmMachineProxyBlock::new, BlockBehaviour.Properties.of()
        .strength(5.0F, 10.0F)
        .noLootTable()
        .noOcclusion()
    );
    // The part block has no item of its own, so it cannot be placed from an item registered here.
    public static final DeferredBlock<HbmBatterySocketPartBlock> BATTERY_SOCKET_PART = BLOCKS.registerBlock("machine_battery_socket_part", HbmBatterySocketPartBlock::new, BlockBehaviour.Properties.of()
            .strength(5.0F, 10.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    // Placed last of the socket group. It takes BATTERY_SOCKET and not the part block, so the item
    // places the main socket block.
    public static final DeferredItem<HbmBatterySocketItem> BATTERY_SOCKET_ITEM = ITEMS.register("machine_battery_socket", () -> new HbmBatterySocketItem(BATTERY_SOCKET.get(), new Item.Properties()));

    // No noOcclusion here, so this electric furnace is an opaque full cube for culling. MICROWAVE
    // below reuses the same block class with noOcclusion added.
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

    // The steel furnace part is declared before STEEL_FURNACE and has no item, so only the main
    // block below is available as an item.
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

    // A one-line chain without noOcclusion and with a plain block item. The shredder is otherwise
    // on the usual 5/10 metal set.
    public static final DeferredBlock<HbmShredderBlock> SHREDDER = BLOCKS.registerBlock("machine_shredder", HbmShredderBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SHREDDER_ITEM = ITEMS.registerSimpleBlockItem("machine_shredder", SHREDDER);

    public static final DeferredBlock<HbmPressBlock> PRESS = BLOCKS.registerBlock("machine_press", HbmPressBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<HbmPressItem> PRESS_ITEM = ITEMS.register("machine_press", () -> new HbmPressItem(PRESS.get(), new Item.Properties()));

    // HbmRtgBlock under "machine_rtg" is separate from PORT_MACHINE_RTG_GREY ("machine_rtg_grey"),
    // which is a plain simpleMachine block.
    public static final DeferredBlock<HbmRtgBlock> RTG = BLOCKS.registerBlock("machine_rtg", HbmRtgBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<HbmRtgItem> RTG_ITEM = ITEMS.register("machine_rtg", () -> new HbmRtgItem(RTG.get(), new Item.Properties()));

    public static final DeferredBlock<HbmRtgFurnaceBlock> RTG_FURNACE = BLOCKS.registerBlock("machine_rtg_furnace", HbmRtgFurnaceBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RTG_FURNACE_ITEM = ITEMS.registerSimpleBlockItem("machine_rtg_furnace", RTG_FURNACE);

    // The centrifuge column has no item. It is declared before CENTRIFUGE, whose item below is the
    // only one in this pair.
    public static final DeferredBlock<HbmCentrifugeColumnBlock> CENTRIFUGE_COLUMN = BLOCKS.registerBlock("machine_centrifuge_column", HbmCentrifugeColumnBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredBlock<HbmCentrifugeBlock> CENTRIFUGE = BLOCKS.registerBlock("machine_centrifuge", HbmCentrifugeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmCentrifugeItem> CENTRIFUGE_ITEM = ITEMS.register("machine_centrifuge", () -> new HbmCentrifugeItem(CENTRIFUGE.get(), new Item.Properties()));

    public static final DeferredBlock<HbmGasCentrifugeBlock> GAS_CENTRIFUGE = BLOCKS.registerBlock("machine_gascent", HbmGasCentrifugeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmGasCentrifugeItem> GAS_CENTRIFUGE_ITEM = ITEMS.register("machine_gascent", () -> new HbmGasCentrifugeItem(GAS_CENTRIFUGE.get(), new Item.Properties()));

    // Reuses the HbmElectricFurnaceBlock class under "machine_microwave" with noOcclusion added,
    // and gives it the separate HbmMicrowaveItem. Block behaviour is shared with ELECTRIC_FURNACE,
    // while the item class differs.
    public static final DeferredBlock<HbmElectricFurnaceBlock> MICROWAVE = BLOCKS.registerBlock("machine_microwave", HbmElectricFurnaceBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    public static final DeferredItem<HbmMicrowaveItem> MICROWAVE_ITEM = ITEMS.register("machine_microwave", () -> new HbmMicrowaveItem(MICROWAVE.get(), new Item.Properties()));

    // The vending part uses 3/5 and omits requiresCorrectToolForDrops, so its drops are not
    // limited to a tool. It has no item, and the vending machine below shares the same values.
    public static final DeferredBlock<HbmVendingPartBlock> VENDING_PART = BLOCKS.registerBlock("vending_machine_part", HbmVendingPartBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmVendingMachineBlock> VENDING = BLOCKS.registerBlock("vending_machine", HbmVendingMachineBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredItem<HbmVendingMachineItem> VENDING_ITEM = ITEMS.register("vending_machine", () -> new HbmVendingMachineItem(VENDING.get(), new Item.Properties()));

    // The chain omits both noOcclusion and requiresCorrectToolForDrops, so this block is an opaque
    // cube whose drops do not depend on the tool.
    public static final DeferredBlock<HbmPowerDetectorBlock> POWER_DETECTOR = BLOCKS.registerBlock("machine_detector", HbmPowerDetectorBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> POWER_DETECTOR_ITEM = ITEMS.registerSimpleBlockItem("machine_detector", POWER_DETECTOR);

    // Strength 3/5 with no tool requirement, the same low values as the vending blocks, with a
    // plain block item.
    public static final DeferredBlock<HbmSirenBlock> SIREN = BLOCKS.registerBlock("machine_siren", HbmSirenBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> SIREN_ITEM = ITEMS.registerSimpleBlockItem("machine_siren", SIREN);

    public static final DeferredBlock<HbmRadarBlock> RADAR = BLOCKS.registerBlock("machine_radar", HbmRadarBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> RADAR_ITEM = ITEMS.registerSimpleBlockItem("machine_radar", RADAR);

    public static final DeferredBlock<HbmSatelliteLinkerBlock> SATELLITE_LINKER = BLOCKS.registerBlock("machine_satlinker", HbmSatelliteLinkerBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SATELLITE_LINKER_ITEM = ITEMS.registerSimpleBlockItem("machine_satlinker", SATELLITE_LINKER);

    // Destroy time 10 like the compressors, but without requiresCorrectToolForDrops, so its drops
    // do not depend on the tool.
    public static final DeferredBlock<HbmAutocrafterBlock> AUTOCRAFTER = BLOCKS.registerBlock("machine_autocrafter", HbmAutocrafterBlock::new, BlockBehaviour.Properties.of().strength(10.0F, 20.0F).sound(SoundType.METAL));
    public static final DeferredItem<BlockItem> AUTOCRAFTER_ITEM = ITEMS.registerSimpleBlockItem("machine_autocrafter", AUTOCRAFTER);

    // 3/5 with no occlusion and no tool requirement. The funnel gets its own item class rather
    // than a plain block item.
    public static final DeferredBlock<HbmFunnelBlock> FUNNEL = BLOCKS.registerBlock("machine_funnel", HbmFunnelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 5.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredItem<HbmFunnelItem> FUNNEL_ITEM = ITEMS.register("machine_funnel", () -> new HbmFunnelItem(FUNNEL.get(), new Item.Properties()));

    // Private constructor so the class cannot be instantiated. All state is in the static
    // registers and holders.
    private HbmMachines() {
    }

    // Calling this static method first triggers class initialization, which runs every field
    // initializer above and queues all entries before the two lines below attach the registers. It
    // must run during mod construction, before the registry events fire, and only once, because a
    // DeferredRegister rejects being attached to a second bus.
    public static void register(IEventBus modEventBus) {
        // Attaching BLOCKS first has no effect on registry order. The game fills its registries in
        // its own fixed order, with blocks before items, so swapping these two lines would not
        // make items register first.
        BLOCKS.register(modEventBus);
        // Once attached, the item suppliers run during item registration, which is where each
        // custom item calls get() on its block holder.
        ITEMS.register(modEventBus);
    }
}
