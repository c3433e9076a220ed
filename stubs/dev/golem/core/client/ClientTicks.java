// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ClientTicks, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Listeners run at the start and at the end of each client tick, as the running loader's client tick events (NeoForge's or Fabric's) come. */
public final class ClientTicks {
    private static final List<Runnable> START = new CopyOnWriteArrayList<>();
    private static final List<Runnable> END = new CopyOnWriteArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre.class, e -> START.forEach(Runnable::run));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> END.forEach(Runnable::run));
        ClientTickEvents.START_CLIENT_TICK.register(client -> START.forEach(Runnable::run));
        ClientTickEvents.END_CLIENT_TICK.register(client -> END.forEach(Runnable::run));
    }

    private ClientTicks() {}

    public static void onStartTick(Runnable listener) {
        START.add(listener);
    }

    public static void onEndTick(Runnable listener) {
        END.add(listener);
    }
}
