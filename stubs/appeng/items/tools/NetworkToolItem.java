// Stand-in for AE2: appeng.items.tools.NetworkToolItem, which no registry serves. Only what the mod calls.
package appeng.items.tools;

import net.minecraft.world.item.Item;

/** The network tool. */
public class NetworkToolItem extends Item {
    public NetworkToolItem(Properties properties) {
        super(properties);
    }
}
