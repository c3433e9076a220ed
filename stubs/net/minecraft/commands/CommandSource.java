// Stand-in for Minecraft: net.minecraft.commands.CommandSource, which no registry serves. Only what the mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who a command's messages go to. */
public interface CommandSource {
    CommandSource NULL = new CommandSource() {
        @Override public void sendSystemMessage(Component message) {}
        @Override public boolean acceptsSuccess() { return false; }
        @Override public boolean acceptsFailure() { return false; }
        @Override public boolean shouldInformAdmins() { return false; }
    };

    void sendSystemMessage(Component message);

    boolean acceptsSuccess();

    boolean acceptsFailure();

    boolean shouldInformAdmins();

    default boolean alwaysAccepts() { return false; }
}
