/*
 * Compresses a raw buffer into an output buffer, and decompresses wire data with requested
 * headroom.
 */
package com.selnera.packet.compat;

import io.netty.buffer.ByteBuf;

/** Per-connection compression context. */
public interface NebCodec {
    void hbm$compress(ByteBuf raw, ByteBuf out);

    ByteBuf hbm$decompress(ByteBuf wire, int headroom);
}
