// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Visuals, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import dev.golem.core.render.gem.GemBER;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

/** The declared gem renderers by block entity type, for drawing block entities outside their level. */
public final class Visuals {
    private static final Map<BlockEntityType<?>, Supplier<? extends GemBER<?, ?>>> GEMS = new ConcurrentHashMap<>();

    private Visuals() {}

    public static <T extends BlockEntity, S extends CompatRenderState> void register(BlockEntityType<T> type,
            Supplier<GemBER<T, S>> renderer) {
        GEMS.put(type, renderer);
    }

    /** How many types have a declared renderer. */
    static int count() {
        return GEMS.size();
    }

    /** The renderer declared for the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> @Nullable GemBER<T, CompatRenderState> of(BlockEntityType<?> type) {
        Supplier<? extends GemBER<?, ?>> renderer = GEMS.get(type);
        return renderer == null ? null : (GemBER<T, CompatRenderState>) renderer.get();
    }
}
