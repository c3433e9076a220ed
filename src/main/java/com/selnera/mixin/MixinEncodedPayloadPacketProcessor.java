/*
 * Wraps the packet processor's two scheduling methods and its close so that encoded payloads are
 * tracked from the moment they enter the queue until they are released. Scheduling marks an
 * encoded packet or task as queued right after the original call succeeds; if that call throws,
 * the payload is released there and the error is rethrown. Close runs the original, then polls
 * every leftover item and releases the encoded ones. All three wrappers lock the processor
 * instance, so one cannot interleave with another on that processor.
 */
package com.selnera.mixin;

import com.selnera.packet.threading.DiscardablePacket;
import com.selnera.packet.threading.EncodedPayload;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Queue;

import net.minecraft.network.PacketListener;
import net.minecraft.network.PacketProcessor;
import net.minecraft.network.protocol.Packet;
import net.neoforged.neoforge.network.handling.QueuedPacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(PacketProcessor.class)
public class MixinEncodedPayloadPacketProcessor {
	/**
	 * Element type is unknown here, so drained items are matched by instanceof.
	 */
	@Shadow @Final private Queue<?> packetsToBeHandled;

	@WrapMethod(method = "scheduleIfPossible(Lnet/minecraft/network/PacketListener;Lnet/minecraft/network/protocol/Packet;)V")
	private void schedule(PacketListener listener, Packet<?> packet, Operation<Void> original) {
		// Plain packets pass straight through without taking the lock.
		if (!EncodedPayload.isEncoded(packet)) {
			original.call(listener, packet);
			return;
		}
		// The shared monitor keeps close() from draining the queue between
		// placing the packet and marking it queued.
		synchronized (this) {
			try {
				original.call(listener, packet);
				EncodedPayload.markQueued(packet);
			} catch (Throwable throwable) {
				EncodedPayload.discard(packet);
				throw throwable;
			}
		}
	}

	@WrapMethod(method = "scheduleIfPossible(Ljava/lang/Runnable;)V")
	private void schedule(Runnable runnable, Operation<Void> original) {
		// Runnables go through the same queue; an EncodedPayload task is marked, or closed on
		// failure, exactly as an encoded packet is.
		if (runnable instanceof EncodedPayload encoded) {
			synchronized (this) {
				try {
					original.call(runnable);
					encoded.markQueued();
				} catch (Throwable throwable) {
					encoded.close();
					throw throwable;
				}
			}
			return;
		}
		original.call(runnable);
	}

	// Drains whatever is still queued after closing and releases encoded buffers;
	// the shared monitor serializes this with scheduling.
	@WrapMethod(method = "close")
	private void discardQueuedBuffers(Operation<Void> original) {
		synchronized (this) {
			original.call();
			Object queued;
			// Polls until null, leaving the queue empty.
			while ((queued = this.packetsToBeHandled.poll()) != null) {
				if (queued instanceof DiscardablePacket discardable) {
					discardable.discard();
				}
				// Both checks run on each item, so an item matching both gets both releases.
				if (queued instanceof QueuedPacket.CustomPayload custom && custom.task() instanceof EncodedPayload encoded) {
					encoded.close();
				}
			}
		}
	}
}
