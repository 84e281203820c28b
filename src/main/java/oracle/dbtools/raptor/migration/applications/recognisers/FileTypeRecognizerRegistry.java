/*
 * Keeps recognizers in a static map keyed by lower-cased type string and decides which type a file
 * is. getType first looks the file's extension up in a table rebuilt from every registered
 * recognizer's extensions, and only on a miss asks each recognizer's isType in sorted key order,
 * falling back to ANY. Every public static method is synchronized on the class, so the
 * clear-and-refill in buildExtensionList is never seen half done by another caller.
 */
package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.dbtools.raptor.migration.applications.utils.Utils;

/* Simple registry of file type recognizers
 */
public class FileTypeRecognizerRegistry 
{
	public static final String ANY="ANY";
   
	/**
	 * A second recognizer whose type string differs only in case replaces the first; TreeMap keeps
	 * keys sorted, which fixes the order of getTypes and of the fallback loop in getType.
	 */
	private static Map<String,iFileRecognizer> s_registry = new TreeMap<String,iFileRecognizer>();
	/**
	 * Maps an extension to its recognizer. buildExtensionList fills it anew from s_registry.
	 */
	private static Map<String,iFileRecognizer> ext_registry = new TreeMap<String,iFileRecognizer>();

	static {
		// The C, Java, Perl and SQL recognizers are registered when the class loads.
		registerRecognizer(new CRecognizer());
		registerRecognizer(new JavaRecognizer());
		registerRecognizer(new PerlRecognizer());
		registerRecognizer(new SQLRecognizer());
	}
	
	public FileTypeRecognizerRegistry()
	{
	}
   
	public static synchronized void registerRecognizer(iFileRecognizer recognizer)
	{
		s_registry.put(recognizer.getTypeString().toLowerCase(), recognizer);
	}
   
	/**
	 * Removes whatever recognizer is held under that type string, even a different object from the
	 * one passed.
	 */
	public static synchronized void unregisterRecognizer(iFileRecognizer recognizer)
	{
		s_registry.remove(recognizer.getTypeString().toLowerCase());
	}

	/**
	 * The lookup ignores case; an unknown type gives null, and a null argument throws
	 * NullPointerException.
	 */
	public static synchronized iFileRecognizer getRecognizer(String typeString)
	{
		return s_registry.get(typeString.toLowerCase());
	}
	   	
	/**
	 * Rebuilds ext_registry as a side effect; the returned list is new, so changing it leaves the
	 * registry untouched.
	 */
	public static synchronized List<String> getTypes()
	{
		buildExtensionList();
		List<String> result = new ArrayList<String>();
		result.addAll(s_registry.keySet());
		return result;
	}
	
	public static synchronized String getType(File file) {
		buildExtensionList();
		// Example: for a.h the extension h maps to CRecognizer, so the result is its getType, "c".
		if (ext_registry.containsKey(Utils.getExtension(file))) {
			return ext_registry.get(Utils.getExtension(file)).getType();
		}
		// getTypes rebuilds the extension table again; the nested calls re-enter the class lock,
		// which Java allows.
		List<String> types = getTypes();
		for (int i = 0; i < types.size(); i++) {
			if (getRecognizer(types.get(i)).isType(file)) {
				return getRecognizer(types.get(i)).getType();
			}
		}
		return ANY;
	}
	

	public static synchronized List<String> getExtensions() {
		buildExtensionList();
		List<String> result = new ArrayList<String>();
		result.addAll(ext_registry.keySet());
		return result;
	}
	
	private static void buildExtensionList() {
		ext_registry.clear();
		//itterate over recognizers
		 Iterator<iFileRecognizer> it = s_registry.values().iterator();
		    while (it.hasNext()) {
		        iFileRecognizer recognizer = it.next();
		        String[] extensions = recognizer.getExtensions();
		        for (int i = 0; i < extensions.length; i++) {
		        	// put overwrites, so an extension listed by two recognizers ends up with
		        	// whichever comes later in type-string order.
		        	ext_registry.put(extensions[i], recognizer);
		        }
		        
		    }
	}
}
