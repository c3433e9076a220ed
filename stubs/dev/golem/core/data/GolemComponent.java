// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.GolemComponent, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** A data component of item stacks, registered under its namespace as a saved component. */
public final class GolemComponent<T> {

    private static final Map<String, DeferredRegister<DataComponentType<?>>> REGISTERS = new ConcurrentHashMap<>();

    private final RegistryObject<DataComponentType<T>> type;

    private GolemComponent(String namespace, String name, Supplier<? extends Codec<T>> codec) {
        DeferredRegister<DataComponentType<?>> register =
                REGISTERS.computeIfAbsent(namespace, ns -> DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, ns));
        this.type = register.register(name, () -> DataComponentType.<T>builder().persistent(codec.get()).build());
    }

    public static <T> GolemComponent<T> of(String namespace, String name, Codec<T> codec) {
        return new GolemComponent<>(namespace, name, () -> codec);
    }

    /** A component whose codec is looked up when it is registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> GolemComponent<T> of(String namespace, String name, Supplier<? extends Codec> codec) {
        return new GolemComponent<>(namespace, name, () -> (Codec<T>) codec.get());
    }

    public static GolemComponent<CompoundTag> compound(String namespace, String name) { return of(namespace, name, CompoundTag.CODEC); }

    public static GolemComponent<Long> longValue(String namespace, String name) { return of(namespace, name, Codec.LONG); }

    public static GolemComponent<Integer> integer(String namespace, String name) { return of(namespace, name, Codec.INT); }

    public static GolemComponent<String> string(String namespace, String name) { return of(namespace, name, Codec.STRING); }

    public static GolemComponent<ItemStack> itemStack(String namespace, String name) { return of(namespace, name, ItemStack.OPTIONAL_CODEC); }

    /** The registered component type. */
    public DataComponentType<T> type() {
        return type.get();
    }

    /** The registered component type, as its supplier gives it. */
    public DataComponentType<T> get() {
        return type();
    }

    /** Stores what the function makes of the current value, or of the fallback where there is none. */
    public void update(ItemStack stack, T fallback, UnaryOperator<T> function) {
        set(stack, function.apply(getOr(stack, fallback)));
    }

    public Optional<T> get(ItemStack stack) {
        return Optional.ofNullable(stack.get(type()));
    }

    public T getOr(ItemStack stack, T fallback) {
        T value = stack.get(type());
        return value != null ? value : fallback;
    }

    public boolean has(ItemStack stack) {
        return stack.has(type());
    }

    public void set(ItemStack stack, T value) {
        stack.set(type(), value);
    }

    public void remove(ItemStack stack) {
        stack.remove(type());
    }
}
