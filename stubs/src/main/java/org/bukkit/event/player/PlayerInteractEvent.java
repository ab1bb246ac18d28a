// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Carries no item or clicked block, unlike Bukkit's getItem and getClickedBlock.
 */
public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player player, Action action, EquipmentSlot hand) {
		super(player);
		this.action = action;
		this.hand = hand;
	}

	public Action getAction() {
		return action;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}
