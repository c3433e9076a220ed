// Stand-in for AE2: appeng.api.stacks.AEKey, which no registry serves. Only what the mod calls.
package appeng.api.stacks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

/** A kind of thing the network stores (an item with its components, a fluid, ...), without an amount. */
public abstract class AEKey {
    /** Written as a map whose {@code "#t"} names the key type, next to the type's own fields. */
    public static final MapCodec<AEKey> MAP_CODEC = Codec.STRING
            .validate(id -> AEItemKey.TYPE_ID.equals(id) ? DataResult.success(id) : DataResult.error(() -> "Unknown key type " + id))
            .dispatchMap("#t", AEKey::typeId, id -> AEItemKey.MAP_CODEC);
    public static final Codec<AEKey> CODEC = MAP_CODEC.codec();

    protected abstract String typeId();
}
