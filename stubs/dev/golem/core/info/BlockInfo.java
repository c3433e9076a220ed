// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.info.BlockInfo, which no registry serves. Only what the mod calls.
package dev.golem.core.info;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * What block info overlays (Jade, WTHIT) show of a block: gauges and tanks from providers keyed by
 * block entity class, with redirects that make one block report as another.
 */
public final class BlockInfo {

    private record Provider<T, V>(Class<T> type, BiConsumer<T, Consumer<V>> provider) {
        void accept(BlockEntity be, Consumer<V> out) {
            if (type.isInstance(be)) provider.accept(type.cast(be), out);
        }
    }

    private static final List<BiFunction<Level, BlockPos, BlockPos>> REDIRECTS = new CopyOnWriteArrayList<>();
    private static final List<Provider<?, Gauge>> GAUGES = new CopyOnWriteArrayList<>();
    private static final List<Provider<?, Tank>> TANKS = new CopyOnWriteArrayList<>();

    private BlockInfo() {}

    /** Makes a block report as the block at the returned position; null keeps it as itself. */
    public static void redirect(BiFunction<Level, BlockPos, BlockPos> redirect) {
        REDIRECTS.add(redirect);
    }

    public static <T> void gauges(Class<T> type, BiConsumer<T, Consumer<Gauge>> provider) {
        GAUGES.add(new Provider<>(type, provider));
    }

    public static <T> void tanks(Class<T> type, BiConsumer<T, Consumer<Tank>> provider) {
        TANKS.add(new Provider<>(type, provider));
    }

    /** Hands an overlay the gauges and tanks of the block at {@code pos}, after the first redirect that applies. */
    public static void collect(Level level, BlockPos pos, Consumer<Gauge> gauges, Consumer<Tank> tanks) {
        for (BiFunction<Level, BlockPos, BlockPos> r : REDIRECTS) {
            BlockPos to = r.apply(level, pos);
            if (to != null) {
                pos = to;
                break;
            }
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        for (Provider<?, Gauge> p : GAUGES) p.accept(be, gauges);
        for (Provider<?, Tank> p : TANKS) p.accept(be, tanks);
    }
}
