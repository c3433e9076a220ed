// Stand-in for WTHIT: mcp.mobius.waila.api.data.EnergyData, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api.data;

import java.util.HashMap;
import java.util.Map;

import mcp.mobius.waila.api.IData;

import net.minecraft.resources.Identifier;

/** Stored energy and capacity of a target; {@link #describe} names a mod's energy unit. */
public final class EnergyData implements IData {
    public static final IData.Type<EnergyData> TYPE = IData.createType(Identifier.fromNamespaceAndPath("waila", "energy"));
    private static final Map<String, Description> DESCRIPTIONS = new HashMap<>();

    private final double stored;
    private final double capacity;

    private EnergyData(double stored, double capacity) {
        this.stored = stored;
        this.capacity = capacity;
    }

    public static EnergyData of(double stored, double capacity) {
        return new EnergyData(stored, capacity);
    }

    /** The description of a namespace's energy, made on first use. */
    public static Description describe(String namespace) {
        return DESCRIPTIONS.computeIfAbsent(namespace, n -> new Description());
    }

    @Override
    public IData.Type<EnergyData> type() {
        return TYPE;
    }

    public double stored() {
        return stored;
    }

    public double capacity() {
        return capacity;
    }

    /** How a namespace's energy is shown. */
    public static final class Description {
        private String unit = "";

        public Description unit(String unit) {
            this.unit = unit;
            return this;
        }

        public String unit() {
            return unit;
        }
    }
}
