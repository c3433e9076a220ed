/*
 * Defines item-keyed data maps for reactor and generator fuels, each built from a record codec
 * that turns data-file entries into typed fuel values. Every map field goes through item(), which
 * hands DataMaps.map the "hbm" namespace, a map name, the "item" kind, a supplier of the item
 * registry and the codec. COLOR and NEUTRON are shared field codecs that several records use. The
 * fields are created during static initialisation, which calling the empty declare() forces.
 * PWRFuel and itemOf turn stored id strings into items when asked, and RTGPellet reads the machine
 * config each time its heat is requested.
 */
package com.selnera.api.data;

import com.selnera.config.MachineConfig;
import com.selnera.items.machine.ItemPlateFuel;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.util.Function;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.data.DataMaps;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Data maps for reactor and generator fuels: RBMK, PWR, Zirnox, Watz, Pile, RTG, betavoltaics, battery packs, plate fuel. */
public final class ReactorDataMaps {
    /**
     * Only holds static maps and codecs, so it is never instantiated.
     */
    private ReactorDataMaps() {}

    /**
     * Package-private so other data-map classes in this package can build item maps with the same
     * namespace and kind.
     */
    static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
        // The registry is passed as a supplier, so it is read only when the supplier is called,
        // not when this line runs.
        return DataMaps.map(ReactorDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
    }

    /** Colours are ints; data files write them as hex strings with an optional leading '#'. */
    public static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(text -> {
        // Decoding can fail, so comapFlatMap returns a DataResult, while encoding an int always
        // yields a string.
        try {
            // At most one leading '#' is removed before parsing as unsigned base-16. For example,
            // "#304825" and "304825" both decode to 0x304825. Eight-digit values above 7FFFFFFF
            // wrap into negative ints, and the %X encoder prints those back as the same eight
            // digits.
            return DataResult.success(Integer.parseUnsignedInt(text.startsWith("#") ? text.substring(1) : text, 16));
        } catch (NumberFormatException e) {
            // Non-hex text becomes a DataResult error rather than an exception. The message is
            // built from a supplier only if it is read. On encode, the format pads to six digits,
            // so 0xFF becomes "#0000FF".
            return DataResult.error(() -> "Not a colour: " + text);
        }
    }, color -> String.format("#%06X", color));

    /**
     * Matches the exact, case-sensitive constant name, and encodes with Enum::name so values
     * round-trip. It is declared above RBMK_FUEL, and static fields initialise in textual order,
     * so this and COLOR are set before the RBMK codec is built there.
     */
    static final Codec<ItemRBMKRod.NType> NEUTRON =
            Codec.STRING.xmap(ItemRBMKRod.NType::valueOf, Enum::name);

    /**
     * An RBMK fuel rod. Everything beyond yield and reactivity is optional with defaults, so a
     * fuel only carries the fields it changes.
     */
    public record RBMKFuel(double yield, double reactivity, double selfRate,
                           ItemRBMKRod.EnumBurnFunc function, ItemRBMKRod.EnumDepleteFunc depletion,
                           double xenonGen, double xenonBurn, double heat, double diffusion,
                           double meltingPoint, double heatCoeffStart, double heatCoeffLength,
                           ItemRBMKRod.NType neutronIn, ItemRBMKRod.NType neutronOut,
                           int tint, Optional<String> pellet) {

        /**
         * Returns the same field as yield(). The codec reads the yield through this accessor.
         */
        public double yieldValue() { return yield; }

        /** The yield again, under the name the recipe viewer reads it by. */
        public double yield_2() { return yield; }

        /**
         * Only "yield" and "reactivity" must appear. For example, an entry with just those two
         * gets self_rate 0, the LOG_TEN burn and GENTLE_SLOPE depletion, SLOW in and FAST out
         * neutrons, tint 0x304825, melting point 1000 and no pellet.
         */
        public static final Codec<RBMKFuel> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("yield").forGetter(RBMKFuel::yieldValue),
                Codec.DOUBLE.fieldOf("reactivity").forGetter(RBMKFuel::reactivity),
                Codec.DOUBLE.optionalFieldOf("self_rate", 0D).forGetter(RBMKFuel::selfRate),
                ItemRBMKRod.EnumBurnFunc.CODEC.optionalFieldOf("function", ItemRBMKRod.EnumBurnFunc.LOG_TEN)
                        .forGetter(RBMKFuel::function),
                ItemRBMKRod.EnumDepleteFunc.CODEC.optionalFieldOf("depletion", ItemRBMKRod.EnumDepleteFunc.GENTLE_SLOPE)
                        .forGetter(RBMKFuel::depletion),
                Codec.DOUBLE.optionalFieldOf("xenon_gen", 0.5D).forGetter(RBMKFuel::xenonGen),
                Codec.DOUBLE.optionalFieldOf("xenon_burn", 50D).forGetter(RBMKFuel::xenonBurn),
                Codec.DOUBLE.optionalFieldOf("heat", 1D).forGetter(RBMKFuel::heat),
                Codec.DOUBLE.optionalFieldOf("diffusion", 0.02D).forGetter(RBMKFuel::diffusion),
                Codec.DOUBLE.optionalFieldOf("melting_point", 1000D).forGetter(RBMKFuel::meltingPoint),
                Codec.DOUBLE.optionalFieldOf("heat_coeff_start", 0D).forGetter(RBMKFuel::heatCoeffStart),
                Codec.DOUBLE.optionalFieldOf("heat_coeff_length", 0D).forGetter(RBMKFuel::heatCoeffLength),
                NEUTRON.optionalFieldOf("neutron_in", ItemRBMKRod.NType.SLOW).forGetter(RBMKFuel::neutronIn),
                NEUTRON.optionalFieldOf("neutron_out", ItemRBMKRod.NType.FAST).forGetter(RBMKFuel::neutronOut),
                COLOR.optionalFieldOf("tint", 0x304825).forGetter(RBMKFuel::tint),
                Codec.STRING.optionalFieldOf("pellet").forGetter(RBMKFuel::pellet)
        ).apply(i, RBMKFuel::new));
    }

    /**
     * Item-keyed RBMK fuel map named "rbmk_fuel".
     */
    public static final DataMaps.DataMap<Item, RBMKFuel> RBMK_FUEL = item("rbmk_fuel", RBMKFuel.CODEC);

    // ==================================================================
    // PWR / Zirnox / Watz / Pile fuels.
    // ==================================================================

    /** A PWR fuel: heat, burn function, yield and the ids of its hot and depleted items. */
    public record PWRFuel(double heat, Function function, double yield,
                          String hot, String depleted) {
        /** Resolved from the item id on each call. */
        public Item hotItem() { return itemOf(hot); }
        /**
         * Looked up through itemOf on every call, like hotItem, so the result follows the registry
         * at call time and nothing is cached.
         */
        public Item depletedItem() { return itemOf(depleted); }
        /**
         * The codec reads and writes the yield through this accessor.
         */
        public double yieldValue() { return yield; }

        /**
         * "heat", "function", "hot" and "depleted" are required. A missing "yield" decodes as
         * 1,000,000,000. The hot and depleted values stay id strings until hotItem or depletedItem
         * resolves them.
         */
        public static final Codec<PWRFuel> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("heat").forGetter(PWRFuel::heat),
                Function.CODEC.fieldOf("function").forGetter(PWRFuel::function),
                Codec.DOUBLE.optionalFieldOf("yield", 1_000_000_000D).forGetter(PWRFuel::yieldValue),
                Codec.STRING.fieldOf("hot").forGetter(PWRFuel::hot),
                Codec.STRING.fieldOf("depleted").forGetter(PWRFuel::depleted)
        ).apply(i, PWRFuel::new));
    }

    /**
     * Item-keyed PWR fuel map named "pwr_fuel".
     */
    public static final DataMaps.DataMap<Item, PWRFuel> PWR_FUEL = item("pwr_fuel", PWRFuel.CODEC);

    /**
     * Parses the string with Ids.parse and looks the result up in the item registry. Both PWRFuel
     * accessors depend on this.
     */
    public static Item itemOf(String id) { return BuiltInRegistries.ITEM.getValue(Ids.parse(id)); }

    /** A Zirnox fuel: lifetime, heat, breeding flag, radiation and what it depletes into. */
    public record ZirnoxFuel(int maxLife, int heat, boolean breeding, float baseRadiation,
                             float depletedRadiation, String depletesInto, Optional<String> waste) {
        /**
         * "breeding" defaults to false and "waste" may be absent. The lifetime, heat, both
         * radiation values and "depletes_into" must be present, or decoding fails.
         */
        public static final Codec<ZirnoxFuel> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("max_life").forGetter(ZirnoxFuel::maxLife),
                Codec.INT.fieldOf("heat").forGetter(ZirnoxFuel::heat),
                Codec.BOOL.optionalFieldOf("breeding", false).forGetter(ZirnoxFuel::breeding),
                Codec.FLOAT.fieldOf("base_radiation").forGetter(ZirnoxFuel::baseRadiation),
                Codec.FLOAT.fieldOf("depleted_radiation").forGetter(ZirnoxFuel::depletedRadiation),
                Codec.STRING.fieldOf("depletes_into").forGetter(ZirnoxFuel::depletesInto),
                Codec.STRING.optionalFieldOf("waste").forGetter(ZirnoxFuel::waste)
        ).apply(i, ZirnoxFuel::new));
    }

    /**
     * Item-keyed Zirnox fuel map named "zirnox_fuel".
     */
    public static final DataMaps.DataMap<Item, ZirnoxFuel> ZIRNOX_FUEL = item("zirnox_fuel", ZirnoxFuel.CODEC);

    /**
     * A Watz pellet: its colours, heat values, optional burn, heat-divisor and absorption functions,
     * yield and depleted item.
     */
    public record WatzPellet(int color, int colorDark, double passive, double heat, double mud,
                             Optional<Function> burn, Optional<Function> heatDiv, Optional<Function> absorb,
                             double yield, String depleted) {
        /**
         * The codec reads and writes the yield through this accessor.
         */
        public double yieldValue() { return yield; }

        /**
         * Both colours use the COLOR hex form. "mud" and "depleted" are required, while "passive"
         * and "heat" default to 0. Each of the three functions may be left out, giving an empty
         * Optional, and a missing yield decodes as 500,000,000.
         */
        public static final Codec<WatzPellet> CODEC = RecordCodecBuilder.create(i -> i.group(
                COLOR.fieldOf("color").forGetter(WatzPellet::color),
                COLOR.fieldOf("color_dark").forGetter(WatzPellet::colorDark),
                Codec.DOUBLE.optionalFieldOf("passive", 0D).forGetter(WatzPellet::passive),
                Codec.DOUBLE.optionalFieldOf("heat", 0D).forGetter(WatzPellet::heat),
                Codec.DOUBLE.fieldOf("mud").forGetter(WatzPellet::mud),
                Function.CODEC.optionalFieldOf("burn").forGetter(WatzPellet::burn),
                Function.CODEC.optionalFieldOf("heat_div").forGetter(WatzPellet::heatDiv),
                Function.CODEC.optionalFieldOf("absorb").forGetter(WatzPellet::absorb),
                Codec.DOUBLE.optionalFieldOf("yield", 500_000_000D).forGetter(WatzPellet::yieldValue),
                Codec.STRING.fieldOf("depleted").forGetter(WatzPellet::depleted)
        ).apply(i, WatzPellet::new));
    }

    /**
     * Item-keyed Watz pellet map named "watz_pellet".
     */
    public static final DataMaps.DataMap<Item, WatzPellet> WATZ_PELLET = item("watz_pellet", WatzPellet.CODEC);

    /**
     * A Pile rod: reaction, life, heat and source values, and an optional item it turns into.
     */
    public record PileRod(double reaction, double life, double heat, double source,
                          Optional<String> turnsInto) {
        /**
         * Every field is optional, so an empty object decodes to a rod with all four values at 0
         * and no turns_into item.
         */
        public static final Codec<PileRod> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.optionalFieldOf("reaction", 0D).forGetter(PileRod::reaction),
                Codec.DOUBLE.optionalFieldOf("life", 0D).forGetter(PileRod::life),
                Codec.DOUBLE.optionalFieldOf("heat", 0D).forGetter(PileRod::heat),
                Codec.DOUBLE.optionalFieldOf("source", 0D).forGetter(PileRod::source),
                Codec.STRING.optionalFieldOf("turns_into").forGetter(PileRod::turnsInto)
        ).apply(i, PileRod::new));
    }

    /**
     * Item-keyed Pile rod map named "pile_rod".
     */
    public static final DataMaps.DataMap<Item, PileRod> PILE_ROD = item("pile_rod", PileRod.CODEC);

    // ==================================================================
    // Generators and thermal fuels.
    // ==================================================================

    /** An RTG fuel pellet: heat, optional decaying heat, lifespan and what it decays to. */
    public record RTGPellet(int heat, Optional<Integer> heatDecaying, long lifespan, String decaysTo) {
        /**
         * "heat", "lifespan" and "decays_to" are required, and the lifespan is read as a long.
         * "heat_decaying" may be omitted.
         */
        public static final Codec<RTGPellet> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("heat").forGetter(RTGPellet::heat),
                Codec.INT.optionalFieldOf("heat_decaying").forGetter(RTGPellet::heatDecaying),
                Codec.LONG.fieldOf("lifespan").forGetter(RTGPellet::lifespan),
                Codec.STRING.fieldOf("decays_to").forGetter(RTGPellet::decaysTo)
        ).apply(i, RTGPellet::new));

        /** The heat to use: the decaying heat (if set) when RTG decay is enabled in the config, else the base heat. */
        public int effectiveHeat() {
            // The config is read on every call, so a changed setting applies at once. For example,
            // with heat 10 and heat_decaying 5, this gives 5 while decay is on and 10 while it is
            // off. With decay on but no heat_decaying set, it falls back to 10.
            return MachineConfig.rtgDecay() ? heatDecaying.orElse(heat) : heat;
        }
    }

    /**
     * Item-keyed RTG pellet map named "rtg_pellet".
     */
    public static final DataMaps.DataMap<Item, RTGPellet> RTG_PELLET = item("rtg_pellet", RTGPellet.CODEC);

    /** A betavoltaic item's generation value. */
    public static final DataMaps.DataMap<Item, Long> BETAVOLTAIC = item("betavoltaic", Codec.LONG);

    /** A battery pack's profile: capacity, charge and discharge rates, capacitor flag and texture. */
    public record BatteryPack(long capacity, long chargeRate, long dischargeRate,
                              boolean capacitor, String texture) {
        /**
         * Capacity and both rates are longs and are required along with the texture. "capacitor"
         * defaults to false.
         */
        public static final Codec<BatteryPack> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.fieldOf("capacity").forGetter(BatteryPack::capacity),
                Codec.LONG.fieldOf("charge_rate").forGetter(BatteryPack::chargeRate),
                Codec.LONG.fieldOf("discharge_rate").forGetter(BatteryPack::dischargeRate),
                Codec.BOOL.optionalFieldOf("capacitor", false).forGetter(BatteryPack::capacitor),
                Codec.STRING.fieldOf("texture").forGetter(BatteryPack::texture)
        ).apply(i, BatteryPack::new));
    }

    /**
     * Item-keyed battery pack map named "battery_pack".
     */
    public static final DataMaps.DataMap<Item, BatteryPack> BATTERY_PACK = item("battery_pack", BatteryPack.CODEC);

    /** A reactor plate-fuel item's behaviour. */
    public record PlateFuel(int lifeTime, ItemPlateFuel.FunctionEnum function, int reactivity) {
        /**
         * All three fields are required. The function is given as the exact FunctionEnum constant
         * name, matched by valueOf and written back with Enum::name.
         */
        public static final Codec<PlateFuel> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("life_time").forGetter(PlateFuel::lifeTime),
                Codec.STRING.xmap(ItemPlateFuel.FunctionEnum::valueOf, Enum::name)
                        .fieldOf("function").forGetter(PlateFuel::function),
                Codec.INT.fieldOf("reactivity").forGetter(PlateFuel::reactivity)
        ).apply(i, PlateFuel::new));
    }

    /**
     * Item-keyed plate fuel map named "plate_fuel".
     */
    public static final DataMaps.DataMap<Item, PlateFuel> PLATE_FUEL = item("plate_fuel", PlateFuel.CODEC);

    /** Declares every reactor data map. */
    public static void declare() {}
}
