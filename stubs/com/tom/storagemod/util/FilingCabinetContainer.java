// Stand-in for Tom's Simple Storage: com.tom.storagemod.util.FilingCabinetContainer, which no registry serves. Only what the mod calls.
package com.tom.storagemod.util;

public class FilingCabinetContainer {}
