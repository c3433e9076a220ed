package com.selnera.api.data;

import com.selnera.items.machine.upgrade.UpgradeType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Data maps for physical machine parts: PA coils, drill bits, piston components, machine upgrades, etc. */
public final class MachinePartDataMaps {
    /**
     * Holds only static data maps, so it is never instantiated.
     */
    private MachinePartDataMaps() {}

    /**
     * Item-keyed part maps share the "hbm" namespace and the item registry.
     */
    private static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
        return DataMaps.map(MachinePartDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
    }

    /** Particle accelerator coil limits for quadrupoles and dipoles. */
    public record Coil(int quadMin, int quadMax, int diMin, int diMax, int diDistMin) {
        /**
         * JSON names are spelt out, for example "quadrupole_min", while record components are
         * abbreviated, for example quadMin. Renaming a component does not change the data format,
         * but renaming a field string does. All five fields are required.
         */
        public static final Codec<Coil> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("quadrupole_min").forGetter(Coil::quadMin),
                Codec.INT.fieldOf("quadrupole_max").forGetter(Coil::quadMax),
                Codec.INT.fieldOf("dipole_min").forGetter(Coil::diMin),
                Codec.INT.fieldOf("dipole_max").forGetter(Coil::diMax),
                Codec.INT.fieldOf("dipole_min_distance").forGetter(Coil::diDistMin)
        ).apply(i, Coil::new));
    }

    /**
     * One coil entry per item.
     */
    public static final DataMaps.DataMap<Item, Coil> PA_COIL = item("pa_coil", Coil.CODEC);

    /** Drill bit stats: speed, tier, and optional fortune, vein miner and silk touch. */
    public record DrillBit(double speed, int tier, int fortune, boolean vein, boolean silk) {
        /**
         * Only speed and tier are required. Fortune defaults to 0, and vein_miner and silk_touch
         * default to false.
         */
        public static final Codec<DrillBit> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("speed").forGetter(DrillBit::speed),
                Codec.INT.fieldOf("tier").forGetter(DrillBit::tier),
                Codec.INT.optionalFieldOf("fortune", 0).forGetter(DrillBit::fortune),
                Codec.BOOL.optionalFieldOf("vein_miner", false).forGetter(DrillBit::vein),
                Codec.BOOL.optionalFieldOf("silk_touch", false).forGetter(DrillBit::silk)
        ).apply(i, DrillBit::new));
    }

    /**
     * Keyed by the drill bit item.
     */
    public static final DataMaps.DataMap<Item, DrillBit> DRILL_BIT = item("drill_bit", DrillBit.CODEC);

    /** A piston part: key -> value. */
    public static final DataMaps.DataMap<Item, Map<String, Double>> PISTON =
            item("piston", Codec.unboundedMap(Codec.STRING, Codec.DOUBLE));

    /** A machine upgrade item: the upgrade type and the tier it provides. */
    public record Upgrade(UpgradeType type, int tier) {
        /**
         * The type is matched with valueOf, so it must spell an UpgradeType constant exactly, in
         * its case. This differs from the lower-case names in MachineDataMaps.
         */
        public static final Codec<Upgrade> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.xmap(UpgradeType::valueOf, Enum::name)
                        .fieldOf("type").forGetter(Upgrade::type),
                Codec.INT.fieldOf("tier").forGetter(Upgrade::tier)
        ).apply(i, Upgrade::new));
    }

    /**
     * Keyed by the upgrade item.
     */
    public static final DataMaps.DataMap<Item, Upgrade> MACHINE_UPGRADE = item("machine_upgrade", Upgrade.CODEC);

    /** Plasma-forge booster value per item. */
    public static final DataMaps.DataMap<Item, Integer> PLASMA_FORGE_BOOSTER = item("plasma_forge_booster", Codec.INT);

    /** The fuel category an item burns as, by category name. */
    public static final DataMaps.DataMap<Item, String> FUEL_CATEGORY = item("fuel_category", Codec.STRING);

    /**
     * Empty on purpose: calling it only forces this class's static maps to be built.
     */
    public static void declare() {}
}
