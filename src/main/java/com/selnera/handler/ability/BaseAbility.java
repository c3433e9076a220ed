package com.selnera.handler.ability;

import com.selnera.data.DataGroups;

import org.jspecify.annotations.Nullable;

/**
 * What every ability shares: a translation key, a sort order, the display text
 * for each level and an optional config gate.
 *
 * <p>{@link #index()} is what the stream codec sends.
 */
public abstract sealed class BaseAbility implements IBaseAbility permits ToolAreaAbility, ToolHarvestAbility, WeaponAbility {

    /**
     * A single level with no extra text. Shared, since nothing writes into it.
     */
    private static final String[] ONE_LEVEL = { "" };

    private final String translationKey;
    private final int sortOrder;
    private final String[] levelText;

    /**
     * Config switch for the ability; {@code null} means it is always allowed.
     */
    private final DataGroups.@Nullable Param<Boolean> gate;

    /**
     * The level text array is kept as given, not copied; its length is the number of levels.
     */
    BaseAbility(
            final String translationKey,
            final int sortOrder,
            final String[] levelText,
            final DataGroups.@Nullable Param<Boolean> gate
    ) {
        this.translationKey = translationKey;
        this.sortOrder = sortOrder;
        this.levelText = levelText;
        this.gate = gate;
    }

    /** A translation key, not the text; the client renders it. */
    public final String translationKey() { return this.translationKey; }

    public final int sortOrder() { return this.sortOrder; }

    public final int levels() { return this.levelText.length; }

    /**
     * Level runs from 0 to levels() - 1; anything else throws an array index error.
     */
    public final String extension(final int level) { return this.levelText[level]; }

    /**
     * Whether the config allows this ability; always true without a gate.
     */
    public final boolean allowed() { return this.gate == null || this.gate.get(); }

    /**
     * Must equal the member's position in the array given to the stream codec, since decoding
     * looks up that position.
     */
    abstract int index();

    /**
     * Every caller gets the same array, so no caller may write into it.
     */
    static String[] oneLevel() { return ONE_LEVEL; }

    /**
     * Builds one suffix per level, e.g. {3, 4} gives " (3)" and " (4)".
     */
    static String[] levelText(final int[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = " (" + values[i] + ")";
        return out;
    }

    /**
     * Same as the int form, using Java's float text, so 2.5f gives " (2.5)" and 5f gives " (5.0)".
     */
    static String[] levelText(final float[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = " (" + values[i] + ")";
        return out;
    }

    /**
     * Shows each value as a ratio, e.g. {2} gives " (1:2)".
     */
    static String[] ratioText(final int[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = " (1:" + values[i] + ")";
        return out;
    }
}
