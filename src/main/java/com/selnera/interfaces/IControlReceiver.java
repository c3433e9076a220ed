package com.selnera.interfaces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface IControlReceiver {
    
    public void receiveControl(CompoundTag data);

    /**
     * Player-aware receiver. Implementations that need to know the sending
     * player override this; the default forwards to {@link #receiveControl(CompoundTag)}.
     */
    default void receiveControl(Player player, CompoundTag data) { receiveControl(data); }

    /**
     * Whether {@code player} may control this receiver. Denied by default.
     */
    default boolean hasPermission(Player player) { return false; }
}
