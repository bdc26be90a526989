package net.mcreator.cfcmds;

import net.minecraftforge.fml.common.Mod;

/**
 * The class Forge constructs for the mod. Forge registers the @Mod.EventBusSubscriber classes
 * itself, so nothing else is needed here.
 */
@Mod("cfcmds")
public class CfcmdsMod {
}
