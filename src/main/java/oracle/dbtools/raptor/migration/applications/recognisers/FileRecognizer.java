package oracle.dbtools.raptor.migration.applications.recognisers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.migration.applications.utils.Utils;

/**
 * Base of the file type recognizers: a file is of the type when it has one of its extensions or
 * its text holds one of its strings, regular expressions in which ^ anchors a line start.
 */
public abstract class FileRecognizer implements iFileRecognizer {

	@Override
	public String getTypeString() {
		return getType();
	}

	@Override
	public boolean isType(File file) {
		String extension = Utils.getExtension(file);
		for (String ext : getExtensions()) {
			if (ext.equals(extension)) {
				return true;
			}
		}
		if (!file.isFile()) {
			return false;
		}
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return false;
		}
		for (String string : getStrings()) {
			if (Pattern.compile(string, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(text).find()) {
				return true;
			}
		}
		return false;
	}
}
