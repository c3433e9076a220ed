// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Registrar, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Tags;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Declares content into the {@link DeferredRegister}s it is given, picking the register by
 * registry, and hands back {@link Handle}s that resolve once the loader has registered them.
 */
public class Registrar {

    private final DeferredRegister<?>[] registers;

    protected Registrar(DeferredRegister<?>... registers) {
        this.registers = registers.clone();
    }

    @SuppressWarnings("unchecked")
    private <T> DeferredRegister<T> register(ResourceKey<? extends Registry<T>> registry) {
        for (DeferredRegister<?> r : registers)
            if (r.registryKey().equals(registry)) return (DeferredRegister<T>) r;
        throw new IllegalStateException("no register for " + registry + " was given to this registrar");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T, I extends T> Handle<I> add(ResourceKey<? extends Registry<T>> registry, String name,
                                           Function<ResourceKey<T>, ? extends I> factory) {
        DeferredRegister<T> register = register(registry);
        return register.add(new Handle<I>(register, name), (Function) factory);
    }

    public <T, I extends T> Handle<I> register(ResourceKey<? extends Registry<T>> registry, String name, Supplier<? extends I> factory) {
        return add(registry, name, key -> factory.get());
    }

    public <B extends Block> Handle<B> block(String name, Function<BlockBehaviour.Properties, ? extends B> factory) {
        return block(name, factory, p -> p);
    }

    public <B extends Block> Handle<B> block(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                             UnaryOperator<BlockBehaviour.Properties> props) {
        return this.<Block, B>add(Registries.BLOCK, name, key -> factory.apply(props.apply(BlockBehaviour.Properties.of().setId(key))));
    }

    public Handle<Block> simpleBlock(String name, UnaryOperator<BlockBehaviour.Properties> props) {
        return block(name, Block::new, props);
    }

    public Handle<Item> item(String name) {
        return item(name, Item::new, p -> p);
    }

    public <I extends Item> Handle<I> item(String name, Function<Item.Properties, ? extends I> factory) {
        return item(name, factory, p -> p);
    }

    public <I extends Item> Handle<I> item(String name, Function<Item.Properties, ? extends I> factory,
                                           UnaryOperator<Item.Properties> props) {
        return this.<Item, I>add(Registries.ITEM, name, key -> factory.apply(props.apply(new Item.Properties().setId(key))));
    }

    public Handle<Item> simpleItem(String name, UnaryOperator<Item.Properties> props) {
        return item(name, Item::new, props);
    }

    /** The block's item, under the block's name. */
    public Handle<BlockItem> blockItem(RegistryObject<? extends Block> block) {
        return blockItem(block, p -> p);
    }

    public Handle<BlockItem> blockItem(RegistryObject<? extends Block> block, UnaryOperator<Item.Properties> props) {
        return blockItem(block, BlockItem::new, props);
    }

    public <B extends Block, I extends Item> Handle<I> blockItem(RegistryObject<B> block,
            BiFunction<? super B, Item.Properties, ? extends I> factory, UnaryOperator<Item.Properties> props) {
        return item(block.name(), p -> factory.apply(block.get(), p), props);
    }

    public <T extends BlockEntity> Handle<BlockEntityType<T>> blockEntity(String name, Supplier<BlockEntityType<T>> type) {
        return register(Registries.BLOCK_ENTITY_TYPE, name, type);
    }

    public <M extends AbstractContainerMenu> Handle<MenuType<M>> menu(String name, Supplier<MenuType<M>> type) {
        return register(Registries.MENU, name, type);
    }

    public <E extends Entity> Handle<EntityType<E>> entity(String name, Function<ResourceKey<EntityType<?>>, EntityType<E>> type) {
        return add(Registries.ENTITY_TYPE, name, type);
    }

    public <E extends Entity> Handle<EntityType<E>> entity(String name, Supplier<EntityType<E>> type) {
        return register(Registries.ENTITY_TYPE, name, type);
    }

    /** A sound event whose range follows its volume, named by its own id. */
    public Handle<SoundEvent> sound(String name) {
        return add(Registries.SOUND_EVENT, name, key -> SoundEvent.createVariableRangeEvent(key.identifier()));
    }

    /**
     * A declared entry with the fluent declarations of its resources. Model and item-model
     * declarations are data generation: they describe the json files a data run writes, which
     * nothing reads while the game runs, so they keep nothing here. Loot tables and tag entries go
     * into the generated pack ({@link Loot}, {@link Tags}), which the server loads at start. The
     * creative tab is kept by the tab it is listed in.
     */
    public static class Handle<T> extends RegistryObject<T> {

        Handle(DeferredRegister<?> owner, String name) {
            super(owner, name);
        }

        /** Applies a bundle of declarations. */
        public Handle<T> transform(Preset preset) {
            preset.applyTo(this);
            return this;
        }

        /** Runs further declarations against this handle. */
        public Handle<T> andThen(Consumer<? super Handle<T>> then) {
            then.accept(this);
            return this;
        }

        /** Lists the item in a creative tab. */
        @SuppressWarnings("unchecked")
        public Handle<T> tab(TabTarget tab) {
            tab.list((RegistryObject<? extends Item>) (RegistryObject<?>) this);
            return this;
        }

        /** Data generation: the block model and blockstate declaration. */
        public Handle<T> model(UnaryOperator<Dejson.Declaration> model) {
            return this;
        }

        /** Data generation: the item model declaration. */
        public Handle<T> icon(UnaryOperator<Dejson.ItemDeclaration> icon) {
            return this;
        }

        /** The block's loot table, written into the generated pack. */
        public Handle<T> loot(Loot loot) {
            loot.declare(namespace(), path());
            return this;
        }

        /** A block tag entry of the generated pack. */
        public Handle<T> tag(BlockTag tag) {
            return tag("block", tag.id());
        }

        /** An item tag entry of the generated pack. */
        public Handle<T> tag(ItemTag tag) {
            return tag("item", tag.id());
        }

        private Handle<T> tag(String registry, String tag) {
            Identifier id = Identifier.parse(tag);
            Tags.member(registry, id.getNamespace(), id.getPath(), id());
            return this;
        }

        /** The full id, {@code namespace:path}. */
        public String id() {
            return toString();
        }

        public String namespace() {
            return getId().getNamespace();
        }

        public String path() {
            return name();
        }
    }
}
