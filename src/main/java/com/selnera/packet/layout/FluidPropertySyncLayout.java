/*
 * Syncs the whole fluid-to-property map through NTMFluidPropertySyncCodec instead of fixed bit
 * offsets. encode lets the codec write into a managed payload, and receiveFields decodes from the
 * buffer and passes the map to NTMFluidProperties.acceptSync.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.NTMFluidPropertySyncCodec;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.Map;

import net.minecraft.world.level.material.Fluid;

public final class FluidPropertySyncLayout {
   public static final int VARIANT = 0;
   public static final int VARIANT_BITS = 0;
   public static final int MIN_BODY_BYTES = 4;
   public static final int MAX_BODY_BYTES = 1048576;

   private FluidPropertySyncLayout() {
   }

   public static EncodedPayload encode(Map<Fluid, NTMFluidProperty> packet) {
      EncodedPayload payload = EncodedPayload.allocateManaged(PacketFamilyPrejoinFluidProperties.TYPE, 4, MAX_BODY_BYTES, true, false);

      try {
         ByteBuf buf = payload.buffer();
         int writerIndex = buf.writerIndex();
         NTMFluidPropertySyncCodec.STREAM_CODEC.encode(buf, packet);
         return payload;
      } catch (Throwable encodingFailure) {
         // If the codec throws, the payload is released before the exception is rethrown, so no
         // half-written payload is returned.
         payload.release();
         throw encodingFailure;
      }
   }

   static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long address, int readerIndex, int length) {
      // Bodies shorter than 4 bytes are rejected before the codec reads anything.
      if (length < 4) {
         throw new DecoderException("Invalid packet length");
      } else {
         Map<Fluid, NTMFluidProperty> packet = NTMFluidPropertySyncCodec.STREAM_CODEC.decode(buf);
         // The codec must consume exactly length bytes. Bytes left after the map are rejected
         // rather than ignored, and nothing is applied.
         if (buf.readerIndex() != readerIndex + length) {
            throw new DecoderException("Unexpected packet tail");
         } else {
            NTMFluidProperties.acceptSync(packet);
         }
      }
   }
}
