/*
 * Describes bomb blasts for item tooltips: each constant pairs a kind, a blast radius read through
 * a supplier, and an additive fallout term. Because the suppliers read BombConfig fields on every
 * call, radii always reflect the current config values. addTo writes the kind heading and the
 * blast radius rounded to five, then a per-charge line for N2 only. It then writes a fallout
 * heading and radius when the bomb has fallout and nuclear effects are not disabled in the config.
 */
package com.selnera.explosion;

import com.selnera.config.BombConfig;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Tooltip descriptions of bomb blasts: kind, blast radius and fallout radius.
 */
public enum BlastInfo {
    FAT_MAN(Kind.NUCLEAR, () -> BombConfig.manRadius),
    LITTLE_BOY(Kind.NUCLEAR, () -> BombConfig.boyRadius),
    GADGET(Kind.NUCLEAR, () -> BombConfig.gadgetRadius),
    TSAR(Kind.THERMONUCLEAR, () -> BombConfig.tsarRadius),
    IVY_MIKE(Kind.THERMONUCLEAR, () -> BombConfig.mikeRadius),
    /**
     * A third argument of -1 equals NO_FALLOUT, so this constant and every later one given -1
     * shows no fallout lines.
     */
    N2(Kind.EXTREME, () -> BombConfig.n2Radius, -1),
    FLEIJA(Kind.SCHRABIDIUM, () -> BombConfig.fleijaRadius, -1),
    PROTOTYPE(Kind.SCHRABIDIUM, () -> BombConfig.prototypeRadius, -1),
    SOLINIUM(Kind.SOLINIUM, () -> BombConfig.soliniumRadius, -1),
    BALEFIRE(Kind.BALEFIRE, () -> 250, -1),
    DUD_BALEFIRE(Kind.BALEFIRE, () -> (int) (BombConfig.fatmanRadius * 1.25), -1),
    DUD_NUKE(Kind.NUCLEAR, () -> 35),
    /**
     * The additive fallout term: with radius 25, 25 * 2.5 + 25 = 87.5, truncated to 87 before
     * falloutRange scaling.
     */
    DUD_SALTED(Kind.NUCLEAR, () -> 25, 25),
    NUCLEAR_CHARGE(Kind.NUCLEAR, () -> BombConfig.missileRadius),
    FISSURE(Kind.NUCLEAR, () -> (int) MiniNukeExplosion.MEDIUM.blastRadius(), -1),
    FAT_MINE(Kind.NUCLEAR, () -> 10, -1),
    MISSILE_MICRO(Kind.NUCLEAR, () -> BombConfig.fatmanRadius),
    MISSILE_SCHRABIDIUM(Kind.SCHRABIDIUM, () -> BombConfig.aSchrabRadius, -1),
    MISSILE_NUCLEAR(Kind.NUCLEAR, () -> BombConfig.missileRadius),
    MISSILE_MIRV(Kind.NUCLEAR, () -> BombConfig.missileRadius * 2),
    MISSILE_DOOMSDAY(Kind.NUCLEAR, () -> BombConfig.missileRadius * 2, 100),
    MISSILE_DOOMSDAY_RUSTED(Kind.NUCLEAR, () -> BombConfig.missileRadius, 100);

    private static final int NO_FALLOUT = -1;

    private final Kind kind;
    private final IntSupplier radius;
    /**
     * Added to 2.5 times the radius for fallout; the value -1 doubles as the no-fallout marker
     * rather than a real term.
     */
    private final int falloutAdd;

    BlastInfo(Kind kind, IntSupplier radius, int falloutAdd) {
        this.kind = kind;
        this.radius = radius;
        this.falloutAdd = falloutAdd;
    }

    BlastInfo(Kind kind, IntSupplier radius) {
        // Defaults the additive term to 0, which counts as having fallout.
        this(kind, radius, 0);
    }

    public int radius() {
        return radius.getAsInt();
    }

    public boolean hasFallout() {
        return falloutAdd != NO_FALLOUT;
    }

    /**
     * 2.5x the blast radius plus the bomb's additive term, scaled by the
     * global fallout range. Only meaningful when {@link #hasFallout()} is true.
     */
    public int falloutRadius() {
        // The cast truncates only the sum, then scaling multiplies before dividing: DUD_NUKE with
        // falloutRange 100 gives 87.5, then 87, then 87 * 100 / 100 = 87.
        return (int) (radius() * 2.5 + falloutAdd) * BombConfig.falloutRange / 100;
    }

    /**
     * The radius each N2 charge adds, a twelfth of the N2 radius.
     */
    public static int n2ChargeRadius() {
        // Integer division truncates, so an N2 radius of 150 gives 12.
        return BombConfig.n2Radius / 12;
    }

    /**
     * Appends the kind, blast-radius and (where present) fallout lines to
     * {@code tooltip}.
     */
    public void addTo(List<Component> tooltip) {
        addHeading(tooltip, kind.key, kind.color);
        addRadius(tooltip, radius());
        // Only N2 gets the blank line and the per-charge radius line.
        if (this == N2) {
            tooltip.add(Component.empty());
            tooltip.add(Component.literal(" ")
                    .append(Component.translatable("desc.chargeadds", n2ChargeRadius()))
                    .withStyle(ChatFormatting.YELLOW));
        }
        // The config switch hides fallout lines even for bombs that have fallout.
        if (hasFallout() && !BombConfig.disableNuclear) {
            addHeading(tooltip, "trait.fallout", ChatFormatting.DARK_GREEN);
            addRadius(tooltip, falloutRadius());
        }
    }

    private static void addHeading(List<Component> tooltip, String key, ChatFormatting color) {
        tooltip.add(Component.literal("[")
                .append(Component.translatable(key))
                .append(Component.literal("]"))
                .withStyle(color));
    }

    /**
     * Rounds the radius to the nearest multiple of five for display.
     */
    public static int shownRadius(int radius) {
        // Float division and Math.round go to the nearest multiple of five: 37 gives 35, 38 gives
        // 40, and 2 gives 0.
        return Math.round(radius / 5.0F) * 5;
    }

    private static void addRadius(List<Component> tooltip, int radius) {
        tooltip.add(Component.literal(" ")
                .append(Component.translatable("desc.radius", shownRadius(radius)))
                .withStyle(ChatFormatting.YELLOW));
    }

    /**
     * Supplies the translation key and colour of the bracketed heading that addTo writes first.
     */
    private enum Kind {
        NUCLEAR("trait.nuclearbomb", ChatFormatting.DARK_GREEN),
        THERMONUCLEAR("trait.thermobomb", ChatFormatting.GOLD),
        EXTREME("trait.extremebomb", ChatFormatting.RED),
        SCHRABIDIUM("trait.schrabbomb", ChatFormatting.AQUA),
        SOLINIUM("trait.soliniumbomb", ChatFormatting.DARK_AQUA),
        BALEFIRE("trait.balefirebomb", ChatFormatting.GREEN);

        private final String key;
        private final ChatFormatting color;

        Kind(String key, ChatFormatting color) {
            this.key = key;
            this.color = color;
        }
    }
}
