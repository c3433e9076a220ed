// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.zstd.ZstdHelper, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.zstd;

public class ZstdHelper {
    // Added to this class by the mod's mixin at run time; declared here as the loaders' compile-time injection would.
    public static com.selnera.packet.compat.NebCodec hbm$context(net.minecraft.network.Connection connection) { throw new AbstractMethodError("ZstdHelper.hbm$context: supplied by the mod's mixin"); }
}
