/*
 * A FileFilter that accepts every directory, and a file only when its name ends with a dot plus an
 * extension registered in FileTypeRecognizerRegistry.
 */
package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

public class SupportedExtentionFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		boolean recognised = false;
		if (file.isDirectory()) {
			return true;
		} else {
			// The extension list is rebuilt from the registry on every call.
			Iterator<String> extensions = FileTypeRecognizerRegistry
					.getExtensions().iterator();
			while (extensions.hasNext()) {
				String next = extensions.next();
				// Example: query.tsql matches .tsql, while a name such as nosql fails .sql because
				// the dot is part of the suffix.
				if (file.getName().endsWith(iFileRecognizer.EXT_SEP + next)) {
					return true;
				}
			}
		}
		return recognised;

	}
}
