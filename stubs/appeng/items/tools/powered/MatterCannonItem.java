// Stand-in for AE2: appeng.items.tools.powered.MatterCannonItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

import net.minecraft.world.item.Item;

/** The matter cannon. */
public class MatterCannonItem extends Item {
    public MatterCannonItem(Properties properties) {
        super(properties);
    }
}
