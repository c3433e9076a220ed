/*
 * Registers the terrain, plant, ore, gas, hazard-material and vent blocks under the "hbm"
 * namespace, attaching model, blockstate, loot and tool-tag data to each registration as a builder
 * chain. Most blocks go through the private block helper, which pairs the block with a block item,
 * records that item in BLOCK_ITEMS and optionally places it in a creative tab; the volcano cores
 * and the two gas blocks call REG directly instead. Families driven by enum values or fixed string
 * lists are registered in static initializers, kept in maps or an array, and read back through
 * accessors that call get on the stored handle. Everything runs as Java static initialization in
 * textual order, so the registers, REG and BLOCK_ITEMS must stay declared above the first
 * initializer that uses them.
 */
package com.selnera.blocks;

import com.selnera.blocks.bomb.BlockVolcano;
import com.selnera.blocks.bomb.CrystalPulsar;
import com.selnera.blocks.bomb.CrystalVirus;
import com.selnera.blocks.gas.BlockGasCoal;
import com.selnera.blocks.generic.BlockBeaconable;
import com.selnera.blocks.generic.BlockBiomeStone;
import com.selnera.blocks.generic.BlockChlorineSeal;
import com.selnera.blocks.generic.DeadPlantBlock;
import com.selnera.blocks.generic.BlockFissure;
import com.selnera.blocks.generic.BlockGasChlorine;
import com.selnera.blocks.generic.BlockGeysir;
import com.selnera.blocks.generic.BlockHangingVine;
import com.selnera.blocks.generic.BlockHazardFalling;
import com.selnera.blocks.generic.BlockLayering;
import com.selnera.blocks.generic.BlockLithium;
import com.selnera.blocks.generic.BlockMeteorMolten;
import com.selnera.blocks.generic.BlockMush;
import com.selnera.blocks.generic.BlockMushHuge;
import com.selnera.blocks.generic.BlockNTMFlower;
import com.selnera.blocks.generic.BlockNuclearWaste;
import com.selnera.blocks.generic.BlockOreBasalt;
import com.selnera.blocks.generic.BlockPorous;
import com.selnera.blocks.generic.BlockRadResistant;
import com.selnera.blocks.generic.BlockReeds;
import com.selnera.blocks.generic.BlockSellafield;
import com.selnera.blocks.generic.BlockStalagmite;
import com.selnera.blocks.generic.BlockTallPlant;
import com.selnera.blocks.generic.BlockTerrainEarth;
import com.selnera.blocks.generic.BlockVent;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Tints;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Terrain, ore, gas and industry blocks. */
public final class ModTerrainBlocks {

    /**
     * Holder of static registrations only; nothing ever creates an instance.
     */
    private ModTerrainBlocks() {
    }

    /**
     * Block and item registers share the same namespace string, and every registration below
     * reaches them only through REG.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must be initialized before any field or static block below calls block or REG, which holds
     * only while it stays above them, because static initializers run in declaration order.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Vanilla cutout render-type id, wrapped around the plant, flower, tall-plant and leaf-layer
     * models.
     */
    private static final String CUTOUT = "minecraft:cutout";

    /**
     * Bundles a cube-all model with a self drop and the pickaxe tag, so blocks built with cube
     * need no separate loot or tag call.
     */
    private static Preset cube(String texture) {
        return Presets.cubeAll(texture).and(b -> b.loot(Loot.self()).tag(BlockTag.PICKAXE));
    }

    /** A cutout cross plant with a generated item model of the bare sprite. */
    private static Preset plant(String texture) {
        // The item model is a flat generated sprite of the same texture rather than the cross
        // model, and the blockstate gets a single entry from Variants.simple.
        return b -> b.model(m -> m.models(Models.renderType(CUTOUT, Models.cross(texture)))
                .states(Variants.simple())
                .item(Models.generated(texture)));
    }

    /** Grass-coloured sprite tint for the tintable plants. */
    private static Presets.ItemModel grassTinted(String texture) {
        // The tint is set on the item model only; the block side of a tinted plant goes through
        // cross(true, ...) instead.
        return Presets.sprite(texture).tints(Tints.constant(0xFF63A948));
    }

    /** A cross sprite, optionally through the vanilla grass-colour {@code tinted_cross} parent. */
    private static Shape cross(boolean tinted, String texture) {
        // The tinted branch binds the texture to the "cross" slot of the vanilla tinted_cross
        // parent; the untinted branch uses the plain cross shape.
        return tinted ? Models.parented("minecraft:block/tinted_cross", Slots.of("cross", texture))
                : Models.cross(texture);
    }

    /** Every item registered here, keyed by registry id. */
    public static final java.util.Map<String, RegistryObject<? extends net.minecraft.world.item.Item>> BLOCK_ITEMS =
            new java.util.LinkedHashMap<>();

    // -- Table-driven families ---------------------------------------------

    private static final Map<DeadPlantBlock.Type, RegistryObject<DeadPlantBlock>> DEAD_PLANTS =
            new EnumMap<>(DeadPlantBlock.Type.class);

    static {
        // One registration per enum constant, so EnumMap has an entry for every type and
        // plant_dead never finds a missing key for a non-null argument.
        for (DeadPlantBlock.Type t : DeadPlantBlock.Type.values()) {
            // The enhanced-for variable t is effectively final per iteration, so each factory
            // lambda builds the block for its own type; breaking a dead plant drops nothing.
            DEAD_PLANTS.put(t, block(t.id(), p -> new DeadPlantBlock(p, t),
                    ModTerrainBlocks::plantProps, HbmTab.BLOCKS)
                    .transform(plant(t.texture())).loot(Loot.nothing()));
        }
    }

    /**
     * EnumMap iterates in enum declaration order regardless of insertion order.
     */
    private static final Map<BlockNTMFlower.Type, RegistryObject<BlockNTMFlower>> FLOWERS =
            new EnumMap<>(BlockNTMFlower.Type.class);

    static {
        for (BlockNTMFlower.Type t : BlockNTMFlower.Type.values()) {
            // Flowers add random ticks on top of the shared plant properties; the handle is kept
            // in b so the model can be chosen per type below.
            var b = block(t.id(), p -> new BlockNTMFlower(p, t),
                    p -> plantProps(p).randomTicks(), HbmTab.BLOCKS);
            // Tinted flowers get a cutout tinted_cross block model plus the grass-tinted item
            // sprite; untinted ones take the plant preset with its untinted generated item.
            if (t.tinted()) {
                b.model(m -> m.models(Models.renderType(CUTOUT, cross(true, t.texture())))
                                .states(Variants.simple()))
                        .transform(grassTinted(t.texture()));
            } else {
                b.transform(plant(t.texture()));
            }
            // Flowers drop themselves, unlike dead and tall plants, which are set to drop nothing.
            FLOWERS.put(t, b.loot(Loot.self()));
        }
    }

    private static final Map<BlockTallPlant.Type, RegistryObject<BlockTallPlant>> TALL_PLANTS =
            new EnumMap<>(BlockTallPlant.Type.class);

    static {
        for (BlockTallPlant.Type t : BlockTallPlant.Type.values()) {
            // Tall plants tick randomly like flowers and use the same plant properties.
            var b = block(t.id(), p -> new BlockTallPlant(p, t),
                    p -> plantProps(p).randomTicks(), HbmTab.BLOCKS);
            // Two models per plant, suffixed _lower and _upper, each built from the matching half
            // texture and tinted or plain according to t.tinted().
            var group = Models.group()
                    .and("_lower", Models.renderType(CUTOUT, cross(t.tinted(), t.texture("lower"))))
                    .and("_upper", Models.renderType(CUTOUT, cross(t.tinted(), t.texture("upper"))));
            // Pairs of state value and model suffix for the "half" property: half=lower selects
            // the _lower model, half=upper the _upper one.
            var states = Variants.select("half",
                    "lower", "_lower", "upper", "_upper");
            if (t.tinted()) {
                // The item icon uses only the lower-half texture in both branches, grass-tinted
                // here and untinted in the else branch.
                b.model(m -> m.models(group).states(states))
                        .transform(grassTinted(t.texture("lower")));
            } else {
                b.model(m -> m.models(group).states(states)
                        .item(Models.generated(t.texture("lower"))));
            }
            // Tall plants drop nothing when broken.
            TALL_PLANTS.put(t, b.loot(Loot.nothing()));
        }
    }

    public static DeadPlantBlock plant_dead(DeadPlantBlock.Type type) {
        // A null type gives a null map entry and then a NullPointerException on get; any non-null
        // type has an entry from the loop above.
        return DEAD_PLANTS.get(type).get();
    }

    public static BlockNTMFlower plant_flower(BlockNTMFlower.Type type) {
        // Same lookup rule as plant_dead: every enum constant has an entry, a null type fails on
        // get.
        return FLOWERS.get(type).get();
    }

    public static BlockTallPlant plant_tall(BlockTallPlant.Type type) {
        // Same lookup rule as plant_dead, backed by TALL_PLANTS.
        return TALL_PLANTS.get(type).get();
    }

    // -- Singles -----------------------------------------------------------

    public static final RegistryObject<BlockReeds> plant_reeds = block("plant_reeds", BlockReeds::new,
            ModTerrainBlocks::plantProps, HbmTab.BLOCKS)
            .transform(Presets.statesOnly(Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/reeds_top"))
            .loot(Loot.only("minecraft:stick"));

    /**
     * No collision and no occlusion; the "part" property maps ground, middle and hang to the
     * models with matching suffixes, and the item icon is a separate sprite.
     */
    public static final RegistryObject<BlockHangingVine> vine_phosphor =
            block("vine_phosphor", BlockHangingVine::new,
                    p -> p.strength(0.5F).sound(SoundType.GRASS).noOcclusion().noCollision(), HbmTab.BLOCKS)
                    .transform(Presets.statesOnly(Variants.select("part",
                            "ground", "_ground", "middle", "_middle", "hang", "_hang")))
                    .transform(Presets.sprite("hbm:blocks/vine_phosphor_item"))
                    .loot(Loot.self());

    /**
     * Emits light level 7 in every state and ticks randomly.
     */
    public static final RegistryObject<BlockMush> mush = block("mush", BlockMush::new,
            p -> plantProps(p).lightLevel(s -> 7).randomTicks(), HbmTab.BLOCKS)
            .transform(plant("hbm:blocks/mush"))
            .loot(Loot.self());

    /**
     * A null tab means the item is registered but added to no creative tab; no loot call is made
     * here, only the axe tag.
     */
    public static final RegistryObject<BlockMushHuge> mush_block = block("mush_block", BlockMushHuge::new,
            p -> p.strength(0.2F).sound(SoundType.GRASS).lightLevel(s -> 15), null)
            .transform(Presets.cubeAll("hbm:blocks/mush_block_skin"))
            .tag(BlockTag.AXE);

    /**
     * Same properties as mush_block, with a column model from the inside and stem textures.
     */
    public static final RegistryObject<BlockMushHuge> mush_block_stem = block("mush_block_stem",
            BlockMushHuge::new,
            p -> p.strength(0.2F).sound(SoundType.GRASS).lightLevel(s -> 15), null)
            .transform(Presets.column("hbm:blocks/mush_block_inside", "hbm:blocks/mush_block_stem"))
            .tag(BlockTag.AXE);

    /**
     * Layer counts 1 to 7 map to model heights of twice the count, so layers=3 selects _height6,
     * while 8 selects the full cube; the suffixes must match the names built in leafLayers.
     */
    public static final RegistryObject<BlockLayering> leaves_layer =
            block("leaves_layer", BlockLayering::new,
                    p -> p.strength(0.1F).sound(SoundType.GRASS).noOcclusion().randomTicks(), HbmTab.BLOCKS)
                    .model(m -> m.models(leafLayers())
                            .states(Variants.select("layers",
                                    "1", "_height2", "2", "_height4", "3", "_height6", "4", "_height8",
                                    "5", "_height10", "6", "_height12", "7", "_height14", "8", "_full")))
                    .icon(ib -> ib.models(Models.blockItem("hbm:block/leaves_layer_height2")))
                    .loot(Loot.nothing());

    /**
     * Builds the _full cube plus one model per even height from 2 to 14, giving seven snow-height
     * variants and eight models in all, each under the cutout render type.
     */
    private static Models.Group leafLayers() {
        String leaves = "hbm:blocks/waste_leaves";
        var g = Models.group().and("_full", Models.renderType(CUTOUT, Models.cubeAll(leaves)));
        for (int h = 2; h <= 14; h += 2) {
            // Each height variant reuses the vanilla snow layer parent of that height, binding
            // both its particle and texture slots to the waste leaves texture.
            g = g.and("_height" + h, Models.renderType(CUTOUT,
                    Models.parented("minecraft:block/snow_height" + h,
                            Slots.of("particle", leaves, "texture", leaves))));
        }
        return g;
    }

    /**
     * Grass-sounding, ticks randomly, drops nothing and is tagged for shovels.
     */
    public static final RegistryObject<BlockTerrainEarth> burning_earth =
            block("burning_earth", BlockTerrainEarth::new,
                    p -> p.strength(0.6F).sound(SoundType.GRASS).randomTicks(), HbmTab.BLOCKS)
                    .transform(Presets.cubeBottomTop("hbm:blocks/waste_earth_bottom",
                            "hbm:blocks/burning_grass_side", "hbm:blocks/burning_grass_top"))
                    .loot(Loot.nothing()).tag(BlockTag.SHOVEL);

    // -- Biome stone -------------------------------------------------------

    private static final Map<BlockBiomeStone.Type, RegistryObject<BlockBiomeStone>> BIOME_STONE =
            new EnumMap<>(BlockBiomeStone.Type.class);

    static {
        // One block per biome stone type, each with a base model and a _covered model.
        for (BlockBiomeStone.Type t : BlockBiomeStone.Type.values()) {
            // The same top texture is passed as first and third argument of both models, so only
            // the middle argument differs between them.
            String top = "hbm:blocks/stone_biome_top" + t.suffix();
            // covered=false selects the model with the stone_biome_layer texture and covered=true
            // the one with the plain stone_biome texture, both suffixed per type.
            BIOME_STONE.put(t, block(t.id(), p -> new BlockBiomeStone(p, t),
                    ModTerrainBlocks::stoneOre, HbmTab.BLOCKS)
                    .model(m -> m.models(Models.group()
                                    .and("", Models.cubeBottomTop(top,
                                            "hbm:blocks/stone_biome_layer" + t.suffix(), top))
                                    .and("_covered", Models.cubeBottomTop(top,
                                            "hbm:blocks/stone_biome" + t.suffix(), top)))
                            .states(Variants.select("covered", "false", "", "true", "_covered"))
                            .blockItemDirect())
                    .loot(Loot.self()).tag(BlockTag.PICKAXE));
        }
    }

    public static BlockBiomeStone stone_biome(BlockBiomeStone.Type type) {
        // A null type fails on get; every constant has an entry from the loop above.
        return BIOME_STONE.get(type).get();
    }

    // -- Basalt ore --------------------------------------------------------

    private static final Map<BlockOreBasalt.Type, RegistryObject<BlockOreBasalt>> BASALT_ORES =
            new EnumMap<>(BlockOreBasalt.Type.class);

    static {
        for (BlockOreBasalt.Type t : BlockOreBasalt.Type.values()) {
            // The type's texture path gives the middle argument and the same path plus "_top"
            // gives the first and third; these ores drop nothing and are tagged for pickaxes.
            BASALT_ORES.put(t, block(t.id(), p -> new BlockOreBasalt(p, t),
                    ModTerrainBlocks::stoneOre, HbmTab.BLOCKS)
                    .transform(Presets.cubeBottomTop(t.texture() + "_top", t.texture(), t.texture() + "_top"))
                    .loot(Loot.nothing()).tag(BlockTag.PICKAXE));
        }
    }

    public static BlockOreBasalt ore_basalt(BlockOreBasalt.Type type) {
        // Same lookup rule as stone_biome, backed by BASALT_ORES.
        return BASALT_ORES.get(type).get();
    }

    // -- Meteor ores -------------------------------------------------------

    private static final Map<String, RegistryObject<Block>> METEOR_ORES = new LinkedHashMap<>();

    static {
        // Five plain blocks in this fixed order, kept in insertion order by the LinkedHashMap.
        for (String v : new String[]{"iron", "copper", "aluminium", "rareearth", "cobalt"}) {
            // The id joins with an underscore but the texture with a dot: "iron" gives id
            // ore_meteor_iron and texture hbm:blocks/ore_meteor.iron.
            METEOR_ORES.put(v, block("ore_meteor_" + v, Block::new, ModTerrainBlocks::stoneOre, HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/ore_meteor." + v)));
        }
    }

    public static Block ore_meteor(String variant) {
        // Keyed by the bare variant such as "iron", not the full id; an unknown variant returns
        // null from the map and fails with a NullPointerException on get.
        return METEOR_ORES.get(variant).get();
    }

    /**
     * Hardness 1.5 with explosion resistance 18; drops nothing and needs the right tool.
     */
    public static final RegistryObject<BlockPorous> stone_porous =
            block("stone_porous", BlockPorous::new,
                    p -> p.strength(1.5F, 18.0F).sound(SoundType.STONE).requiresCorrectToolForDrops(),
                    HbmTab.BLOCKS)
                    .transform(Presets.cubeAll("hbm:blocks/stone_porous"))
                    .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Hardness 15, resistance 216, light level 11 in every state and random ticks; drops nothing.
     */
    public static final RegistryObject<BlockMeteorMolten> block_meteor_molten =
            block("block_meteor_molten", BlockMeteorMolten::new,
                    p -> p.strength(15.0F, 216.0F).sound(SoundType.STONE).lightLevel(s -> 11)
                            .requiresCorrectToolForDrops().randomTicks(), HbmTab.BLOCKS)
                    .transform(Presets.cubeAll("hbm:blocks/meteor_cobble_molten"))
                    .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    // -- Volcano -----------------------------------------------------------

    public static final RegistryObject<BlockFissure> ore_volcano = block("ore_volcano", BlockFissure::new,
            p -> p.strength(-1.0F, 1_000_000.0F).sound(SoundType.STONE).lightLevel(s -> 15).randomTicks(),
            HbmTab.BLOCKS)
            .transform(Presets.statesOnly(Variants.uniform("crater", "false", "true")))
            .icon(ib -> ib.models(Models.blockItem("hbm:block/ore_volcano")))
            .loot(Loot.nothing());

    /**
     * Keyed by the full id returned by Mode.id, in registration order.
     */
    private static final Map<String, RegistryObject<BlockVolcano>> VOLCANO_CORES = new LinkedHashMap<>();

    static {
        // Outer loop over rad, inner over modes, so every non-rad core is registered before any
        // rad one, giving two entries per mode.
        for (boolean rad : new boolean[]{false, true}) {
            for (BlockVolcano.Mode mode : BlockVolcano.Mode.values()) {
                String id = mode.id(rad);
                // Registered through REG directly rather than block, so no BlockItem is made;
                // hardness -1 makes the block unbreakable, and rad chooses the texture.
                var reg = REG.block(id, p -> new BlockVolcano(p, mode, rad),
                        p -> p.strength(-1.0F, 6000.0F))
                        .transform(Presets.cubeAll(rad ? "hbm:blocks/volcano_rad_core" : "hbm:blocks/volcano_core"))
                        .loot(Loot.self());
                // reg.get() is inside the factory lambda, so it runs when the item factory is
                // invoked rather than during this initializer; these items go to the bombs tab.
                RegistryObject<BlockVolcano.VolcanoItem> item = REG.item(id,
                        p -> new BlockVolcano.VolcanoItem(reg.get(), p, mode),
                        ci -> Compat.blockDescription(ci)).tab(HbmTab.BOMBS);
                // Added by hand because block is bypassed, keeping BLOCK_ITEMS a record of the
                // items registered in this class.
                BLOCK_ITEMS.put(id, item);
                VOLCANO_CORES.put(id, reg);
            }
        }
    }

    /**
     * No creative tab; the blockstate covers the "active" values false and true, and the block
     * drops nothing.
     */
    public static final RegistryObject<BlockGeysir> geysir_chlorine = block("geysir_chlorine",
            p -> new BlockGeysir(p, BlockGeysir.Kind.CHLORINE),
            p -> p.strength(5.0F).sound(SoundType.STONE).requiresCorrectToolForDrops(), null)
            .transform(Presets.cubeBottomTop("minecraft:block/stone", "minecraft:block/stone",
                    "hbm:blocks/geysir_stone")
                    .states(Variants.uniform("active", "false", "true")))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Netherrack-based counterpart of geysir_chlorine with lower hardness and light level 15.
     */
    public static final RegistryObject<BlockGeysir> geysir_nether = block("geysir_nether",
            p -> new BlockGeysir(p, BlockGeysir.Kind.NETHER),
            p -> p.strength(2.0F).sound(SoundType.STONE).lightLevel(s -> 15).requiresCorrectToolForDrops(), null)
            .transform(Presets.cubeBottomTop("minecraft:block/netherrack", "minecraft:block/netherrack",
                    "hbm:blocks/geysir_nether")
                    .states(Variants.uniform("active", "false", "true")))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * No item is registered for this gas, and its blockstate points at the gas_radon model.
     */
    public static final RegistryObject<BlockGasCoal> gas_coal = REG.block("gas_coal", BlockGasCoal::new,
            ModTerrainBlocks::gasProps)
            .transform(Presets.statesOnly("hbm:block/gas_radon", Variants.simple()));

    /**
     * Translucent cube model with its item generation turned off, and no item registered through
     * REG either.
     */
    public static final RegistryObject<BlockGasChlorine> chlorine_gas = REG.block("chlorine_gas",
            BlockGasChlorine::new, ModTerrainBlocks::gasProps)
            .transform(Presets.shape(Models.renderType("minecraft:translucent",
                    Models.cubeAll("hbm:blocks/chlorine_gas"))).noItem());

    /**
     * A raw generic array, so the element type is unchecked; index i holds the block for level i.
     */
    private static final RegistryObject<BlockSellafield>[] SELLAFIELD = new RegistryObject[6];

    static {
        // Six levels, 0 to 5 inclusive.
        for (int i = 0; i < 6; i++) {
            // Copies i into an effectively final local so the factory lambda can capture the
            // current level.
            final int level = i;
            // The id and texture both end in the level number, from sellafield_0 to sellafield_5.
            SELLAFIELD[i] = block("sellafield_" + i, p -> new BlockSellafield(p, level),
                    p -> p.strength(5.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().randomTicks(),
                    HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/sellafield_" + i));
        }
    }

    /**
     * Keyed by full id such as stalagmite_ice, in registration order.
     */
    private static final Map<String, RegistryObject<BlockStalagmite>> SPIKES = new LinkedHashMap<>();

    static {
        // Each call registers a stalagmite and a stalactite, so these five calls add ten blocks;
        // the supplier delays the powder item lookup until a drop is built.
        spike("ice", () -> new net.minecraft.world.item.ItemStack(com.selnera.items.ModItems.powder_ice.get()));
        spike("snow", () -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SNOWBALL));
        // The three glyphid variants supply an empty stack as their drop.
        spike("glyphid1", () -> net.minecraft.world.item.ItemStack.EMPTY);
        spike("glyphid2", () -> net.minecraft.world.item.ItemStack.EMPTY);
        spike("glyphid3", () -> net.minecraft.world.item.ItemStack.EMPTY);
    }

    private static void spike(String variant, java.util.function.Supplier<net.minecraft.world.item.ItemStack> drop) {
        // Both spike forms are registered for every variant, stalagmite first.
        for (String base : new String[]{"stalagmite", "stalactite"}) {
            // Lower-casing with Locale.ROOT keeps the id independent of the default locale's case
            // rules.
            String id = base + "_" + variant.toLowerCase(java.util.Locale.ROOT);
            // Stalagmites are anchored downward and stalactites upward.
            Direction anchor = base.equals("stalagmite") ? Direction.DOWN : Direction.UP;
            // Loot tables are set to nothing while the drop supplier goes to the block; the
            // texture uses a dot separator, as in hbm:blocks/stalactite.snow.
            SPIKES.put(id, block(id, p -> new BlockStalagmite(p, anchor, drop),
                    p -> p.requiresCorrectToolForDrops().strength(0.5F, 2.0F).sound(SoundType.STONE)
                            .noOcclusion().noCollision(), HbmTab.BLOCKS)
                    .transform(plant("hbm:blocks/" + base + "." + variant.toLowerCase(java.util.Locale.ROOT)))
                    .loot(Loot.nothing()).tag(BlockTag.PICKAXE));
        }
    }

    /**
     * Infinite explosion resistance, random ticks and no creative tab; cube supplies the self drop
     * and pickaxe tag.
     */
    public static final RegistryObject<CrystalVirus> crystal_virus =
            block("crystal_virus", CrystalVirus::new,
                    p -> p.strength(15.0F, Float.POSITIVE_INFINITY).requiresCorrectToolForDrops()
                            .randomTicks(), null)
                    .transform(cube("hbm:blocks/crystal_virus"));

    /**
     * Same as crystal_virus but without random ticks.
     */
    public static final RegistryObject<CrystalPulsar> crystal_pulsar =
            block("crystal_pulsar", CrystalPulsar::new,
                    p -> p.strength(15.0F, Float.POSITIVE_INFINITY).requiresCorrectToolForDrops(), null)
                    .transform(cube("hbm:blocks/crystal_pulsar"));

    /**
     * Hardness 5, resistance 42, metal sound.
     */
    public static final RegistryObject<BlockBeaconable> block_tcalloy =
            block("block_tcalloy", BlockBeaconable::new,
                    p -> p.strength(5.0F, 42.0F).sound(SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/block_tcalloy"));

    /**
     * Same properties as block_tcalloy with its own texture.
     */
    public static final RegistryObject<BlockBeaconable> block_cdalloy =
            block("block_cdalloy", BlockBeaconable::new,
                    p -> p.strength(5.0F, 42.0F).sound(SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/block_cdalloy"));

    /**
     * No sound set, so the properties' default sound applies.
     */
    public static final RegistryObject<BlockRadResistant> block_australium =
            block("block_australium", BlockRadResistant::new,
                    p -> p.strength(5.0F, 6.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/block_australium"));

    private static final Map<String, RegistryObject<BlockBeaconable>> COKE_BLOCKS = new LinkedHashMap<>();

    static {
        // Three coke blocks with ids block_coke_coal, block_coke_lignite and block_coke_petroleum
        // and dot-separated textures.
        for (String v : new String[]{"coal", "lignite", "petroleum"}) {
            COKE_BLOCKS.put(v, block("block_coke_" + v, BlockBeaconable::new,
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/block_coke." + v)));
        }
    }

    public static BlockBeaconable block_coke(String variant) {
        // Keyed by the bare variant such as "coal"; an unknown one fails on get.
        return COKE_BLOCKS.get(variant).get();
    }

    /**
     * Hardness 5 and resistance 6 with metal sound.
     */
    public static final RegistryObject<BlockLithium> block_lithium =
            block("block_lithium", BlockLithium::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(cube("hbm:blocks/block_lithium"));

    private static RegistryObject<BlockNuclearWaste> waste(String id) {
        // The id doubles as the texture name, so block_waste uses hbm:blocks/block_waste; every
        // waste block ticks randomly.
        return block(id, BlockNuclearWaste::new,
                p -> p.strength(5.0F, 6.0F).requiresCorrectToolForDrops().randomTicks(), HbmTab.BLOCKS)
                .transform(cube("hbm:blocks/" + id));
    }

    public static final RegistryObject<BlockNuclearWaste> block_waste = waste("block_waste");
    public static final RegistryObject<BlockNuclearWaste> block_waste_painted = waste("block_waste_painted");
    public static final RegistryObject<BlockNuclearWaste> block_waste_vitrified = waste("block_waste_vitrified");

    /**
     * Falls under sand sound and shovel tag; unlike the metal blocks it does not require the
     * correct tool for drops.
     */
    public static final RegistryObject<BlockHazardFalling> block_yellowcake =
            block("block_yellowcake", BlockHazardFalling::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.SAND), HbmTab.BLOCKS)
                    .transform(Presets.cubeAll("hbm:blocks/block_yellowcake"))
                    .loot(Loot.self()).tag(BlockTag.SHOVEL);

    /**
     * Uses the ash texture, breaks at hardness 0.2 and drops itself.
     */
    public static final RegistryObject<BlockHazardFalling> block_fallout =
            block("block_fallout", BlockHazardFalling::new,
                    p -> p.strength(0.2F).sound(SoundType.GRAVEL), HbmTab.BLOCKS)
                    .transform(Presets.cubeAll("hbm:blocks/ash"))
                    .loot(Loot.self()).tag(BlockTag.SHOVEL);

    private static RegistryObject<BlockVent> vent(String id, BlockVent.Kind kind) {
        // Column model pairing the blank vent texture with one named after the id; vents go to the
        // machines tab and drop nothing.
        return block(id, p -> new BlockVent(p, kind),
                p -> p.strength(5.0F, 6.0F).requiresCorrectToolForDrops(), HbmTab.MACHINES)
                .transform(Presets.column("hbm:blocks/vent_blank", "hbm:blocks/" + id))
                .loot(Loot.nothing()).tag(BlockTag.PICKAXE);
    }

    /**
     * Each vent differs only in id, texture and kind.
     */
    public static final RegistryObject<BlockVent> vent_chlorine = vent("vent_chlorine", BlockVent.Kind.CHLORINE);
    public static final RegistryObject<BlockVent> vent_cloud = vent("vent_cloud", BlockVent.Kind.CLOUD);
    public static final RegistryObject<BlockVent> vent_pink_cloud =
            vent("vent_pink_cloud", BlockVent.Kind.PINK_CLOUD);

    /**
     * Unlike the vents, the seal drops itself.
     */
    public static final RegistryObject<BlockChlorineSeal> vent_chlorine_seal =
            block("vent_chlorine_seal", BlockChlorineSeal::new,
                    p -> p.strength(5.0F, 6.0F).requiresCorrectToolForDrops(), HbmTab.MACHINES)
                    .transform(Presets.cubeBottomTop("hbm:blocks/vent_chlorine_seal_side",
                            "hbm:blocks/vent_chlorine_seal_side", "hbm:blocks/vent_chlorine_seal_top"))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    // -- Accessors ---------------------------------------------------------

    public static BlockVolcano volcanoCore(String id) {
        // Expects the full id produced by Mode.id; an unknown id fails on get.
        return VOLCANO_CORES.get(id).get();
    }

    public static Iterable<RegistryObject<BlockVolcano>> volcanoCores() {
        // The map's values view in insertion order: all non-rad cores, then all rad ones.
        return VOLCANO_CORES.values();
    }

    public static Iterable<RegistryObject<BlockSellafield>> sellafieldLevels() {
        // A fixed-size list view over the array, so list index equals sellafield level.
        return java.util.Arrays.asList(SELLAFIELD);
    }

    // -- Shared registration helpers ---------------------------------------

    /** Registers a block plus its BlockItem and, when {@code tab} is non-null, a creative-tab entry. */
    private static <B extends Block> Registrar.Handle<B> block(String id,
            java.util.function.Function<BlockBehaviour.Properties, ? extends B> factory,
            java.util.function.UnaryOperator<BlockBehaviour.Properties> props, HbmTab tab) {
        // Creates the block registration first, because the block item is built from its handle.
        Registrar.Handle<B> block = REG.block(id, factory, props);
        // Every block passed through here gets an item, whatever the tab argument.
        Registrar.Handle<net.minecraft.world.item.BlockItem> item = REG.blockItem(block, b -> Compat.blockDescription(b));
        // Recorded under the block's id before any tab is applied.
        BLOCK_ITEMS.put(id, item);
        // A null tab only skips the creative-tab entry; the item is still registered.
        if (tab != null) item.tab(tab);
        return block;
    }

    private static BlockBehaviour.Properties plantProps(BlockBehaviour.Properties p) {
        // Breaks instantly and neither occludes nor collides; callers add random ticks or light
        // where needed.
        return p.strength(0.0F).sound(SoundType.GRASS).noOcclusion().noCollision();
    }

    private static BlockBehaviour.Properties stoneOre(BlockBehaviour.Properties p) {
        // Hardness 5 and resistance 6, with drops only when mined with the correct tool.
        return p.strength(5.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops();
    }

    private static BlockBehaviour.Properties gasProps(BlockBehaviour.Properties p) {
        // Zero strength, replaceable so other blocks can be placed into it, random ticks and no
        // loot table.
        return p.strength(0.0F, 0.0F).noOcclusion().noCollision().replaceable().randomTicks().noLootTable();
    }

    /**
     * Empty on purpose of the language rule that calling a static method initializes the class,
     * which runs every registration above if it has not run yet.
     */
    public static void init() {
    }
}
