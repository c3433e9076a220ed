/*
 * Routes a keybind press or release reported for a server player to whatever reacts to it. It is
 * offered first to each item in either hand that implements IKeybindReceiver and accepts it. Then,
 * by keybind, it goes to the jetpack, dash, magnet toggle or tool ability-cycle handler. The item
 * pass and the dedicated handlers are not exclusive, so one keybind can reach both.
 */
package com.selnera.handler;

import com.selnera.items.IKeybindReceiver;
import com.selnera.items.tool.ItemToolAbility;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class HbmKeybindsServer {

    private HbmKeybindsServer() {}
    
    public static void onPressedServer(ServerPlayer player, HbmKeybinds.EnumKeybind keybind, boolean state) {
        // A null player or keybind returns before any handler sees it.
        if(player == null || keybind == null) return;

        // Let items held in either hand handle the keybind.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if(!stack.isEmpty() && stack.getItem() instanceof IKeybindReceiver) {
                IKeybindReceiver receiver = (IKeybindReceiver) stack.getItem();
                // canHandleKeybind decides for each held stack, so an item only sees keybinds it
                // accepts. The state is passed on unchanged, so receivers get both press and
                // release.
                if(receiver.canHandleKeybind(player, stack, keybind)) {
                    receiver.handleKeybind(player, stack, keybind, state);
                }
            }
        }
        
        // Keybinds handled by dedicated handlers
        if (keybind == HbmKeybinds.EnumKeybind.JETPACK || 
            keybind == HbmKeybinds.EnumKeybind.JETPACK_HOVER || 
            keybind == HbmKeybinds.EnumKeybind.JETPACK_HUD ||
            keybind == HbmKeybinds.EnumKeybind.TOGGLE_JETPACK ||
            keybind == HbmKeybinds.EnumKeybind.TOGGLE_HEAD) {
            JetpackHandler.handleKeybind(player, keybind, state);
        }

        if (keybind == HbmKeybinds.EnumKeybind.DASH) {
            ArmorDashHandler.setKeyPressed(player, state);
        }

        if (keybind == HbmKeybinds.EnumKeybind.TOGGLE_MAGNET) {
            MagnetToggleHandler.setKeyPressed(player, state);
        }

        if (keybind == HbmKeybinds.EnumKeybind.ABILITY_CYCLE_REBOUND) {
            ItemToolAbility.setCycleRebound(player, state);
        }
    }
}
