/*
 * Adapts Applied Energistics 2 grids to the foreign energy system. An energy acceptor block, a
 * controller, or an energy acceptor part on the queried cable bus side yields a consumer node.
 * That node's identity is the grid's energy overlay object, reached through a private method
 * handle, or the energy service itself when the handle could not be built.
 */
package com.selnera.neoforge.energy;

import appeng.api.networking.IGrid;
import appeng.blockentity.grid.AENetworkedPoweredBlockEntity;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.networking.EnergyAcceptorBlockEntity;
import appeng.me.service.EnergyService;
import appeng.parts.networking.EnergyAcceptorPart;

import com.selnera.Constants;
import com.selnera.api.energymk2.ForeignEnergyAdapter;
import com.selnera.api.energymk2.ForeignEnergyAdapters;
import com.selnera.api.energymk2.ForeignEnergyNode;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Maps AE2 energy acceptors and controllers to their grid's energy overlay as one consumer domain.
 */
public final class AE2Energy implements ForeignEnergyAdapter {
    /** Null when EnergyService's private getOverlayGrid method cannot be found; the energy service is then the domain. */
    private final @Nullable MethodHandle overlay;

    /**
     * Loads the overlay class by name without initializing it and binds getOverlayGrid through a
     * private lookup. Its type is adapted to take an EnergyService and return Object so that
     * invokeExact can call it. Any reflective failure is logged and leaves overlay null.
     */
    private AE2Energy() {
        MethodHandle handle = null;
        try {
            Class<?> overlayGrid = Class.forName(
                    "appeng.me.service.EnergyOverlayGrid", false, EnergyService.class.getClassLoader());
            handle = MethodHandles.privateLookupIn(EnergyService.class, MethodHandles.lookup())
                    .findVirtual(EnergyService.class, "getOverlayGrid", MethodType.methodType(overlayGrid))
                    .asType(MethodType.methodType(Object.class, EnergyService.class));
        } catch (ReflectiveOperationException e) {
            Constants.LOG.warn("AE2 energy overlay unavailable; quartz-linked grids file separate demand", e);
        }
        this.overlay = handle;
    }

    /** Registers the AE2 energy adapter. */
    public static void register() {
        ForeignEnergyAdapters.register(new AE2Energy());
    }

    @Override
    public @Nullable ForeignEnergyNode node(ServerLevel level, BlockPos pos, Direction side, BlockEntity be) {
        IGrid grid = null;
        // Both block entity types are cast to AENetworkedPoweredBlockEntity to reach their main
        // node. A null grid, any other block entity, or a part that is not an energy acceptor
        // gives no node.
        if (be instanceof EnergyAcceptorBlockEntity || be instanceof ControllerBlockEntity) {
            grid = ((AENetworkedPoweredBlockEntity) be).getMainNode().getGrid();
        } else if (be instanceof CableBusBlockEntity bus && bus.getPart(side) instanceof EnergyAcceptorPart part) {
            grid = part.getMainNode().getGrid();
        }
        return grid == null ? null : new Domain(domain((EnergyService) grid.getEnergyService()));
    }

    private Object domain(EnergyService service) {
        if (overlay == null) {
            return service;
        }
        try {
            // The call site's EnergyService argument and Object return match the adapted handle
            // exactly, as invokeExact requires. Any failure is rethrown as an unchecked
            // IllegalStateException.
            return overlay.invokeExact(service);
        } catch (Throwable e) {
            throw new IllegalStateException("AE2 energy overlay failed", e);
        }
    }

    /**
     * Grids whose domain lookup returns the same overlay object produce nodes with the same
     * identity.
     */
    private static final class Domain extends ForeignEnergyNode {
        private final Object identity;

        Domain(Object identity) {
            this.identity = identity;
        }

        @Override
        public ForeignEnergyNode.Kind kind() {
            return ForeignEnergyNode.Kind.CONSUMER;
        }

        @Override
        public Object identity() {
            return identity;
        }
    }
}
