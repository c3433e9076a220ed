// Stand-in for Forge: net.minecraftforge.fml.ModLoader (constructing the mods and posting their loading events), which no registry serves.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLLoader;

/** Loads the mods the launch found, in the game's class loader. */
public final class ModLoader {
    private ModLoader() {}

    /**
     * Constructs each mod (its {@code @Mod} class, which takes its mod bus from
     * {@link FMLJavaModLoadingContext}), then posts the loading events of the side to the mod bus: the
     * client's reload listeners and HUD overlays on a client. Returns the events posted.
     */
    public static List<Event> load() throws ReflectiveOperationException {
        ClassLoader classes = Thread.currentThread().getContextClassLoader();
        Map<String, Class<?>> modClasses = new HashMap<>();
        for (String name : FMLLoader.modClasses()) {
            Class<?> type = Class.forName(name, false, classes);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (modClasses.put(mod.value(), type) != null) throw new IllegalStateException("two @Mod classes for " + mod.value());
        }
        for (String modId : FMLLoader.modIds()) {
            Class<?> type = modClasses.get(modId);
            if (type == null) continue;
            try {
                type.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("mod " + modId + " failed to construct", e.getCause());
            }
        }
        List<Event> posted = new ArrayList<>();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            posted.add(new RegisterClientReloadListenersEvent());
            posted.add(new RegisterGuiOverlaysEvent());
        }
        for (Event event : posted) FMLJavaModLoadingContext.get().getModEventBus().post(event);
        return posted;
    }
}
