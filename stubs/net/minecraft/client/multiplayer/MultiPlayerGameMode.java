// Stand-in for Minecraft: net.minecraft.client.multiplayer.MultiPlayerGameMode, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private boolean canHurtPlayer = true;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean canHurtPlayer() {
        return this.canHurtPlayer;
    }

    public void setCanHurtPlayer(boolean canHurtPlayer) {
        this.canHurtPlayer = canHurtPlayer;
    }

    /**
     * Clicks the menu button client-side; Minecraft only sends a button-click packet.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        LocalPlayer player = this.minecraft.player;
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId) menu.clickMenuButton(player, buttonId);
    }

    /**
     * Only the item's useOn runs; Minecraft first tries the targeted block.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        return player.getItemInHand(hand).useOn(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        return player.getItemInHand(hand).use(player.level(), player, hand);
    }
}
