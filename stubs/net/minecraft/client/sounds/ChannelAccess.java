// Stand-in for Minecraft: net.minecraft.client.sounds.ChannelAccess, which no registry serves. Only what the mod calls.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import java.util.function.Consumer;

public class ChannelAccess {
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        public void execute(Consumer<Channel> action) {
            action.accept(this.channel);
        }
    }
}
