// Stand-in for Tom's Simple Storage: com.tom.storagemod.util.CraftingMatrix, which no registry serves. Only what the mod calls.
package com.tom.storagemod.util;

public class CraftingMatrix {}
