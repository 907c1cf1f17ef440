/*
 * Delegates to Commons Collections to compare two collections as multisets, ignoring order but
 * counting repeats.
 */
package com.vallavik.util.base.collection;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * 检查两个集合类是否相等的方法
 * 
 *
 */
public class CollectionUtil {

	/**
     * <p>Returns <tt>true</tt> if the given Collections contain exactly the same elements
     * with exactly the same cardinalities.</p>
     * 
     * 检查两个集合类中的内容是否相等
     * 
     * <p>That is, iff the cardinality of <i>e</i> in <i>collection1</i> is
     * equal to the cardinality of <i>e</i> in <i>collection2</i>,
     * for each element <i>e</i> in <i>collection1</i> or <i>collection2</i>.</p>
     *
     * @param collection1  the first collection, must not be null
     * @param collection2  the second collection, must not be null
     * @return <code>true</code> if the collections contain the same elements with the same cardinalities.
     */
    public static boolean isEqualCollection(Collection<?> collection1, Collection<?> collection2) {
        // For example, [a, b, a] and [a, a, b] are equal, while [a, b] and [a, a, b] are not,
        // because a appears once in one and twice in the other.
        return CollectionUtils.isEqualCollection(collection1, collection2);
    }
}
