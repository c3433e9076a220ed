// Stand-in for Minecraft: net.minecraft.world.level.entity.EntityTypeTest, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.entity;

import org.jspecify.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override public @Nullable T tryCast(B entity) { return type.isInstance(entity) ? type.cast(entity) : null; }

            @Override public Class<? extends B> getBaseClass() { return type; }
        };
    }

    @Nullable T tryCast(B entity);

    Class<? extends B> getBaseClass();
}
