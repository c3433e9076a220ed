/*
 * Holds the turret models and textures as constants that the turret renderers share, such as the
 * carriage group of CHEKHOV that the Tauon mounts. Each model is parsed once, when the class is
 * first used, and turret frames then pick named groups out of it. Textures are only identifiers
 * here; TurretFrame turns each one into a cached skin on first use, keyed by equality.
 */
package com.selnera.client.render.turret;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;

import net.minecraft.resources.Identifier;

/**
 * The models and textures the turret renderers share, and the loaders that point at them.
 */
public final class TurretResources {

    // -----------------------------------------------------------------------
    // Models
    // -----------------------------------------------------------------------
    // Loaded once; each turret renderer picks out the groups it needs.

    public static final WavefrontObj CHEKHOV = model("turret_chekhov");
    public static final WavefrontObj JEREMY = model("turret_jeremy");

    // -----------------------------------------------------------------------
    // Turret models
    // -----------------------------------------------------------------------

    public static final WavefrontObj SENTRY_MODEL = model("turret_sentry");
    public static final WavefrontObj HOWARD = model("turret_howard");
    public static final WavefrontObj HOWARD_DAMAGED = model("turret_howard_damaged");

    /**
     * TurretFrame caches parsed groups by model identity, so renderers should reuse these
     * instances; loading the same file a second time would create a separate cache entry.
     */
    public static final WavefrontObj TAUON = model("turret_tauon");
    public static final WavefrontObj MAXWELL = model("turret_microwave");
    public static final WavefrontObj RICHARD = model("turret_richard");
    public static final WavefrontObj FRITZ = model("turret_fritz");
    public static final WavefrontObj HIMARS = model("turret_himars");
    public static final WavefrontObj ARTY = model("turret_arty");

    // -----------------------------------------------------------------------
    // Textures
    // -----------------------------------------------------------------------

    public static final Identifier BASE = texture("base");
    public static final Identifier BASE_FRIENDLY = texture("base_friendly");
    public static final Identifier CARRIAGE = texture("carriage");
    public static final Identifier CARRIAGE_FRIENDLY = texture("carriage_friendly");
    public static final Identifier CARRIAGE_CIWS = texture("carriage_ciws");
    /** The wiring between chassis and carriage. */
    public static final Identifier CONNECTOR = texture("connector");

    public static final Identifier CHEKHOV_BODY = texture("chekhov");
    public static final Identifier CHEKHOV_BARRELS = texture("chekhov_barrels");

    public static final Identifier JEREMY_GUN = texture("jeremy");
    public static final Identifier SENTRY = texture("sentry");
    /**
     * Only a texture: the wrecked sentry reuses SENTRY_MODEL and bends its barrel in its pose,
     * while the damaged Howard above has its own model file.
     */
    public static final Identifier SENTRY_DAMAGED = texture("sentry_damaged");
    public static final Identifier HOWARD_BODY = texture("howard");
    public static final Identifier HOWARD_BARRELS = texture("howard_barrels");
    /**
     * Covers both the "Cannon" and "Rotor" groups of TAUON.
     */
    public static final Identifier TAUON_BODY = texture("tauon");

    /** Rusted variants. */
    public static final Identifier BASE_RUSTED = texture("rusted/base");
    public static final Identifier CARRIAGE_CIWS_RUSTED = texture("rusted/carriage_ciws");
    public static final Identifier HOWARD_RUSTED = texture("rusted/howard");
    public static final Identifier HOWARD_BARRELS_RUSTED = texture("rusted/howard_barrels");

    public static final Identifier MAXWELL_BODY = texture("maxwell");
    public static final Identifier RICHARD_BODY = texture("richard");
    public static final Identifier FRITZ_BODY = texture("fritz");
    public static final Identifier HIMARS_BODY = texture("himars");
    public static final Identifier ARTY_BODY = texture("arty");

    // -----------------------------------------------------------------------
    // Loaders
    // -----------------------------------------------------------------------

    private TurretResources() {
    }

    private static WavefrontObj model(String name) {
        // Builds the path from the bare name, so model("turret_tauon") reads
        // "models/turrets/turret_tauon.obj" in the "hbm" namespace.
        return WavefrontObj.load(Ids.of("hbm", "models/turrets/" + name + ".obj"));
    }

    private static Identifier texture(String name) {
        // Sub-folders go in the name, so texture("rusted/base") points at
        // "textures/models/turrets/rusted/base.png" in the same namespace.
        return Ids.of("hbm", "textures/models/turrets/" + name + ".png");
    }

}
