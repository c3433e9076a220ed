/*
 * Attaches a spent-casing description to each bullet config, looked up by an "hbm:"-prefixed id,
 * in one pass that install() guards against repeat runs. Each entry builds a SpentCasing from a
 * shape type, an x/y/z scale and one or more colors. It registers the casing under its own casing
 * id, optionally sets up smoke, and stores it on the config. Thin helpers fix common arguments:
 * small straight rounds, shotgun shells at 0.75 or full scale, and 240mm shells with smoke and
 * lower bounce. Aliases give one config another config's casing, so they depend on the source
 * being registered earlier in the pass. A missing config at any step throws IllegalStateException.
 */
package com.selnera.particle.helper;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.particle.SpentCasing;

public final class CasingRegistry {
    /**
     * The flag is read and written only inside the synchronized install(), and it is set only
     * after every entry succeeds.
     */
    private static boolean installed;
    private CasingRegistry() { }

    public static synchronized void install() {
        // Once a full pass has finished, later calls return here at once. Because the method is
        // synchronized, a second thread waits rather than running the pass alongside the first.
        if (installed) return;

            // Debug configs.
            register("ammo_debug", "DEBUG0", SpentCasing.CasingType.STRAIGHT, 1.5F, 1F, 1.5F, 0x3E3E3E);
            register("ammo_debug_shot", "DEBUG1", SpentCasing.CasingType.STRAIGHT, 1.5F, 1F, 1.5F, 0x3E3E3E);

            // Pistol / revolver rounds, with smoke.
            register("m44_bp", "m44bp", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xEBC35E, 1.0F, 0.5, 60, 20);
            register("m44_sp", "m44", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xEBC35E, 1.0F, 0.5, 60, 20);
            register("m44_fmj", "m44fmj", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xEBC35E, 1.0F, 0.5, 60, 20);
            register("m44_jhp", "m44jhp", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xEBC35E, 1.0F, 0.5, 60, 20);
            register("m44_ap", "m44ap", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0x3E3E3E, 1.0F, 0.5, 60, 20);
            register("m44_express", "m44express", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xEBC35E, 1.0F, 0.5, 60, 20);
            register("m44_equestrian_pip", "m44equestrianPip", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0x957BA0, 1.0F, 0.5, 60, 20);
            register("m44_equestrian_mn7", "m44equestrianMn7", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0x957BA0, 1.0F, 0.5, 60, 20);

            registerSmallStraight("p9_sp", "p9", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p9_fmj", "p9fmj", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p9_jhp", "p9jhp", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p9_ap", "p9ap", 1F, 1F, .75F, 0x3E3E3E);

            registerSmallStraight("p45_sp", "p45", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p45_fmj", "p45fmj", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p45_jhp", "p45jhp", 1F, 1F, .75F, 0xEBC35E);
            registerSmallStraight("p45_ap", "p45ap", 1F, 1F, .75F, 0x3E3E3E);
            registerSmallStraight("p45_du", "p45du", 1F, 1F, .75F, 0x3E3E3E);

            registerSmallStraight("p22_sp", "p22", .5F, .5F, .5F, 0xEBC35E);
            registerSmallStraight("p22_fmj", "p22fmj", .5F, .5F, .5F, 0xEBC35E);
            registerSmallStraight("p22_jhp", "p22jhp", .5F, .5F, .5F, 0xEBC35E);
            registerSmallStraight("p22_ap", "p22ap", .5F, .5F, .5F, 0x3E3E3E);

            // Rifle rounds.
            register("r556_sp", "r556", SpentCasing.CasingType.BOTTLENECK, .8F, .8F, .8F, 0xEBC35E);
            register("r556_fmj", "r556fmj", SpentCasing.CasingType.BOTTLENECK, .8F, .8F, .8F, 0xEBC35E);
            register("r556_jhp", "r556jhp", SpentCasing.CasingType.BOTTLENECK, .8F, .8F, .8F, 0xEBC35E);
            register("r556_ap", "r556ap", SpentCasing.CasingType.BOTTLENECK, .8F, .8F, .8F, 0x3E3E3E);
            // An alias must follow its source's register call, because alias reads source.casing
            // at that moment. Here r556_inc_sp takes the casing made for r556_sp.
            alias("r556_inc_sp", "r556_sp");
            alias("r556_inc_fmj", "r556_fmj");
            alias("r556_inc_jhp", "r556_jhp");
            alias("r556_inc_ap", "r556_ap");

            register("r762_sp", "r762", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0xEBC35E);
            register("r762_fmj", "r762fmj", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0xEBC35E);
            register("r762_jhp", "r762jhp", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0xEBC35E);
            register("r762_ap", "r762ap", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0x3E3E3E);
            register("r762_du", "r762du", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0x3E3E3E);
            register("r762_he", "r762he", SpentCasing.CasingType.BOTTLENECK, 1F, 1F, 1F, 0x3E3E3E);
            // .50 BMG rounds.
            register("bmg50_sp", "bmg50", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0xEBC35E);
            register("bmg50_fmj", "bmg50fmj", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0xEBC35E);
            register("bmg50_jhp", "bmg50jhp", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0xEBC35E);
            register("bmg50_ap", "bmg50ap", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x3E3E3E);
            register("bmg50_du", "bmg50du", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x3E3E3E);
            register("bmg50_he", "bmg50he", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x3E3E3E);
            register("bmg50_sm", "bmg50sm", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x3E3E3E);
            register("bmg50_black", "bmg50black", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x957BA0);
            register("bmg50_equestrian", "bmg50equestrian", SpentCasing.CasingType.BOTTLENECK, 1.5F, 1.5F, 1.5F, 0x957BA0);

        // 12 gauge shells.
        registerShotgun("g12_bp", "12GA_BP", 0xEBC35E, 0xEBC35E);
        registerShotgun("g12_bp_magnum", "12GA_BP_MAGNUM", 0xEBC35E, 0xEBC35E);
        registerShotgun("g12_bp_slug", "12GA_BP_SLUG", 0xEBC35E, 0xEBC35E);
        registerShotgun("g12", "12GA", 0xB52B2B, 0xEBC35E);
        registerShotgun("g12_slug", "12GA_SLUG", 0x393939, 0xEBC35E);
        registerShotgun("g12_flechette", "12GA_FLECHETTE", 0x3C80F0, 0xEBC35E);
        registerShotgun("g12_magnum", "12GA_MAGNUM", 0x278400, 0x757575);
        registerShotgun("g12_explosive", "12GA_EXPLOSIVE", 0xDA4127, 0x757575);
        registerShotgun("g12_phosphorus", "12GA_PHOSPHORUS", 0x910001, 0x757575);
        registerShotgun("g12_equestrian_bj", "12gaEquestrianBJ", 0xB52B2B, 0x957BA0);
        registerShotgun("g12_equestrian_tkr", "12gaEquestrianTKR", 0xB52B2B, 0x957BA0);
        // Several variants reuse one base casing; g12_sub and g12_shredder both take the casing
        // stored on g12.
        alias("g12_sub", "g12");
        alias("g12_sub_slug", "g12_slug");
        alias("g12_sub_flechette", "g12_flechette");
        alias("g12_sub_magnum", "g12_magnum");
        alias("g12_sub_explosive", "g12_explosive");
        alias("g12_sub_phosphorus", "g12_phosphorus");
        alias("g12_shredder", "g12");
        alias("g12_shredder_slug", "g12_slug");
        alias("g12_shredder_flechette", "g12_flechette");
        alias("g12_shredder_magnum", "g12_magnum");
        alias("g12_shredder_explosive", "g12_explosive");
        alias("g12_shredder_phosphorus", "g12_phosphorus");

        // Flares.
        register("g26_flare", "g26Flare", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 2F, 0x9E1616);
        register("g26_flare_supply", "g26FlareSupply", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 2F, 0x3C80F0);
        register("g26_flare_weapon", "g26FlareWeapon", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 2F, 0x278400);

        // 40mm grenades.
        register("g40_he", "g40", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0x777777);
        register("g40_heat", "g40heat", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0x5E6854);
        register("g40_demo", "g40demo", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xE30000);
        register("g40_inc", "g40inc", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xE86F20);
        register("g40_phosphorus", "g40phos", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xC8C8C8);
        // 10 gauge shells at full scale.
        registerShotgun("g10", "10GA", 0xB52B2B, 0x757575, 1F);
        registerShotgun("g10_shrapnel", "10GAShrapnel", 0xE5DD00, 0x757575, 1F);
        registerShotgun("g10_du", "10GADU", 0x538D53, 0x757575, 1F);
        registerShotgun("g10_slug", "10GASlug", 0x808080, 0x757575, 1F);
        registerShotgun("g10_explosive", "10GAEXP", 0xFAC943, 0x757575, 1F);

        register("b75", "b75", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xEBC35E);
        register("b75_inc", "b75inc", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xEBC35E);
        register("b75_exp", "b75exp", SpentCasing.CasingType.STRAIGHT, 2F, 2F, 1.5F, 0xEBC35E);

        register("p35800", "35-800", SpentCasing.CasingType.STRAIGHT, 1F, 1F, 1F, 0xCEB78E);
        alias("p35800_bl", "p35800");

        // 240mm shells, with smoke.
        registerShell240("shell_normal", "240standard");
        registerShell240("shell_explosive", "240ext");
        registerShell240("shell_ap", "240w");
        registerShell240("shell_du", "240u");
        registerShell240("shell_w9", "240n");

        // This line is reached only if no entry threw. After an exception the flag stays false, so
        // the next install() starts again from the first entry and registers the casings made
        // before the failure a second time.
        installed = true;
    }

    /**
     * Fixes the shape to STRAIGHT and forwards to the varargs register, so these casings get one
     * color and no smoke.
     */
    private static void registerSmallStraight(String configId, String id, float x, float y, float z, int color) {
        register(configId, id, SpentCasing.CasingType.STRAIGHT, x, y, z, color);
    }

    /**
     * Uses scale 7.5 on every axis and the same smoke values as the m44 rounds.
     */
    private static void registerShell240(String configId, String id) {
        register(configId, id, SpentCasing.CasingType.BOTTLENECK, 7.5F, 7.5F, 7.5F, 0xEBC35E, 1.0F, 0.5, 60, 20);
        // The config is non-null here because register already threw for a missing config. The
        // bounce change reads config.casing, so it must run after register has set that casing.
        BulletConfig config = config(configId);
        // Reduced bounce motion for the heavy shells.
        config.setCasing(config.casing.setBounceMotion(0.02F, 0.05F));
    }

    private static void registerShotgun(String configId, String id, int shellColor, int caseColor) {
        registerShotgun(configId, id, shellColor, caseColor, .75F);
    }

    /**
     * Shotgun shells take two colors, passed shell first and case second, and the one scale is
     * applied equally to x, y and z.
     */
    private static void registerShotgun(String configId, String id, int shellColor, int caseColor, float scale) {
        register(configId, id, SpentCasing.CasingType.SHOTGUN, scale, scale, scale, shellColor, caseColor);
    }

    /**
     * Forwards with smoke chance 0F, which the final overload treats as no smoke. Any number of
     * colors becomes the colors array.
     */
    private static void register(String configId, String id, SpentCasing.CasingType type, float x, float y, float z, int... colors) {
        register(configId, id, type, x, y, z, colors, 0F, 0, 0, 0);
    }

    private static void register(String configId, String id, SpentCasing.CasingType type, float x, float y, float z, int color, float smokeChance, double smokeLift, int smokeDuration, int smokeNodeLife) {
        register(configId, id, type, x, y, z, new int[]{color}, smokeChance, smokeLift, smokeDuration, smokeNodeLife);
    }

    /**
     * Every entry ends here: it looks up the config, builds the casing, adds smoke only when
     * asked, then stores the casing on the config.
     */
    private static void register(String configId, String id, SpentCasing.CasingType type, float x, float y, float z, int[] colors, float smokeChance, double smokeLift, int smokeDuration, int smokeNodeLife) {
        BulletConfig config = config(configId);
        // A typo in a config id stops install() here instead of leaving a round without a casing.
        if (config == null) {
            throw new IllegalStateException("Missing bullet config for casing: " + configId);
        }
        // The casing is registered under id, which differs from the config id; for example, config
        // p9_sp gets casing id p9.
        SpentCasing casing = new SpentCasing(type).setScale(x, y, z).setColor(colors).register(id);
        // A zero or negative chance skips setupSmoke entirely.
        if (smokeChance > 0F) {
            casing.setupSmoke(smokeChance, smokeLift, smokeDuration, smokeNodeLife);
        }
        config.setCasing(casing);
    }

    /**
     * Gives configId the source config's casing object instead of building a new one. The check
     * covers only the two configs, not whether source.casing is set.
     */
    private static void alias(String configId, String sourceConfigId) {
        BulletConfig config = config(configId);
        BulletConfig source = config(sourceConfigId);
        if (config == null || source == null) {
            throw new IllegalStateException("Missing casing alias: " + configId);
        }
        config.setCasing(source.casing);
    }

    /**
     * Prefixes the namespace, so "g12" is looked up as "hbm:g12". A null result is turned into an
     * exception by register and alias.
     */
    private static BulletConfig config(String id) {
        return BulletConfigs.get("hbm:" + id);
    }
}
