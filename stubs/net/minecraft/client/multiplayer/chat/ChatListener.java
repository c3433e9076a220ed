// Stand-in for Minecraft: net.minecraft.client.multiplayer.chat.ChatListener, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatListener {
    private final List<Component> systemMessages = new ArrayList<>();

    public void handleSystemMessage(Component message, boolean overlay) {
        this.systemMessages.add(message);
    }

    public List<Component> systemMessages() {
        return this.systemMessages;
    }
}
