// Stand-in for the host's iterator over repository rows, closed when done with.
package oracle.dbtools.metadata.persistence;

import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T>, AutoCloseable {
	@Override
	void close();
}
