/*
 * Declares the blocks of the "hbm" namespace as static DeferredBlock handles held in one shared
 * DeferredRegister. Each field pairs a registry id with a factory that turns a
 * BlockBehaviour.Properties into a block, plus the properties to pass it. Small private helpers
 * build repeated property sets or whole registrations for families such as concrete, asbestos,
 * clusters and ores. No block is created while the class initializes: the factories run only after
 * register hands BLOCKS to the mod event bus and block registration fires, and only then do the
 * handles resolve.
 */
package com.selnera;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central registry for all HBM blocks. Blocks are registered on the mod event bus
 * via {@link HbmBlocks#register(IEventBus)}.
 */
public final class HbmBlocks {

    /**
     * Private and empty so no instance can be made outside the class; every member is static.
     */
    private HbmBlocks() { }

    /**
     * Single register shared by every field below; "hbm" becomes the namespace of each id, so
     * "dynamite" is registered as hbm:dynamite. Static initializers run in textual order, so if
     * this line sat below any registerBlock call, BLOCKS would still be null there and class
     * initialization would fail.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    // launch pads, explosives, nukes and mines
    public static final DeferredBlock<HbmV2LaunchPadBlock> V2_LAUNCH_PAD = BLOCKS.registerBlock(
            "v2_launch_pad",
            HbmV2LaunchPadBlock::new,
            BlockBehaviour.Properties.of().strength(5.0F, 12.0F).sound(SoundType.METAL).noOcclusion()
    );
    /**
     * The four stock explosives share one property set and differ only in the float passed as the
     * second HbmExplosiveBlock argument, rising 8, 10, 12, 15 from dynamite to C4. The
     * single-argument strength(1.0F) sets hardness and blast resistance to the same value, here
     * 1.0 each.
     */
    public static final DeferredBlock<HbmExplosiveBlock> DYNAMITE = BLOCKS.registerBlock("dynamite", p -> new HbmExplosiveBlock(p, 8.0F), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.GRASS));
    public static final DeferredBlock<HbmExplosiveBlock> TNT = BLOCKS.registerBlock("tnt", p -> new HbmExplosiveBlock(p, 10.0F), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.GRASS));
    public static final DeferredBlock<HbmExplosiveBlock> SEMTEX = BLOCKS.registerBlock("semtex", p -> new HbmExplosiveBlock(p, 12.0F), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.GRASS));
    public static final DeferredBlock<HbmExplosiveBlock> C4 = BLOCKS.registerBlock("c4", p -> new HbmExplosiveBlock(p, 15.0F), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.GRASS));
    /**
     * HbmDetCordBlock is built with zero to three extra arguments after the properties; det_cord
     * passes only the properties. noLootTable means breaking any of the det blocks yields no
     * loot-table drops, and det_cord also skips occlusion so faces of neighbouring blocks are not
     * culled against it.
     */
    public static final DeferredBlock<HbmDetCordBlock> DET_CORD = BLOCKS.registerBlock("det_cord", HbmDetCordBlock::new, BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRASS).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmDetCordBlock> DET_CHARGE = BLOCKS.registerBlock("det_charge", p -> new HbmDetCordBlock(p, 15.0F), BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.METAL).noLootTable());
    /**
     * The miner variant passes 4.0F with the flag true, and its strength of 0.1F for both hardness
     * and resistance is the lowest in the det family next to det_nuke.
     */
    public static final DeferredBlock<HbmDetCordBlock> DET_MINER = BLOCKS.registerBlock("det_miner", p -> new HbmDetCordBlock(p, 4.0F, true), BlockBehaviour.Properties.of().strength(0.1F).sound(SoundType.METAL).noLootTable());
    /**
     * det_nuke alone uses the four-argument constructor: 100.0F, then false, then true.
     */
    public static final DeferredBlock<HbmDetCordBlock> DET_NUKE = BLOCKS.registerBlock("det_nuke", p -> new HbmDetCordBlock(p, 100.0F, false, true), BlockBehaviour.Properties.of().strength(0.1F).sound(SoundType.METAL).noLootTable());
    /**
     * Every nuke block below uses hardness 5.0 with resistance 200.0, far above the 1.0 of the
     * stock explosives. Unlike the charges and mines, they keep their loot tables.
     */
    public static final DeferredBlock<HbmNukeGadgetBlock> NUKE_GADGET = BLOCKS.registerBlock("nuke_gadget", HbmNukeGadgetBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeBoyBlock> NUKE_BOY = BLOCKS.registerBlock("nuke_boy", HbmNukeBoyBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeManBlock> NUKE_MAN = BLOCKS.registerBlock("nuke_man", HbmNukeManBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeMikeBlock> NUKE_MIKE = BLOCKS.registerBlock("nuke_mike", HbmNukeMikeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeCustomBlock> NUKE_CUSTOM = BLOCKS.registerBlock("nuke_custom", HbmNukeCustomBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukePrototypeBlock> NUKE_PROTOTYPE = BLOCKS.registerBlock("nuke_prototype", HbmNukePrototypeBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeSoliniumBlock> NUKE_SOLINIUM = BLOCKS.registerBlock("nuke_solinium", HbmNukeSoliniumBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeFleijaBlock> NUKE_FLEIJA = BLOCKS.registerBlock("nuke_fleija", HbmNukeFleijaBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<HbmNukeTsarBlock> NUKE_TSAR = BLOCKS.registerBlock("nuke_tsar", HbmNukeTsarBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 200.0F).sound(SoundType.METAL).noOcclusion());
    /**
     * strength(2.0F, 2.0F) is equivalent to strength(2.0F). Unlike the HbmExplosiveBlock entries,
     * no per-block number is passed to the constructor, and this block keeps its loot table.
     */
    public static final DeferredBlock<HbmPlasticExplosiveBlock> BLOCK_C4 = BLOCKS.registerBlock("block_c4", HbmPlasticExplosiveBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 2.0F).sound(SoundType.METAL));
    /**
     * The timed charges take either one float, or a float plus a flag, after the properties.
     * charge_dynamite and charge_miner both pass 4.0F and differ only in that flag; charge_semtex
     * passes 10.0F with the flag set and charge_c4 passes 15.0F alone.
     */
    public static final DeferredBlock<HbmTimedChargeBlock> CHARGE_DYNAMITE = BLOCKS.registerBlock("charge_dynamite", p -> new HbmTimedChargeBlock(p, 4.0F), BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmTimedChargeBlock> CHARGE_C4 = BLOCKS.registerBlock("charge_c4", p -> new HbmTimedChargeBlock(p, 15.0F), BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmTimedChargeBlock> CHARGE_MINER = BLOCKS.registerBlock("charge_miner", p -> new HbmTimedChargeBlock(p, 4.0F, true), BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmTimedChargeBlock> CHARGE_SEMTEX = BLOCKS.registerBlock("charge_semtex", p -> new HbmTimedChargeBlock(p, 10.0F, true), BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.METAL).noOcclusion().noLootTable());
    /**
     * The five landmines share one class and one property set. The HbmLandmineBlock.Type constant
     * passed in is the only thing that tells them apart, so a new mine variant needs its own Type
     * constant as well as a line here.
     */
    public static final DeferredBlock<HbmLandmineBlock> MINE_AP = BLOCKS.registerBlock("mine_ap", p -> new HbmLandmineBlock(p, HbmLandmineBlock.Type.AP), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmLandmineBlock> MINE_HE = BLOCKS.registerBlock("mine_he", p -> new HbmLandmineBlock(p, HbmLandmineBlock.Type.HE), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmLandmineBlock> MINE_SHRAP = BLOCKS.registerBlock("mine_shrap", p -> new HbmLandmineBlock(p, HbmLandmineBlock.Type.SHRAP), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmLandmineBlock> MINE_FAT = BLOCKS.registerBlock("mine_fat", p -> new HbmLandmineBlock(p, HbmLandmineBlock.Type.FAT), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.METAL).noOcclusion().noLootTable());
    public static final DeferredBlock<HbmLandmineBlock> MINE_NAVAL = BLOCKS.registerBlock("mine_naval", p -> new HbmLandmineBlock(p, HbmLandmineBlock.Type.NAVAL), BlockBehaviour.Properties.of().strength(1.0F).sound(SoundType.METAL).noOcclusion().noLootTable());

    /**
     * registerSimpleBlock builds a plain Block from the properties, so this entry adds no
     * behaviour of its own and its handle is typed as the vanilla Block.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> WASTE_EARTH = BLOCKS.registerSimpleBlock(
            "waste_earth",
            BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRASS)
    );

    /**
     * Corium uses hardness 100 and resistance 6000 and drops nothing unless mined with the correct
     * tool. Both corium entries pass 15f; the cobble variant adds a third constructor argument,
     * true.
     */
    public static final DeferredBlock<HbmRadioactiveBlock> BLOCK_CORIUM = BLOCKS.registerBlock(
            "block_corium",
            p -> new HbmRadioactiveBlock(p, 15f),
            BlockBehaviour.Properties.of().strength(100f, 6000f).sound(SoundType.METAL).requiresCorrectToolForDrops()
    );

    public static final DeferredBlock<HbmRadioactiveBlock> BLOCK_CORIUM_COBBLE = BLOCKS.registerBlock(
            "block_corium_cobble",
            p -> new HbmRadioactiveBlock(p, 15f, true),
            BlockBehaviour.Properties.of().strength(100f, 6000f).sound(SoundType.METAL).requiresCorrectToolForDrops()
    );

    /**
     * Gas blocks: no collision, replaceable, no loot table, strength 0.
     */
    private static BlockBehaviour.Properties gasProperties() {
        // Each call starts from a new Properties.of() builder, so the nine gas entries never share
        // one mutable Properties object. strength(0f) gives zero hardness and resistance,
        // replaceable lets other blocks be placed into the gas's space, and noCollission, the
        // vanilla method name, lets entities pass through.
        return BlockBehaviour.Properties.of().noCollission().replaceable().noLootTable().strength(0f).noOcclusion();
    }
    /**
     * All gases use one class; the HbmRadioactiveGasBlock.Type constant passed in is the only
     * difference between these nine entries.
     */
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_RADON = BLOCKS.registerBlock("gas_radon", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.RADON), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_RADON_DENSE = BLOCKS.registerBlock("gas_radon_dense", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.DENSE), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_RADON_TOMB = BLOCKS.registerBlock("gas_radon_tomb", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.TOMB), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_MELTDOWN = BLOCKS.registerBlock("gas_meltdown", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.MELTDOWN), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_ASBESTOS = BLOCKS.registerBlock("gas_asbestos", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.ASBESTOS), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_COAL = BLOCKS.registerBlock("gas_coal", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.COAL), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_FLAMMABLE = BLOCKS.registerBlock("gas_flammable", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.FLAMMABLE), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_EXPLOSIVE = BLOCKS.registerBlock("gas_explosive", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.EXPLOSIVE), gasProperties());
    public static final DeferredBlock<HbmRadioactiveGasBlock> GAS_MONOXIDE = BLOCKS.registerBlock("gas_monoxide", p -> new HbmRadioactiveGasBlock(p, HbmRadioactiveGasBlock.Type.MONOXIDE), gasProperties());

    /**
     * Fallout uses strength 0.2 for both hardness and resistance, with the sand sound, and keeps
     * its loot table.
     */
    public static final DeferredBlock<HbmFalloutBlock> BLOCK_FALLOUT = BLOCKS.registerBlock(
            "block_fallout",
            HbmFalloutBlock::new,
            BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.SAND)
    );

    // ==== decorative / structural blocks ====

    private static BlockBehaviour.Properties concreteProperties() {
        // Shared by the concrete bricks, their slabs and their stairs: hardness 5, resistance 30,
        // correct tool required for drops. No sound is set, so the Properties default applies.
        return BlockBehaviour.Properties.of().strength(5.0F, 30.0F).requiresCorrectToolForDrops();
    }

    private static DeferredBlock<net.minecraft.world.level.block.Block> concrete(final String id) {
        // Registers a plain Block with a fresh concrete property set on each call; the caller gets
        // the typed handle back to keep in a field.
        return BLOCKS.registerSimpleBlock(id, concreteProperties());
    }

    private static DeferredBlock<HbmAsbestosOutgassingBlock> asbestos(final String id, final boolean gas,
                                                                      final float hardness, final float res) {
        // The gas flag is passed straight to HbmAsbestosOutgassingBlock, while hardness and res
        // feed strength(hardness, res), so each caller can vary both values without repeating the
        // builder chain.
        return BLOCKS.registerBlock(id, p -> new HbmAsbestosOutgassingBlock(p, gas),
                BlockBehaviour.Properties.of().strength(hardness, res).requiresCorrectToolForDrops());
    }

    /**
     * Of the six asbestos-class entries, tile_lab and tile_lab_cracked pass gas=false and the
     * other four pass true. brick_asbestos has resistance 1000, against 10 to 20 for the rest.
     */
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> BLOCK_ASBESTOS = asbestos("block_asbestos", true, 5.0f, 15.0f);
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> DECO_ASBESTOS = asbestos("deco_asbestos", true, 5.0F, 10.0F);
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> BRICK_ASBESTOS = asbestos("brick_asbestos", true, 5.0f, 1000.0f);
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> TILE_LAB = asbestos("tile_lab", false, 1.0f, 20.0f);
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> TILE_LAB_CRACKED = asbestos("tile_lab_cracked", false, 1.0f, 20.0f);
    public static final DeferredBlock<HbmAsbestosOutgassingBlock> TILE_LAB_BROKEN = asbestos("tile_lab_broken", true, 1.0f, 20.0f);

    /**
     * The four base bricks are registered before their slabs and stairs; the stair factories below
     * read these handles.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE = concrete("brick_concrete");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_BROKEN = concrete("brick_concrete_broken");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_CRACKED = concrete("brick_concrete_cracked");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_MOSSY = concrete("brick_concrete_mossy");

    /**
     * SlabBlock's constructor takes only Properties, so SlabBlock::new fits the factory shape
     * directly. The handle is declared as DeferredBlock of Block, so get() must be cast to
     * SlabBlock to reach slab-specific methods.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_SLAB = BLOCKS.registerBlock("brick_concrete_slab", net.minecraft.world.level.block.SlabBlock::new, concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_BROKEN_SLAB = BLOCKS.registerBlock("brick_concrete_broken_slab", net.minecraft.world.level.block.SlabBlock::new, concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_CRACKED_SLAB = BLOCKS.registerBlock("brick_concrete_cracked_slab", net.minecraft.world.level.block.SlabBlock::new, concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_MOSSY_SLAB = BLOCKS.registerBlock("brick_concrete_mossy_slab", net.minecraft.world.level.block.SlabBlock::new, concreteProperties());

    /**
     * StairBlock needs the base block's default state. Calling BRICK_CONCRETE.get() inside the
     * lambda postpones that lookup until the factory runs during registration; calling it while
     * this field initializes would hit a holder with no value yet. Each base entry is added to
     * BLOCKS on an earlier line than its stairs.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_STAIRS = BLOCKS.registerBlock("brick_concrete_stairs", p -> new net.minecraft.world.level.block.StairBlock(BRICK_CONCRETE.get().defaultBlockState(), p), concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_BROKEN_STAIRS = BLOCKS.registerBlock("brick_concrete_broken_stairs", p -> new net.minecraft.world.level.block.StairBlock(BRICK_CONCRETE_BROKEN.get().defaultBlockState(), p), concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_CRACKED_STAIRS = BLOCKS.registerBlock("brick_concrete_cracked_stairs", p -> new net.minecraft.world.level.block.StairBlock(BRICK_CONCRETE_CRACKED.get().defaultBlockState(), p), concreteProperties());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> BRICK_CONCRETE_MOSSY_STAIRS = BLOCKS.registerBlock("brick_concrete_mossy_stairs", p -> new net.minecraft.world.level.block.StairBlock(BRICK_CONCRETE_MOSSY.get().defaultBlockState(), p), concreteProperties());

    /**
     * Ancient scrap shares corium's 100 hardness, 6000 resistance and tool requirement, but is its
     * own HbmAncientScrapBlock rather than a radioactive block.
     */
    public static final DeferredBlock<HbmAncientScrapBlock> ANCIENT_SCRAP = BLOCKS.registerBlock(
            "ancient_scrap",
            HbmAncientScrapBlock::new,
            BlockBehaviour.Properties.of().strength(100.0f, 6000.0f).sound(SoundType.METAL).requiresCorrectToolForDrops()
    );
    /**
     * Leaves skip occlusion so neighbouring faces still render through them; strength 0.2 sets
     * both hardness and resistance, and no tool is required for drops.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> WASTE_LEAVES = BLOCKS.registerSimpleBlock(
            "waste_leaves", BlockBehaviour.Properties.of().strength(0.2f).sound(SoundType.GRASS).noOcclusion()
    );

    // raw ore clusters
    private static DeferredBlock<net.minecraft.world.level.block.Block> cluster(final String id) {
        // Each cluster is a plain Block with hardness 5, resistance 15, and drops only with the
        // correct tool.
        return BLOCKS.registerSimpleBlock(id, BlockBehaviour.Properties.of().strength(5.0F, 15.0F).requiresCorrectToolForDrops());
    }
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_IRON = cluster("cluster_iron");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_TITANIUM = cluster("cluster_titanium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_ALUMINIUM = cluster("cluster_aluminium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_COPPER = cluster("cluster_copper");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_DEPTH_IRON = cluster("cluster_depth_iron");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_DEPTH_TITANIUM = cluster("cluster_depth_titanium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> CLUSTER_DEPTH_TUNGSTEN = cluster("cluster_depth_tungsten");

    // ore blocks
    private static DeferredBlock<net.minecraft.world.level.block.Block> ore(final String id) {
        // A plain ore has hardness 5 and resistance 10. The helper can only build plain Blocks, so
        // the uranium ores, which need HbmOutgassingOreBlock, repeat the same property chain
        // inline.
        return BLOCKS.registerSimpleBlock(id, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).requiresCorrectToolForDrops());
    }
    /**
     * Same strength and tool rule as ore() but built as HbmOutgassingOreBlock; if the ore() values
     * change, this line and the deepslate uranium line must change too to stay in step.
     */
    public static final DeferredBlock<HbmOutgassingOreBlock> ORE_URANIUM = BLOCKS.registerBlock("ore_uranium", HbmOutgassingOreBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).requiresCorrectToolForDrops());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_TITANIUM = ore("ore_titanium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_COPPER = ore("ore_copper");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_TUNGSTEN = ore("ore_tungsten");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_ALUMINIUM = ore("ore_aluminium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_LEAD = ore("ore_lead");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_SULFUR = ore("ore_sulfur");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_THORIUM = ore("ore_thorium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_FLUORITE = ore("ore_fluorite");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_BERYLLIUM = ore("ore_beryllium");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_ASBESTOS = ore("ore_asbestos");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_COLTAN = ore("ore_coltan");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_LIGNITE = ore("ore_lignite");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NITER = ore("ore_niter");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_ALUMINIUM_DEEPSLATE = ore("ore_aluminium_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_ASBESTOS_DEEPSLATE = ore("ore_asbestos_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_BERYLLIUM_DEEPSLATE = ore("ore_beryllium_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_CINNABAR = ore("ore_cinnabar");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_CINNABAR_DEEPSLATE = ore("ore_cinnabar_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_COBALT = ore("ore_cobalt");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_COBALT_DEEPSLATE = ore("ore_cobalt_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_FLUORITE_DEEPSLATE = ore("ore_fluorite_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_LEAD_DEEPSLATE = ore("ore_lead_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NITER_DEEPSLATE = ore("ore_niter_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_RARE = ore("ore_rare");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_RARE_DEEPSLATE = ore("ore_rare_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_SULFUR_DEEPSLATE = ore("ore_sulfur_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_THORIUM_DEEPSLATE = ore("ore_thorium_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_TITANIUM_DEEPSLATE = ore("ore_titanium_deepslate");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_TUNGSTEN_DEEPSLATE = ore("ore_tungsten_deepslate");
    public static final DeferredBlock<HbmOutgassingOreBlock> ORE_URANIUM_DEEPSLATE = BLOCKS.registerBlock("ore_uranium_deepslate", HbmOutgassingOreBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 10.0F).requiresCorrectToolForDrops());
    /**
     * Schrabidium ore skips the ore helper because it needs stronger values: hardness 15 and
     * resistance 600.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_SCHRABIDIUM = BLOCKS.registerSimpleBlock("ore_schrabidium", BlockBehaviour.Properties.of().strength(15.0F, 600.0F).requiresCorrectToolForDrops());

    // nether ores
    private static DeferredBlock<net.minecraft.world.level.block.Block> netherOre(final String id) {
        // Nether ores break much faster than overworld ores, with hardness 0.4, but keep
        // resistance 10 and the tool requirement.
        return BLOCKS.registerSimpleBlock(id, BlockBehaviour.Properties.of().strength(0.4F, 10.0F).requiresCorrectToolForDrops());
    }
    /**
     * Repeats the netherOre values inline so it can be built as HbmOutgassingOreBlock.
     */
    public static final DeferredBlock<HbmOutgassingOreBlock> ORE_NETHER_URANIUM = BLOCKS.registerBlock("ore_nether_uranium", HbmOutgassingOreBlock::new, BlockBehaviour.Properties.of().strength(0.4F, 10.0F).requiresCorrectToolForDrops());
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_TUNGSTEN = netherOre("ore_nether_tungsten");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_SULFUR = netherOre("ore_nether_sulfur");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_FIRE = netherOre("ore_nether_fire");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_COAL = netherOre("ore_nether_coal");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_COBALT = netherOre("ore_nether_cobalt");
    public static final DeferredBlock<net.minecraft.world.level.block.Block> ORE_NETHER_PLUTONIUM = netherOre("ore_nether_plutonium");

    /**
     * Call this with the mod event bus during mod construction; it is the only link between the
     * fields above and the game's block registry.
     */
    public static void register(IEventBus modEventBus) {
        // Until the bus fires block registration, each DeferredBlock above has no value bound, and
        // none of the factories, including the stair lambdas, has run.
        BLOCKS.register(modEventBus);
    }
}
