// Stand-in for Minecraft: net.minecraft.world.item.DyeColor, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.material.MapColor;

public enum DyeColor implements StringRepresentable {
    WHITE(8, 0xF9FFFE), ORANGE(15, 0xF9801D), MAGENTA(16, 0xC74EBD), LIGHT_BLUE(17, 0x3AB3DA), YELLOW(18, 0xFED83D),
    LIME(19, 0x80C71F), PINK(20, 0xF38BAA), GRAY(21, 0x474F52), LIGHT_GRAY(22, 0x9D9D97), CYAN(23, 0x169C9C),
    PURPLE(24, 0x8932B8), BLUE(25, 0x3C44AA), BROWN(26, 0x835432), GREEN(27, 0x5E7C16), RED(28, 0xB02E26), BLACK(29, 0x1D1D21);

    private final int mapColorId;
    private final int textureDiffuseColor;

    DyeColor(int mapColorId, int rgb) {
        this.mapColorId = mapColorId;
        this.textureDiffuseColor = 0xFF000000 | rgb;
    }

    /** The colour as ARGB, opaque. */
    public int getTextureDiffuseColor() { return textureDiffuseColor; }

    public int getId() { return ordinal(); }

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    public MapColor getMapColor() { return MapColor.byId(mapColorId); }

    @Override
    public String getSerializedName() { return getName(); }
}
