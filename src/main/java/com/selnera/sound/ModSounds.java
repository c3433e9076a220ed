/*
 * Declares the mod's sound events as static fields of a holder class, each queued on one sound
 * register for the "hbm" namespace. Most entries go through register(), which hands only the id
 * path to REG. A few build a fixed-range event inside a supplier, and one builds its event eagerly
 * and passes that object in. Everything runs during static initialization in textual order, so
 * SOUNDS and REG come first, and each alias or array comes after the fields it copies. Later
 * blocks give second names to existing entries, many of them held in ModGunSounds, and wrap some
 * entries in RegistryHandle objects that pair an entry with its id.
 */
package com.selnera.sound;

import com.selnera.registration.Reg;
import com.selnera.registration.RegistryHandle;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds no per-instance state; every field is static and set once when the JVM initializes the
 * class, so the first access to any member runs all the registrations below in one pass.
 */
public final class ModSounds {
    /**
     * Private and empty so the class cannot be instantiated; it serves only as a namespace for the
     * static fields.
     */
    private ModSounds() {}

    /**
     * The single register that every entry in this class is added to, with "hbm" as the namespace
     * of each id; it is public so code outside this class can reach it, while callers reach
     * individual sounds through the fields below.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.createSounds("hbm");
    /**
     * Must stay above the first register() call: static initializers run top to bottom, so if REG
     * were declared lower, register() would read it while it was still null and class
     * initialization would fail with a NullPointerException.
     */
    private static final Reg REG = Reg.of(SOUNDS);

    /**
     * Shared by nearly every field below; the name is only the id path, so "block.motor" becomes
     * an entry under "hbm" with that path, and the client looks that path up in the namespace's
     * sounds.json, never the Java field name.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return REG.sound(name);
    }

    // --- Block sounds ---
    public static final RegistryObject<SoundEvent> MOTOR = register("block.motor");
    public static final RegistryObject<SoundEvent> REACTOR_START = register("block.reactor_start");
    public static final RegistryObject<SoundEvent> SOYUZ_READY = register("block.soyuz_ready");
    /**
     * Registered under an "entity." path although it sits among block sounds; only the string
     * matters to the registry and to resources, so where the field is grouped changes nothing.
     */
    public static final RegistryObject<SoundEvent> SOYUZ_TAKEOFF = register("entity.soyuz_takeoff");
    public static final RegistryObject<SoundEvent> ASSEMBLER_STRIKE = register("block.assembler_strike");
    public static final RegistryObject<SoundEvent> ASSEMBLER_START = register("block.assembler_start");
    public static final RegistryObject<SoundEvent> ASSEMBLER_STOP = register("block.assembler_stop");
    public static final RegistryObject<SoundEvent> ASSEMBLER_CUT = register("block.assembler_cut");
    public static final RegistryObject<SoundEvent> CHEMICAL_PLANT = register("block.chemical_plant");
    public static final RegistryObject<SoundEvent> CENTRIFUGE_OPERATE = register("block.centrifuge_operate");
    /**
     * The path has no underscore ("pressoperate"); any sound definition for it must use exactly
     * this spelling, because the field name plays no part in lookup.
     */
    public static final RegistryObject<SoundEvent> PRESS_OPERATE = register("block.pressoperate");
    public static final RegistryObject<SoundEvent> WARN_OVERSPEED = register("block.warnoverspeed");
    public static final RegistryObject<SoundEvent> ELECTRIC_HUM = register("block.electric_hum");
    public static final RegistryObject<SoundEvent> FEL = register("block.fel");
    public static final RegistryObject<SoundEvent> STORAGE_OPEN = register("block.storage_open");
    public static final RegistryObject<SoundEvent> STORAGE_CLOSE = register("block.storage_close");

    // --- Item sounds ---
    public static final RegistryObject<SoundEvent> UPGRADE_PLUG = register("item.upgrade_plug");
    public static final RegistryObject<SoundEvent> TECH_BLEEP = register("item.tech_bleep");
    public static final RegistryObject<SoundEvent> TECH_BOOP = register("item.tech_boop");
    public static final RegistryObject<SoundEvent> ITEM_UNPACK = register("item.unpack");
    public static final RegistryObject<SoundEvent> BOLTGUN = register("item.boltgun");
    public static final RegistryObject<SoundEvent> SYRINGE = register("item.syringe");
    public static final RegistryObject<SoundEvent> RADAWAY = register("item.radaway");
    public static final RegistryObject<SoundEvent> JETPACK_TANK = register("item.jetpack_tank");

    // --- Weapon/tool sounds ---
    public static final RegistryObject<SoundEvent> FLAMETHROWER_IGNITE = register("weapon.flamethrower_ignite");
    public static final RegistryObject<SoundEvent> FLAMETHROWER_SHOOT = register("weapon.flamethrower_shoot");
    public static final RegistryObject<SoundEvent> IMMOLATOR_IGNITE = register("weapon.immolator_ignite");
    public static final RegistryObject<SoundEvent> IMMOLATOR_SHOOT = register("weapon.immolator_shoot");
    public static final RegistryObject<SoundEvent> JETPACK = register("weapon.jetpack");

    // --- Misc sounds ---
    public static final RegistryObject<SoundEvent> DEBRIS = register("block.debris");
    public static final RegistryObject<SoundEvent> VICE = register("item.vice");
    /**
     * Dots inside the path only nest the name, so this entry's whole path is the string
     * "weapon.fire.smack" under "hbm".
     */
    public static final RegistryObject<SoundEvent> GUN_SMACK = register("weapon.fire.smack");
    public static final RegistryObject<SoundEvent> GUN_STAB = register("weapon.fire.stab");

    // --- Fixed range sounds ---
    public static final RegistryObject<SoundEvent> FENSU_HUM = REG.register(
            Registries.SOUND_EVENT, "block.fensu_hum",
            () -> SoundEvent.createFixedRangeEvent(Ids.of("hbm", "block.fensu_hum"), 25.0F));
    /**
     * Goes through register(), so it gets whatever kind of event REG.sound builds; only the
     * entries written with createFixedRangeEvent are known here to have a fixed range.
     */
    public static final RegistryObject<SoundEvent> SCREM = register("block.screm");

    // --- Geiger counter ---
    public static final RegistryObject<SoundEvent> GEIGER_1 = register("item.geiger1");
    public static final RegistryObject<SoundEvent> GEIGER_2 = register("item.geiger2");
    public static final RegistryObject<SoundEvent> GEIGER_3 = register("item.geiger3");
    public static final RegistryObject<SoundEvent> GEIGER_4 = register("item.geiger4");
    public static final RegistryObject<SoundEvent> GEIGER_5 = register("item.geiger5");
    /**
     * Last of six geiger entries, all of which must be declared above GEIGER_SOUNDS, which copies
     * them into an array in order: index 0 is GEIGER_1 and index 5 is GEIGER_6, so index 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final RegistryObject<SoundEvent> GEIGER_6 = register("item.geiger6");

    // --- Entity sounds ---
    public static final RegistryObject<SoundEvent> VOMIT = register("entity.vomit");
    public static final RegistryObject<SoundEvent> NUCLEAR_EXPLOSION = register("weapon.nuclear_explosion");
    /**
     * Also exposed further down as GUN_MINI_NUKE_EXPLOSION; both fields hold this one
     * RegistryObject, so changing the path here changes what both names play.
     */
    public static final RegistryObject<SoundEvent> MUKE_EXPLOSION = register("weapon.muke_explosion");
    public static final RegistryObject<SoundEvent> EXPLOSION_SMALL_NEAR = register("weapon.explosion_small_near");
    public static final RegistryObject<SoundEvent> EXPLOSION_SMALL_FAR = register("weapon.explosion_small_far");
    public static final RegistryObject<SoundEvent> EXPLOSION_LARGE_NEAR = register("weapon.explosion_large_near");
    public static final RegistryObject<SoundEvent> EXPLOSION_LARGE_FAR = register("weapon.explosion_large_far");
    public static final RegistryObject<SoundEvent> MISSILE_TAKEOFF = register("weapon.missile_takeoff");
    public static final RegistryObject<SoundEvent> MORTAR_WHISTLE = register("weapon.mortar_whistle");

    // --- RBMK ---
    public static final RegistryObject<SoundEvent> RBMK_EXPLOSION = register("rbmk_explosion");
    /**
     * Like the other RBMK entries, the path has no category prefix, so its id is just
     * "rbmk_az5_cover" under "hbm".
     */
    public static final RegistryObject<SoundEvent> RBMK_AZ5_COVER = register("rbmk_az5_cover");
    public static final RegistryObject<SoundEvent> RBMK_SHUTDOWN = register("rbmk_shutdown");

    /**
     * Another path without a category prefix, unlike the turbine entries that follow it, which all
     * sit under "block.".
     */
    public static final RegistryObject<SoundEvent> STEAM_ENGINE_OPERATE = register("steam_engine_operate");
    public static final RegistryObject<SoundEvent> TURBOFAN_OPERATE = register("block.turbofan_operate");
    public static final RegistryObject<SoundEvent> TURBINE_GAS_STARTUP = register("block.turbinegas_startup");
    public static final RegistryObject<SoundEvent> TURBINE_GAS_SHUTDOWN = register("block.turbinegas_shutdown");
    public static final RegistryObject<SoundEvent> TURBINE_GAS_RUNNING = register("block.turbinegas_running");
    public static final RegistryObject<SoundEvent> INDUSTRIAL_TURBINE = register("block.industrial_turbine");
    public static final RegistryObject<SoundEvent> CHUNGUS_LEVER = register("block.chungus_lever");
    public static final RegistryObject<SoundEvent> CHUNGUS_TURBINE = register("block.chungus_turbine");

    /**
     * Built with createFixedRangeEvent instead of register(), so its audible range stays at 15
     * blocks at any volume; under the variable-range rule a volume of 2 would carry 32 blocks, but
     * this event stays at 15. The path in the lambda's Ids.of call repeats "block.pyro_operate"
     * and must stay equal to the registry name, or the entry's key and the event's own location
     * would differ.
     */
    public static final RegistryObject<SoundEvent> PYRO_OPERATE = REG.register(
            Registries.SOUND_EVENT, "block.pyro_operate",
            () -> SoundEvent.createFixedRangeEvent(Ids.of("hbm", "block.pyro_operate"), 15.0F));
    /**
     * Same pattern as PYRO_OPERATE with a 10-block range; FENSU_HUM above uses 25, the widest of
     * the three fixed ranges in this class.
     */
    public static final RegistryObject<SoundEvent> IGENERATOR_OPERATE = REG.register(
            Registries.SOUND_EVENT, "block.igenerator_operate",
            () -> SoundEvent.createFixedRangeEvent(Ids.of("hbm", "block.igenerator_operate"), 10.0F));

    // --- Gun sounds ---
    public static final RegistryObject<SoundEvent> FIRE_PISTOL = register("weapon.fire.pistol");
    public static final RegistryObject<SoundEvent> FIRE_PISTOL_LIGHT = register("weapon.fire.pistollight");
    public static final RegistryObject<SoundEvent> FIRE_GREASE_GUN = register("weapon.fire.greasegun");
    public static final RegistryObject<SoundEvent> FIRE_UZI = register("weapon.fire.uzi");
    public static final RegistryObject<SoundEvent> FIRE_RIFLE = register("weapon.fire.rifle");
    public static final RegistryObject<SoundEvent> FIRE_RIFLE_HEAVY = register("weapon.fire.rifleheavy");
    public static final RegistryObject<SoundEvent> SHOOT_44 = register("weapon.44shoot");
    /**
     * Also exposed as GUN_DRY_FIRE in the alias block; both fields point at this one
     * RegistryObject.
     */
    public static final RegistryObject<SoundEvent> DRY_FIRE_CLICK = register("weapon.reload.dryfireclick");
    public static final RegistryObject<SoundEvent> RELOAD_REVOLVER = register("weapon.revolverreload");
    public static final RegistryObject<SoundEvent> LASER_BANG = register("weapon.laser_bang");

    // --- Step sounds ---
    public static final RegistryObject<SoundEvent> METAL_STEP = register("step.metal");
    /**
     * A plain SoundEvent made eagerly during class initialization, usable wherever a SoundEvent
     * value is needed without going through a RegistryObject. As a variable-range event it is
     * heard 16 blocks away at volume 1 or less and 16 times the volume above that, so a volume of
     * 1.5 reaches 24 blocks.
     */
    public static final SoundEvent METAL_BLOCK_EVENT = SoundEvent.createVariableRangeEvent(
            Ids.of("hbm", "step.metal_block"));
    /**
     * The supplier returns the already built METAL_BLOCK_EVENT instead of creating a new event, so
     * the object handed to the register is the one held in that field; the path here must stay
     * equal to the one in its Ids.of call.
     */
    public static final RegistryObject<SoundEvent> METAL_BLOCK = REG.register(
            Registries.SOUND_EVENT, "step.metal_block",
            () -> METAL_BLOCK_EVENT);
    public static final RegistryObject<SoundEvent> IRON_JUMP = register("step.iron_jump");
    public static final RegistryObject<SoundEvent> IRON_LAND = register("step.iron_land");

    // --- Turret sounds ---
    public static final RegistryObject<SoundEvent> TURRET_CHEKHOV_FIRE = register("turret.chekhov_fire");
    public static final RegistryObject<SoundEvent> TURRET_HOWARD_FIRE = register("turret.howard_fire");
    public static final RegistryObject<SoundEvent> TURRET_HOWARD_RELOAD = register("turret.howard_reload");
    public static final RegistryObject<SoundEvent> TURRET_JEREMY_FIRE = register("turret.jeremy_fire");
    public static final RegistryObject<SoundEvent> TURRET_JEREMY_RELOAD = register("turret.jeremy_reload");
    public static final RegistryObject<SoundEvent> TURRET_RICHARD_FIRE = register("turret.richard_fire");
    public static final RegistryObject<SoundEvent> TURRET_SENTRY_FIRE = register("turret.sentry_fire");
    public static final RegistryObject<SoundEvent> TURRET_SENTRY_LOCKON = register("turret.sentry_lockon");

    // --- Tau sounds ---
    public static final RegistryObject<SoundEvent> WEAPON_TAU_SHOOT = register("weapon.tau_shoot");
    public static final RegistryObject<SoundEvent> EXPLOSION_TINY = register("weapon.explosion_tiny");

    // --- Regular sounds: music, alarms, vehicles, entities ---
    public static final RegistryObject<SoundEvent>[] GEIGER_SOUNDS = new RegistryObject[]{
            GEIGER_1, GEIGER_2, GEIGER_3, GEIGER_4, GEIGER_5, GEIGER_6
    };
    public static final RegistryObject<SoundEvent> ALARM_CHIME = register("alarm.chime");
    public static final RegistryObject<SoundEvent> ALARM_GAMBIT = register("alarm.gambit");
    public static final RegistryObject<SoundEvent> ALARM_SOYUZED = register("alarm.soyuzed");
    public static final RegistryObject<SoundEvent> BALLS_LASER = register("weapon.balls_laser");
    public static final RegistryObject<SoundEvent> BOMBER_WHISTLE = register("entity.bomb_whistle");
    public static final RegistryObject<SoundEvent> BOMB_DET = register("entity.bomb_det");
    public static final RegistryObject<SoundEvent> CHOPPER_CHARGE = register("entity.chopper_charge");
    public static final RegistryObject<SoundEvent> CHOPPER_CRASHING_LOOP = register("entity.chopper_crashing_loop");
    public static final RegistryObject<SoundEvent> CHOPPER_DAMAGE = register("entity.chopper_damage");
    public static final RegistryObject<SoundEvent> CHOPPER_DROP = register("entity.chopper_drop");
    public static final RegistryObject<SoundEvent> CHOPPER_FLYING_LOOP = register("entity.chopper_flying_loop");
    public static final RegistryObject<SoundEvent> CRATE_CLOSE = register("crate_close");
    public static final RegistryObject<SoundEvent> ENTITY_BOMBER_LOOP = register("entity.bomber_loop");
    public static final RegistryObject<SoundEvent> ENTITY_BOMBER_SMALL_LOOP = register("entity.bomber_small_loop");
    public static final RegistryObject<SoundEvent> ENTITY_CYBERCRAB = register("entity.cybercrab");
    public static final RegistryObject<SoundEvent> ENTITY_DUCC = register("entity.ducc");
    public static final RegistryObject<SoundEvent> ENTITY_MEGAQUACC = register("entity.megaquacc");
    public static final RegistryObject<SoundEvent> ENTITY_PLANE_CRASH = register("entity.plane_crash");
    public static final RegistryObject<SoundEvent> ENTITY_PLANE_SHOT_DOWN = register("entity.plane_shot_down");
    public static final RegistryObject<SoundEvent> FSTBMB_PING = register("weapon.fstbmb_ping");
    public static final RegistryObject<SoundEvent> FSTBMB_START = register("weapon.fstbmb_start");
    public static final RegistryObject<SoundEvent> GRENADE_BOUNCE = register("weapon.grenade_bounce");
    public static final RegistryObject<SoundEvent> GUN_MINIGUN_FIRE = register("weapon.cal_shoot");
    public static final RegistryObject<SoundEvent> GUN_UNDERBARREL_FIRE = register("weapon.fire.underbarrel");
    public static final RegistryObject<SoundEvent> G_BOUNCE = register("weapon.g_bounce");
    public static final RegistryObject<SoundEvent> METEORITE_FALLING_LOOP = register("entity.meteorite_falling_loop");
    /**
     * Distinct from MISSILE_TAKEOFF ("weapon.missile_takeoff"); the paths differ, so these are two
     * separate entries needing separate sound definitions despite their similar field names.
     */
    public static final RegistryObject<SoundEvent> MISSILE_TAKE_OFF = register("missile_take_off");
    public static final RegistryObject<SoundEvent> NULL_MINE = register("misc.null_mine");
    public static final RegistryObject<SoundEvent> OLD_EXPLOSION = register("entity.old_explosion");
    public static final RegistryObject<SoundEvent> ROBIN_EXPLOSION = register("weapon.robin_explosion");
    public static final RegistryObject<SoundEvent> SAW_SHOOT = register("weapon.saw_shoot");
    public static final RegistryObject<SoundEvent> TRAIN_IMPACT = register("weapon.train_impact");
    public static final RegistryObject<SoundEvent> UFO_BEAM = register("entity.ufo_beam");
    public static final RegistryObject<SoundEvent> UFO_BLAST = register("ufo_blast");
    /**
     * Also exposed as BLOCK_PLUSHY in the alias block, which holds this same RegistryObject.
     */
    public static final RegistryObject<SoundEvent> SQUEAKY_TOY = register("block.squeakytoy");

    // --- Extra regular sounds ---
    public static final RegistryObject<SoundEvent> GRENADE_NUKA = register("weapon.reload.grenade_nuka");
    public static final RegistryObject<SoundEvent> GRENADE_TECH = register("weapon.reload.grenade_tech");
    public static final RegistryObject<SoundEvent> TESLA_ZAP = register("weapon.tesla");
    public static final RegistryObject<SoundEvent> WEAPON_TESLA_SHOOT = register("weapon.teslashoot");
    public static final RegistryObject<SoundEvent> CRATE_BREAK = register("crate_break");
    public static final RegistryObject<SoundEvent> ALARM_SINGER = register("alarm.singer");
    public static final RegistryObject<SoundEvent> ALARM_TRAIN_HORN = register("alarm.train_horn");
    public static final RegistryObject<SoundEvent> ASSEMBLER_OPERATE = register("block.assembler_operate");
    public static final RegistryObject<SoundEvent> BOBBLE = register("block.bobble");
    public static final RegistryObject<SoundEvent> BOILER = register("block.boiler");
    public static final RegistryObject<SoundEvent> BOILER_GROAN = register("block.boiler_groan");
    public static final RegistryObject<SoundEvent> BROADCAST_1 = register("block.broadcast1");
    public static final RegistryObject<SoundEvent> BROADCAST_2 = register("block.broadcast2");
    public static final RegistryObject<SoundEvent> BROADCAST_3 = register("block.broadcast3");
    public static final RegistryObject<SoundEvent> CHEMPLANT_OPERATE = register("block.chemplant_operate");
    public static final RegistryObject<SoundEvent> CLOSE_C = register("block.close_c");
    public static final RegistryObject<SoundEvent> CLOSE_DOOR = register("block.close_door");
    public static final RegistryObject<SoundEvent> CRATE_OPEN = register("crate_open");
    /**
     * The field name and the id do not match: resources find this sound as "block.damage", while
     * code reaches it as TURBOFAN_DAMAGE.
     */
    public static final RegistryObject<SoundEvent> TURBOFAN_DAMAGE = register("block.damage");
    public static final RegistryObject<SoundEvent> DIESEL_OPERATE = register("block.diesel_operate");
    public static final RegistryObject<SoundEvent> FLESH = register("block.flesh");
    public static final RegistryObject<SoundEvent> FUSION_REACTOR_RUNNING = register("block.fusion_reactor_running");
    public static final RegistryObject<SoundEvent> HORN_FAR_DUAL = register("block.horn_far_dual");
    public static final RegistryObject<SoundEvent> HORN_FAR_SINGLE = register("block.horn_far_single");
    public static final RegistryObject<SoundEvent> HORN_NEAR_DUAL = register("block.horn_near_dual");
    public static final RegistryObject<SoundEvent> HORN_NEAR_SINGLE = register("block.horn_near_single");
    public static final RegistryObject<SoundEvent> HUNDUNS_MAGNIFICENT_HOWL = register("block.hunduns_magnificent_howl");
    public static final RegistryObject<SoundEvent> LEVER_START = register("block.lever_start");
    public static final RegistryObject<SoundEvent> LEVER_STOP = register("block.lever_stop");
    public static final RegistryObject<SoundEvent> METAL_IMPACT = register("block.metal_impact");
    public static final RegistryObject<SoundEvent> MINER_OPERATE = register("block.miner_operate");
    public static final RegistryObject<SoundEvent> MISSILE_ASSEMBLY = register("block.missile_assembly");
    /**
     * Also exposed later as MISSILE_ASSEMBLY2, which holds this same RegistryObject instead of
     * registering "block.missile_assembly2" a second time.
     */
    public static final RegistryObject<SoundEvent> MISSILE_ASSEMBLY_2 = register("block.missile_assembly2");
    public static final RegistryObject<SoundEvent> OPEN_C = register("block.open_c");
    public static final RegistryObject<SoundEvent> PIPE_PLACED = register("block.pipe_placed");
    public static final RegistryObject<SoundEvent> SONAR_PING = register("block.sonar_ping");
    public static final RegistryObject<SoundEvent> SPARK = register("block.spark");
    public static final RegistryObject<SoundEvent> VAULT_SCRAPE = register("block.vault_scrape");
    public static final RegistryObject<SoundEvent> VAULT_THUD = register("block.vault_thud");
    public static final RegistryObject<SoundEvent> CHOPPER_MINE_LOOP = register("entity.chopper_mine_loop");
    public static final RegistryObject<SoundEvent> ROCKET_TAKEOFF = register("entity.rocket_takeoff");
    public static final RegistryObject<SoundEvent> SIEGE_DEATH = register("entity.siege_death");
    public static final RegistryObject<SoundEvent> SIEGE_HURT = register("entity.siege_hurt");
    public static final RegistryObject<SoundEvent> SIEGE_IDLE = register("entity.siege_idle");
    public static final RegistryObject<SoundEvent> GASMASK_SCREW = register("item.gasmask_screw");
    public static final RegistryObject<SoundEvent> REPAIR = register("item.repair");
    public static final RegistryObject<SoundEvent> SPRAY = register("item.spray");
    public static final RegistryObject<SoundEvent> NULL_CHOPPER = register("misc.null_chopper");
    public static final RegistryObject<SoundEvent> NULL_CRASHING = register("misc.null_crashing");
    public static final RegistryObject<SoundEvent> RECORD_LAMBDA_CORE = register("music.record_lambda_core");
    public static final RegistryObject<SoundEvent> RECORD_SECTOR_SWEEP = register("music.record_sector_sweep");
    public static final RegistryObject<SoundEvent> RECORD_VORTAL_COMBAT = register("music.record_vortal_combat");
    public static final RegistryObject<SoundEvent> MUSIC_TRANSMISSION = register("music.transmission");
    public static final RegistryObject<SoundEvent> COUGH = register("player.cough");
    public static final RegistryObject<SoundEvent> POTATO_RANDOM = register("potatos.random");
    public static final RegistryObject<SoundEvent> STEP_IRON = register("step.iron");
    public static final RegistryObject<SoundEvent> STEP_POWERED = register("step.powered");
    public static final RegistryObject<SoundEvent> HKS_SHOOT = register("weapon.hks_shoot");
    public static final RegistryObject<SoundEvent> WEAPON_ROCKET_FLAME = register("weapon.rocket_flame");

    /**
     * Does nothing itself; calling it forces this class to load, which runs every register call
     * above. Reading SOUNDS or any other field has the same effect, so this matters only where
     * nothing else references the class before the register's entries are collected.
     */
    // --- Names other parts of the mod use for sounds registered above or in ModGunSounds ---
    public static final RegistryObject<SoundEvent> BLOCK_PLUSHY = SQUEAKY_TOY;
    /**
     * An alias with no register call, only the same RegistryObject under another name; a
     * same-class target must be declared above its alias, since Java rejects a forward reference
     * by simple name in a static field initializer.
     */
    public static final RegistryObject<SoundEvent> CHEMICAL_PLANT_LOOP = CHEMICAL_PLANT;
    public static final RegistryObject<SoundEvent> FEL_LOOP = FEL;
    /**
     * The first read of a ModGunSounds field here initializes that class if it is not yet
     * initialized, so its own registrations run as a side effect of loading this class; the alias
     * keeps whatever value the field has at that moment.
     */
    public static final RegistryObject<SoundEvent> GUN_BOLT_CLOSE = ModGunSounds.BOLT_CLOSE;
    public static final RegistryObject<SoundEvent> GUN_BOLT_OPEN = ModGunSounds.BOLT_OPEN;
    public static final RegistryObject<SoundEvent> GUN_CANISTER_INSERT = ModGunSounds.CANISTER_INSERT;
    public static final RegistryObject<SoundEvent> GUN_COIL_RELOAD = ModGunSounds.COIL_RELOAD;
    /**
     * Points at DRY_FIRE_CLICK from this class rather than at ModGunSounds, unlike most
     * neighbouring gun aliases.
     */
    public static final RegistryObject<SoundEvent> GUN_DRY_FIRE = DRY_FIRE_CLICK;
    public static final RegistryObject<SoundEvent> GUN_FATMAN_RELOAD = ModGunSounds.FATMAN_RELOAD;
    public static final RegistryObject<SoundEvent> GUN_FLAMER_LOOP = ModGunSounds.FIRE_FLAMER_LOOP;
    public static final RegistryObject<SoundEvent> GUN_GRENADE_CLOSE = ModGunSounds.GRENADE_CLOSE;
    public static final RegistryObject<SoundEvent> GUN_GRENADE_OPEN = ModGunSounds.GRENADE_OPEN;
    public static final RegistryObject<SoundEvent> GUN_GRENADE_RELOAD = ModGunSounds.GRENADE_RELOAD;
    public static final RegistryObject<SoundEvent> GUN_IMPACT = ModGunSounds.IMPACT;
    public static final RegistryObject<SoundEvent> GUN_LATCH_OPEN = ModGunSounds.LATCH_OPEN;
    public static final RegistryObject<SoundEvent> GUN_LEVER_COCK = ModGunSounds.LEVER_COCK;
    public static final RegistryObject<SoundEvent> GUN_LOCKON = ModGunSounds.LOCKON;
    public static final RegistryObject<SoundEvent> GUN_MAG_INSERT = ModGunSounds.MAG_INSERT;
    public static final RegistryObject<SoundEvent> GUN_MAG_REMOVE = ModGunSounds.MAG_REMOVE;
    public static final RegistryObject<SoundEvent> GUN_MAG_SMALL_INSERT = ModGunSounds.MAG_SMALL_INSERT;
    public static final RegistryObject<SoundEvent> GUN_MAG_SMALL_REMOVE = ModGunSounds.MAG_SMALL_REMOVE;
    /**
     * Same object as MUKE_EXPLOSION; reading either field gives the one entry registered as
     * "weapon.muke_explosion".
     */
    public static final RegistryObject<SoundEvent> GUN_MINI_NUKE_EXPLOSION = MUKE_EXPLOSION;
    public static final RegistryObject<SoundEvent> GUN_PISTOL_COCK = ModGunSounds.PISTOL_COCK;
    public static final RegistryObject<SoundEvent> GUN_REVOLVER_CLOSE = ModGunSounds.REVOLVER_CLOSE;
    public static final RegistryObject<SoundEvent> GUN_REVOLVER_COCK = ModGunSounds.REVOLVER_COCK;
    public static final RegistryObject<SoundEvent> GUN_REVOLVER_SPIN = ModGunSounds.REVOLVER_SPIN;
    public static final RegistryObject<SoundEvent> GUN_RIFLE_COCK = ModGunSounds.RIFLE_COCK;
    public static final RegistryObject<SoundEvent> GUN_ROCKET_INSERT = ModGunSounds.ROCKET_INSERT;
    public static final RegistryObject<SoundEvent> GUN_SCREW = ModGunSounds.SCREW;
    public static final RegistryObject<SoundEvent> GUN_SHOTGUN_CLOSE = ModGunSounds.SHOTGUN_CLOSE;
    public static final RegistryObject<SoundEvent> GUN_SHOTGUN_COCK = ModGunSounds.SHOTGUN_COCK;
    public static final RegistryObject<SoundEvent> GUN_SHOTGUN_LOAD = ModGunSounds.SHOTGUN_LOAD;
    public static final RegistryObject<SoundEvent> GUN_SHOTGUN_OPEN = ModGunSounds.SHOTGUN_OPEN;
    public static final RegistryObject<SoundEvent> GUN_SHREDDER_CYCLE = ModGunSounds.SHREDDER_CYCLE;
    /**
     * Refers to ModGunSounds.FIRE_TAU, an entry apart from WEAPON_TAU_SHOOT, which this class
     * registers itself as "weapon.tau_shoot".
     */
    public static final RegistryObject<SoundEvent> GUN_TAU_FIRE = ModGunSounds.FIRE_TAU;
    public static final RegistryObject<SoundEvent> GUN_TAU_LOOP = ModGunSounds.TAU_LOOP;
    public static final RegistryObject<SoundEvent> GUN_VALVE = ModGunSounds.VALVE;
    public static final RegistryObject<SoundEvent> GUN_WHACK = ModGunSounds.WHACK;
    /**
     * Differs from MISSILE_ASSEMBLY_2 only by the underscore; both names hold one RegistryObject
     * and register nothing new.
     */
    public static final RegistryObject<SoundEvent> MISSILE_ASSEMBLY2 = MISSILE_ASSEMBLY_2;
    public static final RegistryObject<SoundEvent> PLAYER_GROAN = ModGunSounds.PLAYER_GROAN;
    public static final RegistryObject<SoundEvent> PLAYER_GULP = ModGunSounds.PLAYER_GULP;

    // --- Sounds read through a handle with an id ---
    public static final RegistryHandle<SoundEvent> WEAPON_CASING_LARGE = RegistryHandle.of(ModGunSounds.CASING_LARGE.getId(), ModGunSounds.CASING_LARGE);
    public static final RegistryHandle<SoundEvent> WEAPON_CASING_MEDIUM = RegistryHandle.of(ModGunSounds.CASING_MEDIUM.getId(), ModGunSounds.CASING_MEDIUM);
    public static final RegistryHandle<SoundEvent> WEAPON_CASING_SHELL = RegistryHandle.of(ModGunSounds.CASING_SHELL.getId(), ModGunSounds.CASING_SHELL);
    public static final RegistryHandle<SoundEvent> WEAPON_CASING_SMALL = RegistryHandle.of(ModGunSounds.CASING_SMALL.getId(), ModGunSounds.CASING_SMALL);
    /**
     * A plain RegistryObject placed among the handles; it goes through register() like the entries
     * above and is not wrapped.
     */
    public static final RegistryObject<SoundEvent> TURRET_CIWS_RELOAD = register("turret.ciws_reload");
    /**
     * handle() is declared below this line, which Java allows for methods; REG is already set by
     * the time this initializer runs, so the call registers normally.
     */
    public static final RegistryHandle<SoundEvent> LARGE_TURBINE_LOOP = handle("block.large_turbine_loop");
    public static final RegistryHandle<SoundEvent> ENGINE_LOOP = handle("weapon.engine_loop");

    /**
     * Registers the name through register() and pairs the resulting entry with its id, so each
     * call adds exactly one new entry, unlike the casing handles above, which wrap entries held in
     * ModGunSounds.
     */
    private static RegistryHandle<SoundEvent> handle(String name) {
        RegistryObject<SoundEvent> sound = register(name);
        return RegistryHandle.of(sound.getId(), sound);
    }

    /**
     * Repeated calls are harmless: the class is initialized only once, so later calls return at
     * once without registering anything again.
     */
    public static void init() {}
}
