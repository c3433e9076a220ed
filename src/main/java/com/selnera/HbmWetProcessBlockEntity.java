/*
 * Base block entity for a processing machine whose recipes and accepted fluids are chosen by an
 * integer mode (20, 21 or 22). It holds five item slots, an energy buffer, an input fluid tank and
 * an output fluid tank. Each server tick it drains a cell in slot 0, asks recipe() for a job based
 * on slots 1 and 3 and the input fluid, and pays energy every tick while the job runs. On
 * completion it consumes items and fluid, fills the output tank and puts the product in slot 2.
 * Pipes use acceptFluid and drainFluid, HbmFluidNetwork.push runs every 20 game ticks, and data()
 * feeds the menu.
 */
package com.selnera;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmWetProcessBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver, HbmFluidNode {
   /**
    * Energy buffer limit; receiveEnergy clamps to it.
    */
   private static final int CAPACITY = 100000;
   /**
    * Input tank limit for modes 20 and 22; mode 21 uses PRESSURIZER_CAPACITY instead.
    */
   private static final int TANK_CAPACITY = 4000;
   private static final int PRESSURIZER_CAPACITY = 16000;
   /**
    * Only reported to the network through fluidCapacity; the tanks themselves are bounded by the
    * constants above and by the 16000 check in tick.
    */
   private static final int SLUDGE_CAPACITY = 20000;
   private static final int PIPE_CAPACITY = 28120;
   /**
    * Slot 0 holds an energy cell, slots 1 and 3 hold ingredients, and slot 2 receives products.
    */
   private final NonNullList<ItemStack> inventory = NonNullList.withSize(5, ItemStack.EMPTY);
   private final int mode;
   private long power;
   private int progress;
   private int input;
   private int output;
   /**
    * Fluid type names for the input and output tanks; an empty string means no type is set.
    */
   private String in = "";
   private String out = "";

   protected HbmWetProcessBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) {
      super(type, pos, state);
      this.mode = mode;
   }

   @Override
   public long receiveEnergy(long power) {
      // Negative offers count as zero and the amount is capped at free space: at power 99000 an
      // offer of 5000 accepts 1000.
      long transfer = Math.min(Math.max(0L, power), CAPACITY - this.power);
      this.power += transfer;
      return transfer;
   }

   @Override
   public int acceptFluid(String type, int amount) {
      // Modes 20 and 22 accept only water, mode 21 accepts the five listed types, and any other
      // mode passes this filter.
      if (!(this.mode == 20 && !type.equals("water"))
         && !(this.mode == 21 && !Set.of("steam", "lightoil", "gas_coker", "reformgas", "sodium_aluminate").contains(type))
         && !(this.mode == 22 && !type.equals("water"))) {
         // The input tank holds one type at a time, so a different fluid is refused until the tank
         // reads zero.
         if (this.input > 0 && !this.in.equals(type)) {
            return 0;
         } else {
            int capacity = this.mode == 21 ? PRESSURIZER_CAPACITY : TANK_CAPACITY;
            // For example, a mode 20 tank at 3900 offered 250 takes 100.
            int accepted = Math.min(Math.max(0, amount), capacity - this.input);
            if (accepted > 0) {
               this.in = type;
               this.input += accepted;
               this.setChanged();
            }

            return accepted;
         }
      } else {
         return 0;
      }
   }

   @Override
   public int drainFluid(String type, int amount) {
      // Only the current output type can be drained; clearing out at zero lets a recipe with a
      // different output start (see the out check in tick).
      if (!this.out.equals(type)) {
         return 0;
      } else {
         int drained = Math.min(Math.max(0, amount), this.output);
         this.output -= drained;
         if (this.output == 0) {
            this.out = "";
         }

         return drained;
      }
   }

   @Override
   public String fluidType() {
      // The network sees the output tank while it holds anything, otherwise the input tank.
      return this.output > 0 ? this.out : (this.input > 0 ? this.in : "");
   }

   @Override
   public int fluidAmount() {
      return this.output > 0 ? this.output : this.input;
   }

   @Override
   public int fluidCapacity() {
      return this.mode == 21 ? PIPE_CAPACITY : SLUDGE_CAPACITY;
   }

   /**
    * Called each tick by the block's ticker; the machine is passed in because the method is
    * static.
    */
   public static void tick(Level level, BlockPos pos, BlockState state, HbmWetProcessBlockEntity machine) {
      ItemStack battery = machine.inventory.get(0);
      if (battery.getItem() instanceof HbmEnergyCellItem cell) {
         // Pulls up to 10000 per tick from the cell, never more than the free space, and credits
         // whatever the cell reports as discharged.
         machine.receiveEnergy(cell.discharge(battery, Math.min(10000L, CAPACITY - machine.power)));
      }

      Recipe recipe = machine.recipe();
      // A job runs only when one tick of energy is available, the input tank covers the recipe,
      // the output tank stays at or below 16000 and holds nothing or the same type, and canOut
      // confirms items and room in slot 2.
      if (recipe != null
         && machine.power >= recipe.energy
         && machine.input >= recipe.fluid
         && machine.output + recipe.made <= 16000
         && (machine.output == 0 || machine.out.equals(recipe.out))
         && machine.canOut(recipe)) {
         // Energy is charged per tick, so the total is energy × time: a mode 20 job costs 25 × 100
         // = 2500, and a mode 22 job costs 200 × 600 = 120000, which is above CAPACITY and needs
         // recharging mid-job.
         machine.power -= recipe.energy;
         if (++machine.progress >= recipe.time) {
            machine.progress = 0;
            machine.inventory.get(1).shrink(recipe.shrink1);
            machine.inventory.get(3).shrink(recipe.shrink3);
            machine.input -= recipe.fluid;
            machine.out = recipe.out;
            machine.output += recipe.made;
            ItemStack output = item(recipe.item, recipe.count);
            if (machine.inventory.get(2).isEmpty()) {
               machine.inventory.set(2, output);
            } else {
               // Growing in place is valid because canOut already confirmed the same item and
               // enough stack room.
               machine.inventory.get(2).grow(output.getCount());
            }
         }
      } else {
         // Any tick where a condition fails resets progress, so an interrupted job starts over.
         machine.progress = 0;
      }

      // Pushes fluid to neighbours only on the server and only once every 20 game ticks.
      if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) {
         HbmFluidNetwork.push(serverLevel, pos, machine);
      }

      machine.setChanged();
   }

   private Recipe recipe() {
      // Slots are matched by registry id strings, with an empty string for an empty slot.
      String slot1Id = id(this.inventory.get(1));
      String slot3Id = id(this.inventory.get(3));
      if (this.mode == 20) {
         // Mode 20 needs at least 250 input fluid. The branches are checked in order, so gravel is
         // caught before the "sand" substring test, and ids such as "minecraft:sandstone" or
         // "minecraft:red_sand" become dust.
         if (this.input < 250) {
            return null;
         } else if (slot1Id.equals("minecraft:cobblestone")) {
            return newRecipe("minecraft:gravel", 1, 1, 0, "colloid", 250, 250, 100, 25L);
         } else if (slot1Id.equals("minecraft:gravel")) {
            return newRecipe("minecraft:sand", 1, 1, 0, "colloid", 250, 250, 100, 25L);
         } else if (slot1Id.contains("sand") && !slot1Id.equals("minecraft:soul_sand")) {
            return newRecipe("hbm:dust", 1, 1, 0, "colloid", 250, 250, 100, 25L);
         } else if (slot1Id.equals("minecraft:netherrack")) {
            return newRecipe("minecraft:gravel", 1, 1, 0, "lava", 250, 100, 100, 25L);
         } else {
            return slot1Id.equals("minecraft:soul_sand") ? newRecipe("minecraft:sand", 1, 1, 0, "lava", 250, 100, 100, 25L) : null;
         }
      } else if (this.mode == 21) {
         // Steam with one iron-like and one carbon-like item in either slot order consumes one of
         // each and 100 fluid, making a steel ingot and 1 spentsteam at no energy cost.
         if (this.in.equals("steam") && (iron(slot1Id) && carbon(slot3Id) || iron(slot3Id) && carbon(slot1Id))) {
            return newRecipe("hbm:ingot_steel", 1, 1, 1, "spentsteam", 100, 1, 100, 0L);
         } else if (this.in.equals("lightoil") && (slot1Id.endsWith("powder_desh_ready") || slot3Id.endsWith("powder_desh_ready"))) {
            // A desh powder in either slot starts this job; one item is taken from every slot that
            // is not empty.
            return newRecipe(
               "hbm:ingot_desh",
               1,
               slot1Id.isEmpty() ? 0 : 1,
               slot3Id.isEmpty() ? 0 : 1,
               "spentsteam",
               100,
               1,
               100,
               0L
            );
         } else {
            // Sodium aluminate needs no items and yields two aluminium ingots per 150 fluid.
            return this.in.equals("sodium_aluminate") ? newRecipe("hbm:ingot_aluminium", 2, 0, 0, "spentsteam", 150, 1, 100, 0L) : null;
         }
      } else if (this.mode != 22 || this.input < 1000 || !slot1Id.contains("bedrock_ore_fragment")) {
         return null;
      } else {
         String[] outputs = new String[]{
            "powder_iron", "powder_copper", "powder_titanium", "powder_uranium", "powder_gold", "powder_lithium"
         };
         // The product is chosen by game time modulo 6: at time 1003, 1003 % 6 = 1 selects
         // powder_copper.
         return newRecipe("hbm:" + outputs[(int)(this.level.getGameTime() % outputs.length)], 1, 1, 0, "slop", 1000, 1000, 600, 200L);
      }
   }

   private boolean canOut(Recipe recipe) {
      ItemStack outStack = item(recipe.item, recipe.count);
      ItemStack current = this.inventory.get(2);
      // Fails when the product id resolves to no item, when slot 1 or 3 holds fewer items than the
      // recipe takes, or when slot 2 holds something else or lacks room: 63 of a 64-stack item
      // accepts one more, but 64 does not.
      return !outStack.isEmpty()
         && this.inventory.get(1).getCount() >= recipe.shrink1
         && this.inventory.get(3).getCount() >= recipe.shrink3
         && (
            current.isEmpty()
               || ItemStack.isSameItemSameComponents(current, outStack)
                  && current.getCount() + outStack.getCount() <= current.getMaxStackSize()
         );
   }

   private static boolean iron(String id) {
      return id.equals("minecraft:iron_ingot") || id.contains("fragment_iron") || id.endsWith("powder_iron");
   }

   private static boolean carbon(String id) {
      return id.equals("minecraft:coal") || id.contains("coke") || id.endsWith("powder_coal");
   }

   private static Recipe newRecipe(String item, int count, int shrink1, int shrink3, String out, int fluid, int made, int time, long energy) {
      return new Recipe(item, count, shrink1, shrink3, out, fluid, made, time, energy);
   }

   private static String id(ItemStack stack) {
      return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
   }

   /**
    * Returns EMPTY for a malformed id, and also for an unknown id, because the item registry
    * answers unknown keys with air.
    */
   private static ItemStack item(String id, int count) {
      ResourceLocation key = ResourceLocation.tryParse(id);
      if (key == null) {
         return ItemStack.EMPTY;
      } else {
         Item item = BuiltInRegistries.ITEM.get(key);
         return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
      }
   }

   public ContainerData data() {
      return new ContainerData() {
         @Override
         public int get(int index) {
            Recipe recipe = HbmWetProcessBlockEntity.this.recipe();
            // Menu fields: 0 is power capped to int range, 1 is progress as a percentage (50 of
            // 100 ticks gives 50, and with no recipe it is divided by 100), 2 is mode, 3 is input,
            // 5 is output, and any other index reads 0.
            return index == 0
               ? (int)Math.min(Integer.MAX_VALUE, HbmWetProcessBlockEntity.this.power)
               : (
                  index == 1
                     ? Math.min(100, HbmWetProcessBlockEntity.this.progress * 100 / Math.max(1, recipe == null ? 100 : recipe.time))
                     : (
                        index == 2
                           ? HbmWetProcessBlockEntity.this.mode
                           : (
                              index == 3
                                 ? HbmWetProcessBlockEntity.this.input
                                 : (index == 5 ? HbmWetProcessBlockEntity.this.output : 0)
                           )
                     )
               );
         }

         @Override
         public void set(int index, int value) {
         }

         @Override
         public int getCount() {
            return 8;
         }
      };
   }

   public int getContainerSize() {
      return 5;
   }

   public boolean isEmpty() {
      return this.inventory.stream().allMatch(ItemStack::isEmpty);
   }

   public ItemStack getItem(int slot) {
      return this.inventory.get(slot);
   }

   @Override
   public ItemStack removeItem(int slot, int amount) {
      return ContainerHelper.removeItem(this.inventory, slot, amount);
   }

   @Override
   public ItemStack removeItemNoUpdate(int slot) {
      return ContainerHelper.takeItem(this.inventory, slot);
   }

   public void setItem(int slot, ItemStack stack) {
      // Slot 2 can only be cleared through setItem; products are written there directly by tick.
      if (slot != 2 || stack.isEmpty()) {
         this.inventory.set(slot, stack);
      }

      this.setChanged();
   }

   public boolean canPlaceItem(int slot, ItemStack stack) {
      // Keeps automation and shift-clicks out of the product slot.
      return slot != 2;
   }

   public boolean stillValid(Player player) {
      // 256 is 16 blocks squared, so the menu closes past 16 blocks from the block centre.
      return this.level != null && player.distanceToSqr(this.worldPosition.getCenter()) <= 256.0;
   }

   public void clearContent() {
      this.inventory.clear();
   }

   public Component getDisplayName() {
      return Component.translatable(this.getBlockState().getBlock().getDescriptionId());
   }

   public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
      return new HbmProcessMenu(containerId, playerInventory, this, this.data());
   }

   /**
    * Absent keys read as 0 or an empty string, so a fresh tag gives an idle machine with empty
    * tanks.
    */
   protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.loadAdditional(tag, registries);
      ContainerHelper.loadAllItems(tag, this.inventory, registries);
      this.power = tag.getLong("Power");
      this.progress = tag.getInt("Progress");
      this.input = tag.getInt("Input");
      this.output = tag.getInt("Output");
      this.in = tag.getString("In");
      this.out = tag.getString("Out");
   }

   protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.saveAdditional(tag, registries);
      ContainerHelper.saveAllItems(tag, this.inventory, registries);
      tag.putLong("Power", this.power);
      tag.putInt("Progress", this.progress);
      tag.putInt("Input", this.input);
      tag.putInt("Output", this.output);
      tag.putString("In", this.in);
      tag.putString("Out", this.out);
   }

   /**
    * shrink1 and shrink3 are items taken from slots 1 and 3, fluid is the input consumed, made is
    * the output fluid added, time is ticks per job, and energy is the cost per tick.
    */
   private record Recipe(String item, int count, int shrink1, int shrink3, String out, int fluid, int made, int time, long energy) {
   }
}
