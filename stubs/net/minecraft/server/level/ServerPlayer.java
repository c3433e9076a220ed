// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayer, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A player on the server: it has a connection, a game mode and opens menus. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player implements CommandSource, com.selnera.interfaces.injected.SyncRecipient, com.selnera.interfaces.injected.BulkPasteOwner {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    /** Opens the provider's menu as the player's container menu and tells the client to open its side; answers its id. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, new byte[0]);
    }

    /** NeoForge: opens a menu whose client side is given extra data, written by the writer. */
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        net.minecraft.network.RegistryFriendlyByteBuf extraData = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(extraData);
        byte[] data = new byte[extraData.readableBytes()];
        extraData.readBytes(data);
        extraData.release();
        return openMenu(provider, data);
    }

    private OptionalInt openMenu(MenuProvider provider, byte[] extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        // Minecraft first tells a spectator that the container can't be opened, then returns
        // empty, while this stub says nothing.
        if (menu == null) return OptionalInt.empty();
        // Minecraft then initialises the menu so slot changes sync, and NeoForge fires its
        // container-open event, but neither happens here.
        containerMenu = menu;
        // Vanilla's open-screen packet has no extra-data field and NeoForge sends the extra data
        // in its own payload, whereas this stub packs the bytes into the open-screen packet.
        if (connection != null) connection.send(new net.minecraft.network.protocol.game.ClientboundOpenScreenPacket(containerCounter, menu.getType(),
                provider.getDisplayName(), extraData));
        return OptionalInt.of(containerCounter);
    }

    /** The chunks this player sees, around the chunk it stands in. */
    public ChunkTrackingView getChunkTrackingView() { return ChunkTrackingView.of(net.minecraft.world.level.ChunkPos.containing(blockPosition()), 10); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), level(), server.getProfilePermissions(this), getScoreboardName(), getName(), server, this);
    }

    /**
     * This is fixed true, while Minecraft ties command success feedback to the sendCommandFeedback
     * game rule.
     */
    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }

    /**
     * This defers to the parent, while Minecraft's ServerPlayer sends the message over the
     * player's connection.
     */
    @Override
    public void sendSystemMessage(Component message) { super.sendSystemMessage(message); }

    // The loaders' compile-time interface injection (SyncRecipient, BulkPasteOwner); the mod's mixin replaces these at run time.
    public com.selnera.packet.ChunkTrackerIndex.Sent hbm$syncSent() { throw new AbstractMethodError("ServerPlayer.hbm$syncSent: supplied by the mod's mixin"); }
    public void hbm$setSyncSent(com.selnera.packet.ChunkTrackerIndex.Sent value) { throw new AbstractMethodError("ServerPlayer.hbm$setSyncSent: supplied by the mod's mixin"); }
    public com.selnera.packet.OutboundBatch hbm$syncBatch() { throw new AbstractMethodError("ServerPlayer.hbm$syncBatch: supplied by the mod's mixin"); }
    public void hbm$setSyncBatch(com.selnera.packet.OutboundBatch value) { throw new AbstractMethodError("ServerPlayer.hbm$setSyncBatch: supplied by the mod's mixin"); }
    public com.selnera.packet.action.ServerActions.SentDiagnostics hbm$rbmkDiagnostics() { throw new AbstractMethodError("ServerPlayer.hbm$rbmkDiagnostics: supplied by the mod's mixin"); }
    public void hbm$setRbmkDiagnostics(com.selnera.packet.action.ServerActions.SentDiagnostics value) { throw new AbstractMethodError("ServerPlayer.hbm$setRbmkDiagnostics: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<com.selnera.world.bulk.BulkPasteSessions.Session> hbm$bulkPastes() { throw new AbstractMethodError("ServerPlayer.hbm$bulkPastes: supplied by the mod's mixin"); }
    public void hbm$setBulkPastes(it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<com.selnera.world.bulk.BulkPasteSessions.Session> pastes) { throw new AbstractMethodError("ServerPlayer.hbm$setBulkPastes: supplied by the mod's mixin"); }
}
