package com.selnera.inventory;

import com.selnera.registration.RegistryHandle;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A menu opened at a block entity, sending the block position plus a payload {@code D} with the
 * menu-open packet. The server builds the menu through the binding's {@link Factory}.
 * <p>
 * {@link BlockMenuType} is the {@code D = Unit} case.
 */
public sealed class BlockDataMenuType<BE extends BlockEntity & MenuProvider, M extends AbstractContainerMenu, D>
        implements RegistryHandle<MenuType<M>>
        permits BlockMenuType {

    /**
     * Serverside menu factory, constructing the menu from the block entity and the payload.
     */
    @FunctionalInterface
    public interface Factory<BE, M, D> {
        /**
         * Returning null means no menu is opened.
         */
        @Nullable M create(int syncId, Inventory inventory, BE blockEntity, D data);
    }

    /**
     * A menu's registered type, the codec for its menu-open payload and its serverside factory.
     */
    public record Binding<BE, M extends AbstractContainerMenu, D>(
            RegistryHandle<MenuType<M>> type,
            StreamCodec<RegistryFriendlyByteBuf, BlockMenuContext<D>> codec,
            Factory<BE, M, D> factory) {}

    private final Binding<BE, M, D> binding;

    /**
     * The binding supplies the registered type, the packet codec and the factory; this class only
     * forwards to it.
     */
    public BlockDataMenuType(Binding<BE, M, D> binding) {
        this.binding = binding;
    }

    @Override
    public Identifier id() {
        return binding.type().id();
    }

    @Override
    public MenuType<M> get() {
        return binding.type().get();
    }

    /**
     * Opens this menu titled with the block entity's {@code getDisplayName()}.
     */
    public void open(Player player, BE blockEntity, D data) {
        open(player, blockEntity, data, blockEntity.getDisplayName());
    }

    /**
     * Opens this menu for {@code player} at {@code blockEntity}, sending the block position and
     * {@code data} with the menu-open packet. Server-side only.
     */
    public void open(Player player, BE blockEntity, D data, Component title) {
        // Client-side calls do nothing; only the server opens menus and sends the open packet.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Unpack a random-loot block's table before the menu reads any slot
        if (!BlockMenus.unpackLoot(serverPlayer, blockEntity)) {
            // A spectator cannot open a container whose loot table is still packed, so the menu is
            // skipped.
            return;
        }

        // The factory may return null, in which case no menu opens; the lambda captures
        // blockEntity and data so the server menu sees the same values sent to the client.
        MenuProvider provider = new SimpleMenuProvider(
                (id, inventory, worldPlayer) -> binding.factory().create(id, inventory, blockEntity, data), title);
        // The client rebuilds its menu from this context, so the position and data must match what
        // the server factory received.
        var context = new BlockMenuContext<>(blockEntity.getBlockPos(), data);
        StreamCodec<? super RegistryFriendlyByteBuf, BlockMenuContext<D>> codec = binding.codec();
        serverPlayer.openMenu(provider, buf -> codec.encode(buf, context));
    }
}
