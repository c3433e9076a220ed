/*
 * Gives each tooling item a kind and a stored attack damage. Only the screwdriver kind acts on
 * blocks, where it takes the lid off an RBMK component and drops the lid as an item.
 */
package com.selnera;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public final class HbmToolingItem extends Item {
  public enum ToolKind {
    SCREWDRIVER,
    HAND_DRILL,
    WRENCH,
    CHEMISTRY_SET
  }

  private final ToolKind toolKind;
  private final float attackDamage;

  public HbmToolingItem(Properties properties, ToolKind toolKind, float attackDamage) {
    super(properties);
    this.toolKind = toolKind;
    this.attackDamage = attackDamage;
  }

  @Override
  public InteractionResult useOn(UseOnContext context) {
    if (toolKind != ToolKind.SCREWDRIVER) {
      return InteractionResult.PASS;
    }
    if (!(context.getLevel().getBlockEntity(context.getClickedPos())
            instanceof HbmRbmkComponentBlockEntity component)) {
      return InteractionResult.PASS;
    }
    // The client only predicts success when a lid is present, and the server does the actual
    // removal.
    if (context.getLevel().isClientSide) {
      return component.hasLid() ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
    // An empty stack means there was no lid to take, so the click passes.
    ItemStack drop = component.removeLid();
    if (drop.isEmpty()) {
      return InteractionResult.PASS;
    }
    // The lid is dropped 4.5 blocks above the clicked block, centred on it.
    ItemEntity item = new ItemEntity(
        context.getLevel(),
        context.getClickedPos().getX() + 0.5D,
        context.getClickedPos().getY() + 4.5D,
        context.getClickedPos().getZ() + 0.5D,
        drop);
    context.getLevel().addFreshEntity(item);
    return InteractionResult.CONSUME;
  }

  public ToolKind toolKind() {
    return toolKind;
  }

  public float attackDamage() {
    return attackDamage;
  }
}
