// Stand-in for WTHIT: mcp.mobius.waila.api.ICommonRegistrar, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Keeps the data types and the server-side data providers a plugin registers. */
public class ICommonRegistrar {
    private final Map<IData.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ? extends IData>> dataTypes = new LinkedHashMap<>();
    private final List<Target<IDataProvider<?>>> blockData = new ArrayList<>();

    /** A provider and the class of the targets it serves. */
    public record Target<P>(P provider, Class<?> type) {}

    public <D extends IData> void dataType(IData.Type<D> type, StreamCodec<? super RegistryFriendlyByteBuf, ? extends D> codec) {
        dataTypes.put(type, codec);
    }

    public <T> void blockData(IDataProvider<T> provider, Class<? extends T> type) {
        blockData.add(new Target<>(provider, type));
    }

    /** The codec registered for a data type, or null. */
    public StreamCodec<? super RegistryFriendlyByteBuf, ? extends IData> dataCodec(IData.Type<?> type) {
        return dataTypes.get(type);
    }

    /** The block data providers that serve this target, in registration order. */
    public List<IDataProvider<?>> blockDataFor(Object target) {
        return blockData.stream().filter(t -> t.type().isInstance(target)).<IDataProvider<?>>map(Target::provider).toList();
    }
}
