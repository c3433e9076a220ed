// Stand-in for AE2: appeng.items.tools.powered.ColorApplicatorItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

import net.minecraft.world.item.Item;

/** The color applicator. */
public class ColorApplicatorItem extends Item {
    public ColorApplicatorItem(Properties properties) {
        super(properties);
    }
}
