// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ClientRegistrations, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import dev.golem.core.render.CompatBERProvider;
import dev.golem.core.render.CompatRenderState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Screens for menu types and renderers for block entity and entity types. The bodies given are
 * kept and run once the registrations are read, when the loader has registered those types; the
 * screens also go to the game's {@link MenuScreens}.
 */
public final class ClientRegistrations {
    private static final List<Consumer<Screens>> SCREEN_BODIES = new ArrayList<>();
    private static final List<Consumer<Renderers>> RENDERER_BODIES = new ArrayList<>();
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();
    private static final Map<BlockEntityType<?>, CompatBERProvider<?, ?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new LinkedHashMap<>();

    private ClientRegistrations() {}

    public static final class Screens {
        private Screens() {}

        public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<M> type,
                MenuScreens.ScreenConstructor<M, U> factory) {
            MenuScreens.register(type, factory);
            SCREENS.put(type, factory);
        }
    }

    public static final class Renderers {
        private Renderers() {}

        public <T extends BlockEntity, S extends CompatRenderState> void blockEntity(BlockEntityType<? extends T> type,
                CompatBERProvider<T, S> provider) {
            if (BLOCK_ENTITY_RENDERERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("second renderer for " + type);
        }

        public <T extends Entity> void entity(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            if (ENTITY_RENDERERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("second renderer for " + type);
        }
    }

    public static synchronized void screens(Consumer<Screens> body) {
        SCREEN_BODIES.add(body);
    }

    public static synchronized void renderers(Consumer<Renderers> body) {
        RENDERER_BODIES.add(body);
    }

    /** The screens by menu type, after the kept bodies have run. */
    public static synchronized Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens() {
        run();
        return Collections.unmodifiableMap(SCREENS);
    }

    /** The block entity renderers by type, after the kept bodies have run. */
    public static synchronized Map<BlockEntityType<?>, CompatBERProvider<?, ?>> blockEntityRenderers() {
        run();
        return Collections.unmodifiableMap(BLOCK_ENTITY_RENDERERS);
    }

    /** The entity renderers by type, after the kept bodies have run. */
    public static synchronized Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers() {
        run();
        return Collections.unmodifiableMap(ENTITY_RENDERERS);
    }

    private static void run() {
        for (Consumer<Screens> body : SCREEN_BODIES) body.accept(new Screens());
        SCREEN_BODIES.clear();
        for (Consumer<Renderers> body : RENDERER_BODIES) body.accept(new Renderers());
        RENDERER_BODIES.clear();
    }
}
