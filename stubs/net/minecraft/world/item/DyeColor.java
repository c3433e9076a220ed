// Stand-in for Minecraft: net.minecraft.world.item.DyeColor, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.material.MapColor;

public enum DyeColor implements StringRepresentable {
    WHITE(8), ORANGE(15), MAGENTA(16), LIGHT_BLUE(17), YELLOW(18), LIME(19), PINK(20), GRAY(21),
    LIGHT_GRAY(22), CYAN(23), PURPLE(24), BLUE(25), BROWN(26), GREEN(27), RED(28), BLACK(29);

    private final int mapColorId;

    DyeColor(int mapColorId) { this.mapColorId = mapColorId; }

    public int getId() { return ordinal(); }

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    public MapColor getMapColor() { return MapColor.byId(mapColorId); }

    @Override
    public String getSerializedName() { return getName(); }
}
