// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderDispatcher, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jspecify.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRenderer<T, ?> renderer) {
        this.renderers.put(type, renderer);
    }

    public @Nullable EntityRenderer<?, ?> getRenderer(Entity entity) {
        return this.renderers.get(entity.getType());
    }
}
