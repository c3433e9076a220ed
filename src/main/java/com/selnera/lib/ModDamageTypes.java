/*
 * Declares the mod's custom damage types through the Damage builder library and exposes resource
 * keys for the ones other code looks up. declare() builds each type with Damage.type(name) and may
 * add a death message key, hunger exhaustion, a scaling mode, a projectile flag or vanilla damage
 * type tags. It then passes the whole list to one Damage.declare call under the namespace held in
 * NS. The key constants are read from ModDamageSources, so both classes hold the same ResourceKey
 * references. A static flag lets declare() run its body only once; MainRegistry.bootstrap calls it
 * after blocks, item models and material tags are set up.
 */
package com.selnera.lib;

import dev.golem.core.dejson.Damage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Centralised declaration of the <code>hbm:*</code> damage types.
 */
public final class ModDamageTypes
{

    /**
     * Namespace handed to Damage.declare. Each short name in the list, such as "acid", is declared
     * under it as hbm:acid, which is why the names themselves carry no prefix.
     */
    private static final String NS = "hbm";
    static final int FILES_REPLACED = 38;

    /**
     * False until the first declare() call and never reset afterwards, so the declaration list
     * reaches Damage.declare at most once while the class stays loaded.
     */
    private static boolean declared;

    /**
     * Private and empty because the class holds only static members; no instance can be created
     * from outside.
     */
    private ModDamageTypes()
    {
    }

    /** Keys of the declared types that code looks up; the same keys as {@link ModDamageSources}. */
    public static final ResourceKey<DamageType> ACID = ModDamageSources.ACID;
    /**
     * Only the 21 constants from ACID through LETHAL_PROJECTILE have fields here. Most entries in
     * declare(), such as "ams", "digamma" or the "bullet_*" types, get no key in this class. Each
     * field is assigned the reference held by its ModDamageSources counterpart, so either class
     * can supply the key.
     */
    public static final ResourceKey<DamageType> BOAT = ModDamageSources.BOAT;
    public static final ResourceKey<DamageType> BOIL = ModDamageSources.BOIL;
    public static final ResourceKey<DamageType> ELECTRIC = ModDamageSources.ELECTRIC;
    /**
     * Kept apart from ELECTRIC because the list declares two different entries: "electric" has
     * exhaustion 0.1 and no tags, while "electricity" bypasses armor and effects. Swapping the two
     * keys changes how the damage is treated.
     */
    public static final ResourceKey<DamageType> ELECTRICITY = ModDamageSources.ELECTRICITY;
    public static final ResourceKey<DamageType> EMPLACER = ModDamageSources.EMPLACER;
    public static final ResourceKey<DamageType> ENERVATION = ModDamageSources.ENERVATION;
    public static final ResourceKey<DamageType> EXPLOSIVE = ModDamageSources.EXPLOSIVE;
    /**
     * The "ice" entry has no builder calls, so it keeps whatever defaults Damage.type gives.
     * "acid" and "plasma" are declared the same bare way.
     */
    public static final ResourceKey<DamageType> ICE = ModDamageSources.ICE;
    public static final ResourceKey<DamageType> LASER = ModDamageSources.LASER;
    public static final ResourceKey<DamageType> MICROWAVE = ModDamageSources.MICROWAVE;
    public static final ResourceKey<DamageType> MUD_POISONING = ModDamageSources.MUD_POISONING;
    public static final ResourceKey<DamageType> NUCLEAR_BLAST = ModDamageSources.NUCLEAR_BLAST;
    public static final ResourceKey<DamageType> PLASMA = ModDamageSources.PLASMA;
    public static final ResourceKey<DamageType> RADIATION = ModDamageSources.RADIATION;
    public static final ResourceKey<DamageType> REVOLVER_BULLET = ModDamageSources.REVOLVER_BULLET;
    public static final ResourceKey<DamageType> SPIKES = ModDamageSources.SPIKES;
    public static final ResourceKey<DamageType> SUBATOMIC = ModDamageSources.SUBATOMIC;
    public static final ResourceKey<DamageType> TAU = ModDamageSources.TAU;
    /**
     * Unlike TAU, whose "tau" entry is tagged as a projectile, "tau_blast" carries the explosion
     * tag plus bypasses_armor and has its own "tauBlast" message key.
     */
    public static final ResourceKey<DamageType> TAU_BLAST = ModDamageSources.TAU_BLAST;
    /**
     * The "lethal_projectile" entry reuses the "revolverBullet" message key and uses projectile()
     * instead of tags, so its death message matches REVOLVER_BULLET while the damage tags differ.
     */
    public static final ResourceKey<DamageType> LETHAL_PROJECTILE = ModDamageSources.LETHAL_PROJECTILE;


    /**
     * Declare every {@code hbm:*} damage type. Idempotent.
     */
    public static void declare()
    {
        // Repeat calls stop here. Without this check, a second bootstrap would hand the same names
        // to Damage.declare again.
        if( declared ) return;
        // The flag is set before the declare call. If Damage.declare throws, the flag is already
        // true, so a later call returns at once and does not retry.
        declared = true;

        // One call carries every entry. message(...) sets a death message key that differs from
        // the type name, e.g. "euthanized_self" uses "euthanizedSelf"; some keys are shared, e.g.
        // "bullet_piercing" uses "bullet_physical". exhaustion(0.1) sets the hunger cost, and
        // "hard_landing" alone sets the vanilla scaling mode "when_caused_by_living_non_player".
        // tags(...) adds vanilla damage type tags such as minecraft:bypasses_armor. Some entries
        // call projectile(), while others, such as "tau" or "combine", add minecraft:is_projectile
        // as a tag instead, so changing one form does not update the other.
        Damage.declare( NS,
            Damage.type( "acid" ),
            Damage.type( "ams" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects", "minecraft:bypasses_invulnerability" ),
            Damage.type( "ams_core" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "asbestos" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "bang" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "blackhole" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "blacklung" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "blender" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "crucible" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "slicer" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "gluon" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects", "minecraft:bypasses_invulnerability" ),
            Damage.type( "broadcast" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "boil" ).tags( "minecraft:is_fire" ),
            Damage.type( "digamma" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects", "minecraft:bypasses_invulnerability" ),
            Damage.type( "electricity" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "enervation" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "euthanized_self" ).message( "euthanizedSelf" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "euthanized_self2" ).message( "euthanizedSelf2" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "hard_landing" ).scaling( "when_caused_by_living_non_player" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "ice" ),
            Damage.type( "lead" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "lunar" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "microwave" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "mku" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "monoxide" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "overdose" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "radiation" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "spikes" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "taint" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "acid_player" ).message( "acidPlayer" ).exhaustion( 0.1 ),
            Damage.type( "boat" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "boxcar" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "building" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "combine" ).message( "cmb" ).tags( "minecraft:bypasses_armor", "minecraft:is_projectile" ),
            Damage.type( "electric" ).exhaustion( 0.1 ),
            Damage.type( "emplacer" ).message( "chopperBullet" ).exhaustion( 0.1 ).tags( "minecraft:is_projectile" ),
            Damage.type( "exhaust" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "explosive" ).exhaustion( 0.1 ).tags( "minecraft:is_explosion" ),
            Damage.type( "fire" ).exhaustion( 0.1 ).tags( "minecraft:is_fire" ),
            Damage.type( "flamethrower" ).exhaustion( 0.1 ),
            Damage.type( "laser" ).exhaustion( 0.1 ),
            Damage.type( "meteorite" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "mud_poisoning" ).message( "mudPoisoning" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "nuclear_blast" ).message( "nuclearBlast" ).exhaustion( 0.1 ).tags( "minecraft:is_explosion" ),
            Damage.type( "revolver_bullet" ).message( "revolverBullet" ).exhaustion( 0.1 ).tags( "minecraft:is_projectile" ),
            Damage.type( "subatomic" ).exhaustion( 0.1 ),
            Damage.type( "euthanized" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "tau_blast" ).message( "tauBlast" ).tags( "minecraft:bypasses_armor", "minecraft:is_explosion" ),
            Damage.type( "electrified" ),
            Damage.type( "plasma" ),
            Damage.type( "suicide" ).projectile(),
            Damage.type( "teleporter" ),
            Damage.type( "subatomic_1" ).message( "subAtomic1" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "subatomic_2" ).message( "subAtomic2" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "subatomic_3" ).message( "subAtomic3" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "subatomic_4" ).message( "subAtomic4" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "subatomic_5" ).message( "subAtomic5" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "tau" ).tags( "minecraft:bypasses_armor", "minecraft:is_projectile" ),
            Damage.type( "lethal_projectile" ).message( "revolverBullet" ).projectile(),
            Damage.type( "boltgun" ).message( "player" ).tags( "minecraft:bypasses_armor" ),
            Damage.type( "cloud" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "pink_cloud" ).message( "pc" ).tags( "minecraft:bypasses_armor", "minecraft:bypasses_effects" ),
            Damage.type( "bullet_electric" ),
            Damage.type( "bullet_explosive" ).projectile().tags( "minecraft:is_explosion" ),
            Damage.type( "bullet_fire" ).projectile().tags( "minecraft:is_fire" ),
            Damage.type( "bullet_laser" ),
            Damage.type( "bullet_microwave" ),
            Damage.type( "bullet_other" ).projectile(),
            Damage.type( "bullet_physical" ).projectile(),
            Damage.type( "bullet_piercing" ).message( "bullet_physical" ).projectile().tags( "minecraft:bypasses_armor" ),
            Damage.type( "bullet_plasma" ),
            Damage.type( "bullet_subatomic" ),
            Damage.type( "rubble" ).projectile(),
            Damage.type( "shrapnel" ).projectile()
        );
    }
}
