// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.PeripheralLookup (its Fabric API), which no registry serves. Only what the mod calls.
package dan200.computercraft.api.peripheral;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/** On Fabric, where computers find the peripheral of a block: Fabric's block lookup "computercraft:peripheral", by side. */
public final class PeripheralLookup {
    private static final BlockApiLookup<IPeripheral, Direction> LOOKUP =
            BlockApiLookup.get(Identifier.fromNamespaceAndPath("computercraft", "peripheral"), IPeripheral.class, Direction.class);

    private PeripheralLookup() {}

    public static BlockApiLookup<IPeripheral, Direction> get() {
        return LOOKUP;
    }
}
