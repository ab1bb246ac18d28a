// Stand-in for Bukkit's PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * The leave message and reason are fixed here; Bukkit has setters for both.
 */
public class PlayerKickEvent extends PlayerEvent {
	private final String leaveMessage;
	private final String reason;

	public PlayerKickEvent(Player player, String leaveMessage, String reason) {
		super(player);
		this.leaveMessage = leaveMessage;
		this.reason = reason;
	}

	public String getLeaveMessage() {
		return leaveMessage;
	}

	public String getReason() {
		return reason;
	}
}
