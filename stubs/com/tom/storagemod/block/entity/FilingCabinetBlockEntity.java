// Stand-in for Tom's Simple Storage: com.tom.storagemod.block.entity.FilingCabinetBlockEntity, which no registry serves. Only what the mod calls.
package com.tom.storagemod.block.entity;

public class FilingCabinetBlockEntity {}
