/*
 * Deserializes one object from a file with Java serialization and casts it to the type parameter;
 * the stream is closed whether reading succeeds or throws.
 */
package yiwu.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads back an object that was written to a .dat file with ObjectOutputStream (see
 * MyUtil.setNormalObjectToTour).
 */
public class DatDeal<T> {

	/**
	 * The object stored in the file at path.
	 *
	 * @throws IOException when the file is missing or not a serialized object
	 * @throws ClassNotFoundException when the stored class is unknown
	 * @throws ClassCastException when the stored object is not a T (seen at the caller)
	 */
	@SuppressWarnings("unchecked")
	public T getObjectFromCacche(String path) throws IOException, ClassNotFoundException {
		// If opening the file fails, there is no stream to close and the exception goes straight
		// to the caller.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
		try {
			return (T) in.readObject();
		} finally {
			in.close();
		}
	}
}
