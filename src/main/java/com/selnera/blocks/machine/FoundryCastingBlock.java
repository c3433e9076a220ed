/*
 * Provides shared interaction logic for foundry casting blocks. Their block entity holds a mold in
 * slot 0, an output in slot 1, and an amount and type of material. Clicks run in priority order:
 * take out the output, insert a matching mold, or shovel material out as scraps. A screwdriver
 * removes the mold when no material is left. The look overlay and the smoke particles report the
 * entity's state.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryCastingBase;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.items.machine.ItemMold;
import com.selnera.items.machine.ScrapsItem;
import com.selnera.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class FoundryCastingBlock extends Block implements ToolInteractionHandler,
    LookOverlayProvider, TickingEntityBlock {

  protected FoundryCastingBlock(BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
      BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    if (!(level.getBlockEntity(pos) instanceof TileEntityFoundryCastingBase casting)) {
      return InteractionResult.PASS;
    }

    // An occupied output slot takes priority: any held item only takes it out, so nothing else
    // happens until the slot is empty.
    if (!casting.getItem(1).isEmpty()) {
      if (!level.isClientSide()) {
        returnSlot(casting, player, 1);
      }
      return InteractionResult.SUCCESS;
    }

    // A mold fits only into an empty mold slot, and only when its size equals the casting's mold
    // size.
    if (casting.getItem(0).isEmpty() && stack.getItem() instanceof ItemMold mold
        && mold.mold.size == casting.getMoldSize()) {
      if (!level.isClientSide()) {
        // Exactly one mold is moved in, and the held stack shrinks by one.
        ItemStack mold1 = stack.copyWithCount(1);
        casting.setItem(0, mold1);
        stack.shrink(1);
        level.playSound(null, pos, ModSounds.UPGRADE_PLUG.get(), SoundSource.BLOCKS, 1f, 1f);
      }
      return InteractionResult.SUCCESS;
    }

    // This needs both a positive amount and a type. The whole amount becomes one scraps stack and
    // the casting is emptied, so 72 units give scraps holding 72.
    if (stack.is(ItemTags.SHOVELS) && casting.amount > 0 && casting.type != null) {
      if (!level.isClientSide()) {
        ItemStack slag = ScrapsItem.create(new MaterialStack(casting.type, casting.amount));
        casting.amount = 0;
        casting.type = null;
        casting.setChanged();
        player.getInventory().placeItemBackInInventory(slag, Prediction.SERVER_ONLY);
      }
      return InteractionResult.SUCCESS;
    }

    // Any other held item lets the game retry the click as an empty-hand use.
    return InteractionResult.TRY_WITH_EMPTY_HAND;
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
      BlockHitResult hit) {
    if (!(level.getBlockEntity(pos) instanceof TileEntityFoundryCastingBase casting)) {
      return InteractionResult.PASS;
    }

    // Empty-hand clicks do nothing but take out the output slot.
    if (casting.getItem(1).isEmpty()) {
      return InteractionResult.PASS;
    }

    if (!level.isClientSide()) {
      returnSlot(casting, player, 1);
    }

    return InteractionResult.SUCCESS;
  }

  private static void returnSlot(TileEntityFoundryCastingBase casting, Player player, int i) {
    // Removes the stack without an update, then setChanged marks the entity dirty before
    // placeItemBackInInventory hands the stack to the player.
    ItemStack item = casting.removeItemNoUpdate(i);
    casting.setChanged();
    player.getInventory().placeItemBackInInventory(item, Prediction.SERVER_ONLY);
  }

  @Override
  public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos,
      @Nullable Direction side, Vec3 hit, ToolType tool) {
    if (tool != ToolType.SCREWDRIVER || player == null || player.isSpectator()) {
      return false;
    }
    if (!(level.getBlockEntity(pos) instanceof TileEntityFoundryCastingBase casting)) {
      return false;
    }
    // The mold stays locked in while any material remains, and with no mold present the tool
    // counts as unused.
    if (casting.getItem(0).isEmpty() || casting.amount > 0) {
      return false;
    }
    if (!level.isClientSide()) {
      returnSlot(casting, player, 0);
    }
    return true;
  }

  @Override
  public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
    if (!(level.getBlockEntity(pos) instanceof TileEntityFoundryCastingBase casting)) {
      return;
    }
    info.title(Component.translatable(getDescriptionId()), 0xFF4000, 0x401000);

    ItemStack stack = casting.getItem(0);
    if (stack.isEmpty()) {
      info.row(Component.translatable("foundry.noCast"), 0xFF5555);
    } else if (stack.getItem() instanceof ItemMold mold) {
      info.row(mold.mold.getTitle(), 0x5555FF);
    }

    // The quantity row appears only when material is present, and it shows the material's name,
    // the amount and the capacity.
    if (casting.amount > 0 && casting.type != null) {
      info.row(
          Component.translatable(
              "overlay.hbm.material_quantity",
              casting.type.displayName(),
              casting.amount,
              casting.getCapacity()
          ),
          0xFFFF55
      );
    }
  }

  @Override
  public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    if (!(level.getBlockEntity(pos) instanceof TileEntityFoundryCastingBase casting)) {
      return;
    }
    // Smoke appears only when the casting is full, meaning the amount is at least the capacity.
    // The amount check keeps an empty casting quiet even if the capacity were zero or less.
    if (casting.amount <= 0 || casting.amount < casting.getCapacity()) {
      return;
    }
    // The random offsets keep particles in the middle half of the block, from 0.25 to 0.75 on both
    // x and z.
    double x = pos.getX() + 0.25 + random.nextDouble() * 0.5;
    double z = pos.getZ() + 0.25 + random.nextDouble() * 0.5;
    level.addParticle(ParticleTypes.SMOKE, x, pos.getY() + topY(), z, 0, 0, 0);
  }

  /**
   * This is the height above the block's base where smoke spawns; subclasses can override it.
   */
  protected double topY() {
    return 0.5;
  }
}
