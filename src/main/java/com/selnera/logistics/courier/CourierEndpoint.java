package com.selnera.logistics.courier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/**
 * A published courier endpoint at one block position, with its links, its traffic role and
 * whether it is enabled.
 */
public abstract sealed class CourierEndpoint permits CourierEndpoint.Transit, CourierEndpoint.Stock,
        CourierEndpoint.Requests {

    private final BlockPos position;
    private final Set<BlockPos> links;
    /**
     * Only Transit passes true; Stock and Requests both pass false.
     */
    private final boolean transit;
    private boolean enabled = true;
    /** Registry clock tick at which this endpoint was last published. Set by the registry;
     * publications that are not refreshed are swept at the tick edge. */
    long publishedAt;

    private CourierEndpoint(BlockPos position, Set<BlockPos> links, boolean transit) {
        // Stored immutable so a mutable BlockPos changed later by the caller cannot move this
        // endpoint or its map key.
        this.position = position.immutable();
        // Copied so later changes to the caller's set do not reach this endpoint.
        this.links = new HashSet<>(links);
        this.transit = transit;
    }

    public final BlockPos position() {
        return position;
    }

    /**
     * Returns the live set, so changes made through it alter this endpoint.
     */
    public final Set<BlockPos> links() {
        return links;
    }

    public final boolean transit() {
        return transit;
    }

    public final boolean enabled() {
        return enabled;
    }

    public final void enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static final class Transit extends CourierEndpoint {

        public Transit(BlockPos position, Set<BlockPos> links) {
            super(position, links, true);
        }
    }

    public static final class Stock extends CourierEndpoint {

        private final List<ItemStack> items = new ArrayList<>();

        public Stock(BlockPos position, Set<BlockPos> links) {
            super(position, links, false);
        }

        /**
         * The live list; callers fill and modify it directly.
         */
        public List<ItemStack> items() {
            return items;
        }
    }

    public static final class Requests extends CourierEndpoint {

        private final List<CourierItemRequest> demands = new ArrayList<>();

        public Requests(BlockPos position, Set<BlockPos> links) {
            super(position, links, false);
        }

        /**
         * The live list; callers fill and modify it directly.
         */
        public List<CourierItemRequest> demands() {
            return demands;
        }
    }
}
