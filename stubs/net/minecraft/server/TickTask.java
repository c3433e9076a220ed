// Stand-in for Minecraft: net.minecraft.server.TickTask, which no registry serves. Only what the mod calls.
package net.minecraft.server;

/** A task queued for the server thread, stamped with the tick it was queued in. */
public record TickTask(int tick, Runnable runnable) implements Runnable {
    public int getTick() { return tick; }

    @Override
    public void run() { runnable.run(); }
}
