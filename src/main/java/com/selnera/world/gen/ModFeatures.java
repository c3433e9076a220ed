/*
 * Registers world-generation features under the "hbm" namespace, plus one placement modifier type.
 * Each entry goes through a supplier, so the feature object is built when the deferred register
 * asks for it, not when the class loads. Features that take WorldConfig values read them inside
 * those suppliers, so they capture whatever the config holds when the supplier runs. Static fields
 * initialize in source order, which is why each register is declared before the helper that wraps
 * it. The static block gives ConfigPlacement a method reference to the registered type rather than
 * the type itself, and the empty init method exists only to trigger this initialization.
 */
package com.selnera.world.gen;

import com.selnera.config.WorldConfig;
import com.selnera.registration.Reg;
import com.selnera.world.feature.AustraliumFeature;
import com.selnera.world.feature.BedrockDepositFeature;
import com.selnera.world.feature.ColtanDepositFeature;
import com.selnera.world.feature.CrustColumnFeature;
import com.selnera.world.feature.DepthDepositFeature;
import com.selnera.world.feature.FallenMeteoriteFeature;
import com.selnera.world.feature.Geyser;
import com.selnera.world.feature.GlyphidHiveFeature;
import com.selnera.world.feature.ImpactAftermathFeature;
import com.selnera.world.feature.LegacyFlowerFeature;
import com.selnera.world.feature.LegacyOreFeature;
import com.selnera.world.feature.OreCaveFeature;
import com.selnera.world.feature.OreLayer3DFeature;
import com.selnera.world.feature.PinkTreeFeature;
import com.selnera.world.feature.SchistStratumFeature;
import com.selnera.world.gen.terrain.MapGenBedrockOil;
import com.selnera.world.gen.terrain.MapGenBubble;
import com.selnera.world.gen.terrain.MapGenCrater;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Placements;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/** Feature registration (deposits, decoration, terrain). */
public final class ModFeatures {

    /**
     * Private and not called within the class, so the class cannot be instantiated from outside
     * and only holds static registrations.
     */
    private ModFeatures() {}

    /**
     * Deferred register for Feature entries; the same "hbm" string is passed to PLACEMENT_TYPES
     * further down, so both registers use one namespace. The feature fields below reach this
     * register only through REG.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "hbm");
    /**
     * Must stay below FEATURES: static initializers run top to bottom, so declaring this first
     * would pass a still-null FEATURES to Reg.of, and every register call after it needs REG
     * already set.
     */
    private static final Reg REG = Reg.of(FEATURES);

    /** Config-driven ore placer. */
    public static final RegistryObject<Feature<OreConfiguration>> LEGACY_ORE = REG.register(
            Registries.FEATURE, "legacy_ore", () -> new LegacyOreFeature(OreConfiguration.CODEC));

    /** Depth-based deposit. */
    public static final RegistryObject<Feature<DepthDepositFeature.Config>> DEPTH_DEPOSIT = REG.register(
            Registries.FEATURE, "depth_deposit", () -> new DepthDepositFeature(DepthDepositFeature.Config.CODEC));

    /** Bedrock deposit placer, overworld and nether variants. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BEDROCK_ORE = REG.register(
            Registries.FEATURE, "bedrock_ore",
            () -> new BedrockDepositFeature(NoneFeatureConfiguration.CODEC, false));
    /**
     * Same BedrockDepositFeature class as BEDROCK_ORE; only the boolean constructor argument
     * changes, true here and false there. Neither variant can receive per-placement settings,
     * since both use NoneFeatureConfiguration.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BEDROCK_ORE_NETHER = REG.register(
            Registries.FEATURE, "bedrock_ore_nether",
            () -> new BedrockDepositFeature(NoneFeatureConfiguration.CODEC, true));

    /**
     * Takes NoneFeatureConfiguration, so whatever ColtanDepositFeature places is decided inside
     * that class; a placed feature using this entry cannot pass block or size settings through its
     * config.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> COLTAN_DEPOSIT = REG.register(
            Registries.FEATURE, "coltan_deposit", () -> new ColtanDepositFeature(NoneFeatureConfiguration.CODEC));

    /**
     * Registered the same way as COLTAN_DEPOSIT with an empty configuration; the lambda builds a
     * new AustraliumFeature each time it is invoked rather than reusing one.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> AUSTRALIUM = REG.register(
            Registries.FEATURE, "australium", () -> new AustraliumFeature(NoneFeatureConfiguration.CODEC));

    /** Crust column; the block state comes from the config. */
    public static final RegistryObject<Feature<BlockStateConfiguration>> CRUST_COLUMN = REG.register(
            Registries.FEATURE, "crust_column", () -> new CrustColumnFeature(BlockStateConfiguration.CODEC));

    /** Legacy surface flowers; the block state comes from the config. */
    public static final RegistryObject<Feature<BlockStateConfiguration>> LEGACY_FLOWERS = REG.register(
            Registries.FEATURE, "legacy_flowers", () -> new LegacyFlowerFeature(BlockStateConfiguration.CODEC));

    /** Chlorine geyser. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> GEYSER_CHLORINE = REG.register(
            Registries.FEATURE, "geyser_chlorine", () -> new Geyser(NoneFeatureConfiguration.CODEC));

    /** Fallen meteorite. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> FALLEN_METEORITE = REG.register(
            Registries.FEATURE, "fallen_meteorite",
            () -> new FallenMeteoriteFeature(NoneFeatureConfiguration.CODEC));

    /** Impact aftermath. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> IMPACT_AFTERMATH = REG.register(
            Registries.FEATURE, "impact_aftermath",
            () -> new ImpactAftermathFeature(NoneFeatureConfiguration.CODEC));

    /** Pink tree. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> PINK_TREE = REG.register(
            Registries.FEATURE, "pink_tree", () -> new PinkTreeFeature(NoneFeatureConfiguration.CODEC));

    /** Glyphid hive. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> GLYPHID_HIVE = REG.register(
            Registries.FEATURE, "glyphid_hive",
            () -> new GlyphidHiveFeature(NoneFeatureConfiguration.CODEC));

    /** Oil pocket, frequency from the world config. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> OIL_BUBBLE = REG.register(
            Registries.FEATURE, "oil_bubble",
            () -> MapGenBubble.oil(NoneFeatureConfiguration.CODEC, WorldConfig.oilSpawn));

    /** Oil-sand bubble variant. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> OIL_SAND_BUBBLE = REG.register(
            Registries.FEATURE, "oil_sand_bubble",
            () -> MapGenBubble.oilSand(NoneFeatureConfiguration.CODEC));

    /** Bedrock oil pockets, frequency from the world config. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BEDROCK_OIL = REG.register(
            Registries.FEATURE, "bedrock_oil",
            () -> new MapGenBedrockOil(NoneFeatureConfiguration.CODEC, WorldConfig.bedrockOilSpawn));

    /** Crater, frequency from the world config. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SELLAFIELD_CRATER = REG.register(
            Registries.FEATURE, "sellafield_crater",
            () -> new MapGenCrater(NoneFeatureConfiguration.CODEC, WorldConfig.radfreq,
                    Biomes.DESERT));

    /** Schist layer. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SCHIST_STRATUM = REG.register(
            Registries.FEATURE, "schist_stratum",
            () -> new SchistStratumFeature(NoneFeatureConfiguration.CODEC));

    /** Ore caves. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ORE_CAVES = REG.register(
            Registries.FEATURE, "ore_caves",
            () -> new OreCaveFeature(NoneFeatureConfiguration.CODEC));

    /** 3D ore layers. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ORE_LAYERS = REG.register(
            Registries.FEATURE, "ore_layers",
            () -> new OreLayer3DFeature(NoneFeatureConfiguration.CODEC));

    // ==== placement modifiers ====
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_TYPES =
            DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "hbm");

    /** Placement modifier type for config-gated placement. */
    public static final RegistryObject<PlacementModifierType<ConfigPlacement>> CONFIG_PLACEMENT =
            Reg.of(PLACEMENT_TYPES).register(
                    Registries.PLACEMENT_MODIFIER_TYPE, "config", () -> Placements.type(ConfigPlacement.CODEC));

    static {
        // supplied lazily through the registry object
        ConfigPlacement.TYPE = CONFIG_PLACEMENT::get;
    }

    /** Forces class initialization so the registrations above exist. */
    public static void init() {
    }
}
