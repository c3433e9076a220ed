// Stand-in for Fabric: net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.item.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

/** Lets mods change the default components of items. */
public final class DefaultItemComponentEvents {
    private DefaultItemComponentEvents() {}

    public static final Event<ModifyCallback> MODIFY = EventFactory.createArrayBacked(ModifyCallback.class,
            callbacks -> context -> {
                for (ModifyCallback callback : callbacks) callback.modify(context);
            });

    /** Where the default components of items are changed. */
    public interface ModifyContext {
        void modify(Item item, Consumer<DataComponentMap.Builder> builderConsumer);
    }

    @FunctionalInterface
    public interface ModifyCallback {
        void modify(ModifyContext context);
    }
}
