/*
 * Runs a repeating Bukkit task that broadcasts one line from the configured Announcements list
 * each interval, and handles the /sa command to show help, pause, resume or reload. Each run of
 * the task goes through broadcastMessage, which picks NORMAL, RANDOM or SHUFFLE order from the
 * config. Each mode checks the static running flag, so stopping only silences the task and does
 * not cancel it. broadcast adds the configured Tag and then passes the text through PM.colourText
 * and then PM.tagText.
 */
package net.ZalveVia.SimpleAnnouncer;

import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleAnnouncer extends JavaPlugin {
	
	 /**
	  * Static and initially true, so announcements run as soon as the plugin is enabled; /sa stop
	  * and /sa start only flip this flag.
	  */
	 public static boolean running = true;
	 @Override
		public void onDisable() {
			PM.log(this, "Plugin Disabled");
		}
	 /**
	  * Scheduler id of the current announcement task, which reload needs so it can cancel that
	  * task before scheduling another.
	  */
	 private int tid;
	 
	 @Override
		public void onEnable() {

			PM.log(this, "Loading plugin...");
			saveDefaultConfig();
			PM.debug(this, "Configuration loaded");
			
			PM.log(this, "Plugin enabled. Announcements may need to be started in game with /sastart. ");
			
			// The config values are in seconds and the scheduler counts ticks, 20 per second, so
			// an Interval of 60 becomes 1200 ticks, one broadcast a minute.
			tid = getServer().getScheduler().scheduleSyncRepeatingTask(this,
				new Runnable(){
					public void run() {
						broadcastMessage();
					}
				}, getConfig().getLong("DelayFromStart") * 20, getConfig().getLong("Interval") * 20);
			PM.debug(this, "Scheduler loaded");
		}
	 
	 @Override
	  public boolean onCommand(CommandSender sender, Command cmd, String commandLable, String[] args) {
	      // Only the label sa is handled; any other label, any unknown subcommand, and any
	      // subcommand the sender lacks permission for reach the final return false.
	      if (commandLable.equalsIgnoreCase("sa"))
	      {
	    	  String n = sender.getName();
	    	  // If the player typed /sa or /sa help then show the help page
	    	  if((args.length == 0) || (args[0].equalsIgnoreCase("help"))){
	    		  
	    		  // The help page needs no permission and is sent without the plugin tag.
	    		  ChatColor da = ChatColor.DARK_AQUA;
	    		  ChatColor a = ChatColor.AQUA;
	    		  String status = "Announcements are ";
	    		  if(running){
	    			  status = status + "running";
	    		  }
	    		  else{
	    			  status = status + "not running";
	    		  }
	    		  PM.commandMSG(this, sender,  "          " + da + "SimpleAnnouncer Help", false);
	    		  PM.commandMSG(this, sender, a + status, false);
	    		  PM.commandMSG(this,sender, da +"/sa help"      + a + " - shows the SimpleAnnouncer help page", false);
	    		  PM.commandMSG(this,sender, da +"/sa stop"      + a + " - stops announcements", false);
	    		  PM.commandMSG(this,sender, da +"/sa start"     + a + " - starts announcements", false);
	    		  PM.commandMSG(this, sender, da +"/sa reload"    + a + " - reloads plugin", false);

	    		  return true;
	    	  }
	    	  // Without the permission this falls through to the final return false and does not
	    	  // send a denial message.
	    	  if(args[0].equalsIgnoreCase("start") && sender.hasPermission("SimpleAnnouncer.start")){
	    		  if(running == true){
	    			  PM.commandMSG(this, sender, "Announcements are already running.", true);
	    			  PM.debug(this, n + " attemped to start announcements");
	    		  }
	    		  else{
	    			  running=true;
	    			  PM.commandMSG(this,sender, "Announcements have been started.", true);
	    			  PM.debug(this, n + " started announcements");
	    		  }
	    		  return true;
	    	  }
	    	  if(args[0].equalsIgnoreCase("stop") && sender.hasPermission("SimpleAnnouncer.stop")){
	    	      if(running == true){
	    	    	  running = false;
		    	      PM.commandMSG(this,sender, "Announcements have been stopped.", true);
		    	      PM.debug(this, n + " stopped announcements");
	    	      }
	    	      else{
	    	    	  PM.commandMSG(this,sender, "Announcements were not running anyway.", true);
	    	    	  PM.debug(this, n + " attemped to stop announcements");
	    	      }
	    	      return true;
	    	  }
	    	  if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("SimpleAnnouncer.reload")){
	    		  reloadConfig();
	    		  // Start again from the reloaded announcements
	    		  NORMALcurrentLine = 0;
	    		  SHUFFLElist = null;
	    		  // Cancelling first stops the old task from broadcasting alongside the new one,
	    		  // and the new task uses the reloaded delay and interval.
	    		  getServer().getScheduler().cancelTask(this.tid);
	    		  this.tid =  getServer().getScheduler().scheduleSyncRepeatingTask(this,
	    					new Runnable(){
	    			  			@Override
								public void run(){
	    			  				broadcastMessage();
	    			  				}
	    			  }, getConfig().getLong("DelayFromStart") * 20, getConfig().getLong("Interval") * 20);
	    		  PM.commandMSG(this, sender, "Plugin reloaded.", true);
                  PM.debug(this, n + " reloaded plugin");
		      	  return true;
	    	  }
	      }
	      // Unknown command, subcommand or missing permission
	      return false;
	  }
	public void broadcast(String message){
		// The Tag is joined before colouring so its & codes are translated too. Placeholders are
		// filled after colouring, so & codes inside server values such as the MOTD stay as typed.
		getServer().broadcastMessage(PM.tagText(this, PM.colourText(this, getConfig().getString("Tag") + message)));
	}
	
	public void broadcastMessage(){	
		// Matching is case sensitive and any unknown mode falls back to NORMAL. The mode must be
		// set, because switching on a null string throws NullPointerException.
		switch(getConfig().getString("AnnouncementMode")){
		case "NORMAL":
			announceNORMAL();
			 break;
		case "RANDOM":
			announceRANDOM();
			 break;
		case "SHUFFLE":
			announceSHUFFLE();
			 break;
		default:
			announceNORMAL();
			 break; // default is NORMAL mode
		}
	}
	/**
	 * Lines still to be drawn in the current SHUFFLE round; when it is null or empty, the next
	 * call refills it from the config.
	 */
	public List<String> SHUFFLElist;
	public void announceSHUFFLE(){
		PM.debug(this, "Broadcaster called. Mode: SHUFFLE. TID: " + this.tid);
		//Run the broadcaster as long as running boolean is true.
		if(running == true){
			PM.debug(this, "Running check complete");
			if(SHUFFLElist == null || SHUFFLElist.isEmpty()){
				SHUFFLElist = getConfig().getStringList("Announcements");
			}
			PM.debug(this, "SHUFFLElist check complete");
			// Caculate the max size of the random function based on how many entries are in the 'Announcements' list
			int random = new Random().nextInt(SHUFFLElist.size());
			broadcast(SHUFFLElist.get(random));
			SHUFFLElist.remove(random);
			PM.debug(this, "Announcement broadcasted");
		}
	}
	public void announceRANDOM(){
		PM.debug(this, "Broadcaster called. Mode: RANDOM. TID: " + this.tid);
		//Run the broadcaster as long as running boolean is true.
		if(running == true){
			PM.debug(this, "Running check complete");
			List<String> aList = getConfig().getStringList("Announcements");
			PM.debug(this, "aList defined");
			// Caculate the max size of the random function based on how many entries are in the 'Announcements' list
			int random = new Random().nextInt(aList.size());
			broadcast(aList.get(random));
			PM.debug(this, "Announcement broadcasted");
		}
	}
	/**
	 * Index of the next NORMAL line; reload resets it to 0 so it stays within the reloaded list.
	 */
	public int NORMALcurrentLine = 0;
	public void announceNORMAL(){
		PM.debug(this, "Broadcaster called. Mode: NORMAL. TID: " + this.tid);
		//Run the broadcaster as long as running boolean is true.
		if(running == true){
			PM.debug(this, "Running check complete");
			List<String> aList = getConfig().getStringList("Announcements");
			PM.debug(this, "aList defined");
			broadcast(aList.get(NORMALcurrentLine));
			PM.debug(this, "Announcement broadcasted");
			// After the last line, start again from the first one
			if(NORMALcurrentLine + 1 == aList.size()){
				PM.debug(this, "Line check true");
				NORMALcurrentLine = 0;
				PM.debug(this, "currentLine reset");
			}
			else{
				PM.debug(this, "Line check false");
				NORMALcurrentLine++;
				PM.debug(this, "currentLine incremented by 1");
			}
		}
	}
 
	
	
}
