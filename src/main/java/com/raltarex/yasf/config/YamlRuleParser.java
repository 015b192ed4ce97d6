/*
 * Converts the YAML lists from filters.yml into Rule and RuleActions objects. extractRulesList
 * hands every key of each rule map to a RulesBuilder seeded with the global default actions.
 * extractActions turns an actions list into one RuleActions by matching each entry's name. Keys
 * and action names are matched by prefix, and unrecognized ones are logged as warnings and skipped
 * rather than failing the load.
 */
package com.raltarex.yasf.config;

import com.raltarex.filters.CustomCommand;
import com.raltarex.filters.Rule;
import com.raltarex.filters.RuleActions;
import com.raltarex.filters.RulesBuilder;
import com.raltarex.yasf.YASFConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Parses Yaml configuration rules.
 * 
 *
 */
public class YamlRuleParser {
    private static final String ACTIONS_TAG            = "actions";
    private static final String ACTION_DEOP_TAG        = "deop";
    private static final String ACTION_KILL_TAG        = "kill";
    private static final String ACTION_KICK_TAG        = "kick";
    private static final String ACTION_BURN_TAG        = "burn";
    private static final String ACTION_BAN_TAG         = "ban";
    private static final String ACTION_COMMAND_TAG     = "cmd";
    private static final String ACTION_BUMPCOUNT_TAG   = "bumpcount";
    private static final String ACTION_RESET_WARNINGS_TAG   = "resetwarnings";
    private static final String ACTION_MESSAGE_TAG     = "message";
    
    
    private static final String FILTER_TAG      = "filter";
    private static final String REGEX_TAG       = "regexFilter";
    
    
    
    public List<Rule> extractRulesList(List<?> yamlRules, RuleActions globalDefaultActions) {
        // A missing rules key gives an immutable empty list. Otherwise every element must be a
        // map, or the cast throws ClassCastException.
        if (null == yamlRules) return Collections.emptyList();
        List<Rule> rules = new ArrayList<Rule>(yamlRules.size());
        
        for (Object o : yamlRules) {
            Rule rule = parseRule((Map<?,?>)o, globalDefaultActions);
            
            // Rules for which the builder returns null are dropped, so the result may be shorter
            // than the input.
            if (null != rule) rules.add(rule);
        }
        return rules;
    }

    private Rule parseRule(Map<?, ?> yamlRuleItemMap, RuleActions globalDefaultActions) {
        RulesBuilder rb = new RulesBuilder(globalDefaultActions);
        
        // Keys are applied in the map's iteration order.
        for (Object o : yamlRuleItemMap.keySet()) {
            addToRule(rb, yamlRuleItemMap, o);
        }
        
        return rb.build();
    }

    private void addToRule(RulesBuilder rb, Map<?, ?> yamlRuleItemMap, Object ruleItemObject) {
        String ruleItemName = (String)ruleItemObject;
        
        // Prefix matching means keys such as filter2 or regexFilter_b are also accepted.
        if (ruleItemName.startsWith(REGEX_TAG)) {
            String regexString = (String) yamlRuleItemMap.get(ruleItemName);
            rb.addRegexString(regexString);
        }
        else if (ruleItemName.startsWith(FILTER_TAG)) {
            rb.addStandardFilterNames((String) yamlRuleItemMap.get(ruleItemName));
        }
        else if (ruleItemName.startsWith(ACTIONS_TAG)) {
            // The actions value must be a list. An empty one yields null, which is passed to the
            // builder as is.
            RuleActions actions = extractActions((List<?>) yamlRuleItemMap.get(ruleItemName));
            rb.addActions(actions);
        }
        else {
            YASFConstants.LOGGER.warning("Unknown rule keyword found: " + ruleItemName);
        }
    }

    public RuleActions extractActions(List<?> actionsList) {
        // Null rather than an empty RuleActions stands for no actions, and callers pass that null
        // on unchanged.
        if ((null == actionsList) || actionsList.isEmpty()) return null;
        
        RuleActions newActions = new RuleActions();
        
        for (Object actionObject : actionsList) {
            assignAction(newActions, actionObject);
        }
        
        return newActions;
    }

    private void assignAction(RuleActions newActions, Object actionObject) {
        // Entries are either bare names such as "kick" or single-key maps such as "bumpcount: 2"
        // or "message: text".
        String actionString  = getActionName(actionObject);
        
        // The first matching prefix wins. Each cmd entry adds another CustomCommand, while a
        // repeated flag, bumpcount or message overwrites the earlier value. bumpcount, message and
        // cmd need the map form, because a bare name reaches a Map cast and throws
        // ClassCastException.
        if      (actionString.startsWith(ACTION_DEOP_TAG))      newActions.deop        = true;
        else if (actionString.startsWith(ACTION_KILL_TAG))      newActions.kill        = true;
        else if (actionString.startsWith(ACTION_KICK_TAG))      newActions.kick        = true;
        else if (actionString.startsWith(ACTION_BURN_TAG))      newActions.burn        = true;
        else if (actionString.startsWith(ACTION_BAN_TAG))       newActions.ban         = true;
        else if (actionString.startsWith(ACTION_BUMPCOUNT_TAG)) newActions.bumpcount   = getActionValueNumber(actionObject).doubleValue();
        else if (actionString.startsWith(ACTION_RESET_WARNINGS_TAG)) newActions.resetWarnings = true;
        else if (actionString.startsWith(ACTION_MESSAGE_TAG))   newActions.message     = getActionValueString(actionObject);
        else if (actionString.startsWith(ACTION_COMMAND_TAG))   newActions.cmds.add(new CustomCommand(getActionValueString(actionObject)));
        else  {
            YASFConstants.LOGGER.warning("Uknown rule action found: " + actionString);
        }
        
    }

    
    
    private String getActionName(Object actionObject) {
        // A bare string is its own action name.
        if (actionObject instanceof String) return (String) actionObject;
        
        @SuppressWarnings("unchecked")
        Map<Object, Object> actionMap = (Map<Object,Object>) actionObject;
        // Checked only with assertions enabled. Otherwise the first key is used and the others are
        // ignored.
        assert (1 == actionMap.size());
        return (String)(actionMap.keySet().toArray())[0];
    }
    
    
    private Number getActionValueNumber(Object actionObject) {
        @SuppressWarnings("unchecked")
        Map<Object, Object> actionMap = (Map<Object,Object>) actionObject;
        assert (1 == actionMap.size());
        // YAML integers and decimals both load as Number, so "bumpcount: 2" and "bumpcount: 0.5"
        // both work.
        return (Number) (actionMap.values().toArray())[0];
    }

    private String getActionValueString(Object actionObject) {
        @SuppressWarnings("unchecked")
        Map<Object, Object> actionMap = (Map<Object,Object>) actionObject;
        assert (1 == actionMap.size());
        // A non-string value here, such as a number after message, throws ClassCastException.
        return (String) (actionMap.values().toArray())[0];
    }
}
