/*
 * Keeps the warps as a name-to-location-string map in memory and stores it either in a MySQL table
 * or in warps.yml, chosen once at enable by MySQL_Use. onEnable loads the map and may schedule a
 * ReloadWarps task holding the same map object; commands edit that map in place, and onDisable,
 * /reloadwarps and the task write it back. Writing to MySQL reconciles the table with the map,
 * while file mode hands the map to WarpsFile and saves.
 */
package com.velreto.warp;

import com.velreto.warp.tasks.ReloadWarps;
import com.velreto.warp.utils.LocationUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class mWarpPlugin extends JavaPlugin
  {
   //File Operations
   public WarpsFile data;
   private MySQLConfig mysql;
  	
   //Variables
   public HashMap<String, String> warps;
   public LocationUtil loc;
   
   //MySQL Variables
   private Connection con;
   /**
    * con and stat are opened only when MySQL_Use is on and stay null otherwise; stat is shared
    * with the ReloadWarps task, which also takes its connection from it.
    */
   private Statement stat;
  	
   @Override
   public void onEnable()
    {
  	 // Any failure here, such as a refused connection, is only printed, so the plugin stays
  	 // enabled with whatever fields were set before it.
  	 try
  	  {
  	   data = new WarpsFile(this);
   	   data.init();
  	   
  	   mysql = new MySQLConfig(this);
  	   mysql.init();
  	   
  	   loc = new LocationUtil();
       
       //MySQL
  	   if(mysql.MySQL_Use)
  	    {
         warps = new HashMap<String, String>();
         con = DriverManager.getConnection("jdbc:mysql://" + mysql.MySQL_Host + ":" + mysql.MySQL_Port + "/" + mysql.MySQL_DataBase, mysql.MySQL_User, mysql.MySQL_Password);
         stat = con.createStatement();
         // Created on first run so the SELECT below and later syncs find the table.
         stat.execute("CREATE TABLE IF NOT EXISTS mWarp_Data(Warp TINYTEXT, Location TINYTEXT)");
         // If a name appears in two rows, the later row overwrites the earlier one in the map.
         ResultSet rs = stat.executeQuery("SELECT Warp, Location FROM mWarp_Data");
         while(rs.next())
          warps.put(rs.getString("Warp"), rs.getString("Location"));
  	   	 // ReloadDelay is in seconds and the scheduler counts 20 ticks per second, so the default
  	   	 // 300 gives a first delay and period of 6000 ticks; the task gets the same map object, so
  	   	 // later command edits reach it.
  	   	 if(mysql.ReloadDelay > 0)
         this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new ReloadWarps(this, stat, warps), mysql.ReloadDelay * 20, mysql.ReloadDelay * 20);
  	   	 // Returns so the file store is not loaded over the database rows.
  	   	 return;
  	    }
  	   
  	   //SimpleConfig
  	   warps = new HashMap<String, String>(data.Warps);
  	   if(data.ReloadDelay > 0)
  	   this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new ReloadWarps(this, stat, warps), data.ReloadDelay * 20, data.ReloadDelay * 20);
  	  }
  	 catch (Exception ex)
  	  {
   	   ex.printStackTrace();
  	  }
    }
  	 
   @Override
   public void onDisable()
    {
  	 try
  	  {  		
  	   // This reads the config field; inside the block the local map named mysql shadows it and
  	   // means the table snapshot.
  	   if(mysql.MySQL_Use)
 	    {
  		 // Rows of removed or moved warps are deleted, then missing or moved names are
  		 // inserted, so the table matches the in-memory map.
  		 ResultSet rs = stat.executeQuery("SELECT Warp, Location FROM mWarp_Data");
   	     HashMap<String, String> mysql = new HashMap<String, String>();
   	     while(rs.next())
   	      mysql.put(rs.getString("Warp"), rs.getString("Location"));
   	     for (Map.Entry<String, String> entry : mysql.entrySet())
   	      if(!Objects.equals(entry.getValue(), warps.get(entry.getKey())))
   	       {
   	        // The BINARY cast makes the name match exact, so removing "home" does not also delete
   	        // a row named "Home" under MySQL's usual case-insensitive collation.
   	        PreparedStatement delete = con.prepareStatement("DELETE FROM mWarp_Data WHERE CAST(Warp AS BINARY) = ?");
   	        delete.setString(1, entry.getKey());
   	        delete.execute();
   	        delete.close();
   	       }
   	     for (Map.Entry<String, String> entry : warps.entrySet())
   	      if(!Objects.equals(entry.getValue(), mysql.get(entry.getKey())))
   	       {
   	        PreparedStatement insert = con.prepareStatement("INSERT INTO mWarp_Data(Warp, Location) VALUES(?, ?)");
   	        insert.setString(1, entry.getKey());
   	        insert.setString(2, entry.getValue());
   	        insert.execute();
   	        insert.close();
   	       }
  	 	 // The connection is closed only after both loops have finished writing.
  	 	 stat.cancel();
  	 	 con.close(); 
 	 	 return;
 	    }
  	  
  	   data.Warps = warps;
  	   data.save();
  	  }
  	 catch (Exception ex)
  	  {
   	   ex.printStackTrace();
  	  }
    }
  	 
   public boolean useMySQL()
    {
  	 if(mysql.MySQL_Use)
  	  return true;
  	 return false;
    }
   
   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
   	 Player player = null;
   	 if(sender instanceof Player)
   	  player= (Player) sender;
   	 else
   	  {
   	   // Only players can use these commands; returning false makes Bukkit show the command's
   	   // usage text to other senders.
   	   return false;
   	  }
   	 
   	 //SetWarp
   	 if(cmd.getName().equalsIgnoreCase("setwarp"))
   	  {
   	   if(args.length != 0)
   	    {
   	     // Arguments are joined with single spaces so names may contain spaces, e.g. /setwarp my
   	     // home stores the key "my home".
   	     String warpName = "";
   	     for(int i = 0; i < args.length; i++)
   	      if(warpName.equals(""))
   	       warpName = args[i];
   	      else
   	       warpName = warpName + " " + args[i];
   	     // put replaces an existing warp of the same name; names are case-sensitive here and in
   	     // every lookup below.
   	     warps.put(warpName, loc.LocationToString(player.getLocation()));
   		 player.sendMessage(ChatColor.GREEN + "Warp " + warpName + " has been successfully set to your location !");
         return true;
   	    }
   	   else
   	    {
   	     player.sendMessage(ChatColor.RED + "Please set a name to your warp !");
   	     return true;
   	    }
   	  }
   	 
  	 //RemoveWarp
   	 if(cmd.getName().equalsIgnoreCase("removewarp"))
   	  {   	   	 
   	   // Same joining as setwarp; with no arguments the empty name is looked up as such.
   	   String warpName = "";
   	   for(int i = 0; i < args.length; i++)
  	    if(warpName.equals(""))
  	     warpName = args[i];
 	    else
 	     warpName = warpName + " " + args[i];
   	   if(warps.get(warpName) != null)
   	    {   	     
   	     warps.remove(warpName);
      	 player.sendMessage(ChatColor.GREEN + "Warp " + warpName + " has been successfully removed !");
      	 return true;
   	    }
   	   else
   	    {   	 
   		 player.sendMessage(ChatColor.RED + "This warp does not exist, check available warps with /warpslist !");
       	 return true;
   	    }
  	  }
   	 
   	 //Warp
   	 if(cmd.getName().equalsIgnoreCase("warp"))
   	  {   	   	 
   	   String warpName = "";
   	   for(int i = 0; i < args.length; i++)
  	    if(warpName.equals(""))
  	     warpName = args[i];
 	    else
 	     warpName = warpName + " " + args[i];
   	   if(warps.get(warpName) != null)
   	    {
   		 try
   		  {
   		   // An explosion of power 0 with no fire and no block damage, at the departure point,
   		   // before the teleport.
   		   player.getWorld().createExplosion(player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, false, false);
   	       // Any exception from StringToLocation or the teleport lands in the catch, after which
   	       // control reaches the final return true.
   	       player.teleport(loc.StringToLocation(warps.get(warpName)));
       	   return true;
   		  }
   		 catch(Exception ex)
   		  {
   	      player.sendMessage(ChatColor.RED + "An error occured, maybe the world has been deleted ?");
   		  }
   	    }
   	   else
   	    {   	 
   		 player.sendMessage(ChatColor.RED + "This warp does not exist, check available warps with /warpslist !");
       	 return true;
   	    } 
  	  }
   	 
   	 //WarpsList
   	 if(cmd.getName().equalsIgnoreCase("warpslist"))
   	  {   	   	 

      	 player.sendMessage(ChatColor.GOLD + "Available warps :");
      	 for (Map.Entry<String, String> entry : warps.entrySet())
      	  player.sendMessage(entry.getKey());
     	 player.sendMessage(ChatColor.GOLD + "----------------------------");        	 
     	 player.sendMessage("The above list is scrollable.");
       	 return true;
  	  }
   	 
   	 //ReloadWarps
   	 if(cmd.getName().equalsIgnoreCase("reloadwarps"))
   	  {
      	 player.sendMessage(ChatColor.GOLD + "Reloading...");
      	 try
      	  {
      	   // This writes the in-memory map to storage with the same reconcile as onDisable rather
      	   // than reading it back.
      	   if(this.mysql.MySQL_Use)
           {
    	     ResultSet rs = stat.executeQuery("SELECT Warp, Location FROM mWarp_Data");
    	     HashMap<String, String> mysql = new HashMap<String, String>();
    	     while(rs.next())
    	      mysql.put(rs.getString("Warp"), rs.getString("Location"));
    	     for (Map.Entry<String, String> entry : mysql.entrySet())
    	      if(!Objects.equals(entry.getValue(), warps.get(entry.getKey())))
    	       {
    	        PreparedStatement delete = con.prepareStatement("DELETE FROM mWarp_Data WHERE CAST(Warp AS BINARY) = ?");
    	        delete.setString(1, entry.getKey());
    	        delete.execute();
    	        delete.close();
    	       }
    	     for (Map.Entry<String, String> entry : warps.entrySet())
    	      if(!Objects.equals(entry.getValue(), mysql.get(entry.getKey())))
    	       {
    	        PreparedStatement insert = con.prepareStatement("INSERT INTO mWarp_Data(Warp, Location) VALUES(?, ?)");
    	        insert.setString(1, entry.getKey());
    	        insert.setString(2, entry.getValue());
    	        insert.execute();
    	        insert.close();
    	       }
           }
      	   else
      	    {
      	     data.Warps = warps;
      	     data.save();
      	    }
      	   player.sendMessage(ChatColor.GREEN + "Success !");
      	  }
      	 catch(Exception ex)
      	  {
       	   ex.printStackTrace();
       	   player.sendMessage(ChatColor.RED + "An error occured, the warps could not be saved !");
      	  }
       	 return true;
  	  }
   	 
   	 // Unmatched command names also return true, so Bukkit shows no usage text for them.
   	 return true;
    }
  }
