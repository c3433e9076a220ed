package com.selnera.mixin;

import com.selnera.interfaces.injected.FarViewAccess;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** The far-view distance the connection's client asked for. */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixinServerGamePacketListenerImpl implements FarViewAccess {

    /** 0 until the client sends its far view. */
    @Unique private int hbm$farView;

    @Override public int hbm$farView() { return hbm$farView; }

    @Override public void hbm$farView(int blocks) { hbm$farView = blocks; }
}
