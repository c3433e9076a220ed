package com.selnera.commands;

import dev.golem.core.command.CompatCommands;

/** Adds the mod's server commands to the command tree when a server starts. */
public final class HbmServerCommands {
    private HbmServerCommands() {}

    public static void init() {
        CompatCommands.server(commands -> {
            commands.getDispatcher().register(CommandCustomize.build());
            commands.getDispatcher().register(CommandDebugChunkLoad.build());
            commands.getDispatcher().register(CommandLocate.build());
            commands.getDispatcher().register(CommandReapNetworks.build());
        });
    }
}
