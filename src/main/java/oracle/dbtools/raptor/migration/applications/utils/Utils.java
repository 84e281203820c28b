package oracle.dbtools.raptor.migration.applications.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.migration.applications.cmdline.ScannerDetails;

/**
 * File helpers for the scanner.
 */
public class Utils {
	private static Logger LOGGER = Logger.getLogger(Utils.class.getName());

	/**
	 * The text after the last dot of the name, or "" when there is none.
	 */
	public static String getExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getURI(File file, ScannerDetails details) {
		return file.getAbsolutePath();
	}

	public static void copyFile(File from, File to) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot copy " + from + " to " + to, e);
		}
	}

	/**
	 * A file is taken as binary when its first block holds a NUL byte.
	 */
	public static boolean isBinary(File file) {
		byte[] block = new byte[8192];
		try (InputStream in = new FileInputStream(file)) {
			int read = in.read(block);
			for (int i = 0; i < read; i++) {
				if (block[i] == 0) {
					return true;
				}
			}
		} catch (IOException e) {
			LOGGER.log(Level.FINE, "Cannot read " + file, e);
		}
		return false;
	}

	/**
	 * Copies the file to its place under the output folder, relative to the scanned folder, and
	 * returns the copy.
	 */
	public static File createOutputFile(File file, ScannerDetails details) {
		Path dir = new File(details.getDir()).getAbsoluteFile().toPath().normalize();
		Path source = file.getAbsoluteFile().toPath().normalize();
		Path relative = source.startsWith(dir) ? dir.relativize(source) : source.getFileName();
		File output = new File(details.getOutputDir(), relative.toString());
		output.getParentFile().mkdirs();
		if (file.isFile()) {
			copyFile(file, output);
		}
		return output;
	}
}
