// Stand-in for Minecraft: net.minecraft.client.input.InputQuirks, which no registry serves. Only what the mod calls.
package net.minecraft.client.input;

import java.util.Locale;

public final class InputQuirks {
    public static final boolean REPLACE_CTRL_KEY_WITH_CMD_KEY =
            System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");

    private InputQuirks() {
    }
}
