// Stand-in for Minecraft: net.minecraft.world.phys.shapes.CollisionContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public interface CollisionContext {
    @Nullable Entity getEntity();

    default boolean isDescending() { return getEntity() != null && getEntity().isDescending(); }

    static CollisionContext empty() { return () -> null; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
