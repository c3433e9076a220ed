/*
 * Extends every block entity with a cached bulk kind, a lazily created set of foreign bridges, and
 * hooks into its item components and removal. Bridges are created on the first hbm$bridges call;
 * sever and rearm only act on bridges that already exist. A packed inventory travels in item
 * components: collect stores a captured snapshot, removeComponentsFromTag strips it from saved
 * output, and apply restores it. On removal the bridges are severed first and the transition
 * ledger is told. On the server the block and the endpoint graph are also notified.
 */
package com.selnera.mixin;

import com.selnera.blockentity.GraphResident;
import com.selnera.capability.ForeignBridges;
import com.selnera.handler.UnstableFuses;
import com.selnera.interfaces.injected.BulkParticipant;
import com.selnera.interfaces.injected.ForeignBridgeHost;
import com.selnera.interfaces.injected.TransitionHost;
import com.selnera.inventory.BlockItemContents;
import com.selnera.inventory.InventoryChanges;
import com.selnera.items.ModDataComponents;
import com.selnera.world.bulk.BulkRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class MixinBlockEntity implements ForeignBridgeHost, BulkParticipant {

    /** Cached {@link BulkRegistry#bind} result. */
    @Unique private int hbm$bulkKind;

    @Unique public Object hbm$inventorySources;

    /** See {@link BulkParticipant#hbm$bulkKind()}. */
    @Override public int hbm$bulkKind() { return this.hbm$bulkKind; }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void hbm$bindBulk(CallbackInfo ci) {
        // getClass is the concrete block entity type, so each subclass gets its own kind.
        this.hbm$bulkKind = BulkRegistry.bind(this.getClass());
    }

    @Unique private @Nullable ForeignBridges hbm$bridges;

    @Override
    public ForeignBridges hbm$bridges() {
        // Read into a local so the field is checked and returned once. The first call creates and
        // stores the bridges, and later calls return the same object.
        ForeignBridges resolved = this.hbm$bridges;
        if (resolved == null) {
            resolved = this.hbm$bridges = new ForeignBridges();
        }
        return resolved;
    }

    /** On the server, a block entity that owns fuse storage reports its inventory as changed. */
    @Inject(method = "setChanged(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V", at = @At("TAIL"))
    private static void hbm$storageChanged(Level world, BlockPos pos, BlockState state, CallbackInfo ci) {
        // The static setChanged receives only a level and a position, so the block entity is
        // looked up again from its chunk.
        if(!(world instanceof ServerLevel level)) return;
        // Shifting by 4 turns block coordinates into chunk coordinates: x=37 gives chunk 2 and
        // x=-1 gives chunk -1. getChunkNow does not load chunks, so an unloaded chunk yields null
        // and nothing is reported.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if(chunk == null) return;
        BlockEntity be = chunk.getBlockEntities().get(pos);
        if(be == null) return;
        // Only block entities that own fuse storage report a change; all others are ignored.
        if(UnstableFuses.isStorageOwner(be)) InventoryChanges.blockChanged(be);
    }

    /** Bridges are only created on demand, so a block entity without any has nothing to sever. */
    @Override
    public void hbm$sever() {
        ForeignBridges bridges = this.hbm$bridges;
        if (bridges != null) {
            bridges.sever();
        }
    }

    @Override
    public void hbm$rearm() {
        ForeignBridges bridges = this.hbm$bridges;
        // The block entity itself is passed in so the bridges can rebuild against it.
        if (bridges != null) bridges.rearm((BlockEntity) (Object) this);
    }

    @Inject(method = "collectImplicitComponents", at = @At("TAIL"))
    private void hbm$collectPackedInventory(DataComponentMap.Builder components, CallbackInfo ci) {
        // A null capture means there is nothing to pack, so no component is set.
        BlockItemContents contents = BlockItemContents.capture((BlockEntity) (Object) this);
        if(contents != null) components.set(ModDataComponents.BLOCK_INVENTORY.get(), contents);
    }

    @Inject(method = "removeComponentsFromTag", at = @At("TAIL"))
    private void hbm$stripPackedInventory(ValueOutput output, CallbackInfo ci) {
        BlockItemContents.strip((BlockEntity) (Object) this, output);
    }

    @Inject(method = "applyImplicitComponents", at = @At("TAIL"))
    private void hbm$restorePackedInventory(DataComponentGetter components, CallbackInfo ci) {
        BlockItemContents.apply((BlockEntity) (Object) this, components);
    }

    @Inject(method = "setRemoved", at = @At("TAIL"))
    private void hbm$retire(CallbackInfo ci) {
        // Severing comes first and runs on both client and server.
        this.hbm$sever();
        BlockEntity self = (BlockEntity) (Object) this;
        // Off the server only the transition ledger is told; the rest below is server-only.
        if(!(self.getLevel() instanceof ServerLevel level)) {
            if(self.getLevel() instanceof TransitionHost host) host.hbm$transitions().gone(self, true);
            return;
        }
        level.hbm$transitions().gone(self, true);
        // Server only: the block is told its entity was removed, and a GraphResident withdraws its
        // position from the level's endpoints.
        self.getBlockState().getBlock().hbm$blockEntityRemoved(level, self);
        if(self instanceof GraphResident) level.hbm$endpoints().withdrawSelf(self.getBlockPos());
    }

}
