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
public class ServerPlayer extends net.minecraft.world.entity.player.Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    /** Opens the provider's menu as the player's container menu; answers its id. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** NeoForge: opens a menu whose client side is given extra data, written by the writer. */
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        net.minecraft.network.RegistryFriendlyByteBuf extraData = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(extraData);
        extraData.release();
        return openMenu(provider);
    }

    /** The chunks this player sees, around the chunk it stands in. */
    public ChunkTrackingView getChunkTrackingView() { return ChunkTrackingView.of(net.minecraft.world.level.ChunkPos.containing(blockPosition()), 10); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), level(), server.getProfilePermissions(this), getScoreboardName(), getName(), server, this);
    }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }

    @Override
    public void sendSystemMessage(Component message) { super.sendSystemMessage(message); }
}
