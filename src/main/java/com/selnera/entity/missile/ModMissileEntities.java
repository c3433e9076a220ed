/*
 * Declares the missile entity types in a deferred register under the "hbm" namespace. Most types
 * go through the missile helper, which gives each a 1.5 by 1.5 box, a client tracking range of 64
 * and an update interval of 1. The many StandardMissile types share one class and differ only in
 * the MissileVariants constant their factory passes in. The micro, taint, N2 and anti-ballistic
 * types use their own classes. All registration happens in static initializers, so it runs once
 * the class is loaded, which init triggers.
 */
package com.selnera.entity.missile;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Registers all missile entity types. */
public final class ModMissileEntities {

    private ModMissileEntities() {}

    /**
     * The raw cast lets the factory's result be stored in the wildcard-typed field; "hbm" is the
     * namespace for every id registered below.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = (DeferredRegister) DeferredRegister.createEntityTypes("hbm");

    /**
     * Static fields initialize in textual order, so REG must stay declared above the entries that
     * call missile, or they would see it as null.
     */
    private static final Reg REG = Reg.of(ENTITY_TYPES);

    /**
     * The builder lambda receives the registry key and hands it to Entities.build; the raw cast
     * narrows the stored entry to the caller's concrete type T.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> missile(String id,
            EntityType.EntityFactory<T> factory) {
        return (RegistryObject) REG.entity(id, key -> Entities.build(EntityType.Builder.of(factory, MobCategory.MISC)
                .sized(1.5F, 1.5F).clientTrackingRange(64).updateInterval(1), key));
    }

    /**
     * For example, MISSILE_MICRO registers the id "entity_missile_micro" with the nested class
     * constructor as its factory, using the shared 1.5 by 1.5 size.
     */
    public static final RegistryObject<EntityType<EntityMissileTier0.EntityMissileMicro>> MISSILE_MICRO =
            missile("entity_missile_micro", EntityMissileTier0.EntityMissileMicro::new);
    public static final RegistryObject<EntityType<EntityMissileTier0.EntityMissileTaint>> MISSILE_TAINT =
            missile("entity_missile_taint", EntityMissileTier0.EntityMissileTaint::new);

    /**
     * Each lambda captures one variant constant, so a single class backs many entity types; the id
     * and the variant are paired only here, so changing one without the other splits them.
     */
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_GENERIC =
            missile("entity_missile_generic", (type, level) -> new StandardMissile(type, level, MissileVariants.GENERIC));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DECOY =
            missile("entity_missile_decoy", (type, level) -> new StandardMissile(type, level, MissileVariants.DECOY));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INCENDIARY =
            missile("entity_missile_incendiary", (type, level) -> new StandardMissile(type, level, MissileVariants.INCENDIARY));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BUSTER =
            missile("entity_missile_bunker_buster", (type, level) -> new StandardMissile(type, level, MissileVariants.BUSTER));

    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_STRONG =
            missile("entity_missile_strong", (type, level) -> new StandardMissile(type, level, MissileVariants.STRONG));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INCENDIARY_STRONG =
            missile("entity_missile_incendiary_strong", (type, level) -> new StandardMissile(type, level, MissileVariants.INCENDIARY_STRONG));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BUSTER_STRONG =
            missile("entity_missile_buster_strong", (type, level) -> new StandardMissile(type, level, MissileVariants.BUSTER_STRONG));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_EMP_STRONG =
            missile("entity_missile_emp_strong", (type, level) -> new StandardMissile(type, level, MissileVariants.EMP_STRONG));

    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_BURST =
            missile("entity_missile_burst", (type, level) -> new StandardMissile(type, level, MissileVariants.BURST));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_INFERNO =
            missile("entity_missile_inferno", (type, level) -> new StandardMissile(type, level, MissileVariants.INFERNO));

    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_NUCLEAR =
            missile("entity_missile_nuclear", (type, level) -> new StandardMissile(type, level, MissileVariants.NUCLEAR));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_MIRV =
            missile("entity_missile_mirv", (type, level) -> new StandardMissile(type, level, MissileVariants.MIRV));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DOOMSDAY =
            missile("entity_missile_doomsday", (type, level) -> new StandardMissile(type, level, MissileVariants.DOOMSDAY));
    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_DOOMSDAY_RUSTED =
            missile("entity_missile_doomsday_rusted", (type, level) -> new StandardMissile(type, level, MissileVariants.DOOMSDAY_RUSTED));
    /**
     * N2 is registered with its own nested class rather than a StandardMissile variant, though it
     * keeps the shared size and tracking settings.
     */
    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileN2>> MISSILE_N2 =
            missile("entity_missile_n2", EntityMissileTier4.EntityMissileN2::new);

    public static final RegistryObject<EntityType<StandardMissile>> MISSILE_STEALTH =
            missile("entity_missile_stealth", (type, level) -> new StandardMissile(type, level, MissileVariants.STEALTH));

    /**
     * Built inline rather than through missile because it needs a 1.0 wide by 8.0 tall box; the
     * tracking range and update interval still match the helper's values.
     */
    public static final RegistryObject<EntityType<EntityMissileAntiBallistic>> MISSILE_ANTI_BALLISTIC =
            (RegistryObject) REG.entity("entity_missile_ab", key -> Entities.build(EntityType.Builder
                    .of(EntityMissileAntiBallistic::new, MobCategory.MISC)
                    .sized(1.0F, 8.0F).clientTrackingRange(64).updateInterval(1), key));

    /**
     * The empty body is enough: calling it loads the class, which runs every static REG.entity
     * call above exactly once.
     */
    public static void init() {
        // Ensure class loading + registry binding.
    }
}
