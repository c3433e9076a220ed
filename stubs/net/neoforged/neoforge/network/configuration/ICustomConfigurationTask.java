// Stand-in for NeoForge: net.neoforged.neoforge.network.configuration.ICustomConfigurationTask, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.configuration;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;

/** A configuration-phase task that sends custom payloads to the joining client. */
public interface ICustomConfigurationTask {
    void run(Consumer<CustomPacketPayload> sender);

    /** Whether the task is done; asked every tick until it answers true. */
    default boolean tick() {
        return true;
    }

    ConfigurationTask.Type type();
}
