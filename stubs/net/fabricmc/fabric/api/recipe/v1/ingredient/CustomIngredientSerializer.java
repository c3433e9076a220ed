// Stand-in for Fabric: net.fabricmc.fabric.api.recipe.v1.ingredient.CustomIngredientSerializer, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.recipe.v1.ingredient;

public class CustomIngredientSerializer {}
