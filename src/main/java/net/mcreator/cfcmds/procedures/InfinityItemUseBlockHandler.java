/*
 * While the player's persistent InfinityToggledCC flag is true, blocks use of edible items and two
 * specific items. It cancels at three points: the initial right-click, the start of a use, and
 * each tick of a use already in progress. This also stops a use that began before the flag was
 * set.
 */
package net.mcreator.cfcmds.procedures;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class InfinityItemUseBlockHandler {

    /**
     * Must match the key that InfinityExtraDrainHandler reads and clears when CE runs out.
     */
    private static final String INFINITY_TOGGLED_CC = "InfinityToggledCC";

    private static boolean shouldBlock(Player player, ItemStack stack) {
        // With the flag off, no item is blocked.
        if (!player.getPersistentData().m_128471_(INFINITY_TOGGLED_CC)) return false;
        // Block edible items and two specific items
        return stack.m_41614_()
                || stack.m_150930_(Items.f_42589_)
                || stack.m_150930_(Items.f_42455_);
    }

    // Catch the initial right-click before use even starts
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (!shouldBlock(player, event.getItemStack())) return;
        event.setCanceled(true);
    }

    // Block item use on start
    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        // Only players are checked; other living entities keep using items normally.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!shouldBlock(player, event.getItem())) return;
        event.setCanceled(true);
        player.m_5810_();
    }

    // Interrupt item use that is already in progress
    @SubscribeEvent
    public static void onItemUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // The check runs again on every use tick, so turning the flag on mid-use interrupts the
        // use at the next tick.
        if (!shouldBlock(player, event.getItem())) return;
        event.setCanceled(true);
        player.m_5810_();
    }
}
