/*
 * Registers the weapon assembly table block and its block item in the "hbm" registers. The block
 * gets only a single-variant blockstate through a preset, self-drop loot and the pickaxe tag. Its
 * item is built with Compat::blockDescription and transformed with Presets.shares, which points it
 * at the block's model path. The item goes into the consumables tab when the class loads, and the
 * empty init() is what triggers that loading.
 */
package com.selnera.blocks.machine;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;

/** Weapon Assembly Table: 1 placed state, 1 item. */
public final class ModWeaponTableBlocks {

  private ModWeaponTableBlocks() {}

  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
  private static final Reg REG = Reg.of(BLOCKS, ITEMS);

  public static final RegistryObject<BlockWeaponTable> MACHINE_WEAPON_TABLE = REG
      .block("machine_weapon_table", BlockWeaponTable::new,
          p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
      .transform(Presets.statesOnly(Variants.simple())).loot(Loot.self()).tag(BlockTag.PICKAXE);

  public static final RegistryObject<BlockItem> MACHINE_WEAPON_TABLE_ITEM = REG
      .blockItem(MACHINE_WEAPON_TABLE, Compat::blockDescription)
      .transform(Presets.shares("hbm:block/machine_weapon_table"));

  static {
    ModTabs.addTo(HbmTab.CONSUMABLES, MACHINE_WEAPON_TABLE_ITEM);
  }

  public static void init() {}
}
