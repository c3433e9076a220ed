package com.selnera.items.special;

import dev.golem.core.Ids;

import net.minecraft.resources.Identifier;

/**
 * The kinds of bedrock ore, each with the id suffix of its items, a fallback display name and the
 * light and dark ends of its sprite colour band.
 */
public enum BedrockOreType implements BedrockOreKind {
    LIGHT_METAL("light", "Light Metals", 0xFFFFFF, 0x353535),
    HEAVY_METAL("heavy", "Heavy Metals", 0x868686, 0x000000),
    RARE_EARTH("rare", "Rare Earths", 0xE6E6B6, 0x1C1C00),
    ACTINIDE("actinide", "Actinides", 0xC1C7BD, 0x2B3227),
    NON_METAL("nonmetal", "Non-Metals", 0xAFAFAF, 0x0F0F0F),
    CRYSTALLINE("crystal", "Crystals", 0xE2FFFA, 0x1E8A77);

    public static final BedrockOreType[] VALUES = values();

    public final String suffix;
    public final String displayName;
    private final int light;
    private final int dark;

    BedrockOreType(String suffix, String displayName, int light, int dark) {
        this.suffix = suffix;
        this.displayName = displayName;
        this.light = light;
        this.dark = dark;
    }

    @Override
    public String id() { return suffix; }

    @Override
    public String suffix() { return suffix; }

    @Override
    public int light() { return light; }

    @Override
    public int dark() { return dark; }

    /** Seeds this kind's own noise field in {@code BedrockOreField}. */
    @Override
    public Identifier channel() { return Ids.of("hbm", "bedrock_ore_" + suffix); }

    /** The type of the given constant name, null for a name none has. */
    public static BedrockOreType byName(String name) {
        for (BedrockOreType type : VALUES) if (type.name().equals(name)) return type;
        return null;
    }
}
