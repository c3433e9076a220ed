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
 * Holds every machine and anvil block of the "hbm" namespace together with its item. Each block
 * and its item share one registry path, so the item's id is the same as the block's id.
 */
public final class HbmMachines {
    /**
     * BLOCKS and ITEMS must stay the first fields. Static initializers run top to bottom, and
     * every later field calls into one of them. If either were moved below a user, that user would
     * see null and class loading would fail with a NullPointerException.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /**
     * Item ids come from this register. A path used twice here, or twice in BLOCKS, clashes with
     * the entry already made under that id.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    // =========================Arc Welder=========================
    public static final DeferredBlock<HbmArcWelderBlock> ARC_WELDER = BLOCKS.registerBlock("machine_arc_welder",
        HbmArcWelderBlock::new,
        BlockBehaviour.Properties.of()
            .strength(5.0F, 30.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
            .requiresCorrectToolForDrops());

    /**
     * The supplier calls ARC_WELDER.get() only when the item registry builds its entries, not
     * during class loading. The block must already be registered by then. Calling get() outside
     * the supplier, directly in the field initializer, would look the block up before it exists.
     */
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

    /**
     * This follows the same pattern as the arc welder item. The lambda defers
     * SOLDERING_STATION.get() until item registration. The path string must match the block's path
     * exactly, or the item gets a different id from its block.
     */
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

    /**
     * The item wraps CHEMICAL_PLANT through a lazy get(). Every machine item here gets a fresh,
     * default Item.Properties, so none sets a stack size or other property of its own.
     */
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

    /**
     * The path "machine_chemical_factory" is repeated from the block above. Renaming one without
     * the other leaves the block and its item under different ids.
     */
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

    /**
     * This is the lazy block lookup for the PUREX item. The same rules apply as for the entries
     * above.
     */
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

    /**
     * This is the lazy block lookup for the mixer item.
     */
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

    /**
     * This is the lazy block lookup for the supercomputer item.
     */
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

    /**
     * The id here is "machine_fluidtank", with no underscore inside "fluidtank". It has to stay
     * identical to the block's path.
     */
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

    /**
     * This is the lazy block lookup for the BAT 9000 item.
     */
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

    /**
     * The id here is "machine_bigasstank", written as one word. It has to stay identical to the
     * block's path.
     */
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

    /**
     * This is the lazy block lookup for the Orbus item.
     */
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

    /**
     * This is the lazy block lookup for the LPW2 item.
     */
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

    /**
     * The id here is the short "machine_epress", not the field name ELECTRIC_PRESS. The item must
     * use the same short path as the block.
     */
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

    /**
     * This is the lazy block lookup for the conveyor press item.
     */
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

    /**
     * This is the lazy block lookup for the ammo press item.
     */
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

    /**
     * The id here is "machine_reactor_small", which differs from the field name RESEARCH_REACTOR.
     * The item reuses the block's path.
     */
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

    /**
     * This is the lazy block lookup for the large turbine item.
     */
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

    /**
     * This is the lazy block lookup for the Chungus item.
     */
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

    /**
     * The id here is "machine_tower_small", with its words in a different order than the field
     * name SMALL_TOWER.
     */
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

    /**
     * The id here is "machine_tower_large", with its words in a different order than the field
     * name LARGE_TOWER.
     */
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

    /**
     * This is the lazy block lookup for the deuterium tower item.
     */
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

    /**
     * This is the lazy block lookup for the liquefactor item.
     */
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

    /**
     * This is the lazy block lookup for the solidifier item.
     */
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

    /**
     * This is the lazy block lookup for the intake item.
     */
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

    /**
     * This is the lazy block lookup for the electrolyser item.
     */
    public static final DeferredItem<HbmElectrolyserItem> ELECTROLYSER_ITEM = ITEMS.register("machine_electrolyser",
        () -> new HbmElectrolyserItem(ELECTROLYSER.get(), new Item.Properties()));

    // =========================Anvils=========================
    public static final DeferredBlock<Block> ANVIL_IRON = anvil("anvil_iron", 1);
    /**
     * Each anvil item takes the DeferredBlock field itself, not a supplier of it. The block field
     * must therefore be declared on the line above. Placed earlier in the class, the reference
     * would still be null when this initializer runs.
     */
    public static final DeferredItem<BlockItem> ANVIL_IRON_ITEM = ITEMS.registerSimpleBlockItem("anvil_iron", ANVIL_IRON);
    /**
     * The lead anvil passes 1, the same second argument as the iron anvil. Two anvils sharing a
     * value is allowed here.
     */
    public static final DeferredBlock<Block> ANVIL_LEAD = anvil("anvil_lead", 1);
    public static final DeferredItem<BlockItem> ANVIL_LEAD_ITEM = ITEMS.registerSimpleBlockItem("anvil_lead", ANVIL_LEAD);
    /**
     * The second argument to anvil() rises through the list: 1, 2, 3, 4, 5, 6, 7, 8.
     */
    public static final DeferredBlock<Block> ANVIL_STEEL = anvil("anvil_steel", 2);
    public static final DeferredItem<BlockItem> ANVIL_STEEL_ITEM = ITEMS.registerSimpleBlockItem("anvil_steel", ANVIL_STEEL);
    /**
     * This anvil follows the same block-then-item order as the anvils above.
     */
    public static final DeferredBlock<Block> ANVIL_DESH = anvil("anvil_desh", 3);
    public static final DeferredItem<BlockItem> ANVIL_DESH_ITEM = ITEMS.registerSimpleBlockItem("anvil_desh", ANVIL_DESH);
    /**
     * This anvil follows the same block-then-item order as the anvils above.
     */
    public static final DeferredBlock<Block> ANVIL_FERROURANIUM = anvil("anvil_ferrouranium", 4);
    public static final DeferredItem<BlockItem> ANVIL_FERROURANIUM_ITEM = ITEMS.registerSimpleBlockItem("anvil_ferrouranium", ANVIL_FERROURANIUM);
    /**
     * Three anvils pass 5: this one, bismuth bronze and arsenic bronze.
     */
    public static final DeferredBlock<Block> ANVIL_SATURNITE = anvil("anvil_saturnite", 5);
    public static final DeferredItem<BlockItem> ANVIL_SATURNITE_ITEM = ITEMS.registerSimpleBlockItem("anvil_saturnite", ANVIL_SATURNITE);
    /**
     * This anvil shares the value 5 with the saturnite anvil.
     */
    public static final DeferredBlock<Block> ANVIL_BISMUTH_BRONZE = anvil("anvil_bismuth_bronze", 5);
    public static final DeferredItem<BlockItem> ANVIL_BISMUTH_BRONZE_ITEM = ITEMS.registerSimpleBlockItem("anvil_bismuth_bronze", ANVIL_BISMUTH_BRONZE);
    /**
     * This anvil shares the value 5 with the saturnite and bismuth bronze anvils.
     */
    public static final DeferredBlock<Block> ANVIL_ARSENIC_BRONZE = anvil("anvil_arsenic_bronze", 5);
    public static final DeferredItem<BlockItem> ANVIL_ARSENIC_BRONZE_ITEM = ITEMS.registerSimpleBlockItem("anvil_arsenic_bronze", ANVIL_ARSENIC_BRONZE);
    /**
     * This anvil follows the same block-then-item order as the anvils above.
     */
    public static final DeferredBlock<Block> ANVIL_SCHRABIDATE = anvil("anvil_schrabidate", 6);
    public static final DeferredItem<BlockItem> ANVIL_SCHRABIDATE_ITEM = ITEMS.registerSimpleBlockItem("anvil_schrabidate", ANVIL_SCHRABIDATE);
    /**
     * This anvil follows the same block-then-item order as the anvils above.
     */
    public static final DeferredBlock<Block> ANVIL_DNT = anvil("anvil_dnt", 7);
    public static final DeferredItem<BlockItem> ANVIL_DNT_ITEM = ITEMS.registerSimpleBlockItem("anvil_dnt", ANVIL_DNT);
    /**
     * This is the last anvil on the 1 to 8 scale.
     */
    public static final DeferredBlock<Block> ANVIL_OSMIRIDIUM = anvil("anvil_osmiridium", 8);
    public static final DeferredItem<BlockItem> ANVIL_OSMIRIDIUM_ITEM = ITEMS.registerSimpleBlockItem("anvil_osmiridium", ANVIL_OSMIRIDIUM);
    /**
     * This anvil passes 1916169, far outside the 1 to 8 range the other anvils use. That is a
     * deliberate difference, not a value on the same scale.
     */
    public static final DeferredBlock<Block> ANVIL_MURKY = anvil("anvil_murky", 1916169);
    /**
     * The item is registered after ANVIL_MURKY for the same initialization-order reason as the
     * other anvils.
     */
    public static final DeferredItem<BlockItem> ANVIL_MURKY_ITEM = ITEMS.registerSimpleBlockItem("anvil_murky", ANVIL_MURKY);
}
