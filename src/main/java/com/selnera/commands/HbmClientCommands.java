package com.selnera.commands;

/** The mod's client-side commands. */
public final class HbmClientCommands {
    private HbmClientCommands() {}

    /** The mod has no command that runs on the client alone, so there is nothing to add. */
    public static void register() {
    }
}
