/*
 * Registers the plain base blocks under the hbm namespace through one block register and records
 * each one with its creative tab in ALL, from which the item side builds block items. Most blocks
 * go through the cube, ore and metal helpers, which set strength, sound, model, loot and pickaxe
 * tag, then append the block to ALL through entry, so ALL follows field order. The Ref constants
 * give other code one place to reach blocks held by other register classes, as blocks or as items.
 * Static fields initialize from top to bottom, so BLOCKS, REG and ALL must stay above every block
 * field.
 */
package com.selnera.blocks;

import com.selnera.blocks.bomb.BlockVolcano;
import com.selnera.blocks.generic.BlockBalefire;
import com.selnera.blocks.generic.BlockBedrockOre;
import com.selnera.blocks.generic.BlockDynamicSlag;
import com.selnera.blocks.generic.BlockNetherFireOre;
import com.selnera.blocks.generic.DecoBlockAlt;
import com.selnera.blocks.generic.SlagBlock;
import com.selnera.blocks.machine.ICFMachineBlock;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.Watz;
import com.selnera.blocks.machine.fusion.MachineFusionTorus;
import com.selnera.blocks.machine.pile.ModPileBlocks;
import com.selnera.blocks.multiblock.BlockMultiblockCell;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityCyberCrab;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.registry.TabTarget;
import dev.golem.core.registry.TickingBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The base blocks: the plain terrain, structure and decoration blocks registered here, with
 * {@link #ALL} listing them for their block items, and the names under which other code reaches
 * blocks that the content registers hold.
 */
public final class ModBlocks {

    /**
     * Declared above REG because Reg.of reads it during static initialization; below REG it would
     * still be null when REG is built.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /** REG must come before every block field, which registers through it. */
    private static final Reg REG = Reg.of(BLOCKS);

    /** A registered base block and the creative tab of its item; a null tab lists it nowhere. */
    public record BlockEntry(RegistryObject<? extends Block> block, @Nullable TabTarget tab) {
    }

    /** Every base block, in registration order; {@code ModItems} gives each one a block item. */
    public static final List<BlockEntry> ALL = new ArrayList<>();

    /** A block held by another register, reachable as a block and as the item it places. */
    @FunctionalInterface
    public interface Ref<B extends Block> extends Supplier<B>, ItemLike {
        /**
         * Ref is a functional interface, so a lambda or method reference that supplies the block
         * is enough, and this default gives the item for free.
         */
        @Override
        default Item asItem() {
            // Resolves the block again through get() on every call, so a Ref stores no block or
            // item of its own and always reflects what its supplier returns at that moment.
            return get().asItem();
        }
    }

    /**
     * Never instantiated; all content lives in static fields.
     */
    private ModBlocks() {
    }

    // ---------------------------------------------------------------------------
    // Base blocks
    // ---------------------------------------------------------------------------

    public static final RegistryObject<Block> stone_gneiss = cube("stone_gneiss", HbmTab.BLOCKS, p -> rock(p, 1.5F, 10.0F));
    /**
     * Gneiss blocks share hardness 1.5 and resistance 10. Through cube they get a cube-all model,
     * drop themselves, carry the pickaxe tag and land in ALL under the BLOCKS tab.
     */
    public static final RegistryObject<Block> gneiss_tile = cube("gneiss_tile", HbmTab.BLOCKS, p -> rock(p, 1.5F, 10.0F));
    public static final RegistryObject<Block> gneiss_chiseled = cube("gneiss_chiseled", HbmTab.BLOCKS, p -> rock(p, 1.5F, 10.0F));
    /**
     * Cracked stone is harder than the gneiss blocks: hardness 5, resistance 15.
     */
    public static final RegistryObject<Block> stone_cracked = cube("stone_cracked", HbmTab.BLOCKS, p -> rock(p, 5.0F, 15.0F));
    /**
     * Concrete takes hardness 15 and resistance 160, far above plain stone values, so explosions
     * hardly dent it.
     */
    public static final RegistryObject<Block> concrete = cube("concrete", HbmTab.BLOCKS, p -> rock(p, 15.0F, 160.0F));
    public static final RegistryObject<Block> concrete_smooth = cube("concrete_smooth", HbmTab.BLOCKS, p -> rock(p, 15.0F, 160.0F));
    /**
     * Builds its properties directly instead of through rock, which gives it a metal sound and
     * noOcclusion. It still goes through cube, so it drops itself, is pickaxe-tagged and is listed
     * in ALL.
     */
    public static final RegistryObject<Block> concrete_asbestos = cube("concrete_asbestos", HbmTab.BLOCKS,
            p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops());
    /**
     * Registered straight through REG rather than cube. It carries the axe tag instead of the
     * pickaxe tag, does not require a tool for drops, can be set alight by lava and is never
     * passed to entry, so it does not appear in ALL.
     */
    public static final RegistryObject<Block> waste_planks = REG.simpleBlock("waste_planks",
                    p -> p.strength(0.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava())
            .transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.AXE);

    /**
     * ore applies rock properties with the given hardness and resistance, a cube-all model, the
     * given loot and the pickaxe tag, and lists the block under the BLOCKS tab. Only the loot
     * differs between ores.
     */
    public static final RegistryObject<Block> ore_australium = ore("ore_australium", 6.0F, 10.0F, Loot.self());
    /**
     * Drops the named lignite item through Loot.oreMultiplied rather than the block itself.
     */
    public static final RegistryObject<Block> ore_lignite = ore("ore_lignite", 3.0F, 5.0F, Loot.oreMultiplied("hbm:lignite", 1, 1));
    /** The schrabidium ores that fallout may turn uranium ores into; smelted into schrabidium ingots. */
    public static final RegistryObject<Block> ore_schrabidium = ore("ore_schrabidium", 15.0F, 600.0F, Loot.self());
    /**
     * Shares the 15 hardness and 600 resistance of the stone schrabidium ore.
     */
    public static final RegistryObject<Block> ore_nether_schrabidium = ore("ore_nether_schrabidium", 15.0F, 600.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_schrabidium = ore("ore_gneiss_schrabidium", 15.0F, 600.0F, Loot.self());
    /** The gneiss ores the gneiss veins of the biome modifiers place. */
    public static final RegistryObject<Block> ore_gneiss_iron = ore("ore_gneiss_iron", 1.5F, 10.0F, Loot.self());
    /**
     * The gneiss ores use the same 1.5 and 10 as stone_gneiss, so they break like the rock they
     * sit in.
     */
    public static final RegistryObject<Block> ore_gneiss_gold = ore("ore_gneiss_gold", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_copper = ore("ore_gneiss_copper", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_asbestos = ore("ore_gneiss_asbestos", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_lithium = ore("ore_gneiss_lithium", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_rare = ore("ore_gneiss_rare", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_gneiss_gas = ore("ore_gneiss_gas", 1.5F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_tikite = ore("ore_tikite", 5.0F, 10.0F, Loot.self());
    /** The stone ores beside their deepslate twins in ModOreBlocks, dropping what the twin drops. */
    public static final RegistryObject<Block> ore_titanium = ore("ore_titanium", 5.0F, 10.0F, RawOres.drop("hbm:raw_titanium", Loot.self()));
    /**
     * Each of these stone ores hands RawOres.drop a raw item id together with a second Loot, here
     * the block itself.
     */
    public static final RegistryObject<Block> ore_tungsten = ore("ore_tungsten", 5.0F, 10.0F, RawOres.drop("hbm:raw_tungsten", Loot.self()));
    public static final RegistryObject<Block> ore_aluminium = ore("ore_aluminium", 5.0F, 10.0F, RawOres.drop("hbm:raw_aluminium", Loot.self()));
    public static final RegistryObject<Block> ore_lead = ore("ore_lead", 5.0F, 10.0F, RawOres.drop("hbm:raw_lead", Loot.self()));
    public static final RegistryObject<Block> ore_thorium = ore("ore_thorium", 5.0F, 10.0F, RawOres.drop("hbm:raw_thorium", Loot.self()));
    public static final RegistryObject<Block> ore_beryllium = ore("ore_beryllium", 5.0F, 10.0F, RawOres.drop("hbm:raw_beryllium", Loot.self()));
    /**
     * Cobalt alone gives RawOres.drop an oreMultiplied cobalt fragment drop with the numbers 4 and
     * 9 as its second Loot, instead of the block itself.
     */
    public static final RegistryObject<Block> ore_cobalt = ore("ore_cobalt", 5.0F, 10.0F,
            RawOres.drop("hbm:raw_cobalt", Loot.oreMultiplied("hbm:fragment_cobalt", 4, 9)));
    /**
     * These ores drop items through oreMultiplied instead of their block; each call passes the
     * item id and two counts.
     */
    public static final RegistryObject<Block> ore_sulfur = ore("ore_sulfur", 5.0F, 10.0F, Loot.oreMultiplied("hbm:sulfur", 2, 4));
    public static final RegistryObject<Block> ore_fluorite = ore("ore_fluorite", 5.0F, 10.0F, Loot.oreMultiplied("hbm:fluorite", 2, 4));
    public static final RegistryObject<Block> ore_niter = ore("ore_niter", 5.0F, 10.0F, Loot.oreMultiplied("hbm:niter", 2, 4));
    public static final RegistryObject<Block> ore_rare = ore("ore_rare", 5.0F, 10.0F, Loot.oreMultiplied("hbm:chunk_ore_rare", 1, 1));
    public static final RegistryObject<Block> ore_cinnabar = ore("ore_cinnabar", 5.0F, 10.0F, Loot.oreMultiplied("hbm:cinnabar", 1, 1));
    public static final RegistryObject<Block> ore_asbestos = ore("ore_asbestos", 5.0F, 10.0F, Loot.oreMultiplied("hbm:ingot_asbestos", 1, 1));
    public static final RegistryObject<Block> ore_coltan = ore("ore_coltan", 5.0F, 10.0F, Loot.oreMultiplied("hbm:fragment_coltan", 1, 1));
    /**
     * Nether ores take hardness 0.4, far softer than their stone versions, but through rock they
     * still need the correct tool to drop anything.
     */
    public static final RegistryObject<Block> ore_nether_tungsten = ore("ore_nether_tungsten", 0.4F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_nether_cobalt = ore("ore_nether_cobalt", 0.4F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_nether_plutonium = ore("ore_nether_plutonium", 0.4F, 10.0F, Loot.self());
    public static final RegistryObject<Block> ore_nether_sulfur = ore("ore_nether_sulfur", 0.4F, 10.0F, Loot.self());
    /** Drops fire powder, now and then phosphorus, by fortune; silk touch keeps the ore. */
    public static final RegistryObject<BlockNetherFireOre> ore_nether_fire = REG.block("ore_nether_fire", BlockNetherFireOre::new,
                    p -> rock(p, 0.4F, 10.0F)).transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.PICKAXE)
            .andThen(h -> entry(h, HbmTab.BLOCKS));
    /** Oil-bearing bedrock: as unbreakable as the bedrock around it. */
    public static final RegistryObject<Block> ore_bedrock_oil = cube("ore_bedrock_oil", HbmTab.BLOCKS,
            p -> p.strength(-1.0F, 3600000.0F).sound(SoundType.STONE).noLootTable());
    /** What an oil deposit leaves behind once it is pumped dry. */
    public static final RegistryObject<Block> ore_oil_empty = cube("ore_oil_empty", HbmTab.BLOCKS, p -> rock(p, 5.0F, 10.0F));

    /**
     * metal gives hardness 5, resistance 10, a metal sound, a cube-all model, a self drop, the
     * pickaxe tag and the BLOCKS tab; the deco and storage blocks differ only in id.
     */
    public static final RegistryObject<Block> deco_steel = metal("deco_steel");
    public static final RegistryObject<Block> deco_rusty_steel = metal("deco_rusty_steel");
    public static final RegistryObject<Block> deco_red_copper = metal("deco_red_copper");
    public static final RegistryObject<Block> deco_tungsten = metal("deco_tungsten");
    public static final RegistryObject<Block> deco_aluminium = metal("deco_aluminium");
    public static final RegistryObject<Block> deco_lead = metal("deco_lead");
    public static final RegistryObject<Block> deco_beryllium = metal("deco_beryllium");

    /** The storage blocks the packing recipes and the storage block tags name. */
    public static final RegistryObject<Block> block_aluminium = metal("block_aluminium");
    /**
     * Storage blocks go through metal like the deco plates, so they share hardness 5 and
     * resistance 10.
     */
    public static final RegistryObject<Block> block_beryllium = metal("block_beryllium");
    public static final RegistryObject<Block> block_cobalt = metal("block_cobalt");
    public static final RegistryObject<Block> block_combine_steel = metal("block_combine_steel");
    public static final RegistryObject<Block> block_desh = metal("block_desh");
    public static final RegistryObject<Block> block_dineutronium = metal("block_dineutronium");
    public static final RegistryObject<Block> block_dura_steel = metal("block_dura_steel");
    public static final RegistryObject<Block> block_euphemium = metal("block_euphemium");
    public static final RegistryObject<Block> block_fluorite = metal("block_fluorite");
    public static final RegistryObject<Block> block_niter = metal("block_niter");
    public static final RegistryObject<Block> block_red_copper = metal("block_red_copper");
    public static final RegistryObject<Block> block_saturnite = metal("block_saturnite");
    public static final RegistryObject<Block> block_smore = metal("block_smore");
    public static final RegistryObject<Block> block_starmetal = metal("block_starmetal");
    public static final RegistryObject<Block> block_steel = metal("block_steel");
    public static final RegistryObject<Block> block_sulfur = metal("block_sulfur");
    public static final RegistryObject<Block> block_titanium = metal("block_titanium");
    public static final RegistryObject<Block> block_tungsten = metal("block_tungsten");

    /** The meteorite blocks that fallen meteorites and the meteor dungeons are built from. */
    public static final RegistryObject<Block> block_meteor = cube("block_meteor", HbmTab.BLOCKS, p -> rock(p, 15.0F, 216.0F));
    /**
     * Meteorite blocks share hardness 15 and resistance 216 through rock.
     */
    public static final RegistryObject<Block> block_meteor_cobble = cube("block_meteor_cobble", HbmTab.BLOCKS, p -> rock(p, 15.0F, 216.0F));
    public static final RegistryObject<Block> block_meteor_broken = cube("block_meteor_broken", HbmTab.BLOCKS, p -> rock(p, 15.0F, 216.0F));
    public static final RegistryObject<Block> block_meteor_treasure = cube("block_meteor_treasure", HbmTab.BLOCKS, p -> rock(p, 15.0F, 216.0F));

    /** The plates and scaffolds the Soyuz launcher is assembled from. */
    public static final RegistryObject<Block> struct_launcher = metal("struct_launcher");
    /**
     * noOcclusion lets neighbouring faces render through it, and the cutout cube model draws its
     * see-through texture. It is listed under the MACHINES tab, not BLOCKS.
     */
    public static final RegistryObject<Block> struct_scaffold = REG.simpleBlock("struct_scaffold",
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(Presets.cubeAllCutout()).loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.MACHINES));
    /** The pillars the Watz is assembled from. */
    public static final RegistryObject<Block> watz_element = REG.simpleBlock("watz_element",
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.column("hbm:blocks/watz_element_top", "hbm:blocks/watz_element_side"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.MACHINES));
    /**
     * The column preset takes the top texture first and the side texture second, in the same order
     * as for watz_element.
     */
    public static final RegistryObject<Block> watz_cooler = REG.simpleBlock("watz_cooler",
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.column("hbm:blocks/watz_cooler_top", "hbm:blocks/watz_cooler_side"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.MACHINES));
    /**
     * Registered like a metal block but listed under the MACHINES tab.
     */
    public static final RegistryObject<Block> machine_transformer = REG.simpleBlock("machine_transformer",
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.MACHINES));

    /** Spawns cyber crabs through its block entity; placed by structures only, so it has no item. */
    public static final RegistryObject<MeteorSpawner> meteor_spawner = REG.block("meteor_spawner", MeteorSpawner::new,
                    p -> p.strength(-1.0F, 6000000.0F).noLootTable())
            .transform(Presets.cubeAll("hbm:blocks/meteor_spawner_side"));

    /** Slag in block form; a blast may leave it cracked. */
    public static final RegistryObject<SlagBlock> block_slag = REG.block("block_slag", SlagBlock::new, p -> rock(p, 2.0F, 10.0F))
            .transform(Presets.shape(Models.group().and("", Models.cubeAll("hbm:blocks/block_slag"))
                    .and("_cracked", Models.cubeAll("hbm:blocks/block_slag_cracked"))).states(Variants.flag("cracked", "_cracked")))
            .loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.BLOCKS));
    /** The green fire that balefire matches light and balefire craters leave; it has no item. */
    public static final RegistryObject<BlockBalefire> balefire = REG.block("balefire", BlockBalefire::new,
                    p -> p.noCollision().instabreak().replaceable().noLootTable().lightLevel(s -> 15).randomTicks())
            .transform(Presets.cross("hbm:blocks/balefire").noItem());

    // ---------------------------------------------------------------------------
    // Blocks of the content registers, under the names their users know them by
    // ---------------------------------------------------------------------------

    public static final Ref<Block> WASTE_EARTH = () -> ModFalloutBlocks.waste_earth.get();
    /**
     * A lambda body runs only when get() is called, so building these Refs does not initialize the
     * other register classes; the field is read at the time of the call.
     */
    public static final Ref<Block> WASTE_MYCELIUM = () -> ModFalloutBlocks.waste_mycelium.get();
    public static final Ref<Block> WASTE_TRINITITE = () -> ModFalloutBlocks.waste_trinitite.get();
    public static final Ref<Block> WASTE_TRINITITE_RED = () -> ModFalloutBlocks.waste_trinitite_red.get();
    public static final Ref<Block> WASTE_LOG = () -> ModFalloutBlocks.waste_log.get();
    public static final Ref<Block> WASTE_LEAVES = () -> ModFalloutBlocks.waste_leaves.get();
    /**
     * A bound method reference evaluates waste_planks when the Ref is created, so it works only
     * because waste_planks is declared higher up; moved below this line, it would be null and
     * creating the Ref would throw.
     */
    public static final Ref<Block> WASTE_PLANKS = waste_planks::get;
    public static final Ref<Block> FALLOUT = () -> ModFalloutBlocks.fallout.get();
    public static final Ref<Block> SELLAFIELD_SLAKED = () -> ModFalloutBlocks.sellafield_slaked.get();
    public static final Ref<Block> DIRT_DEAD = () -> ModFallingBlocks.dirt_dead.get();
    public static final Ref<Block> DIRT_OILY = () -> ModFallingBlocks.dirt_oily.get();
    public static final Ref<Block> SAND_DIRTY = () -> ModFallingBlocks.sand_dirty.get();
    public static final Ref<Block> SAND_DIRTY_RED = () -> ModFallingBlocks.sand_dirty_red.get();
    public static final Ref<Block> BLOCK_ELECTRICAL_SCRAP = () -> ModFallingBlocks.block_electrical_scrap.get();
    /**
     * Same rule as WASTE_PLANKS: stone_cracked, ore_oil_empty and ore_bedrock_oil are all declared
     * above.
     */
    public static final Ref<Block> STONE_CRACKED = stone_cracked::get;
    public static final Ref<Block> ORE_OIL_EMPTY = ore_oil_empty::get;
    public static final Ref<Block> ORE_BEDROCK_OIL = ore_bedrock_oil::get;
    public static final Ref<Block> CRYSTAL_VIRUS = () -> ModTerrainBlocks.crystal_virus.get();
    public static final Ref<Block> LEAVES_LAYER = () -> ModTerrainBlocks.leaves_layer.get();
    public static final Ref<Block> ORE_VOLCANO = () -> ModTerrainBlocks.ore_volcano.get();
    public static final Ref<Block> PLANT_REEDS = () -> ModTerrainBlocks.plant_reeds.get();
    /** The volcano core that a volcano missile leaves: the first mode, not radioactive. */
    public static final Ref<Block> VOLCANO_CORE = () -> ModTerrainBlocks.volcanoCore(BlockVolcano.Mode.values()[0].id(false));
    /**
     * Crates and decoration blocks come from ModDecoContent, while the broadcaster, safe and
     * glyphid blocks below come from ModDecoCrateBlocks.
     */
    public static final Ref<Block> CRATE_WEAPON = () -> ModDecoContent.crate_weapon.get();
    public static final Ref<Block> CRATE_LEAD = () -> ModDecoContent.crate_lead.get();
    public static final Ref<Block> CRATE_METAL = () -> ModDecoContent.crate_metal.get();
    public static final Ref<Block> CRATE_RED = () -> ModDecoContent.crate_red.get();
    public static final Ref<Block> NTM_DIRT = () -> ModDecoContent.ntm_dirt.get();
    public static final Ref<Block> CONCRETE_PILLAR = () -> ModDecoContent.concrete_pillar.get();
    public static final Ref<Block> CONCRETE_SUPER_BROKEN = () -> ModDecoContent.concrete_super_broken.get();
    public static final Ref<Block> BLOCK_SCHRABIDIUM_CLUSTER = () -> ModDecoContent.block_schrabidium_cluster.get();
    public static final Ref<Block> BLOCK_EUPHEMIUM_CLUSTER = () -> ModDecoContent.block_euphemium_cluster.get();
    public static final Ref<Block> BROADCASTER_PC = () -> ModDecoCrateBlocks.broadcaster_pc.get();
    public static final Ref<Block> SAFE = () -> ModDecoCrateBlocks.safe.get();
    /** The glyphid base; its infested and radioactive kinds are states of the same block. */
    public static final Ref<Block> GLYPHID_BASE = () -> ModDecoCrateBlocks.glyphid_base.get();
    public static final Ref<Block> GLYPHID_SPAWNER = () -> ModDecoCrateBlocks.glyphid_spawner.get();
    /**
     * Drone blocks are read from upper-case fields of ModDroneBlocks, unlike the lower-case fields
     * of most other registers.
     */
    public static final Ref<Block> DRONE_CRATE_PROVIDER = () -> ModDroneBlocks.DRONE_CRATE_PROVIDER.get();
    public static final Ref<Block> DRONE_CRATE_REQUESTER = () -> ModDroneBlocks.DRONE_CRATE_REQUESTER.get();
    public static final Ref<Block> DRONE_DOCK = () -> ModDroneBlocks.DRONE_DOCK.get();
    public static final Ref<Block> DRONE_WAYPOINT = () -> ModDroneBlocks.DRONE_WAYPOINT.get();
    public static final Ref<Block> DRONE_WAYPOINT_REQUEST = () -> ModDroneBlocks.DRONE_WAYPOINT_REQUEST.get();
    public static final Ref<Block> BLAST_DOOR = () -> ModDoorBlocks.BLAST_DOOR.get();
    public static final Ref<Block> BARREL_PLASTIC = () -> ModFluidNetBlocks.barrel_plastic.get();
    public static final Ref<Block> BARREL_ANTIMATTER = () -> ModFluidNetBlocks.barrel_antimatter.get();
    public static final Ref<Block> VOLCANIC_LAVA_BLOCK = () -> ModFluidNetBlocks.volcanic_lava_block.get();
    public static final Ref<Block> MINE_HE = () -> ModExplosivesBlocks.mine_he.get();
    public static final Ref<Block> OIL_SPILL = () -> ModOilBlocks.oil_spill.get();
    public static final Ref<Block> BOAT = () -> ModDecoBlocks.boat.get();
    /**
     * Stone and nether uranium ores and their scorched forms are held in ModNuclearBlocks.
     */
    public static final Ref<Block> ORE_URANIUM = () -> ModNuclearBlocks.ore_uranium.get();
    public static final Ref<Block> ORE_URANIUM_SCORCHED = () -> ModNuclearBlocks.ore_uranium_scorched.get();
    /**
     * The deepslate uranium ore is the only uranium entry read from ModOreBlocks.
     */
    public static final Ref<Block> ORE_URANIUM_DEEPSLATE = () -> ModOreBlocks.ore_uranium_deepslate.get();
    public static final Ref<Block> ORE_NETHER_URANIUM = () -> ModNuclearBlocks.ore_nether_uranium.get();
    public static final Ref<Block> ORE_NETHER_URANIUM_SCORCHED = () -> ModNuclearBlocks.ore_nether_uranium_scorched.get();
    public static final Ref<Block> ORE_GNEISS_URANIUM = () -> ModNuclearBlocks.ore_gneiss_uranium.get();
    public static final Ref<Block> ORE_GNEISS_URANIUM_SCORCHED = () -> ModNuclearBlocks.ore_gneiss_uranium_scorched.get();
    /**
     * Like WASTE_PLANKS, these bind directly to schrabidium ore fields of this class, which are
     * declared above.
     */
    public static final Ref<Block> ORE_SCHRABIDIUM = ore_schrabidium::get;
    public static final Ref<Block> ORE_NETHER_SCHRABIDIUM = ore_nether_schrabidium::get;
    public static final Ref<Block> ORE_GNEISS_SCHRABIDIUM = ore_gneiss_schrabidium::get;
    public static final Ref<Block> RED_PYLON = () -> ModEnergyNetBlocks.red_pylon.get();
    public static final Ref<Block> ICF_COMPONENT = () -> ModIcfBlocks.icf_component.get();
    public static final Ref<Block> ICF_COMPONENT_VESSEL_WELDED = () -> ModIcfBlocks.icf_component_vessel_welded.get();
    public static final Ref<Block> ICF_COMPONENT_STRUCTURE_BOLTED = () -> ModIcfBlocks.icf_component_structure_bolted.get();
    public static final Ref<Block> MACHINE_ASSEMBLY_MACHINE = () -> ModMachineBlocks.machine_assembly_machine.get();
    public static final Ref<Block> MACHINE_CENTRIFUGE = () -> ModMachineBlocks.machine_centrifuge.get();
    public static final Ref<Block> MACHINE_DIESEL = () -> ModMachineBlocks.machine_diesel.get();
    public static final Ref<Block> MACHINE_ELECTROLYSER = () -> ModMachineBlocks.machine_electrolyser.get();
    public static final Ref<Block> MACHINE_PRESS = () -> ModMachineBlocks.machine_press.get();
    public static final Ref<Block> MACHINE_WOOD_BURNER = () -> ModMachineBlocks.machine_wood_burner.get();
    public static final Ref<Block> MACHINE_FLUID_TANK = () -> ModMachineBlocks.machine_fluidtank.get();
    /**
     * Resolves to the off variant of the electric furnace, so callers of asItem get that block's
     * item.
     */
    public static final Ref<Block> MACHINE_ELECTRIC_FURNACE = () -> ModMachineBlocks.machine_electric_furnace_off.get();
    /**
     * Resolves to the grey RTG block.
     */
    public static final Ref<Block> MACHINE_RTG = () -> ModMachineBlocks.machine_rtg_grey.get();
    /**
     * The breeding reactor is read from ModNuclearMiscBlocks, not ModMachineBlocks.
     */
    public static final Ref<Block> MACHINE_REACTOR_BREEDING = () -> ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get();
    public static final Ref<Block> PUMP_ELECTRIC = () -> ModMachineBlocks.machine_pump_electric.get();
    public static final Ref<Block> FUSION_COMPONENT_MOTOR = () -> ModMachineBlocks.fusion_component_motor.get();
    public static final Ref<Block> FUSION_COMPONENT_BSCCO_WELDED = () -> ModMachineBlocks.fusion_component_bscco_welded.get();
    public static final Ref<Block> FUSION_COMPONENT_BLANKET = () -> ModMachineBlocks.fusion_component_blanket.get();
    /**
     * Machine users reach the Watz pillars through the same Ref style as blocks from other
     * registers.
     */
    public static final Ref<Block> WATZ_ELEMENT = watz_element::get;
    public static final Ref<Block> WATZ_COOLER = watz_cooler::get;
    public static final Ref<Block> PILE_BLOCK = () -> ModPileBlocks.pile_block.get();
    /**
     * Same volcano core lookup as VOLCANO_CORE, with the first mode's id taken for true instead of
     * false, which is the radioactive core.
     */
    public static final Ref<Block> VOLCANO_RAD_CORE = () -> ModTerrainBlocks.volcanoCore(BlockVolcano.Mode.values()[0].id(true));
    /**
     * The typed Refs from here on return the concrete block class, so callers can use its methods
     * without a cast.
     */
    public static final Ref<ICFMachineBlock> MACHINE_ICF = () -> ModIcfBlocks.icf.get();
    public static final Ref<Watz> WATZ = () -> ModMachineBlocks.watz.get();
    public static final Ref<MachineFusionTorus> FUSION_TORUS = () -> ModMachineBlocks.fusion_torus.get();
    public static final Ref<BlockDynamicSlag> SLAG = () -> ModMachineBlocks.slag.get();
    /**
     * Reads the statue from ModArmorSetBlocks, whose own register also holds its item.
     */
    public static final Ref<DecoBlockAlt> STATUE_ELB_F = () -> ModArmorSetBlocks.statue_elb_f.get();
    public static final Ref<BlockBedrockOre> ORE_BEDROCK = () -> ModOreBlocks.ore_bedrock_block.get();
    /**
     * Bound to fields of this class, which are declared above.
     */
    public static final Ref<SlagBlock> BLOCK_SLAG = block_slag::get;
    public static final Ref<BlockBalefire> BALEFIRE = balefire::get;

    // ---------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------

    private static BlockBehaviour.Properties rock(BlockBehaviour.Properties p, float hardness, float resistance) {
        // The shared stone setup: the given strength, a stone sound and the rule that drops need
        // the correct tool.
        return p.strength(hardness, resistance).sound(SoundType.STONE).requiresCorrectToolForDrops();
    }

    /**
     * The one path for simple cube blocks. Because the chain ends in andThen entry, every block
     * made here is appended to ALL in call order, that is, in field order.
     */
    private static RegistryObject<Block> cube(String id, TabTarget tab, UnaryOperator<BlockBehaviour.Properties> props) {
        return REG.simpleBlock(id, props).transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.PICKAXE)
                .andThen(h -> entry(h, tab));
    }

    /**
     * Unlike cube, the tab is fixed to BLOCKS and the loot is supplied by the caller.
     */
    private static RegistryObject<Block> ore(String id, float hardness, float resistance, Loot loot) {
        return REG.simpleBlock(id, p -> rock(p, hardness, resistance)).transform(Presets.cubeAll()).loot(loot)
                .tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.BLOCKS));
    }

    /**
     * Fixes strength at 5 and 10 with a metal sound, instead of taking values like rock.
     */
    private static RegistryObject<Block> metal(String id) {
        return REG.simpleBlock(id, p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                .transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.PICKAXE).andThen(h -> entry(h, HbmTab.BLOCKS));
    }

    private static void entry(Registrar.Handle<? extends Block> block, TabTarget tab) {
        // Runs during the static initialization of the block fields, so ALL has to be declared
        // above the first block field; below it, ALL would still be null here and this add would
        // throw.
        ALL.add(new BlockEntry(block, tab));
    }

    /**
     * The registered blocks whose positions hand capability queries on to the block entity that
     * owns them: the multiblock cores with their cells, and the separate cell blocks.
     */
    public static List<Supplier<Block>> cellHandles() {
        // Builds a fresh list on each call and scans the whole block registry, so it must run only
        // after block registration is complete. If no block matches, it returns an empty list.
        List<Supplier<Block>> handles = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            // Each supplier captures its own loop block, so calling get() on it returns that block
            // and no registry lookup is needed.
            if (block instanceof MultiblockCoreBlock || block instanceof BlockMultiblockCell) handles.add(() -> block);
        }
        // The list follows registry iteration order and holds both the core blocks and the cell
        // blocks.
        return handles;
    }

    /** Loads the class, which registers the base blocks. */
    public static void init() {
    }

    /** The crab spawner a meteor dungeon hides: its block entity releases cyber crabs. */
    public static final class MeteorSpawner extends Block implements TickingBlock {
        /**
         * It needs no properties of its own; meteor_spawner passes hardness -1, a large resistance
         * and no loot table.
         */
        public MeteorSpawner(BlockBehaviour.Properties properties) {
            super(properties);
        }

        /**
         * TickingBlock appears to need a block entity supplier; this one yields the crab spawner
         * block entity.
         */
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            // Each call creates a new block entity at the given position and state; nothing is
            // kept in the block.
            return new TileEntityCyberCrab(pos, state);
        }
    }
}
