package com.selnera.entity.explosive;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Entity types for primed explosives. All explosive blocks share the single
 * {@link EntityPrimedExplosive} entry, which carries the explosive's block state.
 */
public final class ModExplosiveEntities {

    private ModExplosiveEntities() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.createEntityTypes("hbm");
    private static final Reg REG = Reg.of(ENTITY_TYPES);

    /**
     * The registry name is shared by every explosive kind, since the kind travels in synced data
     * rather than the type.
     */
    public static final RegistryObject<EntityType<EntityPrimedExplosive>> PRIMED_EXPLOSIVE = REG.entity("entity_ntm_tnt_primed", key -> Entities.build(Entities.trackDeltas(EntityType.Builder.<EntityPrimedExplosive>of(EntityPrimedExplosive::new, MobCategory.MISC)
            .fireImmune()
            .sized(0.98f, 0.98f)
            .clientTrackingRange(10)
            .updateInterval(10)), key));

    /** Forces class loading so the entries above are registered. */
    public static void init() {
    }
}
