// Stand-in for NeoForge: net.neoforged.fml.ModLoader (constructing the mods and posting their loading events), which no registry serves.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

/** Loads the mods the launch found, in the game's class loader. */
public final class ModLoader {
    /** A mod as its metadata names it; the stand-in reads no version from the metadata, so it is empty. */
    private record Info(String getModId, String getDisplayName, String getVersion) implements IModInfo {}

    private ModLoader() {}

    /**
     * Constructs each mod (its {@code @Mod} class, given what its constructor asks for: the mod bus, its
     * container, the side), registers its {@code @EventBusSubscriber} classes, then posts the loading
     * events of the side to every mod bus in the loader's order: construction; the data pack registries
     * and one {@link RegisterEvent} per registry, those others are built from first; default components,
     * attributes (handed to the game), spawn placements and capabilities; common setup; the client's
     * registrations on a client; the payloads. Returns the events posted.
     */
    public static List<Event> load() throws ReflectiveOperationException {
        FMLLoader loader = FMLLoader.getCurrent();
        Dist dist = loader.getDist();
        LoadingModList found = loader.getLoadingModList();
        ClassLoader classes = Thread.currentThread().getContextClassLoader();

        Map<String, Class<?>> modClasses = new HashMap<>();
        for (String name : found.getModClasses()) {
            Class<?> type = Class.forName(name, false, classes);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !List.of(mod.dist()).contains(dist)) continue;
            if (modClasses.put(mod.value(), type) != null) throw new IllegalStateException("two @Mod classes for " + mod.value());
        }
        List<ModContainer> mods = new ArrayList<>();
        for (ModFileInfo file : found.getModFiles()) mods.add(new ModContainer(new Info(file.moduleName(), file.moduleName(), "")));
        ModList.of(mods);
        for (ModContainer mod : mods) {
            Class<?> type = modClasses.get(mod.getModId());
            if (type != null) construct(type, mod, dist);
        }
        for (String name : found.getEventBusSubscribers()) subscribe(Class.forName(name, true, classes), dist);

        List<Event> posted = new ArrayList<>();
        post(mods, posted, new FMLConstructModEvent());
        post(mods, posted, new NewDatapackRegistryEvent());
        List<Registry<?>> registries = new ArrayList<>(List.of(NeoForgeRegistries.FLUID_TYPES, BuiltInRegistries.DATA_COMPONENT_TYPE,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FLUID, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.BLOCK,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) if (!registries.contains(registry)) registries.add(registry);
        registries.addAll(List.of(NeoForgeRegistries.ATTACHMENT_TYPES, NeoForgeRegistries.INGREDIENT_TYPES));
        for (Registry<?> registry : registries) post(mods, posted, new RegisterEvent(registry.key(), registry));
        post(mods, posted, new ModifyDefaultComponentsEvent());
        EntityAttributeCreationEvent attributes = post(mods, posted, new EntityAttributeCreationEvent());
        attributes.getAttributes().forEach(DefaultAttributes::put);
        post(mods, posted, new RegisterSpawnPlacementsEvent());
        post(mods, posted, new RegisterCapabilitiesEvent());
        post(mods, posted, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            post(mods, posted, new RegisterKeyMappingsEvent());
            post(mods, posted, new RegisterMenuScreensEvent());
            post(mods, posted, new EntityRenderersEvent.RegisterRenderers());
            post(mods, posted, new RegisterGuiLayersEvent());
            post(mods, posted, new RegisterSpecialModelRendererEvent());
            post(mods, posted, new RegisterClientReloadListenersEvent());
        }
        post(mods, posted, new RegisterPayloadHandlersEvent());
        return posted;
    }

    private static void construct(Class<?> type, ModContainer mod, Dist dist) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                if (params[i] == IEventBus.class) args[i] = mod.getEventBus();
                else if (params[i] == ModContainer.class) args[i] = mod;
                else if (params[i] == Dist.class) args[i] = dist;
                else args = null;
                if (args == null) break;
            }
            if (args == null) continue;
            try {
                constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("mod " + mod.getModId() + " failed to construct", e.getCause());
            }
            return;
        }
        throw new IllegalStateException(type.getName() + " has no constructor the loader can call");
    }

    /** Static {@code @SubscribeEvent} methods: those taking a mod-bus event on the mod's bus, the others on the game bus. */
    private static void subscribe(Class<?> type, Dist dist) {
        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
        if (subscriber == null || !List.of(subscriber.value()).contains(dist)) return;
        // An empty modid finds no container here, so orElseThrow fails; NeoForge instead falls
        // back to the mod whose file holds the class.
        IEventBus modBus = ModList.get().getModContainerById(subscriber.modid()).orElseThrow().getEventBus();
        for (Method method : type.getDeclaredMethods()) {
            // Non-static @SubscribeEvent methods are skipped without a word here, while NeoForge's
            // bus throws when a class is registered with one.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> event = method.getParameterTypes()[0].asSubclass(Event.class);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(event, e -> {
                try {
                    method.invoke(null, e);
                } catch (ReflectiveOperationException failure) {
                    throw new IllegalStateException(method + " failed", failure);
                }
            });
        }
    }

    private static <E extends Event> E post(List<ModContainer> mods, List<Event> posted, E event) {
        // This stub posts to each mod bus in turn on the calling thread; NeoForge dispatches
        // ParallelDispatchEvent subclasses such as common setup to the mods concurrently.
        for (ModContainer mod : mods) mod.getEventBus().post(event);
        if (event instanceof ParallelDispatchEvent work) work.runEnqueuedWork();
        posted.add(event);
        return event;
    }
}
