/*
 * Runs on the server's main thread at the interval set in onEnable and writes the plugin's warp
 * map out to storage, logging start and success to the console. It holds the same map object as
 * the plugin, so edits made by commands between runs are what it saves; in MySQL mode it uses the
 * plugin's shared statement and that statement's connection.
 */
package com.velreto.warp.tasks;

import com.velreto.warp.mWarpPlugin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;

public class ReloadWarps implements Runnable
  {
   mWarpPlugin plugin;
   HashMap<String, String> warps;
   /**
    * Null when MySQL is off; touched only after useMySQL() returns true.
    */
   Statement stat;
   
   public ReloadWarps(final mWarpPlugin plugin, final Statement stat, final HashMap<String, String> warps)
    {
   	 this.plugin = plugin;
   	 this.warps = warps;
   	 this.stat = stat;
    }
   
   public void run()
    {
	 plugin.getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "[mWarp] Reloading...");
     try
  	  {
       if(plugin.useMySQL())
        {
      	 // Same rule as the plugin: the table is made to match the in-memory map.
      	 ResultSet rs = stat.executeQuery("SELECT Warp, Location FROM mWarp_Data");
      	 HashMap<String, String> mysql = new HashMap<String, String>();
      	 while(rs.next())
      	  mysql.put(rs.getString("Warp"), rs.getString("Location"));
      	 // Example: table {A: x, B: y} and map {A: x, B: z, C: w} deletes B, then inserts B: z and
      	 // C: w, leaving A untouched.
      	 for (Map.Entry<String, String> entry : mysql.entrySet())
      	  if(!Objects.equals(entry.getValue(), warps.get(entry.getKey())))
      	   {
      	    PreparedStatement delete = stat.getConnection().prepareStatement("DELETE FROM mWarp_Data WHERE CAST(Warp AS BINARY) = ?");
      	    delete.setString(1, entry.getKey());
      	    delete.execute();
      	    delete.close();
      	   }
      	 for (Map.Entry<String, String> entry : warps.entrySet())
      	  if(!Objects.equals(entry.getValue(), mysql.get(entry.getKey())))
      	   {
      	    PreparedStatement insert = stat.getConnection().prepareStatement("INSERT INTO mWarp_Data(Warp, Location) VALUES(?, ?)");
      	    insert.setString(1, entry.getKey());
      	    insert.setString(2, entry.getValue());
      	    insert.execute();
      	    insert.close();
      	   }
        }
      	else
      	 {
      	  // Assigns the live map so save() writes the current warps.
      	  plugin.data.Warps = warps;
      	  plugin.data.save();
      	 }
     	plugin.getServer().getConsoleSender().sendMessage("[mWarp] Success !");
      }
     catch(Exception ex)
      {
       ex.printStackTrace();
      }
    }
  }
