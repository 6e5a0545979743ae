/*
 * The plugin's main class keeps two static lists that other code shares: chest locations, and item
 * limits parsed from the config's "limits" entries. onEnable sets the singleton, clears the chest
 * list, registers the listener, writes default config, loads limits and then saved chests, and
 * binds the "scan" command; onDisable writes the chest list back to disk. Chests are stored in
 * chests.yml as "world,x,y,z" strings, with dots in world names replaced by "(dot)". chests.yml
 * and players.yml load lazily on first access and take defaults from the jar resource of the same
 * name.
 */
package com.midario;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class for the plugin.
 *
 */
public class OmniVision extends JavaPlugin {
    /**
     * Iterators over a CopyOnWriteArrayList work on a snapshot, so saveChests can loop over this
     * list while it is being changed.
     */
    public static CopyOnWriteArrayList<Location> chests = new CopyOnWriteArrayList<Location>();
    /**
     * Rebuilt from scratch on each loadConfig call.
     */
    public static CopyOnWriteArrayList<ItemStack> limits = new CopyOnWriteArrayList<ItemStack>();
    public static Logger logger;
    
    /**
     * Null until onEnable runs.
     */
    private static OmniVision instance;
    
    /**
     * Null until the first getChestsConfig call; saveChestsConfig does nothing while this or the
     * file is null.
     */
    private FileConfiguration chestConfig = null;
    private File chestConfigFile = null;
    
    private FileConfiguration playersConfig;
    private File playersConfigFile;
    
    public static OmniVision getInstance() {
    	return instance;
    }
    
    public void onEnable(){
    	instance = this;
        
        //Clean up on reloads
        chests.clear();
        
        //Register listener
        getServer().getPluginManager().registerEvents(new OmniVisionListener(logger), this);
        
        // Load config
        this.getConfig().options().copyDefaults(true);
        // Defaults are copied and written to disk before loadConfig reads "limits".
        this.saveConfig();
        loadConfig();
        loadChests();
        
        // Register commands
        logger = this.getLogger();
        this.getCommand("scan").setExecutor(new OmniVisionCommand());
    }
    
    public void onDisable(){
    	this.saveChests();
    }
    
    void loadConfig(){
    	limits.clear();
    	// An entry that throws NumberFormatException is reported and skipped, and the rest still
    	// load.
    	for(String id : getConfig().getStringList("limits")){
    		try {
    			limits.add(ItemUtilities.itemFromConfig(id));
    		} catch (NumberFormatException nfe) {
    			Bukkit.getConsoleSender().sendMessage("[OmniVision] Invalid ID when loading limits: " + id);
    		}
    	}
    }
    
    void saveChests(){
    	List<String> locs = new CopyOnWriteArrayList<String>();
    	for(Location loc : chests){
    		// For example, a block at 10, 64, -5 in world "my.world" becomes
    		// "my(dot)world,10,64,-5", which loadChests reverses.
    		String locStr = loc.getWorld().getName().replace(".", "(dot)") + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    		locs.add(locStr);
    	}
    	// Replaces the whole "chests" list, so entries loadChests skipped are gone after this
    	// save.
    	this.getChestsConfig().set("chests", locs);
        this.saveChestsConfig();
    }
    
    void loadChests(){
    	List<String> locs = this.getChestsConfig().getStringList("chests");
    	for(String locStr : locs){
    		// Each entry must hold four comma-separated fields, with integers in fields two to
    		// four.
    		String[] parts = locStr.split(",");
    		// The first field is the world name as saved, with "(dot)" turned back into ".".
    		World world = getServer().getWorld(parts[0].replace("(dot)", "."));
	    	if(world != null) { 
	    		Location loc = new Location(world, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	    		// A location is kept only if its block is still a chest or trapped chest and it is
	    		// not already listed, so duplicates and broken chests drop out.
	    		if ((loc.getBlock().getType().equals(Material.CHEST) || loc.getBlock().getType().equals(Material.TRAPPED_CHEST)) && !chests.contains(loc)) {
	    			chests.add(loc);
	    		}
	    	} else {
	    		// Entries for worlds that are not loaded are reported and not kept.
	    		Bukkit.getConsoleSender().sendMessage("[OmniVision] Invalid world while loading chests: " + parts[0]);
	    	}
    	}
    }
    
    /**
     * Reloads the chests configuration
     */
    void reloadChestsConfig() {
        if (chestConfigFile == null) {
        	chestConfigFile = new File(this.getDataFolder(), "chests.yml");
        }
        // Reads the file on disk; a missing file gives an empty configuration.
        chestConfig = YamlConfiguration.loadConfiguration(chestConfigFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("chests.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // Values from the jar's copy are used only for keys the disk file lacks.
            chestConfig.setDefaults(defConfig);
            try {
                defConfigStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
     
    /**
     * Gets the chests configuration, loading it if needed
     * @return The chests configuration
     */
    FileConfiguration getChestsConfig() {
        // Loads on first use, which also sets chestConfigFile so saving can work.
        if (chestConfig == null) {
            this.reloadChestsConfig();
        }
        return chestConfig;
    }
     
    /**
     * Saves the chests configuration
     */
    void saveChestsConfig() {
        // Nothing is written if the configuration was never loaded.
        if (chestConfig == null || chestConfigFile == null) {
        return;
        }
        try {
            chestConfig.save(chestConfigFile);
        } catch (IOException ex) {
            Bukkit.getConsoleSender().sendMessage("[OmniVision] Could not save config to " + chestConfigFile);
            ex.printStackTrace();
        }
    }
    
    /**
     * Reloads the players configuration
     */
    void reloadPlayersConfig() {
        if (playersConfigFile == null) {
        	playersConfigFile = new File(this.getDataFolder(), "players.yml");
        }
        playersConfig = YamlConfiguration.loadConfiguration(playersConfigFile);
 
        // Look for defaults in the jar
        InputStream defConfigStream = this.getResource("players.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            playersConfig.setDefaults(defConfig);
            try {
                defConfigStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
     
    /**
     * Gets the players configuration, loading it if needed
     * @return The players configuration
     */
    FileConfiguration getPlayersConfig() {
        // Loads on first use, which also sets playersConfigFile.
        if (playersConfig == null) {
            this.reloadPlayersConfig();
        }
        return playersConfig;
    }
     
    /**
     * Saves the players configuration
     */
    void savePlayersConfig() {
        // Nothing is written if the players configuration was never loaded.
        if (playersConfig == null || playersConfigFile == null) {
        return;
        }
        try {
            playersConfig.save(playersConfigFile);
        } catch (IOException ex) {
            Bukkit.getConsoleSender().sendMessage("[OmniVision] Could not save config to " + playersConfigFile);
            ex.printStackTrace();
        }
    }
}
