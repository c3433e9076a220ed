/*
 * Client-side entry points for sync packets: applyUnits and applyBlob apply a revisioned delta or
 * snapshot body to a loaded block entity and report the outcome to ClientSyncRecovery. Both first
 * reject impossible revision pairs, then apply only when the block entity has the right interface
 * and its registry id equals the sent type. When nothing applies, recovery is asked for with the
 * type so a fresh state can be requested. The record methods forward to SyncReplay, and the
 * publish methods hand decoded recipes, blueprint pool names and QMAW pages to their client
 * stores.
 */
package com.selnera.packet.sync;

import com.selnera.blockentity.Synced;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.inventory.recipes.loader.RecipeSource;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.qmaw.QMAWCatalog;
import com.selnera.qmaw.QuickManualAndWiki;
import com.selnera.util.ChunkUtil;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SyncPacketHandlers {

    private SyncPacketHandlers() {}

    public static void applyUnits(Player player, BlockPos pos, int type, long revision, long base, ByteBuf body) {
        // Requires type >= 0, revision > 0 and 0 <= base < revision; revision 5 with base 0
        // passes, while base 5 with revision 5 throws DecoderException.
        if (type < 0 || revision <= 0 || base < 0 || base >= revision)
            throw new DecoderException("Invalid machine unit revision");
        BlockEntity be = ChunkUtil.blockEntityIfLoaded(player.level(), pos);
        // The && chain short-circuits, so applyUnitSync runs only on a loaded block entity that
        // implements both Synced and SyncUnitSchema and whose registry id equals type.
        boolean applied = be instanceof Synced synced
            && be instanceof SyncUnitSchema
            && BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(be.getType()) == type
            && synced.applyUnitSync(revision, base, body);
        // Drains any unread bytes whether or not the body was applied or fully read, so nothing is
        // left in the buffer afterwards.
        body.skipBytes(body.readableBytes());
        // Success marks the position as received; any failed check asks recovery to resync that
        // position with its expected type.
        if (applied) ClientSyncRecovery.received(pos);
        else ClientSyncRecovery.request(player.level(), pos, type);
    }

    public static void applyBlob(Player player, BlockPos pos, int type, long revision, long base, ByteBuf body) {
        if (type < 0 || revision <= 0 || base < 0 || base >= revision)
            throw new DecoderException("Invalid blob revision");
        BlockEntity be = ChunkUtil.blockEntityIfLoaded(player.level(), pos);
        // Only a BlobSynced block entity of the sent type gets its syncBlob asked to apply the
        // body.
        boolean applied = be instanceof BlobSynced source
            && BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(be.getType()) == type
            && source.syncBlob().apply(revision, base, body);
        body.skipBytes(body.readableBytes());
        // The extra argument 2 separates blob recovery from unit recovery, which uses the calls
        // without it.
        if (applied) ClientSyncRecovery.received(pos, 2);
        else ClientSyncRecovery.request(player.level(), pos, type, 2);
    }

    public static ClientboundBlockEntityDataPacket recordUnit(
        BlockPos pos,
        int type,
        long revision,
        long base,
        ByteBuf body
    ) {
        return SyncReplay.units(pos, type, revision, base, body);
    }

    public static ClientboundBlockEntityDataPacket recordBlob(
        BlockPos pos,
        int type,
        long revision,
        long base,
        ByteBuf body
    ) {
        return SyncReplay.blob(pos, type, revision, base, body);
    }

    public static void publishBlueprintPools(List<String> names) {
        RecipeSource.publishClientPoolNames(names);
    }

    public static void publishRecipes(List<RecipeHolder<?>> holders) {
        // The same list is passed as both arguments of publishClient.
        RecipeSource.publishClient(holders, holders);
    }

    public static void publishQmaw(Map<Identifier, QuickManualAndWiki> pages) {
        // Wraps the received map in a new catalog and publishes it as the remote one.
        QMAWCatalog.publishRemote(new QMAWCatalog(pages));
    }
}
