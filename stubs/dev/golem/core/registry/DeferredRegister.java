// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.DeferredRegister, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Entries of one registry under one namespace, declared during the declare phase and handed to the
 * running loader by {@link dev.golem.core.platform.ModEntries#start}.
 */
public class DeferredRegister<T> {

    private static final List<DeferredRegister<?>> DECLARED = new ArrayList<>();

    private final Supplier<ResourceKey<? extends Registry<T>>> registry;
    private final String namespace;
    private final List<Entry<T>> entries = new ArrayList<>();

    protected DeferredRegister(Supplier<ResourceKey<? extends Registry<T>>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
        synchronized (DECLARED) {
            DECLARED.add(this);
        }
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(() -> registry, namespace);
    }

    public static <T> DeferredRegister<T> create(Supplier<ResourceKey<? extends Registry<T>>> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static DeferredRegister<EntityType<?>> createEntityTypes(String namespace) {
        return create(Registries.ENTITY_TYPE, namespace);
    }

    public static DeferredRegister<SoundEvent> createSounds(String namespace) {
        return create(Registries.SOUND_EVENT, namespace);
    }

    public static DeferredRegister<BlockEntityType<?>> createBlockEntityTypes(String namespace) {
        return create(Registries.BLOCK_ENTITY_TYPE, namespace);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        return add(new RegistryObject<>(this, name), key -> factory.get());
    }

    /** Registers a value built from its own registry key. */
    public <I extends T> RegistryObject<I> register(String name, Function<ResourceKey<T>, ? extends I> factory) {
        return add(new RegistryObject<>(this, name), factory);
    }

    <I extends T, R extends RegistryObject<I>> R add(R object, Function<ResourceKey<T>, ? extends I> factory) {
        synchronized (entries) {
            for (Entry<T> e : entries)
                if (e.object.name().equals(object.name()))
                    throw new IllegalStateException("duplicate registration " + object);
            entries.add(new Entry<>(object, factory));
        }
        return object;
    }

    public String namespace() {
        return namespace;
    }

    public ResourceKey<? extends Registry<T>> registryKey() {
        return registry.get();
    }

    /** Every register declared so far, in declaration order. */
    public static List<DeferredRegister<?>> declared() {
        synchronized (DECLARED) {
            return List.copyOf(DECLARED);
        }
    }

    /** The entries not yet handed to the loader; each is handed over once. */
    public List<Entry<T>> unregistered() {
        List<Entry<T>> out = new ArrayList<>();
        synchronized (entries) {
            for (Entry<T> e : entries)
                if (!e.handed) {
                    e.handed = true;
                    out.add(e);
                }
        }
        return Collections.unmodifiableList(out);
    }

    /** One declared entry: its id, how its value is built, and where the registered value is read. */
    public static final class Entry<T> {
        private final RegistryObject<? extends T> object;
        private final Function<ResourceKey<T>, ? extends T> factory;
        private boolean handed;

        Entry(RegistryObject<? extends T> object, Function<ResourceKey<T>, ? extends T> factory) {
            this.object = object;
            this.factory = factory;
        }

        public RegistryObject<? extends T> object() {
            return object;
        }

        public Identifier id() {
            return object.getId();
        }

        /** Builds the value; the loader calls this when it registers the entry. */
        @SuppressWarnings("unchecked")
        public T create() {
            return factory.apply((ResourceKey<T>) object.getKey());
        }

        /** Makes the object resolve to what the loader registered. */
        @SuppressWarnings("unchecked")
        public void bind(Supplier<? extends T> registered) {
            ((RegistryObject<T>) object).bind(registered);
        }
    }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) {
            super(() -> Registries.BLOCK, namespace);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) {
            super(() -> Registries.ITEM, namespace);
        }
    }
}
