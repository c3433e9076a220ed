/*
 * Extends Axiom's client-side block dispatch so that a paste carrying bulk data forms one numbered
 * session. Each task gets a client session id when it is built. As tick fetches block entities for
 * a section whose palette may hold a relevant block, a header under key -1 is added with the
 * session id and a running section count. When the task finishes after issuing at least one
 * header, a single end packet reports the session and section count to the server. Without
 * BUILD_NBT permission, a buffer carrying hbm_bulk data is refused and the task reports itself
 * done.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.BulkEndLayout;
import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSession;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.logging.LogUtils;
import com.moulberry.axiom.AxiomClient;
import com.moulberry.axiom.restrictions.AxiomPermission;
import com.moulberry.axiom.world_modification.BlockBuffer;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;
import com.moulberry.axiom.world_modification.DispatchTask;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DispatchTask.Block.class, remap = false)
public abstract class MixinDispatchTaskBlock {

	/**
	 * Allocated once per task as the object is built, so every header from this task names the
	 * same session.
	 */
	@Unique private final long hbm$session = BulkSession.nextClientId();
	/**
	 * Counts the headers issued so far. It serves as the next section index and, at the end, as
	 * the total sent.
	 */
	@Unique private int hbm$sections;
	/**
	 * Keeps the end packet to one per task, even if tick runs again after the task is done.
	 */
	@Unique private boolean hbm$ended;
	/**
	 * Set only by the constructor hook. Once it is true, tick returns 0 without calling the
	 * original and isDone reports true.
	 */
	@Unique private boolean hbm$refused;

	@Inject(method = "<init>", at = @At("RETURN"))
	private void hbm$permission(ResourceKey<Level> dimension, UUID requestId, BlockBuffer buffer, CallbackInfo callback) {
		if (AxiomClient.hasPermission(AxiomPermission.BUILD_NBT)) {
			return;
		}
		// Stops at the first block entity whose data holds hbm_bulk. Each entry must be
		// decompressed because the marker sits inside the compressed tag.
		for (long key : buffer.keySet()) {
			Short2ObjectMap<CompressedBlockEntity> chunk = buffer.getBlockEntityChunkMap(key);
			if (chunk == null)
				continue;
			for (CompressedBlockEntity blockEntity : chunk.values()) {
				if (blockEntity.decompress().contains("hbm_bulk")) {
					this.hbm$refused = true;
					LocalPlayer player = Minecraft.getInstance().player;
					if (player != null) {
						player.sendSystemMessage(Component.translatable("commands.generic.permission"));
					}
					LogUtils.getLogger().warn("NTM machine and graph snapshots require Axiom BUILD_NBT permission");
					return;
				}
			}
		}
	}

	@WrapOperation(
			method = "tick",
			at = @At(value = "INVOKE", target = "Lcom/moulberry/axiom/world_modification/BlockBuffer;getBlockEntityChunkMap(J)Lit/unimi/dsi/fastutil/shorts/Short2ObjectMap;"))
	private Short2ObjectMap<CompressedBlockEntity> hbm$header(
			BlockBuffer buffer,
			long key,
			Operation<Short2ObjectMap<CompressedBlockEntity>> original) {
		Short2ObjectMap<CompressedBlockEntity> chunk = original.call(buffer, key);
		PalettedContainer<BlockState> section = buffer.getSection(BlockPos.getX(key), BlockPos.getY(key), BlockPos.getZ(key));
		// Sections whose palette holds no relevant state pass through untouched and use up no
		// section number.
		if (!section.maybeHas(BulkAction::relevant)) {
			return chunk;
		}

		// The header goes into a copy, leaving the buffer's own map unchanged. A section with no
		// block entities gets a fresh map.
		Short2ObjectOpenHashMap<CompressedBlockEntity> result = chunk == null ? new Short2ObjectOpenHashMap<>() : new Short2ObjectOpenHashMap<>(chunk);
		CompressedBlockEntity existing = result.get((short) -1);
		// An existing entry at -1 is extended rather than replaced, so any keys it already held
		// survive.
		CompoundTag tag = existing == null ? new CompoundTag() : existing.decompress();
		tag.putLong("hbm_session", this.hbm$session);
		// Post-increment means the first header gets section 0 and the count becomes 1. After
		// three headers, the count sent at the end is 3.
		tag.putInt("hbm_section", this.hbm$sections++);
		result.put((short) -1, CompressedBlockEntity.compress(tag, new ByteArrayOutputStream()));
		return result;
	}

	@WrapMethod(method = "tick")
	private int hbm$end(int budget, Operation<Integer> original) {
		if (this.hbm$refused) {
			return 0;
		}

		int cost = original.call(budget);
		// The end packet waits until isDone. A task that issued no headers (count 0) sends none,
		// matching a server paste that took the plain path.
		if (!this.hbm$ended && this.hbm$sections != 0 && ((DispatchTask.Block) (Object) this).isDone()) {
			this.hbm$ended = true;
			PacketWire.sendToServer(BulkEndLayout.encode(this.hbm$session, this.hbm$sections));
		}
		return cost;
	}

	@WrapMethod(method = "isDone")
	private boolean hbm$done(Operation<Boolean> original) {
		// A refused task counts as done at once, whatever the original reports.
		return this.hbm$refused || original.call();
	}
}
