// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundGameEventPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A game event with a parameter, sent to the client. */
public record ClientboundGameEventPacket(Type event, float param) implements Packet<ClientGamePacketListener> {
    public static final Type NO_RESPAWN_BLOCK_AVAILABLE = new Type(0);
    public static final Type START_RAINING = new Type(1);
    public static final Type STOP_RAINING = new Type(2);
    public static final Type CHANGE_GAME_MODE = new Type(3);
    public static final Type WIN_GAME = new Type(4);
    public static final Type DEMO_EVENT = new Type(5);
    public static final Type PLAY_ARROW_HIT_SOUND = new Type(6);
    public static final Type RAIN_LEVEL_CHANGE = new Type(7);
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8);

    public Type getEvent() { return event; }

    public float getParam() { return param; }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleGameEvent(this); }

    /** The kind of game event, by id. */
    public record Type(int id) {}
}
