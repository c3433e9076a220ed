package com.selnera.packet.threading;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A payload encoded up front into a reference-counted buffer, so it can be built off the main
 * thread and sent to many players without encoding it again. The buffer may start with a wire
 * prefix of {@code wirePrefixLen} bytes ahead of the body.
 */
public abstract class ThreadedPayload implements CustomPacketPayload {

    private final ByteBuf compiled;
    protected final int wirePrefixLen;

    protected ThreadedPayload(ByteBuf compiled, int wirePrefixLen) {
        this.compiled = compiled;
        this.wirePrefixLen = wirePrefixLen;
    }

    public ByteBuf getCompiledBuffer() {
        return compiled;
    }

    /** Writes the body, without the wire prefix. */
    public abstract void toBytes(ByteBuf buf);

    /** Writes the body where the payload is serialized by the connection rather than sent raw. */
    public void writeManagedBody(ByteBuf out) {
        toBytes(out);
    }

    /** Takes a reference for a send to several players; give it back with {@link #release}. */
    public void prepareManaged() {
        retain();
    }

    public void retain() {
        compiled.retain();
    }

    public void release() {
        compiled.release();
    }
}
