/*
 * Declares an empty abstract class that has no members of its own.
 */
package c.o

abstract class k_2
