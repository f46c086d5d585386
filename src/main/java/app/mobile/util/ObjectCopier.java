/*
 * Deep-copies an object graph by writing it to an in-memory Java serialization stream and reading
 * it back.
 */
package app.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCopier {
    /**
     * Makes a deep copy of the given object by serializing and deserializing it.
     * Returns null if the copy fails.
     */
    public static Object deepCopy(Object object) {
        ObjectOutputStream outputStrm = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            outputStrm = new ObjectOutputStream(byteArrayOutputStream);
            // Every object reachable from the argument must be Serializable. Otherwise
            // NotSerializableException, an IOException, is logged and null is returned.
            outputStrm.writeObject(object);
            outputStrm.flush();
            // Closing before reading flushes all the bytes; the finally block then closes the
            // stream again quietly.
            outputStrm.close();
            ObjectInputStream inputStrm = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            return (inputStrm.readObject());
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.error(e, e.getMessage());
        } finally {
            FileUtils.closeQuietly(outputStrm);
        }
        return null;
    }
}
