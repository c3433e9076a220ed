package com.selnera.api.data;

import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.tileentity.bomb.TileEntityNukeCustom;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

/** Data maps for machine interactions: ICF fuels, custom-nuke components, radiation-generator and research-reactor fuels. */
public final class MachineDataMaps {
    /**
     * Holds only static data maps and lookups, so it is never instantiated.
     */
    private MachineDataMaps() {}

    /**
     * Item-keyed maps in this class share the "hbm" namespace and the item registry.
     */
    private static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
        return DataMaps.map(MachineDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
    }

    /**
     * Fluid-keyed maps use the same name space as item maps. The "fluid" kind and the fluid
     * registry tell them apart, which lets "icf_fuel" and "custom_nuke" each appear twice.
     */
    private static <V> DataMaps.DataMap<Fluid, V> fluid(String name, Codec<V> codec) {
        return DataMaps.map(MachineDataMaps.class, "hbm", name, "fluid", () -> BuiltInRegistries.FLUID, codec);
    }

    /** ICF fuel per fluid. */
    public static final DataMaps.DataMap<Fluid, ItemICFPellet.EnumICFFuel> ICF_FUEL_FLUID =
            fluid("icf_fuel", ItemICFPellet.EnumICFFuel.CODEC);

    /** ICF fuel per material, looked up by material name. */
    private static final DataMaps.DataMap<Item, ItemICFPellet.EnumICFFuel> ICF_FUEL_MATERIAL =
            DataMaps.map(MachineDataMaps.class, "hbm", "icf_fuel", "material", () -> BuiltInRegistries.ITEM,
                    ItemICFPellet.EnumICFFuel.CODEC);

    /** Looks up the ICF fuel for a material; null for a null or unlisted material. */
    public static ItemICFPellet.EnumICFFuel icfFuel(NTMMaterial material) {
        // The lookup goes by the material's name string in byId, not by an Item, even though the
        // map is declared over the item registry. A material whose name has no entry gives null,
        // the same as a null material.
        return material == null ? null : ICF_FUEL_MATERIAL.byId().get(material.name);
    }

    /** The material-keyed ICF fuel map and its entries by material name. */
    public static DataMaps.DataMap<Item, ItemICFPellet.EnumICFFuel> icfMaterialMap() { return ICF_FUEL_MATERIAL; }
    /**
     * Exposes byId, the same name-keyed view that icfFuel reads.
     */
    public static Map<String, ItemICFPellet.EnumICFFuel> icfMaterialFuels() { return ICF_FUEL_MATERIAL.byId(); }

    /**
     * A single custom-nuke component: the bomb type it affects, its value and the
     * operator used to apply it ({@code add} when absent).
     */
    public record NukeEntry(TileEntityNukeCustom.EnumBombType type, float value,
                            TileEntityNukeCustom.EnumEntryType op) {
        /**
         * Enum names are read through lowerEnum, so data files write them in lower case. An entry
         * without "op" applies as ADD.
         */
        public static final Codec<NukeEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                TableCodecs.lowerEnum(TileEntityNukeCustom.EnumBombType.class).fieldOf("type").forGetter(NukeEntry::type),
                Codec.FLOAT.fieldOf("value").forGetter(NukeEntry::value),
                TableCodecs.lowerEnum(TileEntityNukeCustom.EnumEntryType.class)
                        .optionalFieldOf("op", TileEntityNukeCustom.EnumEntryType.ADD).forGetter(NukeEntry::op)
        ).apply(i, NukeEntry::new));
    }

    /** Custom-nuke components held as items. */
    public static final DataMaps.DataMap<Item, NukeEntry> CUSTOM_NUKE = item("custom_nuke", NukeEntry.CODEC);
    /** Custom-nuke components given by fluid. */
    public static final DataMaps.DataMap<Fluid, NukeEntry> CUSTOM_NUKE_CELL = fluid("custom_nuke", NukeEntry.CODEC);

    /** Radiation-generator fuel. {@code output} is optional and {@code count} defaults to 1. */
    public record RadGenFuel(int production, int duration, Optional<String> output, int count) {
        /**
         * "output" may be left out and then stays empty. "count" falls back to 1, so an entry
         * giving only production and duration yields one output item.
         */
        public static final Codec<RadGenFuel> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("production").forGetter(RadGenFuel::production),
                Codec.INT.fieldOf("duration").forGetter(RadGenFuel::duration),
                Codec.STRING.optionalFieldOf("output").forGetter(RadGenFuel::output),
                Codec.INT.optionalFieldOf("count", 1).forGetter(RadGenFuel::count)
        ).apply(i, RadGenFuel::new));
    }

    /**
     * Both production and duration are required; a radgen entry missing either fails to decode.
     */
    public static final DataMaps.DataMap<Item, RadGenFuel> RADGEN_FUEL = item("radgen_fuel", RadGenFuel.CODEC);

    /** Research-reactor fuel / waste. */
    public record ResearchReactorWaste(String output, boolean hot) {
        /**
         * "hot" defaults to false, so only hot waste needs the flag written out.
         */
        public static final Codec<ResearchReactorWaste> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("output").forGetter(ResearchReactorWaste::output),
                Codec.BOOL.optionalFieldOf("hot", false).forGetter(ResearchReactorWaste::hot)
        ).apply(i, ResearchReactorWaste::new));
    }

    /**
     * The key is the fuel item, and the value is the waste it leaves.
     */
    public static final DataMaps.DataMap<Item, ResearchReactorWaste> RESEARCH_REACTOR_FUEL =
            item("research_reactor_fuel", ResearchReactorWaste.CODEC);

    /** Declares every machine data map. */
    public static void declare() {}
}
