// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.net.GolemCodec, which no registry serves. Only what the mod calls.
package dev.golem.core.net;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/** How a payload type is named, written and read. */
public final class GolemCodec<P extends GolemPayload> {

    private final Class<P> type;
    private final Identifier id;
    private final BiConsumer<P, FriendlyByteBuf> encoder;
    private final Function<FriendlyByteBuf, P> decoder;

    private GolemCodec(Class<P> type, Identifier id, BiConsumer<P, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, P> decoder) {
        this.type = type;
        this.id = id;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <P extends GolemPayload> GolemCodec<P> of(Class<P> type, Identifier id,
            BiConsumer<P, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, P> decoder) {
        return new GolemCodec<>(type, id, encoder, decoder);
    }

    public Identifier id() {
        return id;
    }

    public void encode(P payload, FriendlyByteBuf buf) {
        encoder.accept(payload, buf);
    }

    public P decode(FriendlyByteBuf buf) {
        return type.cast(decoder.apply(buf));
    }
}
