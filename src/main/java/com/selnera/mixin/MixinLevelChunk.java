package com.selnera.mixin;

import com.selnera.api.environment.Environment;
import com.selnera.blockentity.ChunkPublication;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.explosion.FalloutJournal;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.registration.Reg;
import com.selnera.util.LineOfSight;
import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.UpgradeData;
import net.minecraft.world.level.levelgen.blending.BlendingData;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class MixinLevelChunk extends ChunkAccess {
    public MixinLevelChunk(ChunkPos chunkPos, UpgradeData upgradeData, LevelHeightAccessor levelHeightAccessor,
            PalettedContainerFactory palettedContainerFactory, long inhabitedTime, LevelChunkSection @Nullable [] levelChunkSection,
            @Nullable BlendingData blendingData) {
        super(chunkPos, upgradeData, levelHeightAccessor, palettedContainerFactory, inhabitedTime, levelChunkSection, blendingData);
    }

    @Shadow @Final
    private Level level;

    /**
     * Hand a converted chunk's carried data (radiation, core index, pending fallers, duct fluids and
     * fallout state) from the {@code ProtoChunk} to the live {@code LevelChunk}.
     */
    @Inject(method = "<init>(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/chunk/ProtoChunk;Lnet/minecraft/world/level/chunk/LevelChunk$PostLoadProcessor;)V",
            at = @At("RETURN"))
    private void hbm$carryRadiation(ServerLevel serverLevel, ProtoChunk protoChunk, LevelChunk.PostLoadProcessor postLoadProcessor,
            CallbackInfo ci) {
        byte[] radiation = protoChunk.hbm$getRadiation();
        // Null means the proto chunk carried nothing, and the live chunk keeps its defaults.
        if (radiation != null) hbm$setRadiation(radiation);
        long[] coreIndex = protoChunk.hbm$coreIndex();
        if (coreIndex != null) hbm$setCoreIndex(coreIndex, protoChunk.hbm$coreIndexSize());
        long[] pendingFallers = protoChunk.hbm$pendingFallerPositions();
        if (pendingFallers != null)
            hbm$setPendingFallers(pendingFallers, protoChunk.hbm$pendingFallerStates(), protoChunk.hbm$pendingFallerSize());
        // Duct fluids and fallout state are passed on as-is, with no null check here.
        hbm$setDuctFluids(protoChunk.hbm$ductFluids());
        hbm$setFalloutAppliedThrough(protoChunk.hbm$falloutAppliedThrough());
        hbm$setFalloutReplay(protoChunk.hbm$falloutReplay());
    }

    /**
     * On a server level, registers the block entities while the chunk is entered for publication, then
     * constructs the pending block entities of this mod's blocks. On failure the publication is abandoned.
     */
    @WrapMethod(method = "registerAllBlockEntitiesAfterLevelLoad")
    private void hbm$registerForPublication(Operation<Void> original) {
        // Client levels skip publication and just run the original.
        if (this.level instanceof ServerLevel serverLevel) {
            LevelChunk chunk = (LevelChunk) (Object) this;
            ChunkPublication.enter(serverLevel, chunk);
            try {
                original.call();

                // Copied because getBlockEntity removes entries from pendingBlockEntities, which
                // would break iterating the live key set.
                for (BlockPos pos : List.copyOf(this.pendingBlockEntities.keySet())) {
                    // Only blocks in this mod's namespace are built eagerly; others stay pending
                    // as in vanilla.
                    if (!Reg.isNtmNamespace(BuiltInRegistries.BLOCK.getKey(this.getBlockState(pos).getBlock()).getNamespace())) continue;

                    // Forces construction of the pending block entity.
                    chunk.getBlockEntity(pos);
                }
            } catch (Throwable throwable) {
                // Leaving the chunk entered after a failure would leave its publication stuck, so
                // it is abandoned before rethrowing.
                ChunkPublication.abandon(chunk);
                throw throwable;
            }
            return;
        }

        original.call();
    }

    /**
     * Replays journaled fallout into the chunk once generation post-processing is done.
     */
    @Inject(method = "postProcessGeneration", at = @At("TAIL"))
    private void hbm$replayFallout(ServerLevel level, CallbackInfo ci) {
        FalloutJournal.replay(level, (LevelChunk) (Object) this);
    }

    /**
     * Marks the chunk as registered for publication once its tick containers are in the level.
     */
    @Inject(method = "registerTickContainerInLevel", at = @At("TAIL"))
    private void hbm$publish(ServerLevel level, CallbackInfo ci) {
        ChunkPublication.registered(level, (LevelChunk) (Object) this);
    }

    /**
     * Counts every block write for {@link LineOfSight}'s diagnostics.
     */
    @Inject(method = "setBlockState", at = @At("HEAD"))
    private void hbm$countWrite(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<BlockState> cir) {
        // Counts calls, not actual changes; a write that replaces nothing is still counted.
        LineOfSight.writes++;
    }

    /**
     * Records the change for an active bulk action and lets the radiation system react to the
     * replaced state.
     */
    @Inject(method = "setBlockState", at = @At("HEAD"))
    private void hbm$radShieldEdit(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<BlockState> cir) {
        // The old state is read before the write, since this runs at HEAD.
        if (BulkAction.active())
            BulkAction.record(this.level, pos, this.getBlockState(pos), state);

        RadiationSystemNT.onBlockStateReplaced((LevelChunk) (Object) this, pos, state);
    }

    /**
     * While a bulk action suppresses drops, adds flag {@code 0x100} to writes that place or replace a
     * state owned by the action.
     */
    @ModifyVariable(method = "setBlockState", at = @At("HEAD"), argsOnly = true, name = "flags")
    private int hbm$bulkSideEffects(int flags, BlockPos pos, BlockState state, int ignored) {
        // Outside drop-suppressing bulk actions, flags pass through unchanged.
        if (!BulkAction.suppressesDrops()) return flags;

        // Unowned vanilla replacements are left untouched.
        return !BulkAction.owns(state) && !BulkAction.owns(this.getBlockState(pos))
                ? flags
                : flags | 0x100;
    }

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void hbm$environmentEdit(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<BlockState> cir) {
        // Runs after the write, so the return value is the replaced state.
        BlockState old = cir.getReturnValue();
        // A null return means nothing was replaced.
        if (old == null || !(((LevelChunk) (Object) this).getLevel() instanceof ServerLevel serverLevel)) return;

        // Structure assembly is notified before the environment, and on every server-side change
        // that replaced a state.
        StructureAssemblyBlockEntity.blockChanged((LevelChunk) (Object) this, pos);

        if (Environment.installed())
            Environment.blockChanged(serverLevel, pos, old, state);
    }
}
