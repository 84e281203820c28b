// Stand-in for the host's file helper: the resources of a package on the class path.
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileUtils {

	/**
	 * The URLs of the resources with that extension directly in the package, from folders and
	 * jars.
	 */
	public static List<URL> getFilesInPackage(String packageName, String extension) throws IOException {
		String path = packageName.replace('.', '/');
		String suffix = "." + extension;
		List<URL> result = new ArrayList<URL>();
		Enumeration<URL> roots = FileUtils.class.getClassLoader().getResources(path);
		while (roots.hasMoreElements()) {
			URL root = roots.nextElement();
			if ("jar".equals(root.getProtocol())) {
				JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(path + "/") && name.endsWith(suffix)
							&& name.indexOf('/', path.length() + 1) < 0) {
						result.add(FileUtils.class.getClassLoader().getResource(name));
					}
				}
			} else {
				File[] files = new File(URI.create(root.toString())).listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile() && file.getName().endsWith(suffix)) {
							result.add(file.toURI().toURL());
						}
					}
				}
			}
		}
		return result;
	}
}
