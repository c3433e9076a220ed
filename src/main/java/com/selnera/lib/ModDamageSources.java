/*
 * Declares registry keys for damage types in the hbm namespace and turns them into DamageSource
 * objects for a given level. The keys are built when the class initializes, by key, which only
 * forms a ResourceKey and never reads a registry. Each factory later resolves its key through the
 * level's registry access with lookupOrThrow and getOrThrow and wraps the resulting holder, with
 * or without direct and causing entities. A key with no matching damage type in that level
 * therefore fails only when a factory is called, by throwing.
 */
package com.selnera.lib;

import dev.golem.core.Ids;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class ModDamageSources {

    private ModDamageSources() {}

    /**
     * Each constant's path under hbm is the literal passed to key, and damage type data must exist
     * under that exact path or the factories throw.
     */
    public static final ResourceKey<DamageType> RADIATION = key("radiation");
    public static final ResourceKey<DamageType> DIGAMMA = key("digamma");
    public static final ResourceKey<DamageType> MONOXIDE = key("monoxide");
    public static final ResourceKey<DamageType> ASBESTOS = key("asbestos");
    public static final ResourceKey<DamageType> BLACKLUNG = key("blacklung");
    public static final ResourceKey<DamageType> LUNAR = key("lunar");
    public static final ResourceKey<DamageType> AMS = key("ams");
    public static final ResourceKey<DamageType> AMS_CORE = key("ams_core");
    public static final ResourceKey<DamageType> BLACKHOLE = key("blackhole");
    public static final ResourceKey<DamageType> RUBBLE = key("rubble");
    public static final ResourceKey<DamageType> SHRAPNEL = key("shrapnel");
    public static final ResourceKey<DamageType> SPIKES = key("spikes");
    /**
     * The constant is named TURBOFAN but its path is blender, so a damage type defined under
     * hbm:turbofan would not be found through it.
     */
    public static final ResourceKey<DamageType> TURBOFAN = key("blender");
    public static final ResourceKey<DamageType> HARD_LANDING = key("hard_landing");
    public static final ResourceKey<DamageType> TAINT = key("taint");
    public static final ResourceKey<DamageType> MKU = key("mku");
    public static final ResourceKey<DamageType> BANG = key("bang");
    public static final ResourceKey<DamageType> ELECTRICITY = key("electricity");
    public static final ResourceKey<DamageType> MICROWAVE = key("microwave");
    public static final ResourceKey<DamageType> LEAD = key("lead");
    public static final ResourceKey<DamageType> EUTHANIZED_SELF = key("euthanized_self");
    public static final ResourceKey<DamageType> EUTHANIZED_SELF2 = key("euthanized_self2");
    public static final ResourceKey<DamageType> OVERDOSE = key("overdose");
    public static final ResourceKey<DamageType> BOIL = key("boil");
    public static final ResourceKey<DamageType> ICE = key("ice");
    public static final ResourceKey<DamageType> ACID = key("acid");
    public static final ResourceKey<DamageType> FLAMETHROWER = key("flamethrower");
    public static final ResourceKey<DamageType> BROADCAST = key("broadcast");
    public static final ResourceKey<DamageType> ENERVATION = key("enervation");
    public static final ResourceKey<DamageType> CRUCIBLE = key("crucible");
    public static final ResourceKey<DamageType> SLICER = key("slicer");
    public static final ResourceKey<DamageType> GLUON = key("gluon");
    public static final ResourceKey<DamageType> CLOUD = key("cloud");
    public static final ResourceKey<DamageType> PINK_CLOUD = key("pink_cloud");
    public static final ResourceKey<DamageType> ACID_PLAYER = key("acid_player");
    public static final ResourceKey<DamageType> BOAT = key("boat");
    public static final ResourceKey<DamageType> BOXCAR = key("boxcar");
    public static final ResourceKey<DamageType> BUILDING = key("building");
    public static final ResourceKey<DamageType> COMBINE = key("combine");
    public static final ResourceKey<DamageType> ELECTRIC = key("electric");
    public static final ResourceKey<DamageType> EMPLACER = key("emplacer");
    public static final ResourceKey<DamageType> EXHAUST = key("exhaust");
    public static final ResourceKey<DamageType> EXPLOSIVE = key("explosive");
    public static final ResourceKey<DamageType> FIRE = key("fire");
    public static final ResourceKey<DamageType> LASER = key("laser");
    public static final ResourceKey<DamageType> METEORITE = key("meteorite");
    public static final ResourceKey<DamageType> MUD_POISONING = key("mud_poisoning");
    public static final ResourceKey<DamageType> NUCLEAR_BLAST = key("nuclear_blast");
    public static final ResourceKey<DamageType> REVOLVER_BULLET = key("revolver_bullet");
    /**
     * SUBATOMIC is a key of its own and is not one of the five numbered variants that subatomic
     * chooses from.
     */
    public static final ResourceKey<DamageType> SUBATOMIC = key("subatomic");
    public static final ResourceKey<DamageType> TAU = key("tau");
    public static final ResourceKey<DamageType> EUTHANIZED = key("euthanized");
    public static final ResourceKey<DamageType> TAU_BLAST = key("tau_blast");
    /** Instant-kill bullets. */
    public static final ResourceKey<DamageType> LETHAL_PROJECTILE = key("lethal_projectile");
    public static final ResourceKey<DamageType> ELECTRIFIED = key("electrified");
    public static final ResourceKey<DamageType> PLASMA = key("plasma");
    public static final ResourceKey<DamageType> SUICIDE = key("suicide");
    public static final ResourceKey<DamageType> TELEPORTER = key("teleporter");

    public static final ResourceKey<DamageType> SUBATOMIC_1 = key("subatomic_1");
    public static final ResourceKey<DamageType> SUBATOMIC_2 = key("subatomic_2");
    public static final ResourceKey<DamageType> SUBATOMIC_3 = key("subatomic_3");
    public static final ResourceKey<DamageType> SUBATOMIC_4 = key("subatomic_4");
    public static final ResourceKey<DamageType> SUBATOMIC_5 = key("subatomic_5");
    /**
     * List.of gives a fixed, immutable list; subatomic draws an index from 0 to size minus one, so
     * a key appended here is picked too, with equal odds per entry.
     */
    private static final List<ResourceKey<DamageType>> SUBATOMIC_VARIANTS = List.of(
            SUBATOMIC_1,
            SUBATOMIC_2,
            SUBATOMIC_3,
            SUBATOMIC_4,
            SUBATOMIC_5
    );

    // Bullet damage classes, each backed by its own "bullet_<class>" damage type.
    public enum DamageClass {
        PHYSICAL, FIRE, EXPLOSIVE, ELECTRIC, PLASMA, LASER, MICROWAVE, SUBATOMIC, OTHER;
        private final ResourceKey<DamageType> type = key("bullet_" + name().toLowerCase(Locale.ROOT));
        public ResourceKey<DamageType> type() { return type; }
    }

    /**
     * bullet_piercing shares the bullet_ prefix but is not a DamageClass constant, so iterating
     * DamageClass.values() never yields it.
     */
    public static final ResourceKey<DamageType> BULLET_PIERCING = key("bullet_piercing");
    public static final ResourceKey<DamageType> BOLTGUN         = key("boltgun");

    // Builds a bullet damage source of the given type from the direct entity and the attacker.
    public static DamageSource bullet(
            Level level, ResourceKey<DamageType> key, Entity direct,
            Entity attacker) {
        // Same resolution as the four-argument source, but these parameters carry no Nullable
        // mark, so callers pass both the entity that delivered the hit and the entity credited
        // with it.
        return new DamageSource(
                level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key),
                direct,
                attacker);
    }

    private static ResourceKey<DamageType> key(String name) {
        // The location comes from Ids.of given hbm and the name; ResourceKey.create only pairs it
        // with the damage type registry and does not check that an entry exists.
        return ResourceKey.create(Registries.DAMAGE_TYPE, Ids.of("hbm", name));
    }

    // ── Factory methods ──

    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        // Builds a source with no direct or causing entity. lookupOrThrow fails if the level has
        // no damage type registry, and getOrThrow fails if the key has no entry in it, so both
        // errors surface here at call time.
        return new DamageSource(level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(key));
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> key,
                                      @Nullable Entity direct, @Nullable Entity causing) {
        // Either entity may be null, as marked, so one factory covers environmental, indirect and
        // direct hits.
        return new DamageSource(
                level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key),
                direct,
                causing);
    }

    public static DamageSource hardLanding(Level level, Entity wearer) {
        // The direct entity is null and the wearer is passed as the causing entity, so the wearer
        // is credited as the cause with nothing recorded as having struck.
        return new DamageSource(
                level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(HARD_LANDING),
                null,
                wearer);
    }

    /**
     * Each one-argument factory from here through tauBlast only forwards its constant to
     * source(level, key), so its result carries no entity; constants without a factory, such as
     * FIRE or PLASMA, can be resolved through source directly.
     */
    public static DamageSource radiation(Level level) {
        return source(level, RADIATION);
    }

    public static DamageSource digamma(Level level) {
        return source(level, DIGAMMA);
    }

    public static DamageSource monoxide(Level level) {
        return source(level, MONOXIDE);
    }

    public static DamageSource asbestos(Level level) {
        return source(level, ASBESTOS);
    }

    public static DamageSource blacklung(Level level) {
        return source(level, BLACKLUNG);
    }

    public static DamageSource lunar(Level level) {
        return source(level, LUNAR);
    }

    public static DamageSource blackhole(Level level) {
        return source(level, BLACKHOLE);
    }

    public static DamageSource ams(Level level) {
        return source(level, AMS);
    }

    public static DamageSource exhaust(Level level) {
        return source(level, EXHAUST);
    }

    public static DamageSource amsCore(Level level) {
        return source(level, AMS_CORE);
    }

    public static DamageSource rubble(Level level) {
        return source(level, RUBBLE);
    }

    public static DamageSource turbofan(Level level) {
        return source(level, TURBOFAN);
    }

    public static DamageSource taint(Level level) {
        return source(level, TAINT);
    }

    public static DamageSource mku(Level level) {
        return source(level, MKU);
    }

    public static DamageSource bang(Level level) {
        return source(level, BANG);
    }

    public static DamageSource shrapnel(Level level) {
        return source(level, SHRAPNEL);
    }

    public static DamageSource electricity(Level level) {
        return source(level, ELECTRICITY);
    }

    public static DamageSource microwave(Level level) {
        return source(level, MICROWAVE);
    }

    public static DamageSource lead(Level level) {
        return source(level, LEAD);
    }

    public static DamageSource euthanizedSelf(Level level) {
        return source(level, EUTHANIZED_SELF);
    }

    public static DamageSource euthanizedSelf2(Level level) {
        return source(level, EUTHANIZED_SELF2);
    }

    public static DamageSource overdose(Level level) {
        return source(level, OVERDOSE);
    }

    public static DamageSource tauBlast(Level level) {
        return source(level, TAU_BLAST);
    }

    public static DamageSource euthanized(Level level, Entity attacker) {
        // The attacker fills both the direct and the causing slot, so the damage is attributed to
        // it as if it struck in person.
        return source(level, EUTHANIZED, attacker, attacker);
    }

    public static DamageSource subatomic(Level level, Entity direct, Entity causing) {
        // Picks a variant with the level's random source: nextInt(5) returns 0 to 4, so a roll of
        // 2 gives SUBATOMIC_3 and a roll of 0 gives SUBATOMIC_1. Successive calls can therefore
        // yield different damage types for the same pair of entities.
        return source(level, SUBATOMIC_VARIANTS.get(level.getRandom().nextInt(SUBATOMIC_VARIANTS.size())), direct, causing);
    }
}
