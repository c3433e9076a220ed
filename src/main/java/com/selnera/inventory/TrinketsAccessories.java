/*
 * Appends all containers from the player's Trinkets attachment to out, keeping whatever out
 * already holds.
 */
package com.selnera.inventory;

import eu.pb4.trinkets.api.TrinketsApi;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public final class TrinketsAccessories {
    private TrinketsAccessories() {}

    public static void collect(Player player, List<Container> out) {
        out.addAll(TrinketsApi.getAttachment(player).getInventories().values());
    }
}
