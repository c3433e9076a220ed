package com.selnera.platform;

import net.fabricmc.loader.api.FabricLoader;

/// Whether the optional `team_reborn_energy` mod is loaded.
public final class FabricTrEnergy {
  /**
   * Read once when the class loads; mods loaded later do not change it.
   */
  public static final boolean AVAILABLE = FabricLoader.getInstance().isModLoaded("team_reborn_energy");

  private FabricTrEnergy() {}
}
