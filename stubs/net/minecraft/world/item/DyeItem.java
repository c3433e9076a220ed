// Stand-in for Minecraft: net.minecraft.world.item.DyeItem, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

/** An item that dyes in one colour. */
public class DyeItem extends Item {
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
    }

    public DyeColor getDyeColor() { return dyeColor; }
}
