package com.selnera.registration;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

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
