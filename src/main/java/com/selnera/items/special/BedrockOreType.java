package com.selnera.items.special;

/** The kinds of bedrock ore, each with the id suffix of its items and a fallback display name. */
public enum BedrockOreType {
    LIGHT_METAL("light", "Light Metals"),
    HEAVY_METAL("heavy", "Heavy Metals"),
    RARE_EARTH("rare", "Rare Earths"),
    ACTINIDE("actinide", "Actinides"),
    NON_METAL("nonmetal", "Non-Metals"),
    CRYSTALLINE("crystal", "Crystals");

    public static final BedrockOreType[] VALUES = values();

    public final String suffix;
    public final String displayName;

    BedrockOreType(String suffix, String displayName) {
        this.suffix = suffix;
        this.displayName = displayName;
    }

    /** The type of the given constant name, null for a name none has. */
    public static BedrockOreType byName(String name) {
        for (BedrockOreType type : VALUES) if (type.name().equals(name)) return type;
        return null;
    }
}
