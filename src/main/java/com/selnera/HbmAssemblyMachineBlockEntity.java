/*
 * Holds the machine's energy buffer, seventeen item slots and crafting progress, and runs one
 * crafting step per server tick. Each tick pulls energy from a cell in slot 0, checks the selected
 * recipe against inputs in slots 4–15 and room in output slot 16, pays a per-tick cost scaled by
 * upgrades in slots 2–3, and turns ingredients into one result once progress reaches the recipe
 * duration. The menu reads state through menuData and changes the recipe through selectRecipe or
 * index 4 of that data. Power, progress and the recipe index are saved in NBT alongside the items.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Server-side state and crafting logic of the assembly machine. */
public final class HbmAssemblyMachineBlockEntity extends BlockEntity implements HbmEnergyReceiver, Container, MenuProvider {
  public static final long MAX_POWER = 100_000L;
  private final NonNullList<ItemStack> items = NonNullList.withSize(17, ItemStack.EMPTY);
  private long power;
  private int progress;
  /**
   * -1 means no recipe; HbmAssemblyRecipes.get is asked for the recipe again on every tick.
   */
  private int selectedRecipe = -1;
  /**
   * Not saved; it is recomputed at the start of every tick and shown to the menu as index 5.
   */
  private boolean processing;

  public HbmAssemblyMachineBlockEntity(BlockPos pos, BlockState state) {
    super(HbmBlockEntities.ASSEMBLY_MACHINE.get(), pos, state);
  }

  @Override
  public long receiveEnergy(long amount) {
    // Negative offers count as zero and the buffer is never overfilled; with power at 99_500, an
    // offer of 1_000 accepts 500.
    long accepted = Math.min(Math.max(0L, amount), MAX_POWER - power);
    power += accepted;
    if (accepted > 0L) {
      setChanged();
    }
    return accepted;
  }

  public static void tick(
      Level level, BlockPos pos, BlockState state, HbmAssemblyMachineBlockEntity machine) {
    ItemStack battery = machine.items.get(0);
    if (battery.getItem() instanceof HbmEnergyCellItem cell) {
      // The cell is asked for at most 1_000 per tick, and never for more than the buffer has room
      // for.
      machine.receiveEnergy(cell.discharge(battery, Math.min(1_000L, MAX_POWER - machine.power)));
    }

    HbmAssemblyRecipes.Recipe recipe = HbmAssemblyRecipes.get(machine.selectedRecipe);
    machine.processing = recipe != null
        && machine.hasIngredients(recipe)
        && machine.canOutput(recipe.resultStack());
    // Losing an ingredient, the output room or the recipe resets progress, so a half-done craft
    // starts over.
    if (!machine.processing) {
      machine.progress = 0;
      machine.setChanged();
      return;
    }

    int cost = machine.adjustedPower(recipe.energyPerTick());
    // A shortage of power only pauses the craft and keeps its progress, unlike the reset above.
    if (machine.power < cost) {
      machine.processing = false;
      machine.setChanged();
      return;
    }
    machine.power -= cost;
    // Progress grows by speed rather than by one; with speed 3 and a duration of 100, the craft
    // finishes on the 34th powered tick, and any overshoot is dropped by the reset.
    machine.progress += machine.speed();
    if (machine.progress >= recipe.duration()) {
      machine.progress = 0;
      machine.consumeIngredients(recipe);
      machine.insertOutput(recipe.resultStack());
    }
    machine.setChanged();
  }

  /**
   * Counts items in the two upgrade slots whose registry path starts with "upgrade_" and contains
   * kind, adds the stack sizes from both slots, and caps the total at 3.
   */
  private int upgrades(String kind) {
    int amount = 0;
    for (int slot = 2; slot <= 3; slot++) {
      ItemStack stack = items.get(slot);
      String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
      if (id.startsWith("upgrade_") && id.contains(kind)) {
        amount += stack.getCount();
      }
    }
    return Math.min(3, amount);
  }

  private int speed() {
    // Each speed level adds 1 and each overdrive level adds 2, so speed ranges from 1 to 10.
    return 1 + upgrades("speed") + upgrades("overdrive") * 2;
  }

  private int adjustedPower(int base) {
    // Integer arithmetic divides speed*base by 2 after the multiply: base 10 with 2 speed and 1
    // overdrive costs 10 + 10 + 10 = 30. The floor of 1 stops a zero-cost recipe from running for
    // free.
    return Math.max(1, base + upgrades("speed") * base / 2 + upgrades("overdrive") * base);
  }

  private int available(Item item) {
    int count = 0;
    // An ingredient may be split over any of slots 4–15, so its counts are summed across them.
    for (int slot = 4; slot <= 15; slot++) {
      if (items.get(slot).is(item)) {
        count += items.get(slot).getCount();
      }
    }
    return count;
  }

  private boolean hasIngredients(HbmAssemblyRecipes.Recipe recipe) {
    for (HbmAssemblyRecipes.Ingredient ingredient : recipe.ingredients()) {
      if (available(ingredient.item()) < ingredient.count()) {
        return false;
      }
    }
    return true;
  }

  private void consumeIngredients(HbmAssemblyRecipes.Recipe recipe) {
    // Drains matching stacks in slot order, earliest slots first, and relies on hasIngredients
    // having found enough earlier in the same tick.
    for (HbmAssemblyRecipes.Ingredient ingredient : recipe.ingredients()) {
      int remaining = ingredient.count();
      for (int slot = 4; slot <= 15 && remaining > 0; slot++) {
        ItemStack stack = items.get(slot);
        if (stack.is(ingredient.item())) {
          int used = Math.min(remaining, stack.getCount());
          stack.shrink(used);
          remaining -= used;
        }
      }
    }
  }

  private boolean canOutput(ItemStack result) {
    ItemStack output = items.get(16);
    // && binds tighter than ||, so an empty slot always fits. Otherwise item and components must
    // match and the sum must stay within the stack limit; 60 + 8 against a limit of 64 blocks the
    // output.
    return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
        && output.getCount() + result.getCount() <= output.getMaxStackSize();
  }

  private void insertOutput(ItemStack result) {
    if (items.get(16).isEmpty()) {
      // A copy is stored, so later grow calls change the slot's own stack and not the stack the
      // recipe handed out.
      items.set(16, result.copy());
    } else {
      items.get(16).grow(result.getCount());
    }
  }

  public void selectRecipe(int index) {
    // Out-of-range indices clear the selection to -1, and any change restarts progress from zero.
    selectedRecipe = index >= 0 && index < HbmAssemblyRecipes.RECIPES.size() ? index : -1;
    progress = 0;
    setChanged();
  }

  /**
   * The index order 0–5 is the contract with the menu; power fits an int because it is capped at
   * MAX_POWER.
   */
  public ContainerData menuData() {
    return new ContainerData() {
      @Override
      public int get(int index) {
        return switch (index) {
          case 0 -> (int) power;
          case 1 -> (int) MAX_POWER;
          case 2 -> progress;
          case 3 -> {
            HbmAssemblyRecipes.Recipe recipe = HbmAssemblyRecipes.get(selectedRecipe);
            yield recipe == null ? 0 : recipe.duration();
          }
          case 4 -> selectedRecipe;
          case 5 -> processing ? 1 : 0;
          default -> 0;
        };
      }

      @Override
      public void set(int index, int value) {
        // Only index 4 can be written; writes to any other index are ignored.
        if (index == 4) {
          selectedRecipe = value;
        }
      }

      @Override
      public int getCount() {
        return 6;
      }
    };
  }

  @Override
  public int getContainerSize() {
    return items.size();
  }

  @Override
  public boolean isEmpty() {
    return items.stream().allMatch(ItemStack::isEmpty);
  }

  @Override
  public ItemStack getItem(int slot) {
    return items.get(slot);
  }

  @Override
  public ItemStack removeItem(int slot, int count) {
    return ContainerHelper.removeItem(items, slot, count);
  }

  @Override
  public ItemStack removeItemNoUpdate(int slot) {
    return ContainerHelper.takeItem(items, slot);
  }

  @Override
  public void setItem(int slot, ItemStack stack) {
    items.set(slot, stack);
    setChanged();
  }

  @Override
  public boolean stillValid(Player player) {
    // 256 is 16 squared, so the menu closes once the player is more than 16 blocks from the
    // block's centre.
    return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256.0D;
  }

  @Override
  public void clearContent() {
    items.clear();
  }

  @Override
  public Component getDisplayName() {
    return Component.translatable("container.hbm.machine_assembly_machine");
  }

  @Override
  public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
    return new HbmAssemblyMachineMenu(id, inventory, this);
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
    super.loadAdditional(tag, lookup);
    ContainerHelper.loadAllItems(tag, items, lookup);
    // Saved values are bounded again on load, and a missing SelectedRecipe key means no recipe.
    power = Math.clamp(tag.getLong("Power"), 0L, MAX_POWER);
    progress = Math.max(0, tag.getInt("Progress"));
    selectedRecipe = tag.contains("SelectedRecipe") ? tag.getInt("SelectedRecipe") : -1;
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
    super.saveAdditional(tag, lookup);
    ContainerHelper.saveAllItems(tag, items, lookup);
    tag.putLong("Power", power);
    tag.putInt("Progress", progress);
    tag.putInt("SelectedRecipe", selectedRecipe);
  }
}
