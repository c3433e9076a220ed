/*
 * A fixed lookup table of per-weapon reference transforms, keyed by bare registry path such as
 * "gun_uzi". The static field is filled once at class initialization by build(), which adds each
 * entry through put() as a Frame of scale, yaw and x/y/z offsets. After that, forItem() reads
 * single entries and all() exposes the whole table without letting callers change it.
 */
package com.selnera.client.render.weapon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * The weapon control table's reference view of each gun: how a weapon is scaled and seated,
 * recorded per registry path.
 */
public final class WeaponTableFrames {

    /**
     * One weapon's reference transform.
     *
     * @param scale     uniform scale applied to the whole model
     * @param yaw       yaw the model is turned by
     * @param x         x offset
     * @param y         y offset
     * @param z         z offset
     */
    public record Frame(double scale, double yaw, double x, double y, double z) {}

    /**
     * Filled during class initialization, before forItem() or all() can run; no shown code writes
     * to this map afterwards.
     */
    private static final Map<String, Frame> BY_ITEM = build();

    private WeaponTableFrames() {}

    /** The recorded frame for a registry path, or null when none is recorded. */
    public static @Nullable Frame forItem(String path) {
        // Exact string match on the key: "gun_uzi" finds its frame, while "uzi" or "hbm:gun_uzi"
        // returns null.
        return BY_ITEM.get(path);
    }

    /** Every recorded frame, as a read-only view. */
    public static Map<String, Frame> all() {
        // A read-only wrapper over the live map rather than a copy; because the map is a HashMap,
        // iteration order does not follow the order of the put calls in build().
        return Collections.unmodifiableMap(BY_ITEM);
    }

    /**
     * Keys are paths without a namespace, each starting with "gun_". Every entry uses yaw 90
     * except gun_stinger.
     */
    private static Map<String, Frame> build() {
        Map<String, Frame> m = new HashMap<>();
        put(m, "gun_debug", 5.0, 90, 0, 0, 0);
        put(m, "gun_pepperbox", 7.5, 90, 0, 0, 0);
        put(m, "gun_light_revolver", 5, 90, 0.0, 1.5, 0.0);
        put(m, "gun_light_revolver_atlas", 5, 90, 0.0, 1.5, 0.0);
        put(m, "gun_light_revolver_dani", 5, 90, 0.0, 1.5, 0.0);
        put(m, "gun_henry", 7.5, 90, 0, 0, 0);
        put(m, "gun_henry_lincoln", 7.5, 90, 0, 0, 0);
        put(m, "gun_greasegun", 7.5, 90, 0, 2.0, 0);
        put(m, "gun_maresleg", 8.75, 90, 0, 0, 0);
        // The akimbo maresleg has its own scale and offsets (12.5, y -0.5, z 1.0), unlike the
        // single maresleg's 8.75 with no offset.
        put(m, "gun_maresleg_akimbo", 12.5, 90, 0, -0.5, 1.0);
        put(m, "gun_maresleg_broken", 8.75, 90, 0, 0, 0);
        put(m, "gun_flaregun", 5, 90, 0, 0, 0);
        put(m, "gun_heavy_revolver", 5, 90, 0.0, -0.5, 0.0);
        put(m, "gun_heavy_revolver_lilmac", 5, 90, 0.0, -0.5, 0.0);
        put(m, "gun_heavy_revolver_protege", 5, 90, 0.0, -0.5, 0.0);
        put(m, "gun_carbine", 7.75, 90, 0, 0, -1.75);
        put(m, "gun_am180", 5, 90, 0.0, 0.0, -2.0);
        put(m, "gun_liberator", 8.75, 90, 0, 0, 0);
        put(m, "gun_congolake", 15, 90, 0.0, -1.25, 0.0);
        put(m, "gun_flamer", 7.5, 90, 0, 0, 1);
        put(m, "gun_flamer_topaz", 7.5, 90, 0, 0, 1);
        put(m, "gun_flamer_daybreaker", 7.5, 90, 0, 0, 1);
        put(m, "gun_lag", 7.5, 90, 0.0, 0.5, -2.0);
        put(m, "gun_uzi", 6.25, 90, 0.0, 1.0, -4.0);
        put(m, "gun_uzi_akimbo", 6.25, 90, 0.0, 1.0, -4.0);
        put(m, "gun_spas12", 10, 90, 0.0, -0.5, -4.25);
        put(m, "gun_panzerschreck", 10, 90, 0, 0, 0);
        put(m, "gun_star_f", 6.25, 90, 0.0, -0.25, -5.0);
        put(m, "gun_star_f_akimbo", 6.25, 90, 0.0, -0.25, -5.0);
        put(m, "gun_g3", 5, 90, 0, 0.5, -0.5);
        put(m, "gun_g3_zebra", 5, 90, 0, 0.5, -0.5);
        // The only frame with yaw -90, turning the model the opposite way from every other entry,
        // with a large downward offset of y -4.0.
        put(m, "gun_stinger", 7.5, -90, 0, -4.0, 0.0);
        put(m, "gun_mk108", 9.5, 90, 0.0, 0.5, -0.25);
        put(m, "gun_chemthrower", 10, 90, 0.0, -0.5, -0.5);
        put(m, "gun_amat", 5.75, 90, 0.0, -0.25, -1.5);
        put(m, "gun_amat_subtlety", 5.75, 90, 0.0, -0.25, -1.5);
        put(m, "gun_amat_penance", 5.75, 90, 0.0, -0.25, -1.5);
        put(m, "gun_m2", 15, 90, 0.0, -1.5, -0.5);
        put(m, "gun_autoshotgun", 7.5, 90, 0.0, 0, 1.5);
        put(m, "gun_autoshotgun_shredder", 7.5, 90, 0.0, 0, 1.5);
        put(m, "gun_autoshotgun_sexy", 9.5, 90, 0, 0, 0);
        put(m, "gun_autoshotgun_heretic", 9.5, 90, 0, 0, 0);
        // The largest scale in the table at 30, four times the common 7.5; gun_hangman below is
        // the smallest at 2.5.
        put(m, "gun_quadro", 30, 90, 0.0, -1.125, 0.0);
        put(m, "gun_minigun", 6.25, 90, 0.0, 0, 0);
        put(m, "gun_minigun_lacunae", 6.25, 90, 0.0, 0, 0);
        put(m, "gun_minigun_dual", 6.25, 90, 0.0, 0, 0);
        put(m, "gun_missile_launcher", 10, 90, 0.0, -1.0, 0.0);
        put(m, "gun_tesla_cannon", 8.75, 90, 0.0, 0.5, 0.0);
        put(m, "gun_laser_pistol", 10, 90, 0.0, -0.5, 0.0);
        put(m, "gun_laser_pistol_pew_pew", 10, 90, 0.0, -0.5, 0.0);
        put(m, "gun_laser_pistol_morning_glory", 10, 90, 0.0, -0.5, 0.0);
        put(m, "gun_stg77", 7.5, 90, 0, 0, 0);
        put(m, "gun_tau", 10, 90, 0, 0, 0);
        put(m, "gun_fatman", 8.75, 90, 0, 0, 0);
        put(m, "gun_lasrifle", 6.25, 90, 0.0, -1.0, -1.0);
        put(m, "gun_coilgun", 20, 90, 0.0, -0.25, 0.5);
        put(m, "gun_hangman", 2.5, 90, 0, 0, 0);
        put(m, "gun_mas36", 7.5, 90, 0.0, -0.25, -2.5);
        put(m, "gun_bolter", 12.5, 90, 0.0, -0.5, 0.0);
        put(m, "gun_folly", 8.75, 90, 0.0, -1.0, 0.0);
        put(m, "gun_aberrator", 12.5, 90, 0.0, -1.0, 0.5);
        put(m, "gun_aberrator_eott", 12.5, 90, 0.0, -1.0, 0.5);
        put(m, "gun_double_barrel", 8.75, 90, 0, 0, 0);
        put(m, "gun_double_barrel_sacred_dragon", 8.75, 90, 0, 0, 0);
        put(m, "gun_charge_thrower", 8.5, 90, 0.0, 0, -1.0);
        put(m, "gun_drill", 8.75, 90, 0, 0, 0);
        put(m, "gun_n_i_4_n_i", 15, 90, 0.0, -0.5, 0.0);
        put(m, "gun_pa_melee", 12.5, 90, 0.0, -0.5, 1.0);
        return m;
    }

    /**
     * Argument order matches the Frame components, so put(m, "gun_g3", 5, 90, 0, 0.5, -0.5) yields
     * scale 5.0, yaw 90.0, x 0.0, y 0.5, z -0.5, with the int literals widened to double.
     */
    private static void put(Map<String, Frame> m, String item, double scale, double yaw,
                            double x, double y, double z) {
        // Adding a path that is already present replaces the earlier frame, so only the later put
        // for that path takes effect.
        m.put(item, new Frame(scale, yaw, x, y, z));
    }
}
