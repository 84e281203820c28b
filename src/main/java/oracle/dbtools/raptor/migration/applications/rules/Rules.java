package oracle.dbtools.raptor.migration.applications.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.dbtools.raptor.migration.applications.rules.parser.Regex;
import oracle.dbtools.raptor.migration.applications.rules.parser.RuleSet;

/**
 * 
 * Holder class for all the rules that have been loaded, these rules are 
 * grouped by the databases that the rule applies to.
 *
 */
public class Rules
{	
	/**
	 * Types for when their is no rule loaden
	 */
	public static final String UNKNOWN = "UNKNOWN";
	public static final String ANY = "ANY";
	
	/**
	 * Keyed first by database type exactly as given, then by the rule set's source in lower case.
	 * Each source keeps every rule set added, in load order, duplicates included.
	 */
	private HashMap<String,HashMap<String,ArrayList<RuleSet> > > m_rules = new HashMap<String,HashMap<String,ArrayList<RuleSet> > >();
	private static Rules _instance;

	Rules(){}

	
	public static Rules getInstance(){
		if(_instance == null){
			_instance = new Rules();
		}
		return _instance;
	}
	
	/**
	 * The source is lowercased for the key, so it must be non-null. The type is not normalised, so
	 * "Oracle" and "ORACLE" are separate entries.
	 */
	public void addRule(String type,RuleSet rule){
		//Add the rule to the list
		if(m_rules.containsKey(type)){
			HashMap<String,ArrayList<RuleSet> > rules4type = m_rules.get(type);
			if(!rules4type.containsKey(rule.getSource().toLowerCase())){
				ArrayList<RuleSet> rules = new ArrayList<RuleSet>();
				rules.add(rule);
				rules4type.put(rule.getSource().toLowerCase(), rules);
			}else{
				ArrayList<RuleSet> rules = rules4type.get(rule.getSource().toLowerCase());
				rules.add(rule);
			}
		}else{
			HashMap<String,ArrayList<RuleSet> >  rules4type = new HashMap<String,ArrayList<RuleSet> >();
			ArrayList<RuleSet> rules = new ArrayList<RuleSet>();
			rules.add(rule);
			rules4type.put(rule.getSource().toLowerCase(), rules);
			m_rules.put(type, rules4type);
		}
				
	}
	
	/**
	 * Get all the rules for the type of database
	 * @param type (for example NETEZZA,ORACLE)
	 * @return the rule sets for that type of database, keyed by lower case source
	 */
	public HashMap<String,ArrayList<RuleSet> > getRules4Type(String type){
		if(m_rules != null) {
			return m_rules.get(type);
		}
		return null;
	}
	
	/**
	 * Collects expressions from every recognizer rule set of the type, across all sources. The
	 * type must have loaded rules, because getRules4Type gives null for an unknown type.
	 */
	public ArrayList<Regex> getRecognizers(String type) {
		ArrayList<Regex> result = new ArrayList<Regex>();
		HashMap<String, ArrayList<RuleSet>> rulesForType = getRules4Type(type);
		Iterator<Map.Entry<String, ArrayList<RuleSet>>> itRules = rulesForType.entrySet().iterator();
		while (itRules.hasNext()) {
			ArrayList<RuleSet> rules = itRules.next().getValue();
			for (RuleSet set : rules) {
				if (set.isRecognizer()) {
					result.addAll(set.getExpressions());
				} 
				
			}
			
		}
		
		return result;
	}
	
	/**
	 * Get the rule sets of a database type for a source.
	 * @param type the database type
	 * @param name the source key
	 * @return the rule sets, or null if there are none
	 */
	public ArrayList<RuleSet> getRulesByType(String type, String name){
		// Source keys are stored in lower case, so name must be lower case to match.
		if(getRules4Type(type) != null){
			if(getRules4Type(type).get(name) != null){
				return getRules4Type(type).get(name);
			}
		}
		return null;
	}

	/**
	 * Get a rule by name 
	 * @param type ie the database type to use.
	 * @param name The name of the rule
	 * @return The rule with the name and for the database type.
	 */
	public ArrayList<RuleSet> getRule(String type, String name) {
		if(m_rules == null){
			return null;
		}
		ArrayList<RuleSet> ret = null;
		if(m_rules.get(type) != null){
			if(m_rules.get(type).get(name) != null){
				ret = m_rules.get(type).get(name);
			}
		}
		return ret;
	}

	/**
	 * An empty map triggers the XML load before the names are read. Names come out in HashMap
	 * order, which is not fixed.
	 */
	public String[] getDBTypes() {
		ArrayList<String> types = new ArrayList<String>();
		
		//make sure the xml yas loaded 
		if (m_rules.isEmpty())
			RulesRegistry.getInstance().loadXML();
		
		Iterator<String> itNames = m_rules.keySet().iterator();
		
		while (itNames.hasNext()) {
			types.add(itNames.next());			
		}
		
		return types.toArray(new String[types.size()]);
	}

}
