// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.LivingAttributes, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/** Default attributes of living entity types, handed to the loader once the types are registered. */
public final class LivingAttributes {

    private record Entry(RegistryObject<? extends EntityType<? extends LivingEntity>> type,
                         Supplier<AttributeSupplier.Builder> attributes) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    private LivingAttributes() {}

    public static synchronized <E extends LivingEntity> void register(RegistryObject<EntityType<E>> type,
                                                                      Supplier<AttributeSupplier.Builder> attributes) {
        ENTRIES.add(new Entry(type, attributes));
    }

    /** Each registered type with its built attributes. */
    public static synchronized void forEach(BiConsumer<EntityType<? extends LivingEntity>, AttributeSupplier> sink) {
        for (Entry e : ENTRIES) sink.accept(e.type().get(), e.attributes().get().build());
    }
}
