// Stand-in for Minecraft: net.minecraft.network.PacketProcessor, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.network.protocol.Packet;

/** Queues received packets and tasks for the thread that owns a listener, and runs them there. */
public class PacketProcessor implements AutoCloseable {
    private final Thread runningThread;
    private final Queue<Runnable> packetsToBeHandled = new ArrayDeque<>();
    private boolean closed;

    public PacketProcessor(Thread runningThread) { this.runningThread = runningThread; }

    public boolean isSameThread() { return Thread.currentThread() == runningThread; }

    public <T extends PacketListener> void scheduleIfPossible(T listener, Packet<T> packet) { scheduleIfPossible(() -> packet.handle(listener)); }

    public synchronized void scheduleIfPossible(Runnable task) { if (!closed) packetsToBeHandled.add(task); }

    /** Runs the queued work (on the owning thread). */
    public void processQueuedPackets() {
        Runnable task;
        while ((task = poll()) != null) task.run();
    }

    private synchronized Runnable poll() { return packetsToBeHandled.poll(); }

    @Override
    public synchronized void close() {
        closed = true;
        packetsToBeHandled.clear();
    }
}
