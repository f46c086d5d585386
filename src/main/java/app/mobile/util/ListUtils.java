package app.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

    /**
     * Partitions a collection in lists of size partitionSize
     * Example : Partition list [a,b,c,d,e] in lists of size 2 returns :
     * [[a,b],[c,d],[e]]
     * @param entries The collection to partition
     * @param partitionSize The size of each partition
     * @return A list of list containing the elements
     */
    public static <T> ArrayList<ArrayList<T>> partition(Collection<T> entries, int partitionSize) {

        ArrayList<ArrayList<T>> partitions = new ArrayList<ArrayList<T>>();

        Iterator<T> iterator = entries.iterator();
        ArrayList<T> currentPartition = new ArrayList<T>();
        int currentPartitionSize = 0;
        // A full partition is flushed only when the next element arrives, so the last partition is
        // added after the loop. A partitionSize of 0 yields an empty first list followed by all
        // elements. A negative size yields a single list. An empty input yields an empty result.
        while (iterator.hasNext()) {
            if(currentPartitionSize == partitionSize) {
                partitions.add(new ArrayList<T>(currentPartition));
                currentPartition.clear();
                currentPartitionSize = 0;
            }
            currentPartition.add(iterator.next());
            currentPartitionSize++;
        }

        if(!currentPartition.isEmpty()) {
            // The working list itself is added here, while earlier partitions are added as copies.
            partitions.add(currentPartition);
        }
        return partitions;
    }


    /**
     * @param list check this <tt>List</tt> object
     * @param <T> the type of List object.
     * @return true if the given argument is neither null nor empty
     */
    public static <T> boolean isNotEmpty(List<T> list) {
        return isEmpty(list) == false;
    }

    /**
     * <b>NOTE:</b> a <tt>null</tt> <tt>List</tt> is also considered empty
     * @param list check this <tt>List</tt> object
     * @param <T> the type of List object.
     * @return true if the given argument is null or empty.
     */
    public static <T> boolean isEmpty(List<T> list) {
        return (list == null) || list.isEmpty();
    }
}
