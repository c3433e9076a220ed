package com.selnera.client.render;

import com.google.common.base.Suppliers;
import com.selnera.render.loader.HFRWavefrontObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Registry of the centrepieces drawn for items sitting in a socket, one per item.
 */
public final class SocketCentrepieces {

    private static final Map<Item, Centrepiece> REGISTRY = new ConcurrentHashMap<>();

    private SocketCentrepieces() {
    }

    /**
     * Registers the centrepiece drawn for {@code item}.
     *
     * @throws IllegalStateException if the item already has one
     */
    public static void register(Item item, Centrepiece centrepiece) {
        // putIfAbsent makes the check and the insert one atomic step, so two registrations racing
        // for the same item cannot both succeed.
        if (REGISTRY.putIfAbsent(item, centrepiece) != null) {
            throw new IllegalStateException(item + " already has a socket centrepiece");
        }
    }

    /** The stack's centrepiece, or {@code null} for an empty stack or an unregistered item. */
    public static @Nullable Centrepiece of(ItemStack stack) {
        // Empty stacks return null before the lookup, so an empty stack never resolves to a
        // centrepiece even if its item is registered.
        return stack.isEmpty() ? null : REGISTRY.get(stack.getItem());
    }

    /** Mesh part, texture, scale and spin speed of one centrepiece; mesh and part id resolve lazily. */
    public static final class Centrepiece {

        private final Supplier<HFRWavefrontObject> mesh;
        private final Supplier<Integer> part;
        private final Identifier texture;
        private final float scale;
        private final float degreesPerTick;

        public Centrepiece(Supplier<HFRWavefrontObject> mesh, String partName, Identifier texture,
                           float scale, float degreesPerTick) {
            // Memoized so the mesh supplier runs at most once, on first use rather than at
            // construction.
            this.mesh = Suppliers.memoize(mesh::get);
            // Part lookup goes through the memoized mesh and is cached too, so the part name is
            // resolved once, on first use.
            this.part = Suppliers.memoize(() -> this.mesh.get().partId(partName));
            this.texture = texture;
            this.scale = scale;
            this.degreesPerTick = degreesPerTick;
        }

        public HFRWavefrontObject mesh() {
            return mesh.get();
        }

        public int part() {
            return part.get();
        }

        public Identifier texture() {
            return texture;
        }

        public float scale() {
            return scale;
        }

        public float degreesPerTick() {
            return degreesPerTick;
        }
    }
}
