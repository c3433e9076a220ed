// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus to collect the codecs of special item model renderers by id. */
public class RegisterSpecialModelRendererEvent extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<?>> renderers = new LinkedHashMap<>();

    /** Registers the codec under {@code id}; a later registration of the same id replaces it. */
    public void register(Identifier id, MapCodec<?> codec) {
        renderers.put(id, codec);
    }

    public Map<Identifier, MapCodec<?>> getRenderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
