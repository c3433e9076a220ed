package com.selnera.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Custom entity type tags.
 */
public final class HbmEntityTags {
    /**
     * Holder for tag keys only, so it is never instantiated.
     */
    private HbmEntityTags() {}

    /**
     * Entity types that are immune to radiation.
     */
    public static final TagKey<EntityType<?>> RADIATION_IMMUNE = TagKey.create(
            Registries.ENTITY_TYPE,
            Library.id("radiation_immune")
    );
}
