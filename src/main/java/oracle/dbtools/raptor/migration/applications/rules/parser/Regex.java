package oracle.dbtools.raptor.migration.applications.rules.parser;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * A Java representation of a regex element in the rules xml.
 *
 */

public final class Regex{
	private String m_name;
	private String m_description;
	private boolean m_recognizer;
	private String m_codeType;
	private String m_exampleCode;
	private String m_expression;
	private String m_replacement;
	private String m_replacementClass;
	private Pattern m_pattern;
	private int m_params = 0;
	private int m_caseSensitive = Pattern.CASE_INSENSITIVE;
	private String m_recommendation;
	
	/**
	 * Reads the expression element's "params" and "case" attributes and the replacement element's
	 * "translator" attribute. Element and attribute names are matched case-insensitively. A params
	 * value that is not an integer throws NumberFormatException out of the constructor.
	 */
	public Regex(Node regex){
		setName(XMLHelper.getAttributeNode(regex, "name")); //$NON-NLS-1$
		setDescription(XMLHelper.getAttributeNode(regex, "description")); //$NON-NLS-1$
		setRecognizer(XMLHelper.getAttributeNode(regex, "recognizer"));
		setCodeType(XMLHelper.getAttributeNode(regex, "codetype"));
		setExampleCode(XMLHelper.getNodeValue(regex, "example")); //$NON-NLS-1$
		setReplacement(XMLHelper.getNodeValue(regex, "replacement")); //$NON-NLS-1$
		setRecommendation(XMLHelper.getNodeValue(regex, "recommendation"));

		setExpression(XMLHelper.getNodeValue(regex, "expression")); //$NON-NLS-1$
		//Look for the expression element's params and case attributes, and
		//for the replacement element's translator attribute
		NodeList attribs = regex.getChildNodes();
		for (int i=0;i <attribs.getLength();i++) {
			String nodeName = attribs.item(i).getNodeName().toLowerCase();
			if (nodeName.toLowerCase().equals("expression")) { //$NON-NLS-1$
				NamedNodeMap attribsMap = attribs.item(i).getAttributes();
				for (int a=0;a<attribsMap.getLength();a++) {
					String k = attribsMap.item(a).getNodeName();
					String value = attribsMap.item(a).getNodeValue();
					if (k.toLowerCase().equals("params")) { //$NON-NLS-1$
						setParams(Integer.parseInt(value));
					}
					if (k.toLowerCase().equals("case")) { //$NON-NLS-1$
						setCaseSensitivity(value);
					}
				}
			}
			if (nodeName.equals("replacement")) { //$NON-NLS-1$
				NamedNodeMap attribsMap = attribs.item(i).getAttributes();
				for (int a=0;a<attribsMap.getLength();a++) {
					String k = attribsMap.item(a).getNodeName();
					String value = attribsMap.item(a).getNodeValue();
					if (k.toLowerCase().equals("translator")) { //$NON-NLS-1$
						setReplacementClass(value);
					}					
				}
			}
		
		}
		
	}
	
	/**
	 * Checks the expression for regex characters, if there are 
	 * none then its not a regex.
	 * @return true if the expression is a regex.
	 */
	public boolean isRegex() {
		String exp = this.getExpression();		
		//Just check a couple of elements to determine whether or not
		//this is a regex or just a string.
		if (exp.indexOf("\\") >= 0 || //$NON-NLS-1$
			exp.indexOf("(")>= 0 ||
			exp.indexOf(")") >= 0 ||
			exp.indexOf("^") >= 0 || //$NON-NLS-1$
			exp.indexOf("$") >= 0 || //$NON-NLS-1$
			exp.indexOf("[") >= 0 || //$NON-NLS-1$
			exp.indexOf("+") >= 0 ||
			exp.indexOf("*") >= 0 ||
			exp.indexOf("]")>= 0 )
		{
			return true;
		}						
		return false;
	}
	
	/**
	 * Get the compiled regex pattern.
	 * @return the compiled pattern for this expression.
	 */
	public final Pattern getPattern() {
		// Compiled on first use and cached. Later changes to the expression do not recompile it
		// unless setPattern(null) or generatePattern is called. The raw expression is compiled
		// without parameters inserted, and an invalid one throws PatternSyntaxException here.
		if (m_pattern == null) {
			if (this.isCaseSensitive()) {
				m_pattern = Pattern.compile(getExpression());
			}else {
				m_pattern = Pattern.compile(getExpression(),Pattern.CASE_INSENSITIVE);

			}
		}
		return m_pattern;
	}
	
	/**
	 * Set the pattern for this regex element.
	 * @param pattern the pattern to use to locate matches.
	 */
	public final void setPattern(Pattern pattern) {
		// Replaces the cached pattern; passing null makes the next getPattern call compile again.
		this.m_pattern = pattern;
	}

	/**
	 * Get the name of the regex element, each element in the parent
	 * <code>RuleSet</code> must have a unique name.
	 * @return the name of the element.
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * Set the name of the regex element, each element in a <code>RuleSet</code>
	 * must be unique.
	 * @param name The name to set.
	 */
	public final void setName(String name) {
		this.m_name = name;
	}

	/**
	 * Get the description of the element, this will outline the problem with
	 * the code.
	 * @return The description of the element.
	 */
	public final String getDescription() {
		return m_description;
	}

	/**
	 * Set the description of this element, the description will outline 
	 * the problem with the code and explain any issues.
	 * @param description the description to save.
	 */
	public final void setDescription(String description) {
		this.m_description = description;
	}

	/**
	 * Return whether or not the element is used to determine the code type.
	 * @return if the element should be used to determine code type.
	 */
	public final boolean isRecognizer() {
		return m_recognizer;
	}

	/**
	 * Set whether or not the element should be used to determine the code type.
	 * @param recognizer if the elements should be used to determine code type.
	 */
	public final void setRecognizer(boolean recognizer) {
		this.m_recognizer = recognizer;
	}
	
	/**
	 * Set the recognizer flag from a String.
	 * @param value if this is the string "true" it will set the flag.
	 */
	public void setRecognizer(String value) {
		// Only "true", in any case and with surrounding spaces, sets the flag; null or any other
		// value clears it.
		if (value != null && value.toLowerCase().trim().equals("true")) { //$NON-NLS-1$
			setRecognizer(true);
		}else {
			setRecognizer(false);
		}
	}
	
	/**
	 * Get the code type of the expression a code type might be SQL,JAVA,HTML
	 * @return the code type of the expression. 
	 */
	public final String getCodeType() {
		return m_codeType;
	}

	/**
	 * Set the type of code that this expression is used to search.
	 * @param codeType for example SQL,JAVA
	 */
	public final void setCodeType(String codeType) {
		this.m_codeType = codeType;
	}

	/**
	 * Get the example code that is used to demonstrate the problem and where.
	 * @return the example code
	 */
	public final String getExampleCode() {
		return m_exampleCode;
	}

	/**
	 * Set the example code that this illustrates the problem that this 
	 * expression detects.
	 * @param exampleCode code example that has the problem
	 */	
	public final void setExampleCode(String exampleCode) {
		this.m_exampleCode = exampleCode;
	}

	/**
	 * Gets the java regex expression.
	 * @return The regex expression that detects the problem.
	 */
	public final String getExpression() {
		return m_expression;
	}
	
	/**
	 * Get the expression with the parameters inserted.
	 * @return the expression with the parameter inserted.
	 */
	public final String getExpressionWithParameters() {
		// With a params count above zero, RegexUtil builds the expression from m_expression and
		// that count; otherwise the raw expression is returned unchanged.
		if (hasParams()) {
			return RegexUtil.getExpression(getParams(), m_expression);
		}else {
			return m_expression;
		}
	}

	/**
	 * Set the java expression that detects the problem this element describes.
	 * @param expression The java regex expression. 
	 */
	public final void setExpression(String expression) {
		this.m_expression = expression;
	}

	/**
	 * Get the replacement string which can be empty.
	 * @return the string to replcae the match in the string with regards
	 * to the <code>RuleSet</code>
	 */
	public final String getReplacement() {
		return m_replacement;
	}

	/**
	 * Set the replacement code that would overwrite the code that is the 
	 * expression match.
	 * @param replacement
	 */
	public final void setReplacement(String replacement) {
		this.m_replacement = replacement;
	}
	
	/**
	 * Get the class that will generate the replacement string when
	 * it is locate.
	 * @return The class that will generate the replacement.
	 */
	public final String getReplacementClass() {
		return m_replacementClass;
	}

	/**
	 * Set the class that will generate the replacement string
	 * @param replacementClass
	 */
	public final void setReplacementClass(String replacementClass) {
		this.m_replacementClass = replacementClass;
	}

	/**
	 * Compile this regex into a pattern for matching
	 */
	public final void generatePattern() {
		// Compiles with the case flag, as getPattern does, and overwrites any cached pattern. A null
		// or empty expression, or a failed compile, leaves the previous pattern in place; a failure
		// is only printed.
		if (getExpression() != null && !getExpression().equals("")) { //$NON-NLS-1$
			try {
				m_pattern = Pattern.compile(getExpression(), isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
			}catch (Exception e) {
				System.out.println(MessageFormat.format("Pattern compilation failed for: {0} : {1}", getName(),getExpression())); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Returns truez if the expression has parameters
	 * @return true if there are parameters
	 */
	public boolean hasParams() {
		// Zero or negative counts both mean no parameters.
		return m_params > 0;
	}

	/**
	 * Get the parameter count
	 * @return the number of parameters the expressions has.
	 */
	public int getParams() {
		if (hasParams()) {
			return m_params;
		}
		return 0;
	}
	
	/**
	 * set the number of parameters this expression has.
	 * @param params
	 */
	public void setParams(int params) {
		this.m_params = params;
	}
	
	/**
	 * Find out whether or not the pattern is case sensitive.
	 * @return if the pattern is case sensitive
	 */
	public boolean isCaseSensitive() {
		return m_caseSensitive != Pattern.CASE_INSENSITIVE;
	}
	
	/**
	 * Set whether the pattern should be case sensitive.
	 * @param value yes or no
	 */
	public void setCaseSensitivity(String value) {
		if (!value.toLowerCase().trim().equals("true")) { //$NON-NLS-1$
			m_caseSensitive = Pattern.CASE_INSENSITIVE;
		} else {
			m_caseSensitive = -1;
		}
	}
	
	/**
	 * Get the recommendation that is used to describe how to fix the problem.
	 * @return the solution to the problem that will fix issue 
	 */
	public String getRecommendation() {
		return m_recommendation;
	}
	
	/**
	 * Set the recommendation that describes how to fix the problem.
	 * @param recommendation
	 */
	public void setRecommendation(String recommendation) {
		m_recommendation = recommendation;
	}
	
	/**
	 * Whether a non blank recommendation is set.
	 * @return true if there is a recommendation
	 */
	public boolean hasRecommendation() {
		// A recommendation of only whitespace counts as none.
		if (m_recommendation != null && !m_recommendation.trim().equals("")) { //$NON-NLS-1$
			return true;
		}else {
			return false;
		}
	}
}
