/*
 * At the end phase of each player tick, sets the other mod's DomainAmplification flag. The flag
 * becomes true if a domain, shrine or incomplete-shrine entity from that mod is among the entities
 * found around the player. The whole check is skipped while
 * WCSBypassInfinityProcedure.bypassEndTime holds an entry for the player, so the flag keeps its
 * last value during that time. A sync is sent only when the flag flips.
 */
package net.mcreator.cfcmds.procedures;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class BypassInfinityProcedure {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only on end phase
        if (event.phase != TickEvent.Phase.END)
            return;

        Player player = event.player;

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
            // skip while a WCS bypass is active for this player
            if (WCSBypassInfinityProcedure.bypassEndTime.containsKey(player.m_20148_()))
                return;

            // resolve entity types
            EntityType<?> domainEntityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedfate", "domain_entity"));
            // These registry lookups run on every tick. The null checks below make a null lookup
            // count as "not present" instead of throwing.
            EntityType<?> shrineEntityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedfate", "shrine"));
            EntityType<?> incompleteShrineEntityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cursedfate", "incomplete_shrine"));

            // get nearby entities once and reuse the list
            List<Entity> nearby = player.m_9236_().m_45933_(null, player.m_20191_().m_82400_(256.0D));

            // The list is gathered once and streamed twice, once for the domain type and once for
            // either shrine type.
            boolean domainPresent = domainEntityType != null && nearby.stream().anyMatch(e -> e.m_6095_() == domainEntityType);

            // Either shrine type alone is enough, and each side of the OR carries its own null
            // guard.
            boolean shrinePresent = nearby.stream().anyMatch(e -> (shrineEntityType != null && e.m_6095_() == shrineEntityType) || (incompleteShrineEntityType != null && e.m_6095_() == incompleteShrineEntityType));

            boolean shouldAmplify = domainPresent || shrinePresent;

            // Only syncs when value changes
            if (shouldAmplify) {
                // If the flag is already true, nothing is written or sent, and the false branch
                // mirrors this.
                if (!cap.DomainAmplification) {
                    cap.DomainAmplification = true;
                    cap.syncPlayerVariables(player);
                }
            } else {
                if (cap.DomainAmplification) {
                    cap.DomainAmplification = false;
                    cap.syncPlayerVariables(player);
                }
            }
        });
    }
}
