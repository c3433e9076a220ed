/*
 * Registers five boolean game rules in the MISC category, each off by default, which other code
 * reads through level.getGameRules().getBoolean. The registration runs in the static field
 * initializers, so the keys exist as soon as the class is initialized.
 */
package com.selnera;

import net.minecraft.world.level.GameRules;

public final class HbmRbmkRules {
    public static final GameRules.Key<GameRules.BooleanValue> MELTDOWN_OVERPRESSURE = GameRules.register(
        "dialEnableMeltdownOverpressure",
        GameRules.Category.MISC,
        GameRules.BooleanValue.create(false)
    );
    /**
     * Gates the water and steam transfer between the steam inlet and outlet blocks and their
     * neighbouring RBMK columns.
     */
    public static final GameRules.Key<GameRules.BooleanValue> REASIM_BOILERS = GameRules.register(
        "dialReasimBoilers",
        GameRules.Category.MISC,
        GameRules.BooleanValue.create(false)
    );
    public static final GameRules.Key<GameRules.BooleanValue> DISABLE_MELTDOWNS = GameRules.register(
        "dialDisableMeltdowns",
        GameRules.Category.MISC,
        GameRules.BooleanValue.create(false)
    );
    public static final GameRules.Key<GameRules.BooleanValue> DISABLE_DEPLETION = GameRules.register(
        "dialDisableDepletion",
        GameRules.Category.MISC,
        GameRules.BooleanValue.create(false)
    );
    public static final GameRules.Key<GameRules.BooleanValue> DISABLE_XENON = GameRules.register(
        "dialDisableXenon",
        GameRules.Category.MISC,
        GameRules.BooleanValue.create(false)
    );

    private HbmRbmkRules() {
    }

    /**
     * Calling any static method initializes the class, which runs the register calls above, so
     * this empty body is enough.
     */
    public static void bootstrap() {
        // Static registration only.
    }
}
