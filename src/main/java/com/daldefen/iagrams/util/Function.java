/*
 * Generic one-method interface mapping an element of type E to a result of type T.
 */
package com.daldefen.iagrams.util;

public interface Function<E, T> {
	public T apply(E element);
}
