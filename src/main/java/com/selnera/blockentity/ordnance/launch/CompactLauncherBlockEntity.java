/*
 * Sets up a missile-assembly launcher that accepts only SIZE_10 parts, with fixed solid and tank
 * capacities. A static list of extra propellant and oxidizer pairings answers fuel lookups by
 * type. Five numbered units of state are serialised for client sync: writeSyncUnit and
 * readSyncUnit must handle each unit with the same byte layout, and any other unit goes to the
 * parent. Slot 0 of the inventory is registered for syncing once, when the class loads.
 */
package com.selnera.blockentity.ordnance.launch;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.CompactLauncherMenu;
import com.selnera.items.weapon.CustomMissilePartItem;
import com.selnera.packet.SyncInventory;
import com.selnera.registration.Registrar;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class CompactLauncherBlockEntity extends MissileAssemblyLauncherBlockEntity {
  public static final int SOLID_CAPACITY = 25_000;
  public static final int TANK_CAPACITY = 25_000;
  public static final CustomMissilePartItem.PartSize SUPPORTED_SIZE =
      CustomMissilePartItem.PartSize.SIZE_10;

  /**
   * Shared by every instance and filled only through registerFuelAssociation. Duplicate types are
   * not rejected, so a later entry with the same type is never returned by registeredFuel.
   */
  private static final List<FuelAssociation> ADDITIONAL_FUELS = new ArrayList<>();

  static {
    // Slot 0 is synchronised to clients.
    SyncInventory.slots(CompactLauncherBlockEntity.class, new int[]{0}, 16L, false, true);
  }

  /** Registers an add-on propellant combination while registration is still open. */
  public static void registerFuelAssociation(FuelAssociation association) {
    Registrar.assertOpen("compact launcher fuel");
    ADDITIONAL_FUELS.add(association);
  }

  public CompactLauncherBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.SMALL_LAUNCHER.get(), pos, state, SOLID_CAPACITY, TANK_CAPACITY, 1,
        0.5F, true, 2);
  }

  @Override
  protected CustomMissilePartItem.PartSize acceptedSize() {
    return SUPPORTED_SIZE;
  }

  @Override
  protected @Nullable FuelAssociation registeredFuel(CustomMissilePartItem.FuelType type) {
    // Scans the entries in registration order. The first entry whose type matches wins, and null
    // means no add-on covers that type.
    for (int index = 0; index < ADDITIONAL_FUELS.size(); index++) {
      FuelAssociation association = ADDITIONAL_FUELS.get(index);
      if (association.type() == type) return association;
    }
    return null;
  }

  @Override
  protected Component getDefaultName() {
    return Component.translatable("container.compactLauncher");
  }

  @Override
  public AbstractContainerMenu createMenu(int containerId,
                                          Inventory inventory, Player player) {
    return new CompactLauncherMenu(containerId, inventory, this);
  }

  /** Units 0-4: energy, solid propellant, propellant tank, oxidizer tank, assembly. */
  @Override
  public long syncUnitMask() {
    // 0x1f sets bits 0 to 4, which marks units 0-4 for syncing. The OR keeps whatever units the
    // parent already declares.
    return super.syncUnitMask() | 0x1fL;
  }

  @Override
  public void writeSyncUnit(int unit, ByteBuf output) {
    switch (unit) {
      case 0:
        output.writeLong(storedEnergy);
        break;
      case 1:
        output.writeInt(solidPropellant);
        break;
      case 2:
        propellantTank.packetSerialize(output);
        break;
      case 3:
        oxidizerTank.packetSerialize(output);
        break;
      case 4:
        writeAssembly(output);
        break;
      // Any unit outside 0-4 is passed to the parent, so the units in the parent's mask still get
      // written.
      default:
        super.writeSyncUnit(unit, output);
        break;
    }
  }

  @Override
  public void readSyncUnit(int unit, ByteBuf input) {
    // Each case must read exactly what the matching write case wrote: a long, an int, the tank
    // format or the assembly data. If one case consumes the wrong number of bytes, every unit
    // after it in the buffer is misread.
    switch (unit) {
      case 0:
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$storedEnergy(input.readLong());
        break;
      case 1:
        hbm$syncSet$MissileAssemblyLauncherBlockEntity$solidPropellant(input.readInt());
        break;
      case 2:
        propellantTank.packetDeserialize(input);
        break;
      case 3:
        oxidizerTank.packetDeserialize(input);
        break;
      case 4:
        readAssembly(input);
        break;
      default:
        super.readSyncUnit(unit, input);
        break;
    }
  }

  /**
   * The fluids are held as suppliers, so they are resolved only when used. The oxidizer may be
   * null when a combination has no oxidizer.
   */
  public record FuelAssociation(CustomMissilePartItem.FuelType type,
                                Supplier<Fluid> propellant,
                                @Nullable Supplier<Fluid> oxidizer) {}
}
