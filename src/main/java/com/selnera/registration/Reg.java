package com.selnera.registration;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The project's concrete {@link Registrar}. */
public final class Reg extends Registrar {

    /** Items whose model is not derived from their id, with the model they use. */
    private static final Map<Identifier, Identifier> ITEM_MODELS = new ConcurrentHashMap<>();

    private Reg(DeferredRegister<?>... registers) {
        super(registers);
    }

    /**
     * Callers build a registrar through this factory, since the constructor is private.
     */
    public static Reg of(DeferredRegister<?>... registers) {
        return new Reg(registers);
    }

    /** Also lists the block where the capability and peripheral declarations read the mod's blocks. */
    @Override
    public <B extends Block> Handle<B> block(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                             UnaryOperator<BlockBehaviour.Properties> props) {
        Handle<B> handle = super.block(name, factory, props);
        com.selnera.registration.Registrar.registeredBlocks.add(RegistryHandle.of(handle.getId(), handle));
        return handle;
    }

    /** Whether content of this namespace is the mod's own. */
    public static boolean isNtmNamespace(String namespace) {
        return "hbm".equals(namespace);
    }

    public static void recordItemModel(Identifier item, Identifier model) {
        ITEM_MODELS.put(item, model);
    }

    /** The model recorded for an item, or null when it uses the one named after it. */
    public static Identifier itemModel(Identifier item) {
        return ITEM_MODELS.get(item);
    }
}
