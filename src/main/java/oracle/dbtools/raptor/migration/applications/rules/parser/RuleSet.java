package oracle.dbtools.raptor.migration.applications.rules.parser;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Represent a collection of regex elements that are used to find the same 
 * problem in the code.
 *
 */
public final class RuleSet {

	private ArrayList<Regex> m_expressions = new ArrayList<Regex>();
	private String m_name;
	private String m_description;
	private String m_type;
	private String m_target;
	private boolean m_enable; 
	/**
	 * The constructor replaces this default with whatever the source attribute lookup returns.
	 * Rules.addRule lowercases the source, so it must not be null there.
	 */
	private String m_source = "ANY"; //$NON-NLS-1$
	private String m_codeType;
	private boolean m_recognizer = false;
	//Check that the node exist in the ruleset before doing and processing
	private Regex m_required;

	/**
	 * Create a new rule set with all the elements in the Node. 
	 * @param rule The xml node of the ruleset.
	 */
	public RuleSet(Node rule){
		//Set the attributes in the ruleSet
		setType(XMLHelper.getAttributeNode(rule, "type")); //$NON-NLS-1$
		setTarget(XMLHelper.getAttributeNode(rule, "target")); //$NON-NLS-1$
		setEnabled(XMLHelper.getAttributeNode(rule, "enable")); //$NON-NLS-1$
		setSource(XMLHelper.getAttributeNode(rule, "source")); //$NON-NLS-1$
		setName(XMLHelper.getAttributeNode(rule, "name")); //$NON-NLS-1$
		setDescription(XMLHelper.getAttributeNode(rule, "description")); //$NON-NLS-1$
		setCodeType(XMLHelper.getAttributeNode(rule, "codetype")); //$NON-NLS-1$
		setRecognizer(XMLHelper.getAttributeNode(rule, "recognizer"));
		//Create a collection of expressions from the node
		Node child =  XMLHelper.getChildNode(rule, "required");//$NON-NLS-1$
		//check if we have the required element
		if (child == null) {
			//Without a required element the rule set cannot be used
			System.err.println("Missing required xml element"); //$NON-NLS-1$
			// Thrown before any expression is read, so a rule set without a required element is
			// never built.
			throw new RuntimeException("No Required Regex in xml");//$NON-NLS-1$
		}
		//Set the required regex 
		Node nChild = XMLHelper.getChildNode(rule, "required");//$NON-NLS-1$
		// getFirstChild returns any DOM node kind, including text between tags. Unless the parser
		// drops whitespace, the regex element must come directly after the opening required tag.
		setRequiredExpression(new Regex(nChild.getFirstChild()));
		
		// A rule set without a rules element has no expressions.
		if (XMLHelper.getChildNode(rule, "rules") != null) {	
			nChild = XMLHelper.getChildNode(rule, "rules");//$NON-NLS-1$
			NodeList children = nChild.getChildNodes();
			Node child2 = null;
			for (int i=0; i < children.getLength(); i++) {
				//Each of the regex children is a RegExExpression node, create a java 
				//representation.
				if (children.item(i).getNodeName().equals("regex")) { //$NON-NLS-1$
					child2 = children.item(i);
					this.addExpression(new Regex(child2));
				}
			}
		}		
	}
	
	/**
	 * Get the name of the <code>RuleSet</code>
	 * @return the name of the ruleset
	 */
	public final String getName() {
		return m_name;
	}
	/**
	 * Set the name of the <code>RuleSet</code>, this name must be unique.
	 * @param name 
	 */
	public final void setName(String name) {
		this.m_name = name;
	}

	/**
	 * Get the description of the <code>RuleSet</code>, this describes the
	 * problem that the ruleset is designed to identify.
	 * @return the description of the <code>RuleSet</code>.
	 */
	public final String getDescription() {
		return m_description;
	}
	/**
	 * Set the description of the <code>RuleSet</code>, this describe the problem
	 * and what to do to fix the problem.
	 * @param description The description of the <code>RuleSet</code>.
	 */
	public final void setDescription(String description) {
		this.m_description = description;
	}

	/**
	 * Get the type of the <code>RuleSet</code>, this is the source dbms type, and is not
	 * the code type. 
	 * @return The type of the ruleset, for example NETEZZA,ORACLE
	 * 
	 */
	public final String getType() {
		return m_type;
	}
	
	/**
	 * Set the type of the <code>RuleSet</code>, this is the source dbms type, and is not
	 * the code type.
	 * @param type
	 */
	public final void setType(String type) {
		this.m_type = type;
	}

	/**
	 * Get the target type, this is the DBMS type that target is for.
	 * @return the type of the target DBMS for example NETEZZA.
	 */
	public final String getTarget() {
		return m_target;
	}
	
	/**
	 * Set the target database for this <code>RuleSet</code>
	 * @param target
	 */
	public final void setTarget(String target) {
		this.m_target = target;
	}

	/**
	 * Returns whether or not this <code>RuleSet</code> is enabled.
	 * @return The enabled flag
	 */
	public final boolean isEnabled() {
		return m_enable;
	}

	/**
	 * Set whether this <code>RuleSet</code> is enabled or not.
	 * @param enable the flag to set
	 */
	public final void setEnabled(boolean enable) {
		this.m_enable = enable;
	}
	
	/**
	 * Set the enable flag but pass the string e.g true or false
	 * @param enable pass this in as a string of true/false 
	 *
	 */
	public final void setEnabled(String enable) {
		// Only "true", in any case and with surrounding spaces, enables the set; null disables it.
		if (enable != null && enable.toLowerCase().trim().equals("true")) { //$NON-NLS-1$
			m_enable = true;
		}else {
			m_enable = false;
		}
	}

	/**
	 * Get the source of the <code>RuleSet</code>, this is the type of database
	 * that the source code you are parsing is from.
	 * @return the source of the <code>RuleSet</code>
	 */
	public final String getSource() {
		return m_source;
	}

	/**
	 * Set the source type of the <code>RuleSet</code>.
	 * @param source the source to set, for example ORACLE,NETEZZA. 
	 */
	public final void setSource(String source) {
		this.m_source = source;
	}

	/**
	 * Get the code type that this <code>RuleSet</code> is checking for.
	 * Code types such as DDL/DML ect
	 * @return the type of elements that search for
	 */
	public final String getCodeType() {
		return m_codeType;
	}

	/**
	 * Set the type of the code that this <code>RuleSet</code> will search for.
	 * @param codeType DDL,DML,DCL whatever else your would care to add.
	 */
	public final void setCodeType(String codeType) {
		this.m_codeType = codeType;
	}

	/**
	 * Get the <code>Regex</code> element in this ruleset.
	 * @return The list of regular expressions in this ruleset
	 */
	public final ArrayList<Regex> getExpressions() {
		// Returns the live list, so additions through it change this rule set.
		return m_expressions;
	}

	/**
	 * Set the elements in this ruleset from the passed in list.
	 * @param expressions 
	 */
	public final void setExpressions(ArrayList<Regex> expressions) {
		this.m_expressions = expressions;
	}
	
	public final Regex getRequiredExpression () {
		return m_required;
	}
	
	public final void setRequiredExpression(Regex required) {
		m_required = required;
	}

	/**
	 * Add a <code>Regex</code> expression to the list
	 * @param expression the expression to add.
	 */
	public final void addExpression(Regex expression){
		m_expressions.add(expression);
	}
	
	/**
	 * Get all the expressions (recognizers or searchers)
	 * @param extract whether to extract all the recognizer code or not
	 * @return Array of recognizer expressions 
	 */
	public final ArrayList<Regex> getExpressions(boolean extract) {
		ArrayList<Regex> expressions = new ArrayList<Regex>();
		Iterator <Regex> it = this.getExpressions().iterator();
		while (it.hasNext()) {
			Regex exp = it.next();
			if (extract && exp.isRecognizer()) {
				expressions.add(exp);
			}else if (!extract && !exp.isRecognizer()) {
				expressions.add(exp);
			}
		}
		return expressions;
	}
	
	/**
	 * Compiles only the listed expressions, not the required one. Failures are printed by
	 * generatePattern and skipped.
	 */
	public void compileExpressions() {
		Iterator<Regex> itExpressions = this.getExpressions().iterator();
		while (itExpressions.hasNext()) {
			Regex expression = itExpressions.next();
			expression.generatePattern();
		}		
	}
	
	/**
	 * Set the flag for the ruleset that identifies whether this 
	 * is a set of recognizers.
	 * @param value true if its a recognizer
	 */
	public void setRecognizer(String value) {
		// Null or any value other than "true" (case and surrounding spaces ignored) clears the
		// flag.
		if (value != null && value.toLowerCase().trim().equals("true")) { //$NON-NLS-1$
			m_recognizer = true;
		}else {
			m_recognizer = false;
		}
	}

	/**
	 * Returns whether or not this entry is a set of recognizers for 
	 * deciding if the source code is a specific code type.
	 * @return the flag for whether this is recognizer or not.
	 */
	public final boolean isRecognizer() {
		return m_recognizer;
	}
	

}
