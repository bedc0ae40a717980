/*
 * Picks one configured announcement per call, colours it and broadcasts it to the whole server
 * after the configured tag. broadcastMessage reads AnnouncementMode and hands off to one of three
 * selectors, each of which does nothing unless SimpleAnnouncer.running is true. NORMAL walks the
 * list in order with a cursor kept on this object, SHUFFLE draws without repeats from a list kept
 * between calls, and RANDOM draws with repeats. Every text passes through colourText, which then
 * calls tagText to fill server placeholders.
 */
package net.ZalveVia.SimpleAnnouncer;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Broadcaster {
	
	//Object Calls
	SimpleAnnouncer plugin;
	
	//Variable Declared
	public int NORMALcurrentLine = 0;
	/**
	 * Messages still undrawn in the current SHUFFLE round; refilled from config when null or
	 * empty.
	 */
	public List<String> SHUFFLElist;
	
	//Class Constructor
	public Broadcaster (SimpleAnnouncer instance){
		plugin = instance;
	}
	
	public void broadcastMessage(){
		// Any mode value other than the three listed falls through to NORMAL.
		switch(plugin.getConfig().getString("AnnouncementMode")){
		case "RANDOM":
			announceRANDOM();
			break;
		case "SHUFFLE":
			announceSHUFFLE();
			break;
		case "NORMAL":
			announceNORMAL();
			break;
		default:
			announceNORMAL();
		}
	}
	
	public void announceSHUFFLE(){
		PM.debug(plugin, "Broadcaster called. Mode: SHUFFLE");
		if(SimpleAnnouncer.running == true){
			PM.debug(plugin, "Running check complete");
			if ((SHUFFLElist == null)||(SHUFFLElist.isEmpty())){
				// Refilled only once every entry has been drawn, so each message appears once per
				// round.
				SHUFFLElist = plugin.getConfig().getStringList("Announcements");
			}
			PM.debug(plugin, "SHUFFLElist check complete");
			int rand = (new Random()).nextInt(SHUFFLElist.size());
			plugin.getServer().broadcastMessage(colourText(plugin.getConfig().getString("Tag")) + colourText(SHUFFLElist.get(rand)));
			// Removing the drawn entry stops it repeating within the round; with 3 messages, three
			// calls show all three and the fourth call refills the list.
			SHUFFLElist.remove(rand);
			PM.debug(plugin, "Announcement broadcasted");
		}
	}
	
	public void announceRANDOM(){
		PM.debug(plugin, "Broadcaster called. Mode: RANDOM");
		if(SimpleAnnouncer.running == true){
			PM.debug(plugin, "Running check complete");
			List<String> aList = plugin.getConfig().getStringList("Announcements");
			PM.debug(plugin, "aList defined");
			// nextInt is bounded by the list size, so every index is equally likely and the same
			// message can come twice in a row.
			int rand = (new Random()).nextInt(aList.size());
			plugin.getServer().broadcastMessage(colourText(plugin.getConfig().getString("Tag")) + colourText(aList.get(rand)));
			PM.debug(plugin, "Announcement broadcasted");
		}
	}
	
	public void announceNORMAL(){
		PM.debug(plugin, "Broadcaster called. Mode: NORMAL");
		if(SimpleAnnouncer.running == true){
			PM.debug(plugin, "Running check complete");
			List<String> aList = plugin.getConfig().getStringList("Announcements");
			PM.debug(plugin, "aList defined");
			plugin.getServer().broadcastMessage(colourText(plugin.getConfig().getString("Tag")) + colourText(aList.get(NORMALcurrentLine)));
			PM.debug(plugin, "Announcement broadcasted");
			// With 3 messages the cursor goes 0, 1, 2; after index 2 is shown, 2 + 1 equals the
			// size, so it resets to 0.
			if(NORMALcurrentLine + 1 == aList.size()){
				PM.debug(plugin, "Line check true");
				NORMALcurrentLine = 0;
				PM.debug(plugin, "currentLine reset");
			}else{
				PM.debug(plugin, "Line check false");
				NORMALcurrentLine++;
				PM.debug(plugin, "currentLine incremented by 1");
			}
		}
	}
	 
	/**
	 * Each code is swapped for its ChatColor string in turn, and the coloured line is then passed
	 * to tagText, so callers get both steps from this one call.
	 */
	public String colourText(String line){
		PM.debug(plugin, "Coloriser initiated");
		
		//Word codes go first so that e.g. "&bold" is not read as "&b"
		line = line.replaceAll("&magic", "" + ChatColor.MAGIC);
		line = line.replaceAll("&bold", "" + ChatColor.BOLD);
		line = line.replaceAll("&strikethrough", "" + ChatColor.STRIKETHROUGH);
		line = line.replaceAll("&underline", "" + ChatColor.UNDERLINE);
		line = line.replaceAll("&italic", "" + ChatColor.ITALIC);
		line = line.replaceAll("&reset", "" + ChatColor.RESET);
		
		line = line.replaceAll("&0", "" + ChatColor.BLACK);
		line = line.replaceAll("&1", "" + ChatColor.DARK_BLUE);
		line = line.replaceAll("&2", "" + ChatColor.DARK_GREEN);
		line = line.replaceAll("&3", "" + ChatColor.DARK_AQUA);
		line = line.replaceAll("&4", "" + ChatColor.DARK_RED);
		line = line.replaceAll("&5", "" + ChatColor.DARK_PURPLE);
		line = line.replaceAll("&6", "" + ChatColor.GOLD);
		line = line.replaceAll("&7", "" + ChatColor.GRAY);
		line = line.replaceAll("&8", "" + ChatColor.DARK_GRAY);
		line = line.replaceAll("&9", "" + ChatColor.BLUE);
		line = line.replaceAll("&a", "" + ChatColor.GREEN);
		line = line.replaceAll("&b", "" + ChatColor.AQUA);
		line = line.replaceAll("&c", "" + ChatColor.RED);
		line = line.replaceAll("&d", "" + ChatColor.LIGHT_PURPLE);
		line = line.replaceAll("&e", "" + ChatColor.YELLOW);
		line = line.replaceAll("&f", "" + ChatColor.WHITE);
		line = line.replaceAll("&k", "" + ChatColor.MAGIC);
		line = line.replaceAll("&l", "" + ChatColor.BOLD);
		line = line.replaceAll("&m", "" + ChatColor.STRIKETHROUGH);
		line = line.replaceAll("&n", "" + ChatColor.UNDERLINE);
		line = line.replaceAll("&o", "" + ChatColor.ITALIC);
		line = line.replaceAll("&r", "" + ChatColor.RESET);
		
		PM.debug(plugin, "Coloriser completed");
		return tagText(line);
	}
	
	public String tagText(String line){
		PM.debug(plugin, "Tagger initiated");
		// Placeholders are filled after colouring, so an & code inside a server value such as the
		// MOTD is inserted as-is and not converted.
		line = line.replace("%ip%", Bukkit.getServer().getIp());
		line = line.replace("%port%", "" + Bukkit.getServer().getPort());
		line = line.replace("%name%", Bukkit.getServer().getName());
		line = line.replace("%motd%", Bukkit.getServer().getMotd());
		line = line.replace("%version%", Bukkit.getServer().getVersion());
		PM.debug(plugin, "Single Tagger completed");
		PM.debug(plugin, "Tagger completed");
		return line;
	}
}
