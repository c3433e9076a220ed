/*
 * Builds the table that maps weapon names to their special renderers, and supplies the small
 * lookups those renderers share. declarations builds every renderer and returns them as an
 * unmodifiable map; register hands each entry to a caller's sink, and byName builds one renderer
 * for a single name. The helpers find obj models and textures under the hbm weapons folders and
 * read a WeaponPose's stack for its magazine amount, ammo id, item registry path, installed
 * upgrades and animation-driven shell count.
 */
package com.selnera.client.render.weapon;

import com.selnera.client.anim.HbmAnimations;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Surface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Factories for the special obj weapon renderers. Each returns a
 * {@link WeaponRenderer} keyed by the weapon's name.
 */
public final class SpecialWeaponRenderers {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private SpecialWeaponRenderers() { }

    /**
     * Register all declared renderers into the provided sink.
     */
    public static void register(BiConsumer<String, WeaponRenderer> sink) {
        // declarations builds new renderer objects on each call, so every register call gives the
        // sink fresh instances, passed as name then renderer.
        declarations().forEach(sink);
    }

    /**
     * Builds 23 renderers; the three flamer names share FlamerWeaponRenderer and the three laser
     * pistol names share LaserPistolWeaponRenderer, differing only in the asset name given to the
     * constructor. Map.copyOf makes the result unmodifiable, so callers cannot add or remove
     * entries.
     */
    public static Map<String, WeaponRenderer> declarations() {
        Map<String, WeaponRenderer> out = new LinkedHashMap<>();
        out.put("flamer",               new FlamerWeaponRenderer("flamethrower"));
        out.put("flamer_topaz",         new FlamerWeaponRenderer("flamethrower_topaz"));
        out.put("flamer_daybreaker",    new FlamerWeaponRenderer("flamethrower_daybreaker"));
        out.put("chemthrower",          new ChemthrowerWeaponRenderer());
        out.put("panzerschreck",        new PanzerschreckWeaponRenderer());
        out.put("stinger",              new StingerWeaponRenderer());
        out.put("missile_launcher",     new MissileLauncherWeaponRenderer());
        out.put("tesla_cannon",         new TeslaCannonWeaponRenderer());
        out.put("laser_pistol",         new LaserPistolWeaponRenderer("laser_pistol"));
        out.put("laser_pistol_pew_pew", new LaserPistolWeaponRenderer("laser_pistol_pew_pew"));
        out.put("laser_pistol_morning_glory", new LaserPistolWeaponRenderer("laser_pistol_morning_glory"));
        out.put("tau",                  new TauWeaponRenderer());
        out.put("fatman",               new FatManWeaponRenderer());
        out.put("lasrifle",             new LasrifleWeaponRenderer());
        out.put("coilgun",              new CoilgunWeaponRenderer());
        out.put("folly",                new FollyWeaponRenderer());
        out.put("aberrator",            new AberratorWeaponRenderer());
        out.put("aberrator_eott",       new EottWeaponRenderer());
        out.put("n_i_4_n_i",            new Ni4niWeaponRenderer());
        out.put("charge_thrower",       new ChargeThrowerWeaponRenderer());
        out.put("drill",                new DrillWeaponRenderer());
        out.put("pa_melee",             new PAMeleeWeaponRenderer());
        out.put("fireext",              new FireExtWeaponRenderer());
        return Map.copyOf(out);
    }

    /** Creates a new renderer for the given weapon name. */
    public static WeaponRenderer byName(String name) {
        // Must list the same names with the same constructor arguments as declarations, or the two
        // lookups disagree. An unknown name throws IllegalArgumentException, and a null name makes
        // the string switch throw NullPointerException.
        return switch (name) {
            case "flamer"               -> new FlamerWeaponRenderer("flamethrower");
            case "flamer_topaz"         -> new FlamerWeaponRenderer("flamethrower_topaz");
            case "flamer_daybreaker"    -> new FlamerWeaponRenderer("flamethrower_daybreaker");
            case "chemthrower"          -> new ChemthrowerWeaponRenderer();
            case "panzerschreck"        -> new PanzerschreckWeaponRenderer();
            case "stinger"              -> new StingerWeaponRenderer();
            case "missile_launcher"     -> new MissileLauncherWeaponRenderer();
            case "tesla_cannon"         -> new TeslaCannonWeaponRenderer();
            case "laser_pistol"         -> new LaserPistolWeaponRenderer("laser_pistol");
            case "laser_pistol_pew_pew" -> new LaserPistolWeaponRenderer("laser_pistol_pew_pew");
            case "laser_pistol_morning_glory" -> new LaserPistolWeaponRenderer("laser_pistol_morning_glory");
            case "tau"                  -> new TauWeaponRenderer();
            case "fatman"               -> new FatManWeaponRenderer();
            case "lasrifle"             -> new LasrifleWeaponRenderer();
            case "coilgun"              -> new CoilgunWeaponRenderer();
            case "folly"                -> new FollyWeaponRenderer();
            case "aberrator"            -> new AberratorWeaponRenderer();
            case "aberrator_eott"       -> new EottWeaponRenderer();
            case "n_i_4_n_i"            -> new Ni4niWeaponRenderer();
            case "charge_thrower"       -> new ChargeThrowerWeaponRenderer();
            case "drill"                -> new DrillWeaponRenderer();
            case "pa_melee"             -> new PAMeleeWeaponRenderer();
            case "fireext"              -> new FireExtWeaponRenderer();
            default                     -> throw new IllegalArgumentException(
                    "Unknown special weapon renderer: " + name);
        };
    }

    // ── shared helpers ──────────────────────────────────────────────

    static WavefrontObj model(String path) {
        // For example, model("flamethrower") resolves to hbm:models/weapons/flamethrower.obj.
        return WavefrontObj.load(Ids.of("hbm", "models/weapons/" + path + ".obj"));
    }

    /**
     * For example, texture("tau") points at hbm:textures/models/weapons/tau.png.
     */
    static Surface texture(String path) {
        return Surface.cutout("hbm:textures/models/weapons/" + path + ".png");
    }
    /**
     * Uses the same path as texture but builds Surface's no-cull cutout variant.
     */
    static Surface noCullTexture(String path) {
        return Surface.cutoutNoCull("hbm:textures/models/weapons/" + path + ".png");
    }

    /**
     * Reads config 0 only, and returns 0 when the item is not an ItemGunBaseNT, config 0 is
     * invalid or there is no primary magazine.
     */
    static int amount(WeaponPose state) {
        if (!(state.stack.getItem() instanceof ItemGunBaseNT gun)) return 0;
        return gun.isValidConfigIndex(0) && gun.getPrimaryMagazine(state.stack, 0) != null
                ? gun.getPrimaryMagazine(state.stack, 0).getAmount(state.stack, null)
                : 0;
    }

    /**
     * Gives the key path without its namespace, so an item keyed hbm:gun_tau yields "gun_tau".
     */
    static String itemPath(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    /**
     * Returns "" in every failure case, so callers can compare the result with equals without
     * checking for null. The cast assumes the magazine's type is a BulletConfig.
     */
    static String ammoPath(WeaponPose state) {
        if (!(state.stack.getItem() instanceof ItemGunBaseNT gun)) return "";
        if (!gun.isValidConfigIndex(0) || gun.getPrimaryMagazine(state.stack, 0) == null) return "";
        BulletConfig config = (BulletConfig) gun.getPrimaryMagazine(state.stack, 0).getType(state.stack, null);
        return config != null && config.id != null ? config.id.getPath() : "";
    }

    static boolean animated(WeaponPose state) {
        return state.animated;
    }

    /**
     * Ignores the pose and reads static aiming fields on ItemGunBaseNT. It is true only when both
     * the previous and the current progress are exactly 1.0, which keeps it false for the whole
     * frame in which aiming completes.
     */
    static boolean fullyAimed(WeaponPose state) {
        return ItemGunBaseNT.prevAimingProgress == 1.0F && ItemGunBaseNT.aimingProgress == 1.0F;
    }

    /**
     * Compares the whole registry path exactly, with no prefix or namespace matching.
     */
    static boolean hasPath(WeaponPose state, String path) {
        return itemPath(state.stack).equals(path);
    }

    /**
     * Checks upgrades on config 0 of the pose's stack.
     */
    static boolean hasUpgrade(WeaponPose state, int id) {
        return XWeaponModManager.hasUpgrade(state.stack, 0, id);
    }

    static boolean hasUpgrade(ItemStack stack, int id) {
        return XWeaponModManager.hasUpgrade(stack, 0, id);
    }

    /**
     * The only overload that lets the caller choose the config index.
     */
    static boolean hasUpgrade(ItemStack stack, int config, int id) {
        return XWeaponModManager.hasUpgrade(stack, config, id);
    }

    /**
     * The rail is used both to find the hand's running animation and as the magazine's config
     * index.
     */
    static int shellCount(WeaponPose state, int rail) {
        HbmAnimations.Animation running = HbmAnimations.getRelevantAnim(state.hand, rail);
        // While the running animation defines a SHELLS bus, its first channel drives the count,
        // truncated to an int, so 3.7 shows 3 shells.
        if (running != null && running.animation.getBus("SHELLS") != null) {
            return (int) state.bus("SHELLS", rail)[0];
        }
        // With no SHELLS bus, falls back to the live magazine amount, or 0 for items that are not
        // guns.
        return state.stack.getItem() instanceof ItemGunBaseNT gun
                ? gun.getPrimaryMagazine(state.stack, rail).getAmount(state.stack, null)
                : 0;
    }
}
