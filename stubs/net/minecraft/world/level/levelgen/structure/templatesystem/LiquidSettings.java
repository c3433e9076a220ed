// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum LiquidSettings implements StringRepresentable {
    IGNORE_WATERLOGGING("ignore_waterlogging"), APPLY_WATERLOGGING("apply_waterlogging");

    public static final Codec<LiquidSettings> CODEC = Codec.STRING.xmap(LiquidSettings::byName, LiquidSettings::getSerializedName);
    private final String name;

    LiquidSettings(String name) { this.name = name; }

    /**
     * An unknown name throws in this stub; Minecraft's enum codec reports a decode error instead.
     */
    private static LiquidSettings byName(String name) {
        for (LiquidSettings s : values()) if (s.name.equals(name)) return s;
        throw new IllegalArgumentException("Unknown liquid settings " + name);
    }

    @Override
    public String getSerializedName() { return name; }
}
