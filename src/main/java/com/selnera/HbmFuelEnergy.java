/*
 * Maps fluid names to an energy value and to fuel categories; any name not listed gets 0 and fails
 * every test.
 */
package com.selnera;

final class HbmFuelEnergy {
    private HbmFuelEnergy() {
    }

    /**
     * A null name throws, as a switch on a String does.
     */
    static long energy(String fluid) {
        return switch (fluid) {
            case "diesel", "lightoil", "heatingoil" -> 100_000L;
            case "gasoline", "naphtha" -> 120_000L;
            case "kerosene", "avgas" -> 150_000L;
            case "gas" -> 20_000L;
            case "syngas" -> 100_000L;
            case "oxyhydrogen" -> 5_000L;
            case "reformgas" -> 200_000L;
            case "woodoil" -> 60_000L;
            default -> 0L;
        };
    }

    static boolean gas(String fluid) {
        return fluid.equals("gas") || fluid.equals("syngas") || fluid.equals("oxyhydrogen") || fluid.equals("reformgas");
    }

    static boolean aero(String fluid) {
        return fluid.equals("kerosene") || fluid.equals("avgas");
    }

    static boolean dieselGrade(String fluid) {
        // Includes the aero fluids, so kerosene and avgas also count as diesel grade.
        return fluid.equals("diesel") || fluid.equals("lightoil") || fluid.equals("heatingoil") || fluid.equals("gasoline") || aero(fluid);
    }

    static boolean flammable(String fluid) {
        // Tied to energy: adding a case there also makes that fluid flammable, for example naphtha
        // at 120000.
        return energy(fluid) > 0L;
    }
}
