/*
 * Collects mod content through static register calls and hands back a RegistryHandle for each
 * entry. Each name is resolved to an identifier, and the identifier's namespace picks a
 * per-namespace set of NeoForge deferred registers, which is attached to the mod bus when that
 * namespace is subscribed. The no-argument subscribe also installs mod-bus listeners that replay
 * queued entries when their events fire: entity attributes, spawn placements, data-pack
 * registries, creative-tab extras and default-component patches. Most register calls check the
 * frozen flag, which the highest-priority RegisterEvent listener sets after running Shared.settle
 * once. All state is static, so the required order is: subscribe the namespaces, make every
 * register call, then let the bus fire its events.
 */
package com.selnera.registration;

import com.selnera.blocks.fluid.ClassicFluid;
import com.selnera.blocks.fluid.InertFluidType;
import com.selnera.blocks.fluid.NeoForgeClassicFluid;
import com.selnera.inventory.BlockDataMenuType;
import com.selnera.inventory.BlockMenuContext;
import com.selnera.inventory.BlockMenuType;
import com.selnera.inventory.BlockMenus;
import com.selnera.inventory.container.DataMenuFactory;
import com.selnera.inventory.fluid.NeoForgeTokenFluid;
import com.selnera.inventory.fluid.NtmFluidType;
import com.selnera.platform.EntityData;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.material.condition.MaterialCondition;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;

/**
 * Subscribes to the NeoForge/FML registry events for each subscribed mod
 * namespace and exposes the registration methods as the single entry point
 * for content holders.
 * <p>
 * Once the mod bus has delivered its first {@link RegisterEvent} the registrar
 * {@linkplain #assertOpen locks}. Content classes are class-loaded lazily, so
 * a holder first touched after that point cannot join the modded registry
 * cycle; the lock turns that silent omission into a loud failure instead.
 */
public class Registrar {

    /**
     * All registered blocks, in registration order.
     */
    public static final List<RegistryHandle<? extends Block>> registeredBlocks = new ArrayList<>();

    /** True once the first {@link RegisterEvent} has been delivered: every registration
     *  must already be complete, or the holder was touched too late. */
    public static boolean frozen;

    /**
     * Register sets keyed by namespace string. The putIfAbsent in subscribe makes the first
     * subscriber of a namespace its only owner, and registers(id) finds the set again through the
     * identifier's namespace.
     */
    private static final Map<String, Registers> REGISTERS = new ConcurrentHashMap<>();
    /**
     * Maps a token fluid's id to its fluid-type holder and is filled only by registerFluid. The
     * fluid built there reads its type from this map each time its type supplier runs, so the
     * entry must be present before that supplier is first called. registerFluid puts it right
     * after creating both holders, well before any registry event.
     */
    public static final Map<Identifier, DeferredHolder<FluidType, ? extends FluidType>> types = new HashMap<>();
    /**
     * Filled by registerLivingAttributes and read on every EntityAttributeCreationEvent. Entries
     * are never removed.
     */
    private static final List<LivingAttributes<?>> livingAttributes = new ArrayList<>();
    /**
     * Filled by registerSpawnPlacement and replayed on every RegisterSpawnPlacementsEvent.
     */
    private static final List<SpawnPlacement<?>> spawnPlacements = new ArrayList<>();
    /**
     * Filled by the two data-pack registry methods and replayed on NewDatapackRegistryEvent. The
     * network codec in each entry decides whether the registry is synced.
     */
    private static final List<DataPackRegistry<?>> dataPackRegistries = new ArrayList<>();
    /**
     * Pairs a creative tab key with a stack supplier. The supplier is only called inside
     * BuildCreativeModeTabContentsEvent, once for each time a matching tab is built, so it can
     * fetch registered items that did not exist when the entry was added.
     */
    public static final List<Map.Entry<ResourceKey<CreativeModeTab>,Supplier<ItemStack>>> vanillaTabEntries = new ArrayList<>();
    /**
     * Pairs an item with a component-builder patch, queued by modifyDefaultComponents. Patches are
     * applied in list order, so when two patches set the same component on one item, the later one
     * is applied last.
     */
    private static final List<Map.Entry<ItemLike, Consumer<DataComponentMap.Builder>>> componentPatches =
            new ArrayList<>();

    /** Wires the deferred registers and the registration event listeners into {@code modBus}. */
    public static void subscribe(IEventBus modBus) {
        // The main namespace goes through the same duplicate check as any other. A second call to
        // this method therefore throws there, before any of the listeners below can be added
        // twice.
        subscribe("hbm", modBus);

        // HIGHEST priority lets this run before normal-priority listeners of the same event.
        // RegisterEvent fires once per registry, so the frozen check limits Shared.settle to the
        // first delivery; later deliveries only set the flag again.
        modBus.addListener(EventPriority.HIGHEST, (RegisterEvent event) -> {
            if (!frozen) {
                Shared.settle();
            }
            // The flag is set only after settle returns, so any register call made from inside
            // settle still passes assertOpen.
            frozen = true;
        });
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Reads the list at build time, so an entry must have been added before the tab's
            // contents are built to appear in it.
            for (var add : vanillaTabEntries) {
                // Keys are compared by reference equality, so an entry is added only when its key
                // is the same instance that the event reports for the tab being built.
                if (event.getTabKey() == add.getKey()) {
                    // The stack supplier runs here, once for each matching build, and its stack is
                    // added to that tab.
                    event.accept(add.getValue().get());
                }
            }
        });
        modBus.addListener((EntityAttributeCreationEvent event) -> {
            // Every queued entry is put each time the event fires. The builder supplier is called
            // fresh here and then built, so the attribute set is assembled at event time rather
            // than at queue time.
            for (var e : livingAttributes) {
                // put expects a LivingEntity entity type. The record's bound T extends
                // LivingEntity guarantees that, so the unchecked cast only drops T.
                @SuppressWarnings("unchecked")
                EntityType<LivingEntity> type = (EntityType<LivingEntity>) e.type().get();
                event.put(type, e.attributes().get().build());
            }
        });
        modBus.addListener((RegisterSpawnPlacementsEvent event) -> {
            // Each entry registers itself through SpawnPlacement.register using the REPLACE
            // operation.
            for (var placement : spawnPlacements) {
                placement.register(event);
            }
        });
        modBus.addListener((NewDatapackRegistryEvent event) -> {
            // Each declaration passes its key, its disk codec and an optional network codec to the
            // event.
            for (var registry : dataPackRegistries) {
                registry.declare(event);
            }
        });
        modBus.addListener((ModifyDefaultComponentsEvent event) -> {
            for (var patch : componentPatches) {
                // The event passes the item's builder, a context and the item. The context and
                // item are dropped, so a patch sees only the builder and applies the same change
                // regardless of either.
                event.modify(patch.getKey(), (components, context, item) -> patch.getValue().accept(components));
            }
        });
    }

    /** Adds a namespace owner next to the main mod and wires its own deferred registers. */
    public static void subscribe(String namespace, IEventBus modBus) {
        // The set is built before the duplicate check. If the namespace is rejected, this set is
        // simply discarded without ever being attached to a bus.
        Registers registers = new Registers(namespace);
        // putIfAbsent is atomic on the ConcurrentHashMap. Of two callers that subscribe the same
        // namespace, exactly one is stored and the other throws.
        if (REGISTERS.putIfAbsent(namespace, registers) != null) {
            throw new IllegalStateException("namespace " + namespace + " is already subscribed");
        }
        // Attaches every deferred register of the namespace to this bus. Entries added later
        // through the register methods still take effect, as long as they come before the matching
        // registry event.
        registers.subscribe(modBus);
        // EntityData is subscribed for the same namespace and bus.
        EntityData.subscribe(namespace, modBus);
    }

    /**
     * Registers an add-on under its own namespace. The {@link Addon#register()}
     * body runs as enqueued work of the construct event, not inside the event handler.
     */
    public static void addon(String namespace, IEventBus modBus, Addon addon) {
        // The addon's namespace and registers are wired at once, during this call. Only its
        // content registration is deferred.
        subscribe(namespace, modBus);
        // enqueueWork runs addon.register later, as queued construct-event work. It must finish
        // before the first RegisterEvent; otherwise each register call inside it fails at
        // assertOpen.
        modBus.addListener((FMLConstructModEvent event) -> event.enqueueWork(addon::register));
    }

    /**
     * Looks up the register set that owns an identifier. For example, an id hbm:steel selects the
     * set subscribed as hbm, and callers then pass only the path steel to the chosen deferred
     * register.
     */
    private static Registers registers(Identifier id) {
        Registers registers = REGISTERS.get(id.getNamespace());
        // An unsubscribed namespace throws here instead of the entry silently going to no
        // registry.
        if (registers == null) {
            throw new IllegalStateException(id + ": no mod subscribed namespace " + id.getNamespace());
        }
        return registers;
    }

    /**
     * Resolves the name, chooses the register set from the id's namespace and queues a block
     * supplier with it. The block itself is built only when the block registry event runs that
     * supplier.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <B extends Block> RegistryHandle<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory, Supplier<BlockBehaviour.Properties> props) {
        assertOpen("registerBlock");
        Identifier id = RegistryUtil.resolve(name);
        // The deferred register passes the final key into this lambda. props is read only then,
        // and setId stamps the block's key onto those properties before the factory receives them.
        DeferredBlock<B> holder = registers(id).blocks.register(id.getPath(), (Identifier key) -> {
            return (B) factory.apply(props.get().setId(ResourceKey.create(Registries.BLOCK, key)));
        });
        RegistryHandle<B> holder2 = RegistryHandle.of(id, holder);
        // Only block handles are recorded, appended in call order before the block exists. A
        // handle's value is available only after the block registry event has run.
        registeredBlocks.add(holder2);
        return holder2;
    }

    /**
     * Same flow as registerBlock, applied to items, except that the handle is not recorded in any
     * list.
     */
    public static <I extends Item> RegistryHandle<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Supplier<Item.Properties> props) {
        assertOpen("registerItem");
        Identifier id = RegistryUtil.resolve(name);
        DeferredItem<I> holder = registers(id).items.register(id.getPath(), (Identifier key) -> {
            // setId stamps the item key on the properties before the factory sees them, as
            // registerBlock does for blocks.
            return (I) factory.apply(props.get().setId(ResourceKey.create(Registries.ITEM, key)));
        });
        return RegistryHandle.of(id, holder);
    }

    /**
     * Item variant that also pins an explicit item model for the entry.
     */
    public static <I extends Item> RegistryHandle<I> registerItem(String name, Identifier model, Function<Item.Properties, ? extends I> factory, Supplier<Item.Properties> props) {
        assertOpen("registerItem");
        Identifier id = RegistryUtil.resolve(name);
        // Reg.recordItemModel receives the id and model at call time, before the item exists.
        Reg.recordItemModel(id, model);
        DeferredItem<I> holder = registers(id).items.register(id.getPath(), (Identifier key) -> {
            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, key);
            I inst = (I) factory.apply(props.get().setId(itemKey));
            // Adds a default-component initializer under the item's key that sets ITEM_MODEL to
            // model. Because it sits inside the supplier, the initializer is added only when the
            // item is actually constructed during registration.
            BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.add(itemKey, (components, ctx, resId) -> {
                components.set(DataComponents.ITEM_MODEL, model);
            });
            return inst;
        });
        return RegistryHandle.of(id, holder);
    }

    public static <T extends BlockEntity> RegistryHandle<BlockEntityType<T>> registerBlockEntityType(String name, Supplier<BlockEntityType<T>> typeFactory) {
        assertOpen("registerBlockEntityType");
        Identifier id = RegistryUtil.resolve(name);
        // typeFactory goes to the deferred register unchanged and runs during the
        // block-entity-type registry event.
        DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> holder = registers(id).blockEntityTypes.register(id.getPath(), typeFactory);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends AbstractContainerMenu> RegistryHandle<MenuType<T>> registerMenu(String name, MenuType.MenuSupplier<T> factory) {
        assertOpen("registerMenu");
        Identifier id = RegistryUtil.resolve(name);
        // Builds a plain menu type with the vanilla feature set. Its factory gets only a container
        // id and an inventory, so no extra data travels to the client when it opens.
        DeferredHolder<MenuType<?>, MenuType<T>> holder = registers(id).menuTypes.register(id.getPath(), () -> new MenuType<>(factory, FeatureFlags.VANILLA_SET));
        return RegistryHandle.of(id, holder);
    }

    /** Own-menu block-entity screen: any declared interaction opens the block
     *  entity itself, and the menu needs no data beyond which block it is. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu, BE extends BlockEntity & MenuProvider> BlockMenuType<BE, T> registerBlockEntityMenu(String name, Class<BE> blockEntityClass) {
        // BlockMenus.declareOwnMenu receives the block entity class before the menu type is
        // registered.
        BlockMenus.declareOwnMenu(blockEntityClass);
        // The UNIT context carries no payload. The menu comes from the block entity's own
        // createMenu, called with the opening player, and is cast unchecked to T.
        return new BlockMenuType<>(blockEntityMenu(name, blockEntityClass, BlockMenuContext.UNIT, (containerId, inventory, blockEntity, context) ->
                (T) ((MenuProvider) blockEntity).createMenu(containerId, inventory, inventory.player)));
    }

    public static <T extends AbstractContainerMenu, BE extends BlockEntity & MenuProvider> BlockMenuType<BE, T> registerBlockEntityMenu(String name, Class<BE> blockEntityClass, BlockMenuType.Factory<BE,T> factory) {
        // The caller's factory needs only the container id, the inventory and the block entity, so
        // the UNIT context's data is ignored.
        return new BlockMenuType<>(blockEntityMenu(name, blockEntityClass, BlockMenuContext.UNIT, (containerId, inventory, blockEntity, context) ->
                factory.create(containerId, inventory, blockEntity)));
    }

    public static <T extends AbstractContainerMenu, BE extends BlockEntity & MenuProvider, D> BlockDataMenuType<BE, T, D> registerBlockEntityMenu(String name, Class<BE> blockEntityClass, StreamCodec<? super RegistryFriendlyByteBuf, D> data, BlockDataMenuType.Factory<BE,T,D> factory) {
        // BlockMenuContext.codec wraps the caller's payload codec into a context codec, and the
        // decoded payload is passed to the factory as its fourth argument.
        return new BlockDataMenuType<>(blockEntityMenu(name, blockEntityClass, BlockMenuContext.codec(data), factory));
    }

    /**
     * Common path for all three registerBlockEntityMenu overloads. It registers a data menu whose
     * factory finds the block entity at the position decoded from the context, checks its class,
     * and builds the menu from it plus the decoded data. The returned Binding keeps the type,
     * codec and factory together for the BlockMenuType and BlockDataMenuType wrappers.
     */
    private static <T extends AbstractContainerMenu, BE extends BlockEntity & MenuProvider, D> BlockDataMenuType.Binding<BE, T, D> blockEntityMenu(String name, Class<BE> blockEntityClass, StreamCodec<RegistryFriendlyByteBuf, BlockMenuContext<D>> codec, BlockDataMenuType.Factory<BE,T,D> factory) {
        // Checked here under this method's label, so a late call reports registerBlockEntityMenu
        // rather than registerDataMenu, which checks again.
        assertOpen("registerBlockEntityMenu");
        var id = RegistryUtil.resolve(name);
        var type = registerDataMenu(name, (containerId, inventory, context) -> {
            // The block entity is read from the opening player's own level, at the position
            // carried in the decoded context.
            var level = inventory.player.level();
            var blockEntity = level.getBlockEntity(context.pos());
            // isInstance is false for null, so a missing block entity and one of the wrong class
            // both throw. The message names the expected class, the position, the menu id and
            // whatever was found.
            if (!blockEntityClass.isInstance(blockEntity)) {
                throw new IllegalStateException("Expected " + blockEntityClass.getName() + " at " + context.pos() +
                        " while opening " + id + ", found " + blockEntity);
            }
            var menu = factory.create(containerId, inventory, blockEntityClass.cast(blockEntity), context.data());
            // A null menu from the factory throws with the menu id instead of being returned to
            // the container code.
            if (menu == null) {
                throw new IllegalStateException("Block entity returned no menu for " + id);
            }
            return menu;
        }, codec);
        return new BlockDataMenuType.Binding<>(type, codec, factory);
    }

    /**
     * A container menu whose opening carries custom data to the client, decoded
     * with {@code codec}; {@code factory} builds the menu from that data.
     */
    public static <T extends AbstractContainerMenu, D> RegistryHandle<MenuType<T>> registerDataMenu(String name, DataMenuFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        assertOpen("registerDataMenu");
        Identifier id = RegistryUtil.resolve(name);
        // IMenuTypeExtension.create gives a menu type whose factory receives the opening buffer.
        // codec.decode reads the payload from that buffer before factory runs, so the opener must
        // write the payload with a matching codec.
        DeferredHolder<MenuType<?>, MenuType<T>> holder = registers(id).menuTypes.register(id.getPath(), () ->
                IMenuTypeExtension.create((int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) ->
                        factory.create(containerId, inventory, codec.decode(buf))));
        return RegistryHandle.of(id, holder);
    }

    public static RegistryHandle<CreativeModeTab> registerCreativeModeTab(String name, Consumer<CreativeModeTab.Builder> config) {
        assertOpen("registerCreativeModeTab");
        Identifier id = RegistryUtil.resolve(name);
        // Creates a new builder each time the supplier runs. config fills it before build, so
        // config runs during the creative tab registry event, not during this call.
        DeferredHolder<CreativeModeTab, CreativeModeTab> holder = registers(id).creativeTabs.register(id.getPath(), () -> {
            CreativeModeTab.Builder builder = CreativeModeTab.builder();
            config.accept(builder);
            return builder.build();
        });
        return RegistryHandle.of(id, holder);
    }

    public static <T extends Recipe<?>> RegistryHandle<RecipeType<T>> registerRecipeType(String name) {
        // The name is resolved here only to build the NamedRecipeType, whose toString gives the
        // full identifier. The overload resolves the same name again to register it.
        Identifier id = RegistryUtil.resolve(name);
        return registerRecipeType(name, new NamedRecipeType(id));
    }

    public static <T extends Recipe<?>> RegistryHandle<RecipeType<T>> registerRecipeType(String name, RecipeType<T> instance) {
        assertOpen("registerRecipeType");
        Identifier id = RegistryUtil.resolve(name);
        // The supplier returns the given instance, so the handle resolves to that same object.
        DeferredHolder<RecipeType<?>, RecipeType<T>> holder = registers(id).recipeTypes.register(id.getPath(), () -> instance);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends Recipe<?>> RegistryHandle<RecipeSerializer<T>> registerRecipeSerializer(String name, RecipeSerializer<T> serializer) {
        assertOpen("registerRecipeSerializer");
        Identifier id = RegistryUtil.resolve(name);
        // The serializer instance is registered as given, through a supplier that returns it.
        DeferredHolder<RecipeSerializer<?>, RecipeSerializer<T>> holder = registers(id).recipeSerializers.register(id.getPath(), () -> serializer);
        return RegistryHandle.of(id, holder);
    }

    /** Same as {@link #registerRecipeSerializer}. */
    public static <T extends Recipe<?>> RegistryHandle<RecipeSerializer<T>> registerListedRecipeSerializer(String name, RecipeSerializer<T> serializer) {
        return registerRecipeSerializer(name, serializer);
    }

    public static <T extends CriterionTrigger<?>> RegistryHandle<T> registerCriterionTrigger(String name, T trigger) {
        assertOpen("registerCriterionTrigger");
        Identifier id = RegistryUtil.resolve(name);
        // The trigger instance is registered as given, and the handle keeps its concrete type T.
        DeferredHolder<CriterionTrigger<?>, T> holder = registers(id).criterionTriggers.register(id.getPath(), () -> trigger);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends DataComponentPredicate> RegistryHandle<DataComponentPredicate.Type<T>> registerDataComponentPredicate(String name, Codec<T> codec) {
        assertOpen("registerDataComponentPredicate");
        Identifier id = RegistryUtil.resolve(name);
        // The codec is wrapped in a ConcreteType only when the predicate-type registry event runs
        // the supplier.
        DeferredHolder<DataComponentPredicate.Type<?>, DataComponentPredicate.Type<T>> holder = registers(id).componentPredicates.register(id.getPath(), () -> new DataComponentPredicate.ConcreteType<>(codec));
        return RegistryHandle.of(id, holder);
    }

    public static <T> RegistryHandle<DataComponentType<T>> registerDataComponent(String name, DataComponentType<T> type) {
        assertOpen("registerDataComponent");
        Identifier id = RegistryUtil.resolve(name);
        // The component type instance is registered as given.
        DeferredHolder<DataComponentType<?>, DataComponentType<T>> holder = registers(id).dataComponents.register(id.getPath(), () -> type);
        return RegistryHandle.of(id, holder);
    }

    public static RegistryHandle<Fluid> registerFluid(String name) {
        assertOpen("registerFluid");
        Identifier id = RegistryUtil.resolve(name);
        // Registers a token fluid and a fluid type under one path, each pointing at the other. The
        // fluid fetches its type from types by id when asked, and the type gets the fluid through
        // fluidHolder::get. Both suppliers run only during registry events, by which time types
        // already holds the entry put two lines below.
        var fluidHolder = registers(id).fluids.register(id.getPath(), () -> new NeoForgeTokenFluid(() -> types.get(id).get()));
        var typeHolder = registers(id).fluidTypes.register(id.getPath(), () -> new NtmFluidType(fluidHolder::get, id));
        types.put(id, typeHolder);
        // The handle is backed by a method reference to the holder rather than by the holder
        // itself.
        return RegistryHandle.of(id, fluidHolder::get);
    }

    public static ClassicFluid.Pair registerClassicFluid(String name, ClassicFluid.Spec spec) {
        assertOpen("registerClassicFluid");
        Identifier id = RegistryUtil.resolve(name);
        // For example, hbm:oil gives hbm:flowing_oil. Both ids share one namespace, so both fluids
        // land in the same register set.
        Identifier flowingId = id.withPrefix("flowing_");
        var registers = registers(id);
        // Both holders are created by key before either fluid is registered, so each variant can
        // be built with references to both. They resolve to the entries registered below under the
        // same keys.
        DeferredHolder<Fluid, Fluid> source = DeferredHolder.create(Registries.FLUID, id);
        DeferredHolder<Fluid, Fluid> flowing = DeferredHolder.create(Registries.FLUID, flowingId);
        // Source and flowing variants share one fluid type; water and lava
        // physics reuse NeoForge's types, inert fluids register their own.
        Supplier<? extends FluidType> type = switch (spec.physics()) {
            case WATER -> NeoForgeMod.WATER_TYPE::value;
            case LAVA -> NeoForgeMod.LAVA_TYPE::value;
            // The deferred holder itself serves as the type supplier, so the source and flowing
            // variants resolve to one InertFluidType instance. This fluid type is registered under
            // the source's path.
            case NONE -> registers.fluidTypes.register(id.getPath(),
                    () -> new InertFluidType(spec));
        };
        // Source and flowing receive the same spec, both holders and the shared type supplier.
        // They differ only in the class that is built.
        var still = registers.fluids.register(id.getPath(),
                () -> new NeoForgeClassicFluid.Source(spec, source, flowing, type));
        var flow = registers.fluids.register(flowingId.getPath(),
                () -> new NeoForgeClassicFluid.Flowing(spec, source, flowing, type));
        // Returns handles for both ids. The types map is left untouched, so classic fluids cannot
        // be found through it.
        return new ClassicFluid.Pair(RegistryHandle.of(id, still), RegistryHandle.of(flowingId, flow));
    }

    public static RegistryHandle<SoundEvent> registerSound(String name) {
        assertOpen("registerSound");
        Identifier id = RegistryUtil.resolve(name);
        // The sound event is keyed by the same id as its registry entry and uses variable range.
        DeferredHolder<SoundEvent, SoundEvent> holder = registers(id).soundEvents.register(id.getPath(),
                () -> SoundEvent.createVariableRangeEvent(id));
        return RegistryHandle.of(id, holder);
    }

    public static RegistryHandle<Identifier> registerCustomStat(String name) {
        assertOpen("registerCustomStat");
        Identifier id = RegistryUtil.resolve(name);
        // The registry value is the identifier itself, which is the value type of the custom-stat
        // registry.
        DeferredHolder<Identifier, Identifier> holder = registers(id).customStats.register(id.getPath(), () -> id);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends MobEffect> RegistryHandle<T> registerMobEffect(String name, Supplier<T> factory) {
        assertOpen("registerMobEffect");
        Identifier id = RegistryUtil.resolve(name);
        // The factory is passed to the deferred register unchanged, so the effect is built during
        // the effect registry event.
        DeferredHolder<MobEffect, T> holder = registers(id).mobEffects.register(id.getPath(), factory);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends ParticleType<?>> RegistryHandle<T> registerParticleType(String name, Supplier<T> typeFactory) {
        assertOpen("registerParticleType");
        Identifier id = RegistryUtil.resolve(name);
        // The factory is passed to the deferred register unchanged and runs during the
        // particle-type registry event.
        DeferredHolder<ParticleType<?>, T> holder = registers(id).particleTypes.register(id.getPath(), typeFactory);
        return RegistryHandle.of(id, holder);
    }

    public static RegistryHandle<TicketType> registerTicketType(String name, Supplier<TicketType> typeFactory) {
        assertOpen("registerTicketType");
        Identifier id = RegistryUtil.resolve(name);
        // The ticket type comes from the factory when its registry event runs.
        DeferredHolder<TicketType, TicketType> holder = registers(id).ticketTypes.register(id.getPath(), typeFactory);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends Entity> RegistryHandle<EntityType<T>> registerEntityType(String name, Supplier<EntityType<T>> typeFactory) {
        assertOpen("registerEntityType");
        Identifier id = RegistryUtil.resolve(name);
        // The entity type comes from the factory when its registry event runs. Attributes and
        // spawn placements for it are queued separately, by the next two methods.
        DeferredHolder<EntityType<?>, EntityType<T>> holder = registers(id).entityTypes.register(id.getPath(), typeFactory);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends LivingEntity> void registerLivingAttributes(RegistryHandle<EntityType<T>> type, Supplier<AttributeSupplier.Builder> attributes) {
        assertOpen("registerLivingAttributes");
        // This only queues the entry. type.get() and the attribute supplier both run later, inside
        // EntityAttributeCreationEvent, once the entity type has been registered.
        livingAttributes.add(new LivingAttributes<>(type, attributes));
    }

    public static <T extends Mob> void registerSpawnPlacement(RegistryHandle<EntityType<T>> type, SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        assertOpen("registerSpawnPlacement");
        // This only queues the entry. It is registered with REPLACE when
        // RegisterSpawnPlacementsEvent fires.
        spawnPlacements.add(new SpawnPlacement<>(type, placement, heightmap, predicate));
    }

    public static <T extends Structure> RegistryHandle<StructureType<T>> registerStructureType(String name, MapCodec<T> codec) {
        assertOpen("registerStructureType");
        Identifier id = RegistryUtil.resolve(name);
        // The outer lambda is the deferred supplier. The inner lambda is the StructureType itself,
        // whose single method returns codec.
        DeferredHolder<StructureType<?>, StructureType<T>> holder = registers(id).structureTypes.register(id.getPath(), () -> () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static RegistryHandle<StructurePieceType> registerStructurePieceType(String name, StructurePieceType type) {
        assertOpen("registerStructurePieceType");
        Identifier id = RegistryUtil.resolve(name);
        var holder = registers(id).structurePieceTypes.register(id.getPath(), () -> type);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends StructurePoolElement> RegistryHandle<StructurePoolElementType<T>> registerStructurePoolElementType(String name, MapCodec<T> codec) {
        assertOpen("registerStructurePoolElementType");
        Identifier id = RegistryUtil.resolve(name);
        // Uses the same two-level lambda as registerStructureType: the inner lambda is the pool
        // element type and returns codec.
        DeferredHolder<StructurePoolElementType<?>, StructurePoolElementType<T>> holder = registers(id).structurePoolElementTypes.register(id.getPath(), () -> () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <P extends PlacementModifier> RegistryHandle<PlacementModifierType<P>> registerPlacementModifierType(String name, MapCodec<P> codec) {
        assertOpen("registerPlacementModifierType");
        Identifier id = RegistryUtil.resolve(name);
        // Uses the same two-level lambda: the inner lambda is the placement modifier type and
        // returns codec.
        DeferredHolder<PlacementModifierType<?>, PlacementModifierType<P>> holder = registers(id).placementModifiers.register(id.getPath(), () -> () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <P extends StructurePlacement> RegistryHandle<StructurePlacementType<P>> registerStructurePlacementType(String name, MapCodec<P> codec) {
        assertOpen("registerStructurePlacementType");
        Identifier id = RegistryUtil.resolve(name);
        // Uses the same two-level lambda: the inner lambda is the structure placement type and
        // returns codec.
        DeferredHolder<StructurePlacementType<?>, StructurePlacementType<P>> holder = registers(id).structurePlacements.register(id.getPath(), () -> () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <F extends Feature> RegistryHandle<MapCodec<F>> registerFeature(String name, MapCodec<F> codec) {
        assertOpen("registerFeature");
        Identifier id = RegistryUtil.resolve(name);
        // The feature-type registry here stores the MapCodec itself, matching the value type of
        // Registers.features.
        var holder = registers(id).features.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends StructureProcessor> RegistryHandle<MapCodec<T>> registerStructureProcessorType(String name, MapCodec<T> codec) {
        assertOpen("registerStructureProcessorType");
        Identifier id = RegistryUtil.resolve(name);
        // The structure processor registry also stores the codec directly.
        var holder = registers(id).structureProcessors.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends ContextIntProvider> RegistryHandle<MapCodec<T>> registerContextIntProviderType(String name, MapCodec<T> codec) {
        Identifier id = RegistryUtil.resolve(name);
        // Registers the codec itself as the value of the int provider type registry.
        var holder = registers(id).contextIntProviders.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends ContextFloatProvider> RegistryHandle<MapCodec<T>> registerContextFloatProviderType(String name, MapCodec<T> codec) {
        Identifier id = RegistryUtil.resolve(name);
        // Registers the codec itself as the value of the float provider type registry.
        var holder = registers(id).contextFloatProviders.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T> void registerDataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
        assertOpen("registerDataPackRegistry");
        // A null network codec declares a world registry without a network codec, so its entries
        // are not sent to clients.
        dataPackRegistries.add(new DataPackRegistry<>(key, codec, null));
    }

    public static <T> void registerSyncedDataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
        assertOpen("registerSyncedDataPackRegistry");
        // The same codec is used for disk and network, so clients also receive this registry's
        // entries.
        dataPackRegistries.add(new DataPackRegistry<>(key, codec, codec));
    }

    public static <T extends BiomeSource> RegistryHandle<MapCodec<T>> registerBiomeSource(String name, MapCodec<T> codec) {
        assertOpen("registerBiomeSource");
        Identifier id = RegistryUtil.resolve(name);
        // The biome source codec is registered directly as the registry value.
        var holder = registers(id).biomeSources.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <W extends WorldCarver> RegistryHandle<MapCodec<W>> registerCarver(String name, MapCodec<W> codec) {
        assertOpen("registerCarver");
        Identifier id = RegistryUtil.resolve(name);
        // The carver codec is registered directly as the registry value.
        var holder = registers(id).carvers.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends DensityFunction> RegistryHandle<MapCodec<T>> registerDensityFunctionType(String name, MapCodec<T> codec) {
        assertOpen("registerDensityFunctionType");
        Identifier id = RegistryUtil.resolve(name);
        // The density function codec is registered directly as the registry value.
        var holder = registers(id).densityFunctionTypes.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends MaterialRule> RegistryHandle<MapCodec<T>> registerMaterialRule(String name, MapCodec<T> codec) {
        assertOpen("registerMaterialRule");
        Identifier id = RegistryUtil.resolve(name);
        // The material rule codec is registered directly as the registry value.
        var holder = registers(id).materialRules.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    public static <T extends MaterialCondition> RegistryHandle<MapCodec<T>> registerMaterialCondition(String name, MapCodec<T> codec) {
        assertOpen("registerMaterialCondition");
        Identifier id = RegistryUtil.resolve(name);
        // The material condition codec is registered directly as the registry value.
        var holder = registers(id).materialConditions.register(id.getPath(), () -> codec);
        return RegistryHandle.of(id, holder);
    }

    /** Throws once registration is closed: every registration must run before the first RegisterEvent. */
    public static void assertOpen(String what) {
        // Callers pass their own method name as what, and it appears in the message so the failing
        // call can be identified.
        if (frozen) {
            throw new IllegalStateException("registration is closed: " + what + " was called after the"
                    + " first RegisterEvent - a content holder was class-loaded too late to register");
        }
    }

    /** Queues a default data-component patch for {@code item}, applied on the mod event bus. */
    public static void modifyDefaultComponents(ItemLike item, Consumer<DataComponentMap.Builder> patch) {
        assertOpen("modifyDefaultComponents");
        // Map.entry rejects nulls, so a null item or patch throws NullPointerException here, at
        // call time, instead of during the event.
        componentPatches.add(Map.entry(item, patch));
    }

    /**
     * A queued attribute entry. Both fields are read only inside EntityAttributeCreationEvent.
     */
    private record LivingAttributes<T extends LivingEntity>(RegistryHandle<EntityType<T>> type,
                                                            Supplier<AttributeSupplier.Builder> attributes) {
    }

    private record SpawnPlacement<T extends Mob>(RegistryHandle<EntityType<T>> type, SpawnPlacementType placement,
                                                 Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        public void register(RegisterSpawnPlacementsEvent event) {
            // REPLACE sets this entity type's placement, placement type, heightmap and predicate
            // instead of combining them with an existing one.
            event.register(type.get(), placement, heightmap, predicate, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        }
    }

    /**
     * A queued data-pack registry declaration. A null networkCodec means the registry is not
     * synced to clients.
     */
    private record DataPackRegistry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, @Nullable Codec<T> networkCodec) {
        public void declare(NewDatapackRegistryEvent event) {
            event.worldRegistry(key, codec, networkCodec);
        }
    }

    /**
     * Holds one deferred register for each registry kind, all for a single namespace. The
     * constructor creates them, subscribe attaches them to a bus, and the Registrar methods choose
     * the field that matches their kind.
     */
    private static final class Registers {
        final DeferredRegister.Blocks blocks;
        final DeferredRegister.Items items;
        final DeferredRegister<RecipeType<?>> recipeTypes;
        final DeferredRegister<RecipeSerializer<?>> recipeSerializers;
        final DeferredRegister<CriterionTrigger<?>> criterionTriggers;
        final DeferredRegister<DataComponentPredicate.Type<?>> componentPredicates;
        final DeferredRegister<DataComponentType<?>> dataComponents;
        final DeferredRegister<BlockEntityType<?>> blockEntityTypes;
        final DeferredRegister<MenuType<?>> menuTypes;
        final DeferredRegister<CreativeModeTab> creativeTabs;
        final DeferredRegister<Fluid> fluids;
        final DeferredRegister<SoundEvent> soundEvents;
        final DeferredRegister<Identifier> customStats;
        final DeferredRegister<MobEffect> mobEffects;
        final DeferredRegister<EntityType<?>> entityTypes;
        final DeferredRegister<ParticleType<?>> particleTypes;
        final DeferredRegister<TicketType> ticketTypes;
        final DeferredRegister<StructureType<?>> structureTypes;
        final DeferredRegister<StructurePieceType> structurePieceTypes;
        final DeferredRegister<StructurePoolElementType<?>> structurePoolElementTypes;
        final DeferredRegister<PlacementModifierType<?>> placementModifiers;
        final DeferredRegister<StructurePlacementType<?>> structurePlacements;
        final DeferredRegister<MapCodec<? extends Feature>> features;
        final DeferredRegister<MapCodec<? extends StructureProcessor>> structureProcessors;
        final DeferredRegister<MapCodec<? extends ContextIntProvider>> contextIntProviders;
        final DeferredRegister<MapCodec<? extends ContextFloatProvider>> contextFloatProviders;
        final DeferredRegister<FluidType> fluidTypes;
        final DeferredRegister<MapCodec<? extends BiomeSource>> biomeSources;
        final DeferredRegister<MapCodec<? extends WorldCarver>> carvers;
        final DeferredRegister<MapCodec<? extends DensityFunction>> densityFunctionTypes;
        final DeferredRegister<MapCodec<? extends MaterialRule>> materialRules;
        final DeferredRegister<MapCodec<? extends MaterialCondition>> materialConditions;

        Registers(String namespace) {
            // createBlocks and createItems return the specialised registers whose register calls
            // yield DeferredBlock and DeferredItem.
            blocks = DeferredRegister.createBlocks(namespace);
            items = DeferredRegister.createItems(namespace);
            recipeTypes = DeferredRegister.create(Registries.RECIPE_TYPE, namespace);
            recipeSerializers = DeferredRegister.create(Registries.RECIPE_SERIALIZER, namespace);
            criterionTriggers = DeferredRegister.create(Registries.TRIGGER_TYPE, namespace);
            componentPredicates = DeferredRegister.create(Registries.DATA_COMPONENT_PREDICATE_TYPE, namespace);
            dataComponents = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, namespace);
            blockEntityTypes = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, namespace);
            menuTypes = DeferredRegister.create(Registries.MENU, namespace);
            creativeTabs = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, namespace);
            fluids = DeferredRegister.create(Registries.FLUID, namespace);
            soundEvents = DeferredRegister.create(Registries.SOUND_EVENT, namespace);
            customStats = DeferredRegister.create(Registries.CUSTOM_STAT, namespace);
            mobEffects = DeferredRegister.create(Registries.MOB_EFFECT, namespace);
            entityTypes = DeferredRegister.create(Registries.ENTITY_TYPE, namespace);
            particleTypes = DeferredRegister.create(Registries.PARTICLE_TYPE, namespace);
            ticketTypes = DeferredRegister.create(Registries.TICKET_TYPE, namespace);
            structureTypes = DeferredRegister.create(Registries.STRUCTURE_TYPE, namespace);
            structurePieceTypes = DeferredRegister.create(Registries.STRUCTURE_PIECE, namespace);
            structurePoolElementTypes = DeferredRegister.create(Registries.STRUCTURE_POOL_ELEMENT, namespace);
            placementModifiers = DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, namespace);
            structurePlacements = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, namespace);
            features = DeferredRegister.create(Registries.FEATURE_TYPE, namespace);
            structureProcessors = DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, namespace);
            contextIntProviders = DeferredRegister.create(Registries.CONTEXT_INT_PROVIDER_TYPE, namespace);
            contextFloatProviders = DeferredRegister.create(Registries.CONTEXT_FLOAT_PROVIDER_TYPE, namespace);
            // Fluid types use NeoForge's own registry key, while the other registers here use
            // vanilla Registries keys.
            fluidTypes = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, namespace);
            biomeSources = DeferredRegister.create(Registries.BIOME_SOURCE, namespace);
            carvers = DeferredRegister.create(Registries.CARVER_TYPE, namespace);
            densityFunctionTypes = DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, namespace);
            materialRules = DeferredRegister.create(Registries.MATERIAL_RULE_TYPE, namespace);
            materialConditions = DeferredRegister.create(Registries.MATERIAL_CONDITION_TYPE, namespace);
        }

        /**
         * A register left unattached never adds its entries. Each one must be attached before its
         * registry's RegisterEvent, which subscribe(String, IEventBus) does as soon as the set is
         * created.
         */
        void subscribe(IEventBus modBus) {
            blocks.register(modBus);
            items.register(modBus);
            recipeTypes.register(modBus);
            recipeSerializers.register(modBus);
            criterionTriggers.register(modBus);
            componentPredicates.register(modBus);
            dataComponents.register(modBus);
            blockEntityTypes.register(modBus);
            menuTypes.register(modBus);
            creativeTabs.register(modBus);
            fluids.register(modBus);
            soundEvents.register(modBus);
            customStats.register(modBus);
            mobEffects.register(modBus);
            entityTypes.register(modBus);
            particleTypes.register(modBus);
            ticketTypes.register(modBus);
            structureTypes.register(modBus);
            structurePieceTypes.register(modBus);
            structurePoolElementTypes.register(modBus);
            placementModifiers.register(modBus);
            structurePlacements.register(modBus);
            features.register(modBus);
            structureProcessors.register(modBus);
            contextIntProviders.register(modBus);
            contextFloatProviders.register(modBus);
            fluidTypes.register(modBus);
            biomeSources.register(modBus);
            carvers.register(modBus);
            densityFunctionTypes.register(modBus);
            materialRules.register(modBus);
            materialConditions.register(modBus);
        }
    }

    /**
     * {@link RecipeType} whose {@code toString()} resolves to its identifier.
     *
     * @param <T> the {@code Recipe} subtype this type accepts
     */
    private static final class NamedRecipeType<T extends Recipe<?>> implements RecipeType<T> {
        /**
         * Only the identifier is stored. RecipeType requires nothing more here.
         */
        private final Identifier id;

        public NamedRecipeType(Identifier id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // Yields the full namespaced identifier, for example hbm:press.
            return id.toString();
        }
    }
}
