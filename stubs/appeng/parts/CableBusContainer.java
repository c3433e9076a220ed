// Stand-in for AE2: appeng.parts.CableBusContainer, which no registry serves. Only what the mod calls.
package appeng.parts;

import java.util.HashMap;
import java.util.Map;

import appeng.api.parts.IPart;

import net.minecraft.core.Direction;

/** The parts on a cable: one per side, and the cable itself in the centre (side null). */
public class CableBusContainer {
    private final Map<Direction, IPart> parts = new HashMap<>();

    public void addPart(IPart part, Direction side) {
        parts.put(side, part);
    }

    /** The part on that side (null: the centre), or null. */
    public IPart getPart(Direction side) {
        return parts.get(side);
    }
}
