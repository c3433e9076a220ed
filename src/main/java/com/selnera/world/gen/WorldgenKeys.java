/*
 * Keeps a registry from worldgen option keys to suppliers that read the matching config field each
 * time they are called, with boolean options turned into 1 or 0 by on. Each public constant is
 * initialised through bind, which records the key and supplier in one shared insertion-ordered map
 * and hands the key back, so the constant and its registration come from one expression. Static
 * initialisers run top to bottom, so the map fills in the order the constants are written, not in
 * key order. Callers look up one key with get or walk every key through all.
 */
package com.selnera.world.gen;

import com.selnera.config.DungeonConfig;
import com.selnera.config.GeneralConfig;
import com.selnera.config.MobConfig;
import com.selnera.config.WorldConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * The live value behind every worldgen option key.
 *
 * <p>Each key is bound to a supplier that reads the current config value at
 * call time; boolean options are exposed as 1 or 0.
 */
public final class WorldgenKeys {
    /**
     * No instances are made; all state lives in the static map and every member is static.
     */
    private WorldgenKeys() {}

    /** Every declared key, in declaration order. */
    private static final Map<String, IntSupplier> VALUES = new LinkedHashMap<>();

    /**
     * Binds a key to its live value. The value is read at call time, not
     * cached, so config changes are picked up.
     */
    private static String bind(String key, IntSupplier value) {
        // A repeated key replaces the earlier supplier but keeps its first position in iteration
        // order.
        VALUES.put(key, value);
        // Returning the key unchanged lets each constant be assigned the very string it
        // registered, so the field value and the map key match.
        return key;
    }

    /** Turns a boolean option into 1 (enabled) or 0 (disabled). */
    private static int on(boolean b) {
        return b ? 1 : 0;
    }

    // region ore toggles (overworld, nether, end)
    public static final String OVERWORLD_ORES = bind("2.D00_overworldOres", () -> on(WorldConfig.overworldOre));
    public static final String NETHER_ORES = bind("2.D01_netherOres", () -> on(WorldConfig.netherOre));
    public static final String END_ORES = bind("2.D02_endOres", () -> on(WorldConfig.endOre));
    // endregion

    // region ore spawn rates
    public static final String URANIUM = bind("2.00_uraniumSpawnrate", () -> WorldConfig.uraniumSpawn);
    public static final String TITANIUM = bind("2.01_titaniumSpawnrate", () -> WorldConfig.titaniumSpawn);
    public static final String SULFUR = bind("2.02_sulfurSpawnrate", () -> WorldConfig.sulfurSpawn);
    public static final String ALUMINIUM = bind("2.03_aluminiumSpawnrate", () -> WorldConfig.aluminiumSpawn);
    public static final String COPPER = bind("2.04_copperSpawnrate", () -> WorldConfig.copperSpawn);
    public static final String FLUORITE = bind("2.05_fluoriteSpawnrate", () -> WorldConfig.fluoriteSpawn);
    public static final String NITER = bind("2.06_niterSpawnrate", () -> WorldConfig.niterSpawn);
    public static final String TUNGSTEN = bind("2.07_tungstenSpawnrate", () -> WorldConfig.tungstenSpawn);
    public static final String LEAD = bind("2.08_leadSpawnrate", () -> WorldConfig.leadSpawn);
    public static final String BERYLLIUM = bind("2.09_berylliumSpawnrate", () -> WorldConfig.berylliumSpawn);
    public static final String THORIUM = bind("2.10_thoriumSpawnrate", () -> WorldConfig.thoriumSpawn);
    public static final String LIGNITE = bind("2.11_ligniteSpawnrate", () -> WorldConfig.ligniteSpawn);
    public static final String ASBESTOS = bind("2.12_asbestosSpawnRate", () -> WorldConfig.asbestosSpawn);
    public static final String LITHIUM = bind("2.13_lithiumSpawnRate", () -> WorldConfig.lithiumSpawn);
    public static final String RARE_EARTH = bind("2.14_rareEarthSpawnRate", () -> WorldConfig.rareSpawn);
    public static final String GAS_SHALE = bind("2.16_gasShaleSpawnRate", () -> WorldConfig.gasShaleSpawn);
    // endregion

    // region cinnabar and cobalt
    public static final String CINNABAR = bind("2.18_cinnebarSpawnRate", () -> WorldConfig.cinnabarSpawn);
    public static final String COBALT = bind("2.18_cobaltSpawnRate", () -> WorldConfig.cobaltSpawn);
    // endregion

    // region ore clusters
    public static final String IRON_CLUSTER = bind("2.C00_ironClusterSpawn", () -> WorldConfig.ironClusterSpawn);
    public static final String TITANIUM_CLUSTER = bind("2.C01_titaniumClusterSpawn", () -> WorldConfig.titaniumClusterSpawn);
    public static final String ALUMINIUM_CLUSTER = bind("2.C02_aluminiumClusterSpawn", () -> WorldConfig.aluminiumClusterSpawn);
    public static final String COPPER_CLUSTER = bind("2.C03_copperClusterSpawn", () -> WorldConfig.copperClusterSpawn);
    // endregion

    // region limestone
    public static final String LIMESTONE = bind("2.L02_limestoneSpawn", () -> WorldConfig.limestoneSpawn);
    // endregion

    // region nether
    public static final String NETHER_URANIUM = bind("2.N00_uraniumSpawnrate", () -> WorldConfig.netherUraniumSpawn);
    public static final String NETHER_TUNGSTEN = bind("2.N01_tungstenSpawnrate", () -> WorldConfig.netherTungstenSpawn);
    public static final String NETHER_SULFUR = bind("2.N02_sulfurSpawnrate", () -> WorldConfig.netherSulfurSpawn);
    public static final String NETHER_PHOSPHORUS = bind("2.N03_phosphorusSpawnrate", () -> WorldConfig.netherPhosphorusSpawn);
    public static final String NETHER_COAL = bind("2.N04_coalSpawnrate", () -> WorldConfig.netherCoalSpawn);
    public static final String NETHER_PLUTONIUM = bind("2.N05_plutoniumSpawnrate", () -> WorldConfig.netherPlutoniumSpawn);
    public static final String NETHER_COBALT = bind("2.N06_cobaltSpawnrate", () -> WorldConfig.netherCobaltSpawn);
    // endregion

    // region end
    public static final String END_TIKITE = bind("2.E00_tikiteSpawnrate", () -> WorldConfig.endTikiteSpawn);
    // endregion

    // region bubbles
    public static final String GAS_BUBBLE = bind("2.17_gasBubbleSpawnRate", () -> WorldConfig.gasBubbleChance);
    public static final String EXPLOSIVE_BUBBLE = bind("2.19_explosiveBubbleSpawnRate", () -> WorldConfig.explosiveBubbleChance);
    // endregion

    // region alexandrite
    public static final String ALEXANDRITE = bind("2.20_alexandriteSpawnRate", () -> WorldConfig.alexandriteChance);
    // endregion

    // region oil
    public static final String OIL = bind("2.21_oilSpawnRate", () -> WorldConfig.oilSpawn);
    public static final String BEDROCK_OIL = bind("2.22_bedrockOilSpawnRate", () -> WorldConfig.bedrockOilSpawn);
    // endregion

    // region meteorites
    public static final String METEORITE = bind("2.23_meteoriteSpawnRate", () -> WorldConfig.meteoriteSpawn);
    // endregion

    // region feature gates
    public static final String PLUTONIUM_ORE = bind("1.02_enablePlutoniumNetherOre", () -> on(GeneralConfig.enablePlutoniumOre));
    public static final String RAD_HOTSPOT = bind("1.06_enableRadHotspotSpawn", () -> on(GeneralConfig.enableRad));
    public static final String MINES = bind("1.05_enableLandmineSpawn", () -> on(DungeonConfig.enableMines));
    public static final String VAULTS = bind("1.15_enableVaultSpawn", () -> on(DungeonConfig.enableVaults));
    /**
     * These keys carry no numeric section prefix; lookups match the whole string exactly, so
     * callers must use the constant or the identical text.
     */
    public static final String COLTAN_SPAWN = bind("X528_enableColtanSpawning", () -> on(GeneralConfig.enable528ColtanSpawn));
    public static final String COLTAN_RATE = bind("X528_oreColtanFrequency", () -> GeneralConfig.coltanRate);
    public static final String BOSNIA = bind("X528_enableBosniaSimulator", () -> on(DungeonConfig.enable528BosniaSimulator));
    // endregion

    // region structure frequencies
    public static final String BROADCASTER = bind("4.13_broadcasterSpawn", () -> DungeonConfig.broadcaster);
    public static final String LANDMINE = bind("4.14_landmineSpawn", () -> DungeonConfig.minefreq);
    public static final String RAD_HOTSPOT_RATE = bind("4.15_radHotspotSpawn", () -> WorldConfig.radfreq);
    public static final String VAULT = bind("4.16_vaultSpawn", () -> DungeonConfig.vaultfreq);
    public static final String GEYSER_CHLORINE = bind("4.18_geyserChlorineSpawn", () -> WorldConfig.geyserChlorine);
    public static final String CAPSULE = bind("4.21_capsuleSpawn", () -> DungeonConfig.capsuleStructure);
    // endregion

    // region hives
    public static final String HIVES = bind("12.G00_enableHives", () -> on(MobConfig.enableHives));
    public static final String HIVE_SPAWN = bind("12.G01_hiveSpawn", () -> MobConfig.hiveSpawn);
    // endregion

    /** Live value for {@code key}, or null if the key isn't declared here. */
    public static IntSupplier get(String key) {
        // Calling this static method initialises the class first, so every bind has already run
        // even if no constant was referenced before the lookup.
        return VALUES.get(key);
    }

    /** Every declared key in declaration order, as a read-only view. */
    public static Map<String, IntSupplier> all() {
        // The view tracks the underlying map rather than copying it, and any put or remove through
        // it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(VALUES);
    }
}
