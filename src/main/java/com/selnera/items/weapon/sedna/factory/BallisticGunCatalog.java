/*
 * Declares the gun items in a deferred item register and builds each one lazily: every
 * registration stores a factory that, when the register constructs the item, first assigns casing
 * types and amounts to the shared bullet configs. It then calls each GunConfig supplier, attaches
 * the orchestra chosen by the item id, and creates the ItemGunBaseNT with its quality, optional
 * default ammo and name mutator. Private helpers assemble the recurring config shapes for
 * shotguns, double barrels, the dual minigun, the .50 rifles and the beam guns, and the gun field
 * suppliers then adjust them. Guns with one config per hand pass two suppliers that differ in
 * offset sign, input lambdas and, for some, magazine index. The static fields rely on source
 * order, and init adds most of the guns to the weapons tab once.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.MagazineBelt;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.registration.Reg;
import com.selnera.sound.ModGunSounds;
import com.selnera.sound.ModSounds;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Registry-backed catalog of gun items. Each gun's configs are built lazily when the item
 * itself is constructed by the {@link DeferredRegister}.
 */
public final class BallisticGunCatalog {
    /**
     * Private, so nothing creates an instance and the class is used only through its static
     * members.
     */
    private BallisticGunCatalog() {}

    /**
     * Deferred item register in the "hbm" namespace that holds every gun declared below; the same
     * namespace appears in the scope texture ids. Java runs static initializers in source order,
     * so this field and REG must stay above the gun fields. Each gun field calls gun(...), which
     * reads REG, and REG would still be null if it were declared after them.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Registration wrapper over ITEMS through which both gun overloads register their factories.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /** Looks up an ammo item by id. */
    public static Supplier<Item> ammo(String id) {
        // Hands back the supplier from ModAmmoItems.ammo unchanged; this class does no lookup of
        // its own.
        return ModAmmoItems.ammo(id);
    }

    /**
     * Registers a gun with no default ammo; gun_jshotgun and both aberrator items use this form.
     * Nothing in the body runs at registration, because the lambda given to REG.item is only
     * stored. The casings, the GunConfig suppliers and the ItemGunBaseNT are all created when the
     * register later constructs the item and passes its properties in as p. The trailing p -> p
     * hands the properties through unchanged.
     */
    private static RegistryObject<ItemGunBaseNT> gun(final String id, final ItemGunBaseNT.WeaponQuality quality,
            final Supplier<GunConfig>... configs) {
        return REG.item(id, p -> {
            // Runs before any supplier below, so the bullet configs already carry their casing
            // settings when the magazines are filled with them. Every gun factory calls this, so
            // the whole table of assignments is repeated with the same values once per constructed
            // gun.
            installCasings();
            // One slot per supplier: single-hand guns give length 1 and the akimbo and dual guns
            // give length 2. The index order is the order in which the suppliers were written at
            // the call site.
            final GunConfig[] built = new GunConfig[configs.length];
            // Each supplier is invoked only here, and the suppliers in this class build a new
            // GunConfig on each call. Every config of the same gun gets the same orchestra, chosen
            // by id. For example, gun_maresleg_akimbo passes two suppliers, so built holds two
            // configs and both receive ORCHESTRA_MARESLEG_AKIMBO.
            for (int i = 0; i < configs.length; i++) built[i] = configs[i].get().orchestra(orchestraFor(id));
            // The quality is passed as given, and this path sets no default ammo.
            final ItemGunBaseNT gun = new ItemGunBaseNT(p, quality, built);
            // The name mutator is also chosen by id; for most ids it is null, and that null is
            // passed straight to setNameMutator.
            return gun.setNameMutator(nameMutatorFor(id));
        }, p -> p);
    }

    /**
     * Same flow as the overload above, plus setDefaultAmmo with the given ammo supplier and
     * amount. Every gun declared with an ammo item and a count resolves to this overload, such as
     * gun_g3_zebra with r556_jhp and 30.
     */
    private static RegistryObject<ItemGunBaseNT> gun(final String id, final ItemGunBaseNT.WeaponQuality quality,
            final Supplier<? extends Item> defaultAmmo, final int defaultAmount,
            final Supplier<GunConfig>... configs) {
        return REG.item(id, p -> {
            installCasings();
            final GunConfig[] built = new GunConfig[configs.length];
            // The loop matches the first overload: one config per supplier, each carrying the id's
            // orchestra.
            for (int i = 0; i < configs.length; i++) built[i] = configs[i].get().orchestra(orchestraFor(id));
            // setDefaultAmmo is chained on the newly constructed gun, and its return value, typed
            // ItemGunBaseNT, is the object that receives the name mutator.
            final ItemGunBaseNT gun = new ItemGunBaseNT(p, quality, built).setDefaultAmmo(defaultAmmo,
                    defaultAmount);
            return gun.setNameMutator(nameMutatorFor(id));
        }, p -> p);
    }

    /** Assigns casing types and amounts to the bullet configs. */
    private static void installCasings() {
        // Casing table: each call gives one casing type and amount to every bullet config listed
        // after it. Black powder .357 alone gets amount 16, twice the 8 used for the other
        // lead-cased .357 loads.
        setCasing(ItemEnums.EnumCasingType.SMALL, 16, XFactory357.m357_bp);
        setCasing(ItemEnums.EnumCasingType.SMALL, 8, XFactory357.m357_sp, XFactory357.m357_fmj,
                XFactory357.m357_jhp, XFactory357.m357_express);
        // Armour-piercing loads move to the steel variant of the same size class and keep the
        // caliber's amount, here 8 as for the other .357 loads. The same split appears for .44,
        // 9mm, .22, 5.56mm, .45, 7.62mm and .50, and for some calibers DU and HE loads join the
        // steel group.
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 8, XFactory357.m357_ap);
        // .44 follows the .357 layout with smaller amounts: 12 for black powder, 6 for the other
        // lead loads and 6 for steel AP.
        setCasing(ItemEnums.EnumCasingType.SMALL, 12, XFactory44.m44_bp);
        setCasing(ItemEnums.EnumCasingType.SMALL, 6, XFactory44.m44_sp, XFactory44.m44_fmj,
                XFactory44.m44_jhp, XFactory44.m44_express);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 6, XFactory44.m44_ap);
        setCasing(ItemEnums.EnumCasingType.SMALL, 12, XFactory9mm.p9_sp, XFactory9mm.p9_fmj,
                XFactory9mm.p9_jhp);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 12, XFactory9mm.p9_ap);
        // .22 loads use SMALL at 24, the highest small-casing amount in the table; p22_ap takes
        // SMALL_STEEL at the same 24.
        setCasing(ItemEnums.EnumCasingType.SMALL, 24, XFactory22lr.p22_sp, XFactory22lr.p22_fmj,
                XFactory22lr.p22_jhp);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 24, XFactory22lr.p22_ap);
        // 5.56mm incendiary loads share the casing of their non-incendiary counterparts. The
        // lead-cased ones get SMALL at 8, and the incendiary AP joins plain AP on SMALL_STEEL at
        // 8.
        setCasing(ItemEnums.EnumCasingType.SMALL, 8, XFactory556mm.r556_sp, XFactory556mm.r556_fmj,
                XFactory556mm.r556_jhp, XFactory556mm.r556_inc_sp, XFactory556mm.r556_inc_fmj,
                XFactory556mm.r556_inc_jhp);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 8, XFactory556mm.r556_ap, XFactory556mm.r556_inc_ap);
        // .45 uses 8 for both the lead and the steel group, and its steel group includes the DU
        // load.
        setCasing(ItemEnums.EnumCasingType.SMALL, 8, XFactory45.p45_sp, XFactory45.p45_fmj, XFactory45.p45_jhp);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 8, XFactory45.p45_ap, XFactory45.p45_du);
        // 7.62mm uses 6 for both groups, and DU and HE join AP on steel.
        setCasing(ItemEnums.EnumCasingType.SMALL, 6, XFactory762mm.r762_sp, XFactory762mm.r762_fmj,
                XFactory762mm.r762_jhp);
        setCasing(ItemEnums.EnumCasingType.SMALL_STEEL, 6, XFactory762mm.r762_ap, XFactory762mm.r762_du,
                XFactory762mm.r762_he);
        // 12ga is split three ways. Black powder loads use SHOTSHELL at 12, standard buck, slug
        // and flechette use BUCKSHOT at 6, and magnum, explosive and phosphorus use
        // BUCKSHOT_ADVANCED at 6.
        setCasing(ItemEnums.EnumCasingType.SHOTSHELL, 12, XFactory12ga.g12_bp, XFactory12ga.g12_bp_magnum,
                XFactory12ga.g12_bp_slug);
        setCasing(ItemEnums.EnumCasingType.BUCKSHOT, 6, XFactory12ga.g12, XFactory12ga.g12_slug,
                XFactory12ga.g12_flechette);
        setCasing(ItemEnums.EnumCasingType.BUCKSHOT_ADVANCED, 6, XFactory12ga.g12_magnum,
                XFactory12ga.g12_explosive, XFactory12ga.g12_phosphorus);
        // All flare and 40mm grenade configs share LARGE at amount 4.
        setCasing(ItemEnums.EnumCasingType.LARGE, 4, XFactory40mm.g26_flare, XFactory40mm.g26_flare_supply,
                XFactory40mm.g26_flare_weapon, XFactory40mm.g40_he, XFactory40mm.g40_heat,
                XFactory40mm.g40_demo, XFactory40mm.g40_inc, XFactory40mm.g40_phosphorus);
        // .50 BMG uses the large sizes. Soft loads get LARGE at 12, AP, DU and HE get LARGE_STEEL
        // at 12, and bmg50_sm alone gets LARGE_STEEL at 6.
        setCasing(ItemEnums.EnumCasingType.LARGE, 12, XFactory50.bmg50_sp, XFactory50.bmg50_fmj,
                XFactory50.bmg50_jhp);
        setCasing(ItemEnums.EnumCasingType.LARGE_STEEL, 12, XFactory50.bmg50_ap, XFactory50.bmg50_du,
                XFactory50.bmg50_he);
        setCasing(ItemEnums.EnumCasingType.LARGE_STEEL, 6, XFactory50.bmg50_sm);
        // 10ga reuses BUCKSHOT_ADVANCED, the same type as the advanced 12ga loads, but at amount
        // 4. Some configs that guns below load, such as the equestrian, shredder, lacunae energy,
        // bolt and 35800 configs, get no setCasing call from this method.
        setCasing(ItemEnums.EnumCasingType.BUCKSHOT_ADVANCED, 4, XFactory10ga.g10, XFactory10ga.g10_shrapnel,
                XFactory10ga.g10_du, XFactory10ga.g10_slug, XFactory10ga.g10_explosive);
    }

    /**
     * Applies one casing type and amount to each config in the varargs array, in order; an empty
     * array does nothing.
     */
    private static void setCasing(final ItemEnums.EnumCasingType casing, final int casingAmount,
            final BulletConfig... configs) {
        for (final BulletConfig config : configs) config.setCasing(casing, casingAmount);
    }

    /** Picks the animation/sound orchestra for a gun id; unknown ids get a no-op. */
    private static BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> orchestraFor(final String id) {
        // Switch on the registry id string. Ids must match exactly, and any id without a case,
        // including a new or misspelt one, falls through to the no-op default instead of failing.
        return switch (id) {
            // The case labels are the same strings passed to gun(...) for the registered fields
            // below.
            case "gun_g3_zebra" -> Orchestras.ORCHESTRA_G3;
            case "gun_stg77" -> Orchestras.ORCHESTRA_STG77;
            case "gun_carbine" -> Orchestras.ORCHESTRA_CARBINE;
            case "gun_mas36" -> Orchestras.ORCHESTRA_MAS36;
            // The plain minigun and the lacunae minigun share one orchestra, although they take
            // different magazines.
            case "gun_minigun", "gun_minigun_lacunae" -> Orchestras.ORCHESTRA_MINIGUN;
            case "gun_minigun_dual" -> Orchestras.ORCHESTRA_MINIGUN_DUAL;
            case "gun_maresleg" -> Orchestras.ORCHESTRA_MARESLEG;
            case "gun_maresleg_akimbo" -> Orchestras.ORCHESTRA_MARESLEG_AKIMBO;
            case "gun_maresleg_broken" -> Orchestras.ORCHESTRA_MARESLEG_SHORT;
            case "gun_liberator" -> Orchestras.ORCHESTRA_LIBERATOR;
            case "gun_spas12" -> Orchestras.ORCHESTRA_SPAS;
            // The plain, shredder and 100-round automatic shotgun ids share ORCHESTRA_SHREDDER.
            case "gun_autoshotgun", "gun_autoshotgun_shredder", "gun_autoshotgun_sexy" ->
                    Orchestras.ORCHESTRA_SHREDDER;
            // The heretic id is mapped on its own to ORCHESTRA_SHREDDER_SEXY.
            case "gun_autoshotgun_heretic" -> Orchestras.ORCHESTRA_SHREDDER_SEXY;
            case "gun_flaregun" -> Orchestras.ORCHESTRA_FLAREGUN;
            case "gun_congolake" -> Orchestras.ORCHESTRA_CONGOLAKE;
            case "gun_mk108" -> Orchestras.ORCHESTRA_MK108;
            case "gun_amat", "gun_amat_subtlety", "gun_amat_penance" -> Orchestras.ORCHESTRA_AMAT;
            case "gun_m2" -> Orchestras.ORCHESTRA_M2;
            case "gun_bolter" -> Orchestras.ORCHESTRA_BOLTER;
            case "gun_double_barrel", "gun_double_barrel_sacred_dragon" -> Orchestras.ORCHESTRA_DOUBLE_BARREL;
            case "gun_aberrator", "gun_aberrator_eott" -> Orchestras.ORCHESTRA_ABERRATOR;
            // Returns a lambda that ignores both arguments. gun_jshotgun is one registered id that
            // has no case and lands here.
            default -> (stack, ctx) -> { };
        };
    }

    /**
     * Only two ids get a name mutator, the G3 and the plain mare's leg; every other id yields
     * null.
     */
    private static Function<ItemStack, String> nameMutatorFor(final String id) {
        // Uses the same exact-string matching as orchestraFor.
        return switch (id) {
            case "gun_g3_zebra" -> XFactory556mm.LAMBDA_NAME_G3;
            case "gun_maresleg" -> XFactory12ga.LAMBDA_NAME_MARESLEG;
            default -> null;
        };
    }

    // ================= receiver/config builder helpers =================

    private static GunConfig shotgun(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final int delay, final int reloadBegin, final int reloadCycle, final int reloadEnd, final int reloadPost,
            final int capacity, final BulletConfig[] ammo) {
        // Shortest shotgun form. It supplies reloadPre 0, hipfire spread 0.025, ammo spread 1.0, z
        // offset -0.1875, jam 0, magazine index 0, draw 10, inspect 39, the shotgun fire sound and
        // the mare's leg recoil.
        return shotgun(dura, dmg, delay, reloadBegin, reloadCycle, reloadEnd, reloadPost, 0, capacity, ammo,
                0.025F, 1.0F, -0.1875, 0, 0, 10, 39, ModGunSounds.FIRE_SHOTGUN::get, XFactory12ga.LAMBDA_RECOIL_MARESLEG);
    }

    private static GunConfig shotgun(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final int delay, final int reloadBegin, final int reloadCycle, final int reloadEnd, final int reloadPost,
            final int capacity, final BulletConfig[] ammo, final int jam) {
        // Like the overload above, but takes a jam value. Trace for gun_maresleg, shotgun(600,
        // dmg, 20, 22, 10, 13, 0, 6, all, 24): delay 20, reload begin 22, cycle 10, end 13, post
        // 0, capacity 6 and jam 24, with the other values filled in as above.
        return shotgun(dura, dmg, delay, reloadBegin, reloadCycle, reloadEnd, reloadPost, 0, capacity, ammo,
                0.025F, 1.0F, -0.1875, jam, 0, 10, 39, ModGunSounds.FIRE_SHOTGUN::get, XFactory12ga.LAMBDA_RECOIL_MARESLEG);
    }

    /**
     * Full shotgun builder. reloadPre comes after reloadPost in the parameter list but is passed
     * first to Receiver.reload. Trace for gun_spas12, shotgun(600, dmg, 20, 10, 10, 10, 0, 5, 8,
     * ...): delay 20, begin, cycle and end all 10, post 0, reloadPre 5, capacity 8, jam 36 and
     * magazine index 0.
     */
    private static GunConfig shotgun(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final int delay, final int reloadBegin, final int reloadCycle, final int reloadEnd, final int reloadPost,
            final int reloadPre, final int capacity, final BulletConfig[] ammo, final float inaccuracy,
            final float inaccuracyAmmo, final double offset, final int jam, final int magIndex, final int draw,
            final int inspect, final Supplier<SoundEvent> fireSound,
            final BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> recoil) {
        // Uses a MagazineSingleReload at index magIndex with the given capacity, filled with the
        // ammo configs in array order, unlike the full-reload magazines of most rifles below.
        // Hipfire spread, ammo spread, z offset, sound and recoil come straight from the
        // parameters. setupStandardConfiguration is applied last, on the finished config.
        return new GunConfig()
                .dura(dura)
                .draw(draw)
                .inspect(inspect)
                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                .rec(new Receiver(0)
                        .dmg(dmg)
                        .delay(delay)
                        .reload(reloadPre, reloadBegin, reloadCycle, reloadEnd, reloadPost)
                        .spreadHipfire(inaccuracy)
                        .spreadAmmo(inaccuracyAmmo)
                        .jam(jam)
                        .sound(fireSound, 1.0F, 1.0F)
                        .mag(new MagazineSingleReload(magIndex, capacity).addConfigs(ammo))
                        .offset(0.75, -0.0625, offset)
                        .setupStandardFire()
                        .recoil(recoil))
                .setupStandardConfiguration();
    }

    /**
     * Convenience form with an ammo spread of 1.0. The plain double barrel uses it, while the
     * Sacred Dragon passes 1.35 to the other overload.
     */
    private static GunConfig doubleBarrel(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final float pitch, final BulletConfig[] ammo) {
        return doubleBarrel(dura, dmg, pitch, ammo, 1.0F);
    }

    /**
     * inaccuracyAmmo feeds spreadAmmo only; this builder sets no hipfire spread.
     */
    private static GunConfig doubleBarrel(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final float pitch, final BulletConfig[] ammo, final float inaccuracyAmmo) {
        // Two-shot layout: rounds 2 with a MagazineFullReload of capacity 2 at index 0, delay 10,
        // reload 41 and reloadOnEmpty set. The pitch parameter only reaches the fire sound, and
        // both callers pass 0.9. Recoil puts a fixed 10 in the first setupRecoil argument and a
        // Gaussian times 1.5 from the player's random source in the second. ps is set after
        // setupStandardConfiguration, so LAMBDA_DOUBLE_SECONDARY is the last value it receives
        // here.
        return new GunConfig()
                .dura(dura)
                .draw(10)
                .inspect(39)
                .crosshair(Crosshair.L_CIRCLE)
                .smoke(XFactory762mm.LAMBDA_SMOKE)
                .rec(new Receiver(0)
                        .dmg(dmg)
                        .rounds(2)
                        .delay(10)
                        .reload(41)
                        .reloadOnEmpty(true)
                        .spreadAmmo(inaccuracyAmmo)
                        .sound(ModGunSounds.FIRE_SHOTGUN::get, 1.0F, pitch)
                        .mag(new MagazineFullReload(0, 2).addConfigs(ammo))
                        .offset(0.75, -0.0625, -0.1875)
                        .setupStandardFire()
                        .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10.0F,
                                (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5))))
                .setupStandardConfiguration()
                .ps(XFactory10ga.LAMBDA_DOUBLE_SECONDARY);
    }

    /**
     * Builds one hand's config for gun_minigun_dual; offset is the sideways z offset, +0.25 for
     * one config and -0.25 for the other. Unlike gun_minigun's own chain, it skips
     * setupStandardConfiguration and sets the primary click, reload and standard decider directly.
     * It leaves ps unset, so the caller decides which input each config answers to.
     */
    private static GunConfig minigunConfig(final double offset, final RunningConfig.ConfigWrapper<Float> dmg) {
        // Durability 50000, delay 1 with auto fire, and a belt magazine taking every 7.62mm config
        // from XFactory762mm.all(). Both setupRecoil values are Gaussian times 0.5, so recoil is
        // centred on zero on both axes.
        return new GunConfig()
                .dura(50000)
                .draw(20)
                .inspect(20)
                .crosshair(Crosshair.L_CIRCLE)
                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                .rec(new Receiver(0)
                        .dmg(dmg)
                        .delay(1)
                        .auto(true)
                        .dry(15)
                        .spread(0.01F)
                        .sound(ModGunSounds.FIRE_MINIGUN::get, 1.0F, 1.0F)
                        .mag(new MagazineBelt().addConfigs(XFactory762mm.all()))
                        .offset(1, -0.15625, offset)
                        .setupStandardFire()
                        .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5),
                                (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                .pr(Lego.LAMBDA_STANDARD_RELOAD)
                .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER);
    }

    /**
     * Smoke handler shared by bmgGun and gun_m2. It forwards the entity and hand from the context
     * to Lego.handleStandardSmoke together with fixed numeric arguments.
     */
    private static final BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> LAMBDA_BMG_SMOKE =
            (stack, ctx) -> Lego.handleStandardSmoke(ctx.entity, stack, 2000, 0.05D, 1.1D, ctx.hand, 0);

    /**
     * Shared builder for the three .50 anti-materiel rifles. Fixed values are delay 25, dry 25,
     * reload 51, jam 43, hipfire spread 0.05 and a full-reload magazine at index 0 with the given
     * capacity; all three callers pass 7. Recoil is 12.5 on the first axis plus a Gaussian on the
     * second. Callers add their scope texture afterwards, and gun_amat_penance changes more.
     */
    private static GunConfig bmgGun(final float dura, final RunningConfig.ConfigWrapper<Float> dmg,
            final BulletConfig[] ammo, final int capacity, final Supplier<SoundEvent> fireSound) {
        // Draw 20, inspect 50 and the circle crosshair are common to all three rifles; durability,
        // damage, sound and accepted configs vary per caller.
        return new GunConfig()
                .dura(dura)
                .draw(20)
                .inspect(50)
                .crosshair(Crosshair.CIRCLE)
                .smoke(LAMBDA_BMG_SMOKE)
                .rec(new Receiver(0)
                        .dmg(dmg)
                        .delay(25)
                        .dry(25)
                        .spreadHipfire(0.05F)
                        .reload(51)
                        .jam(43)
                        .sound(fireSound, 1.0F, 1.0F)
                        .mag(new MagazineFullReload(0, capacity).addConfigs(ammo))
                        .offset(1.0, -0.09375, -0.25)
                        .setupStandardFire()
                        .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(12.5F,
                                (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.0))))
                .setupStandardConfiguration();
    }

    /**
     * Beam gun builder for the aberrator items. It does not call setupStandardFire; it sets
     * canFire to the standard check and fire to LAMBDA_NOWEAR_FIRE instead. It returns the config
     * without setupStandardConfiguration or input lambdas. gun_aberrator adds
     * setupStandardConfiguration, while the two gun_aberrator_eott configs set their own click,
     * reload and decider, using magIndex 0 and 1 and offsets of +0.1875 and -0.1875.
     */
    private static GunConfig beamGun(final int magIndex, final double offset, final boolean altMode,
            final RunningConfig.ConfigWrapper<Float> dmg) {
        // The receiver is held in a local so the altMode change can be made before the config
        // wraps it. Its magazine is a full reload of capacity 5 that accepts p35800 and p35800_bl
        // in that order.
        final Receiver rec = new Receiver(0)
                .dmg(dmg)
                .delay(13)
                .dry(21)
                .reload(51)
                .sound(ModGunSounds.FIRE_ABERRATOR::get, 1.0F, 1.0F)
                .mag(new MagazineFullReload(magIndex, 5).addConfigs(XFactory35800.p35800, XFactory35800.p35800_bl))
                .offset(0.75, -0.09375, offset)
                .canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
                .fire(Lego.LAMBDA_NOWEAR_FIRE)
                .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10.0F,
                        (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5)));
        // Only the eott configs pass altMode true, so only they get hipfire spread 0;
        // gun_aberrator keeps whatever hipfire spread the Receiver starts with.
        if (altMode) rec.spreadHipfire(0.0F);
        // Durability 2000, draw 10, inspect 26, circle crosshair and standard smoke; the caller
        // adds everything else.
        return new GunConfig()
                .dura(2000.0F)
                .draw(10)
                .inspect(26)
                .crosshair(Crosshair.CIRCLE)
                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                .rec(rec);
    }

    // ================= gun registrations =================

    /** Silenced automatic rifle, 5.56mm incendiary. */
    public static final RegistryObject<ItemGunBaseNT> gun_g3_zebra = gun("gun_g3_zebra",
            ItemGunBaseNT.WeaponQuality.B_SIDE, ModAmmoItems.r556_jhp, 30,
            () -> new GunConfig()
                    .dura(6000.0F)
                    .draw(10)
                    .inspect(33)
                    .crosshair(Crosshair.CIRCLE)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .scopeTexture(Ids.of("hbm", "textures/misc/scope_bolt.png"))
                    .rec(new Receiver(0)
                            .dmg(XFactory556mm.GUN_ZEBRA_DAMAGE)
                            .delay(2)
                            .dry(15)
                            .auto(true)
                            .spreadHipfire(0.01F)
                            .reload(50)
                            .jam(47)
                            .sound(ModGunSounds.FIRE_SILENCED::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 30).addConfigs(XFactory556mm.incendiary()))
                            .offset(1, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.125),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.125))))
                    .setupStandardConfiguration()
                    .ps(Lego.LAMBDA_STANDARD_CLICK_SECONDARY));

    /** STG-77, 5.56mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_stg77 = gun("gun_stg77",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.r556_fmj, 30,
            () -> new GunConfig()
                    .dura(3000.0F)
                    .draw(10)
                    .inspect(125)
                    .crosshair(Crosshair.CIRCLE)
                    .scopeTexture(Ids.of("hbm", "textures/misc/scope_bolt.png"))
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory556mm.GUN_STG77_DAMAGE)
                            .delay(2)
                            .dry(15)
                            .auto(true)
                            .reload(46)
                            .jam(0)
                            .sound(ModGunSounds.FIRE_ASSAULT::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 30).addConfigs(XFactory556mm.all()))
                            .offset(1, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> { }))
                    .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .pt(Lego.LAMBDA_TOGGLE_AIM)
                    .decider((stack, ctx) -> {
                        // Custom decider in place of the standard one. configIndex is passed as
                        // the suffix to every state lookup and decider call that follows, keeping
                        // them on this config's index.
                        final int suffix = ctx.configIndex;
                        // The state is fetched once, and the same value is handed to all four
                        // decider calls.
                        final ItemGunBaseNT.GunState state = ItemGunBaseNT.getState(stack, suffix);
                        // The checks run in this written order: draw completion, jam clearing,
                        // reload, then auto refire.
                        GunStateDecider.deciderStandardFinishDraw(stack, state, suffix);
                        GunStateDecider.deciderStandardClearJam(stack, state, suffix);
                        GunStateDecider.deciderStandardReload(stack, ctx, state, 0, suffix);
                        // pp and ps both use LAMBDA_STANDARD_CLICK_PRIMARY on this gun. The refire
                        // check gets a supplier of getSecondary for this suffix, so the secondary
                        // input is read when the supplier is called, not when the decider starts.
                        GunStateDecider.deciderAutoRefire(stack, ctx, state, 0, suffix,
                                () -> ItemGunBaseNT.getSecondary(stack, suffix));
                    }));

    /** Carbine, 7.62mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_carbine = gun("gun_carbine",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.r762_sp, 14,
            () -> new GunConfig()
                    .dura(3000)
                    .draw(10)
                    .inspect(31)
                    .reloadSequential(true)
                    .smoke(XFactory762mm.LAMBDA_SMOKE)
                    .crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0)
                            .dmg(XFactory762mm.GUN_CARBINE_DAMAGE)
                            .delay(5)
                            .dry(15)
                            .spread(0.0F)
                            .reload(30, 0, 15, 0)
                            .jam(60)
                            .sound(ModGunSounds.FIRE_BLACK_POWDER::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 14).addConfigs(XFactory762mm.all()))
                            .offset(1, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5.0F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** MAS-36, 7.62mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_mas36 = gun("gun_mas36",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.r762_ap, 14,
            () -> new GunConfig()
                    .dura(5000)
                    .draw(20)
                    .inspect(31)
                    .reloadSequential(true)
                    .smoke(XFactory762mm.LAMBDA_SMOKE)
                    .crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0)
                            .dmg(XFactory762mm.GUN_SOUTH_STAR_DAMAGE)
                            .delay(25)
                            .dry(25)
                            .spread(0.0F)
                            .reload(43)
                            .jam(43)
                            .sound(ModSounds.FIRE_RIFLE_HEAVY::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 7).addConfigs(XFactory762mm.all()))
                            .offset(1, -0.09375, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5.0F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Minigun, belt-fed, 7.62mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_minigun = gun("gun_minigun",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.r762_fmj, 30,
            () -> new GunConfig()
                    .dura(50000)
                    .draw(20)
                    .inspect(20)
                    .smoke(XFactory762mm.LAMBDA_SMOKE)
                    .crosshair(Crosshair.L_CIRCLE)
                    .rec(new Receiver(0)
                            .dmg(XFactory762mm.GUN_MINIGUN_DAMAGE)
                            .delay(1)
                            .auto(true)
                            .dry(15)
                            .spread(0.01F)
                            .sound(ModGunSounds.FIRE_MINIGUN::get, 1.0F, 1.0F)
                            .mag(new MagazineBelt().addConfigs(XFactory762mm.all()))
                            .offset(1, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Lacunae minigun, capacitor-fed energy rounds. */
    public static final RegistryObject<ItemGunBaseNT> gun_minigun_lacunae = gun("gun_minigun_lacunae",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.capacitor, 15,
            () -> new GunConfig()
                    .dura(50000)
                    .draw(20)
                    .inspect(20)
                    .crosshair(Crosshair.L_CIRCLE)
                    .rec(new Receiver(0)
                            .dmg(XFactory762mm.GUN_LACUNAE_DAMAGE)
                            .delay(1)
                            .auto(true)
                            .dry(15)
                            .reload(15)
                            .spread(0.01F)
                            .sound(ModGunSounds.FIRE_LASER_GATLING::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 200).addConfigs(
                                    XFactory762mm.energy_lacunae, XFactory762mm.energy_lacunae_overcharge,
                                    XFactory762mm.energy_lacunae_ir))
                            .offset(1, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil(XFactory762mm.LAMBDA_RECOIL_LACUNAE))
                    .setupStandardConfiguration());

    /** Dual minigun, belt-fed, 7.62mm; one config per hand. */
    public static final RegistryObject<ItemGunBaseNT> gun_minigun_dual = gun("gun_minigun_dual",
            ItemGunBaseNT.WeaponQuality.DEBUG, ModAmmoItems.r762_sp, 50,
            () -> minigunConfig(0.25, XFactory762mm.GUN_MINIGUN_DUAL_LEFT_DAMAGE),
            () -> minigunConfig(-0.25, XFactory762mm.GUN_MINIGUN_DUAL_RIGHT_DAMAGE)
                    .pp(null)
                    .ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(XFactory762mm.LAMBDA_SECOND_MINIGUN));

    /** M2, belt-fed, .50 BMG. */
    public static final RegistryObject<ItemGunBaseNT> gun_m2 = gun("gun_m2",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.bmg50_fmj, 25,
            () -> new GunConfig()
                    .dura(3000.0F)
                    .draw(10)
                    .inspect(31)
                    .crosshair(Crosshair.L_CIRCLE)
                    .smoke(LAMBDA_BMG_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory50.GUN_M2_DAMAGE)
                            .delay(2)
                            .dry(10)
                            .auto(true)
                            .spread(0.005F)
                            .sound(ModSounds.TURRET_CHEKHOV_FIRE::get, 1.0F, 1.0F)
                            .mag(new MagazineBelt().addConfigs(
                                    XFactory50.bmg50_sp, XFactory50.bmg50_fmj, XFactory50.bmg50_jhp,
                                    XFactory50.bmg50_ap, XFactory50.bmg50_du, XFactory50.bmg50_he))
                            .offset(1.0, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Mare's leg, 12ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_maresleg = gun("gun_maresleg",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g12, 12,
            () -> shotgun(600.0F, XFactory12ga.GUN_MARES_LEG_DAMAGE, 20, 22, 10, 13, 0, 6,
                    XFactory12ga.all(), 24)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE));

    /** Akimbo mare's legs, 12ga; one config per hand. */
    public static final RegistryObject<ItemGunBaseNT> gun_maresleg_akimbo = gun("gun_maresleg_akimbo",
            ItemGunBaseNT.WeaponQuality.B_SIDE, ModAmmoItems.g12, 24,
            () -> shotgun(600.0F, XFactory12ga.GUN_MARES_LEG_AKIMBO_LEFT_DAMAGE, 20, 22, 10, 13, 0, 0,
                    6, XFactory12ga.all(), 0.0F, 1.35F, 3.0 / 16.0, 24, 0, 5, 39,
                    ModGunSounds.FIRE_SHOTGUN::get, XFactory12ga.LAMBDA_RECOIL_MARESLEG)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .pt(null)
                    .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER),
            () -> shotgun(600.0F, XFactory12ga.GUN_MARES_LEG_AKIMBO_RIGHT_DAMAGE, 20, 22, 10, 13, 0, 0,
                    6, XFactory12ga.all(), 0.0F, 1.35F, 3.0 / -16.0, 24, 1, 5, 39,
                    ModGunSounds.FIRE_SHOTGUN::get, XFactory12ga.LAMBDA_RECOIL_MARESLEG)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .pt(null)
                    .pp(null)
                    .ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER));

    /** Broken mare's leg, 12ga; firing causes no wear. */
    public static final RegistryObject<ItemGunBaseNT> gun_maresleg_broken = gun("gun_maresleg_broken",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.g12_magnum, 24,
            () -> new GunConfig()
                    .dura(0.0F)
                    .draw(5)
                    .inspect(39)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory12ga.GUN_BROKEN_DAMAGE)
                            .spreadAmmo(1.15F)
                            .delay(20)
                            .reload(22, 10, 13, 0)
                            .jam(24)
                            .sound(ModGunSounds.FIRE_SHOTGUN::get, 1.0F, 1.0F)
                            .mag(new MagazineSingleReload(0, 6).addConfigs(
                                    XFactory12ga.g12_equestrian_tkr, XFactory12ga.g12_bp,
                                    XFactory12ga.g12_bp_magnum, XFactory12ga.g12_bp_slug, XFactory12ga.g12,
                                    XFactory12ga.g12_slug, XFactory12ga.g12_flechette, XFactory12ga.g12_magnum,
                                    XFactory12ga.g12_explosive, XFactory12ga.g12_phosphorus))
                            .offset(0.75, -0.0625, -0.1875)
                            .canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
                            .fire(Lego.LAMBDA_NOWEAR_FIRE)
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10.0F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5))))
                    .setupStandardConfiguration());

    /** Liberator, 12ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_liberator = gun("gun_liberator",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g12, 12, () -> {
                // Trace of the full-form call: delay 20, reload begin 25, cycle 15, end 7, post 0,
                // reloadPre 0, capacity 4, spreads 0.025 and 1.0, offset -0.1875, jam 45, magazine
                // index 0, draw 20 and inspect 21, with the liberator sound and recoil.
                final GunConfig config = shotgun(200.0F, XFactory12ga.GUN_LIBERATOR_DAMAGE, 20, 25, 15, 7, 0,
                        0, 4, XFactory12ga.all(), 0.025F, 1.0F, -0.1875, 45, 0, 20, 21,
                        ModGunSounds.FIRE_LIBERATOR::get, XFactory12ga.LAMBDA_RECOIL_LIBERATOR)
                        .reloadSequential(true)
                        .crosshair(Crosshair.L_CIRCLE);
                // The shotgun helpers take no rounds argument, so rounds(4) is set afterwards on
                // the first receiver, fetched from the built config with an empty stack. The call
                // sits inside the supplier, so it is applied each time this config is built.
                config.getReceivers(ItemStack.EMPTY)[0].rounds(4);
                return config;
            });

    /** SPAS-12, 12ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_spas12 = gun("gun_spas12",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g12, 16,
            () -> shotgun(600.0F, XFactory12ga.GUN_SPAS_DAMAGE, 20, 10, 10, 10, 0, 5, 8,
                    XFactory12ga.all(), 0.0F, 1.0F, -0.1875, 36, 0, 20, 39,
                    ModGunSounds.FIRE_SPAS::get, XFactory12ga.LAMBDA_RECOIL_MARESLEG)
                    .reloadSequential(true)
                    .reloadChangeType(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .ps(XFactory12ga.LAMBDA_SPAS_SECONDARY)
                    .pt(null));

    /** Automatic shotgun, 12ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun = gun("gun_autoshotgun",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g12, 20,
            () -> new GunConfig()
                    .dura(2000)
                    .draw(10)
                    .inspect(33)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory12ga.GUN_AUTOSHOTGUN_DAMAGE)
                            .delay(10)
                            .auto(true)
                            .autoAfterDry(true)
                            .dryfireAfterAuto(true)
                            .reload(44)
                            .jam(19)
                            .sound(ModGunSounds.FIRE_SHREDDER::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 20).addConfigs(XFactory12ga.all()))
                            .offset(0.75, -0.125, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5) + 1.5F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Belt-fed automatic shotgun, shredder 12ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_shredder = gun("gun_autoshotgun_shredder",
            ItemGunBaseNT.WeaponQuality.B_SIDE, ModAmmoItems.g12, 20,
            () -> new GunConfig()
                    .dura(2000)
                    .draw(10)
                    .inspect(33)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory12ga.GUN_SHREDDER_DAMAGE)
                            .delay(10)
                            .auto(true)
                            .autoAfterDry(true)
                            .dryfireAfterAuto(true)
                            .reload(44)
                            .jam(19)
                            .sound(ModGunSounds.FIRE_SHREDDER::get, 1.0F, 1.0F)
                            .mag(new MagazineBelt().addConfigs(
                                    XFactory12ga.g12_shredder, XFactory12ga.g12_shredder_slug,
                                    XFactory12ga.g12_shredder_flechette, XFactory12ga.g12_shredder_magnum,
                                    XFactory12ga.g12_shredder_explosive, XFactory12ga.g12_shredder_phosphorus))
                            .offset(0.75, -0.125, -0.25)
                            .setupStandardFire()
                            .recoil(XFactory12ga.LAMBDA_RECOIL_AUTOSHOTGUN))
                    .setupStandardConfiguration());

    /** Automatic shotgun, 12ga, 100-round magazine; firing causes no wear. */
    public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_sexy = gun("gun_autoshotgun_sexy",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.g12_magnum, 50,
            () -> new GunConfig()
                    .dura(5000)
                    .draw(20)
                    .inspect(65)
                    .inspectCancel(false)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .hideCrosshair(false)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory12ga.GUN_SEXY_DAMAGE)
                            .delay(4)
                            .auto(true)
                            .dryfireAfterAuto(true)
                            .reload(110)
                            .jam(19)
                            .sound(ModGunSounds.FIRE_SHREDDER::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 100).addConfigs(
                                    XFactory12ga.g12_equestrian_bj, XFactory12ga.g12_bp,
                                    XFactory12ga.g12_bp_magnum, XFactory12ga.g12_bp_slug, XFactory12ga.g12,
                                    XFactory12ga.g12_slug, XFactory12ga.g12_flechette, XFactory12ga.g12_magnum,
                                    XFactory12ga.g12_explosive, XFactory12ga.g12_phosphorus))
                            .offset(0.75, -0.125, -0.25)
                            .canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
                            .fire(Lego.LAMBDA_NOWEAR_FIRE)
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Flaregun, 26mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_flaregun = gun("gun_flaregun",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g26_flare, 3,
            () -> new GunConfig()
                    .dura(100)
                    .draw(7)
                    .inspect(39)
                    .crosshair(Crosshair.L_CIRCUMFLEX)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory40mm.GUN_FLARE_DAMAGE)
                            .delay(20)
                            .reload(28)
                            .jam(33)
                            .sound(ModGunSounds.FIRE_UNDERBARREL::get, 1.0F, 1.0F)
                            .mag(new MagazineSingleReload(0, 1).addConfigs(
                                    XFactory40mm.g26_flare, XFactory40mm.g26_flare_supply,
                                    XFactory40mm.g26_flare_weapon))
                            .offset(0.75, -0.0625, -0.1875)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10.0F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5))))
                    .setupStandardConfiguration());

    /** Congolake, 40mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_congolake = gun("gun_congolake",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g40_he, 8,
            () -> new GunConfig()
                    .dura(400)
                    .draw(7)
                    .inspect(39)
                    .reloadSequential(true)
                    .reloadChangeType(true)
                    .crosshair(Crosshair.L_CIRCUMFLEX)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory40mm.GUN_CONGO_LAKE_DAMAGE)
                            .delay(24)
                            .reload(16, 16, 16, 0)
                            .jam(0)
                            .sound(ModGunSounds.FIRE_CONGO::get, 1.0F, 1.0F)
                            .mag(new MagazineSingleReload(0, 4).addConfigs(XFactory40mm.all40()))
                            .offset(0.75, -0.0625, -0.1875)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10.0F,
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5))))
                    .setupStandardConfiguration());

    /** MK-108, 40mm. */
    public static final RegistryObject<ItemGunBaseNT> gun_mk108 = gun("gun_mk108",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.g40_he, 50,
            () -> new GunConfig()
                    .dura(5000)
                    .draw(20)
                    .inspect(65)
                    .crosshair(Crosshair.L_CIRCUMFLEX)
                    .hideCrosshair(false)
                    .rec(new Receiver(0)
                            .dmg(XFactory40mm.GUN_MK108_DAMAGE)
                            .delay(10)
                            .auto(true)
                            .dryfireAfterAuto(true)
                            .reload(135)
                            .jam(25)
                            .sound(ModGunSounds.FIRE_MK108::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 30).addConfigs(XFactory40mm.all40()))
                            .offset(0.75, -0.125, -0.125)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.0) + 1.0F,
                                    (float) ctx.getPlayer().getRandom().nextGaussian())))
                    .setupStandardConfiguration());

    /** Anti-materiel rifle, .50 BMG. */
    public static final RegistryObject<ItemGunBaseNT> gun_amat = gun("gun_amat",
            ItemGunBaseNT.WeaponQuality.A_SIDE, ModAmmoItems.bmg50_sp, 7,
            () -> bmgGun(350.0F, XFactory50.GUN_ANTI_MATERIEL_DAMAGE, new BulletConfig[] {
                    XFactory50.bmg50_sp, XFactory50.bmg50_fmj, XFactory50.bmg50_jhp, XFactory50.bmg50_ap,
                    XFactory50.bmg50_du, XFactory50.bmg50_sm, XFactory50.bmg50_he }, 7,
                    ModGunSounds.FIRE_AMAT::get)
                    .scopeTexture(Ids.of("hbm", "textures/misc/scope_amat.png")));

    /** Subtlety anti-materiel rifle, .50 BMG. */
    public static final RegistryObject<ItemGunBaseNT> gun_amat_subtlety = gun("gun_amat_subtlety",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.bmg50_jhp, 7,
            () -> bmgGun(1000.0F, XFactory50.GUN_SUBTLETY_DAMAGE, new BulletConfig[] {
                    XFactory50.bmg50_equestrian, XFactory50.bmg50_sp, XFactory50.bmg50_fmj,
                    XFactory50.bmg50_jhp, XFactory50.bmg50_ap, XFactory50.bmg50_du, XFactory50.bmg50_sm,
                    XFactory50.bmg50_he }, 7, ModGunSounds.FIRE_AMAT::get)
                    .scopeTexture(Ids.of("hbm", "textures/misc/scope_amat.png")));

    /** Penance anti-materiel rifle, .50 BMG, thermal sights. */
    public static final RegistryObject<ItemGunBaseNT> gun_amat_penance = gun("gun_amat_penance",
            ItemGunBaseNT.WeaponQuality.LEGENDARY, ModAmmoItems.bmg50_jhp, 7,
            () -> {
                // Like the other two .50 rifles it uses capacity 7. It also accepts bmg50_black as
                // its last config, uses the silencer sound and durability 5000, and turns on
                // thermal sights.
                final GunConfig config = bmgGun(5000.0F, XFactory50.GUN_PENANCE_DAMAGE, new BulletConfig[] {
                        XFactory50.bmg50_sp, XFactory50.bmg50_fmj, XFactory50.bmg50_jhp,
                        XFactory50.bmg50_ap, XFactory50.bmg50_du, XFactory50.bmg50_sm, XFactory50.bmg50_he,
                        XFactory50.bmg50_black }, 7, ModGunSounds.FIRE_SILENCER::get)
                        .scopeTexture(Ids.of("hbm", "textures/misc/scope_penance.png"))
                        .thermalSights(true);
                // bmgGun hard-codes hipfire spread 0.05 and has no parameter for it. The first
                // receiver is therefore fetched back and its spread set to 0 after the call, the
                // same pattern the liberator uses for rounds.
                config.getReceivers(ItemStack.EMPTY)[0].spreadHipfire(0.0F);
                return config;
            });

    /** Bolter, .75 bolt rounds. */
    public static final RegistryObject<ItemGunBaseNT> gun_bolter = gun("gun_bolter",
            ItemGunBaseNT.WeaponQuality.SPECIAL, ModAmmoItems.b75, 15,
            () -> new GunConfig()
                    .dura(3000)
                    .draw(20)
                    .inspect(31)
                    .crosshair(Crosshair.L_CIRCLE)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory75Bolt.GUN_BOLTER_DAMAGE)
                            .delay(2)
                            .auto(true)
                            .spread(0.005F)
                            .reload(40)
                            .jam(55)
                            .sound(ModGunSounds.FIRE_BLACK_POWDER::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 30).addConfigs(XFactory75Bolt.all()))
                            .offset(1.0, -0.15625, -0.25)
                            .setupStandardFire()
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 1.5))))
                    .setupStandardConfiguration());

    /** Double-barrel, 10ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_double_barrel = gun("gun_double_barrel",
            ItemGunBaseNT.WeaponQuality.SPECIAL, ModAmmoItems.g10, 6,
            () -> doubleBarrel(1000.0F, XFactory10ga.GUN_DOUBLE_BARREL_DAMAGE, 0.9F, XFactory10ga.all()));

    /** Sacred Dragon double-barrel, 10ga. */
    public static final RegistryObject<ItemGunBaseNT> gun_double_barrel_sacred_dragon = gun(
            "gun_double_barrel_sacred_dragon", ItemGunBaseNT.WeaponQuality.B_SIDE, ModAmmoItems.g10_du, 6,
            () -> doubleBarrel(6000.0F, XFactory10ga.GUN_SACRED_DRAGON_DAMAGE, 0.9F, XFactory10ga.all(),
                    1.35F));

    /** 10ga shotgun; config built by {@code XFactory10ga.jadeConfig}. */
    public static final RegistryObject<ItemGunBaseNT> gun_jshotgun = gun("gun_jshotgun",
            ItemGunBaseNT.WeaponQuality.A_SIDE, XFactory10ga::jadeConfig);

    /** Automatic shotgun, 10ga, 250-round magazine; firing causes no wear. */
    public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_heretic = gun("gun_autoshotgun_heretic",
            ItemGunBaseNT.WeaponQuality.DEBUG, ModAmmoItems.g10, 50,
            () -> new GunConfig()
                    .draw(20)
                    .inspect(65)
                    .inspectCancel(false)
                    .reloadSequential(true)
                    .crosshair(Crosshair.L_CIRCLE)
                    .hideCrosshair(false)
                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                    .rec(new Receiver(0)
                            .dmg(XFactory10ga.GUN_HERETIC_DAMAGE)
                            .delay(3)
                            .auto(true)
                            .dryfireAfterAuto(true)
                            .reload(110)
                            .jam(19)
                            .sound(ModGunSounds.FIRE_SHREDDER::get, 1.0F, 1.0F)
                            .mag(new MagazineFullReload(0, 250).addConfigs(XFactory10ga.all()))
                            .offset(0.75, -0.125, -0.25)
                            .canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
                            .fire(Lego.LAMBDA_NOWEAR_FIRE)
                            .recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5),
                                    (float) (ctx.getPlayer().getRandom().nextGaussian() * 0.5))))
                    .setupStandardConfiguration());

    /** Aberrator, 35800 rounds. */
    public static final RegistryObject<ItemGunBaseNT> gun_aberrator = gun("gun_aberrator",
            ItemGunBaseNT.WeaponQuality.SECRET,
            () -> beamGun(0, -0.1875, false, XFactory35800.GUN_ABERRATOR_DAMAGE)
                    .setupStandardConfiguration());

    /** Akimbo aberrators; one config per hand. */
    public static final RegistryObject<ItemGunBaseNT> gun_aberrator_eott = gun("gun_aberrator_eott",
            ItemGunBaseNT.WeaponQuality.SECRET,
            () -> beamGun(0, 0.1875, true, XFactory35800.GUN_EOTT_LEFT_DAMAGE)
                    .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER),
            () -> beamGun(1, -0.1875, true, XFactory35800.GUN_EOTT_RIGHT_DAMAGE)
                    .ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER));

    // ================= tab placement =================

    private static boolean initialized;

    /** Adds the guns, except the aberrators, to the weapons creative tab. */
    public static synchronized void init() {
        // The flag is checked under the class lock, so a second call returns at once and each item
        // is added to the tab at most once by this method.
        if (initialized) return;
        // The flag is set before the loop, so if adding an item throws, later calls still return
        // early and do not retry.
        initialized = true;
        // Lists 27 of the 29 registered guns, leaving out gun_aberrator and gun_aberrator_eott. A
        // gun added above reaches the tab only if it is also listed in this raw RegistryObject
        // array.
        for (final RegistryObject<ItemGunBaseNT> item : new RegistryObject[] {
                gun_g3_zebra, gun_stg77, gun_carbine, gun_mas36, gun_minigun, gun_minigun_lacunae,
                gun_minigun_dual, gun_m2, gun_maresleg, gun_maresleg_akimbo, gun_maresleg_broken,
                gun_liberator, gun_spas12, gun_autoshotgun, gun_autoshotgun_shredder, gun_autoshotgun_sexy,
                gun_flaregun, gun_congolake, gun_mk108, gun_amat, gun_amat_subtlety, gun_amat_penance,
                gun_bolter, gun_double_barrel, gun_double_barrel_sacred_dragon, gun_autoshotgun_heretic,
                gun_jshotgun }) {
            // Passes the registry object itself rather than a built stack; the array order is the
            // order of these calls.
            ModTabs.addTo(HbmTab.WEAPONS, item);
        }
    }
}
