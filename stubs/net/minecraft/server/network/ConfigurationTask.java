// Stand-in for Minecraft: net.minecraft.server.network.ConfigurationTask, which no registry serves. Only what the mod calls.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;

/** A step a connecting client goes through before play. */
public interface ConfigurationTask {
    void start(Consumer<Packet<?>> send);

    default boolean tick() { return false; }

    Type type();

    record Type(String id) {
        public Type(net.minecraft.resources.Identifier id) { this(id.toString()); }
    }
}
