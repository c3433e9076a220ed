package com.selnera.inventory;

import dev.golem.core.gui.Menus;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Static helpers for opening block menus.
 */
public final class BlockMenus {

    /**
     * True when the player is within 12 blocks of the block entity's center
     * ({@code distance^2 <= 144}).
     */
    public static boolean withinTwelveBlocks(BlockEntity blockEntity, Player player) {
        BlockPos pos = blockEntity.getBlockPos();
        double offX = player.getX() - pos.getX() - 0.5;
        double offY = player.getY() - pos.getY() - 0.5;
        double offZ = player.getZ() - pos.getZ() - 0.5;
        // 144 is 12 squared; the 0.5 offsets measure from the block's center, not its corner.
        return offX * offX + offY * offY + offZ * offZ <= 144.0;
    }

    /**
     * Block entity classes whose menus are opened with a {@link BlockMenuContext} payload rather
     * than a plain {@code openMenu(provider)}. Subclasses of a declared class are included.
     */
    private static final Set<Class<?>> OWN_MENU = new HashSet<>();

    private BlockMenus() {
    }

    public static void declareOwnMenu(Class<? extends BlockEntity> type) {
        OWN_MENU.add(type);
    }

    /**
     * Opens the menu of the block entity at {@code pos} on use. Secondary use opens nothing; the
     * client only reports success, the server opens the menu.
     */
    public static InteractionResult openOnUse(Level level, BlockPos pos, Player player) {
        // Secondary use still reports success, which typically keeps the item in hand from being
        // used instead.
        if (player.isSecondaryUseActive()) {
            return InteractionResult.SUCCESS;
        }
        // The client only reports success; the server opens the menu and syncs it.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof MenuProvider provider) {
            open(player, provider);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Opens {@code provider} for the player, server-side only. Providers declared with
     * {@link #declareOwnMenu} send a {@link BlockMenuContext} payload with the open packet; other
     * block entities send their position, which their menu types' client side is built at.
     */
    public static void open(Player player, MenuProvider provider) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Undeclared providers open with the plain call, a block entity with its position.
        if (!ownMenu(provider.getClass())) {
            if (provider instanceof BlockEntity blockEntity) Menus.openWithPos(serverPlayer, provider, blockEntity.getBlockPos());
            else serverPlayer.openMenu(provider);
            return;
        }
        // The cast holds only if every declared class is a block entity, which declareOwnMenu's
        // parameter type ensures.
        BlockEntity blockEntity = (BlockEntity) provider;
        // Unpack a random-loot block's table before the menu reads any slot
        if (!unpackLoot(serverPlayer, blockEntity)) {
            return;
        }
        var context = new BlockMenuContext<>(blockEntity.getBlockPos(), Unit.INSTANCE);
        StreamCodec<? super RegistryFriendlyByteBuf, BlockMenuContext<Unit>> codec = BlockMenuContext.UNIT;
        serverPlayer.openMenu(provider, buf -> codec.encode(buf, context));
    }

    /**
     * Whether the class or one of its superclasses was declared with {@link #declareOwnMenu}.
     */
    private static boolean ownMenu(Class<?> type) {
        // Walks superclasses so declaring a base class covers its subclasses too.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (OWN_MENU.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unpacks a random-loot container's table against {@code player} before its menu opens.
     * Returns {@code false} for a spectator while the table is still packed, so the menu must not
     * open; {@code true} otherwise.
     */
    static boolean unpackLoot(ServerPlayer player, BlockEntity blockEntity) {
        if (blockEntity instanceof RandomizableContainer container) {
            // A spectator opening a packed container would otherwise trigger loot generation.
            if (container.getLootTable() != null && player.isSpectator()) {
                return false;
            }
            // Once the table is unpacked, later opens find it null and go straight through.
            container.unpackLootTable(player);
        }
        return true;
    }
}
