// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;

/** Fired on the mod bus for each client entering the configuration phase. */
public class RegisterConfigurationTasksEvent extends Event implements IModBusEvent {
    private final ServerConfigurationPacketListener listener;
    private final List<ICustomConfigurationTask> tasks = new ArrayList<>();

    public RegisterConfigurationTasksEvent(ServerConfigurationPacketListener listener) {
        this.listener = listener;
    }

    public ServerConfigurationPacketListener getListener() {
        return listener;
    }

    public void register(ICustomConfigurationTask task) {
        tasks.add(task);
    }

    public List<ICustomConfigurationTask> getTasks() {
        return Collections.unmodifiableList(tasks);
    }
}
