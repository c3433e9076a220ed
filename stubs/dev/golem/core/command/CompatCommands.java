// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.command.CompatCommands, which no registry serves. Only what the mod calls.
package dev.golem.core.command;

import dev.golem.core.platform.Lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.commands.Commands;

/** Server commands, added to the server's command tree when the server starts. */
public final class CompatCommands {

    private static final List<Consumer<Commands>> SERVER = new CopyOnWriteArrayList<>();

    private CompatCommands() {}

    public static void server(Consumer<Commands> commands) {
        if (SERVER.isEmpty()) Lifecycle.onServerStarted(server -> SERVER.forEach(c -> c.accept(server.getCommands())));
        SERVER.add(commands);
    }
}
