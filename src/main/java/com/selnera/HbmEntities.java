/*
 * Registers six entity types under the "hbm" namespace, each in the MISC category with its own
 * hitbox, tracking range and update interval. Each builder runs only when the register fires, and
 * register must be given the mod event bus for the types to exist.
 */
package com.selnera;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmEntities {
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "hbm");

    /**
     * sized takes width then height in blocks. clientTrackingRange is measured in chunks, and
     * updateInterval is the tick gap between position updates sent to clients, here one every 10
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HbmGrenadeEntity>> GRENADE_UNIVERSAL =
        TYPES.register(
            "grenade_universal",
            () -> EntityType.Builder.<HbmGrenadeEntity>of(HbmGrenadeEntity::new, MobCategory.MISC)
                .sized(0.25F, 0.25F)
                .clientTrackingRange(64)
                .updateInterval(10)
                .build("grenade_universal")
        );

    /**
     * The missile syncs every tick and is tracked from 128 chunks away, so clients receive its
     * position each tick even at long range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HbmV2MissileEntity>> MISSILE_V2 =
        TYPES.register(
            "missile_v2",
            () -> EntityType.Builder.<HbmV2MissileEntity>of(HbmV2MissileEntity::new, MobCategory.MISC)
                .sized(1.25F, 4.0F)
                .clientTrackingRange(128)
                .updateInterval(1)
                .build("missile_v2")
        );
    public static final DeferredHolder<EntityType<?>, EntityType<HbmPrimedExplosiveEntity>> PRIMED_EXPLOSIVE =
        TYPES.register(
            "primed_explosive",
            () -> EntityType.Builder.<HbmPrimedExplosiveEntity>of(HbmPrimedExplosiveEntity::new, MobCategory.MISC)
                .sized(0.98F, 0.98F)
                .clientTrackingRange(64)
                .updateInterval(1)
                .build("primed_explosive")
        );
    /**
     * fireImmune keeps fire and lava from damaging the entity; the primed explosive and the
     * falling nuke both use a 0.98 cube, just under one block.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HbmFallingCustomNukeEntity>> FALLING_CUSTOM_NUKE =
        TYPES.register(
            "falling_custom_nuke",
            () -> EntityType.Builder.<HbmFallingCustomNukeEntity>of(HbmFallingCustomNukeEntity::new, MobCategory.MISC)
                .sized(0.98F, 0.98F)
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(1)
                .build("falling_custom_nuke")
        );
    /**
     * Cloud entities are 20 blocks wide and 40 tall and sync only once a second, every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HbmFleijaCloudEntity>> FLEIJA_CLOUD =
        TYPES.register(
            "fleija_cloud",
            () -> EntityType.Builder.<HbmFleijaCloudEntity>of(HbmFleijaCloudEntity::new, MobCategory.MISC)
                .sized(20.0F, 40.0F)
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(20)
                .build("fleija_cloud")
        );
    public static final DeferredHolder<EntityType<?>, EntityType<HbmSoliniumCloudEntity>> SOLINIUM_CLOUD =
        TYPES.register(
            "solinium_cloud",
            () -> EntityType.Builder.<HbmSoliniumCloudEntity>of(HbmSoliniumCloudEntity::new, MobCategory.MISC)
                .sized(20.0F, 40.0F)
                .fireImmune()
                .clientTrackingRange(16)
                .updateInterval(20)
                .build("solinium_cloud")
        );

    private HbmEntities() {
    }

    /**
     * Must be called during mod setup; without it, the holders above never resolve.
     */
    public static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
    }
}
