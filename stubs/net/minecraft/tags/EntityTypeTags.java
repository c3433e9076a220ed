// Stand-in for Minecraft: net.minecraft.tags.EntityTypeTags, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.resources.Identifier;

/** The vanilla tags of the entity_type registry that the mod names. */
public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> REDIRECTABLE_PROJECTILE = create("redirectable_projectile");

    private EntityTypeTags() {}

    private static TagKey<EntityType<?>> create(String name) { return TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)); }
}
