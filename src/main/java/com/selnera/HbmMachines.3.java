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
 * Holds every registry entry as a static final holder. The two DeferredRegisters must be attached
 * to the mod event bus, or none of these names will appear in the game. Each block's item reuses
 * the block's exact registry name, so the two stay linked under the "hbm" namespace.
 */
public final class HbmMachines {
    /**
     * All blocks are created under the "hbm" namespace. Renaming a path changes the saved
     * identifier, so existing worlds lose those blocks.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * Items share the "hbm" namespace. Each item path below matches its block's path, so the block
     * and its item resolve to the same id.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hbm");

    // ---- RBMK debris ---------------------------------------------------------------------------------------------
    // One block per debris kind; the burning and digamma kinds emit light.
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS = BLOCKS.registerBlock(
            "pribris",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.NORMAL),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    /**
     * registerSimpleBlockItem creates a plain BlockItem with default properties. Its name must
     * equal the block's name, "pribris", or the block and item drift apart.
     */
    public static final DeferredItem<BlockItem> PRIBRIS_ITEM =
            ITEMS.registerSimpleBlockItem("pribris", PRIBRIS);

    /**
     * The light level is a constant 12 for every state. The function ignores its argument, so no
     * state change can dim or brighten it.
     */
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

    /**
     * The radiating kind sets no light level, so it gives no light. Only the burning and digamma
     * kinds glow.
     */
    public static final DeferredBlock<HbmRbmkDebrisBlock> PRIBRIS_RADIATING = BLOCKS.registerBlock(
            "pribris_radiating",
            p -> new HbmRbmkDebrisBlock(p, HbmRbmkDebrisBlock.Kind.RADIATING),
            BlockBehaviour.Properties.of()
                    .strength(50.0F, 600.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> PRIBRIS_RADIATING_ITEM =
            ITEMS.registerSimpleBlockItem("pribris_radiating", PRIBRIS_RADIATING);

    /**
     * Glows at a constant level 8, dimmer than the burning kind's 12. It shares the same 50
     * hardness and 600 blast resistance as the other debris kinds.
     */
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

    /**
     * Stands apart from the other crates: hardness 7.5 instead of 5 and blast resistance 300
     * instead of 10.
     */
    public static final DeferredBlock<Block> CRATE_TUNGSTEN = BLOCKS.registerSimpleBlock(
            "crate_tungsten",
            BlockBehaviour.Properties.of()
                    .strength(7.5F, 300.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> CRATE_TUNGSTEN_ITEM =
            ITEMS.registerSimpleBlockItem("crate_tungsten", CRATE_TUNGSTEN);

    /**
     * Blast resistance of 10000 is far above every other block here; the next highest is 600.
     * Hardness 7.5 still lets it be mined, but only with the correct tool.
     */
    public static final DeferredBlock<HbmElectricBoilerBlock> SAFE = BLOCKS.registerBlock(
            "safe",
            HbmElectricBoilerBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(7.5F, 10000.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> SAFE_ITEM =
            ITEMS.registerSimpleBlockItem("safe", SAFE);

    public static final DeferredBlock<Block> MASS_STORAGE = BLOCKS.registerSimpleBlock(
            "mass_storage",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops());
    public static final DeferredItem<BlockItem> MASS_STORAGE_ITEM =
            ITEMS.registerSimpleBlockItem("mass_storage", MASS_STORAGE);

    /**
     * noOcclusion stops neighbouring faces from being culled behind this block. It is needed
     * because its model does not fill the whole cube; without it, adjacent blocks would show
     * see-through gaps. The same holds for every machine that sets it below.
     */
    public static final DeferredBlock<HbmOilWellBlock> OIL_WELL = BLOCKS.registerBlock(
            "machine_well",
            HbmOilWellBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 20.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());
    /**
     * The item is built inside a supplier because OIL_WELL.get() only resolves once the block
     * registry has fired, and blocks register before items. Calling get() eagerly in a static
     * initializer would throw, since the block does not exist yet.
     */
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
    /**
     * Like the other custom items, it is given the block through a lazy get() inside the supplier.
     * Moving this into a field initializer would break registration order.
     */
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

    /**
     * The chimney paths put the material last ("chimney_brick", "chimney_industrial"), while the
     * field names put it first. Save data and assets follow the path string, not the field name.
     */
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

    /**
     * Registered under "fraction_spacer" with no "machine_" prefix, unlike the tower beside it.
     * The block and item paths must still match each other.
     */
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

    /**
     * This machine and the four that follow take blast resistance 100, five times that of the 20
     * used by the oil and refinery machines.
     */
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

    /**
     * The registry path is "machine_rockmill", with no underscore between the words, unlike the
     * field name.
     */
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

    /**
     * The assembly machines use blast resistance 30. Hardness stays 5 like most machines, so
     * mining time matches while explosion survival differs.
     */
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

    /**
     * The registry path "machine_precass" differs from the field name. Resources and recipes refer
     * to this path.
     */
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

}
