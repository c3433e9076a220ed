// Stand-in for Fabric: net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.RegistryAccess;

/** Events shared by both sides. */
public final class CommonLifecycleEvents {
    private CommonLifecycleEvents() {}

    /** After tags have been (re)loaded; {@code client} tells whether on the client. */
    public static final Event<TagsLoaded> TAGS_LOADED = EventFactory.createArrayBacked(TagsLoaded.class,
            callbacks -> (registries, client) -> {
                for (TagsLoaded callback : callbacks) callback.onTagsLoaded(registries, client);
            });

    @FunctionalInterface
    public interface TagsLoaded {
        void onTagsLoaded(RegistryAccess registries, boolean client);
    }
}
