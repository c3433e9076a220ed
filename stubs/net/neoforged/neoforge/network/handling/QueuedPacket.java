// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.QueuedPacket, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.handling;

/** A received packet waiting for the main thread. */
public interface QueuedPacket {
    void handle();

    /** A custom payload whose handler runs as {@code task}. */
    record CustomPayload(Runnable task) implements QueuedPacket {
        @Override
        public void handle() {
            task.run();
        }
    }
}
