/*
 * Static helpers that format and route the plugin's text: tagged console logging, tagged player
 * chat, and timestamped debug lines that only appear when the DebugMode config flag is on. Two
 * string transforms, colourText and tagText, are chained by SimpleAnnouncer.broadcast to turn a
 * raw announcement into coloured chat with server details filled in. commandMSG sends command
 * replies to player chat or to the console logger, depending on who ran the command.
 */
package net.ZalveVia.SimpleAnnouncer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PM {
	
	public static void log(JavaPlugin plugin, String message){
		plugin.getLogger().info("[SimpleAnnouncer] " + message);
	}
	
	public static void tell(Player player, String message){
		player.sendMessage("[" + ChatColor.DARK_AQUA + "SimpleAnnouncer" + ChatColor.WHITE + "] " + ChatColor.AQUA + message);
	}
	
	public static void debug(JavaPlugin plugin, String message){
		  // The config is read on every call, so a config reload switches debug output on or off
		  // at once; the timestamp is in epoch milliseconds.
		  if(plugin.getConfig().getBoolean("DebugMode")){
			  plugin.getLogger().info("[SimpleAnnouncer - Debug " + System.currentTimeMillis() + "] " + message);
		  }
	}
	
	public static void commandMSG(JavaPlugin plugin, CommandSender sender, String message, Boolean showTag){
		// showTag is unboxed here, so it must not be null; true goes through tell or log to add
		// the plugin tag, and false sends the text unchanged.
		if(showTag){
			if(sender instanceof Player){
				PM.tell((Player) sender, message);
			}
			else {
				PM.log(plugin, message);
			}
		}
		else{
			if(sender instanceof Player){
				  sender.sendMessage(message);
			  }
			  else {
				  plugin.getLogger().info(message);
			  }
		}
	}
	/**
	 * Codes are replaced as regular expressions, which works because none of them contain
	 * metacharacters. The long word codes must run before the one-letter codes: otherwise "&bold"
	 * would first match "&b" and become AQUA followed by "old", and "&magic" would become
	 * STRIKETHROUGH followed by "agic".
	 */
	public static String colourText(JavaPlugin plugin, String line){
		  PM.debug(plugin,"Coloriser initiated");
		  line = line.replaceAll("&magic", ChatColor.MAGIC + "");
		  line = line.replaceAll("&bold", ChatColor.BOLD + "");
		  line = line.replaceAll("&strikethrough", ChatColor.STRIKETHROUGH + "");
		  line = line.replaceAll("&underline", ChatColor.UNDERLINE + "");
		  line = line.replaceAll("&italic", ChatColor.ITALIC + "");
		  line = line.replaceAll("&reset", ChatColor.RESET + "");
		  line = line.replaceAll("&0", ChatColor.BLACK + "");
		  line = line.replaceAll("&1", ChatColor.DARK_BLUE + "");
		  line = line.replaceAll("&2", ChatColor.DARK_GREEN + "");
		  line = line.replaceAll("&3", ChatColor.DARK_AQUA + "");
		  line = line.replaceAll("&4", ChatColor.DARK_RED + "");
		  line = line.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		  line = line.replaceAll("&6", ChatColor.GOLD + "");
		  line = line.replaceAll("&7", ChatColor.GRAY + "");
		  line = line.replaceAll("&8", ChatColor.DARK_GRAY + "");
		  line = line.replaceAll("&9", ChatColor.BLUE + "");
		  line = line.replaceAll("&a", ChatColor.GREEN + "");
		  line = line.replaceAll("&b", ChatColor.AQUA + "");
		  line = line.replaceAll("&c", ChatColor.RED + "");
		  line = line.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		  line = line.replaceAll("&e", ChatColor.YELLOW + "");
		  line = line.replaceAll("&f", ChatColor.WHITE + "");
		  line = line.replaceAll("&k", ChatColor.MAGIC + "");
		  line = line.replaceAll("&l", ChatColor.BOLD + "");
		  line = line.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
		  line = line.replaceAll("&n", ChatColor.UNDERLINE + "");
		  line = line.replaceAll("&o", ChatColor.ITALIC + "");
		  line = line.replaceAll("&r", ChatColor.RESET + "");
		  PM.debug(plugin,"Coloriser completed");
		  return line;
	 }
	 public static String tagText(JavaPlugin plugin, String line){
		  PM.debug(plugin,"Tagger initiated");
		  // Literal replacement of every occurrence of each placeholder with live server values;
		  // the port is an int and is converted to text.
		  line = line.replace("%ip%", Bukkit.getServer().getIp());
		  line = line.replace("%port%", Bukkit.getServer().getPort() + "");
		  line = line.replace("%name%", Bukkit.getServer().getName());
		  line = line.replace("%motd%", Bukkit.getServer().getMotd());
		  line = line.replace("%version%", Bukkit.getServer().getVersion());
		  PM.debug(plugin,"Tagger completed");
		  return line;
	 }
}
