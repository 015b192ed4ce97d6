/*
 * Turns the loaded filters.yml settings into the objects the filter code reads: the name-blocking
 * settings, the player exclusions, the maximum warning count with its actions, and the list of
 * filter rules. The base class's initialize must run before load, because every read goes through
 * getFileConfiguration, which throws IllegalStateException until then. load runs three loaders
 * that each read their own keys and replace fields. Until load runs, the fields keep the defaults
 * set at construction. YamlRuleParser does the rule and action parsing.
 */
package com.raltarex.yasf.config;

import com.raltarex.filters.ExcludedPlayers;
import com.raltarex.filters.MaxWarnings;
import com.raltarex.filters.Rule;
import com.raltarex.filters.RuleActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class FiltersConfigFile extends BaseConfigFile {
    private static final String FILENAME        = "filters.yml";
    
    private static final String MAX_WARNINGS_TAG = "maxwarnings";

    private static final String ON_MAX_WARNINGS_CMD_TAG = "maxwarnings_actions";
    /**
     * Used both as the initial value and as the fallback when the maxwarnings key is absent.
     */
    private static final double DEFAULT_MAX_WARNINGS    =                    5.0;

    private static final String BLOCK_PLAYERS_ENABLE_TAG     = "blockplayers";
    private static final String BLOCK_PLAYERS_EXCEPTIONS_TAG = "blockplayers_exceptions";
    
    private static final String PLAYER_EXCLUSIONS_TAG  = "playerExclusions";
    private static final String EXCLUDE_OPS_TAG        = "excludeOps";
    private static final String EXCLUDED_PLAYERS_TAG   = "excludedPlayers";

    private static final String RULES_TAG = "rules";

    private static final String DEFAULT_ACTIONS_TAG = "default_actions";
    
    
    private static final boolean DEFAULT_BLOCK_PLAYERS =                 true;
    
    private final IMinimalPlugin minimalPlugin;
    /**
     * Until load runs, these three fields hold defaults: blocking on with no exceptions, five
     * warnings with no actions, and ops not excluded.
     */
    private InappropriateNamedPlayersBlock blockedPlayers = new InappropriateNamedPlayersBlock(DEFAULT_BLOCK_PLAYERS);
    private MaxWarnings maxWarnings = new MaxWarnings(DEFAULT_MAX_WARNINGS,null);
    private ExcludedPlayers excludedPlayers = new ExcludedPlayers(false);

    /**
     * Assigned only by loadRules, so it stays null until load has run.
     */
    private List<Rule> rulesList;
    

    public FiltersConfigFile(IMinimalPlugin plugin) {
        super(plugin, FILENAME);
        this.minimalPlugin = plugin;
    }
    
    
    
    public MaxWarnings getMaxWarnings() { return maxWarnings; }
    
    public InappropriateNamedPlayersBlock getInappropriateNamedPlayersBlock() { return blockedPlayers; }
    
    public ExcludedPlayers getExcludedPlayers() { return excludedPlayers; }
    
    /**
     * The view wraps the current list. A later load assigns a new list, so views handed out
     * earlier keep showing the old rules.
     */
    public List<Rule> getRulesList() { return Collections.unmodifiableList(this.rulesList); }

    
    
    
    /**
     * Each loader reads distinct keys, so their order does not change the result. Each call to
     * getFileConfiguration fails if initialize was skipped.
     */
    public void load() {
        
        loadBlockedPlayersInfo(getFileConfiguration());
        loadExcludedPlayers(getFileConfiguration());
        loadRules(getFileConfiguration());
    }

    private void loadExcludedPlayers(FileConfiguration fileCfg) {
        // Expected as a list of single-key maps, for example "- excludeOps: true" and "-
        // excludedPlayers: [name1, name2]".
        List<?> exclusions = fileCfg.getList(PLAYER_EXCLUSIONS_TAG);

        // A missing or empty list leaves excludedPlayers as it was, which on a first load is the
        // default that excludes no ops.
        if ((null == exclusions) || exclusions.isEmpty()) return;
        
        parsePlayerExclusions(exclusions);
    }

    @SuppressWarnings("unchecked")
    private void parsePlayerExclusions(List<?> exclusions) {
        assert ((exclusions != null) && ! exclusions.isEmpty());
        
        boolean excludeAllOps = false; 
        List<String> excludedPlayerNames = new ArrayList<String>();
        
        for ( int i = 0; i < exclusions.size(); i++ ) {
            // Each element must be a map, or this cast throws ClassCastException. Only its first
            // key and first value are read. Keys match by prefix, and a later entry with the same
            // tag overrides an earlier one.
            Map<?, ?> exclusionsMap = (Map<?, ?>)exclusions.get(i);
            String key = (String)(exclusionsMap.keySet().toArray())[0];
            
            if ( key.startsWith( EXCLUDE_OPS_TAG ) )  excludeAllOps = (Boolean) (exclusionsMap.values().toArray())[0];
            else if ( key.startsWith( EXCLUDED_PLAYERS_TAG ) )  excludedPlayerNames = (List<String>) (exclusionsMap.values().toArray())[0];
        }

        // A fresh object replaces the old one, so names from an earlier load do not carry over.
        excludedPlayers = new ExcludedPlayers( excludeAllOps );
        excludedPlayers.addExcludedPlayers( excludedPlayerNames );
        
        System.out.println(excludedPlayers.toString());
        
    }

    private void loadRules(FileConfiguration fileCfg) {
        YamlRuleParser yamlRuleParser = new YamlRuleParser();
        
        // Null when maxwarnings_actions is absent or empty.
        RuleActions onMaxWarningsActions = extractOnMaxWarningsActions(fileCfg, yamlRuleParser);
        // getDouble falls back to 5.0 when the key is missing.
        maxWarnings = new MaxWarnings(fileCfg.getDouble(MAX_WARNINGS_TAG, DEFAULT_MAX_WARNINGS), onMaxWarningsActions);

        // Null when "default_actions" is missing or empty, since extractActions returns null
        // for both.
        RuleActions globalDefaultActions = extractGlobalDefaultActions(fileCfg, yamlRuleParser);
        // Never null: a missing rules key yields an empty list from the parser.
        rulesList = extractFilterRules(fileCfg, yamlRuleParser, globalDefaultActions);
        
        minimalPlugin.getLogger().info("YASF loaded " + rulesList.size() + " filter rules");
        }


        
        
    private RuleActions extractOnMaxWarningsActions(FileConfiguration fileCfg, YamlRuleParser yamlRuleParser) {
        List<?> maxWarningsYamlActionsList = fileCfg.getList(ON_MAX_WARNINGS_CMD_TAG);
        if (null == maxWarningsYamlActionsList) return null;
        
        return yamlRuleParser.extractActions(maxWarningsYamlActionsList);
    }
    
    private RuleActions extractGlobalDefaultActions(FileConfiguration fileCfg, YamlRuleParser yamlRuleParser) {
        List<?> defaultYamlActionsList = fileCfg.getList(DEFAULT_ACTIONS_TAG);
        
        return yamlRuleParser.extractActions(defaultYamlActionsList);
    }

    /**
     * Extracts the filter rules from the YAML configuration file.
     * @param fileCfg
     * @param yamlRuleParser
     * @param globalDefaultActions
     * @return a list (possibly empty) containing the filter definition rules.  Will not
     *         be {@code null}.
     */
    private List<Rule> extractFilterRules(FileConfiguration fileCfg, YamlRuleParser yamlRuleParser, 
                                          RuleActions globalDefaultActions) {
        List<?> yamlRules = fileCfg.getList(RULES_TAG);
        return yamlRuleParser.extractRulesList(yamlRules, globalDefaultActions);
    }
    
    
    private void loadBlockedPlayersInfo(FileConfiguration fileCfg) {
        // Blocking stays enabled when the key is absent.
        boolean blockPlayersWithInnapropriateNames = fileCfg.getBoolean(BLOCK_PLAYERS_ENABLE_TAG, DEFAULT_BLOCK_PLAYERS );

        List<String> blockedPlayersExceptions      = extractBlockedPlayerExceptions(fileCfg);
        
        blockedPlayers = new InappropriateNamedPlayersBlock(blockPlayersWithInnapropriateNames, blockedPlayersExceptions);
        
    }

    @SuppressWarnings("unchecked")
    private List<String> extractBlockedPlayerExceptions(FileConfiguration fileCfg) {
        final List<String> EMPTY_LIST = Collections.emptyList();
        // The cast is unchecked. Element types are not verified here, only when the names are
        // later read as strings.
        List<String> exceptionsList = (List<String>) fileCfg.getList(BLOCK_PLAYERS_EXCEPTIONS_TAG);
        
        // A missing key becomes an empty list, so InappropriateNamedPlayersBlock never receives
        // null.
        return (null == exceptionsList) ? EMPTY_LIST : exceptionsList;
    }
    
    
    
    
}
