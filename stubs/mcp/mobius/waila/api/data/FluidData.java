// Stand-in for WTHIT: mcp.mobius.waila.api.data.FluidData, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api.data;

import java.util.ArrayList;
import java.util.List;

import mcp.mobius.waila.api.IData;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

/** The fluid tanks of a target, in one unit. */
public final class FluidData implements IData {
    public static final IData.Type<FluidData> TYPE = IData.createType(Identifier.fromNamespaceAndPath("waila", "fluid"));

    private final Unit unit;
    private final List<Entry> entries;

    private FluidData(Unit unit, int expectedSize) {
        this.unit = unit;
        this.entries = new ArrayList<>(expectedSize);
    }

    public static FluidData of(Unit unit, int expectedSize) {
        return new FluidData(unit, expectedSize);
    }

    public FluidData add(Fluid fluid, DataComponentPatch data, double stored, double capacity) {
        entries.add(new Entry(fluid, data, stored, capacity));
        return this;
    }

    @Override
    public IData.Type<FluidData> type() {
        return TYPE;
    }

    public Unit unit() {
        return unit;
    }

    public List<Entry> entries() {
        return entries;
    }

    /** One tank. */
    public record Entry(Fluid fluid, DataComponentPatch data, double stored, double capacity) {}

    /** The unit amounts are given in. */
    public enum Unit {
        MILLIBUCKETS
    }
}
