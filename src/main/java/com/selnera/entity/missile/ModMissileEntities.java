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
     * The raw cast widens the register to EntityType<?> so every missile type shares one register
     * under the "hbm" namespace.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = (DeferredRegister) DeferredRegister.createEntityTypes("hbm");

    /**
     * All entries below go through this helper, so they bind to ENTITY_TYPES and must be created
     * before that register is attached.
     */
    private static final Reg REG = Reg.of(ENTITY_TYPES);

    /**
     * Shared builder for every missile except the anti-ballistic one: a 1.5 by 1.5 hitbox in the
     * MISC category, tracked by clients within 64 chunks and synced every tick so fast flight
     * stays smooth.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> missile(String id,
            EntityType.EntityFactory<T> factory) {
        // The raw cast narrows the helper's general result to the caller's concrete entity type.
        return (RegistryObject) REG.entity(id, key -> Entities.build(EntityType.Builder.of(factory, MobCategory.MISC)
                .sized(1.5F, 1.5F).clientTrackingRange(64).updateInterval(1), key));
    }

    /**
     * Each id becomes the registry name, so renaming one orphans entities already saved under the
     * old name.
     */
    public static final RegistryObject<EntityType<EntityMissileTier0.EntityMissileMicro>> MISSILE_MICRO =
            missile("entity_missile_micro", EntityMissileTier0.EntityMissileMicro::new);
    public static final RegistryObject<EntityType<EntityMissileTier0.EntityMissileTaint>> MISSILE_TAINT =
            missile("entity_missile_taint", EntityMissileTier0.EntityMissileTaint::new);

    public static final RegistryObject<EntityType<EntityMissileTier1.EntityMissileGeneric>> MISSILE_GENERIC =
            missile("entity_missile_generic", EntityMissileTier1.EntityMissileGeneric::new);
    public static final RegistryObject<EntityType<EntityMissileTier1.EntityMissileDecoy>> MISSILE_DECOY =
            missile("entity_missile_decoy", EntityMissileTier1.EntityMissileDecoy::new);
    public static final RegistryObject<EntityType<EntityMissileTier1.EntityMissileIncendiary>> MISSILE_INCENDIARY =
            missile("entity_missile_incendiary", EntityMissileTier1.EntityMissileIncendiary::new);
    public static final RegistryObject<EntityType<EntityMissileTier1.EntityMissileBunkerBuster>> MISSILE_BUSTER =
            missile("entity_missile_bunker_buster", EntityMissileTier1.EntityMissileBunkerBuster::new);

    public static final RegistryObject<EntityType<EntityMissileTier2.EntityMissileStrong>> MISSILE_STRONG =
            missile("entity_missile_strong", EntityMissileTier2.EntityMissileStrong::new);
    public static final RegistryObject<EntityType<EntityMissileTier2.EntityMissileIncendiaryStrong>> MISSILE_INCENDIARY_STRONG =
            missile("entity_missile_incendiary_strong", EntityMissileTier2.EntityMissileIncendiaryStrong::new);
    public static final RegistryObject<EntityType<EntityMissileTier2.EntityMissileBusterStrong>> MISSILE_BUSTER_STRONG =
            missile("entity_missile_buster_strong", EntityMissileTier2.EntityMissileBusterStrong::new);
    public static final RegistryObject<EntityType<EntityMissileTier2.EntityMissileEMPStrong>> MISSILE_EMP_STRONG =
            missile("entity_missile_emp_strong", EntityMissileTier2.EntityMissileEMPStrong::new);

    public static final RegistryObject<EntityType<EntityMissileTier3.EntityMissileBurst>> MISSILE_BURST =
            missile("entity_missile_burst", EntityMissileTier3.EntityMissileBurst::new);
    public static final RegistryObject<EntityType<EntityMissileTier3.EntityMissileInferno>> MISSILE_INFERNO =
            missile("entity_missile_inferno", EntityMissileTier3.EntityMissileInferno::new);

    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileNuclear>> MISSILE_NUCLEAR =
            missile("entity_missile_nuclear", EntityMissileTier4.EntityMissileNuclear::new);
    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileMirv>> MISSILE_MIRV =
            missile("entity_missile_mirv", EntityMissileTier4.EntityMissileMirv::new);
    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileDoomsday>> MISSILE_DOOMSDAY =
            missile("entity_missile_doomsday", EntityMissileTier4.EntityMissileDoomsday::new);
    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileDoomsdayRusted>> MISSILE_DOOMSDAY_RUSTED =
            missile("entity_missile_doomsday_rusted", EntityMissileTier4.EntityMissileDoomsdayRusted::new);
    public static final RegistryObject<EntityType<EntityMissileTier4.EntityMissileN2>> MISSILE_N2 =
            missile("entity_missile_n2", EntityMissileTier4.EntityMissileN2::new);

    /**
     * Uses the same shared settings as the tiered missiles.
     */
    public static final RegistryObject<EntityType<EntityMissileStealth>> MISSILE_STEALTH =
            missile("entity_missile_stealth", EntityMissileStealth::new);

    /**
     * Built by hand instead of through missile() because it needs a tall, narrow 1.0 by 8.0
     * hitbox; tracking range and update rate match the shared helper.
     */
    public static final RegistryObject<EntityType<EntityMissileAntiBallistic>> MISSILE_ANTI_BALLISTIC =
            (RegistryObject) REG.entity("entity_missile_ab", key -> Entities.build(EntityType.Builder
                    .of(EntityMissileAntiBallistic::new, MobCategory.MISC)
                    .sized(1.0F, 8.0F).clientTrackingRange(64).updateInterval(1), key));

    /**
     * Intentionally empty: calling it forces this class to load, which runs the static
     * initializers above and registers every entry before the register is used.
     */
    public static void init() {
        // Ensure class loading + registry binding.
    }
}
