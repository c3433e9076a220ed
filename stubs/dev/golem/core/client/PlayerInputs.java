// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.PlayerInputs, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** What the player steers with this tick. */
public final class PlayerInputs {
    private PlayerInputs() {}

    /** Forward and strafe impulses (-1 to 1), and the jump, sneak and sprint keys. */
    public record State(float forward, float strafe, boolean jump, boolean sneak, boolean sprint) {}

    public static State read(LocalPlayer player) {
        var options = Minecraft.getInstance().options;
        return new State(player.zza, player.xxa, options.keyJump.isDown(), options.keyShift.isDown(), player.isSprinting());
    }
}
