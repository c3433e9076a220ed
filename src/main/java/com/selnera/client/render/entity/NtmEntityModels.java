/*
 * Keeps a fixed set of Wavefront models as static constants, each read through one helper from a
 * path under models/ in the hbm namespace. Static fields initialise in textual order when the
 * class is first used, so touching any single constant loads every model listed here. Each model
 * is then shared by all readers for the life of the class.
 */
package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;

/**
 * The Wavefront models entity renderers pull from, all loaded once when this
 * class is initialised.
 */
public final class NtmEntityModels {
    private NtmEntityModels() {}

    /** Loads {@code models/<path>} from the {@code hbm} namespace. */
    private static WavefrontObj load(String path) {
        // The argument is joined onto a fixed models/ prefix, so load("mobs/ufo.obj") asks for
        // namespace hbm and path models/mobs/ufo.obj; callers pass the path relative to that
        // folder, with its .obj extension.
        return WavefrontObj.load(Ids.of("hbm", "models/" + path));
    }

    /**
     * Each initialiser makes one load call during class initialisation; if any of these calls
     * throws, initialisation fails and every field of this class becomes unreachable, not only the
     * one that failed.
     */
    public static final WavefrontObj SPHERE         = load("sphere.obj");
    public static final WavefrontObj SPHERE_NEW     = load("sphere_new.obj");
    public static final WavefrontObj STIRLING       = load("machines/stirling.obj");
    public static final WavefrontObj PROJECTILES    = load("projectiles/projectiles.obj");
    public static final WavefrontObj GLYPHID        = load("mobs/glyphid.obj");
    public static final WavefrontObj QUADCOPTER     = load("mobs/quadcopter.obj");
    public static final WavefrontObj TESLA_CRAB     = load("mobs/teslacrab.obj");
    public static final WavefrontObj TAINT_CRAB     = load("mobs/taintcrab.obj");
    public static final WavefrontObj BLOCK_SPIDER   = load("mobs/blockspider.obj");
    public static final WavefrontObj PLASTIC_BAG    = load("mobs/plasticbag.obj");
    public static final WavefrontObj MASK_MAN       = load("mobs/maskman.obj");
    public static final WavefrontObj UFO            = load("mobs/ufo.obj");
    public static final WavefrontObj BOT_PRIME_HEAD = load("mobs/bot_prime_head.obj");
    public static final WavefrontObj BOT_PRIME_BODY = load("mobs/bot_prime_body.obj");

    /**
     * These paths mix the models/ root with the weapons/ subfolder, so each string must match
     * where its file actually sits.
     */
    public static final WavefrontObj DORNIER      = load("dornier.obj");
    public static final WavefrontObj B29          = load("b29.obj");
    public static final WavefrontObj C130         = load("weapons/c130.obj");
    public static final WavefrontObj BOMBLET_THETA = load("bomblet_theta.obj");
    public static final WavefrontObj BOXCAR       = load("boxcar.obj");
    public static final WavefrontObj DUCHESS_GAMBIT = load("duchessgambit.obj");
    public static final WavefrontObj BUILDING     = load("weapons/building.obj");
    public static final WavefrontObj TORPEDO      = load("weapons/torpedo.obj");
    public static final WavefrontObj SOYUZ        = load("soyuz.obj");
    public static final WavefrontObj SOYUZ_LANDER = load("soyuz_lander.obj");
    public static final WavefrontObj MINER_ROCKET = load("miner_rocket.obj");
    public static final WavefrontObj LIL_BOY      = load("lil_boy.obj");
    /**
     * The constant's name and its file differ: EMP_RING is backed by ring.obj.
     */
    public static final WavefrontObj EMP_RING     = load("ring.obj");

    public static final WavefrontObj SAT_FOEQ_BURNING = load("sat_foeq_burning.obj");
    public static final WavefrontObj SAT_FOEQ_FIRE    = load("sat_foeq_fire.obj");

    public static final WavefrontObj TOM_MAIN  = load("weapons/tom_main.obj");
    public static final WavefrontObj TOM_FLAME = load("weapons/tom_flame.obj");

    public static final WavefrontObj DELIVERY_DRONE = load("machines/drone.obj");

    public static final WavefrontObj CONSERVE_CRATE = load("blocks/conservecrate.obj");

    /**
     * The tram and its trailer are separate models, each loaded from its own file under vehicles/.
     */
    public static final WavefrontObj TRAIN_CARGO_TRAM         = load("vehicles/tram.obj");
    public static final WavefrontObj TRAIN_CARGO_TRAM_TRAILER = load("vehicles/tram_trailer.obj");
}
