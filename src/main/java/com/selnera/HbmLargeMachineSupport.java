/*
 * Places, checks and removes the model-proxy cells of multiblock machines around a controller
 * cell. Each operation walks the same box of offsets: y from 0 to maxY, x from minX to maxX, z
 * from minZ to maxZ. The controller cell itself is always skipped. The Direction overloads first
 * turn each (x, z) offset with rotate. A caller keeps canPlace, place and clear matched by passing
 * identical bounds and facing to all three. findController works the other way round, from any
 * cell back to the nearest registered machine block.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Shared support for multiblock machines.
 *
 * All dimensions expand upward and sideways from the controller cell. Every
 * non-controller cell becomes a model proxy.
 */
public final class HbmLargeMachineSupport {
    private HbmLargeMachineSupport() {}

    /**
     * Stops at the first cell that cannot be replaced. Example: bounds -4..4, 12, -4..4 test 9 x
     * 13 x 9 = 1053 cells, minus the controller, so 1052.
     */
    public static boolean canPlace(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ) {
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            if (x == 0 && y == 0 && z == 0) continue;
            if (!l.getBlockState(core.offset(x, y, z)).canBeReplaced()) return false;
        }
        return true;
    }

    /**
     * Overwrites every cell without checking it, so canPlace should pass first. Flag 3 sends a
     * block update and notifies clients.
     */
    public static void place(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ) {
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            if (x == 0 && y == 0 && z == 0) continue;
            l.setBlock(core.offset(x, y, z), HbmMachines.MODEL_PROXY.get().defaultBlockState(), 3);
        }
    }

    /**
     * Only model-proxy blocks are removed, so other blocks that now sit in the box stay.
     */
    public static void clear(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ) {
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            BlockPos p = core.offset(x, y, z);
            if (!p.equals(core) && l.getBlockState(p).is(HbmMachines.MODEL_PROXY.get())) l.removeBlock(p, false);
        }
    }

    /** Same expansion, with dimensions rotated to the controller's facing. */
    public static boolean canPlace(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ, Direction f) {
        // Rotation maps only (0, 0) to (0, 0), so the controller skip still hits exactly the
        // controller cell.
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            int[] r = rotate(x, z, f);
            if (r[0] == 0 && y == 0 && r[1] == 0) continue;
            if (!l.getBlockState(core.offset(r[0], y, r[1])).canBeReplaced()) return false;
        }
        return true;
    }

    public static void place(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ, Direction f) {
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            int[] r = rotate(x, z, f);
            if (r[0] == 0 && y == 0 && r[1] == 0) continue;
            // Same unchecked overwrite as the unrotated place, at the rotated offset.
            l.setBlock(core.offset(r[0], y, r[1]), HbmMachines.MODEL_PROXY.get().defaultBlockState(), 3);
        }
    }

    public static void clear(Level l, BlockPos core, int minX, int maxX, int maxY, int minZ, int maxZ, Direction f) {
        for (int y = 0; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            int[] r = rotate(x, z, f);
            BlockPos p = core.offset(r[0], y, r[1]);
            // Must be given the facing used at placement, or it removes proxies in the wrong
            // cells.
            if (!p.equals(core) && l.getBlockState(p).is(HbmMachines.MODEL_PROXY.get())) l.removeBlock(p, false);
        }
    }

    /**
     * SOUTH, and any other value including UP and DOWN, leaves offsets unchanged. NORTH negates
     * both. Example: (x=2, z=1) becomes (1, -2) facing EAST and (-1, 2) facing WEST.
     */
    private static int[] rotate(int x, int z, Direction f) {
        return switch (f) { case NORTH -> new int[]{-x, -z}; case EAST -> new int[]{z, -x}; case WEST -> new int[]{-z, x}; default -> new int[]{x, z}; };
    }

    /** Finds the known machine controller nearest (by Manhattan distance) to a cell,
     *  searching up to 30 blocks below, 1 above and 12 to each side. */
    public static BlockPos findController(Level l, BlockPos c) {
        // Returns null when no listed block lies in the box.
        BlockPos best = null; int bestD = Integer.MAX_VALUE;
        // The box holds 32 x 25 x 25 = 20000 cells, each read on every call.
        for (int y = -30; y <= 1; y++) for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) {
            BlockPos p = c.offset(x, y, z);
            BlockState s = l.getBlockState(p);
            if (s.is(HbmMachines.PORT_MACHINE_ARC_FURNACE.get())
                    || s.is(HbmMachines.PORT_MACHINE_RADGEN.get())
                    || s.is(HbmMachines.PORT_MACHINE_EXPOSURE_CHAMBER.get())
                    || s.is(HbmMachines.PORT_MACHINE_CYCLOTRON.get())
                    || s.is(HbmMachines.PORT_MACHINE_REACTOR.get())
                    || s.is(HbmMachines.PORT_MACHINE_CRYSTALLIZER.get())
                    || s.is(HbmMachines.PORT_MACHINE_SILEX.get())
                    || s.is(HbmMachines.PORT_MACHINE_FEL.get())
                    || s.is(HbmMachines.PORT_MACHINE_BLAST_FURNACE.get())
                    || s.is(HbmMachines.FLUID_TANK.get()) || s.is(HbmMachines.REFINERY.get())
                    || s.is(HbmMachines.OIL_DERRICK.get()) || s.is(HbmMachines.BOILER.get()) || s.is(HbmMachines.INDUSTRIAL_BOILER.get()) || s.is(HbmMachines.COMPRESSOR.get()) || s.is(HbmMachines.COMPACT_COMPRESSOR.get()) || s.is(HbmMachines.POWERED_CONDENSER.get())
                    || s.is(HbmMachines.INDUSTRIAL_TURBINE.get()) || s.is(HbmMachines.GAS_TURBINE.get()) || s.is(HbmMachines.TURBOFAN.get())
                    || s.is(HbmMachines.STEAM_ENGINE.get()) || s.is(HbmMachines.COMBUSTION_ENGINE.get()) || s.is(HbmMachines.WOOD_BURNER.get()) || s.is(HbmMachines.STRAND_CASTER.get())
                    || s.is(HbmMachines.ZIRNOX.get())
                    || s.is(HbmMachines.RBMK_CONTROL.get()) || s.is(HbmMachines.RBMK_AUTO_CONTROL.get())
                    || s.is(HbmMachines.RBMK_FUEL_CHANNEL.get()) || s.is(HbmMachines.RBMK_MODERATED_FUEL_CHANNEL.get()) || s.is(HbmMachines.RBMK_REASIM_FUEL_CHANNEL.get()) || s.is(HbmMachines.RBMK_REASIM_MODERATED_FUEL_CHANNEL.get()) || s.is(HbmMachines.RBMK_AUTOLOADER.get()) || s.is(HbmMachines.RBMK_BLANK.get()) || s.is(HbmMachines.RBMK_ABSORBER.get()) || s.is(HbmMachines.RBMK_BOILER.get()) || s.is(HbmMachines.RBMK_COOLER.get()) || s.is(HbmMachines.RBMK_HEATER.get()) || s.is(HbmMachines.RBMK_MODERATOR.get()) || s.is(HbmMachines.RBMK_MODERATED_CONTROL.get()) || s.is(HbmMachines.RBMK_REASIM_CONTROL.get()) || s.is(HbmMachines.RBMK_REASIM_AUTO_CONTROL.get()) || s.is(HbmMachines.RBMK_OUTGASSER.get()) || s.is(HbmMachines.RBMK_REFLECTOR.get()) || s.is(HbmMachines.RBMK_STORAGE.get())
                    || s.is(HbmMachines.OIL_WELL.get()) || s.is(HbmMachines.PUMPJACK.get()) || s.is(HbmMachines.FRACKING_TOWER.get())
                    || s.is(HbmMachines.GAS_FLARE.get()) || s.is(HbmMachines.BRICK_CHIMNEY.get()) || s.is(HbmMachines.INDUSTRIAL_CHIMNEY.get()) || s.is(HbmMachines.VACUUM_DISTILL.get()) || s.is(HbmMachines.FRACTION_TOWER.get()) || s.is(HbmMachines.FRACTION_SPACER.get())
                    || s.is(HbmMachines.CATALYTIC_CRACKER.get()) || s.is(HbmMachines.CATALYTIC_REFORMER.get()) || s.is(HbmMachines.HYDROTREATER.get()) || s.is(HbmMachines.COKER.get())
                    || s.is(HbmMachines.AUTOSAW.get()) || s.is(HbmMachines.THRESHER.get()) || s.is(HbmMachines.EXCAVATOR.get())
                    || s.is(HbmMachines.ORE_SLOPPER.get()) || s.is(HbmMachines.ANNIHILATOR.get()) || s.is(HbmMachines.ROCK_MILL.get()) || s.is(HbmMachines.MINING_LASER.get())
                    || s.is(HbmMachines.ASSEMBLY_FACTORY.get()) || s.is(HbmMachines.PRECISION_ASSEMBLER.get()) || s.is(HbmMachines.ARC_WELDER.get()) || s.is(HbmMachines.SOLDERING_STATION.get())
                    || s.is(HbmMachines.CHEMICAL_PLANT.get()) || s.is(HbmMachines.CHEMICAL_FACTORY.get()) || s.is(HbmMachines.PUREX.get()) || s.is(HbmMachines.MIXER.get())
                    || s.is(HbmMachines.SUPERCOMPUTER.get()) || s.is(HbmMachines.MACHINE_FLUID_TANK.get()) || s.is(HbmMachines.BAT9000.get()) || s.is(HbmMachines.BIG_ASS_TANK.get())
                    || s.is(HbmMachines.ORBUS.get()) || s.is(HbmMachines.LPW2.get()) || s.is(HbmMachines.ELECTRIC_PRESS.get()) || s.is(HbmMachines.CONVEYOR_PRESS.get())
                    || s.is(HbmMachines.AMMO_PRESS.get()) || s.is(HbmMachines.RESEARCH_REACTOR.get())
                    || s.is(HbmMachines.LARGE_TURBINE.get()) || s.is(HbmMachines.CHUNGUS.get())
                    || s.is(HbmMachines.SMALL_TOWER.get()) || s.is(HbmMachines.LARGE_TOWER.get()) || s.is(HbmMachines.DEUTERIUM_TOWER.get())
                    || s.is(HbmMachines.LIQUEFACTOR.get()) || s.is(HbmMachines.SOLIDIFIER.get())
                    || s.is(HbmMachines.INTAKE.get()) || s.is(HbmMachines.ELECTROLYSER.get())
                    || s.is(HbmMachines.STORAGE_DRUM.get()) || s.is(HbmMachines.STEAM_PUMP.get()) || s.is(HbmMachines.ELECTRIC_PUMP.get())
                    || s.is(HbmMachines.ASHPIT.get()) || s.is(HbmMachines.LEGACY_IRON_FURNACE.get()) || s.is(HbmMachines.LEGACY_STEEL_FURNACE.get())
                    || s.is(HbmMachines.STIRLING.get()) || s.is(HbmMachines.STEEL_STIRLING.get()) || s.is(HbmMachines.CREATIVE_STIRLING.get())
                    || s.is(HbmMachines.SAWMILL.get()) || s.is(HbmMachines.CRUCIBLE_MACHINE.get()) || s.is(HbmMachines.RBMK_CRANE_CONSOLE.get()) || s.is(HbmMachines.RBMK_CONSOLE.get()) || s.is(HbmMachines.DESTROYED_ZIRNOX.get())
                    || s.is(HbmMachines.SOLAR_BOILER.get()) || s.is(HbmMachines.IRON_FURNACE.get()) || s.is(HbmMachines.PRESS.get())
                    || s.is(HbmMachines.ASSEMBLY_MACHINE.get()) || s.is(HbmMachines.ELECTRIC_HEATER.get())
                    || s.is(HbmMachines.HEATING_OVEN.get()) || s.is(HbmMachines.FIREBOX.get()) || s.is(HbmMachines.OILBURNER.get())
                    || s.is(HbmMachines.HEAT_EXCHANGER.get()) || s.is(HbmMachines.COMBINATION_OVEN.get()) || s.is(HbmMachines.PYRO_OVEN.get()) || s.is(HbmMachines.ROTARY_FURNACE.get())) {
                // Example: offset (x=3, y=-5, z=0) gives d = 8.
                int d = Math.abs(x) + Math.abs(y) + Math.abs(z);
                // Strict less-than keeps the first cell found on ties. The scan order is y from
                // -30 upward, then x, then z.
                if (d < bestD) { best = p; bestD = d; }
            }
        }
        return best;
    }
}
