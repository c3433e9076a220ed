// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Fired on the mod bus to collect the payloads each mod sends and receives. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    private final Map<String, PayloadRegistrar> registrars = new LinkedHashMap<>();

    /** The registrar of payloads with network version {@code version}. */
    public PayloadRegistrar registrar(String version) {
        return registrars.computeIfAbsent(version, PayloadRegistrar::new);
    }

    public Map<String, PayloadRegistrar> getRegistrars() {
        return registrars;
    }
}
